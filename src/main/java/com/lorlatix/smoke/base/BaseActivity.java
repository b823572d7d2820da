/*
 * Abstract activity base that declares three setup hooks and a hook runner. hamulusStep calls
 * hamulusStep1 once for each true entry, so {true, false, true} calls it twice.
 */
package com.lorlatix.smoke.base;

import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
	
	
	/*调用方法实现*/
	public void hamulusStep(boolean[] hamuluses)
	{
		for(boolean i :hamuluses)
		{
			if(i)
			{
				hamulusStep1();
			}
			
		}
	}

	/** 初始化控件 */
	public abstract void findViewById();
	/** 初始化操作 ，可以只写在onCreate里*/
	public abstract void initData();
	/**设置监听事件*/
	public abstract void setListener();
	/*跟新具体实现*/
	public void hamulusStep1()
	{
		System.out.println("更具需要实现钩子方法1");
		
	}
}
