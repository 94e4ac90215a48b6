/*
 * Gson target for the ListServer Remote Config JSON: a status code, a message, the server list
 * under "data" and a user under "itemUser".
 */
package ultrafast.vpn.net.model.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ultrafast.vpn.net.model.ItemServer;
import ultrafast.vpn.net.model.ItemUser;

public class ItemResponseRemoteServer {
    @SerializedName("itemUser")
    @Expose
    ItemUser userModel;
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<ItemServer> data = null;
    /**
     * Unannotated, yet plain Gson still fills it from a configData key.
     */
    String configData;

    public int getCode() {
        return code;
    }

    public String getConfigData() {
        return configData;
    }

    public List<ItemServer> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public ItemUser getUserModel() {
        return userModel;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setData(List<ItemServer> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserModel(ItemUser userModel) {
        this.userModel = userModel;
    }
}
