// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the bound
// service as the connection hands it to its callback. No tunnel is made.
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

public interface IShadowsocksService {
    /**
     * The ordinal of the current com.github.shadowsocks.bg.BaseService.State.
     */
    int getState() throws RemoteException;
}
