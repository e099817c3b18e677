/*
 * Opens a JMS connection and a session to an ActiveMQ broker inside the same JVM and hands them to
 * other code through getConnection and getSession.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

public class EventServiceWrapper implements Wrapper {
    /**
     * With create=false the vm transport attaches to a broker already running in this JVM instead
     * of creating one, so start fails with a StartupException when none exists; marshal=false
     * passes messages without serialising them.
     */
    public static final String BROKER_URI = "vm://localhost?create=false&marshal=false";
    private static EventServiceWrapper instance = null;
    protected static final String NAME = "Event Service Wrapper";
    protected Boolean started = false;
    protected BrokerService broker;
    protected Connection connection;
    protected Session session;
    private EventServiceWrapper(){}
    public static EventServiceWrapper getInstance() {
        if (instance == null) {
            instance = new EventServiceWrapper();
        }
        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Boolean isStarted() {
        return started;
    }

    public Connection getConnection() {
        return connection;
    }

    public Session getSession() {
        return session;
    }

    @Override
    public void shutdown() throws ShutdownException {
    }

    @Override
    public void start() throws StartupException {
        try {
        connection = new ActiveMQConnectionFactory(BROKER_URI).createConnection();
        // A non-transacted session that acknowledges each message automatically once it has been
        // delivered.
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

            // Starting the connection enables delivery to consumers created on this session.
            connection.start();

        } catch (Exception e) {
            throw new StartupException(e);
        }
        started = true;
    }
}
