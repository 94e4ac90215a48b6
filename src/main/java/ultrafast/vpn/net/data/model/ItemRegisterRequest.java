/*
 * Extends ItemUser with one userInfo string, so the payload carries every ItemUser field plus it.
 */
package ultrafast.vpn.net.data.model;

import ultrafast.vpn.net.model.ItemUser;

public class ItemRegisterRequest extends ItemUser {
    String userInfo;

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
