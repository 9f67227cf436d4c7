/*
 * Declares a single no-argument create step for objects that need setup.
 */
package com.ixnelix.android.mvp;

public interface Creatable {

    void create();

}
