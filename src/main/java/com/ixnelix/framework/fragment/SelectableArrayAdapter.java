/*
 * ArrayAdapter that also remembers a single selected position, with -1 meaning that nothing is
 * selected.
 */
package com.ixnelix.framework.fragment;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SelectableArrayAdapter<E> extends ArrayAdapter<E> {

    /**
     * Set from outside without any range check.
     */
    private int selectedPosition = -1;

    public SelectableArrayAdapter(Context context, int resource, List<E> objects) {
        super(context, resource, objects);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    @Override
    public E getItem(int position) {
        return super.getItem(position);
    }
}
