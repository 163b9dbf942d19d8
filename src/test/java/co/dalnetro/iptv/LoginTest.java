/*
 * Exercises the sign-in screen. fill() opens a fresh login activity, types the credentials, sets
 * the remember-me box and presses the button; each test then checks what the server received, what
 * settings hold and which screen opens next. Remembered credentials outlive clearAll, validation
 * stops empty fields before any request, and a refused sign-in restores the form. An existing
 * session skips the form, and the language link restarts the screen in the other language.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.app.AppSettings;
import co.dalnetro.iptv.models.Media;
import co.dalnetro.iptv.ui.activities.LoginActivity;
import co.dalnetro.iptv.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private LoginActivity fill(String username, String password, boolean rememberMe) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_username)).setText(username);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.remember_me)).setChecked(rememberMe);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInRemembersTheUserAndOpensHome() throws Exception {
        serve("/v2.1/auth/client", "{'token':'abc'}");
        LoginActivity login = fill("demo", "demo123", true);
        // Sign-in runs off the main thread, and the activity finishing marks the point where home
        // has been started.
        waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The username is sent with a domain suffix appended, its at sign encoded as %40 in the
        // form body, and the password is sent as typed.
        assertTrue(requested("/v2.1/auth/client username=demo%40inet&password=demo123"));
        AppSettings settings = AppManager.getInstance().getAppSettings();
        assertEquals("abc", settings.getToken());
        assertTrue(settings.isLoggedIn());

        // clearAll drops the session but keeps the remembered user, so a new login screen is
        // filled in and still ticked.
        settings.clearAll();
        LoginActivity again = start(LoginActivity.class);
        assertEquals("demo", ((EditText) again.findViewById(R.id.input_username)).getText().toString());
        assertEquals("demo123", ((EditText) again.findViewById(R.id.input_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.remember_me)).isChecked());
    }

    @Test
    public void emptyFieldsAreFlaggedWithoutCallingTheServer() {
        LoginActivity login = fill("", "secret", false);
        assertEquals(login.getString(R.string.username_validate), ((EditText) login.findViewById(R.id.input_username)).getError());

        // The username is checked first; once it is filled its error clears and the empty password
        // is flagged instead.
        login = fill("demo", "", false);
        assertNull(((EditText) login.findViewById(R.id.input_username)).getError());
        assertEquals(login.getString(R.string.password_validate), ((EditText) login.findViewById(R.id.input_password)).getError());
        // Neither submission reaches the auth endpoint.
        assertFalse(requested("/v2.1/auth/client"));
    }

    @Test
    public void refusedSignInShowsTheFailureAndTheFormAgain() throws Exception {
        // A 401 reply must count as a refusal even though it carries a body.
        serve("/v2.1/auth/client", 401, "{'error':'invalid credentials'}");
        LoginActivity login = fill("demo", "wrong", false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        // The loading view shown while waiting must be hidden again, and the activity stays open
        // for another try.
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        assertFalse(AppManager.getInstance().getAppSettings().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signedInUserGoesStraightHome() {
        signedIn();
        LoginActivity login = start(LoginActivity.class);
        // An existing session makes the login screen finish at once and open home.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void changeLanguageFlipsBetweenEnglishAndArabic() {
        Media media = new Media();
        media.display_name_en = "News";
        media.display_name_ar = "أخبار";
        // Display names follow the app language at the moment of the call, so this same object
        // later returns its Arabic name.
        assertEquals("News", media.getDisplayName());

        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.link_change_language).performClick();
        assertEquals("ar", AppManager.getInstance().getAppSettings().getAppLanguage());
        assertTrue(login.isFinishing());
        Intent restart = nextStarted();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());

        // Starting from the restart intent mimics the relaunch in the new language.
        LoginActivity arabic = start(LoginActivity.class, restart);
        // Arabic switches the app to right-to-left, which the window's layout direction follows,
        // and the link now offers English.
        assertTrue(AppManager.getInstance().isRtl());
        assertEquals("أخبار", media.getDisplayName());
        assertEquals("English", ((Button) arabic.findViewById(R.id.link_change_language)).getText().toString());
        assertEquals("اسم المستخدم", ((EditText) arabic.findViewById(R.id.input_username)).getHint().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());

        arabic.findViewById(R.id.link_change_language).performClick();
        // A second click flips back, so the link toggles between the two languages.
        assertEquals("en", AppManager.getInstance().getAppSettings().getAppLanguage());
    }
}
