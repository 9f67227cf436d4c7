/*
 * Main screen of the app, built on a shared base activity that calls the factory methods here for
 * the history, measurement and login screens. When it is opened from a notification, it clears
 * that notification and, if a session id is attached, opens that session's details. While resumed,
 * it listens for a sync-failed broadcast and logs the user out when that broadcast says logout is
 * required.
 */
package com.ixnelix.android;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixnelix.android.fragments.BlogFragment;
import com.ixnelix.android.fragments.HistoryFragment;
import com.ixnelix.android.fragments.NewMeasurementFragment;
import com.ixnelix.android.lite.R;
import com.ixnelix.android.screen.login.LoginActivity;
import com.ixnelix.android.tools.CommonTools;
import com.ixnelix.framework.MainActivityBase;
import com.ixnelix.framework.SessionDetailsActivityBase;
import com.ixnelix.framework.SettingsActivity;
import com.ixnelix.framework.fragment.HistoryFragmentBase;

public class MainActivity extends MainActivityBase {
   /**
    * Reacts only when the broadcast carries logout_required set to true; other sync failures are
    * ignored here.
    */
   private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         boolean logoutRequired = intent.getBooleanExtra("logout_required", false);
         if (logoutRequired) {
            MainActivity.this.logout();
            Toast.makeText(MainActivity.this, "Your session has invalidated. Please log in.", Toast.LENGTH_SHORT).show();
         }

      }
   };

   /**
    * Starts the details screen for the given session id and shows a toast while it opens.
    */
   private void openSessionDetails(long sessionId) {
      Intent sessionDetailsIntent = new Intent(this, SessionDetailsActivity.class);
      sessionDetailsIntent.putExtra(SessionDetailsActivityBase.EXTRA_SESSION_ID, sessionId);
      this.startActivity(sessionDetailsIntent);
      CommonTools.showToast(this, R.string.opening_measurement, Toast.LENGTH_SHORT);
   }

   @Override
   protected HistoryFragmentBase createHistoryFragment() {
      return new HistoryFragment();
   }

   @Override
   protected Intent createLoginIntent() {
      return new Intent(this, LoginActivity.class);
   }

   @Override
   protected Fragment createMeasurementFragment() {
      return new NewMeasurementFragment();
   }

   /**
    * Adds the News tab before the base tabs so it comes first, then selects index 2 of the
    * combined tab list.
    */
   @Override
   protected void setupFragments() {
      this.addTab(new BlogFragment(), "News");
      super.setupFragments();
      this.selectTab(2);
   }

   @Override
   protected void openSettings() {
      this.startActivity(new Intent(this, SettingsActivity.class));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // -1 means the launch did not come from a notification.
      int notificationId = this.getIntent().getIntExtra("notification_id", -1);
      if (notificationId != -1) {
         Analytics.logEvent("finished_session_notification_opened", "User clicked on Session Finished notification");
         NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
         notificationManager.cancel(notificationId);
         long sessionId = this.getIntent().getLongExtra("session_id", -1L);
         // A notification without a session id is only cancelled.
         if (sessionId != -1L) {
            this.openSessionDetails(sessionId);
         }
      }

   }

   @Override
   protected void onPause() {
      // Unregistering here balances the registration in onResume, so the receiver is live only
      // between resume and pause.
      this.unregisterReceiver(this.logoutReceiver);
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.registerReceiver(this.logoutReceiver, new IntentFilter("net.flytrack.action.SYNC_FAILED"));
   }
}
