// The device's step runner (a stand-in: no phone or emulator runs here). It starts the API server
// replacement and the app inside Robolectric, then plays the steps read from the file given, or
// from standard input, one a line:
//   tap NAME | swipe NAME [up|down] | type NAME TEXT | back | wait MS | show | shot FILE | restart
//   grant | deny                      answer the last permission request
//   answer FILE | cancel              answer the outside app last asked (camera, album, crop)
//   h5 TAG METHOD REQUEST             call a web page's plugin as its script would
//   rn PLUGIN METHOD JSON             call NativeChannel of the React Native page as its script would
//   download-complete                 finish the system download manager's download
//   server stop | server start
// NAME is a view's id name or the text it shows; in a step, $code is the last SMS code sent and
// $server the API server's address.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableNativeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Device {
    public static void main(String[] args) {
        // A system property, as the test below runs in Robolectric's own class loader.
        System.setProperty("device.steps", args.length > 0 ? args[0] : "-");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            PrintStream out = System.out;
            ShadowLog.stream = new PrintStream(out, true) {
                @Override
                public void println(String line) {
                    if (line.contains("PageStatistics") || line.contains("SMSSDK")) {
                        super.println(line);
                    }
                }
            };
            // The app prints the stack traces it catches; a person sees none of them.
            System.setErr(new PrintStream(java.io.OutputStream.nullOutputStream()));
            Phone phone = new Phone(out);
            out.println("server " + phone.server.url());
            phone.start();
            String steps = System.getProperty("device.steps", "-");
            BufferedReader reader = "-".equals(steps) ? new BufferedReader(new InputStreamReader(System.in))
                    : new BufferedReader(new FileReader(steps));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                try {
                    step(phone, line, out);
                } catch (Exception e) {
                    out.println("step failed: " + e);
                }
            }
            phone.server.stop();
        }
    }

    static void step(Phone phone, String line, PrintStream out) throws Exception {
        line = line.replace("$server", phone.server.url());
        if (line.contains("$code")) {
            line = line.replace("$code", phone.smsCode());
        }
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                phone.tap(rest);
                break;
            case "swipe":
                String[] how = rest.split(" ");
                phone.swipe(how[0], how.length < 2 || "up".equals(how[1]));
                break;
            case "type":
                String[] field = rest.split(" ", 2);
                phone.type(field[0], field.length > 1 ? field[1] : "");
                break;
            case "back":
                phone.back();
                break;
            case "wait":
                phone.waitFor(Long.parseLong(rest));
                break;
            case "show":
                out.print(phone.show());
                break;
            case "shot":
                phone.shot(new File(rest));
                break;
            case "restart":
                phone.restart();
                break;
            case "grant":
            case "deny":
                phone.answerPermissions("grant".equals(words[0]));
                break;
            case "answer":
                phone.answerOutside(new File(rest));
                break;
            case "cancel":
                phone.answerOutside(null);
                break;
            case "h5":
                h5(phone, rest.split(" ", 3), out);
                break;
            case "rn":
                rn(phone, rest.split(" ", 3), out);
                break;
            case "download-complete":
                downloadComplete(phone);
                break;
            case "server":
                if ("stop".equals(rest)) {
                    phone.server.stop();
                } else {
                    phone.server.start(Integer.parseInt(phone.server.url().replaceAll(".*:", "")));
                }
                break;
            default:
                out.println("unknown step: " + line);
        }
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls TAG.METHOD(REQUEST) on the page's JavaScript interface and prints what the page receives. */
    static void h5(Phone phone, String[] call, PrintStream out) throws Exception {
        WebView webView = findView(phone.top().getWindow().getDecorView(), WebView.class);
        Object plugin = shadowOf(webView).getJavascriptInterface(call[0]);
        Method method = plugin.getClass().getMethod(call[1], String.class);
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        method.invoke(plugin, call.length > 2 ? call[2] : "");
        phone.waitFor(500);
        String after = shadowOf(webView).getLastEvaluatedJavascript();
        if (after != null && !after.equals(before)) {
            out.println("page received: " + after);
        }
    }

    /** Calls NativeChannel.callNativeWithCallback(PLUGIN, METHOD, JSON) and prints the answer. */
    static void rn(Phone phone, String[] call, PrintStream out) throws Exception {
        ReactRootView root = findView(phone.top().getWindow().getDecorView(), ReactRootView.class);
        NativeModule channel = root.getReactInstanceManager().getNativeModule("NativeChannel");
        for (Method method : channel.getClass().getMethods()) {
            if (method.getName().equals("callNativeWithCallback")) {
                com.facebook.react.bridge.Callback callback = args -> out.println("page received: " + Arrays.toString(args));
                method.invoke(channel, call[0], call[1], new WritableNativeMap(new JSONObject(call.length > 2 ? call[2] : "{}")), callback);
            }
        }
        phone.waitFor(500);
    }

    /** Finishes the download manager's latest download with the file at its address, as the system would. */
    static void downloadComplete(Phone phone) throws Exception {
        DownloadManager manager = (DownloadManager) phone.app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager shadow = shadowOf(manager);
        long id = shadow.getRequestCount() - 1;
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(id));
        File target = new File(request.getDestination().getPath());
        target.getParentFile().mkdirs();
        try (java.io.InputStream in = new java.net.URL(request.getUri().toString()).openStream()) {
            java.nio.file.Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        phone.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        phone.settle();
    }
}
