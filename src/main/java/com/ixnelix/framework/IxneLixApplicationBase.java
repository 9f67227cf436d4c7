/*
 * Runs once per process before any activity and starts the SDKs in dependency order. The Parse
 * server address comes from getServiceUrl, which merges the saved service settings with built-in
 * defaults.
 */
package com.ixnelix.framework;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.ixnelix.android.tools.PreferenceHelper;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.hrv.R;
import com.ixnelix.framework.tools.ConfigurationConstants;
import com.parse.Parse;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;

import timber.log.Timber;

/**
 * Starts the SDKs the app rests on: logging, Parse against the configured service, Facebook,
 * the local database and the installation that push needs.
 */
public class IxneLixApplicationBase extends Application implements ConfigurationConstants {

    /**
     * The Parse server URL from the service settings, whose defaults come from the build.
     */
    public String getServiceUrl() {
        PreferenceHelper preferences = new PreferenceHelper(this, true);
        // Joins protocol, "://", host, ":", port, path and a final slash. The path follows the
        // port directly, so a path of "/parse" gives "...:port/parse/".
        return preferences.getString(KEY_SERVICE_PROTOCOL, getString(R.string.default_service_protocol)) + "://"
                + preferences.getString(KEY_SERVICE_HOST, getString(R.string.default_service_host)) + ":"
                + preferences.getString(KEY_SERVICE_PORT, getString(R.string.default_service_port))
                + preferences.getString(KEY_SERVICE_PATH, getString(R.string.default_service_path)) + "/";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted first so anything logged through Timber from here on is printed.
        Timber.plant(new Timber.DebugTree());
        FacebookSdk.sdkInitialize(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getServiceUrl())
                .build());
        // Comes after Parse.initialize, which it relies on.
        ParseFacebookUtils.initialize(this);
        // Counts the application as one user of the database helper, so getHelper returns a helper
        // from here on unless releases outnumber initializes.
        DatabaseHelperFactory.initialize(this);
        // Saved in the background so startup does not wait on the network.
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }
}
