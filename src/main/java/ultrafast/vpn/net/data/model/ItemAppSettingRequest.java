/*
 * Holds device and network details for an app-setting request: country, IP, domains that failed,
 * brand, Android and app versions, a certificate string and a free note. It is a plain holder with
 * a getter and setter per field.
 */
package ultrafast.vpn.net.data.model;

import java.util.List;

import ultrafast.vpn.net.model.ItemDomain;

public class ItemAppSettingRequest {

    /**
     * String fields start empty, while listErrorDomain and certificate start null and both
     * versions start at 0. With Gson's default settings the null fields are left out of the
     * serialized JSON.
     */
    String countryCode = "";
    String ip = "";
    List<ItemDomain> listErrorDomain;
    String androidBrand = "";
    String note = "";
    int androidVersion;
    int appVersion;
    String certificate;

    public String getAndroidBrand() {
        return androidBrand;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIp() {
        return ip;
    }

    public List<ItemDomain> getListErrorDomain() {
        return listErrorDomain;
    }

    public String getNote() {
        return note;
    }

    public void setAndroidBrand(String androidBrand) {
        this.androidBrand = androidBrand;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setListErrorDomain(List<ItemDomain> listErrorDomain) {
        this.listErrorDomain = listErrorDomain;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
