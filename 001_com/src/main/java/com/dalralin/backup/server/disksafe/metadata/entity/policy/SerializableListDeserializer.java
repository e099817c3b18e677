package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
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
      byteArray = Base64.getMimeDecoder().decode(s);
    } catch (IllegalArgumentException e1) {
      return (null);
    }

    ByteArrayInputStream is = new ByteArrayInputStream(byteArray);
    ObjectInputStream in = null;
    try {
      in = new ObjectInputStream(is);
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
}
