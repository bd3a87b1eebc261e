/*
 * Plain holder for one file entry in the chooser: path, size, a checked flag, a type string, a
 * display width and height that default to 90 by 120, and an int show type. Nothing here validates
 * or derives values; callers set and read each field directly.
 */
package com.quarador.android.widget;

public class LFileChooserData {
    private String _type = null;//类型
    private String _filepath = null;//文件路径
    private long _filesize = 0;//文件大小
    private boolean _checked = false;//选择状态
    private int _width = 90;//宽度
    private int _height = 120;//高度
    private int _showtype = 0;//显示类型


    public void setShowType(int _showtype) {
        this._showtype = _showtype;
    }

    public int getShowType() {
        return _showtype;
    }

    public void setType(String _type) {
        this._type = _type;
    }

    public String getType() {
        return this._type;
    }

    public void setChecked(boolean _checked) {
        this._checked = _checked;
    }

    public boolean getChecked() {
        return this._checked;
    }

    public void setHeight(int _height) {
        this._height = _height;
    }

    public int getHeight() {
        return _height;
    }

    public void setWidth(int _width) {
        this._width = _width;
    }

    public int getWidth() {
        return _width;
    }

    public void setFilepath(String _filepath) {
        this._filepath = _filepath;
    }

    public String getFilepath() {
        return this._filepath;
    }

    public void setFilesize(long _filesize) {
        this._filesize = _filesize;
    }

    public long getFilesize() {
        return this._filesize;
    }


    public LFileChooserData() {

    }

    /**
     * Convenience constructor for the common case; the type stays null, checked stays false, and
     * the size defaults remain 90 by 120.
     */
    public LFileChooserData(String filepath, long filesize) {
        this._filepath = filepath;
        this._filesize = filesize;
    }
}
