// The device (a stand-in: no phone or emulator runs here): inside Robolectric it starts the app as
// the manifest declares, follows each activity the app starts, and plays a person's part: taps,
// types, goes back, waits, reads the screen, and answers outside apps and permission requests.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import apiserver.ApiServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class Phone {
    public final ApiServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    /** The activities shown, the top last, each with who started it for a result and its request code. */
    private final List<Page> stack = new ArrayList<>();
    private final PrintStream out;
    /** The last intent started for an app outside this one, with who asked and its request code. */
    public Intent outside;
    private Activity outsideRequester;
    private int outsideRequestCode = -1;
    private Toast shownToast;
    /** Any activity: Robolectric keeps the started-for-result list on activities' shadows. */
    private Activity anyActivity;
    /** What pages received and nobody has read yet: web pages' scripts, React Native pages' callbacks. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public Phone(PrintStream out) throws Exception {
        this.out = out;
        ShadowWebPage.received = received::add;
        server = ApiServer.create().start(0);
        System.setProperty("gamebox.api.host", server.url());
        System.setProperty("gamebox.account.host", server.url());
        // A person uses the touch screen, so views take focus only as touch mode lets them.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Windows draw their frames and view animations run as on a screen.
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public Activity start() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle();
        return top();
    }

    private static class Page {
        final ActivityController<? extends Activity> controller;
        final Activity requester;
        final int requestCode;

        Page(ActivityController<? extends Activity> controller, Activity requester, int requestCode) {
            this.controller = controller;
            this.requester = requester;
            this.requestCode = requestCode;
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The latest showing dialog of the top activity: those of the activities below it are hidden. */
    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == top()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private void launch(Intent intent, Activity requester, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // A clear-top, single-top start of an activity on the stack closes those above it and
            // hands it the intent, as the system does.
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & flags) == flags; i--) {
                if (stack.get(i).controller.get().getClass() == type) {
                    closeDownTo(i + 1);
                    stack.get(i).controller.newIntent(intent);
                    return;
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            anyActivity = controller.get();
            stack.add(new Page(controller, requester, requestCode));
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, finishes what finished and starts what was started, until all is still. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).controller.get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    finish(i);
                    changed = true;
                }
            }
            // Robolectric lists each start twice, with and without its request code: take both.
            Intent intent = shadowOf(app).getNextStartedActivity();
            ShadowActivity.IntentForResult started = anyActivity != null ? shadowOf(anyActivity).getNextStartedActivityForResult() : null;
            if (intent != null) {
                changed = true;
                boolean ours = intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName());
                int requestCode = started != null ? started.requestCode : -1;
                if (ours) {
                    launch(intent, top(), requestCode);
                } else {
                    outside = intent;
                    outsideRequester = top();
                    outsideRequestCode = requestCode;
                }
            }
        }
    }

    private void finish(int index) {
        Page page = stack.remove(index);
        ShadowActivity shadow = shadowOf(page.controller.get());
        if (!page.controller.get().isDestroyed()) {
            page.controller.pause().stop().destroy();
        }
        if (page.requester != null && page.requestCode >= 0) {
            deliverResult(page.requester, page.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (index == stack.size() && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.start().resume();
        }
    }

    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets background work (network, images) finish while time runs on, ms milliseconds in all. */
    public void waitFor(long ms) {
        for (long spent = 0; spent < ms; spent += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            frames(50);
            settle();
        }
    }

    /** Lets ms milliseconds pass on the main thread, frame by frame. */
    private void frames(long ms) {
        for (long spent = 0; spent < ms; spent += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - spent)));
        }
    }

    private View screen() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A shown view named by its id or showing the text; the showing dialog is looked at first. */
    public View find(String name) {
        View root = screen();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View found = find(root, view -> (id != 0 && view.getId() == id)
                || (view instanceof TextView && name.equals(((TextView) view).getText().toString())));
        if (found == null) {
            throw new IllegalArgumentException("no view '" + name + "' on " + describeTop());
        }
        return found;
    }

    /** The first shown view, in drawing order, that is wanted. */
    private static View find(View view, Predicate<View> wanted) {
        if (!view.isShown()) {
            return null;
        }
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the middle of the view, as a finger would, after scrolling it into sight. */
    public void tap(String name) {
        View view = find(name);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        frames(100);
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.performClick();
        } else {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            drag(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        }
        frames(300);
        settle();
    }

    /** Drags a finger up (or down) across the view, as to scroll it or pull it to refresh. */
    public void swipe(String name, boolean up) {
        View view = find(name);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float distance = view.getHeight() * 0.6f;
        float from = at[1] + view.getHeight() * (up ? 0.8f : 0.2f);
        drag(view.getRootView(), at[0] + view.getWidth() / 2f, from, up ? -distance : distance);
        frames(1000);
        settle();
    }

    private void drag(View root, float x, float y, float dy) {
        long start = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; dy != 0 && i <= 10; i++) {
            frames(20);
            root.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        frames(50);
        root.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    public void type(String name, String text) {
        ((EditText) find(name)).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** Finishes every activity and starts the launcher again; stored data stays. */
    public void restart() {
        closeAll();
        start();
    }

    /** Finishes every activity, as when the app's task is closed. */
    public void closeAll() {
        closeDownTo(0);
    }

    /** Finishes the top activities until count are left. */
    private void closeDownTo(int count) {
        while (stack.size() > count) {
            top().finish();
            finish(stack.size() - 1);
        }
    }

    /** Grants or denies the top activity's last permission request. */
    public void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /**
     * Answers the outside app last started for a result (camera, album, crop) with the image, or
     * cancels it when image is null.
     */
    public void answerOutside(File image) throws Exception {
        Intent data = null;
        if (image != null) {
            Uri target = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (Intent.ACTION_PICK.equals(outside.getAction())) {
                File copy = new File(app.getCacheDir(), "picked_" + image.getName());
                Files.copy(image.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                data = new Intent().setData(Uri.fromFile(copy));
            } else if (target != null) {
                try (OutputStream stream = app.getContentResolver().openOutputStream(target); InputStream in = Files.newInputStream(image.toPath())) {
                    in.transferTo(stream);
                }
            }
        }
        Activity requester = outsideRequester;
        outside = null;
        deliverResult(requester, outsideRequestCode, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        settle();
    }

    /** The last code the SMS stand-in wrote to the log, as a person reads it off the message. */
    public String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String line = logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == shownToast) {
            return null;
        }
        shownToast = toast;
        View view = toast.getView();
        return view != null ? texts(view, new StringBuilder(), true).toString().trim() : ShadowToast.getTextOfLatestToast();
    }

    private StringBuilder texts(View view, StringBuilder builder, boolean detached) {
        if (!detached && !view.isShown()) {
            return builder;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (detached && !text.isEmpty()) {
            builder.append(text).append(' ');
        } else if (id != null || !text.isEmpty()) {
            builder.append("  ").append(id == null ? "" : "[" + id + "] ").append(text.replace("\n", " ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), builder, detached);
            }
        }
        return builder;
    }

    private String describeTop() {
        return top() == null ? "no activity" : top().getClass().getSimpleName();
    }

    /** What a person sees now. */
    public String show() {
        StringBuilder builder = new StringBuilder("activity: " + describeTop() + "\n");
        Dialog dialog = dialog();
        if (dialog != null) {
            builder.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            texts(dialog.getWindow().getDecorView(), builder, false);
        }
        String toast = toast();
        if (toast != null) {
            builder.append("toast: ").append(toast).append('\n');
        }
        if (outside != null) {
            builder.append("outside app asked: ").append(outside).append('\n');
        }
        if (top() != null) {
            builder.append("screen:\n");
            texts(top().getWindow().getDecorView(), builder, false);
        }
        return builder.toString();
    }

    /** Saves a PNG of the screen, with a showing dialog drawn over it. */
    public void shot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x66, 0, 0, 0);
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("saved " + file);
    }

    /** What pages received, in order, since this was last asked (this call's answer among them), or null. */
    public String received() {
        synchronized (received) {
            String all = received.isEmpty() ? null : String.join(" ", received);
            received.clear();
            return all;
        }
    }

    /**
     * Calls TAG.METHOD(request) on the web page's JavaScript interface, as the page's script would,
     * and answers what pages then received, or null.
     */
    public String callPage(String tag, String method, String request) throws Exception {
        WebView webView = (WebView) find(top().getWindow().getDecorView(), WebView.class::isInstance);
        Object plugin = shadowOf(webView).getJavascriptInterface(tag);
        plugin.getClass().getMethod(method, String.class).invoke(plugin, request);
        waitFor(500);
        return received();
    }

    /**
     * Calls NativeChannel.callNativeWithCallback(plugin, method, json) of the React Native page;
     * answers what pages then received, or null.
     */
    public String callNative(String plugin, String method, String json) throws Exception {
        ReactRootView root = (ReactRootView) find(top().getWindow().getDecorView(), ReactRootView.class::isInstance);
        NativeModule channel = root.getReactInstanceManager().getNativeModule("NativeChannel");
        Callback callback = args -> received.add(Arrays.toString(args));
        channel.getClass().getMethod("callNativeWithCallback", String.class, String.class, ReadableMap.class, Callback.class)
                .invoke(channel, plugin, method, new WritableNativeMap(new JSONObject(json)), callback);
        waitFor(500);
        return received();
    }

    /** Finishes the download manager's latest download with the file at its address, as the system would. */
    public void completeDownload() throws Exception {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        long id = shadow.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(id));
        File target = new File(request.getDestination().getPath());
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
    }
}
