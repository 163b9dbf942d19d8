/*
 * Two-way contract for a login screen: getters expose the entered alias, username, password and
 * remember-me flag, setters fill those fields, and UI callbacks signal loading, success, failure
 * and per-field errors.
 */
package co.dalnetro.iptv.views;

public interface LoginView {

    // [START] Data
    String getAlias();

    String getUsername();

    String getPassword();

    boolean getRememberMe();

    void setUsername(String username);

    void setPassword(String password);

    void setRememberMe(boolean rememberMe);
    // [END] Data


    // [START] UI
    void showLoading();

    void hideLoading();

    void onLoginSuccess();

    void onLoginFailed();

    void showUsernameError();

    void showPasswordError();
    // [END] UI
}
