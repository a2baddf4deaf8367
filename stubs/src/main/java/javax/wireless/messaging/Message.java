// Stands in for the phone's Wireless Messaging API (JSR 120); MicroEmulator 2.0.4 serves none.
package javax.wireless.messaging;

/**
 * A message sent through a MessageConnection; its address has the form "sms://<number>".
 */
public interface Message {

    String getAddress();

    void setAddress(String address);
}
