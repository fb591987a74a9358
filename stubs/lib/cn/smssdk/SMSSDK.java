// Stand-in for MobTech's SMS verification service (a sign-in service, not rebuilt here): a requested
// code is made at random and written to the log instead of a text message; submitting it verifies
// against it. Events reach the handlers on the main thread: 2 code sent, 3 code verified, with
// result -1 for success.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** Requests a code for the phone. */
    public static void getVerificationCode(String template, String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(country + phone, code);
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        dispatch(2, -1, null);
    }

    /** Submits the code the user typed. */
    public static void submitVerificationCode(String country, String phone, String code) {
        boolean verified = code != null && code.equals(codes.get(country + phone));
        if (verified) {
            codes.remove(country + phone);
        }
        dispatch(3, verified ? -1 : 0, verified ? null : new Throwable("verification code error"));
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    private static void dispatch(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : handlers) {
                handler.afterEvent(event, result, data);
            }
        });
    }
}
