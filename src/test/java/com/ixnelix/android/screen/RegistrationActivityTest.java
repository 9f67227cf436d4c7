/*
 * Tests the registration screen under Robolectric. The submit button is enabled only when all
 * fields are valid and both passwords match, and its background color changes with that state. A
 * valid sign-up creates the user with names and lands on MainActivity, and an email that is
 * already taken shows an error on the email field.
 */
package com.ixnelix.android.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ixnelix.android.MainActivity;
import com.ixnelix.android.lite.R;
import com.ixnelix.android.screen.registration.RegistrationActivity;
import com.ixnelix.testing.Servers;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private RegistrationActivity activity;

    @Before
    public void start() {
        ParseUser.logOut();
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        Ui.idle();
    }

    /**
     * First name and the first password are fixed, and only the email, confirmation and last name
     * vary. One idle after all five changes runs the validation.
     */
    private void fill(String email, String password2, String lastName) {
        ((EditText) activity.findViewById(R.id.first_name)).setText("Ann");
        ((EditText) activity.findViewById(R.id.last_name)).setText(lastName);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(Servers.PASSWORD);
        ((EditText) activity.findViewById(R.id.password2)).setText(password2);
        Ui.idle();
    }

    private View submit() {
        return activity.findViewById(R.id.submit_button);
    }

    private TextInputLayout emailField() {
        return activity.findViewById(R.id.email_field);
    }

    @Test
    public void buttonOnlyWhenAllValidAndPasswordsMatch() {
        assertFalse(submit().isEnabled());
        // The disabled color is read before any input, so the color shown after enabling can be
        // compared with it.
        int disabledColor = backgroundColor();
        fill("ann@example.com", "other-password", "Lee");
        assertFalse(submit().isEnabled());
        fill("ann@example.com", Servers.PASSWORD, " ");
        assertFalse(submit().isEnabled());
        fill("ann@example", Servers.PASSWORD, "Lee");
        assertFalse(submit().isEnabled());
        fill(" ann@example.com ", Servers.PASSWORD, "Lee");
        assertTrue(submit().isEnabled());
        assertNotEquals(disabledColor, backgroundColor());
    }

    private int backgroundColor() {
        // getCurrent returns the drawable chosen for the view's present state, which the cast
        // requires to be a ColorDrawable.
        return ((ColorDrawable) submit().getBackground().getCurrent()).getColor();
    }

    @Test
    public void createsUserOnceAndLandsOnMain() {
        String email = Servers.newEmail();
        fill(email, Servers.PASSWORD, "Lee");
        submit().performClick();
        assertEquals(MainActivity.class.getName(), Ui.nextStarted(activity).getComponent().getClassName());
        ParseUser user = ParseUser.getCurrentUser();
        assertEquals(email, user.getUsername());
        assertEquals("Ann", user.getString("firstName"));
        assertEquals("Lee", user.getString("lastName"));
        // a second request for the same click would fail on the taken email
        Ui.settle();
        assertNull(emailField().getError());
    }

    @Test
    public void takenEmailShowsError() throws Exception {
        String email = Servers.newEmail();
        // Registering the email through REST first makes the screen's sign-up fail on it.
        Servers.post("users/signup", "{\"email\":\"" + email + "\",\"password\":\"" + Servers.PASSWORD + "\"}");
        fill(email, Servers.PASSWORD, "Lee");
        submit().performClick();
        Ui.waitFor(() -> emailField().getError() != null);
        Ui.settle();
        // After the error and settle, the button is enabled again and no activity was started.
        assertTrue(submit().isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
