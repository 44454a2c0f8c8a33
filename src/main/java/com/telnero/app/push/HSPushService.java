/*
 * Turns each parsed push message into a system notification that opens a screen chosen by the
 * message's open type. The base receiver decodes the payload and calls pushMsg, having first set
 * the context and notification manager this class uses. pushMsg picks the target activity, and the
 * PushMessage overload of toNotification builds and posts the notification, passing the open URL
 * and title as intent extras.
 */
package com.telnero.app.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.telnero.app.MainActivity;
import com.telnero.app.R;
import com.telnero.app.biz.comment.CommentActivity;
import com.telnero.app.biz.gamedetail.GameDetailActivity;
import com.telnero.app.biz.topiclist.TopicListActivity;
import com.telnero.app.biz.tuijian1.Tuijian1Activity;
import com.bradanix.apps.ui.activity.WebviewActivity;
import com.bradanix.apps.util.LogUtil;

@SuppressLint("NewApi")
public class HSPushService extends ServerPushReceiver {

	@Override
	protected void pushMsg(PushMessage msg) {
		LogUtil.d(TAG, msg.toString());
		
		// openType 决定点击通知后打开的界面
		switch (msg.openType) {
		case 0:
			toNotification(msg, MainActivity.class);
			break;
		case 1:
			toNotification(msg, GameDetailActivity.class);
			break;
		case 2:
			toNotification(msg, CommentActivity.class);
			break;
		case 3:
			toNotification(msg, Tuijian1Activity.class);
			break;
		case 4:
			toNotification(msg, TopicListActivity.class);
			break;
		case 5:
			toNotification(msg, WebviewActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void toNotification(String id, String content, Class cls, int notifyId) {
		toNotification(id, content, cls, null, notifyId);
	}
	
	private void toNotification(String id, String content, Class cls, String tag, int notifyId) {
        Notification notification = new Notification(R.drawable.ic_gt, content,
                System.currentTimeMillis());
        Intent intent = new Intent();
        intent.setClass(mContext, cls);

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        intent.putExtra("id", id);
        intent.putExtra("url", id);
        intent.putExtra("title", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(mContext, "乐星球", content, pendingIntent);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotiManager.notify(notifyId, notification);
	}
	
	private void toNotification(PushMessage msg, Class cls) {
		Intent notifyIntent = new Intent(mContext, cls);
		// The open URL is sent under both the "id" and "url" keys, so a target reading either key
		// gets the same value.
		notifyIntent.putExtra("id", msg.openUrl);
		notifyIntent.putExtra("url", msg.openUrl);
		notifyIntent.putExtra("title", msg.title);
		// Request code 0 with FLAG_UPDATE_CURRENT means every push reuses one pending intent and
		// overwrites its extras with the newest message's.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 // Devices below Lollipop get the ic_gt icon and newer ones get push_icon; the two
		 // branches differ only in that icon.
		 if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.LOLLIPOP){
			Notification notify = new Notification.Builder(mContext)
	           .setSmallIcon(R.drawable.ic_gt)
	           .setContentTitle(msg.title)
	           .setContentText(msg.msg)
	           .setContentIntent(pendingIntent)
	           .getNotification();
			notify.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed id of 1 makes each new push replace the notification already showing
			// instead of stacking, and FLAG_AUTO_CANCEL clears it when tapped.
			mNotiManager.notify(1, notify);
		 } else {
			Notification notify = new Notification.Builder(mContext)
	           .setSmallIcon(R.drawable.push_icon)
	           .setContentTitle(msg.title)
	           .setContentText(msg.msg)
	           .setContentIntent(pendingIntent)
	           .getNotification();
			notify.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotiManager.notify(1, notify);
         }
	}
}
