/*
 * Edits a measurement's name and description. newInstance packs the starting values into
 * arguments, onCreate reads them back, and onCreateDialog fills two edit fields and listens to
 * their text. Any text change marks the dialog dirty, and OK then trims both fields and hands them
 * to the registered callback. Dismissal clears focus from both fields and hides the keyboard after
 * a short delay.
 */
package com.ixnelix.framework.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnelix.android.tools.CommonTools;
import com.ixnelix.framework.hrv.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class MeasurementInfoDialog extends DialogFragment implements TextWatcher {

    /**
     * Values go through the fragment arguments, which the framework keeps when it recreates the
     * fragment. The callback is not kept this way and must be set again.
     */
    public static MeasurementInfoDialog newInstance(String name, String description) {
        MeasurementInfoDialog dialog = new MeasurementInfoDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("description", description);
        dialog.setArguments(args);
        return dialog;
    }

    private String name;
    private String description;

    // UI
    private EditText nameEdit;
    private EditText descriptionEdit;

    // Data
    private Handler handler;
    private Callback callback;
    /**
     * Set by afterTextChanged. onCreateDialog fills the fields before adding the watcher, so the
     * initial text does not count as a change.
     */
    private boolean dirty = false;

    private void discardChanges() {}

    /**
     * Does nothing unless a field was edited. Retyping the original text still counts as an edit.
     * Both the stored fields and the callback get trimmed text, and dirty is reset so a repeated
     * OK does not report twice.
     */
    private void commitChanges() {
        if (!dirty) return;
        name = nameEdit.getText().toString().trim();
        description = descriptionEdit.getText().toString().trim();
        if (callback != null) {
            callback.onInfoEntered(name, description);
        }
        dirty = false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void afterTextChanged(Editable s) {
        dirty = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        if (getArguments() != null) {
            Bundle args = getArguments();
            name = args.getString("name");
            description = args.getString("description");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup dialogView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_measurement_info, null);

        nameEdit = (EditText) dialogView.findViewById(R.id.measurement_name);
        descriptionEdit = (EditText) dialogView.findViewById(R.id.measurement_description);

        nameEdit.setText(name);
        descriptionEdit.setText(description);
        nameEdit.addTextChangedListener(this);
        descriptionEdit.addTextChangedListener(this);

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        dialogBuilder.setView(dialogView)
                .setTitle("Measurement Info")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        commitChanges();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        discardChanges();
                    }
                });
        return dialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Focus is cleared from both fields first so that neither keeps the keyboard open while
        // the delayed hide runs.
        nameEdit.clearFocus();
        descriptionEdit.clearFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null) CommonTools.hideSoftKeyboard(activity);
            }
        }, 100);
    }

    /**
     * Receives trimmed name and description, and is called only when OK is pressed after at least
     * one edit.
     */
    public static interface Callback {
        void onInfoEntered(String name, String description);
    }
}
