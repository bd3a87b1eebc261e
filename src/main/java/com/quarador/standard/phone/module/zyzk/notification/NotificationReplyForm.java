/*
 * Builds a reply screen entirely in code: a scrolling column with a back icon, a bold title, a
 * reply text box, an attachment card and a submit button. init creates the views and keeps the
 * ones later handlers need, and refresh then connects their clicks to onClick, so init has to run
 * first. Tapping the upload view opens a file picker form one level above this one. When the
 * picker finishes, the chosen paths become AnnexBean items, and the first batch swaps a
 * placeholder ViewStub for a list that shows them. Tapping a listed attachment starts an intent to
 * open that file.
 */
package com.quarador.standard.phone.module.zyzk.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;
import com.quarador.android.util.WpsUtil;
import com.quarador.android.widget.LFileChooserFileList;
import com.quarador.standard.phone.module.zyzk.adapter.AnnexAdapter;
import com.quarador.standard.phone.module.zyzk.bean.AnnexBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationReplyForm extends LFView implements View.OnClickListener,AdapterView.OnItemClickListener, LFileChooserFileList.OnLFileChooserFileListFinishListener {

    private ImageView backImg; //返回键

    private EditText replyContentEt; //回复内容

    private TextView uploadFileBtn; //上传文件按钮

    private TextView submitBtn ; //提交按钮

    /**
     * Marks only the spot where the attachment list goes; it is never inflated, and
     * replaceVsbByView removes it and puts listView in its place.
     */
    private ViewStub viewStub; //附件列表（用于延迟加载）

    /**
     * Also serves as the flag updateListView checks, so the list, its adapter and its click
     * listener are created only once.
     */
    private ListView listView; //附件列表（已替换viewStub，如果viewStub已替换，那么此变量不为空）

    private NestedScrollView nestedScrollView;

    /**
     * Pixel size of one dp for this context; every size below is a dp count multiplied by it, so
     * 40 * dip is 40 dp.
     */
    private final int dip = Util.dip2px(getContext(),1);

    public NotificationReplyForm(Context context) {
        super(context);
    }

    /**
     * Attaches this form as click listener to views created in init; called before init, these
     * fields are still null and the calls throw NullPointerException.
     */
    @Override
    public void refresh() {
        backImg.setOnClickListener(this);
        uploadFileBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public View getView() {
        // Returns the scroll view built in init, which is null until init has run.
        return nestedScrollView;
    }

    @Override
    public void init() {

        nestedScrollView = new NestedScrollView(getContext());
        ViewGroup.LayoutParams nestedScrollViewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        nestedScrollView.setLayoutParams(nestedScrollViewLp);
        // Guarded for API level 9 and up; turning over-scroll off removes the edge effect when the
        // column is scrolled past its ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Stretches the column to at least the viewport height so its tinted background fills the
        // screen even when the content is short.
        nestedScrollView.setFillViewport(true);

        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0xff2a77db);
        // Alpha 10 out of 255 leaves only a faint trace of the blue behind the whole form.
        drawable.setAlpha(10);
        rootLayout.setBackgroundDrawable(drawable);
        nestedScrollView.addView(rootLayout);

        //返回按钮
        backImg = new ImageView(getContext());
        // The icon is requested at 40 dp square, the same size as the view that shows it.
        Drawable backDrawable = FrameworkManager.getInstance().getDrawable(getContext(),"module_zyzk_back_icon.png",40 * dip,40 * dip);
        LinearLayout.LayoutParams backImgLp = new LinearLayout.LayoutParams(40 * dip,40 * dip);
        backImgLp.setMargins(20 * dip ,20 * dip,0,0);
        backImg.setLayoutParams(backImgLp);
        backImg.setImageDrawable(backDrawable);
        rootLayout.addView(backImg);

        //标题
        TextView titleTv = new TextView(getContext());
        LinearLayout.LayoutParams titleTvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTvLp.setMargins(20 * dip,24 * dip,0,0);
        titleTv.setLayoutParams(titleTvLp);
        titleTv.setTextSize(24);
        titleTv.setTextColor(0xff2a77db);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setText("回复");
        rootLayout.addView(titleTv);

        //回复内容布局
        replyContentEt = new EditText(getContext());
        LinearLayout replyContentLayout = buildInputLayout("回复内容",replyContentEt);
        rootLayout.addView(replyContentLayout);

        //附件标题
        TextView att_title_tv = buildContentTitleTv("附件");
        rootLayout.addView(att_title_tv);

        // White rounded card that groups the attachment list and the upload button; the stub is
        // added first so the list later takes the top slot, above the button.
        LinearLayout annexContentLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams annexContentLayouyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        annexContentLayouyLp.setMargins(20 * dip,8 * dip,20 * dip,0);
        annexContentLayout.setLayoutParams(annexContentLayouyLp);
        annexContentLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable annexDrawable = new GradientDrawable();
        annexDrawable.setShape(GradientDrawable.RECTANGLE);
        annexDrawable.setColor(Color.WHITE);
        annexDrawable.setCornerRadius(16);
        annexContentLayout.setBackgroundDrawable(annexDrawable);
        rootLayout.addView(annexContentLayout);

        // These 8 dp margins end up on the list, because replaceVsbByView reuses the stub's layout
        // params.
        viewStub = new ViewStub(getContext());
        LinearLayout.LayoutParams viewStubLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        viewStubLp.setMargins(8 * dip,8 * dip,8 * dip,0);
        viewStub.setLayoutParams(viewStubLp);
        annexContentLayout.addView(viewStub);

        //上传附件按钮
        uploadFileBtn = new TextView(getContext());
        LinearLayout.LayoutParams uploadFileBtnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        uploadFileBtnLp.setMargins(8 * dip,12 * dip, 0,8 * dip);
        uploadFileBtn.setLayoutParams(uploadFileBtnLp);
        uploadFileBtn.setText("上传附件");
        uploadFileBtn.setTextColor(Color.WHITE);
        uploadFileBtn.setGravity(Gravity.CENTER);
        uploadFileBtn.setPadding(12 * dip,8 * dip,12 * dip,8 * dip);
        GradientDrawable uploadDrawable = new GradientDrawable();
        uploadDrawable.setColor(0xff2a77db);
        uploadDrawable.setCornerRadius(16);
        uploadFileBtn.setBackgroundDrawable(uploadDrawable);
        annexContentLayout.addView(uploadFileBtn);

        //提交按钮
        submitBtn = new TextView(getContext());
        LinearLayout.LayoutParams submitBtnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,40 * dip);
        submitBtnLp.setMargins(20 * dip ,20 * dip,20 * dip,12 * dip);
        submitBtn.setLayoutParams(submitBtnLp);
        submitBtn.setText("提 交");
        submitBtn.setTypeface(Typeface.DEFAULT_BOLD);
        submitBtn.setTextColor(Color.WHITE);
        submitBtn.setGravity(Gravity.CENTER);
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setColor(0xff2a77db);
        drawable1.setCornerRadius(16);
        submitBtn.setBackgroundDrawable(drawable1);
        rootLayout.addView(submitBtn);



    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference against the fields stored in init.
        if(v == backImg){
            closeForm();
        }else if(uploadFileBtn == v){
            showFileChooserDialog();
        }
    }

    @Override
    public void onLFileChooserFileListFinish(List<String> dataArray) {
        // A null result leaves the list untouched; otherwise each path becomes an AnnexBean whose
        // type comes from the file name.
        if(dataArray != null){
            List<AnnexBean> files = new ArrayList<>();
            for (String string : dataArray) {
                // new File(null) throws NullPointerException, so a null entry is logged and
                // skipped while the remaining paths still load.
                try {
                    File file = new File(string);
                    AnnexBean annexBean = new AnnexBean();
                    annexBean.setFile(file);
                    annexBean.setType(annexBean.getType(file.getName()));
                    files.add(annexBean);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Reached even when every path was skipped, so an empty batch still creates the list
            // on first use.
            updateListView(files);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Reads the tapped item back from the list's own adapter; items that are not AnnexBean are
        // ignored.
        Adapter adapter = parent.getAdapter();
        Object item = adapter.getItem(position);
        if(item instanceof AnnexBean) {
            AnnexBean bean = (AnnexBean) item;
            File file = bean.getFile();
            // An existing regular file is handed to WpsUtil for an open intent, and nothing is
            // started when that returns null.
            if(file.isFile() && file.exists()) {
                Intent intent = WpsUtil.getOpenIntent(getContext().getApplicationContext(), file.getAbsolutePath(), true);
                if(intent != null){
                    getContext().startActivity(intent);
                }
            }else{
                // Any other file falls back to a generic view intent carrying the file URI, the
                // new-task flag and a MIME type from WpsUtil.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = WpsUtil.getMIMEType(file);
                intent.setDataAndType(Uri.fromFile(file), type);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * @param title       标题
     * @param childrenView 标题view下面的内容view
     */
    private LinearLayout buildInputLayout(String title, EditText childrenView) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutLp.setMargins(0,8 * dip,0,0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutLp);


        TextView titleTv = buildContentTitleTv(title);
        linearLayout.addView(titleTv);

        // A null content view gives a layout with just the title; otherwise the EditText gets a
        // white rounded background, at least 80 dp of height, 8 dp padding and grey 14sp text.
        if (childrenView != null) {
            RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.addRule(RelativeLayout.BELOW, titleTv.getId());
            contentLp.setMargins(20 * dip, 8 * dip, 20 * dip, 8 * dip);
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setShape(GradientDrawable.RECTANGLE);
            shapeDrawable.setColor(Color.WHITE);
            shapeDrawable.setCornerRadius(16);
            childrenView.setBackgroundDrawable(shapeDrawable);
            childrenView.setMinimumHeight(80 * dip);
            childrenView.setTextSize(14);
            childrenView.setGravity(Gravity.CENTER_VERTICAL);
            childrenView.setPadding(8 * dip, 8 * dip, 8 * dip, 8 * dip);
            childrenView.setLayoutParams(contentLp);
            childrenView.setTextColor(0xff666666);
            linearLayout.addView(childrenView);
        }
        return linearLayout;
    }

    /**
     * Bold 15sp dark grey label indented 20 dp, used for both the reply and the attachment
     * headings.
     */
    private TextView buildContentTitleTv(String title) {
        TextView contentTitleTv = new TextView(getContext());
        LinearLayout.LayoutParams contentTitleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTitleLp.setMargins(20 * dip, 12 * dip, 0, 0);
        contentTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        contentTitleTv.setLayoutParams(contentTitleLp);
        contentTitleTv.setTextColor(0xff333333);
        contentTitleTv.setTextSize(15);
        contentTitleTv.setText(title);
        return contentTitleTv;
    }

    private void showFileChooserDialog(){
        // The picker gets these five extensions, a maximum number of 1 and this form as finish
        // listener, and is shown at this form's level plus one, so results return through
        // onLFileChooserFileListFinish.
        ArrayList<String> suffixList = new ArrayList<String>(){
            {
                add(".doc");
                add(".docx");
                add(".pdf");
                add(".xls");
                add(".xlsx");
            }
        };
        LFileChooserFileList list = new LFileChooserFileList(getContext());
        list.setSuffixList(suffixList);
        list.setMaxNumber(1);
        list.setOnLFileChooserFileListFinishListener(this);
        FrameworkManager.getInstance().showForm(getContext(),list,getFormLevel() + 1);
    }

    private void updateListView(List<AnnexBean> files){
        // Only the first batch builds the list, swaps it in for the stub, gives it an AnnexAdapter
        // and registers this form for item taps; later batches reuse that list.
        if(listView == null){
            listView = buildListView();
            replaceVsbByView(viewStub, listView);
            AnnexAdapter adapter = new AnnexAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

        ListAdapter adapter = listView.getAdapter();
        // The instanceof check guards the cast; each batch is passed to addData and the adapter is
        // told its data changed so the rows redraw.
        if(adapter instanceof AnnexAdapter){
            AnnexAdapter annexAdapter = (AnnexAdapter) adapter;
            annexAdapter.addData(files);
            annexAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Inserts the list at the stub's child index with the stub's layout params, so it keeps that
     * slot above the upload button; a null argument makes this a no-op.
     */
    private void replaceVsbByView(ViewStub vsbView,View contentView){
        if(vsbView != null && contentView != null) {
            ViewGroup parent = (ViewGroup) vsbView.getParent();
            int index = parent.indexOfChild(vsbView);
            ViewGroup.LayoutParams params = vsbView.getLayoutParams();
            parent.removeViewInLayout(vsbView);
            parent.addView(contentView, index, params);
        }
    }

    private ListView buildListView(){
        ListView listView = new ListView(getContext()) {
            // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits a MeasureSpec
            // keeps for size, so the AT_MOST mode bits stay intact and the list reports its full
            // height to the enclosing NestedScrollView.
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Measure every row so the whole list shows inside the scroll view.
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
            }
        };
        // Transparent 12 dp dividers act only as spacing between attachment rows.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(dip * 12);
        return listView;
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }
}
