/*
 * RecyclerView adapter for one tab's server list. Each row shows the server's image as a circle,
 * its country and optional city, and a state icon chosen from selection, quality and premium
 * status. The list is kept by reference, so the caller must notify the adapter after changing it.
 * Row taps go to an optional ValueCallback with the bound position and server.
 */
package ultrafast.vpn.net.activity.server;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import ultrafast.freevpn.secure.unblock.proxy.R;
import ultrafast.vpn.net.activity.premium.util.ItemBillingStatus;
import ultrafast.vpn.net.common.ValueCallback;
import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ServerType;

public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ViewHolder> {

    private List<ItemServer> servers;
    private Context context;

    public ServerAdapter(Context context, List<ItemServer> servers) {
        this.context = context;
        this.servers = servers;
    }

    /**
     * Optional; when null, tapping a row does nothing.
     */
    ValueCallback<ItemServer> clickListener;

    public void setOnItemClickListener(ValueCallback<ItemServer> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_server, parent, false);
        ViewHolder viewHolder = new ViewHolder(rowView);
        // ButterKnife fills the holder's view fields here; the ViewHolder constructor sets none of
        // them.
        ButterKnife.bind(viewHolder, rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ItemServer itemServer = servers.get(position);
        // The listener captures this bind's position and server, so a row that moves without being
        // rebound reports its old position.
        holder.lnlServer.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.accept(position, itemServer);
            }
        });
        RequestBuilder<Drawable> request = Glide.with(context).load(itemServer.getImage());
        request.circleCrop();
        request.circleCrop();
        request.placeholder(R.drawable.ic_place_holder);
        request.into(holder.imgImage);
        // The city is added after " - " only when its untrimmed value is non-empty, giving "Japan
        // - Tokyo" or just "Japan".
        holder.tvCountry.setText(itemServer.getCountryName().trim() + (itemServer.getCity().isEmpty() ? "" : " - " + itemServer.getCity().trim()));
        // Selection wins over quality. Quality buckets: below 3 low, below 5 pre-low, below 7
        // medium, below 9 fast, otherwise fastest; quality 6 fails < 5 and passes < 7, so it shows
        // medium.
        if (itemServer.isSelect()) {
            holder.imgState.setImageResource(R.drawable.ic_selected);
        } else if (itemServer.getQuality() < 3) {
            holder.imgState.setImageResource(R.drawable.ic_quality_1_low);
        } else if (itemServer.getQuality() < 5) {
            holder.imgState.setImageResource(R.drawable.ic_quality_2_pre_low);
        } else if (itemServer.getQuality() < 7) {
            holder.imgState.setImageResource(R.drawable.ic_quality_3_medium);
        } else if (itemServer.getQuality() < 9) {
            holder.imgState.setImageResource(R.drawable.ic_quality_4_fast);
        } else {
            holder.imgState.setImageResource(R.drawable.ic_quality_5_fastest);
        }
        // This runs after the choice above, so for non-pro users a premium server shows the
        // fastest icon even when it is selected or of low quality.
        if (!ItemBillingStatus.getInstance(context).isProVersion() && itemServer.isPremium())
            holder.imgState.setImageResource(R.drawable.ic_quality_5_fastest);
        // imgQuality is hidden for the first row and for DEDICATED servers; INVISIBLE keeps its
        // space, so the row layout does not shift.
        if (position == 0 || itemServer.getType() == ServerType.DEDICATED.getValues()) {
            holder.imgQuality.setVisibility(View.INVISIBLE);
        } else {
            holder.imgQuality.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View lnlServer;
        ImageView imgImage;
        TextView tvCountry;
        ImageView imgState;
        ImageView imgQuality;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
