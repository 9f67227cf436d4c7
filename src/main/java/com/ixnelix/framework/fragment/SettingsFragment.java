/*
 * Shows the app settings screen and keeps each listed preference's summary in step with its stored
 * value. onCreate loads the preference layout, looks up the preferences by key and fills their
 * summaries. onSharedPreferenceChanged refreshes the summaries after any change and copies the
 * measurement-system choice to the current Parse user.
 */
package com.ixnelix.framework.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.ixnelix.android.tools.PreferenceHelper;
import com.ixnelix.android.tools.settings.PreferenceActivityBase;
import com.ixnelix.framework.hrv.R;
import com.ixnelix.framework.tools.ConfigurationConstants;
import com.parse.ParseUser;

public class SettingsFragment extends PreferenceActivityBase.AbstractMainFragment implements ConfigurationConstants {

    private PreferenceHelper preferenceHelper;

    private EditTextPreference serviceProtocolPref;
    private EditTextPreference serviceHostPref;
    private EditTextPreference servicePortPref;
    private EditTextPreference servicePathPref;
    private CheckBoxPreference disableBluetoothPref;
    private ListPreference measurementSystemPref;
    /**
     * Shown only as a summary; it is not part of refreshSummaries, so it keeps the value read in
     * onCreate.
     */
    private Preference batteryLevelPref;
    private ListPreference syncStrategyPref;
    private CheckBoxPreference autoReconnectPref;

    /**
     * Passes the preferences whose summaries follow their values to the inherited updateSummaries.
     */
    private void refreshSummaries() {
        updateSummaries(
                serviceProtocolPref,
                serviceHostPref,
                servicePortPref,
                servicePathPref,
                disableBluetoothPref,
                measurementSystemPref,
                syncStrategyPref,
                autoReconnectPref
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findPreference calls, which find nothing for keys not yet loaded.
        addPreferencesFromResource(R.xml.settings);

        preferenceHelper = new PreferenceHelper(getActivity(), true);

        serviceProtocolPref = (EditTextPreference) findPreference(KEY_SERVICE_PROTOCOL);
        serviceHostPref = (EditTextPreference) findPreference(KEY_SERVICE_HOST);
        servicePortPref = (EditTextPreference) findPreference(KEY_SERVICE_PORT);
        servicePathPref = (EditTextPreference) findPreference(KEY_SERVICE_PATH);
        disableBluetoothPref = (CheckBoxPreference) findPreference("connection.disable_bluetooth_on_close");
        measurementSystemPref = (ListPreference) findPreference("app.preferred_measurement_system");
        batteryLevelPref = findPreference("device.last_device_battery_level");
        syncStrategyPref = (ListPreference) findPreference("sync.strategy");
        autoReconnectPref = (CheckBoxPreference) findPreference("connection.auto_reconnect");

        // Falls back to "(not set)" when no battery level has been stored.
        batteryLevelPref.setSummary(preferenceHelper.getString("device.last_device_battery_level", "(not set)"));

        refreshSummaries();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Refreshes every summary, whatever key changed.
        refreshSummaries();

        ParseUser user = ParseUser.getCurrentUser();

        if ("app.preferred_measurement_system".equals(key)) {
            // Stores the choice under "unitSystem", defaulting to "METRIC"; saveEventually queues
            // the save so it can complete later, for example once the device is online.
            user.put("unitSystem",
                    sharedPreferences.getString(key, "METRIC"));
            user.saveEventually();
        }
    }
}
