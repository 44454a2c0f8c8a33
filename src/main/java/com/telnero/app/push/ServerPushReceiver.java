/*
 * Receives broadcasts from the push SDK and dispatches them on the integer "action" extra. Payload
 * messages are decoded and handed to the subclass's pushMsg, the client id is stored and uploaded,
 * and delivery receipts are only logged. onReceive stores the context and notification manager
 * before dispatching, so pushMsg can use them. The client id is uploaded only when both a login
 * token and a client id are stored, and the upload is tried both at startup via initGT and when a
 * new id arrives.
 */
package com.telnero.app.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnero.app.constants.SharedKeys;
import com.igexin.sdk.PushManager;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.util.LogUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;

import org.json.JSONObject;

public abstract class ServerPushReceiver extends BroadcastReceiver {
	public static final String TAG = "hspush";
	public static final String PUSH_CID = "clientid";
	protected NotificationManager mNotiManager;
	public Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mNotiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mContext = context;
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {
		// 获取透传（payload）数据
		// 此方法为异步接收服务器过来的的消息体(透传)，消息将存放于payload中
		case 10001:
			try {
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					
					// The bytes are decoded with the platform's default charset before being
					// parsed as JSON.
					String data = new String(payload);
					LogUtil.d(TAG, "data=[" + data + "]");
					
					PushMessage message = PushMessage.getNewMessage(data);
					
					pushMsg(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d(TAG, "push err "+e.toString());
			}

			break;
		// SDK登录成功后获得CID身份标示，保存后上传到服务器
		case 10002:
			String cid = bundle.getString(PUSH_CID);
			LogUtil.d(TAG, "cid=[" + cid + "]");
			// The id is saved before doNet runs because doNet and ApiPushCreate read it back from
			// preferences, not from this local variable.
			SharedPreferencesUtil.setValue(mContext, PUSH_CID, cid);
			doNet(mContext);
			break;

		// 第三方回执
		case 10006:
			String appid = bundle.getString("appid");
			String taskid = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String result = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");

			LogUtil.d(TAG, "appid:" + appid);
			LogUtil.d(TAG, "taskid:" + taskid);
			LogUtil.d(TAG, "actionid:" + actionid);
			LogUtil.d(TAG, "result:" + result);
			LogUtil.d(TAG, "timestamp:" + timestamp);
			break;

		default:
			break;
		}
	}

	protected abstract void pushMsg(PushMessage msg);
	
	public static void initGT(Context context) {
		LogUtil.d(TAG, "初始化个推服务!");
		// 初始化个推
		PushManager.getInstance().initialize(context.getApplicationContext());
		doNet(context);
	}

	private static void doNet(Context context) {
		String token = SharedPreferencesUtil.getStringValue(context, SharedKeys.token);
		String cid = SharedPreferencesUtil.getStringValue(context, PUSH_CID);
		// The upload needs both values; if either is empty, this only logs which one and nothing
		// is retried here.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(cid)) {
			ApiPushCreate api = new ApiPushCreate(context);
			api.get(context, false, false, null);
		} else {
			LogUtil.d(TAG, "个推: "+"cid:"+cid+" token:"+(TextUtils.isEmpty(token) ? "empty" : "set"));
		}
	}
	
	private static class ApiPushCreate extends ApiBase {

		public ApiPushCreate(Context context) {
			String cid = SharedPreferencesUtil.getStringValue(mContext, PUSH_CID);
			String token = SharedPreferencesUtil.getStringValue(mContext, SharedKeys.token);
			// The SDK client id is sent as the server's device_token alongside the login token,
			// and parse ignores the response.
			addParam("device_token", cid);
			addParam("token", token);
			addParam("os", "android"); 
			LogUtil.d(TAG, "联网");
		}

		@Override
		protected final String getUrl() {
			return "https://app.example/star/client/index.php?mod=users&func=set_phone_info";
		}

		@Override
		protected void parse(JSONObject jsonObject) {
		}
	}
}
