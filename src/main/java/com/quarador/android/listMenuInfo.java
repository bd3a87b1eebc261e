/*
 * Plain holder for one menu entry. It keeps normal and pressed image ids for landscape and
 * portrait, a display name and a class path for each orientation. It also keeps selection state, a
 * flag and number for a count display, a refresh time and a showForm flag. Each getter and setter
 * reads or stores its field directly, with no checks or conversion.
 */
package com.quarador.android;

public class listMenuInfo
{
	/**
	 * The four image ids default to 0 and are returned as 0 until set.
	 */
	private int LandImgId = 0;
	private int LandImgPressedId = 0;
	private int PortImgId = 0;
	private int PortImgPressedId = 0;
	/**
	 * The name and both class paths default to null, so callers that read them before setting them
	 * get null.
	 */
	private String name = null;
	private String LandClassPath = null;
	private String PortClassPath = null;
	private boolean selected = false;
	private boolean shownum = false;
	private int num = 0;
	/**
	 * Accessed through getRefreshTime and setRefreshTime, whose names differ in case from the
	 * field.
	 */
	private int refreshtime=0;
	/**
	 * This is the only boolean that starts true; selected and shownum start false.
	 */
	private boolean showForm=true;

	public boolean isShowForm() {
		return showForm;
	}

	public void setShowForm(boolean showForm) {
		this.showForm = showForm;
	}

	public int getLandImgPressedId() {
		return LandImgPressedId;
	}

	public void setLandImgPressedId(int landImgPressedId) {
		LandImgPressedId = landImgPressedId;
	}

	public int getPortImgPressedId() {
		return PortImgPressedId;
	}

	public void setPortImgPressedId(int portImgPressedId) {
		PortImgPressedId = portImgPressedId;
	}

	public int getRefreshTime() {
		return refreshtime;
	}

	public void setRefreshTime(int refreshtime) {
		this.refreshtime = refreshtime;
	}

	public boolean isShownum() {
		return shownum;
	}

	public void setShownum(boolean shownum) {
		this.shownum = shownum;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLandImgId() {
		return LandImgId;
	}

	public void setLandImgId(int landImgId) {
		LandImgId = landImgId;
	}

	public int getPortImgId() {
		return PortImgId;
	}

	public void setPortImgId(int portImgId) {
		PortImgId = portImgId;
	}

	public String getLandClassPath() {
		return LandClassPath;
	}

	public void setLandClassPath(String landClassPath) {
		LandClassPath = landClassPath;
	}

	public String getPortClassPath() {
		return PortClassPath;
	}

	public void setPortClassPath(String portClassPath) {
		PortClassPath = portClassPath;
	}
}
