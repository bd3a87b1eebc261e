/*
 * A PhoneStateListener that forwards each signal-strength change to a single
 * ILNetMobileSignalLevelListener as SignalStrength.getLevel(). LNetHelper registers it with
 * TelephonyManager for LISTEN_SIGNAL_STRENGTHS and sets itself as the listener.
 */
package com.quarador.android;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class LNetMobileSignalLevelReceiver extends PhoneStateListener {

	public interface ILNetMobileSignalLevelListener {
		public void onLLNetMobileSignalLevelChanged(int level);
	}

	private Context context = null;
	private LNetMobileSignalLevelReceiver.ILNetMobileSignalLevelListener listener = null;

	public LNetMobileSignalLevelReceiver(Context context) {
		super();
		this.context = context;
	}

	public void setListener(LNetMobileSignalLevelReceiver.ILNetMobileSignalLevelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		try {
			super.onSignalStrengthsChanged(signalStrength);
			if (signalStrength != null && this.listener != null) {
				this.listener.onLLNetMobileSignalLevelChanged(signalStrength.getLevel());
			}
		} catch (Exception e) {
		}
	}
}
