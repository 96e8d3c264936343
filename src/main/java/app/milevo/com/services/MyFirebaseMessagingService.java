/*
 * Turns each incoming Firebase data message into a system notification that opens
 * DashboardActivity_. onMessageReceived reads the "status" value from the data map and copies
 * order details into a Bundle according to that status. It broadcasts REFRESH_ORDER_SCREEN
 * locally, raises the notification stream volume, and on Android 8 and later makes sure the
 * high-importance channel exists. It then posts the notification with the "message" value as its
 * text. createAdminChannel relies on the notificationManager field, which onMessageReceived
 * assigns just before calling it.
 */
package app.milevo.com.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.milevo.com.R;
import app.milevo.com.activity.DashboardActivity_;
import app.milevo.com.custom.SharedPrefs;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Reassigned on every message to the device's default notification sound.
     */
    Uri ringtoneUri;
    private NotificationManager notificationManager;
    private SharedPrefs preferences;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        preferences = SharedPrefs.getInstance();

        // Logs the sender, the whole data map, and the status and order_id values, with the last
        // two reusing the "From: " label.
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "onMessageReceived: " + remoteMessage.getData());
        Log.e(TAG, "From: " + remoteMessage.getData().get("status"));
        Log.e(TAG, "From: " + remoteMessage.getData().get("order_id"));


        // Extras are attached only after the status chain, so the intent carries whatever the
        // matching branch added.
        Intent intent =new Intent(this, DashboardActivity_.class);
        // Set for every message, whatever its status, including messages that match no branch.
        preferences.putBoolean("app.milevo.comis_dialog_open", true);

        Bundle bundle = new Bundle();
        // The role entry is the one extra present on every notification intent.
        bundle.putString("role", "0");

        // A message without a status key matches no branch. Only the order_placed branch
        // compares case-sensitively; the others use equalsIgnoreCase.
        if (remoteMessage.getData().get("status") == null) {
            // Shown as it is: the bundle keeps only the role entry.
        } else if (remoteMessage.getData().get("status").equals("order_placed")) {
            bundle.putString("come_from", "notification");
            // In this branch every value is concatenated with "", so a missing order_id or
            // order_type is stored as the text "null" instead of a null extra.
            bundle.putString("order_id", remoteMessage.getData().get("order_id") + "");
            bundle.putString("order_status", remoteMessage.getData().get("status") + "");
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("order_accepted")) {
            bundle.putString("come_from", "notification");
            // Unlike order_placed, order_id and status are stored as they are, so a missing
            // order_id gives a null extra, while order_type still turns into "null" text when
            // absent.
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            // This broadcast comes on top of the one sent after the chain for every message, so
            // registered receivers get the action twice here.
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("order_preparing")) {
            // Same keys as order_accepted. order_status keeps the casing the sender used, because
            // matching ignores case.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("order_prepared")) {
            // Same keys and broadcast as order_accepted; only the matched status differs.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("delivery_accepted")) {
            // Same keys and broadcast as order_accepted; only the matched status differs.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("pickedup")) {
            // Same keys and broadcast as order_accepted; only the matched status differs.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("completed")) {
            // Instead of order_type, this branch stores delivery_type, business_name,
            // business_image and message. Each is copied without the "" concatenation, so absent
            // keys become null extras.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("delivery_type", remoteMessage.getData().get("delivery_type"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("business_name", remoteMessage.getData().get("business_name"));
            bundle.putString("business_image", remoteMessage.getData().get("business_image"));
            bundle.putString("message", remoteMessage.getData().get("message"));
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("delivery_boy_approved")) {
            // Same keys and broadcast as order_accepted; only the matched status differs.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("provider_approved")) {
            // Same keys and broadcast as order_accepted; only the matched status differs.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("order_rejected")) {
            // Same keys and broadcast as order_accepted; only the matched status differs.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("order_cancelled")) {
            // Like order_placed and chat, this branch sends no broadcast of its own, so receivers
            // get only the one sent after the chain.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");

        }
        else if (remoteMessage.getData().get("status").equalsIgnoreCase("chat")) {
            // A chat message carries no order_id or order_type, only come_from and the status.
            bundle.putString("come_from", "notification");
            bundle.putString("order_status", remoteMessage.getData().get("status"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("ride_accepted")) {
            // Ride statuses use the same keys as order_accepted.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("ride_pickedup")) {
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("ride_dropoff")) {
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            // Only ride_dropoff adds total_amount, which becomes the text "null" when the key is
            // absent.
            bundle.putString("total_amount", remoteMessage.getData().get("total_amount") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("parcel_accepted")) {
            // Parcel statuses use the same keys as order_accepted.
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("parcel_order_pickedup")) {
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        } else if (remoteMessage.getData().get("status").equalsIgnoreCase("parcel_order_dropoff")) {
            bundle.putString("come_from", "notification");
            bundle.putString("order_id", remoteMessage.getData().get("order_id"));
            bundle.putString("order_status", remoteMessage.getData().get("status"));
            bundle.putString("order_type", remoteMessage.getData().get("order_type") + "");
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));

        }
        // Sent for every message, including one with no status or an unmatched status, after any
        // broadcast the branch already sent.
        LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));
        intent.putExtras(bundle);
        // If the dashboard already exists in the task, the activities above it are cleared instead
        // of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code comes from the current time cast to int, so messages usually get
        // distinct PendingIntents. When two codes match, FLAG_UPDATE_CURRENT replaces the earlier
        // intent's extras with these.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Random generator = new Random();
        // A random id in 0 to 59999 lets notifications stack separately; two messages that draw
        // the same id replace each other.
        int notificationId = generator.nextInt(60000);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // setStreamVolume changes the device-wide notification volume, not just the volume of
            // this notification.
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 100, AudioManager.FLAG_PLAY_SOUND);
        } catch (SecurityException e) {
            // In Do Not Disturb, without the policy access, the volume stays as the user set it.
        }
        ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8. Creating an existing channel id again
        // only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAdminChannel();
        }
        // The id must equal the one in createAdminChannel, since on Android 8 and later a
        // notification on an unknown channel is not shown; older versions ignore it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "admin_channel_01");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
        // If the data has no "message" key, the text is null and only the title shows.
        notificationBuilder.setContentText(remoteMessage.getData().get("message"));
        notificationBuilder.setAutoCancel(true);
        // On Android 8 and later the channel's sound settings apply instead of this one.
        notificationBuilder.setSound(ringtoneUri, AudioManager.STREAM_NOTIFICATION);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void createAdminChannel() {
        String adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);
        NotificationChannel adminChannel;
        // IMPORTANCE_HIGH allows heads-up display. The system keeps importance, lights and
        // vibration as they were when the channel was first created, so later edits here do not
        // change an existing channel.
        adminChannel = new NotificationChannel("admin_channel_01", adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        // The caller assigns notificationManager before this runs; the check skips channel
        // creation if the service returned null.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

}
