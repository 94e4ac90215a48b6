/*
 * Exercises the server picker screen: its two tabs, search, and a pick that the home screen then
 * connects to. It also covers the dedicated tab's contact action, the first row for free and pro
 * users, recreation, and the fallback to cached servers when the list request fails. Each test
 * signs in through Host first. open waits for the dedicated tab's view because the tabs appear
 * only after setup returns. rows compares lists as the row text the user sees, for example
 * "Germany - Frankfurt".
 */
package ultrafast.vpn.net.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.activity.home.MainActivity;
import ultrafast.vpn.net.data.common.BaseService;
import ultrafast.vpn.net.data.model.ItemAppSettingRequest;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.util.PreferenceStore;

public class ServerActivityTest extends Host {

    private ServerActivity open(Intent intent) {
        ServerActivity activity = Robolectric.buildActivity(ServerActivity.class, intent).setup().get();
        // Returning straight from setup could hand a test a null dedicatedFragment, so the helper
        // waits until the tab's view exists.
        waitFor("tabs", () -> activity.dedicatedFragment != null && activity.dedicatedFragment.getView() != null);
        return activity;
    }

    private static List<String> rows(RecyclerView list) {
        // Rows bind only after a measure and layout pass; rows falling outside the 1000 by 5000
        // area would be missing from the result.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvCountry)).getText().toString());
        }
        return rows;
    }

    @Test
    public void pickedServerIsConnectedFromHome() throws Exception {
        signIn();
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView country = main.findViewById(R.id.tvCountry);
        waitFor("servers", () -> country.getText().toString().equals("United States"));
        main.findViewById(R.id.lnlCountry).performClick();
        idle();
        // The home screen starts the picker for a result, so this same intent is handed back later
        // through receiveResult.
        Intent list = shadowOf(main).getNextStartedActivityForResult().intent;

        ServerActivity servers = open(list);
        assertEquals(2, servers.tabMode.getTabCount());
        FreeFragment free = servers.freeFragment;
        ((EditText) free.getView().findViewById(R.id.edtSearch)).setText("germ");
        assertEquals(List.of("Germany - Frankfurt"), rows(free.recyclerViewServer));
        free.recyclerViewServer.getChildAt(0).performClick();
        free.tvConnect.performClick();
        idle();
        // Tapping connect after picking a row finishes the picker with RESULT_OK.
        assertTrue(servers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(servers).getResultCode());

        shadowOf(main).receiveResult(list, Activity.RESULT_OK, shadowOf(servers).getResultIntent());
        assertEquals("Germany", country.getText().toString());
        TextView state = main.findViewById(R.id.tvConnectState);
        runUntil("connected", () -> state.getText().toString().equals("Connected"));
        assertEquals("127.0.1.2", profile("host"));
    }

    @Test
    public void contactAsksByEmailOrOpensTheDedicatedUrl() {
        signIn();
        DedicatedFragment dedicated = open(new Intent()).dedicatedFragment;
        // The signed-in user has dedicated servers, so the tab's empty-state layout stays hidden.
        assertEquals(View.GONE, dedicated.lnlEmpty.getVisibility());
        dedicated.getView().findViewById(R.id.tvContact).performClick();
        idle();
        // The contact click starts a chooser; the email intent travels inside it as EXTRA_INTENT,
        // and its subject starts with fixed bracketed fields.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("UltrafastVPN: [20][Dedicated]["));

        // A dedicated URL on the backend switches the contact action from email to opening that
        // page. The finally block puts the empty URL back so other tests keep the email path.
        backend.setSetting("dedicatedUrl", new JsonPrimitive("https://dedicated.example/order"));
        try {
            // The presenter's view always reports itself as added; the wait ends once the shared
            // ItemAppSetting holds the new URL.
            new ServerPresenter(() -> true).fetchAppSettings(new ItemAppSettingRequest());
            waitFor("settings", () -> !ItemAppSetting.getInstance().getDedicatedUrl().isEmpty());
        } finally {
            backend.setSetting("dedicatedUrl", new JsonPrimitive(""));
        }
        dedicated.getView().findViewById(R.id.tvContact).performClick();
        idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://dedicated.example/order", page.getDataString());
    }

    @Test
    public void optimalRowIsFreeForFreeUsersAndPremiumForProUsers() {
        signIn();
        // For a free user the first row is United States - New York.
        assertEquals(List.of("United States - New York", "Canada - Toronto", "Germany - Frankfurt", "Japan - Tokyo"),
                rows(open(new Intent()).freeFragment.recyclerViewServer));
        // After makePro the first slot shows Singapore, while the three rows after it stay the
        // same.
        makePro();
        assertEquals(List.of("Singapore - Singapore", "Canada - Toronto", "Germany - Frankfurt", "Japan - Tokyo"),
                rows(open(new Intent()).freeFragment.recyclerViewServer));
    }

    @Test
    public void recreatedScreenListsItsServersAgain() {
        signIn();
        ActivityController<ServerActivity> screen = Robolectric.buildActivity(ServerActivity.class, new Intent()).setup();
        waitFor("tabs", () -> screen.get().dedicatedFragment != null);
        // recreate destroys and rebuilds the activity, so the wait runs again for the new
        // instance's tabs.
        screen.recreate();
        waitFor("tabs again", () -> screen.get().dedicatedFragment != null);
        // After recreation the fragment manager holds the free tab first and the dedicated tab
        // second, and both must show their content again.
        List<Fragment> shown = screen.get().getSupportFragmentManager().getFragments();
        assertEquals(List.of("United States - New York", "Canada - Toronto", "Germany - Frankfurt", "Japan - Tokyo"),
                rows(((FreeFragment) shown.get(0)).recyclerViewServer));
        assertEquals(View.GONE, ((DedicatedFragment) shown.get(1)).lnlEmpty.getVisibility());
    }

    @Test
    public void failedListShowsTheCachedServersElseOffersRetry() {
        signIn();
        // Pointing the domain at a path the backend does not serve makes the list request fail.
        // BaseService is reset so the new domain takes effect, and the failure shows a dialog
        // offering Retry.
        PreferenceStore.putString("PREF_DOMAIN", backend.url() + "/gone/");
        BaseService.resetInstance();
        Robolectric.buildActivity(ServerActivity.class).setup();
        waitFor("retry dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // With a one-server list cached under LIST_SERVER, the failed request falls back to it
        // instead. The cache holds no dedicated servers, so that tab shows its empty state.
        PreferenceStore.putString("LIST_SERVER", "{\"code\":200,\"data\":[{\"id\":102,\"type\":3,\"group\":\"de\","
                + "\"countryName\":\"Germany\",\"city\":\"Frankfurt\"}]}");
        ServerActivity servers = open(new Intent());
        assertEquals(List.of("Germany - Frankfurt"), rows(servers.freeFragment.recyclerViewServer));
        assertEquals(View.VISIBLE, servers.dedicatedFragment.lnlEmpty.getVisibility());
    }
}
