/*
 * Contract for a workflow action component. It shows a view and takes running data. It then
 * reports the chosen action name, its form data, the next owners, a status string, any error, and
 * whether the flow should finish.
 */
package com.quarador.android.workflow;

import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;

public interface ILWFlow {
    View getView();

    String getError();

    int getType();

    void OnDestroy();

    void setRunningData(WMBRunningData runningData);

    String getActionName();

    EntityBean getActionFormData();

    EntityBean[] getNextOwners();

    String getXZT();

    boolean isToFinish();

}
