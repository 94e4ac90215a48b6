/*
 * Holds one VPN server's address, connection settings, credentials and display data, filled
 * through setters or deserialization; it extends ItemBase and is Serializable. Besides plain
 * getters and setters, it derives two flags: isOptimal from the group name, and isPremium from the
 * country code and the premium value. Some fields start with defaults, such as port 8388 and
 * cipher "aes-256-gcm", which apply until a value is set.
 */
package ultrafast.vpn.net.model;

import java.io.Serializable;

public class ItemServer extends ItemBase implements Serializable {

    private String hostName;
    private String ip;
    private int ping;
    private long id;
    /**
     * score and the four connection defaults further down are package-private, unlike the other
     * fields.
     */
    int score;
    private long speed;
    private long upTime;
    private int premium;
    private int quality;

    private String image;


    private String countryName;
    private String certificate;
    private String configData;

    /**
     * Starts as "", and getCountryCode turns a later null into "", so isPremium can call
     * equalsIgnoreCase without a null check.
     */
    private String countryCode = "";
    /**
     * Defaults to the integer value of ServerType.OTHER, stored as an int rather than as the enum.
     */
    private int type = ServerType.OTHER.getValues();
    private String city;
    private String operator;

    private String userName;
    /**
     * Credentials are plain strings and form part of the serialized object along with the other
     * non-transient fields.
     */
    private String password;

    /**
     * Starts as ""; isOptimal still checks for null because setGroup accepts null.
     */
    private String group = "";

    /**
     * Defaults that apply when no value is set: port 8388, cipher "aes-256-gcm", dns "dns.google"
     * and ipv6 0.
     */
    int port = 8388;
    String encryption = "aes-256-gcm";
    String dns = "dns.google";
    int ipv6 = 0;

    public String getCertificate() {
        return certificate;
    }

    public String getCity() {
        return city;
    }

    public String getConfigData() {
        return configData;
    }

    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDns() {
        return dns;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getGroup() {
        return group;
    }

    public String getHostName() {
        return hostName;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIp() {
        return ip;
    }

    public int getIpv6() {
        return ipv6;
    }

    public String getOperator() {
        return operator;
    }

    public String getPassword() {
        return password;
    }

    public int getPing() {
        return ping;
    }

    public int getPort() {
        return port;
    }

    public int getPremium() {
        return premium;
    }

    public int getQuality() {
        return quality;
    }

    public int getScore() {
        return score;
    }

    public long getSpeed() {
        return speed;
    }

    public int getType() {
        return type;
    }

    public long getUpTime() {
        return upTime;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isOptimal() {
        // Compares case-insensitively, so "Optimal" and "OPTIMAL" both give true; null or any
        // other group gives false.
        return group != null && group.equalsIgnoreCase("optimal");
    }

    public boolean isPremium() {
        // A country code of "test", in any case, marks the server premium whatever its premium
        // field holds. Otherwise only premium == 1 counts, so 0 or 2 gives false.
        if (getCountryCode().equalsIgnoreCase("test")) {
            return true;
        } else {
            return premium == 1;
        }
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpv6(int ipv6) {
        this.ipv6 = ipv6;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
