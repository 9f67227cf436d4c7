/*
 * Binds to CardioMonitoringService through the application context from onCreate to onDestroy, so
 * the binding outlives view recreation, and the service reference arrives later in
 * onServiceConnected. Between onStart and onStop a main-looper handler reruns updateViews every
 * second, and the button and device-dialog actions call it again at once after acting on the
 * service. updateViews reads every value from the service each time, so the fragment keeps no
 * measurement state of its own. The strap is chosen from the adapter's bonded devices, after a
 * BLUETOOTH_CONNECT check on Android 12 and later.
 */
package com.ixnelix.android.fragments;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixnelix.android.lite.R;
import com.ixnelix.android.service.CardioMonitoringService;
import com.ixnelix.android.tools.CommonTools;
import com.ixnelix.framework.dialog.MeasurementDurationDialog;
import com.ixnelix.framework.fragment.IxneLixFragment;
import com.ixnelix.framework.service.AbstractTrackingService;

import java.util.ArrayList;
import java.util.List;

/**
 * The Measurement tab: connects CardioMonitoringService to a paired strap, shows the strap's state,
 * battery and heart rate, and starts and stops recordings. It reads the service's state once a
 * second while it is started.
 */
public class NewMeasurementFragment extends IxneLixFragment implements ServiceConnection {

    /**
     * The array is indexed by the BluetoothProfile state constants 0..3 (disconnected, connecting,
     * connected, disconnecting), so disconnecting shows the same text as not connected.
     */
    private static final int[] STATE_TEXTS = {R.string.hrm_not_connected, R.string.hrm_connecting,
            R.string.hrm_ready, R.string.hrm_not_connected};

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The ticker reschedules itself after each run, and the chain ends only when onStop removes
     * it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateViews();
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * This is null until the binding connects and again after onServiceDisconnected, and
     * updateViews does nothing while it is null.
     */
    private AbstractTrackingService service;
    private TextView deviceName, status, battery, heartRate, timeElapsed, beats;
    private Button startButton, stopButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context app = requireContext().getApplicationContext();
        // BIND_AUTO_CREATE creates the service if it isn't running; the binding must be undone
        // with the same application context, as onDestroy does.
        app.bindService(new Intent(app, CardioMonitoringService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_measurement, container, false);
        deviceName = view.findViewById(R.id.hrm_device_name);
        status = view.findViewById(R.id.hr_monitor_status);
        battery = view.findViewById(R.id.hrm_battery);
        heartRate = view.findViewById(R.id.heart_rate);
        timeElapsed = view.findViewById(R.id.time_elapsed);
        beats = view.findViewById(R.id.rrCount);
        startButton = view.findViewById(R.id.start_session_button);
        stopButton = view.findViewById(R.id.stop_session_button);
        view.findViewById(R.id.connect_hr_monitor_button).setOnClickListener(v -> selectDevice());
        view.findViewById(R.id.duration_settings_button).setOnClickListener(
                v -> new MeasurementDurationDialog().show(getChildFragmentManager(), "measurement_duration"));
        // Both buttons refresh at once so that their enabled states change without waiting up to a
        // second for the ticker.
        startButton.setOnClickListener(v -> {
            service.startRecording();
            updateViews();
        });
        stopButton.setOnClickListener(v -> {
            service.stopRecording();
            updateViews();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running the ticker directly refreshes at once and then starts the one-second loop.
        ticker.run();
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(ticker);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        requireContext().getApplicationContext().unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast relies on a same-process binding that returns
        // AbstractTrackingService.LocalBinder.
        service = ((AbstractTrackingService.LocalBinder) binder).getService();
        updateViews();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /** Lists the paired devices; the one picked is connected. */
    private void selectDevice() {
        // Reading bonded devices and their names needs BLUETOOTH_CONNECT from Android 12 (S) on.
        // When it is missing, it is requested together with POST_NOTIFICATIONS under request code
        // 1, and this tap ends there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS}, 1);
            return;
        }
        // The bonded set is copied into a list so that the index the dialog returns picks the same
        // device as the name shown.
        final List<BluetoothDevice> devices = new ArrayList<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        if (devices.isEmpty()) {
            CommonTools.showToast(getActivity(), R.string.pair_and_tap_connect, Toast.LENGTH_LONG);
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) names[i] = devices.get(i).getName();
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.select_hrm_device)
                .setItems(names, (dialog, which) -> {
                    service.connect(devices.get(which));
                    updateViews();
                })
                .show();
    }

    private void updateViews() {
        // This skips a tick that comes before the service connects, or a callback that arrives
        // while the fragment has no view.
        if (service == null || getView() == null) return;
        BluetoothDevice device = service.getDevice();
        deviceName.setText(device != null ? device.getName() : null);
        status.setText(STATE_TEXTS[service.getConnectionState()]);
        // A negative battery level means none is known, and the text is cleared.
        battery.setText(service.getBatteryLevel() >= 0 ? getString(R.string.hrm_battery_level, service.getBatteryLevel()) : null);
        // A heart rate of zero or less shows "--".
        heartRate.setText(service.getHeartRate() > 0 ? String.valueOf(service.getHeartRate()) : "--");
        boolean recording = service.isRecording();
        timeElapsed.setText(recording ? getString(R.string.time_elapsed, CommonTools.formatDuration(service.getElapsedTime())) : null);
        beats.setText(recording ? getString(R.string.heart_beats_collected, service.getBeatCount()) : null);
        // Start is enabled only while connected and not recording, and Stop only while recording.
        startButton.setEnabled(!recording && service.getConnectionState() == BluetoothProfile.STATE_CONNECTED);
        stopButton.setEnabled(recording);
    }
}
