/*
 * Handles incoming push messages that carry a data payload. It reads the title, body, sender id,
 * time, click action and last premium time from the data map. If the top activity of the most
 * recent task is one of the listed app screens, it plays the default notification sound and sends
 * a local "MessageData" broadcast with the message, sender id and time. Otherwise it posts a
 * system notification; tapping it starts an activity by action string, passing the sender id and
 * premium time.
 */
package com.tortatix.cards2.firebase;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tortatix.cards2.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.swagger.client.model.Message;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = "MyFirebaseMsgService";
    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage);
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("body");
            String idUser = remoteMessage.getData().get("idUser");
            String time = remoteMessage.getData().get("time");
            String click_action = remoteMessage.getData().get("click_action");
            // String.valueOf turns a missing key into the text "null". The literal "false" is
            // normalised to "0", so receivers get either a number string or "null".
            String lastPremiumTime = String.valueOf(remoteMessage.getData().get("lastPremiumTime"));
            if (lastPremiumTime.equals("false")){lastPremiumTime = "0";}

            // Only the body, sender id and time travel in the broadcast. Title, click action and
            // premium time are used only for the system notification path.
            Intent intent = new Intent("MessageData");
            intent.putExtra("message", message);
            intent.putExtra("idUser", idUser);
            intent.putExtra("time", time);

            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);

            ActivityManager mngr = (ActivityManager) getSystemService( ACTIVITY_SERVICE );
            // Only the single most recent task is requested. Its top activity's fully qualified
            // class name drives the switch below; with no task the app is not on top either.
            List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(1);
            String top = taskList.isEmpty() ? "" : taskList.get(0).topActivity.getClassName();
            // In the foreground app: play a sound and broadcast; otherwise show a notification
            switch (top){
                case "com.tortatix.cards2.ui.AddCardActivity":
                case "com.tortatix.cards2.ui.DiscCardActivity":
                case "com.tortatix.cards2.ui.AllChatsActivity":
                case "com.tortatix.cards2.ui.MainActivity":
                case "com.tortatix.cards2.ui.MapActivity":
                case "com.tortatix.cards2.ui.PrepareChatActivity":
                case "com.tortatix.cards2.ui.ProfileUserActivity":
                case "com.tortatix.cards2.ui.ChatDialogWindowActivity":
                case "com.tortatix.cards2.ui.PromoCodActivity":
                case "com.tortatix.cards2.ui.SearchUserMapActivity":
                    try {
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                        r.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    broadcaster.sendBroadcast(intent);
                    break;
                default:
                    // For any other top activity, including another app's, the message becomes a
                    // system notification instead of a broadcast.
                    sendNotification(title, message, lastPremiumTime, idUser, click_action);
                    break;
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String title, String message, String lastPremiumTime, String idUser, String click_action) {
        // The intent is resolved by this action string through an intent filter, not by an
        // explicit class.
        Intent intent = new Intent("com.tortatix.cards2.ui.PrepareChatActivity");
        intent.putExtra("idUser",idUser);
        intent.putExtra("lastPremiumTime", lastPremiumTime);
        // Request code 0 and FLAG_ONE_SHOT mean the pending intent can be fired only once;
        // FLAG_UPDATE_CURRENT puts the newest sender's extras into an unused earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one rather than stack.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());


        Message OtherMessage = new Message();
        OtherMessage.setUserIdUser(idUser == null ? null : Integer.valueOf(idUser));
        OtherMessage.setContent(message);
    }
}
