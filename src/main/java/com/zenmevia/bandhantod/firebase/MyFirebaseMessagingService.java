package com.zenmevia.bandhantod.firebase;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.views.Activity.NotificationActivity;

/**
 * Receives push messages: each one is shown as a system notification that opens the notifications
 * screen, and is handed to that screen, when it is open, by the local broadcast "pushNotificaton".
 * A new registration token is announced by the local broadcast "registrationComplete".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        if (message == null) {
            return;
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pushNotificaton").putExtra("message", message));
        new NotificationUtils(getApplicationContext()).showNotificationMessage(
                title == null ? getString(R.string.app_name) : title, message, new Intent(this, NotificationActivity.class));
    }

    @Override
    public void onNewToken(String token) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete").putExtra("token", token));
    }
}
