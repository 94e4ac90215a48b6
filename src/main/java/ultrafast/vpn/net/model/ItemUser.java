/*
 * Serializable user record holding identity, login credentials, device data and premium tier
 * fields, each with a getter and setter. FirebaseRemoteConfigManager fills one through Gson from
 * the "itemUser" key of the ListServer payload, so JSON keys must match these field names exactly.
 */
package ultrafast.vpn.net.model;

import java.io.Serializable;

public class ItemUser implements Serializable {
    long id, expireTier;
    /**
     * deviceType starts at 1 and userType at 0. These initializers run in the no-argument
     * constructor, which Gson uses, so a payload without those keys keeps these values.
     */
    int premium, level, deviceType = 1, userType = 0, tier, loginType;
    String token, email, fullname, password, deviceToken, thirdPartyId, type;
    /**
     * profile is the only private field; the other fields are package-private and can be written
     * directly by classes in this package without going through the setters.
     */
    private String profile;

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getEmail() {
        return email;
    }

    public long getExpireTier() {
        return expireTier;
    }

    public String getFullname() {
        return fullname;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    /**
     * True only when the premium code is exactly 1; 0, 2 or any other code reads as not premium.
     */
    public boolean isPremium() {
        return premium == 1;
    }

    public int getPremium() {
        return premium;
    }

    public String getProfile() {
        return profile;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public int getTier() {
        return tier;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public int getUserType() {
        return userType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpireTier(long expireTier) {
        this.expireTier = expireTier;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
