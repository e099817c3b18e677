/*
 * Holds one set of credentials: owner, name, type, visibility, key type, two raw key byte arrays
 * and a JSON text field. getDetails and setCredentialDetails convert that text to and from a
 * CredentialDetails subtype with Jackson, logging failures instead of throwing them. getDataMap
 * and getKeyDataMap flatten fields into string maps under the key constants, skipping null fields.
 * Identity is the uuid alone, and the copy constructor keeps it, so a copy equals its source.
 */
package com.dalralin.backup.server.om.pojo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.credential_details.CredentialDetails;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Credentials implements IPOJO<com.dalralin.backup.server.om.entity.Credentials, UUID, UUID>{

	private static final Logger logger = LoggerFactory.getLogger(Credentials.class);
	private static final long serialVersionUID = 1L;
	
	/**
	 * The first three keys are filled by getDataMap, the last three by getKeyDataMap.
	 */
	public static final String CREDENTIALS_UUID_KEY = "credentialsUuid";
	public static final String CREDENTIALS_NAME_KEY = "credentialsName";
	public static final String CREDENTIALS_TYPE_KEY = "credentialsType";
	public static final String CREDENTIALS_KEY_TYPE_KEY = "credentialsKeyType";
	public static final String CREDENTIALS_KEY_DATA_1_KEY = "credentialsKeyData1";
	public static final String CREDENTIALS_KEY_DATA_2_KEY = "credentialsKeyData2";
	
	private UUID uuid;
	private User owner;
	private String name;
	private com.dalralin.backup.server.om.entity.Credentials.CredentialType type;
	private com.dalralin.backup.server.om.entity.Credentials.CredentialVisibility visibility;
	/**
	 * Default key type; setKeyType may still set null, in which case getKeyDataMap leaves the key
	 * type entry out.
	 */
	private com.dalralin.backup.server.om.entity.Credentials.CredentialKeyType keyType = com.dalralin.backup.server.om.entity.Credentials.CredentialKeyType.PBEWithSHA256And256BitAES_CBC_BC;
	/**
	 * The setters store these arrays themselves and the getters return them, so callers share the
	 * same array objects.
	 */
	private byte[] keyData1;
	private byte[] keyData2;
	/**
	 * JSON text read by getDetails and written by setCredentialDetails; setAuxData can also put
	 * any string here directly.
	 */
	private String auxData;
	
	
	public Credentials() {
		// The cast picks the UUID overload over the copy constructor; null then makes that
		// constructor draw a random id.
		this((UUID)null);
	}
	
	public Credentials(UUID uuid) {
		if (uuid == null) {
			uuid = UUID.randomUUID();
		}
		this.uuid = uuid;
	}
	
	/**
	 * Fields are copied as references, so owner and both key arrays are shared with source. A null
	 * source gets a fresh random id, with every other field left at its default, keyType included.
	 */
	public Credentials(Credentials source) {
		if (source == null) {
			this.uuid = UUID.randomUUID();
			return;
		}
		this.uuid = source.getId();
		this.owner = source.getOwner();
		this.name = source.getName();
		this.type = source.getType();
		this.visibility = source.getVisibility();
		this.keyType = source.getKeyType();
		this.keyData1 = source.getKeyData1();
		this.keyData2 = source.getKeyData2();
		this.auxData = source.getAuxData();
	}

	@Override
	public UUID getId() {
		return uuid;
	}

	public void setId(UUID id) {
		this.uuid = id;
	}
	
	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public com.dalralin.backup.server.om.entity.Credentials.CredentialType getType() {
		return type;
	}
	
	public void setType(com.dalralin.backup.server.om.entity.Credentials.CredentialType type) {
		this.type = type;
	}
	
	public com.dalralin.backup.server.om.entity.Credentials.CredentialVisibility getVisibility() {
		return visibility;
	}

	public void setVisibility(com.dalralin.backup.server.om.entity.Credentials.CredentialVisibility visibility) {
		this.visibility = visibility;
	}

	public com.dalralin.backup.server.om.entity.Credentials.CredentialKeyType getKeyType() {
		return keyType;
	}
	
	public void setKeyType(com.dalralin.backup.server.om.entity.Credentials.CredentialKeyType keyType) {
		this.keyType = keyType;
	}

	/**
	 * True for any non-null array, including an empty one.
	 */
	public boolean hasKeyData1() {
		return keyData1 != null;
	}
	
	public byte[] getKeyData1() {
		return keyData1;
	}

	public void setKeyData1(byte[] keyData1) {
		this.keyData1 = keyData1;
	}

	public boolean hasKeyData2() {
		return keyData2 != null;
	}
	
	public byte[] getKeyData2() {
		return keyData2;
	}

	public void setKeyData2(byte[] keyData2) {
		this.keyData2 = keyData2;
	}

	public String getAuxData() {
		return auxData;
	}

	public void setAuxData(String auxData) {
		this.auxData = auxData;
	}

	/**
	 * A fresh ObjectMapper parses auxData into clazz on each call; a parse failure is logged and
	 * null is returned, so callers must handle null.
	 */
	public <T extends CredentialDetails> T getDetails(Class<T> clazz) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			return mapper.readValue(auxData, clazz);
		} catch (IOException e) {
            logger.error(e, "Errors.Main.unable-to-parse-data");
		}
		return null;
	}
	
	/**
	 * On a serialization failure the error is logged and auxData keeps its previous value.
	 */
	public void setCredentialDetails(CredentialDetails details) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			auxData = mapper.writeValueAsString(details);
		} catch (JsonProcessingException e) {
			logger.error(e, "Errors.Main.unable-to-parse-data");
		}
	}
	
	/**
	 * Only non-null fields appear, and type is stored by getKey; with name and type both null the
	 * map holds just the uuid entry.
	 */
	public Map<String, String> getDataMap() {
		Map<String, String> rval = new HashMap<String, String>();
		if (uuid != null) {
			rval.put(CREDENTIALS_UUID_KEY, uuid.toString());
		}
		if (name != null) {
			rval.put(CREDENTIALS_NAME_KEY, name);
		}
		if (type != null) {
			rval.put(CREDENTIALS_TYPE_KEY, type.getKey());
		}
		return rval;
	}
	
	public Map<String, String> getKeyDataMap() {
		Map<String, String> rval = new HashMap<String, String>();
		if (keyType != null) {
			rval.put(CREDENTIALS_KEY_TYPE_KEY, keyType.getKey());
		}
		if (keyData1 != null) {
			// new String(byte[]) decodes with the platform default charset, so the text depends on
			// the JVM running it.
			rval.put(CREDENTIALS_KEY_DATA_1_KEY, new String(keyData1));
		}
		if (keyData2 != null) {
			rval.put(CREDENTIALS_KEY_DATA_2_KEY, new String(keyData2));
		}
		return rval;
	}
	
	/**
	 * Built from uuid only, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(uuid).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Null and other classes are rejected before the identity check; the order changes
		// nothing, since this is never null.
		if(obj == null || getClass() != obj.getClass()){
			return false;
		}
		if(this == obj){
			return true;
		}
		
		Credentials rhs = (Credentials) obj;
		
		return new EqualsBuilder().
				append(this.uuid, rhs.uuid).isEquals();
	}
	
	@Override
	public String toString() {
		StringBuilder rval = new StringBuilder();
		rval.append(I18NUtil.getLocalizedMessage("Messages.credentials"));
		rval.append(" ");
		if (this.type != null) {
			rval.append("'");
			rval.append(this.type.getI18NMessage());
			rval.append("' ");
		}
		rval.append("[");
		rval.append("id:");
		rval.append(this.uuid.toString());
		if (this.owner != null) {
			rval.append(", ");
			rval.append(I18NUtil.getLocalizedMessage("Labels.UI.owner"));
			rval.append(":");
			rval.append(this.owner.getUsername());
		}
		rval.append("]");
		return rval.toString();
	}
}
