/*
 * Chooses how values are written into XML-RPC messages. Records objects go out as Java-serialized
 * data, which needs extensions, and Long values are written as doubles when extensions are off;
 * every other case is left to the Apache XML-RPC defaults. RpcClients installs this factory on
 * each client it builds.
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

public class RecordTypeFactory extends TypeFactoryImpl {
    // Scrambled string constant, decoded when the class is loaded
    private static final String TEXT = decode("".toCharArray());

    public RecordTypeFactory(XmlRpcController pController) {
        super(pController);
    }
    @Override
    public TypeSerializer getSerializer(XmlRpcStreamConfig pConfig, Object pObject) throws SAXException{
        if(pObject instanceof Records)
        {
            // Without extensions a Records value cannot be sent at all, so serialization fails
            // with a SAXException that wraps an XmlRpcExtensionException.
            if(pConfig.isEnabledForExtensions())
            {
                return new SerializableSerializer();
            }
            else
                throw new SAXException(new XmlRpcExtensionException(TEXT));
        } else if (pObject instanceof Long && pConfig.isEnabledForExtensions()==false) 
        {
        	// A double holds every integer up to 2^53 exactly, so larger Long values can lose
        	// precision when they are sent this way; with extensions on, Long falls through to the
        	// superclass.
        	return new DoubleSerializer();
        } else
        {
            return super.getSerializer(pConfig,pObject);
        }
    }
    // XOR with a repeating five-value key
    private static String decode(char[] chars) {
    	 // The key cycles with the index, and the array is changed in place; for example, index 8
    	 // uses 8 % 5 = 3, which is key 111.
    	 for (int i=0,j=chars.length; i < j; i++)
    	      switch (i % 5) {
    	        case 0:{
    	          chars[i] ^= 52;
    	          break;
    	        }
    	        case 1:{
    	          chars[i] ^= 27;
    	          break;
    	        }
    	        case 2:{
    	          chars[i] ^= 94;
    	          break;
    	        }
    	        case 3:{
    	          chars[i] ^= 111;
    	          break;
    	        }
    	        default:
    	          chars[i] ^= 78;
    	        }
    	 String s = new String(chars).intern();
    	 return s;
    }
}
