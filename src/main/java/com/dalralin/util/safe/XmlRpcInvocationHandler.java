/*
 * Serves as the InvocationHandler behind proxies built by XmlRpcProxyFactory, turning each
 * interface call into an XML-RPC request on the factory's shared client. The call name is built
 * from the proxied interface's name and the method's name, and the arguments are sent as they are.
 * The reply is converted to the method's declared return type through the factory's
 * TypeConverterFactory.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.apache.xmlrpc.XmlRpcException;

class XmlRpcInvocationHandler implements InvocationHandler {
    final Class proxyInterface;
    final XmlRpcProxyFactory outer;
    private static final String rpcErrorMessage;

    static {
        // The message key is decoded with a repeating five-value XOR key.
        char[] chars;
        int length = (chars = "".toCharArray()).length;

        for(int index = 0; length > index; ++index) {
            char c = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 33;
                break;
            case 1:
                key = 91;
                break;
            case 2:
                key = 117;
                break;
            case 3:
                key = 120;
                break;
            default:
                key = 34;
            }

            chars[index] = (char)(c ^ key);
        }

        rpcErrorMessage = (new String(chars)).intern();
    }

    XmlRpcInvocationHandler(XmlRpcProxyFactory outer, Class proxyInterface) {
        this.outer = outer;
        this.proxyInterface = proxyInterface;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        boolean branchFlag = KeyUtil.branchFlag;
        // The flag is read on every call, so setEnabled on the factory affects proxies already
        // created. While it is disabled and branchFlag is unset, even Object methods such as
        // toString are sent remotely.
        boolean enabled = this.outer.isEnabled();
        // When enabled, methods declared by Object are invoked locally instead of remotely.
        if (enabled && (branchFlag || method.getDeclaringClass().equals(Object.class))) {
            return method.invoke(proxy, args);
        } else {
            String methodName = this.proxyInterface.getName() + "" + method.getName();

            Object result;
            try {
                result = this.outer.client.execute(methodName, args);
            } catch (XmlRpcException e) {
                // Only XmlRpcException is wrapped; errors from conversion or other runtime
                // failures propagate unchanged.
                throw new ServerException(e, rpcErrorMessage);
            }
            return this.outer.typeConverterFactory.getTypeConverter(method.getReturnType()).convert(result);
        }
    }
}
