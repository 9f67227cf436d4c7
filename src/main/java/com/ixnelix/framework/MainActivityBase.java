/*
 * Builds the main tabbed screen from subclass hooks. onCreate checks the Parse session and calls
 * setupFragments, which fills the fragments and titles lists through addTab. It then wires those
 * lists to a ViewPager and TabLayout. selectTab either moves the pager or leaves the index for
 * onCreate to apply. The menu routes to the settings, about and logout actions.
 */
package com.ixnelix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelix.framework.activity.IxneLixActivity;
import com.ixnelix.framework.dialog.AboutDialog;
import com.ixnelix.framework.fragment.HistoryFragmentBase;
import com.ixnelix.framework.hrv.R;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: tabs of fragments, and a menu with Settings, About and Log out. A user who is
 * not signed in is sent to the login screen.
 */
public abstract class MainActivityBase extends IxneLixActivity {

    /**
     * Set by the tracking service while a recording runs.
     */
    public static volatile boolean recordingInProgress = false;

    /**
     * fragments and titles are parallel lists that addTab appends to together, so adapter position
     * i shows fragments.get(i) titled titles.get(i).
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ViewPager pager;
    /**
     * Starts at 0, the first tab added. With the default setupFragments, index 0 is Measurement
     * and 1 is History.
     */
    private int selectedTab = 0;

    protected abstract HistoryFragmentBase createHistoryFragment();

    protected abstract Intent createLoginIntent();

    protected abstract Fragment createMeasurementFragment();

    protected abstract void openSettings();

    protected void addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Before the tabs are shown, the index is kept and selected once they are.
     */
    protected void selectTab(int index) {
        selectedTab = index;
        // The adapter is set only in onCreate after the tabs are built; until then the index is
        // just stored.
        if (pager.getAdapter() != null) {
            pager.setCurrentItem(index, false);
        }
    }

    protected void setupFragments() {
        addTab(createMeasurementFragment(), "Measurement");
        addTab(createHistoryFragment(), "History");
    }

    /**
     * Signs out of Parse and opens the login screen in place of this task.
     */
    public void logout() {
        ParseUser.logOut();
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen does not
        // return here.
        startActivity(createLoginIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        if (ParseUser.getCurrentUser() == null) {
            // Without a signed-in user no tabs are built and the activity finishes.
            logout();
            return;
        }
        setupFragments();
        // Keeps every tab's fragment alive so switching tabs does not destroy their views. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the tab in front is resumed.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        pager.setCurrentItem(selectedTab, false);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            openSettings();
        } else if (id == R.id.menu_about) {
            new AboutDialog(this).show();
        } else if (id == R.id.menu_logout) {
            logout();
        } else {
            // Unhandled items go to the superclass; the handled ones return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
