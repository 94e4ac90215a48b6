/*
 * Lists the free servers for the hosting ServerActivity, one row per server group, with a search
 * box that filters by country name and a connect button that returns the chosen server as the
 * activity's result. The list arrives through newInstance and comes back from the arguments in
 * onCreate; onViewCreated binds the views and setupViews builds the adapter and listeners, then
 * fills the rows through setServers. Without the pro version only the top visible row can be
 * selected. Connecting may first show a full-screen ad, and the result is then set once the ad is
 * dismissed.
 */
package ultrafast.vpn.net.activity.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.premium.PremiumActivity;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.common.ValueCallback;
import ultrafast.vpn.net.model.ItemAppSetting;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.util.InterstitialAdManager;

public class FreeFragment extends Fragment {

    RecyclerView recyclerViewServer;

    TextView tvConnect;

    View cardConnect;

    EditText edtSearch;

    ServerAdapter adapter;

    /**
     * The adapter holds this very list, so it is only cleared and refilled and each refill ends
     * with notifyAdapter.
     */
    List<ItemServer> visibleServers = new ArrayList<>();
    /**
     * All servers given to setServers, used by the search and by the selection reset.
     */
    List<ItemServer> allServers = new ArrayList<>();
    HashMap<String, String> groupIps = new HashMap<>();
    List<ItemServer> servers = new ArrayList<>();
    ServerActivity activity;
    ItemServer selectedServer;

    NestedScrollView scrollView;

    LinearLayout adView;

    /**
     * The caller's list is stored directly and a copy is put in the arguments; onCreate then swaps
     * in that copy.
     */
    public static FreeFragment newInstance(List<ItemServer> servers) {
        FreeFragment fragment = new FreeFragment();
        fragment.servers = servers;
        // Kept in the arguments too, so a fragment restored with its activity lists them again.
        Bundle arguments = new Bundle();
        arguments.putSerializable("servers", new ArrayList<>(servers));
        fragment.setArguments(arguments);
        return fragment;
    }

    public void onClick(View view) {
        // Only a click on connect with a server already chosen goes on; every other case returns
        // without effect.
        if (view.getId() != R.id.tvConnect || selectedServer == null) {
            return;
        }

        // when a full-screen ad is shown, the result is returned once it is dismissed
        if (!InterstitialAdManager.getInstance(activity).showFullAds(ItemAppSetting.getInstance().getMapFullScreeAds("ServerActivity", -1), new InterstitialAdManager.CloseListener() {
            @Override
            public void onDismissed(int adNetwork) {
                super.onDismissed(adNetwork);
                Intent intent = new Intent();
                // selectedServer is read when the ad closes, so it is the server chosen at that
                // moment.
                intent.putExtra("ITEM_SERVER", selectedServer);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        })) {
            // showFullAds returned false, so no ad is waiting and the same result is set and the
            // activity closed here directly.
            Intent intent = new Intent();
            intent.putExtra("ITEM_SERVER", selectedServer);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }


    private void setupViews() {
        adapter = new ServerAdapter(activity, visibleServers);

        recyclerViewServer.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewServer.setAdapter(adapter);
        recyclerViewServer.setNestedScrollingEnabled(false);
        recyclerViewServer.setHasFixedSize(false);

        tvConnect.setEnabled(false);
        tvConnect.setAlpha(0.5f);

        cardConnect.setVisibility(View.GONE);

        adapter.setOnItemClickListener(new ValueCallback<ItemServer>() {
            @Override
            public void accept(int position, ItemServer itemServer) {

                // The position counts the rows shown after grouping and searching, so the single
                // free row is whichever sits at the top. Example: a search that moves another
                // group to the top makes that group's server the one a non-pro user can pick.
                if (position != 0 && !ItemBillingStatus.getInstance(activity).isProVersion()) {
                    Intent intent = new Intent(activity, PremiumActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }

                // Every server, shown or hidden by the search, is cleared, so only the row about
                // to be set stays marked.
                for (ItemServer server : allServers) {
                    server.setSelect(false);
                }

                itemServer.setSelect(true);
                adapter.notifyDataSetChanged();
                tvConnect.setEnabled(true);
                tvConnect.setAlpha(1f);
                selectedServer = itemServer;
                cardConnect.setVisibility(View.VISIBLE);
            }
        });


        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                visibleServers.clear();
                groupIps.clear();

                for (ItemServer server : allServers) {
                    // Matching is case-insensitive on the trimmed query, and an empty query
                    // matches every server; grouping then keeps the first match of each group.
                    if (server.getCountryName().toLowerCase().contains(edtSearch.getText().toString().trim().toLowerCase())) {
                        if (!groupIps.containsKey(server.getGroup())) {
                            visibleServers.add(server);
                            groupIps.put(server.getGroup(), server.getIp());
                        }
                    }
                }

                notifyAdapter();
            }
        });

        // No empty-state view here; the rows come only from setServers.
        setServers(servers);
    }

    private void notifyAdapter(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host, activity stays null, and the adapter and handlers then use that null
        // value.
        if (context instanceof ServerActivity) {
            activity = (ServerActivity) context;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, so the fragment has to be made with newInstance; the list
        // read back is the copy stored there.
        servers = (List<ItemServer>) requireArguments().getSerializable("servers");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
    }

    /**
     * Rows are reset to the first server of each group in list order, and the current search text
     * is not applied again. Example: A and B in group g1 and C in g2 give the rows A and C.
     */
    public void setServers(List<ItemServer> servers) {
        visibleServers.clear();
        groupIps.clear();

        // only the first server of each group is listed
        for (ItemServer server : servers) {
            if (!groupIps.containsKey(server.getGroup())) {
                visibleServers.add(server);
                groupIps.put(server.getGroup(), server.getIp());
            }
        }

        // Copying keeps allServers separate from the caller's list object.
        allServers.clear();
        allServers.addAll(servers);

        notifyAdapter();
    }
}
