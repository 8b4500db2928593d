/*
 * Adds nothing to BaseMessage, so it is only a typed holder for the wrapped JSON.
 */
package cf.ipig.socket.message;

public class DefaultMessage extends BaseMessage {
}
