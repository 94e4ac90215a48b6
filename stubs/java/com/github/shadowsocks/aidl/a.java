// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the bound
// service as the connection hands it to its callback. No tunnel is made.
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

public interface a {
    /**
     * The ordinal of the current com.github.shadowsocks.bg.e_2 state.
     */
    int getState() throws RemoteException;
}
