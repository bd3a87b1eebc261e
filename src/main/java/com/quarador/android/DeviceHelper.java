/*
 * Wraps telephony features around one Context: checking for a SIM, placing a call and sending a
 * possibly multipart SMS. Every method returns quietly once OnDestroy has cleared the context, or
 * when the number is empty. Each SMS part shares one sent broadcast and, if requested, one
 * delivery broadcast.
 */
package com.quarador.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * 设备功能：SIM卡检测、拨打电话、发送短信。
 * 短信的发送结果以广播"com.quarador.sms.send"、送达回执以"com.quarador.sms.delivered"通知(LFActivity接收)。
 */
public class DeviceHelper {

	private Context _context = null;

	public DeviceHelper(Context context) {
		this._context = context;
	}

	public boolean hasSimCard() {
		if (_context == null) {
			return false;
		}
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return false;
		}
		int state = tm.getSimState();
		// Any state besides absent or unknown counts as present, so a PIN-locked or not-ready SIM
		// still returns true.
		return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
	}

	public void callPhone(String phoneNumber) {
		if (_context == null || phoneNumber == null || "".equals(phoneNumber)) {
			return;
		}
		// ACTION_CALL dials directly rather than opening the dialer, and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(_context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		_context.startActivity(intent);
	}

	public void sendMessage(String phoneNumber, String content, boolean deliverReport) {
		if (_context == null || phoneNumber == null || "".equals(phoneNumber) || content == null) {
			return;
		}
		SmsManager sms = SmsManager.getDefault();
		// Request code 0 with a fixed action gives every send the same PendingIntent, so receivers
		// cannot tell messages or parts apart.
		PendingIntent sent = PendingIntent.getBroadcast(_context, 0, new Intent("com.quarador.sms.send"), PendingIntent.FLAG_IMMUTABLE);
		// Null when no delivery report is wanted. The null is still added once per part below.
		PendingIntent delivered = deliverReport ? PendingIntent.getBroadcast(_context, 0, new Intent("com.quarador.sms.delivered"), PendingIntent.FLAG_IMMUTABLE) : null;
		// Splits text longer than one SMS. The intent lists must hold one entry per part, for
		// example 3 parts need 3 entries.
		ArrayList<String> parts = sms.divideMessage(content);
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
		for (int i = 0; i < parts.size(); i++) {
			sentIntents.add(sent);
			deliveryIntents.add(delivered);
		}
		sms.sendMultipartTextMessage(phoneNumber, null, parts, sentIntents, deliveryIntents);
	}

	public void OnDestroy() {
		_context = null;
	}
}
