/*
 * Turns an authentication reply, a JSON string with status, resp and msg keys, into a Handler
 * message for the caller's thread. handleResult routes only code 1212 to processAuthResponse. That
 * method parses the reply, saves the encUser string to private SharedPreferences on success and
 * posts WHAT_SUCCESS_EXIT with the access token. Other statuses and any exception post
 * WHAT_FAIL_EXIT, with a code in arg1 and text in obj, while cancel and notify post their messages
 * directly.
 */
package com.talletia.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class AuthHtmlResultHandler {

	public static final int WHAT_FAIL_EXIT = 0;
	public static final int WHAT_SUCCESS_EXIT = 1;
	public static final int WHAT_CANCEL = 2;
	public static final int WHAT_CHANGED = 3;

	public final void processAuthResponse(String message, Handler handler, Context context) {
		Message msg;
		try {
			Resp res = parseResponse(message);
			// Success needs status 200 and a CombinedUser in resp. A 200 whose resp is absent or
			// stayed a plain string falls to the last branch, which posts a failure with arg1 200.
			if (res.getStatus() == 200 && res.getResp()!= null && (res.getResp() instanceof CombinedUser)) {
				CombinedUser currUser = (CombinedUser) res.getResp();
				String encUser = currUser.getEncUser();
				saveEncUser(context, encUser);
				msg = handler.obtainMessage(WHAT_SUCCESS_EXIT, 0, 0, currUser.getAccToken());
			} else if (res.getStatus() == 404) {
				// A 404 is reported with arg1 1 rather than with the status itself.
				msg = handler.obtainMessage(WHAT_FAIL_EXIT, 1, 0, "appid不存在");
			} else {
				msg = handler.obtainMessage(WHAT_FAIL_EXIT, res.getStatus(), 0, res.getMsg());
			}
		} catch (Exception e) {
			Log.e("zteauth", "handleResult e:" + e);
			e.printStackTrace();
			// Any parse or storage failure, including a missing status key, becomes arg1 4, so a
			// message is still sent.
			msg = handler.obtainMessage(WHAT_FAIL_EXIT, 4, 0, "未知错误：" + e);
		}
		handler.sendMessage(msg);
	}
	
	public final Resp parseResponse(String message) throws Exception {
		JSONObject json = new JSONObject(message);
		Resp res;
		// Only on status 200 may resp and msg be absent. Any other status needs both keys, or
		// getString throws and the caller reports arg1 4.
		if (json.getInt("status") == 200) {
			res = new Resp();
			res.setStatus(json.getInt("status"));
			if (json.has("resp")) {
				try {
					JSONObject respJson = json.getJSONObject("resp");
					// A resp object without accToken leaves resp null. If resp is not a JSON
					// object, getJSONObject throws and the raw string is kept instead.
					if (respJson != null && respJson.has("accToken") ) {
						res.setResp(new CombinedUser(respJson.getString("accToken"), respJson.getString("encUser")));
					}
				} catch (Exception e) {
					res.setResp(json.getString("resp"));
				}
			}
		} else {
			res = new Resp(json.getInt("status"), json.getString("resp"), json.getString("msg"));
		}
		return res;
	}

	public final void saveEncUser(Context context, String encUser) {
		// commit writes synchronously, so the user is saved before the success message is built.
		context.getSharedPreferences("zte", Context.MODE_PRIVATE).edit()
				.putString("user", encUser).commit();
	}

	public void cancel(Handler handler, Context context) {
		handler.sendMessage(handler.obtainMessage(WHAT_CANCEL, -1, 0, "cancel"));
	}

	public void handleResult(String message, Handler handler, Context context, int code) {
		Log.d("zteauth", "handleResult_type:" + code);
		switch (code) {
			case 1212:
				processAuthResponse(message, handler, context);
				break;
		}
	}

	public void notify(Handler handler, int i) {
		handler.sendMessage(handler.obtainMessage(WHAT_CHANGED, i, 0, "notify"));
	}

}
