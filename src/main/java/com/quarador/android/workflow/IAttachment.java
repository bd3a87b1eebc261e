/*
 * Contract for an attachment widget: build it, expose its view, give it an attachment array,
 * register a click listener, and release it on destroy.
 */
package com.quarador.android.workflow;

import android.view.View;

import com.quarador.LWFP.BO.Extend.lwfpattachment;

/**
 * Description:<附件控件回调接口>
 */
public interface IAttachment {

    void init();

    View getView();

    void setAttachments(lwfpattachment[] attachments);

    void setOnAttachmentClick(onAttachmentClickListener listener);

    void OnDestroy();
}
