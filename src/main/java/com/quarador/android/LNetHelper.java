/*
 * Tracks network connectivity and signal strength and reports both to registered ILNetListener
 * objects. A LNetStateReceiver registered for CONNECTIVITY_ACTION calls onLNetStateChanged. That
 * method first tears down any running source and then starts at most one: a Wi-Fi poll loop (run)
 * that posts levels through the Handler, or a LNetMobileSignalLevelReceiver whose callbacks arrive
 * in onLLNetMobileSignalLevelChanged. init must come before start, because every platform query is
 * skipped while context is null; stop undoes the registration and both sources.
 */
package com.quarador.android;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class LNetHelper implements Handler.Callback, LNetMobileSignalLevelReceiver.ILNetMobileSignalLevelListener,
		LNetStateReceiver.ILNetStateListener, Runnable {

	private Context context = null;
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs this object, so levels
	 * read in run() reach listeners on that thread through handleMessage.
	 */
	private Handler handler = new Handler(this);
	private Thread pollingThread = null;
	private List<ILNetListener> listeners = null;
	private LNetStateReceiver stateReceiver = null;
	private LNetMobileSignalLevelReceiver signalReceiver = null;
	/**
	 * Loop condition for run(). startPolling sets it under the lock and stopPolling clears it.
	 */
	private boolean polling = false;

	public LNetHelper() {
	}

	/**
	 * Listeners receive (type, state) in that order. An exception from one listener is swallowed
	 * and skips every listener after it.
	 */
	private void dispatchStateChanged(int type, int state) {
		try {
			if (this.listeners != null) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					this.listeners.get(i).onLNetStateChanged(type, state);
				}
			}
		} catch (Exception e) {
		}
	}

	private void dispatchSignalLevelChanged(int type, int level) {
		try {
			if (this.listeners != null) {
				for (int i = 0; i < this.listeners.size(); ++i) {
					this.listeners.get(i).onLNetSignalLevelChanged(type, level);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns 0 when there is no context, service or active network, which is the same value as
	 * ConnectivityManager.TYPE_MOBILE, so start() checks getNetState first.
	 */
	private int getActiveNetworkType() {
		try {
			if (this.context != null) {
				ConnectivityManager cm = (ConnectivityManager) this.context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					if (networkInfo != null) {
						return networkInfo.getType();
					}
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Returns 0 on any failure, so onLNetStateChanged falls into its default branch.
	 */
	private int getActiveNetworkSubtype() {
		try {
			if (this.context != null) {
				ConnectivityManager cm = (ConnectivityManager) this.context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					if (networkInfo != null) {
						return networkInfo.getSubtype();
					}
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Returns 1 only when an active network exists and reports connected; otherwise returns 0,
	 * including when an exception occurs.
	 */
	public int getNetState() {
		try {
			if (this.context != null) {
				ConnectivityManager cm = (ConnectivityManager) this.context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isConnected()) {
						return 1;
					}
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * calculateSignalLevel maps the current RSSI onto 6 buckets, so Wi-Fi listeners see 0 through
	 * 5; with no context or no connection info the result is 0.
	 */
	private int getWifiSignalLevel() {
		try {
			if (this.context != null) {
				WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo info = wifiManager.getConnectionInfo();
					if (info != null) {
						return WifiManager.calculateSignalLevel(info.getRssi(), 6);
					}
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * The list is created lazily. A null listener is skipped and an equal listener already in the
	 * list is not added twice.
	 */
	public synchronized void addListener(ILNetListener listener) {
		try {
			if (listener != null) {
				if (this.listeners == null) {
					this.listeners = new ArrayList<>();
				}
				if (this.listeners != null && !this.listeners.contains(listener)) {
					this.listeners.add(listener);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The polling guard makes a second call a no-op while a loop is running. Any recorded loop
	 * thread is interrupted and awaited before this Runnable is handed to FrameworkManager's
	 * doTask.
	 */
	private synchronized void startPolling() {
		try {
			if (this.polling)
				return;
			this.polling = true;
			if (this.pollingThread != null) {
				this.pollingThread.interrupt();
				this.pollingThread.join();
			}
			FrameworkManager.getInstance().doTask(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing polling and interrupting ends run(): an interrupt during the 10 s sleep throws
	 * InterruptedException, which run catches, and the loop exits.
	 */
	private void stopPolling() {
		try {
			this.polling = false;
			if (this.pollingThread != null) {
				this.pollingThread.interrupt();
				this.pollingThread = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Any earlier receiver is unregistered first, so only one PhoneStateListener from this helper
	 * stays registered.
	 */
	private void startSignalListening() {
		try {
			if (this.context != null) {
				stopSignalListening();
				this.signalReceiver = new LNetMobileSignalLevelReceiver(this.context);
				if (this.signalReceiver != null) {
					TelephonyManager telephonyManager = (TelephonyManager) this.context
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (telephonyManager != null) {
						telephonyManager.listen(this.signalReceiver, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
					}
					this.signalReceiver.setListener(this);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The finally block drops the reference even if unregistering throws, so the next start builds
	 * a fresh receiver.
	 */
	private void stopSignalListening() {
		try {
			if (this.context != null && this.signalReceiver != null) {
				TelephonyManager telephonyManager = (TelephonyManager) this.context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					telephonyManager.listen(this.signalReceiver, PhoneStateListener.LISTEN_NONE);
				}
			}
		} catch (Exception e) {
		} finally {
			this.signalReceiver = null;
		}
	}

	/**
	 * An existing receiver is only pointed back at this helper, not registered a second time.
	 */
	private synchronized void startStateListening() {
		try {
			if (this.context != null) {
				if (this.stateReceiver == null) {
					this.stateReceiver = new LNetStateReceiver(this.context);
					if (this.stateReceiver != null) {
						this.stateReceiver.setListener(this);
						IntentFilter filter = new IntentFilter();
						filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
						this.context.registerReceiver(this.stateReceiver, filter);
					}
				} else {
					this.stateReceiver.setListener(this);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * stateReceiver is cleared in finally, so a later start() registers a new receiver.
	 */
	public void stop() {
		try {
			stopPolling();
			if (this.context != null) {
				if (this.stateReceiver != null) {
					this.context.unregisterReceiver(this.stateReceiver);
				}
				stopSignalListening();
			}
		} catch (Exception e) {
		} finally {
			this.stateReceiver = null;
		}
	}

	public synchronized void start() {
		try {
			if (this.context != null) {
				startStateListening();
				// Handles the network already up at start the same way onLNetStateChanged does.
				// Type 1 (TYPE_WIFI) starts polling, type 0 (TYPE_MOBILE) starts signal listening,
				// and other types start neither.
				if (1 == getNetState()) {
					int type = getActiveNetworkType();
					if (1 == type) {
						startPolling();
					} else if (type == 0) {
						startSignalListening();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void init(Context context) {
		this.context = context;
	}

	private static LNetHelper instance = null;

	public synchronized static LNetHelper getInstance() {
		if (instance == null)
			instance = new LNetHelper();
		return instance;
	}

	@Override
	public void onLNetStateChanged(int state, int type) {
		try {
			stopPolling();
			stopSignalListening();
			dispatchStateChanged(type, state);
			if (1 == state) {
				if (type == 1) {
					startPolling();
				} else if (type == 0) {
					// Every listed subtype in both groups dispatches a fixed level 1 with type 0
					// and starts no listener. Any other subtype, including 0 when no active
					// network is found, falls to default and starts live signal listening.
					int subType = getActiveNetworkSubtype();
					switch (subType) {
					case 1: /* NETWORK_TYPE_GPRS */
					case 2: /* NETWORK_TYPE_EDGE */
					case 4: /* NETWORK_TYPE_CDMA */
					case 7: /* NETWORK_TYPE_1xRTT */
					case 11: /* NETWORK_TYPE_IDEN */
						dispatchSignalLevelChanged(0, 1);
						break;
					case 3: /* NETWORK_TYPE_UMTS */
					case 5: /* NETWORK_TYPE_EVDO_0 */
					case 6: /* NETWORK_TYPE_EVDO_A */
					case 8: /* NETWORK_TYPE_HSDPA */
					case 9: /* NETWORK_TYPE_HSUPA */
					case 10: /* NETWORK_TYPE_HSPA */
					case 12: /* NETWORK_TYPE_EVDO_B */
					case 14: /* NETWORK_TYPE_EHRPD */
					case 15: /* NETWORK_TYPE_HSPAP */
					case 17: /* NETWORK_TYPE_TD_SCDMA */
						dispatchSignalLevelChanged(0, 1);
						break;
					default:
						startSignalListening();
						break;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onLLNetMobileSignalLevelChanged(int level) {
		// Type 0 marks mobile levels, which come from SignalStrength.getLevel as 0 to 4.
		dispatchSignalLevelChanged(0, level);
	}

	@Override
	public void run() {
		try {
			this.pollingThread = Thread.currentThread();
			while (this.polling && !Thread.interrupted()) {
				if (this.handler != null) {
					Message msg = this.handler.obtainMessage();
					if (msg != null) {
						msg.what = 0;
						msg.arg1 = getWifiSignalLevel();
						this.handler.sendMessage(msg);
					}
				}
				Thread.sleep(10000);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			if (msg != null) {
				switch (msg.what) {
				case 0:
					dispatchSignalLevelChanged(1, msg.arg1);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
		}
		return true;
	}

}
