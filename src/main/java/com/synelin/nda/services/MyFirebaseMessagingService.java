/*
 * Receives Firebase data messages and acts only when the app reports being in the background. It
 * turns the "message" and "action" fields into a PushNotification and posts a system notification.
 * Tapping the notification opens SplashScreenActivity with that PushNotification as an extra. On
 * Android O and later, the notification is attached to a channel that is created on each post.
 */
package com.synelin.nda.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.synelin.nda.R;
import com.synelin.nda.model.PushNotification;
import com.synelin.nda.manager.ApplicationManager;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.activitie.SplashScreenActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
        private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

        public MyFirebaseMessagingService() {
        }

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
                // check if the application is in background
                if (ApplicationManager.getInstance().isBackground()) {
                        // Map.get returns null for an absent key, so a message without "message"
                        // or "action" still yields a PushNotification that holds null there.
                        PushNotification pushNotification = new PushNotification(remoteMessage.getData().get("message"), remoteMessage.getData().get("action"));
                        this.sendNotification(pushNotification);
                }
        }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param pushNotification FCM message body received.
     */
    private void sendNotification(PushNotification pushNotification) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra(IntentKey.NOTIFICATION.toString(), pushNotification);
        // With CLEAR_TOP, if SplashScreenActivity is already in the task, the activities above it
        // are closed instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random id keeps earlier notifications from being replaced; rare collisions overwrite
        // one. Used as the request code too, it gives each notification its own PendingIntent, so
        // tapping reaches SplashScreenActivity with that notification's extra.
        int notificationId = new Random().nextInt();
        // FLAG_ONE_SHOT lets this PendingIntent be sent once only.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The empty channel id here is replaced by the real channel id below on Android O and
        // later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                .setContentTitle(this.getResources().getString(R.string.app_name))
                .setContentText(pushNotification.getMessage())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLargeIcon(icon)
                .setContentIntent(pendingIntent);

        // Both branches set the same small icon; only Lollipop and later also get the white accent
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setColor(getResources().getColor(R.color.white));
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }




        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Create a new Notification Channel .
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getString(R.string.default_notification_channel_id);
            NotificationChannel mChannel = new NotificationChannel(id, this.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists keeps the existing channel and its
            // settings, so running this on every notification adds no duplicate channels.
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(id);
        }
        // Posting is the last step, after the channel id is set, so on O and later the built
        // notification already carries its channel.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
