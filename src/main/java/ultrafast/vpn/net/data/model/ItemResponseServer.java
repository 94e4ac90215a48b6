package ultrafast.vpn.net.data.model;

import com.google.gson.s.a;
import com.google.gson.s.c_2;

import java.util.List;

import ultrafast.vpn.net.model.ItemServer;

public class ItemResponseServer {

    @a
    @c_2(value = "data")
    private List<ItemServer> data = null;
    @a
    @c_2(value = "code")
    private int code;
    @a
    @c_2("message")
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
