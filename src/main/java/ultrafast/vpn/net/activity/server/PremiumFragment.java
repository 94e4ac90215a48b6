/*
 * Holds the view fields of a premium server list, which PremiumFragment_ViewBinding fills, plus
 * the onClick method that its connect click is routed to.
 */
package ultrafast.vpn.net.activity.server;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class PremiumFragment extends Fragment {

    RecyclerView recyclerViewServer;

    TextView tvConnect;

    View cardConnect;

    EditText edtSearch;

    NestedScrollView scrollView;

    LinearLayout adView;

    LinearLayout lnlPremium;

    /**
     * Called with the clicked connect view by the binding's debouncing listener.
     */
    public void onClick(View view) {
        throw null;
    }
}
