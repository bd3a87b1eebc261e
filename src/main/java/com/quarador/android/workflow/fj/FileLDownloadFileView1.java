/*
 * Shows a row with a caption and a download progress widget stacked in a weighted column, plus a
 * delete button on the right. Tapping the row opens the downloaded file or, if a URL is set,
 * starts the download. A finished download hides the widget and opens the file, while a failed one
 * hides it and shows a toast. The delete button appears only when setwJdata receives data whose
 * isCanDel is true. The button asks for confirmation in a dialog and then passes this row and its
 * data to OnFileDeleteListener; the row removes nothing itself. getNewUrl gets a fresh path for
 * .doc/.docx files on a worker thread and passes it to handler, which starts the download on the
 * handler's thread.
 */
package com.quarador.android.workflow.fj;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LDownloadFileProgressView.LFileOpenMode;
import com.quarador.android.widget.LDownloadFileProgressView.LFileOpenType;
import com.quarador.android.widget.LLableView;
import com.quarador.android.widget.LLinearLayoutView;

public class FileLDownloadFileView1 extends LinearLayout implements View.OnClickListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener,LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener{
    private Context mc;
    private WJdata wJdata;
    private String clientName;

    /**
     * Called once the user confirms deletion in the dialog. It receives this row and its current
     * WJdata, which may be null if setwJdata was never called.
     */
    public interface OnFileDeleteListener{
        void onFileDel(FileLDownloadFileView1 fv, WJdata wJdata);
    }

    private OnFileDeleteListener onFileDeleteListener;

    public FileLDownloadFileView1(Context context) {
        super(context);
        mc = context;
        init();
    }

    /**
     * init runs inside the constructor, while clientName is still null, so the widget gets a real
     * client name only through this setter.
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
        if(downloadFileProgressView != null){
            downloadFileProgressView.setClientName(clientName);
        }
    }

    private LDelView delButton;
    /**
     * Only ever shows the button. Later passing data with isCanDel false, or null, leaves a button
     * that is already visible on screen.
     */
    public void setwJdata(WJdata wJdata){
        this.wJdata = wJdata;
        if(wJdata != null && wJdata.isCanDel){
            if (delButton != null) {
                delButton.setVisibility(VISIBLE);
            }
        }
    }

    public WJdata getwJdata(){
        return wJdata;
    }

    public void setOnFileDeleteListener(OnFileDeleteListener onFileDeleteListener) {
        this.onFileDeleteListener = onFileDeleteListener;
    }

    private LLableView notice = null;
    public LDownloadFileProgressView getDownloadFileProgressView(){
        return downloadFileProgressView;
    }

    public boolean getFileChange(){
            if ((downloadFileProgressView != null)) {
                return downloadFileProgressView.getFileChange();
            }
        return false;
    }

    public void setShowUnderLine(boolean b){
        if((notice != null) && b){
            notice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            notice.getPaint().setAntiAlias(true);//抗锯齿
        }
    }

    /**
     * Unlike url and fileName, noticeMsg is applied even when it is null.
     */
    public void setData(String noticeMsg,String url,String fileName){
            if ((notice != null)) {
                    notice.setText(noticeMsg);
            }
        if ((downloadFileProgressView != null)) {
                if(url != null) {
                    downloadFileProgressView.setUrl(url);
                }
                if(fileName != null) {
                    downloadFileProgressView.setFileName(fileName);
                }
        }
    }



    private LDownloadFileProgressView downloadFileProgressView;

    private void init(){
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(Util.dip2px(mc, 10), 0, 0, 0);

        LinearLayout linearLayout = new LinearLayout(mc);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the caption column take all the width left over after the fixed 30dp
        // delete button.
        lp1.weight = 1;
        addView(linearLayout, lp1);

        notice = new LLableView(mc);
        if (notice != null) {
            notice.setTextSize(UIManager.getInstance().FontSize14);
            notice.setClickable(false);
            notice.setGravity(Gravity.BOTTOM);
            notice.setTitleGravity(Gravity.BOTTOM);
            notice.setTextColor(Color.parseColor("#AA000000"));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linearLayout.addView(notice, lp);

        }

        downloadFileProgressView = new LDownloadFileProgressView(mc);
        if (downloadFileProgressView != null) {
            // clientName is still null here, because init runs from the constructor before
            // setClientName can be called.
            downloadFileProgressView.setClientName(clientName);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.dip2px(mc, 5), 0, 0, Util.dip2px(mc, 2));
            downloadFileProgressView.setLayoutParams(lp);

            // Starts INVISIBLE so it keeps its space, and is shown only when a download starts.
            downloadFileProgressView.setVisibility(View.INVISIBLE);
            downloadFileProgressView.setDeleteButtonVisibility(View.GONE);
            downloadFileProgressView.setButtomVisibility(View.GONE);
            downloadFileProgressView.setGravity(Gravity.CENTER_VERTICAL);

            downloadFileProgressView.setOpenType(LFileOpenType.Wps);
            downloadFileProgressView.setFileDir(Environment.getExternalStorageDirectory() + "/"
                    + FrameworkManager.getInstance().getAppdir() + "/");// 下载到SD卡
            linearLayout.addView(downloadFileProgressView);
        }

        delButton = new LDelView(mc);

        int paddDelView = Util.dip2px(mc, 5);
        delButton.setPadding(paddDelView, paddDelView, paddDelView,paddDelView);
        // Stays hidden until setwJdata receives deletable data.
        delButton.setVisibility(View.GONE);
        delButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog();
            }
        });

        // A 30dp square placed 10dp to the right of the caption column.
        lp1 = new LayoutParams(Util.dip2px(mc, 30), Util.dip2px(mc, 30));
        lp1.leftMargin = Util.dip2px(mc, 10);
        addView(delButton, lp1);



        // Runs after the widget exists, so the finish and error listeners can be registered on it.
        regEvent(true);
    }

    /**
     * true registers this view for row clicks, download finish and download error; false clears
     * all three.
     */
    private void regEvent(boolean b){
        this.setOnClickListener((b ? this : null));
        View v = downloadFileProgressView;
            if (v != null) {
                LDownloadFileProgressView df = (LDownloadFileProgressView) v;
                df.setOnLDownloadFileProgressViewDownloadFinishListener((b ? this : null));
                df.setOnLDownloadFileProgressViewDownloadErrorListener((b ? this : null));
            }
    }



    /**
     * After the widget is hidden, openLDownloadFile runs; it opens the file if the widget reports
     * the download finished.
     */
    @Override
    public void onLDownloadFileProgressViewDownloadFinish(View downloadFile, String filepath) {
        if ((downloadFile != null) && (downloadFile instanceof LDownloadFileProgressView)) {
            downloadFile.setVisibility(isInVisible ? View.INVISIBLE : View.GONE);
            openLDownloadFile();
        }
    }

    /**
     * Hides the widget the same way a finished download does. The toast shows the caption text
     * followed by a fixed failure suffix, so an empty caption shows only the suffix.
     */
    @Override
    public void onLDownloadFileProgressViewDownloadError(View downloadFile, String filepath) {
        if(downloadFileProgressView != null) {
            downloadFileProgressView.setVisibility(isInVisible ? View.INVISIBLE : View.GONE);
        }
        if(notice != null){
           Toast.makeText(mc, notice.getText().toString()+"下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * true means INVISIBLE, which keeps the widget's space; false means GONE, which collapses the
     * row.
     */
    private boolean isInVisible = true;

    public void setTitleColor(int color){
        if(notice != null){
            notice.setTextColor(color);
        }
    }

    public void setTitleSize(float size){
        if(notice != null){
            notice.setTextSize(size);
        }
    }

    public void setTypeface(Typeface typeface){
        if(notice != null){
            notice.setTypeface(typeface);
        }
    }

    /**
     * Applies straight to the widget as well. It assumes the widget exists, which init ensures.
     */
    public void setInVisibleOnLoadFinish(boolean b) {
        isInVisible = b;
        downloadFileProgressView.setVisibility(isInVisible ? View.INVISIBLE : View.GONE);
    }


    /**
     * Reacts only to clicks on the row itself. Exceptions are swallowed.
     */
    @Override
    public void onClick(View v) {
        if ((v != null) && (v == this)) {
            try {
                openLDownloadFile();
            } catch (Exception e) {
            } finally {
            }
        }
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that builds this view, so the
     * widget is touched from that thread rather than from the worker in getNewUrl. Only what ==
     * 1001 is handled. The URL is the server address plus the fixed download path plus nameedPath;
     * for example, nameedPath "a/b.docx" gives serverUrl + "LEAP/Download/excelReport/a/b.docx".
     * The download then starts at once.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1001){
                EntityBean entityBean = (EntityBean)msg.obj;
                String nameedPath = entityBean.getString("nameedPath","");
                String url1 = Global.getInstance().getServerUrl() + "LEAP/Download/excelReport/"+nameedPath;
                if(!TextUtils.isEmpty(url1)) {
                    downloadFileProgressView.setUrl(url1);
                    downloadFileProgressView.setVisibility(View.VISIBLE);
                    downloadFileProgressView.start();
                }
            }
        }
    };

    /**
     * Names ending in .doc or .docx send a remote call on a new thread, with the reply delivered
     * to handler as message 1001. Any other name starts a download from the URL already set, if it
     * is non-empty.
     */
    private void getNewUrl(final WJdata wJdata){
        if(wJdata.name.endsWith(".doc")||wJdata.name.endsWith(".docx")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EntityBean s = new EntityBean();
                    s.set("id",wJdata.id);
                    s.set("name",wJdata.name);
                    s.set("nameedPath",wJdata.namepath);
                    String revisionTitle = wJdata.cnname;
                    // The title is cnname without its last extension; for example, "Plan.v2.docx"
                    // becomes "Plan.v2".
                    s.set("title",revisionTitle.substring(0,revisionTitle.lastIndexOf(".")));
                    // This blocking remote call runs on the worker thread. Its result is passed
                    // through handler because the widget must not be touched from this thread.
                    EntityBean eb = (EntityBean) Global.getInstance().call("FileDownlond_AcceptRevisions", EntityBean.class, s);
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.obj = eb;
                    handler.sendMessage(message);
                }
            }).start();
        }else {
            String url = downloadFileProgressView.getUrl();
            if ((url == null) || (("").equals(url))) {
                // no url yet, nothing to download
            } else if ((url != null) || (!("").equals(url))) {
                downloadFileProgressView.setVisibility(View.VISIBLE);
                downloadFileProgressView.start();
            }
        }
    }


    public void setDownLocalPath(String localPath){
        if(downloadFileProgressView != null){
            downloadFileProgressView.setFileDir(localPath);
        }
    }

    public void setOpenType(LFileOpenType openType){
        if(downloadFileProgressView != null){
            downloadFileProgressView.setOpenType(openType);
        }
    }

    public void setOpenModle(LFileOpenMode openModle){
        if(downloadFileProgressView != null){
            downloadFileProgressView.setOpenModle(openModle);
        }
    }

    public LFileOpenMode getOpenModle(){
        if(downloadFileProgressView != null){
            return downloadFileProgressView.getOpenModle();
        }
        return null;
    }


    /**
     * Decision order: a finished download is opened; otherwise a non-empty URL makes the widget
     * visible and starts the download; a null or empty URL does nothing. Exceptions are swallowed.
     */
    private void openLDownloadFile(){
        try {
            if ((downloadFileProgressView != null)) {
                if (downloadFileProgressView.isFinish()){
                    downloadFileProgressView.open();
                }else {
                    String url = downloadFileProgressView.getUrl();
                    if ((url == null) || (("").equals(url))) {
                        // no url yet, nothing to download
                    } else if ((url != null) || (!("").equals(url))) {
                        downloadFileProgressView.setVisibility(View.VISIBLE);
                        downloadFileProgressView.start();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
        }
    }

    /**
     * Builds a confirmation dialog that cannot be dismissed with back or by touching outside it,
     * so only the cancel and confirm buttons close it.
     */
    private void delDialog(){
        final Dialog exitDialog = new Dialog(mc, R.style.quarador_translucent_dialog_style);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);
        int padd = Util.dip2px(mc, 10);

        LLinearLayoutView linearLayout = new LLinearLayoutView(mc);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),padd,0,Color.parseColor("#287AC4"));

        int paddingTitle = Util.dip2px(mc, 10);
        TextView title = new TextView(mc);
        title.setGravity(Gravity.CENTER);
        title.setText("温馨提示");
        title.setTextSize(UIManager.getInstance().FontSize17);
        title.setTextColor(Color.WHITE);
        title.setPadding(0, paddingTitle, 0, paddingTitle);
        linearLayout.addView(title,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        LLinearLayoutView linearLayout1 = new LLinearLayoutView(mc);
        linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.setBackgroundColor2(Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,new float[]{0,0,0,0,padd,padd,padd,padd},0,Color.parseColor("#55E0E0E0"));
        double d = Util.getScreenWidth(mc);
        // The white content panel is 70% of the screen width; for example, a 1080 px wide screen
        // gives 756 px.
        linearLayout.addView(linearLayout1,(int)((0.7d) * d),LayoutParams.WRAP_CONTENT);

        int paddingMsg = Util.dip2px(mc, 20);
        TextView msgText = new TextView(mc);
        msgText.setPadding(0, paddingMsg, 0, paddingMsg);
        msgText.setBackgroundColor(Color.WHITE);
        msgText.setGravity(Gravity.CENTER);
        msgText.setText("您确定要删除？");
        msgText.setTextSize(UIManager.getInstance().FontSize17);
        msgText.setTextColor(Color.parseColor("#AA000000"));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        linearLayout1.addView(msgText, lp);


        View view = new View(mc);
        view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // A 1px horizontal line separates the message from the button row.
        linearLayout1.addView(view,LayoutParams.MATCH_PARENT,1);
        LinearLayout linearLayout2 = new LinearLayout(mc);
        linearLayout1.addView(linearLayout2,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        LButtonBg but_cancel = new LButtonBg(mc);
        but_cancel.setBackgroundColor2(Color.WHITE,Color.parseColor("#E0E0E0"),Color.parseColor("#E0E0E0"),-10,Color.parseColor("#E0E0E0"),new float[]{0,0,0,0,0,0,padd,padd},0,Color.parseColor("#E0E0E0"));
        but_cancel.setText("取消");
        but_cancel.setTextColor(Color.parseColor("#AA000000"));
        but_cancel.setTextSize(UIManager.getInstance().FontSize15);
        LayoutParams cancelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(mc, 45));
        linearLayout2.addView(but_cancel, cancelLp);
        // Both buttons carry weight 1, so they share the row's width equally on either side of the
        // 1px vertical divider.
        cancelLp.weight = 1;
        but_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });

        view = new View(mc);
        view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        linearLayout2.addView(view,1,LayoutParams.MATCH_PARENT);

        LButtonBg butLySave = new LButtonBg(mc);
        butLySave.setBackgroundColor2(Color.WHITE,Color.parseColor("#E0E0E0"),Color.parseColor("#E0E0E0"),-10,Color.parseColor("#E0E0E0"),new float[]{0,0,0,0,padd,padd,0,0},0,Color.parseColor("#E0E0E0"));
        butLySave.setText("确定");
        butLySave.setTextColor(Color.parseColor("#AA000000"));
        butLySave.setTextSize(UIManager.getInstance().FontSize15);

        LayoutParams lyLp = new LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(mc, 45));
        lyLp.weight = 1;
        linearLayout2.addView(butLySave, lyLp);
        butLySave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then notifies the listener. Actually removing the row
                // or the file is left to the listener.
                exitDialog.cancel();
                if(onFileDeleteListener != null){
                    onFileDeleteListener.onFileDel(FileLDownloadFileView1.this,wJdata);
                }
            }
        });
        exitDialog.setContentView(linearLayout);
        exitDialog.show();
    }

}
