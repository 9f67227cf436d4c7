/*
 * Wraps an ArrayAdapter and grows it page by page. reload clears the rows and queries the first
 * page, and each getView near the end of the rows queries the next page at an offset equal to the
 * rows already held. Queries run on a background thread through Bolts, and their results are
 * applied on the UI thread, which is where hasMore, loading and generation are read and written.
 * Changes of the wrapped adapter are passed on to this adapter's observers, so the list redraws
 * whenever a page is added.
 */
package com.ixnelix.framework.fragment;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import bolts.Continuation;
import bolts.Task;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shows the rows of the wrapped adapter and, as the list nears its end, appends the next page
 * queried off the main thread, until a page comes back short.
 */
public abstract class AbstractEndlessAdapter<T> extends BaseAdapter {

    /**
     * Rows per query: a page with exactly this many rows counts as a sign that more may follow.
     */
    static final int PAGE_SIZE = 20;

    private final ArrayAdapter<T> adapter;
    private String searchQuery = null;
    private boolean hasMore = false;
    private boolean loading = false;
    /**
     * Raised by every reload, so a page that was queried for an earlier reload is dropped.
     */
    private int generation = 0;

    public AbstractEndlessAdapter(ArrayAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    protected abstract List<T> querySessions(String searchQuery, int offset, int pageSize) throws SQLException;

    public void reload(String searchQuery) {
        this.searchQuery = searchQuery;
        // Raised before the clear, so a query still running for the old search is ignored when it
        // returns.
        generation++;
        adapter.clear();
        hasMore = true;
        loading = false;
        loadNextPage();
    }

    private void loadNextPage() {
        loading = true;
        final int requested = generation;
        final String query = searchQuery;
        // The offset is the number of rows already held: with 40 rows loaded, the next query asks
        // for rows 40 to 59.
        final int offset = adapter.getCount();
        Task.callInBackground(new Callable<List<T>>() {
            @Override
            public List<T> call() throws SQLException {
                return querySessions(query, offset, PAGE_SIZE);
            }
        }).continueWith(new Continuation<List<T>, Object>() {
            @Override
            public Object then(Task<List<T>> task) {
                // A reload happened since this query started. The query's rows are stale, and the
                // loading flag now belongs to the newer query, so it is left alone.
                if (requested != generation) {
                    return null;
                }
                loading = false;
                // A failed query ends the paging like a short page.
                hasMore = !task.isFaulted() && task.getResult().size() == PAGE_SIZE;
                if (!task.isFaulted()) {
                    adapter.addAll(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public T getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row only until the next reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetches when the row being drawn is one of the last five. For example, with 20 rows,
        // drawing row 15 starts the query for offset 20. The loading flag keeps repeated draws
        // from querying twice.
        if (hasMore && !loading && position >= adapter.getCount() - 5) {
            loadNextPage();
        }
        return adapter.getView(position, convertView, parent);
    }
}
