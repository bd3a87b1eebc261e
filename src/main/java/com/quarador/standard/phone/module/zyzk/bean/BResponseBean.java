package com.quarador.standard.phone.module.zyzk.bean;

import com.google.gson.JsonElement;

/**
 * 接口返回的公共结构：code为0表示成功，msg为提示信息，data为业务数据
 * data保留为json节点，调用方用toString()取得json文本再解析为具体的实体类
 */
public class BResponseBean {
    private Integer code;
    private String msg;
    private JsonElement data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
