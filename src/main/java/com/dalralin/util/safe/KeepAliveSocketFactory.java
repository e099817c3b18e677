/*
 * Wraps another SSL socket factory so every socket it hands out has keep-alive set to one fixed
 * choice. Every creation method delegates to the wrapped factory and passes the result through
 * applyKeepAlive, and the cipher-suite queries are forwarded unchanged.
 */
package com.dalralin.util.safe;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

public class KeepAliveSocketFactory extends SSLSocketFactory {
    private boolean keepAlive;
    private SSLSocketFactory delegate;

    public KeepAliveSocketFactory(SSLSocketFactory delegate, boolean keepAlive) {
        // Rejecting null here means no later call can fail on a missing delegate.
        if (delegate == null) {
            throw new NullPointerException();
        }
        this.delegate = delegate;
        this.keepAlive = keepAlive;
    }
    
    /**
     * Sets the option both ways, so false actively turns keep-alive off on the returned socket; a
     * null socket is passed through as is.
     */
    private Socket applyKeepAlive(Socket socket) throws SocketException {
        if (socket != null) {
            socket.setKeepAlive(this.keepAlive);
        }
        return socket;
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    /**
     * Wrapping changes no cipher suites, so both lists come straight from the delegate.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    /**
     * The unconnected socket gets keep-alive set before the caller connects it.
     */
    @Override
    public Socket createSocket() throws IOException {
        return applyKeepAlive(this.delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return applyKeepAlive(this.delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return applyKeepAlive(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyKeepAlive(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return applyKeepAlive(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyKeepAlive(this.delegate.createSocket(address, port, localAddress, localPort));
    }
}
