/*
 * Follows the app's launch chain the way a device would: each intent the app starts is built into
 * a live activity until three rounds pass with nothing new. The last activity's window is then
 * described as text and drawn into a PNG. Native graphics and a fixed landscape size give the
 * window a real size to draw. printTexts walks the visible view tree depth first.
 */
package co.dalnetro.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's launcher activity in Robolectric as a device would, follows
 * the activities it opens until the app settles on its first screen, prints that screen's texts and saves
 * it as a PNG (-Dshot.file, default target/start.png). Not a test: run by name only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class Start {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // quiet counts consecutive rounds with no new activity; any new start resets it, so the
        // chain ends only after three idle rounds.
        for (int quiet = 0; quiet < 3; ) {
            if (intent != null && intent.getComponent() != null) {
                System.out.println("start " + intent.getComponent().getShortClassName());
                // Each started activity is created, started and resumed. activity keeps the most
                // recent one, which becomes the screen captured below.
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                quiet = 0;
            } else {
                quiet++;
            }
            // One second of main-looper time lets delayed hand-offs fire, and the real sleep gives
            // background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getSimpleName() + " (" + decor.getWidth() + "x" + decor.getHeight() + "):");
        printTexts(decor);
        // The bitmap matches the decor's laid-out size, which comes from the configured landscape
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String file = System.getProperty("shot.file", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets instead of a blank.
            boolean hint = view instanceof EditText && text.length() == 0;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (hint ? "[" + text.getHint() + "]" : text.getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
