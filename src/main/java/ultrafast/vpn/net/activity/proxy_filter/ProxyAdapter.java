/*
 * Shows a list of apps as switch rows in a RecyclerView: each row shows an item's icon, name and
 * selected state, and a tap on the row passes its position and item to the single listener set
 * through setOnItemClickListener. The adapter keeps the caller's list object itself, so changes to
 * that list appear only after the adapter is notified.
 */
package ultrafast.vpn.net.activity.proxy_filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.common.ValueCallback;
import ultrafast.vpn.net.model.ItemAppInfo;

public class ProxyAdapter extends RecyclerView.Adapter<ProxyAdapter.ViewHolder> {

    private List<ItemAppInfo> items;
    private Context context;
    /**
     * Null until setOnItemClickListener runs; taps before then do nothing.
     */
    ValueCallback<ItemAppInfo> listener;

    public ProxyAdapter(Context context, List<ItemAppInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ItemAppInfo model = items.get(position);

        // The listener gets the position and item captured when this row was bound; the switch
        // only mirrors isSelected and gets no listener of its own.
        holder.lnlServer.setOnClickListener(view -> {
            if (listener != null) {
                listener.accept(position, model);
            }
        });

        holder.imgImage.setImageDrawable(model.getAppIcon());
        holder.tvCountry.setText(model.getAppName());
        holder.switchState.setChecked(model.isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_proxy, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // Binding fills the holder's view fields from the new row, and onBindViewHolder reads
        // them, so it has to happen before the holder is returned.
        ButterKnife.bind(holder, v);
        return holder;
    }

    public void setOnItemClickListener(ValueCallback<ItemAppInfo> valueCallback) {
        listener = valueCallback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View lnlServer;

        ImageView imgImage;

        TextView tvCountry;

        SwitchCompat switchState;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
