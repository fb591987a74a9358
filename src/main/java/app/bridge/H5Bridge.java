/*
 * Hooks web view creation: after init sets the registrar, whenever BridgeRegistry calls onCreate
 * for an H5WebView, that view gets a freshly built set of seven JavaScript plugins attached.
 */
package app.bridge;

import com.example.gamebox.business.plugin.gameboxbusiness.H5GameBoxBusinessPlugin;
import com.fenrelio.hybridlib.config.BridgeRegistry;
import com.fenrelio.hybridlib.plugin.H5BasePlugin;
import com.fenrelio.hybridlib.webview.H5WebView;
import com.fenrelio.hybridplugin.event.H5EventPlugin;
import com.fenrelio.hybridplugin.fileselector.H5FileSelectPlugin;
import com.fenrelio.hybridplugin.fileupload.H5FileUploadPlugin;
import com.fenrelio.hybridplugin.httpclient.H5HttpClientPlugin;
import com.fenrelio.hybridplugin.log.H5UBTLogPlugin;
import com.fenrelio.hybridplugin.router.H5RouterPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册 H5的 JavaScript 业务插件
 *
 * */
public class H5Bridge {

    /**
     * Plugin instances are new on every call, so no plugin object is shared between web views; the
     * list order is the order handed to attachPlugins.
     */
    private static void registerPlugins(H5WebView h5WebView) {
        List<H5BasePlugin> plugins = new ArrayList<>();
        plugins.add(new H5GameBoxBusinessPlugin());
        plugins.add(new H5UBTLogPlugin());
        plugins.add(new H5HttpClientPlugin());
        plugins.add(new H5RouterPlugin());
        plugins.add(new H5FileUploadPlugin());
        plugins.add(new H5FileSelectPlugin());
        plugins.add(new H5EventPlugin());

        h5WebView.attachPlugins(plugins);
    }

    public static void init() {
        BridgeRegistry.setRegistrar(new BridgeRegistry.WebViewRegistrar() {
            @Override
            public void onCreate(H5WebView h5WebView) {
                registerPlugins(h5WebView);
            }
        });
    }
}
