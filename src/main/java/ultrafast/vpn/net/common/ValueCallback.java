package ultrafast.vpn.net.common;

/**
 * Callback that receives a value together with an integer action code.
 */
public interface ValueCallback<T> {

    void accept(int action,  T value);
}
