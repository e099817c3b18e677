package com.dalralin.util.safe;

import java.io.Serializable;

/**
 * Marks objects that the licensing RPC client sends as serialized Java objects, which only a server
 * that takes the XML-RPC extensions can read ({@link ExtensionTypeFactory}, {@link SafeTypeFactory}).
 */
public interface ExtensionObject extends Serializable {
}
