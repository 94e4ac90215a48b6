/*
 * Fills a ServerAdapter.ViewHolder's five view fields by id from one inflated item_server row,
 * casting the image and text views to their types. ServerAdapter.onCreateViewHolder reaches it
 * through ButterKnife.bind(viewHolder, rowView), which finds this class from the holder's binary
 * name ServerAdapter$ViewHolder plus the _ViewBinding suffix.
 */
package ultrafast.vpn.net.activity.server;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ultrafast.freevpn.secure.unblock.proxy.R;

public class ServerAdapter$ViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public ServerAdapter$ViewHolder_ViewBinding(ServerAdapter.ViewHolder target, View source) {
        target.lnlServer = Utils.findRequiredView(source, R.id.lnlServer, "field 'lnlServer'");
        target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
        target.imgQuality = Utils.findRequiredViewAsType(source, R.id.imgQuality, "field 'imgQuality'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
