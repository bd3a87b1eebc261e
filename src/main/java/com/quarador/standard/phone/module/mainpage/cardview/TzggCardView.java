package com.quarador.standard.phone.module.mainpage.cardview;

/**
 * 通知公告卡片
 */
public class TzggCardView
{
	public interface OnTzggCardRefreshFinishedListener
	{
		void onTzggCardRefreshFinished();
	}
}
