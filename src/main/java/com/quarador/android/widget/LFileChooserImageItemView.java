/*
 * Grid cell for one LFileChooserData: a RelativeLayout that stacks a content body and an
 * LFileChooserCheckedView overlay of the same size, both centred. setData fills the body with
 * either a bare ImageView for jpg, jpeg and png types, which the adapter then loads, or an
 * LFileChooserImageItemFileView showing the type and file name. The checked state lives in the
 * overlay's visibility and is mirrored into the data item. setSize resizes both layers together
 * from dp values.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarador.android.FrameworkManager;

import java.io.File;

public class LFileChooserImageItemView extends RelativeLayout {
    private Context _context = null;
    /**
     * Density is read in init and used to turn dp sizes into pixels, both there and in setSize.
     */
    private float _density = 1.0f;
    private LinearLayout _body = null;
    private ImageView _imageview = null;
    private LFileChooserCheckedView _checkview = null;
    private LFileChooserData _data = null;

    public LFileChooserImageItemView(Context context) {
        super(context);
        this._context = context;
        init();
    }

    private void init(){
        try {
            this._density = FrameworkManager.getInstance().getDensity();
            if (this._context != null) {
                this._body = new LinearLayout(getContext());
                if (this._body != null) {
                    // Default size of 90 by 120 dp until the adapter calls setSize.
                    RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                            (int) (90 * this._density),
                            (int) (120 * this._density));
                    // -1 is the value of RelativeLayout.TRUE, which turns the centring rule on.
                    llp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    this._body.setLayoutParams(llp);
                    this._body.setGravity(Gravity.CENTER);
                    this.addView(this._body);
                }
                this._checkview = new LFileChooserCheckedView(this._context);
                if (this._checkview != null) {
                    RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                            (int) (90 * this._density),
                            (int) (120 * this._density));
                    llp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    this._checkview.setLayoutParams(llp);
                    // The overlay stays hidden until setChecked(true), and its visibility is what
                    // getChecked reads.
                    this._checkview.setVisibility(View.GONE);
                    this.addView(this._checkview);
                }
            }
        }
        catch(Exception e){
        }
        finally{
        }
    }

    public void setSize(int showtype,int imagewidth,int imageheight){
        try{
            if(this._checkview != null && this._body != null){
                // Converts dp to pixels; for example, a width of 100 at density 3.0 becomes 300px.
                // The body and the overlay get the same size, so the overlay always covers the
                // content exactly.
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams((int)(imagewidth * this._density),(int)(imageheight * this._density));
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                this.updateViewLayout(this._body,rllp);
                this.updateViewLayout(this._checkview,rllp);
                // Only the file view reacts to show type. Image cells have an ImageView as their
                // first child and skip this step.
                if(this._body.getChildAt(0) instanceof LFileChooserImageItemFileView){
                    ((LFileChooserImageItemFileView)_body.getChildAt(0)).setShowType(showtype);
                }
            }
        }
        catch(Exception e){
        }
        finally{
        }
    }

    public void setData(LFileChooserData data){
        try{
            // The reset makes getImageView return null for non-image items, which tells the
            // adapter not to load a picture.
            this._imageview = null;
            this._data = data;
            if(this._body != null) {
                this._body.removeAllViews();
                if (this._data != null) {
                    // The comparison is exact and case-sensitive: a type of "JPG" or a null type
                    // falls through to the file view.
                    if("jpg".equals(this._data.getType()) ||
                            "jpeg".equals(this._data.getType()) ||
                            "png".equals(this._data.getType())){
                        this._imageview = new ImageView(getContext());
                        if (this._imageview != null) {
                            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            this._imageview.setLayoutParams(ilp);
                            this._imageview.setBackgroundColor(Color.BLACK);
                            this._imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                            this._body.addView(this._imageview);
                        }
                    }
                    else{
                        LFileChooserImageItemFileView aview = new LFileChooserImageItemFileView(getContext());
                        aview.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        aview.setTag(this._data.getType());
                        // The label is the last segment of the stored path.
                        aview.setName(getName(this._data));
                        this._body.addView(aview);
                    }
                }
            }
        }
        catch(Exception e){
        }
        finally{
        }
    }

    /**
     * Returns null when data is null or its path is empty; setName then ignores that null.
     */
    private String getName(LFileChooserData data){
        try{
            if(data != null && !TextUtils.isEmpty(data.getFilepath())) {
                File tfile = new File(data.getFilepath());
                return tfile.getName();
            }
        }
        catch(Exception e){
        }
        finally{
        }
        return null;
    }

    public LFileChooserData getData(){
        return this._data;
    }

    public void OnDestroy(){
    }

    public ImageView getImageView(){
        return this._imageview;
    }

    /**
     * The overlay's visibility is the state itself, so changeChecked and the adapter see exactly
     * what the user sees.
     */
    public boolean getChecked(){
        return this._checkview != null && this._checkview.getVisibility() == View.VISIBLE;
    }

    /**
     * The flag goes into the data item before the overlay is shown or hidden, so the adapter's
     * getChecked and cleanChecked work on the same value.
     */
    public void setChecked(boolean checked){
        if(this._data != null){
            this._data.setChecked(checked);
        }
        if(this._checkview != null){
            this._checkview.setVisibility(checked ? View.VISIBLE : View.GONE);
            this._checkview.invalidate();
            this._checkview.requestLayout();
            this.invalidate();
            this.requestLayout();
        }
    }

    /**
     * Flips the state as read from the overlay's visibility.
     */
    public void changeChecked(){
        this.setChecked(!this.getChecked());
    }
}
