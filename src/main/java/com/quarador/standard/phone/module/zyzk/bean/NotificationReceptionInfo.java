package com.quarador.standard.phone.module.zyzk.bean;

/**
 * 通知接收列表中的一条通知
 */
public class NotificationReceptionInfo {
    // 接收标识
    private String id;
    // 通知标识
    private String informId;
    private String title;
    private String sendTime;

    public String getId() {
        return id;
    }

    public String getInformId() {
        return informId;
    }

    public String getTitle() {
        return title;
    }

    public String getSendTime() {
        return sendTime;
    }
}
