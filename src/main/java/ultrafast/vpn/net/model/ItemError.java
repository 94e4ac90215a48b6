/*
 * Describes a failed request as a code and a message. handleApiError turns an HTTP status plus a
 * body code into exactly one call on a HandleApiListener: onSuccess, onError or onRetryConnect.
 */
package ultrafast.vpn.net.model;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import ultrafast.vpn.net.data.model.ItemBaseResponse;
import ultrafast.vpn.net.util.PreferenceStore;

public class ItemError {

    int id;
    /**
     * This default message remains only after the no-argument constructor; the three-argument
     * constructor replaces it, often with an empty string.
     */
    String msg = "Failed to connect to server!";
    int code;

    Throwable throwable;

    public ItemError() {
    }

    /**
     * The third argument is not stored, so getThrowable returns null unless setThrowable is called
     * afterwards.
     */
    public ItemError(int code, String msg, Throwable throwable) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * httpStatus is the HTTP status and errorCode is the code from the body. A 200 status with body
     * code 200 is success; 401 reads the error body; 333 is an error; any other status asks the
     * listener to retry.
     */
    public static void handleApiError(Gson gson, int httpStatus, int errorCode, ResponseBody errorBody, HandleApiListener handleApiListener) {
        if (httpStatus == 200) {
            // Status 200 alone is not success: the body code must also be 200, and every other
            // body code becomes an onError call.
            if (errorCode == 200) {
                handleApiListener.onSuccess();
            } else if (errorCode == ErrorCode.PURCHASE_BY_OTHER_USER.getValues()) {
                ItemError itemError = new ItemError(errorCode, "Code " + ErrorCode.PURCHASE_BY_OTHER_USER.getValues() + " Incorrect user login, please try login to other user.", null);
                handleApiListener.onError(itemError);
            } else if (errorCode == ErrorCode.PURCHASE_EXIST.getValues()) {
                ItemError itemError = new ItemError(errorCode, "Code " + ErrorCode.PURCHASE_EXIST.getValues() + "This order was submit", null);
                handleApiListener.onError(itemError);
            } else {
                // Any other body code, for example 1004, is passed on with an empty message, so
                // listeners must tell such cases apart by getCode.
                ItemError itemError = new ItemError(errorCode, "", null);
                handleApiListener.onError(itemError);
            }
        } else if (httpStatus == ErrorCode.NOT_AUTHENTICATION.getValues()) {
            try {
                // string() reads and consumes the OkHttp body, so the body can be read only once;
                // a null errorBody or malformed JSON ends in the catch below.
                ItemBaseResponse itemBaseResponse = gson.fromJson(errorBody.string(), ItemBaseResponse.class);
                ItemError itemError = new ItemError(itemBaseResponse.getCode(), "", null);
                // Removing the saved user changes only the store; ItemAppSetting keeps its
                // in-memory user until resetValues reloads it.
                if (itemBaseResponse.getCode() == ErrorCode.INVALID_TOKEN.getValues()) {
                    PreferenceStore.remove("PREF_ITEM_USER");
                }

                handleApiListener.onError(itemError);
            } catch (Exception e) {
                ItemError itemError = new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null);
                handleApiListener.onError(itemError);
            }
        } else if (httpStatus == ErrorCode.UN_KNOW_ERROR.getValues()) {
            ItemError itemError = new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null);
            handleApiListener.onError(itemError);
        } else {
            ItemError itemError = new ItemError(ErrorCode.UN_KNOW_ERROR.getValues(), "UN_KNOW_ERROR", null);
            handleApiListener.onRetryConnect(itemError);
        }
    }

    public int getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        // The code and the throwable are left out of this text.
        return "ItemError{" +
                "id=" + id +
                ", msg='" + msg + '\'' +
                '}';
    }

    public interface HandleApiListener {
        void onSuccess();

        void onError(ItemError itemError);

        void onRetryConnect(ItemError itemError);
    }
}
