// The device's web view (a stand-in: Robolectric's web view runs no script): as Robolectric's, and
// each script the app gives a page to run reaches the device as the page receives it.
package device;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.Consumer;

@Implements(WebView.class)
public class ShadowWebPage extends ShadowWebView {
    /** Who hears each script: the device that runs now. */
    static Consumer<String> received = script -> { };

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        received.accept(script);
    }
}
