/*
 * Builds an in-app update dialog in code: a header with a close icon and title, a hidden download
 * progress view, a scrolling release-notes area and one action button. The button and the download
 * callbacks share the isStarted flag: the first press starts the download, a press while it runs
 * dismisses the dialog and stops it, and the finish or error callback clears the flag again. The
 * isUpgrade flag marks a forced update: the close icon and button are hidden while downloading,
 * and after the download finishes the dialog stays open so the user can install again. Callers
 * give the download target through setData, and must call setUpgrade before reset for reset to
 * apply it.
 */
package com.quarador.yxoa.phone.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.yxoa.phone.R;

import java.io.File;

/**
 * The dialog is its own click, finish and error listener, so regEvent hands this one instance to
 * every child view that raises events.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener {
    private Context mContext;
    private RelativeLayout mTopLayout;
    private LinearLayout mContainLayout;
    private TextView mVersionTv, mContentView;
    private ImageView mCloseImg = null;
    private TextView mButtonTv;
    private LBorderLinearLayout mButtonView;
    private LDownloadFileProgressView mDownloadFileProgressView;
    public static final int EnterBtnId = 100000102;
    public static final int CancelBtnId = 100000101;
    /**
     * True only from a start press until the finish or error callback or reset; onClick uses it to
     * choose between starting and stopping the download.
     */
    private boolean isStarted = false;
    private boolean isUpgrade = false;//是不是升级，升级不能关闭

    /**
     * The whole view tree is built here, so the setters below can be called as soon as the dialog
     * is constructed.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    public UpdateDialog(Context context) {
        this(context, R.style.quarador_translucent_dialog_style);
    }

    /**
     * One flag attaches or detaches all four listeners by passing this or null; the null checks
     * matter because init returns early without a context.
     */
    private void regEvent(boolean isreg) {
        if (null != mCloseImg)
            mCloseImg.setOnClickListener(isreg ? this : null);
        if (null != mButtonView)
            mButtonView.setOnClickListener(isreg ? this : null);
        if (mDownloadFileProgressView != null) {
            mDownloadFileProgressView.setOnLDownloadFileProgressViewDownloadFinishListener(isreg ? this : null);
            mDownloadFileProgressView.setOnLDownloadFileProgressViewDownloadErrorListener(isreg ? this : null);
        }
    }

    private void init() {
        if (mContext == null)
            return;
        try {
            // Pixel size of one dp; every later size multiplies it, so with dp = 3 the close icon
            // below is 18 * 3 = 54 px square.
            int dp = Util.dip2px(mContext, 1);
            // Back key and outside taps cannot close the dialog, so closing goes through onClick,
            // which also stops a running download.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            //最终要放得布局都放入到里面
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            //顶部
            mTopLayout = new RelativeLayout(mContext);
            mTopLayout.setBackgroundResource(R.drawable.update_top_icon);
            // The header scales with screen width: on a 1080 px wide screen it is 864 px wide and
            // 486 px tall.
            layout.addView(mTopLayout, (int) (Util.getScreenWidth(mContext) * 0.8), (int) (Util.getScreenWidth(mContext) * 0.45));
            {
                mCloseImg = new ImageView(mContext);
                if (null != mCloseImg) {
                    mCloseImg.setImageResource(R.drawable.update_close_icon);
                    // Pinned to the header's top-right corner with an 8 dp margin on each side.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(18 * dp, 18 * dp);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(8 * dp, 8 * dp, 8 * dp, 8 * dp);
                    mTopLayout.addView(mCloseImg, params);
                }

                mVersionTv = new TextView(mContext);
                if (mVersionTv != null) {
                    mVersionTv.setText("发现新版本");
                    mVersionTv.setTextSize(UIManager.getInstance().FontSize23);
                    mVersionTv.setTextColor(Color.parseColor("#ffffff"));
                    mVersionTv.setGravity(Gravity.CENTER);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 30 * dp;
                    params.leftMargin = 20 * dp;
                    mTopLayout.addView(mVersionTv, params);
                }


                //            下载
                mDownloadFileProgressView = new LDownloadFileProgressView(mContext);
                if (mDownloadFileProgressView != null) {
                    mDownloadFileProgressView.setBackgroundColor(Color.parseColor("#ffffff"));
                    mDownloadFileProgressView.setPadding(5 * dp, 0, 5 * dp, 0);
                    // Stays hidden until the first button press makes it visible and starts the
                    // download.
                    mDownloadFileProgressView.setVisibility(View.GONE);
                    mDownloadFileProgressView.setDeleteButtonVisibility(View.GONE);
                    mDownloadFileProgressView.setButtomVisibility(View.GONE);
                    mDownloadFileProgressView.setGravity(Gravity.CENTER_VERTICAL);
                    // Downloads land in the app's folder under the external storage root; the
                    // trailing separator lets a file name be appended directly.
                    mDownloadFileProgressView.setFileDir(Environment.getExternalStorageDirectory() + "/" + FrameworkManager.getInstance().getAppdir() + File.separator);
                    layout.addView(mDownloadFileProgressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                {
                    ScrollView mScrollview = new ScrollView(mContext);
                    mScrollview.setFillViewport(true);
                    // Fixed 135 dp height, so long release notes scroll instead of pushing the
                    // button off screen; fillViewport stretches short notes to that height.
                    layout.addView(mScrollview, ViewGroup.LayoutParams.MATCH_PARENT, 135 * dp);

                    mContainLayout = new LinearLayout(mContext);
                    mContainLayout.setPadding(20 * dp, 10 * dp, 20 * dp, 0);
                    mContainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    mContainLayout.setOrientation(LinearLayout.VERTICAL);
                    mScrollview.addView(mContainLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    TextView mContentTitleView = new TextView(mContext);
                    mContentTitleView.setText("更新内容：");
                    mContentTitleView.setTextSize(UIManager.getInstance().FontSize17);
                    mContentTitleView.setTextColor(Color.parseColor("#666666"));

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = 5 * dp;
                    mContainLayout.addView(mContentTitleView, lp);

                    mContentView = new TextView(mContext);
                    if (null != mContentView) {
                        // No extra spacing is added; the line height is 1.2 times the normal
                        // value.
                        mContentView.setLineSpacing(0.0f, 1.2f);
                        mContentView.setTextSize(UIManager.getInstance().FontSize13);
                        mContentView.setTextColor(Color.parseColor("#666666"));
                        mContainLayout.addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
                //底部容器
                LLinearLayoutView mLLayoutView = new LLinearLayoutView(mContext);
                if (null != mLLayoutView) {
                    mLLayoutView.setOrientation(LinearLayout.HORIZONTAL);
                    //设置背景
                    int bottomcolor = Color.parseColor("#ffffff");
                    mLLayoutView.setBackgroundColor2(bottomcolor, -10, -10, -10, -10, new float[]{0, 0, 0, 0, 4 * dp, 4 * dp, 4 * dp, 4 * dp}, 0, -10);
                    //内容
                    mLLayoutView.setGravity(Gravity.CENTER);
                    mLLayoutView.setPadding(0, 5 * dp, 0, 30 * dp);
                    layout.addView(mLLayoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    mButtonView = new LBorderLinearLayout(mContext);
                    if (mButtonView != null) {
                        // Fixed 130 x 35 dp, centered in the bottom bar by its CENTER gravity.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130 * dp, 35 * dp);
                        mButtonView.setLayoutParams(params);
                        mButtonView.setOrientation(LinearLayout.VERTICAL);
                        mButtonView.setGravity(Gravity.CENTER);
                        mButtonView.setFilletRadius(16);
                        mButtonView.setBorderColor(Color.parseColor("#249fea"));
                        mButtonView.setBackgroundColor(Color.parseColor("#249fea"));
                        mLLayoutView.addView(mButtonView);

                        mButtonTv = new TextView(mContext);
                        if (null != mButtonTv) {
                            mButtonTv.setText("立即更新");
                            mButtonTv.setGravity(Gravity.CENTER);
                            mButtonTv.setTextSize(UIManager.getInstance().FontSize17);
                            mButtonTv.setTextColor(Color.WHITE);
                            mButtonView.addView(mButtonTv);
                        }
                    }

                }
            }

            // Listeners are registered only after every view exists and the layout is set.
            setContentView(layout);

            regEvent(true);
        } catch (Exception e) {
        }
    }

    /**
     * Lets a caller show or hide the progress view outside the normal start flow.
     */
    public void setDownLoadViewVisibility(int visibility) {
        if (mDownloadFileProgressView != null)
            mDownloadFileProgressView.setVisibility(visibility);
    }

    /**
     * Null or empty text leaves the current title in place.
     */
    public void setTitleText(String text) {
        if (mVersionTv != null && text != null && !"".equals(text))
            mVersionTv.setText(text);
    }

    /**
     * Replaces the whole title with a fixed first line and des on a second line, so it overwrites
     * any earlier setTitleText; null or empty des changes nothing.
     */
    public void setDescription(String des) {
        if (des == null || "".equals(des))
            return;
        if (mVersionTv != null) {
            mVersionTv.setText("发现新版本\n" + des);
        }
    }

    /**
     * The text is passed straight to the view, null included.
     */
    public void setContentText(String text) {
        if (null != mContentView)
            mContentView.setText(text);
    }

    /**
     * Must be called before the first button press, because start() downloads whatever url and
     * file name the progress view holds; the folder was set in init.
     */
    public void setData(String url, String file_name) {
        if (null != mDownloadFileProgressView) {
            mDownloadFileProgressView.setUrl(url);
            mDownloadFileProgressView.setFileName(file_name);
        }
    }

    /**
     * Restores the idle state: button in blue with its initial label, progress hidden, download
     * not started.
     */
    public void reset() {
        isStarted = false;
        if (null != mCloseImg) {
            // INVISIBLE rather than GONE keeps the icon's space, so hiding it for a forced update
            // does not shift the header.
            mCloseImg.setVisibility(isUpgrade ? View.INVISIBLE : View.VISIBLE);
        }

        if (null != mButtonView && null != mButtonTv) {
            mButtonView.setVisibility(View.VISIBLE);
            mButtonView.setBorderColor(Color.parseColor("#249fea"));
            mButtonView.setBackgroundColor(Color.parseColor("#249fea"));
            mButtonTv.setText("立即更新");
        }
        if (mDownloadFileProgressView != null) {
            mDownloadFileProgressView.setVisibility(View.GONE);
        }
    }

    public void setUpgrade(boolean isupgrade) {
        this.isUpgrade = isupgrade;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then stops the download only if one was started.
        if (v == mCloseImg) {
            dismiss();
            if (isStarted && mDownloadFileProgressView != null) {
                mDownloadFileProgressView.stop();
            }
        }
        // Three cases: running means stop and close, a finished file means open it, otherwise
        // start downloading.
        if (v == mButtonView) {
            if (isStarted) {
                dismiss();
                if (mDownloadFileProgressView != null)
                    mDownloadFileProgressView.stop();
            } else {
                if (mDownloadFileProgressView != null) {
                    // A file already downloaded is opened instead of being fetched again.
                    if (mDownloadFileProgressView.isFinish()) {
                        mDownloadFileProgressView.open();
                    } else {
                        // Forced update: close icon and button both disappear, so the user cannot
                        // leave until the error or finish callback shows the button again.
                        if (isUpgrade) {
                            if (null != mCloseImg) {
                                mCloseImg.setVisibility(View.INVISIBLE);
                            }
                            if (null != mButtonView) {
                                mButtonView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Optional update: the button turns grey with the cancel label, and
                            // since isStarted is now true the next press takes the
                            // stop-and-dismiss branch.
                            if (null != mButtonView && null != mButtonTv) {
                                mButtonView.setBorderColor(Color.parseColor("#999999"));
                                mButtonView.setBackgroundColor(Color.parseColor("#999999"));
                                mButtonTv.setText("取消");
                            }
                        }

                        // Set before start() so a finish or error callback that fires clears the
                        // flag instead of having it overwritten afterwards.
                        isStarted = true;
                        mDownloadFileProgressView.setVisibility(View.VISIBLE);
                        mDownloadFileProgressView.start();
                    }
                }
            }
        }
    }

    //下载失败
    @Override
    public void onLDownloadFileProgressViewDownloadError(View v, String m_name) {
        // Clearing the flag makes the next press start the download again; the button comes back
        // with the continue label, including after the forced path hid it.
        isStarted = false;
        if (null != mButtonView) {
            if (null != mButtonTv)
                mButtonTv.setText("继续更新");
            mButtonView.setVisibility(View.VISIBLE);
        }
        Util.showToast(mContext, "下载更新失败");
    }

    @Override
    public void onLDownloadFileProgressViewDownloadFinish(View v, final String file_path) {
        // The download is over, so a later press sees isStarted false and reaches the isFinish
        // branch.
        isStarted = false;
        //安装
        File apkFile = new File(file_path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(mContext, FrameworkManager.getInstance().getFileProvider(), apkFile), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//context不是activity时需要
        if (mContext != null)
            mContext.startActivity(intent);

        // A forced update keeps the dialog open with the install label, so a later press reaches
        // open() through the isFinish branch; an optional update just closes.
        if (isUpgrade) {
            if (null != mButtonView) {
                if (null != mButtonTv)
                    mButtonTv.setText("点击安装");
                mButtonView.setVisibility(View.VISIBLE);
            }
        } else {
            UpdateDialog.this.dismiss();
        }
    }

}
