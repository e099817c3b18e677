/*
 * Writes a list of Java-serializable values to JSON as an array of one-field objects, each with s
 * set to the Base64 text of the value's Java serialization, the shape SerializableListDeserializer
 * reads back.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import java.util.Base64;

public class SerializableListSerializer extends JsonSerializer<List<Serializable>> {

  @Override
  public void serialize(List<Serializable> value, JsonGenerator gen, SerializerProvider serializers)
      throws IOException, JsonProcessingException {
    gen.writeStartArray();
    for (Serializable s : value) {
      gen.writeStartObject();
      gen.writeObjectField("s", getString(s));
      gen.writeEndObject();
    }
    gen.writeEndArray();
  }

  /**
   * Uses the basic Base64 encoder, which emits no line breaks, and the deserializer's MIME decoder
   * accepts that. If serialization throws, for example because a nested field is not serializable,
   * null is returned and the element is written with s as JSON null.
   */
  private String getString(Serializable value) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = null;
    try {
      oos = new ObjectOutputStream(baos);
      oos.writeObject(value);
      return (Base64.getEncoder().encodeToString(baos.toByteArray()));
    } catch (IOException e) {
      return (null);
    } finally {
      try {
        if (oos != null) {
          oos.close();
        }
      } catch (IOException e) {}

    }
  }

}
