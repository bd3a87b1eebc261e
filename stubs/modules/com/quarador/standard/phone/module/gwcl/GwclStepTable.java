// Stand-in for the document step form (an ILWFlowTable module class) that the LEAP server names as the step's module path.
package com.quarador.standard.phone.module.gwcl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LInputView;
import com.quarador.android.workflow.ILWFlowTable;
import com.quarador.android.workflow.LWFlowEditView;
import com.quarador.android.workflow.fj.FJSuper;
import com.quarador.android.workflow.fj.LAddView;
import com.quarador.android.workflow.fj.WJdata;
import com.quarador.standard.phone.module.baseflow.plugins.CustomLAttachment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 步骤表单：逐项显示公文记录的字段，可编辑时保存前从输入框读回记录；在办环节下附本环节的意见框（意见以环节 id 为 md），
 * 其后是其他环节的意见与公文的附件（在办环节可添加附件，改动过的附件在保存前先上传）
 */
public class GwclStepTable extends ILWFlowTable {

    private LinearLayout mView = null;
    private final Map<String, LInputView> mInputs = new LinkedHashMap<String, LInputView>();
    private LWFlowEditView mOpinion = null;
    private LinearLayout mAttachmentBox = null;
    private CustomLAttachment mAttachment = null;
    private FJSuper mAddFile = null;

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
        mAttachment = null;
        mAddFile = null;
        mInputs.clear();
        EntityBean data = wmbModule != null ? wmbModule.getData() : null;
        if (data == null) {
            return;
        }
        if (startFlow && object instanceof EntityBean) {
            // 发起时交来的参数（如退文的标题与原公文）填入空的记录，交来的附件（uploadfile）即新公文的附件
            EntityBean given = (EntityBean) object;
            for (String key : given.keySet()) {
                if (given.get(key) instanceof String && !"businessname".equals(key) && data.get(key) == null) {
                    data.set(key, given.get(key));
                }
            }
            if (given.get("uploadfile") instanceof lwfpattachment[] && runningData != null) {
                runningData.setAttachments((lwfpattachment[]) given.get("uploadfile"));
            }
        }
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if ("id".equalsIgnoreCase(key) || "tablename".equalsIgnoreCase(key) || "beanname".equalsIgnoreCase(key) || "wf_entry_id".equalsIgnoreCase(key)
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
            mView.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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
            mView.addView(mOpinion, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (isHistory || runningData == null) {
            return;
        }
        opinions[] groups = runningData.getOpinions();
        for (int i = 0; groups != null && i < groups.length; i++) {
            if (groups[i] != null && (mOpinion == null || !step.getStepid().equals(groups[i].getMdid()))) {
                LWFlowEditView other = new LWFlowEditView(getContext());
                other.setCanEdit(false);
                other.setMd(groups[i].getMdid());
                other.setWmbRunningData(runningData);
                other.refrsh();
                mView.addView(other, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        mAttachmentBox = new LinearLayout(getContext());
        mView.addView(mAttachmentBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (mOpinion != null) {
            mAddFile = new FJSuper(getContext()) {
                @Override
                public void onAddFinish(lwfpattachment attachment, String url, String result) {
                    showAttachments();
                }

                @Override
                public List<WJdata> getNeedSaveData() {
                    return null;
                }
            };
            mAddFile.setNamedPath("lwfp/attachment");
            mAddFile.setMDID(step.getStepid());
            LAddView add = new LAddView(getContext());
            int dp = Util.dip2px(getContext(), 1);
            add.setPadding(dp * 5, dp * 5, dp * 5, dp * 5);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddFile.addFile(FJSuper.FJType.FJype);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp * 30, dp * 30);
            params.gravity = Gravity.RIGHT;
            params.rightMargin = dp * 15;
            mView.addView(add, params);
        }
        showAttachments();
    }

    /** 附件列表：运行数据中的附件与本次新添加的附件；在办环节以外只读 */
    private void showAttachments() {
        mAttachment = new CustomLAttachment(getContext());
        mAttachment.setAttachmentReadOnly(mOpinion == null);
        mAttachment.init();
        mAttachment.setAttachments(getAttachments());
        mAttachment.refresh();
        mAttachmentBox.removeAllViews();
        mAttachmentBox.addView(mAttachment.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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
        lwfpattachment[] atts = runningData != null ? runningData.getAttachments() : null;
        lwfpattachment[] added = mAddFile != null ? mAddFile.getAttachments() : null;
        if (added == null) {
            return atts;
        }
        List<lwfpattachment> all = new ArrayList<lwfpattachment>();
        if (atts != null) {
            all.addAll(Arrays.asList(atts));
        }
        for (lwfpattachment a : added) {
            if (!all.contains(a)) {
                all.add(a);
            }
        }
        return all.toArray(new lwfpattachment[0]);
    }

    @Override
    public List<WJdata> getNeedSaveData() {
        return mAttachment != null ? mAttachment.getNeedSaveData() : null;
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
