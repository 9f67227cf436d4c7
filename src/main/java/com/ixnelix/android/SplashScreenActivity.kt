/*
 * Entry screen that records analytics for the launching intent and then sends the user to the main
 * screen or to login. Which one depends on whether a Parse user is cached and authenticated.
 * Navigation goes through a Router taken from an activity-local Kodein container that extends the
 * application container.
 */
package com.ixnelix.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixnelix.android.screen.login.LoginActivity
import com.ixnelix.framework.tools.analytics.AnalyticsHelper
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import com.parse.ParseAnalytics
import com.parse.ParseUser

class SplashScreenActivity : Activity() {

    /**
     * Built on the first use of router. extend(appKodein()) also makes the application's bindings
     * available through this container.
     */
    private val diConfig: Kodein by lazy {
        Kodein {
            extend(appKodein())

            bind<Router>() with singleton {
                RouterImpl(this@SplashScreenActivity)
            }
        }
    }

    private val router: Router by lazy { diConfig.instance<Router>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val helper = AnalyticsHelper(this@SplashScreenActivity)
        if (ParseUser.getCurrentUser() != null) {
            // A user without an objectId leaves the analytics user ID unset.
            ParseUser.getCurrentUser().objectId?.let { helper.setUserId(it) }
        }

        helper.trackIntent(intent)
        ParseAnalytics.trackAppOpenedInBackground(intent)

        val usr = ParseUser.getCurrentUser()
        // A cached but unauthenticated user goes to login too. finish is never called, so the
        // splash stays on the back stack under the opened screen.
        if (usr != null && usr.isAuthenticated) {
            router.openMain()
        } else {
            router.openLogin()
        }
    }

    interface Router {
        fun openMain()

        fun openLogin()
    }

    private class RouterImpl(private val activity: Activity) : Router {
        override fun openMain() {
            // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition, so the hand-off from the
            // splash shows no animation.
            activity.startActivity(Intent(activity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
        }

        override fun openLogin() {
            activity.startActivity(Intent(activity, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
        }
    }

}
