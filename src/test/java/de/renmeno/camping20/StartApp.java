/*
 * Runs the app under JUnit the way a person would use it. start() prepares the device (screen
 * qualifiers, named networks, optional location fixes), launches the manifest's launcher activity,
 * then applies the steps from system properties and finally prints and photographs the front
 * window. After the launch and after each step, settle() runs the main looper, reports the fixes
 * again and draws frames. It also follows each newly started activity by pushing its controller
 * onto stack; current is the activity of the controller on top. find() and firstEmptyEdit() search
 * the visible view tree depth first, and show() with dump() write the text tree and the PNG.
 */
package de.renmeno.camping20;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a unit test (surefire's default includes skip the name): "starts" the app with
 * {@code mvn -B -q test -Dtest=StartApp}. It runs the manifest's launcher activity, follows each
 * activity that is started from it, and prints the screen's views with their texts and saves a PNG
 * under target/screenshots/. Optional: -Dsteps="click:Text;type:Text;back" acts on the screen
 * first (click the view showing that text, type into the first empty text field, press back),
 * -Dqualifiers=sw600dp for a tablet, -Dshot=name for the PNG's name, -Dlocation=lat,lng for
 * the device's position (location permission granted).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Controllers of the running activities. push, peek and pop all work on the head of the
     * ArrayDeque, so the head is the newest.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The activity on top of stack. Steps, settle() and the final screenshot act on it.
     */
    private Activity current;
    /** The device's position, which it reports again while the app runs (-Dlocation). */
    private final List<android.location.Location> fixes = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Qualifiers are set before any activity is built, so the first layout already uses the
        // tablet or other resources.
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // a device names its networks; Robolectric's host leaves the names empty
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Wi-Fi networks get the name "WIFI" and every other type "MOBILE". setField writes the
        // private mTypeName through reflection.
        for (android.net.NetworkInfo network : cm.getAllNetworkInfo()) {
            org.robolectric.util.ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        String location = System.getProperty("location", "");
        if (!location.isEmpty()) {
            // the device is at lat,lng and the user allows the app to know it
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            android.location.LocationManager lm = (android.location.LocationManager) ctx.getSystemService(android.content.Context.LOCATION_SERVICE);
            shadowOf(lm).setLocationEnabled(true);
            // One fix for each of the GPS and network providers, both at the same position.
            for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
                android.location.Location l = new android.location.Location(provider);
                // The property is split at the comma, so "54.5,9.05" gives latitude 54.5 and
                // longitude 9.05. A value without a comma throws ArrayIndexOutOfBoundsException,
                // and text that is not a number throws NumberFormatException.
                l.setLatitude(Double.parseDouble(location.split(",")[0]));
                l.setLongitude(Double.parseDouble(location.split(",")[1]));
                // The fix carries the current time, so code that judges fixes by their age sees a
                // fresh one.
                l.setTime(System.currentTimeMillis());
                shadowOf(lm).simulateLocation(l);
                // Kept so settle() can report the fixes again to listeners registered later.
                fixes.add(l);
            }
        }
        // The package limits the query to the app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in manifest");
        // If several activities match, the first one is used. setClassName makes the intent
        // explicit so start() can load the class by name.
        current = start(launcher.setClassName(ctx, found.get(0).activityInfo.name));
        settle();
        // Steps are split at ";" and empty pieces are skipped, so a missing property or a trailing
        // ";" runs nothing. A step with an unknown prefix falls through every branch and only
        // triggers a settle().
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("=== step " + step);
            if (step.startsWith("click:")) {
                // substring(6) drops the "click:" prefix. The search runs in the front window,
                // which is a showing dialog if there is one.
                View v = find(top(), step.substring(6));
                if (v == null) throw new AssertionError("nothing shows \"" + step.substring(6) + "\"");
                // Climbs to the nearest clickable ancestor but stops at a direct child of an
                // AdapterView, whose rows react through the list rather than through their own
                // click.
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                    v = (View) v.getParent();
                }
                // A row of an AdapterView is clicked through performItemClick with its position
                // and id, so the list's item listener runs as it would on a tap.
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    v.performClick();
                }
            } else if (step.startsWith("type:")) {
                // substring(5) drops the "type:" prefix. The text goes into the first visible
                // empty field in depth-first order.
                EditText e = firstEmptyEdit(top());
                if (e == null) throw new AssertionError("no empty text field");
                e.setText(step.substring(5));
            } else if ("back".equals(step)) {
                // onBackPressed may only close a drawer or dialog. The stack is popped only if the
                // activity is finishing and another lies below it. If it is the last one, it stays
                // as current.
                current.onBackPressed();
                if (current.isFinishing() && stack.size() > 1) {
                    // The finished activity is torn down in lifecycle order, and the one below is
                    // brought back through restart, start and resume.
                    stack.pop().pause().stop().destroy();
                    current = stack.peek().restart().start().resume().get();
                }
            }
            settle();
        }
        // Without -Dshot the PNG is named start.png.
        String shot = System.getProperty("shot", "start");
        show(current.getWindow().getDecorView(), current.getClass().getName(), shot);
        // When a dialog shows, the activity window and the dialog are both captured, the dialog
        // under the name with "-dialog" added.
        if (top() != current.getWindow().getDecorView()) {
            show(top(), "dialog", shot + "-dialog");
        }
    }

    /** The window in front: a dialog that shows, else the activity's. */
    private View top() {
        // The latest dialog may already be dismissed, so it counts as the front window only while
        // isShowing() is true.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /**
     * Loads the activity class named by the intent's component, so the intent must be explicit.
     */
    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> previous = stack.peek();
        // The previous activity is paused before the new one is set up and stopped only
        // afterwards, in the order the platform uses when one activity starts another.
        if (previous != null) previous.pause();
        // setup() takes the new activity through create, start, resume and becoming visible.
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) previous.stop();
        stack.push(next);
        return next.get();
    }

    /** Runs the main looper and the background work until nothing new starts for a while. */
    private void settle() throws Exception {
        // Keeps looping until 1500 ms of real time pass without a newly started activity. Each
        // round advances the looper clock by 100 ms and sleeps 50 ms.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The fixes are reported again every round, so listeners that register after the first
            // report also receive a position.
            for (android.location.Location l : fixes) {
                shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
            }
            // drawing a frame runs what views animate while they draw (a drawer sliding open)
            View decor = current.getWindow().getDecorView();
            // Draws only once the window has been laid out. A width of 0 would make createBitmap
            // fail.
            if (decor.getWidth() > 0) decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            Intent next = shadowOf(current).getNextStartedActivity();
            // Activities started from the application context are recorded on the application's
            // shadow, not on the activity's.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as implicit share or mail intents, are taken off
            // the queue but not followed.
            if (next != null && next.getComponent() != null) {
                System.out.println("=== started " + next.getComponent().getClassName());
                current = start(next);
                // Following an activity restarts the quiet period, so its own loading and starts
                // also get settled.
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search in child order that returns the first visible view whose TextView text or
     * content description equals the text. An invisible or gone view hides its whole subtree.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (text.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Same depth-first walk as find(), returning the first visible EditText with no text.
     */
    private static EditText firstEmptyEdit(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText && ((EditText) v).getText().length() == 0) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText f = firstEmptyEdit(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The window must already be laid out, because createBitmap rejects a width or height of 0.
     */
    private static void show(View decor, String what, String name) throws Exception {
        StringBuilder sb = new StringBuilder("=== screen of " + what + " (" + decor.getWidth() + "x" + decor.getHeight() + ") ===\n");
        dump(decor, 0, sb);
        System.out.print(sb);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so it lands in the module's target folder
        // when Maven runs from there.
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // With -Dall set, invisible and gone views are printed too, each with its numeric
        // visibility in brackets; otherwise a hidden view and its subtree are skipped.
        if (System.getProperty("all") != null) sb.append("  ".repeat(depth)).append("[" + v.getVisibility() + "] ");
        else if (v.getVisibility() != View.VISIBLE) return;
        // Only TextViews, which include buttons and text fields, show their text in quotes.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(text).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
