/*
 * Connects to one strap at a time through connect and reacts to the GATT callbacks in turn. A
 * connection starts service discovery and, when auto start is on, a recording. Discovery turns on
 * measurement notifications, the descriptor write triggers a battery read, and each measurement is
 * parsed into a heart rate and RR intervals. While a session exists, each interval is stored as a
 * CardioItemEntity with its running time t. stopRecording ends the session after a time limit,
 * after a beat count or on an explicit call. Callbacks are re-posted to the main-looper handler,
 * so the fields read by the bound screen only change on that thread.
 */
package com.ixnelix.framework.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixnelix.android.tools.PreferenceHelper;
import com.ixnelix.framework.MainActivityBase;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.hrv.R;
import com.parse.ParseUser;

import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

import timber.log.Timber;

/**
 * Talks to a heart-rate strap over Bluetooth LE (Heart Rate service 0x180D, Battery service
 * 0x180F) and records its RR intervals into a session. The measurement screen binds to it; while a
 * recording runs it is also started and in the foreground, so the recording outlives the screen.
 * All strap events are handled on the main thread.
 */
public abstract class AbstractTrackingService extends Service {

    private static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int NOTIFICATION_ID = 778;

    public class LocalBinder extends Binder {
        public AbstractTrackingService getService() {
            return AbstractTrackingService.this;
        }
    }

    /**
     * Returned to every bound client; it hands out this instance directly, so it only serves
     * clients in the same process.
     */
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with the time limit in startRecording and removed by stopRecording, so a stop by
     * count or by hand cancels the pending timer.
     */
    private final Runnable stopAtTimeLimit = this::stopRecording;
    private PreferenceHelper preferences;
    private BluetoothGatt gatt;
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private int batteryLevel = -1;
    private int heartRate = 0;
    private SessionEntity session;
    /**
     * Intervals stored in the current session; compared with countLimit after each one.
     */
    private int beatCount;
    /**
     * 0 means no count limit. The value stays as the last startRecording set it.
     */
    private int countLimit;
    /** Milliseconds from the start: the sum of the intervals stored so far. */
    private long t;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> onConnectionStateChanged(newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> enableMeasurementNotifications());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // One GATT request at a time: the battery is read once notifications are on.
            handler.post(() -> {
                BluetoothGattService battery = gatt.getService(BATTERY_SERVICE);
                if (battery != null) gatt.readCharacteristic(battery.getCharacteristic(BATTERY_LEVEL));
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Battery Level is a single unsigned byte in percent. It is read here on the callback
            // thread, before the post.
            final int level = characteristic.getValue()[0] & 0xFF;
            handler.post(() -> {
                batteryLevel = level;
                preferences.putString("device.last_device_battery_level", level + "%");
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The byte array is taken here and parsed later on the main thread.
            final byte[] value = characteristic.getValue();
            handler.post(() -> onMeasurement(value));
        }
    };

    protected abstract NotificationCompat.Builder createNotification();

    protected abstract void showCompletionNotification(SessionEntity session);

    /**
     * Stores a new session of the signed-in user, starting now, with the flavor from the extras.
     */
    protected SessionEntity createSession(Bundle extras) throws SQLException {
        SessionEntity newSession = new SessionEntity();
        // The start timestamp and the creation date come from the same instant.
        newSession.setStartTimestamp(System.currentTimeMillis());
        newSession.setCreationDate(new Date(newSession.getStartTimestamp()));
        // Requires a signed-in Parse user.
        newSession.setSyncUserId(ParseUser.getCurrentUser().getObjectId());
        // The flavor comes from the "flavor" key of the extras and may be null.
        newSession.setFlavor(extras.getString("flavor"));
        DatabaseHelperFactory.getHelper().getSessionDao().create(newSession);
        return newSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets up the database helper before any session or interval is stored.
        DatabaseHelperFactory.initialize(this);
        preferences = new PreferenceHelper(this, true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Drops a pending time-limit stop and any queued strap events, so none of them runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (gatt != null) gatt.close();
        // Turns off the whole Bluetooth adapter if that setting is on.
        if (preferences.getBoolean("connection.disable_bluetooth_on_close")) {
            BluetoothAdapter.getDefaultAdapter().disable();
        }
        super.onDestroy();
    }

    public void connect(BluetoothDevice device) {
        // Only one GATT client is kept; connecting again closes the previous one first.
        if (gatt != null) gatt.close();
        // Reported as connecting at once; the connection callback later sets the real state.
        connectionState = BluetoothProfile.STATE_CONNECTING;
        batteryLevel = -1;
        // autoConnect false makes a direct connection attempt. Reconnecting after a drop is
        // handled in onConnectionStateChanged.
        gatt = device.connectGatt(this, false, gattCallback);
    }

    /** The strap connected to or being connected to, or null. */
    public BluetoothDevice getDevice() {
        return gatt == null ? null : gatt.getDevice();
    }

    /** BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING or STATE_CONNECTED. */
    public int getConnectionState() {
        return connectionState;
    }

    /** Percent, or -1 while unknown. */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    /** Beats per minute, or 0 while unknown. */
    public int getHeartRate() {
        return heartRate;
    }

    public boolean isRecording() {
        return session != null;
    }

    public long getElapsedTime() {
        // Only valid while recording, since session is null otherwise.
        return System.currentTimeMillis() - session.getStartTimestamp();
    }

    public int getBeatCount() {
        return beatCount;
    }

    public void startRecording() {
        try {
            // An empty Bundle, so a session started here has no flavor.
            session = createSession(new Bundle());
        } catch (SQLException e) {
            Timber.e(e, "Could not create a session");
            return;
        }
        // Counters restart for the new session; t is the time axis of its intervals.
        beatCount = 0;
        t = 0;
        MainActivityBase.recordingInProgress = true;
        // Starting the service keeps it alive after the screen unbinds. startForeground has to
        // follow startForegroundService promptly, which is why it comes right after.
        ContextCompat.startForegroundService(this, new Intent(this, getClass()));
        startForeground(NOTIFICATION_ID, createNotification().build());

        // The limit MeasurementDurationDialog saved for this user: 0 none, 1 by time, 2 by count,
        // 3 custom time (minutes) and count, whichever comes first.
        String userId = currentUserId();
        // When the setting is missing it defaults to 1, a time limit, which uses the preset at
        // index 1 below.
        int limitType = preferences.getInt("measurement.limit_type_" + userId, 1);
        long timeLimit = 0;
        countLimit = 0;
        if (limitType == 1) {
            // The stored value is an index into the preset seconds. For example, a preset of 300
            // gives a limit of 300000 ms.
            timeLimit = 1000L * getResources().getIntArray(R.array.measurement_time_limit_seconds)[
                    preferences.getInt("measurement.time_limit_" + userId, 1)];
        } else if (limitType == 2) {
            // An index into the preset counts, defaulting to 0, the first preset.
            countLimit = getResources().getIntArray(R.array.measurement_count_limit_values)[
                    preferences.getInt("measurement.count_limit_" + userId, 0)];
        } else if (limitType == 3) {
            // The custom time is in minutes: "5" gives 300000 ms. An unset value gives 0, so no
            // timer is posted.
            timeLimit = 60000L * parseLimit(preferences.getString("measurement.custom_time_limit_" + userId));
            countLimit = parseLimit(preferences.getString("measurement.custom_count_limit_" + userId));
        }
        // With a time limit of 0 no timer is posted. The count limit is checked in storeInterval.
        if (timeLimit > 0) handler.postDelayed(stopAtTimeLimit, timeLimit);
    }

    public void stopRecording() {
        // Cancelled first, so the timer cannot fire a second stop after a stop by count or by
        // hand.
        handler.removeCallbacks(stopAtTimeLimit);
        // Requires a running session; the end time is the moment of stopping.
        session.setEndTimestamp(System.currentTimeMillis());
        try {
            DatabaseHelperFactory.getHelper().getSessionDao().update(session);
        } catch (SQLException e) {
            Timber.e(e, "Could not store the end of session %d", session.getId());
        }
        MainActivityBase.recordingInProgress = false;
        // Removes the foreground notification. stopSelf lets the service end once no client is
        // bound to it.
        stopForeground(true);
        stopSelf();
        // Called before session is cleared, so the subclass still gets the finished session.
        showCompletionNotification(session);
        session = null;
    }

    /** Keys of the measurement settings end in this; "null" when nobody is signed in. */
    private static String currentUserId() {
        return ParseUser.getCurrentUser() != null ? ParseUser.getCurrentUser().getObjectId() : null;
    }

    /** The dialog stores custom limits as canonical integers, or null when not set. */
    private static int parseLimit(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    private void onConnectionStateChanged(int state) {
        connectionState = state;
        if (state == BluetoothProfile.STATE_CONNECTED) {
            // Discovery leads to onServicesDiscovered, which turns on measurement notifications.
            gatt.discoverServices();
            // A reconnect during a recording keeps the same session instead of starting a new one.
            if (!isRecording() && preferences.getBoolean("measurement.auto_start_" + currentUserId(), true, true)) {
                startRecording();
            }
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            // 0 marks the heart rate as unknown until the next measurement arrives.
            heartRate = 0;
            if (preferences.getBoolean("connection.auto_reconnect", true, false)) {
                // Shown as connecting while gatt.connect retries on the same GATT client.
                connectionState = BluetoothProfile.STATE_CONNECTING;
                gatt.connect();
            }
        }
    }

    private void enableMeasurementNotifications() {
        // Requires the strap to offer the Heart Rate service, its measurement characteristic and
        // that characteristic's configuration descriptor.
        BluetoothGattCharacteristic measurement = gatt.getService(HEART_RATE_SERVICE).getCharacteristic(HEART_RATE_MEASUREMENT);
        gatt.setCharacteristicNotification(measurement, true);
        BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The write completes in onDescriptorWrite, which then reads the battery level.
        gatt.writeDescriptor(config);
    }

    /**
     * A Heart Rate Measurement: flags, the heart rate (uint8, or uint16 with flag bit 0), energy
     * expended (uint16, with bit 3), then RR intervals in 1/1024 s (uint16 each, with bit 4).
     */
    private void onMeasurement(byte[] value) {
        // Sign extension of the byte does not matter here, since only the low flag bits are
        // tested.
        int flags = value[0];
        boolean wideHeartRate = (flags & 0x01) != 0;
        // For example, flags 0x10 and value[1] = 72 give 72 bpm, and the RR data then starts at
        // offset 2.
        heartRate = wideHeartRate ? uint16(value, 1) : value[1] & 0xFF;
        int offset = wideHeartRate ? 3 : 2;
        // Skips the energy expended value when it is present.
        if ((flags & 0x08) != 0) offset += 2;
        // Without flag bit 4 there are no RR intervals to record.
        if ((flags & 0x10) == 0) return;
        // Each pair of bytes is one interval, and a trailing odd byte is ignored. The loop also
        // stops once storeInterval has ended the recording.
        for (; offset + 1 < value.length && isRecording(); offset += 2) {
            // Converts 1/1024 s to ms: 1024 gives 1000 ms, and 800 gives 781 ms.
            storeInterval(Math.round(uint16(value, offset) * 1000f / 1024f));
        }
    }

    private static int uint16(byte[] value, int offset) {
        // Little-endian, as GATT values are: the bytes 0x00 0x04 give 1024.
        return (value[offset] & 0xFF) | (value[offset + 1] & 0xFF) << 8;
    }

    private void storeInterval(int rr) {
        // t grows before the item is stored, so each item's t is the time at the end of its
        // interval. Intervals of 800 and 820 ms give t values of 800 and 1620.
        t += rr;
        CardioItemEntity item = new CardioItemEntity();
        item.setRr(rr);
        // For example, an rr of 800 ms gives 75 bpm.
        item.setBpm(Math.round(60000f / rr));
        item.setT(t);
        item.setSession(session);
        try {
            DatabaseHelperFactory.getHelper().getCardioItemDao().create(item);
        } catch (SQLException e) {
            Timber.e(e, "Could not store an RR interval");
            // A failed insert is not counted toward the beat limit.
            return;
        }
        // beatCount is at least 1 here, so a countLimit of 0 never matches, which means there is
        // no count limit.
        if (++beatCount == countLimit) stopRecording();
    }
}
