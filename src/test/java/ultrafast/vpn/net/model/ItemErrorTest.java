/*
 * Runs ItemError.handleApiError over pairs of HTTP status and body code and records which listener
 * callback fired, as text. Under status 200 a body code picks success or a coded error. Under 401
 * the code comes from the error body, and 1005 clears the stored user. A 401 without a body, or
 * any other status, gives UN_KNOW_ERROR, while 500 asks for a retry.
 */
package ultrafast.vpn.net.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import ultrafast.vpn.net.Host;
import ultrafast.vpn.net.util.PreferenceStore;

public class ItemErrorTest extends Host {

    @Test
    public void handleApiErrorSortsStatusAndBodyCodes() {
        assertEquals("success", handle(200, 200, null));
        assertEquals("error 2100 Code 2100 Incorrect user login, please try login to other user.", handle(200, 2100, null));
        assertEquals("error 2101 Code 2101This order was submit", handle(200, 2101, null));
        // Code 1004 under status 200 carries an empty message.
        assertEquals("error 1004 ", handle(200, 1004, null));
        // A stored user lets the next two cases show which code clears it.
        PreferenceStore.putString("PREF_ITEM_USER", "{}");
        assertEquals("error 1004 ", handle(401, 333, "{\"code\":1004}"));
        assertEquals("{}", PreferenceStore.getString("PREF_ITEM_USER", ""));
        assertEquals("error 1005 ", handle(401, 333, "{\"code\":1005}"));
        assertEquals("", PreferenceStore.getString("PREF_ITEM_USER", ""));
        // The code reported is 333 in each of these cases, even where the body code was 200.
        assertEquals("error 333 UN_KNOW_ERROR", handle(401, 333, null));
        assertEquals("error 333 UN_KNOW_ERROR", handle(333, 200, null));
        assertEquals("retry 333", handle(500, 200, null));
    }

    private static String handle(int status, int code, String errorBody) {
        // An array so that the callbacks can set it; it stays null if none fires.
        String[] result = new String[1];
        ItemError.handleApiError(new Gson(), status, code,
                errorBody == null ? null : ResponseBody.create(MediaType.get("application/json"), errorBody),
                new ItemError.HandleApiListener() {
                    @Override
                    public void onSuccess() {
                        result[0] = "success";
                    }

                    @Override
                    public void onError(ItemError error) {
                        result[0] = "error " + error.getCode() + " " + error.getMsg();
                    }

                    @Override
                    public void onRetryConnect(ItemError error) {
                        result[0] = "retry " + error.getCode();
                    }
                });
        return result[0];
    }
}
