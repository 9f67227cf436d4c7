/*
 * Lets the user choose how a measurement is limited (by time, by count or by a custom value) and
 * whether it starts automatically, and keeps each choice in preferences under keys that end with
 * the signed-in user's id. onCreate prepares the preference helper and user id. onCreateDialog
 * inflates the view, wires the limit-type spinner to show the matching sub-layout, loads the saved
 * values and builds the alert. OK writes the widgets back to preferences and Cancel reloads them
 * from there. On dismiss the soft keyboard is hidden after a short delay.
 */
package com.ixnelix.framework.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnelix.android.tools.CommonTools;
import com.ixnelix.android.tools.PreferenceHelper;
import com.ixnelix.framework.MainActivityBase;
import com.ixnelix.framework.hrv.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.parse.ParseUser;

public class MeasurementDurationDialog extends DialogFragment {

    // UI
    private ViewGroup dialogContent;
    private Spinner limitBySpinner;
    private LinearLayout timeLimitLayout;
    private LinearLayout countLimitLayout;
    private LinearLayout customLimitLayout;
    private Spinner timeLimitSpinner;
    private Spinner countLimitSpinner;
    private EditText customCountLimit;
    private EditText customTimeLimit;
    private CheckBox autoStartCheckBox;

    // Data
    private PreferenceHelper preferences;
    private Handler handler;
    /**
     * Stays null when no user is signed in, and string concatenation then gives keys such as
     * "measurement.limit_type_null", so signed-out settings share one set of keys.
     */
    private String userId = null;

    /**
     * Loads settings from preferences
     */
    private void restorePreferences() {
        // Spinners are restored by position, so the defaults mean limit type 1 (by time), time
        // limit entry 1 and count limit entry 0.
        limitBySpinner.setSelection(preferences.getInt("measurement.limit_type_" + userId, 1));
        timeLimitSpinner.setSelection(preferences.getInt("measurement.time_limit_" + userId, 1));
        countLimitSpinner.setSelection(preferences.getInt("measurement.count_limit_" + userId, 0));
        customCountLimit.setText(preferences.getString("measurement.custom_count_limit_" + userId));
        customTimeLimit.setText(preferences.getString("measurement.custom_time_limit_" + userId));
        autoStartCheckBox.setChecked(preferences.getBoolean("measurement.auto_start_" + userId, true, true));
    }

    /**
     * Recurses depth-first and enables or disables the groups themselves as well as their leaves,
     * so inputs nested inside sub-layouts follow the same state.
     */
    private void setChildrenEnabled(boolean enabled, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled(enabled, (ViewGroup) child);
            }
        }
    }

    /**
     * Updates Preferences
     */
    private void savePreferences() {
        // Positions are stored instead of values, so the order of each spinner's entries must stay
        // in step with the indices read back in restorePreferences.
        preferences.putInt("measurement.limit_type_" + userId, limitBySpinner.getSelectedItemPosition());
        preferences.putInt("measurement.time_limit_" + userId, timeLimitSpinner.getSelectedItemPosition());
        preferences.putInt("measurement.count_limit_" + userId, countLimitSpinner.getSelectedItemPosition());
        // Empty or unparsable text is stored as null, so only a clean integer string is ever saved
        // for the custom limits.
        preferences.putString("measurement.custom_count_limit_" + userId, normalizeInteger(customCountLimit.getText().toString()));
        preferences.putString("measurement.custom_time_limit_" + userId, normalizeInteger(customTimeLimit.getText().toString()));
        preferences.putBoolean("measurement.auto_start_" + userId, autoStartCheckBox.isChecked());
    }

    /**
     * Re-serialises a parsed int, for example "007" becomes "7" and "-5" stays "-5". Surrounding
     * spaces, non-digits and values beyond the int range make parseInt throw, so those return
     * null.
     */
    private String normalizeInteger(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return "" + Integer.parseInt(text);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler made without arguments posts to the looper of the thread creating the
        // fragment, which onDismiss uses for the delayed keyboard hide.
        handler = new Handler();
        preferences = new PreferenceHelper(getActivity(), true);
        if (ParseUser.getCurrentUser() != null)
            userId = ParseUser.getCurrentUser().getObjectId();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup dialogView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_measurement_duration, null);

        dialogContent = (ViewGroup) dialogView.findViewById(R.id.dialog_content);
        limitBySpinner = (Spinner) dialogView.findViewById(R.id.limit_by);
        timeLimitLayout = (LinearLayout) dialogView.findViewById(R.id.time_limit_layout);
        countLimitLayout = (LinearLayout) dialogView.findViewById(R.id.count_limit_layout);
        customLimitLayout = (LinearLayout) dialogView.findViewById(R.id.custom_limit_layout);
        timeLimitSpinner = (Spinner) dialogView.findViewById(R.id.time_limit);
        countLimitSpinner = (Spinner) dialogView.findViewById(R.id.count_limit);
        customCountLimit = (EditText) dialogView.findViewById(R.id.custom_count_limit);
        customTimeLimit = (EditText) dialogView.findViewById(R.id.custom_time_limit);
        autoStartCheckBox = (CheckBox) dialogView.findViewById(R.id.auto_start_measurement);

        // Position 1 shows the time layout, 2 shows the count layout, 3 shows only the custom
        // layout, and any other position hides all three.
        limitBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        // by time
                        countLimitLayout.setVisibility(View.GONE);
                        timeLimitLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // by count
                        countLimitLayout.setVisibility(View.VISIBLE);
                        timeLimitLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        // custom
                        countLimitLayout.setVisibility(View.GONE);
                        timeLimitLayout.setVisibility(View.GONE);
                        break;
                    default:
                        countLimitLayout.setVisibility(View.GONE);
                        timeLimitLayout.setVisibility(View.GONE);
                        break;
                }
                customLimitLayout.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                countLimitLayout.setVisibility(View.GONE);
                timeLimitLayout.setVisibility(View.GONE);
                customLimitLayout.setVisibility(View.GONE);
            }
        });
        // Runs after the listener is registered so that the restored limit type also sets which
        // sub-layouts are visible. The recording flag below is read only while the dialog is
        // built, so starting or stopping a recording later does not change whether the controls
        // are enabled.
        restorePreferences();
        // disable editing while a measurement is in progress
        if (MainActivityBase.recordingInProgress) setChildrenEnabled(false, dialogContent);
        else setChildrenEnabled(true, dialogContent);

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setView(dialogView)
                .setTitle("Measurement Duration")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        savePreferences();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the stored values back over the widgets, so edits made before
                        // Cancel are lost and are not saved.
                        restorePreferences();
                    }
                });
        return dialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The 100 ms delay lets the dismissal finish before the keyboard is hidden. The fragment
        // may be detached by then, so a null activity is skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null) CommonTools.hideSoftKeyboard(activity);
            }
        }, 100);
    }
}
