/*
 * User-info result event with a plain BResponseBean model; its constructors forward unchanged to
 * BaseEvent, whose isSuccess checks for a code of 0.
 */
package com.quarador.standard.phone.module.zyzk.event;

import com.quarador.standard.phone.module.zyzk.bean.BResponseBean;

public class UserInfoEvent extends BaseEvent<BResponseBean> {
    public UserInfoEvent(String responseStr, BResponseBean model) {
        super(responseStr, model);
    }

    public UserInfoEvent(String responseStr, String errorMsg) {
        super(responseStr, errorMsg);
    }

    public UserInfoEvent(String errorMsg) {
        super(errorMsg);
    }
}
