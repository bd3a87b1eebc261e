/*
 * Builds a dialog-style panel that lists files: a light grey body whose blue header holds a title
 * and a close button, above a white ListView driven by FileDialogAdapter. The title and list can
 * be set before or after init. Before init they are stored and applied when initView builds the
 * widgets; after init they are pushed into the built widgets directly. Pressing close is passed to
 * an OnCloseFormListener, and getView returns null until init has run.
 */
package com.quarador.android.workflow.lwflowview_phone_bz;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.workflow.fj.WJdata;

import java.util.List;

/**
 * Description:文件列表
 */
public class FileDialogList extends LFView implements View.OnClickListener {

    private Context context = null;
    private LLinearLayoutView bodyList = null;
    private TextView titleTextView = null;
    private Button closeButton = null;
    private ListView listView = null;
    private List<WJdata> wJdatas = null;
    private FileDialogAdapter fileDialogAdapter = null;
    /**
     * Default title, shown when setTiitle is not called before init.
     */
    private String tiitle = "正文";

    private OnCloseFormListener onCloseFormListener = null;

    public FileDialogList(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnCloseFormListener(OnCloseFormListener onCloseFormListener) {
        this.onCloseFormListener = onCloseFormListener;
    }

    /**
     * The value is also stored for the case where init has not run yet, so initView picks it up
     * later.
     */
    public void setTiitle(String tiitle) {
        if (titleTextView != null) {
            titleTextView.setText(tiitle);
        }
        this.tiitle = tiitle;
    }

    /**
     * Before init the adapter is null, so the list is only stored and later handed over in
     * initView. After init the adapter is updated and the ListView redrawn.
     */
    public void setZwList(List<WJdata> wJdatas) {
        this.wJdatas = wJdatas;
        if (fileDialogAdapter != null) {
            fileDialogAdapter.setJdatas(wJdatas);
            fileDialogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getView() {
        return bodyList;
    }

    /**
     * Must run before getView is used, since bodyList is created here. Without a Context nothing
     * is built and getView stays null.
     */
    @Override
    public void init() {
        initView();
        regEvent(true);
    }

    private void regEvent(boolean b) {
        if (b) {
            // Before initView has created closeButton, this attaches nothing, which is why init
            // builds the view first.
            if (closeButton != null) {
                closeButton.setOnClickListener(this);
            }
        } else {
            if (closeButton != null) {
                closeButton.setOnClickListener(null);
            }
        }
    }

    private void initView() {
        if (context == null) {
            return;
        }


        //统一的边框等相关常见
        int dp10 = Util.dip2px(context, 10);


        //主体最大的容器列表
        bodyList = new LLinearLayoutView(context);
        bodyList.setOrientation(LinearLayout.VERTICAL);
        // Body and header are given the same dp10 radii array, so the header's corners match the
        // body's.
        bodyList.setBackgroundColor2(Color.parseColor("#F0F0F0"),Color.parseColor("#F0F0F0"),Color.parseColor("#F0F0F0"),Color.parseColor("#F0F0F0"),Color.parseColor("#F0F0F0"),new float[]{dp10,dp10,dp10,dp10,0,0,0,0},0,Color.parseColor("#F0F0F0"));

        //标题
        LLinearLayoutView titleView = new LLinearLayoutView(context);
        titleView.setOrientation(LinearLayout.HORIZONTAL);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setBackgroundColor2(Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),new float[]{dp10,dp10,dp10,dp10,0,0,0,0},0,Color.parseColor("#287AC4"));
        int titleP10 = Util.dip2px(context, 10);
        titleView.setPadding(titleP10, titleP10, titleP10, titleP10);
        bodyList.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//添加到主视图上

        titleTextView = new TextView(context);
        titleTextView.setText(tiitle);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(18);

        LinearLayout.LayoutParams titlePm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the title take the leftover width, which pushes the fixed 35 dp close
        // button to the right end.
        titlePm.weight = 1;
        titleView.addView(titleTextView, titlePm);

        closeButton = new Button(context);
        closeButton.setBackgroundResource(R.drawable.lwfloweditview_close_icon);
        int btnSize = Util.dip2px(context, 35);
        titleView.addView(closeButton, btnSize, btnSize);


        //适配器列表
        fileDialogAdapter = new FileDialogAdapter(context);
        fileDialogAdapter.setJdatas(wJdatas);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDividerHeight(Util.dip2px(context, 1));
        listView.setDivider(context.getResources().getDrawable(R.drawable.leditview_yj_line_style));
        // The list asks for 350 dp but also has weight 1, so in the vertical body it can still
        // take spare height.
        int listHeight = Util.dip2px(context, 350);
        LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
        lpm.weight = 1;
        bodyList.addView(listView, lpm);
        // The adapter already holds whatever list was stored before init, so those rows show as
        // soon as the ListView is laid out.
        listView.setAdapter(fileDialogAdapter);
    }


    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks from any other view are ignored.
        if (v == closeButton) {//关闭
            if (onCloseFormListener != null) {
                onCloseFormListener.onCloseForm(v);
            }
        }
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshByTime() {

    }

    /**
     * Callback the host supplies to learn that the close button was pressed. It receives the
     * button itself.
     */
    public interface OnCloseFormListener {
        void onCloseForm(View v);
    }


}
