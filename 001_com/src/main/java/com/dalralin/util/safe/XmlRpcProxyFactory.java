/*
 * Builds java.lang.reflect.Proxy instances that implement a given interface by forwarding its
 * calls over XML-RPC. Each proxy gets its own handler. All handlers made by one factory share that
 * factory's client, converter factory and enabled flag, which they read directly through
 * package-private fields.
 */
package com.dalralin.util.safe;

import java.lang.reflect.Proxy;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.common.TypeConverterFactory;
import org.apache.xmlrpc.common.TypeConverterFactoryImpl;

public class XmlRpcProxyFactory {
	final XmlRpcClient client;
	final TypeConverterFactory converterFactory;
	private boolean enabled;
	private int retryCount = 0;

	public static boolean debug;

	/**
	 * The two shorter constructors delegate here, and the enabled flag starts false.
	 */
	public XmlRpcProxyFactory(XmlRpcClient pClient, TypeConverterFactory pTypeConverterFactory) {
		this.converterFactory = pTypeConverterFactory;
		this.client = pClient;
	}

	public XmlRpcProxyFactory(XmlRpcClient pClient) {
		this(pClient, new TypeConverterFactoryImpl());
	}

	public XmlRpcProxyFactory(XmlRpcClient pClient, int pRetryCount) {
		this(pClient);
		this.retryCount = pRetryCount;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	public void setRetryCount(int pRetryCount) {
		this.retryCount = pRetryCount;
	}

	public XmlRpcClient getClient() {
		return this.client;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean pEnabled) {
		this.enabled = pEnabled;
	}

	public Object createProxy(Class pClass) {
		// Uses the calling thread's context class loader, so the result can depend on which thread
		// creates the proxy.
		return createProxy(Thread.currentThread().getContextClassLoader(), pClass);
	}

	public Object createProxy(ClassLoader pClassLoader, Class pClass) {
		return Proxy.newProxyInstance(pClassLoader, new Class[] { pClass },
				new XmlRpcInvocationHandler(this, pClass));
	}
}
