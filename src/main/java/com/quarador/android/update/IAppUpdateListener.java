/*
 * Callback through which an app update check reports its outcome and downloaded file.
 */
package com.quarador.android.update;

public interface IAppUpdateListener {

	void onAppUpdateFinish(int code,String path);
	
}
