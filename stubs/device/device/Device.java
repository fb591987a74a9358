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
// $server the API server's address. What a page receives is printed after the step it arrives in.
package device;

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
                print(out, phone.received());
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
                String[] page = rest.split(" ", 3);
                print(out, phone.callPage(page[0], page[1], page.length > 2 ? page[2] : ""));
                break;
            case "rn":
                String[] rn = rest.split(" ", 3);
                print(out, phone.callNative(rn[0], rn[1], rn.length > 2 ? rn[2] : "{}"));
                break;
            case "download-complete":
                phone.completeDownload();
                break;
            case "server":
                if ("stop".equals(rest)) {
                    phone.server.stop();
                } else {
                    phone.server.restart();
                }
                break;
            default:
                out.println("unknown step: " + line);
        }
    }

    private static void print(PrintStream out, String received) {
        if (received != null) {
            out.println("page received: " + received);
        }
    }
}
