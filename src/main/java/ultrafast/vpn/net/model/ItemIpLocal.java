package ultrafast.vpn.net.model;

/**
 * The device's public address and location as the IP lookup returns them; the Cloudflare trace
 * path fills only query and countryCode.
 */
public class ItemIpLocal {
    String query, countryCode, country, city;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getQuery() {
        return query;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
