/*
 * Builds an input view for workflow opinions: a list of existing opinion rows, a common-phrase
 * area, a button row, a text box and a handwriting pad. refrsh and refrsh1 reset the UI and build
 * the phrase widget chosen by cyyMode. They then load opinions from the running data for md
 * (shotype 0), use those already set (shotype 2), or fetch them on a background thread (shotype
 * 1), and draw each row through setData or setData1 into addNBYJ. Confirming, editing, deleting
 * and uploading handwriting change rows in opinionLayout, which are found again by the opinion id
 * stored as the row's tag. Each change is also recorded through addlwfpopinion in _lwfpOpinion,
 * with 0 for new, 1 for edited and 2 for deleted opinions. getData and getArrayopinions run
 * refreshRunDataBySave, which commits any pending text and packs the recorded changes under md
 * into arrs.
 */
package com.quarador.android.workflow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.downloadImage.ImageLoader2;
import com.quarador.android.handwrite.EditImgView2;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LEditTextView2;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.commonLanguage.CYYManager;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyFather;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList2;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList4;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyTab;
import com.quarador.android.workflow.lworkflowitem.LCustomDialog;
import com.quarador.android.workflow.lworkflowitem.LCustomInputDialog;
import com.quarador.android.workflow.lworkflowitem.LWorkFlowItemFather;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPad;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPhone;
import com.quarador.android.workflow.opinionviewlistener.LWFlowEditViewFather;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;

/**
 * 办公流程意见输入控件；
 * 
 * @function 1.该控件可完成对办理流程时对意见的操作。
 *           2.可以显示当前节点以及办理流程历史意见列表。
 *           3.可以操作对办理流程的处理意见和会签意见 【详见{@link LWFlowEditViewFather}】
 */
public  class  LWFlowEditView extends LWFlowEditViewFather implements View.OnClickListener,View.OnFocusChangeListener{
	// 时间显示格式，1 时显示到分钟
	private int TType;
	/**
	 * Outer container and first child added in init, so the opinion rows and wxtsLayout sit above
	 * the phrase area, the buttons and the input.
	 */
	private LinearLayout layout = null;
	// 处理意见/会签意见
	private LinearLayout opinionLayout;
	// 输入框上层批示语布局
	private LinearLayout cyyLayout = null;
	// 下层按钮层(键盘手写批示ok)
	private LinearLayout btnLayout = null;
	// 确定按钮
	private LTextViewBg okBtn;
	// 键盘按钮
	private LTextViewBg keyboardBtn;
	// 手写批示按钮
	private LTextViewBg handWriteBtn;
	/**
	 * Row that fills the rest of btnLayout with right gravity, which pushes the confirm button to
	 * the far right of the button row.
	 */
	private LinearLayout okLayout = null;
	// 输入框
	private LEditTextView2 editText;
	/**
	 * Created lazily by showLoadDialog and then reused. It cannot be cancelled by touch or the
	 * back key, so each path that shows it must reach cancelLoadDialog.
	 */
	private Dialog loadDialog = null;
	// 批示语主布局
	private LWFlowEditViewCyyFather cyyList = null;
	// 手写批示
	private EditImgView2 editImgView = null;
	/**
	 * Empty container placed under opinionLayout; nothing in this class adds to it, and callers
	 * reach it only through getWxtsLayout.
	 */
	private  LinearLayout wxtsLayout = null;

	// 对话框样式模式
	private int dialogStyleMode = 0;
	
    private boolean canRemCYY = false;//是否将输入内容记入常用语
    
	/**
	 * Mode 0 gives the edit and delete dialogs a filled blue title bar with white text and hides
	 * their divider line; any other value only recolours the dialog's second button blue.
	 */
	public void setDialogStyleMode(int mode) {
		this.dialogStyleMode = mode;
	}
	/**
	 * Read only by addOption2CYY when cyyMode is 0; in the other phrase modes this flag has no
	 * effect.
	 */
	public void setCanRemCYY(boolean ischeck) {
        this.canRemCYY = ischeck;
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden rows take no space and the input moves up.
	 */
	public void hideOpinion(boolean isHidden){
        if(opinionLayout!=null){
            opinionLayout.setVisibility(isHidden?GONE:VISIBLE);
        }
	}
	public LinearLayout getWxtsLayout(){
        return wxtsLayout;
	}
	
	
	/**
	 * Returns true at once when the box holds text or any recorded change has type 0. Otherwise it
	 * checks only the last element of lwfpopinions. The result is false if a recorded change for
	 * that id has type 2. Else it is true only when the opinion's userflag equals the logged-in
	 * user's and its category equals the current step id. Example: the last opinion is by the
	 * current user, but its category is an earlier step's id, so the result is false.
	 */
	@Override
	public boolean isHaveOpinion() {
        boolean ischeck = false;
        if(editText!=null && editText.getText().toString()!=null && !"".equals(editText.getText().toString())){
            return true;
        }
        
        // Type 0 is what onConfirmClick, addImage and refreshRunDataBySave record for newly added
        // opinions.
        if(_lwfpOpinion!=null && _lwfpOpinion.size()>0){
            for(int i=0;i<_lwfpOpinion.size();i++){
                if(_lwfpOpinion.get(i)!=null && _lwfpOpinion.get(i).getOpiniontype()==0){
                    return true;
                }
            }
        }
        
        if(lwfpopinions!=null && lwfpopinions.length>0){
            //取集合的最后一个意见对象
            lwfpopinion tmpOpinion=lwfpopinions[lwfpopinions.length-1];
            if(tmpOpinion!=null){
                // A type 2 change for the same id means this session deleted that opinion, so it
                // no longer counts, whoever wrote it.
                if(_lwfpOpinion!=null && _lwfpOpinion.size()>0){
                    for(int i=0;i<_lwfpOpinion.size();i++){
                          if(tmpOpinion.getid().equals(_lwfpOpinion.get(i).getid())){
                              if(_lwfpOpinion.get(i).getOpiniontype()==2){
                                  return false;
                              }
                          }
                    }
                }
            }
            
            // A null category or userflag leaves ischeck false, and mdid stays null when there is
            // no running data or current step, so the equals test fails.
            String category=tmpOpinion.getcategory();
            String mdid=null;
            if(wmbRunningData!=null){
                WMBStep wmbStep=wmbRunningData.getCurrentStep();
                if(wmbStep!=null){
                    mdid=wmbStep.getId();
                }
            }
            String userflag=tmpOpinion.getuserflag();
            if(userflag!=null && category!=null){
               if(Global.getInstance().getUserInfo().getUserflag().equals(userflag) && category.equals(mdid)){
                  ischeck=true;
               }
            }
        }
        return ischeck;
	}
	
	/**
	 * The mode becomes cyyMode, which refrsh reads to pick the phrase widget: 1 tab view, 2 list
	 * with a save button, 3 no widget, and anything else the plain list.
	 */
	public LWFlowEditView(Context context, int mode) {
		this(context, null,mode);
	}

	public LWFlowEditView(Context context,AttributeSet attr,int mode) {
		super(context,attr);
		cyyMode=mode;
		// Runs after the superclass constructor; init calls removeAllViews first, so any children
		// already present are dropped before the layout is built.
		init();
	}
	
	/**
	 * Uses cyyMode 0, the plain phrase list, which is also the only mode where setCanRemCYY has an
	 * effect.
	 */
	public LWFlowEditView(Context context) {
	   this(context,0);
	}
  
	
	/**
	 * clearUI sets okBtn's text back to okTxt on every refresh, so a name set here before refrsh
	 * is overwritten.
	 */
	public void setOkBtnName(String name){
		if(name!=null && okBtn!=null){
			okBtn.setText(name);
		}
	}

	// 手写键盘以所在表单的层级弹出
	public void setFatherLevel(int level){
		if (editImgView != null) {
			editImgView.setFatherLevel(level);
		}
	}

	public void setOkBtnVisibility(int visibility){
		if(okBtn!=null){
			okBtn.setVisibility(visibility);
		}
	}

	/**
	 * Replaces only the text and leaves the tag, so a later confirm still edits the opinion whose
	 * id the tag holds, if it holds one.
	 */
	public void setEditText(String msg) {
		if (editText != null) {
			editText.setText(msg);
		}
	}

	public String getEditText() {
		return editText != null ? editText.getText().toString() : null;
	}
	
	public EditText getEditTextView(){
		return this.editText;
	}

	public LinearLayout getCyyLayout() {
		return cyyLayout;
	}

	/**
	 * Appends to the current text with no separator and moves the cursor to the end; e.g. "Agree"
	 * plus "forward" gives "Agreeforward".
	 */
	public void setSelectCyyContent(String msg) {
		if (editText != null) {
			
			String txt1=editText.getText().toString()!=null?editText.getText().toString():"";
			msg=txt1+msg;
			editText.setText(msg);
			editText.setSelection(editText.getText().length());
		}
	}

	public void setEditTextColor(int color) {
		if (editText != null) {
			editText.setTextColor(color);
		}
	}

	public void setEditTextLineSpacing(float add, float mult) {
		if (editText != null) {
			editText.setLineSpacing(add, mult);
		}
	}

	public void setEditTextScaleX(float scaleX) {
		if (editText != null) {
			editText.setTextScaleX(scaleX);
		}
	}

	/**
	 * The getArrayopinions call runs refreshRunDataBySave, which commits pending text and, in
	 * shotype 1, may generate md. The method returns null when nothing was packed, as in shotype 0
	 * or 2 with no recorded changes after a refresh.
	 */
	public String getMd() {
		if(getArrayopinions()==null){
			return null;
		}
		return md;
	}

	/**
	 * Besides storing the mode, sizes all three buttons like init: 36 dp high and at least 50 dp
	 * wide when type is 0, otherwise 30 by 40 dp. It dereferences the buttons without checks, so
	 * it must not run after onDestory.
	 */
	@Override
	public void setShotype(int shotype) {
		this.shotype = shotype;
		
		int btn_H=Util.dip2px(context,type==0?36:30);
		int btn_W=Util.dip2px(context,type==0?50:40);
		okBtn.setMinimumWidth(btn_W);
		okBtn.setHeight(btn_H);
		keyboardBtn.setMinimumWidth(btn_W);
		keyboardBtn.setHeight(btn_H);
		handWriteBtn.setMinimumWidth(btn_W);
		handWriteBtn.setHeight(btn_H);
	}

	private void init() {
		// The Handler binds to the constructing thread's Looper; the background load and upload
		// post their results through it, so the view must be built on the UI thread.
		handler = new Handler();
		_lwfpOpinion = new ArrayList<lwfpopinion>();
		// namepath is the server folder passed to uploadBitmap for handwriting images.
		if (namepath == null) {
			namepath = "handsign";
		}
		int pandding = LWFlowUtil.dip2px(context, 5);
		// Pads left, right and bottom by 5 dp but not the top.
		this.setPadding(pandding, 0, pandding, pandding);
		this.removeAllViews();
		this.setOrientation(VERTICAL);

		// Child order is fixed here: the layout with the opinion rows, then cyyLayout, btnLayout,
		// editText and editImgView, so the input sits below the buttons.
		layout = new LinearLayout(context);
		layout.setOrientation(VERTICAL);
		this.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		opinionLayout = new LinearLayout(context);
		opinionLayout.setOrientation(LinearLayout.VERTICAL);
		if (layout != null) {
			layout.addView(
					opinionLayout,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		wxtsLayout=new LinearLayout(context);
		if (layout != null) {
			layout.addView(wxtsLayout,
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		cyyLayout = new  LinearLayout(context);
		cyyLayout.setOrientation(HORIZONTAL);
		// Hidden until clearUI shows it when isShowCYY is set.
		cyyLayout.setVisibility(GONE);
		cyyLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(cyyLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(HORIZONTAL);
		btnLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = pandding;
		this.addView(btnLayout, layoutParams);
		
		// Pad devices (type 0) get 36 dp high, 50 dp wide buttons; others get 30 by 40 dp.
		int btn_H=Util.dip2px(context,type==0?36:30);
		int btn_W=Util.dip2px(context,type==0?50:40);

		//键盘模式
		int backgroundColor=Color.parseColor("#e5e5e5");
		int strokeColor=Color.parseColor("#bbbbbb");
		int width=Util.dip2px(context, 1);
		int radius=Util.dip2px(context, 8);//8
		keyboardBtn = new LTextViewBg(context);
		keyboardBtn.setGravity(Gravity.CENTER);
		
		keyboardBtn.setTextSize(UIManager.getInstance().FontSize13);
		keyboardBtn.setTextColor(Color.parseColor("#55000000"));
		keyboardBtn.setBackgroundColor(backgroundColor, backgroundColor, backgroundColor,
				backgroundColor, backgroundColor, radius, width, strokeColor);
		keyboardBtn.setText("键盘");
		// Starts disabled with grey text, the look of the active mode; clearUI later sets both
		// buttons' enabled state from showKeyboard.
		keyboardBtn.setEnabled(false);
		keyboardBtn.setMinWidth(btn_W);
		if (btnLayout != null) {
			btnLayout.addView(keyboardBtn, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, btn_H));
		}
		
		//手写批示模式
		handWriteBtn = new LTextViewBg(context);
		handWriteBtn.setGravity(Gravity.CENTER);

		handWriteBtn.setTextSize(UIManager.getInstance().FontSize13);
		handWriteBtn.setTextColor(Color.parseColor("#000000"));
		handWriteBtn.setBackgroundColor(backgroundColor, backgroundColor, backgroundColor,
				backgroundColor, backgroundColor, radius, width, strokeColor);
		handWriteBtn.setText("手写");
		handWriteBtn.setMinWidth(btn_W);
		
		if (btnLayout != null) {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, btn_H);
			layoutParams.leftMargin = LWFlowUtil.dip2px(context, 5);
			btnLayout.addView(handWriteBtn, layoutParams);
		}

		okLayout = new LinearLayout(context);
		okLayout.setOrientation(HORIZONTAL);
		okLayout.setGravity(Gravity.RIGHT);
		if (btnLayout != null) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLayout.addView(okLayout, layoutParams);

		}
		//确认按钮模式
		okBtn = new LTextViewBg(context);
		okBtn.setGravity(Gravity.CENTER);
		// The initial label; clearUI replaces it with okTxt on every refresh.
		okBtn.setText("预览");
		okBtn.setTextSize(UIManager.getInstance().FontSize13);
		okBtn.setTextColor(Color.WHITE);
		
		backgroundColor=Color.parseColor("#3a8bd5");
		strokeColor=Color.parseColor("#1f69ad");
		
		okBtn.setBackgroundColor(backgroundColor, backgroundColor, backgroundColor,
				backgroundColor, backgroundColor, radius, width, strokeColor);
		okBtn.setMinWidth(btn_W);
		if (okLayout != null) {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, btn_H);
			// This left margin is 10 raw pixels, not dp, unlike the other spacings here.
			layoutParams.setMargins(10, 0, 0, 0);
			okLayout.addView(okBtn, layoutParams);
		}

		editText = new LEditTextView2(context);
		editText.setHint("请在此输入您的批示意见");
		editText.setHintTextColor(Color.parseColor("#B41B15"));
		editText.setTextColor(Color.parseColor("#B41B15"));
		editText.setQuaradorBack(Color.WHITE,
				Util.dip2px(context, 1), Color.RED, 0);
		// Hidden until clearUI shows it for an editable, non-history document.
		editText.setVisibility(View.GONE);
		editText.setGravity(Gravity.TOP);
		int textPadding = LWFlowUtil.dip2px(context, 10);
		editText.setPadding(textPadding, textPadding, textPadding, textPadding);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = pandding;
		editText.setLayoutParams(layoutParams);
		if (editText != null) {
			this.addView(editText);
		}

		editImgView = new EditImgView2(context,type);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// pandding is reused here as a 3 dp margin around the handwriting pad.
		pandding=LWFlowUtil.dip2px(context, 3);
		layoutParams.setMargins(pandding, pandding, pandding, pandding);
		this.addView(editImgView, layoutParams);
		regEvent(true);
	}

	/**
	 * true makes this view the click listener of the three buttons and the focus listener of the
	 * box; false detaches them, which onDestory does before it nulls the fields.
	 */
	private void regEvent(boolean entry) {
		if (entry) {
			if (okBtn != null) {
				okBtn.setOnClickListener(this);
			}
			if (keyboardBtn != null) {
				keyboardBtn.setOnClickListener(this);
			}
			if (handWriteBtn != null) {
				handWriteBtn.setOnClickListener(this);
			}
			if (editText != null) {
				editText.setOnFocusChangeListener(this);
			}
		} else {
			if (okBtn != null) {
				okBtn.setOnClickListener(null);
			}
			if (keyboardBtn != null) {
				keyboardBtn.setOnClickListener(null);
			}
			if (handWriteBtn != null) {
				handWriteBtn.setOnClickListener(null);
			}
			if (editText != null) {
				editText.setOnFocusChangeListener(null);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == okBtn) {
			// Records the box text as a phrase first, so it is recorded even when the certificate
			// check below then refuses.
			addOption2CYY();
			
			// Refuses when signing is checked, a certificate is bound and the logged-in user is
			// not its signer; nothing is committed and the text stays.
			if(isCheckSign && isBindingCertificate && !isCurrentSigner){
				Toast.makeText(context, "当前登录用户与所发证书不一致。", Toast.LENGTH_SHORT).show();
				return ;
			}
			//以键盘输入方式
			if(showKeyboard){
				// Keyboard mode commits the text as a new row or, when the box carries an id tag,
				// as an edit of that row.
				Util.hideSoftInput(context);
				onConfirmClick();
			}else{//以手写方式
				// Handwriting mode closes the drawing board and then uploads the pad's bitmap as a
				// new image row.
				if (editImgView != null) {
					editImgView.closeHandBoard();
				}
				sendHandImage();
			}
		} else if (view == keyboardBtn) {
			if (editImgView != null) {
				editImgView.closeHandBoard();
			}
			showKeyboard();
		} else if (view == handWriteBtn) {
			// Mirror of showKeyboard: the box is hidden, the pad shown, the handwriting button
			// disabled and greyed and the keyboard button re-enabled.
			Util.hideSoftInput(context);
			
			showKeyboard=false;
			if (editText != null) {
				editText.setVisibility(View.GONE);
			}
			if (editImgView != null) {
				editImgView.setVisibility(View.VISIBLE);
			}
			
			if (keyboardBtn != null) {
				keyboardBtn.setEnabled(true);
				keyboardBtn.setTextColor(Color.parseColor("#000000"));
			}
			if (handWriteBtn != null) {
				handWriteBtn.setEnabled(false);
				handWriteBtn.setTextColor(Color.parseColor("#55000000"));
			}
		}
	}
	
	/**
	 * Switches to text mode and greys the keyboard button as the active one. The edit buttons in
	 * addNBYJ also call it, so the box is visible for the edited text.
	 */
	public void showKeyboard(){
		showKeyboard=true;
		if (editText != null) {
			editText.setVisibility(View.VISIBLE);
		}
		if (editImgView != null) {
			editImgView.setVisibility(View.GONE);
		}
		if (keyboardBtn != null) {
			keyboardBtn.setEnabled(false);
			keyboardBtn.setTextColor(Color.parseColor("#55000000"));
		}
		if (handWriteBtn != null) {
			handWriteBtn.setEnabled(true);
			handWriteBtn.setTextColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * 刷新常用语区域和意见列表
	 */
	public void refrsh() {
		// Resets visibility and empties the box, the rows and the recorded changes, so any change
		// not yet packed by getData is lost.
		clearUI();
		// A phrase widget is built only for editable, non-history documents with isShowCYY set; a
		// new instance replaces cyyList on every refresh.
		if (!isHistory && canEdit && isShowCYY) {
			if (cyyLayout != null && cyyMode != 3) {
				if (cyyMode == 1) {
					cyyList = new LWFlowEditViewCyyTab(context);

				} else if (cyyMode == 2) {
					cyyList = new LWFlowEditViewCyyList4(context);
					// The list-with-save mode saves the current box text as a phrase; empty text
					// gets a toast instead.
					cyyList.setOnSaveBtnListener(new LWFlowEditViewCyyFather.OnSaveBtnListener() {

								@Override
								public void onSaveBtn() {
									if (editText == null) {
										return;
									}
									String txt = editText.getText().toString();
									if (txt == null || txt.isEmpty()) {
										Toast.makeText(
												context,
												"请在输入框中输入您要保存的批示语",
												Toast.LENGTH_SHORT).show();
										return;
									}

									CYYManager.addCyy(context, txt, clentName);
								}
							});

				} else {
					cyyList = new LWFlowEditViewCyyList(context);
				}
				cyyList.setClentName(clentName);
				cyyList.setEquipmentType(type);
				cyyList.setAddCyyServiceMode(addCyyServiceMode);
				cyyList.setCyyArrayStrings(cyyString);
				// A picked phrase is appended to the box text and the cursor moved to the end, as
				// setSelectCyyContent does.
				cyyList.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener() {

							@Override
							public void onSelectItem(String content) {
								if (content != null) {
									if (editText != null) {
										
										String txt=editText.getText().toString()!=null?(editText.getText().toString()):"";
										content=txt+content;
										editText.setText(content);
										editText.setSelection(editText.getText().length());
									}
								}

							}
						});
				// The widget must be initialised before getView is added to cyyLayout, and it is
				// refreshed only after being added.
				cyyList.init();

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, Util.dip2px(context, 10), 0, 0);
				// Clearing first keeps exactly one phrase widget in cyyLayout across refreshes.
				cyyLayout.removeAllViews();
				cyyLayout.addView(cyyList.getView(), layoutParams);
				if (cyyList != null) {
					cyyList.refresh();
				}
			}
		}

		// Modes 0 and 2 draw local data; only mode 0 looks up the opinions for md in the running
		// data, while mode 2 keeps whatever lwfpopinions already holds.
		if (shotype == 0|| 2==shotype) {
			if (md != null && !"".equals(md)) {
				if (shotype == 0) {
					// 赋值开始
					if (wmbRunningData != null) {
						opinions[] opss = wmbRunningData.getOpinions();
						if (opss != null) {
							// The first entry whose mdid equals md wins. If none matches, or md is
							// empty, lwfpopinions keeps its previous value.
							for (int i = 0; i < opss.length; i++) {
								if (opss[i] != null) {
									if (md.equals(opss[i].getMdid())) {
										this.lwfpopinions = opss[i].getOpinions();
										break;
									}
								}
							}
						}
					}
				}
			}
			//为意见对象赋值userflag级别 和userflag意见 
			getOpinionsForNames();
			//会签只显示一条单个的意见并可以编辑

			if(currentLinkOneOpinion){
				// Single-opinion mode hides confirm; its text is committed only when
				// refreshRunDataBySave runs as data is read.
				if(okBtn!=null){
					okBtn.setVisibility(View.GONE);
				}
				// Uses the last element in stored order, before setData sorts the array. If the
				// current user wrote it for the current step, its text and id are loaded into the
				// box.
				if(lwfpopinions!=null && lwfpopinions.length>0){
					lwfpopinion  tmpOpinion=lwfpopinions[lwfpopinions.length-1];
					String category=tmpOpinion.getcategory();
					String mdid=null;
					if(wmbRunningData!=null){
						WMBStep wmbStep=wmbRunningData.getCurrentStep();
						if(wmbStep!=null){
							mdid=wmbStep.getId();
						}
					}
					String userflag=tmpOpinion.getuserflag();
					if(userflag!=null && category!=null){
					   if(Global.getInstance().getUserInfo().getUserflag().equals(userflag) && category.equals(mdid)){
					      // setData compares rows with this object to skip the opinion now shown
					      // in the box.
					      currentLwfpopinion=tmpOpinion;
					      String content=tmpOpinion.getopinioncontent();
					      if(content!=null){
					    	  if(editText!=null){
						    	 editText.setText(content);
						    	 // The id tag makes refreshRunDataBySave record an edit or delete
						    	 // of this opinion instead of a new one.
						    	 editText.setTag(tmpOpinion.getid());
					    	  }
					      }
					   }
					}
				}
			}
			setData();
		} else if (1 == shotype) {
			// 按 md 从服务端获取意见
			showLoadDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (md != null && !"".equals(md)) {
						// Calls the service with md and an empty second argument; the result
						// replaces lwfpopinions and may be null, which setData turns into zero
						// rows.
						lwfpopinions = (lwfpopinion[]) Global.getInstance().call("WfGetOpinionsByMD",
								lwfpopinion[].class, md, "");
					}
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								cancelLoadDialog();
								// editText is null once onDestory has run, so a load that finishes
								// after teardown draws nothing.
								if (editText == null)
									return;
								getOpinionsForNames();
								setData();
							}
						});
					}
				}
			}).start();
		}
	  

	}
	
	
	/**
	 * Same steps as refrsh, except that modes 0 and 2 draw through setData1, which shows at most
	 * one or two rows; mode 1 still draws every row through setData.
	 */
	public void refrsh1() {
		clearUI();
		if (!isHistory && canEdit && isShowCYY) {
			if (cyyLayout != null && cyyMode != 3) {
				if (cyyMode == 1) {
					cyyList = new LWFlowEditViewCyyTab(context);

				} else if (cyyMode == 2) {
					cyyList = new LWFlowEditViewCyyList4(context);
					cyyList.setOnSaveBtnListener(new LWFlowEditViewCyyFather.OnSaveBtnListener() {

						@Override
						public void onSaveBtn() {
							if (editText == null) {
								return;
							}
							String txt = editText.getText().toString();
							if (txt == null || txt.isEmpty()) {
								Toast.makeText(
										context,
										"请在输入框中输入您要保存的批示语",
										Toast.LENGTH_SHORT).show();
								return;
							}

							CYYManager.addCyy(context, txt, clentName);
						}
					});
					

				} else {
					cyyList = new LWFlowEditViewCyyList(context);
				}
				cyyList.setClentName(clentName);
				cyyList.setEquipmentType(type);
				cyyList.setAddCyyServiceMode(addCyyServiceMode);
				cyyList.setCyyArrayStrings(cyyString);
				cyyList.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener() {

					@Override
					public void onSelectItem(String content) {
						if (content != null) {
							if (editText != null) {
								
								String txt=editText.getText().toString()!=null?(editText.getText().toString()):"";
								content=txt+content;
								editText.setText(content);
								editText.setSelection(editText.getText().length());
							}
						}

					}
				});
				cyyList.init();

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, Util.dip2px(context, 10), 0, 0);
				cyyLayout.removeAllViews();
				cyyLayout.addView(cyyList.getView(), layoutParams);
				if (cyyList != null) {
					cyyList.refresh();
				}
			}
		}

		// As in refrsh, only shotype 0 looks up the opinions for md in the running data.
		if (shotype == 0 || 2==shotype) {
			if (md != null && !"".equals(md)) {
				if (shotype == 0) {
					// 赋值开始
					if (wmbRunningData != null) {
						opinions[] opss = wmbRunningData.getOpinions();
						if (opss != null) {
							for (int i = 0; i < opss.length; i++) {
								if (opss[i] != null) {
									if (md.equals(opss[i].getMdid())) {
										this.lwfpopinions = opss[i].getOpinions();
										break;
									}
								}
							}
						}
					}
				}
			}
			//为意见对象赋值userflag级别 和userflag意见 
			getOpinionsForNames();
			//会签只显示一条单个的意见并可以编辑
			if(currentLinkOneOpinion){
				if(okBtn!=null){
					okBtn.setVisibility(View.GONE);
				}
				if(lwfpopinions!=null && lwfpopinions.length>0){
					lwfpopinion  tmpOpinion=lwfpopinions[lwfpopinions.length-1];
					String category=tmpOpinion.getcategory();
					String mdid=null;
					if(wmbRunningData!=null){
						WMBStep wmbStep=wmbRunningData.getCurrentStep();
						if(wmbStep!=null){
							mdid=wmbStep.getId();
						}
					}
					String userflag=tmpOpinion.getuserflag();
					if(userflag!=null && category!=null){
					   if(Global.getInstance().getUserInfo().getUserflag().equals(userflag) && category.equals(mdid)){
					      currentLwfpopinion=tmpOpinion;
					      String content=tmpOpinion.getopinioncontent();
					      if(content!=null){
					    	  if(editText!=null){
						    	 editText.setText(content);
						    	 editText.setTag(tmpOpinion.getid());
					    	  }
					      }
					   }
					}
				}
			}
			// Draws only the newest one or two opinions instead of the full list.
			setData1();
		} else if (1 == shotype) {
			// 按 md 从服务端获取意见
			showLoadDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (md != null && !"".equals(md)) {
						lwfpopinions = (lwfpopinion[]) Global.getInstance().call("WfGetOpinionsByMD",
								lwfpopinion[].class, md, "");
					}
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								cancelLoadDialog();
								if (editText == null)
									return;
								getOpinionsForNames();
								// The server path draws through setData, so here the full list
								// appears even in refrsh1.
								setData();
							}
						});
					}
				}
			}).start();
		}
	  
	}                    
	
    /**
     * For each opinion, if any entry in nameStringArray equals its userflag, the opinion becomes
     * editable and deletable. The loop stops at the first matching name, so a later name that does
     * not match cannot reset the flags to false. The exception is the two receipt business types, where a
     * non-matching name leaves the flags unchanged unless the module's "nbyj" value equals the
     * opinion's entrymdid.
     */
    private void getOpinionsForNames(){
    	// 为意见对象和签名添加显示权限；
		if (nameStringArray != null) {
			if (nameStringArray.length>0) {
				if (lwfpopinions != null) {
					if (lwfpopinions.length>0) {
						for (int i = 0; i < lwfpopinions.length; i++) {
							lwfpopinion lwfpopinion = lwfpopinions[i];
							if (lwfpopinion != null) {
								// Example: names "A","B" and userflag "B": j = 0 sets both flags
								// false, j = 1 sets them true and breaks, so the opinion ends
								// editable and deletable.
								for (int j = 0; j < nameStringArray.length; j++) {
									String name = nameStringArray[j];
									if (name.equals(lwfpopinion.getuserflag())) {
										lwfpopinion.setCanUpdate(true);
										lwfpopinion.setCanDelete(true);
										break;
									}else {
										// The business-name test runs again for each non-matching
										// name; entries of nameStringArray must be non-null, or
										// equals throws.
										if(wmbRunningData != null && (wmbRunningData.getEntry()
												.getBusinessName().contains("委办局收文") || wmbRunningData.getEntry()
												.getBusinessName().contains("职能局收文"))){
											// Grants edit and delete rights to opinions whose
											// entrymdid equals the module's "nbyj" value, even
											// though the names differ.
											if(wmbRunningData.getModule().getData().getString("nbyj") != null && wmbRunningData.getModule().getData().getString("nbyj").equals(lwfpopinion.getentrymdid())){
												lwfpopinion.setCanUpdate(true);
												lwfpopinion.setCanDelete(true);
											};
										}else{
											// For other business types a non-match clears both
											// flags; only a later match sets them back.
											lwfpopinion.setCanUpdate(false);
											lwfpopinion.setCanDelete(false);
										}
									}
								}
							}
						}
					}
				}
			}
		}
    }

	private void setData() {
		// With showOptionView off, nothing is drawn and optionsNum keeps its previous value.
		if (!showOptionView) {
			return;
		}
		// In editType 0, canEdit is cleared when there is no running data or current step. Since
		// clearUI already ran, this only hides the rows' edit and delete buttons.
		if (editType == 0) {
			if (wmbRunningData == null) {
				canEdit = false;
			}
			if(wmbRunningData!=null){
					WMBStep currentStep = wmbRunningData.getCurrentStep();
					if (currentStep == null) {
						canEdit = false;
					}
			}
		}

		if (lwfpopinions != null) {
			// Counts every element, including null and hidden ones that the loop below skips.
			optionsNum = lwfpopinions.length;// 存储意见个数
			// 排序,新的 在上面
			Arrays.sort(lwfpopinions, new Comparator<lwfpopinion>() {
				@Override
				public int compare(lwfpopinion arg0, lwfpopinion arg1) {
					// Newer opinions come first by default. For users whose role includes the
					// bureau form role, outside the circulation business, the order is reversed.
					// Example: times 10 and 20 give [20, 10] by default and [10, 20] in that case.
					if (arg0.getopiniontime().getTime() > arg1.getopiniontime()
							.getTime()) {
						if(Global.getInstance().getUserRole().contains("协同办公-职能局表单")&&!wmbRunningData.getEntry().getBusinessName().equals("职能局传阅公文")){				
						return 1;
					   }
				return -1;
				}else if (arg0.getopiniontime().getTime() < arg1.getopiniontime()
							.getTime()) {
						if(Global.getInstance().getUserRole().contains("协同办公-职能局表单")&&!wmbRunningData.getEntry().getBusinessName().equals("职能局传阅公文")){				
						return -1;
					   }
				return 1;
				}else {
						return 0;
					}
				}
			});
			// When the box already holds text, the opinion it was loaded from is left out, since in
			// single-opinion mode that text was loaded from it.
			boolean iscyycontant=editText.getText()!=null && !editText.getText().toString().isEmpty()?true:false;
			
			// 输入框有内容时不显示已载入输入框的意见
			for (int i = 0; i < lwfpopinions.length; i++) {
				lwfpopinion lwfo = lwfpopinions[i];
				if (lwfo == null || (iscyycontant && lwfo == currentLwfpopinion)) {
					continue;
				}
				// Opinions whose display flag is false are counted in optionsNum but not drawn.
				if(!lwfo.getDisplay()){
					continue;
				}
				// This local md shadows the field; it holds the handsign data, which addNBYJ
				// receives as cBitmapUrl and draws as an image.
				String md = lwfo.gethandsign();// 手写批示信息
				String opinioncontent = lwfo.getopinioncontent();
				String signeddata = lwfo.getsigneddata();
				String userName = lwfo.getusername();// 用户姓名
				String userflag = lwfo.getuserflag();// 用户标志
				String id = lwfo.getid();// 意见的id
				Date opiniontime = lwfo.getopiniontime();// 时间
				// Every drawn opinion's type is reset to -1.
				lwfo.setOpiniontype(-1);// 初始值为 -1
				// A null permission counts as false.
				boolean _canEdit = lwfo.getCanUpdate() == null ? false : lwfo
						.getCanUpdate();
				boolean _canDel = lwfo.getCanDelete() == null ? false : lwfo
						.getCanDelete();
				String qrMessage = null;
				if (signeddata != null && !"".equals(signeddata)) {
					// A 2 or 3 character userflag gives a signer value of the userflag followed
					// by four spaces. Any other userflag is used as it is.
					if (userflag != null
							&& (2 == userflag.length() || 3 == userflag
									.length())) {
						qrMessage = null;
						qrMessage = "";
						qrMessage += userflag;
						qrMessage += "    ";
					} else {
						qrMessage = userflag;
					}
					String timestr = null;
					if (opiniontime != null) {
						if (timePattern != null && !"".equals(timePattern)) {
							SimpleDateFormat sDateFormat = new SimpleDateFormat(
									timePattern);
							timestr = sDateFormat.format(opiniontime);
						} else {
							SimpleDateFormat sDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd");
							timestr = sDateFormat.format(opiniontime);
						}
					}
					// The signer line uses the padded userflag and the time uses timePattern or
					// "yyyy-MM-dd", ignoring TType; lines are joined with "<br>".
					qrMessage = ("文件标题： " + fileTitle + "<br>" + "签 名 人： " + qrMessage + "<br>"
							+ "签名时间: " + timestr);
				}
					// A special signature replaces both name fields and passes no date, so the row
					// shows no date.
					if (lwfo.getspecialsign() != null) {
						addNBYJ(opinioncontent, null, md, lwfo.getspecialsign(),
								lwfo.getspecialsign(), null, null, _canEdit,
								_canDel, id, qrMessage, signeddata);
						continue;
					}

				// userflag goes in as fullName and the user name as nickName; isFullNameWhenOption
				// picks which one is displayed.
				addNBYJ(opinioncontent, null, md, userflag, userName, null,opiniontime, _canEdit, _canDel, id, qrMessage,signeddata);
			}

		} else {
			// A null array gives zero rows and an optionsNum of 0.
			optionsNum = 0;
		}
	}
	
	private void setData1() {
		if (!showOptionView) {
			return;
		}
		if (editType == 0) {
			if (wmbRunningData == null) {
				canEdit = false;
			}
			if(wmbRunningData!=null){
				WMBStep currentStep = wmbRunningData.getCurrentStep();
				if (currentStep == null) {
					canEdit = false;
				}				
			}
		}

		if (lwfpopinions != null) {
			optionsNum = lwfpopinions.length;// 存储意见个数
			// 排序,新的 在上面
			Arrays.sort(lwfpopinions, new Comparator<lwfpopinion>() {
				@Override
				public int compare(lwfpopinion arg0, lwfpopinion arg1) {
					if (arg0.getopiniontime().getTime() > arg1.getopiniontime()
							.getTime()) {
						if(Global.getInstance().getUserRole().contains("协同办公-职能局表单")&&!wmbRunningData.getEntry().getBusinessName().equals("职能局传阅公文")){				
							return 1;
						}
						return -1;
					} else if (arg0.getopiniontime().getTime() < arg1.getopiniontime()
							.getTime()) {
						if(Global.getInstance().getUserRole().contains("协同办公-职能局表单")&&!wmbRunningData.getEntry().getBusinessName().equals("职能局传阅公文")){				
							return -1;
						}
						return 1;
					} else {
						return 0;
					}
				}
			});
			// Draws one opinion, or two when the box has text, but never more than the array
			// holds.
			int lenght=1;
			boolean isHaveCyy=editText.getText()!=null && !editText.getText().toString().isEmpty()?true:false;
			if(isHaveCyy){
				lenght=2;
			}
			
			// Example: three opinions and a non-empty box give lenght 2, so indices 0 and 1 are
			// tried; a null or hidden entry in those slots is skipped without drawing a later one
			// instead.
			for (int i = 0; i < lenght && i < lwfpopinions.length; i++) {
				lwfpopinion lwfo = lwfpopinions[i];
				// Unlike setData, this loop does not skip currentLwfpopinion, so the opinion
				// loaded into the box can also appear as a row.
				if (lwfo == null) {
					continue;
				}
				if(!lwfo.getDisplay()){
					continue;
				}
				
				String md = lwfo.gethandsign();// 手写批示信息
				String opinioncontent = lwfo.getopinioncontent();
				String signeddata = lwfo.getsigneddata();
				String userName = lwfo.getusername();// 用户姓名
				String userflag = lwfo.getuserflag();// 用户标志
				String id = lwfo.getid();// 意见的id
				Date opiniontime = lwfo.getopiniontime();// 时间
				lwfo.setOpiniontype(-1);// 初始值为 -1
				boolean _canEdit = lwfo.getCanUpdate() == null ? false : lwfo
						.getCanUpdate();
				boolean _canDel = lwfo.getCanDelete() == null ? false : lwfo
						.getCanDelete();
				String qrMessage = null;
				if (signeddata != null && !"".equals(signeddata)) {
					if (userflag != null
							&& (2 == userflag.length() || 3 == userflag
									.length())) {
						qrMessage = null;
						qrMessage = "";
						qrMessage += userflag;
						qrMessage += "    ";
					} else {
						qrMessage = userflag;
					}
					String timestr = null;
					if (opiniontime != null) {
						if (timePattern != null && !"".equals(timePattern)) {
							SimpleDateFormat sDateFormat = new SimpleDateFormat(
									timePattern);
							timestr = sDateFormat.format(opiniontime);
						} else {
							SimpleDateFormat sDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd");
							timestr = sDateFormat.format(opiniontime);
						}
					}
					qrMessage = ("文件标题： " + fileTitle + "<br>" + "签 名 人： " + qrMessage + "<br>"
							+ "签名时间: " + timestr);
				}

					if (lwfo.getspecialsign() != null) {
						addNBYJ(opinioncontent, null, md, lwfo.getspecialsign(),
								lwfo.getspecialsign(), null, null, _canEdit,
								_canDel, id, qrMessage, signeddata);
						continue;
					}

				addNBYJ(opinioncontent, null, md, userflag, userName, null,
						opiniontime, _canEdit, _canDel, id, qrMessage,
						signeddata);
			}

		} else {
			optionsNum = 0;
		}
	}

	private void clearUI() {
		// 是真实公文 可编辑
		if (canEdit && !isHistory) {
			if (btnLayout != null) {
				btnLayout.setVisibility(View.VISIBLE);
			}
			if (editText != null) {
				editText.setVisibility(View.VISIBLE);
			}
			// The box and pad visibility do not follow showKeyboard here; the box shows even if
			// the last mode was handwriting.
			if (editImgView != null) {
				editImgView.setVisibility(View.GONE);
			}
		} else {
			if (btnLayout != null) {
				btnLayout.setVisibility(View.GONE);
			}
			if (editText != null) {
				editText.setVisibility(View.GONE);
			}
			if (editImgView != null) {
				editImgView.setVisibility(View.GONE);
			}
		}
		if (isShowCYY) {
			if (cyyLayout != null) {
				cyyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (cyyLayout != null) {
				cyyLayout.setVisibility(View.GONE);
			}
		}
		if (editText != null) {
			// Only the text is cleared; the tag, which makes confirm edit instead of add, is left
			// as it was.
			editText.setText("");
		}
		if (opinionLayout != null) {
			opinionLayout.removeAllViews();
		}
		if (_lwfpOpinion != null) {
			// Discards recorded changes that getData has not yet packed.
			_lwfpOpinion.clear();
		}

		//开启手写签批功能：
		if (canHandWrite) {
			if (keyboardBtn != null) {
				keyboardBtn.setVisibility(View.VISIBLE);
			}
			if (handWriteBtn != null) {
				handWriteBtn.setVisibility(View.VISIBLE);
			}
		}else{
			if (keyboardBtn != null) {
				keyboardBtn.setVisibility(View.GONE);
			}
			if (handWriteBtn != null) {
				handWriteBtn.setVisibility(View.GONE);
			}
		}
		
		// Enabled state follows showKeyboard: the button of the current mode is disabled.
		if (showKeyboard) {
			if (keyboardBtn != null) {
				keyboardBtn.setEnabled(false);
			}
			if (handWriteBtn != null) {
				handWriteBtn.setEnabled(true);
			}
		} else {
			if (keyboardBtn != null) {
				keyboardBtn.setEnabled(true);
			}
			if (handWriteBtn != null) {
				handWriteBtn.setEnabled(false);
			}
		}
		
		if (editText != null) {
			// The box is at least 212 dp high on pad devices (type 0) and 150 dp otherwise, unless
			// editTextHeight is positive.
			if (type == 0) {
				editText.setMinHeight(LWFlowUtil.dip2px(context,
						(editTextHeight > 0 ? editTextHeight : 212)));
			} else {
				editText.setMinHeight(LWFlowUtil.dip2px(context,
						(editTextHeight > 0 ? editTextHeight : 150)));
			}
		}

		// arrs goes back to null, so getOpinions returns null until the next save packs data.
		this.currentBitmap = null;
		this.arrs = null;
		if (okBtn != null) {
			// Overwrites any label set through setOkBtnName.
			okBtn.setText(okTxt);
		}
	}
	/**
	 * Parses the handsign JSON and downloads its image into contentImage. It quietly stops on
	 * empty or unparseable input, on a missing "nameedPath" or "ViewName", and when the downloaded
	 * file does not exist.
	 */
	private void getHandsignPath(String signCerOrValueStr,final TextView contentText,final ImageView contentImage){
		if(signCerOrValueStr!=null && !"".equals(signCerOrValueStr)){
			final EntityBean imgbean = (EntityBean)JSONSerializer.getInstance().DeSerialize(signCerOrValueStr, EntityBean.class);
			if(imgbean==null){
				return;
			}
			// Both parts must be non-empty, as they form the path after the server URL.
			if(imgbean.getString("nameedPath")!=null && !"".equals(imgbean.getString("nameedPath"))){
				if(imgbean.getString("ViewName")!=null && !"".equals(imgbean.getString("ViewName"))){
					// The URL is server URL + "LEAP/Download/" + nameedPath + "/" + ViewName.
					String url=Global.getInstance().getServerUrl()+"LEAP/Download/"+imgbean.getString("nameedPath")+"/"+imgbean.getString("ViewName");
					if(url==null){
						return;
					}
					ImageLoader2.getInstance().download(url, loadImageType, new ImageLoader2.OnLoadImageListener(){
						@Override
						public void onDownLoadFinish(String url, String imagePath) {
							if(imagePath!=null && !imagePath.isEmpty()){
								File bitFile=new File(imagePath);
								if(!bitFile.exists()){
									return;
								}
								
								// The bean's width and height are in dp and converted here;
								// sendHandImage stores them by dividing pixels by density.
								int width = Util.dip2px(context, imgbean.getInt("width"));
								int height = Util.dip2px(context, imgbean.getInt("height"));
								// When either size is zero or missing, nothing is set, and the
								// image view addNBYJ made visible stays empty.
								if(width > 0 && height > 0){
									Bitmap bitmap=Util.getBitmapForPath(imagePath);
									bitmap=Util.zoomBitmap(bitmap, width, height);
									contentImage.setImageBitmap(bitmap);
									contentImage.setVisibility(View.VISIBLE);
									if(contentText!=null){
										contentText.setVisibility(View.GONE);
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
	 * Builds one opinion row, adds it to opinionLayout and tags it with id, which editNBYJ,
	 * delNbyj and onEditBtnClick look up. A given bitmap or handsign data makes it an image row
	 * that cannot be edited; otherwise the text is shown.
	 */
	public boolean addNBYJ(final String content, Bitmap cBitmap,String cBitmapUrl, final String fullName,
						   String nickName, Bitmap nBitmap, Date date, boolean canEdt,
						   boolean canDel, final String id,String qrTVText,String signCerOrValueStr) {
		try {
			// setData passes userflag as fullName and the user name as nickName.
			final String name = isFullNameWhenOption ? nickName : fullName;
			LWorkFlowItemFather oyj = null;
			// A listener can supply its own row view; otherwise the pad or phone row is chosen by
			// type.
			if(onGetFlowItemListener!=null){
				oyj = onGetFlowItemListener.GetLWorkFlowItemFather(this);
			}
			if(oyj==null){
				oyj = type == 0 ? new LeditviewNbyjItemPad(context) : new LeditviewNbyjItemPhone(context);
			}

			// Format priority: timePattern when set, then "yyyy-MM-dd HH:mm" when TType is 1, else
			// "yyyy-MM-dd"; a null date leaves time null.
			String time=null;
			if (date != null) {
			  if (timePattern != null && !"".equals(timePattern)) {
					SimpleDateFormat sDateFormat = new SimpleDateFormat(timePattern);
					time = sDateFormat.format(date);
				} else {
					if(TType==1){
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						time = sDateFormat.format(date);
					}else{
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						time = sDateFormat.format(date);
					}
				}
			}
			if (oyj.gwbl_qld_nbyj_date_tv != null) {
				// The date view is made visible only for a non-null date; otherwise its visibility
				// is left as the row view set it.
				if (date != null) {
					oyj.gwbl_qld_nbyj_date_tv.setVisibility(View.VISIBLE);
				}
				if (textQM > 0) {
					oyj.gwbl_qld_nbyj_date_tv.setTextSize(textQM);
				}
				if (textQMColor != null) {
					oyj.gwbl_qld_nbyj_date_tv.setTextColor(Color.parseColor(textQMColor));
				}
				if (typeface != null) {
					oyj.gwbl_qld_nbyj_date_tv.setTypeface(typeface);
				}
				oyj.gwbl_qld_nbyj_date_tv.setTextIsSelectable(true);
				oyj.gwbl_qld_nbyj_date_tv.setText(time);
			}


			if (oyj.gwbl_qld_nbyj_tv != null) {
				// Line spacing is applied only when both values are positive.
				if(add>0 && mult>0) {
					oyj.gwbl_qld_nbyj_tv.setLineSpacing(add, mult);
				}
				if(scaleXSize>0) {
					oyj.gwbl_qld_nbyj_tv.setTextScaleX(scaleXSize);
				}
				if (textYJSize > 0) {
					oyj.gwbl_qld_nbyj_tv.setTextSize(textYJSize);
				}
				if (textYJColor != null) {
					oyj.gwbl_qld_nbyj_tv.setTextColor(Color.parseColor(textYJColor));
				}
				if (typeface != null) {
					oyj.gwbl_qld_nbyj_tv.setTypeface(typeface);
				}

			}

			if (oyj.gwbl_qld_nbyj_img != null) {
				// A tap copies the drawing cache into a new bitmap before the cache is turned off,
				// since turning it off releases the cached bitmap.
				oyj.gwbl_qld_nbyj_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if ((view instanceof ImageView)) {
							ImageView imageListener = (ImageView) view;
							imageListener.setDrawingCacheEnabled(true);
							Bitmap cache = view.getDrawingCache();
							Bitmap b = cache != null ? Bitmap.createBitmap(cache) : null;
							imageListener.setDrawingCacheEnabled(false);
							// 显示大图
							showHandsignImg(b);
						}

					}
				});
			}
			// nbyj later feeds the signature-check bean, so with isContantFormat it holds the
			// trimmed text, without the indentation.
			String nbyj=content;
			if (cBitmap != null) {
				if (oyj.gwbl_qld_nbyj_img != null) {
					oyj.gwbl_qld_nbyj_img.setImageBitmap(cBitmap);
					oyj.gwbl_qld_nbyj_img.setVisibility(View.VISIBLE);
				}

				if (oyj.gwbl_qld_nbyj_tv != null) {
					oyj.gwbl_qld_nbyj_tv.setVisibility(View.GONE);
				}
				// Image rows never get an edit button, as there is no text to edit.
				canEdt = false;
			} else {
				if(cBitmapUrl!=null && !"".equals(cBitmapUrl)){
					
					if (oyj.gwbl_qld_nbyj_img != null) {
						oyj.gwbl_qld_nbyj_img.setVisibility(View.VISIBLE);
					}
					if (oyj.gwbl_qld_nbyj_tv != null) {
						oyj.gwbl_qld_nbyj_tv.setVisibility(View.GONE);
					}
					// No text view is passed, so the download only fills the image view.
					getHandsignPath(cBitmapUrl,null,oyj.gwbl_qld_nbyj_img);
					canEdt = false;
				}else{
					if (oyj.gwbl_qld_nbyj_img != null) {
						oyj.gwbl_qld_nbyj_img.setVisibility(View.GONE);
					}
					if (oyj.gwbl_qld_nbyj_tv != null) {
						oyj.gwbl_qld_nbyj_tv.setTextIsSelectable(true);
						// Trimming happens before indenting, so formatStr sees the trimmed text.
						if(isContantFormat){
							nbyj = Util.trimAll(nbyj);
						}
						oyj.gwbl_qld_nbyj_tv.setText(isIndention?formatStr(nbyj):nbyj);
						oyj.gwbl_qld_nbyj_tv.setVisibility(View.VISIBLE);
					}
					
				}
			}
			if (oyj.gwbl_qld_nbyj_name_tv != null) {
				if (textQM > 0) {
					oyj.gwbl_qld_nbyj_name_tv.setTextSize(textQM);
				}
				if (textQMColor != null) {
					oyj.gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor(textQMColor));
				}
				if (typeface != null) {
					oyj.gwbl_qld_nbyj_name_tv.setTypeface(typeface);
				}
				oyj.gwbl_qld_nbyj_name_tv.setTextIsSelectable(true);
				oyj.gwbl_qld_nbyj_name_tv.setText(name);
				oyj.gwbl_qld_nbyj_name_tv.setVisibility(View.VISIBLE);
			}
			if (oyj.gwbl_qld_nbyj_name_img != null) {
				oyj.gwbl_qld_nbyj_name_img.setVisibility(View.GONE);
			}
			// qmIconType 1 skips the personal icon; otherwise getPersionIcon gets fullName, which
			// setData fills with the userflag.
			if(qmIconType!=1){
	             getPersionIcon(fullName, oyj.gwbl_qld_nbyj_name_img, oyj.gwbl_qld_nbyj_name_tv,0,false);
			}
			
			// 编辑按钮
			if (canEdit) {
				// Both the view-wide canEdit and the row's flag must be true for the edit button;
				// the delete button below is also gated by canEdit.
				if (canEdt) {
					Button editBtn = oyj.gwbl_qld_nbyj_edit_btn;
					// The row's tag is the lookup key for editNBYJ, delNbyj and onEditBtnClick.
					oyj.setTag(id);
					if (editBtn != null) {
						editBtn.setTag(id);
						editBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (view != null && view.getTag() != null) {
									// Opens the edit dialog for this row, then switches to
									// keyboard mode.
									onEditBtnClick(view.getTag().toString());
									showKeyboard();
								}
							}
						});
						editBtn.setVisibility(View.VISIBLE);
					}
				}
				// 删除按钮
				if (canDel) {
					Button deleteBtn = oyj.gwbl_qld_nbyj_delete_btn;
					oyj.setTag(id);
					if (deleteBtn != null) {
						deleteBtn.setTag(id);
						deleteBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (view != null && view.getTag() != null) {
									if (view != null && view.getTag() != null) {
										// Mark 1 shows the delete confirmation for this id.
										showDialog(1, view.getTag().toString(), null);
									}
								}
							}
						});
						deleteBtn.setVisibility(View.VISIBLE);
					}
				}
			}

			// The signature image needs isCheckSign, non-empty signer text and a PDF417 listener;
			// without the listener the view is shown but stays empty and untappable.
			if (isCheckSign && qrTVText != null	&& !"".equals(qrTVText)) {
				final ImageView imgQM = oyj.gwbl_qld_nbyj_qr_img;
				if (imgQM != null) {
					imgQM.setVisibility(View.VISIBLE);
					if (_pdf417callListener != null) {
						Bitmap pdfbit=	_pdf417callListener.onLWFlowEditViewPDF417Call(qrTVText);
						if(pdfbit!=null){
							imgQM.setImageBitmap(pdfbit);
						}
						
						// The tag bean keeps the text, certificate data, time and displayed name
						// for checkQM when the image is tapped.
						EntityBean bean=new EntityBean();
						bean.set("content",nbyj);
						bean.set("signCer", signCerOrValueStr);
						bean.set("time", time);
						bean.set("name", name);
						imgQM.setTag(bean);
						imgQM.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								EntityBean bean=(EntityBean)view.getTag();
								checkQM(bean.getString("content"), bean.getString("signCer"),bean.getString("time"),bean.getString("name"));
							}
						});
					}
				}
			}
			// Rows are appended, so they appear in the order setData draws them, after any rows
			// already present.
			if (opinionLayout != null) {
				opinionLayout.addView(oyj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false on every path, including when the row was added, so callers cannot use the
		// result.
		return false;
	}
	/**
	 * 1 shows rows with minutes when timePattern is empty; signature-check text uses its own
	 * format and is not affected.
	 */
	public void setTimeFormat(int TType){
		this.TType=TType;
	}



	// 编辑意见

	private void onEditBtnClick(String id) {
		// Finds the row tagged with id and opens the edit dialog filled with its displayed text,
		// which may carry formatStr's indentation; a matching row without text breaks the loop
		// without a dialog.
		if (id == null || "".equals(id)) {
			return;
		}
		if (editText == null) {
			return;
		}
		if (opinionLayout == null) {
			return;
		}
		try {
			for (int i = 0; i < opinionLayout.getChildCount(); i++) {
				View view = opinionLayout.getChildAt(i);
				if (view != null && id.equals(view.getTag())) {
					if (view instanceof LWorkFlowItemFather) {
						LWorkFlowItemFather rllinearLayoutf = (LWorkFlowItemFather) view;
						TextView nbyjTV = rllinearLayoutf.gwbl_qld_nbyj_tv;
						if (nbyjTV != null && nbyjTV.getText() != null) {
							showDialog(0,id,nbyjTV.getText().toString());
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mark 0 is the edit dialog filled with yjContent; mark 1 is the delete confirmation. Any
	 * other mark shows nothing.
	 */
	private void showDialog(final int mark, final String id, String yjContent) {

		// Corner radius of the title bar, 10 dp.
		float radios = Util.dip2px(context, 10);

		// 背景颜色
		int color = Color.parseColor("#2296E7");
		if (mark == 0) {
			// 编辑对话框
			final LCustomInputDialog editador = new LCustomInputDialog(context, "修改提示", yjContent, "取消", "确定");
			// dialogStyleMode 0 gives a filled blue title bar and hides the divider; other modes
			// only tint the second button.
			if (dialogStyleMode == 0) {
				editador.getTitleText().setBackgroundColor2(color, color, color,
						color, color, new float[]{radios, radios, radios,
								radios, 0, 0, 0, 0}, 0, color);
				editador.getTitleText().setTextColor(Color.WHITE);

				editador.getLine().setVisibility(View.GONE);
			} else {
				editador.setTextColorByIndex(1, Color.parseColor("#2296E7"));
			}
			editador.getTitleText().setTextColor(Color.WHITE);

			editador.setOnClickCustomInputDialogListener(new LCustomInputDialog.OnClickCustomInputDialogListener() {

				@Override
				public void onClick(Dialog dialog, String content, int which) {
					// which 1 is the second button, "确定"; cancelling does nothing.
					if (which == 1) {
						// 隐藏输入框
						Util.hideSoftInput(context);
						if (content == null || "".equals(content)) {
							Toast.makeText(context, "意见不能为空", Toast.LENGTH_SHORT).show();
							return;
							}
						//当前 正在 修改的对象
						if(isIndention){
							content=content.replace("\u3000\u3000", "");
						}
						// A change is recorded only when a matching row was updated. Unlike
						// onConfirmClick, signing here needs only isCheckSign.
						if(editNBYJ(id,content)){
							String signCer = null;
						    if(isCheckSign){
						    	if(twcxSignTool!=null){
						    	    signCer=twcxSignTool.changSignMessage(content);
						    	}
						   	}
							addlwfpopinion(1, id, content, signCer,null);
						}
					}
				}
			});

			editador.show();
				} else if (mark == 1) {// 删除 对话框
			final LCustomDialog delydlog = new LCustomDialog(context, "删除提示",
					"您确定要删除？", "取消", "确定");
			if (dialogStyleMode == 0) {
				delydlog.getLine().setVisibility(View.GONE);
				delydlog.getTitleText().setBackgroundColor2(color, color, color, color,
						color, new float[]{radios, radios, radios, radios, 0,
								0, 0, 0}, 0, color);
				delydlog.getTitleText().setTextColor(Color.WHITE);

			} else {
				delydlog.setTextColorByIndex(1, Color.parseColor("#2296E7"));
			}
			delydlog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							// which 1 confirms the delete.
							if (which == 1) {
								delNbyj(id);
							}
						}
					});
			delydlog.show();
		}
	
	

}

	/**
	 * Records a type 2 change before looking for the row, so the delete is recorded even if no row
	 * matches. Only the first row tagged with id is then removed.
	 */
	private void delNbyj(String id) {
		if (id == null || "".equals(id)) {
			return;
		}
		// 记录删除意见
		addlwfpopinion(2, id, null, null, null);
		if (opinionLayout != null) {
			for (int i = 0; i < opinionLayout.getChildCount(); i++) {
				View view = opinionLayout.getChildAt(i);
				if (view != null && id.equals(view.getTag())) {
					opinionLayout.removeViewAt(i);
					break;
				}
			}
		}
	}
	
	
	/**
	 * Commits pending box text into _lwfpOpinion, then packs the recorded changes under md into
	 * arrs. It is synchronized because getData and getArrayopinions may run it from different
	 * threads, and any exception is swallowed, leaving arrs as it was.
	 */
	private  synchronized void refreshRunDataBySave(){
	    // Records the box text as a phrase each time data is read.
	    addOption2CYY();
		try{
			if(editText!=null){
				// With isContantFormat, the text is trimmed at both ends and then passed to
				// trimAll.
				String cyy2 =isContantFormat ?Util.trimAll(editText.getText().toString().trim()) :editText.getText().toString();
				String signCer=null;
				// Signing here needs only isCheckSign, not a bound certificate.
				if (isCheckSign) {//是否需要数字签名
					if (twcxSignTool != null) {
						//关联这个签名字符串
						signCer = twcxSignTool.changSignMessage(cyy2);
					}
				}		
				
				if (currentLinkOneOpinion) {//当前环节只允许一条意见
					String opId=null;
					if(editText.getTag()!=null){
						  opId=editText.getTag().toString();
					}
					// isEdit is true when the box is blank. Example: the user empties the box of a
					// loaded opinion, which records a delete (type 2); otherwise its text is
					// recorded as an edit (type 1).
					boolean isEdit= (cyy2!=null && !cyy2.trim().isEmpty())?false:true;
					// A tag means the box holds either a loaded opinion's id or a newid_ id made
					// by an earlier save.
					if(opId!=null && !opId.isEmpty()){
						if(currentLwfpopinion!=null && currentLwfpopinion.getid()!=null){
							if(isEdit){
								addlwfpopinion(2, currentLwfpopinion.getid(), cyy2, signCer,null);	
							}else{
								addlwfpopinion(1, currentLwfpopinion.getid(), cyy2, signCer,null);
							}
						}else if(!isEdit && opId.startsWith("newid_")){
							addlwfpopinion(0, opId, cyy2, signCer,null);
						}
					}else{
						// With no tag yet, a blank box adds nothing. A non-blank box gets a fresh
						// "newid_" id stored on the tag, so a second save in the same session
						// takes the tagged branch, which adds the edited text again under that id.
						if(!isEdit){
							String id="newid_"+UUID.randomUUID().toString();
							// Setting the tag and recording the add happen together under the
							// box's lock, so the id on the tag always has its recorded change.
							synchronized (editText) {
							    editText.setTag(id);//添加Text的tag 为新的ID
							    addlwfpopinion(0, id, cyy2, signCer,null);
							}
						}
					}
				  } else {
					// In multi-opinion mode, leftover text is committed as if the confirm button
					// were pressed in keyboard mode. The box and tag are then cleared so the next
					// call does not add it again. If the certificate check refuses, the text is kept.
					if (cyy2 != null && !cyy2.isEmpty()) {
						boolean keyboardShown = showKeyboard;
						// Forces keyboard mode so onClick goes to onConfirmClick instead of
						// uploading the pad; the previous mode is put back right after.
						showKeyboard = true;
						onClick(okBtn);
						showKeyboard = keyboardShown;
						if (!(isCheckSign && isBindingCertificate && !isCurrentSigner)) {
							editText.setText("");
							editText.setTag(null);
						}
					}
				}
			}
			// Modes 0 and 2 pack only when there are recorded changes; otherwise arrs keeps its
			// value, which is null after a refresh.
			if (shotype == 0||shotype==2) {
				if(_lwfpOpinion!=null && _lwfpOpinion.size()>0){
					// The array matches the list's size; a null entry leaves a null slot.
					lwfpopinion[] tempopinion = new lwfpopinion[_lwfpOpinion.size()];
					for (int i = 0; i < _lwfpOpinion.size(); i++) {
						lwfpopinion tem = _lwfpOpinion.get(i);
						if (tem != null) {
							// Ids this view made with the newid_ prefix are set to null; this
							// changes the list's own objects, not copies.
							if(tem.getid()!=null && tem.getid().startsWith("newid_")){
								tem.setid(null);
							}
							tempopinion[i] = tem;
						}
					}
					opinions opinions = new opinions();
					opinions.setMdid(md);
					opinions.setOpinions(tempopinion);
					arrs = new opinions[] { opinions };
				}
				
			}else if(1 == shotype){//返回对象集合
				// Mode 1 always packs, even an empty list, and makes up md when missing: a UUID
				// without its four dashes, 32 characters.
				if (md == null || "".equals(md)) {
					md = UUID.randomUUID().toString().replace("-", "");
				}
				lwfpopinion[] tempopinion = new lwfpopinion[_lwfpOpinion.size()];
				for (int i = 0; i < _lwfpOpinion.size(); i++) {
					lwfpopinion tem = _lwfpOpinion.get(i);
					if (tem != null) {
						if(tem.getid()!=null && tem.getid().startsWith("newid_")){
							tem.setid(null);
						}
						tempopinion[i] = tem;
					}
				}
				opinions opinions = new opinions();
				opinions.setMdid(md);
				opinions.setOpinions(tempopinion);
				arrs = new opinions[] { opinions };
				
			}
			// Single-opinion mode empties the list after packing, so the next save does not pack
			// the same changes again; in multi-opinion mode they stay and are packed on every
			// call.
			if(currentLinkOneOpinion && _lwfpOpinion!=null){
				_lwfpOpinion.clear();
			}
		}catch(Exception e){
		}

	}
	
	/**
	 * Commits and packs first, then stores arrs, which may be null, in the running data;
	 * wmbRunningData must be non-null, so this cannot run after onDestory.
	 */
	public WMBRunningData getData() {
		refreshRunDataBySave();
		wmbRunningData.setOpinions(arrs);
		return wmbRunningData;
	}

	/**
	 * Unlike getOpinions, this commits pending text and repacks before returning.
	 */
	public opinions[] getArrayopinions() {
		refreshRunDataBySave();
		return arrs;
	}

	/**
	 * Returns the last packed result without committing anything.
	 */
	public opinions[] getOpinions() {
		return arrs;
	}
	
	
	
	/**
	 * Reads the pad's bitmap on the UI thread, uploads it on a worker thread, and posts the result
	 * back to addImage. Each failure cancels the dialog and shows the same retry toast.
	 */
	private void sendHandImage() {
		try {
			showLoadDialog();
			Bitmap bitmap=null;
			if (editImgView != null) {
				// The argument, 36 dp in pixels, is passed to the pad's getBitmap; a null result
				// stops here.
				bitmap = editImgView.getBitmap(LWFlowUtil.dip2px(context, 36));
			}

			if (bitmap == null) {
				cancelLoadDialog();
				Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
				return;
			}
			final Bitmap tempBitmap=bitmap;
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Each image gets a random name: 32 hex characters plus ".png".
					String uuid = UUID.randomUUID().toString().replace("-", "") + ".png";
					String jsonStr = uploadBitmap(tempBitmap, uuid, namepath);

					if (jsonStr == null || jsonStr.isEmpty()) {
						if (handler != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									cancelLoadDialog();
									Toast.makeText(context,"获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
								}
							});
						}
						return;
					}
					EntityBean bean=(EntityBean) JSONSerializer.getInstance().DeSerialize(jsonStr, EntityBean.class);
					if(bean!=null){
					final 	EntityBean bean2 = new EntityBean();
						bean2.set("nameedpath", bean.getString("nameedpath"));
						bean2.set("name", bean.getString("name"));
						bean2.set("viewname", bean.getString("name"));
						bean2.set("fileCount", bean.getString("fileCount"));
						// Sizes are stored in dp. Example: a 300 by 120 pixel bitmap at density 3
						// gives width 100 and height 40.
						bean2.set("height", tempBitmap==null?Util.dip2px(getContext(), 40):(int)(tempBitmap.getHeight()/FrameworkManager.getInstance().getDensity()));
						bean2.set("isScan", bean.getString("isscan"));
						bean2.set("path", bean.getString("path"));
						bean2.set("showname", bean.getString("showname"));
						bean2.set("size", bean.getString("size"));
						bean2.set("uuid", bean.getString("uuid"));
						bean2.set("title", bean.getString("title"));
						bean2.set("width", tempBitmap==null?Util.dip2px(getContext(), 100):(int)(tempBitmap.getWidth()/ FrameworkManager.getInstance().getDensity()));
						// The view size is fixed at 76 by 36, whatever the bitmap's size.
						bean2.set("viewwidth", 76);
						bean2.set("viewheight", 36);
						
						final String tempStr2=JSONSerializer.getInstance().Serialize(bean2);
						// Runs on the UI thread, where addImage draws the row and records it.
						handler.post(new Runnable() {
							@Override
							public void run() {
								cancelLoadDialog();
								addImage(tempStr2, tempBitmap);
							}
						});
					}else{
						if (handler != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									cancelLoadDialog();
									Toast.makeText(context, "获取手写批示失败，请重试。",Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
					}
			}).start();
		}catch (Exception e) {
			// Only exceptions raised before the thread starts arrive here; failures inside the
			// thread are handled by its own branches.
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						cancelLoadDialog();
						Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
					}
				});
			}
			e.printStackTrace();
		}
	}

	/**
	 * A translucent 90 dp square with a 30 dp spinner, built once and reshown on later calls.
	 */
	private void showLoadDialog() {
		if (loadDialog == null) {
			loadDialog = new Dialog(context,com.quarador.android.R.style.quarador_translucent_dialog_style);
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.setCancelable(false);
			
			int color = Color.parseColor("#66E0E0E0");
			
			LLinearLayoutView layout=new LLinearLayoutView(context);
			int width=Util.dip2px(context, 90);
			layout.setBackgroundColor(color, color, color, color, color, Util.dip2px(context, 10), 0, color);
			layout.setGravity(Gravity.CENTER);
			
			ProgressBar jindu = new ProgressBar(context);
			int jinduWH= Util.dip2px(context, 30);
			jindu.setIndeterminateDrawable(context.getResources().getDrawable(com.quarador.android.R.drawable.lcontainerview_anim_loading));
			layout.addView(jindu,jinduWH,jinduWH);
			
			loadDialog.setContentView(layout, new LinearLayout.LayoutParams(width, width));
		}
		loadDialog.show();
	}

	/**
	 * Safe to call when the dialog was never created; it only dismisses.
	 */
	private void cancelLoadDialog() {
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
	}

	
	
	
	/**
	 * Draws the uploaded image as a new row and records it as a new opinion whose handsign is
	 * strInfo, then wipes the pad.
	 */
	private void addImage(final String strInfo, Bitmap bitmap) {
		try {
			final String id = "newid_" + UUID.randomUUID().toString();
			String signCer = null;
			if (isCheckSign) {
				String userflag = Global.getInstance().getUserflag();
				// With signing checked, this text only feeds the row's signature image; it is not
				// recorded with the opinion.
				signCer = "文件标题： " + fileTitle + "<br>" + 
				          "签 名 人： " + userflag + "<br>" + 
						  "签名时间： " + "当 前 时 间";
				
			}
			// The row uses the current user's userflag and full name, cannot be edited, but can be
			// deleted.
			addNBYJ(null, bitmap,null, Global.getInstance().getUserflag(),Global.getInstance().getUserInfo().getFullName(), null,
					new Date(), false, true, id, signCer,null);
			// Content and signature are null; the opinion carries only the image description JSON.
			addlwfpopinion(0, id, null, null, strInfo);
			if (editImgView != null) {
				editImgView.onDeleteAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the server's JSON reply, or null when there is no bitmap, no client, or an
	 * exception.
	 */
	private String uploadBitmap(Bitmap bitmap, String uuid2,String path2) {
		if (bitmap == null) {
			return null;
		}
		try {
			LEAPServiceClient client = Global.getInstance().getClient();
			if (client == null) {
				return null;
			}
			// The folder is URL-encoded into the request string after "rt=o&path=".
			String requestPath = "rt=o&path=" + URLEncoder.encode(path2);
			return client.uploadBitmap(bitmap, uuid2,requestPath, true);
		} catch (Exception e) {
			if(Global.getInstance().isDebugger()){
				Log.e("quaradorError", this.getClass().getName());
			}
		}

		return null;
	}
	
	/**
	 * Turns on trimAll for confirmed and saved text and for text shown in rows.
	 */
	public void setContantFormat(boolean ischeck) {
		this.isContantFormat = ischeck;
	}

	/**
	 * Commits the box text: a tagged box edits that row, an untagged one adds a new row. Empty
	 * text gets a toast and changes nothing.
	 */
	private void onConfirmClick() {
		try {
			if (editText != null) {
	   			String cyy = isContantFormat ? Util.trimAll(editText.getText().toString()) : editText.getText().toString();
				if (cyy == null || "".equals(cyy)) {
					Toast.makeText(context, "请输入意见", Toast.LENGTH_SHORT).show();
					return;
				}
				String dataid = null;
				// The tag is set by the single-opinion load or by refreshRunDataBySave;
				// onConfirmClick clears it after each commit.
				if(editText.getTag()!= null){
					dataid = editText.getTag().toString();
				}
				if (dataid != null && !"".equals(dataid)) {// 修改
					if (editNBYJ(dataid, cyy)) {
						String signCer = null;
						// Here signing needs both a bound certificate and isCheckSign.
						if (isBindingCertificate && isCheckSign) {
							if (twcxSignTool != null) {
								signCer = twcxSignTool.changSignMessage(cyy);
							}
						}
						addlwfpopinion(1, dataid, cyy, signCer,null);
					}
				} else { // 新增
					String id = "newid_" + UUID.randomUUID().toString();
					String signCer = null;
					String qrMessage = null;
					if (isBindingCertificate && isCheckSign) {
						String userflag = Global.getInstance().getUserflag();
						if (twcxSignTool != null) {
							signCer = twcxSignTool.changSignMessage(cyy);
						}
						qrMessage = "文件标题： " + fileTitle + "<br>" + "签 名 人： " + userflag + "<br>" + "签名时间： " + "当 前 时 间";
					}
					// A new row is editable and deletable, uses the current user's userflag and
					// full name and the current time.
					addNBYJ(cyy, null,null, Global.getInstance().getUserflag(),Global.getInstance().getUserInfo().getFullName(), currentBitmap,
							new Date(), true, true, id, qrMessage,signCer);
					addlwfpopinion(0, id, cyy, signCer,null);
				}

				// Text and tag are cleared even when the edit found no row and nothing was
				// recorded.
				editText.setText("");
				editText.setTag(null);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Sets the text of the first row tagged with id that is a LWorkFlowItemFather, indenting it
	 * when isIndention is on. It returns true for such a row even without a text view, and false
	 * when none matches or on an exception; id must be non-null.
	 */
	private boolean 
	editNBYJ(String id, String cont) {
		if (opinionLayout == null) {
			return false;
		}
		try {
			for (int i = 0; i < opinionLayout.getChildCount(); i++) {
				View view=opinionLayout.getChildAt(i);
				
				if(view!=null && id.equals(view.getTag())){
					if (view instanceof LWorkFlowItemFather) {
						LWorkFlowItemFather rllinearLayoutf = (LWorkFlowItemFather) view;
						TextView nbyjTV = rllinearLayoutf.gwbl_qld_nbyj_tv;
						if (nbyjTV != null) {
							nbyjTV.setText(isIndention?formatStr(cont):cont);
						}
						return true;
					}
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Detaches the listeners and drops references. setShotype and getData dereference fields
	 * nulled here, so they must not be called afterwards; a pending server load sees editText null
	 * and draws nothing.
	 */
	public void onDestory() {
		regEvent(false);
		layout = null;
		opinionLayout = null;
		btnLayout = null;
		okLayout = null;
		okBtn = null;
		keyboardBtn = null;
		handWriteBtn = null;
		editText = null;
		// canEdit is cleared, so a later refresh would treat the view as read-only.
		canEdit = false;
		md = null;
		wmbRunningData = null;
		_lwfpOpinion = null;
		if (cyyList != null) {
			cyyList.OnDestroy();
		}
		cyyList = null;
		if (editImgView != null) {
			editImgView.onDestory();
		}
		if (editImgView != null) {
			editImgView.closeHandBoard();
			editImgView.onDestory();
		}
		editImgView = null;
		namepath = null;
		onLEditViewHandWriteListenter = null;
		onLEditViewMoveFormListenter = null;
		wmbModule = null;
		lwfpopinions = null;
		currentBitmap = null;
	}
	
	
	
	/**
	 * Removes the rows and empties the box and its tag, and forgets the opinion loaded into the
	 * box; recorded changes are kept.
	 */
	public void clear(){
		if(opinionLayout!=null){
			  opinionLayout.removeAllViews();
			}
		currentLwfpopinion=null;
	  	if(editText!=null){
				  editText.setText("");
				  editText.setTag(null);
		}
	}

	public void clearOPinionLayout(){
		if(opinionLayout!=null){
		  opinionLayout.removeAllViews();
		}
	}
	/**
	 * Keeps the tag, so a later confirm still edits the tagged row.
	 */
	public void clearEditText(){
	  	if(editText!=null){
			  editText.setText("");
		}
	}
	/**
	 * True when a new opinion was recorded (type 0) or when any loaded opinion is deletable, which
	 * getOpinionsForNames grants for the user's own opinions.
	 */
	public  boolean haveNewYJ(){
		boolean ishavenewyj=false;
		if(_lwfpOpinion!=null && _lwfpOpinion.size()>0){
			for(int i=0;i<_lwfpOpinion.size();i++){
				if(_lwfpOpinion.get(i)!=null && _lwfpOpinion.get(i).getOpiniontype()!=null){
					if(_lwfpOpinion.get(i).getOpiniontype()==0){
						ishavenewyj=true;
						break;
					}
				}
			}
		}
		
		// Every element is dereferenced here, so the array must hold no nulls.
		if(lwfpopinions!=null){
			for(int i=0;i<lwfpopinions.length;i++){	
				if(lwfpopinions[i].getCanDelete()!=null && lwfpopinions[i].getCanDelete()){
					ishavenewyj=true;
					break;
				}
				
			}
		}
		
		return ishavenewyj;
	}

	/**
	 * True for box text, any loaded opinion, even a hidden one, or any recorded change, deletes
	 * included.
	 */
	public boolean getIsHaveData() {
		if(editText!=null && editText.getText().toString()!=null && !"".equals(editText.getText().toString())){
			return true;
		}
		
		// Loaded opinions count whether or not they were drawn.
		if(lwfpopinions!=null && lwfpopinions.length>0){
			return true;
		}
		
		return (_lwfpOpinion!=null && _lwfpOpinion.size()>0);
	}

	/**
	 * Clears the hint while the box has focus and puts back the same hint as init when it loses
	 * focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(editText!=null){
			  if(v==editText){
				  if(hasFocus){
					  editText.setHint("");
				  }else{
					  editText.setHint("请在此输入您的批示意见");
				  }
			  }
		}
		
	}
	/**
	 * Splits on "\n", drops blank lines and puts two full-width spaces before each kept line; null
	 * or empty input gives null.
	 */
	private String formatStr(String msg){
		if(msg==null || "".equals(msg)){
			return null;
		}
		String[] msgs=msg.split("\\n");
		String newMsg="";
		if(msgs==null){
			return null;
		}
		
		int len=msgs.length;
		String msgX="";
		for(int i=0;i<len;i++){
		   if(msgs[i]==null || "".equals(msgs[i].trim())){
			   continue;
		   }
			msgX="\u3000\u3000"+msgs[i];
			newMsg+=msgX;
			if(i<len-1 && msgs[i+1]!=null && !"".equals(msgs[i+1])){
				msgX="\r\n";
				newMsg+=msgX;
			}
		}
		return  newMsg;
	}

    /**
     * Records the box text as a phrase: in cyyMode 2 always, empty text included; in cyyMode 0
     * only with canRemCYY set and a phrase widget built; other modes record nothing.
     */
    private void addOption2CYY(){
    	if(cyyMode==2){
			if(editText!=null){
				  String content = editText.getText().toString();
				   if(content!=null){
					  CYYManager.addRecentCYY(context, content);
				   }
			}
		}else if(cyyMode==0){
			// cyyList is null when refrsh built no phrase widget, and then nothing is recorded.
			if(canRemCYY){
				if(editText!=null){
					String content = editText.getText().toString();
					if(content!=null){
						if(cyyList!=null){
							cyyList.addOpotion2Cyy(content,0);
						}
					}
				}
			}
		}
    
    }
}
