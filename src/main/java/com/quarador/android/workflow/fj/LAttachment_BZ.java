/*
 * Splits a step's attachments into main-text entries (types -6 and -9) and ordinary attachments,
 * and shows each group under its own titled section as a list of download views. The expected call
 * order is setWMBRunningData, then init to create the lists and layout, then setAttachments to
 * fill the lists, then refresh to build one view per entry. getNeedSaveData later walks those
 * views and returns the list entries whose files changed and are editable, pairing the child at
 * position i with list entry i. The current step's read-only flag decides whether views open in
 * read mode and whether anything is saved.
 */
package com.quarador.android.workflow.fj;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.file.LFileHelper;
import com.quarador.android.file.LFileHelperListener;
import com.quarador.android.widget.LDownloadFileProgressView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LAttachment_BZ extends AttachmentFather implements View.OnClickListener {
	private LinearLayout view;
	/**
	 * Main-text entries in arrival order; after refresh, entry i is shown by child i of
	 * zwRightLayout.
	 */
	private List<WJdata> zwList = null;
	/**
	 * Attachment entries, paired by index with the children of fjRightLayout in the same way.
	 */
	private List<WJdata> fjList = null;
	private Typeface typeface = null;
	private TextView fjTittle = null;
	private TextView zwTitle = null;
	/**
	 * Holds one download view per main-text entry; refresh clears and rebuilds it.
	 */
	private LinearLayout zwRightLayout;
	private LinearLayout fjRightLayout;
	private WMBRunningData runningData = null;
	private LFileHelper fileHelper = null;
	private Context context;

	public LAttachment_BZ(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * @category wmbrunningdata
	 */
	@Override
	public void setWMBRunningData(WMBRunningData data) {
		this.runningData = data;
	}

	/**
	 * The lists must exist before setAttachments is called, because addList returns without adding
	 * anything when its list is null.
	 */
	@Override
	public void init() {
		this.zwList = new ArrayList<>();
		this.fjList = new ArrayList<>();
		initUI();
	}

	private void initUI() {
		// Without a context, no layout is built and getView returns null.
		if (this.context == null) {
			return;
		}
		view = new LinearLayout(context);
		view.setPadding(5, 5, 5, 5);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout layout1 = new LinearLayout(context);
		layout1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.addView(layout1, lp11);
		{
			// The typeface field is still null here, so the titles use the default typeface.
			zwTitle = this.getWJView(typeface, "", false);
			zwTitle.setText("正文:");
			zwTitle.setTextColor(Color.parseColor("#B01D16"));
			zwTitle.setTextSize(UIManager.getInstance().FontSize18);
			layout1.addView(zwTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			zwRightLayout = new LinearLayout(context);
			zwRightLayout.setOrientation(LinearLayout.VERTICAL);
			zwRightLayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout1.addView(zwRightLayout, lp12);
		}

		LinearLayout layout2 = new LinearLayout(context);
		layout2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp21 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.addView(layout2, lp21);
		{
			fjTittle = this.getWJView(typeface, "", false);
			fjTittle.setText("附件:");
			fjTittle.setTextColor(Color.parseColor("#B01D16"));
			fjTittle.setTextSize(UIManager.getInstance().FontSize18);
			layout2.addView(fjTittle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			fjRightLayout = new LinearLayout(context);
			fjRightLayout.setOrientation(LinearLayout.VERTICAL);
			fjRightLayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams lp22 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout2.addView(fjRightLayout, lp22);
		}
	}

	/**
	 * Returns null when the context is gone or any exception is thrown; name is parsed as HTML, so
	 * markup in it is rendered rather than shown as plain text.
	 */
	public TextView getWJView(Typeface typeface, String name, boolean isUnderLine) {
		try {
			if (this.context == null) {
				return null;
			}

			TextView txt = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 5);
			txt.setLayoutParams(lp);
			txt.setText(Html.fromHtml(name));
			txt.setTypeface(typeface);
			txt.setTextColor(Color.parseColor("#000000"));
			txt.setTextSize(UIManager.getInstance().FontSize18);
			if (isUnderLine) {
				txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				txt.getPaint().setAntiAlias(true);

			}
			return txt;
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public View getView() {
		return this.view;
	}

	@Override
	public void setAttachments(lwfpattachment[] atts) {
		this.setData(atts);
	}

	private void setData(lwfpattachment[] atts) {
		// Null or empty input clears both lists. Non-empty input is appended to whatever the lists
		// already hold.
		if (atts == null || atts.length <= 0) {
			if (this.zwList != null)
				this.zwList.clear();
			if (this.fjList != null)
				this.fjList.clear();
		} else {
			for (int i = 0; i < atts.length; i++) {
				lwfpattachment att = atts[i];
				if (att == null) {
					continue;
				}
				// types -6 and -9 are main text, everything else, including null, is an attachment
				if (att.getatttype() != null && (-6 == att.getatttype().intValue() || -9 == att.getatttype().intValue())) {
					this.addList(this.zwList, att);
				} else {
					this.addList(this.fjList, att);
				}
			}
		}
	}

	/**
	 * 添加数据
	 */
	private void addList(List<WJdata> list, lwfpattachment att) {
		if (list == null || att == null)
			return;

		WJdata data = new WJdata();
		data.name = att.getname();
		data.namepath = att.getnamedpath();
		data.entryid = att.getentryid();
		// A missing type is stored as 0, so that entry counts as an ordinary attachment.
		data.filetype = att.getatttype() == null ? 0 : att.getatttype();
		// The expected local copy is built as external storage directory, then the app directory,
		// then the raw file name.
		data.locationPath = Environment.getExternalStorageDirectory() + "/"
				+ FrameworkManager.getInstance().getAppdir() + "/" + att.getname();
		data.isCanDel = att.getCanDelete();
		data.isCanEdit = att.getCanEdit();
		data.id = att.getid();
		// The display name is the title plus the extension taken from the file name; for example,
		// title "Report" and name "a.docx" give "Report.docx". A name whose only dot is at index 0
		// gets no extension.
		if (att.gettitle() != null && !"".equals(att.gettitle())) {
			String extension = "";
			if (data.name != null) {
				if (data.name.lastIndexOf(".") > 0) {
					extension = data.name.substring(data.name.lastIndexOf("."), data.name.length());
				} else {
					extension = "";
				}
			}
			data.cnname = att.gettitle() + extension;
		}
		// The name is URL-encoded as a single path segment. If the name is null or encoding fails,
		// url stays null but the entry is still added.
		try {
			if (att.getname() != null) {
				// URLEncoder turns spaces into '+', so they are rewritten as %20; for example, "my
				// file.pdf" becomes "my%20file.pdf".
				data.url = Global.getInstance().getServerUrl() + "LEAP/Download/" + att.getnamedpath() + "/"
						+ URLEncoder.encode(att.getname(), "UTF-8").replace("+", "%20");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		list.add(data);
	}

	/**
	 * 赋值
	 */
	@Override
	public void refresh() {

		// The index argument selects which title is changed when its list is empty: 0 is the main
		// text and 1 is the attachments.
		addItem(zwRightLayout, zwList, 0);
		addItem(fjRightLayout, fjList, 1);
	}

	private void addItem(LinearLayout linearLayout, List<WJdata> list, int index) {
		if (linearLayout != null) {
			// Removing the old children first lets refresh be called repeatedly without adding
			// duplicate views.
			linearLayout.removeAllViews();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					WJdata data = list.get(i);
					if (data != null) {
						String cnName = data.cnname;
						// Entries without a title fall back to a fixed generic label.
						if (cnName == null || "".equals(cnName)) {
							cnName = "文件";
						}
						FileLDownloadFileView view = new FileLDownloadFileView(context);
						// Read mode is set when the current step marks attachments read-only, or
						// when the entry itself is not editable. If there is no running data or no
						// step, the view keeps its default mode.
						if (runningData != null) {
							WMBStep step = runningData.getCurrentStep();
							if (step != null) {
								if (step.getAttachmentreadonly() == 1) { //主文附件只读
									view.setOpenModle(LDownloadFileProgressView.LFileOpenMode.ReadMode);
								} else {
									if (data != null && !data.isCanEdit) {
										view.setOpenModle(LDownloadFileProgressView.LFileOpenMode.ReadMode);
									}
								}
							}
						}
						if (data.name != null && (data.name.endsWith(".cebx") || data.name.endsWith(".tif"))) {
							view.setOpenType(LDownloadFileProgressView.LFileOpenType.Default);
						}
						view.setInVisibleOnLoadFinish(false);
						view.setShowUnderLine(true);
						view.setOpenType(LDownloadFileProgressView.LFileOpenType.Default);
						// The view gets the display label, the download URL and the raw file name,
						// which it uses to fetch and open the file.
						view.setData(cnName, data.url, data.name);
						linearLayout.addView(view);
					}
				}
			} else {
				if (index == 0) {//正文
					if (zwTitle != null) {
						zwTitle.setText("正文：无");
					}
				} else if (index == 1) {//附件
					if (fjTittle != null) {
						// The title then reads as "none" for this section; this text is not
						// changed back later by this method.
						fjTittle.setText("附件：无");
					}
				}
			}
		}
	}

	@Override
	public List<WJdata> getListZW() {
		super.getListZW();
		return this.zwList;
	}

	@Override
	public List<WJdata> getListFJ() {
		super.getListFJ();
		return this.fjList;
	}

	/**
	 * runningData must already be set, because it is used here without a null check. The method
	 * returns null rather than an empty list when the step is read-only.
	 */
	@Override
	public List<WJdata> getNeedSaveData() {
		WMBStep sdtep = runningData.getCurrentStep();
		if (sdtep != null) {
			if (sdtep.getAttachmentreadonly() == 1) { //主文附件只读
				return null;
			}
		}

		List<WJdata> list = new ArrayList<>();
		if (zwRightLayout != null) {
			// The pairing of child i with zwList entry i holds because addList never adds null
			// entries and addItem adds exactly one view per entry, in order. It only holds if
			// refresh has run since the lists last changed. Every child must be a
			// FileLDownloadFileView, or the cast fails.
			for (int i = 0; i < zwRightLayout.getChildCount(); i++) {
				FileLDownloadFileView view = (FileLDownloadFileView) zwRightLayout.getChildAt(i);
				if (view != null && view.getOpenModle() != LDownloadFileProgressView.LFileOpenMode.ReadMode) {
					if (view.getFileChange()) {
						if (zwList != null && zwList.size() > i) {
							WJdata data = zwList.get(i);
							list.add(data);
						}
					}
				}
			}
		}
		if (fjRightLayout != null) {
			for (int i = 0; i < fjRightLayout.getChildCount(); i++) {
				FileLDownloadFileView view = (FileLDownloadFileView) fjRightLayout.getChildAt(i);
				if (view != null && view.getOpenModle() != LDownloadFileProgressView.LFileOpenMode.ReadMode) {
					if (view.getFileChange()) {
						if (fjList != null && fjList.size() > i) {
							WJdata data = fjList.get(i);
							list.add(data);
						}
					}
				}
			}
		}
		return list;
	}

	@Override
	public void refreshProgress() {
		// Resets the progress display of every download view in both sections; each view must
		// return a non-null progress view.
		if (zwRightLayout != null) {
			for (int i = 0; i < zwRightLayout.getChildCount(); i++) {
				FileLDownloadFileView view = (FileLDownloadFileView) zwRightLayout.getChildAt(i);
				if (view != null) {
					LDownloadFileProgressView dfpv = view.getDownloadFileProgressView();
					dfpv.restProgress();
				}
			}
		}
		if (fjRightLayout != null) {
			for (int i = 0; i < fjRightLayout.getChildCount(); i++) {
				FileLDownloadFileView view = (FileLDownloadFileView) fjRightLayout.getChildAt(i);
				if (view != null) {
					LDownloadFileProgressView dfpv = view.getDownloadFileProgressView();
					dfpv.restProgress();
				}
			}
		}
	}

	/**
	 * Intentionally empty; this section does nothing once a save completes.
	 */
	@Override
	public void saveDataFinish(boolean isFinish) {

	}

	/**
	 * After this, refresh and getNeedSaveData skip both sections because the layouts are null.
	 * runningData and fileHelper stay set.
	 */
	@Override
	public void OnDestroy() {
		this.view = null;
		this.context = null;
		this.zwList = null;
		this.fjList = null;
		this.typeface = null;
		this.zwRightLayout = null;
		this.fjRightLayout = null;
	}

	@Override
	public void onClick(View view) {
		// The helper is created on the first click and reused for later ones.
		if (this.fileHelper == null) {
			this.fileHelper = new LFileHelper(context);
		}
		if (view != null) {
			// The clicked view's tag must be a WJdata, or the cast throws.
			final WJdata data = (WJdata) view.getTag();
			if (data != null) {
				String url = data.url;
				// Each click uses a fresh random id, so repeated downloads of the same file do not
				// share an id.
				String fileid = UUID.randomUUID().toString();

				fileHelper.getAsynFile(url, fileid, data.name, false);
				// When the download reports a local path, the entry records it and the file is
				// opened with WPS in "Normal" mode.
				LFileHelperListener l = new LFileHelperListener() {
					@Override
					public void onLFile(String fileLocPath) {
						data.locationPath = fileLocPath;
						fileHelper.openFileByWps(fileLocPath, "Normal");
					}
				};
				this.fileHelper.setlFileHelperListener(l);
			}
		}
	}

}
