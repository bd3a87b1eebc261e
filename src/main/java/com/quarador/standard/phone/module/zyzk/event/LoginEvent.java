/*
 * Login result event whose model is a plain BResponseBean; each constructor passes straight to
 * BaseEvent, so success follows the code-0 rule there.
 */
package com.quarador.standard.phone.module.zyzk.event;

import com.quarador.standard.phone.module.zyzk.bean.BResponseBean;

public class LoginEvent extends BaseEvent<BResponseBean> {
    public LoginEvent(String responseStr, BResponseBean model) {
        super(responseStr, model);
    }

    public LoginEvent(String responseStr, String errorMsg) {
        super(responseStr, errorMsg);
    }

    public LoginEvent(String errorMsg) {
        super(errorMsg);
    }
}
