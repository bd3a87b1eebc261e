/*
 * Builds an Android view where a workflow participant reads, types, handwrites, edits and deletes
 * approval opinions. refrsh() resets the widgets through clearUI and loads opinions. For shotype 0
 * or 2 they come from wmbRunningData; for shotype 1 a worker thread fetches them and posts the
 * result back through handler. setData then sorts them and draws one row each with addNBYJ. Rows
 * in opinionLayout are tagged with their opinion id, which the edit and delete paths use to find
 * them. Changes go to addlwfpopinion, and getData or getArrayopinions packs the list _lwfpOpinion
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
import com.quarador.android.R;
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
import java.util.Date;
import java.util.UUID;

/**
 * Listens to its own buttons for clicks and to the editor for focus changes, so regEvent can
 * attach or detach both kinds of listener in one place.
 */
public class LWFlowEditView4 extends LWFlowEditViewFather implements View.OnClickListener, View.OnFocusChangeListener
{  
	/**
	 * Outer vertical container holding the opinion rows and the extra wxtsLayout area, so both
	 * stay above the phrase strip and the button row.
	 */
	private LinearLayout  layout            =  null; 
	/**
	 * Holds one LWorkFlowItemFather row per drawn opinion, in drawing order. Rows with edit or
	 * delete rights carry their opinion id as the view tag, and onEditBtnClick, editNBYJ and
	 * delNbyj search children by that tag.
	 */
	private LinearLayout  opinionLayout     = null;
	/**
	 * Hosts the view of cyyList; refrsh fills it and clearUI shows or hides it according to
	 * isShowCYY.
	 */
	private LinearLayout  cyyLayout         = null;
	/**
	 * Row with the keyboard and handwriting toggles on the left and okLayout on the right; clearUI
	 * hides the whole row when the view is not editable.
	 */
	private LinearLayout  btnLayout         = null;
    /**
     * Takes the remaining width of btnLayout and right-aligns its content, which pushes okBtn to
     * the far end of the row.
     */
    private LinearLayout  okLayout          = null;
    /**
     * The two mode toggles are kept in opposite enabled states: the button for the mode already in
     * use is disabled and greyed, the other is enabled and black.
     */
    private LTextViewBg  keyboardBtn        = null;
    private LTextViewBg  handWriteBtn       = null;
    /**
     * Submits the current input: typed text goes through onConfirmClick and a handwriting drawing
     * through sendHandImage. Its caption is reset to okTxt on every clearUI.
     */
    private LTextViewBg  okBtn              = null;
    /**
     * Its tag holds the id of the opinion being edited; a null or empty tag makes onConfirmClick
     * create a new opinion instead of updating one.
     */
    private LEditTextView2  editText        = null;
    /**
     * Built lazily on first use and reused afterwards; it cannot be cancelled by the user and is
     * closed only through cancelLoadDialog.
     */
    private Dialog        loadDialog        = null; 
    /**
     * Recreated on every refrsh that shows common phrases, with the concrete class chosen from
     * cyyMode.
     */
    private LWFlowEditViewCyyFather cyyList =  null;
    /**
     * Handwriting pad shown only in handwriting mode; sendHandImage reads its drawing and addImage
     * clears it after a successful upload.
     */
    private EditImgView2 editImgView        = null;
    /**
     * Created empty and only exposed through getWxtsLayout, so callers can place their own content
     * between the opinion rows and the phrase strip.
     */
    private LinearLayout wxtsLayout         = null;   
    /**
     * Only matters when cyyMode is 0: addOption2CYY then passes the editor text to cyyList on
     * every OK click and every save.
     */
    private boolean canRemCYY               = false;
    private int dialogStyleMode             = 0;//弹窗样式模式,0:圆角
    /**
     * Read only in addNBYJ and only when timePattern is empty; any value other than 1 falls back
     * to the date-only format.
     */
    private int TType;//时间格式  0:显示到日期 1：显示到时间
    /**
     * Builds the whole child tree at once through init(); nothing is loaded or made visible for
     * editing until refrsh() runs.
     */
    public LWFlowEditView4(Context context, AttributeSet attrs,int cyyMode)
    {
    	super(context, attrs);
    	this.cyyMode = cyyMode;
    	init();
    }
    
    /**
     * Uses cyyMode 0, which selects the plain phrase list and lets setCanRemCYY take effect.
     */
    public LWFlowEditView4(Context context)
    { 
    	this(context, null,0);
    }
    
    /**
     * Inflates nothing from XML because attrs is null; every child is created in code by init().
     */
    public LWFlowEditView4(Context context,int cyyMode)
    { 
    	this(context, null,cyyMode);
    } 
    
    public void setDialogStyleMode(int dialogStyleMode){
    	this.dialogStyleMode = dialogStyleMode;
    }
    
    public void setCanRemCYY(boolean canRemCYY)
    {
    	this.canRemCYY = canRemCYY;
    }
    
    /**
     * Hides or shows only the list of existing opinions; the editor, buttons and phrase strip keep
     * their state.
     */
    public void hideOpinion(boolean ishide)
    {
    	if(opinionLayout != null)
    		opinionLayout.setVisibility(ishide?View.GONE:View.VISIBLE);
    }
    
    public LinearLayout getWxtsLayout() {
		return wxtsLayout;
	}
    
	/**
	 * Reports whether the current user has an opinion here. It returns true when the editor has
	 * text or any pending entry has type 0. Otherwise it looks at the last loaded opinion: a
	 * pending entry with the same id and type 2 gives false. If not, it returns true only when
	 * that opinion's userflag is the logged-in user's and its category equals the current step id.
	 * For example, a last opinion from user "u1" in category "S1" counts for user "u1" while the
	 * current step's id is "S1".
	 */
	@Override
	public boolean isHaveOpinion()
	{ 
		if(editText != null && editText.getText().toString() != null && !"".equals(editText.getText().toString()))
			return true;
		
		if(_lwfpOpinion != null && _lwfpOpinion.size() > 0)
		{  
			for(int i = 0;i<_lwfpOpinion.size();i++)
			{ 
				if(_lwfpOpinion.get(i) != null && _lwfpOpinion.get(i).getOpiniontype().intValue() == 0)
					return true;
			}
		}
		
		if(lwfpopinions != null && lwfpopinions.length > 0)
		{ 
			lwfpopinion opinion = lwfpopinions[lwfpopinions.length - 1];
			if(opinion != null && _lwfpOpinion != null && _lwfpOpinion.size() > 0)
			{ 
				for(int i = 0;i<_lwfpOpinion.size();i++)
				{ 
					if(opinion.getid().equals(_lwfpOpinion.get(i).getid()))
					{
						if(_lwfpOpinion.get(i).getOpiniontype().intValue() == 2)
							return false;
					}
				}
			}
			String category = opinion.getcategory();
			String stepid = null;
			if(wmbRunningData != null)
			{
				WMBStep step = wmbRunningData.getCurrentStep();
				if(step != null)
					stepid = step.getId();
			} 
			
			String userflag = opinion.getuserflag();
			if(userflag != null && category != null)
			{ 
				if(Global.getInstance().getUserInfo().getUserflag().equals(userflag) && category.equals(stepid))
					return true;
			} 
		}
		return false;
	}  
	  
	/**
	 * A null name leaves the current caption; clearUI later overwrites it with okTxt anyway.
	 */
	public void setOkBtnName(String okBtnName)
	{ 
		if(okBtnName != null && okBtn != null)
			okBtn.setText(okBtnName); 
	}

	public void setOkBtnVisibility(int visibility)
	{
		if(okBtn != null)
			okBtn.setVisibility(visibility);
	}

	public void setEditText(String string)
	{ 
		if(editText != null)
			editText.setText(string);
	} 

	public String getEditText()
	{
		if(editText != null)
			return editText.getText().toString();
		
		return null;
	}

	public EditText getEditTextView()
	{
		return editText;
	}

	public LinearLayout getCyyLayout() 
	{
		return cyyLayout;
	} 

	/**
	 * Appends to the existing text rather than replacing it, then moves the caret to the end. With
	 * "ab" in the editor and "c" passed in, the editor shows "abc" with the caret after "c".
	 */
	public void setSelectCyyContent(String text)
	{
	    if(editText != null)
		{
			editText.setText((editText.getText().toString() != null?editText.getText().toString():"") + text);
			editText.setSelection(editText.getText().length());
		}
	}
	
	public void setEditTextColor(int color)
	{
	    if(editText != null)
		   editText.setTextColor(color);
	}
	
	public void setEditTextLineSpacing(float add, float mult)
	{
	    if(editText != null)
		    editText.setLineSpacing(add, mult);
    }
	
	public void setEditTextScaleX(float size)
	{
	    if(editText != null)
		   editText.setTextScaleX(size);
    }

	/**
	 * Calls getArrayopinions first, which runs refreshRunDataBySave. That step may generate md
	 * when shotype is 1. This getter therefore saves pending input as a side effect, and it
	 * returns null whenever no opinions array was packaged.
	 */
	public String getMd() 
	{
		if(getArrayopinions() == null)
			return null;

		return md;
	} 
  
	@Override
	public void setShotype(int shotype)
	{
		this.shotype = shotype;
        // Sizes depend on the equipment type, not on the new shotype: type 0 gives 36dp high and
        // 50dp minimum width, other types 30dp by 40dp.
        int height = Util.dip2px(context,type == 0?36:30);
        int width =  Util.dip2px(context,type == 0?50:40);
        okBtn.setMinimumWidth(width);
        okBtn.setHeight(height); 
        
        keyboardBtn.setMinimumWidth(width);
        keyboardBtn.setHeight(height);   
        
        handWriteBtn.setMinimumWidth(width);
        handWriteBtn.setHeight(height);  
	}

	private void init()
	{
		handler = new Handler();
		_lwfpOpinion = new ArrayList<lwfpopinion>();
		// Default folder name passed to uploadBitmap for handwriting images.
		if(namepath == null)  
			namepath = "handsign";
		
		int padding = LWFlowUtil.dip2px(context, 5);
		setPadding(padding, padding, padding, padding); 
		// Drops any children left from an earlier build before the tree is laid out again.
		removeAllViews();
		setOrientation(VERTICAL); 
		
		// Children added to this view in order: layout (opinion rows, wxtsLayout), cyyLayout,
		// btnLayout, editText and editImgView. Each is added in turn, so this order is the
		// top-to-bottom order on screen.
		layout = new LinearLayout(context);
		layout.setOrientation(VERTICAL);
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
                      
        //意见选项------------------------------------start
		opinionLayout = new LinearLayout(context);
		opinionLayout.setOrientation(VERTICAL);
		if(layout != null)
			layout.addView(opinionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		//意见选项------------------------------------end 
		wxtsLayout = new LinearLayout(context);
		if(layout != null)
			layout.addView(wxtsLayout, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
        //常用语------------------------------------start
		cyyLayout = new LinearLayout(context);
		cyyLayout.setOrientation(HORIZONTAL);
		cyyLayout.setVisibility(View.GONE);
		cyyLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(cyyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
		//常用语------------------------------------end
		
		//功能按钮------------------------------------start
        btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(HORIZONTAL); 
        btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lps.topMargin = padding;
        addView(btnLayout, lps);
        
        // Same size rule as setShotype, applied once at construction from the type inherited at
        // that point.
        int height = Util.dip2px(context,type == 0?36:30);
        int width =  Util.dip2px(context,type == 0?50:40);
        int roundColor = Color.parseColor("#e5e5e5");
        int strokeColor = Color.parseColor("#bbbbbb");
        int radius = Util.dip2px(context,1);
        int roundSize = Util.dip2px(context,8);
        keyboardBtn = new LTextViewBg(context);
        keyboardBtn.setGravity(Gravity.CENTER);
        keyboardBtn.setTextSize(UIManager.getInstance().FontSize13); 
        keyboardBtn.setTextColor(Color.parseColor("#55000000"));//灰色 
        keyboardBtn.setBackgroundColor(roundColor,roundColor,roundColor,roundColor,roundColor,roundSize,radius,strokeColor);
        keyboardBtn.setText("键盘");
        // Starts in the keyboard state, so the keyboard toggle begins disabled and grey; clearUI
        // sets the final state on every refrsh.
        keyboardBtn.setEnabled(false);
        keyboardBtn.setMinWidth(width);
        if(btnLayout != null)
            btnLayout.addView(keyboardBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height)); 
        
        handWriteBtn = new LTextViewBg(context);
        handWriteBtn.setGravity(Gravity.CENTER);
        handWriteBtn.setTextSize(UIManager.getInstance().FontSize13); 
        handWriteBtn.setTextColor(Color.parseColor("#000000"));//黑色  
        handWriteBtn.setBackgroundColor(roundColor,roundColor,roundColor,roundColor,roundColor,roundSize,radius,strokeColor);
        handWriteBtn.setText("手写");
        handWriteBtn.setMinWidth(width);
        if(btnLayout != null)
        {
            LinearLayout.LayoutParams lps_ = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height);
            lps_.leftMargin = LWFlowUtil.dip2px(context, 5);
            btnLayout.addView(handWriteBtn, lps_); 
        }
        
        okLayout = new LinearLayout(context);
        okLayout.setOrientation(HORIZONTAL);
        okLayout.setGravity(Gravity.RIGHT); 
        if(btnLayout != null)
        	btnLayout.addView(okLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
                
        okBtn = new LTextViewBg(context);
        okBtn.setGravity(Gravity.CENTER);
        okBtn.setText("预览");
        okBtn.setTextSize(UIManager.getInstance().FontSize13); 
        okBtn.setTextColor(Color.WHITE);
        roundColor = Color.parseColor("#3a8bd5");
        strokeColor = Color.parseColor("#1f69ad");
        okBtn.setBackgroundColor(roundColor,roundColor,roundColor,roundColor,roundColor,roundSize,radius,strokeColor);
        okBtn.setMinWidth(width);
        if(okLayout != null)
        {
            LinearLayout.LayoutParams lps_ = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
            lps_.setMargins(10, 0, 0, 0);
        	okLayout.addView(okBtn, lps_);
        }
	    //功能按钮------------------------------------end 
        
        //编辑区-----------------------------------
		editText = new LEditTextView2(context);
        editText.setHint("请在此输入您的批示意见");
        editText.setHintTextColor(Color.parseColor("#B41B15"));
        editText.setTextColor(Color.parseColor("#B41B15"));
        editText.setQuaradorBack(Color.WHITE, Util.dip2px(context, 1), Color.RED, 0); 
        // Hidden until clearUI finds the view editable and not historical.
        editText.setVisibility(View.GONE);
        editText.setGravity(Gravity.TOP);
        int padding2 = LWFlowUtil.dip2px(context, 10);
        editText.setPadding(padding2,padding2, padding2,padding2); 
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		p.topMargin = padding; 
		editText.setLayoutParams(p);
        addView(editText); 
        
        // The pad is told the equipment type so it can size itself for a tablet or a phone layout.
        editImgView = new EditImgView2(context,type);
        LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        padding = LWFlowUtil.dip2px(context, 3);
        lparams.setMargins(padding, padding, padding, padding); 
        addView(editImgView,lparams);
        
		// Listeners are attached only after every button and the editor exist, since regEvent
		// skips null views.
		regEvent(true);
	} 

	/**
	 * Passing false removes the same listeners; onDestory uses this so the view stops reacting
	 * after its children are released.
	 */
	private void regEvent(boolean isReg)
	{
		if(isReg)
		{
			if(okBtn != null)
				okBtn.setOnClickListener(this);
			if(keyboardBtn != null)
				keyboardBtn.setOnClickListener(this);
			if(handWriteBtn != null)
				handWriteBtn.setOnClickListener(this);
			if(editText != null)
				editText.setOnFocusChangeListener(this);
		}
		else 
		{
			if(okBtn != null)
				okBtn.setOnClickListener(null);
			if(keyboardBtn != null)
				keyboardBtn.setOnClickListener(null);
			if(handWriteBtn != null)
				handWriteBtn.setOnClickListener(null);
			if(editText != null)
				editText.setOnFocusChangeListener(null);
		}
	}

	/**
	 * The OK path saves the editor text to common phrases before anything else, so this happens
	 * even when the certificate check stops the submit. With signing required and a certificate
	 * bound but not held by the current signer, a toast is shown and nothing is submitted.
	 * Otherwise keyboard mode submits typed text and handwriting mode closes the board and uploads
	 * the drawing.
	 */
	@Override
	public void onClick(View v)
	{
		if(v == okBtn)
		{ 
			addOption2CYY();
			if(isCheckSign && isBindingCertificate && !isCurrentSigner)
			{ 
				Toast.makeText(context, "当前登录用户与所发证书不一致。", Toast.LENGTH_SHORT).show();
				return;
			}
            if(showKeyboard)
            {
               Util.hideSoftInput(context);
               onConfirmClick();
            }
            else
            {
               if(editImgView != null)
            	   editImgView.closeHandBoard();
               sendHandImage();
            } 
		}
		else if(v == keyboardBtn)
		{  
			if(editImgView != null)
			    editImgView.closeHandBoard();
			showKeyboard();
		} 
		else if(v == handWriteBtn)
		{ 
			Util.hideSoftInput(context); 
			showKeyboard = false;
			if(editText != null)
			    editText.setVisibility(View.GONE);
			if(editImgView != null)
			    editImgView.setVisibility(View.VISIBLE);
			
			if(keyboardBtn != null)
			{
				keyboardBtn.setEnabled(true);
				keyboardBtn.setTextColor(Color.parseColor("#000000"));//黑色
			}

			if(handWriteBtn != null)
			{
				handWriteBtn.setEnabled(false);
				handWriteBtn.setTextColor(Color.parseColor("#55000000"));//灰色
			}
		} 
	} 
	  
	/**
	 * Public counterpart of the handwriting switch; it is also called after the edit button on a
	 * row so the edit can continue by keyboard.
	 */
	public void showKeyboard()
	{
		showKeyboard = true;
		if(editText != null)
		    editText.setVisibility(View.VISIBLE);
		if(editImgView != null)
		    editImgView.setVisibility(View.GONE);
		
		if(keyboardBtn != null)
		{
			keyboardBtn.setEnabled(false);
			keyboardBtn.setTextColor(Color.parseColor("#55000000"));//灰色
		}
		if(handWriteBtn != null)
		{
			handWriteBtn.setEnabled(true);
			handWriteBtn.setTextColor(Color.parseColor("#000000"));//黑色
		}
	}
 
	/**
	 * Rebuilds everything. clearUI resets widgets and the pending list first, then the phrase
	 * strip is recreated if allowed. Opinions are then loaded: shotype 0 looks them up in
	 * wmbRunningData by md, 2 keeps whatever lwfpopinions already holds, and 1 fetches them from
	 * the server asynchronously. Each path ends in getOpinionsForNames and setData.
	 */
	public void refrsh() 
	{
		clearUI();
		// cyyMode 3 turns the phrase strip off entirely, as do history mode, a non-editable view
		// and isShowCYY false.
		if(!isHistory && canEdit && isShowCYY && cyyLayout != null && cyyMode != 3)
		{ 
			// Mode 1 uses the tab version, mode 2 the list with a save button, every other value
			// the plain list.
			if(cyyMode == 1)
				cyyList = new LWFlowEditViewCyyTab(context);
			else if(cyyMode == 2)
			{ 
				cyyList = new LWFlowEditViewCyyList4(context);
				// The save button stores the current editor text as a new common phrase for
				// clentName; empty text only shows a toast.
				cyyList.setOnSaveBtnListener(new LWFlowEditViewCyyFather.OnSaveBtnListener() { 

					@Override
					public void onSaveBtn() 
					{
						if(editText == null)
							return ;
						String text = editText.getText().toString();
						if(text != null && !text.isEmpty()) 
							CYYManager.addCyy(context, text,clentName);
						else
							Toast.makeText(context, "请在输入框中输入您要保存的批示语", Toast.LENGTH_SHORT).show();
					}
					
				});
			}
			else 
				cyyList = new LWFlowEditViewCyyList(context);

			cyyList.setClentName(clentName);
			cyyList.setEquipmentType(type);
			cyyList.setAddCyyServiceMode(addCyyServiceMode);
			cyyList.setCyyArrayStrings(cyyString);
			// Picking a phrase appends it to the editor text and puts the caret at the end, the
			// same rule as setSelectCyyContent.
			cyyList.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener() {
				@Override
				public void onSelectItem(String value)
				{
					if(value == null || editText == null)
						return ;
					editText.setText((editText.getText().toString() != null?editText.getText().toString():"") + value);
					editText.setSelection(editText.getText().length());
				}
			});  
			cyyList.init();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
			lp.setMargins(0, Util.dip2px(context, 10), 0, 0);
			// Clears the strip first so repeated refreshes do not stack several phrase lists.
			cyyLayout.removeAllViews();
			cyyLayout.addView(cyyList.getView(),lp);  
			if(cyyList != null)
			    cyyList.refresh(); 
		} 
		if(shotype == 0 || 2 == shotype)
		{
            // Only shotype 0 looks the opinions up by md; the first entry whose mdid equals md
            // wins, and with no match lwfpopinions keeps its previous value.
            if(md != null && !"".equals(md) && shotype == 0)
		    {
                if(wmbRunningData != null)
                {
                	opinions[] objs = wmbRunningData.getOpinions();
                	if(objs != null)
                	{
                		for(int i = 0;i<objs.length;i++)
                		{
                			if(objs[i] != null)
                			{
                				String e = objs[i].getMdid();
                				if(md.equals(e))
                				{
                					lwfpopinions = objs[i].getOpinions();
                					break;
                				}
                			}
                		}
                	}
                }
		    }
            //如果是需要权限控制的则在这里赋值
            getOpinionsForNames();

            //若一个环节只有一条意见权限，则回填此意见，并不可见【确定】  
            if(currentLinkOneOpinion)
            {
            	// Single-slot mode: the OK button is hidden and the last loaded opinion is pulled
            	// back into the editor when it belongs to the current user at the current step.
            	// refreshRunDataBySave then saves the editor content as that one opinion.
            	if(okBtn != null)
            		okBtn.setVisibility(View.GONE);
            	if(lwfpopinions != null && lwfpopinions.length > 0)
            	{
            		// Only the last element is considered, which matches the last-element check in
            		// isHaveOpinion.
            		lwfpopinion t  = lwfpopinions[lwfpopinions.length - 1];
            		String category = t.getcategory();

                	String stepid = null;
                	if(wmbRunningData != null)
                	{
    					WMBStep step = wmbRunningData.getCurrentStep();
    					if(step != null)
    						stepid = step.getId();
                	}
                	String userflag = t.getuserflag();
            		if(userflag != null && category != null)
            		{  
            			if(Global.getInstance().getUserInfo().getUserflag().equals(userflag) && category.equals(stepid))
            			{
            				// Remembered so setData can skip drawing this opinion as a row while
            				// its text sits in the editor, and so saving can update or delete it
            				// by id.
            				currentLwfpopinion = t;
        					String content = t.getopinioncontent();
        					if(content != null)
        					{
        						if(editText != null)
        						{
        							editText.setText(content);
        							// Tagging the editor with the existing id makes a later save
        							// an update of this opinion rather than a new one.
        							editText.setTag(t.getid());
        						} 
        					} 
            			} 
            		} 
            	} 				
            } 
            setData();
		}
		else if(1 == shotype)
		{
		    // The loading dialog blocks the screen while the worker thread calls
		    // WfGetOpinionsByMD; the result is applied on the handler's thread.
		    showLoadDialog();
		    new Thread(new Runnable() { 
				@Override
				public void run()
				{
					// With an empty md nothing is fetched and lwfpopinions keeps its previous
					// value.
					if(md != null && !"".equals(md))
						lwfpopinions = (lwfpopinion[])Global.getInstance().call("WfGetOpinionsByMD", lwfpopinion[].class, md,"");
				    
					if(handler != null)
					{
						handler.post(new Runnable() {
							@Override
							public void run()
							{
								cancelLoadDialog();
								// onDestory nulls editText, so a result arriving after destruction
								// is dropped instead of being drawn.
								if(editText == null)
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
	 * Sets edit and delete rights on each loaded opinion from nameStringArray; with no names or no
	 * opinions the flags stay as loaded, and setData treats null as false.
	 */
	private void getOpinionsForNames()
	{
		if(nameStringArray == null || nameStringArray.length <= 0 || lwfpopinions == null || lwfpopinions.length <= 0)
			return;

		for(int i = 0;i<lwfpopinions.length;i++)
		{
			lwfpopinion tempLwfpopinion = lwfpopinions[i];
			if(tempLwfpopinion != null)
			{
				for(int j = 0;j<nameStringArray.length;j++)
				{
					// A later name overwrites what earlier non-matching names set, and a match
					// stops the scan. With names {"a","b"}, an opinion from "b" is first set false
					// at "a", then true at "b". An opinion from "c" ends false.
					if(nameStringArray[j].equals(tempLwfpopinion.getuserflag()))
					{
				    	tempLwfpopinion.setCanUpdate(true);
						tempLwfpopinion.setCanDelete(true);
						break;
				    }
					else 
					{
						// For the business whose name contains this text, a non-matching name
						// still grants rights when the module's "nbyj" value equals the opinion's
						// entrymdid.
						if(wmbRunningData != null && wmbRunningData.getEntry().getBusinessName().contains("职能局收文"))
						{
							if(wmbRunningData.getModule().getData().getString("nbyj") != null && wmbRunningData.getModule().getData().getString("nbyj").equals(tempLwfpopinion.getentrymdid()))
							{
								tempLwfpopinion.setCanUpdate(true);
								tempLwfpopinion.setCanDelete(true);
							}
						}
						else 
						{
					        tempLwfpopinion.setCanUpdate(false);
						    tempLwfpopinion.setCanDelete(false);
						}
					}
				}
			}
		}
	}
	
	private void setData()
	{
		// With showOptionView false no rows are drawn and optionsNum is left unchanged.
		if(!showOptionView)
		{
			return ;
		}
		// editType 0 needs a current step to edit; losing edit rights here affects the row buttons
		// drawn below, while clearUI has already set up the input widgets.
		if(editType == 0 && (wmbRunningData == null || wmbRunningData.getCurrentStep() == null))
			canEdit = false;
		
		if(lwfpopinions != null)
		{
			// Counts every loaded opinion, including those dropped by the sort below.
			optionsNum = lwfpopinions.length;

			//按固定的用户顺序排序，不在列表中的意见不再显示
			String[] nameStrings = new String[]{"user01", "user02", "user03", "user04", "user05", "user06", "user07", "user08", 
											"user09", "user10", "user11", "user12", "user13", "user14", "user15"};
			
			// Fixed display order of 15 userflags; xh holds each one's 1-based position.
			EntityBean[] object = new EntityBean[15];
			
			for (int i = 0; i < object.length; i++)
			{   
				EntityBean bean = new EntityBean();
				bean.set("userflag", nameStrings[i]);
				bean.set("xh", i + 1);
				object[i] = bean;
			}

	        // Collects opinions in that fixed order. Opinions whose userflag is not in the list,
	        // and null entries, are left out, so the tail of the array stays null. For example,
	        // [user05, user01, guest] becomes [user01, user05, null].
	        lwfpopinion[] objects = new lwfpopinion[lwfpopinions.length];
	        int index = 0;
	        for (int i = 0; i < object.length; i++)
	        {
	        	for (int j = 0; j < lwfpopinions.length; j++)
	        	{
	        		if (lwfpopinions[j] != null && object[i].getString("userflag").equals(lwfpopinions[j].getuserflag()))
	        		{
	        			objects[index] = lwfpopinions[j];
	        			index++;
	        		}  
	        	}
	        } 
	 
	        // Writes the sorted result back into the same array, so every later reader of
	        // lwfpopinions sees the new order.
	        for (int i = 0; i < lwfpopinions.length; i++)
		    { 
	        	lwfpopinions[i] = null;
	        	lwfpopinions[i] = objects[i]; 
	        }
			
			//移除界面最后一条保存的批示语
			boolean isDEL = false;
			// When the text box already holds text (for example a reloaded single-slot opinion),
			// the opinion loaded into it is not drawn. This keeps it from appearing both as a row and in
			// the editor.
			if(editText.getText() != null && !editText.getText().toString().isEmpty())
				isDEL = true;
			
			// Skips null slots, opinions whose display flag is false, and the single-slot opinion
			// while its text is in the editor.
			for(int j = 0;j<lwfpopinions.length;j++)
			{  
				lwfpopinion t  = lwfpopinions[j]; 
				if(t != null && t.getDisplay() && !(isDEL && t == currentLwfpopinion))
				{ 
					final String handsign = t.gethandsign();
					final String opinioncontent = t.getopinioncontent();
					final String signeddata = t.getsigneddata();
					final String username = t.getusername();
					final String userflag = t.getuserflag();
					final String dataid = t.getid();
					final Date time = t.getopiniontime(); 
					
					// Loaded opinions get type -1, apart from the 0 and 2 values that
					// isHaveOpinion and haveNewYJ test on pending entries.
					t.setOpiniontype(-1);
					boolean canUpdate = t.getCanUpdate() == null?false:t.getCanUpdate();
        			boolean candelete = t.getCanDelete() == null?false:t.getCanDelete();
					// Unsigned opinions are drawn without a QR text. Signed ones get a QR text
					// built from the file title, the signer's userflag and the formatted time. In
					// both cases a special signature replaces the name and alias and suppresses
					// the time.
					if(signeddata == null || "".equals(signeddata))
					{
						if(t.getspecialsign() != null)
						{
							addNBYJ(opinioncontent, null, handsign,t.getspecialsign(),t.getspecialsign(),null,null,canUpdate,candelete,dataid,null,signeddata);
						}
						else 
						    addNBYJ(opinioncontent, null, handsign,userflag,username,null,time,canUpdate,candelete,dataid,null,signeddata);
					}
					else 
					{
						String userflags = userflag;
						String timeSign = null;
						if(time != null)
						{
							if(timePattern != null && !"".equals(timePattern))
								timeSign = new SimpleDateFormat(timePattern).format(time);
							else 
							    timeSign = new SimpleDateFormat("yyyy-MM-dd").format(time);
						} 
						// Lines are separated with "<br>"; addNBYJ uses this text only when
						// isCheckSign is on.
						String str = "文件标题： " + fileTitle + "<br>"
								+"签 名 人： " +  userflags + "<br>" +
								"签名时间: " + timeSign;
						if(t.getspecialsign() != null)
						{
							addNBYJ(opinioncontent, null, handsign, t.getspecialsign(),t.getspecialsign(),null,null,canUpdate,candelete,dataid,str,signeddata);
						}
						else 
						    addNBYJ(opinioncontent, null, handsign, userflag,username,null,time,canUpdate,candelete,dataid,str,signeddata);
					} 
				} 
			}
		}
		else 
		{
			// No loaded opinions means nothing to draw and a count of zero.
			optionsNum = 0;
		} 
	}
  
	/**
	 * Puts the widgets into their starting state for a refresh. Editable, non-history views start
	 * in keyboard mode with the button row and editor visible. Other views hide all input widgets.
	 * It also clears the editor text, the opinion rows and the pending list, and resets
	 * currentBitmap, arrs and the OK caption.
	 */
	private void clearUI()
	{
		if(canEdit && !isHistory)
		{
			showKeyboard();
			if(btnLayout != null)
			    btnLayout.setVisibility(View.VISIBLE);
			if(editText != null)
			    editText.setVisibility(View.VISIBLE);
			if(editImgView != null)
			    editImgView.setVisibility(View.GONE);
		}
		else 
		{
			if(btnLayout != null)
			    btnLayout.setVisibility(View.GONE);
			if(editText != null)
			    editText.setVisibility(View.GONE);
			if(editImgView != null)
			    editImgView.setVisibility(View.GONE);
		}
		// The phrase strip follows isShowCYY alone here, while refrsh only fills it when the view
		// is also editable.
		if(isShowCYY)
		{
			if(cyyLayout != null)
			    cyyLayout.setVisibility(View.VISIBLE);
		}
		else 
		{
			if(cyyLayout != null)
			    cyyLayout.setVisibility(View.GONE);
		}
		// Only the text is cleared; the editor tag keeps any previous id until clear(),
		// onConfirmClick or a save resets it.
		if(editText != null)
		    editText.setText("");
		if(opinionLayout != null)
		    opinionLayout.removeAllViews();
		if(_lwfpOpinion != null)
		    _lwfpOpinion.clear();
		// Without handwriting support both mode toggles disappear, leaving keyboard input only.
		if(canHandWrite)
		{
			if(keyboardBtn != null)
			    keyboardBtn.setVisibility(View.VISIBLE);
			if(handWriteBtn != null)
			    handWriteBtn.setVisibility(View.VISIBLE);
		}
		else 
		{
			if(keyboardBtn != null)
			    keyboardBtn.setVisibility(View.GONE);
			if(handWriteBtn != null)
			    handWriteBtn.setVisibility(View.GONE);
		}

        // The toggle states follow showKeyboard, which the showKeyboard() call above has set to
        // true for editable views.
        if(showKeyboard)
        {
        	if(keyboardBtn != null)
        	{
        		keyboardBtn.setEnabled(false);
        	}
        	if(handWriteBtn != null)
        	{
        		handWriteBtn.setEnabled(true);
        	}
        }
        else 
        { 
        	if(keyboardBtn != null)
        	{
        		keyboardBtn.setEnabled(true);
        	}
        	if(handWriteBtn != null)
        	{
        		handWriteBtn.setEnabled(false);
        	}
        	
        }
        if(editText != null)
        {
        	// A positive editTextHeight overrides the default minimum height of 212dp on type 0
        	// and 150dp otherwise.
        	if(type == 0)
        		editText.setMinHeight(LWFlowUtil.dip2px(context, editTextHeight > 0?editTextHeight:212));
    		else 
				editText.setMinHeight(LWFlowUtil.dip2px(context, editTextHeight > 0?editTextHeight:150));
        }
        
        // Resetting arrs means getOpinions returns null until the next save packages new data.
        currentBitmap = null;
        arrs = null;
        if(okBtn != null)
        okBtn.setText(okTxt);
	}
	
	/**
	 * 从服务器获取手写图片
	 * @param handsign
	 * @param conteText
	 * @param contextImg
	 */
	private void getHandsignPath(String handsign, final TextView conteText,
			final ImageView contextImg) 
	{
		// handsign is a serialized EntityBean; it must carry non-empty nameedPath and ViewName or
		// nothing is loaded.
		if(handsign == null || "".equals(handsign))
			return ;
		final EntityBean imgbean = (EntityBean)JSONSerializer.getInstance().DeSerialize(handsign, EntityBean.class);
		if(imgbean == null || imgbean.getString("nameedPath") == null || "".equals(imgbean.getString("nameedPath"))
				|| imgbean.getString("ViewName") == null || "".equals(imgbean.getString("ViewName")))
			return;
		
		// The download address is the server URL followed by "LEAP/Download/", the stored path and
		// the view name.
		String url = Global.getInstance().getServerUrl() + "LEAP/Download/" + imgbean.getString("nameedPath")+ "/" + imgbean.getString("ViewName");
		
		if(url == null)
			return;
		
		// The callback shows the image and hides conteText once the file is on disk; a missing
		// file leaves the row as it was.
		ImageLoader2.getInstance().download(url, loadImageType, new ImageLoader2.OnLoadImageListener() {
			
			@Override
			public void onDownLoadFinish(String url, String path) {
				if(path == null || path.isEmpty())
					return;
				File file = new File(path);
				if(!file.exists())
					return;
				// Stored width and height are in dp and converted to pixels; if either is zero or
				// less the image is not shown.
				int width = Util.dip2px(context, imgbean.getInt("width"));
				int height = Util.dip2px(context, imgbean.getInt("height"));
				if(width > 0 && height > 0)
				{
					Bitmap bitmap = Util.getBitmapForPath(path);
					bitmap = Util.zoomBitmap(bitmap, width, height);
				    contextImg.setImageBitmap(bitmap);
				    contextImg.setVisibility(View.VISIBLE);
				    if(conteText != null)
				    	conteText.setVisibility(View.GONE);
				} 
			}
		});
	}
	   
	/**
	 * Builds one opinion row and appends it to opinionLayout. The context parameter is the opinion
	 * text and hides the Context field, hence this.context below. img, or else imgpath, turns the
	 * row into a picture. dataid becomes the row tag when the row can be edited or deleted. QMStr
	 * and QMData feed the QR code. Callers ignore the returned value.
	 */
	public boolean addNBYJ(String context, Bitmap img,String imgpath,String info_,String alias,Bitmap nameIcon,final Date time,boolean canUpdate,boolean canDelete,String dataid,String QMStr,String QMData)
	{  
		try 
		{
			String name_ = info_;
			// The full name is shown instead of the userflag when isFullNameWhenOption is set.
			if(isFullNameWhenOption)
				name_ = alias; 
			LWorkFlowItemFather item = null;
			// A listener can supply its own row view; otherwise type 0 uses the tablet row and
			// other types the phone row.
			if(onGetFlowItemListener != null)
				item = onGetFlowItemListener.GetLWorkFlowItemFather(LWFlowEditView4.this);
			if(item == null)
			   item = type == 0?new LeditviewNbyjItemPad(this.context):new LeditviewNbyjItemPhone(this.context);
			
		    //日期------------------------------------------------------------------------
			String time_ = null;
			// timePattern wins when set; otherwise TType 1 gives date plus hours and minutes and
			// any other value gives the date only.
			if(time != null)
			{ 
				if(timePattern != null && !"".equals(timePattern))
					time_ = new SimpleDateFormat(timePattern).format(time);
				else
				{
					if(TType == 1)
						time_ = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
					else 
						time_ = new SimpleDateFormat("yyyy-MM-dd").format(time);
				}
			}
			//时间显示
			TextView date_ = item.gwbl_qld_nbyj_date_tv;
			// The date view is only made visible when a time exists; without one it keeps the
			// row's default visibility and gets null text.
			if(date_ != null)
			{
				if(time != null)
				{
					date_.setVisibility(View.VISIBLE);
				}
				if(textQM > 0)
					date_.setTextSize(textQM);
				if(textQMColor != null)
					date_.setTextColor(Color.parseColor(textQMColor));
				if(typeface != null)
					date_.setTypeface(typeface);
				date_.setTextIsSelectable(true);
				date_.setText(time_);
			}
		    //------------------------------------------------------------------------
			//意见文本显示 
			TextView context_tv = item.gwbl_qld_nbyj_tv;
			if(context_tv != null)
			{
				// Line spacing is applied only when both values are positive.
				if(add > 0 && mult > 0)
					context_tv.setLineSpacing(add, mult);
				if(scaleXSize > 0)
					context_tv.setTextScaleX(scaleXSize);
				if(textYJSize > 0)
					context_tv.setTextSize(textYJSize);
				if(textYJColor != null)
					context_tv.setTextColor(Color.parseColor(textYJColor));
				if(typeface != null)
					context_tv.setTypeface(typeface);
			}
			
			ImageView context_img = item.gwbl_qld_nbyj_img;
			// Tapping a picture shows it enlarged through showHandsignImg.
			if(context_img != null)
				context_img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(v instanceof ImageView){
							ImageView img = (ImageView)v;
							// The drawing cache is copied into a new bitmap before the cache is
							// turned off, because turning it off releases the cached bitmap.
							img.setDrawingCacheEnabled(true);
							Bitmap cache = v.getDrawingCache();
							Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
							img.setDrawingCacheEnabled(false);
							showHandsignImg(bitmap);
						}
					}
				});
			
			// Three display cases: a bitmap in memory, a handsign path to download, or plain text.
			// Both picture cases clear canUpdate so the row gets no edit button.
			if(img != null)//若存在已图片的形式显示 
			{
				if(context_img != null)
				{
					context_img.setImageBitmap(img);
					context_img.setVisibility(View.VISIBLE);
				}
				if(context_tv != null)
					context_tv.setVisibility(View.GONE);
				canUpdate = false;//如果是图片就不能编辑
			} 
			else if(imgpath != null && !"".equals(imgpath))
			{ 
				// The image view is shown before the download starts; getHandsignPath fills it
				// once the file arrives.
				if(context_img != null)
					context_img.setVisibility(View.VISIBLE);
				if(context_tv != null)
					context_tv.setVisibility(View.GONE);
				getHandsignPath(imgpath,null,context_img);
				canUpdate = false;//如果是图片就不能编辑
			}
			else
			{ 
				if(context_img != null)
				    context_img.setVisibility(View.GONE); 
				
				if(context_tv != null)
				{  
					// isContantFormat strips all whitespace from the text, and isIndention then
					// indents each line with formatStr.
					context_tv.setTextIsSelectable(true);
					if(isContantFormat)
						context = Util.trimAll(context);
					if(isIndention) 
					    context_tv.setText(formatStr(context));
					else 
						context_tv.setText(context);
					context_tv.setVisibility(View.VISIBLE);
				}
			} 
			 //批示人显示------------------------------------------------------------------------
			TextView gwbl_qld_nbyj_name_tv = item.gwbl_qld_nbyj_name_tv;
			if(gwbl_qld_nbyj_name_tv != null)
			{
				if(textQM > 0)
					gwbl_qld_nbyj_name_tv.setTextSize(textQM);
				if(textQMColor != null)
					gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor(textQMColor));
				if(typeface != null)
					gwbl_qld_nbyj_name_tv.setTypeface(typeface);
				gwbl_qld_nbyj_name_tv.setTextIsSelectable(true);
				gwbl_qld_nbyj_name_tv.setText(name_);
				gwbl_qld_nbyj_name_tv.setVisibility(View.VISIBLE);
			}
		    
			ImageView gwbl_qld_nbyj_name_img = item.gwbl_qld_nbyj_name_img;
			if(gwbl_qld_nbyj_name_img != null)
			{
				gwbl_qld_nbyj_name_img.setVisibility(View.GONE);
			}
		    //------------------------------------------------------------------------
			if(qmIconType != 1)
			{
				// Any qmIconType other than 1 loads a signature icon for the userflag into the
				// name image, next to the name text.
				getPersionIcon(info_, gwbl_qld_nbyj_name_img, gwbl_qld_nbyj_name_tv, 0, false);//签名显示
			}

		    // Edit and delete buttons appear only on an editable view. The row tag is set only
		    // when one of them is allowed, so rows without either right cannot be found by
		    // onEditBtnClick, editNBYJ or delNbyj.
		    if(canEdit)//是否可以编辑和删除 
			{ 
				if(canUpdate)
				{
					//编辑按钮
					Button edit = item.gwbl_qld_nbyj_edit_btn;
					item.setTag(dataid);
					if(edit != null)
					{
						edit.setTag(dataid);
						// Opens the edit dialog for the tagged id and switches to keyboard mode.
						edit.setOnClickListener(new OnClickListener() { 
							@Override
							public void onClick(View v) 
							{
								if(v != null && v.getTag() != null)
								{
									onEditBtnClick(v.getTag().toString());
									showKeyboard();
								} 
							}
						});  
						edit.setVisibility(View.VISIBLE);
					}
				} 
				if(canDelete)
				{
					//删除按钮
					Button del = item.gwbl_qld_nbyj_delete_btn;
					item.setTag(dataid);
					if(del != null)
					{
						del.setTag(dataid);
						// Asks for confirmation through showDialog mode 1 before delNbyj runs.
						del.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v)
							{  
								if(v != null && v.getTag() != null)
								{
									if(v != null && v.getTag() != null)
							    		showDialog(1,v.getTag().toString(),null);
								}
							}
						});
						del.setVisibility(View.VISIBLE);
					}
				}
 
			}
			//二维码显示 
			if(isCheckSign && QMStr != null && !"".equals(QMStr))
			{
				// The QR view is shown whenever signing is on and QMStr is non-empty, but it only
				// gets a bitmap and a click handler when _pdf417callListener is set.
				ImageView qr_img = item.gwbl_qld_nbyj_qr_img;
				if(qr_img != null)
				{ 
					qr_img.setVisibility(View.VISIBLE);
			        //PDF417
		  		    if(_pdf417callListener != null)
		  		    {      
		  		    	// The listener renders QMStr as a PDF417 code; a null result leaves the
		  		    	// view empty but still clickable.
		  		    	Bitmap bitmap = null;
		  			    if((bitmap = _pdf417callListener.onLWFlowEditViewPDF417Call(QMStr)) != null)
		  			    {
		  			    	qr_img.setImageBitmap(bitmap);
		  			    }
		  			   
		  			    // The tag carries the opinion text, signed data, formatted time and name,
		  			    // so the click handler can call checkQM without the row's other state.
		  			    EntityBean bean = new EntityBean();
		  			    bean.set("content", context);
		  			    bean.set("signCer", QMData);
		  			    bean.set("time", time_);
		  			    bean.set("name", name_);
		  			    qr_img.setTag(bean);
		  			    qr_img.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								EntityBean bean = (EntityBean) v.getTag();
								checkQM(bean.getString("content"), bean.getString("signCer"), bean.getString("time"), bean.getString("name"));
							}
						});
		  		    }	
				} 
			}
			
			// Rows are appended, so the screen order follows the order of addNBYJ calls.
			if(opinionLayout != null)
			   opinionLayout.addView(item);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return false;
	}

	public void setTimeFormat(int type) {
		TType = type;
	}

	/**
	 * Finds the first row whose tag equals the id and opens the edit dialog with that row's
	 * displayed text. The text may include indentation added by formatStr, which showDialog strips
	 * again.
	 */
	private void onEditBtnClick(String dataid) 
	{ 
		if(dataid == null || "".equals(dataid) || editText == null || opinionLayout == null)
			return ;
		
		try 
		{
			for(int i = 0;i<opinionLayout.getChildCount();i++)
			{
				View v = opinionLayout.getChildAt(i);
				if(v != null)
				{
					Object tag = v.getTag();
					if(dataid.equals(tag) && v instanceof LWorkFlowItemFather)
					{
						LWorkFlowItemFather item = (LWorkFlowItemFather)v;
						TextView context_tv = item.gwbl_qld_nbyj_tv;
						if(context_tv != null && context_tv.getText() != null)
						{
							showDialog(0,dataid,context_tv.getText().toString());
						} 
						
						break;
					}
				} 
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	 /**
     * 修改意见和删除弹窗
     * @param mark 0：修改意见 1：删除意见
     */
	private void showDialog(int mark,final String dataid,String nbyjstr)
    {
    	 // Mode 0 shows an input dialog prefilled with the opinion text; mode 1 shows a delete
    	 // confirmation for dataid.
    	 if(mark == 0)
    	 {
    		 int strokeWidth = Util.dip2px(context,10); 
			 int roundColor = Color.parseColor("#2296E7");
    		 final LCustomInputDialog editDialog = new  LCustomInputDialog(context, "修改提示", nbyjstr, "取消", "确定");
    		 // Style 0 gives the title a solid blue background with the first four entries of the
    		 // radii array at 10dp and hides the divider; other styles colour the second button
    		 // blue instead.
    		 if(dialogStyleMode == 0){
    			 editDialog.getTitleText().setBackgroundColor2(roundColor, roundColor, roundColor, roundColor, roundColor, 
    					 new float[]{strokeWidth,strokeWidth,strokeWidth,strokeWidth,0,0,0,0},0, roundColor);
        		 editDialog.getTitleText().setTextColor(Color.WHITE);
        		 editDialog.getLine().setVisibility(View.GONE);
    		 }
    		 else{
    			editDialog.setTextColorByIndex(1, Color.parseColor("#2296E7"));
    			editDialog.getTitleText().setTextColor(Color.WHITE);
    		 }
    		 editDialog.setOnClickCustomInputDialogListener(new LCustomInputDialog.OnClickCustomInputDialogListener() {
 				@Override
 				public void onClick(Dialog dialog, String value, int index) {
 					// Only button index 1 acts; any other index closes without changes.
 					if(index == 1)
 					{   
 						Util.hideSoftInput(context);
 						if(value == null || "".equals(value))
	                	   {
	                		Toast.makeText(context, "意见不能为空", Toast.LENGTH_SHORT).show();
	                		return;
	                	   }
 						if(isIndention)
 							value = value.replace("　　", "");
 						// The change is recorded as an edit (kind 1) only when a row with this id
 						// was found and updated on screen.
 						if(editNBYJ(dataid,value))
 					    {  
 							String  str = null;
 							if(isCheckSign && twcxSignTool != null)
   						    	str = twcxSignTool.changSignMessage(value);
 						    addlwfpopinion(1, dataid, value,str,null);
 					    }  
 					}
 				}
 			}); 
    		 editDialog.show();
    	 }
    	 else if(mark == 1)
    	 {
    		int strokeWidth = Util.dip2px(context,10); 
			int roundColor = Color.parseColor("#2296E7");
    		final LCustomDialog dialog = new LCustomDialog(context,"删除提示","您确定要删除？","取消","确定");
    		if(dialogStyleMode == 0){
   			 dialog.getLine().setVisibility(View.GONE);
   			 dialog.getTitleText().setBackgroundColor2(roundColor, roundColor, roundColor, roundColor, roundColor, 
   					 new float[]{strokeWidth,strokeWidth,strokeWidth,strokeWidth,0,0,0,0},0, roundColor);
             dialog.getTitleText().setTextColor(Color.WHITE);
    		}
    		else{
    			dialog.setTextColorByIndex(1, Color.parseColor("#2296E7"));
    		}
    		dialog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener() {
				@Override
				public void onClick(Dialog dialog, int index) {
					if(index == 1)
					{
						delNbyj(dataid);
					}
				}
    			
				});
    		dialog.show();
    	 } 
    }
    
    //删除意见
	private void delNbyj(String dataid) 
	{  
		if(dataid == null || "".equals(dataid))
			return;
		// The deletion is recorded as kind 2 before the row is removed, so it is kept even when no
		// row carries this id.
		addlwfpopinion(2, dataid, null, null,null); 
		if(opinionLayout != null)
		{
			for(int i = 0;i<opinionLayout.getChildCount();i++)
			{
				View v = opinionLayout.getChildAt(i);
				if(v != null)
				{
					Object tag = v.getTag();
					if(dataid.equals(tag))
					{
						// Removes only the first row with a matching tag and stops, so the loop
						// index never skips over a shifted child.
						opinionLayout.removeViewAt(i);
						break;
					} 
				} 
			} 
		}
	}
	
	/**
    * 刷新数据
    */
	private synchronized void refreshRunDataBySave()
   {
	   // Phrase saving runs on every save, in addition to every OK click.
	   addOption2CYY();
	   try
	   {
		   if(editText != null)
    		{ 
    			// Text is trimmed and stripped of all whitespace when isContantFormat is set;
    			// otherwise it is taken as typed.
    			String context = isContantFormat ? Util.trimAll(editText.getText().toString().trim()): editText.getText().toString();
    			String str = null;
        		if(isCheckSign && twcxSignTool != null)
        			str = twcxSignTool.changSignMessage(context);
        		// Single-slot mode turns the editor content into at most one opinion. With a
        		// tagged id and a loaded opinion, empty text records a delete (2) and other text
        		// an edit (1). With a "newid_" tag and text, a new opinion (0) is recorded again.
        		// With no tag and text, a fresh "newid_" id is made and stored on the editor.
        		if(currentLinkOneOpinion)
        		{
        			String dataid = null;
        			if(editText.getTag() != null)
					    dataid = editText.getTag().toString();
        			boolean flag = true;
        			if(context != null && !context.trim().isEmpty())
        				flag = false;
        			//已编辑
                    if(dataid != null && !dataid.isEmpty())
                    { 
                    	// The id sent comes from currentLwfpopinion, not the editor tag, so
                    	// updates target the opinion loaded by refrsh.
                    	if(currentLwfpopinion != null && currentLwfpopinion.getid() != null)
                    	{
                    		if(flag)
                    			addlwfpopinion(2, currentLwfpopinion.getid(), context, str,null);
                    		else //修改
                    			addlwfpopinion(1, currentLwfpopinion.getid(), context, str,null);                		
                    	}
                    	else if(!flag && dataid.startsWith("newid_"))
                    		addlwfpopinion(0, dataid, context, str,null);
                    }
        			else if(!flag)
        			{
        				// The new id is tagged on the editor so the next save treats it as the
        				// same opinion.
        				dataid = "newid_" + UUID.randomUUID().toString();
						synchronized (editText) {
							editText.setTag(dataid);
							addlwfpopinion(0, dataid, context, str,null);
						}
        			} 
        		}
        		else if(context != null && !context.isEmpty())
        		{ 
        			//模拟点击提交意见，按键盘输入方式
                	boolean keyboardShown = showKeyboard;
                	// For multi-opinion views, non-empty text is submitted as if OK were pressed
                	// in keyboard mode. The mode flag is forced so onClick goes to onConfirmClick
                	// rather than uploading a drawing, then it is restored.
                	showKeyboard = true;
                	onClick(okBtn);
                	showKeyboard = keyboardShown;
                	// When the certificate check blocked the submit, the editor keeps its text and
                	// tag so nothing typed is lost.
                	if(!(isCheckSign && isBindingCertificate && !isCurrentSigner))
                	{
                		editText.setText("");
                		editText.setTag(null);
                	}
        		}         	
        	} 
		   // For shotype 0 and 2 arrs is rebuilt only when something is pending; otherwise it
		   // keeps its earlier value, which clearUI sets to null.
		   if(shotype == 0 || 2 == shotype)
		   {  
			   // Array slots for null pending entries stay null.
			   if(_lwfpOpinion != null && _lwfpOpinion.size() > 0)
	           {
				   lwfpopinion[] opinionArray = new lwfpopinion[_lwfpOpinion.size()];
	               for (int i = 0; i < _lwfpOpinion.size(); i++)
	               {
	            	   lwfpopinion opinionitem = _lwfpOpinion.get(i);
	            	   if(opinionitem == null)
	            		   continue; 
	            	   final String dataid = opinionitem.getid();
	            	   // Temporary "newid_" ids are cleared on the pending objects themselves so
	            	   // the server assigns real ids.
	            	   if(dataid != null && dataid.startsWith("newid_"))
	            		   opinionitem.setid(null);//让服务端去组织id
	            	   opinionArray[i] = opinionitem; 
	               }
	               opinions opinion = new opinions();
	               opinion.setMdid(md);
	               opinion.setOpinions(opinionArray);
	               arrs = new opinions[1];
	               arrs[0] = opinion; 
	           }
		   }
		   else if(1 == shotype)
		   {
			   // shotype 1 always packages, even with nothing pending, and generates md when
			   // missing: a random UUID with its hyphens removed, 32 hexadecimal characters.
			   if(md == null || "".equals(md))
	            {
	            	md = UUID.randomUUID().toString().replace("-", "");
	            }  
			    lwfpopinion[] opinionArray = new lwfpopinion[_lwfpOpinion.size()];
			    for (int i = 0; i < _lwfpOpinion.size(); i++)
			    {
			 	    lwfpopinion opinionitem = _lwfpOpinion.get(i);
					if(opinionitem == null)
						continue; 
					final String dataid = opinionitem.getid();
					if(dataid != null && dataid.startsWith("newid_"))
						opinionitem.setid(null);// 让服务端去组织id
					  
					opinionArray[i] = opinionitem; 
				}
				opinions opinion = new opinions();
				opinion.setMdid(md);
				opinion.setOpinions(opinionArray);
				arrs = new opinions[1];
				arrs[0] = opinion; 
		   }
		   // Single-slot mode empties the pending list after packaging, so the next save rebuilds
		   // it from the editor instead of adding a second entry.
		   if(currentLinkOneOpinion)
		   {
			   if(_lwfpOpinion != null)
				   _lwfpOpinion.clear();
		   }
	   } 
	   catch (Exception e) { }
   }
	 
	/***
	 * 发手写图片
	 */
	private void sendHandImage()
	{ 
		// Uploads the handwriting drawing. The bitmap is read on the calling thread, the upload
		// runs on a worker thread, and every outcome is posted back to close the loading dialog.
		// Success goes to addImage and each failure shows the same retry toast.
		try 
		{  
			showLoadDialog();
			Bitmap bitmap = null;
			// The argument passed to getBitmap is 36dp converted to pixels.
			if(editImgView != null)
				bitmap = editImgView.getBitmap(LWFlowUtil.dip2px(context, 36));
			if(bitmap == null)
			{ 
				cancelLoadDialog();
				Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
				return;
			} 
			final Bitmap tempBitmap = bitmap;
			new Thread(new Runnable() {  
				@Override
				public void run()
				{
					// Each upload gets a random 32-character name with a ".png" suffix, stored
					// under the namepath folder.
					String namepath_ = UUID.randomUUID().toString().replace("-", "") + ".png";
					String path = uploadBitmap(tempBitmap,namepath_,namepath);
					if(path == null || path.isEmpty())
					{
						if(handler != null)
							handler.post(new Runnable() { 
								@Override
								public void run()
								{
									cancelLoadDialog();
									Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
								}
							});
						return;
					}
					
					// The server reply is a serialized EntityBean; its fields are copied into a
					// new bean that becomes the opinion's handsign value.
					EntityBean bean = (EntityBean)JSONSerializer.getInstance().DeSerialize(path, EntityBean.class);
					if(bean != null)
					{
						EntityBean img = new EntityBean();
						img.set("nameedpath", bean.getString("nameedpath"));
						img.set("name", bean.getString("name"));
						img.set("viewname", bean.getString("name"));
						img.set("fileCount", bean.getString("fileCount"));
						// Width and height are stored in dp by dividing pixels by the screen
						// density; a 300px bitmap at density 2 is stored as 150.
						img.set("height", tempBitmap == null?Util.dip2px(getContext(), 40):(int)(tempBitmap.getHeight()/FrameworkManager.getInstance().getDensity()));
						img.set("isScan", bean.getString("isscan"));
						img.set("path", bean.getString("path"));
						img.set("showname", bean.getString("showname"));
						img.set("size", bean.getString("size"));
						img.set("uuid", bean.getString("uuid"));
						img.set("title", bean.getString("title"));
						img.set("width", tempBitmap == null?Util.dip2px(getContext(), 100):(int)(tempBitmap.getWidth()/FrameworkManager.getInstance().getDensity()));
						// The view size is fixed at 76 by 36 regardless of the drawing's real
						// size.
						img.set("viewwidth", 76);
						img.set("viewheight", 36);
						final String context = JSONSerializer.getInstance().Serialize(img);
						handler.post(new Runnable() { 
							@Override
							public void run()
							{
						    	cancelLoadDialog();
								addImage(context,tempBitmap);
							}
						});
					}
					else 
					{
						if(handler != null)
							handler.post(new Runnable() { 
								@Override
								public void run()
								{
									cancelLoadDialog();
									Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
								}
							});
					}
				}
			}).start();
		}
		catch (Exception e)
		{
			if(handler != null)
				handler.post(new Runnable() { 
					@Override
					public void run()
					{
						cancelLoadDialog();
						Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
					}
				});
			e.printStackTrace();
		}
	}

    private void showLoadDialog()
    {
    	// Built once: a translucent 90dp square panel holding a 30dp spinner, not cancellable by
    	// back press or outside touch.
    	if(loadDialog == null)
    	{
    		loadDialog = new Dialog(context,R.style.quarador_translucent_dialog_style);
    		loadDialog.setCanceledOnTouchOutside(false);
    		loadDialog.setCancelable(false);
    		
    		int bgColor = Color.parseColor("#66E0E0E0");
    		
    		LLinearLayoutView panel = new LLinearLayoutView(context);
    		panel.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, Util.dip2px(context, 10), 0, bgColor);
    		panel.setGravity(Gravity.CENTER);

    		ProgressBar pb = new ProgressBar(context); 
    		int wh_ = Util.dip2px(context, 30);
    		pb.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.lcontainerview_anim_loading));
    		panel.addView(pb,wh_,wh_);
    		
    		int with = Util.dip2px(context, 90);
    		loadDialog.setContentView(panel,new LinearLayout.LayoutParams(with,with));
    	}
    	loadDialog.show();
    }
    
    private void cancelLoadDialog()
    {
    	if(loadDialog != null)
    		loadDialog.dismiss();
    }
    
    /**
     * Adds a freshly uploaded drawing as a new opinion: a row drawn from the in-memory bitmap with
     * delete but no edit rights, and a record of kind 0 carrying the handsign JSON. The pad is
     * then cleared.
     */
    private void addImage(String value,Bitmap bitmap)
    {  
    	try 
    	{
        	final String handsign = value;
        	final String dataid = "newid_" + UUID.randomUUID().toString();
        	
        	String str = null;
 
        	// With signing on, the QR text uses a fixed placeholder instead of a formatted time.
        	if(isCheckSign)
        	{
        		String userflags = Global.getInstance().getUserflag();
        		str = "文件标题： " + fileTitle + "<br>"
					+"签 名 人： " +  userflags + "<br>" +
					"签名时间： " + "当 前 时 间";
        	}
            
        	//添加到新意见
        	addNBYJ(null, bitmap,null,Global.getInstance().getUserflag(), Global.getInstance().getUserInfo().getFullName(),null,
        			new Date(),false,true,dataid,str,null);
        	//改变意见数据列表并且添加图片签名
    		addlwfpopinion(0, dataid, null, null, handsign);
	    	if(editImgView != null)
	    		editImgView.onDeleteAll();
		} 
    	catch (Exception e) 
    	{
			e.printStackTrace();
		}
    }
    
    private String uploadBitmap(Bitmap bitmap,String key,String namepath)
    {
    	String value = null;
    	// Returns the server's reply string, or null when there is no bitmap, no service client,
    	// or the upload throws.
    	if(bitmap == null)
    		return value;
    	try 
    	{
    		LEAPServiceClient clent = Global.getInstance().getClient();  
    		if(clent == null)
    			return value;
			// The target folder goes URL-encoded into the query string after "rt=o&path=".
			value = clent.uploadBitmap(bitmap,key,"rt=o&path=" + URLEncoder.encode(namepath),true);
		}
    	catch (Exception e) 
    	{
    		if(Global.getInstance().isDebugger())
    			Log.e("quaradorError", getClass().getName());
		}
    	return value;
    }
 
    /**
     * 手动点击提交
     */
    private void onConfirmClick()
    {
        // Submits typed text. An untagged editor creates a row with a "newid_" id and records kind
        // 0. A tagged editor updates the matching row and records kind 1 if the row exists. The
        // editor text and tag are cleared in both cases; exceptions are swallowed.
        try {
			if(editText != null)
    		{ 
				// The copy is checked for emptiness after optional whitespace stripping, so text
				// made only of spaces is refused when isContantFormat is on.
				final String context = isContantFormat ? Util.trimAll(editText.getText().toString()) : editText.getText().toString();
    			
    			// Empty input only shows a toast and leaves the editor unchanged.
    			if(context == null || "".equals(context))
    			{
    				Toast.makeText(this.context, "请输入意见", Toast.LENGTH_SHORT).show();
    				return;
    			}  
    			String dataid = null;
    			if(editText.getTag() != null)
				    dataid = editText.getTag().toString();
    			
    			if(dataid == null || "".equals(dataid))
    			{ 
    				String signInfo = null;
    				String signMessage = null;
    				dataid = "newid_" + UUID.randomUUID().toString();
    				// The signature message and QR text are produced only when a certificate is
    				// bound and signing is on; otherwise both stay null.
    				if(isBindingCertificate && isCheckSign)
    				{ 
    				    String userflags = Global.getInstance().getUserflag();
    					if(twcxSignTool != null)
    						signMessage = twcxSignTool.changSignMessage(context); 
    					signInfo = "文件标题： " + fileTitle + "<br>"
    							+"签 名 人： " +  userflags + "<br>" +
    							"签名时间： " + "当 前 时 间";
    				} 
    				//添加到新意见
    	        	addNBYJ(context, null,null,Global.getInstance().getUserflag(), Global.getInstance().getUserInfo().getFullName(),
    	        			currentBitmap,new Date(),true,true,dataid,signInfo,signMessage);
    	        	addlwfpopinion(0, dataid, context, signMessage, null);
    			}
    			else if(editNBYJ(dataid,context))
    			{ 
    				// Edits are re-signed under the same certificate conditions as new opinions.
    				String str = null;
    				if(isBindingCertificate && isCheckSign && twcxSignTool != null)
    			    	str = twcxSignTool.changSignMessage(context);
    				addlwfpopinion(1, dataid, context,str, null); 
    			}
    			
                editText.setText("");
            	editText.setTag(null); 
    		} 
		} 
        catch (Exception e) { }
    }
  
    /**
     * Updates the text of the first row tagged with dataid, re-indenting it when isIndention is
     * set. It returns true once that row is found, even if the row has no text view. It returns
     * false when no row matches or an exception occurs, including a null dataid.
     */
    private boolean editNBYJ(String dataid,String txt)
    { 
    	if(opinionLayout == null)
    		return false; 
    	try 
    	{  
    		for(int i = 0;i<opinionLayout.getChildCount();i++)
    		{
    			View v = opinionLayout.getChildAt(i);
    			if(v != null)
    			{
    				Object tag = v.getTag();
    				if(dataid.equals(tag) && v instanceof LWorkFlowItemFather)
    				{  
    					LWorkFlowItemFather item = (LWorkFlowItemFather)v;
    					TextView context_tv = item.gwbl_qld_nbyj_tv;
    					if(context_tv != null)
    					{
    						if(isIndention)
    							context_tv.setText(formatStr(txt));
    						else
    					        context_tv.setText(txt);
    					}
    					return true;
    				} 
    			} 
    		}
		} 
    	catch (Exception e) 
    	{
		}
    	return false;
    }
	 
	public WMBRunningData getData() 
    {  
		// Packs pending input first, then stores arrs on wmbRunningData, which must not be null;
		// onDestory sets it to null.
		refreshRunDataBySave();
    	wmbRunningData.setOpinions(arrs);
        return wmbRunningData;
    }

    public opinions[] getArrayopinions()
    { 
    	// Runs the full save on every call, so calling it twice can submit editor text twice in
    	// multi-opinion mode.
    	refreshRunDataBySave();
    	return arrs;
    }

	public opinions[] getOpinions()
    { 
    	// Returns the last packaged result without saving; null until a save has packaged
    	// something or after clearUI.
    	return arrs;
    }
  
    public void onDestory()
	{  
		// Detaches listeners, then drops references to children and loaded data; afterwards the
		// null checks in most methods turn them into no-ops.
		regEvent(false);
		layout = null;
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
		if(cyyList != null)
			cyyList.OnDestroy();
		cyyList = null; 
		if(editImgView != null)
			editImgView.onDestory();
		
		if(editImgView != null) 
		{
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
	
	public void clear()
	{
		// Clears the rows, the single-slot opinion and the editor with its tag, but leaves the
		// pending list and loaded opinions as they are.
		if(opinionLayout != null)
			opinionLayout.removeAllViews();  
		currentLwfpopinion = null;
		if(editText != null)
		{
			editText.setText("");
			editText.setTag(null);
		} 
	}
	
	/**
	 * 是否去空格
	 * @param isContantFormat
	 */
	public void setContantFormat(boolean isContantFormat)
	{
		this.isContantFormat = isContantFormat;
	}

	public void clearOPinionLayout()
	{
		if(opinionLayout != null) 
			opinionLayout.removeAllViews();
		
	}

	public void clearEditText()
	{
		if(editText != null)
			editText.setText("");
	}
	
	public boolean haveNewYJ()
	{
		boolean flag = false; 
		// True when a new opinion (type 0) is pending or any loaded opinion is deletable by this
		// user.
		if(_lwfpOpinion != null && _lwfpOpinion.size() > 0)
		{ 
			for(int i = 0;i<_lwfpOpinion.size();i++)
			{ 
				if(_lwfpOpinion.get(i) != null)
				{
					if(_lwfpOpinion.get(i).getOpiniontype() != null && _lwfpOpinion.get(i).getOpiniontype().intValue() == 0)
					{
						flag = true;
						break;
					}
				} 
			}
		}

		if(lwfpopinions != null)
		{ 
			for(int i = 0;i<lwfpopinions.length;i++)
			{  
				if(lwfpopinions[i] != null && lwfpopinions[i].getCanDelete() != null && lwfpopinions[i].getCanDelete())
				{ 
					flag = true;
					break;
				} 
			} 
		} 
		
		return flag;
	}

	 
	public boolean getIsHaveData()
	{ 
		// Counts loaded opinions even if none of them were drawn, for example those dropped by the
		// fixed-order sort.
		if(editText != null && editText.getText().toString() != null && !"".equals(editText.getText().toString()))
			return true;
		
		if(lwfpopinions != null && lwfpopinions.length > 0)
			return true;

		if(_lwfpOpinion != null && _lwfpOpinion.size() > 0)
			return true;
		
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
	    // The hint disappears while the editor has focus and comes back when focus leaves.
	    if(editText != null && v == editText)
	    {
	    	if(hasFocus)
	    		editText.setHint(""); 
	    	else
	    		editText.setHint("请在此输入您的批示意见"); 
	    }
	}
	
	/**
	 * 处理正文格式
	 * @param content
	 */
	private String formatStr(String content)
	{ 
		// Returns null for empty input. Otherwise each non-blank line gets two full-width spaces
		// in front.
		if(content == null || "".equals(content))
			return null;
		// Splitting drops trailing empty strings, so a final newline adds nothing.
		String[] text = content.split("\\n");
		if(text == null)
			return null;
		String string = "";
		for(int i = 0;i<text.length;i++)
		{
			// Lines that are blank after trimming are skipped.
			if(text[i] == null || "".equals(text[i].trim()))
				continue;
			string += "　　" + text[i];
			if(i < text.length - 1 && text[i + 1] != null && !"".equals(text[i + 1]))
			{
				string += "\r\n";
			} 
		}
		return string;
	}
	
	/**
	 * 添加编辑区内容到常用语
	 */
	private void addOption2CYY()
	{
		// cyyMode 2 adds the editor text to the recent-phrase store each time, even when it is
		// empty.
		if(cyyMode == 2)
		{  
			if(editText != null)
			{
				String text = editText.getText().toString();
				if(text != null)
				    CYYManager.addRecentCYY(context, text);
			} 
		}
		else if(cyyMode == 0 && canRemCYY)
		{
			// Needs cyyList, which exists only after a refrsh that showed the phrase strip; before
			// that the text is not stored.
			if(editText != null)
			{
				String text = editText.getText().toString();
				if(text != null)
				{
					if(cyyList != null)
					   cyyList.addOpotion2Cyy(text,0);
				} 
			} 
		}
	}
	 

}
