package ultrafast.vpn.net.activity.proxy_filter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.BaseActivity;
import ultrafast.vpn.net.model.ItemAppInfo;
import ultrafast.vpn.net.model.ProxyMode;
import ultrafast.vpn.net.util.PreferenceStore;

/**
 * Per-app VPN picker. The mode and the ticked apps are stored as soon as they change, under the
 * keys HomeFragment.connectWithProfile and SettingFragment read, so leaving needs no save step.
 */
public class ProxyActivity extends BaseActivity {
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, ProxyActivity.class);
        activity.startActivity(starter);
    }

    List<ItemAppInfo> apps = new ArrayList<>();
    ProxyAdapter adapter;
    Gson gson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);

        RadioGroup radioMode = findViewById(R.id.radioMode);
        // A missing preference reads as 0 and shows as OFF, as in SettingFragment.
        int appVpnMode = PreferenceStore.getInt("PREF_APP_VPN_MODE", 0);
        if (appVpnMode == ProxyMode.ON.getValues()) {
            radioMode.check(R.id.radioOn);
        } else if (appVpnMode == ProxyMode.BYPASS.getValues()) {
            radioMode.check(R.id.radioBypass);
        } else {
            radioMode.check(R.id.radioOff);
        }
        // Set after the initial check, so opening the screen stores nothing.
        radioMode.setOnCheckedChangeListener((group, checkedId) -> {
            ProxyMode mode = checkedId == R.id.radioOn ? ProxyMode.ON
                    : checkedId == R.id.radioBypass ? ProxyMode.BYPASS : ProxyMode.OFF;
            PreferenceStore.putInt("PREF_APP_VPN_MODE", mode.getValues());
        });

        String listAppVpnModeStr = PreferenceStore.getString("PREF_LIST_APP_VPN_MODE", "");
        List<ItemAppInfo> savedApps = listAppVpnModeStr.isEmpty() ? new ArrayList<>()
                : gson.fromJson(listAppVpnModeStr, new TypeToken<List<ItemAppInfo>>() {
                }.getType());
        PackageManager pm = getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            ItemAppInfo app = new ItemAppInfo();
            app.setPackname(info.packageName);
            app.setAppName(info.loadLabel(pm).toString());
            app.setAppIcon(info.loadIcon(pm));
            app.setUserApp((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
            // ItemAppInfo equals by package name, so saved picks match the fresh rows.
            app.setSelected(savedApps.contains(app));
            apps.add(app);
        }
        Collections.sort(apps, (a, b) -> a.getAppName().compareToIgnoreCase(b.getAppName()));

        adapter = new ProxyAdapter(this, apps);
        adapter.setOnItemClickListener((position, app) -> {
            app.setSelected(!app.isSelected());
            adapter.notifyItemChanged(position);
            saveSelectedApps();
        });
        RecyclerView recyclerViewApp = findViewById(R.id.recyclerViewApp);
        recyclerViewApp.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewApp.setAdapter(adapter);
    }

    /**
     * Stores the ticked apps as a JSON list. No pick is stored as "", which the readers take as
     * per-app routing off.
     */
    void saveSelectedApps() {
        List<ItemAppInfo> selectedApps = new ArrayList<>();
        for (ItemAppInfo app : apps) {
            if (app.isSelected()) {
                selectedApps.add(app);
            }
        }
        PreferenceStore.putString("PREF_LIST_APP_VPN_MODE", selectedApps.isEmpty() ? "" : gson.toJson(selectedApps));
    }
}
