/*
 * Base class of the screens that list past sessions. A subclass supplies the row adapter, the
 * paging adapter that wraps it, the search view setup and the actions for sync, open, info and
 * delete. The view is built in onCreateView; onViewCreated then may start a sync and always loads
 * the first page. Search text, pull-to-refresh and the refresh menu item feed back into
 * reloadItems or performSync. The selected row lives in the SelectableArrayAdapter: a long press
 * sets it, the end of the action mode clears it, and onActionItemClicked reads it to find the item
 * an action applies to.
 */
package com.ixnelix.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Task;

import com.ixnelix.framework.hrv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A searchable, paged list in a swipe-to-refresh layout. A tap opens an item; a long press selects
 * it and starts an action mode with info, delete and the subclass's own actions.
 */
public abstract class AbstractHistoryFragment extends IxneLixFragment
        implements SearchView.OnQueryTextListener, ActionMode.Callback {

    /**
     * Read only in onViewCreated. Pull-to-refresh and the refresh menu item call performSync
     * whatever the strategy.
     */
    public enum SyncStrategy {
        SYNC_ON_START, SYNC_ON_DEMAND, SYNC_ON_MODIFIED
    }

    protected SwipeRefreshLayout swipeRefreshLayout;

    private SelectableArrayAdapter arrayAdapter;
    /**
     * Null until onCreateView runs, which is why reloadItems checks it.
     */
    private AbstractEndlessAdapter endlessAdapter;
    /**
     * Reused by every reload, so a refresh keeps the filter. It stays null until the search view
     * reports text.
     */
    private String searchQuery = null;

    protected abstract SelectableArrayAdapter createArrayAdapter(Context context, List datasource);

    protected abstract AbstractEndlessAdapter createEndlessAdapter(Context context, SelectableArrayAdapter originalAdapter);

    protected abstract void configureSearchView(SearchView searchView);

    protected abstract void performSync();

    protected abstract void onItemClick(Object item);

    protected abstract void onItemInfoRequested(Object item);

    protected abstract void deleteItem(Object item);

    protected abstract boolean hasUnsyncedChanges();

    protected abstract Task<Boolean> checkServerReachable();

    /**
     * Subclasses override this to sync on start, or to sync when hasUnsyncedChanges reports local
     * edits.
     */
    protected SyncStrategy getSyncStrategy() {
        return SyncStrategy.SYNC_ON_DEMAND;
    }

    /**
     * Drops the loaded rows and loads the first page again for the current search.
     */
    protected void reloadItems() {
        if (endlessAdapter != null) {
            endlessAdapter.reload(searchQuery);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called, and the search and refresh items
        // never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // The layout's root is the SwipeRefreshLayout itself, so this cast depends on the root of
        // fragment_history.
        swipeRefreshLayout = (SwipeRefreshLayout) view;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                performSync();
            }
        });
        // The row adapter starts empty. Rows only come in through the pages of the endless
        // adapter.
        arrayAdapter = createArrayAdapter(getActivity(), new ArrayList());
        endlessAdapter = createEndlessAdapter(getActivity(), arrayAdapter);
        ListView listView = (ListView) view.findViewById(R.id.sessionList);
        // The list is bound to the paging wrapper, so drawing rows near the end is what loads
        // more.
        listView.setAdapter(endlessAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // List positions match the row adapter's positions, because the wrapper adds no
                // rows of its own.
                AbstractHistoryFragment.this.onItemClick(arrayAdapter.getItem(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Started first: a running action mode ends on the way and clears the old selection.
                ((AppCompatActivity) requireActivity()).startSupportActionMode(AbstractHistoryFragment.this);
                // notifyDataSetChanged redraws the rows, so the newly selected row is shown as
                // selected.
                arrayAdapter.setSelectedPosition(position);
                arrayAdapter.notifyDataSetChanged();
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
        return view;
    }

    /**
     * Syncs when the list opens under SYNC_ON_START, or under SYNC_ON_MODIFIED when local changes
     * wait; otherwise only the local list is loaded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getSyncStrategy() == SyncStrategy.SYNC_ON_START
                || (getSyncStrategy() == SyncStrategy.SYNC_ON_MODIFIED && hasUnsyncedChanges())) {
            performSync();
        }
        // Called whatever the sync strategy, so local rows show without waiting for a sync.
        reloadItems();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_sessions_list, menu);
        // The subclass configures the search view. onQueryTextChange only runs if this fragment is
        // set as its listener.
        configureSearchView((SearchView) menu.findItem(R.id.action_search).getActionView());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            performSync();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the search view; filtering already happened as the
        // text changed.
        return false;
    }

    /**
     * Every change of the search text reloads the list with only the matching names.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        searchQuery = query;
        reloadItems();
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start; no menu items are added here.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that its menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int position = arrayAdapter.getSelectedPosition();
        // No row is selected, for example after onDestroyActionMode set the position to -1, so the
        // action is not handled.
        if (position < 0) {
            return false;
        }
        // The rename item asks the subclass to show the item's info.
        if (item.getItemId() == R.id.menu_rename) {
            onItemInfoRequested(arrayAdapter.getItem(position));
        } else if (item.getItemId() == R.id.menu_delete) {
            deleteItem(arrayAdapter.getItem(position));
        } else {
            // Other items are left unhandled, and the action mode stays open.
            return false;
        }
        // Finishing the mode leads to onDestroyActionMode, which clears the selection.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // -1 means no selection, which is the value onActionItemClicked checks for.
        arrayAdapter.setSelectedPosition(-1);
        arrayAdapter.notifyDataSetChanged();
    }
}
