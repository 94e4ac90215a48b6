/*
 * Integer codes for the proxy modes ON 1, OFF 2 and BYPASS 3, exposed through getValues.
 */
package ultrafast.vpn.net.model;

public enum ProxyMode {
    ON(1), OFF(2), BYPASS(3);
    private final int values;

    ProxyMode(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
