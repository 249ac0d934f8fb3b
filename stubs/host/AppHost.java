// The Android host's part, not the app's: Robolectric stands in for a device here. This start
// class has Robolectric create App from the manifest, gives App.onCreate's start-up work its time,
// launches LauncherActivity and follows the activities the app starts. For each screen it stops at
// (the privacy screen on a first start with empty app data, then the main screen) it prints the
// text of each visible view and writes a PNG with Robolectric's native graphics. On the privacy
// screen it taps Accept, as the user would; it sets no state of the app itself.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavan.master.launcher.LauncherActivity;
import com.velsavan.master.launcher.PrivacyActivity;
import com.velsavan.master.main.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(new JUnitCore().run(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String png = System.getProperty("screen.png", "screen.png");
        Activity shown = launch(60_000, MainActivity.class, PrivacyActivity.class);
        if (shown instanceof PrivacyActivity) {
            show(shown, png.replace(".png", "-privacy.png"));
            shown.findViewById(com.velsavan.master.R.id.accept_button).performClick();
            shown = follow(shown, 60_000, MainActivity.class);
        }
        show(shown, png);
    }

    private static void show(Activity shown, String png) throws Exception {
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        printTexts(shown.getWindow().getDecorView());
        try (OutputStream out = new FileOutputStream(png)) {
            screenshot(shown).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /** Runs the main looper and real time together, as a device would. */
    public static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Launches the app as Android would and follows the activities it starts, until one of the given shows. */
    @SafeVarargs
    public static Activity launch(long timeoutMillis, Class<? extends Activity>... wanted) throws Exception {
        run(3_000);
        return follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), timeoutMillis, wanted);
    }

    /** Runs the app from the given screen, starting each activity it starts, until one of the given shows. */
    @SafeVarargs
    public static Activity follow(Activity current, long timeoutMillis, Class<? extends Activity>... wanted) throws Exception {
        for (long waited = 0; waited < timeoutMillis; waited += 100) {
            for (Class<? extends Activity> type : wanted) {
                if (type.isInstance(current) && !current.isFinishing()) return current;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            }
            run(100);
        }
        throw new AssertionError("Still on " + current.getClass().getSimpleName());
    }

    public static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    public static Bitmap screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
