// Stands in for the phone's Wireless Messaging API (JSR 120); MicroEmulator 2.0.4 serves none.
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {

    String getPayloadText();

    void setPayloadText(String data);
}
