package ultrafast.vpn.net.data.model;

import ultrafast.vpn.net.model.ItemRetrier;

/**
 * Paged list request (type, limit, offset). It is also its own retry counter, so the counts
 * carry over when the same request is sent again.
 */
public class ItemBaseRequest extends ItemRetrier {
    int type, limit, offset;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setType(int type) {
        this.type = type;
    }
}
