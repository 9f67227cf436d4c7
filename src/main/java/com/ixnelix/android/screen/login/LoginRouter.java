/*
 * The navigation targets the login screen can move to.
 */
package com.ixnelix.android.screen.login;

public interface LoginRouter {

    void toMainScreen();

    void toRegistration();

    void toPasswordRecovery();

}
