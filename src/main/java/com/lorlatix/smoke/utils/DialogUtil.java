/*
 * Shows a spinner dialog while a request runs and can tie cancelling that dialog to the network
 * client. Each instance owns one ProgressDialog; showDialog configures and shows it, and
 * dismissDialog closes it. When isCancelable is true, cancelling the dialog with back or an
 * outside touch calls netEnginClient.canCel; when it is false, the dialog still cancels but the
 * request keeps going.
 */
package com.lorlatix.smoke.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorlatix.smoke.net.LorlaTixNetEnginClient;

/**
 * 
 * 创建加载框 
 * 
 */
public class DialogUtil {
	
    /** 进度条 */
    private ProgressDialog progDialog;
    
    private LorlaTixNetEnginClient netEnginClient;
    /**
     * 创建加载框
     *
     * @param context        上下文环境
     */
    public DialogUtil(Context context,LorlaTixNetEnginClient netEnginClient) {
    	// The dialog is created once here, so repeated showDialog calls reuse the same instance.
    	progDialog = new ProgressDialog(context);
    	this.netEnginClient=netEnginClient;
	}
    /**
     * 显示加载框
     *
     * @param message        中间显示的内容
     * @param isCancelable   取消加载框时是否同时取消网络请求
     */
    public void showDialog(String message,boolean isCancelable) {
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圆行进度
			progDialog.setIndeterminate(false);//不是模糊进度的进度条
			// Cancelling is always allowed; isCancelable only decides whether cancelling also
			// stops the request.
			progDialog.setCancelable(true);//进度条可以取消
			progDialog.setMessage(message);//进度信息
			progDialog.show();
			if(isCancelable)
			{
				progDialog.setOnCancelListener(new MyOnCancelListener());
			}
			else
			{
				// The listener is cleared because the dialog is reused; otherwise a listener set
				// by an earlier call would still cancel the request.
				progDialog.setOnCancelListener(null);
			}
    }
    /**
     * 关闭
     */
    
    public void dismissDialog(){
    	if(progDialog!=null){
            progDialog.dismiss();
    	}
    }

    private class MyOnCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			netEnginClient.canCel();
		}
	}
}
