/*
 * A BroadcastReceiver for CONNECTIVITY_ACTION that turns each broadcast into one
 * onLNetStateChanged(state, type) call on its single listener. It reads the active network at
 * delivery time instead of reading the intent extras.
 */
package com.quarador.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LNetStateReceiver extends BroadcastReceiver {

	public interface ILNetStateListener {
		public void onLNetStateChanged(int state, int type);
	}

	private ILNetStateListener listener = null;

	public LNetStateReceiver(Context context) {
	}

	public void setListener(ILNetStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (context != null && intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isConnected()) {
						if (this.listener != null) {
							this.listener.onLNetStateChanged(1, networkInfo.getType());
						}
					} else {
						this.listener.onLNetStateChanged(0, 0);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
