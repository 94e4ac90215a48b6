/*
 * Tier codes numbered from 1 (LIFETIME) to 5 (ONE_YEAR), returned by getValues.
 */
package ultrafast.vpn.net.model;

public enum Tier {
    LIFETIME(1), ONE_MONTH(2), THREE_MONTH(3), SIX_MONTH(4), ONE_YEAR(5);
    private int values;

    Tier(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
