/*
 * Shows a list of bitmaps full screen, one per page of a flipper, with a strip of dots under it
 * that marks the current page and a delete icon at the bottom. Call setBitmaps and init before
 * refresh: refresh fills the flipper from the list and builds the dots, and the flipper's change
 * callback recolours the dots as pages turn. Tapping the delete icon removes the current bitmap
 * from the same list the caller passed in. It then hands the bitmap to the listener, drops the
 * page and rebuilds the dots. When the list becomes empty, or any step throws, the form closes.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.icon.LDeleteIcon;

import java.util.List;

public class LCamera2ImageForm extends LFView implements LViewFlipper.OnLViewFlipperChangeListener, LViewFlipper.OnLViewFlipperClickListener, View.OnClickListener
{
    private LinearLayout   _view          = null;
    private TextView _infoview=null;
    private LViewFlipper   _flipperview   = null;
    private LinearLayout   _pointbody     = null;
    private LDeleteIcon _deleteicon = null;
    /**
     * Holds the caller's list itself, not a copy, so removals made in onClick shrink the caller's
     * list too.
     */
    private List<Bitmap>   _bitmaps       = null;
    /**
     * The unselected dot colour; the dot for the current page uses _pointselectedcolor.
     */
    private int            _pointdefaultcolor  = Color.rgb(100, 127, 95);
    private int            _pointselectedcolor = Color.WHITE;
    /**
     * Told about each bitmap removed by the delete icon; without a listener the bitmap is still
     * removed from the list but never recycled here.
     */
    private ILCamera2ImageFormListener _listener = null;

    public LCamera2ImageForm(Context context)
    {
        super(context);
    }
    
    public interface ILCamera2ImageFormListener
    {
        public void onLCamera2ImageFormRemoveItem(Bitmap b);
    }
    
    /**
     * Writes the width, height and byte count of the bitmap at index into the info label. It does
     * nothing when the list, the label or that bitmap is null, or when index is past the end.
     */
    @SuppressWarnings("unchecked")
    private void loadInfo(int index)
    {
        try {
            if(null != this._bitmaps && index < this._bitmaps.size()) {
                if(null != this._infoview) {
                    Bitmap b = this._bitmaps.get(index);
                    if(null != b) {
                        this._infoview.setText(
                                "宽：" + b.getWidth() + "  高："
                                + b.getHeight() + "  "
                                + b.getByteCount()
                        );
                    }
                }
            }
        } catch(Exception e) {
        }
    }
    /**
     * Rebuilds the dot strip from scratch, one dot per bitmap, marking index as selected; a null
     * list counts as zero bitmaps.
     */
    @SuppressWarnings("unchecked")
	private void loadPoints(int index)
    {
        try {
            int count = 0;

            if(null != this._bitmaps) {
                count = this._bitmaps.size();
            }
            if(null != this._pointbody) {
                this._pointbody.removeAllViews();

                // A single page needs no indicator, so with zero or one bitmap the strip is hidden
                // instead of filled.
                if(1 < count) {
                    // An index past the end selects the last dot; for example, 3 bitmaps and index
                    // 5 gives dots 0 and 1 in the default colour and dot 2 selected.
                    if(index >= count) {
                        index = count - 1;
                    }

                    LRoundView roundview = null;
                    LinearLayout.LayoutParams params = null;

                    for(int i = 0; i < count; i++) {
                        roundview = new LRoundView(this.getContext());
                        // Each dot is 6dp square with 2dp on either side, so dots sit 10dp apart
                        // centre to centre.
                        params = new LinearLayout.LayoutParams((int) (this.getDensity() * 6), (int) (this.getDensity() * 6));
                        params.setMargins((int) (this.getDensity() * 2), 0, (int) (this.getDensity() * 2), 0);
                        roundview.setLayoutParams(params);

                        if(index == i) {
                            roundview.setBackgroundColor(this._pointselectedcolor);
                        } else {
                            roundview.setBackgroundColor(this._pointdefaultcolor);
                        }

                        roundview.setAlpha(200);
                        this._pointbody.addView(roundview);
                    }

                    this._pointbody.setVisibility(View.VISIBLE);
                } else {
                    this._pointbody.setVisibility(View.GONE);
                }
            }
        } catch(Exception e) {
        }
    }

    public void setListener(ILCamera2ImageFormListener listener)
    {
        this._listener = listener;
    }
    
    /**
     * Stores the list without drawing anything; refresh must run afterwards for the flipper and
     * dots to show it.
     */
    public void setBitmaps(List<Bitmap> list)
    {
        this._bitmaps = list;
    }
    /**
     * Asks the host to give the form the full width and height of its parent.
     */
    @SuppressWarnings("unchecked")
    public FormParameter getFormParameter()
    {
        try {
            FormParameter p = new FormParameter();
            p.setWidth(LayoutParams.MATCH_PARENT);
            p.setHeight(LayoutParams.MATCH_PARENT);
            return p;
        } catch(Exception e) {
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public View getView()
    {
        return this._view;
    }

    /**
     * Builds a black vertical column: the flipper on top, a 10dp dot strip, then a row holding the
     * delete icon. The flipper reports page changes and clicks back to this form, and the icon
     * reports taps to onClick.
     */
    @SuppressWarnings("unchecked")
    public void init()
    {
        try {
            this._view = new LinearLayout(this.getContext());

            if(null != this._view) {
                this._view.setOrientation(LinearLayout.VERTICAL);
                this._view.setBackgroundColor(Color.BLACK);

                this._flipperview = new LViewFlipper(this.getContext());

                if(null != this._flipperview) {
                    // Zero height with weight 1 lets the flipper take all height left after the
                    // dot strip and the icon row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    params.weight = 1.0f;
                    this._flipperview.setLayoutParams(params);
                    this._flipperview.setBackgroundColor(Color.BLACK);
                    this._view.addView(this._flipperview);
                    this._flipperview.setOnLViewFlipperChangeListener(this);
                    this._flipperview.setOnLViewFlipperClickListener(this);
                }

                this._pointbody = new LinearLayout(this.getContext());

                if(null != this._pointbody) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (this.getDensity() * 10));
                    this._pointbody.setLayoutParams(params);
                    this._pointbody.setOrientation(LinearLayout.HORIZONTAL);
                    this._pointbody.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    this._view.addView(this._pointbody);
                }


                LinearLayout boot = new LinearLayout(this.getContext());
                // The icon row wraps its content and keeps 20dp above and below the icon.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int) (this.getDensity() * 20), 0, (int) (this.getDensity() * 20));
                boot.setLayoutParams(params);
                boot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                this._view.addView(boot);

                this._deleteicon = new LDeleteIcon(this.getContext());

                if(null != this._deleteicon) {
                    this._deleteicon.setScaleSize(0.7f);
                    boot.addView(this._deleteicon);
                    this._deleteicon.setOnClickListener(this);
                }
            }
        } catch(Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    public void refreshByTime()
    {
        
    }

    /**
     * Replaces the flipper's pages with one ImageView per bitmap and selects the first dot. With a
     * null or empty list the existing pages are left as they are, while loadPoints still hides the
     * dots.
     */
    @SuppressWarnings("unchecked")
    public void refresh()
    {
        try {
        	if(null != this._bitmaps && 0 < this._bitmaps.size() && null != this._flipperview) {
        		this._flipperview.clear();
        		for(int i=0;i<this._bitmaps.size();++i) {
        			ImageView v = new ImageView(this.getContext());
                    v.setImageBitmap(this._bitmaps.get(i));
                    this._flipperview.addItem(v);
        		}
        	}

            // Always starts at the first dot, whatever page the flipper shows.
            this.loadPoints(0);
        } catch(Exception e) {
        }
    }
    
    /**
     * Recolours the existing dots in place rather than rebuilding them. An index at or past the
     * dot count changes nothing, which covers the hidden strip of a single page.
     */
    @SuppressWarnings("unchecked")
	public void onLViewFlipperChange(View item, View cover, int index)
    {
        try {
            if(null != this._pointbody && this._pointbody.getChildCount() > index) {
                LRoundView v = null;

                for(int i = 0; i < this._pointbody.getChildCount(); i++) {
                    if(null != this._pointbody.getChildAt(i) && this._pointbody.getChildAt(i) instanceof LRoundView) {
                        v = (LRoundView) this._pointbody.getChildAt(i);

                        if(null != v) {
                            if(i == index) {
                                v.setBackgroundColor(this._pointselectedcolor);
                            } else {
                                v.setBackgroundColor(this._pointdefaultcolor);
                            }

                            v.invalidate();
                        }
                    }
                }
            }
        } catch(Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
	public void onLViewFlipperClick(View v, View cover, int index, float x, float y)
    {
        
    }

    /**
     * Deletes the bitmap on the current page. It removes it from the list, passes it to the
     * listener, then recycles it. It also removes the flipper page and rebuilds the dots around
     * the same position.
     */
    @SuppressWarnings("unchecked")
	public void onClick(View v)
    {
    	try {
    		int count = 0;
        	if(null != this._flipperview) {
        		// count holds the current page index, not a total, and is reused below to pick the
        		// dot to select.
        		count = this._flipperview.getCurrentIndex();
        		if(0 <= count) {
        			if(null != this._bitmaps && count < this._bitmaps.size()) {
        				Bitmap bitmap = this._bitmaps.remove(count);
                		if(null != bitmap) {
                			// The listener runs before recycle, so the bitmap is only usable
                			// inside the callback, not after it returns.
                			if(null != this._listener) {
                				this._listener.onLCamera2ImageFormRemoveItem(bitmap);
                				bitmap.recycle();
                			}
                		}
                		// Removing the last bitmap closes the form; the flipper page is still
                		// removed below.
                		if(0 >= this._bitmaps.size()) {
                			//没有了关掉
                			this.closeForm();
                		}
        			}
            		this._flipperview.removeItem(count);
        		}
        	}
        	// The removed position is passed on and loadPoints clamps it. For example, deleting
        	// page 2 of 3 leaves two bitmaps, and loadPoints(2) selects dot 1.
        	if(0 < this._flipperview.getCount()) {
        		this.loadPoints(count);
        	}
    	} catch(Exception e) {
    		// Any exception during deletion closes the form rather than leaving the pages and list
    		// out of step.
    		this.closeForm();
    	}
        
    }
}
