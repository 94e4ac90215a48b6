// Stand-in for the Facebook SDK's GraphRequest, for the "me" request only. It answers from this
// device's account (FacebookSdk.getDeviceAccount) with the fields asked for in the "fields"
// parameter ("id,name" when none is given) out of id, name, email and picture; with no account
// or no token the response carries an error and no object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        String[] account = FacebookSdk.getDeviceAccount();
        JSONObject me = null;
        FacebookException error = null;
        if (accessToken == null || account == null) {
            error = new FacebookException("No Facebook account logged in");
        } else {
            List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").replace(" ", "").split(","));
            try {
                me = new JSONObject();
                if (fields.contains("id")) {
                    me.put("id", account[2]);
                }
                if (fields.contains("name")) {
                    me.put("name", account[1]);
                }
                if (fields.contains("email")) {
                    me.put("email", account[0]);
                }
                if (fields.contains("picture")) {
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", account[3])));
                }
            } catch (JSONException e) {
                me = null;
                error = new FacebookException(e.toString());
            }
        }
        JSONObject object = me;
        GraphResponse response = new GraphResponse(error);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(object, response));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
