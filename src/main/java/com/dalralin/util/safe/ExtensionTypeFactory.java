/*
 * Picks the XML-RPC serializer for each outgoing value, overriding the choice made by Apache's
 * TypeFactoryImpl. When SafeState.mode is nonzero, every value except a Long goes out through
 * DoubleSerializer. When the mode is zero, an ExtensionObject needs extensions enabled in the
 * stream config, and a Long is sent as a double when extensions are off. All other values use the
 * inherited lookup.
 */
package com.dalralin.util.safe;

import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.common.XmlRpcExtensionException;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.DoubleSerializer;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.xml.sax.SAXException;

/**
 * Don't serialize java objects for other applications
 */
public class ExtensionTypeFactory extends TypeFactoryImpl {

    public static boolean enabled;

    public ExtensionTypeFactory(XmlRpcController pController) {
        super(pController);
    }

    @Override
    public TypeSerializer getSerializer(XmlRpcStreamConfig config, Object pObject) throws SAXException {
        // The mode check comes first, so neither the ExtensionObject rule nor the Long rule is
        // reached while the mode is nonzero.
        if (SafeState.mode != 0) {
            // with the mode flag set, longs use the default serializer and everything else is sent as a double
            if (pObject instanceof Long) {
                return super.getSerializer(config, pObject);
            }
            return new DoubleSerializer();
        }
        // With extensions off, an ExtensionObject fails the whole serialization with a
        // SAXException that wraps an XmlRpcExtensionException, instead of being sent in another
        // form.
        if (pObject != null && pObject instanceof ExtensionObject) {
            if (config.isEnabledForExtensions()) {
                return new SerializableSerializer();
            } else {
                throw new SAXException(new XmlRpcExtensionException(extensionErrorMessage));
            }
        }
        if (pObject == null) {
            return super.getSerializer(config, pObject);
        }
        // i8 is an Apache XML-RPC extension type, so with extensions off a value such as 5L is
        // written as a double rather than an i8.
        if (pObject instanceof Long && !config.isEnabledForExtensions()) {
            return new DoubleSerializer();
        }
        return super.getSerializer(config, pObject);
    }

    private static final String extensionErrorMessage = "";
}
