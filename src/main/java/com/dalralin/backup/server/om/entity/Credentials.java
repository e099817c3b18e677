package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * {@link Credentials} contain information on how to access a particular FTP, Amazon S3, etc cloud locations.
 * 
 * This holds only pertinent information on how the credentials were discovered but not how they are created or how they are used.
 * 
 * {@link Credentials} are used polymorphically by {@link FTPLocation}, {@link AmazonS3Location}, or whatever comes next as those instances will
 * have access to their attached Credentials entity.
 * 
 */
@SuppressWarnings("unused")
@Entity
@Table(name = "CREDENTIALS", schema = "R1DERBYUSER")
public class Credentials implements BaseEntity<UUID> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * All Credential types supported by the agent and server must be defined here
	 * 
	 * 
	 */
	public static enum CredentialType {
		/**
		 * Stored by ordinal: FTP=0, AMAZON_GLACIER=1, AMAZON_S3=2. Reordering or inserting before
		 * existing constants changes what stored rows mean, so append new types at the end. Keys
		 * must stay unique for fromString.
		 */
		FTP("ftp", "Messages.file-transfer-protocol"), AMAZON_GLACIER("amazon-glacier", "Labels.UI.amazon-glacier"), AMAZON_S3("amazon-s3",
				"Labels.UI.amazon-s3");

		private final String key;
		private final String i18nMsgKey;

		CredentialType(String key, String i18nMsgKey) {
			this.key = key;
			this.i18nMsgKey = i18nMsgKey;
		}

		public String getKey() {
			return this.key;
		}

		public String getI18NMessageKey() {
			return this.i18nMsgKey;
		}

		public String getI18NMessage() {
			// The lookup runs on every call; getI18NMessageKey gives the raw key instead.
			return I18NUtil.getLocalizedMessage(i18nMsgKey);
		}

		/**
		 * Exact, case-sensitive match. Null or an unknown key returns null.
		 */
		public static CredentialType fromString(String key) {
			for (CredentialType c : values()) {
				if (c.getKey().equals(key)) {
					return c;
				}
			}
			return null;
		}
	};

	/**
	 * Specifies the {@link CredentialKeyType}
	 * 
	 * When a Credential is created the agent will generate and send to the OM system specific instructions on how to access the credential.
	 * There are POSSIBLY many methods for encryption, Public/Private Key Encryption, etc. The OM system will know how to access and use the key
	 * in the future based on this field.
	 * 
	 * 
	 */
	public static enum CredentialKeyType {

		/**
		 * No encryption was used by agent.
		 */
		PLAIN_TEXT("encryption-0", "Messages.plain-text"),

		/**
		 * The agent utilized PBEWithSHA256And256BitAES-CBC-BC encryption via password
		 */
		PBEWithSHA256And256BitAES_CBC_BC("encryption-1", "Labels.UI.bewithsha256and256bitaes_cbc_bc");

		private final String key;
		private final String i18nMsgKey;

		CredentialKeyType(String key, String i18nMsgKey) {
			this.key = key;
			this.i18nMsgKey = i18nMsgKey;
		}

		public String getKey() {
			return this.key;
		}

		public String getI18NMessageKey() {
			return this.i18nMsgKey;
		}

		public String getI18NMessage() {
			return I18NUtil.getLocalizedMessage(i18nMsgKey);
		}

		/**
		 * Exact, case-sensitive match. Null or an unknown key returns null.
		 */
		public static CredentialKeyType fromString(String key) {
			for (CredentialKeyType c : values()) {
				if (c.getKey().equals(key)) {
					return c;
				}
			}
			return null;
		}
	}

	/**
	 * Specifies what Users we would like to make this credential visible too when its being used to build a cloud based archive endpoint within
	 * the interface
	 * 
	 * This field doesn't actually prevent any internal logic on the interface from using it, its just about what the interface will permit to be
	 * done from there when choosing cloud based credentials for an endpoint.
	 * 
	 * 
	 */
	public static enum CredentialVisibility {

		/**
		 * Not visible to anyone, API calls could still take advantage of it (depending on who the user is making the call)
		 */
		NONE("Labels.UI.none"),

		/**
		 * Visible to SubUsers only, interface shouldn't show SuperUsers this entry
		 */
		SUB_USERS("Labels.UI.sub-users"),

		/**
		 * Visible to SubUsers and SuperUsers
		 */
		POWER_USERS("Labels.UI.power-users"),

		/**
		 * Visible to all, interface will show this entry for Users and SubUsers
		 */
		ALL_USERS("Messages.all-users");

		/**
		 * Stored by ordinal in declaration order: NONE=0, SUB_USERS=1, POWER_USERS=2, ALL_USERS=3.
		 * There is no string lookup, so the order is the only persisted form.
		 */
		private final String i18nMsgKey;

		CredentialVisibility(String i18nMsgKey) {
			this.i18nMsgKey = i18nMsgKey;
		}

		public String getI18NMessageKey() {
			return this.i18nMsgKey;
		}

		public String getI18NMessage() {
			return I18NUtil.getLocalizedMessage(i18nMsgKey);
		}
	};

	/**
	 * The UUID's two long halves go into separate columns.
	 */
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "CREDENTIALSIDLEAST")),
	    @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "CREDENTIALSIDMOST")) })
	private UUID uuid; // NOTE: We are adding and entity specific identifier here.

	/**
	 * The owner of these {@link Credentials}
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "OWNERIDLEAST", referencedColumnName = "AGENTIDLEAST", nullable = true),
	    @JoinColumn(name = "OWNERIDMOST", referencedColumnName = "AGENTIDMOST", nullable = true) })
	private User owner;

	/**
	 * The column default 0 is the ordinal of FTP, so a row written without a type reads back as
	 * FTP.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "CREDENTIALSTYPE", nullable = false, columnDefinition = "INT NOT NULL DEFAULT 0")
	private CredentialType type;

	/**
	 * The column default 0 is the ordinal of NONE.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "CREDENTIALSVISIBILITY", nullable = false, columnDefinition = "INT NOT NULL DEFAULT 0")
	private CredentialVisibility visibility;

	/**
	 * Specifies the encryption mechanism used on key data 1 and 2 revealed by the agent
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "CREDENTIALSKEYTYPE", nullable = false, columnDefinition = "INT NOT NULL DEFAULT 0")
	private CredentialKeyType keyType;

	/**
	 * Initial key data revealed by the agent after it creates the entry
	 */
	@Column(name = "CREDENTIALSKEYDATA1", nullable = true, columnDefinition = "VARCHAR(32768)")
	private byte[] keyData1;

	/**
	 * Initial key data revealed by the agent after it creates the entry
	 */
	@Column(name = "CREDENTIALSKEYDATA2", nullable = true, columnDefinition = "VARCHAR(32768)")
	private byte[] keyData2;

	/**
	 * Give the caller a way to refer to these credentials in a simpler fashion. This gets saved when the agent first creates these entries
	 */
	@Column(name = "NAME", nullable = false, columnDefinition = "VARCHAR(32768)")
	private String name;

	@Column(name = "AUXDATA", nullable = true, columnDefinition = "VARCHAR(32768)")
	private String auxData;

	/**
	 * Constructor that autogenerates entity id
	 */
	public Credentials() {
		// The cast selects the UUID constructor, which replaces null with a random id.
		this((UUID) null);
	}

	/**
	 * Creates the credentials with the given entity specific identifier, or a random one if none is given
	 * 
	 * @param id
	 */
	public Credentials(UUID id) {
		// The result is that every constructed instance has a non-null id.
		this.uuid = ((id != null) ? id : UUID.randomUUID());
	}

	@Override
	public UUID getId() {
		return this.uuid;
	}

	/**
	 * Set's the internal system identifier for this record, be careful as this could cause issues down the road if not done properly. Normally
	 * used to ensure de-serialization works properly.
	 * 
	 * @param id
	 */
	public void setId(UUID id) {
		// Accepts null. equals and hashCode then treat the id as null, and two such instances
		// compare equal.
		this.uuid = id;
	}

	/**
	 * the owner of this credentials entry
	 * 
	 * @return
	 */
	public User getOwner() {
		return owner;
	}

	/**
	 * Sets the owner for this credentials entry, this should be set before the entity is persisted.
	 * 
	 * @param owner
	 */
	public void setOwner(User owner) {
		this.owner = owner;
	}

	/**
	 * Credential Entry type
	 * 
	 * @return
	 */
	public CredentialType getType() {
		return type;
	}

	/**
	 * Sets the Credential entry type
	 * 
	 * @param type
	 */
	public void setType(CredentialType type) {
		this.type = type;
	}

	/**
	 * Credential visibility
	 * 
	 * @return
	 */
	public CredentialVisibility getVisibility() {
		return visibility;
	}

	/**
	 * Sets whether or not this Credential Entry is visible to specific Users
	 * 
	 * @param visibility
	 */
	public void setVisibility(CredentialVisibility visibility) {
		this.visibility = visibility;
	}

	/**
	 * Kind of encryption used to protect data 1 and 2
	 * 
	 * @return
	 */
	public CredentialKeyType getKeyType() {
		return keyType;
	}

	/**
	 * Sets the kind of encryption used to protect data 1 and 2
	 * 
	 * @param keyType
	 */
	public void setKeyType(CredentialKeyType keyType) {
		this.keyType = keyType;
	}

	/**
	 * True if initial key data 1 was provided by the agent
	 * 
	 * @return
	 */
	public boolean hasKeyData1() {
		// Checks only for null, so an empty array counts as present.
		return keyData1 != null;
	}

	/**
	 * Initial key data revealed by the agent after it creates the entry
	 * 
	 * @return
	 */
	public byte[] getKeyData1() {
		// Returns the stored array itself, so changes to its contents reach the entity.
		return keyData1;
	}

	/**
	 * Initial key data set by the agent after it creates the entry
	 * 
	 * @param keyData1
	 */
	public void setKeyData1(byte[] keyData1) {
		// Keeps a reference to the caller's array rather than a copy.
		this.keyData1 = keyData1;
	}

	/**
	 * True if initial key data 2 was provided by the agent
	 * 
	 * @return
	 */
	public boolean hasKeyData2() {
		// Checks only for null, so an empty array counts as present.
		return keyData2 != null;
	}

	/**
	 * Initial key data revealed by the agent after it creates the entry
	 * 
	 * @return
	 */
	public byte[] getKeyData2() {
		// Returns the stored array itself, so changes to its contents reach the entity.
		return keyData2;
	}

	/**
	 * Initial key data set by the agent after it creates the entry
	 * 
	 * @param keyData2
	 */
	public void setKeyData2(byte[] keyData2) {
		// Keeps a reference to the caller's array rather than a copy.
		this.keyData2 = keyData2;
	}

	/**
	 * Short name set by agent, this allows the caller to refer to the credential in a simpler fashion.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * Short name set by agent, this allows the caller to refer to the credential in a simpler fashion.
	 * 
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns JSON data as a string that holds any temporary binary data the agent passed up to the server. This data could be a large amount of
	 * base64 encoded data. This data field never has actual credentials in it. Any real credentials are in the key data 1/2 fields.
	 * 
	 * @return JSON string in the format described above or NULL if not set
	 */
	public String getAuxData() {
		return auxData;
	}

	/**
	 * Sets JSON data as a string that holds any temporary binary data the agent passed up to the server. This data could be a large amount of
	 * base64 encoded data. This data field never has actual credentials in it. Any real credentials are in the key data 1/2 fields.
	 * 
	 * @param auxData
	 */
	public void setAuxData(String auxData) {
		this.auxData = auxData;
	}

	@Override
	public int hashCode() {
		// Hash uses only uuid, matching equals. Changing the id while the entity is in a
		// hash-based collection strands it there.
		return new HashCodeBuilder(17, 37).append(this.uuid).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		// The null and exact-class check comes first, so null and subclass instances return false
		// before the identity check.
		if ((other == null) || (getClass() != other.getClass())) {
			return false;
		}

		if (this == other) {
			return true;
		}

		Credentials rhs = (Credentials) other;
		return new EqualsBuilder().append(this.uuid, rhs.uuid).isEquals();
	}
}
