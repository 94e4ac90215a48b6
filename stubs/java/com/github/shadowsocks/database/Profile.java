// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the profile the
// app fills in before starting. No tunnel is made; the stand-in keeps the values as given.
package com.github.shadowsocks.database;

public class Profile {
    private String name;
    private String host;
    private boolean ipv6;
    private String remoteDns;
    private int remotePort;
    private String password;
    private String method;
    private boolean proxyApps;
    private boolean bypass;
    private String individual;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIpv6(boolean ipv6) {
        this.ipv6 = ipv6;
    }

    public void setRemoteDns(String remoteDns) {
        this.remoteDns = remoteDns;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /** Per-app proxy on or off. */
    public void setProxyApps(boolean proxyApps) {
        this.proxyApps = proxyApps;
    }

    /** With per-app proxy on: true bypasses the listed apps, false routes only them. */
    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    /** The per-app package names, one a line. */
    public void setIndividual(String individual) {
        this.individual = individual;
    }
}
