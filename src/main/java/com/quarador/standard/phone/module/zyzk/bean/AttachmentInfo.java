package com.quarador.standard.phone.module.zyzk.bean;

/**
 * 通知详情中的附件
 */
public class AttachmentInfo {
}
