/*
 * Builds an event object of a caller-chosen class by reflection and posts it on the default
 * EventBus. It covers three outcomes: a parsed response bean, an error message, or a network
 * failure that carries only the raw response. The event class needs a public constructor that
 * matches each call's arguments, because the lookup uses the runtime classes of the values passed
 * in.
 */
package com.quarador.standard.phone.module.zyzk.adapter;

import com.quarador.standard.phone.module.zyzk.bean.BResponseBean;
import com.quarador.standard.phone.module.zyzk.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;

public class DispatchEventAdapter {

    private final Class<? extends BaseEvent<? extends BResponseBean>> eventCls;

    public DispatchEventAdapter(Class<? extends BaseEvent<? extends BResponseBean>> cls) {
        this.eventCls = cls;
    }

    /**
     * getConstructor matches parameter types exactly. A bean of a subclass such as
     * NotificationDetailInfo therefore needs a constructor taking that exact class, not
     * BResponseBean. Any failure, including a null argument, is printed and returns null.
     */
    private BaseEvent<? extends BResponseBean> createEvent(String response, BResponseBean baseBean) {
        BaseEvent<? extends BResponseBean> event = null;

        try {
            Constructor<?> constructor = eventCls.getConstructor(response.getClass(), baseBean.getClass());
            event = (BaseEvent<? extends BResponseBean>) constructor.newInstance(response, baseBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }

    /**
     * Needs a public constructor taking two Strings.
     */
    private BaseEvent<? extends BResponseBean> createEvent(String response, String msg) {
        BaseEvent<? extends BResponseBean> event = null;

        try {
            Constructor<?> constructor = eventCls.getConstructor(response.getClass(), msg.getClass());
            event = (BaseEvent<? extends BResponseBean>) constructor.newInstance(response, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }

    /**
     * Needs a public constructor taking a single String.
     */
    private BaseEvent<? extends BResponseBean> createEvent(String response) {
        BaseEvent<? extends BResponseBean> event = null;

        try {
            Constructor<?> constructor = eventCls.getConstructor(response.getClass());
            event = (BaseEvent<? extends BResponseBean>) constructor.newInstance(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }

    public void dispatchSuccessEvent(String response, BResponseBean beanCls) {
        BaseEvent<? extends BResponseBean> event = createEvent(response, beanCls);
        EventBus.getDefault().post(event);
    }

    public void dispatchErrorEvent(String response, String msg) {
        BaseEvent<? extends BResponseBean> event = createEvent(response, msg);
        EventBus.getDefault().post(event);
    }

    public void dispatchNetErrorEvent(String response) {
        BaseEvent<? extends BResponseBean> event = createEvent(response);
        EventBus.getDefault().post(event);
    }
}
