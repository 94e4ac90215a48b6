// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the service
// state. No tunnel is made. The app maps the ordinal the bound service reports back with values(),
// so the constant order is part of the contract.
package com.github.shadowsocks.bg;

public final class BaseService {
    private BaseService() {
    }

    public enum State {
        Idle(false),
        Connecting(true),
        Connected(true),
        Stopping(false),
        Stopped(false);

        private final boolean canStop;

        State(boolean canStop) {
            this.canStop = canStop;
        }

        /**
         * True while a connection is being made or is up, i.e. while there is something to stop.
         */
        public boolean getCanStop() {
            return canStop;
        }
    }
}
