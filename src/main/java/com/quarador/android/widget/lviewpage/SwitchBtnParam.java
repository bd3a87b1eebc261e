/*
 * Holds the display settings for one switch button: the fragment view it shows, its title text,
 * colours and size, its normal and selected images with their size, margins and gap to the title,
 * the title padding, and an image text. Each value sits in a private field behind a plain getter
 * and setter with no checks, so any int, null or negative value is stored exactly as given, and an
 * instance keeps these defaults until set.
 */
package com.quarador.android.widget.lviewpage;

import android.graphics.Color;

/**
 *
 * 切换按钮的参数
 */
public class SwitchBtnParam {
	
	/**
	 * Starts as null until setFragmentView is called.
	 */
	private FragmentView fragmentView;
	/**
	 * Defaults to the empty string rather than null, so getTitle returns "" until a title is set.
	 */
	private String title = "";
	/**
	 * Each hex string is parsed once per instance into a packed ARGB int, which is what both
	 * colour getters return.
	 */
	private int normalTitleColor = Color.parseColor("#FFFFFF");
	private int selectedTitleColor = Color.parseColor("#0099CC");
	private int titleSize = 24;
	/**
	 * Both image values start at -1 and keep it until their setters are called.
	 */
	private int normalImg = -1;
	private int selectedImg = -1;
	/**
	 * The default gap is 48; the field name starts with a capital letter, and setImgToTitle writes
	 * it directly.
	 */
	private int ImgToTitle = 48;    //图片和文字距离
	
	/**
	 * Width and height also start at -1, while every margin and padding below starts at 0.
	 */
	private int imgWidth = -1;
	private int imgHeight = -1;
	
	//边距
	private int imgMarginTop = 0;
	private int imgMarginBottom = 0;
	private int imgMarginLeft = 0;
	private int imgMarginRight = 0;
	
	//内边距
	private int titlePaddingTop = 0;
	private int titlePaddingBottom = 0;
	private int titlePaddingLeft = 0;
	private int titlePaddingRight = 0;
	
	/**
	 * Unlike title, this defaults to null, so callers reading it must allow for null.
	 */
	private String imgTxt = null;   //图片文本

	public String getImgTxt() {
		return imgTxt;
	}

	public void setImgTxt(String imgTxt) {
		this.imgTxt = imgTxt;
	}

	public int getTitlePaddingTop() {
		return titlePaddingTop;
	}

	public void setTitlePaddingTop(int titlePaddingTop) {
		this.titlePaddingTop = titlePaddingTop;
	}

	public int getTitlePaddingBottom() {
		return titlePaddingBottom;
	}

	public void setTitlePaddingBottom(int titlePaddingBottom) {
		this.titlePaddingBottom = titlePaddingBottom;
	}

	public int getTitlePaddingLeft() {
		return titlePaddingLeft;
	}

	public void setTitlePaddingLeft(int titlePaddingLeft) {
		this.titlePaddingLeft = titlePaddingLeft;
	}

	public int getTitlePaddingRight() {
		return titlePaddingRight;
	}

	public void setTitlePaddingRight(int titlePaddingRight) {
		this.titlePaddingRight = titlePaddingRight;
	}

	public int getImgMarginTop() {
		return imgMarginTop;
	}

	public void setImgMarginTop(int imgMarginTop) {
		this.imgMarginTop = imgMarginTop;
	}

	public int getImgMarginBottom() {
		return imgMarginBottom;
	}

	public void setImgMarginBottom(int imgMarginBottom) {
		this.imgMarginBottom = imgMarginBottom;
	}

	public int getImgMarginLeft() {
		return imgMarginLeft;
	}

	public void setImgMarginLeft(int imgMarginLeft) {
		this.imgMarginLeft = imgMarginLeft;
	}

	public int getImgMarginRight() {
		return imgMarginRight;
	}

	public void setImgMarginRight(int imgMarginRight) {
		this.imgMarginRight = imgMarginRight;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public int getImgToTitle() {
		return ImgToTitle;
	}

	public void setImgToTitle(int imgToTitle) {
		// No "this." is needed because the parameter name differs from the field only in the case
		// of its first letter.
		ImgToTitle = imgToTitle;
	}

	public FragmentView getFragmentView() {
		return fragmentView;
	}

	public void setFragmentView(FragmentView fragmentView) {
		this.fragmentView = fragmentView;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNormalTitleColor() {
		return normalTitleColor;
	}

	public void setNormalTitleColor(int normalTitleColor) {
		this.normalTitleColor = normalTitleColor;
	}

	public int getSelectedTitleColor() {
		return selectedTitleColor;
	}

	public void setSelectedTitleColor(int selectedTitleColor) {
		this.selectedTitleColor = selectedTitleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getNormalImg() {
		return normalImg;
	}

	public void setNormalImg(int normalImg) {
		this.normalImg = normalImg;
	}

	public int getSelectedImg() {
		return selectedImg;
	}

	public void setSelectedImg(int selectedImg) {
		this.selectedImg = selectedImg;
	}
}
