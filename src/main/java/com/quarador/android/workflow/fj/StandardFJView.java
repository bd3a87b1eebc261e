/*
 * Builds and maintains a two-section attachment panel: a main-text (正文) section for items with
 * type codes -6, -9, -4 or -3, and an attachment (附件) section for code 0 or no code. init creates
 * both sections, each a header row holding a title and a hidden add button above a vertical list
 * container. refresh clears both containers and refills them from lwfpattachments through addItem.
 * A click on an add button stores its section in type before calling addFile, and onAddFinish
 * later reads that stored type to decide where the uploaded attachment goes. getNeedSaveData walks
 * both containers to collect edited items, and deleting a row removes it and calls delFile.
 */
package com.quarador.android.workflow.fj;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LDownloadFileProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准 附件
 * 
 */
public class StandardFJView extends FJSuper
{
	private LinearLayout zwRightLayout = null; // 正文Layout
	private LinearLayout fjRightLayout = null; // 附件Layout

	private TextView zwTitle = null;
	private TextView fjTittle = null;

	private LAddView addZWBtn; // 添加正文图标
	private LAddView addfjBtn; // 添加附件图标

	/**
	 * Section of the most recent add-button click; it stays null until a button is clicked, and
	 * while null onAddFinish adds nothing.
	 */
	private FJType type = null;

	public StandardFJView(Context context)
	{
		super(context);
	}
	
	
	@Override
	public List<WJdata> getNeedSaveData()
	{
		// Returns null, not an empty list, when the option state is 1 or editing is off; otherwise
		// the list can still be empty when nothing changed.
		int state = getOpotionState();
		if (state == 1)
		{
			return null;
		}
		else if (!canEdit)
			return null;

		List<WJdata> list = new ArrayList<WJdata>();
		if (zwRightLayout != null)
		{
			// Every child is cast to FileLDownloadFileView1, so only addItem may put views into
			// these containers, since any other child type would throw ClassCastException.
			// Main-text items are collected before attachments, and only items that are both
			// editable and reported as changed are kept.
			for (int i = 0; i < zwRightLayout.getChildCount(); i++)
			{
				FileLDownloadFileView1 fileView = (FileLDownloadFileView1) zwRightLayout.getChildAt(i);
				if (fileView != null)
				{
					if (fileView.getwJdata().isCanEdit)
					{
						if (fileView.getFileChange())
							list.add(fileView.getwJdata());
					}
				}
			}
		}

		if (fjRightLayout != null)
		{
			for (int i = 0; i < fjRightLayout.getChildCount(); i++)
			{
				FileLDownloadFileView1 fileView = (FileLDownloadFileView1) fjRightLayout.getChildAt(i);
				if (fileView != null)
				{
					if (fileView.getwJdata().isCanEdit)
					{
						if (fileView.getFileChange())
							list.add(fileView.getwJdata());
					}
				}
			}
		}
		return list;
	}

	@Override
	public void onAddFinish(lwfpattachment attachment, String url, String uploadResult)
	{
		if (attachment == null)
			return;
		// The target container follows the section of the button that started the upload, not the
		// attachment's own type code.
		if (this.type == FJType.ZWType)
		{
			addItem(lwfpattachmentToWJdata(attachment), zwRightLayout);
		}
		else if (this.type == FJType.FJype)
		{
			addItem(lwfpattachmentToWJdata(attachment), fjRightLayout);
		}
	}


	public void init()
	{
		// Without a context nothing is built, and the containers and add buttons stay null.
		if (superContext == null) return;

		setPadding(Util.dip2px(superContext, 8), 0, Util.dip2px(superContext, 8), 0);
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout = new LinearLayout(superContext); // 正文布局
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(layout, layoutParams);

		LinearLayout linearLayout = new LinearLayout(superContext); // 图标和标题布局
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		zwTitle = getWJView(typeface, "", false);
		zwTitle.setText("正文:");
		zwTitle.setTextColor(titleColor);
		zwTitle.setTextSize(titleSize);
		zwTitle.setPadding(0, Util.dip2px(superContext, 8.0f), 0, Util.dip2px(superContext, 8.0f));
		LinearLayout.LayoutParams tittleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title take the spare width, which pushes the 30dp add button to the
		// right end of the header row.
		tittleParams.weight = 1.0f;
		linearLayout.addView(zwTitle, tittleParams);

		addZWBtn = new LAddView(superContext);
		// The button starts INVISIBLE rather than GONE, so the header keeps its height; refresh
		// reveals it when editing is allowed.
		addZWBtn.setVisibility(View.INVISIBLE);
		int padding = Util.dip2px(superContext, 5);
		addZWBtn.setPadding(padding, padding, padding, padding);
		addZWBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// type must be stored before addFile, because onAddFinish reads it when the upload
				// completes.
				type = FJType.ZWType;
				addFile(FJType.ZWType);
			}
		});

		linearLayout.addView(addZWBtn, Util.dip2px(superContext, 30), Util.dip2px(superContext, 30));
		
		zwRightLayout = new LinearLayout(superContext);
		zwRightLayout.setOrientation(LinearLayout.VERTICAL);
		zwRightLayout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(zwRightLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout fjLayout = new LinearLayout(superContext); // 附件布局
		fjLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams fjLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(fjLayout, fjLayoutParams);

		LinearLayout fjLinearLayout = new LinearLayout(superContext); // 图标和标题布局
		fjLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		fjLayout.addView(fjLinearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		fjTittle = getWJView(typeface, "", false);
		fjTittle.setText("附件:");
		fjTittle.setTextColor(titleColor);
		fjTittle.setTextSize(titleSize);
		fjTittle.setPadding(0, Util.dip2px(superContext, 8.0f), 0, Util.dip2px(superContext, 8.0f));
		
		LinearLayout.LayoutParams fjtittleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fjtittleParams.weight = 1.0f;
		fjLinearLayout.addView(fjTittle, fjtittleParams);

		addfjBtn = new LAddView(superContext);
		addfjBtn.setPadding(padding, padding, padding, padding);
    addfjBtn.setVisibility(View.INVISIBLE);
		fjLinearLayout.addView(addfjBtn, Util.dip2px(superContext, 30), Util.dip2px(superContext, 30));
		addfjBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				type = FJType.FJype;
				addFile(FJType.FJype);
			}
		});

		fjRightLayout = new LinearLayout(superContext);
		fjRightLayout.setOrientation(LinearLayout.VERTICAL);
		fjRightLayout.setGravity(Gravity.CENTER_VERTICAL);
		fjLayout.addView(fjRightLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); // 右
	}
	

	@Override
	public void refresh()
	{
		super.refresh();
		
		if (zwRightLayout != null)
		{
			// Clearing first keeps repeated refresh calls from duplicating rows.
			zwRightLayout.removeAllViews();
		}

		if (fjRightLayout != null)
		{
			fjRightLayout.removeAllViews();
		}

		for (int i = 0; i < lwfpattachments.size(); i++)
		{
			lwfpattachment attachment = lwfpattachments.get(i);
			if (attachment != null)
			{
				// 类型 -6、-9、-4、-3 归入正文，0 归入附件
				if (attachment.getatttype() != null && (((-6) == attachment.getatttype()) || ((-9) == attachment.getatttype()) || ((-4) == attachment.getatttype()) || ((-3) == attachment.getatttype())))
				{
					addItem(lwfpattachmentToWJdata(attachment), zwRightLayout);
				}
				else if (attachment.getatttype() == null || 0 == attachment.getatttype())
				{
					addItem(lwfpattachmentToWJdata(attachment), fjRightLayout);
				}
			}
		}
		// addZWBtn and addfjBtn are used without a null check, so init must have built them before
		// refresh reaches this point; refresh only ever makes them visible.
		if (getOpotionState() != 1 && canEdit)
		{
			addZWBtn.setVisibility(View.VISIBLE);
			addfjBtn.setVisibility(View.VISIBLE);
		}
	}

	private void addItem(WJdata wJdata, LinearLayout layout)
	{
		if (wJdata != null && layout != null)
		{
			String name = null;
			name = wJdata.cnname;
			// Falls back to the label 文件 when cnname is null or empty; the fallback only changes
			// the shown name, and wJdata.cnname is left as it was.
			if (name == null || "".equals(name))
			{
				name = "文件";
			}

			FileLDownloadFileView1 fileView = new FileLDownloadFileView1(superContext);
			fileView.setClientName(clientName);
			int state = getOpotionState();
			// Read mode applies when the whole panel is locked (state 1 or no edit rights) or when
			// this single item is not editable; otherwise the view keeps its default open mode.
			if (state == 1 || !canEdit)
				fileView.setOpenModle(LDownloadFileProgressView.LFileOpenMode.ReadMode);
			else
			{
				if (wJdata != null && !wJdata.isCanEdit)
				{
					fileView.setOpenModle(LDownloadFileProgressView.LFileOpenMode.ReadMode);
				}
			}
			if (wJdata.name != null && (wJdata.name.endsWith(".cebx") || wJdata.name.endsWith(".tif")))
				fileView.setOpenType(LDownloadFileProgressView.LFileOpenType.Default);
			fileView.setwJdata(wJdata);
			fileView.setInVisibleOnLoadFinish(false);
			fileView.setTitleColor(contentColor);
			fileView.setTypeface(typeface);
			fileView.setTitleSize(contentSize);
			fileView.setShowUnderLine(true);
			fileView.setOpenType(LDownloadFileProgressView.LFileOpenType.Default);
			fileView.setData(name, wJdata.url, wJdata.cnname);
			fileView.setOnFileDeleteListener(new FileLDownloadFileView1.OnFileDeleteListener()
			{
				@Override
				public void onFileDel(FileLDownloadFileView1 fileView, WJdata data)
				{
					if (data == null) return;
					// The container is chosen from data.filetype, using the same four main-text
					// codes that refresh checks on atttype; any other code is removed from the
					// attachment container.
					if ((-6) == data.filetype || (-9) == data.filetype || (-4) == data.filetype || (-3) == data.filetype)
					{
						if (zwRightLayout != null)
						{
							zwRightLayout.removeView(fileView);
						}
					}
					else
					{
						if (fjRightLayout != null)
						{
							fjRightLayout.removeView(fileView);
						}
					}
					// The row is already gone from the layout before delFile is called with the
					// item id.
					delFile(data.id);
				}
			});
			layout.addView(fileView);
		}
	}
	
}
