/*
 * Converts objects to JSON text and JSON bytes back into typed objects with Jackson, and each call
 * builds its own ObjectMapper, so no state is shared between calls. The string and HttpEntity
 * overloads only turn their input into a byte array. They then hand it to one of the two
 * byte-array overloads, which hold all the parsing, the empty-input check and the error wrapping.
 */
package com.dalralin.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class JSONHelper {

	
	/**
	 * Jackson failures surface as an IOException whose message comes from Utility.getMessage for a
	 * message key, with the original exception kept as the cause.
	 */
	public static String serializeToJson(final Object object) throws IOException {
		try {
			ObjectMapper mapper = new ObjectMapper();
			return mapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new IOException(Utility.getMessage("Messages.exception-occurred-trying-to-serialize-object-into-json"), e) ;
		}
	}
	
	public static <T> T deserializeFromJson(final String json, final TypeReference<T> ref) throws IOException {
		// The text is encoded as UTF-8 first, so an empty string yields zero bytes and the method
		// returns null, while a null string throws NullPointerException from getBytes.
		return deserializeFromJson(json.getBytes(java.nio.charset.StandardCharsets.UTF_8), ref);
	}
	
	public static <T> T deserializeFromJson(final HttpEntity entity, final TypeReference<T> ref) throws IOException {
		return deserializeFromJson(EntityUtils.toByteArray(entity), ref);
	}
	
	public static <T> T deserializeFromJson(final HttpEntity entity, final JavaType ref) throws IOException {
		return deserializeFromJson(EntityUtils.toByteArray(entity), ref);
	}
	
	/**
	 * Returns null when there is no content to deserialize.
	 */
	public static <T> T deserializeFromJson(final byte[] bytes, final TypeReference<T> ref) throws IOException {
		try {
			T retVal = null;
			// Null or zero-length input skips parsing and leaves retVal null, so an empty response
			// body deserializes to null instead of failing.
			if (bytes != null && bytes.length > 0) {
				ObjectMapper mapper = new ObjectMapper();
				retVal = mapper.readValue(bytes, 0, bytes.length, ref);
			}
			return retVal;
		} catch (IOException e) {	
			throw new IOException(Utility.getMessage("Messages.exception-occurred-trying-to-deserialize-json-into-object",
						e.getLocalizedMessage()), e);
		}
	}

	/**
	 * Same flow as the TypeReference overload, for callers that build a JavaType at runtime.
	 */
	public static <T> T deserializeFromJson(final byte[] bytes, final JavaType ref) throws IOException {
		try {
			T retVal = null;
			if (bytes != null && bytes.length > 0) {
				ObjectMapper mapper = new ObjectMapper();
				retVal = mapper.readValue(bytes, 0, bytes.length, ref);
			}
			return retVal;
		} catch (IOException e) {	
			throw new IOException(Utility.getMessage("Messages.exception-occurred-trying-to-deserialize-json-into-object",
						e.getLocalizedMessage()), e);
		}
	}
}
