/*
 * Shared constants for the messaging layer: negative integer codes for message and status events,
 * a preferences key for the user's own status, and the host and port for the IM service
 * connection.
 */
package com.quarador.standard.phone.util;

public class IMValue {
	/**
	 * Sits apart from the -1200 to -1208 block, so it cannot clash with those codes.
	 */
	public static final int UNREAD_MSG = -3000;
	 
	public static final int SEND_MSG = -1200;  //发送单聊消息
	public static final int RECEIVE_MSG = -1201;  //接收到单聊消息
	/**
	 * Numbered -1208, so the codes do not follow declaration order; refer to them by name.
	 */
	public static final int CONNET_IM = -1208; // IM服务器连接成功
	public static final int QUERY_PERSON_STATUS = -1204; //从IM获取其他人状态列表
	public static final int RECE_PERSON_STATUS = -1205; //IM返回状态列表
	public static final int RECEIVE_MSG_STATUS = -1206; //获得推送过来的状态
	public static final int RECEIVE_MY_STATUS = -1207; //修改我的状态 UI界面更改
	public static final String MYSTATUS_KEY = "myStatusKey"; // 保存自己状态
	
	public static final String  SYSTEM_ADDRESS =  "super@192.168.1.3"; // 本地
	//------------------------------------------------连接IM的入参------------------------------------------------------------------	
	public static final String SERVICE_IP ="192.168.1.3";  // 连接IM服务IP
	public static final int SERVICE_PORT = 9000; // 连接IM服务端口
	
}
