package com.quarador.android.workflow.lwflowview_phone_bz;

/**
 * Description:客户端统一公共代码,
 *              发送成功回调
 */
public interface OnSendSuccessListener {

    /**
     * 发送成功
     */
    public void onSuccess();

}
