// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the service
// state. No tunnel is made. The app maps the ordinal the bound service reports back with values(),
// so the constant order is part of the contract.
package com.github.shadowsocks.bg;

public enum e_2 {
    Idle(false),
    Connecting(true),
    Connected(true),
    Stopping(false),
    Stopped(false);

    private final boolean canStop;

    e_2(boolean canStop) {
        this.canStop = canStop;
    }

    /**
     * True while a connection is being made or is up, i.e. while there is something to stop.
     */
    public boolean a() {
        return canStop;
    }
}
