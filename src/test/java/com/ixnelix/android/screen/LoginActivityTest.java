/*
 * Exercises the login screen under Robolectric against the test Parse server. It covers when the
 * submit button is enabled, email sign-in landing on MainActivity, the error shown for a wrong
 * password, the links to sign-up and recovery, input kept across recreation, and Facebook login
 * through ParseLoginModel. Sign-in runs off the main thread, so the tests use Ui's polling helpers
 * instead of plain looper idling.
 */
package com.ixnelix.android.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnelix.android.MainActivity;
import com.ixnelix.android.lite.R;
import com.ixnelix.android.screen.login.FacebookLoginRequest;
import com.ixnelix.android.screen.login.LoginActivity;
import com.ixnelix.android.screen.login.ParseLoginModel;
import com.ixnelix.android.screen.password_recovery.PasswordRecoveryActivity;
import com.ixnelix.android.screen.registration.RegistrationActivity;
import com.ixnelix.android.util.RxKt;
import com.ixnelix.testing.Servers;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void start() {
        // Without this, a user left signed in by another test could still be current when the
        // screen starts.
        ParseUser.logOut();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        Ui.idle();
    }

    private void type(String email, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // Lets the validation work posted by the text changes run before the button state is
        // checked.
        Ui.idle();
    }

    private View submit() {
        return activity.findViewById(R.id.submit_button);
    }

    private static String signedUp() throws Exception {
        String email = Servers.newEmail();
        // Creates the account through the server's REST signup, so the screen under test only
        // signs in.
        Servers.post("users/signup", "{\"email\":\"" + email + "\",\"password\":\"" + Servers.PASSWORD + "\"}");
        return email;
    }

    @Test
    public void buttonStaysOffUntilEmailAndPasswordAreValid() {
        assertFalse(submit().isEnabled());
        // Cases in order: an email without "@", a two-character password, the same password padded
        // with spaces, then a padded email with a valid password. Spaces around the email are
        // accepted, but padding does not make a short password valid.
        type("ann.example.com", Servers.PASSWORD);
        assertFalse(submit().isEnabled());
        type("ann@example.com", "ab");
        assertFalse(submit().isEnabled());
        type("ann@example.com", " ab ");
        assertFalse(submit().isEnabled());
        type(" ann@example.com ", Servers.PASSWORD);
        assertTrue(submit().isEnabled());
    }

    @Test
    public void signedUpUserSignsInAndLandsOnMain() throws Exception {
        String email = signedUp();
        type(email, Servers.PASSWORD);
        submit().performClick();
        // nextStarted polls, because the start of MainActivity waits for the server's answer.
        assertEquals(MainActivity.class.getName(), Ui.nextStarted(activity).getComponent().getClassName());
        assertEquals(email, ParseUser.getCurrentUser().getUsername());
    }

    @Test
    public void wrongPasswordShowsErrorAndFreesButton() throws Exception {
        type(signedUp(), "wrong-password");
        submit().performClick();
        TextInputLayout field = activity.findViewById(R.id.password_field);
        // The error arrives from a background call, and settle then lets the screen's delayed work
        // re-enable the button.
        Ui.waitFor(() -> field.getError() != null);
        Ui.settle();
        assertTrue(submit().isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        type(Servers.newEmail(), "wrong-password");
        // Typing new input clears the earlier password error.
        assertNull(field.getError());
    }

    @Test
    public void signUpAndForgotPasswordOpenTheirScreens() {
        activity.findViewById(R.id.signup).performClick();
        assertEquals(RegistrationActivity.class.getName(), Ui.nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.password_recovery).performClick();
        assertEquals(PasswordRecoveryActivity.class.getName(), Ui.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void typedInputSurvivesRecreation() {
        type("ann@example.com", Servers.PASSWORD);
        // recreate builds a new instance, so the field must be reassigned; the enabled button
        // shows validation ran again on the restored text.
        activity = controller.recreate().get();
        Ui.idle();
        assertEquals("ann@example.com", ((EditText) activity.findViewById(R.id.email)).getText().toString());
        assertTrue(submit().isEnabled());
    }

    @Test
    public void facebookLoginCreatesLinkedUserAndSavesProfile() throws Exception {
        // nanoTime gives a new Facebook id on each run, so the login creates a new linked user.
        String id = "fb" + System.nanoTime();
        AccessToken token = new AccessToken("token-" + id, FacebookSdk.getApplicationId(), id,
                null, null, null, null, null, null, null);
        // as the Facebook sign-in leaves it (Parse's Facebook utils build no token of this SDK)
        AccessToken.setCurrentAccessToken(token);
        FacebookLoginRequest request = new FacebookLoginRequest(token, Servers.newEmail(), "Ann", "Lee", id);
        ParseUser user = Ui.first(new ParseLoginModel().loginWithFacebook(request));
        assertTrue(ParseFacebookUtils.isLinked(user));
        // Fetching the object again from the server makes the asserted fields reflect what was
        // saved, not the local copy.
        ParseUser saved = Ui.first(RxKt.fromTaskProvider(() -> ParseUser.getQuery().getInBackground(user.getObjectId())));
        assertEquals("Ann", saved.getString("firstName"));
        assertEquals("Lee", saved.getString("lastName"));
        assertEquals(id, saved.getString("facebookId"));
        assertEquals("android_lite", saved.getString("reg_via"));
    }
}
