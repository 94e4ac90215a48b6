package ultrafast.vpn.net.common;

/**
 * Callback that receives a value together with its list position.
 */
public interface ValueCallback<T> {

    void accept(int position,  T value);
}
