/*
 * Shows the opinions already recorded for one workflow field and lets the user add, edit or delete
 * their own, either as typed text or as a handwritten image. The constructors build the widget
 * tree once, and refrsh or refrsh1 then clear it and fill it from the running workflow data or
 * from a service call. Each user action draws a row in opinionLayout and passes the change to
 * addlwfpopinion; getData or getArrayopinions later packs the entries of _lwfpOpinion into an
 * opinions array for the field md. The input box's tag carries the id of the opinion being edited,
 * and ids starting with "newid_" mark rows created on the device until they are packed for saving,
 * when they are set to null.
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
 * Registers itself as the click listener of its three buttons and the focus listener of the input
 * box, so onClick tells the buttons apart by identity.
 */
public class LWFlowEditView5 extends LWFlowEditViewFather implements View.OnClickListener, View.OnFocusChangeListener {
    
    /**
     * Outer vertical container that holds the opinion rows and the tip area, and sits above the
     * common-phrase panel and the buttons.
     */
    private LinearLayout layout = null; // 拼接所有控件
    
    /**
     * Receives one row per opinion from addNBYJ. The edit, delete and update paths find a row by
     * comparing its tag with an opinion id.
     */
    private LinearLayout opinionLayout; // 意见布局
    
    /**
     * Empty container placed under the opinion rows and handed out through getWxtsLayout for
     * callers to fill.
     */
    private LinearLayout wxtsLayout = null;
    
    /**
     * Hidden until clearUI shows it when isShowCYY is set; refrsh replaces its single child with
     * the current common-phrase view.
     */
    private LinearLayout cyyLayout = null; // 拼接常用语控件
    
    private LinearLayout btnLayout = null; // 键盘手写按钮
    
    /**
     * Right-aligned part of the button row, so the preview button sits at the far end, apart from
     * the keyboard and handwriting toggles.
     */
    private LinearLayout okLayout = null; // 预览按钮布局
    
    /**
     * Commits what is in the input box or on the handwriting pad; see onClick for the path taken
     * in each mode.
     */
    private LTextViewBg okBtn; // 创建新的意见按钮
    
    private LTextViewBg keyboardBtn; // 键盘按钮布局(手动输入意见)
    
    private LTextViewBg handWriteBtn; // 手写按钮布局(手写意见)
    
    /**
     * Its tag holds the id of the opinion being edited; an empty tag makes the next preview create
     * a new opinion instead of changing one.
     */
    private LEditTextView2 editText; // 手动输入意见框
    
    /**
     * Built lazily by showLoadDialog and reused for every upload or fetch.
     */
    private Dialog loadDialog = null; // 加载对话框
    
    /**
     * Rebuilt on every refrsh whose cyyMode is not 3; addOption2CYY uses it only when cyyMode is
     * 0.
     */
    private LWFlowEditViewCyyFather cyyList = null; // 常用语List
    
    private EditImgView2 editImgView = null;
    
    /**
     * Read by addNBYJ only when timePattern is empty: 1 selects "yyyy-MM-dd HH:mm", any other
     * value "yyyy-MM-dd".
     */
    private int TType;//时间格式 0年月日 1年月日时分
    
    
    // 构造方法 1
    public LWFlowEditView5(Context context, int cyyMode) {
        // Passes no attribute set, so the view is built entirely in code.
        this(context, null, cyyMode);
    }
    
    // 构造方法 2
    public LWFlowEditView5(Context context) {
        // cyyMode 0 makes refrsh build the plain list style of common phrases.
        this(context, null, 0);
    }
    
    // 构造方法 3
    public LWFlowEditView5(Context context, AttributeSet attrs, int cyyMode) {
        super(context, attrs);
        // Stored before init so that later refrsh calls pick the common-phrase style; init itself
        // does not read it.
        this.cyyMode = cyyMode;
        init();
    }


    
    /**
     * 0 paints the dialog title bar solid blue with white text and hides the divider line; any
     * other value only recolors the dialog's second button.
     */
    private int dialogStyleMode = 0;
    /**
     * 设置对话框的样式
     */
    public void setDialogStyleMode(int styleMode) {
        this.dialogStyleMode = styleMode;
    }
    
    /**
     * Consulted only by addOption2CYY, and only when cyyMode is 0.
     */
    private boolean canRemCYY = false;
    /**
     * 设置是否将输入的意见记入常用语
     */
    public void setCanRemCYY(boolean canRem) {
        this.canRemCYY = canRem;
    }
    public void hideOpinion(boolean isHide){
    	if(opinionLayout != null){
    		// Hides only the list of existing opinions; the input box and buttons keep their own
    		// visibility.
    		opinionLayout.setVisibility(isHide ? GONE : VISIBLE);
    	}
    }
    
    /**
     * 获取提示信息布局
     */
	public LinearLayout getWxtsLayout() {
		return wxtsLayout;
	}
    
    /**
     * 是否填写了意见
     */
    @Override
    public boolean isHaveOpinion() {
    	// Checks three things in order. Non-empty box text returns true; then any entry in
    	// _lwfpOpinion whose type is 0 returns true.
    	if(editText != null && editText.getText().toString() != null && (!"".equals(editText.getText().toString()))){
    		return true;
    	}
    	if(_lwfpOpinion != null && _lwfpOpinion.size() > 0){
    		for(int i = 0; i < _lwfpOpinion.size(); i++){
    			if(_lwfpOpinion.get(i) != null && _lwfpOpinion.get(i).getOpiniontype() == 0){
    				return true;
    			}
    		}
    	}
    	// Otherwise looks at the last loaded opinion. After setData has sorted the array in place
    	// this is the earliest one under the default ordering, before sorting it is the last one
    	// the server returned.
    	if(lwfpopinions != null && lwfpopinions.length > 0){
    		lwfpopinion tempLwfpopinion = lwfpopinions[lwfpopinions.length - 1];
    		if(tempLwfpopinion != null && _lwfpOpinion != null && _lwfpOpinion.size() > 0){
    			for(int i = 0; i < _lwfpOpinion.size(); i++){
    				// A pending type-2 entry with the same id as that opinion makes the answer
    				// false, even if the opinion belongs to the current user.
    				if((tempLwfpopinion.getid().equals(_lwfpOpinion.get(i).getid())) && _lwfpOpinion.get(i).getOpiniontype() == 2){
    					return false;
    				}
    			}
    		}
    		String userflag = null;
    		String mdid = tempLwfpopinion.getcategory();
    		String flowMdid = null;
    		if(wmbRunningData != null){
    			WMBStep wmbStep = wmbRunningData.getCurrentStep(); // 用户是否有权限表态判断
    			if(wmbStep != null){
    				flowMdid = wmbStep.getId();
    			}
    		}
    		userflag = tempLwfpopinion.getuserflag();
    		// True only when the last opinion's userflag equals the logged-in user's and its
    		// category equals the current step id; for example category "S1" with step "S1" gives
    		// true, with step "S2" false.
    		if(userflag != null && mdid != null && Global.getInstance().getUserInfo().getUserflag().equals(userflag) && mdid.equals(flowMdid)){
    			return true;
    		}
    	}
    	return false;
    }

    
    public void setOkBtnName(String okName){
    	// A null name is ignored. clearUI resets the text to okTxt on every refresh, so a name set
    	// before refrsh does not survive it.
    	if(okName != null && okBtn != null){
    		okBtn.setText(okName);
    	}
    }
    
    public void setOkBtnVisibility(int visibility){
    	if(okBtn != null){
    		okBtn.setVisibility(visibility);
    	}
    }
    
    /**
     * 意见框赋值
     */
    public void setEditText(String txt) {
        if(editText != null){
        	editText.setText(txt);
        }
    }
    
    public String getEditText(){
    	if(editText != null){
    		// Returns null only once onDestory has dropped the input box.
    		return editText.getText().toString();
    	}
    	return null;
    }
    
    public EditText getEditTextView(){
    	return editText;
    }

    public LinearLayout getCyyLayout() {
        return cyyLayout;
    }
    
    /**
     * 手动设置选择常用语内容
     * @param content
     */
    public void setSelectCyyContent(String content) {
        if(editText != null){
        	// Appends the phrase to the current text rather than replacing it, then moves the
        	// cursor to the end, the same way a selection in the common-phrase list does.
        	editText.setText((editText.getText().toString() != null ? editText.getText().toString() : "") + content);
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

    public String getMd() {
        // Runs a full save pass through getArrayopinions first, so pending text is committed and,
        // for shotype 1, an empty md is replaced with a generated one before it is returned.
        if (getArrayopinions() == null)
            return null;
        return md;
    }
    
    @Override
    public void setShotype(int shotype){
    	this.shotype = shotype;
    	// Same sizes as init: type 0 gives 36dp high and 50dp wide buttons, any other type 30dp
    	// and 40dp. The buttons must already exist, which the constructors ensure.
    	int h = Util.dip2px(context, type == 0 ? 36 : 30); // 键盘按钮高度
		int w = Util.dip2px(context, type == 0 ? 50 : 40); // 按钮宽度
    	okBtn.setMinimumWidth(w);
		okBtn.setHeight(h);
		
		keyboardBtn.setMinimumWidth(w);
		keyboardBtn.setHeight(h);
		
		handWriteBtn.setMinimumWidth(w);
		handWriteBtn.setHeight(h);
    }

    private void init() {
        // Created on the constructing thread; background upload and fetch threads post their
        // results through it so that views are only touched there.
        handler = new Handler();
        _lwfpOpinion = new ArrayList<lwfpopinion>();
        // Default upload folder for handwritten images, passed to uploadBitmap.
        if (namepath == null) {
        	namepath = "handsign";
        }
        int padding = LWFlowUtil.dip2px(context, 5);
        setPadding(padding, padding, padding, padding);
        // Starts from an empty view so the child order built below is fixed: opinion area, phrase
        // panel, button row, input box, handwriting pad.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // 2.1.意见显示布局
        opinionLayout = new LinearLayout(context);
		opinionLayout.setOrientation(LinearLayout.VERTICAL);
		if(layout != null){
			layout.addView(opinionLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		wxtsLayout = new LinearLayout(context);
		if(layout != null){
			layout.addView(wxtsLayout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		}
        // 2.2.初始化常用预览布局
        cyyLayout = new LinearLayout(context);
        cyyLayout.setOrientation(LinearLayout.HORIZONTAL);
        cyyLayout.setVisibility(GONE);
        cyyLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(cyyLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // 2.3.初始化意见操作布局最外层
        btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams btnLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLayoutLP.topMargin = padding;
        addView(btnLayout, btnLayoutLP);
        
        int h = Util.dip2px(context, type == 0 ? 36 : 30); // 键盘按钮高度
		int w = Util.dip2px(context, type == 0 ? 50 : 40); // 按钮宽度
		int buttonBackgroundDefaultColor = Color.parseColor("#e5e5e5"); // 背景色颜色值
		int buttonBackgroundPressColor = Color.parseColor("#bbbbbb");//长按背景色
		int buttonBackgroundStrokeWidth = Util.dip2px(context, 1); // 背景线宽度
		int buttonBackgroundRadius = Util.dip2px(context, 8); // 背景圆角
		float btnFontSizeSP = UIManager.getInstance().FontSize13;//按钮字体大小
		//键盘按钮
		keyboardBtn = new LTextViewBg(context);
		keyboardBtn.setGravity(Gravity.CENTER);
		keyboardBtn.setTextSize(btnFontSizeSP);
		keyboardBtn.setTextColor(Color.parseColor("#55000000"));
		keyboardBtn.setBackgroundColor(buttonBackgroundDefaultColor, buttonBackgroundDefaultColor, buttonBackgroundDefaultColor, buttonBackgroundDefaultColor, buttonBackgroundDefaultColor, buttonBackgroundRadius, buttonBackgroundStrokeWidth, buttonBackgroundPressColor);
		keyboardBtn.setText("键盘");
		// Disabled means "this mode is active"; clearUI and the toggle handlers later set the
		// enabled states from showKeyboard.
		keyboardBtn.setEnabled(false);
		keyboardBtn.setMinWidth(w);
		if(btnLayout != null){
			btnLayout.addView(keyboardBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h));
		}
		//手写按钮
		handWriteBtn = new LTextViewBg(context);
		handWriteBtn.setGravity(Gravity.CENTER);
		handWriteBtn.setTextSize(btnFontSizeSP);
		handWriteBtn.setTextColor(Color.parseColor("#000000"));
		handWriteBtn.setBackgroundColor(buttonBackgroundDefaultColor, buttonBackgroundDefaultColor, buttonBackgroundDefaultColor, buttonBackgroundDefaultColor, buttonBackgroundDefaultColor, buttonBackgroundRadius, buttonBackgroundStrokeWidth, buttonBackgroundPressColor);
		handWriteBtn.setText("手写");
		handWriteBtn.setMinWidth(w);
		if(btnLayout != null){
			LinearLayout.LayoutParams handWriteBtnLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h);
			handWriteBtnLP.leftMargin = LWFlowUtil.dip2px(context, 5);
			btnLayout.addView(handWriteBtn, handWriteBtnLP);
		}
         
        // 2.3.2.意见操作预览布局
        okLayout = new LinearLayout(context);
        okLayout.setOrientation(LinearLayout.HORIZONTAL);
        okLayout.setGravity(Gravity.RIGHT);
        if (btnLayout != null) {
            LinearLayout.LayoutParams okLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnLayout.addView(okLayout, okLayoutLP);
        }
        
        // 2.3.2.1.创建新的意见按钮
        okBtn = new LTextViewBg(context);
        okBtn.setGravity(Gravity.CENTER);
        okBtn.setText("预览");
        okBtn.setTextSize(UIManager.getInstance().FontSize13);
        okBtn.setTextColor(Color.WHITE);
        int okBtnDefaultColor = Color.parseColor("#3a8bd5");
        int okBtnPressColor = Color.parseColor("#1f69ad");
        okBtn.setBackgroundColor(okBtnDefaultColor, okBtnDefaultColor, okBtnDefaultColor, okBtnDefaultColor, okBtnDefaultColor, buttonBackgroundRadius, buttonBackgroundStrokeWidth, okBtnPressColor);
        okBtn.setMinWidth(w);
        if (okLayout != null) {
            LinearLayout.LayoutParams okLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h);
            // The left margin of 10 is in raw pixels, unlike the dip-converted sizes around it.
            okLayoutLP.setMargins(10, 0, 0, 0);
            okLayout.addView(okBtn, okLayoutLP);
        }
        
        // 3.意见输入框,并设置此输入框为不可见
        editText = new LEditTextView2(context);
        editText.setHint("请在此输入您的批示意见");
        editText.setHintTextColor(Color.parseColor("#B41B15"));
        editText.setTextColor(Color.parseColor("#B41B15"));
        editText.setQuaradorBack(Color.WHITE, Util.dip2px(context, 1), Color.RED, 0);
        // Starts hidden; clearUI makes it visible when editing is allowed and the view is not
        // showing history.
        editText.setVisibility(GONE);
        editText.setGravity(Gravity.TOP);
        int editTextPadding = LWFlowUtil.dip2px(context, 10);
        editText.setPadding(editTextPadding, editTextPadding, editTextPadding, editTextPadding);
        LinearLayout.LayoutParams editTextLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editTextLP.topMargin = padding;
        editText.setLayoutParams(editTextLP);
        addView(editText);
        
        // 4.意见手写板EditImageView
        editImgView = new EditImgView2(context,type);
		LinearLayout.LayoutParams editImgViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int leftMargin = LWFlowUtil.dip2px(context, 3);
		editImgViewLP.setMargins(leftMargin, leftMargin, leftMargin, leftMargin);
		addView(editImgView, editImgViewLP);
		
		// Listeners are attached last, after every target widget exists.
		regEvent(true);
    }

    /**
     * true attaches this view as listener of the buttons and input box; false detaches them, which
     * onDestory does before dropping the widgets.
     */
    private void regEvent(boolean isReg) {
        if (isReg) {
            // 手写意见预览
            if (okBtn != null) {
            	okBtn.setOnClickListener(this);
            }
            // 显示键盘按钮
            if (keyboardBtn != null) {
            	keyboardBtn.setOnClickListener(this);
            }
            // 显示手写板按钮
            if (handWriteBtn != null) {
            	handWriteBtn.setOnClickListener(this);
            }
            if(editText != null){
            	editText.setOnFocusChangeListener(this);
            }
        } else {
            // 手写意见预览
            if (okBtn != null) {
            	okBtn.setOnClickListener(null);
            }
            // 显示键盘按钮
            if (keyboardBtn != null) {
            	keyboardBtn.setOnClickListener(null);
            }
            // 显示手写板按钮
            if (handWriteBtn != null) {
            	handWriteBtn.setOnClickListener(null);
            }
            if(editText != null){
            	editText.setOnFocusChangeListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == okBtn) { // 预览按钮
        	// Records the current text as a common phrase before the certificate check, so the
        	// phrase is kept even when the commit below is refused.
        	addOption2CYY();
        	// When signing is required and the bound certificate does not belong to the signed-in
        	// user, nothing is committed and the text stays in the box.
        	if((isCheckSign && (isBindingCertificate && !isCurrentSigner))){
    	    	Toast.makeText(context, "当前登录用户与所发证书不一致。", Toast.LENGTH_SHORT).show();
    	    	return;
    	    }
        	// In keyboard mode the text is committed at once on this thread; in handwriting mode
        	// the pad is closed and the image goes through the asynchronous upload in
        	// sendHandImage.
        	if (showKeyboard) {// 文本输入法预览
            	Util.hideSoftInput(context);
                onConfirmClick();
            } else { // 手写意见预览
                if (editImgView != null) {
                    editImgView.closeHandBoard();
                }
                sendHandImage();
            }
        } else if (v == keyboardBtn) { // 显示键盘按钮
        	if(editImgView != null){
        		editImgView.closeHandBoard();
        	}
            showKeyboard();
        } else if (v == handWriteBtn) { // 显示手写板按钮
        	// Switching to handwriting hides the soft keyboard and the input box; the text in the
        	// box is kept for when the user switches back.
        	Util.hideSoftInput(context);
            showKeyboard = false;
            if (editText != null) {
                editText.setVisibility(GONE);
            }
            if (editImgView != null) {
                editImgView.setVisibility(VISIBLE);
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
     * Also called after an edit button is pressed, so the user sees the edit dialog with keyboard
     * mode selected.
     */
    public void showKeyboard(){
    	showKeyboard = true;//显示键盘
        if (editText != null) {
            editText.setVisibility(VISIBLE);
        }
        if (editImgView != null) {
            editImgView.setVisibility(GONE);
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
    
    public void refrsh() { // 初始化 显示意见及常用语
        // clearUI empties the box, the opinion rows and _lwfpOpinion, so any changes not yet
        // packed by getData are dropped here.
        clearUI(); // 清空组件
        if (!isHistory) {
            if (canEdit) {
                if(isShowCYY){
                    if (cyyLayout != null) {
                        // The phrase panel is built only for editable, non-history views with
                        // isShowCYY set; cyyMode 3 means no panel, 1 a tabbed panel, 2 a list with
                        // a save button, and any other value the plain list.
                        if(cyyMode != 3){
                            if (cyyMode == 1) {
                                cyyList = new LWFlowEditViewCyyTab(context);
                            } else if (cyyMode == 2) {
                                cyyList = new LWFlowEditViewCyyList4(context);
                                if (cyyList != null) {
                                    ((LWFlowEditViewCyyList4) cyyList)
											.setOnSaveBtnListener(new LWFlowEditViewCyyFather.OnSaveBtnListener() {
												@Override
												public void onSaveBtn() {
		                                            // The save button stores the current box text as a
		                                            // phrase through CYYManager, and shows a hint
		                                            // instead when the box is empty.
		                                            if (editText == null)
		                                                return;
		                                            String txt = editText.getText()
		                                                    .toString();
		                                            if (txt == null || txt.isEmpty()) {
		                                                Toast.makeText(context, "请在输入框中输入您要保存的批示语",
		                                                        Toast.LENGTH_SHORT).show();
		                                                return;
		                                            }
		                                            CYYManager.addCyy(context, txt, clentName);
												}
											});
                                }
                            } else { // 常用语为列表样式
                                cyyList = new LWFlowEditViewCyyList(context);
                            }
                            // All settings are passed before init, which builds the view that is
                            // then put into cyyLayout in place of any earlier one.
                            cyyList.setClentName(clentName);
                            cyyList.setEquipmentType(type);
                            cyyList.setAddCyyServiceMode(addCyyServiceMode);
                            cyyList.setCyyArrayStrings(cyyString);
                            cyyList.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener() {
                                @Override
                                public void onSelectItem(String cyyText) {
                                    if (cyyText != null) {
                                        if (editText != null) {
                                            editText.setText((editText.getText().toString() != null ? editText
                                                            .getText().toString()
                                                            : "") + cyyText);
                                            editText.setSelection(editText.getText().length());
                                        }
                                    }
                                }
                            });
                            cyyList.init();
                            LinearLayout.LayoutParams cyyListLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            cyyListLP.setMargins(0, Util.dip2px(context, 10), 0, 0);
                            cyyLayout.removeAllViews();
                            cyyLayout.addView(cyyList.getView(), cyyListLP);
                            if (cyyList != null) {
                                cyyList.refresh();
                            }
                        }
                    }

				}
            }
        }
        
        if(shotype == 0 || 2 == shotype){
			// For shotype 0 the loaded opinions come from the running workflow data, taking the
			// first group whose mdid equals md; for shotype 2 lwfpopinions is used as it was set
			// beforehand.
			if(md != null && !"".equals(md) && shotype == 0 && wmbRunningData != null){
				opinions[] opis = wmbRunningData.getOpinions();
				if(opis != null){
					for(int i = 0; i < opis.length; i++){
						if(opis[i] != null && md.equals(opis[i].getMdid())){
							lwfpopinions = opis[i].getOpinions();
							break;
						}
					}
				}
				 
			}
			getOpinionsForNames();
			// In one-opinion mode the preview button is hidden and the user's own latest opinion
			// for the current step is loaded into the box for editing instead.
			if(currentLinkOneOpinion){//如果需要判断是否能显示
				if(this.okBtn != null){//是否有修改本人意见的需求,如果有，隐藏底部添加意见按钮
					this.okBtn.setVisibility(GONE);
				}
				if(lwfpopinions != null && lwfpopinions.length > 0){
		    		lwfpopinion tempLwfpopinion = lwfpopinions[lwfpopinions.length - 1];
		    		String userflag = null;
		    		String mdid = tempLwfpopinion.getcategory();
		    		String flowMdid = null;
		    		if(wmbRunningData != null){
		    			WMBStep wmbStep = wmbRunningData.getCurrentStep(); // 用户是否有权限表态判断
		    			if(wmbStep != null){
		    				flowMdid = wmbStep.getId();
		    			}
		    		}
		    		userflag = tempLwfpopinion.getuserflag();
		    		// Same ownership test as isHaveOpinion: the last element's userflag must be
		    		// the logged-in user and its category the current step id.
		    		if(userflag != null && mdid != null && Global.getInstance().getUserInfo().getUserflag().equals(userflag) && mdid.equals(flowMdid)){
		    			currentLwfpopinion = tempLwfpopinion;
		    			String _oContent = tempLwfpopinion.getopinioncontent();
		    			if(_oContent != null){
		    				if(editText != null){
		    					editText.setText(_oContent);
		    					// Tagging the box with the opinion id makes setData skip that row,
		    					// since it is now shown in the box, and lets refreshRunDataBySave
		    					// treat the box as an update of it.
		    					editText.setTag(tempLwfpopinion.getid());
		    				}
		    			}
		    		}
		    	}
			}
	        setData();
		}else if(1 == shotype){
			// For shotype 1 the opinions are fetched by md through the service call
			// "WfGetOpinionsByMD" on a worker thread while the blocking load dialog is shown; the
			// one-opinion loading above is not applied on this path.
			showLoadDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(md != null && !"".equals(md)){
						lwfpopinions = (lwfpopinion[]) Global.getInstance().call("WfGetOpinionsByMD", lwfpopinion[].class, md, "");
					}
					if(handler != null){
						 handler.post(new Runnable() {
							@Override
							public void run() {
								cancelLoadDialog();
								// The box is null when onDestory ran while the fetch was in
								// flight, so nothing is drawn in that case.
								if(editText == null){
									return;
								}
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
     * Same as refrsh except that for shotype 0 and 2 the rows are drawn by setData1, which shows
     * at most two opinions; the shotype 1 path still draws all of them through setData.
     */
    public void refrsh1() { // 初始化 显示意见及常用语
        clearUI(); // 清空组件
        if (!isHistory) {
            if (canEdit) {
                if(isShowCYY){
                    if (cyyLayout != null) {
                        if(cyyMode != 3){
                            if (cyyMode == 1) {
                                cyyList = new LWFlowEditViewCyyTab(context);
                            } else if (cyyMode == 2) {
                                cyyList = new LWFlowEditViewCyyList4(context);
                                if (cyyList != null) {
                                    ((LWFlowEditViewCyyList4) cyyList)
											.setOnSaveBtnListener(new LWFlowEditViewCyyFather.OnSaveBtnListener() {
												@Override
												public void onSaveBtn() {
		                                            if (editText == null)
		                                                return;
		                                            String txt = editText.getText()
		                                                    .toString();
		                                            if (txt == null || txt.isEmpty()) {
		                                                Toast.makeText(context, "请在输入框中输入您要保存的批示语",
		                                                        Toast.LENGTH_SHORT).show();
		                                                return;
		                                            }
		                                            CYYManager.addCyy(context, txt, clentName);
												}
											});
                                }
                            } else { // 常用语为列表样式
                                cyyList = new LWFlowEditViewCyyList(context);
                            }
                            cyyList.setClentName(clentName);
                            cyyList.setEquipmentType(type);
                            cyyList.setAddCyyServiceMode(addCyyServiceMode);
                            cyyList.setCyyArrayStrings(cyyString);
                            cyyList.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener() {
                                @Override
                                public void onSelectItem(String cyyText) {
                                    if (cyyText != null) {
                                        if (editText != null) {
                                            editText.setText((editText.getText().toString() != null ? editText
                                                            .getText().toString()
                                                            : "") + cyyText);
                                            editText.setSelection(editText.getText().length());
                                        }
                                    }
                                }
                            });
                            cyyList.init();
                            LinearLayout.LayoutParams cyyListLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            cyyListLP.setMargins(0, Util.dip2px(context, 10), 0, 0);
                            cyyLayout.removeAllViews();
                            cyyLayout.addView(cyyList.getView(), cyyListLP);
                            if (cyyList != null) {
                                cyyList.refresh();
                            }
                        }
                    }

				}
            }
        }
        
        if(shotype == 0 || 2 == shotype){
			if(md != null && !"".equals(md) && shotype == 0 && wmbRunningData != null){
				opinions[] opis = wmbRunningData.getOpinions();
				if(opis != null){
					for(int i = 0; i < opis.length; i++){
						if(opis[i] != null && md.equals(opis[i].getMdid())){
							lwfpopinions = opis[i].getOpinions();
							break;
						}
					}
				}
				 
			}
			getOpinionsForNames();
			if(currentLinkOneOpinion){//如果需要判断是否能显示
				if(this.okBtn != null){//是否有修改本人意见的需求,如果有，隐藏底部添加意见按钮
					this.okBtn.setVisibility(GONE);
				}
				if(lwfpopinions != null && lwfpopinions.length > 0){
		    		lwfpopinion tempLwfpopinion = lwfpopinions[lwfpopinions.length - 1];
		    		String userflag = null;
		    		String mdid = tempLwfpopinion.getcategory();
		    		String flowMdid = null;
		    		if(wmbRunningData != null){
		    			WMBStep wmbStep = wmbRunningData.getCurrentStep(); // 用户是否有权限表态判断
		    			if(wmbStep != null){
		    				flowMdid = wmbStep.getId();
		    			}
		    		}
		    		userflag = tempLwfpopinion.getuserflag();
		    		if(userflag != null && mdid != null && Global.getInstance().getUserInfo().getUserflag().equals(userflag) && mdid.equals(flowMdid)){
		    			currentLwfpopinion = tempLwfpopinion;
		    			String _oContent = tempLwfpopinion.getopinioncontent();
		    			if(_oContent != null){
		    				if(editText != null){
		    					editText.setText(_oContent);
		    					editText.setTag(tempLwfpopinion.getid());
		    				}
		    			}
		    		}
		    	}
			}
	        setData1();
		}else if(1 == shotype){
			showLoadDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(md != null && !"".equals(md)){
						lwfpopinions = (lwfpopinion[]) Global.getInstance().call("WfGetOpinionsByMD", lwfpopinion[].class, md, "");
					}
					if(handler != null){
						 handler.post(new Runnable() {
							@Override
							public void run() {
								cancelLoadDialog();
								if(editText == null){
									return;
								}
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
	 * Sets the update and delete permission on each loaded opinion from nameStringArray. When that
	 * array is null or empty the flags are left as they arrived.
	 */
	private void getOpinionsForNames() {
		if (nameStringArray != null
				&& nameStringArray.length > 0) {
        	 if(lwfpopinions != null && lwfpopinions.length > 0){
        		 for(int i = 0; i < lwfpopinions.length; i++){
        			 lwfpopinion tempLwfpopinion = lwfpopinions[i];
        			 if(tempLwfpopinion != null){
        				 // Example: names ["A","B"] and an opinion by "B" outside the two receipt
        				 // businesses: "A" first sets both flags false, then "B" matches and sets
        				 // both true. An opinion by "C" ends with both false.
        				 for(int j = 0; j < nameStringArray.length; j++){
        					 if(nameStringArray[j].equals(tempLwfpopinion.getuserflag())){
        						 tempLwfpopinion.setCanUpdate(true);
        						 tempLwfpopinion.setCanDelete(true);
        						 break;
        					 }else{
        						// The inner loop stops at a matching name, so a later non-matching
        						// name cannot reset a permission that the match granted.
        						if(wmbRunningData != null && (wmbRunningData.getEntry().getBusinessName().contains("委办局收文") ||
        						   wmbRunningData.getEntry().getBusinessName().contains("职能局收文"))){
	      							// Inside the two receipt businesses a non-matching name grants
	      							// both rights when the module field "nbyj" equals the
	      							// opinion's entrymdid, and otherwise leaves the flags as they
	      							// were.
	      							if(wmbRunningData.getModule().getData().getString("nbyj") != null && wmbRunningData.getModule().getData().getString("nbyj").equals(tempLwfpopinion.getentrymdid())){
	      								tempLwfpopinion.setCanUpdate(true);
	       	  						  	tempLwfpopinion.setCanDelete(true);
	      							}
        						}else{
										tempLwfpopinion.setCanUpdate(false);
										tempLwfpopinion.setCanDelete(false);
        						}
    						}
        					 
        				 }
        			 }
        		 }
        	 }
        }
	}
	
    private void setData() {
    	// With showOptionView off nothing is drawn and optionsNum keeps its earlier value.
    	if(!showOptionView){
    		return ;
    	}
    	// For editType 0 a missing current step clears the view-wide canEdit field, which hides
    	// every edit and delete button drawn by addNBYJ below.
    	if (editType == 0) {
    		if (wmbRunningData == null || wmbRunningData.getCurrentStep() == null) {
    			canEdit = false;
    		}
    	}
        if(lwfpopinions != null) {
            // optionsNum counts every loaded opinion, including ones skipped below for being
            // hidden or being edited in the box.
            optionsNum = lwfpopinions.length;
            // Equal times return 0. Later opinions normally sort
            // first. For users whose role contains the department-form text, outside the
            // circulated-document business, later opinions sort last instead.
            Arrays.sort(lwfpopinions, new Comparator<lwfpopinion>() {
                @Override
                public int compare(lwfpopinion lhs, lwfpopinion rhs) {
                    if (lhs.getopiniontime().getTime() > rhs.getopiniontime().getTime()) {
                        if(Global.getInstance().getUserRole().contains("协同办公-职能局表单") && !wmbRunningData.getEntry().getBusinessName().equals("职能局传阅公文")) { //确认职能局意见列表的排序
                            return 1;
                        }
                        return -1;
                    } else if (lhs.getopiniontime().getTime() < rhs.getopiniontime().getTime()) {
                        if(Global.getInstance().getUserRole().contains("协同办公-职能局表单") && !wmbRunningData.getEntry().getBusinessName().equals("职能局传阅公文")) { //确认职能局意见列表的排序
                            return -1;
                        }
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
			// When the box already holds text, the entry whose id matches the box's tag is not
			// drawn. That entry is being edited in the box, for example after refrsh loaded the
			// user's own opinion into it.
			boolean isLastOpinions = editText.getText() != null
					&& !editText.getText().toString().isEmpty();
			Object editTag = isLastOpinions ? editText.getTag() : null;
            for (int i = 0; i < lwfpopinions.length; i++) {
            	lwfpopinion tempEntity = lwfpopinions[i];
                if(tempEntity != null && !(editTag != null && editTag.equals(tempEntity.getid()))){
                	// Rows whose display flag is false are left out; each drawn entry has its
                	// opinion type set to -1.
                	if(tempEntity.getDisplay()){
                		String handsign = tempEntity.gethandsign();
                        String qm = tempEntity.getopinioncontent();
                        String qmz = tempEntity.getsigneddata();
                        String userName = tempEntity.getusername();
                        String userFlag = tempEntity.getuserflag();
                        String id = tempEntity.getid();
                        Date date = tempEntity.getopiniontime();
                        tempEntity.setOpiniontype(-1);
                        // These locals shadow the view-wide canEdit field; addNBYJ still checks
                        // that field before showing any button.
                        boolean canEdit = tempEntity.getCanUpdate() == null ? false : tempEntity
                        		.getCanUpdate();
                        boolean canDel = tempEntity.getCanDelete() == null ? false : tempEntity
                                .getCanDelete();
                        String checkSignContent = null;
                        // Only signed opinions get the text for the PDF417 code: file title, the
                        // signer's userflag and the time, formatted with timePattern or with
                        // "yyyy-MM-dd" when that is empty.
                        if(qmz  != null && !"".equals(qmz)){
                            String cerName = userFlag;  
                            String time = date != null ? (timePattern != null && !"".equals(timePattern)
                                    ? new SimpleDateFormat(timePattern).format(date)
                                    : new SimpleDateFormat("yyyy-MM-dd").format(date)) : null;
                            checkSignContent = "文件标题： " + fileTitle + "<br>签 名 人： "
                                    + cerName + "<br>签名时间: " + time;
                        }
                        if(tempEntity.getspecialsign() != null){
                        	// A special signature replaces both the flag and the displayed name,
                        	// and such a row is shown without a date.
                        	addNBYJ(qm, null,handsign, tempEntity.getspecialsign(), tempEntity.getspecialsign(), null,null,canEdit,canDel,id,checkSignContent,qmz);
                        }else{
                        	addNBYJ(qm, null,handsign, userFlag, userName, null, date, canEdit, canDel, id, checkSignContent,qmz);
                        }
                	}
				} 
            }
        } else {
            optionsNum = 0;
        }
    }
    
    private void setData1() {
    	if(!showOptionView){
    		return ;
    	}
    	if (editType == 0) {
    		if (wmbRunningData == null || wmbRunningData.getCurrentStep() == null) {
    			canEdit = false;
    		}
    	}
        if(lwfpopinions != null) {
            optionsNum = lwfpopinions.length;
            // This comparator returns non-zero only when the left opinion is later: -1, or 1 under
            // the department-form role rule used in setData. Every other pair compares as equal.
            Arrays.sort(lwfpopinions, new Comparator<lwfpopinion>() {
                @Override
                public int compare(lwfpopinion lhs, lwfpopinion rhs) {
                    if (lhs.getopiniontime().getTime() > rhs.getopiniontime().getTime()) {
                        if(Global.getInstance().getUserRole().contains("协同办公-职能局表单") && !wmbRunningData.getEntry().getBusinessName().equals("职能局传阅公文")) { //确认职能局意见列表的排序
                            return 1;
                        }
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            boolean isLastOpinions = editText.getText() != null
					&& !editText.getText().toString().isEmpty();
            // Draws only the first entry, or the first two when the box holds text; for example
            // five opinions and an empty box give one row, five opinions and text in the box give
            // two. No row is skipped by the box tag here.
            for (int i = 0; i < Math.min(isLastOpinions ? 2 : 1, lwfpopinions.length); i++) {
            	lwfpopinion tempEntity = lwfpopinions[i];
                if(tempEntity != null){
                	if(tempEntity.getDisplay()){
                		String handsign = tempEntity.gethandsign();
                        String qm = tempEntity.getopinioncontent();
                        String qmz = tempEntity.getsigneddata();
                        String userName = tempEntity.getusername();
                        String userFlag = tempEntity.getuserflag();
                        String id = tempEntity.getid();
                        Date date = tempEntity.getopiniontime();
                        tempEntity.setOpiniontype(-1);
                        boolean canEdit = tempEntity.getCanUpdate() == null ? false : tempEntity
                        		.getCanUpdate();
                        boolean canDel = tempEntity.getCanDelete() == null ? false : tempEntity
                                .getCanDelete();
                        String checkSignContent = null;
                        if(qmz  != null && !"".equals(qmz)){
                            String cerName = userFlag;  
                            String time = date != null ? (timePattern != null && !"".equals(timePattern)
                                    ? new SimpleDateFormat(timePattern).format(date)
                                    : new SimpleDateFormat("yyyy-MM-dd").format(date)) : null;
                            checkSignContent = "文件标题： " + fileTitle + "<br>签 名 人： "
                                    + cerName + "<br>签名时间: " + time;
                        }
                        if(tempEntity.getspecialsign() != null){
                        	addNBYJ(qm, null,handsign, tempEntity.getspecialsign(), tempEntity.getspecialsign(), null,null,canEdit,canDel,id,checkSignContent,qmz);
                        }else{
                        	addNBYJ(qm, null,handsign, userFlag, userName, null, date, canEdit, canDel, id, checkSignContent,qmz);
                        }
                	}
                }
            }
        } else {
            optionsNum = 0;
        }
    }

    // 清空组件
	private void clearUI() {
    	// Editable, non-history views show the button row and the input box and hide the pad;
    	// otherwise all three are hidden.
    	if (canEdit && !isHistory) {
    		if (btnLayout != null) {
    			btnLayout.setVisibility(VISIBLE);
    		}
    		if (editText != null) {
    			editText.setVisibility(VISIBLE);
    		}
    		if (editImgView != null) {
    			editImgView.setVisibility(GONE);
    		}
    	} else {
    		if (btnLayout != null) {
    			btnLayout.setVisibility(GONE);
    		}
    		if (editText != null) {
    			editText.setVisibility(GONE);
    		}
    		if (editImgView != null) {
    			editImgView.setVisibility(GONE);
    		}
    	}
    	if(isShowCYY){
    		if (cyyLayout != null) {
        		cyyLayout.setVisibility(VISIBLE);
        	}
    	}else{
    		if (cyyLayout != null) {
        		cyyLayout.setVisibility(GONE);
        	}
    	}
        if (editText != null) {
            // Only the text is cleared; the box tag is kept, and refrsh sets it again when it
            // loads the user's own opinion.
            editText.setText("");
        }
        if (opinionLayout != null) {
            opinionLayout.removeAllViews();
        }
        if (_lwfpOpinion != null) {
            // Drops pending changes, so a refresh discards anything not yet packed by getData.
            _lwfpOpinion.clear();
        }
        if(canHandWrite){
        	if (keyboardBtn != null) {
            	keyboardBtn.setVisibility(VISIBLE);
            }
            if (handWriteBtn != null) {
            	handWriteBtn.setVisibility(VISIBLE);
            }
        }else{
        	if (keyboardBtn != null) {
            	keyboardBtn.setVisibility(GONE);
            }
            if (handWriteBtn != null) {
            	handWriteBtn.setVisibility(GONE);
            }
        }
        
        // Keeps the toggles consistent with showKeyboard: the button for the active mode is
        // disabled.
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
        if(editText != null){
        	if(type == 0){
            	// editTextHeight overrides the minimum height; without it type 0 gets 212dp and
            	// other types 150dp.
            	editText.setMinHeight(LWFlowUtil.dip2px(context, editTextHeight > 0 ? editTextHeight : 212));
            }else {
    			editText.setMinHeight(LWFlowUtil.dip2px(context, editTextHeight > 0 ? editTextHeight : 150));
        	}
        }
        
        currentBitmap = null; // 手写意见图片转存Bitmap 清空
        // Clearing arrs means getOpinions returns null until the next getData or getArrayopinions
        // call.
        arrs = null;
		if (okBtn != null) {
			okBtn.setText(okTxt);
		}
    }
    
	/**
	 * ndata is a JSON description of an uploaded handwriting image. Both nameedPath and ViewName
	 * must be non-empty; the download URL is the server URL, then "LEAP/Download/", the path, "/"
	 * and the view name.
	 */
	private void getHandsignPath(String ndata, final TextView contentText,
			final ImageView contentImage) {
		if (ndata != null && !"".equals(ndata)) {
			EntityBean imgbean = (EntityBean) JSONSerializer.getInstance()
					.DeSerialize(ndata, EntityBean.class);
			if (imgbean != null && imgbean.getString("nameedPath") != null
					&& !"".equals(imgbean.getString("nameedPath"))
					&& imgbean.getString("ViewName") != null
					&& (!"".equals(imgbean.getString("ViewName")))) {
				final String nameedPath = Global.getInstance().getServerUrl()
						+ "LEAP/Download/" + imgbean.getString("nameedPath")
						+ "/" + imgbean.getString("ViewName");
				if (nameedPath != null) {
					ImageLoader2.getInstance().download(nameedPath,
							loadImageType, new ImageLoader2.OnLoadImageListener() {

								@Override
								public void onDownLoadFinish(String url,
										String path) {
									// The downloaded file is scaled to the JSON width and height
									// converted from dp to pixels, and shown only when both are
									// positive; otherwise the image view keeps its current state.
									if (path != null && !path.isEmpty()) {
										File f = new File(path);
										if (f != null && f.exists()) {
											int w = Util.dip2px(context,
													imgbean.getInt("width"));
											int h = Util.dip2px(context,
													imgbean.getInt("height"));
											if (w > 0 && h > 0) {
												contentImage
														.setImageBitmap(Util
																.zoomBitmap(
																		Util.getBitmapForPath(path),
																		w, h));
												contentImage
														.setVisibility(VISIBLE);
												if (contentText != null) {
													contentText
															.setVisibility(GONE);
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
     * Builds one opinion row and appends it to opinionLayout; it returns false in every case, and
     * an exception only prints its trace, leaving the row out.
     */
    public boolean addNBYJ(String qmContent, Bitmap qmImg,String qmImgpath, final String flag, String qmName, Bitmap qmNameImg, Date date, boolean isCanUpdate, boolean isCanDelete, final String id, String checkSignContent,String signcerStr) {
        try {
            // With isFullNameWhenOption set the passed display name is shown; otherwise the
            // userflag in flag replaces it.
            if (isFullNameWhenOption) {
                qmName = qmName;
            } else {
            	qmName = flag;
            }
            LWorkFlowItemFather item = null;
            // A row supplied by onGetFlowItemListener takes precedence; without one, type 0 gets
            // the pad layout and any other type the phone layout.
            if(onGetFlowItemListener != null){
                item = onGetFlowItemListener.GetLWorkFlowItemFather(this);
            }
            if(item == null){
                if (type == 0) {
                    item = new LeditviewNbyjItemPad(context);
                } else {
                    item = new LeditviewNbyjItemPhone(context);
                }
            }
            String dateStr = null;
			if (date != null) {
				// Date format precedence: a non-empty timePattern, then TType 1 for minutes, else
				// date only.
				dateStr = timePattern != null && !"".equals(timePattern) ? new SimpleDateFormat(timePattern)
						.format(date) : TType==1 ? new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(date) : new SimpleDateFormat("yyyy-MM-dd")
						.format(date);
			}
			
            // Only the date view is made visible here; when date is null it keeps the visibility
            // the row was created with and gets null text.
            if (item.gwbl_qld_nbyj_date_tv != null) {
            	TextView dateTv  = item.gwbl_qld_nbyj_date_tv;
				if(date != null){
					dateTv.setVisibility(VISIBLE);
				}
				if(this.textQM > 0){
					dateTv.setTextSize(textQM);
				}
				if (this.textQMColor != null) {
					dateTv.setTextColor(Color.parseColor(textQMColor));
				}
				if(typeface != null){
	            	dateTv.setTypeface(typeface);
	            }
				dateTv.setTextIsSelectable(true);
				dateTv.setText(dateStr);
			}

            if (item.gwbl_qld_nbyj_tv != null) {
            	TextView contentTv = item.gwbl_qld_nbyj_tv;
				if (this.add > 0 && this.mult > 0) {
					contentTv.setLineSpacing(this.add, this.mult);
				}
				if (this.scaleXSize > 0) {
					contentTv.setTextScaleX(this.scaleXSize);
				}
				if (this.textYJSize > 0) {
					contentTv.setTextSize(this.textYJSize);
				}
				if (this.textYJColor != null) {
					contentTv.setTextColor(Color.parseColor(textYJColor));
				}
				if(typeface != null){
					contentTv.setTypeface(typeface);
				}
			}

            if (item.gwbl_qld_nbyj_img != null) {
                final ImageView tempView = item.gwbl_qld_nbyj_img;
                tempView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof ImageView) {
                            ImageView img = (ImageView) v;
                            img.setDrawingCacheEnabled(true);
                            Bitmap cache = v.getDrawingCache();
                            // The cache is copied before caching is turned off, so the enlarged
                            // image still has its pixels after the cache is released.
                            Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
                            img.setDrawingCacheEnabled(false);
                            showHandsignImg(bitmap);
                        }
                    }
                });
            }
            // Content precedence: an in-memory bitmap, then a stored image description, then text.
            // Both image cases turn off editing for the row.
            if (qmImg != null) {
                if (item.gwbl_qld_nbyj_img != null) {
                	ImageView tempView = item.gwbl_qld_nbyj_img;
                	tempView.setImageBitmap(qmImg);
                	tempView.setVisibility(VISIBLE);
                }
                if (item.gwbl_qld_nbyj_tv != null) {
                    item.gwbl_qld_nbyj_tv.setVisibility(GONE);
                }
                isCanUpdate = false; // 图片手写意见无法编辑
            } else if(qmImgpath != null && !"".equals(qmImgpath)){
                if (item.gwbl_qld_nbyj_img != null) {
                	ImageView tempView = item.gwbl_qld_nbyj_img;
                	tempView.setVisibility(VISIBLE);
                }
                if (item.gwbl_qld_nbyj_tv != null) {
                	TextView tempView = item.gwbl_qld_nbyj_tv;
                	tempView.setVisibility(GONE);
                }
                getHandsignPath(qmImgpath, null, item.gwbl_qld_nbyj_img);
                isCanUpdate = false; // 图片手写意见无法编辑
            }  else {
                if (item.gwbl_qld_nbyj_img != null) {
                	ImageView tempView = item.gwbl_qld_nbyj_img;
                	tempView.setVisibility(GONE);
                }
                if (item.gwbl_qld_nbyj_tv != null) {
                	TextView tempView = item.gwbl_qld_nbyj_tv;
                	tempView.setTextIsSelectable(true);
                	// Text rows are trimmed when isContantFormat is set and indented by formatStr
                	// when isIndention is set; editNBYJ applies the same indentation when a row is
                	// changed.
                	qmContent = isContantFormat ? Util.trimAll(qmContent) : qmContent;
                	tempView.setText(isIndention ? formatStr(qmContent) : qmContent);
                	tempView.setVisibility(VISIBLE);
                }
            }
            if (item.gwbl_qld_nbyj_name_tv != null) {
            	TextView tempView = item.gwbl_qld_nbyj_name_tv;
            	if (this.textQM > 0) {
					tempView.setTextSize(this.textQM);
				}
				if (this.textQMColor != null) {
					tempView.setTextColor(Color.parseColor(this.textQMColor));
				}
				if(typeface != null){
					tempView.setTypeface(typeface);
				}
            	tempView.setTextIsSelectable(true);
            	tempView.setText(qmName);
            	tempView.setVisibility(VISIBLE);
            }
            
            if (item.gwbl_qld_nbyj_name_img != null) {
            	ImageView tempView = item.gwbl_qld_nbyj_name_img;
                tempView.setVisibility(GONE);
            }
            
            // qmIconType 1 skips the person icon lookup; for any other value getPersionIcon is
            // given the flag and the row's name views.
            if(qmIconType != 1){
            	getPersionIcon(flag,item.gwbl_qld_nbyj_name_img,item.gwbl_qld_nbyj_name_tv,0,false);
            }
            
            // Buttons appear only when the view-wide canEdit is set and the row's own flag allows
            // them. The row tag set here is what onEditBtnClick, delNbyj and editNBYJ search for.
            if (canEdit) {
                if (isCanUpdate) {
					Button editBtn = item.gwbl_qld_nbyj_edit_btn;
					item.setTag(id);
					if (editBtn != null) {
						editBtn.setTag(id);
						editBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v != null && v.getTag() != null) {
									onEditBtnClick(v.getTag().toString());
									// After the edit dialog is opened the view switches to
									// keyboard mode as well.
									showKeyboard();
								}
							}
						});
						editBtn.setVisibility(VISIBLE);
					}
                }
                if (isCanDelete) {
					Button delBtn = item.gwbl_qld_nbyj_delete_btn;
					item.setTag(id);
					if (delBtn != null) {
						delBtn.setTag(id);
						delBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v != null && v.getTag() == null) {
									return;
								}
								if (v != null && v.getTag() != null) {
									showDialog(1, v.getTag().toString(), null);
								}
							}
						});
						delBtn.setVisibility(VISIBLE);
					}
                }
            }
            
            // Signed rows show the PDF417 image from the listener. The tag stores content,
            // certificate text, time and name so that a tap can pass them to checkQM.
            if (isCheckSign) {
                if (checkSignContent != null && !"".equals(checkSignContent)) {
                    if (item.gwbl_qld_nbyj_qr_img != null) {
                    	ImageView qrImgView = item.gwbl_qld_nbyj_qr_img;
                        qrImgView.setVisibility(VISIBLE);
                        if (this._pdf417callListener != null) {
                            Bitmap bitmap = this._pdf417callListener
                                    .onLWFlowEditViewPDF417Call(checkSignContent);
                            if (bitmap != null) {
                                qrImgView.setImageBitmap(bitmap);
                            }
                            
                            EntityBean params = new EntityBean();
                            params.set("content", qmContent);
                            params.set("signCer", signcerStr);
                            params.set("time", dateStr);
                            params.set("name", qmName);
                            qrImgView.setTag(params);
                            
                            qrImgView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									EntityBean bean = (EntityBean)v.getTag();
									checkQM(bean.getString("content")
											, bean.getString("signCer")
											, bean.getString("time")
											, bean.getString("name"));
								}
							});
                        }
                    }
                }
            }
              
            if (opinionLayout != null) {
                opinionLayout.addView(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public void setTimeFormat(int TType){
    	this.TType = TType;
    }

    /**
     * Finds the row with this id and opens the edit dialog with the row's displayed text, which
     * may include the indentation that the dialog's OK handler strips again.
     */
    private void onEditBtnClick(String id) {
        if (id == null || "".equals(id)) {
            return;
        }
        if (editText == null)
            return;
        if (opinionLayout == null)
            return;

        try {
            for (int i = 0; i < opinionLayout.getChildCount(); i++) {
                View view = opinionLayout.getChildAt(i);
                if (view != null && id.equals(view.getTag())) {
                    if (view instanceof LWorkFlowItemFather) {
                    	TextView contentTv = ((LWorkFlowItemFather) view).gwbl_qld_nbyj_tv;
						if (contentTv != null) {
							CharSequence txtCs = contentTv.getText();
							if (txtCs != null) {
								showDialog(0, id, txtCs.toString());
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

    /**
     * mark 0 opens the edit dialog, mark 1 the delete confirmation; in both dialogs position 1 is
     * the "确定" button, the only one acted on.
     */
    private void showDialog(final int mark, final String id, String nbyjstr) {
        float tempRect = Util.dip2px(context, 10); // 圆角
        int buttonAlertDialogSelectBtnTextColor = Color.parseColor("#2296E7"); // 对话框选择按钮颜色
        if (mark == 0) {
            LCustomInputDialog input = new LCustomInputDialog(context, "修改提示", nbyjstr, "取消",
                    "确定");
            if(dialogStyleMode == 0){
                input.getTitleText()
                        .setBackgroundColor2(
                                buttonAlertDialogSelectBtnTextColor,
                                buttonAlertDialogSelectBtnTextColor,
                                buttonAlertDialogSelectBtnTextColor,
                                buttonAlertDialogSelectBtnTextColor, // 默认背景色
                                buttonAlertDialogSelectBtnTextColor,
                                new float[] { tempRect, tempRect, tempRect, tempRect, 0, 0, 0, 0 }, 0,
                                buttonAlertDialogSelectBtnTextColor);
                input.getTitleText().setTextColor(Color.WHITE);
                input.getLine().setVisibility(GONE);
            }else{
                input.setTextColorByIndex(1, Color.parseColor("#2296E7"));
            }
            // The title text is white in both dialog styles.
            input.getTitleText().setTextColor(Color.WHITE);
            input.setOnClickCustomInputDialogListener(new LCustomInputDialog.OnClickCustomInputDialogListener() {

                @Override
                public void onClick(Dialog dialog, String content, int position) {
                    if (position == 1) {
                        Util.hideSoftInput(context);
                        // An empty edit is refused with a message.
                        if (content == null || "".equals(content)) {
                            Toast.makeText(context, "意见不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Removes the two ideographic spaces that formatStr added, so indentation
                        // is not stored.
                        content = isIndention ? content.replace("\u3000\u3000", "") : content;
                        boolean flag = editNBYJ(id, content); // 修改意见显示框
                        // The change is recorded only when a row with this id was found;
                        // re-signing here needs only isCheckSign and a sign tool, unlike
                        // onConfirmClick, which also needs isBindingCertificate.
                        if (flag) {
                            // 修改意见表
                            String signCer = null;
                            if(isCheckSign && twcxSignTool != null){
                            	signCer = twcxSignTool.changSignMessage(content);
                            }
                            addlwfpopinion(1, id, content, signCer,null);
                        }
                    }
                }
            });
            input.show();
        } else if (mark == 1) {
            LCustomDialog dialog = new LCustomDialog(context, "删除提示", "您确定要删除？", "取消", "确定");
            if(dialogStyleMode == 0){
                dialog.getLine().setVisibility(GONE);
                dialog.getTitleText()
                        .setBackgroundColor2(
                                buttonAlertDialogSelectBtnTextColor,
                                buttonAlertDialogSelectBtnTextColor,
                                buttonAlertDialogSelectBtnTextColor,
                                buttonAlertDialogSelectBtnTextColor, // 默认背景色
                                buttonAlertDialogSelectBtnTextColor,
                                new float[] { tempRect, tempRect, tempRect, tempRect, 0, 0, 0, 0 }, 0,
                                buttonAlertDialogSelectBtnTextColor);
                dialog.getTitleText().setTextColor(Color.WHITE);
            }else{
            	dialog.setTextColorByIndex(1, Color.parseColor("#2296E7"));
            }
            dialog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener() {
                @Override
                public void onClick(Dialog dialog, int position) {
                    if (position == 1) {
                        delNbyj(id);
                    }
                }
            });
            dialog.show();
        }
    }

    private void delNbyj(String tag) {
        if (tag == null || "".equals(tag)) {
            return;
        }
        // The delete is recorded before the row is looked up, so it is recorded even if no row
        // carries this tag; only the first matching row is removed.
        addlwfpopinion(2, tag, null,null,null);
        if (opinionLayout != null) {
            for (int i = 0; i < opinionLayout.getChildCount(); i++) {
                View view = opinionLayout.getChildAt(i);
                if (view == null)
                    continue;
                if (tag.equals(view.getTag())) {
                    opinionLayout.removeViewAt(i);
                    break;
                }
            }
        }
    }

    /**
     * Synchronized on the view because getData, getArrayopinions and getMd all call it. It moves
     * whatever is in the box into pending changes, then packs the entries of _lwfpOpinion into
     * arrs.
     */
    private synchronized void refreshRunDataBySave() {
    	addOption2CYY();
        try {
    		if (editText != null) {
    			// The text is trimmed at both ends and then passed through trimAll when
    			// isContantFormat is set, so the saved text can differ from what is shown.
    			String txt =(isContantFormat ? Util.trimAll(editText.getText().toString().trim()) : editText.getText().toString());
    			String Content = null;
    			if(isCheckSign && twcxSignTool != null){
    				Content = twcxSignTool.changSignMessage(txt);
    			}
    			if(currentLinkOneOpinion){
    				String tag = null;
    				if(editText.getTag() != null){
    					tag = editText.getTag().toString();
    				}
    				// Despite its name this is true when the box is blank, and it selects a delete
    				// of the loaded opinion rather than an update.
    				boolean hasOpinion = txt == null || txt.trim().isEmpty();
    				// Tag and loaded opinion present: blank text records mode 2 (delete), other
    				// text mode 1 (update). Tag with the newid_ prefix and no loaded opinion:
    				// non-blank text is recorded again as new under that same id.
    				if(tag != null && !tag.isEmpty()){
    					if(currentLwfpopinion != null && currentLwfpopinion.getid() != null){
    						if(hasOpinion){
    							addlwfpopinion(2, currentLwfpopinion.getid(), txt,Content, null);
    						}else{
    							addlwfpopinion(1, currentLwfpopinion.getid(), txt,Content, null);
    						}
    					}else if(!hasOpinion && tag.startsWith("newid_")){
    						addlwfpopinion(0, tag, txt, Content, null);
    					}
    				}else{
    					// No tag yet: non-blank text gets a fresh "newid_" id, which is stored in
    					// the tag so that the next save reuses it instead of creating a second
    					// opinion.
    					if(!hasOpinion){
    						tag = "newid_" + UUID.randomUUID().toString();
							synchronized (editText) {
								editText.setTag(tag);
								addlwfpopinion(0, tag, txt, Content, null);
							}
    					}
    				}
    			}else{
    				// Outside one-opinion mode, leftover text goes through the same path as the
    				// preview button, with the keyboard mode set for that call, so it becomes a
    				// typed opinion whatever the current input mode. If the certificate check
    				// refuses, the text is kept.
    				if(txt != null && !txt.isEmpty()){
    					boolean keyboardShown = showKeyboard;
    					showKeyboard = true;
    					onClick(okBtn);
    					showKeyboard = keyboardShown;
    					if(!(isCheckSign && isBindingCertificate && !isCurrentSigner)){
    						editText.setText("");
    						editText.setTag(null);
    					}
    				}
    			}
    		}
    		if(shotype == 0 || 2 == shotype){
    			// For shotype 0 and 2 arrs is rebuilt only when changes are pending; otherwise it
    			// keeps what clearUI or an earlier call left, possibly null.
    			if(_lwfpOpinion != null && _lwfpOpinion.size() > 0){
    				lwfpopinion[] _opinions = new lwfpopinion[_lwfpOpinion.size()];
    				for (int i = 0; i < _lwfpOpinion.size(); i++) {
    					lwfpopinion tempEntity = _lwfpOpinion.get(i);
    					if (tempEntity != null) {
    						if (tempEntity.getid() != null
    								&& tempEntity.getid().startsWith("newid_")) {
    							// Temporary "newid_" ids are cleared on the entries themselves
    							// before packing.
    							tempEntity.setid(null);
    						}
    						_opinions[i] = tempEntity;
    					}
    				}
    				opinions opInfo = new opinions();
    				opInfo.setMdid(md);
    				opInfo.setOpinions(_opinions);
    				arrs = new opinions[] { opInfo };
    			}
    		}else if(1 == shotype){
    			// For shotype 1 an empty md is replaced by a 32-character hex id from a random
    			// UUID, and arrs is built even when nothing is pending, holding an empty opinion
    			// array.
    			if (md == null || "".equals(md)) {
					md = UUID.randomUUID().toString().replace("-", "");
				}
    			lwfpopinion[] _opinions = new lwfpopinion[_lwfpOpinion.size()];
				for (int i = 0; i < _lwfpOpinion.size(); i++) {
					lwfpopinion tempEntity = _lwfpOpinion.get(i);
					if (tempEntity != null) {
						if (tempEntity.getid() != null
								&& tempEntity.getid().startsWith("newid_")) {
							tempEntity.setid(null);
						}
						_opinions[i] = tempEntity;
					}
				}
				opinions opInfo = new opinions();
				opInfo.setMdid(md);
				opInfo.setOpinions(_opinions);
				arrs = new opinions[] { opInfo };
    		}
    		// In one-opinion mode the pending list is emptied after packing; since the box keeps
    		// its text and tag, each save pass rebuilds the change from the box alone.
    		if(currentLinkOneOpinion && _lwfpOpinion != null){
				_lwfpOpinion.clear();
			}
        } catch (Exception e) {
        }
    }
    /**
     * 保存常用语
     */
    private void addOption2CYY(){
    	// cyyMode 2 records the box text in the recent-phrase list through CYYManager; cyyMode 0
    	// with canRemCYY set hands it to the current phrase list, and other combinations record
    	// nothing.
    	if(cyyMode == 2){
			if(editText != null){
				String option = editText.getText().toString();
				if(option != null){
					CYYManager.addRecentCYY(context, option);
				}
			}
    	}else if(cyyMode == 0 && canRemCYY){    		
			if(editText != null){
				String option = editText.getText().toString();
				if(option != null){
					if(cyyList != null){
						cyyList.addOpotion2Cyy(option, 0);
					}
				}
			}
		}
    }

    /**
     * Must be called on the UI thread, since it shows the load dialog and reads the pad there. The
     * upload and the parsing of the reply run on a worker thread, and every outcome posts back to
     * dismiss the dialog.
     */
    private void sendHandImage() {
        try {
            showLoadDialog();
            
            Bitmap bitmap = null;
            if(editImgView != null){
            	// Reads the pad image, passing 36dp converted to pixels; a null result ends the
            	// attempt at once with a retry message.
            	bitmap = editImgView.getBitmap(LWFlowUtil.dip2px(context, 36));
            }
            if(bitmap == null){
            	cancelLoadDialog();
		    	Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
            	return ;
            }
            final Bitmap tempBitmap = bitmap;
            new Thread(new Runnable() { // 开启线程上传手写图片数据流
                @Override
                public void run() {// 发送图片至server服务器
                    // Each upload gets a unique file name: a random UUID without dashes plus
                    // ".png".
                    String uuid = UUID.randomUUID().toString().replace("-", "") + ".png";
                    String upstr = uploadBitmap(tempBitmap, uuid, namepath);
                    if(upstr == null || upstr.isEmpty()){
                    	 if(handler != null){
                    		 handler.post(new Runnable() {
								@Override
								public void run() {
									cancelLoadDialog();
									Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
								}
							});
                    	 }
                    	 return ;
                    }
                    
                    // The server reply is JSON; its fields are copied into a new description that
                    // addImage later stores with the opinion.
                    EntityBean bean = (EntityBean)JSONSerializer.getInstance().DeSerialize(upstr, EntityBean.class);
                    if(bean != null){
                    	EntityBean bean2 = new EntityBean();
                    	bean2.set("nameedpath", bean.getString("nameedpath"));
                    	bean2.set("name", bean.getString("name"));
                    	bean2.set("viewname", bean.getString("name"));
                    	bean2.set("fileCount", bean.getString("fileCount"));
                    	// Stored sizes are in dp: pixels divided by the screen density, for
                    	// example a 300 px high image at density 2.0 gives 150.
                    	bean2.set("height", tempBitmap == null ? Util.dip2px(getContext(), 40) : (int)(tempBitmap.getHeight()/ FrameworkManager.getInstance().getDensity()));
                    	bean2.set("isScan", bean.getString("isscan"));
                    	bean2.set("path", bean.getString("path"));
                    	bean2.set("showname", bean.getString("showname"));
                    	bean2.set("size", bean.getString("size"));
                    	bean2.set("uuid", bean.getString("uuid"));
                    	bean2.set("title", bean.getString("title"));
                    	bean2.set("width", tempBitmap == null ? Util.dip2px(getContext(), 100) : (int)(tempBitmap.getWidth()/FrameworkManager.getInstance().getDensity()));
                    	// The stored view size is fixed at 76 by 36 whatever the image size.
                    	bean2.set("viewwidth", 76);
                    	bean2.set("viewheight", 36);
                    	final String tempStr2 = JSONSerializer.getInstance().Serialize(bean2);
                    	handler.post(new Runnable() {
							@Override
							public void run() {
			                	cancelLoadDialog();
			                	addImage(tempStr2,tempBitmap);
							}
						});
                    }else{
                   	 if(handler != null){
                		 handler.post(new Runnable() {
							@Override
							public void run() {
								cancelLoadDialog();
								Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
							}
						});
                   	 }
                	 return ;
                    }
                }
            }).start();
        } catch (Exception e) {
        	if(handler != null){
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

    private void showLoadDialog() {
        // Built once and reused; it cannot be cancelled by touch or the back key, so input is
        // blocked until cancelLoadDialog runs.
        if (loadDialog == null) {
            loadDialog = new Dialog(context,
                    com.quarador.android.R.style.quarador_translucent_dialog_style);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.setCancelable(false);
            int loadingColor = Color.parseColor("#66E0E0E0"); // 背景色
            LLinearLayoutView loadLayout = new LLinearLayoutView(context);
            loadLayout.setBackgroundColor(loadingColor, loadingColor, loadingColor, loadingColor,
                    loadingColor, Util.dip2px(context, 10), 0, loadingColor);
            loadLayout.setGravity(Gravity.CENTER);
            ProgressBar loadImg = new ProgressBar(context);
            int tempSize = Util.dip2px(context, 30);
            loadImg.setIndeterminateDrawable(context.getResources().getDrawable(
                    com.quarador.android.R.drawable.lcontainerview_anim_loading));
            loadLayout.addView(loadImg, tempSize, tempSize);
            int size = Util.dip2px(context, 90);
            loadDialog.setContentView(loadLayout, new LinearLayout.LayoutParams(size, size));
        }
        loadDialog.show();
    }

    private void cancelLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * Shows the uploaded handwriting as a new row with a "newid_" id, deletable but not editable
     * because a bitmap is passed, then records it as new with the image description as its last
     * argument and clears the pad.
     */
    private void addImage(String qmz, Bitmap bitmap) {
        try {
        	String uuid = "newid_" + UUID.randomUUID().toString();
			String checkSignContent = null;
			// Before saving, the signing text uses a placeholder for the time instead of a real
			// timestamp.
			if (isCheckSign) {
				String loginName = Global.getInstance().getUserflag();
				checkSignContent = "文件标题： " + fileTitle + "<br>签 名 人： "
						+ loginName + "<br>签名时间： 当 前 时 间";
			}
            addNBYJ(null, bitmap, null,Global.getInstance().getUserflag(), Global.getInstance().getUserInfo()
                    .getFullName(), null, new Date(), false, true, uuid, checkSignContent,null);
            addlwfpopinion(0, uuid, null,null,qmz);
            if (editImgView != null) {
                editImgView.onDeleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the server's reply string, or null when there is no bitmap, no service client, or
     * the upload throws; the error is logged only in debugger mode.
     */
    private String uploadBitmap(Bitmap bitmap, String name, String path) {
        if (bitmap == null)
            return null;
        try {
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null)
                return null;
            // The target folder is URL-encoded into the query string sent with the upload.
            String extstr = "rt=o&path=" + URLEncoder.encode(path);
            return client.uploadBitmap(bitmap, name, extstr, true);
        } catch (Exception e) {
            if (Global.getInstance().isDebugger()) {
                Log.e("quaradorError", getClass().getName());
            }
        }
        return null;
    }

    // 文本输入法预览按钮
    private void onConfirmClick() {
        try {
        	if (editText != null) {
				String txt = isContantFormat ? Util.trimAll(editText.getText()
						.toString()) : editText.getText().toString();
				// After optional trimming, empty text is refused with a message and nothing is
				// recorded.
				if (txt == null || "".equals(txt)) {
					Toast.makeText(context, "请输入意见", Toast.LENGTH_SHORT).show();
					return;
				}
				String tag = null;
				if(editText.getTag() != null){
					tag = editText.getTag().toString();
				}
				// No tag means a new opinion: it gets a "newid_" id, is drawn at once with edit
				// and delete enabled and the current time, and is recorded as mode 0. Signing
				// happens only when both isBindingCertificate and isCheckSign are set.
				if(tag == null || "".equals(tag)){
					String uuid = "newid_" + UUID.randomUUID().toString();
					String checkSignContent = null;
					String signCerStr = null;
					if(isBindingCertificate && isCheckSign){
						String loginName = Global.getInstance().getUserflag();
						if(twcxSignTool != null){
							signCerStr = twcxSignTool.changSignMessage(txt);
						}
						checkSignContent = "文件标题： " + fileTitle + "<br>签 名 人： "
								+ loginName + "<br>签名时间： 当 前 时 间" ;
					}
					String name = Global.getInstance().getUserflag();
					String fullName = Global.getInstance().getUserInfo().getFullName();
					addNBYJ(txt, null, null,name, fullName, currentBitmap, new Date(), true, true, uuid,
							checkSignContent,signCerStr);
					addlwfpopinion(0, uuid, txt, signCerStr,null);
				}else{
					// A tag means the box holds an existing row's text; the row is updated in
					// place and mode 1 is recorded only if that row was found.
					boolean flag = editNBYJ(tag, txt);
					if (flag) {
						// 修改意见表
						String signCerStr = null;
						if(isBindingCertificate && isCheckSign){
							if(twcxSignTool != null){
								signCerStr = twcxSignTool.changSignMessage(txt);
							}
						}
						addlwfpopinion(1, tag, txt, signCerStr,null);
					}
				}
				// Clearing text and tag afterwards makes the next preview create a new opinion.
				editText.setText("");
				editText.setTag(null);
			}
        } catch (Exception e) {

        }
    }

    /**
     * Updates the text of the first row whose tag equals id and returns true when such a row
     * exists, even if the row has no text view; any exception gives false.
     */
    private boolean editNBYJ(String id, String content) {
        if (opinionLayout == null) {
			return false;
		}
		try {
			for (int i = 0; i < opinionLayout.getChildCount(); i++) {
				View view = opinionLayout.getChildAt(i);
				if (view != null && id.equals(view.getTag())) {
					if (view instanceof LWorkFlowItemFather) {
						LWorkFlowItemFather item = (LWorkFlowItemFather) view;
						if (item.gwbl_qld_nbyj_tv != null) {
							TextView contentTv = item.gwbl_qld_nbyj_tv;
							content = isIndention ? formatStr(content) : content;
							contentTv.setText(content);
						}
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
    }

    public WMBRunningData getData() {
        // Commits pending input first, then stores arrs on the running data, which must be
        // non-null; with nothing pending in shotype 0 or 2 that can be null.
        refreshRunDataBySave();
        wmbRunningData.setOpinions(arrs);
        return wmbRunningData;
    }

    public opinions[] getArrayopinions() {
        // Has the same commit side effect as getData, including generating md for shotype 1.
        refreshRunDataBySave();
        return arrs;
    }
    
    public opinions[] getOpinions() {
        // Returns the last packed result without committing the box text.
        return arrs;
    }
    
    /**
     * Detaches listeners and drops widgets and data; afterwards the null checks in most methods
     * turn them into no-ops.
     */
    public void onDestory() {
        regEvent(false);
        layout = null; // 拼接所有控件
        opinionLayout = null;
        btnLayout = null;
        okLayout = null;
        okBtn = null;
        keyboardBtn = null;
        handWriteBtn = null;
        editText = null;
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
     * Removes the drawn rows and the box text and tag, and forgets the loaded own opinion; pending
     * changes in _lwfpOpinion are kept.
     */
    public void clear() {
        if (opinionLayout != null) {
            opinionLayout.removeAllViews();
        }
        currentLwfpopinion = null;
    	if (editText != null) {
            editText.setText("");
			editText.setTag(null);
        }
    }
    
    public void setContantFormat(boolean b){
    	isContantFormat = b;
    }
    
    public void clearOPinionLayout(){
    	if (opinionLayout != null) {
            opinionLayout.removeAllViews();
        }
    }
    
    public void clearEditText(){
    	if(editText != null){
    		editText.setText("");
    	}
    }

	/**
	 * True when a new opinion of type 0 is pending, or when any loaded opinion carries a true
	 * delete flag, as getOpinionsForNames sets for the listed names.
	 */
	public boolean haveNewYJ() {
		boolean isHave = false;
		if(_lwfpOpinion != null && _lwfpOpinion.size() > 0){
			for(int i = 0; i < _lwfpOpinion.size(); i++){
				if(_lwfpOpinion.get(i) != null && _lwfpOpinion.get(i).getOpiniontype() != null && _lwfpOpinion.get(i).getOpiniontype() == 0){
					isHave = true;
					break;
				}
			}
		}
		if(lwfpopinions != null){
			for (int i = 0; i < lwfpopinions.length; i++) {
				if(lwfpopinions[i].getCanDelete() != null && lwfpopinions[i].getCanDelete()){
					isHave = true;
					break;
				}
			}
		}
		return isHave;
	}

	/**
	 * True when there is any box text, any loaded opinion or any pending change, whoever owns it.
	 */
	public boolean getIsHaveData() {
		if(editText != null && editText.getText().toString() != null && (!"".equals(editText.getText().toString()))){
        	return true;
        }
        if(lwfpopinions != null && lwfpopinions.length > 0){
        	return true;
        }
        if(_lwfpOpinion != null && _lwfpOpinion.size() > 0){
        	return true;
        }
        return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint disappears while the box has focus; on losing focus it is replaced by a longer
		// hint that states length limits, which this class does not check.
		if(editText != null && v == editText){
			if(hasFocus){
				editText.setHint("");
			}else{
				editText.setHint("请在此输入您的批示意见(最低10字-最多300字)");
			}
		}
	}
	
	/**
	 * Splits on "\n", drops blank lines and prefixes each kept line with two ideographic spaces;
	 * null or empty input gives null.
	 */
	private String formatStr(String content) {
		String result = null;
		if (content != null && (!"".equals(content))) {
			String[] _content = content.split("\\n");
			if (_content != null) {
				result = "";
				for (int j = 0; j < _content.length; j++) {
					if (_content[j] != null
							&& (!"".equals(_content[j].trim()))) {
						result += ("\u3000\u3000" + _content[j]);
						// A line break follows only when the next raw line is non-empty. For
						// example "a\nb" gives two indented lines joined by "\r\n", while "a\n\nb"
						// gives both indented parts joined with no break.
						if (j < _content.length - 1) {
							if (_content[j + 1] != null
									&& (!"".equals(_content[j + 1]))) {
								result += "\r\n";
							}
						}
					}
				}
			}
		}
		return result;
	}
}
