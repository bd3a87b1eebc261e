/*
 * Adapts a caller-supplied list of LFileChooserData to LFileChooserImageItemView cells; each list
 * item stores its own checked state, show type and size. getView binds one item into a new or
 * recycled cell. When the cell has an ImageView, it asks the Universal Image Loader singleton to
 * load the item's local file into it. Helper methods walk the same list to set every item's size,
 * clear or collect checked items, and sum the pixel widths of the leading items.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarador.android.FrameworkManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LFileChooserImageAdapter extends BaseAdapter {
    private Context _context = null;
    /**
     * setData stores the caller's list itself. Cells write checked flags into these same items
     * through setChecked, so getChecked sees changes made by taps.
     */
    private List<LFileChooserData> _list = null;
    public LFileChooserImageAdapter(Context context){
        this._context = context;
    }

    /**
     * 获取前pos个item的总宽度
     * @param pos
     * @return
     */
    public int getWidthAll(int pos){
        // Sums the widths of items before pos, scaled to pixels. For example, widths 100 and 100
        // at density 1.5 with pos 2 give 150 + 150 = 300. A pos of 0 or less gives 0, and a pos
        // past the end covers every item.
        int all = 0;
        try{
            if(this._list != null){
                for(int i=0;i < this._list.size();i++){
                    if(i >= pos){
                        break;
                    }
                    // The compound += casts each float product back to int, so any fraction of a
                    // pixel is dropped per item before the next one is added.
                    all += (this._list.get(i).getWidth() * FrameworkManager.getInstance().getDensity());
                }
            }
            return all;
        }
        catch(Exception e){
            return 0;
        }
    }

    /**
     * Writes the same show type and dp size into every item. Cells pick the values up when getView
     * next binds them, since getView applies the item's values.
     */
    public void setSize(int showtype,int width,int height){
        try{
            if(this._list != null){
                for(int i=0;i < this._list.size();i++){
                    LFileChooserData data = this._list.get(i);
                    if(data != null){
                        data.setShowType(showtype);
                        data.setWidth(width);
                        data.setHeight(height);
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
     * Clears only the data flags. Visible overlays change when getView rebinds each cell, because
     * it calls setChecked with the stored flag.
     */
    public void cleanChecked(){
        try{
            if(this._list != null){
                for(int i=0;i < this._list.size();i++){
                    LFileChooserData data = this._list.get(i);
                    if(data != null){
                        if(data.getChecked()){
                            data.setChecked(false);
                        }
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
     * Returns null rather than an empty list when nothing is checked or no list is set, so callers
     * must check for null.
     */
    public List<LFileChooserData> getChecked(){
        List<LFileChooserData> list = null;
        try{
            if(this._list != null){
                for(int i=0;i < this._list.size();i++){
                    LFileChooserData data = this._list.get(i);
                    if(data != null){
                        if(data.getChecked()){
                            if(list == null){
                                list = new ArrayList<LFileChooserData>();
                            }
                            if(list != null){
                                list.add(data);
                            }
                        }
                    }
                }
            }
            return list;
        }
        catch(Exception e){
            return null;
        }
    }

    public void setData(List<LFileChooserData> list){
        this._list = list;
    }

    @Override
    public int getCount() {
        if(this._list != null){
            return this._list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(this._list != null){
            return this._list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the adapter offers no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            if(this._context != null){
                // Positions past the end of the list fall through to the final return null.
                if(this._list != null && position < this._list.size()){
                    LFileChooserData data = this._list.get(position);
                    if(data != null){
                        LFileChooserImageItemView aview = null;
                        if(convertView == null){
                            aview = new LFileChooserImageItemView(this._context);
                        }
                        else{
                            // A recycled view of any other type is not reused; the method returns
                            // null for that position instead.
                            if(convertView instanceof LFileChooserImageItemView) {
                                aview = (LFileChooserImageItemView) convertView;
                            }
                            else{
                                return null;
                            }
                        }
                        if(aview != null){
                            // setData must come first: it builds the body that setSize inspects
                            // and the ImageView that getImageView returns, and it attaches the
                            // item that setChecked writes into.
                            aview.setData(data);
                            aview.setChecked(data.getChecked());
                            aview.setSize(data.getShowType(),data.getWidth(),data.getHeight());
                            if(aview.getImageView() != null){
                                ImageLoader imageloader = ImageLoader.getInstance();
                                if(imageloader != null){
                                    imageloader.displayImage("file://" + data.getFilepath(),aview.getImageView());
                                }
                            }
                            return aview;
                        }
                    }
                }
            }
        }
        catch(Exception e){
        }
        finally{
        }
        return null;
    }
}
