/*
 * Supplies the React Native layer, through RNPluginProvider, with its native pieces: a Lottie view
 * manager, the community AsyncStorage package and the app's bridge plugins. Each getter of the
 * installed provider calls a factory that builds a new list of new instances, so repeated calls
 * never share objects.
 */
package app.bridge;

import com.airbnb.android.react.lottie.LottieAnimationViewManager;
import com.example.gamebox.business.plugin.gameboxbusiness.XRNGameBoxBusinessPlugin;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.fenrelio.hybridplugin.event.XRNEventPlugin;
import com.fenrelio.hybridplugin.fileselector.XRNFileSelectPlugin;
import com.fenrelio.hybridplugin.fileupload.XRNFileUploadPlugin;
import com.fenrelio.hybridplugin.httpclient.XRNHttpClientPlugin;
import com.fenrelio.hybridplugin.log.XRNUBTLogPlugin;
import com.fenrelio.hybridplugin.router.XRNRouterPlugin;
import com.fenrelio.reactnative.config.RNPluginProvider;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;

import java.util.ArrayList;
import java.util.List;

public class ReactNativeBridge {
    /**
     * Returns a mutable list of eight plugin instances in insertion order, which is the order the
     * provider hands them out.
     */
    private static List<XRNBasePlugin> createPlugins() {
        List<XRNBasePlugin> lists = new ArrayList<>();
        lists.add(new XRNGameBoxBusinessPlugin());
        lists.add(new XRNRouterPlugin());
        lists.add(new XRNUBTLogPlugin());
        lists.add(new XRNHttpClientPlugin());
        lists.add(new XRNRouterPlugin());
        lists.add(new XRNFileUploadPlugin());
        lists.add(new XRNFileSelectPlugin());
        lists.add(new XRNEventPlugin());

        return lists;
    }

    /**
     * Holds only the AsyncStorage package; further React packages would be added to this list.
     */
    private static List<ReactPackage> createPackages() {
        List<ReactPackage> list = new ArrayList<>();
        list.add(new AsyncStoragePackage());

        return list;
    }

    /**
     * Registers only the Lottie animation view manager.
     */
    private static List<ViewManager> createViewManagers() {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new LottieAnimationViewManager());
        return managers;
    }

    /**
     * Nothing is built here; the lists are created only when the React Native layer asks the
     * provider for them.
     */
    public static void init() {
        RNPluginProvider.setProvider(new RNPluginProvider.Provider() {

            @Override
            public List<ViewManager> getViewManagers() {
                return createViewManagers();
            }

            @Override
            public List<ReactPackage> getReactPackages() {
                return createPackages();
            }

            @Override
            public List<XRNBasePlugin> getPlugins() {
                return createPlugins();
            }
        });


    }
}
