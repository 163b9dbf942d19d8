/*
 * Static helpers shared by screens: switching the resource language, a focus zoom for views,
 * hiding the soft keyboard and parsing JSON with Gson. None of them keeps state between calls.
 */
package co.dalnetro.iptv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import co.dalnetro.iptv.R;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Locale;

public class Helpers {

    /**
     * Puts the context's resources in the given language, with its layout direction.
     */
    public static void setAppLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // Also changes the JVM-wide default locale, so locale-dependent formatting elsewhere
        // follows the chosen language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Right-to-left languages flip layouts to right-to-left; others lay out left to right.
        configuration.setLayoutDirection(locale);
        // Applies only to this context's Resources; other contexts keep their own configuration.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Scales the view up while it has focus and back down when it loses it.
     */
    public static void setOnFocusScale(View view) {
        // Replaces any focus listener the view already had.
        view.setOnFocusChangeListener((v, hasFocus) ->
                v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), hasFocus ? R.anim.scale_in : R.anim.scale_out)));
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static <T> T GsonFromJson(String json, Type type) {
        // A Type rather than a Class lets callers parse generic types such as lists; a new Gson is
        // made for each call.
        return new Gson().fromJson(json, type);
    }
}
