/*
 * After registration, the main screen is the only navigation target.
 */
package com.ixnelix.android.screen.registration;

public interface RegistrationRouter {

    void toMainScreen();

}
