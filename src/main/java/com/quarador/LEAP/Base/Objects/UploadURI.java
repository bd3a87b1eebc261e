/*
 * Serializable data holder describing one uploaded file: identifiers, names and paths, byte size,
 * image dimensions, title, scan and file-count markers, creator, user and a time value. Every
 * field is read and written only through its getter and setter, which store values as given with
 * no checks.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;

public class UploadURI implements Serializable
{

    private String uuid;
    private String name;
    private String viewName;
    private String namedPath;
    /**
     * The primitive size, height, width and time fields default to 0, while the boxed isScan and
     * fileCount stay null until set, so readers must handle null.
     */
    private long size;
    private String showName;
    private int height;
    private int width;
    private String title;
    private Integer isScan;
    private Integer fileCount;
    private String creator;
    /**
     * Held as a plain long; this class attaches no unit to it.
     */
    private long time;
    private String userName;
    private String path;

    /**
     * Leaves every field at its default; callers fill the object through the setters.
     */
    public UploadURI()
    {
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public String getShowName()
    {
        return showName;
    }

    public void setShowName(String showName)
    {
        this.showName = showName;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getViewName()
    {
        return viewName;
    }

    public void setViewName(String viewName)
    {
        this.viewName = viewName;
    }

    /**
     * The accessors for namedPath are spelled getNameedPath and setNameedPath, so bean tools that
     * work from method names see a property nameedPath.
     */
    public String getNameedPath()
    {
        return namedPath;
    }

    public void setNameedPath(String namedPath)
    {
        this.namedPath = namedPath;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Integer getIsScan()
    {
        return isScan;
    }

    public void setIsScan(Integer isScan)
    {
        this.isScan = isScan;
    }

    public Integer getFileCount()
    {
        return fileCount;
    }

    public void setFileCount(Integer fileCount)
    {
        this.fileCount = fileCount;
    }

    public String getCreator()
    {
        return creator;
    }

    public void setCreator(String creator)
    {
        this.creator = creator;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
