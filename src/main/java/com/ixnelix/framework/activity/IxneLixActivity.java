/*
 * Gives each activity instance a bus of its own and a switch for Back. While the switch is on, the
 * activity stays open and a subscriber to BackPressed decides what happens.
 */
package com.ixnelix.framework.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.otto.Bus;

/**
 * Base activity: holds the Otto bus its fragments talk through. While back presses are
 * intercepted, a press is posted as BackPressed instead of handled.
 */
public class IxneLixActivity extends AppCompatActivity {

    /**
     * new Bus() enforces the main thread, so register, unregister and post must run there.
     */
    private final Bus bus = new Bus();
    private boolean interceptBackPress = false;

    public Bus getBus() {
        return bus;
    }

    public void setInterceptBackPress(boolean interceptBackPress) {
        this.interceptBackPress = interceptBackPress;
    }

    @Override
    public void onBackPressed() {
        if (interceptBackPress) {
            bus.post(new BackPressed());
        } else {
            super.onBackPressed();
        }
    }

    public static class BackPressed {
    }
}
