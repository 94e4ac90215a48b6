package ultrafast.vpn.net.data.model;

/**
 * Backend reply: a code (200 means success), a message and the data of type T.
 */
public class ItemBaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
