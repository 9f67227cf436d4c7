/*
 * Static UI helpers: toasts that do nothing on a null context, hiding the soft keyboard of the
 * focused view, and formatting of elapsed milliseconds for display.
 */
package com.ixnelix.android.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public final class CommonTools {

    private CommonTools() {
    }

    /**
     * A null context shows nothing, as a fragment may already be detached.
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * The resource is resolved only after the null check, and getText keeps any styling in the
     * string.
     */
    public static void showToast(Context context, int textId, int duration) {
        if (context != null) {
            showToast(context, context.getText(textId), duration);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Formats milliseconds as h:mm:ss, or m:ss under an hour.
     */
    public static String formatDuration(long millis) {
        // Integer division drops partial seconds, so 3,725,000 ms gives 3725 s, shown as 1:02:05,
        // and 59,999 ms gives 0:59.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
