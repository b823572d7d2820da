/*
 * Abstract fragment base that mirrors the activity base: three setup hooks, with findViewById
 * given the root view, and hamulusStep calling hamulusStep1 once per true array entry.
 */
package com.lorlatix.smoke.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
	/** 初始化控件 */
	public abstract void findViewById(View view);
	/** 初始化操作 ，可以只写在onCreate里*/
	public abstract void initData();
	/**设置监听事件*/
	public abstract void setListener();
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
	/*跟新具体实现*/
	public void hamulusStep1()
	{
		System.out.println("更具需要实现钩子方法1");
		
	}
}
