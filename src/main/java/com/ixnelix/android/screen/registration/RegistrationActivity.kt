/*
 * Hosts the registration screen. A per-activity Kodein graph, built on the application graph,
 * lazily supplies the model, presenter, view and router. The presenter holds the router from
 * onCreate to onDestroy. It has the view attached only between onResume and onPause.
 */
package com.ixnelix.android.screen.registration

import android.os.Bundle
import android.view.MenuItem
import com.ixnelix.android.lite.R
import com.ixnelix.android.mvp.getOrCreatePresenter
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import com.github.salomonbrys.kodein.android.appKodein
import com.parse.ParseUser
import com.trello.navi.component.support.NaviAppCompatActivity

class RegistrationActivity : NaviAppCompatActivity() {

    private val diConfig by lazy { Kodein {
        extend(this@RegistrationActivity.appKodein())

        // Each binding is a singleton within this activity's graph, so each lazy property resolves
        // one shared instance.
        bind<RegistrationModel>() with singleton { IxneLixRegistrationModel(instance()) }
        bind<RegistrationPresenter>() with singleton {
            getOrCreatePresenter("registration") { RegistrationPresenter(instance(), it) }
        }
        // This binding is resolved on first access. findViewById finds the root only after
        // setContentView in onCreate, so the view must not be requested before then.
        bind<RegistrationView>() with singleton {
            RegistrationViewImpl(this@RegistrationActivity, findViewById(R.id.activity_registration))
        }
        bind<RegistrationRouter>() with singleton {
            RegistrationRouterImpl(this@RegistrationActivity)
        }
    } }
    private val presenter by lazy { diConfig.instance<RegistrationPresenter>() }
    private val router by lazy { diConfig.instance<RegistrationRouter>() }
    private val view by lazy { diConfig.instance<RegistrationView>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentUser = ParseUser.getCurrentUser()
        // An already authenticated Parse user is sent straight to the main screen, and the setup
        // below still runs.
        if (currentUser != null && currentUser.isAuthenticated) {
            router.toMainScreen()
        }

        setContentView(R.layout.activity_registration)
        presenter.attachRouter(router)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        presenter.detachRouter()
        // hideProgress is called before super.onDestroy, while the view still belongs to this
        // activity.
        view.hideProgress()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow finishes this activity instead of starting a parent screen.
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        presenter.detachView()
        super.onPause()
    }

    override fun onResume() {
        presenter.attachView(view)
        super.onResume()
    }
}
