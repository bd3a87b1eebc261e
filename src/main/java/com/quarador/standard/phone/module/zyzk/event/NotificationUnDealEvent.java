/*
 * Uses the same model type as the reception event, NotificationReceptionBean, but is a separate
 * class, so it is a distinct event type; its constructors only forward to BaseEvent.
 */
package com.quarador.standard.phone.module.zyzk.event;

import com.quarador.standard.phone.module.zyzk.bean.NotificationReceptionBean;

public class NotificationUnDealEvent extends BaseEvent<NotificationReceptionBean> {
    public NotificationUnDealEvent(String responseStr, NotificationReceptionBean model) {
        super(responseStr, model);
    }

    public NotificationUnDealEvent(String responseStr, String errorMsg) {
        super(responseStr, errorMsg);
    }

    public NotificationUnDealEvent(String errorMsg) {
        super(errorMsg);
    }
}
