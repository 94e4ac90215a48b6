package ultrafast.vpn.net;

/**
 * Host whose Retrofit answers on the main looper, as on a device: Retrofit picks its Android
 * platform (main-thread callbacks) only when the VM is named "Dalvik", once, when its Platform
 * class is first initialized in the sandbox.
 */
public abstract class MainLooperHost extends Host {

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
