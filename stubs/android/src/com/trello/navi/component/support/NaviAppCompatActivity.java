// Stands for navi's NaviAppCompatActivity (com.trello:navi), which is built on the old support
// library: here a plain AndroidX AppCompatActivity, since the app calls nothing of navi.
package com.trello.navi.component.support;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Unlike navi's class, this emits no lifecycle events.
 */
public class NaviAppCompatActivity extends AppCompatActivity {
}
