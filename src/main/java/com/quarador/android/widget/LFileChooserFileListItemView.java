/*
 * Builds one row of a file-chooser list: an icon on the left, a weighted middle column with the
 * name (plus a size and modified-time line for files), and a fixed-width check column on the
 * right. The constructor lays out all the children once through init. setFile then fills or hides
 * them for each File it is given and keeps a LFileChooserFileListData snapshot that the check box
 * carries. Taps on the check column and changes of the check box both go to the single registered
 * listener. OnDestroy unhooks those listeners before it drops the child references.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.icon.LDirIcon;
import com.quarador.android.icon.LFileIcon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The class implements both listener interfaces so that regEvent can register the row itself on
 * its own check column and check box.
 */
public class LFileChooserFileListItemView extends LBorderLinearLayout implements LCheckBox.OnLCheckBoxCheckedChangeListener,View.OnClickListener{
    private Context _context = null;
    /**
     * Scale from dp to pixels, read in init. Every size in init is a dp value times this; for
     * example, 10dp at density 2.0 gives 20px.
     */
    private float _density = 1.0F;

    /*图片*/
    private LinearLayout _imageview = null;

    /*标题*/
    private TextView _titleview = null;

    /*大小和最后修改时间*/
    private LinearLayout _stbody = null;

    /*大小*/
    private TextView _sizeview = null;

    /*最后修改时间*/
    private TextView _timeview = null;

    /*选择*/
    private LinearLayout _checkbody = null;
    private LCheckBox _checkview = null;

    /**
     * Both icons are created once in init and swapped into _imageview by setFile, so a row that
     * shows a file after a directory reuses the same icon objects.
     */
    private LDirIcon _diricon = null;
    private LFileIcon _fileicon = null;
    /**
     * Snapshot of the file from the last setFile call. It is null when that call got a null or
     * missing file.
     */
    private LFileChooserFileListData _data = null;
    private OnLFileChooserFileListItemViewCheckChangeListener _checkchangeListener = null;

    public LFileChooserFileListItemView(Context context){
        super(context);
        this._context = context;
        init();
    }

    /**
     * 文件大小转换
     * @param size
     * @return
     */
    private String convertFileSize(long size){
        // Picks the largest binary unit the size reaches, using 1024 steps. For example, 1536
        // gives "1.5 KB" and 2147483648 gives "2.0 GB".
        if(size >= 1024 * 1024 * 1024){
            return String.format(Locale.getDefault(),"%.1f GB",(float)size / (1024 * 1024 * 1024));
        }
        else if(size >= 1024 * 1024){
            float fsize = (float)size / (1024 * 1024);
            // Above 100 units the decimal is dropped: 150.0 MB prints "150 MB", while 12.34 MB
            // prints "12.3 MB". The KB branch below follows the same rule.
            return String.format(Locale.getDefault(),fsize > 100 ? "%.0f MB" : "%.1f MB",fsize);
        }
        else if(size >= 1024){
            float fsize = (float)size / (1024);
            return String.format(Locale.getDefault(),fsize > 100 ? "%.0f KB" : "%.1f KB",fsize);
        }
        else{
            // Anything under 1024, including zero or a negative length, is printed as a plain byte
            // count, such as "512 B".
            return String.format(Locale.getDefault(),"%d B",size);
        }
    }

    /**
     * 把日期对像转换成固定格式
     * @param dt
     * @return
     */
    private String getDateString(Date dt){
        // Returns null when dt is null or when formatting throws. setFile passes that result
        // straight to setText.
        try{
            if(dt != null){
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss",Locale.getDefault());
                if(cal != null){
                    cal.setTime(dt);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week ends up 0 to 6
                    // with 0 meaning Sunday. The check below clamps any negative value to 0.
                    int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    if(week < 0){
                        week = 0;
                    }
                    // Values 0 to 5 pick their own label; any other value falls through to the
                    // last label.
                    String weekstr = week == 0 ? "星期日" : 1 == week ? "星期一" : 2 == week ? "星期二" : 3 == week ? "星期三" : 4 == week ? "星期四" : 5 == week ? "星期五" : "星期六";
                    // The formatted date and time come first, then a space and the weekday label.
                    return sdf.format(dt) + " " + weekstr;
                }
            }
        }
        catch(Exception e){
        }
        return null;
    }

    private void init(){
        try {
            // Density is read before anything else because every later size depends on it.
            _density = FrameworkManager.getInstance().getDensity();
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER_VERTICAL);
            // Only the last of the four border flags is turned on, which draws a single separator
            // edge per row.
            this.setBorderVisibility(false,false,false,true);
            this.setBorderColor(Color.parseColor("#c7c7c7"));
            this.setStrokeWidth(0.4f);

            // With a null context no children are created. Every later method null-checks the
            // fields, so the row simply stays empty.
            if (this._context != null) {
                /*图片*/
                this._imageview = new LinearLayout(this._context);
                if (this._imageview != null) {
                    this._imageview.setGravity(Gravity.CENTER);
                    this.addView(this._imageview, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // The icons are built here but not added to the layout; setFile decides which one
                // goes into _imageview.
                this._diricon = new LDirIcon(getContext());
                if(this._diricon != null){
                    this._diricon.setScaleSize(0.28f);
                }
                this._fileicon = new LFileIcon(getContext());
                if(this._fileicon != null){
                    this._fileicon.setScaleSize(0.34f);
                }

                /*Body*/
                LinearLayout s_body = new LinearLayout(this._context);
                if (s_body != null) {
                    LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A width of 0 with weight 1 gives the middle column whatever width the icon
                    // and the 50dp check column leave over.
                    blp.weight = 1;
                    s_body.setLayoutParams(blp);
                    s_body.setOrientation(LinearLayout.VERTICAL);
                    s_body.setGravity(Gravity.CENTER_VERTICAL);
                    s_body.setPadding((int)(10f * this._density),0,0,0);

                    this._titleview = new TextView(this._context);
                    if(this._titleview != null){
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        llp.setMargins(0,(int)(10f * this._density),0,(int)(10f * this._density));
                        this._titleview.setLayoutParams(llp);
                        this._titleview.setTextSize(UIManager.getInstance().FontSize16);
                        this._titleview.setTextColor(Color.parseColor("#2f2f2f"));
                        this._titleview.setGravity(Gravity.CENTER_VERTICAL);
                        s_body.addView(this._titleview);
                    }

                    // setFile hides this size-and-time line for directories and shows it again for
                    // files.
                    this._stbody = new LinearLayout(this._context);
                    if(this._stbody != null) {
                        LinearLayout.LayoutParams blstp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        blstp.setMargins(0, 0, 0, (int) (5f * this._density));
                        this._stbody.setLayoutParams(blstp);
                        this._stbody.setOrientation(LinearLayout.HORIZONTAL);
                        this._stbody.setGravity(Gravity.CENTER_VERTICAL);

                        this._sizeview = new TextView(this._context);
                        if(this._sizeview != null){
                            this._sizeview.setTextSize(UIManager.getInstance().FontSize9);
                            this._sizeview.setTextColor(Color.rgb(154,154,154));
                            this._stbody.addView(this._sizeview,new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                        this._timeview = new TextView(this._context);
                        if(this._timeview != null){
                            LinearLayout.LayoutParams tvdlp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            tvdlp.setMargins((int)(10f * this._density),0,0,0);
                            this._timeview.setLayoutParams(tvdlp);
                            this._timeview.setTextSize(UIManager.getInstance().FontSize9);
                            this._timeview.setTextColor(Color.rgb(154,154,154));
                            this._stbody.addView(this._timeview);
                        }
                        s_body.addView(this._stbody);
                    }
                    this.addView(s_body);
                }

                // The check column is 50dp wide and as tall as the row, and regEvent makes the
                // whole column clickable, so a tap anywhere in it toggles the box through onClick.
                this._checkbody = new LinearLayout(this._context);
                if(this._checkbody != null){
                    this._checkbody.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    this._checkview = new LCheckBox(this._context);
                    if(this._checkview != null){
                        this._checkview.setIconSize(18.0f);
                        this._checkbody.addView(this._checkview,new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                    this.addView(this._checkbody,new LinearLayout.LayoutParams(
                            (int)(50f * this._density),
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
            // This runs even when the context was null, because regEvent null-checks each view.
            regEvent(true);
        }
        catch(Exception e){
        }
        finally{
        }
    }

    /**
     * Passing true attaches this row as the listener; passing false detaches it, which is what
     * OnDestroy does.
     */
    private void regEvent(boolean reg){
        if(this._checkbody != null){
            this._checkbody.setOnClickListener(reg ? this:null);
        }
        if(this._checkview != null){
            this._checkview.setOnLCheckBoxCheckedChangeListener(reg ? this:null);
        }
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one. With null, check
     * changes are not forwarded, and taps on the check column no longer toggle anything.
     */
    public void setOnLFileChooserFileListItemViewCheckChangeListener(OnLFileChooserFileListItemViewCheckChangeListener listener){
        this._checkchangeListener = listener;
    }

    /**
     * For files, single hides the check column and forces the box unchecked; checked is used only
     * when single is false. Directories always get a hidden, unchecked box.
     */
    public void setFile(File file,boolean single,boolean checked){
        try{
            // _data is reset first so that a null or missing file leaves it null. In that case
            // none of the child views are touched, and the row keeps its previous content.
            this._data = null;
            if(file != null && file.exists()){
                this._data = new LFileChooserFileListData();
                if(this._data != null){
                    // The type is 1 for a regular file and 0 for anything else, which includes
                    // directories. The branch below tests for 0.
                    this._data.setTyep(file.isFile() ? 1 : 0);
                    this._data.setLastModified(file.lastModified());
                    this._data.setName(file.getName());
                    this._data.setPath(file.getAbsolutePath());
                    this._data.setSize(file.length());
                }
            }
            if(this._data != null) {
                if(this._titleview != null){
                    this._titleview.setText(this._data.getName());
                }
                // Directory branch: it shows the directory icon, hides the size and time line and
                // the check column, and unchecks the box so a reused row does not carry over an
                // earlier check.
                if(this._data.getType() == 0){
                    if(this._imageview != null){
                        this._imageview.removeAllViews();
                        if(this._diricon != null){
                            this._imageview.addView(this._diricon);
                        }
                    }
                    if(this._stbody != null){
                        this._stbody.setVisibility(View.GONE);
                    }
                    if(this._checkbody != null){
                        this._checkbody.setVisibility(View.GONE);
                    }
                    if(this._checkview != null){
                        this._checkview.setChecked(false);
                        this._checkview.setVisibility(View.GONE);
                    }
                }
                else{

                    // The tag is the text after the last dot: "report.pdf" gives "pdf". A name
                    // with no dot gives pos -1, so the whole name is used, and a trailing dot
                    // gives an empty string.
                    int pos = this._data.getName().lastIndexOf(".");
                    String type = this._data.getName().substring(pos + 1,this._data.getName().length());

                    if(this._imageview != null){
                        this._imageview.removeAllViews();
                        if(this._fileicon != null){
                            this._fileicon.setText(type);
                            this._imageview.addView(this._fileicon);
                        }
                    }
                    if(this._sizeview != null){
                        this._sizeview.setText(this.convertFileSize(this._data.getSize()));
                    }
                    if(this._timeview != null){
                        Calendar cal = Calendar.getInstance();
                        if(cal != null){
                            // The stored millisecond timestamp is turned into a Date through
                            // Calendar before it is formatted.
                            cal.setTimeInMillis(this._data.getLastModified());
                            this._timeview.setText(this.getDateString(cal.getTime()));
                        }
                    }
                    if(this._stbody != null){
                        this._stbody.setVisibility(View.VISIBLE);
                    }
                    if(this._checkbody != null){
                        this._checkbody.setVisibility(single ? View.GONE:View.VISIBLE);
                    }
                    if(this._checkview != null){
                        // The check box carries the snapshot, so its change callback hands it back
                        // as the object argument.
                        this._checkview.setData(this._data);
                        this._checkview.setChecked(single ? false:checked);
                        this._checkview.setVisibility(single ? View.GONE:View.VISIBLE);
                    }
                }
            }
        }
        catch(Exception e){
        }
        finally{
        }
    }

    @Override
    public void OnDestroy(){
        // The listeners are unhooked before the fields are nulled, because regEvent can only reach
        // views that are still referenced.
        regEvent(false);
        if(this._checkview != null){
            this._checkview.OnDestroy();
            this._checkview = null;
        }
        this._data = null;
        this._imageview = null;
        this._sizeview = null;
        this._stbody = null;
        this._timeview = null;
        this._titleview = null;
        // The base class is torn down last, after this row has released its own children.
        super.OnDestroy();
    }

    @Override
    public void onLCheckBoxCheckedChange(View v, boolean ischeck, Object object) {
        if(this._checkchangeListener != null){
            this._checkchangeListener.onLFileChooserFileListItemViewCheckChange(v,ischeck,object);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v != null) {
                // The toggle happens only when both a listener and the check box exist. Without a
                // listener, a tap on the column changes nothing.
                if (v == this._checkbody && this._checkchangeListener != null && this._checkview != null) {
                    this._checkview.setChecked(!this._checkview.getChecked());
                    // Reports the check box itself, its new state, and the data attached to it in
                    // setFile.
                    this._checkchangeListener.onLFileChooserFileListItemViewCheckChange(this._checkview,this._checkview.getChecked(),this._checkview.getData());
                }
            }
        }
        catch(Exception e){
        }
        finally{
        }
    }

    /**
     * Receives the view that changed, its new checked state, and its payload. For rows filled by
     * setFile, that payload is the row's LFileChooserFileListData.
     */
    public interface OnLFileChooserFileListItemViewCheckChangeListener{
        public void onLFileChooserFileListItemViewCheckChange(View v, boolean ischeck, Object object);
    }
}
