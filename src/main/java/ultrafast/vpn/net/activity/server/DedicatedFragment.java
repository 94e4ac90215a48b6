/*
 * Lists dedicated servers for the hosting ServerActivity, one row per server group, with a search
 * box that filters by country name and a connect button that returns the chosen server as the
 * activity's result. The list arrives through newInstance and is read back from the arguments in
 * onCreate; onViewCreated binds the views, then setupViews builds the adapter, the tap and search
 * listeners, and fills the rows through setServers. allServers holds every server, visibleServers
 * the rows the adapter shows, and groupIps the groups that already have a row. Tapping a premium
 * server without the pro version opens PremiumActivity instead of selecting it.
 */
package ultrafast.vpn.net.activity.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class DedicatedFragment extends Fragment {

    RecyclerView recyclerViewServer;

    TextView tvConnect;

    View cardConnect;

    EditText edtSearch;

    ServerAdapter adapter;

    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never replaced,
     * and each refill ends with notifyAdapter.
     */
    List<ItemServer> visibleServers = new ArrayList<>();
    /**
     * Every server given to setServers, not grouped; both the search and the selection reset run
     * over it.
     */
    List<ItemServer> allServers = new ArrayList<>();
    /**
     * Maps a group to the IP of its first listed server; only the keys are read, to skip later
     * servers of a group that already has a row.
     */
    HashMap<String, String> groupIps = new HashMap<>();
    List<ItemServer> servers = new ArrayList<>();
    /**
     * Set in onAttach only when the host is a ServerActivity, otherwise left null; it is also the
     * context given to the adapter.
     */
    ServerActivity activity;
    /**
     * Null until a row is selected; while it is null the connect click does nothing.
     */
    ItemServer selectedServer;

    NestedScrollView scrollView;

    LinearLayout adView;

    View lnlEmpty;

    LinearLayout lnlPremium;

    /**
     * The list is kept by reference and in the arguments, so a recreated fragment lists the same
     * servers.
     */
    public static DedicatedFragment newInstance(List<ItemServer> servers) {
        DedicatedFragment fragment = new DedicatedFragment();
        fragment.servers = servers;
        // Kept in the arguments too, so a fragment restored with its activity lists them again.
        Bundle arguments = new Bundle();
        arguments.putSerializable("servers", new ArrayList<>(servers));
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Both tvConnect and tvContact are wired to this method by the view binding, so it branches on
     * the clicked view's id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConnect:
                if (selectedServer != null) {
                    Intent intent = new Intent();
                    // The chosen server goes back to the caller under the key ITEM_SERVER with
                    // RESULT_OK, and the activity is closed at once.
                    intent.putExtra("ITEM_SERVER", selectedServer);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
            case R.id.tvContact:
                // without a configured URL, ask for a dedicated server by e-mail
                if (ItemAppSetting.getInstance().getDedicatedUrl().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "UltrafastVPN: [20][Dedicated][" + System.currentTimeMillis() + "]");
                    intent.putExtra(Intent.EXTRA_TEXT, "...");
                    // The message/rfc822 type together with the chooser lets the user pick a mail
                    // app to send the request.
                    intent.setType("message/rfc822");
                    startActivity(Intent.createChooser(intent, "Email App"));
                } else {
                    // A configured URL is opened in whichever app handles ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ItemAppSetting.getInstance().getDedicatedUrl())));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reads the bound view fields, so it has to run after ButterKnife.bind; the adapter is built
     * over visibleServers, the list that setServers and the search fill.
     */
    private void setupViews() {
        adapter = new ServerAdapter(activity, visibleServers);

        recyclerViewServer.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewServer.setAdapter(adapter);
        // With nested scrolling off, the list scrolls along with the enclosing NestedScrollView
        // instead of on its own.
        recyclerViewServer.setNestedScrollingEnabled(false);
        recyclerViewServer.setHasFixedSize(false);

        // Connect starts disabled and dimmed to half opacity, with its card hidden, until the
        // first valid row tap.
        tvConnect.setEnabled(false);
        tvConnect.setAlpha(0.5f);

        cardConnect.setVisibility(View.GONE);

        adapter.setOnItemClickListener(new ValueCallback<ItemServer>() {
            @Override
            public void accept(int position, ItemServer itemServer) {

                // A premium server is open only to pro users; for others the tap opens the upgrade
                // screen and leaves the current selection untouched.
                if (itemServer.isPremium() && !ItemBillingStatus.getInstance(activity).isProVersion()) {
                    Intent intent = new Intent(activity, PremiumActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }

                // Clearing every row, shown or hidden by the search, keeps at most one row marked as
                // selected.
                for (ItemServer server : allServers) {
                    server.setSelect(false);
                }

                // After the reset, only this server is marked; the full redraw also clears the
                // mark on any row that was shown before.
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
                // Rebuilds the rows from allServers on every edit: the query is trimmed and
                // lowercased and then matched anywhere in the lowercased country name, so an empty
                // query matches all and restores the grouped list. Example: typing " ger " keeps
                // "Germany", because "germany" contains "ger".
                visibleServers.clear();
                groupIps.clear();

                for (ItemServer server : allServers) {
                    if (server.getCountryName().toLowerCase().contains(edtSearch.getText().toString().trim().toLowerCase())) {
                        // Grouping is applied after matching, so a group whose first server fails
                        // the query can still show a later server of that group that matches.
                        if (!groupIps.containsKey(server.getGroup())) {
                            visibleServers.add(server);
                            groupIps.put(server.getGroup(), server.getIp());
                        }
                    }
                }

                notifyAdapter();
            }
        });

        setServers(servers);

        // The empty panel depends on the list that was passed in, not on the filtered rows, so a
        // search with no matches leaves it hidden.
        if (servers == null || servers.isEmpty()) {
            lnlEmpty.setVisibility(View.VISIBLE);
        } else {
            lnlEmpty.setVisibility(View.GONE);
        }
    }


    private void notifyAdapter(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, and the adapter and click handlers then use that
        // null value.
        if (context instanceof ServerActivity) {
            activity = (ServerActivity) context;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when there are no arguments, so the fragment must come from
        // newInstance. The list read here is the copy made there, so later adds or removes on the
        // caller's own list are not seen.
        servers = (List<ItemServer>) requireArguments().getSerializable("servers");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dedicated, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
    }

    /**
     * Rows are reset to the first server of each group, in list order, and the current search text
     * is not applied again. Example: A and B in group g1 and C in g2 give the rows A and C, while
     * allServers holds A, B and C.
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

        // allServers is a copy of the passed list, so later changes to the caller's list do not
        // reach the search or the selection reset.
        allServers.clear();
        allServers.addAll(servers);

        notifyAdapter();
    }
}
