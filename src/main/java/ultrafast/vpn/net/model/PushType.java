/*
 * Numbered push notification kinds, coded 1 to 6, with each code read through getValues.
 */
package ultrafast.vpn.net.model;

public enum PushType {
    INSTALL_APP(1), OPEN_APP(2), OPEN_WEB(3), UPDATE(4), NEW_POST(5), NEW_COMMENT(6);
    private int values;

    PushType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
