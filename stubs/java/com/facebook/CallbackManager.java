// Stand-in for the Facebook SDK's CallbackManager. The stand-in's login opens no activity (see
// LoginButton), so no activity result is ever meant for it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    /** Returns whether the result belonged to a Facebook request: never, here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
