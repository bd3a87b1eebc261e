/*
 * Value holder for a row's file details: an int type, name, path, size and last-modified time,
 * each set and read directly. The adapter reads only the path, taken from the data an item view
 * passes with a check change.
 */
package com.quarador.android.widget;

public class LFileChooserFileListData
{
    private int _type = 0;
    private String _name = null;
    private String _path = null;
    private long _size = 0;
    private long _lastModified = 0;

    public void LFileChooserFileListData() {
        
    }

    public void setTyep(int _type) {
        this._type = _type;
    }

    public int getType() {
        return this._type;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public String getName() {
        return this._name;
    }

    public void setPath(String _path) {
        this._path = _path;
    }

    public String getPath() {
        return this._path;
    }

    public void setSize(long _size) {
        this._size = _size;
    }

    public long getSize() {
        return this._size;
    }

    public void setLastModified(long _lastModified) {
        this._lastModified = _lastModified;
    }

    public long getLastModified() {
        return this._lastModified;
    }
}
