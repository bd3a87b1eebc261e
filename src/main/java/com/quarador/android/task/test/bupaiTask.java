/*
 * A sample task that checks for pending records on the server each time the service sends it an
 * alarm. The network work runs on a new background thread. If the first query fails, it logs in
 * with the stored credentials and queries once more. The result count goes through a Handler back
 * to the dispatching thread, where it is logged and shown as a toast.
 */
package com.quarador.android.task.test;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.task.ALServiceTask;

public class bupaiTask extends ALServiceTask implements Handler.Callback {

	private Context _context = null;
	private Handler handler = null;

	public bupaiTask(Context context) {
		super(context);
		_context = context;
	}

	// 最先处理的函数
	@Override
	public void onStartCommand(Intent intent, int flags, int startId) {
		try {
			// The Handler is bound to the thread that calls onStartCommand, so handleMessage runs
			// there rather than on the worker thread. Each dispatch creates a new Handler and a
			// new thread.
			handler = new Handler(this);
			new Thread(null, dotask, "taskBackground").start();
		} catch (Exception ex) {
		} finally {
		}
	}

	// 销毁
	@Override
	public void onDestroy() {
		_context = null;
		handler = null;
		super.onDestroy();
	}

	// 开始执行任务
	private Runnable dotask = new Runnable() {
		@Override
		public void run() {
			try {
				// True only when the server returned a result set. False leads to a login and then
				// one more query.
				if (queryTodoCount()) {

				} else {
					if (login()) {
						queryTodoCount();
					}
				}
			} catch (Exception ex) {
			} finally {
			}
		}
	};

	private boolean queryTodoCount() {
		try {
			SearchParameters ss = getSearchParameters();
			ss.addParameter("safetype", 0, 12);
			ss.addParameter("checkstatus", 0, 12);
			EntityBeanSet es = (EntityBeanSet) callServer("BBTone_getDataList", EntityBeanSet.class, ss, false);
			if (es != null) {
				// Copied to a local first, because onDestroy can set the field to null from
				// another thread in the meantime.
				Handler handler = this.handler;
				if (handler != null) {
					// The record count travels as the message's what value.
					handler.sendEmptyMessage(es.getSize());
				}
				return true;
			}
		} catch (Exception ex) {
		} finally {
		}
		return false;
	}

	private boolean login() {
		try {
			Boolean loggedIn = (Boolean) callServer("BBTone_Login", Boolean.class, getUserName(), getPassWord());
			if (loggedIn != null && loggedIn == true) {
				return true;
			}
		} catch (Exception ex) {
		} finally {
		}
		return false;
	}

	private SearchParameters getSearchParameters() {
		try {
			SearchParameters ss = new SearchParameters();
			ss.setFillCodeValue(true);
			ss.addParameter("userid", "b8cbbbc5f22b4570b3c879966df7a241", 11);
			ss.setOrder("createtime desc ");
			// Requests only the first page of 10 rows, newest first; the count sent is the size of
			// this returned set.
			ss.setPageSize(10);
			ss.setPageNum(1);
			return ss;
		} catch (Exception ex) {
		} finally {
		}
		return null;
	}

	// ---处理消息
	@Override
	public boolean handleMessage(Message msg) {
		Log.e("bupaiTask", "您有 " + msg.what + " 条待办信息");
		Context context = _context;
		// Null after onDestroy, so the toast is skipped.
		if (context == null) {
			return false;
		}
		Toast.makeText(context, "您有 " + msg.what + " 条待办信息", Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public int getRepeatTime() {
		// Milliseconds between repeats. getStartTime below is the delay before the first run.
		return 10 * 1000;
	}

	@Override
	public int getStartTime() {
		return 2 * 1000;
	}
}
