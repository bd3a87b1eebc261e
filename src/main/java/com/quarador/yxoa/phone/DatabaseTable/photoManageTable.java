package com.quarador.yxoa.phone.DatabaseTable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 图片管理表(版本2)
 */
@DatabaseTable(tableName = "com.quarador.yxoa.phone.DatabaseTable.photoManageTable")
public class photoManageTable {

    // 主键
    @DatabaseField(id = true, unique = true)
    private String id = null;
    // 图片唯一编号(服务端id)
    @DatabaseField
    private String uniquename = null;
    // 排序号
    @DatabaseField
    private int order = 0;
    // 图片下载地址
    @DatabaseField
    private String imageurl = null;
    // 图片名称
    @DatabaseField
    private String imagename = null;
    // 图片大小
    @DatabaseField
    private long imagesize = 0;
    // 图片本地路径
    @DatabaseField
    private String imageDownPath = null;

    public void setId(String id) {
        this.id = id;
    }

    public String getUniquename() {
        return uniquename;
    }

    public void setUniquename(String uniquename) {
        this.uniquename = uniquename;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getImageName() {
        return imagename;
    }

    public void setImageName(String imagename) {
        this.imagename = imagename;
    }

    public void setImageSize(long imagesize) {
        this.imagesize = imagesize;
    }

    public String getImageDownPath() {
        return imageDownPath;
    }

    public void setImageDownPath(String imageDownPath) {
        this.imageDownPath = imageDownPath;
    }
}
