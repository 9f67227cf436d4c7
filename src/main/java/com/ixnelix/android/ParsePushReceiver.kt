/*
 * Hooks into Parse push delivery only to log each push's action and extras, then hands off to the
 * base receiver, so notification building and handling stay as Parse defines them.
 */
package com.ixnelix.android

import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import com.parse.ParsePushBroadcastReceiver
import timber.log.Timber

class ParsePushReceiver : ParsePushBroadcastReceiver() {
    override fun getNotification(context: Context, intent: Intent?): NotificationCompat.Builder? {
        Timber.d("getNotification(): ${intent?.action} ${intent?.extras}")
        return super.getNotification(context, intent)
    }

    override fun onPushReceive(context: Context, intent: Intent?) {
        Timber.d("onPushReceive(): ${intent?.action} ${intent?.extras}")
        super.onPushReceive(context, intent)
    }
}
