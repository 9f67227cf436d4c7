/*
 * Declares a single no-argument destroy step for tearing an object down.
 */
package com.ixnelix.android.mvp;

public interface Destroyable {

    void destroy();

}
