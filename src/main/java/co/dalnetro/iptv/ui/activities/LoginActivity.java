/*
 * Hosts the login form and serves as the LoginView for a LoginPresenter, which reads credentials
 * through the getters, fills saved values through the setters, and reports validation errors,
 * loading and the login result back. Clicking login hides the keyboard and hands control to the
 * presenter. On success MainActivity opens and this screen finishes. Showing loading swaps the
 * form for the loading view, and hiding it swaps them back.
 */
package co.dalnetro.iptv.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppActivity;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.presenters.LoginPresenter;
import co.dalnetro.iptv.utils.Helpers;
import co.dalnetro.iptv.views.LoginView;

public class LoginActivity extends AppActivity implements LoginView {
	@BindView(R.id.login_form) ViewGroup login_form;
	@BindView(R.id.input_username) EditText input_username;
	@BindView(R.id.input_password) EditText input_password;
	@BindView(R.id.remember_me) CheckBox input_remember_me;
	@BindView(R.id.btn_login) Button btn_login;
	@BindView(R.id.link_change_language) Button link_change_language;
	@BindView(R.id.loading) ViewGroup loading;

	LoginPresenter presenter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The presenter is built after ButterKnife.bind, so any setter it calls while being
        // constructed finds the inputs already bound.
        presenter = new LoginPresenter(this);

        Helpers.setOnFocusScale(btn_login);
        Helpers.setOnFocusScale(link_change_language);
        
        btn_login.setOnClickListener(v -> {
        	Helpers.hideSoftKeyboard(this);
        	presenter.login();
        });

        link_change_language.setOnClickListener(v -> {
        	AppManager.getInstance().changeLanguage(this);
        });

        initPoweredBy();
    }

	@Override
	public void setUsername(String username) {
		input_username.setText(username);
	}

	@Override
	public void setPassword(String password) {
		input_password.setText(password);
	}

	@Override
	public void setRememberMe(boolean remember_me) {
		input_remember_me.setChecked(remember_me);
	}

	@Override
	public String getUsername() {
		return input_username.getText().toString();
	}

	@Override
	public String getAlias() {
		// The alias comes from a string resource, not from anything the user typed.
		return getString(R.string.alias);
	}

	@Override
	public String getPassword() {
		return input_password.getText().toString();
	}

	@Override
	public boolean getRememberMe() {
		return input_remember_me.isChecked();
	}

	@Override
	public void showUsernameError() {
		// setError marks the field with the message; the presenter decides when a value fails
		// validation.
		input_username.setError(getResources().getString(R.string.username_validate));
	}

	@Override
	public void showPasswordError() {
		input_password.setError(getResources().getString(R.string.password_validate));
	}

	@Override
	public void showLoading() {
		login_form.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		login_form.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
	}

	@Override
	public void onLoginFailed() {
		// The snackbar is anchored to the form, which hideLoading makes visible again.
		Snackbar.make(login_form, R.string.login_failed, Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void onLoginSuccess() {
		startActivity(new Intent(this, MainActivity.class));
		// finish removes the login screen from the back stack, so Back from MainActivity does not
		// return to the form.
		finish();
	}
}
