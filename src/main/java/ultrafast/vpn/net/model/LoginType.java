/*
 * Fixed integer codes for the four login methods, EMAIL 1 through GUEST 4, read through getValues.
 */
package ultrafast.vpn.net.model;

public enum LoginType {
    EMAIL(1), GOOGLE(2), FACEBOOK(3), GUEST(4);
    private int values;

    LoginType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
