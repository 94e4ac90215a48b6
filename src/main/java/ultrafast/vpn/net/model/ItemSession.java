/*
 * Records one connection session as plain values: timing, traffic totals, status and failure
 * reason, addresses and locations, and a rating. All fields are primitives or Strings, so Java
 * serialization of this Serializable class needs nothing extra, and there is no logic beyond
 * getters and setters.
 */
package ultrafast.vpn.net.model;

import java.io.Serializable;

public class ItemSession implements Serializable {

    /**
     * The four times have no initializer and stay 0 until set; nothing here checks their order or
     * computes one from another.
     */
    long startTime;
    long endTime;
    long connectedTime;
    long createDate;

    /**
     * Stored only; nothing in this class increments it, unlike ItemRetrier.increment.
     */
    int retryCount;

    int status;
    int type;

    /**
     * Upload and download totals are longs that start at 0, and the setters replace them rather
     * than add to them.
     */
    long totalUpload;
    long totalDownload;

    String log = "";

    int reason;
    /**
     * Unlike the other text fields, reasonDetail has no initializer and stays null until
     * setReasonDetail is called.
     */
    String reasonDetail;

    String userIp = "";
    String serverIp = "";
    String deviceInfo = "";

    /**
     * Set from the clock in milliseconds when the object is built, so a clock value of 1000 gives
     * "1000". Two sessions built in the same millisecond get equal ids unless setSessionId
     * replaces one.
     */
    String sessionId = System.currentTimeMillis() + "";

    String userLocation = "";
    String serverLocation = "";

    String group = "";

    /**
     * Defaults to 0.0f, and setRating enforces no range.
     */
    float rating;

    public long getConnectedTime() {
        return connectedTime;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGroup() {
        return group;
    }

    public String getLog() {
        return log;
    }

    public float getRating() {
        return rating;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonDetail() {
        return reasonDetail;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getServerLocation() {
        return serverLocation;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalDownload() {
        return totalDownload;
    }

    public long getTotalUpload() {
        return totalUpload;
    }

    public int getType() {
        return type;
    }

    public String getUserIp() {
        return userIp;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReasonDetail(String reasonDetail) {
        this.reasonDetail = reasonDetail;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerLocation(String serverLocation) {
        this.serverLocation = serverLocation;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalDownload(long totalDownload) {
        this.totalDownload = totalDownload;
    }

    public void setTotalUpload(long totalUpload) {
        this.totalUpload = totalUpload;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }
}
