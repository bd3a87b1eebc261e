/*
 * Shows a full-screen picker of the device's JPEG images in a three-column grid, with a camera
 * tile first, a title bar whose confirm button reports the selection, and a bottom bar that
 * deletes the checked files. `init` builds the views and the handler, and `refresh` starts a
 * background scan of the media store whose result reaches `handleMessage` on the handler's thread.
 * That scan rebuilds `_fileList`, the shared list of entries the adapter draws and the one source
 * for every selection count. Item taps toggle checks within `_maxSelected`, and the camera tile
 * opens a camera form one level above this one. Results leave through three optional listeners.
 */
package com.quarador.android.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LImageLoaderView extends com.quarador.android.LFView implements Handler.Callback, AdapterView.OnItemClickListener, View.OnClickListener, LCameraFormView.OnLCameraFormViewFinishListener, LFormTitleView.ILFormTitleViewListener {
    private Context _context = null;
    private RelativeLayout _view = null;
    private LFormTitleView _titleview = null;
    private GridView _gview = null;
    private LinearLayout _bottom = null;
    private LinearLayout _delbtn = null;
    private TextView _delbtntext = null;
    private LCameraFormView _formview = null;
    private Handler _handler = null;
    /**
     * Entries shown by the grid, in media-store order (newest first) with the camera entry at
     * index 0 after each load; replaced on the handler thread, read by the counting and deleting
     * methods.
     */
    private List<LImageLoaderData> _fileList = null;
    /**
     * Paths to pre-check; read by the scanning thread, so setting it after `refresh` only affects
     * a later scan or an explicit `setSelected` call.
     */
    private List<String> _selected = null;
    /**
     * Parent folders of every scanned image, without duplicates; filled on the scanning thread and
     * not capped by `_maxCount`.
     */
    private List<String> _dirList = null;
    private LImageLoaderAdapter _adapter = null;
    /**
     * Base text of the confirm button; `initBtnText` appends the count to it.
     */
    private String _titleText = null;
    /**
     * Upper bound on checked entries, enforced by taps and by pre-selection during a scan.
     */
    private int _maxSelected = 4;
    /**
     * Cap on how many images a scan keeps; rows past it still add their folders to `_dirList`.
     */
    private int _maxCount = 100;
    private int _pictureWidth = 0;
    private int _pictureHeight = 0;
    private int _pictureQuality = 80;
    private boolean _tofile = false;
    private boolean _autoremove = true;
    private String _titletext = "相片";

    private OnLimageLoaderViewStartCameraListener _startCameraListener = null;
    private OnLimageLoaderViewFinishListener _finishListener = null;
    private OnLimageLoaderViewCameraFinishListener _camerafinishListener = null;

    public LImageLoaderView(Context context) {
        super(context);
        this._context = context;
    }

    //region
    public void setPictureSize(int w, int h) {
        _pictureWidth = w;
        _pictureHeight = h;
    }

    /**
     * Like the picture size, both flags are copied into the camera form only on its creation.
     */
    public void setToFile(boolean b, boolean bPic) {
        _tofile = b;
        _autoremove = bPic;
    }

    public void setPictureQuality(int value) {
        _pictureQuality = value;
    }

    /**
     * Clears the check on every loaded entry but does not refresh the adapter or the button texts.
     */
    public void cleanSelected() {
        try {
            if (this._fileList == null)
                return;
            for (int i = 0; i < this._fileList.size(); i++) {
                if (this._fileList.get(i) == null)
                    continue;
                this._fileList.get(i).setChecked(false);
            }
        } catch (Exception e) {
        } finally {
        }
    }

    public int getFLevel() {
        return super.getFormLevel();
    }

    /**
     * Keeps the list for later scans, then marks each listed path found in the current entries,
     * matching at most one entry per path. Unlike a scan, this path does not stop at
     * `_maxSelected`. Nothing is marked if no load has happened yet.
     */
    public void setSelected(List<String> value) {
        try {
            this._selected = value;
            if ((this._selected == null) || (this._fileList == null)) return;

            this.cleanCache();
            for (int i = 0; i < this._selected.size(); i++) {
                for (int ii = 0; ii < this._fileList.size(); ii++) {
                    if ((this._fileList.get(ii) == null) || !this._selected.get(i).equals(this._fileList.get(ii).getFilePath()))
                        continue;
                    this._fileList.get(ii).setChecked(true);
                    break;
                }
            }
        } catch (Exception e) {
        } finally {

        }
    }

    public void setOnLimageLoaderViewFinishListener(OnLimageLoaderViewFinishListener listener) {
        this._finishListener = listener;
    }

    public void setOnLimageLoaderViewCameraFinishListener(OnLimageLoaderViewCameraFinishListener listener) {
        this._camerafinishListener = listener;
    }

    public void setOnLimageLoaderViewStartCameraListener(OnLimageLoaderViewStartCameraListener listener) {
        this._startCameraListener = listener;
    }

    /**
     * Collects the paths of checked entries in grid order, not in the order they were tapped. It
     * returns null, not an empty list, when nothing is checked or no list exists.
     */
    public List<String> getData() {

        List<String> result = null;
        try {
            if (this._fileList == null)
                return null;
            for (int i = 0; i < this._fileList.size(); i++) {
                if ((this._fileList.get(i) == null) || !this._fileList.get(i).isChecked()) continue;
                if (result == null)
                    result = new ArrayList<String>();
                if (result == null) continue;
                result.add(this._fileList.get(i).getFilePath());
            }
        } catch (Exception e) {
        } finally {
        }

        return result;
    }

    public void setMaxSelected(int value) {
        this._maxSelected = value;
    }

    public void setMaxCount(int value) {
        this._maxCount = value;
    }

    public void setTitleText(String value) {
        this._titletext = value;
        if (this._titleview != null) {
            this._titleview.setTitle(value);
        }
    }

    /**
     * Null or empty text is ignored, so the default set in `init` stays.
     */
    public void setConfirmText(String text) {
        try {
            if ((text == null) || "".equals(text))
                return;

            this._titleText = text;

            if (this._titleview != null) {
                this._titleview.updateButton("send", this._titleText);
            }
        } catch (Exception e) {

        } finally {

        }
    }
    //endregion

    private void getImages() {
        //判断SD卡是否存在
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (this._context != null)
                Toast.makeText(this._context, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LImageLoaderData> files = null;
                try {
                    // Returns early when `init` has not run or `OnDestroy` has cleared the lists,
                    // so the message posted in `finally` then carries null.
                    if ((_context == null) || (_fileList == null) || (_dirList == null)) {
                        return;
                    }

                    files = new ArrayList<LImageLoaderData>();
                    _dirList.clear();

                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if (mImageUri == null)
                        return;
                    ContentResolver cr = _context.getContentResolver();
                    if (cr == null)
                        return;

                    // Only rows whose MIME type is image/jpeg are returned, newest modification
                    // first.
                    Cursor mCursor = cr.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                    LImageLoaderData item = null;
                    String path = null;
                    int count = 0;
                    if (mCursor != null) {
                        while (mCursor.moveToNext()) {
                            path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            if ((path == null) || ("".equals(path)))
                                continue;

                            File file = new File(path);
                            if (!file.exists()) {
                                // Removes the media-store row of a file that no longer exists on
                                // disk, so later scans skip it.
                                cr.delete(mImageUri, MediaStore.Images.Media._ID + "=" + mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media._ID)), null);
                                continue;
                            }

                            if (!file.isFile())
                                continue;
                            // With `_maxCount` 100, rows after the hundredth kept file are not
                            // added to the grid but still reach the folder step below.
                            if (_maxCount > files.size()) {
                                item = new LImageLoaderData(path, false);

                                // Pre-selection is capped by `_maxSelected`. With a limit of 4 and
                                // six listed paths present, only the first four met in
                                // newest-first order are checked.
                                if ((_selected != null) && (_selected.contains(path)) && (count < _maxSelected)) {
                                    count++;
                                    item.setChecked(true);
                                }

                                files.add(item);
                            }

                            if (file.getParentFile() != null) {
                                String dirPath = file.getParentFile().getAbsolutePath();
                                if (_dirList.contains(dirPath))
                                    continue;

                                _dirList.add(dirPath);
                            }
                        }

                        mCursor.close();
                    }
                } catch (Exception e) {
                } finally {
                    // the UI is notified whether loading succeeded, failed or was skipped
                    Handler handler = _handler;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(0x110, files));
                    }
                }
            }
        }).start();
    }

    /**
     * Attaches this object as listener to the title bar, grid and delete button when true, and
     * detaches it when false, as `OnDestroy` does first.
     */
    private void regEvent(boolean bRef) {
        try {
            if (this._titleview != null)
                this._titleview.setListener(bRef ? this : null);

            if (this._gview != null)
                this._gview.setOnItemClickListener(bRef ? this : null);

            if (this._delbtn != null)
                this._delbtn.setOnClickListener(bRef ? this : null);

        } catch (Exception e) {
        } finally {
        }
    }


    /**
     * Counts checked entries in `_fileList`; `onItemClick` and `initBtnText` both depend on this
     * count.
     */
    private int getCheckCount() {
        int count = 0;
        try {
            if (this._fileList == null)
                return 0;
            for (int i = 0; i < this._fileList.size(); i++) {
                if ((this._fileList.get(i) == null) || !this._fileList.get(i).isChecked())
                    continue;
                count++;
            }
        } catch (Exception e) {
        } finally {
        }

        return count;
    }

    private void setBottomVisibility(int visibility) {
        if (this._bottom != null)
            this._bottom.setVisibility(visibility);
    }

    /**
     * Brings the confirm text, delete text and bottom bar in line with the check count. With 2
     * checked and `_maxSelected` 4, the button reads the base text plus "(2/4)", the delete label
     * shows 2, and the bar is shown. With none checked, the bar is hidden.
     */
    private void initBtnText() {
        try {
            if ((this._titleview == null) || (this._delbtntext == null))
                return;
            int count = this.getCheckCount();
            if (count > 0) {
                this._titleview.updateButton("send", this._titleText + "(" + count + "/" + this._maxSelected + ")");
                this._delbtntext.setText("删除(" + count + ")");
                this.setBottomVisibility(View.VISIBLE);
            }
            else {
                this._titleview.updateButton("send", this._titleText);
                this._delbtntext.setText("删除");
                this.setBottomVisibility(View.GONE);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Deletes checked files from disk and drops their entries. Then it redraws the grid and
     * updates the buttons.
     */
    private void deleteSelected() {

        try {
            if (this._fileList != null) {
                File file = null;
                // Walking from the end keeps `remove(i)` from shifting entries that have not been
                // visited yet.
                for (int i = this._fileList.size() - 1; i >= 0; i--) {

                    if ((this._fileList.get(i) == null) || !this._fileList.get(i).isChecked()) continue;
                    file = new File(this._fileList.get(i).getFilePath());
                    // Checked entries that are not existing regular files stay in the list and
                    // keep their check.
                    if (!file.exists() || !file.isFile()) continue;

                    file.delete();
                    this._fileList.remove(i);
                }
            }

            if (this._adapter != null) this._adapter.notifyDataSetChanged();
            this.initBtnText();
        } catch (Exception e) {
        } finally {

        }
    }

    /**
     * Detaches listeners before clearing fields, so no callback runs on half-cleared state.
     * Clearing `_handler` stops a running scan from posting its result here.
     */
    @Override
    public void OnDestroy() {
        this.regEvent(false);

        if (this._adapter != null) {
            this._adapter.OnDestroy();
            this._adapter = null;
        }

        this._handler = null;

        if (this._selected != null) {
            this._selected.clear();
            this._selected = null;
        }

        if (this._fileList != null) {
            this._fileList.clear();
            this._fileList = null;
        }

        if (this._dirList != null) {
            this._dirList.clear();
            this._dirList = null;
        }

        this._titletext = null;
        this._titleview = null;
        this._gview = null;
        this._bottom = null;
        this._delbtn = null;
        this._delbtntext = null;
        this._view = null;

        super.OnDestroy();
    }

    @Override
    public void refreshByTime() {

    }

    /**
     * Must run before `refresh`. It creates the handler on the calling thread and the empty lists,
     * and it sets the default confirm text. It then builds a vertical title-plus-grid layout, with
     * the bottom delete bar overlaid at the parent's bottom. It returns early without a view when
     * there is no context.
     */
    @Override
    public void init() {

        try {
            this._handler = new Handler(this);

            this._fileList = new ArrayList<LImageLoaderData>();
            this._dirList = new ArrayList<String>();

            this._titleText = "确定";

            if (this._context == null)
                return;
            //region 外层
            this._view = new RelativeLayout(this._context);
            if (this._view == null) return;
            this._view.setBackgroundColor(Color.parseColor("#191919"));
            //endregion

            //region 标题栏，相册+确定xx(x/x)
            LinearLayout ly = new LinearLayout(this._context);
            ly.setOrientation(LinearLayout.VERTICAL);

            this._titleview = new LFormTitleView(this._context);
            if (this._titleview != null) {
                this._titleview.setTitle(this._titletext);
                this._titleview.setTitleGravity(Gravity.START);
                ly.addView(this._titleview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // endregion

            // region gridview
            this._gview = new GridView(this._context);
            if (this._gview != null) {
                // Zero height with weight 1 lets the grid take all height left below the title
                // bar.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                lp.weight = 1.0f;
                this._gview.setLayoutParams(lp);
                this._gview.setSelector(new ColorDrawable(Color.TRANSPARENT));
                this._gview.setHorizontalSpacing((int) (this.getDensity() * 2.0f));
                this._gview.setVerticalSpacing((int) (this.getDensity() * 2.0f));
                this._gview.setNumColumns(3);
                ly.addView(this._gview);
            }
            this._view.addView(ly, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //endregion

            // region 底部按钮
            this._bottom = new LinearLayout(this._context);
            if (this._bottom != null) {
                // Bar height is 50 density-independent units, converted to pixels by the screen
                // density.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (50 * this.getDensity()));
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this._bottom.setLayoutParams(rlp);
                this._bottom.setOrientation(LinearLayout.HORIZONTAL);
                this._bottom.setPadding((int) (10 * this.getDensity()), 0, (int) (10 * this.getDensity()), 0);
                this._bottom.setVisibility(View.GONE);
                this._bottom.setBackgroundColor(Color.parseColor("#161616"));
                this._bottom.setAlpha(0.8f);
                this._bottom.setGravity(Gravity.CENTER);

                // An empty weighted spacer pushes the delete button to the right end of the bar.
                LinearLayout temp = new LinearLayout(this._context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1.0f;
                temp.setLayoutParams(lp);
                this._bottom.addView(temp);

                this._delbtn = new LinearLayout(this._context);
                if (this._delbtn != null) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (36 * this.getDensity()));
                    this._delbtn.setLayoutParams(lp);
                    this._delbtn.setGravity(Gravity.CENTER);
                    this._delbtn.setPadding((int) (10 * this.getDensity()), 0, (int) (10 * this.getDensity()), 0);

                    this._delbtntext = new TextView(this._context);
                    if (this._delbtntext != null) {
                        this._delbtntext.setTextColor(Color.WHITE);
                        this._delbtntext.setTextSize(UIManager.getInstance().FontSize16);
                        this._delbtntext.setText("删除");
                        this._delbtn.addView(this._delbtntext);
                    }
                    this._bottom.addView(this._delbtn);
                }
                this._view.addView(this._bottom);
            }
            //endregion

            this.regEvent(true);
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void refresh() {
        this.getImages();
    }

    @Override
    public View getView() {
        return this._view;
    }

    @Override
    public FormParameter getFormParameter() {
        try {
            FormParameter fp = new FormParameter();
            fp.setWidth(-1);
            fp.setHeight(-1);
            return fp;
        } catch (Exception e) {
            return null;
        } finally {

        }
    }

    /**
     * Runs on the thread that created `_handler` in `init`. The message's `what` is not checked,
     * so any message sent to this handler rebuilds the grid. Returning false leaves the message to
     * further handling.
     */
    @Override
    public boolean handleMessage(Message message) {

        try {
            if ((this._gview != null) && (this._fileList != null)) {
                // A camera entry with the sentinel path "pictures_camera" is put at index 0 each
                // time loading finishes; onItemClick recognises it by that path and opens the
                // camera form instead of toggling a selection. The loaded items replace the list
                // contents first, so the entry is not duplicated across refreshes.
                if (message.obj instanceof List) {
                    this._fileList.clear();
                    this._fileList.addAll((List<LImageLoaderData>) message.obj);
                }
                this._fileList.add(0, new LImageLoaderData("pictures_camera", false));
                // One adapter is kept across loads and given the same list each time.
                if ((this._adapter == null) && (this._context != null)) {
                    this._adapter = new LImageLoaderAdapter(this._context);
                }

                if (this._adapter != null) {
                    this._adapter.setData(this._fileList);
                    this._gview.setAdapter(this._adapter);
                }
            }

            this.initBtnText();
        } catch (Exception e) {

        } finally {

        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {

            // Only views built by the adapter's item layout are handled; other views are ignored.
            if ((view == null) || (view instanceof LImageLoaderAdapter.itemRelativeLayout == false))
                return;
            LImageLoaderAdapter.itemRelativeLayout item = (LImageLoaderAdapter.itemRelativeLayout) view;
            if (item == null)
                return;
            if ("pictures_camera".equals(item.getFilePath())) {
                if (this._startCameraListener != null) {
                    this._startCameraListener.onLimageLoaderViewStartCamera();
                }

                if (this._context == null)
                    return;
                // The camera form is built once and reused. Settings given after that first build
                // are not applied to it.
                if (this._formview == null) {
                    this._formview = new LCameraFormView(this._context);
                    if (this._formview != null) {
                        this._formview.setToFile(this._tofile, this._autoremove);
                        this._formview.setOnLCameraFormViewFinishListener(this);
                        this._formview.setPictureSize(this._pictureWidth, this._pictureHeight);
                        this._formview.setQuality(this._pictureQuality);
                        this._formview.setWaterMarkVisibility(View.VISIBLE);
                        this._formview.setTipsVisibility(View.GONE);
                    }
                }

                if (this._formview != null) {
                    // The camera form is shown one form level above this view.
                    FrameworkManager.getInstance().showForm(this._context, this._formview, this.getFLevel() + 1);
                }
                return;
            }

            // Checking is refused with a toast once `_maxSelected` entries are already checked.
            // With a limit of 4 and four checked, a fifth tap changes nothing, while tapping a
            // checked item always unchecks it.
            if (!item.getChecked()) {
                if (this._maxSelected <= this.getCheckCount()) {
                    Toast.makeText(this._context, "你最多只能选择" + this._maxSelected + "个图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                item.setChecked(true);
            }
            else {
                item.setChecked(false);
            }

            this.initBtnText();
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void onClick(View view) {
        try {
            if ((view == null) || (view != this._delbtn)) return;
            this.deleteSelected();
        } catch (Exception e) {
        } finally {

        }
    }

    @Override
    public void onLCameraFormViewFinish(Bitmap bmp, String file) {

        try {
            this.closeForm();
            if (this._camerafinishListener == null)
                return;
            this._camerafinishListener.onLimageLoaderViewCameraFinish(bmp, file);
        } catch (Exception e) {
        } finally {
            if (bmp != null) bmp.recycle();
        }
    }

    @Override
    public void onLFormTitleViewBackClick(View view) {
        super.closeForm();
    }

    /**
     * Only the "send" button id is handled. It closes the form before reporting the checked paths,
     * which may be null as `getData` returns.
     */
    @Override
    public void onLFormTitleViewButtonClick(View view, String id) {

        try {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            else if ("send".equals(id)) {
                super.closeForm();
                if (this._finishListener == null)
                    return;
                this._finishListener.onLimageLoaderViewFinish(this.getData());
            }
        } catch (Exception e) {
        } finally {
        }
    }

    public interface OnLimageLoaderViewFinishListener {
        public void onLimageLoaderViewFinish(List<String> list);
    }

    public interface OnLimageLoaderViewCameraFinishListener {
        public void onLimageLoaderViewCameraFinish(Bitmap bmp, String file);
    }

    public interface OnLimageLoaderViewStartCameraListener {
        public void onLimageLoaderViewStartCamera();
    }
}
