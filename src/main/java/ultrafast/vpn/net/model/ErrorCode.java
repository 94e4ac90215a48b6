/*
 * Maps each named error case to an integer code; ItemError.handleApiError compares some of these
 * with the HTTP status and others with the code read from a response body.
 */
package ultrafast.vpn.net.model;

public enum ErrorCode {
    NOT_AUTHENTICATION(401),
    UN_KNOW_ERROR(333),

    NO_NETWORK(1),
    TIMEOUT(2),
    INTERNAL_SERVER_ERROR(500),

    INVALID_DATA(1002),
    DUPLICATE_EMAIL(1003),
    LOGIN_ERROR(1004),
    INVALID_TOKEN(1005),
    EMAIL_NOT_EXITS(1006),
    PURCHASE_BY_OTHER_USER(2100),
    PURCHASE_EXIST(2101);

    ErrorCode(int values) {
        this.values = values;
    }

    private int values;

    public int getValues() {
        return values;
    }
}
