/*
 * Base for common-phrase editing views. It holds the paging state (five items per page, starting
 * on page 1, with a total of 0 until set), the phrase array, the device type, the client name, the
 * service mode and the save and selection listeners. addOpotion2Cyy does nothing here.
 * OnSaveBtnListener lets the owner react when the save button is used.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;

import com.quarador.android.LFView;

public abstract class LWFlowEditViewCyyFather extends LFView
{
    public OnSaveBtnListener onSaveBtnListener;
    protected String clentName;
    public int pagesize=5;//每页的条数
    public int currentPageNum=1;//当前页码
    public int totalPageNum=0;//总页码
	public String[] cyyArrayStrings;
    public int equipmentType=1;
    public Context superContext = null;

    protected int addCyyServiceMode = 0;
    protected int addOK = -1;

    public LWFlowEditViewCyyFather(Context context){
        super(context);
        this.superContext = context;
    }
    
    public void setClentName(String clentName){
        this.clentName=clentName;
    }

    public void setEquipmentType(int type){
        this.equipmentType = type;
    }

    public void setAddCyyServiceMode(int mode){
        this.addCyyServiceMode = mode;
    }

    public void addOpotion2Cyy(String content, int postiltype){

    }

    public interface OnSaveBtnListener
    {
        void onSaveBtn();
    }


    public LWFlowEditViewCyyList2.OnSelectedItemListener onSelectedItemListener;

    public void setOnSelectedItemListener(LWFlowEditViewCyyList2.OnSelectedItemListener onSelectedItemListener)
    {
        this.onSelectedItemListener=onSelectedItemListener;
    }

    public void setCyyArrayStrings(String[] cyyArrayStrings){
    	this.cyyArrayStrings=cyyArrayStrings;
	}
    
    public void setOnSaveBtnListener(OnSaveBtnListener onSaveBtnListener){
    	this.onSaveBtnListener=onSaveBtnListener;
	}
}
