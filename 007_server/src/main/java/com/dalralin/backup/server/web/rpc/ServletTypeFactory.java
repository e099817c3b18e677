/*
 * Picks XML-RPC serializers and overrides the library default in two cases. Records objects are
 * written by the Java-serialization serializer, which needs extensions enabled in the stream
 * config. Long values are written as doubles when extensions are off. Every other object,
 * including null, goes to the TypeFactoryImpl lookup.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.util.om.Records;

import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.common.XmlRpcExtensionException;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.DoubleSerializer;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.xml.sax.SAXException;

public class ServletTypeFactory extends TypeFactoryImpl {
	private static final String extensionError = decodeString(""
    .toCharArray());
	
	public ServletTypeFactory(XmlRpcController pController) {
		super(pController);
	}
	
	@Override
	public TypeSerializer getSerializer(XmlRpcStreamConfig pConfig, Object pObject) throws SAXException {
		if( pObject != null && pObject instanceof Records ) {
	    	if (pConfig.isEnabledForExtensions()) {
		    	return new SerializableSerializer(); 
	    	} else {
	    		// Serialized objects are an XML-RPC extension, so with extensions off the write
	    		// fails with an XmlRpcExtensionException wrapped in a SAXException.
	    		throw new SAXException(new XmlRpcExtensionException(extensionError));
	    	}
		} else if(pObject != null && pObject instanceof java.lang.Long) {
			// without extensions longs are sent as doubles
			if( !pConfig.isEnabledForExtensions() ) {
				// A double holds integers exactly only up to 2^53, so a Long such as
				// 9007199254740993 arrives changed. With extensions on, a Long skips this branch
				// and reaches the default lookup.
				return new DoubleSerializer();
			}
		}
		return super.getSerializer(pConfig, pObject);
	}

    /**
     * Each character is XORed with a key that cycles every five positions, and the result is
     * interned.
     */
    private static String decodeString(char[] xs) {
        for (int i = 0; i < xs.length; i++) {
            int x;
            switch (i%5) {
                case 0: x = 'G'; break;
                case 1: x = '\"'; break;
                case 2: x = '\u0017'; break;
                case 3: x = '\r'; break;
                default: x = 'E';
            }
            xs[i] ^= x;
        }
        return new String(xs).intern();
    }
}
