/*
 * Keeps one process-wide holder that reads two JSON strings from Firebase Remote Config and parses
 * them with Gson into cached fields: "ItemSetting" holds the app settings, and "ListServer" holds
 * the servers plus a user. getInstance applies the fetch interval and XML defaults once, and
 * fetchAndActivate refreshes the caches asynchronously after a successful fetch. Each getter is
 * lazy: it tries its cache, then the current Remote Config string, then the same key in the
 * bundled defaults XML. The server list and the user come from one payload, so parsing for either
 * one refreshes both.
 */
package ultrafast.vpn.net.model.firebase;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.UltraFastApplication;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ItemUser;
import ultrafast.vpn.net.util.Logger;

public class FirebaseRemoteConfigManager {
    private static FirebaseRemoteConfigManager instance;
    Gson gson = new Gson();
    private ItemUser userModel;
    private ItemAppSettingFirebaseRemote itemAppSettingFirebaseRemote;
    /**
     * The same list object is kept for its whole life: parsing clears and refills it in place, and
     * getListServer returns it directly, so callers see later refreshes.
     */
    private List<ItemServer> listServer = new ArrayList<>();
    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    // load thư viện native-lib
    static {
        // Runs once at class initialization; if the library is not found, loadLibrary throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("native-lib");
    }

    public static FirebaseRemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfigManager();
            instance.initData();
        }
        return instance;
    }

    public static void resetValues() {
    }

    private String getDataFromXML(String key) {
        Map<String, String> mapDetail = DefaultsXmlParser.getDefaultsFromXml(UltraFastApplication.getInstance(), R.xml.remote_config_defaults);
        if (mapDetail.containsKey(key)) {
            String value = mapDetail.get(key);
            Logger.logDebug("getDataFromXML = " + value);
            return value;
        } else {
            Logger.logDebug("getDataFromXML = not contain key");
        }
        // For a missing key, "{}" gives ItemSetting every field default. For ListServer, the data
        // list is null, the loop in parserListServer throws, and the server list ends up empty.
        return "{}";
    }

    public String getDefaultConfig() {
        return "";
    }

    private void initData() {
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder
                .setMinimumFetchIntervalInSeconds(300);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Registering the same XML as in-app defaults makes getString return those values even
        // before any fetch has been activated.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private void parserListServer(String serverInfo) {
        try {
            // Malformed JSON throws here and the exception is swallowed below, leaving userModel
            // and listServer unchanged.
            ItemResponseRemoteServer itemResponseRemoteServer = gson.fromJson(serverInfo, ItemResponseRemoteServer.class);
            userModel = itemResponseRemoteServer.getUserModel();
            // The list is cleared before the loop. A null data list, or a server without a country
            // code, therefore leaves the list empty with userModel already replaced.
            listServer.clear();
            for (ItemServer itemServer : itemResponseRemoteServer.getData()) {
                // Each "#subdomain#" in the template becomes the lowercased country code; for
                // example, "#subdomain#.host" with "DE" gives "de.host".
                String configData = getDefaultConfig().replace("#subdomain#", itemServer.getCountryCode().toLowerCase());
                itemServer.setConfigData(configData);
            }
            listServer.addAll(itemResponseRemoteServer.getData());
        } catch (Exception e) {
        }
    }

    private void parserSettingModel(String itemAppSettingInfo) {
        try {
            itemAppSettingFirebaseRemote = gson.fromJson(itemAppSettingInfo, ItemAppSettingFirebaseRemote.class);
        } catch (Exception e) {
        }
    }

    public void fetchAndActivate() {
        Logger.logTagged("RemoteConfig", "fetchAndActivate");
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    Logger.logTagged("RemoteConfig", "Config params updated: " + task.getResult().booleanValue());
                    // Both keys are reparsed whether or not new values were activated, and the
                    // results overwrite the caches.
                    String itemAppSettingInfo = mFirebaseRemoteConfig.getString("ItemSetting");
                    if (itemAppSettingInfo != null && !itemAppSettingInfo.isEmpty()) {
                        parserSettingModel(itemAppSettingInfo);
                    }
                    String listServerInfo = mFirebaseRemoteConfig.getString("ListServer");
                    if (listServerInfo != null && !listServerInfo.isEmpty()) {
                        parserListServer(listServerInfo);
                    }
                } else {
                    // Nothing is reset on failure, so the getters keep returning previously parsed
                    // or default data.
                    Logger.logTagged("RemoteConfig", "Fetch failed");
                }
            }
        });
    }

    public ItemAppSettingFirebaseRemote getItemAppSettingFirebaseRemote() {
        // Each later source is tried only while the result is still null: first the cache, then
        // the Remote Config string, then the bundled XML.
        if (itemAppSettingFirebaseRemote == null) {
            String itemAppSettingInfo = mFirebaseRemoteConfig.getString("ItemSetting");
            if (itemAppSettingInfo != null && !itemAppSettingInfo.isEmpty()) {
                parserSettingModel(itemAppSettingInfo);
            }
        }
        if (itemAppSettingFirebaseRemote == null) {
            parserSettingModel(getDataFromXML("ItemSetting"));
        }
        Logger.logDebug("RemoteConfig getVoucherCode = " + itemAppSettingFirebaseRemote.getVoucherCode());
        return itemAppSettingFirebaseRemote;
    }

    public List<ItemServer> getListServer() {
        // An empty list is what triggers the reparse, so a payload with zero servers is parsed
        // again on every call.
        if (listServer.size() == 0) {
            String listServerInfo = mFirebaseRemoteConfig.getString("ListServer");
            if (listServerInfo != null && !listServerInfo.isEmpty()) {
                parserListServer(listServerInfo);
            }
        }
        if (listServer.size() == 0) {
            parserListServer(getDataFromXML("ListServer"));

        }
        return listServer;
    }

    public ItemUser getUserModel() {
        // Reparsing for the user also replaces the server list. A payload without "itemUser"
        // leaves this null after both attempts.
        if (userModel == null) {
            String listServerInfo = mFirebaseRemoteConfig.getString("ListServer");
            if (listServerInfo != null && !listServerInfo.isEmpty()) {
                parserListServer(listServerInfo);
            }
        }
        if (userModel == null) {
            parserListServer(getDataFromXML("ListServer"));

        }
        return userModel;
    }
}
