/*
 * Abstract base for attachment views: a subclass receives workflow running data and an attachment
 * array, builds itself in init, exposes its view, and is refreshed or released by its owner. The
 * file-list getters return null and the progress and save-finish callbacks do nothing by default,
 * so subclasses override only what they support. The constructor ignores its context.
 */
package com.quarador.android.workflow.fj;

import android.content.Context;
import android.view.View;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BO.Extend.lwfpattachment;

import java.util.List;

/***************************************************************************
 * 附件抽象类父类
 **************************************************************************/

public abstract class AttachmentFather {

	public AttachmentFather(Context ctx) {

	}

	public abstract void setWMBRunningData(WMBRunningData wmbRunningData);

	public abstract void setAttachments(lwfpattachment[] attachments);

	/** 初始化信息方法 **/
	public abstract void init();

	public void refreshProgress() {

	}

	/** 获取视图对象 **/
	public abstract View getView();

	/** 刷新 **/
	public abstract void refresh();

	/** 释放资源 **/
	public abstract void OnDestroy();

	/** 获取总正文数据集合 **/
	public List<WJdata> getListZW() {
		return null;
	}

	/** 获取总处理附件数据集合 **/
	public List<WJdata> getListCL() {
		return null;
	}

	/** 获取总附件数据集合 **/
	public List<WJdata> getListFJ() {
		return null;
	}

	/** 获取需要保存的数据 **/
	public List<WJdata> getNeedSaveData() {
		return null;
	}
	
	/**
	 * 
	 * 回调 所有附件保存完成的时候
	 * @param allSucceed
	 */
	public void saveDataFinish(boolean allSucceed){
		
	}
}
