/*
 * A demo activity that builds a task for bupaiTask with credentials from Global and sample user
 * values, then submits it. A second manager then submits a removal of the same class name right
 * away.
 */
package com.quarador.android.task.test;

import android.app.Activity;
import android.os.Bundle;

import com.quarador.android.Global;
import com.quarador.android.task.LTask;
import com.quarador.android.task.LTaskManager;

public class main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LTaskManager m = new LTaskManager(this);
		LTask task = new LTask();
		// Must be the fully qualified name of an ALServiceTask subclass, because the service loads
		// it by reflection and uses it as the alarm action.
		task.setClassName("com.quarador.android.task.test.bupaiTask");
		//设置服务器地址
		task.setServerUrl(Global.getInstance().getServerUrl());
		//用户名
		task.setUserName(Global.getInstance().getUserflag());
		//密码
		task.setPassWord(Global.getInstance().getPwd());
		//自己定义的数据
		task.setUserString("这是用户自定义数据");
		task.setUserInt(100);
		task.setUserFloat(1.1f);
		task.setUserDouble(1.11d);
		m.addTask( task );
		m.submitTask();

		
		m = new LTaskManager( this );
		m.removeTask( "com.quarador.android.task.test.bupaiTask" );
		m.submitTask();
	}
}
