/*
 * Base for screens that FrameworkManager stacks by level: each instance keeps its own level in
 * _formlevel and hands showing, closing, moving and layout lookups for that level to the
 * FrameworkManager singleton. Child screens open at _formlevel + 1. showChildForm records that
 * level in childFormLevel so closeChildForm can close the child later, while the showForm
 * overloads reset it to -1. Messages sent through LFMsgCall go to every registered ILFMsgListener,
 * and a child view's FormClose is passed on to the form one level below. Subclasses supply the
 * view, initialisation, refresh, timed refresh and form parameters.
 */
package com.quarador.android;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.util.ArrayList;
import java.util.List;

public abstract class LFView implements IModule
{
	private boolean backKeyClose = true;
	/**
	 * Stays -1 until setFormLevel is called; every level-based call passes it unchanged to
	 * FrameworkManager, so a child opened from -1 lands at level 0.
	 */
	protected int _formlevel = -1;
	private Context context = null;
	private List<ILFMsgListener> listeners = null;
	private int refreshInterval = 0;				//定时刷新数据的时间间隔
	//子窗体级别
	private int childFormLevel = -1;
	/**
	 * Set to true only by a parent's showChildForm; it makes LFMsgCall forward FormClose to the
	 * form at _formlevel - 1.
	 */
	private boolean childView = false;
	private int showAnimation = 0;
	private int hiddenAnimation = 0;
	private long showAnimationDuration = 500;		//弹出动画播放的时长(单位毫秒)
	private long hiddenAnimationDuration = 500;		//隐藏动画播放的时长(单位毫秒)
	private boolean modalFrom = false;
	private boolean closeFormOnOutsideClick = true;
	
	/**
	 * 窗口是否是模式窗口.如果为true时,这是一个模式窗口,此时只能关闭这个窗口后,才能操作应用        
	 */
	public void setModalFrom(boolean b)
	{
		modalFrom = b;
	}
	
	public boolean getModalFrom()
	{
		return modalFrom;
	}
	
	public void setCloseFormOnOutsideClick(boolean b)
	{
		closeFormOnOutsideClick = b;
	}
	
	public boolean getCloseFormOnOutsideClick()
	{
		return closeFormOnOutsideClick;
	}
	
	public List<ILFMsgListener> getILFMsgListener()
	{
		return listeners;
	}
	
	/**
	 * The listener list is created here and OnDestroy only clears it, so after construction it is
	 * not null.
	 */
	public LFView(Context c)
	{
		context = c;
		listeners = new ArrayList<ILFMsgListener>();
	}
	
	/**
	 * Reverses addILFMsgListener, which is what registers this view with FrameworkManager, then
	 * drops all listeners.
	 */
	@Override
	public void OnDestroy()
	{
		FrameworkManager.getInstance().removeLFView(this);
		if(null != listeners)
			listeners.clear();
	}
	//设置打开窗口时的动画
	protected void setShowAnimation(int v)
	{
		showAnimation = v;
	}
	//设置关闭时的动画
	protected void setHiddenAnimation(int v)
	{
		hiddenAnimation = v;
	}
	//获取打开窗口时的动画
	public int getShowAnimation()
	{
		return showAnimation;
	}
	//获取关闭窗口时的动画
	public int getHiddenAnimation()
	{
		return hiddenAnimation;
	}
	//设置弹出和隐藏动画播放的时长(单位毫秒)
	public void setAnimationDuration(long time)
	{
		showAnimationDuration = time;
		hiddenAnimationDuration = time;
	}
	
	//获取显示动画播放的时长(单位毫秒)
	public long getShowAnimationDuration()
	{
		return showAnimationDuration;
	}
	//获取隐藏动画播放的时长(单位毫秒)
	public long getHiddenAnimationDuration()
	{
		return hiddenAnimationDuration;
	}
	//获取当前上下文
	protected Context getContext()
	{
		return context;
	}
	//获取是否是正常的窗体的关闭
	public boolean getNormalExit()
	{
		return FrameworkManager.getInstance().getNormalExit();
	}
	//获取应用程序的目录
	public String getAppRootDir()
	{
		return FrameworkManager.getInstance().getAppdir();
	}
	public void setChildView(boolean b)
	{
		childView = b;
	}
	//获取子窗体级别
	public int getChildFormLevel()
	{
		return childFormLevel;
	}
	//设置子窗体级别
	public void setChildFormLevel(int v)
	{
		childFormLevel = v;
	}
	//设置定时更新数据的时间间隔
	public void setRefreshByTime(int time)
	{
		refreshInterval = time;
	}
	//获取定时更新数据的时间间隔
	public int getRefreshByTime()
	{
		return refreshInterval;
	}
	protected void setBackKeyClose(boolean b)
	{
		backKeyClose = b;
	}
	protected boolean getBackKeyClose()
	{
		return backKeyClose;
	}

	protected int getFormLevel()
	{
		return _formlevel;
	}
	
	protected void setFormLevel(int v)
	{
		_formlevel = v;
	}
	
	/**
	 * Opens at an absolute level. A null view or a negative level is ignored, any exception is
	 * swallowed, and childFormLevel is left as it was.
	 */
	protected void showForm(LFView view,int level)
	{
		if(null == view)
			return;
		
		if(level < 0)
			return;
		
		try
		{
			FrameworkManager.getInstance().showForm(context, view, level);
		}
		catch(Exception e){}
	}
	//打开一个子窗体
	protected void showForm(LFView view)
	{
		if(null == view)
			return;
		try
		{
			childFormLevel = -1;
			FrameworkManager.getInstance().showForm(context,view, _formlevel + 1);
		}
		catch(Exception e){}
	}
	//打开一个子窗体,并设置子窗体的后退键状态
	protected void showForm(LFView view,boolean bclose)
	{
		if(null == view)
			return;
		try
		{
			childFormLevel = -1;
			// The child's back-key flag is set before it is shown, so it is in place when
			// FrameworkManager takes the view.
			view.setBackKeyClose(bclose);
			FrameworkManager.getInstance().showForm(context, view, _formlevel + 1);
		}
		catch(Exception e){}
	}
	
	//打开一个子窗体并记录其级别
	protected int showChildForm(LFView view)
	{
		if(null == view)
			return -1;
		try
		{
			childFormLevel = _formlevel + 1;
			view.setChildView(true);
			FrameworkManager.getInstance().showForm(context, view, _formlevel + 1);
			return childFormLevel;
		}
		catch(Exception e){return -1;}
	}
	
	/**
	 * Unlike the other overloads, this one has no try block, so exceptions from FrameworkManager
	 * reach the caller.
	 */
	protected void showForm(LFView view,int level,boolean bclose)
	{
		if(null == view)
			return;
		
		if(level < 0)
			return;
		
		childFormLevel = -1;
		view.setBackKeyClose(bclose);
		FrameworkManager.getInstance().showForm(context, view, level);
	}
	
	//关闭自己打开的子窗体
	protected void closeChildForm()
	{
		// -1 means no child was recorded by showChildForm; the close uses animation.
		if(-1 != childFormLevel)
		{
			FrameworkManager.getInstance().closeForm(childFormLevel, true);
		}
	}

	//关闭自己打开的子窗体,参数:是否使用动画
	protected void closeChildForm(boolean b)
	{
		if(-1 != childFormLevel)
		{
			FrameworkManager.getInstance().closeForm(childFormLevel, b);
		}
	}
	
	protected void closeForm()
	{
		FrameworkManager.getInstance().closeForm(_formlevel,true);
	}
	
	//关闭自己,参数1:是否使用动画
	protected void closeForm(boolean b)
	{
		FrameworkManager.getInstance().closeForm(_formlevel,b);
	}
	//关闭所有的窗体
	protected void closeAllForm()
	{
		FrameworkManager.getInstance().closeAllForm();
	}
	//设定窗口可见性
	protected void setFormVisible(boolean b)
	{
		FrameworkManager.getInstance().setFormVisibleType(_formlevel,b);
	}
	//修改窗口的位置
	protected void moveForm(int x, int y)
	{
		FrameworkManager.getInstance().moveForm(_formlevel,x,y);
	}
	
	//添加一个广播
	protected void addILSMsgListener(ILSMsgListener l)
	{
		FrameworkManager.getInstance().addILSMsgListener(l);
	}
	//移除一个广播
	protected void removeILSMsgListener(ILSMsgListener l)
	{
		FrameworkManager.getInstance().removeILSMsgListener(l);
	}
	//发送广播
	protected void LSMsgCall(int type, Object... parameter)
	{
		FrameworkManager.getInstance().LSMsgCall(type,parameter);
	}
	//添加一个监听器
	public void addILFMsgListener(ILFMsgListener l)
	{
		// Registers this view with FrameworkManager on every call, then adds the listener unless
		// the same object is already in the list (compared with ==).
		FrameworkManager.getInstance().addLFView(this);
		
		if(null != listeners)
		{
			for(int i = 0;i < listeners.size();i ++)
			{
				if(listeners.get(i) == l)
				{
					return;
				}
			}
			listeners.add(l);
		}
	}
	//移除一个监听器
	protected void removeILFMsgListener(ILFMsgListener l)
	{
		if(null != listeners)
		{
			listeners.remove(l);
		}
	}
	//发送消息
	public Object LFMsgCall(int type, Object... parameter)
	{
		try
		{
			if(null != listeners)
			{
				for(int i = 0;i < listeners.size();i ++)
				{
					ILFMsgListener l = listeners.get(i);
					if(null != l)
					{
						// Only the two close codes look at return values. A non-null result whose
						// text is not "true" (any case) ends the loop, so later listeners are
						// skipped, and that result is returned; e.g. Boolean.FALSE stops, "TRUE"
						// continues.
						if(GlobalEventCode.FormClose == type || GlobalEventCode.ChildFormClose == type)
						{
							Object _t = l.onLFMsg(type,parameter);
							if(null != _t)
							{
								if(false == Boolean.valueOf(_t.toString()))
								{
									return _t;
								}
							}
						}
						else 
						{
							l.onLFMsg(type,parameter);
						}
					}
				}
			}
			// Runs after all listeners have accepted. The parent at _formlevel - 1 receives
			// ChildFormClose with this view as its parameter, and a stopping result from the
			// parent is returned here too.
			if(true == childView && GlobalEventCode.FormClose == type)
			{
				Form parent = FrameworkManager.getInstance().getForm(_formlevel - 1);
				if(null != parent && null != parent.getLFView())
				{
					Object _t = parent.getLFView().LFMsgCall(GlobalEventCode.ChildFormClose, this);
					if(null != _t)
					{
						if(false == Boolean.valueOf(_t.toString()))
						{
							return _t;
						}
					}
				}
			}
		}
		catch(Exception e){}
		// Null means no listener stopped the message, and it is also what any swallowed exception
		// yields.
		return null;
	}
	//获取当前窗口的body的主元素
	protected LinearLayout getBodyView()
	{
		return FrameworkManager.getInstance().getFormBodyView(_formlevel);
	}
	//获取标题的右边的按钮位置的content容器
	protected LinearLayout getTitlebuttonContentView()
	{
		return FrameworkManager.getInstance().getFormTitlebuttonContentView(_formlevel);
	}
	//设置是否显示标题右边的切换按钮
	protected void setShowSwitchButton(boolean b)
	{
		FrameworkManager.getInstance().setFormShowSwitchButton(_formlevel, b);
	}
	//获取全局密度
	protected float getDensity()
	{
		return FrameworkManager.getInstance().getDensity();
	}
	//获取整个窗口的宽
	protected int getWinWidth()
	{
		return FrameworkManager.getInstance().getWinwidth();
	}
	//获取整个窗口的高
	protected int getWinHeight()
	{
		return FrameworkManager.getInstance().getWinheight();
	}
	//清理缓存
	protected void cleanCache()
	{
		FrameworkManager.getInstance().cleanCache(context);
	}
	//是否存在手机卡
	protected boolean hasSimCard()
	{
		return FrameworkManager.getInstance().hasSimCard(context);
	}
	//打电话
	protected void callPhone(String number)
	{
		FrameworkManager.getInstance().callPhone(context, number);
	}
	
	//发送短信
	protected void sendMessage(String number,String oledfile,boolean sendmms)
	{
		FrameworkManager.getInstance().sendMessage(context, number, oledfile, sendmms);
	}
	
	//打开摄像头照相
	protected void callCamera()
	{
		FrameworkManager.getInstance().callCamera(context);
	}
	
	public void setLockPassword(String key, int value)
	{
		FrameworkManager.getInstance().setLockPassword(context, key, value);
	}

	public void setAutoLogin(String key, int value)
	{
		FrameworkManager.getInstance().setAutoLogin(context, key, value);
	}
	
	public int getAutoLogin(String key)
	{
		return FrameworkManager.getInstance().getAutoLogin(context, key);
	}

	public int getLockPassword(String key)
	{
		return FrameworkManager.getInstance().getLockPassword(context, key);
	}
	
	//设置模块参数[默认不处理,子类可自行实现]
	@Override
	public void setParameter(EntityBean parameter) {}
	//设置UI变化监听器[默认不处理]
	@Override
	public void setListener(IListener l) {}
	//获取当前模块的视图
	public abstract View getView();
	//初始化显示的内容
	public abstract void init();
	//刷新数据
	@Override
	public abstract void refresh();
	//定时刷新数据的回调接口
	public abstract void refreshByTime();
	//显示资源对象
	public abstract FormParameter getFormParameter();
	//供第三方应用调用的方法
	@Override
	public void invokeMethod(String methodname, Object... params) {}
}
