package com.dalralin.backup.server.net;

import com.dalralin.backup.server.task.TaskSignal;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * <p>
 * The ClientConnection class is used to watch for a timeout where the agent is
 * waiting on a client connection and isn't receiving any requests. When the
 * idle time exceeds the timeout, the watched socket is closed.
 * </p>
 * 
 */
public class ClientConnection extends Thread {

    private static Logger LOG = null;

    private static final String[] STRINGS;

    /* Decodes the message texts. */
    static {
        String[] strings = new String[8];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        decode: while (true) {
            int caseId = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 10;
                                break;
                            case 1:
                                key = 96;
                                break;
                            case 2:
                                key = 1;
                                break;
                            case 3:
                                key = 99;
                                break;
                            default:
                                key = 116;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (caseId) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Poll interval for the watcher loop in milliseconds.
     */
    protected static int pollIntervalMs = 500;

    /**
     * Set to true to enable reception of requests. The timeout counter is reset
     * when false.
     */
    private final AtomicBoolean active = new AtomicBoolean(false);

    /**
     * Set when the client has finished all of its NetChannel duties.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);

    /**
     * Set when the task signal asks to kill or stop. The socket is then
     * considered done with its job.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    /**
     * Idle timeout in milliseconds before the watched socket is closed.
     */
    private int timeoutMs;

    /**
     * Accumulator for thread idle time
     */
    private int idleMs;

    /**
     * The SocketChannel that this class functions as a watchdog on.
     */
    private SocketChannel socket;

    /**
     * IP(v4,v6) address string if Socket isn't null.
     */
    private String remoteAddress;

    /**
     * Set this to a status message if something noteworthy happened. Can be
     * checked for an info message to be logged after close.
     */
    private String statusMessage;

    /**
     * Set to true once close() has run.
     */
    private boolean closeComplete;

    /**
     * An un-owned signal object that controls the job.
     */
    private TaskSignal signal;

    /**
     * @param timeoutMs
     *            idle time in milliseconds before the socket is closed.
     */
    public ClientConnection(final int timeoutMs, final SocketChannel socket, final TaskSignal signal) {

        this.timeoutMs = timeoutMs;
        this.idleMs = 0;

        this.socket = socket;

        active.set(true);
        finished.set(false);
        closeComplete = false;
        closed.set(false);

        statusMessage = new String();
        
        this.signal = signal;

        remoteAddress = new String(this.socket.socket().getInetAddress().getHostAddress());
    }

    /**
     * @param statusMessage
     *            : a status or detail message about why this thread was
     *            closed.
     */
    private void setStatusMessage(final String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public boolean isCloseComplete() {
        return closeComplete;
    }

    public boolean isClosed() {
        return closed.get();
    }

    /**
     * @return the most recently set status message.
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Reset the idle time for this Thread.
     */
    public synchronized void resetIdle() {
        idleMs = 0;
    }

    /**
     * Mark the task as completed and deactivate so that this Thread
     * automatically ends.
     */
    public synchronized void finish() {
        finished.set(true);
        deactivate();
    }

    public synchronized void activate() {
        active.set(true);
    }

    /*
     * Reset the idle timeout count and deactivate.
     */
    public synchronized void deactivate() {
        idleMs = 0;
        active.set(false);
    }

    public synchronized void setTimeout(final int timeout) {
        this.timeoutMs = timeout;
    }

    private void markClosed() {
        closed.set(true);
    }

    /**
     * The main method of the timeout Thread. It waits while the connection is
     * active and counts the idle time.
     * 
     * If the idle time exceeds the timeoutMs or the connection has been
     * closed, close is called.
     */
    @Override
    public void run() {
        boolean testMode = AgentSocket.testMode;

        do {

            try {
                Thread.sleep(ClientConnection.pollIntervalMs);

                signals:
                if (signal != null && !closed.get()) {
                    if (signal.isKill()) {
                        setStatusMessage(STRINGS[4]);
                        if (LOG.isTraceEnabled()) {
                            LOG.trace(statusMessage);
                        }
                        markClosed();
                        if (!testMode) break signals;
                    }

                    if (signal.isStop()) {
                        setStatusMessage(STRINGS[3]);
                        if (LOG.isTraceEnabled()) {
                            LOG.trace(statusMessage);
                        }
                        markClosed();
                    }
                }

                if (finished.get()) {
                    if (LOG.isTraceEnabled()) {
                        LOG.trace(STRINGS[2]);
                    }
                    return;
                }

                if (!closed.get() && active.get()) {

                    if (LOG.isTraceEnabled()) {
                        LOG.trace(STRINGS[0]);
                    }

                    /*
                     * Wait while the socket stays active and no signal is set,
                     * then check if we have reached the idle timeout.
                     */
                    synch:
                    do {
                        while (active.get() && !(signal != null && signal.isSignalSet())) {
                            Thread.sleep(ClientConnection.pollIntervalMs);
                            if (testMode) {
                                break synch;
                            }
                        }
                        
                        break synch;
                    } while (false);

                    if (LOG.isTraceEnabled()) {
                        LOG.trace(STRINGS[1]);
                    }
                }

            } catch (InterruptedException e) {
                /*
                 * Keep waiting unless closed; a closed connection goes on to
                 * the idle check below.
                 */
                if (!closed.get() && !testMode) {
                    continue;
                }
            }

            synchronized (this) {
                idleMs += ClientConnection.pollIntervalMs;
                if (closed.get() || idleMs > timeoutMs) {
                    close();
                }
            }
        } while (true);

    }

    /**
     * Marks the connection as no longer usable and closes the socket. Sets a
     * timeout status message unless the connection was closed by a signal.
     */
    private void close() {
        if (!closed.get()) {
            this.setStatusMessage(STRINGS[5] + timeoutMs / 1000 + STRINGS[6] + remoteAddress + STRINGS[7]);
        }

        closeComplete = true;

        if (LOG.isDebugEnabled()) {
            LOG.debug(statusMessage);
        }

        try {
            socket.close();
        } catch (IOException e) {
            ;
        }
    }

    static {
        LOG = Logger.getLogger(ClientConnection.class.getName());
    }
}
