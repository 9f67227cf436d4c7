/*
 * Tests the password recovery screen under Robolectric. Submit is enabled only when the email is
 * not blank, and the server's answer appears in an AlertDialog. OK on the success dialog finishes
 * the screen, while the failure dialog closes and leaves the screen open with submit enabled
 * again.
 */
package com.ixnelix.android.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ixnelix.android.lite.R;
import com.ixnelix.android.screen.password_recovery.PasswordRecoveryActivity;
import com.ixnelix.testing.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryActivityTest {
    private PasswordRecoveryActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PasswordRecoveryActivity.class).setup().get();
        Ui.idle();
    }

    private View submit() {
        return activity.findViewById(R.id.submit_button);
    }

    private void type(String email) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        Ui.idle();
    }

    /** Clicks submit and waits for the answer's dialog. */
    private AlertDialog submitAndWaitForDialog() {
        submit().performClick();
        Ui.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        Ui.settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void buttonOnlyForNonBlankEmail() {
        assertFalse(submit().isEnabled());
        // Spaces alone count as blank, while "ann" enables the button even though it is not an
        // email address.
        type("  ");
        assertFalse(submit().isEnabled());
        type("ann");
        assertTrue(submit().isEnabled());
    }

    @Test
    public void successDialogOkClosesScreen() throws Exception {
        String email = Servers.newEmail();
        // Registered first through REST, so the reset request for this email succeeds.
        Servers.post("users/signup", "{\"email\":\"" + email + "\",\"password\":\"" + Servers.PASSWORD + "\"}");
        type(email);
        AlertDialog dialog = submitAndWaitForDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("The instructions"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownEmailShowsErrorDialog() {
        // A new address that was never signed up makes the request fail.
        type(Servers.newEmail());
        AlertDialog dialog = submitAndWaitForDialog();
        assertEquals("Password reset request failed.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(submit().isEnabled());
    }
}
