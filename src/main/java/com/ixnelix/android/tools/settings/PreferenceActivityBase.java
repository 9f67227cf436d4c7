/*
 * Hosts a preference screen. onCreate puts the subclass's fragment into the content view once.
 * AbstractMainFragment gives such fragments summary text and a change listener that lives only
 * while the fragment is resumed. Subclasses supply the fragment and its onSharedPreferenceChanged.
 */
package com.ixnelix.android.tools.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that shows the settings fragment that createMainFragment gives.
 */
public abstract class PreferenceActivityBase extends AppCompatActivity {

    protected abstract PreferenceFragment createMainFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the old fragment itself, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, createMainFragment())
                    .commit();
        }
    }

    /**
     * Shows each preference's value as its summary, and listens to changes while shown.
     */
    public abstract static class AbstractMainFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * A ListPreference shows its entry, the label rather than the stored value. An
         * EditTextPreference shows its text, and a two-state preference shows On or Off. Other
         * types keep their summary.
         */
        protected void updateSummaries(Preference... preferences) {
            for (Preference preference : preferences) {
                if (preference instanceof ListPreference) {
                    preference.setSummary(((ListPreference) preference).getEntry());
                } else if (preference instanceof EditTextPreference) {
                    preference.setSummary(((EditTextPreference) preference).getText());
                } else if (preference instanceof TwoStatePreference) {
                    preference.setSummary(((TwoStatePreference) preference).isChecked() ? "On" : "Off");
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Needs the subclass to have set the preference screen before resume. Registering here
            // and unregistering in onPause keeps changes from arriving while the fragment is not
            // in front.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }
    }
}
