/*
 * Calls HttpClient directly against the test server and records what comes back. request clears
 * the shared result, sends the option and polls up to 40 times at 50 ms until a callback sets
 * result. If a callback ran off the main thread, it stores a marker string, so the tests' cast
 * fails. A refusal with a code arrives as a response, while a bad status, a non-JSON body or a
 * missing server arrive as errors.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class HttpClientTest extends AppTest {
    /**
     * Shared between request and its callbacks; null means no answer has come yet.
     */
    private Object result;

    /** Runs the request; answers the HttpResponse or HttpError it was called back with, on the main thread. */
    private Object request(HttpRequestOption.RequestMethodType method, String path, Map<String, String> params) {
        result = null;
        HttpRequestOption option = new HttpRequestOption();
        option.method = method;
        option.url = phone.server.url() + path;
        option.params = params;
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // A callback on another thread leaves a string, so the caller's cast to
                // HttpResponse or HttpError throws.
                result = Looper.myLooper() == Looper.getMainLooper() ? response : "off the main thread";
            }

            @Override
            public void onFailure(HttpError error) {
                result = Looper.myLooper() == Looper.getMainLooper() ? error : "off the main thread";
            }
        });
        // Waits about two seconds at most; if nothing arrives, null is returned.
        for (int i = 0; i < 40 && result == null; i++) {
            phone.waitFor(50);
        }
        return result;
    }

    @Test
    public void parametersGoInTheQueryOrTheFormAndTheDataIsTheBody() {
        Map<String, String> query = new HashMap<>();
        query.put("cid", "3");
        query.put("page_index", "1");
        // With a null method the parameters go in the query string, and the body lists category
        // 3's games.
        HttpResponse page = (HttpResponse) request(null, "/front/v1/gamebox/category_details", query);
        assertEquals(0, page.code);
        assertEquals("城市建造", JSON.parseObject(page.body).getJSONArray("games").getJSONObject(0).getString("name"));

        Map<String, String> form = new HashMap<>();
        form.put("phone", "13800138009");
        form.put("code", "1234");
        // POST sends the parameters as a form, and the login body carries an access token.
        HttpResponse login = (HttpResponse) request(HttpRequestOption.RequestMethodType.POST, "/account/phone_login", form);
        assertTrue(JSON.parseObject(login.body).containsKey("access_token"));

        // Without an id the server answers code 404 with a message, and this still comes back
        // through onSuccess as an HttpResponse.
        HttpResponse refused = (HttpResponse) request(null, "/front/v1/gamebox/game_detail", null);
        assertEquals(404, refused.code);
        assertEquals("game not found", refused.message);
    }

    @Test
    public void statusErrorsBadBodiesAndNoServerAreFailures() {
        // An unknown path fails with the HTTP status as the error code.
        HttpError missing = (HttpError) request(null, "/nothing", null);
        assertEquals(404, missing.code);
        HttpError notJson = (HttpError) request(null, "/files/icon.png", null);
        assertTrue(notJson.getErrorMessage().startsWith("bad response"));
        phone.server.stop();
        HttpError down = (HttpError) request(null, "/front/v1/gamebox/home", null);
        // With no server, the error code is -1 and the message names the connection exception.
        assertEquals(-1, down.code);
        assertTrue(down.getErrorMessage().contains("ConnectException"));
    }
}
