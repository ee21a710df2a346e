/*
 * Runs the app's main activity on Robolectric against a locally started StubServer, replays the
 * steps given in the "steps" property, then reports the final screen. A hand-kept activity stack
 * is advanced by settle, which runs the main looper in 20 ms slices and calls follow after each
 * slice. follow builds the activities the app starts, runs started services and pops finished
 * activities, handing their results back. Steps find views by id name or by shown text under root,
 * which prefers a showing popup or dialog to the top activity.
 */
package com.quanera.twe;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanera.twe.aiui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import com.tencent.aai.AAIClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.stream.Stream;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app's launcher screen on Robolectric with the server
 * stand-in, plays the user's part, saves a PNG of the screen and copies the phone's shared storage
 * beside it (phone/).
 * <pre>mvn -B test -Dtest=AppStarter -Dsteps='tap:tools_ll;wait:500' -Dout=target/screen.png</pre>
 * Steps, separated by ';': {@code tap:<view id name>} ({@code android:button1} for a platform id;
 * {@code tap:<id>@0.7} touches the view at 70% of its width),
 * {@code text:<label>} (taps what shows the label), {@code type:<view id name>=<text>},
 * {@code long:<label>} (presses what shows the label long),
 * {@code sms:<view id name>=<phone>} (types the code last texted to that phone),
 * {@code file:<path>} (copies a media file into the phone's Movies folder, where the phone knows its
 * length), {@code swipe:<view id name>=left} or {@code =up} (moves a list on by its own width or
 * height), {@code say:<words>} (speaks into the microphone), {@code back}, {@code wait:<ms>}. Activities
 * the app starts are started in turn, and a finished one hands its result back to the one below it;
 * services it starts run, and it may show over other apps once it asks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class AppStarter {

    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * The request that started each activity above the first, popped when that activity finishes
     * so its result can go back.
     */
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
    /**
     * Controllers kept in step with stack, one per activity, used to pause, stop, restart, resume
     * and destroy them.
     */
    private final Deque<ActivityController<? extends Activity>> lives = new ArrayDeque<>();
    /**
     * Running services by class name, so a second start intent reaches the same instance instead
     * of creating another.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * TextureViews already handled by surface; the weak keys let discarded views drop out without
     * being removed.
     */
    private final Set<View> surfaced = Collections.newSetFromMap(new WeakHashMap<>());

    @Test
    public void start() throws Exception {
        // Port 0 asks StubServer for a free port, and the address built from it is published in
        // twe.server, as Phone.WithServer does.
        System.setProperty("twe.server", "http://127.0.0.1:" + StubServer.start(0));
        Phone.grantAll();
        try {
            // The first activity is the stack's bottom and is never popped, because follow pops
            // only while more than one remains.
            lives.push(Robolectric.buildActivity(MainActivity.class).setup());
            stack.push(lives.peek().get());
            settle(300);
            // An empty or missing property yields one empty step, which is skipped, and each step
            // is trimmed.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isEmpty()) {
                    run(step.trim());
                    settle(300);
                }
            }
            String out = System.getProperty("out", "target/screen.png");
            screenshot(out);
            System.out.println("screen: " + stack.peek().getClass().getName() + " -> " + out);
            printTexts(root());
            for (View overlay : overlays()) {
                printTexts(overlay);
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // The folder is made beside the PNG: for out target/screen.png the copy goes to
            // target/phone.
            pull(new File(new File(out).getAbsoluteFile().getParentFile(), "phone"));
        } finally {
            // Stopping here keeps the server from outliving a run whose step threw.
            StubServer.stop();
        }
    }

    private void run(String step) throws Exception {
        System.out.println("step: " + step);
        // Everything after the first ':' is the argument, so "tap:android:button1" gives
        // "android:button1", and a step without ':' gets "".
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:") && arg.contains("@")) {
            View view = find(arg.substring(0, arg.indexOf('@')));
            float x = view.getWidth() * Float.parseFloat(arg.substring(arg.indexOf('@') + 1));
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
            }
        } else if (step.startsWith("tap:")) {
            find(arg).performClick();
        } else if (step.startsWith("text:")) {
            View view = findText(root(), arg);
            // The text may sit in a plain TextView inside a clickable row, so the walk up the
            // parents stops at the nearest clickable one.
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view == null) {
                throw new IllegalArgumentException("nothing to tap shows " + arg);
            }
            view.performClick();
        } else if (step.startsWith("long:")) {
            View view = findText(root(), arg);
            while (view != null && !view.isLongClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view == null) {
                throw new IllegalArgumentException("nothing to press shows " + arg);
            }
            view.performLongClick();
        } else if (step.startsWith("file:")) {
            File source = new File(arg);
            File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            movies.mkdirs();
            File copy = new File(movies, source.getName());
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Registers the copy's duration and video size, read with ffprobe, so
            // MediaMetadataRetriever reports them for that path.
            Phone.mediaKnown(copy);
        } else if (step.startsWith("swipe:")) {
            View view = find(arg.substring(0, arg.indexOf('=')));
            // Any ending other than "=left" scrolls by the view's full height instead of its
            // width.
            boolean left = arg.endsWith("=left");
            view.scrollBy(left ? view.getWidth() : 0, left ? 0 : view.getHeight());
        } else if (step.startsWith("type:")) {
            // Only the first '=' splits, so the typed text may itself contain '='.
            int eq = arg.indexOf('=');
            ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
        } else if (step.startsWith("sms:")) {
            int eq = arg.indexOf('=');
            ((TextView) find(arg.substring(0, eq))).setText(Phone.textedCode(arg.substring(eq + 1)));
        } else if (step.startsWith("say:")) {
            AAIClient.speak(arg);
        } else if (step.equals("back")) {
            // A showing dialog takes the back press before the activity, and an activity that
            // finishes is popped by follow on the next settle.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                stack.peek().onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            // These milliseconds come on top of the 300 ms every step already gets.
            settle(Long.parseLong(arg));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Runs the main looper while background work finishes, and follows the activities started. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            // Each slice moves the looper clock 20 ms and then sleeps 20 ms of real time, so
            // posted delays and background threads advance together, and the do-while runs one
            // slice even for 0 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Following after every slice lets an activity started mid-wait be set up and settled
            // within the same wait.
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        // A frame is drawn, as the screen does, so scrolls that run while drawing (a pager's page turn) move on.
        View decor = stack.peek().getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1, since a window not yet laid out has zero size.
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        surface(decor);
    }

    /** The display's part: a TextureView on screen gets its surface once (Robolectric hands it none). */
    private void surface(View view) {
        // surfaced.add is false for a view seen before, so the listener is called at most once per
        // view, and a hidden or zero-width view is left for a later settle.
        if (view instanceof TextureView && view.isShown() && view.getWidth() > 0 && surfaced.add(view)
                && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surface(((ViewGroup) view).getChildAt(i));
        }
    }

    private void follow() {
        // Each call takes at most one started activity, one started service and one stopped
        // service, and later slices pick up the rest.
        Activity top = stack.peek();
        ShadowActivity shadow = shadowOf(top);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The overlay-permission page is not built as an activity: the grant is recorded, a result
        // is returned at once, and the call ends there.
        if (started != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.intent.getAction())) {
            // On the system's page the user lets the app show over other apps, then comes back.
            ShadowSettings.setCanDrawOverlays(true);
            shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            String name = service.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                running = Robolectric.buildService(serviceClass(name), service).create();
                services.put(name, running);
            }
            running.withIntent(service).startCommand(0, 1);
        }
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        // A stop for a service not run here is ignored; otherwise the service is destroyed and
        // forgotten, so a later start creates it anew.
        if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
            services.remove(stopped.getComponent().getClassName()).destroy();
        }
        // An intent without a component names no class to build, so it is taken off the queue but
        // not followed.
        if (started != null && started.intent.getComponent() != null) {
            Class<? extends Activity> type = activityClass(started.intent);
            // The covered activity is paused and stopped before the new one is built from the
            // started intent and set up.
            lives.peek().pause().stop();
            lives.push(Robolectric.buildActivity(type, started.intent).setup());
            stack.push(lives.peek().get());
            requests.push(started);
            return;
        }
        // An activity is popped only if it is finishing and is not the first one; the first one
        // stays on the stack even when it finishes.
        if (top.isFinishing() && stack.size() > 1) {
            stack.pop();
            lives.pop().pause().stop().destroy();
            // Example: A starts B with request code 5; when B finishes it is destroyed, A is
            // restarted, receives B's result code and intent for code 5, then resumes. A plain
            // startActivity records code -1, so no result goes back.
            ShadowActivity.IntentForResult request = requests.pop();
            Activity below = stack.peek();
            lives.peek().restart();
            if (request.requestCode >= 0) {
                shadowOf(below).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            lives.peek().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The windows the app's services show over other apps. */
    private static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> found = new ArrayList<>();
        // The shadow lists every view added through the window manager, and only overlay-type
        // windows are kept.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                found.add(view);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view the user sees: the showing popup's or dialog's, else the top activity's. */
    private View root() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog left open under a screen started on top of it (a picker) is hidden by that screen.
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        // Unwraps ContextWrappers such as a theme wrapper until an Activity or a non-wrapper is
        // reached, to find the activity owning the dialog.
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        // A showing dialog with no owning activity always counts; one owned by an activity counts
        // only while that activity is on top.
        if (dialog != null && dialog.isShowing() && (!(owner instanceof Activity) || owner == stack.peek())) {
            return dialog.getWindow().getDecorView();
        }
        return stack.peek().getWindow().getDecorView();
    }

    private View find(String idName) {
        Activity top = stack.peek();
        // "android:" is 8 characters, so "android:button1" looks up button1 among platform ids,
        // and other names are looked up in the app's package.
        int id = idName.startsWith("android:")
                ? top.getResources().getIdentifier(idName.substring(8), "id", "android")
                : top.getResources().getIdentifier(idName, "id", top.getPackageName());
        // A view actually on screen is preferred, so where a pager's pages share an id the visible
        // page's view is taken; after that comes any view under root, then the top activity's.
        View view = shown(root(), id);
        if (view == null) {
            view = root().findViewById(id);
        }
        if (view == null) {
            view = top.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top.getClass().getSimpleName());
        }
        return view;
    }

    private void screenshot(String path) throws Exception {
        View decor = stack.peek().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        View top = root();
        if (top != decor) {
            // The popup or dialog is centred on the activity: a 300x200 one on a 360x640 screen is
            // drawn from (30, 220).
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        for (View overlay : overlays()) {
            int[] at = new int[2];
            overlay.getLocationOnScreen(at);
            // Clearing the matrix drops the centring shift, so each overlay lands at its own
            // screen position.
            canvas.setMatrix(null);
            canvas.translate(at[0], at[1]);
            overlay.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Copies what the phone's shared storage holds to dir, as a cable would, and names each file. */
    private static void pull(File dir) throws Exception {
        Path storage = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> files = Files.walk(storage)) {
            // A Stream is not Iterable, and its iterator method reference serves as one so the
            // loop body may throw the checked IOException of copy.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Paths stay relative to storage, so Movies/a.mp4 under external storage lands at
                // phone/Movies/a.mp4.
                Path copy = dir.toPath().resolve(storage.relativize(file).toString());
                Files.createDirectories(copy.getParent());
                Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                System.out.println("file: " + copy + " (" + Files.size(file) + " bytes)");
            }
        }
    }

    private static View findText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, and the search is depth-first in
        // child order, so the first match wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters exactly, so "OK" matches neither "OK " nor "ok".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** The view with id that shows on screen (not a pager's page beside the one shown), or null. */
    private static View shown(View view, int id) {
        // getGlobalVisibleRect is false for a view clipped entirely off screen, such as a pager's
        // neighbouring page, which prunes its subtree too.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
