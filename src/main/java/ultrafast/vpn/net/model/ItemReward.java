/*
 * Declares an empty class with no fields or methods of its own.
 */
package ultrafast.vpn.net.model;

public class ItemReward {
}
