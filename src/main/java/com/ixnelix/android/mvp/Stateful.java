/*
 * Lets an object expose its current state as an Android Bundle.
 */
package com.ixnelix.android.mvp;

import android.os.Bundle;

public interface Stateful {

    Bundle getState();

}
