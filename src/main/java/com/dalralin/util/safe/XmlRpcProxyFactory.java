/*
 * Creates dynamic proxies for a single interface, whose calls are handed to an
 * XmlRpcInvocationHandler bound to this factory. The client and TypeConverterFactory are
 * package-visible final fields that the handler reads directly, so every proxy from one factory
 * shares them. The enabled flag starts false, and the handler reads it on each call.
 */
package com.dalralin.util.safe;

import java.lang.reflect.Proxy;

import mazz.i18n.annotation.I18NMessage;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.common.TypeConverterFactory;
import org.apache.xmlrpc.common.TypeConverterFactoryImpl;

public class XmlRpcProxyFactory {
    @I18NMessage("Exception occurred while contacting Corvex Server")
    public static final String contactErrorMessage;
    private static Logger logger;
    final XmlRpcClient client;
    final TypeConverterFactory typeConverterFactory;
    private boolean enabled;
    private int timeout;
    public static int callCount;

    static {
        // The message key is decoded with a repeating five-value XOR key.
        char[] chars;
        int length = (chars = "".toCharArray()).length;

        for(int index = 0; length > index; ++index) {
            char c = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 112;
                break;
            case 1:
                key = 54;
                break;
            case 2:
                key = 80;
                break;
            case 3:
                key = 46;
                break;
            default:
                key = 104;
            }

            chars[index] = (char)(c ^ key);
        }

        contactErrorMessage = (new String(chars)).intern();
        logger = Logger.getLogger(XmlRpcProxyFactory.class.getName());
    }

    public XmlRpcProxyFactory(XmlRpcClient client, TypeConverterFactory typeConverterFactory) {
        // The other constructors chain to this one; timeout starts at 0, and only the timeout
        // constructor overwrites it afterwards.
        this.timeout = 0;
        this.typeConverterFactory = typeConverterFactory;
        this.client = client;
    }

    public XmlRpcProxyFactory(XmlRpcClient client) {
        // Supplies the library's default TypeConverterFactoryImpl when none is given.
        this(client, new TypeConverterFactoryImpl());
    }

    public XmlRpcProxyFactory(XmlRpcClient client, int timeout) {
        this(client);
        this.timeout = timeout;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public XmlRpcClient getClient() {
        return this.client;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Object createProxy(Class proxyInterface) {
        // Uses the calling thread's context class loader; the interface must be visible from it,
        // or Proxy.newProxyInstance throws IllegalArgumentException.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return this.createProxyWithLoader(loader, proxyInterface);
    }

    public Object createProxyWithLoader(ClassLoader loader, Class proxyInterface) {
        // A new handler is created for each proxy, holding this factory and the interface whose
        // name begins every remote method name.
        return Proxy.newProxyInstance(loader, new Class[]{proxyInterface}, new XmlRpcInvocationHandler(this, proxyInterface));
    }

	private int retryCount = 0;

	public void setRetryCount(int pRetryCount) {
		this.retryCount = pRetryCount;
	}
}
