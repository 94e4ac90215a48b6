package ultrafast.vpn.net.common;

/**
 * Base of the presenters: isAttached() tells whether the view may still be updated.
 */
public abstract class BasePresenter {
    public abstract boolean isAttached();
}
