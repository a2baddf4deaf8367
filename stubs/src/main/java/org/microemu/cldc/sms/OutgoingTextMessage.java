// Stands in for the phone's SMS transport ("sms:" connections, JSR 120) in MicroEmulator.
package org.microemu.cldc.sms;

import javax.wireless.messaging.TextMessage;

/**
 * Text message created by Connection.newMessage.
 */
final class OutgoingTextMessage implements TextMessage {

    private String address;
    private String payload;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayloadText() {
        return payload;
    }

    public void setPayloadText(String data) {
        payload = data;
    }
}
