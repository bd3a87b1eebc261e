/*
 * Maps one ORMLite table, named by the full class name string, to a flat record of module install
 * data. Each @DatabaseField becomes a column with the field's own name, since no columnName is
 * given. ORMLite reads and writes rows by reflection over these fields, and the accessor pairs
 * below give application code plain access to the same values. Primitive fields start at 0 and
 * object fields at null, so an instance saved without any setter calls stores zeros and NULLs. The
 * id field is the primary key, and two byte-array fields are stored as blob columns.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 安装表
 *
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.moduleInstallTable")
public class moduleInstallTable {

    /**
     * Primary key column: ORMLite DAO lookups, updates and deletes by id match on this value.
     * Nothing here generates it, so the caller has to set it before the row is created. unique =
     * true adds a unique constraint on top of the key.
     */
    @DatabaseField(id = true, unique = true)
    private String id = null;
    @DatabaseField
    private int type = 0;
    @DatabaseField
    private int badge = 0;
    @DatabaseField
    private String resname = null;
    @DatabaseField
    private String name = null;
    @DatabaseField
    private String datasource = null;
    @DatabaseField
    private String showname = null;
    @DatabaseField
    private int fontsize = 0;
    @DatabaseField
    private String fontnormalcolor = null;
    @DatabaseField
    private String fontselectedcolor = null;
    @DatabaseField
    private String classpath = null;

    @DatabaseField
    private String mainmodulename = null;
    @DatabaseField
    private String basemodulename = null;
    @DatabaseField
    private String disgroupname = null;
    @DatabaseField
    private int dislevel = 0;
    @DatabaseField
    private int distype = 0;

    @DatabaseField
    private int logintype = 0;
    @DatabaseField
    private String loginparameter = null;
    @DatabaseField
    private int iconwidth = 0;
    @DatabaseField
    private int iconheight = 0;


    @DatabaseField
    private String iconfirurl = null;

    @DatabaseField
    private String iconsecurl = null;

    /**
     * Stored as a blob through DataType.BYTE_ARRAY, which ORMLite needs stated explicitly for a
     * byte[] field. The whole array is written and read back as one value.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] iconfir = null;

    /**
     * Same blob mapping as the field above; a null array stays null in the column.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] iconsec = null;

    /**
     * Held as an int, so it defaults to 0 rather than NULL; nothing in this class limits it to
     * particular values.
     */
    @DatabaseField
    private int redownloadicon = 0;

    @DatabaseField
    private int versionnumber = 0;

    @DatabaseField
    private String owner = null;
    @DatabaseField
    private String description = null;
    /**
     * The column keeps the field name order, which is an SQL keyword. ORMLite quotes column names
     * in the SQL it builds, but hand-written raw SQL that touches this column must quote it too.
     */
    @DatabaseField
    private int order = 0;
    @DatabaseField
    private int visiblestatus = 0;
    /**
     * The only date column; ORMLite converts java.util.Date to and from its stored form, and the
     * value stays null unless it is set.
     */
    @DatabaseField
    private Date creattime = null;


    /**
     * This group of string, int and float columns is persisted like the others. Nothing in this
     * class gives them a meaning, so callers decide how they are used.
     */
    @DatabaseField
    private String stringother0 = null;
    @DatabaseField
    private String stringother1 = null;
    @DatabaseField
    private String stringother2 = null;
    @DatabaseField
    private int intother0 = 0;
    @DatabaseField
    private int intother1 = 0;
    @DatabaseField
    private int intother2 = 0;
    /**
     * The float columns start at 0.0f, and values pass through float precision, so 0.1 set here
     * reads back as the nearest float rather than the exact decimal.
     */
    @DatabaseField
    private float floatother0 = 0;
    @DatabaseField
    private float floatother1 = 0;
    @DatabaseField
    private float floatother2 = 0;



    /**
     * The accessors only read or assign the backing field, with no checks, so null ids and any int
     * values go straight to the next save.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getResname() {
        return resname;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public String getFontnormalcolor() {
        return fontnormalcolor;
    }

    public void setFontnormalcolor(String fontnormalcolor) {
        this.fontnormalcolor = fontnormalcolor;
    }

    public String getFontselectedcolor() {
        return fontselectedcolor;
    }

    public void setFontselectedcolor(String fontselectedcolor) {
        this.fontselectedcolor = fontselectedcolor;
    }

    public String getClasspath() {
        return classpath;
    }

    public void setClasspath(String classpath) {
        this.classpath = classpath;
    }

    public String getMainmodulename() {
        return mainmodulename;
    }

    public void setMainmodulename(String mainmodulename) {
        this.mainmodulename = mainmodulename;
    }

    public String getBasemodulename() {
        return basemodulename;
    }

    public void setBasemodulename(String basemodulename) {
        this.basemodulename = basemodulename;
    }

    public String getDisgroupname() {
        return disgroupname;
    }

    public void setDisgroupname(String disgroupname) {
        this.disgroupname = disgroupname;
    }

    public int getDislevel() {
        return dislevel;
    }

    public void setDislevel(int dislevel) {
        this.dislevel = dislevel;
    }

    public int getDistype() {
        return distype;
    }

    public void setDistype(int distype) {
        this.distype = distype;
    }

    public int getLogintype() {
        return logintype;
    }

    public void setLogintype(int logintype) {
        this.logintype = logintype;
    }

    public String getLoginparameter() {
        return loginparameter;
    }

    public void setLoginparameter(String loginparameter) {
        this.loginparameter = loginparameter;
    }

    public int getIconwidth() {
        return iconwidth;
    }

    public void setIconwidth(int iconwidth) {
        this.iconwidth = iconwidth;
    }

    public int getIconheight() {
        return iconheight;
    }

    public void setIconheight(int iconheight) {
        this.iconheight = iconheight;
    }

    public String getIconfirurl() {
        return iconfirurl;
    }

    public void setIconfirurl(String iconfirurl) {
        this.iconfirurl = iconfirurl;
    }

    public String getIconsecurl() {
        return iconsecurl;
    }

    public void setIconsecurl(String iconsecurl) {
        this.iconsecurl = iconsecurl;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to the returned bytes alter this
     * object and are written on the next save.
     */
    public byte[] getIconfir() {
        return iconfir;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array by the caller show up in
     * this record.
     */
    public void setIconfir(byte[] iconfir) {
        this.iconfir = iconfir;
    }

    public byte[] getIconsec() {
        return iconsec;
    }

    public void setIconsec(byte[] iconsec) {
        this.iconsec = iconsec;
    }

    public int getRedownloadicon() {
        return redownloadicon;
    }

    public void setRedownloadicon(int redownloadicon) {
        this.redownloadicon = redownloadicon;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getVersionnumber() {
        return versionnumber;
    }

    public void setVersionnumber(int versionnumber) {
        this.versionnumber = versionnumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getVisiblestatus() {
        return visiblestatus;
    }

    public void setVisiblestatus(int visiblestatus) {
        this.visiblestatus = visiblestatus;
    }

    /**
     * Returns the Date object held by the field, not a copy.
     */
    public Date getCreattime() {
        return creattime;
    }

    /**
     * Stores the caller's Date reference, so mutating that Date afterwards also changes this
     * record.
     */
    public void setCreattime(Date creattime) {
        this.creattime = creattime;
    }

    public String getStringother0() {
        return stringother0;
    }

    public void setStringother0(String stringother0) {
        this.stringother0 = stringother0;
    }

    public String getStringother1() {
        return stringother1;
    }

    public void setStringother1(String stringother1) {
        this.stringother1 = stringother1;
    }

    public String getStringother2() {
        return stringother2;
    }

    public void setStringother2(String stringother2) {
        this.stringother2 = stringother2;
    }

    public int getIntother0() {
        return intother0;
    }

    public void setIntother0(int intother0) {
        this.intother0 = intother0;
    }

    public int getIntother1() {
        return intother1;
    }

    public void setIntother1(int intother1) {
        this.intother1 = intother1;
    }

    public int getIntother2() {
        return intother2;
    }

    public void setIntother2(int intother2) {
        this.intother2 = intother2;
    }

    public float getFloatother0() {
        return floatother0;
    }

    public void setFloatother0(float floatother0) {
        this.floatother0 = floatother0;
    }

    public float getFloatother1() {
        return floatother1;
    }

    public void setFloatother1(float floatother1) {
        this.floatother1 = floatother1;
    }

    public float getFloatother2() {
        return floatother2;
    }

    public void setFloatother2(float floatother2) {
        this.floatother2 = floatother2;
    }
}
