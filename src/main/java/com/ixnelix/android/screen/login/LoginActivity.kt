/*
 * Hosts the login screen. It builds a per-activity Kodein graph on top of the app graph that wires
 * the model, presenter, view and router, then drives the presenter from the lifecycle: the router
 * is attached from onCreate to onDestroy and the view from onResume to onPause. A Facebook
 * CallbackManager passes activity results to the view's Facebook callback.
 */
package com.ixnelix.android.screen.login

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.ixnelix.android.lite.R
import com.ixnelix.android.mvp.getOrCreatePresenter
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.android.appKodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import com.parse.ParseUser
import com.trello.navi.component.support.NaviAppCompatActivity

class LoginActivity: NaviAppCompatActivity() {

    /**
     * The graph is lazy because the view binding calls findViewById, so the view must first be
     * resolved after setContentView, as happens in onCreate.
     */
    private val diConfig by lazy {
        Kodein {
            extend(appKodein())
            bind<LoginModel>() with singleton { IxneLixLoginModel(instance()) }
            bind<LoginPresenter>() with singleton {
                getOrCreatePresenter("login") { LoginPresenter(instance(), it) }
            }
            bind<LoginView>() with singleton { LoginViewImpl(this@LoginActivity, findViewById<ViewGroup>(R.id.activity_login)) }
            bind<LoginRouter>() with singleton { LoginRouterImpl(this@LoginActivity) }
        }
    }

    private val presenter by lazy { diConfig.instance<LoginPresenter>() }
    private val router by lazy { diConfig.instance<LoginRouter>() }
    private val view by lazy { diConfig.instance<LoginView>() }

    private var callbackManager: CallbackManager? = null

    /**
     * Forwarding lets the Facebook SDK route its login result to the registered callback; after
     * onDestroy the manager is null and results are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An authenticated Parse user is sent straight to the main screen; otherwise any leftover
        // Facebook session is logged out. The layout and callbacks are set up in both cases.
        if (ParseUser.getCurrentUser()?.isAuthenticated ?: false)
            router.toMainScreen()
        else
            LoginManager.getInstance().logOut()
        setContentView(R.layout.activity_login)
        callbackManager = CallbackManager.Factory.create().also {
            LoginManager.getInstance().
                    registerCallback(it, view.facebookCallback())
        }
        presenter.attachRouter(router)
    }

    /**
     * The router is detached and progress hidden before the superclass tears the activity down.
     */
    override fun onDestroy() {
        presenter.detachRouter()
        callbackManager = null
        view.hideProgress()
        super.onDestroy()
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
