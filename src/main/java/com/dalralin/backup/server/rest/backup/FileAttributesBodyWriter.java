/*
 * Serializes a Map<String, FileAttributes> response entity to JSON by hand. The JAX-RS runtime
 * calls isWriteable to pick this writer, then writeTo builds one JSON object keyed by the map
 * keys, each value an object of four attribute fields.
 */
package com.dalralin.backup.server.rest.backup;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

@Provider
@Produces(MediaType.APPLICATION_JSON)
public class FileAttributesBodyWriter implements MessageBodyWriter<Map<String,FileAttributes>>{
	
	/**
	 * Matches only a parameterized Map with exactly String keys and FileAttributes values, and
	 * only when the media type equals application/json. A raw Map returns false.
	 */
	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		boolean isWriteable = false;
	    if ( Map.class.isAssignableFrom(type) && genericType instanceof ParameterizedType ) {
	        ParameterizedType parameterizedType = (ParameterizedType) genericType;
	        Type[] actualTypeArgs = parameterizedType.getActualTypeArguments();
	        isWriteable = (actualTypeArgs.length==2 && actualTypeArgs[0].equals(String.class) && actualTypeArgs[1].equals(FileAttributes.class) && MediaType.APPLICATION_JSON_TYPE.equals(mediaType));
	    }
	    return isWriteable;
	}

	/**
	 * -1 tells the runtime the length is not known in advance.
	 */
	@Override
	public long getSize(Map<String, FileAttributes> t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return -1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeTo(Map<String, FileAttributes> map, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException {
		
		Map<String, FileAttributes> fileAttributesMap = map;
		StringBuilder response = new StringBuilder();
		{
			response.append('{');
			{
				long count = 0;
				// Entries follow the map's iteration order; count exists only so that commas go
				// between entries, not before the first.
				for(Map.Entry<String, FileAttributes> entry:fileAttributesMap.entrySet()){
					if(count>0){
						response.append(',');
					}
					response.append("\""+escapeJson(entry.getKey())+"\":");
					response.append('{');
					{
						// Attribute values are concatenated as their string forms, unquoted and
						// unescaped; only the key goes through escapeJson.
						response.append("\"accessTime\":"+entry.getValue().getAccessTime());
						response.append(",\"modifyTime\":"+entry.getValue().getModifyTime());
						response.append(",\"directory\":"+entry.getValue().getDirectory());
						response.append(",\"fileSize\":"+entry.getValue().getFileSize());
					}
					response.append('}');
					count++;
				}
			}
			response.append('}');
		}
		// getBytes() with no argument encodes with the platform default charset.
		entityStream.write(response.toString().getBytes());
	}

	// Escapes backslashes and quotes so a key cannot break out of its JSON string.
	private static String escapeJson(String value) {
		// A null key returns null, which the concatenation in writeTo prints as the text null
		// inside quotes.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so that the ones added before quotes are not doubled
		// again: a"b\ becomes a\"b\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	

}
