// The Android host's part, not the app's: Robolectric stands in for a device here. This start
// class has Robolectric create App from the manifest, gives App.onCreate's start-up work its time,
// launches LauncherActivity and follows the activities the app starts, taking each through its
// lifecycle as Android does (see shown and step). For each screen it stops at
// (the privacy screen on a first start with empty app data, then the main screen) it prints the
// text of each visible view and writes a PNG with Robolectric's native graphics. On the privacy
// screen it taps Accept, as the user would. With -Dhost.cachedCertificate=true it first stores the
// API server's certificate in the app's data, as a device that ran the app before keeps it
// (DeviceData); else it sets no state of the app itself.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = new JUnitCore().run(Request.method(AppHost.class, "start"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String clicks() {
        String clicks = System.getProperty("host.clicks", System.getenv("HOST_CLICKS"));
        return clicks == null || clicks.isBlank() ? null : clicks;
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("host.cachedCertificate")) {
            // Before the app is created: its data directory as Robolectric lays it out.
            java.nio.file.Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.velsavan.master-dataDir");
            DeviceDataKt.installCachedCertificate(dataDir.resolve("files").toFile(), System.getProperty("api.base.url"));
        }
        RuntimeEnvironment.getApplication(); // App is created and started here
        String png = System.getProperty("screen.png", "screen.png");
        Activity shown = launch(60_000, MainActivity.class, PrivacyActivity.class);
        if (shown instanceof PrivacyActivity) {
            show(shown, png.replace(".png", "-privacy.png"));
            shown.findViewById(com.velsavan.master.R.id.accept_button).performClick();
            shown = follow(shown, 60_000, MainActivity.class);
        }
        show(shown, png);
        String clicks = clicks();
        if (clicks == null) return;
        int n = 0;
        for (String item : clicks.split(",")) {
            String[] parts = item.trim().split(":");
            System.out.println("Click: " + parts[0]);
            long millis = (parts.length > 1 ? Long.parseLong(parts[1]) : 3) * 1000;
            if (parts[0].equals("back")) {
                top().onBackPressed();
            } else if (parts[0].equals("home")) {
                Activity left = top();
                home(millis);
                // a screen the app opens as it comes back is printed as well
                for (int i = 0; i < 10 && top() == left; i++) {
                    step(top());
                    run(100);
                }
                if (top() != left) show(top(), png.replace(".png", "-" + (n + 1) + "-back.png"));
            } else {
                click(parts[0]);
            }
            long until = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < until) {
                step(top());
                run(100);
            }
            show(top(), png.replace(".png", "-" + ++n + ".png"));
        }
    }

    static {
        // A bound service is created and bound as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private static final List<Activity> screens = new ArrayList<>();
    private static final Map<ComponentName, Service> started = new HashMap<>();
    private static final Map<Activity, Activity> openers = new HashMap<>();
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Opens that screen directly (as if the app had started it) and puts it on top. */
    public static <T extends Activity> T open(Class<T> type) {
        return shown(Robolectric.buildActivity(type));
    }

    public static List<Activity> screens() {
        return screens;
    }

    /** The screen on top: the last one started that is not finishing. */
    public static Activity top() {
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).isFinishing()) return screens.get(i);
        }
        return screens.get(0);
    }

    /** Clicks the view of that id name in the top showing dialog, else on the top screen. */
    public static void click(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                view.performClick();
                return;
            }
        }
        View view = top().findViewById(id);
        if (view == null) throw new AssertionError("No view " + idName + " on " + top().getClass().getSimpleName());
        // a tap on a view that takes no clicks, such as a row's title, goes to the row around it
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** A device's part between frames: the VPN consent answered OK, the started services started. */
    private static void serve() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).peekNextStartedActivity();
        Intent consent = VpnService.prepare(app); // Robolectric's: asked until answered
        if (next != null && consent != null && next.filterEquals(consent) && !screens.isEmpty()) {
            shadowOf(app).getNextStartedActivity();
            ShadowVpnService.setPrepareResult(null);
            shadowOf(top()).receiveResult(next, Activity.RESULT_OK, null);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            ComponentName name = next.getComponent();
            Object record = name == null ? null : boundRecords().get(name);
            if (record != null && ((Map<?, ?>) field(record, "binders")).containsKey(new Intent.FilterComparison(next))) {
                continue; // Robolectric lists a bind among the started services
            }
            if (name == null || !app.getPackageName().equals(name.getPackageName())) continue;
            Service service = record != null ? (Service) field(record, "service") : started.get(name);
            if (service == null) {
                service = Robolectric.buildService(service(name), next).create().get();
                started.put(name, service);
            }
            service.onStartCommand(next, 0, 1);
        }
    }

    private static Class<? extends Service> service(ComponentName name) {
        try {
            return Class.forName(name.getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<?, ?> boundRecords() {
        Object shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        return (Map<?, ?>) field(field(shadow, "realBoundServices"), "records");
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Robolectric's bound services changed: " + e);
        }
    }

    private static void show(Activity shown, String png) throws Exception {
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        printTexts(shown.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("Dialog: " + dialog.getClass().getSimpleName());
            printTexts(dialog.getWindow().getDecorView());
        }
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
            serve();
        }
    }

    /** Launches the app as Android would and follows the activities it starts, until one of the given shows. */
    @SafeVarargs
    public static Activity launch(long timeoutMillis, Class<? extends Activity>... wanted) throws Exception {
        forget();
        run(3_000);
        return follow(shown(Robolectric.buildActivity(LauncherActivity.class)), timeoutMillis, wanted);
    }

    /** Runs the app from the given screen, starting each activity it starts, until one of the given shows. */
    @SafeVarargs
    public static Activity follow(Activity current, long timeoutMillis, Class<? extends Activity>... wanted) throws Exception {
        for (long waited = 0; waited < timeoutMillis; waited += 100) {
            for (Class<? extends Activity> type : wanted) {
                if (type.isInstance(current) && !current.isFinishing()) return current;
            }
            current = step(current);
            run(100);
        }
        throw new AssertionError("Still on " + current.getClass().getSimpleName());
    }

    /** Starts the next activity the app started, if any, and returns it, else the given one. */
    public static Activity step(Activity current) throws Exception {
        serve();
        for (Activity screen : screens) {
            Activity opener = openers.get(screen);
            if (opener == null || !screen.isFinishing()) continue;
            openers.remove(screen);
            try {
                // A screen started for a result hands it back as it finishes.
                shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            } catch (NullPointerException notForResult) {
                // started without asking for a result
            }
        }
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opener = current;
            current = shown(Robolectric.buildActivity(type, next));
            openers.put(current, opener);
        }
        Activity top = top();
        if (controllers.containsKey(top) && !top.isFinishing() && !state(top).equals("RESUMED")) {
            // the screens above it finished: they are paused, it comes back, then they are stopped
            pauseResumed();
            ActivityController<?> controller = controllers.get(top);
            if (state(top).equals("STOPPED")) controller.restart(); // onRestart, onStart
            controller.resume();
        }
        for (Activity screen : screens) {
            // a finished screen is destroyed once the next one shows, as Android does
            if (screen.isFinishing() && controllers.containsKey(screen)) controllers.remove(screen).close();
        }
        return current;
    }

    /**
     * Puts a screen on top as Android does: the resumed screen under it is paused; the new one is
     * created and, unless it finished meanwhile, started, resumed and shown; then the started
     * screens under it are stopped. Frames follow a 60 Hz vsync on this clock.
     */
    private static <T extends Activity> T shown(ActivityController<T> controller) {
        // a new run of the app (a new test)
        if (!screens.isEmpty() && screens.get(0).getApplication() != RuntimeEnvironment.getApplication()) forget();
        List<Activity> under = new ArrayList<>(screens);
        pauseResumed();
        T activity = controller.create().get();
        controllers.put(activity, controller);
        screens.add(activity);
        if (activity.isFinishing()) return activity; // never started, as on Android
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        for (Activity screen : under) {
            if (controllers.containsKey(screen) && state(screen).matches("STARTED|RESTARTED|PAUSED")) controllers.get(screen).stop();
        }
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        View decor = activity.getWindow().getDecorView();
        // once attached, at its first frame, unless it was closed before
        decor.post(() -> {
            if (decor.getViewRootImpl() != null) ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "dispatchAppVisibility",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        });
        return activity;
    }

    /** Forgets the screens of an earlier run. */
    private static void forget() {
        screens.clear();
        openers.clear();
        controllers.clear();
    }

    private static void pauseResumed() {
        for (Activity screen : screens) {
            if (controllers.containsKey(screen) && state(screen).equals("RESUMED")) controllers.get(screen).pause();
        }
    }

    /** The lifecycle state Robolectric's controller has taken the screen to (RESUMED, STOPPED...). */
    private static String state(Activity screen) {
        return String.valueOf((Object) ReflectionHelpers.getField(controllers.get(screen), "currentState"));
    }

    /** The home button: the top screen is paused and stopped; after that time it comes back from the recent-apps list. */
    public static void home(long awayMillis) throws InterruptedException {
        ActivityController<?> controller = controllers.get(top());
        controller.pause().stop();
        run(awayMillis);
        controller.restart().resume();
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

    public static Bitmap screenshot(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Robolectric's window has no surface, so this is the first frame drawn: it starts the cross-fades, which end before the second.
        root.draw(new Canvas(bitmap));
        run(500);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
