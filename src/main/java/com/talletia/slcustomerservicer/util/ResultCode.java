/*
 * Holds integer codes for chat display states and session outcomes, and looks up string resources
 * by name through the Context given at construction.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;

public class ResultCode  {
	public Context context;
	public ResultCode(Context context){
		this.context=context;
	}
	
	//外显状态定义
	public static final int QUEUE = 1;//客服繁忙
	public static final int QUEUE_SUCCESS = 2;//客服繁忙，排队外显
	public static final int RECEIVE_SUCCESS = 3;//受理外显
	public static final int INVITE_SUCCESS = 4;//进入链接移动客服外显
	public static final int VERSION_SUCCESS = 5;//版本不兼容外显
	public static final int INVITE = 6;   //邀请留言外显
	public static final int NETWORK_FAILED = 7;   //网络故障外显
	public static final int EVENT = 8;   //提示消息外显
	public static final int REFRESHDATA = 9;   //刷新对话框数据外显
	public static final int INVITING = 10;//邀请中
	
	public static final int LOGINOUT = 101;//登出
	public static final int QUIT = 102;//结束对话
	public static final int CLOSE_CHAT = 103;//结束对话框
	public static final int NO_SERVICE_TIME = 105;//不在客服服务时间内
	public static final int CAN_SEND_USER_INPUT = 106;//客服可以回复客户，外显恢复发送按钮
	public static final int FAILED = 9999;
	public static final int QUEUE_TIMEOUT = 22;//拉取排队信息超时外显
	public static final int SUCCESS = 0;
	public static final int LABOUR_CHAT_OK = 107;//人工服务中
	
	public static  final  int SENDRESULT=110; //发送消息外显
	public static  final  int NOACCTIVETOOFFLINE=111;// 该用户一段时间没有活跃所以被下线
	
   public  static  final int CUSTERTOM_QUEUE_WAIT=112;  // 客户排队外显
   
	public static final int FAILD_CONNECT_LABOUR=113;// 链接人工失败

	/**
	 * getIdentifier returns 0 when no string resource has this name. getString(0) then throws, and
	 * the exception's message is returned in place of the text.
	 */
	public String getResult(String resultcode){
		int reId=context.getResources().getIdentifier(resultcode, "string", context.getPackageName());
		try {
			return context.getString(reId);
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * The second argument is the resource type name, for example "string" or "drawable". The
	 * result is 0 when nothing matches.
	 */
	public int getResult(String resultcode, String string) {
		return context.getResources().getIdentifier(resultcode, string, context.getPackageName());
	}
}
