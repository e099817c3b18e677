/*
 * Routes calls on a dynamic proxy interface to a remote XML-RPC server. Each call goes through the
 * factory's shared client under a name built from the interface and method names. The reply is
 * then converted to the method's declared return type using the factory's converter factory, and
 * XML-RPC failures are rethrown as ServerException with one fixed message.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.common.TypeConverter;

class XmlRpcInvocationHandler implements InvocationHandler {
	final Class proxyClass;
	final XmlRpcProxyFactory factory;

	XmlRpcInvocationHandler(XmlRpcProxyFactory pFactory, Class pProxyClass) {
		this.factory = pFactory;
		this.proxyClass = pProxyClass;
	}

	@Override
	public Object invoke(Object pProxy, Method pMethod, Object[] pParams) throws Throwable {
		if ((this.factory.isEnabled()) && (pMethod.getDeclaringClass().equals(Object.class))) {
			return pMethod.invoke(pProxy, pParams);
		}
		String methodName = this.proxyClass.getName() + "" + pMethod.getName();

		try {
			Object result = this.factory.client.execute(methodName, pParams);
			// The converter is chosen on every call from the declared return type, so the raw
			// reply is adapted to what the interface method promises before the proxy returns it.
			TypeConverter typeConverter = this.factory.converterFactory.getTypeConverter(pMethod
					.getReturnType());

			return typeConverter.convert(result);
		} catch (XmlRpcException e) {
			// Only XmlRpcException is wrapped here; any other exception from execute or convert
			// propagates unchanged.
			throw new ServerException(e, errorMessage);
		}
	}

	/**
	 * Set once in the static block below and attached to every ServerException that invoke throws.
	 */
	private static final String errorMessage;

	// Decodes the XOR-masked error message.
	static {
		char[] cArray = "".toCharArray();
		int i = cArray.length;
		char[] cArr = cArray;
		for (int cindex = 0; cindex < i; cindex++) {
			int val = cArr[cindex];
			switch (cindex % 5) {
			case 0:
				val ^= '*';
				break;
			case 1:
				val ^= 0xE;
				break;
			case 2:
				val ^= '(';
				break;
			case 3:
				val ^= ':';
				break;
			default:
				val ^= 0x16;
			}
			cArr[cindex] = ((char) val);
		}
		String str = new String(cArr).intern();
		errorMessage = str;
	}
}
