// Stand-in for the shadowsocks VPN engine (a device-level part no registry serves): the holder of
// the device value. No tunnel is made. The value is this machine's setting ULTRAFAST_DEVICE, shared
// with the backend stand-in's key recipe.
package com.github.shadowsocks.utils;

public final class SingleInstanceActivity {
    private SingleInstanceActivity() {
    }

    public static final class b {
        private b() {
        }

        /**
         * The device value, "" when ULTRAFAST_DEVICE is unset.
         */
        public static String a() {
            String device = System.getenv("ULTRAFAST_DEVICE");
            return device == null ? "" : device;
        }
    }
}
