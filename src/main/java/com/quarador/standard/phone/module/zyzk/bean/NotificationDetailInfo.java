/*
 * Describes the detail of one notification as a response bean. A nested DataBean carries its
 * fields: sender, timing, status flags, body file references, reply settings and a list of
 * attachments. Each field is a plain value set and read through matching accessors, with no checks
 * or conversion.
 */
package com.quarador.standard.phone.module.zyzk.bean;

import java.util.List;

public class NotificationDetailInfo extends BResponseBean {

    /**
     * Static, so it can be created without an outer NotificationDetailInfo. Every field stays null
     * until it is set.
     */
    public static class DataBean{
        private String id;
        private String title;
        private String send_user_name;
        private String send_time;
        /**
         * The urgency, state and reply flags are kept as text, and nothing here parses them or
         * limits their values.
         */
        private String is_urgency;
        private String state;
        private String content;
        /**
         * Holds the main body in two formats as strings; this class does not check their form.
         */
        private String mainbody_pdf;
        private String mainbody_word;
        private String is_reply;
        private String is_reply_content;
        private String isUpload;
        /**
         * A boxed Integer, so it can be absent. Callers that unbox it into an int must check for
         * null first.
         */
        private Integer assignViewUserType;

        /**
         * The attachments for this notification; null when never set.
         */
        private List<AttachmentInfo> list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSend_user_name() {
            return send_user_name;
        }

        public void setSend_user_name(String send_user_name) {
            this.send_user_name = send_user_name;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getIs_urgency() {
            return is_urgency;
        }

        public void setIs_urgency(String is_urgency) {
            this.is_urgency = is_urgency;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMainbody_pdf() {
            return mainbody_pdf;
        }

        public void setMainbody_pdf(String mainbody_pdf) {
            this.mainbody_pdf = mainbody_pdf;
        }

        public String getMainbody_word() {
            return mainbody_word;
        }

        public void setMainbody_word(String mainbody_word) {
            this.mainbody_word = mainbody_word;
        }

        public String getIs_reply() {
            return is_reply;
        }

        public void setIs_reply(String is_reply) {
            this.is_reply = is_reply;
        }

        public String getIs_reply_content() {
            return is_reply_content;
        }

        public void setIs_reply_content(String is_reply_content) {
            this.is_reply_content = is_reply_content;
        }

        public String getIsUpload() {
            return isUpload;
        }

        public void setIsUpload(String isUpload) {
            this.isUpload = isUpload;
        }

        public Integer getAssignViewUserType() {
            return assignViewUserType;
        }

        public void setAssignViewUserType(Integer assignViewUserType) {
            this.assignViewUserType = assignViewUserType;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this bean.
         */
        public List<AttachmentInfo> getList() {
            return list;
        }

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public void setList(List<AttachmentInfo> list) {
            this.list = list;
        }
    }
}
