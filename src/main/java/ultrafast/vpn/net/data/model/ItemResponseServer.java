/*
 * Holds a server-list response, with Gson mapping the JSON keys data, code and message onto the
 * matching fields.
 */
package ultrafast.vpn.net.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ultrafast.vpn.net.model.ItemServer;

public class ItemResponseServer {

    @Expose
    @SerializedName(value = "data")
    private List<ItemServer> data = null;
    @Expose
    @SerializedName(value = "code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public List<ItemServer> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<ItemServer> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
