package ultrafast.vpn.net.model;

import java.io.Serializable;

/**
 * Base of list items that carry a selection flag; the flag is serialized with the item.
 */
public class ItemBase implements Serializable {
    boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
