/*
 * main runs this class through JUnitCore, so the Robolectric runner builds the Android environment
 * exactly as under a test run, and it turns the result into a process exit code. launch() sets up
 * TestHost, prints where the server and launcher are, and follows the launcher to the screen it
 * opens. dump then prints that screen's view tree one line per view.
 */
package peldarex.hzy.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app without a device: boots Robolectric, starts the server replacement on a free loopback port
 * with the app's base URL pointed at it, gives the device a location fix and the location permissions
 * (TestHost), launches the manifest's LAUNCHER activity and prints the screen's view tree. Run with: mvn -q test-compile exec:exec
 * (the name does not match surefire's *Test patterns, so `mvn test` does not run it).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    public static void main(String[] args) {
        // Running the class through JUnitCore honours @RunWith, so the launch method runs inside
        // Robolectric's sandbox rather than as plain Java.
        Result result = new JUnitCore().run(RunApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println("FAILED: " + f.getTestHeader());
            System.err.println(f.getTrace());
        }
        // Exit code 0 only when every test passed, 1 otherwise, so a shell or exec plugin can tell
        // failure apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Kotlin object is reached from Java through its INSTANCE field; it must be set up
        // before any activity is built so the app talks to the test server.
        TestHost.INSTANCE.setUp();
        System.out.println("Server: " + TestHost.INSTANCE.getServer().getBaseUrl());
        System.out.println("Application: " + app.getClass().getName() + " (package " + app.getPackageName() + ")");
        // The manifest's LAUNCHER activity, resolved through the shadow package manager.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launch.getComponent();
        System.out.println("Launcher activity: " + component.getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup() drives the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        // Runs messages posted during start-up, such as the launcher starting its next screen.
        ShadowLooper.idleMainLooper();
        // Taking the next started intent also consumes it, so it is handled once.
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        Activity shown = controller.get();
        // When the launcher hands over to another activity, that activity is built and dumped
        // instead of the launcher.
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(nextCls, next).setup().get();
            // 1.5 s of real time lets the next screen's server answers arrive and be drawn before
            // the dump.
            TestHost.INSTANCE.settle(1500);
        }
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("---- screen ----");
        // Starts at android.R.id.content, so only the activity's own layout is printed, not the
        // window decor.
        dump(shown.getWindow().getDecorView().findViewById(android.R.id.content), "", shown.getResources());
        System.out.println("----------------");
    }

    /**
     * Prints one line per view, made of the indent, the simple class name, "#name" for a resource
     * id, " [hidden]" and the quoted text of a TextView, then recurses into children.
     */
    private static void dump(View v, String indent, Resources res) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        // Covers both INVISIBLE and GONE.
        if (v.getVisibility() != View.VISIBLE) sb.append(" [hidden]");
        // Any TextView subclass, such as Button or EditText, also shows its text.
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level adds two spaces, so a child of the content root is printed with indent "
            // " and its own children with four.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", res);
        }
    }
}
