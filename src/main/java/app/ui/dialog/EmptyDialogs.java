/*
 * Holds a no-op hook that DialogCallback's default onNeutral calls, so the callback is discarded.
 */
package app.ui.dialog;

public final class EmptyDialogs {

    public static void ignoreCallback(DialogHelper.DialogCallback callback) {
        //Do nothing
    }
}
