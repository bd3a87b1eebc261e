package com.quarador.android.widget.lviewpage;

/**
 * Callback interface for page changes: it passes on the pager's scroll, state and selection
 * events.
 */
public interface OnCurrentViewPagerSelectedListener 
{
	/**
	 * 页面显示状态
	 * @param state
	 */
	public void onViewPageScrollStateChanged(int state);
	
	/**
	 * 页面滚动中
	 * @param position
	 * @param positionOffset
	 * @param positionOffsetPixels
	 */
	public void onViewPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	
	/**
	 * 当前选中的页面
	 * @param position
	 */
	public void onViewPageSelected(int position);
}
