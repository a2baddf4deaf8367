// Stands in for the phone's SMS transport ("sms:" connections, JSR 120) in MicroEmulator.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * The "sms" scheme for MicroEmulator's Connector: ConnectorImpl loads the class
 * org.microemu.cldc.&lt;scheme&gt;.Connection, creates it with the no-argument constructor
 * and calls openConnection(url, mode, timeouts). send() prints the number and text to
 * System.out and appends a line "number|text" (UTF-8; backslash and line breaks escaped as \\
 * and \n) to the file named by the system property "csmobile.outbox", when set.
 */
public class Connection implements MessageConnection, ConnectionImplementation {

    private static final String PREFIX = "sms://";

    private String address;
    private boolean closed;

    public Connection() {
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        if (!name.startsWith(PREFIX)) {
            throw new IllegalArgumentException("Not an sms address: " + name);
        }
        address = name;
        closed = false;
        return this;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Message type not supported: " + type);
        }
        OutgoingTextMessage msg = new OutgoingTextMessage();
        msg.setAddress(address);
        return msg;
    }

    public void send(Message msg) throws IOException {
        if (closed) {
            throw new IOException("Connection closed");
        }
        if (msg == null) {
            throw new NullPointerException("No message");
        }
        if (!(msg instanceof TextMessage)) {
            throw new IllegalArgumentException("Message type not supported");
        }
        String to = msg.getAddress();
        if (to == null) {
            to = address;
        }
        String number = to.startsWith(PREFIX) ? to.substring(PREFIX.length()) : to;
        if (number.length() == 0) {
            throw new IOException("No recipient number");
        }
        String text = ((TextMessage) msg).getPayloadText();
        if (text == null) {
            text = "";
        }
        System.out.println("SMS to " + number + ": " + text);
        String outbox = System.getProperty("csmobile.outbox");
        if (outbox != null && outbox.length() > 0) {
            OutputStream out = new FileOutputStream(outbox, true);
            try {
                out.write((number + "|" + escape(text) + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
    }

    public void close() throws IOException {
        closed = true;
    }

    private static String escape(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                b.append("\\\\");
            } else if (c == '\n') {
                b.append("\\n");
            } else if (c != '\r') {
                b.append(c);
            }
        }
        return b.toString();
    }
}
