/*
 * Carries a loaded payload as a typed bus event; the reference is fixed once built.
 */
package com.ixnelix.framework.activity.events;

/**
 * Bus event: data an activity has finished loading for its fragments.
 */
public class DataLoaded<T> {

    private final T data;

    public DataLoaded(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
