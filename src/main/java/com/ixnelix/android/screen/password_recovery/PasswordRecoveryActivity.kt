/*
 * Hosts the password-recovery screen. A per-activity Kodein container builds the model, presenter
 * and view, and the activity attaches the view to the presenter on resume and detaches it on
 * pause. The presenter comes from getOrCreatePresenter under a fixed key. Both it and the view are
 * resolved lazily on first use in onResume, after onCreate has set the layout.
 */
package com.ixnelix.android.screen.password_recovery

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.ixnelix.android.lite.R
import com.ixnelix.android.mvp.getOrCreatePresenter
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import com.trello.navi.component.support.NaviAppCompatActivity

class PasswordRecoveryActivity : NaviAppCompatActivity() {

    private val diConfig: Kodein by lazy {
        Kodein {
            // Inherits the application bindings, which supply the IxneLixApi instance the model
            // needs.
            extend(this@PasswordRecoveryActivity.appKodein())

            bind<PasswordRecoveryModel>() with singleton {
                IxneLixPasswordRecoveryModel(
                        instance()
                )
            }

            bind<PasswordRecoveryPresenter>() with singleton {
                getOrCreatePresenter("password_recovery") { PasswordRecoveryPresenter(instance()) }
            }

            // findViewById runs only when this binding is first resolved, in onResume. By then
            // setContentView has inflated the layout. Resolving it before onCreate would not find
            // the root view.
            bind<PasswordRecoveryView>() with singleton {
                PasswordRecoveryViewImpl(
                        findViewById<View>(R.id.activity_password_recovery),
                        this@PasswordRecoveryActivity
                )
            }
        }
    }

    private val presenter: PasswordRecoveryPresenter by lazy { diConfig.instance<PasswordRecoveryPresenter>() }
    private val view: PasswordRecoveryView by lazy { diConfig.instance<PasswordRecoveryView>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_recovery)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow simply finishes this activity instead of navigating to a parent.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaching on every pause keeps the presenter from holding the view while the screen is
        // in the background. onResume attaches it again.
        presenter.detachView()
    }

    override fun onResume() {
        presenter.attachView(view)
        super.onResume()
    }

}
