package com.quarador.android.workflow.lwflowview_phone_bz;

import com.quarador.android.workflow.fj.AttachmentFather;

/**
 * Description:附件保存完成监听器
 */

public interface OnSaveAttachmentFinishLinstener {

    /**
     * 保存完成
     * @param fj
     */
    void onSaveAttFinish(AttachmentFather fj);
}
