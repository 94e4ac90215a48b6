/*
 * Carries one domain entry with its country code, a log text and a numeric id; all fields are
 * package-private and stay null or 0 until set.
 */
package ultrafast.vpn.net.model;

public class ItemDomain {

    String domain, countryCode, log;
    long id;


    public String getCountryCode() {
        return countryCode;
    }

    public String getDomain() {
        return domain;
    }

    public long getId() {
        return id;
    }

    public String getLog() {
        return log;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
