// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): one traffic
// report. No tunnel is made, so the figures come from the stand-in's fixed rates (see
// ShadowsocksConnection).
package com.github.shadowsocks.aidl;

public class TrafficStats {
    private final long downloadRate;
    private final long downloadTotal;
    private final long uploadRate;
    private final long uploadTotal;

    public TrafficStats(long downloadRate, long downloadTotal, long uploadRate, long uploadTotal) {
        this.downloadRate = downloadRate;
        this.downloadTotal = downloadTotal;
        this.uploadRate = uploadRate;
        this.uploadTotal = uploadTotal;
    }

    /** Download rate in bytes per second. */
    public long getRxRate() {
        return downloadRate;
    }

    /** Bytes downloaded since the connection came up. */
    public long getRxTotal() {
        return downloadTotal;
    }

    /** Upload rate in bytes per second. */
    public long getTxRate() {
        return uploadRate;
    }

    /** Bytes uploaded since the connection came up. */
    public long getTxTotal() {
        return uploadTotal;
    }
}
