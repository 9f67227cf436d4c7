/*
 * Sets up the app process: a lazily built Kodein container supplies one shared OkHttpClient and
 * one shared Retrofit-backed IxneLixApi. On startup it also asks Parse to enable revocable
 * sessions in the background and then registers notification channels. Nothing in the container is
 * built until kodein is first read. Channel registration runs only on Android O and above, where
 * NotificationChannel exists.
 */
package com.ixnelix.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.ixnelix.android.api.IxneLixApi
import com.ixnelix.android.lite.R
import com.ixnelix.android.util.toObservable
import com.ixnelix.framework.IxneLixApplicationBase
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.singleton
import com.parse.ParseUser
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.lang.kotlin.subscribeWith
import timber.log.Timber

open class Application : IxneLixApplicationBase(), KodeinAware {

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first read of kodein must not happen on
     * two threads at once, or the container could be built twice.
     */
    override val kodein: Kodein by lazy(LazyThreadSafetyMode.NONE) { initKodein() }

    private fun initKodein(): Kodein =
            Kodein {

                bind<OkHttpClient>() with singleton {
                    OkHttpClient.Builder().build()
                }

                bind<IxneLixApi>() with singleton {
                    // The base URL comes from a string resource. RxJava call adapters let API
                    // methods return Observables, and Gson converts request and response bodies.
                    Retrofit.Builder()
                            .baseUrl(getString(R.string.api_base_url))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(IxneLixApi::class.java)
                }
            }

    /**
     * Builds one channel from three string resource IDs (channel id, name, description) plus an
     * importance level; every channel made here has badges turned off.
     */
    private fun createChannel(manager: NotificationManager, id: Int, name: Int, description: Int, importance: Int) {
        val channel = NotificationChannel(getString(id), getString(name), importance)
        channel.description = getString(description)
        channel.setShowBadge(false)
        manager.createNotificationChannel(channel)
    }

    private fun createNotificationChannels() {
        // NotificationChannel and createNotificationChannel exist only from API 26, so on older
        // devices no channels are created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            createChannel(manager, R.string.monitoring_notification_channel_id,
                    R.string.monitoring_notification_channel_name, R.string.monitoring_notification_channel_description,
                    NotificationManager.IMPORTANCE_DEFAULT)

            // The service channel uses low importance, so its notifications appear without sound.
            createChannel(manager, R.string.service_notification_channel_id,
                    R.string.service_notification_channel_name, R.string.service_notification_channel_description,
                    NotificationManager.IMPORTANCE_LOW)

            createChannel(manager, R.string.default_notification_channel_id,
                    R.string.default_notification_channel_name, R.string.default_notification_channel_description,
                    NotificationManager.IMPORTANCE_DEFAULT)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This call is asynchronous and onCreate does not wait for it, so channels are created
        // whatever its outcome. Success or failure is only logged.
        ParseUser.enableRevocableSessionInBackground().toObservable()
                .subscribeWith {
                    onCompleted {
                        Timber.d("Revocable sessions enabled")
                    }
                    onError {
                        Timber.e(it, "Failed to enable revocable sessions")
                    }
                }

        createNotificationChannels()
    }

}
