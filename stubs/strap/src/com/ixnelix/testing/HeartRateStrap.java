/*
 * Plays a bonded heart-rate strap through Robolectric's shadows. The constructor registers the
 * device and builds both services. answer runs when the app connects and posts the link-up to the
 * main looper, so the connection is reported only after the connect call has returned. After that,
 * send and dropLink drive the app's GATT callbacks, and send does nothing until the link is up and
 * notifications are enabled.
 */
package com.ixnelix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for a Bluetooth LE heart-rate chest strap (a device, not part of the app). Through
 * Robolectric's Bluetooth shadows it plays a strap paired with the phone: it answers a GATT
 * connection and the service discovery with the standard Heart Rate (0x180D) and Battery (0x180F)
 * services, sends Heart Rate Measurement (0x2A37) notifications with the RR intervals it is given
 * once the app has switched them on, and reports its battery level (0x2A19) when read.
 */
public class HeartRateStrap {

    private final BluetoothDevice device;
    private final BluetoothGattService heartRateService = new BluetoothGattService(uuid(0x180D), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService batteryService = new BluetoothGattService(uuid(0x180F), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(uuid(0x2A37),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final BluetoothGattDescriptor measurementConfig = new BluetoothGattDescriptor(uuid(0x2902),
            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    private BluetoothGatt gatt;

    private static UUID uuid(int assignedNumber) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", assignedNumber));
    }

    /** Pairs a strap with this name and battery level (percent) with the phone. */
    public HeartRateStrap(String name, int batteryLevel) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice("C0:FF:EE:00:18:0D");
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowDevice.setGattConnectionInterceptor(this::answer);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        measurement.addDescriptor(measurementConfig);
        heartRateService.addCharacteristic(measurement);
        BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(uuid(0x2A19),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        // The battery value is set once here and never changes afterwards, unlike a worn strap
        // whose level falls.
        battery.setValue(new byte[]{(byte) batteryLevel});
        batteryService.addCharacteristic(battery);
    }

    /** The app opened a GATT connection: the link comes up a moment later. */
    private void answer(BluetoothGatt newGatt) {
        gatt = newGatt;
        shadowOf(gatt).addDiscoverableService(heartRateService);
        shadowOf(gatt).addDiscoverableService(batteryService);
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    /**
     * Sends one Heart Rate Measurement notification: the heart rate (uint8) and the RR intervals,
     * given in ms, in 1/1024 s. Nothing is sent until the app has enabled the notifications.
     */
    public void send(int bpm, int... rrMillis) {
        if (gatt == null || !shadowOf(gatt).isConnected()
                || !Arrays.equals(measurementConfig.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;
        }
        byte[] value = new byte[2 + 2 * rrMillis.length];
        value[0] = 0x10; // flags: uint8 heart rate, RR intervals present
        value[1] = (byte) bpm;
        for (int i = 0; i < rrMillis.length; i++) {
            int rr = Math.round(rrMillis[i] * 1024f / 1000f);
            value[2 + 2 * i] = (byte) rr;
            value[3 + 2 * i] = (byte) (rr >> 8);
        }
        measurement.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement, value);
    }

    /** The strap drops the link, as when it is taken off or runs out of range. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }
}
