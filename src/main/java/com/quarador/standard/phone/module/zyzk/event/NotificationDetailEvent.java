/*
 * Event for a notification detail response, typed to NotificationDetailInfo; every constructor
 * only forwards to BaseEvent, which stores the raw text and either the model or the error message.
 */
package com.quarador.standard.phone.module.zyzk.event;

import com.quarador.standard.phone.module.zyzk.bean.NotificationDetailInfo;

public class NotificationDetailEvent extends BaseEvent<NotificationDetailInfo> {
    public NotificationDetailEvent(String responseStr, NotificationDetailInfo model) {
        super(responseStr, model);
    }

    public NotificationDetailEvent(String responseStr, String errorMsg) {
        super(responseStr, errorMsg);
    }

    public NotificationDetailEvent(String errorMsg) {
        super(errorMsg);
    }
}
