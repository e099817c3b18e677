package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.common.TypeConverter;

/**
 * Invocation handler for dynamic proxy invocations.
 */
class RpcInvocationHandler implements InvocationHandler
{
	/**
	 * Interface Class.
	 */
	final Class pClass;
	final XmlRpcProxyFactory outer;

	/**
	 * Create a new instance.
	 *
	 * @param context the factory that owns the client
	 * @param pClass  the interface to proxy
	 */
	RpcInvocationHandler(XmlRpcProxyFactory context, Class pClass)
	{
		this.outer = context;
		this.pClass = pClass;
	}

	/**
	 * @see java.lang.reflect.InvocationHandler#invoke(Object, java.lang.reflect.Method, Object[])
	 */
	public Object invoke(Object proxy, Method method, Object[] args)
		throws Throwable
	{
		if (outer.isEnabled())
		{
			Class decl = method.getDeclaringClass();
			if (decl.equals(Object.class))
			{
				// handled by this handler; invoking on the proxy would recurse
				return method.invoke(this, args);
			}
		}
		String prefix = pClass.getName();
		String fqMethod = prefix + "" + method.getName();
		Object result = null;
		try
		{
			result = outer.client.execute(fqMethod, args);
		}
		catch (XmlRpcException e)
		{
			throw new ServerException(e, RpcInvocationHandler.strings);
		}

		TypeConverter converter = outer.typeConverterFactory.getTypeConverter(method.getReturnType());
		result = converter.convert(result);

		return result;
	}
	private static final String strings;
	static
	{
		String strings1 = "";
		char[] characters = strings1.toCharArray();
		int c = characters.length;
		for (int i = 0; c > i; i++)
		{
			characters[i] = (char) (characters[i] ^ 
			"cMB\u001e\u0015".charAt(i % 5));
		}
		strings1 = new String(characters);
		strings1 = strings1.intern();
		c = strings1.length();
		strings = strings1;
	}
}
