/*
 * Empty abstract class; it declares no fields, methods or behavior.
 */
package ultrafast.vpn.net.common;

public abstract class AbstractCallback {

}
