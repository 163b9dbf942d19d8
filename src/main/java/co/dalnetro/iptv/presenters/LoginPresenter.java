/*
 * Runs the login screen. On construction it fills in saved credentials when remember-me is on, and
 * it skips straight to success when the settings already mark the user as logged in. login checks
 * the form, sends the username joined to the alias together with the password, then stores the
 * returned token, marks the session as logged in, and saves or clears the credentials according to
 * the checkbox. All state lives in the shared AppManager settings, so later screens see the new
 * token.
 */
package co.dalnetro.iptv.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.views.LoginView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {

    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
        // Prefills the form only when remember-me was saved. The username restored here is the one
        // stored without the alias.
        if (AppManager.getInstance().getAppSettings().isRememberMe()) {
            view.setRememberMe(true);
            view.setUsername(AppManager.getInstance().getAppSettings().getUsername());
            view.setPassword(AppManager.getInstance().getAppSettings().getPassword());
        }
        // Calls onLoginSuccess from inside the constructor, so the view must already be able to
        // navigate when it creates this presenter.
        if (AppManager.getInstance().getAppSettings().isLoggedIn()) {
            view.onLoginSuccess();
        }
    }

    /**
     * Checks the username before the password, so only the first empty field shows an error.
     * isEmpty is true only for length 0, so a field of spaces passes.
     */
    private boolean validate() {
        boolean valid = false;
        if (view.getUsername().isEmpty()) {
            view.showUsernameError();
        } else if (view.getPassword().isEmpty()) {
            view.showPasswordError();
        } else valid = true;

        return valid;
    }

    public void login() {
        if (validate()) {
            view.showLoading();
            // The alias is appended directly to the username. For example, "sam" with alias "-tv"
            // authenticates as "sam-tv".
            Call<JsonObject> call = AppManager.getInstance().getAppApi().auth(view.getUsername() + view.getAlias(),
                    view.getPassword());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    JsonObject res = response.body();
                    if (res != null && response.isSuccessful()) {

                        // Expects a "token" key in the body. If it is absent, get returns null and
                        // getAsString throws. The token is stored before the session is marked
                        // logged in.
                        AppManager.getInstance().updateToken(res.get("token").getAsString());
                        AppManager.getInstance().getAppSettings().setLoggedIn();

                        // Saves the username without the alias. Unticking the box overwrites any
                        // earlier saved credentials with empty strings.
                        if (view.getRememberMe()) {
                            AppManager.getInstance().getAppSettings().setRememberMe(true);
                            AppManager.getInstance().getAppSettings().setUsername(view.getUsername());
                            AppManager.getInstance().getAppSettings().setPassword(view.getPassword());
                        } else {
                            AppManager.getInstance().getAppSettings().setRememberMe(false);
                            AppManager.getInstance().getAppSettings().setUsername("");
                            AppManager.getInstance().getAppSettings().setPassword("");
                        }

                        // Loading is hidden before onLoginSuccess, so the spinner is gone before
                        // the view changes screens.
                        view.hideLoading();
                        view.onLoginSuccess();

                    } else {

                        // A non-2xx status, such as rejected credentials, reaches the same failure
                        // handling as a network error.
                        onFailure(null, null);
                    }
                }

                @Override
                public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
                    view.hideLoading();
                    // Both failure kinds lead to the same onLoginFailed call, so the view cannot
                    // tell them apart.
                    view.onLoginFailed();
                }
            });
        }
    }
}
