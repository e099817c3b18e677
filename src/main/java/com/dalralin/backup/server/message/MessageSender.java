/*
 * Sends one byte payload as a JMS bytes message through a Spring JmsTemplate. A caller sets the
 * template, the destination, the payload and the optional type and host on the shared fields, then
 * calls sendMessage. The message creator reads those fields when the template builds the message,
 * so the setters must run first.
 */
package com.dalralin.backup.server.message;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

public class MessageSender {
	private JmsTemplate jmsTemplate;
	private Destination destination;
	private byte[] byteData;
	private String msgType = null;
	private String host;

	public MessageSender() {
		byteData = null;
	}


	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}

	public void setDestination(Destination destination) {
		this.destination = destination;
	}

	public void setByteData(byte[] byteData) {
		this.byteData = byteData;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setHost(String host) {
		this.host = host;
	}


	/**
	 * Does nothing when no payload is set. The "msgType" and "host" string properties are added
	 * only when non-null, so a receiver sees each one only if it was set.
	 */
	public void sendMessage() {

		if (null != byteData) {
			MessageCreator creator = new MessageCreator() {
				public Message createMessage(Session session) {
					BytesMessage bmsg = null;
					try {
						bmsg = session.createBytesMessage();
						if (null != msgType) {
							try {
								bmsg.setStringProperty("msgType", msgType);
							} catch (JMSException e) {
								throw e;
							}
						}

						if (null != host) {
							try {
								bmsg.setStringProperty("host", host);
							} catch (JMSException e) {
								throw e;
							}
						}

						bmsg.writeBytes(byteData);

					} catch (JMSException e) {
						// A failure here is only printed, so the template gets back a null or
						// partly built message instead of an exception.
						e.printStackTrace();
					}
					return bmsg;
				}

			};
			jmsTemplate.send(destination, creator);

		}
	}
}
