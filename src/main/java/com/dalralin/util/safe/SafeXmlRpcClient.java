/*
 * XML-RPC client that checks an instance enabled flag and the shared SafeState.mode value before
 * every execute and executeAsync overload. When the mode is zero, a disabled client throws an
 * XmlRpcException carrying its message without contacting the server, and an enabled one delegates
 * to XmlRpcClient. When the mode is nonzero, synchronous calls skip the server and return the
 * client itself, while asynchronous calls skip the enabled check and always delegate. setMessage
 * also only takes effect while the mode is zero.
 */
package com.dalralin.util.safe;

import java.util.List;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.AsyncCallback;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfig;

/**
 * Rejects XML-RPC method calls with the configured message while disabled.
 */
public class SafeXmlRpcClient extends XmlRpcClient {

    public static int state;

    /**
     * Starts true, so a new client passes calls through until setEnabled(false) is called.
     */
    private boolean enabled = true;
    public static final String DEFAULT_MESSAGE = "".intern();

    /**
     * Text of the XmlRpcException thrown for calls on a disabled client; it starts as
     * DEFAULT_MESSAGE.
     */
    private String message = DEFAULT_MESSAGE;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // While SafeState.mode is nonzero the call does nothing and the previous message stays. A
        // null argument is replaced by DEFAULT_MESSAGE, so the exception text is never null.
        if (SafeState.mode == 0) {
            if (message == null) {
                message = DEFAULT_MESSAGE;
            }
            this.message = message;
        }
    }

    // Synchronous calls return this client itself when the mode flag is set.
    @Override
    public Object execute(String method, List params) throws XmlRpcException {
        // Starts as the client itself, which is what the caller gets back whenever the mode branch
        // is skipped.
        Object result = this;
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
            result = super.execute(method, params);
        }
        return result;
    }

    @Override
    public Object execute(String method, Object[] params) throws XmlRpcException {
        // Same check as the List overload; only the argument form handed to the superclass
        // differs.
        Object result = this;
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
            result = super.execute(method, params);
        }
        return result;
    }

    @Override
    public Object execute(XmlRpcClientConfig config, String method, List params) throws XmlRpcException {
        Object result = this;
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
            result = super.execute(config, method, params);
        }
        return result;
    }

    @Override
    public Object execute(XmlRpcClientConfig config, String method, Object[] params) throws XmlRpcException {
        Object result = this;
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
            result = super.execute(config, method, params);
        }
        return result;
    }

    @Override
    public Object execute(XmlRpcRequest request) throws XmlRpcException {
        // Here the method name and parameters come from the request object rather than separate
        // arguments; the check is otherwise identical.
        Object result = this;
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
            result = super.execute(request);
        }
        return result;
    }

    @Override
    public void executeAsync(String method, List params, AsyncCallback callback) throws XmlRpcException {
        // Unlike execute, the async variants still reach the superclass when the mode is nonzero;
        // the mode only switches off the enabled check.
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
        }
        super.executeAsync(method, params, callback);
    }

    @Override
    public void executeAsync(String method, Object[] params, AsyncCallback callback) throws XmlRpcException {
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
        }
        super.executeAsync(method, params, callback);
    }

    @Override
    public void executeAsync(XmlRpcClientConfig config, String method, List params, AsyncCallback callback) throws XmlRpcException {
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
        }
        super.executeAsync(config, method, params, callback);
    }

    @Override
    public void executeAsync(XmlRpcClientConfig config, String method, Object[] params, AsyncCallback callback) throws XmlRpcException {
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
        }
        super.executeAsync(config, method, params, callback);
    }

    @Override
    public void executeAsync(XmlRpcRequest request, AsyncCallback callback) throws XmlRpcException {
        if (SafeState.mode == 0) {
            if (!isEnabled()) {
                throw new XmlRpcException(getMessage());
            }
        }
        super.executeAsync(request, callback);
    }
}
