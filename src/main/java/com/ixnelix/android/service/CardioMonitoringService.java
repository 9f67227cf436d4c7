/*
 * Adapts AbstractTrackingService for this app. Before a new session is created, it is tagged with
 * the lite flavor. The service supplies the ongoing notification shown while recording, and it
 * posts a one-off notification when a recording completes. Both notifications open MainActivity
 * through a back stack built by TaskStackBuilder. They use different PendingIntent request codes
 * so that they stay separate. When the service is destroyed, it releases the shared database
 * helper after the base class teardown.
 */
package com.ixnelix.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.ixnelix.android.MainActivity;
import com.ixnelix.android.lite.R;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.service.AbstractTrackingService;

import java.sql.SQLException;

public class CardioMonitoringService extends AbstractTrackingService {

    @Override
    protected SessionEntity createSession(Bundle extras) throws SQLException {
        // This changes the caller's Bundle, so extras must not be null, and the flavor key stays
        // set in it after the call.
        extras.putString("flavor", "lite");
        return super.createSession(extras);
    }

    @Override
    protected void showCompletionNotification(final SessionEntity session) {
        // Create notification
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));

        // The pattern {0, 500} means no delay and then 500 ms of vibration; auto-cancel removes
        // the notification once it is tapped.
        mBuilder.setSmallIcon(R.drawable.ic_ixnelix_logo_notext_20)
                .setContentTitle("Recording completed.")
                .setContentText("Click this to open the app.")
                .setVibrate(new long[]{0, 500})
                .setAutoCancel(true);

        Intent notifyIntent = new Intent(this, MainActivity.class);
        // 777 is the same id passed to notify below, so the activity that opens learns which
        // notification launched it.
        notifyIntent.putExtra("notification_id", 777);
        // The session id is added only when it is known, so MainActivity can receive this Intent
        // without it.
        if (session != null && session.getId() != null)
            notifyIntent.putExtra("session_id", session.getId());
        PendingIntent pendingIntent;
        // Request code 0 here and 1 in createNotification keep the two PendingIntents apart. Both
        // wrap MainActivity intents, and PendingIntent matching ignores extras. With equal codes,
        // FLAG_UPDATE_CURRENT would overwrite one intent's extras with the other's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(notifyIntent);

            // Gets a PendingIntent containing the entire back stack
            pendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);
        }
        mBuilder.setContentIntent(pendingIntent);

        // Build notification and issues it
        final NotificationManager notifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing the fixed id 777 replaces any earlier completion notification instead of adding
        // another one.
        notifyMgr.notify(777, mBuilder.build());
    }

    @Override
    protected NotificationCompat.Builder createNotification() {
        // Create notification
        final String CHANNEL_ID = this.getString(R.string.monitoring_notification_channel_id);
        // Uses the monitoring channel resource, not the default channel that the completion
        // notification uses.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        // Ongoing means the user cannot swipe the recording notification away while the session
        // runs.
        mBuilder.setSmallIcon(R.drawable.ic_ixnelix_logo_notext_20)
                .setContentTitle("PulseJournal is recording.")
                .setContentText("Click this to open the app.")
                .setOngoing(true);

        Intent notifyIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(notifyIntent);

            // Gets a PendingIntent containing the entire back stack
            pendingIntent =
                    stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {
            pendingIntent = PendingIntent.getActivity(this, 1, notifyIntent, 0);
        }
        mBuilder.setContentIntent(pendingIntent);
        // The builder is returned without being built or posted; that is left to the caller.
        return mBuilder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown, so the database helper is still there for it.
        DatabaseHelperFactory.releaseHelper();
    }

}
