/*
 * Shows a non-image file as a scaled LFileIcon labelled with a tag, with the file name below it,
 * stacked vertically and centred. The name starts on a single line ending in an ellipsis.
 * setShowType switches between that and wrapping, and setTag and setName push text into the icon
 * and the label.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.icon.LFileIcon;

public class LFileChooserImageItemFileView extends LinearLayout {
    private TextView _nameview = null;
    private LFileIcon _icon = null;
    public LFileChooserImageItemFileView(Context context) {
        super(context);
        init();
    }

    private void init(){
        try {
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER);
            this._icon = new LFileIcon(getContext());
            if(this._icon != null){
                this._icon.setScaleSize(0.5f);
                this.addView(this._icon);
            }
            this._nameview = new TextView(getContext());
            if(this._nameview != null){
                this._nameview.setTextSize(UIManager.getInstance().FontSize12);
                this._nameview.setTextColor(Color.BLACK);
                this._nameview.setGravity(Gravity.CENTER);
                this._nameview.setSingleLine();
                this._nameview.setEllipsize(TextUtils.TruncateAt.END);
                this.addView(this._nameview);
            }
        }
        catch(Exception e){
        }
        finally{
        }
    }

    /**
     * Show type 0 keeps the name on one line, cut with an ellipsis at the end. Any other value
     * lets it wrap in full.
     */
    public void setShowType(int showType){
        if(this._nameview != null){
            if(showType == 0){
                this._nameview.setSingleLine();
                this._nameview.setEllipsize(TextUtils.TruncateAt.END);
            }
            else{
                this._nameview.setSingleLine(false);
                this._nameview.setEllipsize(null);
            }
        }
    }

    /**
     * A String argument selects this overload rather than View.setTag(Object), so the text goes
     * into the icon, not the view's tag. An empty or null tag is ignored, and the icon keeps its
     * earlier text.
     */
    public void setTag(String tag){
        if(!TextUtils.isEmpty(tag)){
            if(this._icon != null){
                this._icon.setText(tag);
                this._icon.invalidate();
            }
        }
    }

    /**
     * An empty or null name is ignored, leaving the label unchanged.
     */
    public void setName(String name){
        if(!TextUtils.isEmpty(name)){
            if(this._nameview != null){
                this._nameview.setText(name);
            }
        }
    }
}
