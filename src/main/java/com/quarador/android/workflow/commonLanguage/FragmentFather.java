package com.quarador.android.workflow.commonLanguage;

import android.content.Context;

import com.quarador.LWFP.BO.lwfppostil;
import com.quarador.android.widget.lviewpage.FragmentView;

/**
 * Base for the fragment pages of the common-phrase picker. It holds the client name, the button
 * mode, the service mode and the selection listeners that subclasses use. superContent keeps the
 * constructor's context. showDialog does nothing here, so a subclass that needs a dialog must
 * override it.
 */
public abstract class FragmentFather extends FragmentView
{
	protected String clientName;
	protected OnSelectedFinishListener onSelectedFinishListener;
	public LWFlowEditViewCyyList2.OnSelectedItemListener onSelectedItemListener=null;
	public int btnMode=0;
	protected int addOK=-1;
	protected int addCyyServiceMode = 0;

	public FragmentFather(Context context){
		super(context);
		this.superContent=context;
	}

	public void setClientName(String clentName){
		this.clientName=clentName;
	}

	public void setAddCyyServiceMode(int addCyyServiceMode){
		this.addCyyServiceMode = addCyyServiceMode;
	}
	
	public void setBtnMode(int mode){
		this.btnMode=mode;
	}
	
	public void setOnSelectedItemListener(LWFlowEditViewCyyList2.OnSelectedItemListener onSelectedItemListener){
		this.onSelectedItemListener=onSelectedItemListener;
	}

	public Context superContent;
	
	public void setOnSelectedFinishListener(OnSelectedFinishListener onSelectedFinishListener){
		this.onSelectedFinishListener=onSelectedFinishListener;
	}
	

	public void showDialog(int mode, lwfppostil lwfppostil){

	}

}
