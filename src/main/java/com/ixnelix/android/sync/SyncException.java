/*
 * Checked exception built from a cause only; its message is that cause's toString.
 */
package com.ixnelix.android.sync;

/**
 * A failed sync; the cause is the database, network or server error that stopped it.
 */
public class SyncException extends Exception {

    public SyncException(Throwable cause) {
        super(cause);
    }
}
