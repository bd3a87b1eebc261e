/*
 * Carries one send entry for the history item views: its display text and an iscur flag, where a
 * value of 1 makes the entry red.
 */
package com.quarador.android.workflow;

public class LHistoryMonitorSendBean {
	private String  content = null;
	private int		iscur 	= 0;
	public LHistoryMonitorSendBean(int iscur, String content){
		this.iscur = iscur;
		this.content = content;
	}
	
	public int getIscur() { return iscur; }
	public void setIscur(int iscur) { this.iscur = iscur; }

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
