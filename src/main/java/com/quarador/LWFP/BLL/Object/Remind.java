/*
 * Describes a reminder by its content and a remindType that combines channel values 1, 2 and 4,
 * which the three send checks decode. Each check lists the totals from 1 to 7 that include its
 * value, so 0, negatives and anything above 7 select no channel.
 */
package com.quarador.LWFP.BLL.Object;

/**
 * 提醒
 * 
 */
public class Remind {
	/**
	 * 提醒类型，1短信、2站内消息、4电子邮件，
	 */
	private int remindType = 0;
	private String remindContent; // 提醒的内容

	public int getRemindType() {
		return remindType;
	}

	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public String getRemindContent() {
		return remindContent;
	}

	public void setRemindContent(String remindContent) {
		this.remindContent = remindContent;
	}

	/**
	 * 是否发送短信
	 * 
	 * @return
	 */
	public boolean sendSMS() {
		// For example, remindType 5 (1+4) gives SMS and email but no in-site message.
		return remindType == 1 || remindType == 3 || remindType == 5 || remindType == 7;
	}

	/**
	 * 是否发送站内消息
	 * 
	 * @return
	 */
	public boolean sendIM() {
		// Matches totals that include 2: 3 is SMS plus in-site, 6 is in-site plus email, and 7 is
		// all three.
		return remindType == 2 || remindType == 3 || remindType == 6 || remindType == 7;
	}

	/**
	 * 是否发送EMAIL消息
	 * 
	 * @return
	 */
	public boolean sendEMAIL() {
		return remindType == 4 || remindType == 5 || remindType == 6 || remindType == 7;
	}
}
