// Stands in for the phone's Wireless Messaging API (JSR 120); MicroEmulator 2.0.4 serves none.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Connection returned by Connector.open("sms://<number>") (MicroEmulator looks the scheme up as
 * the class org.microemu.cldc.sms.Connection).
 */
public interface MessageConnection extends Connection {

    /** Type of a text message for newMessage. */
    String TEXT_MESSAGE = "text";

    /**
     * A new message of the type, addressed to the connection's number.
     */
    Message newMessage(String type);

    /**
     * Sends the message.
     */
    void send(Message msg) throws IOException;
}
