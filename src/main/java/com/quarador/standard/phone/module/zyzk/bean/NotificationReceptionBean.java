package com.quarador.standard.phone.module.zyzk.bean;

import java.util.List;

/**
 * 通知接收列表的返回结构，data中的list为当前页的通知
 */
public class NotificationReceptionBean extends BResponseBean {

    public static class DataBean {
        private List<NotificationReceptionInfo> list;

        public List<NotificationReceptionInfo> getList() {
            return list;
        }
    }
}
