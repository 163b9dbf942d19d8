/*
 * Typed wrapper over the private "app_prefs" SharedPreferences, with one getter and setter per
 * stored key and the language defaulted to English on construction. Every write uses apply(),
 * which updates the in-memory values at once and persists them in the background. clearAll ends a
 * session while keeping the language and remembered credentials.
 */
package co.dalnetro.iptv.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class AppSettings {

    private SharedPreferences sharedPreferences;

    public AppSettings(Context context) {
        sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        init();
    }

    private void init() {
        // After this, getAppLanguage() is non-null unless a caller later stores null.
        if (getAppLanguage() == null) {
            setAppLanguage(Locale.ENGLISH.getLanguage());
        }
    }

    public void clearAll() {
        // Keeps four values by reading them, clearing everything, then writing them back; the
        // token, the logged-in flag and the crash flag are lost. Because apply() updates memory in
        // call order, the rewritten values survive the clear.
        String language = getAppLanguage();
        String username = getUsername();
        String password = getPassword();
        boolean rememberMe = isRememberMe();
        sharedPreferences.edit().clear().apply();
        setAppLanguage(language);
        setUsername(username);
        setPassword(password);
        setRememberMe(rememberMe);
    }

    public void setLoggedIn() {
        sharedPreferences.edit().putBoolean("is_logged_in", true).apply();
    }

    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean("is_logged_in", false);
    }

    public void setToken(String token) {
        sharedPreferences.edit().putString("token", token).apply();
    }

    public String getToken() {
        // Null when absent; username and password default to an empty string instead.
        return sharedPreferences.getString("token", null);
    }

    public void setAppLanguage(String language) {
        sharedPreferences.edit().putString("app_language", language).apply();
    }

    public String getAppLanguage() {
        return sharedPreferences.getString("app_language", null);
    }

    public void setAppExceptionHappened(boolean exceptionHappened) {
        sharedPreferences.edit().putBoolean("exception", exceptionHappened).apply();
    }

    public boolean isAppExceptionHappened() {
        return sharedPreferences.getBoolean("exception", false);
    }

    public void setRememberMe(boolean remember_me) {
        sharedPreferences.edit().putBoolean("remember_me", remember_me).apply();
    }

    public boolean isRememberMe() {
        return sharedPreferences.getBoolean("remember_me", false);
    }

    public void setUsername(String username) {
        sharedPreferences.edit().putString("username", username).apply();
    }

    public String getUsername() {
        return sharedPreferences.getString("username", "");
    }

    public void setPassword(String password) {
        sharedPreferences.edit().putString("password", password).apply();
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }
}
