/*
 * Event for a notification reception response, typed to NotificationReceptionBean; its three
 * constructors forward to BaseEvent for a parsed result, for response text with an error, or for
 * an error alone.
 */
package com.quarador.standard.phone.module.zyzk.event;

import com.quarador.standard.phone.module.zyzk.bean.NotificationReceptionBean;

public class NotificationReceptionEvent extends BaseEvent<NotificationReceptionBean> {
    public NotificationReceptionEvent(String responseStr, NotificationReceptionBean model) {
        super(responseStr, model);
    }

    public NotificationReceptionEvent(String responseStr, String errorMsg) {
        super(responseStr, errorMsg);
    }

    public NotificationReceptionEvent(String errorMsg) {
        super(errorMsg);
    }
}
