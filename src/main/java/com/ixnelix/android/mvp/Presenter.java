/*
 * Combines the create and destroy steps; its type parameters are not used here.
 */
package com.ixnelix.android.mvp;

public interface Presenter<V, R> extends Destroyable, Creatable {

}
