/*
 * Carries one response result: the raw response text plus either a parsed model or an error
 * message, depending on which constructor built it.
 */
package com.quarador.standard.phone.module.zyzk.event;

import com.quarador.standard.phone.module.zyzk.bean.BResponseBean;

public class BaseEvent<T extends BResponseBean> {
    private String responseStr;
    private T     model;
    private String errorMsg;

    public BaseEvent(String responseStr, T model) {
        this.responseStr = responseStr;
        this.model = model;
    }

    public BaseEvent(String responseStr, String errorMsg) {
        this.responseStr = responseStr;
        this.errorMsg = errorMsg;
    }

    public BaseEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    /**
     * True only when there is a parsed model whose code is 0, so events built from an error
     * message alone always report false.
     */
    public boolean isSuccess() {
        return model != null && model.getCode().intValue() == 0;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public T getModel() {
        return model;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
