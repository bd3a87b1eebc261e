/*
 * Callback that receives a child table view together with the entity bean of the attachment row
 * being edited.
 */
package com.quarador.android.workflow;

import com.quarador.LEAP.Base.Objects.EntityBean;

public interface IChildTableEditListener {

    /**
     * 附件列表回调事件
     * @param childTableView
     * @param bean
     */
    void onFJTableEdit(LChildTableView childTableView, EntityBean bean);
}
