/*
 * Opens the app's settings screen by giving PreferenceActivityBase a SettingsFragment to show.
 */
package com.ixnelix.framework;

import android.preference.PreferenceFragment;

import com.ixnelix.android.tools.settings.PreferenceActivityBase;
import com.ixnelix.framework.fragment.SettingsFragment;

public class SettingsActivity extends PreferenceActivityBase {

    @Override
    protected PreferenceFragment createMainFragment() {
        return new SettingsFragment();
    }
}
