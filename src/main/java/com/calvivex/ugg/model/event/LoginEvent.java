package com.calvivex.ugg.model.event;

/**
 * Login state change: true after a successful login, false when the user must log in again.
 */
public class LoginEvent {
    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
