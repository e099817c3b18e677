/*
 * Turns the JSON array written by SerializableListSerializer back into a list of Java objects.
 * deserialize walks the array, takes each element's s text and passes it to getSerializable, which
 * Base64-decodes it and reads one object through an ObjectInputStream whose resolveClass consults
 * isAllowedClass. An element that fails to decode, names a rejected class or cannot be read
 * becomes null, so the result has one entry per array element and an empty array gives an empty
 * list.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.util.Base64;

public class SerializableListDeserializer extends JsonDeserializer<List<Serializable>> {

  @Override
  public List<Serializable> deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException, JsonProcessingException {
    List<Serializable> list = new ArrayList<Serializable>();
    JsonNode node = jp.getCodec().readTree(jp);

    for (Iterator<JsonNode> itr = node.elements(); itr.hasNext(); ) {
      list.add(getSerializable(itr.next().get("s").asText()));
    }

    return list;

  }

  private Serializable getSerializable(String s) {
    byte[] byteArray;
    try {
      // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
      // text wrapped over several lines still decodes.
      byteArray = Base64.getMimeDecoder().decode(s);
    } catch (IllegalArgumentException e1) {
      return (null);
    }

    ByteArrayInputStream is = new ByteArrayInputStream(byteArray);
    ObjectInputStream in = null;
    try {
      in = new ObjectInputStream(is) {
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
          // resolveClass runs for every class descriptor in the stream, including those of nested
          // field values, so one rejected type anywhere makes the whole element null.
          if (!isAllowedClass(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "Unsupported class");
          }
          return super.resolveClass(desc);
        }
      };
      return ((Serializable) in.readObject());
    } catch (IOException | ClassNotFoundException e) {
      return (null);
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {}
    }
  }

  private static boolean isAllowedClass(String name) {
    String n = name;
    while (n.startsWith("[")) {
      n = n.substring(1);
    }
    if (n.length() == 1) {
      return true;
    }
    if (n.startsWith("L") && n.endsWith(";")) {
      n = n.substring(1, n.length() - 1);
    }
    int dot = n.lastIndexOf('.');
    String pkg = dot < 0 ? "" : n.substring(0, dot);
    return pkg.equals("java.lang") || pkg.equals("java.util") || pkg.equals("java.math")
        || pkg.startsWith("com.dalralin.");
  }
}
