// Stand-in for the document step form (an ILWFlowTable module class) that the LEAP server names as the step's module path.
package com.quarador.standard.phone.module.gwcl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LInputView;
import com.quarador.android.workflow.ILWFlowTable;
import com.quarador.android.workflow.LWFlowEditView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 步骤表单：逐项显示公文记录的字段，可编辑时保存前从输入框读回记录；在办环节下附本环节的意见框（意见以环节 id 为 md）
 */
public class GwclStepTable extends ILWFlowTable {

    private LinearLayout mView = null;
    private final Map<String, LInputView> mInputs = new LinkedHashMap<String, LInputView>();
    private LWFlowEditView mOpinion = null;

    public GwclStepTable(Context context) {
        super(context);
    }

    @Override
    public void init() {
        mView = new LinearLayout(getContext());
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void refresh() {
        mView.removeAllViews();
        mOpinion = null;
        mInputs.clear();
        EntityBean data = wmbModule != null ? wmbModule.getData() : null;
        if (data == null) {
            return;
        }
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if ("id".equalsIgnoreCase(key) || "tablename".equalsIgnoreCase(key) || "wf_entry_id".equalsIgnoreCase(key)
                    || value instanceof EntityBean || value instanceof Object[]) {
                continue;
            }
            LInputView input = new LInputView(getContext());
            input.setTitleText(key);
            input.setTitleWidth(80);
            input.setTextSize(UIManager.getInstance().FontSize15);
            input.setTextColor(Color.parseColor("#333333"));
            input.setText(value == null ? "" : value.toString());
            input.setReadOnly(isHistory || isReadOnly);
            mView.addView(input, new LinearLayout.LayoutParams(-1, -2));
            mInputs.put(key, input);
        }
        WMBStep step = runningData != null ? runningData.getCurrentStep() : null;
        if (step != null && !isHistory && !isReadOnly) {
            mOpinion = new LWFlowEditView(getContext(), 2);
            mOpinion.setFatherLevel(LFormLevel);
            mOpinion.setNameStringArray(new String[]{Global.getInstance().getUserflag()});
            mOpinion.setShowCYY(true);
            mOpinion.setCanHandWrite(true);
            mOpinion.setCurrentLinkOneOpinion(false);
            mOpinion.setMd(step.getStepid());
            mOpinion.setWmbRunningData(runningData);
            mOpinion.refrsh();
            mView.addView(mOpinion, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    @Override
    public EntityBean getData() {
        EntityBean data = wmbModule != null ? wmbModule.getData() : null;
        if (data != null) {
            for (Map.Entry<String, LInputView> e : mInputs.entrySet()) {
                Object old = data.get(e.getKey());
                String text = e.getValue().getText().toString();
                if (!text.equals(old == null ? "" : old.toString())) {
                    data.set(e.getKey(), text);
                }
            }
        }
        return data;
    }

    @Override
    public EntityBean[] getchildBeans() {
        return wmbModule != null ? wmbModule.getChildData() : null;
    }

    @Override
    public opinions[] getOpinions() {
        if (mOpinion != null) {
            return mOpinion.getArrayopinions();
        }
        return runningData != null ? runningData.getOpinions() : null;
    }

    @Override
    public lwfpattachment[] getAttachments() {
        return runningData != null ? runningData.getAttachments() : null;
    }

    @Override
    public String getError() {
        return null;
    }

    @Override
    public void refreshByTime() {
    }

    @Override
    public void onDestory() {
        mInputs.clear();
    }

    @Override
    public FormParameter getFormParameter() {
        return new FormParameter();
    }
}
