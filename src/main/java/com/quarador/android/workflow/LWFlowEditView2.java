/*
 * Shows the approval-opinion panel of a workflow step. It has a tappable title row that opens a
 * PSView input form, a vertical list of opinion rows, and a "查看更多" toggle that folds away the rows
 * beyond showNum. refrsh loads opinions in one of two ways: it reads them from the running data by
 * the key md (shotype 0), or it calls WfGetOpinionsByMD on a background thread (shotype 1). It
 * then marks which opinions the listed names may change and builds one row per opinion through
 * addNBYJ. Local additions, edits and deletions go to addlwfpopinion with codes 0, 1 and 2, and
 * refreshRunDataBySave folds _lwfpOpinion into a single opinions entry keyed by md.
 * updateTitleState decides whether the title row still accepts input, and onDestory detaches the
 * listeners and drops the loaded state.
 */
package com.quarador.android.workflow;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.downloadImage.ImageLoader2;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.lworkflowitem.LCustomDialog;
import com.quarador.android.workflow.lworkflowitem.LCustomInputDialog;
import com.quarador.android.workflow.lworkflowitem.LWorkFlowItemFather;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPhone2;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPhone3;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPhone4;
import com.quarador.android.workflow.opinionviewlistener.LWFlowEditViewFather;
import com.quarador.android.workflow.opinionviewlistener.OnOKBtnListener;
import com.quarador.android.workflow.opinionviewlistener.OnQMNameTextClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 批示意见编辑控件：标题栏（点击录入意见）、意见列表、“查看更多”。
 */
public class LWFlowEditView2 extends LWFlowEditViewFather implements
		View.OnClickListener {

	/* 标题栏 */
	private LinearLayout titleLayout								= null;
	private TextView title											= null;
	/**
	 * Right-hand pencil icon; updateTitleState and the callbacks make it visible only while the
	 * title row accepts a new opinion.
	 */
	private ImageView icon2											= null;
	/**
	 * Left icon. updateTitleState picks its image from canEdit and stypeMode unless a custom
	 * normal or selected drawable has been supplied.
	 */
	private ImageView icon1											= null;
	/**
	 * Middle container that holds opinionLayout followed by moreOpotionNoticeText.
	 */
	private LinearLayout layout										= null;
	/**
	 * Holds one LWorkFlowItemFather per opinion, in display order. An editable or deletable row is
	 * tagged with its opinion id, and that tag is how edit and delete find it again.
	 */
	private LinearLayout opinionLayout;
	/**
	 * Fold toggle whose tag carries its state: "1" means collapsed and shows 查看更多, "0" means
	 * expanded and shows 收起.
	 */
	private TextView moreOpotionNoticeText;
	/**
	 * Created on the first shotype 1 refresh and reused by later ones.
	 */
	private ProgressDialog _dialog									= null;

	/**
	 * 自定义配置
	 */
	private String noticeTxt 										= "已经批示，请在原批示意见上修改";							//非自己创建的批示意见提示语
	private boolean isShowItemIcon 									= true;
	private String noticeKeyAndHandWrite 							= null;									//提示语 可以签名提示语		
	/**
	 * Passed straight to PSView each time the input form opens; the default is 0.
	 */
	private float psNoticeSize 										= 0;
	private int[] psBackBtnSize 									= null;
	private int backImageId 										= 0;
	private Drawable leftIconNormalDrawable 						= null;
	private Drawable leftIconSelectDrawable 						= null;
	private int psViewTitleBgColor 									= 0;
	private String psTitleName 										= null;									//标题
	private String editHintString 									= "请在此输入您的批示意见";						//批示意见提示语

	/**
	 * Selects the row class and default icons: 1 gives LeditviewNbyjItemPhone3, 2 gives
	 * LeditviewNbyjItemPhone4, and any other value gives LeditviewNbyjItemPhone2. For icon1, 0
	 * uses icon4/update_normal2 and any other value uses icon1/icon5.
	 */
	private int stypeMode											= 0;									//控件样式
	private boolean showStringNameAndImageName 						= false;								//是否显示名字和图片的'姓名首字'

	private OnOKBtnListener onOKBtnListener;
	public void setEditHintString(String editHintString) {
		this.editHintString = editHintString;
	}
	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}
	public void setShowStringNameAndImageName(boolean showStringNameAndImageName) {
		this.showStringNameAndImageName = showStringNameAndImageName;
	}
	public void setOnOKBtnListener(OnOKBtnListener onOKBtnListener) {
		this.onOKBtnListener = onOKBtnListener;
	}
	/**
	 * Rows at index showNum and beyond are hidden while the toggle is collapsed. A value of 0
	 * never shows the toggle and adds every row visible.
	 */
	private int showNum = 0;
	private OnQMNameTextClickListener onQMNameTextClickListener;
	public void setStypeMode(int stypeMode) {							//控件样式
		this.stypeMode = stypeMode;
	}
	/**
	 * 设置签名人名字点击监听
	 * @param onQMNameTextClickListener
	 *            void
	 */
	public void setOnQMNameTextClickListener(OnQMNameTextClickListener onQMNameTextClickListener) {
		this.onQMNameTextClickListener = onQMNameTextClickListener;
	}

	/* 自定义配置 */
	public void setPSViewTitleBgColor(int color) {
		this.psViewTitleBgColor = color;
	}

	/**
	 * 返回键图片ID
	 * 
	 * @param backImageId
	 *            void
	 */
	public void setBackImageId(int backImageId) {
		this.backImageId = backImageId;
	}

	/**
	 * 左边图标 菜单栏标题
	 * 
	 * @param drawable
	 *            void
	 */
	public void setLeftIconNormalImageDrawable(Drawable drawable) {
		this.leftIconNormalDrawable = drawable;
	}
	public void setLeftIconSelectImageDrawable(Drawable drawable) {
		this.leftIconSelectDrawable = drawable;
	}

	/**
	 * 可以签名框 提示语字体大小
	 * 
	 * @param psNoticeSize
	 *            void
	 */
	public void setPsNoticeSize(float psNoticeSize) {
		this.psNoticeSize = psNoticeSize;
	}

	/**
	 * 返回键 大小
	 * 
	 * @param psBackBtnSize
	 *            void
	 */
	public void setPsBackBtnSize(int[] psBackBtnSize) {
		this.psBackBtnSize = psBackBtnSize;
	}

	/**
	 * 设置重复提示
	 * 
	 * @param noticeKeyAndHandWrite
	 *            void
	 */
	public void setNoticeKeyAndHandWrite(String noticeKeyAndHandWrite) {
		this.noticeKeyAndHandWrite = noticeKeyAndHandWrite;
	}

	/**
	 * 是否显示批示意见 头像icon
	 * 
	 * @param isShowItemIcon
	 *            void
	 */
	public void setShowItemIcon(boolean isShowItemIcon) {
		this.isShowItemIcon = isShowItemIcon;
	}

	/**
	 * 设置非自己创建批示意见的提示语
	 * 
	 * @param noticeTxt
	 *            void
	 */
	public void setNoticeTxt(String noticeTxt) {
		this.noticeTxt = noticeTxt;
	}

	//批示意见标题文字
	public void setTitle(String string) {
		if (title != null) {
			title.setText(string);
		}
	}

	/**
	 * 设置批示意见标题字体颜色
	 * 
	 * @param color
	 *            颜色 void
	 */
	public void setTitleColor(int color) {
		if (title != null) {
			title.setTextColor(color);
		}
	}

	/**
	 * 设置批示意见标题字体大小
	 * 
	 * @param size
	 *            字体大小 void
	 */
	public void setTitleSize(float size) {
		if (title != null) {
			title.setTextSize(size);
		}
	}

	/**
	 * 设置批示意见 组件 右边图标
	 * 
	 * @param drawable
	 *            图片 void
	 */
	public void setRightIconImageDrawable(Drawable drawable) {
		if (icon2 != null) {
			if (drawable != null) {
				icon2.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Stays -1 until the first PSView is opened with showNewForm, which returns a level. Later
	 * openings reuse that level through showForm, and onDestory resets it to -1.
	 */
	private int psFormLevel = -1;

	public void setPSTitle(String titlename) {
		this.psTitleName = titlename;
	}

	/**
	 * 先整理批示意见数据，有数据时返回意见主键md
	 * 
	 * @return 意见主键md或null
	 */
	@Override
	public String getMd() {
		// getArrayopinions runs refreshRunDataBySave first, so with shotype 1 and an empty md this
		// call also generates md. With shotype 0 and no local changes after refrsh, arrs is null
		// and the result is null even when md is set.
		if (getArrayopinions() == null) {
			return null;
		}
		return md;
	}

	/**
	 * init runs here, so the title, icons and lists exist before any setter touches them; those
	 * setters still null-check.
	 */
	public LWFlowEditView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public LWFlowEditView2(Context context) {
		this(context, null);
	}

	private void init() {
		// Created on the constructing thread; the shotype 1 loader posts its result back through
		// it.
		handler = new Handler();
		_lwfpOpinion = new ArrayList<lwfpopinion>();
		// Default name path handed to PSView when none was set earlier.
		if (namepath == null) {
			namepath = "handsign";
		}

		/* 移除子View */
		this.removeAllViews();

		/* 构造一个线性布局，作为总的布局，根布局 */
		this.setOrientation(LinearLayout.VERTICAL);
		titleLayout = new LinearLayout(getContext());
		// Vertical padding is 12dp at top and bottom; the horizontal padding is 16dp on the left
		// and 18dp on the right.
		int dip_10 = Util.dip2px(getContext(), 12);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setPadding(Util.dip2px(getContext(), 16), dip_10,
				Util.dip2px(getContext(), 18), dip_10);

		this.addView(titleLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		icon1 = new ImageView(getContext());
		// 25dp square left icon.
		int dip_24 = Util.dip2px(getContext(), 25);
		titleLayout.addView(icon1, dip_24, dip_24);

		/* 标题 */
		title = new TextView(getContext());
		title.setText("领导批示");
		title.setTextColor(Color.parseColor("#FF6666"));

		title.setTextSize(UIManager.getInstance().FontSize17);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title take the spare width and pushes icon2 to the right edge.
		params2.weight = 1;
		params2.setMargins(Util.dip2px(getContext(), 8), 0, 0, 0);
		titleLayout.addView(title, params2);

		/* icon2 */
		icon2 = new ImageView(getContext());
		icon2.setImageResource(R.drawable.lwfloweditview_write_icon2);
		titleLayout.addView(icon2, Util.dip2px(getContext(), 17),
				Util.dip2px(getContext(), 17));

		// 1dp grey divider between the title row and the list.
		View diwen = new View(getContext());
		diwen.setBackgroundColor(Color.parseColor("#ebebeb"));
		this.addView(diwen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 1)));
		/* 中间布局 */

		layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		this.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		opinionLayout = new LinearLayout(getContext());
		opinionLayout.setOrientation(LinearLayout.VERTICAL);
		
		if (layout != null) {
			layout.addView(opinionLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		
		moreOpotionNoticeText=new TextView(context);
		// Starts collapsed and hidden; addNBYJ makes it visible once the row count reaches
		// showNum.
		moreOpotionNoticeText.setTag("1");
		moreOpotionNoticeText.setText("查看更多>>");
		moreOpotionNoticeText.setGravity(Gravity.CENTER);
		moreOpotionNoticeText.setVisibility(View.GONE);
		moreOpotionNoticeText.setTextSize(UIManager.getInstance().FontSize14);
		moreOpotionNoticeText.setTextColor(Color.parseColor("#666666"));
		moreOpotionNoticeText.setPadding(0, Util.dip2px(context, 15), 0, Util.dip2px(context, 15));
		LinearLayout.LayoutParams noticeParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (layout != null) {
			layout.addView(moreOpotionNoticeText, noticeParams);
		}
		regEvent(true);
	}

	/**
	 * true attaches this view as click listener for both the title row and the fold toggle, and
	 * false clears both; onDestory uses false.
	 */
	private void regEvent(boolean regorclose) {
		if (regorclose) {
			if (titleLayout != null) {
				titleLayout.setOnClickListener(this);
			}
			
			if(moreOpotionNoticeText!=null){
				moreOpotionNoticeText.setOnClickListener(this);
			}
		} else {
			if (titleLayout != null) {
				titleLayout.setOnClickListener(null);
			}
			if (moreOpotionNoticeText!=null) {
				moreOpotionNoticeText.setOnClickListener(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The title branch opens the input form only when editing is allowed and no current-step
		// opinion exists. Under the one-opinion-per-step rule, a second opinion is refused here as
		// well as by the disabled title row.
		if(v == titleLayout){
			if (canEdit) {
				if (currentLwfpopinion == null) {
					// The form inherits the common-phrase modes, type, client name, title, hint,
					// name path, notice settings, back image, title colour, phrases and
					// handwriting switch from this view.
					PSView psView = new PSView(getContext());
					psView.setCyyMode(cyyMode);
					psView.setAddCyyServiceMode(addCyyServiceMode);
					psView.setType(type);
					psView.setClentName(clentName);
					psView.setTitleName(psTitleName);
					psView.setEditHintString(editHintString);
					psView.setNamepath(namepath);
					psView.setNoticeKeyAndHandWrite(noticeKeyAndHandWrite);
					psView.setPsNoticeSize(psNoticeSize);
					psView.setBackImageId(backImageId);
					psView.setTitleLayoutBgColor(psViewTitleBgColor);
					psView.setCyyString(cyyString);
					psView.setCanHandWrite(canHandWrite);
					
					//确认输入后回调
					psView.setOnFormCloseListener(new PSView.OnFormCloseListener() {
						
						@Override
						public void onClose(PSView closedView) {
							if (closedView == null) {
								return;
							}
							closedView.OnDestroy();
						}
						
						// When certificate checking is on, the current signer has no bound
						// certificate, a toast is shown and the input is dropped without any row
						// or record. Otherwise the row and record are added, the title row is
						// locked if only one opinion per step is allowed, and the OK listener is
						// notified.
						@Override
						public void onInputFinish(Bitmap img, String nodeTxt,
								String nodePath) {
							Util.hideSoftInput(getContext());
							if (isCheckSign) {
								if (isCurrentSigner) {
									if (!isBindingCertificate) {
										Toast.makeText(getContext(), "当前登录用户与所发证书不一致。", Toast.LENGTH_SHORT).show();
										return;
									}
								}
							}
							addToItem(img, nodeTxt, nodePath);
							
							if (currentLinkOneOpinion) {
								if (titleLayout != null) {
									titleLayout.setEnabled(false);
								}
								
								if (icon2 != null) {
									icon2.setVisibility(View.INVISIBLE);
								}
							}
							if (onOKBtnListener != null) {
								onOKBtnListener.onOkClick(LWFlowEditView2.this);
							}
						}
					});
					
					// Reuses the stored form level after the first opening; the first opening
					// stores the level that showNewForm returns.
					if(psFormLevel>=0){
						FrameworkManager.getInstance().showForm(getContext(), psView,psFormLevel);
					}else{
						psFormLevel = FrameworkManager.getInstance().showNewForm(getContext(), psView);
					}
				}
			}
		}else{
			// The tag is read once before the loop, so every row from showNum on gets the same new
			// state even though the loop rewrites the tag. Example: showNum 2 with 5 rows and tag
			// "1" makes rows 2, 3 and 4 visible, and the toggle becomes 收起 with tag "0".
			if(v==moreOpotionNoticeText && opinionLayout!=null){
				String viewi_tag=(String)moreOpotionNoticeText.getTag();
				if(opinionLayout.getChildCount()>showNum){
					for(int i=0;i<opinionLayout.getChildCount();i++){
						if(i>=showNum){
							View childAt = opinionLayout.getChildAt(i);
							if(null!=childAt){
								if("1".equals(viewi_tag)){
									childAt.setVisibility(View.VISIBLE);
									moreOpotionNoticeText.setText("收起>>");
									moreOpotionNoticeText.setTag("0");
								}else{
									childAt.setVisibility(View.GONE);
									moreOpotionNoticeText.setText("查看更多>>");
									moreOpotionNoticeText.setTag("1");
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 动态批示意见 初始化和刷新调用，加载保存的批示意见，和不保存的批示意见
	 */
	@Override
	public void refrsh() {
		// 刷新到 界面的 批示意见 列表控件清空
		if (null != opinionLayout) {
			// Rebuilding starts from empty: the rows, the local change list, the loaded opinions,
			// the current-step opinion and the folded arrs are all cleared, so nothing from the
			// previous load survives.
			opinionLayout.removeAllViews();
		}

		// 清空本地新增意见列表
		if (_lwfpOpinion != null) {
			_lwfpOpinion.clear();
		}
		
		
		lwfpopinions = null; // lwfpopinion 意见模版
		currentLwfpopinion = null; // 当前显示指定类型的意见模版

		arrs = null;

		/**
		 * 从运行数据中按主键取批示意见
		 */
		if (0 == shotype) {
			// The first entry whose mdid equals md supplies the opinions. With no match or no md,
			// lwfpopinions stays null and setData adds no rows.
			if (md != null && !"".equals(md) && wmbRunningData != null) {
				opinions[] arr = wmbRunningData.getOpinions();
				if (arr != null) {
					for (int i = 0; i < arr.length; i++) {
						if (arr[i] != null) {
							if (md.equals(arr[i].getMdid())) {
								lwfpopinions = arr[i].getOpinions();
								break;
							}
						}
					}
				}
			}
			getOpinionsForNames();
			setData();
		} else
		/**
		 * 根据主键从后台拉去批示意见
		 */
		if (1 == shotype) {
			// A cancelable progress dialog covers the server load; touching outside it does not
			// close it.
			if (_dialog == null) {
				_dialog = new ProgressDialog(getContext());
			}
			if (_dialog != null) {
				_dialog.setCancelable(true);
				_dialog.setCanceledOnTouchOutside(false);
				_dialog.setTitle("提示");
				_dialog.setMessage("加载数据中，请稍后....");
				_dialog.show();
			}
			// md is captured here, so a later change to md does not alter which key this load
			// requests.
			final String loadMd = md;
			// The server call runs off the UI thread. The result is applied on the handler's
			// thread, where the dialog is cancelled and names, rows and title state are rebuilt.
			new Thread(new Runnable() {
				@Override
				public void run() {
					lwfpopinion[] loaded = null;
					if (loadMd != null && !"".equals(loadMd)) {
						// 从后台按主键拉取批示意见
						loaded = (lwfpopinion[]) Global.getInstance().call(
								"WfGetOpinionsByMD",
								lwfpopinion[].class, loadMd, "");
					}
					final lwfpopinion[] result = loaded;
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (_dialog != null) {
									_dialog.cancel();
								}
								lwfpopinions = result;
								getOpinionsForNames();
								setData();
								updateTitleState();
							}
						});
					}
				}
			}).start();
		}
		// With shotype 0 this follows setData directly. With shotype 1 it runs before the load
		// returns, so the title reflects an empty list until the posted task calls it again.
		updateTitleState();
	}

	private void updateTitleState() {
		// 每个环节只允许一条意见时，最后一条意见若是当前用户在当前环节所签，则记为当前意见
		if (currentLinkOneOpinion) {
			if (lwfpopinions != null && lwfpopinions.length > 0) {
				lwfpopinion temp = lwfpopinions[lwfpopinions.length - 1];
				String tempCategory = temp.getcategory();
				String stepId = null;
				if (wmbRunningData != null) {
					WMBStep currentStep = wmbRunningData.getCurrentStep();
					if (currentStep != null) {
						stepId = currentStep.getId();
					}
				}

				String userflag = temp.getuserflag();

				if (userflag != null && tempCategory != null) {
					if (Global.getInstance().getUserInfo().getUserflag()
							.equals(userflag)) {
						if (tempCategory.equals(stepId)) {
							currentLwfpopinion = temp;
						}
					}
				}
			}
		}
		// The title row accepts taps only when editing is allowed and there is no current opinion;
		// in every other case it is disabled and the pencil is hidden.
		if (canEdit) {
			if (currentLwfpopinion == null) {
				if (icon2 != null) {
					icon2.setVisibility(View.VISIBLE);
				}
				if (titleLayout != null) {
					titleLayout.setEnabled(true);
				}
			} else {
				if (titleLayout != null) {
					titleLayout.setEnabled(false);
				}
				if (icon2 != null) {
					icon2.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (titleLayout != null) {
				titleLayout.setEnabled(false);
			}
			if (icon2 != null) {
				icon2.setVisibility(View.INVISIBLE);
			}
		}
		if (icon1 != null) {
			if (canEdit) {
				// A custom drawable is set as the image, while the default resources are set as
				// the background.
				if (leftIconSelectDrawable == null) {
					if (stypeMode == 0) {
						icon1.setBackgroundResource(R.drawable.lwfloweditview_write_icon4);
					} else {
						icon1.setBackgroundResource(R.drawable.lwfloweditview_write_icon1);
					}
				} else {
					icon1.setImageDrawable(leftIconSelectDrawable);
				}
			} else {
				if (leftIconNormalDrawable == null) {
					if (stypeMode == 0) {
						icon1.setBackgroundResource(R.drawable.lwfloweditview_update_normal2);
					} else {
						icon1.setBackgroundResource(R.drawable.lwfloweditview_write_icon5);
					}
				} else {
					icon1.setImageDrawable(leftIconNormalDrawable);
				}
			}
		}
	}

	private void getOpinionsForNames() {
		// 意见签名人在名单中的可修改、可删除，否则只能查看
		if (nameStringArray != null && nameStringArray.length > 0) {
			if (lwfpopinions != null && lwfpopinions.length > 0) {
				for (int i = 0; i < lwfpopinions.length; i++) {
					lwfpopinion opinion = lwfpopinions[i];
					if (opinion != null) {
						// Each non-matching name sets both flags to false and a match sets them to
						// true and stops, so the final flags are true exactly when the signer is
						// in the list. Example: names {"a","b"} and userflag "b" give false at
						// j=0, then true at j=1.
						for (int j = 0; j < nameStringArray.length; j++) {
							// 1.包含返回true
							// 2.不包含返回false
							if (nameStringArray[j].equals(opinion.getuserflag())) {
								opinion.setCanUpdate(true);
								opinion.setCanDelete(true);
								break;
							} else {
								opinion.setCanUpdate(false);
								opinion.setCanDelete(false);
							}
						}
					}
				}
			}
		}
	}

	private void setData() {
		// When the option view is hidden, no rows are built and optionsNum keeps its previous
		// value.
		if (!showOptionView) {
			return;
		}

		// In edit type 0, running data without a current step turns editing off for the whole
		// view.
		if (editType == 0) {
			if (wmbRunningData == null || wmbRunningData.getCurrentStep() == null) {
				canEdit = false;
			}
		}
		if (lwfpopinions != null) {
			optionsNum = lwfpopinions.length;
			// When a current-step opinion is already set, the last entry is left out of the loop.
			for (int i = 0; i < (currentLwfpopinion != null ? lwfpopinions.length - 1
					: lwfpopinions.length); i++) {

				lwfpopinion option = lwfpopinions[i];
				if (option != null && option.getDisplay()) {
					String imgPathOfpsyj = option.gethandsign();
					String psyj = option.getopinioncontent();
					String signedData = option.getsigneddata();
					String uername = null;
					// isFullNameWhenOption chooses between the full user name and the userflag as
					// the displayed signer.
					if (isFullNameWhenOption) {
						uername = option.getusername();
					} else {
						uername = option.getuserflag();
					}
					String id = option.getid();
					Date time = option.getopiniontime();
					// Each displayed loaded opinion is marked with type -1.
					option.setOpiniontype(-1);
					// The per-row edit and delete switches come from each opinion's flags, and a
					// null flag counts as false.
					boolean canEdit = option.getCanUpdate() == null ? false
							: option.getCanUpdate().booleanValue();
					boolean canDelete = option.getCanDelete() == null ? false
							: option.getCanDelete().booleanValue();
					String stringTime = null;
					String pdf417CodeData = null;

					if (time != null) {
						// Without a pattern the time is shown as yyyy-MM-dd; a missing time leaves
						// the string null.
						if (timePattern == null || "".equals(timePattern)) {
							stringTime = new SimpleDateFormat("yyyy-MM-dd").format(time);
						} else {
							stringTime = new SimpleDateFormat(timePattern).format(time);
						}
					}

					/* 二维码 **/
					if (null != signedData && !"".equals(signedData)) {
						String qmName = uername;
						pdf417CodeData = "文件标题： "+fileTitle+"<br>签 名 人： "+qmName+"<br>签名时间: "+stringTime;
					}
					// A non-empty special sign takes the place of the time and suppresses the
					// signer name.
					if (option.getspecialsign()!=null && !"".equals(option.getspecialsign())) {
						addNBYJ(psyj, null, imgPathOfpsyj, null, null,option.getspecialsign(), canEdit,
								canDelete, id, pdf417CodeData, signedData);
					} else {
						addNBYJ(psyj, null, imgPathOfpsyj, uername, null, stringTime,
								canEdit, canDelete, id, pdf417CodeData, signedData);
					}
				}
			}
		}else{
			optionsNum=0;
		}
	}

	private void getHandsignPath(String handsignPath, final TextView contentText, final ImageView contentImage) {
		if (null != handsignPath && !"".equals(handsignPath)) {
			// The path is a JSON object. Both nameedPath and ViewName must be non-empty, and they
			// form the URL server + "LEAP/Download/" + nameedPath + "/" + ViewName.
			final EntityBean imgbean = (EntityBean) JSONSerializer.getInstance().DeSerialize(handsignPath, EntityBean.class);
			if (imgbean != null 
					&& imgbean.getString("nameedPath") != null 
					&& !"".equals(imgbean.getString("nameedPath"))
					&& imgbean.getString("ViewName") != null
					&& !"".equals(imgbean.getString("ViewName"))) {
				String address = Global.getInstance().getServerUrl() + "LEAP/Download/"+ imgbean.getString("nameedPath") +"/"+ imgbean.getString("ViewName");
				if (address != null) {
					ImageLoader2.getInstance().download(address, loadImageType,new ImageLoader2.OnLoadImageListener() {
						@Override
						public void onDownLoadFinish(String address, String path) {
							if (path != null && !path.isEmpty()) {
								File file = new File(path);
								if (file != null && file.exists()) {
									// The bean's width and height are in dp. The bitmap is scaled
									// and shown only when both convert to positive pixels, so a
									// missing size leaves the image empty.
									int width = Util.dip2px(getContext(), imgbean.getInt("width").intValue());
									int height = Util.dip2px(getContext(), imgbean.getInt("height").intValue());
									if (contentImage != null) {
										if (width > 0 && height > 0) {
											Bitmap mbitmap = Util.getBitmapForPath(path);
											Bitmap newBitmap = Util.zoomBitmap(mbitmap, width, height);
											contentImage.setImageBitmap(newBitmap);
											contentImage.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					});
				}
			}
		}
	}
	/**
	 * 批示意见
	 * 
	 * @param psyj
	 *            批示意见
	 * @param psyja
	 *            批示意见图片
	 * @param uername
	 *            名字
	 * @param uernamea
	 *            名字图片
	 * @param utime
	 *            时间
	 * @param canEdt
	 *            是否支持修改
	 * @param id
	 *            数据ID
	 * @return boolean
	 */
	public boolean addNBYJ(String psyj, Bitmap psyja, String imgPathOfpsyj,String uername, Bitmap uernamea, String utime, boolean canEdt, boolean canDelete, String id, String pdf417CodeData, final String signedData) {
		// Builds one opinion row and appends it to opinionLayout. The row comes from the listener
		// or is chosen by stypeMode; the row then receives the name icon, time, content,
		// edit/delete buttons and signature code. Any exception is printed, and the method returns
		// false on every path.
		try {
			LWorkFlowItemFather father = null;
			if (onGetFlowItemListener != null) {	
				father = onGetFlowItemListener.GetLWorkFlowItemFather(this);
			}
			if (father == null) {
				if (stypeMode == 1) {
					father = new LeditviewNbyjItemPhone3(context);
				} else if (stypeMode == 2) {
					father = new LeditviewNbyjItemPhone4(context);
				} else {
					father = new LeditviewNbyjItemPhone2(context);
				}
			}

			LTextViewBg gwbl_qld_nbyj_name_icon = father.gwbl_qld_nbyj_name_icon;
			if (gwbl_qld_nbyj_name_icon != null) {
				if (!isShowItemIcon) {
					gwbl_qld_nbyj_name_icon.setVisibility(View.GONE);
				} else {
					// The round icon shows the first character of the name. It is red when the
					// name equals the logged-in userflag and blue otherwise.
					if (uername != null && uername.length() >= 1) {
						gwbl_qld_nbyj_name_icon.setText(uername.subSequence(0, 1));
					} else {
						gwbl_qld_nbyj_name_icon.setText("");
					}
					
					if (Global.getInstance().getUserflag() != null) {
						int dip_10twoPlus = Util.dip2px(context, 22);
						int colorbg = Color.parseColor("#7dd0ee");
						int colorTempbg = Color.parseColor("#ff6666");
						if (Global.getInstance().getUserflag().equals(uername)) {
							gwbl_qld_nbyj_name_icon.setBackgroundColor(colorTempbg, colorTempbg, colorTempbg, colorTempbg, colorTempbg, dip_10twoPlus, 0, colorTempbg);
						} else {
							gwbl_qld_nbyj_name_icon.setBackgroundColor(colorbg, colorbg, colorbg, colorbg, colorbg, dip_10twoPlus, 0, colorbg);
						}
					}
				}
			}
			
			TextView gwbl_qld_nbyj_date_tv = father.gwbl_qld_nbyj_date_tv;
			if (gwbl_qld_nbyj_date_tv != null) {
				// The time view is made visible only for a non-null time, but its text is set
				// either way.
				if (utime != null) {
					gwbl_qld_nbyj_date_tv.setVisibility(View.VISIBLE);
				}
				if (textQM > 0) {
					gwbl_qld_nbyj_date_tv.setTextSize(textQM);
				}
				gwbl_qld_nbyj_date_tv.setTextIsSelectable(true);
				gwbl_qld_nbyj_date_tv.setText(utime);
			}
			TextView gwbl_qld_nbyj_tv = father.gwbl_qld_nbyj_tv;
			if (gwbl_qld_nbyj_tv != null) {
				if (textYJSize > 0) {
					gwbl_qld_nbyj_tv.setTextSize(textYJSize);
				}
				if (textYJColor != null) {
					gwbl_qld_nbyj_tv.setTextColor(Color.parseColor(textYJColor));
				}
			}
			final ImageView gwbl_qld_nbyj_img = father.gwbl_qld_nbyj_img;
			if (gwbl_qld_nbyj_img != null) {
				// The drawing cache is copied into a new bitmap before the cache is switched off,
				// so showHandsignImg gets a bitmap independent of the cache.
				gwbl_qld_nbyj_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (v instanceof ImageView) {
							ImageView imageView = (ImageView)v;
							imageView.setDrawingCacheEnabled(true);
							Bitmap cache = v.getDrawingCache();
							Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
				            imageView.setDrawingCacheEnabled(false);
							showHandsignImg(bitmap);
						}
					}
				});
			}
			
			// Content is chosen in order: a supplied bitmap (fresh handwriting), then a saved
			// handsign path loaded asynchronously, then plain text. Both image cases clear canEdt,
			// because the edit dialog only edits text.
			if (psyja != null) {
				if (gwbl_qld_nbyj_img != null) {
					gwbl_qld_nbyj_img.setImageBitmap(psyja);
					gwbl_qld_nbyj_img.setVisibility(View.VISIBLE);
				}
				if (gwbl_qld_nbyj_tv != null) {
					gwbl_qld_nbyj_tv.setVisibility(View.GONE);
				}
				canEdt = false;
			} else if (imgPathOfpsyj != null && !"".equals(imgPathOfpsyj)) {
				if (gwbl_qld_nbyj_img != null) {
					// psyja is null in this branch, so the image stays empty until
					// getHandsignPath's download fills it.
					gwbl_qld_nbyj_img.setImageBitmap(psyja);
					gwbl_qld_nbyj_img.setVisibility(View.VISIBLE);
				}
				if (gwbl_qld_nbyj_tv != null) {
					gwbl_qld_nbyj_tv.setVisibility(View.GONE);
				}
				getHandsignPath(imgPathOfpsyj,null,gwbl_qld_nbyj_img);
				canEdt = false;
			} else {
				if (gwbl_qld_nbyj_img != null) {
					gwbl_qld_nbyj_img.setVisibility(View.GONE);
				}
				if (gwbl_qld_nbyj_tv != null) {
					gwbl_qld_nbyj_tv.setTextIsSelectable(true);
					gwbl_qld_nbyj_tv.setText(psyj);
					gwbl_qld_nbyj_tv.setVisibility(View.VISIBLE);
				}
			}
			TextView gwbl_qld_nbyj_name_tv = father.gwbl_qld_nbyj_name_tv;
			if (gwbl_qld_nbyj_name_tv != null) {
				gwbl_qld_nbyj_name_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onQMNameTextClickListener != null) {
							if (v instanceof TextView) {
								// A tap on the signer name hands the listener this view and the
								// displayed name text.
								onQMNameTextClickListener.onQMNameTextClick(LWFlowEditView2.this, ((TextView) v).getText().toString());
							}
						}
					}
				});
				
				if (textQM > 0) {
					gwbl_qld_nbyj_name_tv.setTextSize(textQM);
				}
				if (textQMColor != null) {
					gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor(textQMColor));
				}
				// The name text is selectable only when no click listener is set.
				if (onQMNameTextClickListener == null) {
					gwbl_qld_nbyj_name_tv.setTextIsSelectable(true);
				} else {
					gwbl_qld_nbyj_name_tv.setTextIsSelectable(false);
				}
				gwbl_qld_nbyj_name_tv.setText(uername);
				gwbl_qld_nbyj_name_tv.setVisibility(View.VISIBLE);
			}
			ImageView gwbl_qld_nbyj_name_img = father.gwbl_qld_nbyj_name_img;
			if (gwbl_qld_nbyj_name_img != null) {
				gwbl_qld_nbyj_name_img.setVisibility(View.GONE);
			}
			
			getPersionIcon(uername, gwbl_qld_nbyj_name_img, gwbl_qld_nbyj_name_tv,0,showStringNameAndImageName);
			//控件可编辑时，按单条意见显示修改、删除按钮
			if (canEdit) {
				if (canEdt) {
					Button gwbl_qld_nbyj_edit_btn = father.gwbl_qld_nbyj_edit_btn;
					father.setTag(id);
					if (gwbl_qld_nbyj_edit_btn != null) {
						gwbl_qld_nbyj_edit_btn.setTag(id);
						gwbl_qld_nbyj_edit_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v != null && v.getTag() != null) {
									onEditBtnClick(v.getTag().toString());
								}
							}
						});
						gwbl_qld_nbyj_edit_btn.setVisibility(View.VISIBLE);
					}
				}
				if (canDelete) {
					Button gwbl_qld_nbyj_delete_btn = father.gwbl_qld_nbyj_delete_btn;
					father.setTag(id);
					if (gwbl_qld_nbyj_delete_btn != null) {
						gwbl_qld_nbyj_delete_btn.setTag(id);
						gwbl_qld_nbyj_delete_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v != null && v.getTag() != null) {
									if (v.getTag() != null) {
										// Mode 1 of showDialog is the delete confirmation.
										showDialog(1, v.getTag().toString(),null);
									}
								}
							}
						});
						gwbl_qld_nbyj_delete_btn.setVisibility(View.VISIBLE);
					}
				}
			}
			// The signature code image appears only when certificate checking is on and code data
			// exists. The bitmap comes from the PDF417 listener, and the tag bean supplies
			// content, certificate, time and name to checkQM.
			if (isCheckSign) {
				if (pdf417CodeData != null && !"".equals(pdf417CodeData)) {
					ImageView gwbl_qld_nbyj_qr_img = father.gwbl_qld_nbyj_qr_img;
					if (gwbl_qld_nbyj_qr_img != null) {
						gwbl_qld_nbyj_qr_img.setVisibility(View.VISIBLE);
						if(_pdf417callListener!=null){
							Bitmap pdfbitmap=_pdf417callListener.onLWFlowEditViewPDF417Call(pdf417CodeData);
							if (pdfbitmap!=null) {
								gwbl_qld_nbyj_qr_img.setImageBitmap(pdfbitmap);
							}
						}
						final EntityBean lwfBean = new EntityBean();
						lwfBean.set("content", psyj);
						lwfBean.set("signCer", signedData);
						lwfBean.set("time", utime);
						lwfBean.set("name", uername);
						gwbl_qld_nbyj_qr_img.setTag(lwfBean);
						gwbl_qld_nbyj_qr_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								EntityBean bean = (EntityBean) v.getTag();
								checkQM(bean.getString("content"), bean.getString("signCer"), bean.getString("time"), bean.getString("name"));
							}
						});
					}
				}
			}
			
			// The new row follows the fold state once showNum rows already exist. Example: with
			// showNum 3, rows 0 to 2 are added visible; the fourth finds 3 children, shows the
			// toggle and stays hidden while the tag is "1".
			if(showNum>0){
				if(opinionLayout.getChildCount()>=showNum){
					if(moreOpotionNoticeText!=null){
						moreOpotionNoticeText.setVisibility(View.VISIBLE);
						String viewi_tag=(String)moreOpotionNoticeText.getTag();
						if("1".equals(viewi_tag)){
							father.setVisibility(View.GONE);
						}else if("0".equals(viewi_tag)){
							father.setVisibility(View.VISIBLE);
						}
					}
				}
				if(opinionLayout!=null){
					opinionLayout.addView(father);
				}
			}else{
				if (opinionLayout != null) {
					opinionLayout.addView(father);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 编辑操作
	 * 
	 * @param id
	 *            void
	 */
	private void onEditBtnClick(String id) {
		// Finds the first row tagged with the id and opens the edit dialog prefilled with its
		// current text.
		if (id == null || "".equals(id)) {
			return;
		}
		if (opinionLayout == null) {
			return;
		}
		try {
			TextView gwbl_qld_nbyj_tv = null;
			for (int i = 0; i < opinionLayout.getChildCount(); i++) {
				View v = opinionLayout.getChildAt(i);
				if (v != null) {
					Object tag = v.getTag();
					if (id.equals(tag) && v instanceof LWorkFlowItemFather) {
						gwbl_qld_nbyj_tv = ((LWorkFlowItemFather) v).gwbl_qld_nbyj_tv;
						if (gwbl_qld_nbyj_tv != null) {
							if (gwbl_qld_nbyj_tv.getText() != null) {
								showDialog(0, id,gwbl_qld_nbyj_tv.getText().toString());
							}
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialog(final int mark,final String dataid,String nbyjstr) {
		float dip_10 = Util.dip2px(context, 10);
		int dip_bgcolor = Color.parseColor("#2296E7");

		// Mode 0 edits through an input dialog and mode 1 confirms a deletion; the callbacks act
		// only on mark 1.
		if (mark == 0) {
			final LCustomInputDialog dialog1 = new LCustomInputDialog(context, "修改提示",nbyjstr, "取消","确定");
			// The dialog title gets a blue background with 10dp rounded top corners and square
			// bottom corners.
			dialog1.getTitleText().setBackgroundColor2(dip_bgcolor, dip_bgcolor, dip_bgcolor, dip_bgcolor, dip_bgcolor, new float[] {dip_10,dip_10,dip_10,dip_10,0,0,0,0}, 0,dip_bgcolor);
			dialog1.getTitleText().setTextColor(Color.WHITE);
			dialog1.getLine().setVisibility(View.GONE);
			dialog1.setOnClickCustomInputDialogListener(new LCustomInputDialog.OnClickCustomInputDialogListener() {
				@Override
				public void onClick(Dialog dialog, String inputString, int mark) {
					
					if (mark == 1) {
						Util.hideSoftInput(getContext());
						// An empty edit is refused with a toast and nothing is changed.
						if (inputString == null || "".equals(inputString)) {
							Toast.makeText(getContext(), "意见不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						// The edit is recorded with code 1 only when a matching row was updated.
						// Under certificate checking, the record carries the new text converted by
						// twcxSignTool.
						boolean seccue = editNBYJ(dataid,inputString);
						if (seccue) {
							String pdfCardString = null;
							if(isCheckSign){
								if (twcxSignTool != null) {
									pdfCardString = twcxSignTool.changSignMessage(inputString);
								}
							}
							addlwfpopinion(1, dataid, inputString,pdfCardString,null);
						}
					}
				}
			});
			dialog1.show();
		} else if (mark == 1) {
			final LCustomDialog dialog2 = new LCustomDialog(context, "删除提示", "您确定要删除？", "取消", "确定");
			dialog2.getTitleText().setBackgroundColor2(dip_bgcolor, dip_bgcolor, dip_bgcolor, dip_bgcolor, dip_bgcolor, new float[] {dip_10,dip_10,dip_10,dip_10,0,0,0,0}, 0,dip_bgcolor);
			dialog2.getTitleText().setTextColor(Color.WHITE);
			dialog2.getLine().setVisibility(View.GONE);
			dialog2.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener() {
				@Override
				public void onClick(Dialog dialog, int mark) {
					if (mark == 1) {
						//每个环节只允许一条意见时，删除后恢复可录入状态
						if (currentLinkOneOpinion) {
							currentLwfpopinion = null;
							if (icon2 != null) {
								icon2.setVisibility(View.VISIBLE);
							}
							if (titleLayout != null) {
								titleLayout.setEnabled(true);
							}
						}
						delNbyj(dataid);
					}
				}
			});
			dialog2.show();
		}
	}

	/**
	 * 删除批示意见
	 * @param id void
	 */
	private void delNbyj(String id) {
		if (id == null || "".equals(id)) {
			return;
		}
		// The deletion is recorded with code 2 before the row is searched for, so it is recorded
		// even when no row has that tag.
		addlwfpopinion(2, id, null,null,null);
		if (opinionLayout == null) {
			return;
		}
		
		for (int i = 0; i < opinionLayout.getChildCount(); i++) {
			View v = opinionLayout.getChildAt(i);
			if (v != null) {
				Object tag = v.getTag();
				if (id.equals(tag)) {
					opinionLayout.removeViewAt(i);
					break;
				}
			}
			
		}
		// Once the rows no longer exceed showNum, the toggle is reset to collapsed and hidden.
		if(opinionLayout.getChildCount()<=showNum){
			if(moreOpotionNoticeText!=null){
				moreOpotionNoticeText.setTag("1");
				moreOpotionNoticeText.setText("查看更多>>");
				moreOpotionNoticeText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 将本地新增、修改、删除的批示意见整理为opinions数组
	 */
	private void refreshRunDataBySave() {
		try {
			// With shotype 0, arrs is built only when local changes exist; otherwise it keeps its
			// value, which is null after refrsh.
			if (0 == shotype) {
				if (_lwfpOpinion != null && _lwfpOpinion.size() > 0) {
					lwfpopinion[] MetaData_opinion = new lwfpopinion[_lwfpOpinion.size()];
					for (int i = 0; i < _lwfpOpinion.size(); i++) {
						lwfpopinion opinion = _lwfpOpinion.get(i);
						if (opinion != null) {
							// Temporary ids from addToItem start with "newid_" and are set to null
							// in the list entries themselves, so the record carries no id; later
							// calls then see those ids as null.
							if (opinion.getid() != null && opinion.getid().startsWith("newid_")) {
								opinion.setid(null);
							}
							MetaData_opinion[i] = opinion;
						}
					}
					opinions tempOpinions = new opinions();
					tempOpinions.setMdid(md);
					tempOpinions.setOpinions(MetaData_opinion);
					arrs = new opinions[] { tempOpinions };
				}
			
			} else if (1 == shotype) {
				//主键为空时生成去掉连字符的UUID
				if (md == null || "".equals(md)) {
					// The generated key is a random UUID with its hyphens removed, giving 32 hex
					// characters.
					md = UUID.randomUUID().toString().replace("-", "");
				}
				// 复制批示意见数据
				lwfpopinion[] MetaData_opinion = new lwfpopinion[_lwfpOpinion.size()];
				for (int i = 0; i < _lwfpOpinion.size(); i++) {
					lwfpopinion opinion = _lwfpOpinion.get(i);
					if (opinion != null) {
						if (opinion.getid() != null && opinion.getid().startsWith("newid_")) {
							opinion.setid(null);
						}
						MetaData_opinion[i] = opinion;
					}
				}
	
				// 添加MetaData_opinion数据
				opinions tempOpinions = new opinions();
				tempOpinions.setMdid(md);
				tempOpinions.setOpinions(MetaData_opinion);
				// 添加到批示意见运行时
				arrs = new opinions[] { tempOpinions };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加批示意见
	 * 
	 * @param bitmap
	 * @param text
	 * @param handsignPath
	 */
	private void addToItem(Bitmap bitmap, String text, String handsignPath) {
		try {
			// The temporary "newid_" id ties the new row to its record until refreshRunDataBySave
			// clears it.
			String id = "newid_" + UUID.randomUUID().toString();
			String pdf417CodeData = null;
			
			if (isCheckSign) {
				String user_str = Global.getInstance().getUserflag();
				// Under certificate checking, the code text names the current user and uses the
				// literal phrase 当 前 时 间 in place of a time.
				pdf417CodeData = "文件标题： "+fileTitle+"<br>签 名 人： "+user_str+"<br>签名时间： 当 前 时 间";
			}
			String date = null;
			if (timePattern == null || "".equals(timePattern)) {
				date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			} else {
				date = new SimpleDateFormat(timePattern).format(new Date());
			}
			
			/* 添加新批示意见 */
			addNBYJ(text,bitmap,null,isFullNameWhenOption ? Global.getInstance().getUserInfo().getFullName() : Global.getInstance().getUserflag(),
							null,date,true,true,id,pdf417CodeData,null);
			
			addlwfpopinion(0, id, text,null,handsignPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改批示意见
	 * @param dataid
	 * @param txt
	 * @return boolean
	 */
	private boolean editNBYJ(String dataid, String txt) {
		// Returns true as soon as a row with a matching tag is found, even if that row has no text
		// view; returns false otherwise.
		if (opinionLayout == null) {
			return false;
		}
		try {
			TextView gwbl_qld_nbyj_tv = null;
			for (int i = 0; i < opinionLayout.getChildCount(); i++) {
				View v = opinionLayout.getChildAt(i);
				if (v != null) {
					Object tag = v.getTag();
					if (dataid.equals(tag) && v instanceof LWorkFlowItemFather) {
						gwbl_qld_nbyj_tv = ((LWorkFlowItemFather) v).gwbl_qld_nbyj_tv;
						if (gwbl_qld_nbyj_tv != null) {
							gwbl_qld_nbyj_tv.setText(txt);
						}
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 返回写入批示意见后的运行数据
	 * @return WMBRunningData
	 */
	public WMBRunningData getData() {
		// Folds the local changes first, then writes the result into the running data, replacing
		// its opinions.
		refreshRunDataBySave();
		wmbRunningData.setOpinions(arrs);
		return wmbRunningData;
	}

	@Override
	public opinions[] getArrayopinions() {
		refreshRunDataBySave();
		return arrs;
	}

	@Override
	public opinions[] getOpinions() {
		// Returns the last folded result without re-folding, so it is stale until
		// getArrayopinions, getMd or getData runs.
		return arrs;
	}

	@Override
	public void onDestory() {
		// Detaches the listeners and drops the data and list references. The title row and icons
		// stay, and psFormLevel returns to -1.
		regEvent(false);
		layout = null;
		opinionLayout = null;
		canEdit = false;
		md = null;
		wmbRunningData = null;
		_lwfpOpinion = null;
		namepath = null;
		lwfpopinions = null;
		currentBitmap = null;
		psFormLevel = -1;
	}
	/**
	 * 是否有新增的意见或可删除的意见
	 * @return
	 */
	@Override
	public boolean haveNewYJ() {
		// True when any local entry has type 0 or any loaded opinion is marked deletable.
		boolean haveNew = false;
		if (_lwfpOpinion != null && _lwfpOpinion.size() > 0) {
			for (int i = 0; i < _lwfpOpinion.size(); i++) {
				if (_lwfpOpinion.get(i) != null) {
					if (_lwfpOpinion.get(i).getOpiniontype() != null && _lwfpOpinion.get(i).getOpiniontype().intValue() == 0) {
						haveNew = true;
						break;
					}
				}
			}
		}
		if (lwfpopinions != null) {
			for (int i = 0; i < lwfpopinions.length; i++) {
				if (lwfpopinions[i].getCanDelete() != null && lwfpopinions[i].getCanDelete().booleanValue()) {
					haveNew = true;
					break;
				}
			}
		}
		return haveNew;
	}
	@Override
	public boolean getIsHaveData() {
		// True when either loaded opinions or local changes exist.
		if (lwfpopinions != null && lwfpopinions.length > 0) {
			return true;
		}
		return (_lwfpOpinion != null && _lwfpOpinion.size() > 0);
	}
}
