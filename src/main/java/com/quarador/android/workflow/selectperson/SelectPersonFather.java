/*
 * Abstract base view for person-selection screens. It holds tree parameters, a client name and a
 * phone type that callers set for subclasses to use, and a loading dialog. showLoadingNotice
 * creates that non-cancelable dialog on first use and reuses it afterwards. cancelLoadingNotice
 * does nothing until the dialog has been shown once.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;

import com.quarador.android.LFView;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.send.PhoneType;

import java.util.List;

public abstract class SelectPersonFather extends LFView {

    protected List<LTreeParam> treeParams;
    protected String clientName;
    protected PhoneType phoneType;

    private LProgressDialog progressDialog;

    protected Context mContext;

    public SelectPersonFather(Context context) {
        super(context);
        mContext = context;
    }

    public void setTreeParams(List<LTreeParam> treeParams) {
        this.treeParams = treeParams;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setPhoneType(PhoneType phoneType) {
        this.phoneType = phoneType;
    }

    public void showLoadingNotice() {
        // Created once on the first call, with its text and cancel rules fixed then; later calls
        // only show it again.
        if (progressDialog == null) {
            progressDialog = new LProgressDialog(mContext);
            progressDialog.setText("数据加载中");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void cancelLoadingNotice() {
        if (progressDialog != null)
            progressDialog.cancel();
    }
}
