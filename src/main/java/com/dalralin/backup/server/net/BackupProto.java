// Protocol message classes of backup.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Holds every message type of the backup protocol as a static nested class, together with the
 * single file descriptor they all share. Nothing here is ever instantiated. Each message class
 * reaches the shared descriptor through the static fields that the initializer at the end of this
 * class fills in. Each nested class's own static block calls getDescriptor, so that initializer
 * has run before any descriptor lookup happens.
 */
public final class BackupProto {
	/**
	 * Private, so the holder is used only through its static members and nested types.
	 */
	private BackupProto() {
	}

	/**
	 * The body is empty because this file declares no extensions. A caller may pass any registry
	 * and gets it back unchanged, so calling this is harmless but adds nothing.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	/**
	 * Immutable request for one backup run, with nineteen optional or repeated fields. Instances
	 * are filled only by the nested Builder, which writes straight into a private instance and
	 * then hands it out, so a built message never changes again; the cached serialized size
	 * depends on that. Each optional field pairs a value with a has-flag, and only flagged fields
	 * reach the wire. Each repeated field starts as the shared empty list.
	 */
	public static final class BackupRequest extends com.google.protobuf.GeneratedMessage {
		// Use BackupRequest.newBuilder() to construct.
		private BackupRequest() {
		}

		/**
		 * Created once with every has-flag false and every list empty. getDefaultInstance hands
		 * out this same object, and the Builder's typed mergeFrom compares against it by identity
		 * to skip a merge that could change nothing.
		 */
		private static final BackupRequest defaultInstance = new BackupRequest();

		/**
		 * Returns the shared empty message, whose getters all give their field defaults: for
		 * example, getMode returns AllBlocks and getCompressionLevel returns 0.
		 */
		public static BackupRequest getDefaultInstance() {
			return defaultInstance;
		}

		/**
		 * Instance form of getDefaultInstance, used through the generic message interface; it
		 * ignores this object's own contents.
		 */
		public BackupRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Returns the message descriptor stored by the static initializer of the enclosing class.
		 * The static block at the end of this class triggers that initializer first, so the value
		 * is already set when normal code reaches this.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BackupRequest_descriptor;
		}

		/**
		 * Supplies the library's reflective field access for this type. The table is built once in
		 * the assigner, from this type's field names listed in field-number order.
		 */
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BackupRequest_fieldAccessorTable;
		}

		/**
		 * Wire values for the mode field; only one constant is declared. Each constant keeps two
		 * numbers: index, its position among the enum's values in the descriptor, and value, the
		 * number written on the wire. Here both are 0.
		 */
		public static enum BackupMode implements com.google.protobuf.ProtocolMessageEnum {
			AllBlocks(0, 0);

			/**
			 * Returns the wire number that writeTo and getSerializedSize encode as a varint. For
			 * AllBlocks that is 0, which takes one byte after the tag.
			 */
			public final int getNumber() {
				return value;
			}

			/**
			 * Maps a wire number back to a constant and returns null for any other number. For
			 * example, a mode of 3 read from the wire gives null here. The parser then keeps the 3
			 * as an unknown varint under field 1 instead of setting mode.
			 */
			public static BackupMode valueOf(int value) {
				switch (value) {
				case 0:
					return AllBlocks;
				default:
					return null;
				}
			}

			/**
			 * Looks the constant up by index, not by wire number, so index must equal the
			 * constant's position in the descriptor's value list.
			 */
			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			/**
			 * Same descriptor as the static getDescriptor; this form satisfies the enum interface.
			 */
			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			/**
			 * The enum's descriptor is taken as the first enum type nested in BackupRequest's
			 * descriptor. get(0) depends on this being the first enum declared inside that
			 * message.
			 */
			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				return BackupRequest.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Ordered by index, so valueOf(EnumValueDescriptor) can use a descriptor's index
			 * directly as an array position.
			 */
			private static final BackupMode[] VALUES = {
					AllBlocks, };

			/**
			 * Reverse lookup from a value descriptor. A descriptor from any other enum type is
			 * refused with IllegalArgumentException. One from this enum with index 0 returns
			 * AllBlocks through VALUES.
			 */
			public static BackupMode valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			/**
			 * Position among the descriptor's values; used only for descriptor lookups.
			 */
			private final int index;
			/**
			 * Number carried on the wire.
			 */
			private final int value;

			private BackupMode(int index, int value) {
				this.index = index;
				this.value = value;
			}

			static {
				// Forces the enclosing class's static initializer, which builds the file
				// descriptor, to run before any descriptor method of this enum can be called.
				BackupProto.getDescriptor();
			}
		}

		// optional net.BackupRequest.BackupMode mode = 1;
		public static final int MODE_FIELD_NUMBER = 1;
		/**
		 * Presence flag for mode, set only through the Builder. It separates a mode sent
		 * explicitly as AllBlocks from a mode never set. getMode returns AllBlocks in both cases,
		 * so callers that need to tell them apart must check hasMode.
		 */
		private boolean hasMode;
		/**
		 * Value reported while hasMode is false; clearMode writes this same constant back.
		 */
		private BackupProto.BackupRequest.BackupMode mode_ = BackupProto.BackupRequest.BackupMode.AllBlocks;

		public boolean hasMode() {
			return hasMode;
		}

		public BackupProto.BackupRequest.BackupMode getMode() {
			return mode_;
		}

		// optional int32 compressionLevel = 2;
		public static final int COMPRESSIONLEVEL_FIELD_NUMBER = 2;
		/**
		 * Presence flag for compressionLevel. writeTo sends field 2 only when this is true. A
		 * level explicitly set to 0 is still sent as two bytes, tag 16 and a zero, while an unset
		 * level sends nothing.
		 */
		private boolean hasCompressionLevel;
		/**
		 * Stored as a plain int with no range check; any int32 that the builder or the wire
		 * supplies is kept as is.
		 */
		private int compressionLevel_ = 0;

		public boolean hasCompressionLevel() {
			return hasCompressionLevel;
		}

		public int getCompressionLevel() {
			return compressionLevel_;
		}

		// optional int32 compressionType = 3;
		public static final int COMPRESSIONTYPE_FIELD_NUMBER = 3;
		/**
		 * Presence flag for compressionType. In this message the field is a raw int32, unlike the
		 * enum-typed field of the same name in BackupResponse, so any number is accepted and
		 * nothing maps it to named values.
		 */
		private boolean hasCompressionType;
		private int compressionType_ = 0;

		public boolean hasCompressionType() {
			return hasCompressionType;
		}

		public int getCompressionType() {
			return compressionType_;
		}

		// optional int32 encryptionType = 4;
		public static final int ENCRYPTIONTYPE_FIELD_NUMBER = 4;
		/**
		 * Presence flag for encryptionType, an int32 that follows the same has-flag rule as
		 * compressionLevel: an explicit 0 is sent, an unset value is not.
		 */
		private boolean hasEncryptionType;
		private int encryptionType_ = 0;

		public boolean hasEncryptionType() {
			return hasEncryptionType;
		}

		public int getEncryptionType() {
			return encryptionType_;
		}

		// optional bool forceMd5Check = 5;
		public static final int FORCEMD5CHECK_FIELD_NUMBER = 5;
		/**
		 * Presence flag for forceMd5Check. A boolean set to false is still sent when flagged, as
		 * tag 40 followed by a zero byte.
		 */
		private boolean hasForceMd5Check;
		private boolean forceMd5Check_ = false;

		public boolean hasForceMd5Check() {
			return hasForceMd5Check;
		}

		public boolean getForceMd5Check() {
			return forceMd5Check_;
		}

		// optional bool skipAllVssWriters = 6;
		public static final int SKIPALLVSSWRITERS_FIELD_NUMBER = 6;
		/**
		 * Presence flag for skipAllVssWriters, field 6, which uses tag 48 on the wire.
		 */
		private boolean hasSkipAllVssWriters;
		private boolean skipAllVssWriters_ = false;

		public boolean hasSkipAllVssWriters() {
			return hasSkipAllVssWriters;
		}

		public boolean getSkipAllVssWriters() {
			return skipAllVssWriters_;
		}

		// optional bool isSeed = 7;
		public static final int ISSEED_FIELD_NUMBER = 7;
		/**
		 * Presence flag for isSeed, field 7, tag 56.
		 */
		private boolean hasIsSeed;
		private boolean isSeed_ = false;

		public boolean hasIsSeed() {
			return hasIsSeed;
		}

		public boolean getIsSeed() {
			return isSeed_;
		}

		// optional string deviceContentId = 8;
		public static final int DEVICECONTENTID_FIELD_NUMBER = 8;
		/**
		 * Presence flag for deviceContentId. The value itself is never null: it starts as the
		 * empty string, and the builder's setter refuses null.
		 */
		private boolean hasDeviceContentId;
		private String deviceContentId_ = "";

		public boolean hasDeviceContentId() {
			return hasDeviceContentId;
		}

		public String getDeviceContentId() {
			return deviceContentId_;
		}

		// repeated net.FileExclusion fileExclusions = 9;
		public static final int FILEEXCLUSIONS_FIELD_NUMBER = 9;
		/**
		 * Holds the exclusions in arrival order. It starts as the shared immutable empty list. The
		 * builder swaps in its own ArrayList before the first add, and buildPartial wraps a
		 * non-empty list in an unmodifiable view, so no getter can change a built message's list.
		 */
		private java.util.List<BackupProto.FileExclusion> fileExclusions_ = java.util.Collections.emptyList();

		/**
		 * Returns the stored list itself, not a copy. Since that list is either the shared empty
		 * list or an unmodifiable view, a caller's add or set on it throws.
		 */
		public java.util.List<BackupProto.FileExclusion> getFileExclusionsList() {
			return fileExclusions_;
		}

		public int getFileExclusionsCount() {
			// Number of exclusions; 0 for the default instance.
			return fileExclusions_.size();
		}

		/**
		 * Positional access. An index outside 0 to count minus 1, including index 0 on an empty
		 * list, throws from List.get.
		 */
		public BackupProto.FileExclusion getFileExclusions(int index) {
			return fileExclusions_.get(index);
		}

		// optional bool backupAllSqlServerInstances = 10;
		public static final int BACKUPALLSQLSERVERINSTANCES_FIELD_NUMBER = 10;
		/**
		 * Presence flag for backupAllSqlServerInstances, field 10, tag 80.
		 */
		private boolean hasBackupAllSqlServerInstances;
		private boolean backupAllSqlServerInstances_ = false;

		public boolean hasBackupAllSqlServerInstances() {
			return hasBackupAllSqlServerInstances;
		}

		public boolean getBackupAllSqlServerInstances() {
			return backupAllSqlServerInstances_;
		}

		// optional int32 backupOptionBitMask = 11;
		public static final int BACKUPOPTIONBITMASK_FIELD_NUMBER = 11;
		/**
		 * Presence flag for backupOptionBitMask. The mask is carried as an opaque int32; no bit of
		 * it is read or checked in this class.
		 */
		private boolean hasBackupOptionBitMask;
		private int backupOptionBitMask_ = 0;

		public boolean hasBackupOptionBitMask() {
			return hasBackupOptionBitMask;
		}

		public int getBackupOptionBitMask() {
			return backupOptionBitMask_;
		}

		// optional bool useExtentStream = 12;
		public static final int USEEXTENTSTREAM_FIELD_NUMBER = 12;
		/**
		 * Presence flag for useExtentStream, field 12, tag 96.
		 */
		private boolean hasUseExtentStream;
		private boolean useExtentStream_ = false;

		public boolean hasUseExtentStream() {
			return hasUseExtentStream;
		}

		public boolean getUseExtentStream() {
			return useExtentStream_;
		}

		// optional string backingFilePath = 13;
		public static final int BACKINGFILEPATH_FIELD_NUMBER = 13;
		/**
		 * Presence flag for backingFilePath, field 13, a string sent with tag 106.
		 */
		private boolean hasBackingFilePath;
		private String backingFilePath_ = "";

		public boolean hasBackingFilePath() {
			return hasBackingFilePath;
		}

		public String getBackingFilePath() {
			return backingFilePath_;
		}

		// optional string diskSafeUuid = 14;
		public static final int DISKSAFEUUID_FIELD_NUMBER = 14;
		/**
		 * Presence flag for diskSafeUuid, field 14. The string is carried as given, and nothing
		 * checks its format.
		 */
		private boolean hasDiskSafeUuid;
		private String diskSafeUuid_ = "";

		public boolean hasDiskSafeUuid() {
			return hasDiskSafeUuid;
		}

		public String getDiskSafeUuid() {
			return diskSafeUuid_;
		}

		// optional bytes sessionKey = 15;
		public static final int SESSIONKEY_FIELD_NUMBER = 15;
		/**
		 * Presence flag for sessionKey, field 15. The bytes are held as an immutable ByteString
		 * that starts as ByteString.EMPTY, so the getter never returns null.
		 */
		private boolean hasSessionKey;
		private com.google.protobuf.ByteString sessionKey_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasSessionKey() {
			return hasSessionKey;
		}

		public com.google.protobuf.ByteString getSessionKey() {
			return sessionKey_;
		}

		// repeated net.DatabaseInfo dbInfo = 16;
		public static final int DBINFO_FIELD_NUMBER = 16;
		/**
		 * Database entries for field 16, in arrival order. They follow the same life cycle as
		 * fileExclusions: shared empty list, then a builder-owned ArrayList, then an unmodifiable
		 * view.
		 */
		private java.util.List<BackupProto.DatabaseInfo> dbInfo_ = java.util.Collections.emptyList();

		public java.util.List<BackupProto.DatabaseInfo> getDbInfoList() {
			return dbInfo_;
		}

		public int getDbInfoCount() {
			return dbInfo_.size();
		}

		public BackupProto.DatabaseInfo getDbInfo(int index) {
			return dbInfo_.get(index);
		}

		// repeated string hyperVIds = 17;
		public static final int HYPERVIDS_FIELD_NUMBER = 17;
		/**
		 * Strings for field 17, in arrival order, with the same list life cycle as the other
		 * repeated fields.
		 */
		private java.util.List<String> hyperVIds_ = java.util.Collections.emptyList();

		public java.util.List<String> getHyperVIdsList() {
			return hyperVIds_;
		}

		public int getHyperVIdsCount() {
			return hyperVIds_.size();
		}

		public String getHyperVIds(int index) {
			return hyperVIds_.get(index);
		}

		// optional bool requestComponentResponse = 18;
		public static final int REQUESTCOMPONENTRESPONSE_FIELD_NUMBER = 18;
		/**
		 * Presence flag for requestComponentResponse, field 18. Its tag, 144, is above 127, so on
		 * the wire the tag takes two bytes and the whole field takes three.
		 */
		private boolean hasRequestComponentResponse;
		private boolean requestComponentResponse_ = false;

		public boolean hasRequestComponentResponse() {
			return hasRequestComponentResponse;
		}

		public boolean getRequestComponentResponse() {
			return requestComponentResponse_;
		}

		// optional bool requestXmlFileResponse = 19;
		public static final int REQUESTXMLFILERESPONSE_FIELD_NUMBER = 19;
		/**
		 * Presence flag for requestXmlFileResponse, field 19. Its tag, 152, also takes two bytes.
		 */
		private boolean hasRequestXmlFileResponse;
		private boolean requestXmlFileResponse_ = false;

		public boolean hasRequestXmlFileResponse() {
			return hasRequestXmlFileResponse;
		}

		public boolean getRequestXmlFileResponse() {
			return requestXmlFileResponse_;
		}

		/**
		 * Always true because the message declares no required fields, so neither build nor the
		 * parse methods can fail over a missing field of this type.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes each flagged optional field and each list element in ascending field-number
		 * order, then any unknown fields, so fields this class does not know survive a read
		 * followed by a write. The set of fields written here must match what getSerializedSize
		 * counts, or a length-prefixed write would disagree with its own prefix.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasMode()) {
				// Written as tag 8 (field 1, varint) followed by the enum's wire number, so
				// AllBlocks gives the two bytes 8 and 0.
				output.writeEnum(1, getMode().getNumber());
			}
			if (hasCompressionLevel()) {
				// A negative level is written as a ten-byte varint, because an int32 is
				// sign-extended to 64 bits before it is encoded.
				output.writeInt32(2, getCompressionLevel());
			}
			if (hasCompressionType()) {
				output.writeInt32(3, getCompressionType());
			}
			if (hasEncryptionType()) {
				output.writeInt32(4, getEncryptionType());
			}
			if (hasForceMd5Check()) {
				output.writeBool(5, getForceMd5Check());
			}
			if (hasSkipAllVssWriters()) {
				output.writeBool(6, getSkipAllVssWriters());
			}
			if (hasIsSeed()) {
				output.writeBool(7, getIsSeed());
			}
			if (hasDeviceContentId()) {
				// Written as tag 66 (field 8 shifted left three bits, plus wire type 2), then a
				// length varint, then the UTF-8 bytes.
				output.writeString(8, getDeviceContentId());
			}
			// Each exclusion is written as its own length-delimited record with tag 74. A list of
			// three gives three tag-74 records in list order; an empty list writes nothing.
			for (BackupProto.FileExclusion element : getFileExclusionsList()) {
				output.writeMessage(9, element);
			}
			if (hasBackupAllSqlServerInstances()) {
				output.writeBool(10, getBackupAllSqlServerInstances());
			}
			if (hasBackupOptionBitMask()) {
				output.writeInt32(11, getBackupOptionBitMask());
			}
			if (hasUseExtentStream()) {
				output.writeBool(12, getUseExtentStream());
			}
			if (hasBackingFilePath()) {
				output.writeString(13, getBackingFilePath());
			}
			if (hasDiskSafeUuid()) {
				output.writeString(14, getDiskSafeUuid());
			}
			if (hasSessionKey()) {
				// Written as tag 122, a length varint and the raw bytes. An empty key that was set
				// explicitly still costs two bytes, the tag and a zero length.
				output.writeBytes(15, getSessionKey());
			}
			// Field 16 is the first field whose tag, 130, no longer fits in one varint byte, so
			// each dbInfo record starts with a two-byte tag.
			for (BackupProto.DatabaseInfo element : getDbInfoList()) {
				output.writeMessage(16, element);
			}
			for (String element : getHyperVIdsList()) {
				// One record per string, each with tag 138. Duplicate strings are written as many
				// times as they occur.
				output.writeString(17, element);
			}
			if (hasRequestComponentResponse()) {
				output.writeBool(18, getRequestComponentResponse());
			}
			if (hasRequestXmlFileResponse()) {
				output.writeBool(19, getRequestXmlFileResponse());
			}
			// Unknown fields go last, whatever their field numbers.
			getUnknownFields().writeTo(output);
		}

		/**
		 * Cache of the encoded size. -1 means not yet computed; a real size is never negative, so
		 * the marker cannot collide with one. The cache stays valid only because a built message
		 * does not change.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums the encoded size of every field that writeTo would emit, and stores the total. For
		 * example, with only compressionLevel 6 and isSeed true set, the result is 2 plus 2, which
		 * is 4 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			// A second call returns the cached value without walking the fields again.
			if (size != -1) return size;

			size = 0;
			if (hasMode()) {
				// One tag byte plus the enum number as a varint; AllBlocks costs 2 bytes in all.
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getMode().getNumber());
			}
			if (hasCompressionLevel()) {
				// Each flagged int32 costs one tag byte plus its varint: a value of 6 adds 1 byte,
				// 300 adds 2, and any negative value adds 10.
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getCompressionLevel());
			}
			if (hasCompressionType()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, getCompressionType());
			}
			if (hasEncryptionType()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, getEncryptionType());
			}
			if (hasForceMd5Check()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getForceMd5Check());
			}
			if (hasSkipAllVssWriters()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, getSkipAllVssWriters());
			}
			if (hasIsSeed()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(7, getIsSeed());
			}
			if (hasDeviceContentId()) {
				// A string costs its tag, a length varint and its UTF-8 bytes. A deviceContentId
				// of "abc" costs 1 plus 1 plus 3, which is 5 bytes.
				size += com.google.protobuf.CodedOutputStream.computeStringSize(8, getDeviceContentId());
			}
			for (BackupProto.FileExclusion element : getFileExclusionsList()) {
				// Each exclusion costs its tag, a length varint and the nested message's own
				// getSerializedSize, which that message caches in turn.
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(9, element);
			}
			if (hasBackupAllSqlServerInstances()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(10, getBackupAllSqlServerInstances());
			}
			if (hasBackupOptionBitMask()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(11, getBackupOptionBitMask());
			}
			if (hasUseExtentStream()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(12, getUseExtentStream());
			}
			if (hasBackingFilePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(13, getBackingFilePath());
			}
			if (hasDiskSafeUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(14, getDiskSafeUuid());
			}
			if (hasSessionKey()) {
				// A 16-byte key costs 1 tag byte, 1 length byte and 16 data bytes, 18 bytes in
				// all.
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(15, getSessionKey());
			}
			for (BackupProto.DatabaseInfo element : getDbInfoList()) {
				// Each entry costs two tag bytes for field 16, then its length prefix and body.
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(16, element);
			}
			for (String element : getHyperVIdsList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(17, element);
			}
			if (hasRequestComponentResponse()) {
				// Three bytes when flagged: a two-byte tag and one value byte.
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(18, getRequestComponentResponse());
			}
			if (hasRequestXmlFileResponse()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(19, getRequestXmlFileResponse());
			}
			// Adding the unknown fields keeps this total equal to the number of bytes that writeTo
			// emits.
			size += getUnknownFields().getSerializedSize();
			// Stored only after every field is counted, so a failure partway through leaves the
			// cache at -1.
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses one complete message from a byte string: a new builder merges every field, then
		 * buildParsed hands out the result. Malformed input fails inside the merge with
		 * InvalidProtocolBufferException.
		 */
		public static BackupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		/**
		 * Same as the single-argument form; the registry is only passed along, since this file
		 * declares no extensions.
		 */
		public static BackupRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Parses one complete message from a byte array, reading from the start of the array to
		 * its end.
		 */
		public static BackupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Reads the stream to its end as a single message, so anything that follows this message
		 * on the same stream is parsed into it. parseDelimitedFrom is the form for several
		 * messages on one stream.
		 */
		public static BackupRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length prefix, then exactly that many bytes as one message, leaving the
		 * stream at the next message. Writer and reader must both use the delimited form.
		 */
		public static BackupRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BackupRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads from an already open coded stream until its end, or until an end-group tag stops
		 * the parse loop.
		 */
		public static BackupRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Starts a builder whose result has every field at its default.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		/**
		 * Instance form of newBuilder, used through the generic message interface; it ignores this
		 * message's contents.
		 */
		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Starts a builder preloaded with a copy of prototype's fields. Lists are copied into the
		 * builder's own ArrayLists, so later edits through the builder do not touch prototype.
		 */
		public static Builder newBuilder(BackupRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		/**
		 * Builder seeded from this message; this message itself stays unchanged.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable front end for a single BackupRequest. All setters write straight into result.
		 * build and buildPartial hand that object out and set result to null, so one builder
		 * yields one message. After that, any call that reads or writes result throws
		 * NullPointerException until clear installs a fresh result.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BackupRequest.newBuilder()
			private Builder() {
			}

			/**
			 * The message under construction. It is package-private, so the typed getters of the
			 * message class can be reused directly on it.
			 */
			BackupRequest result = new BackupRequest();

			/**
			 * Lets the library's base builder reach the message under construction, for example to
			 * store unknown fields.
			 */
			protected BackupRequest internalGetResult() {
				return result;
			}

			/**
			 * Replaces result with a fresh empty message, discarding everything set so far. This
			 * is also the only way to reuse a builder after build.
			 */
			public Builder clear() {
				result = new BackupRequest();
				return this;
			}

			/**
			 * Copies the current contents into a new, separate builder. Lists are copied into new
			 * ArrayLists, but the element messages themselves are shared, which is fine because
			 * they are immutable.
			 */
			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			/**
			 * Returns the same descriptor as BackupRequest.getDescriptor.
			 */
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BackupRequest.getDescriptor();
			}

			/**
			 * Returns the shared empty BackupRequest, not this builder's result.
			 */
			public BackupRequest getDefaultInstanceForType() {
				return BackupRequest.getDefaultInstance();
			}

			/**
			 * Checks initialization only while result still exists. After an earlier build, result
			 * is null, the check is skipped, and buildPartial reports the reuse with
			 * IllegalStateException.
			 */
			public BackupRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used only by the static parse methods. It turns an initialization failure into
			 * InvalidProtocolBufferException, so parse callers handle a single exception type.
			 */
			private BackupRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result without an initialization check. Lists still identical to the
			 * shared empty list are left alone, and every other list is wrapped as unmodifiable.
			 * result is then set to null, so the builder can no longer change the message it just
			 * returned.
			 */
			public BackupRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Collections.emptyList returns this same EMPTY_LIST instance, so an identity test
				// tells untouched lists apart from lists the builder replaced.
				if (result.fileExclusions_ != java.util.Collections.EMPTY_LIST) {
					result.fileExclusions_ = java.util.Collections.unmodifiableList(result.fileExclusions_);
				}
				if (result.dbInfo_ != java.util.Collections.EMPTY_LIST) {
					result.dbInfo_ = java.util.Collections.unmodifiableList(result.dbInfo_);
				}
				if (result.hyperVIds_ != java.util.Collections.EMPTY_LIST) {
					result.hyperVIds_ = java.util.Collections.unmodifiableList(result.hyperVIds_);
				}
				BackupRequest returnMe = result;
				// Dropping the reference is what keeps the returned message from changing; without
				// it, a later setter would alter a message already in use.
				result = null;
				return returnMe;
			}

			/**
			 * Takes the fast typed path when other is a BackupRequest; any other message goes to
			 * the library's descriptor-driven merge.
			 */
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BackupRequest) {
					return mergeFrom((BackupRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Merges other into result. Each optional field that other has set overwrites this
			 * builder's value, each repeated field is appended to, and unknown fields are merged.
			 * For example, merging exclusions B and C into a builder holding A gives A, B, C, and
			 * another message's compressionLevel 9 replaces a level of 3 here.
			 */
			public Builder mergeFrom(BackupRequest other) {
				// Merging the shared default instance cannot change anything, so the method
				// returns at once.
				if (other == BackupRequest.getDefaultInstance()) return this;
				if (other.hasMode()) {
					setMode(other.getMode());
				}
				if (other.hasCompressionLevel()) {
					setCompressionLevel(other.getCompressionLevel());
				}
				if (other.hasCompressionType()) {
					setCompressionType(other.getCompressionType());
				}
				if (other.hasEncryptionType()) {
					setEncryptionType(other.getEncryptionType());
				}
				if (other.hasForceMd5Check()) {
					setForceMd5Check(other.getForceMd5Check());
				}
				if (other.hasSkipAllVssWriters()) {
					setSkipAllVssWriters(other.getSkipAllVssWriters());
				}
				if (other.hasIsSeed()) {
					setIsSeed(other.getIsSeed());
				}
				if (other.hasDeviceContentId()) {
					setDeviceContentId(other.getDeviceContentId());
				}
				// Nothing is done for an empty source list, so the target keeps the shared empty
				// list and buildPartial leaves it unwrapped.
				if (!other.fileExclusions_.isEmpty()) {
					// The shared empty list rejects additions, so a fresh ArrayList replaces it
					// before the first addAll.
					if (result.fileExclusions_.isEmpty()) {
						result.fileExclusions_ = new java.util.ArrayList<BackupProto.FileExclusion>();
					}
					result.fileExclusions_.addAll(other.fileExclusions_);
				}
				if (other.hasBackupAllSqlServerInstances()) {
					setBackupAllSqlServerInstances(other.getBackupAllSqlServerInstances());
				}
				if (other.hasBackupOptionBitMask()) {
					setBackupOptionBitMask(other.getBackupOptionBitMask());
				}
				if (other.hasUseExtentStream()) {
					setUseExtentStream(other.getUseExtentStream());
				}
				if (other.hasBackingFilePath()) {
					setBackingFilePath(other.getBackingFilePath());
				}
				if (other.hasDiskSafeUuid()) {
					setDiskSafeUuid(other.getDiskSafeUuid());
				}
				if (other.hasSessionKey()) {
					setSessionKey(other.getSessionKey());
				}
				// Same append rule for database entries: other's entries follow any already held.
				if (!other.dbInfo_.isEmpty()) {
					if (result.dbInfo_.isEmpty()) {
						result.dbInfo_ = new java.util.ArrayList<BackupProto.DatabaseInfo>();
					}
					result.dbInfo_.addAll(other.dbInfo_);
				}
				// Same append rule for the strings of field 17; duplicates across the two messages
				// are all kept.
				if (!other.hyperVIds_.isEmpty()) {
					if (result.hyperVIds_.isEmpty()) {
						result.hyperVIds_ = new java.util.ArrayList<String>();
					}
					result.hyperVIds_.addAll(other.hyperVIds_);
				}
				if (other.hasRequestComponentResponse()) {
					setRequestComponentResponse(other.getRequestComponentResponse());
				}
				if (other.hasRequestXmlFileResponse()) {
					setRequestXmlFileResponse(other.getRequestXmlFileResponse());
				}
				// Other's unknown fields are merged after the known ones.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Parses with an empty registry, since this file needs no extensions.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Reads tag after tag until the end of input or an end-group tag. Every tag is the
			 * field number shifted left three bits, plus the wire type: field 2 as a varint is 2
			 * times 8 plus 0, which is 16, and field 8 as a length-delimited string is 8 times 8
			 * plus 2, which is 66. A known field arriving with an unexpected wire type matches no
			 * case and is kept as unknown.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Seeded with the builder's current unknown fields, so earlier unknowns are kept
				// and new ones are added to them.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					// readTag returns 0 at the end of the input.
					int tag = input.readTag();
					switch (tag) {
					// End of input: the collected unknown fields are stored and parsing ends.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					// Any tag not matched below, such as field 20 as a varint (tag 160), is stored
					// with the unknown fields. parseUnknownField returns false for an end-group
					// tag, which ends this message.
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8 is field 1 as a varint. The number is checked against the enum before
					// it is accepted.
					case 8: {
						int rawValue = input.readEnum();
						BackupProto.BackupRequest.BackupMode value = BackupProto.BackupRequest.BackupMode.valueOf(rawValue);
						if (value == null) {
							// An unrecognized number is not dropped. It stays among the unknown
							// fields under field 1, so writeTo sends it again, while hasMode stays
							// false.
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setMode(value);
						}
						break;
					}
					// Tag 16 is field 2 as a varint. If the field appears twice, the later value
					// overwrites the earlier one, as it does for every optional scalar here.
					case 16: {
						setCompressionLevel(input.readInt32());
						break;
					}
					// Tag 24 is field 3 as a varint.
					case 24: {
						setCompressionType(input.readInt32());
						break;
					}
					// Tag 32 is field 4 as a varint.
					case 32: {
						setEncryptionType(input.readInt32());
						break;
					}
					// Tag 40 is field 5 as a varint. readBool treats any nonzero varint as true.
					case 40: {
						setForceMd5Check(input.readBool());
						break;
					}
					// Tag 48 is field 6 as a varint.
					case 48: {
						setSkipAllVssWriters(input.readBool());
						break;
					}
					// Tag 56 is field 7 as a varint.
					case 56: {
						setIsSeed(input.readBool());
						break;
					}
					// Tag 66 is field 8, length-delimited: a length varint followed by UTF-8
					// bytes.
					case 66: {
						setDeviceContentId(input.readString());
						break;
					}
					// Tag 74 is field 9, length-delimited. Each occurrence is read into its own
					// fresh sub-builder, which readMessage fills from exactly the prefixed length,
					// and the finished exclusion is appended, so exclusions keep their wire order.
					case 74: {
						BackupProto.FileExclusion.Builder subBuilder = BackupProto.FileExclusion.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						// buildPartial skips the initialization check; FileExclusion declares no
						// required fields, so skipping it loses nothing.
						addFileExclusions(subBuilder.buildPartial());
						break;
					}
					// Tag 80 is field 10 as a varint.
					case 80: {
						setBackupAllSqlServerInstances(input.readBool());
						break;
					}
					// Tag 88 is field 11 as a varint, read as int32.
					case 88: {
						setBackupOptionBitMask(input.readInt32());
						break;
					}
					// Tag 96 is field 12 as a varint.
					case 96: {
						setUseExtentStream(input.readBool());
						break;
					}
					// Tag 106 is field 13: 13 times 8, plus 2.
					case 106: {
						setBackingFilePath(input.readString());
						break;
					}
					// Tag 114 is field 14: 14 times 8, plus 2.
					case 114: {
						setDiskSafeUuid(input.readString());
						break;
					}
					// Tag 122 is field 15, length-delimited; readBytes returns the raw bytes as a
					// ByteString.
					case 122: {
						setSessionKey(input.readBytes());
						break;
					}
					// Tag 130 is field 16: 16 times 8, plus 2. It arrives as a two-byte varint,
					// but readTag returns the decoded value, so this one case covers it.
					case 130: {
						BackupProto.DatabaseInfo.Builder subBuilder = BackupProto.DatabaseInfo.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addDbInfo(subBuilder.buildPartial());
						break;
					}
					// Tag 138 is field 17: 17 times 8, plus 2. Each occurrence appends one string.
					case 138: {
						addHyperVIds(input.readString());
						break;
					}
					// Tag 144 is field 18 as a varint.
					case 144: {
						setRequestComponentResponse(input.readBool());
						break;
					}
					// Tag 152 is field 19 as a varint.
					case 152: {
						setRequestXmlFileResponse(input.readBool());
						break;
					}
					}
				}
			}

			// optional mode = 1;
			public boolean hasMode() {
				// Builder getters read through result, so they show what has been set so far. They
				// throw NullPointerException once build has handed result out.
				return result.hasMode();
			}

			public BackupProto.BackupRequest.BackupMode getMode() {
				return result.getMode();
			}

			/**
			 * Rejects null, because an unset enum is expressed with clearMode, not with a null
			 * value.
			 */
			public Builder setMode(BackupProto.BackupRequest.BackupMode value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// The flag is what makes writeTo emit the field, even when the value equals the
				// default AllBlocks.
				result.hasMode = true;
				result.mode_ = value;
				return this;
			}

			/**
			 * Restores both the flag and the value, so writeTo omits field 1 again and getMode
			 * returns AllBlocks.
			 */
			public Builder clearMode() {
				result.hasMode = false;
				result.mode_ = BackupProto.BackupRequest.BackupMode.AllBlocks;
				return this;
			}

			// optional compressionLevel = 2;
			public boolean hasCompressionLevel() {
				return result.hasCompressionLevel();
			}

			public int getCompressionLevel() {
				return result.getCompressionLevel();
			}

			/**
			 * No range check is made; the value is stored and flagged exactly as given.
			 */
			public Builder setCompressionLevel(int value) {
				result.hasCompressionLevel = true;
				result.compressionLevel_ = value;
				return this;
			}

			/**
			 * Clears the flag as well as zeroing the value, so the field is not written at all;
			 * calling the setter with 0 instead would still send it.
			 */
			public Builder clearCompressionLevel() {
				result.hasCompressionLevel = false;
				result.compressionLevel_ = 0;
				return this;
			}

			// optional compressionType = 3;
			public boolean hasCompressionType() {
				return result.hasCompressionType();
			}

			public int getCompressionType() {
				return result.getCompressionType();
			}

			/**
			 * Stores the raw int32 type code as given.
			 */
			public Builder setCompressionType(int value) {
				result.hasCompressionType = true;
				result.compressionType_ = value;
				return this;
			}

			/**
			 * Clears the flag so field 3 is omitted again.
			 */
			public Builder clearCompressionType() {
				result.hasCompressionType = false;
				result.compressionType_ = 0;
				return this;
			}

			// optional encryptionType = 4;
			public boolean hasEncryptionType() {
				return result.hasEncryptionType();
			}

			public int getEncryptionType() {
				return result.getEncryptionType();
			}

			/**
			 * Stores the raw int32 encryption code as given; nothing maps it to named values.
			 */
			public Builder setEncryptionType(int value) {
				result.hasEncryptionType = true;
				result.encryptionType_ = value;
				return this;
			}

			public Builder clearEncryptionType() {
				result.hasEncryptionType = false;
				result.encryptionType_ = 0;
				return this;
			}

			// optional forceMd5Check = 5;
			public boolean hasForceMd5Check() {
				return result.hasForceMd5Check();
			}

			public boolean getForceMd5Check() {
				return result.getForceMd5Check();
			}

			/**
			 * Flags the field even when the value is false, so an explicit false reaches the wire.
			 */
			public Builder setForceMd5Check(boolean value) {
				result.hasForceMd5Check = true;
				result.forceMd5Check_ = value;
				return this;
			}

			/**
			 * Clearing resets the flag, so field 5 is not written; the getter still reports false.
			 */
			public Builder clearForceMd5Check() {
				result.hasForceMd5Check = false;
				result.forceMd5Check_ = false;
				return this;
			}

			// optional skipAllVssWriters = 6;
			public boolean hasSkipAllVssWriters() {
				return result.hasSkipAllVssWriters();
			}

			public boolean getSkipAllVssWriters() {
				return result.getSkipAllVssWriters();
			}

			/**
			 * Flags skipAllVssWriters; an explicit false is sent.
			 */
			public Builder setSkipAllVssWriters(boolean value) {
				result.hasSkipAllVssWriters = true;
				result.skipAllVssWriters_ = value;
				return this;
			}

			public Builder clearSkipAllVssWriters() {
				result.hasSkipAllVssWriters = false;
				result.skipAllVssWriters_ = false;
				return this;
			}

			// optional isSeed = 7;
			public boolean hasIsSeed() {
				return result.hasIsSeed();
			}

			public boolean getIsSeed() {
				return result.getIsSeed();
			}

			/**
			 * Flags isSeed; an explicit false is sent.
			 */
			public Builder setIsSeed(boolean value) {
				result.hasIsSeed = true;
				result.isSeed_ = value;
				return this;
			}

			public Builder clearIsSeed() {
				result.hasIsSeed = false;
				result.isSeed_ = false;
				return this;
			}

			// optional deviceContentId = 8;
			public boolean hasDeviceContentId() {
				return result.hasDeviceContentId();
			}

			public String getDeviceContentId() {
				return result.getDeviceContentId();
			}

			/**
			 * Rejects null, so the message never holds a null string. An empty string is accepted,
			 * flagged and sent.
			 */
			public Builder setDeviceContentId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDeviceContentId = true;
				result.deviceContentId_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores the empty string.
			 */
			public Builder clearDeviceContentId() {
				result.hasDeviceContentId = false;
				result.deviceContentId_ = "";
				return this;
			}

			// repeated fileExclusions = 9;
			public java.util.List<BackupProto.FileExclusion> getFileExclusionsList() {
				// Returns a read-only view of the live list, not a snapshot, so later adds through
				// this builder show up in it.
				return java.util.Collections.unmodifiableList(result.fileExclusions_);
			}

			public int getFileExclusionsCount() {
				return result.getFileExclusionsCount();
			}

			public BackupProto.FileExclusion getFileExclusions(int index) {
				return result.getFileExclusions(index);
			}

			/**
			 * Replaces the element at index, which must lie between 0 and count minus 1. On a list
			 * never added to, which is still the shared empty list, any call throws.
			 */
			public Builder setFileExclusions(int index, BackupProto.FileExclusion value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.fileExclusions_.set(index, value);
				return this;
			}

			/**
			 * Builds builderForValue before storing the result, which uses up that builder;
			 * reusing it afterwards needs clear.
			 */
			public Builder setFileExclusions(int index, BackupProto.FileExclusion.Builder builderForValue) {
				result.fileExclusions_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null. The first add swaps the shared empty list for the builder's own
			 * ArrayList.
			 */
			public Builder addFileExclusions(BackupProto.FileExclusion value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.fileExclusions_.isEmpty()) {
					result.fileExclusions_ = new java.util.ArrayList<BackupProto.FileExclusion>();
				}
				result.fileExclusions_.add(value);
				return this;
			}

			/**
			 * Appends the message built from builderForValue; as with the set form, that builder
			 * is used up.
			 */
			public Builder addFileExclusions(BackupProto.FileExclusion.Builder builderForValue) {
				if (result.fileExclusions_.isEmpty()) {
					result.fileExclusions_ = new java.util.ArrayList<BackupProto.FileExclusion>();
				}
				result.fileExclusions_.add(builderForValue.build());
				return this;
			}

			/**
			 * Appends every element of values, in iteration order, through the base builder's
			 * helper.
			 */
			public Builder addAllFileExclusions(java.lang.Iterable<? extends BackupProto.FileExclusion> values) {
				if (result.fileExclusions_.isEmpty()) {
					result.fileExclusions_ = new java.util.ArrayList<BackupProto.FileExclusion>();
				}
				super.addAll(values, result.fileExclusions_);
				return this;
			}

			/**
			 * Puts back the shared empty list, so buildPartial leaves it unwrapped and the next
			 * add creates a fresh ArrayList.
			 */
			public Builder clearFileExclusions() {
				result.fileExclusions_ = java.util.Collections.emptyList();
				return this;
			}

			// optional backupAllSqlServerInstances = 10;
			public boolean hasBackupAllSqlServerInstances() {
				return result.hasBackupAllSqlServerInstances();
			}

			public boolean getBackupAllSqlServerInstances() {
				return result.getBackupAllSqlServerInstances();
			}

			/**
			 * Flags backupAllSqlServerInstances; an explicit false is sent.
			 */
			public Builder setBackupAllSqlServerInstances(boolean value) {
				result.hasBackupAllSqlServerInstances = true;
				result.backupAllSqlServerInstances_ = value;
				return this;
			}

			public Builder clearBackupAllSqlServerInstances() {
				result.hasBackupAllSqlServerInstances = false;
				result.backupAllSqlServerInstances_ = false;
				return this;
			}

			// optional backupOptionBitMask = 11;
			public boolean hasBackupOptionBitMask() {
				return result.hasBackupOptionBitMask();
			}

			public int getBackupOptionBitMask() {
				return result.getBackupOptionBitMask();
			}

			/**
			 * Stores the mask as given; no bits are checked or combined with a previous mask.
			 */
			public Builder setBackupOptionBitMask(int value) {
				result.hasBackupOptionBitMask = true;
				result.backupOptionBitMask_ = value;
				return this;
			}

			/**
			 * Clears the flag and zeroes the mask, so field 11 is not written.
			 */
			public Builder clearBackupOptionBitMask() {
				result.hasBackupOptionBitMask = false;
				result.backupOptionBitMask_ = 0;
				return this;
			}

			// optional useExtentStream = 12;
			public boolean hasUseExtentStream() {
				return result.hasUseExtentStream();
			}

			public boolean getUseExtentStream() {
				return result.getUseExtentStream();
			}

			/**
			 * Flags useExtentStream; an explicit false is sent.
			 */
			public Builder setUseExtentStream(boolean value) {
				result.hasUseExtentStream = true;
				result.useExtentStream_ = value;
				return this;
			}

			public Builder clearUseExtentStream() {
				result.hasUseExtentStream = false;
				result.useExtentStream_ = false;
				return this;
			}

			// optional backingFilePath = 13;
			public boolean hasBackingFilePath() {
				return result.hasBackingFilePath();
			}

			public String getBackingFilePath() {
				return result.getBackingFilePath();
			}

			/**
			 * Rejects null; any other string, including an empty one, is stored and flagged.
			 */
			public Builder setBackingFilePath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBackingFilePath = true;
				result.backingFilePath_ = value;
				return this;
			}

			public Builder clearBackingFilePath() {
				result.hasBackingFilePath = false;
				result.backingFilePath_ = "";
				return this;
			}

			// optional diskSafeUuid = 14;
			public boolean hasDiskSafeUuid() {
				return result.hasDiskSafeUuid();
			}

			public String getDiskSafeUuid() {
				return result.getDiskSafeUuid();
			}

			/**
			 * Rejects null; the string is not checked against any format.
			 */
			public Builder setDiskSafeUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDiskSafeUuid = true;
				result.diskSafeUuid_ = value;
				return this;
			}

			public Builder clearDiskSafeUuid() {
				result.hasDiskSafeUuid = false;
				result.diskSafeUuid_ = "";
				return this;
			}

			// optional sessionKey = 15;
			public boolean hasSessionKey() {
				return result.hasSessionKey();
			}

			public com.google.protobuf.ByteString getSessionKey() {
				return result.getSessionKey();
			}

			/**
			 * Rejects null. ByteString is immutable, so storing the caller's instance is enough to
			 * keep the built message unchanged.
			 */
			public Builder setSessionKey(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSessionKey = true;
				result.sessionKey_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores ByteString.EMPTY.
			 */
			public Builder clearSessionKey() {
				result.hasSessionKey = false;
				result.sessionKey_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}

			// repeated dbInfo = 16;
			public java.util.List<BackupProto.DatabaseInfo> getDbInfoList() {
				// Read-only view of the live dbInfo list.
				return java.util.Collections.unmodifiableList(result.dbInfo_);
			}

			public int getDbInfoCount() {
				return result.getDbInfoCount();
			}

			public BackupProto.DatabaseInfo getDbInfo(int index) {
				return result.getDbInfo(index);
			}

			/**
			 * Replaces one database entry; the index must already exist.
			 */
			public Builder setDbInfo(int index, BackupProto.DatabaseInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.dbInfo_.set(index, value);
				return this;
			}

			/**
			 * Builds builderForValue, using it up, and stores the result at index.
			 */
			public Builder setDbInfo(int index, BackupProto.DatabaseInfo.Builder builderForValue) {
				result.dbInfo_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null and appends; the first add replaces the shared empty list.
			 */
			public Builder addDbInfo(BackupProto.DatabaseInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.dbInfo_.isEmpty()) {
					result.dbInfo_ = new java.util.ArrayList<BackupProto.DatabaseInfo>();
				}
				result.dbInfo_.add(value);
				return this;
			}

			/**
			 * Builds and appends; the builder passed in is used up.
			 */
			public Builder addDbInfo(BackupProto.DatabaseInfo.Builder builderForValue) {
				if (result.dbInfo_.isEmpty()) {
					result.dbInfo_ = new java.util.ArrayList<BackupProto.DatabaseInfo>();
				}
				result.dbInfo_.add(builderForValue.build());
				return this;
			}

			/**
			 * Appends all entries in iteration order.
			 */
			public Builder addAllDbInfo(java.lang.Iterable<? extends BackupProto.DatabaseInfo> values) {
				if (result.dbInfo_.isEmpty()) {
					result.dbInfo_ = new java.util.ArrayList<BackupProto.DatabaseInfo>();
				}
				super.addAll(values, result.dbInfo_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearDbInfo() {
				result.dbInfo_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated hyperVIds = 17;
			public java.util.List<String> getHyperVIdsList() {
				// Read-only view of the live hyperVIds list.
				return java.util.Collections.unmodifiableList(result.hyperVIds_);
			}

			public int getHyperVIdsCount() {
				return result.getHyperVIdsCount();
			}

			public String getHyperVIds(int index) {
				return result.getHyperVIds(index);
			}

			/**
			 * Replaces one string at an existing index; rejects null.
			 */
			public Builder setHyperVIds(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hyperVIds_.set(index, value);
				return this;
			}

			/**
			 * Rejects null and appends; duplicates are kept.
			 */
			public Builder addHyperVIds(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.hyperVIds_.isEmpty()) {
					result.hyperVIds_ = new java.util.ArrayList<String>();
				}
				result.hyperVIds_.add(value);
				return this;
			}

			/**
			 * Appends all strings in iteration order.
			 */
			public Builder addAllHyperVIds(java.lang.Iterable<? extends String> values) {
				if (result.hyperVIds_.isEmpty()) {
					result.hyperVIds_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.hyperVIds_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearHyperVIds() {
				result.hyperVIds_ = java.util.Collections.emptyList();
				return this;
			}

			// optional requestComponentResponse = 18;
			public boolean hasRequestComponentResponse() {
				return result.hasRequestComponentResponse();
			}

			public boolean getRequestComponentResponse() {
				return result.getRequestComponentResponse();
			}

			/**
			 * Flags requestComponentResponse; an explicit false is sent with its three-byte
			 * encoding.
			 */
			public Builder setRequestComponentResponse(boolean value) {
				result.hasRequestComponentResponse = true;
				result.requestComponentResponse_ = value;
				return this;
			}

			public Builder clearRequestComponentResponse() {
				result.hasRequestComponentResponse = false;
				result.requestComponentResponse_ = false;
				return this;
			}

			// optional requestXmlFileResponse = 19;
			public boolean hasRequestXmlFileResponse() {
				return result.hasRequestXmlFileResponse();
			}

			public boolean getRequestXmlFileResponse() {
				return result.getRequestXmlFileResponse();
			}

			/**
			 * Flags requestXmlFileResponse; an explicit false is sent.
			 */
			public Builder setRequestXmlFileResponse(boolean value) {
				result.hasRequestXmlFileResponse = true;
				result.requestXmlFileResponse_ = value;
				return this;
			}

			public Builder clearRequestXmlFileResponse() {
				result.hasRequestXmlFileResponse = false;
				result.requestXmlFileResponse_ = false;
				return this;
			}
		}

		static {
			// Runs the enclosing class's static initializer before this class is used, so its
			// descriptor and accessor table exist.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable per-device entry carried inside BackupRequestMulti. It has three optional fields,
	 * contentId, diskSafeUuid and sessionKey, and no lists. It is built and parsed like the other
	 * messages here: a builder fills a private instance and hands it out once.
	 */
	public static final class BackupRequestDevice extends com.google.protobuf.GeneratedMessage {
		// Use BackupRequestDevice.newBuilder() to construct.
		private BackupRequestDevice() {
		}

		/**
		 * Shared empty instance: every has-flag false, the strings empty, and the key
		 * ByteString.EMPTY.
		 */
		private static final BackupRequestDevice defaultInstance = new BackupRequestDevice();

		public static BackupRequestDevice getDefaultInstance() {
			return defaultInstance;
		}

		public BackupRequestDevice getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor stored by the enclosing class's assigner at message-type position 1.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BackupRequestDevice_descriptor;
		}

		/**
		 * Reflective accessor table, built with the names ContentId, DiskSafeUuid and SessionKey
		 * in field order.
		 */
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BackupRequestDevice_fieldAccessorTable;
		}

		// optional string contentId = 1;
		public static final int CONTENTID_FIELD_NUMBER = 1;
		/**
		 * Presence flag for contentId, field 1; only a flagged value is written.
		 */
		private boolean hasContentId;
		private String contentId_ = "";

		public boolean hasContentId() {
			return hasContentId;
		}

		public String getContentId() {
			return contentId_;
		}

		// optional string diskSafeUuid = 2;
		public static final int DISKSAFEUUID_FIELD_NUMBER = 2;
		/**
		 * Presence flag for diskSafeUuid, field 2 here. The same name is field 14 in
		 * BackupRequest; field numbers belong to each message separately.
		 */
		private boolean hasDiskSafeUuid;
		private String diskSafeUuid_ = "";

		public boolean hasDiskSafeUuid() {
			return hasDiskSafeUuid;
		}

		public String getDiskSafeUuid() {
			return diskSafeUuid_;
		}

		// optional bytes sessionKey = 3;
		public static final int SESSIONKEY_FIELD_NUMBER = 3;
		/**
		 * Presence flag for sessionKey, field 3. The value starts as ByteString.EMPTY and is never
		 * null.
		 */
		private boolean hasSessionKey;
		private com.google.protobuf.ByteString sessionKey_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasSessionKey() {
			return hasSessionKey;
		}

		public com.google.protobuf.ByteString getSessionKey() {
			return sessionKey_;
		}

		/**
		 * Always true; no field is required.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the flagged fields in the order 1, 2, 3, then the unknown fields. With only
		 * contentId "abc" set, the output is 5 bytes: tag 10, length 3 and the three characters.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasContentId()) {
				output.writeString(1, getContentId());
			}
			if (hasDiskSafeUuid()) {
				output.writeString(2, getDiskSafeUuid());
			}
			if (hasSessionKey()) {
				output.writeBytes(3, getSessionKey());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Size cache; -1 means not yet computed.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Adds up the size of each flagged field plus the unknown fields, in step with writeTo,
		 * and caches the total.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasContentId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getContentId());
			}
			if (hasDiskSafeUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getDiskSafeUuid());
			}
			if (hasSessionKey()) {
				// Bytes cost a tag, a length varint and the data, so a 32-byte key costs 34 bytes.
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, getSessionKey());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole message from a byte string through a fresh builder.
		 */
		public static BackupRequestDevice parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupRequestDevice parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Parses a whole message from a byte array.
		 */
		public static BackupRequestDevice parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupRequestDevice parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end as one message.
		 */
		public static BackupRequestDevice parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupRequestDevice parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed message and leaves the stream at the next one.
		 */
		public static BackupRequestDevice parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BackupRequestDevice parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads from a coded stream until tag 0 or an end-group tag.
		 */
		public static BackupRequestDevice parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupRequestDevice parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Fresh builder holding a copy of prototype's three fields.
		 */
		public static Builder newBuilder(BackupRequestDevice prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for BackupRequestDevice. One builder yields one message, after which result is
		 * null until clear.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BackupRequestDevice.newBuilder()
			private Builder() {
			}

			/**
			 * The message under construction.
			 */
			BackupRequestDevice result = new BackupRequestDevice();

			protected BackupRequestDevice internalGetResult() {
				return result;
			}

			/**
			 * Starts over with a fresh empty message.
			 */
			public Builder clear() {
				result = new BackupRequestDevice();
				return this;
			}

			/**
			 * Independent builder holding the current contents.
			 */
			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BackupRequestDevice.getDescriptor();
			}

			public BackupRequestDevice getDefaultInstanceForType() {
				return BackupRequestDevice.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone, which leaves buildPartial to throw
			 * IllegalStateException.
			 */
			public BackupRequestDevice build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used by the parse methods; it reports failure as InvalidProtocolBufferException.
			 */
			private BackupRequestDevice buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * With no repeated fields there is nothing to wrap: result is handed out and the
			 * reference dropped.
			 */
			public BackupRequestDevice buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				BackupRequestDevice returnMe = result;
				result = null;
				return returnMe;
			}

			/**
			 * Typed merge for BackupRequestDevice; other message types go to the library's
			 * descriptor-driven merge.
			 */
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BackupRequestDevice) {
					return mergeFrom((BackupRequestDevice) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each field that other has flagged and merges unknown fields; a field
			 * other has not set keeps this builder's value.
			 */
			public Builder mergeFrom(BackupRequestDevice other) {
				if (other == BackupRequestDevice.getDefaultInstance()) return this;
				if (other.hasContentId()) {
					setContentId(other.getContentId());
				}
				if (other.hasDiskSafeUuid()) {
					setDiskSafeUuid(other.getDiskSafeUuid());
				}
				if (other.hasSessionKey()) {
					setSessionKey(other.getSessionKey());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop for the three fields. Tags 10, 18 and 26 are fields 1, 2 and 3 with wire
			 * type 2; any other tag goes to the unknown fields.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the builder's existing unknown fields.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// End of input: store the unknown fields and stop.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					// An unmatched tag is stored as unknown; an end-group tag stops the loop.
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Field 1: 1 times 8, plus 2.
					case 10: {
						setContentId(input.readString());
						break;
					}
					// Field 2: 2 times 8, plus 2.
					case 18: {
						setDiskSafeUuid(input.readString());
						break;
					}
					// Field 3: 3 times 8, plus 2, read as raw bytes.
					case 26: {
						setSessionKey(input.readBytes());
						break;
					}
					}
				}
			}

			// optional contentId = 1;
			public boolean hasContentId() {
				// Reads through result; throws after build.
				return result.hasContentId();
			}

			public String getContentId() {
				return result.getContentId();
			}

			/**
			 * Rejects null, then stores and flags the string.
			 */
			public Builder setContentId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasContentId = true;
				result.contentId_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores the empty string.
			 */
			public Builder clearContentId() {
				result.hasContentId = false;
				result.contentId_ = "";
				return this;
			}

			// optional diskSafeUuid = 2;
			public boolean hasDiskSafeUuid() {
				return result.hasDiskSafeUuid();
			}

			public String getDiskSafeUuid() {
				return result.getDiskSafeUuid();
			}

			/**
			 * Rejects null, then stores and flags.
			 */
			public Builder setDiskSafeUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDiskSafeUuid = true;
				result.diskSafeUuid_ = value;
				return this;
			}

			public Builder clearDiskSafeUuid() {
				result.hasDiskSafeUuid = false;
				result.diskSafeUuid_ = "";
				return this;
			}

			// optional sessionKey = 3;
			public boolean hasSessionKey() {
				return result.hasSessionKey();
			}

			public com.google.protobuf.ByteString getSessionKey() {
				return result.getSessionKey();
			}

			/**
			 * Rejects null, then stores the immutable ByteString.
			 */
			public Builder setSessionKey(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSessionKey = true;
				result.sessionKey_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores ByteString.EMPTY.
			 */
			public Builder clearSessionKey() {
				result.hasSessionKey = false;
				result.sessionKey_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}
		}

		static {
			// Forces the enclosing class's initializer to build the descriptors first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable request covering several devices at once. It has three repeated fields, dbInfo,
	 * backupRequestDevices and hyperVIds, and six optional settings. Several names match
	 * BackupRequest fields but carry different numbers here; for example, backupOptionBitMask is
	 * field 9 here and field 11 there, so bytes of one message do not parse as the other.
	 */
	public static final class BackupRequestMulti extends com.google.protobuf.GeneratedMessage {
		// Use BackupRequestMulti.newBuilder() to construct.
		private BackupRequestMulti() {
		}

		/**
		 * Shared empty instance; all lists are the shared empty list.
		 */
		private static final BackupRequestMulti defaultInstance = new BackupRequestMulti();

		public static BackupRequestMulti getDefaultInstance() {
			return defaultInstance;
		}

		public BackupRequestMulti getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor stored at message-type position 2.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BackupRequestMulti_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BackupRequestMulti_fieldAccessorTable;
		}

		// repeated net.DatabaseInfo dbInfo = 1;
		public static final int DBINFO_FIELD_NUMBER = 1;
		/**
		 * Database entries for field 1, in arrival order. Like every repeated field here, the list
		 * goes from the shared empty list to a builder-owned ArrayList to an unmodifiable view
		 * after build.
		 */
		private java.util.List<BackupProto.DatabaseInfo> dbInfo_ = java.util.Collections.emptyList();

		/**
		 * Returns the stored list, which callers cannot modify.
		 */
		public java.util.List<BackupProto.DatabaseInfo> getDbInfoList() {
			return dbInfo_;
		}

		public int getDbInfoCount() {
			return dbInfo_.size();
		}

		public BackupProto.DatabaseInfo getDbInfo(int index) {
			return dbInfo_.get(index);
		}

		// repeated net.BackupRequestDevice backupRequestDevices = 2;
		public static final int BACKUPREQUESTDEVICES_FIELD_NUMBER = 2;
		/**
		 * Per-device entries for field 2, in arrival order; each element is a complete
		 * BackupRequestDevice.
		 */
		private java.util.List<BackupProto.BackupRequestDevice> backupRequestDevices_ = java.util.Collections.emptyList();

		public java.util.List<BackupProto.BackupRequestDevice> getBackupRequestDevicesList() {
			return backupRequestDevices_;
		}

		public int getBackupRequestDevicesCount() {
			return backupRequestDevices_.size();
		}

		/**
		 * Throws for an index outside 0 to count minus 1.
		 */
		public BackupProto.BackupRequestDevice getBackupRequestDevices(int index) {
			return backupRequestDevices_.get(index);
		}

		// repeated string hyperVIds = 3;
		public static final int HYPERVIDS_FIELD_NUMBER = 3;
		/**
		 * Strings for field 3, in arrival order.
		 */
		private java.util.List<String> hyperVIds_ = java.util.Collections.emptyList();

		public java.util.List<String> getHyperVIdsList() {
			return hyperVIds_;
		}

		public int getHyperVIdsCount() {
			return hyperVIds_.size();
		}

		public String getHyperVIds(int index) {
			return hyperVIds_.get(index);
		}

		// optional string backingFilePath = 4;
		public static final int BACKINGFILEPATH_FIELD_NUMBER = 4;
		/**
		 * Presence flag for backingFilePath, field 4.
		 */
		private boolean hasBackingFilePath;
		private String backingFilePath_ = "";

		public boolean hasBackingFilePath() {
			return hasBackingFilePath;
		}

		public String getBackingFilePath() {
			return backingFilePath_;
		}

		// optional bool skipAllVssWriters = 5;
		public static final int SKIPALLVSSWRITERS_FIELD_NUMBER = 5;
		/**
		 * Presence flag for skipAllVssWriters, field 5, tag 40.
		 */
		private boolean hasSkipAllVssWriters;
		private boolean skipAllVssWriters_ = false;

		public boolean hasSkipAllVssWriters() {
			return hasSkipAllVssWriters;
		}

		public boolean getSkipAllVssWriters() {
			return skipAllVssWriters_;
		}

		// optional bool backupAllSqlServerInstances = 6;
		public static final int BACKUPALLSQLSERVERINSTANCES_FIELD_NUMBER = 6;
		/**
		 * Presence flag for backupAllSqlServerInstances, field 6, tag 48.
		 */
		private boolean hasBackupAllSqlServerInstances;
		private boolean backupAllSqlServerInstances_ = false;

		public boolean hasBackupAllSqlServerInstances() {
			return hasBackupAllSqlServerInstances;
		}

		public boolean getBackupAllSqlServerInstances() {
			return backupAllSqlServerInstances_;
		}

		// optional bool requestComponentResponse = 7;
		public static final int REQUESTCOMPONENTRESPONSE_FIELD_NUMBER = 7;
		/**
		 * Presence flag for requestComponentResponse, field 7, tag 56. The tag takes one byte
		 * here, unlike field 18 in BackupRequest.
		 */
		private boolean hasRequestComponentResponse;
		private boolean requestComponentResponse_ = false;

		public boolean hasRequestComponentResponse() {
			return hasRequestComponentResponse;
		}

		public boolean getRequestComponentResponse() {
			return requestComponentResponse_;
		}

		// optional bool requestXmlFileResponse = 8;
		public static final int REQUESTXMLFILERESPONSE_FIELD_NUMBER = 8;
		/**
		 * Presence flag for requestXmlFileResponse, field 8, tag 64.
		 */
		private boolean hasRequestXmlFileResponse;
		private boolean requestXmlFileResponse_ = false;

		public boolean hasRequestXmlFileResponse() {
			return hasRequestXmlFileResponse;
		}

		public boolean getRequestXmlFileResponse() {
			return requestXmlFileResponse_;
		}

		// optional int32 backupOptionBitMask = 9;
		public static final int BACKUPOPTIONBITMASK_FIELD_NUMBER = 9;
		/**
		 * Presence flag for backupOptionBitMask, field 9, tag 72. The mask is opaque here as well.
		 */
		private boolean hasBackupOptionBitMask;
		private int backupOptionBitMask_ = 0;

		public boolean hasBackupOptionBitMask() {
			return hasBackupOptionBitMask;
		}

		public int getBackupOptionBitMask() {
			return backupOptionBitMask_;
		}

		/**
		 * Always true; this method checks no required fields, in this message or in the nested
		 * entries.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the three lists first, in list order and one record per element, then the flagged
		 * settings, then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (BackupProto.DatabaseInfo element : getDbInfoList()) {
				output.writeMessage(1, element);
			}
			// Each device entry becomes a tag-18 record holding that entry's own encoding.
			for (BackupProto.BackupRequestDevice element : getBackupRequestDevicesList()) {
				output.writeMessage(2, element);
			}
			for (String element : getHyperVIdsList()) {
				output.writeString(3, element);
			}
			// Written only when flagged; an explicitly set empty string costs two bytes.
			if (hasBackingFilePath()) {
				output.writeString(4, getBackingFilePath());
			}
			if (hasSkipAllVssWriters()) {
				output.writeBool(5, getSkipAllVssWriters());
			}
			if (hasBackupAllSqlServerInstances()) {
				output.writeBool(6, getBackupAllSqlServerInstances());
			}
			if (hasRequestComponentResponse()) {
				output.writeBool(7, getRequestComponentResponse());
			}
			if (hasRequestXmlFileResponse()) {
				output.writeBool(8, getRequestXmlFileResponse());
			}
			if (hasBackupOptionBitMask()) {
				output.writeInt32(9, getBackupOptionBitMask());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Size cache; -1 means not computed.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Mirrors writeTo field by field. With two device entries of 5 bytes each and nothing
		 * else, the total is 2 times (1 plus 1 plus 5), which is 14 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (BackupProto.DatabaseInfo element : getDbInfoList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, element);
			}
			// Each entry's size comes from that entry's own cached getSerializedSize.
			for (BackupProto.BackupRequestDevice element : getBackupRequestDevicesList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, element);
			}
			for (String element : getHyperVIdsList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, element);
			}
			if (hasBackingFilePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getBackingFilePath());
			}
			if (hasSkipAllVssWriters()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getSkipAllVssWriters());
			}
			if (hasBackupAllSqlServerInstances()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, getBackupAllSqlServerInstances());
			}
			if (hasRequestComponentResponse()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(7, getRequestComponentResponse());
			}
			if (hasRequestXmlFileResponse()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(8, getRequestXmlFileResponse());
			}
			if (hasBackupOptionBitMask()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(9, getBackupOptionBitMask());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole message from a byte string.
		 */
		public static BackupRequestMulti parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupRequestMulti parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BackupRequestMulti parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupRequestMulti parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end as one message.
		 */
		public static BackupRequestMulti parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupRequestMulti parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed message.
		 */
		public static BackupRequestMulti parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BackupRequestMulti parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BackupRequestMulti parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupRequestMulti parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Fresh builder holding copies of prototype's lists and settings.
		 */
		public static Builder newBuilder(BackupRequestMulti prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for BackupRequestMulti; usable for one message unless cleared.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BackupRequestMulti.newBuilder()
			private Builder() {
			}

			BackupRequestMulti result = new BackupRequestMulti();

			protected BackupRequestMulti internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BackupRequestMulti();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BackupRequestMulti.getDescriptor();
			}

			public BackupRequestMulti getDefaultInstanceForType() {
				return BackupRequestMulti.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone; buildPartial then throws IllegalStateException.
			 */
			public BackupRequestMulti build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BackupRequestMulti buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps each of the three lists as unmodifiable unless it is still the shared empty
			 * list, then drops result.
			 */
			public BackupRequestMulti buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Identity test against the shared empty list, the same instance that
				// Collections.emptyList returns.
				if (result.dbInfo_ != java.util.Collections.EMPTY_LIST) {
					result.dbInfo_ = java.util.Collections.unmodifiableList(result.dbInfo_);
				}
				if (result.backupRequestDevices_ != java.util.Collections.EMPTY_LIST) {
					result.backupRequestDevices_ = java.util.Collections.unmodifiableList(result.backupRequestDevices_);
				}
				if (result.hyperVIds_ != java.util.Collections.EMPTY_LIST) {
					result.hyperVIds_ = java.util.Collections.unmodifiableList(result.hyperVIds_);
				}
				BackupRequestMulti returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BackupRequestMulti) {
					return mergeFrom((BackupRequestMulti) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's lists to this builder's and lets other's flagged settings overwrite.
			 * For example, merging one device entry into a builder that already holds two leaves
			 * three, in that order.
			 */
			public Builder mergeFrom(BackupRequestMulti other) {
				if (other == BackupRequestMulti.getDefaultInstance()) return this;
				// An empty source list is skipped, so the shared empty list stays in place.
				if (!other.dbInfo_.isEmpty()) {
					// The shared empty list rejects additions, so a fresh ArrayList replaces it
					// before addAll.
					if (result.dbInfo_.isEmpty()) {
						result.dbInfo_ = new java.util.ArrayList<BackupProto.DatabaseInfo>();
					}
					result.dbInfo_.addAll(other.dbInfo_);
				}
				if (!other.backupRequestDevices_.isEmpty()) {
					if (result.backupRequestDevices_.isEmpty()) {
						result.backupRequestDevices_ = new java.util.ArrayList<BackupProto.BackupRequestDevice>();
					}
					result.backupRequestDevices_.addAll(other.backupRequestDevices_);
				}
				if (!other.hyperVIds_.isEmpty()) {
					if (result.hyperVIds_.isEmpty()) {
						result.hyperVIds_ = new java.util.ArrayList<String>();
					}
					result.hyperVIds_.addAll(other.hyperVIds_);
				}
				if (other.hasBackingFilePath()) {
					setBackingFilePath(other.getBackingFilePath());
				}
				if (other.hasSkipAllVssWriters()) {
					setSkipAllVssWriters(other.getSkipAllVssWriters());
				}
				if (other.hasBackupAllSqlServerInstances()) {
					setBackupAllSqlServerInstances(other.getBackupAllSqlServerInstances());
				}
				if (other.hasRequestComponentResponse()) {
					setRequestComponentResponse(other.getRequestComponentResponse());
				}
				if (other.hasRequestXmlFileResponse()) {
					setRequestXmlFileResponse(other.getRequestXmlFileResponse());
				}
				if (other.hasBackupOptionBitMask()) {
					setBackupOptionBitMask(other.getBackupOptionBitMask());
				}
				// Unknown fields are merged last.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop. Tags 10, 18 and 26 are the three lists, 34 is the path, and 40 to 72 are
			 * the varint settings of fields 5 to 9.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Keeps the unknown fields collected earlier.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// Tag 0 marks the end of input.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					// An unmatched tag is kept as unknown; an end-group tag ends the loop.
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10, field 1, length-delimited: one database entry, read into a fresh
					// sub-builder and appended.
					case 10: {
						BackupProto.DatabaseInfo.Builder subBuilder = BackupProto.DatabaseInfo.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addDbInfo(subBuilder.buildPartial());
						break;
					}
					// Tag 18, field 2: one device entry, parsed in its own fresh sub-builder, so
					// entries never merge into one another.
					case 18: {
						BackupProto.BackupRequestDevice.Builder subBuilder = BackupProto.BackupRequestDevice.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addBackupRequestDevices(subBuilder.buildPartial());
						break;
					}
					// Tag 26, field 3: one string appended.
					case 26: {
						addHyperVIds(input.readString());
						break;
					}
					// Tag 34, field 4; a repeat overwrites.
					case 34: {
						setBackingFilePath(input.readString());
						break;
					}
					// Tag 40, field 5.
					case 40: {
						setSkipAllVssWriters(input.readBool());
						break;
					}
					// Tag 48, field 6.
					case 48: {
						setBackupAllSqlServerInstances(input.readBool());
						break;
					}
					// Tag 56, field 7.
					case 56: {
						setRequestComponentResponse(input.readBool());
						break;
					}
					// Tag 64, field 8.
					case 64: {
						setRequestXmlFileResponse(input.readBool());
						break;
					}
					// Tag 72, field 9, read as int32.
					case 72: {
						setBackupOptionBitMask(input.readInt32());
						break;
					}
					}
				}
			}

			// repeated dbInfo = 1;
			public java.util.List<BackupProto.DatabaseInfo> getDbInfoList() {
				// Read-only view of the live list.
				return java.util.Collections.unmodifiableList(result.dbInfo_);
			}

			public int getDbInfoCount() {
				return result.getDbInfoCount();
			}

			public BackupProto.DatabaseInfo getDbInfo(int index) {
				return result.getDbInfo(index);
			}

			/**
			 * Replaces an existing entry; rejects null.
			 */
			public Builder setDbInfo(int index, BackupProto.DatabaseInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.dbInfo_.set(index, value);
				return this;
			}

			public Builder setDbInfo(int index, BackupProto.DatabaseInfo.Builder builderForValue) {
				result.dbInfo_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null; the first add replaces the shared empty list.
			 */
			public Builder addDbInfo(BackupProto.DatabaseInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.dbInfo_.isEmpty()) {
					result.dbInfo_ = new java.util.ArrayList<BackupProto.DatabaseInfo>();
				}
				result.dbInfo_.add(value);
				return this;
			}

			/**
			 * Builds builderForValue, using it up, and appends the result.
			 */
			public Builder addDbInfo(BackupProto.DatabaseInfo.Builder builderForValue) {
				if (result.dbInfo_.isEmpty()) {
					result.dbInfo_ = new java.util.ArrayList<BackupProto.DatabaseInfo>();
				}
				result.dbInfo_.add(builderForValue.build());
				return this;
			}

			public Builder addAllDbInfo(java.lang.Iterable<? extends BackupProto.DatabaseInfo> values) {
				if (result.dbInfo_.isEmpty()) {
					result.dbInfo_ = new java.util.ArrayList<BackupProto.DatabaseInfo>();
				}
				super.addAll(values, result.dbInfo_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearDbInfo() {
				result.dbInfo_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated backupRequestDevices = 2;
			public java.util.List<BackupProto.BackupRequestDevice> getBackupRequestDevicesList() {
				// Read-only, live view of the device entries.
				return java.util.Collections.unmodifiableList(result.backupRequestDevices_);
			}

			public int getBackupRequestDevicesCount() {
				return result.getBackupRequestDevicesCount();
			}

			public BackupProto.BackupRequestDevice getBackupRequestDevices(int index) {
				return result.getBackupRequestDevices(index);
			}

			/**
			 * Replaces an existing device entry; the index must exist.
			 */
			public Builder setBackupRequestDevices(int index, BackupProto.BackupRequestDevice value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.backupRequestDevices_.set(index, value);
				return this;
			}

			/**
			 * Builds and stores the result; the builder passed in is used up.
			 */
			public Builder setBackupRequestDevices(int index, BackupProto.BackupRequestDevice.Builder builderForValue) {
				result.backupRequestDevices_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null and appends a device entry.
			 */
			public Builder addBackupRequestDevices(BackupProto.BackupRequestDevice value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.backupRequestDevices_.isEmpty()) {
					result.backupRequestDevices_ = new java.util.ArrayList<BackupProto.BackupRequestDevice>();
				}
				result.backupRequestDevices_.add(value);
				return this;
			}

			/**
			 * Builds and appends; the builder passed in is used up.
			 */
			public Builder addBackupRequestDevices(BackupProto.BackupRequestDevice.Builder builderForValue) {
				if (result.backupRequestDevices_.isEmpty()) {
					result.backupRequestDevices_ = new java.util.ArrayList<BackupProto.BackupRequestDevice>();
				}
				result.backupRequestDevices_.add(builderForValue.build());
				return this;
			}

			/**
			 * Appends every entry in iteration order.
			 */
			public Builder addAllBackupRequestDevices(java.lang.Iterable<? extends BackupProto.BackupRequestDevice> values) {
				if (result.backupRequestDevices_.isEmpty()) {
					result.backupRequestDevices_ = new java.util.ArrayList<BackupProto.BackupRequestDevice>();
				}
				super.addAll(values, result.backupRequestDevices_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearBackupRequestDevices() {
				result.backupRequestDevices_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated hyperVIds = 3;
			public java.util.List<String> getHyperVIdsList() {
				// Read-only view of the live strings.
				return java.util.Collections.unmodifiableList(result.hyperVIds_);
			}

			public int getHyperVIdsCount() {
				return result.getHyperVIdsCount();
			}

			public String getHyperVIds(int index) {
				return result.getHyperVIds(index);
			}

			/**
			 * Replaces an existing string; rejects null.
			 */
			public Builder setHyperVIds(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hyperVIds_.set(index, value);
				return this;
			}

			/**
			 * Rejects null; duplicates are kept.
			 */
			public Builder addHyperVIds(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.hyperVIds_.isEmpty()) {
					result.hyperVIds_ = new java.util.ArrayList<String>();
				}
				result.hyperVIds_.add(value);
				return this;
			}

			/**
			 * Appends every string in iteration order.
			 */
			public Builder addAllHyperVIds(java.lang.Iterable<? extends String> values) {
				if (result.hyperVIds_.isEmpty()) {
					result.hyperVIds_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.hyperVIds_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearHyperVIds() {
				result.hyperVIds_ = java.util.Collections.emptyList();
				return this;
			}

			// optional backingFilePath = 4;
			public boolean hasBackingFilePath() {
				return result.hasBackingFilePath();
			}

			public String getBackingFilePath() {
				return result.getBackingFilePath();
			}

			/**
			 * Rejects null; the string is stored and flagged as given.
			 */
			public Builder setBackingFilePath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBackingFilePath = true;
				result.backingFilePath_ = value;
				return this;
			}

			public Builder clearBackingFilePath() {
				result.hasBackingFilePath = false;
				result.backingFilePath_ = "";
				return this;
			}

			// optional skipAllVssWriters = 5;
			public boolean hasSkipAllVssWriters() {
				return result.hasSkipAllVssWriters();
			}

			public boolean getSkipAllVssWriters() {
				return result.getSkipAllVssWriters();
			}

			/**
			 * Flags skipAllVssWriters, so even false is sent.
			 */
			public Builder setSkipAllVssWriters(boolean value) {
				result.hasSkipAllVssWriters = true;
				result.skipAllVssWriters_ = value;
				return this;
			}

			public Builder clearSkipAllVssWriters() {
				result.hasSkipAllVssWriters = false;
				result.skipAllVssWriters_ = false;
				return this;
			}

			// optional backupAllSqlServerInstances = 6;
			public boolean hasBackupAllSqlServerInstances() {
				return result.hasBackupAllSqlServerInstances();
			}

			public boolean getBackupAllSqlServerInstances() {
				return result.getBackupAllSqlServerInstances();
			}

			/**
			 * Flags backupAllSqlServerInstances, so even false is sent.
			 */
			public Builder setBackupAllSqlServerInstances(boolean value) {
				result.hasBackupAllSqlServerInstances = true;
				result.backupAllSqlServerInstances_ = value;
				return this;
			}

			public Builder clearBackupAllSqlServerInstances() {
				result.hasBackupAllSqlServerInstances = false;
				result.backupAllSqlServerInstances_ = false;
				return this;
			}

			// optional requestComponentResponse = 7;
			public boolean hasRequestComponentResponse() {
				return result.hasRequestComponentResponse();
			}

			public boolean getRequestComponentResponse() {
				return result.getRequestComponentResponse();
			}

			/**
			 * Flags requestComponentResponse, so even false is sent.
			 */
			public Builder setRequestComponentResponse(boolean value) {
				result.hasRequestComponentResponse = true;
				result.requestComponentResponse_ = value;
				return this;
			}

			public Builder clearRequestComponentResponse() {
				result.hasRequestComponentResponse = false;
				result.requestComponentResponse_ = false;
				return this;
			}

			// optional requestXmlFileResponse = 8;
			public boolean hasRequestXmlFileResponse() {
				return result.hasRequestXmlFileResponse();
			}

			public boolean getRequestXmlFileResponse() {
				return result.getRequestXmlFileResponse();
			}

			/**
			 * Flags requestXmlFileResponse, so even false is sent.
			 */
			public Builder setRequestXmlFileResponse(boolean value) {
				result.hasRequestXmlFileResponse = true;
				result.requestXmlFileResponse_ = value;
				return this;
			}

			public Builder clearRequestXmlFileResponse() {
				result.hasRequestXmlFileResponse = false;
				result.requestXmlFileResponse_ = false;
				return this;
			}

			// optional backupOptionBitMask = 9;
			public boolean hasBackupOptionBitMask() {
				return result.hasBackupOptionBitMask();
			}

			public int getBackupOptionBitMask() {
				return result.getBackupOptionBitMask();
			}

			/**
			 * Stores the mask as given and flags it.
			 */
			public Builder setBackupOptionBitMask(int value) {
				result.hasBackupOptionBitMask = true;
				result.backupOptionBitMask_ = value;
				return this;
			}

			/**
			 * Clears the flag and zeroes the mask, so field 9 is not written.
			 */
			public Builder clearBackupOptionBitMask() {
				result.hasBackupOptionBitMask = false;
				result.backupOptionBitMask_ = 0;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable reply to a backup request. It carries a list of excluded default paths, a nested
	 * DeviceInfo from the device protocol, and optional settings that include a compression type
	 * enum from the replication protocol. Unlike the other messages here, it has a message-typed
	 * optional field, which merges rather than replaces.
	 */
	public static final class BackupResponse extends com.google.protobuf.GeneratedMessage {
		// Use BackupResponse.newBuilder() to construct.
		private BackupResponse() {
		}

		/**
		 * Shared empty instance. Its device field holds DeviceInfo's own default instance, not
		 * null.
		 */
		private static final BackupResponse defaultInstance = new BackupResponse();

		public static BackupResponse getDefaultInstance() {
			return defaultInstance;
		}

		public BackupResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor stored at message-type position 3.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BackupResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BackupResponse_fieldAccessorTable;
		}

		// repeated string defaultPathsExcluded = 1;
		public static final int DEFAULTPATHSEXCLUDED_FIELD_NUMBER = 1;
		/**
		 * Strings for field 1, in arrival order.
		 */
		private java.util.List<String> defaultPathsExcluded_ = java.util.Collections.emptyList();

		public java.util.List<String> getDefaultPathsExcludedList() {
			return defaultPathsExcluded_;
		}

		public int getDefaultPathsExcludedCount() {
			return defaultPathsExcluded_.size();
		}

		public String getDefaultPathsExcluded(int index) {
			return defaultPathsExcluded_.get(index);
		}

		// optional net.DeviceInfo device = 2;
		public static final int DEVICE_FIELD_NUMBER = 2;
		/**
		 * Presence flag for device. getDevice never returns null; while this flag is false it
		 * gives DeviceInfo's default instance.
		 */
		private boolean hasDevice;
		/**
		 * Starts as DeviceInfo's shared default instance; mergeDevice compares against that
		 * instance by identity.
		 */
		private DeviceProto.DeviceInfo device_ = DeviceProto.DeviceInfo.getDefaultInstance();

		public boolean hasDevice() {
			return hasDevice;
		}

		public DeviceProto.DeviceInfo getDevice() {
			return device_;
		}

		// optional string ioCharacterSet = 3;
		public static final int IOCHARACTERSET_FIELD_NUMBER = 3;
		/**
		 * Presence flag for ioCharacterSet, field 3. The value is carried as a string, and nothing
		 * checks that it names a real character set.
		 */
		private boolean hasIoCharacterSet;
		private String ioCharacterSet_ = "";

		public boolean hasIoCharacterSet() {
			return hasIoCharacterSet;
		}

		public String getIoCharacterSet() {
			return ioCharacterSet_;
		}

		// optional bytes newSessionKey = 4;
		public static final int NEWSESSIONKEY_FIELD_NUMBER = 4;
		/**
		 * Presence flag for newSessionKey, field 4; the value is never null.
		 */
		private boolean hasNewSessionKey;
		private com.google.protobuf.ByteString newSessionKey_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasNewSessionKey() {
			return hasNewSessionKey;
		}

		public com.google.protobuf.ByteString getNewSessionKey() {
			return newSessionKey_;
		}

		// optional bool needMd5S = 5;
		public static final int NEEDMD5S_FIELD_NUMBER = 5;
		/**
		 * Presence flag for needMd5S, field 5, tag 40.
		 */
		private boolean hasNeedMd5S;
		private boolean needMd5S_ = false;

		public boolean hasNeedMd5S() {
			return hasNeedMd5S;
		}

		public boolean getNeedMd5S() {
			return needMd5S_;
		}

		// optional bool externalLockFailed = 6;
		public static final int EXTERNALLOCKFAILED_FIELD_NUMBER = 6;
		/**
		 * Presence flag for externalLockFailed, field 6, tag 48.
		 */
		private boolean hasExternalLockFailed;
		private boolean externalLockFailed_ = false;

		public boolean hasExternalLockFailed() {
			return hasExternalLockFailed;
		}

		public boolean getExternalLockFailed() {
			return externalLockFailed_;
		}

		// optional net.CompressionType compressionType = 7;
		public static final int COMPRESSIONTYPE_FIELD_NUMBER = 7;
		/**
		 * Presence flag for compressionType, field 7.
		 */
		private boolean hasCompressionType;
		/**
		 * Enum from the replication protocol; CompressionType_NONE is reported while the field is
		 * unset.
		 */
		private ReplicationProto.CompressionType compressionType_ = ReplicationProto.CompressionType.CompressionType_NONE;

		public boolean hasCompressionType() {
			return hasCompressionType;
		}

		public ReplicationProto.CompressionType getCompressionType() {
			return compressionType_;
		}

		/**
		 * Always true; this method does not look into the nested DeviceInfo.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the path list, then the flagged fields 2 to 7 in order, then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (String element : getDefaultPathsExcludedList()) {
				output.writeString(1, element);
			}
			if (hasDevice()) {
				// The device is written as a length-delimited record with tag 18, holding
				// DeviceInfo's own encoding.
				output.writeMessage(2, getDevice());
			}
			if (hasIoCharacterSet()) {
				output.writeString(3, getIoCharacterSet());
			}
			if (hasNewSessionKey()) {
				output.writeBytes(4, getNewSessionKey());
			}
			if (hasNeedMd5S()) {
				output.writeBool(5, getNeedMd5S());
			}
			if (hasExternalLockFailed()) {
				output.writeBool(6, getExternalLockFailed());
			}
			if (hasCompressionType()) {
				// Written as tag 56 followed by the enum's wire number.
				output.writeEnum(7, getCompressionType().getNumber());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Size cache.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Mirrors writeTo and caches the sum. For example, two paths of 3 characters each plus
		 * needMd5S true total 5 plus 5 plus 2, which is 12 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (String element : getDefaultPathsExcludedList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, element);
			}
			if (hasDevice()) {
				// The nested device costs its cached serialized size plus a tag and a length
				// prefix.
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getDevice());
			}
			if (hasIoCharacterSet()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getIoCharacterSet());
			}
			if (hasNewSessionKey()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, getNewSessionKey());
			}
			if (hasNeedMd5S()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getNeedMd5S());
			}
			if (hasExternalLockFailed()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, getExternalLockFailed());
			}
			if (hasCompressionType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(7, getCompressionType().getNumber());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole message from a byte string.
		 */
		public static BackupResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BackupResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end as one message.
		 */
		public static BackupResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed message.
		 */
		public static BackupResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BackupResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BackupResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Fresh builder holding a copy of prototype, including its device.
		 */
		public static Builder newBuilder(BackupResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for BackupResponse.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BackupResponse.newBuilder()
			private Builder() {
			}

			BackupResponse result = new BackupResponse();

			protected BackupResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BackupResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BackupResponse.getDescriptor();
			}

			public BackupResponse getDefaultInstanceForType() {
				return BackupResponse.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public BackupResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BackupResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps the path list unless it is still the shared empty list, then drops result.
			 */
			public BackupResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.defaultPathsExcluded_ != java.util.Collections.EMPTY_LIST) {
					result.defaultPathsExcluded_ = java.util.Collections.unmodifiableList(result.defaultPathsExcluded_);
				}
				BackupResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BackupResponse) {
					return mergeFrom((BackupResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends paths, merges the device field by field rather than replacing it, and lets
			 * other's remaining flagged fields overwrite.
			 */
			public Builder mergeFrom(BackupResponse other) {
				if (other == BackupResponse.getDefaultInstance()) return this;
				if (!other.defaultPathsExcluded_.isEmpty()) {
					if (result.defaultPathsExcluded_.isEmpty()) {
						result.defaultPathsExcluded_ = new java.util.ArrayList<String>();
					}
					result.defaultPathsExcluded_.addAll(other.defaultPathsExcluded_);
				}
				if (other.hasDevice()) {
					// Goes through mergeDevice, so fields already set in this builder's device
					// survive unless other's device sets them too.
					mergeDevice(other.getDevice());
				}
				if (other.hasIoCharacterSet()) {
					setIoCharacterSet(other.getIoCharacterSet());
				}
				if (other.hasNewSessionKey()) {
					setNewSessionKey(other.getNewSessionKey());
				}
				if (other.hasNeedMd5S()) {
					setNeedMd5S(other.getNeedMd5S());
				}
				if (other.hasExternalLockFailed()) {
					setExternalLockFailed(other.getExternalLockFailed());
				}
				if (other.hasCompressionType()) {
					setCompressionType(other.getCompressionType());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop for tags 10 to 56, covering fields 1 to 7.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Keeps the existing unknown fields.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// End of input.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					// An unmatched tag is stored; an end-group tag stops the loop.
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10: one excluded path appended.
					case 10: {
						addDefaultPathsExcluded(input.readString());
						break;
					}
					// Tag 18: device. The sub-builder starts from any device already read, so if
					// the field occurs twice, the second occurrence merges into the first instead
					// of replacing it.
					case 18: {
						DeviceProto.DeviceInfo.Builder subBuilder = DeviceProto.DeviceInfo.newBuilder();
						if (hasDevice()) {
							subBuilder.mergeFrom(getDevice());
						}
						input.readMessage(subBuilder, extensionRegistry);
						// Stored with setDevice, which flags it.
						setDevice(subBuilder.buildPartial());
						break;
					}
					// Tag 26, field 3.
					case 26: {
						setIoCharacterSet(input.readString());
						break;
					}
					// Tag 34, field 4, raw bytes.
					case 34: {
						setNewSessionKey(input.readBytes());
						break;
					}
					// Tag 40, field 5.
					case 40: {
						setNeedMd5S(input.readBool());
						break;
					}
					// Tag 48, field 6.
					case 48: {
						setExternalLockFailed(input.readBool());
						break;
					}
					// Tag 56, field 7. Numbers the replication enum does not know stay as unknown
					// varints under field 7, and hasCompressionType stays false.
					case 56: {
						int rawValue = input.readEnum();
						ReplicationProto.CompressionType value = ReplicationProto.CompressionType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(7, rawValue);
						} else {
							setCompressionType(value);
						}
						break;
					}
					}
				}
			}

			// repeated defaultPathsExcluded = 1;
			public java.util.List<String> getDefaultPathsExcludedList() {
				// Read-only, live view of the paths.
				return java.util.Collections.unmodifiableList(result.defaultPathsExcluded_);
			}

			public int getDefaultPathsExcludedCount() {
				return result.getDefaultPathsExcludedCount();
			}

			public String getDefaultPathsExcluded(int index) {
				return result.getDefaultPathsExcluded(index);
			}

			/**
			 * Replaces an existing path; rejects null.
			 */
			public Builder setDefaultPathsExcluded(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.defaultPathsExcluded_.set(index, value);
				return this;
			}

			/**
			 * Rejects null and appends.
			 */
			public Builder addDefaultPathsExcluded(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.defaultPathsExcluded_.isEmpty()) {
					result.defaultPathsExcluded_ = new java.util.ArrayList<String>();
				}
				result.defaultPathsExcluded_.add(value);
				return this;
			}

			/**
			 * Appends every path in iteration order.
			 */
			public Builder addAllDefaultPathsExcluded(java.lang.Iterable<? extends String> values) {
				if (result.defaultPathsExcluded_.isEmpty()) {
					result.defaultPathsExcluded_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.defaultPathsExcluded_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearDefaultPathsExcluded() {
				result.defaultPathsExcluded_ = java.util.Collections.emptyList();
				return this;
			}

			// optional device = 2;
			public boolean hasDevice() {
				return result.hasDevice();
			}

			public DeviceProto.DeviceInfo getDevice() {
				return result.getDevice();
			}

			/**
			 * Rejects null, replaces any current device outright, and flags the field.
			 */
			public Builder setDevice(DeviceProto.DeviceInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDevice = true;
				result.device_ = value;
				return this;
			}

			/**
			 * Builds builderForValue, using it up, and stores the result in place of any current
			 * device.
			 */
			public Builder setDevice(DeviceProto.DeviceInfo.Builder builderForValue) {
				result.hasDevice = true;
				result.device_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges value into the current device. If a device is already set and is not
			 * DeviceInfo's default instance, a new DeviceInfo is built from the current one with
			 * value merged on top, so value's set fields win and the rest are kept. Otherwise
			 * value is taken as is. In both cases the field is then flagged.
			 */
			public Builder mergeDevice(DeviceProto.DeviceInfo value) {
				// The default-instance test avoids a copy when there is nothing to merge into.
				if (result.hasDevice() && result.device_ != DeviceProto.DeviceInfo.getDefaultInstance()) {
					result.device_ = DeviceProto.DeviceInfo.newBuilder(result.device_).mergeFrom(value).buildPartial();
				} else {
					result.device_ = value;
				}
				result.hasDevice = true;
				return this;
			}

			/**
			 * Clears the flag and restores DeviceInfo's default instance.
			 */
			public Builder clearDevice() {
				result.hasDevice = false;
				result.device_ = DeviceProto.DeviceInfo.getDefaultInstance();
				return this;
			}

			// optional ioCharacterSet = 3;
			public boolean hasIoCharacterSet() {
				return result.hasIoCharacterSet();
			}

			public String getIoCharacterSet() {
				return result.getIoCharacterSet();
			}

			/**
			 * Rejects null; any other string is stored.
			 */
			public Builder setIoCharacterSet(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasIoCharacterSet = true;
				result.ioCharacterSet_ = value;
				return this;
			}

			public Builder clearIoCharacterSet() {
				result.hasIoCharacterSet = false;
				result.ioCharacterSet_ = "";
				return this;
			}

			// optional newSessionKey = 4;
			public boolean hasNewSessionKey() {
				return result.hasNewSessionKey();
			}

			public com.google.protobuf.ByteString getNewSessionKey() {
				return result.getNewSessionKey();
			}

			/**
			 * Rejects null, then stores the immutable bytes.
			 */
			public Builder setNewSessionKey(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasNewSessionKey = true;
				result.newSessionKey_ = value;
				return this;
			}

			public Builder clearNewSessionKey() {
				result.hasNewSessionKey = false;
				result.newSessionKey_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}

			// optional needMd5S = 5;
			public boolean hasNeedMd5S() {
				return result.hasNeedMd5S();
			}

			public boolean getNeedMd5S() {
				return result.getNeedMd5S();
			}

			/**
			 * Flags needMd5S, so an explicit false is sent.
			 */
			public Builder setNeedMd5S(boolean value) {
				result.hasNeedMd5S = true;
				result.needMd5S_ = value;
				return this;
			}

			public Builder clearNeedMd5S() {
				result.hasNeedMd5S = false;
				result.needMd5S_ = false;
				return this;
			}

			// optional externalLockFailed = 6;
			public boolean hasExternalLockFailed() {
				return result.hasExternalLockFailed();
			}

			public boolean getExternalLockFailed() {
				return result.getExternalLockFailed();
			}

			/**
			 * Flags externalLockFailed, so an explicit false is sent.
			 */
			public Builder setExternalLockFailed(boolean value) {
				result.hasExternalLockFailed = true;
				result.externalLockFailed_ = value;
				return this;
			}

			public Builder clearExternalLockFailed() {
				result.hasExternalLockFailed = false;
				result.externalLockFailed_ = false;
				return this;
			}

			// optional compressionType = 7;
			public boolean hasCompressionType() {
				return result.hasCompressionType();
			}

			public ReplicationProto.CompressionType getCompressionType() {
				return result.getCompressionType();
			}

			/**
			 * Rejects null, then stores the replication enum constant.
			 */
			public Builder setCompressionType(ReplicationProto.CompressionType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCompressionType = true;
				result.compressionType_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores CompressionType_NONE.
			 */
			public Builder clearCompressionType() {
				result.hasCompressionType = false;
				result.compressionType_ = ReplicationProto.CompressionType.CompressionType_NONE;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable progress report with four optional int64 counters: blocks processed, blocks to
	 * process, bytes processed, and network write time. The class only carries the numbers.
	 * Nothing relates them to each other; for example, processed may exceed to-process without
	 * complaint.
	 */
	public static final class BackupProgress extends com.google.protobuf.GeneratedMessage {
		// Use BackupProgress.newBuilder() to construct.
		private BackupProgress() {
		}

		/**
		 * Shared instance with all counters at 0 and unset.
		 */
		private static final BackupProgress defaultInstance = new BackupProgress();

		public static BackupProgress getDefaultInstance() {
			return defaultInstance;
		}

		public BackupProgress getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 4.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BackupProgress_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BackupProgress_fieldAccessorTable;
		}

		// optional int64 totalBlocksProcessed = 1;
		public static final int TOTALBLOCKSPROCESSED_FIELD_NUMBER = 1;
		/**
		 * Presence flag for field 1; an explicit 0 is sent.
		 */
		private boolean hasTotalBlocksProcessed;
		/**
		 * A long held as given; negative values are accepted.
		 */
		private long totalBlocksProcessed_ = 0L;

		public boolean hasTotalBlocksProcessed() {
			return hasTotalBlocksProcessed;
		}

		public long getTotalBlocksProcessed() {
			return totalBlocksProcessed_;
		}

		// optional int64 totalBlocksToProcess = 2;
		public static final int TOTALBLOCKSTOPROCESS_FIELD_NUMBER = 2;
		/**
		 * Presence flag for field 2.
		 */
		private boolean hasTotalBlocksToProcess;
		private long totalBlocksToProcess_ = 0L;

		public boolean hasTotalBlocksToProcess() {
			return hasTotalBlocksToProcess;
		}

		public long getTotalBlocksToProcess() {
			return totalBlocksToProcess_;
		}

		// optional int64 totalBytesProcessed = 3;
		public static final int TOTALBYTESPROCESSED_FIELD_NUMBER = 3;
		/**
		 * Presence flag for field 3.
		 */
		private boolean hasTotalBytesProcessed;
		private long totalBytesProcessed_ = 0L;

		public boolean hasTotalBytesProcessed() {
			return hasTotalBytesProcessed;
		}

		public long getTotalBytesProcessed() {
			return totalBytesProcessed_;
		}

		// optional int64 totalNetworkWriteTimeMs = 4;
		public static final int TOTALNETWORKWRITETIMEMS_FIELD_NUMBER = 4;
		/**
		 * Presence flag for field 4.
		 */
		private boolean hasTotalNetworkWriteTimeMs;
		private long totalNetworkWriteTimeMs_ = 0L;

		public boolean hasTotalNetworkWriteTimeMs() {
			return hasTotalNetworkWriteTimeMs;
		}

		public long getTotalNetworkWriteTimeMs() {
			return totalNetworkWriteTimeMs_;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the flagged counters as int64 varints with tags 8, 16, 24 and 32, then the
		 * unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasTotalBlocksProcessed()) {
				// A counter of 300 is written as tag 8 plus two varint bytes; a negative counter
				// takes ten bytes.
				output.writeInt64(1, getTotalBlocksProcessed());
			}
			if (hasTotalBlocksToProcess()) {
				output.writeInt64(2, getTotalBlocksToProcess());
			}
			if (hasTotalBytesProcessed()) {
				output.writeInt64(3, getTotalBytesProcessed());
			}
			if (hasTotalNetworkWriteTimeMs()) {
				output.writeInt64(4, getTotalNetworkWriteTimeMs());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Size cache.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums the flagged counters. With blocks processed 300 and blocks to process 1000, the
		 * size is 3 plus 3, which is 6 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasTotalBlocksProcessed()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getTotalBlocksProcessed());
			}
			if (hasTotalBlocksToProcess()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getTotalBlocksToProcess());
			}
			if (hasTotalBytesProcessed()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, getTotalBytesProcessed());
			}
			if (hasTotalNetworkWriteTimeMs()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, getTotalNetworkWriteTimeMs());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole report from a byte string.
		 */
		public static BackupProgress parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupProgress parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BackupProgress parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupProgress parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end as one report.
		 */
		public static BackupProgress parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupProgress parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed report and leaves the stream at the next.
		 */
		public static BackupProgress parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BackupProgress parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BackupProgress parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupProgress parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(BackupProgress prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for BackupProgress.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BackupProgress.newBuilder()
			private Builder() {
			}

			BackupProgress result = new BackupProgress();

			protected BackupProgress internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BackupProgress();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BackupProgress.getDescriptor();
			}

			public BackupProgress getDefaultInstanceForType() {
				return BackupProgress.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public BackupProgress build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BackupProgress buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * There are no lists to wrap; hands out result and drops it.
			 */
			public BackupProgress buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				BackupProgress returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BackupProgress) {
					return mergeFrom((BackupProgress) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Each counter that other has flagged replaces this builder's counter; counters are
			 * overwritten, not added together.
			 */
			public Builder mergeFrom(BackupProgress other) {
				if (other == BackupProgress.getDefaultInstance()) return this;
				if (other.hasTotalBlocksProcessed()) {
					setTotalBlocksProcessed(other.getTotalBlocksProcessed());
				}
				if (other.hasTotalBlocksToProcess()) {
					setTotalBlocksToProcess(other.getTotalBlocksToProcess());
				}
				if (other.hasTotalBytesProcessed()) {
					setTotalBytesProcessed(other.getTotalBytesProcessed());
				}
				if (other.hasTotalNetworkWriteTimeMs()) {
					setTotalNetworkWriteTimeMs(other.getTotalNetworkWriteTimeMs());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop. Tags 8, 16, 24 and 32 are fields 1 to 4 as varints.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Keeps the existing unknown fields.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Unknown tags are stored; an end-group tag ends the loop.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8, field 1; a repeat overwrites.
					case 8: {
						setTotalBlocksProcessed(input.readInt64());
						break;
					}
					// Tag 16, field 2.
					case 16: {
						setTotalBlocksToProcess(input.readInt64());
						break;
					}
					// Tag 24, field 3.
					case 24: {
						setTotalBytesProcessed(input.readInt64());
						break;
					}
					// Tag 32, field 4.
					case 32: {
						setTotalNetworkWriteTimeMs(input.readInt64());
						break;
					}
					}
				}
			}

			// optional totalBlocksProcessed = 1;
			public boolean hasTotalBlocksProcessed() {
				return result.hasTotalBlocksProcessed();
			}

			public long getTotalBlocksProcessed() {
				return result.getTotalBlocksProcessed();
			}

			/**
			 * Stores and flags; any long is accepted.
			 */
			public Builder setTotalBlocksProcessed(long value) {
				result.hasTotalBlocksProcessed = true;
				result.totalBlocksProcessed_ = value;
				return this;
			}

			/**
			 * Clears the flag and zeroes the counter, so field 1 is omitted.
			 */
			public Builder clearTotalBlocksProcessed() {
				result.hasTotalBlocksProcessed = false;
				result.totalBlocksProcessed_ = 0L;
				return this;
			}

			// optional totalBlocksToProcess = 2;
			public boolean hasTotalBlocksToProcess() {
				return result.hasTotalBlocksToProcess();
			}

			public long getTotalBlocksToProcess() {
				return result.getTotalBlocksToProcess();
			}

			/**
			 * Stores and flags the field 2 counter.
			 */
			public Builder setTotalBlocksToProcess(long value) {
				result.hasTotalBlocksToProcess = true;
				result.totalBlocksToProcess_ = value;
				return this;
			}

			public Builder clearTotalBlocksToProcess() {
				result.hasTotalBlocksToProcess = false;
				result.totalBlocksToProcess_ = 0L;
				return this;
			}

			// optional totalBytesProcessed = 3;
			public boolean hasTotalBytesProcessed() {
				return result.hasTotalBytesProcessed();
			}

			public long getTotalBytesProcessed() {
				return result.getTotalBytesProcessed();
			}

			/**
			 * Stores and flags the field 3 counter.
			 */
			public Builder setTotalBytesProcessed(long value) {
				result.hasTotalBytesProcessed = true;
				result.totalBytesProcessed_ = value;
				return this;
			}

			public Builder clearTotalBytesProcessed() {
				result.hasTotalBytesProcessed = false;
				result.totalBytesProcessed_ = 0L;
				return this;
			}

			// optional totalNetworkWriteTimeMs = 4;
			public boolean hasTotalNetworkWriteTimeMs() {
				return result.hasTotalNetworkWriteTimeMs();
			}

			public long getTotalNetworkWriteTimeMs() {
				return result.getTotalNetworkWriteTimeMs();
			}

			/**
			 * Stores and flags the field 4 counter.
			 */
			public Builder setTotalNetworkWriteTimeMs(long value) {
				result.hasTotalNetworkWriteTimeMs = true;
				result.totalNetworkWriteTimeMs_ = value;
				return this;
			}

			public Builder clearTotalNetworkWriteTimeMs() {
				result.hasTotalNetworkWriteTimeMs = false;
				result.totalNetworkWriteTimeMs_ = 0L;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable report with an optional path string and an optional int64 count.
	 */
	public static final class BackupExcludesProgress extends com.google.protobuf.GeneratedMessage {
		// Use BackupExcludesProgress.newBuilder() to construct.
		private BackupExcludesProgress() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final BackupExcludesProgress defaultInstance = new BackupExcludesProgress();

		public static BackupExcludesProgress getDefaultInstance() {
			return defaultInstance;
		}

		public BackupExcludesProgress getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 5.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BackupExcludesProgress_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BackupExcludesProgress_fieldAccessorTable;
		}

		// optional string deletionPath = 1;
		public static final int DELETIONPATH_FIELD_NUMBER = 1;
		/**
		 * Presence flag for deletionPath, field 1.
		 */
		private boolean hasDeletionPath;
		private String deletionPath_ = "";

		public boolean hasDeletionPath() {
			return hasDeletionPath;
		}

		public String getDeletionPath() {
			return deletionPath_;
		}

		// optional int64 deletionCount = 2;
		public static final int DELETIONCOUNT_FIELD_NUMBER = 2;
		/**
		 * Presence flag for deletionCount, field 2; any long is kept.
		 */
		private boolean hasDeletionCount;
		private long deletionCount_ = 0L;

		public boolean hasDeletionCount() {
			return hasDeletionCount;
		}

		public long getDeletionCount() {
			return deletionCount_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes tag 10 with the path, then tag 16 with the count, each only when flagged.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasDeletionPath()) {
				output.writeString(1, getDeletionPath());
			}
			if (hasDeletionCount()) {
				output.writeInt64(2, getDeletionCount());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Sums the flagged fields. A path of two characters costs 4 bytes and a count of 5 costs
		 * 2, so together they cost 6 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasDeletionPath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getDeletionPath());
			}
			if (hasDeletionCount()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getDeletionCount());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole message from a byte string.
		 */
		public static BackupExcludesProgress parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupExcludesProgress parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BackupExcludesProgress parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupExcludesProgress parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static BackupExcludesProgress parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupExcludesProgress parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed message.
		 */
		public static BackupExcludesProgress parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BackupExcludesProgress parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BackupExcludesProgress parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupExcludesProgress parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(BackupExcludesProgress prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for BackupExcludesProgress.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BackupExcludesProgress.newBuilder()
			private Builder() {
			}

			BackupExcludesProgress result = new BackupExcludesProgress();

			protected BackupExcludesProgress internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BackupExcludesProgress();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BackupExcludesProgress.getDescriptor();
			}

			public BackupExcludesProgress getDefaultInstanceForType() {
				return BackupExcludesProgress.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public BackupExcludesProgress build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BackupExcludesProgress buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public BackupExcludesProgress buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				BackupExcludesProgress returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BackupExcludesProgress) {
					return mergeFrom((BackupExcludesProgress) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each field that other has flagged.
			 */
			public Builder mergeFrom(BackupExcludesProgress other) {
				if (other == BackupExcludesProgress.getDefaultInstance()) return this;
				if (other.hasDeletionPath()) {
					setDeletionPath(other.getDeletionPath());
				}
				if (other.hasDeletionCount()) {
					setDeletionCount(other.getDeletionCount());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop for tags 10 and 16.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10, field 1, string.
					case 10: {
						setDeletionPath(input.readString());
						break;
					}
					// Tag 16, field 2, varint.
					case 16: {
						setDeletionCount(input.readInt64());
						break;
					}
					}
				}
			}

			// optional deletionPath = 1;
			public boolean hasDeletionPath() {
				return result.hasDeletionPath();
			}

			public String getDeletionPath() {
				return result.getDeletionPath();
			}

			/**
			 * Rejects null.
			 */
			public Builder setDeletionPath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDeletionPath = true;
				result.deletionPath_ = value;
				return this;
			}

			public Builder clearDeletionPath() {
				result.hasDeletionPath = false;
				result.deletionPath_ = "";
				return this;
			}

			// optional deletionCount = 2;
			public boolean hasDeletionCount() {
				return result.hasDeletionCount();
			}

			public long getDeletionCount() {
				return result.getDeletionCount();
			}

			/**
			 * Stores and flags the count.
			 */
			public Builder setDeletionCount(long value) {
				result.hasDeletionCount = true;
				result.deletionCount_ = value;
				return this;
			}

			public Builder clearDeletionCount() {
				result.hasDeletionCount = false;
				result.deletionCount_ = 0L;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable notification carrying one optional enum, the backup state, whose four values are
	 * numbered 0 to 3.
	 */
	public static final class BackupStateNotification extends com.google.protobuf.GeneratedMessage {
		// Use BackupStateNotification.newBuilder() to construct.
		private BackupStateNotification() {
		}

		/**
		 * Shared empty instance with the state unset.
		 */
		private static final BackupStateNotification defaultInstance = new BackupStateNotification();

		public static BackupStateNotification getDefaultInstance() {
			return defaultInstance;
		}

		public BackupStateNotification getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 6.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BackupStateNotification_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BackupStateNotification_fieldAccessorTable;
		}

		/**
		 * Four states; for each constant, index and wire number are equal, from 0 for
		 * StartingSnapshot to 3 for FinishedExcludes.
		 */
		public static enum BackupState implements com.google.protobuf.ProtocolMessageEnum {
			StartingSnapshot(0, 0),
			FinishedSnapshot(1, 1),
			StartingExcludes(2, 2),
			FinishedExcludes(3, 3);

			public final int getNumber() {
				return value;
			}

			/**
			 * Maps 0 to 3 to their constants and returns null for anything else, for example 7,
			 * which the parser then keeps as an unknown varint.
			 */
			public static BackupState valueOf(int value) {
				switch (value) {
				case 0:
					return StartingSnapshot;
				case 1:
					return FinishedSnapshot;
				case 2:
					return StartingExcludes;
				case 3:
					return FinishedExcludes;
				default:
					return null;
				}
			}

			/**
			 * Looks the constant up by index in the descriptor's value list.
			 */
			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				// First enum type nested in this message's descriptor.
				return BackupStateNotification.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Ordered by index for the descriptor lookup below.
			 */
			private static final BackupState[] VALUES = {
					StartingSnapshot, FinishedSnapshot, StartingExcludes, FinishedExcludes, };

			/**
			 * Refuses a descriptor from another enum type; otherwise indexes VALUES.
			 */
			public static BackupState valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private BackupState(int index, int value) {
				this.index = index;
				this.value = value;
			}

			static {
				// Forces the file descriptor to be built first.
				BackupProto.getDescriptor();
			}
		}

		// optional net.BackupStateNotification.BackupState backupState = 1;
		public static final int BACKUPSTATE_FIELD_NUMBER = 1;
		/**
		 * Presence flag for backupState. getBackupState returns StartingSnapshot when unset, so
		 * only this flag tells an unset state from an explicit StartingSnapshot.
		 */
		private boolean hasBackupState;
		/**
		 * Value reported while unset.
		 */
		private BackupProto.BackupStateNotification.BackupState backupState_ = BackupProto.BackupStateNotification.BackupState.StartingSnapshot;

		public boolean hasBackupState() {
			return hasBackupState;
		}

		public BackupProto.BackupStateNotification.BackupState getBackupState() {
			return backupState_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes tag 8 and the state number; FinishedExcludes gives the two bytes 8 and 3.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasBackupState()) {
				output.writeEnum(1, getBackupState().getNumber());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * 2 bytes when flagged, otherwise 0, plus the unknown fields.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasBackupState()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getBackupState().getNumber());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole notification from a byte string.
		 */
		public static BackupStateNotification parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupStateNotification parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BackupStateNotification parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BackupStateNotification parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static BackupStateNotification parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupStateNotification parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed notification.
		 */
		public static BackupStateNotification parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BackupStateNotification parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BackupStateNotification parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BackupStateNotification parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(BackupStateNotification prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for BackupStateNotification.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BackupStateNotification.newBuilder()
			private Builder() {
			}

			BackupStateNotification result = new BackupStateNotification();

			protected BackupStateNotification internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BackupStateNotification();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BackupStateNotification.getDescriptor();
			}

			public BackupStateNotification getDefaultInstanceForType() {
				return BackupStateNotification.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public BackupStateNotification build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BackupStateNotification buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public BackupStateNotification buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				BackupStateNotification returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BackupStateNotification) {
					return mergeFrom((BackupStateNotification) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites the state if other has flagged one.
			 */
			public Builder mergeFrom(BackupStateNotification other) {
				if (other == BackupStateNotification.getDefaultInstance()) return this;
				if (other.hasBackupState()) {
					setBackupState(other.getBackupState());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8, field 1. An unknown number stays among the unknown fields under field
					// 1 and hasBackupState stays false.
					case 8: {
						int rawValue = input.readEnum();
						BackupProto.BackupStateNotification.BackupState value = BackupProto.BackupStateNotification.BackupState.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setBackupState(value);
						}
						break;
					}
					}
				}
			}

			// optional backupState = 1;
			public boolean hasBackupState() {
				return result.hasBackupState();
			}

			public BackupProto.BackupStateNotification.BackupState getBackupState() {
				return result.getBackupState();
			}

			/**
			 * Rejects null.
			 */
			public Builder setBackupState(BackupProto.BackupStateNotification.BackupState value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBackupState = true;
				result.backupState_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores StartingSnapshot.
			 */
			public Builder clearBackupState() {
				result.hasBackupState = false;
				result.backupState_ = BackupProto.BackupStateNotification.BackupState.StartingSnapshot;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable record for one block: a block number, two byte fields, a compression enum and a
	 * compressed flag. The enum and the boolean are independent fields; nothing in this class ties
	 * one to the other, so compression can read ZLIB while compressed is false.
	 */
	public static final class BlockData extends com.google.protobuf.GeneratedMessage {
		// Use BlockData.newBuilder() to construct.
		private BlockData() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final BlockData defaultInstance = new BlockData();

		public static BlockData getDefaultInstance() {
			return defaultInstance;
		}

		public BlockData getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 7.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BlockData_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BlockData_fieldAccessorTable;
		}

		/**
		 * Two constants, ZLIB with number 0 and QUICKLZ with number 1; index equals number for
		 * both.
		 */
		public static enum BlockCompressionType implements com.google.protobuf.ProtocolMessageEnum {
			ZLIB(0, 0),
			QUICKLZ(1, 1);

			public final int getNumber() {
				return value;
			}

			/**
			 * Maps 0 and 1 to constants and returns null for other numbers, for example 2.
			 */
			public static BlockCompressionType valueOf(int value) {
				switch (value) {
				case 0:
					return ZLIB;
				case 1:
					return QUICKLZ;
				default:
					return null;
				}
			}

			/**
			 * Looks the constant up by index.
			 */
			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				// First enum type nested in BlockData's descriptor.
				return BlockData.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Ordered by index.
			 */
			private static final BlockCompressionType[] VALUES = {
					ZLIB, QUICKLZ, };

			/**
			 * Refuses a descriptor from another enum type; otherwise indexes VALUES.
			 */
			public static BlockCompressionType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private BlockCompressionType(int index, int value) {
				this.index = index;
				this.value = value;
			}

			static {
				// Forces the file descriptor to be built first.
				BackupProto.getDescriptor();
			}
		}

		// optional int64 blockNum = 1;
		public static final int BLOCKNUM_FIELD_NUMBER = 1;
		/**
		 * Presence flag for blockNum, field 1; block 0 is still sent when flagged.
		 */
		private boolean hasBlockNum;
		private long blockNum_ = 0L;

		public boolean hasBlockNum() {
			return hasBlockNum;
		}

		public long getBlockNum() {
			return blockNum_;
		}

		// optional bytes md5Bytes = 2;
		public static final int MD5BYTES_FIELD_NUMBER = 2;
		/**
		 * Presence flag for md5Bytes, field 2; the bytes are held as given and not checked.
		 */
		private boolean hasMd5Bytes;
		private com.google.protobuf.ByteString md5Bytes_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasMd5Bytes() {
			return hasMd5Bytes;
		}

		public com.google.protobuf.ByteString getMd5Bytes() {
			return md5Bytes_;
		}

		// optional bytes blockBytes = 3;
		public static final int BLOCKBYTES_FIELD_NUMBER = 3;
		/**
		 * Presence flag for blockBytes, field 3.
		 */
		private boolean hasBlockBytes;
		private com.google.protobuf.ByteString blockBytes_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasBlockBytes() {
			return hasBlockBytes;
		}

		public com.google.protobuf.ByteString getBlockBytes() {
			return blockBytes_;
		}

		// optional net.BlockData.BlockCompressionType compression = 4;
		public static final int COMPRESSION_FIELD_NUMBER = 4;
		/**
		 * Presence flag for compression. getCompression returns ZLIB when unset, so the getter
		 * alone cannot tell unset from an explicit ZLIB.
		 */
		private boolean hasCompression;
		private BackupProto.BlockData.BlockCompressionType compression_ = BackupProto.BlockData.BlockCompressionType.ZLIB;

		public boolean hasCompression() {
			return hasCompression;
		}

		public BackupProto.BlockData.BlockCompressionType getCompression() {
			return compression_;
		}

		// optional bool compressed = 5;
		public static final int COMPRESSED_FIELD_NUMBER = 5;
		/**
		 * Presence flag for compressed, field 5.
		 */
		private boolean hasCompressed;
		private boolean compressed_ = false;

		public boolean hasCompressed() {
			return hasCompressed;
		}

		public boolean getCompressed() {
			return compressed_;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the flagged fields in the order 1 to 5, then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasBlockNum()) {
				output.writeInt64(1, getBlockNum());
			}
			if (hasMd5Bytes()) {
				output.writeBytes(2, getMd5Bytes());
			}
			if (hasBlockBytes()) {
				// A 4096-byte block costs tag 26, a two-byte length varint and the data, 4099
				// bytes in all.
				output.writeBytes(3, getBlockBytes());
			}
			if (hasCompression()) {
				// Tag 32 and the enum number, so QUICKLZ gives the two bytes 32 and 1.
				output.writeEnum(4, getCompression().getNumber());
			}
			if (hasCompressed()) {
				output.writeBool(5, getCompressed());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Size cache.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums the flagged fields. Block number 5, a 16-byte md5Bytes, a 4096-byte block and
		 * compressed true cost 2 plus 18 plus 4099 plus 2, which is 4121 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasBlockNum()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getBlockNum());
			}
			if (hasMd5Bytes()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getMd5Bytes());
			}
			if (hasBlockBytes()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, getBlockBytes());
			}
			if (hasCompression()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(4, getCompression().getNumber());
			}
			if (hasCompressed()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getCompressed());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole block from a byte string.
		 */
		public static BlockData parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BlockData parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BlockData parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BlockData parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static BlockData parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BlockData parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed block.
		 */
		public static BlockData parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BlockData parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BlockData parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BlockData parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(BlockData prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for BlockData.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BlockData.newBuilder()
			private Builder() {
			}

			BlockData result = new BlockData();

			protected BlockData internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BlockData();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BlockData.getDescriptor();
			}

			public BlockData getDefaultInstanceForType() {
				return BlockData.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public BlockData build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BlockData buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public BlockData buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				BlockData returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BlockData) {
					return mergeFrom((BlockData) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each field that other has flagged.
			 */
			public Builder mergeFrom(BlockData other) {
				if (other == BlockData.getDefaultInstance()) return this;
				if (other.hasBlockNum()) {
					setBlockNum(other.getBlockNum());
				}
				if (other.hasMd5Bytes()) {
					setMd5Bytes(other.getMd5Bytes());
				}
				if (other.hasBlockBytes()) {
					setBlockBytes(other.getBlockBytes());
				}
				if (other.hasCompression()) {
					setCompression(other.getCompression());
				}
				if (other.hasCompressed()) {
					setCompressed(other.getCompressed());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop for tags 8, 18, 26, 32 and 40, fields 1 to 5.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8, field 1, int64.
					case 8: {
						setBlockNum(input.readInt64());
						break;
					}
					// Tag 18, field 2, raw bytes.
					case 18: {
						setMd5Bytes(input.readBytes());
						break;
					}
					// Tag 26, field 3, raw bytes.
					case 26: {
						setBlockBytes(input.readBytes());
						break;
					}
					// Tag 32, field 4. An unknown compression number is kept as an unknown varint
					// under field 4, and hasCompression stays false.
					case 32: {
						int rawValue = input.readEnum();
						BackupProto.BlockData.BlockCompressionType value = BackupProto.BlockData.BlockCompressionType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(4, rawValue);
						} else {
							setCompression(value);
						}
						break;
					}
					// Tag 40, field 5.
					case 40: {
						setCompressed(input.readBool());
						break;
					}
					}
				}
			}

			// optional blockNum = 1;
			public boolean hasBlockNum() {
				return result.hasBlockNum();
			}

			public long getBlockNum() {
				return result.getBlockNum();
			}

			/**
			 * Stores and flags; any long is accepted.
			 */
			public Builder setBlockNum(long value) {
				result.hasBlockNum = true;
				result.blockNum_ = value;
				return this;
			}

			public Builder clearBlockNum() {
				result.hasBlockNum = false;
				result.blockNum_ = 0L;
				return this;
			}

			// optional md5Bytes = 2;
			public boolean hasMd5Bytes() {
				return result.hasMd5Bytes();
			}

			public com.google.protobuf.ByteString getMd5Bytes() {
				return result.getMd5Bytes();
			}

			/**
			 * Rejects null; the immutable ByteString is stored as given.
			 */
			public Builder setMd5Bytes(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMd5Bytes = true;
				result.md5Bytes_ = value;
				return this;
			}

			public Builder clearMd5Bytes() {
				result.hasMd5Bytes = false;
				result.md5Bytes_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}

			// optional blockBytes = 3;
			public boolean hasBlockBytes() {
				return result.hasBlockBytes();
			}

			public com.google.protobuf.ByteString getBlockBytes() {
				return result.getBlockBytes();
			}

			/**
			 * Rejects null, then stores the block bytes.
			 */
			public Builder setBlockBytes(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBlockBytes = true;
				result.blockBytes_ = value;
				return this;
			}

			public Builder clearBlockBytes() {
				result.hasBlockBytes = false;
				result.blockBytes_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}

			// optional compression = 4;
			public boolean hasCompression() {
				return result.hasCompression();
			}

			public BackupProto.BlockData.BlockCompressionType getCompression() {
				return result.getCompression();
			}

			/**
			 * Rejects null, then stores the constant.
			 */
			public Builder setCompression(BackupProto.BlockData.BlockCompressionType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCompression = true;
				result.compression_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores ZLIB.
			 */
			public Builder clearCompression() {
				result.hasCompression = false;
				result.compression_ = BackupProto.BlockData.BlockCompressionType.ZLIB;
				return this;
			}

			// optional compressed = 5;
			public boolean hasCompressed() {
				return result.hasCompressed();
			}

			public boolean getCompressed() {
				return result.getCompressed();
			}

			/**
			 * Flags compressed, so an explicit false is sent.
			 */
			public Builder setCompressed(boolean value) {
				result.hasCompressed = true;
				result.compressed_ = value;
				return this;
			}

			public Builder clearCompressed() {
				result.hasCompressed = false;
				result.compressed_ = false;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable batch of BlockData records plus an optional end-of-stream flag.
	 */
	public static final class BlockDataStream extends com.google.protobuf.GeneratedMessage {
		// Use BlockDataStream.newBuilder() to construct.
		private BlockDataStream() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final BlockDataStream defaultInstance = new BlockDataStream();

		public static BlockDataStream getDefaultInstance() {
			return defaultInstance;
		}

		public BlockDataStream getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 8.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_BlockDataStream_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_BlockDataStream_fieldAccessorTable;
		}

		// repeated net.BlockData blocks = 1;
		public static final int BLOCKS_FIELD_NUMBER = 1;
		/**
		 * Blocks in arrival order, with the usual list life cycle.
		 */
		private java.util.List<BackupProto.BlockData> blocks_ = java.util.Collections.emptyList();

		public java.util.List<BackupProto.BlockData> getBlocksList() {
			return blocks_;
		}

		public int getBlocksCount() {
			return blocks_.size();
		}

		/**
		 * Throws for an index outside 0 to count minus 1.
		 */
		public BackupProto.BlockData getBlocks(int index) {
			return blocks_.get(index);
		}

		// optional bool isEndOfStream = 2;
		public static final int ISENDOFSTREAM_FIELD_NUMBER = 2;
		/**
		 * Presence flag for isEndOfStream, field 2.
		 */
		private boolean hasIsEndOfStream;
		private boolean isEndOfStream_ = false;

		public boolean hasIsEndOfStream() {
			return hasIsEndOfStream;
		}

		public boolean getIsEndOfStream() {
			return isEndOfStream_;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Each block becomes a tag-10 record; then the flag, if set; then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (BackupProto.BlockData element : getBlocksList()) {
				output.writeMessage(1, element);
			}
			if (hasIsEndOfStream()) {
				output.writeBool(2, getIsEndOfStream());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Sums each block's size with its tag and length prefix, plus 2 bytes for a flagged
		 * isEndOfStream.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (BackupProto.BlockData element : getBlocksList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, element);
			}
			if (hasIsEndOfStream()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getIsEndOfStream());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole batch from a byte string.
		 */
		public static BlockDataStream parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BlockDataStream parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BlockDataStream parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BlockDataStream parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static BlockDataStream parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BlockDataStream parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed batch.
		 */
		public static BlockDataStream parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BlockDataStream parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BlockDataStream parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BlockDataStream parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(BlockDataStream prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for BlockDataStream.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BlockDataStream.newBuilder()
			private Builder() {
			}

			BlockDataStream result = new BlockDataStream();

			protected BlockDataStream internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BlockDataStream();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BlockDataStream.getDescriptor();
			}

			public BlockDataStream getDefaultInstanceForType() {
				return BlockDataStream.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public BlockDataStream build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BlockDataStream buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps the block list unless it is still the shared empty list, then drops result.
			 */
			public BlockDataStream buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.blocks_ != java.util.Collections.EMPTY_LIST) {
					result.blocks_ = java.util.Collections.unmodifiableList(result.blocks_);
				}
				BlockDataStream returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BlockDataStream) {
					return mergeFrom((BlockDataStream) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's blocks after this builder's and overwrites the flag if other set it.
			 */
			public Builder mergeFrom(BlockDataStream other) {
				if (other == BlockDataStream.getDefaultInstance()) return this;
				if (!other.blocks_.isEmpty()) {
					if (result.blocks_.isEmpty()) {
						result.blocks_ = new java.util.ArrayList<BackupProto.BlockData>();
					}
					result.blocks_.addAll(other.blocks_);
				}
				if (other.hasIsEndOfStream()) {
					setIsEndOfStream(other.getIsEndOfStream());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Keeps the existing unknown fields.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10: one block, parsed in its own sub-builder and appended.
					case 10: {
						BackupProto.BlockData.Builder subBuilder = BackupProto.BlockData.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addBlocks(subBuilder.buildPartial());
						break;
					}
					// Tag 16: the end-of-stream flag.
					case 16: {
						setIsEndOfStream(input.readBool());
						break;
					}
					}
				}
			}

			// repeated blocks = 1;
			public java.util.List<BackupProto.BlockData> getBlocksList() {
				// Read-only, live view of the blocks.
				return java.util.Collections.unmodifiableList(result.blocks_);
			}

			public int getBlocksCount() {
				return result.getBlocksCount();
			}

			public BackupProto.BlockData getBlocks(int index) {
				return result.getBlocks(index);
			}

			/**
			 * Replaces an existing block; rejects null.
			 */
			public Builder setBlocks(int index, BackupProto.BlockData value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.blocks_.set(index, value);
				return this;
			}

			/**
			 * Builds and stores; the builder passed in is used up.
			 */
			public Builder setBlocks(int index, BackupProto.BlockData.Builder builderForValue) {
				result.blocks_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null and appends.
			 */
			public Builder addBlocks(BackupProto.BlockData value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.blocks_.isEmpty()) {
					result.blocks_ = new java.util.ArrayList<BackupProto.BlockData>();
				}
				result.blocks_.add(value);
				return this;
			}

			/**
			 * Builds and appends.
			 */
			public Builder addBlocks(BackupProto.BlockData.Builder builderForValue) {
				if (result.blocks_.isEmpty()) {
					result.blocks_ = new java.util.ArrayList<BackupProto.BlockData>();
				}
				result.blocks_.add(builderForValue.build());
				return this;
			}

			/**
			 * Appends every block in iteration order.
			 */
			public Builder addAllBlocks(java.lang.Iterable<? extends BackupProto.BlockData> values) {
				if (result.blocks_.isEmpty()) {
					result.blocks_ = new java.util.ArrayList<BackupProto.BlockData>();
				}
				super.addAll(values, result.blocks_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearBlocks() {
				result.blocks_ = java.util.Collections.emptyList();
				return this;
			}

			// optional isEndOfStream = 2;
			public boolean hasIsEndOfStream() {
				return result.hasIsEndOfStream();
			}

			public boolean getIsEndOfStream() {
				return result.getIsEndOfStream();
			}

			/**
			 * Flags isEndOfStream, so an explicit false is sent.
			 */
			public Builder setIsEndOfStream(boolean value) {
				result.hasIsEndOfStream = true;
				result.isEndOfStream_ = value;
				return this;
			}

			public Builder clearIsEndOfStream() {
				result.hasIsEndOfStream = false;
				result.isEndOfStream_ = false;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable description of one database source: a type enum, a port, login, pass and hostname
	 * strings, and a list of database names.
	 */
	public static final class DatabaseInfo extends com.google.protobuf.GeneratedMessage {
		// Use DatabaseInfo.newBuilder() to construct.
		private DatabaseInfo() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final DatabaseInfo defaultInstance = new DatabaseInfo();

		public static DatabaseInfo getDefaultInstance() {
			return defaultInstance;
		}

		public DatabaseInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 9.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_DatabaseInfo_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_DatabaseInfo_fieldAccessorTable;
		}

		/**
		 * Two constants, MySQL with number 0 and SQLServer with number 1.
		 */
		public static enum DatabaseType implements com.google.protobuf.ProtocolMessageEnum {
			MySQL(0, 0),
			SQLServer(1, 1);

			public final int getNumber() {
				return value;
			}

			/**
			 * Maps 0 and 1 to constants and returns null otherwise.
			 */
			public static DatabaseType valueOf(int value) {
				switch (value) {
				case 0:
					return MySQL;
				case 1:
					return SQLServer;
				default:
					return null;
				}
			}

			/**
			 * Looks the constant up by index.
			 */
			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				// First enum type nested in DatabaseInfo's descriptor.
				return DatabaseInfo.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Ordered by index.
			 */
			private static final DatabaseType[] VALUES = {
					MySQL, SQLServer, };

			/**
			 * Refuses a descriptor from another enum type; otherwise indexes VALUES.
			 */
			public static DatabaseType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private DatabaseType(int index, int value) {
				this.index = index;
				this.value = value;
			}

			static {
				// Forces the file descriptor to be built first.
				BackupProto.getDescriptor();
			}
		}

		// optional net.DatabaseInfo.DatabaseType type = 1;
		public static final int TYPE_FIELD_NUMBER = 1;
		/**
		 * Presence flag for type. getType returns MySQL while unset.
		 */
		private boolean hasType;
		private BackupProto.DatabaseInfo.DatabaseType type_ = BackupProto.DatabaseInfo.DatabaseType.MySQL;

		public boolean hasType() {
			return hasType;
		}

		public BackupProto.DatabaseInfo.DatabaseType getType() {
			return type_;
		}

		// optional int32 port = 2;
		public static final int PORT_FIELD_NUMBER = 2;
		/**
		 * Presence flag for port, an int32 with no range check.
		 */
		private boolean hasPort;
		private int port_ = 0;

		public boolean hasPort() {
			return hasPort;
		}

		public int getPort() {
			return port_;
		}

		// optional string login = 3;
		public static final int LOGIN_FIELD_NUMBER = 3;
		/**
		 * Presence flag for login, field 3.
		 */
		private boolean hasLogin;
		private String login_ = "";

		public boolean hasLogin() {
			return hasLogin;
		}

		public String getLogin() {
			return login_;
		}

		// optional string pass = 4;
		public static final int PASS_FIELD_NUMBER = 4;
		/**
		 * Presence flag for pass, field 4; it is stored and written like any other string field.
		 */
		private boolean hasPass;
		private String pass_ = "";

		public boolean hasPass() {
			return hasPass;
		}

		public String getPass() {
			return pass_;
		}

		// optional string hostname = 5;
		public static final int HOSTNAME_FIELD_NUMBER = 5;
		/**
		 * Presence flag for hostname, field 5.
		 */
		private boolean hasHostname;
		private String hostname_ = "";

		public boolean hasHostname() {
			return hasHostname;
		}

		public String getHostname() {
			return hostname_;
		}

		// repeated string databases = 6;
		public static final int DATABASES_FIELD_NUMBER = 6;
		/**
		 * Database names for field 6, in arrival order.
		 */
		private java.util.List<String> databases_ = java.util.Collections.emptyList();

		public java.util.List<String> getDatabasesList() {
			return databases_;
		}

		public int getDatabasesCount() {
			return databases_.size();
		}

		public String getDatabases(int index) {
			return databases_.get(index);
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the flagged fields 1 to 5 in order, then one tag-50 record per database name,
		 * then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasType()) {
				output.writeEnum(1, getType().getNumber());
			}
			if (hasPort()) {
				output.writeInt32(2, getPort());
			}
			if (hasLogin()) {
				output.writeString(3, getLogin());
			}
			if (hasPass()) {
				output.writeString(4, getPass());
			}
			if (hasHostname()) {
				output.writeString(5, getHostname());
			}
			for (String element : getDatabasesList()) {
				output.writeString(6, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Sums the flagged fields and the list. Type SQLServer, port 3306 and one name of 4
		 * characters cost 2 plus 3 plus 6, which is 11 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getType().getNumber());
			}
			if (hasPort()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getPort());
			}
			if (hasLogin()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getLogin());
			}
			if (hasPass()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getPass());
			}
			if (hasHostname()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getHostname());
			}
			for (String element : getDatabasesList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole entry from a byte string.
		 */
		public static DatabaseInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DatabaseInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DatabaseInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DatabaseInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static DatabaseInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DatabaseInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed entry.
		 */
		public static DatabaseInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static DatabaseInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static DatabaseInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DatabaseInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(DatabaseInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for DatabaseInfo.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using DatabaseInfo.newBuilder()
			private Builder() {
			}

			DatabaseInfo result = new DatabaseInfo();

			protected DatabaseInfo internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new DatabaseInfo();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return DatabaseInfo.getDescriptor();
			}

			public DatabaseInfo getDefaultInstanceForType() {
				return DatabaseInfo.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public DatabaseInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private DatabaseInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps the database list unless it is still the shared empty list, then drops result.
			 */
			public DatabaseInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.databases_ != java.util.Collections.EMPTY_LIST) {
					result.databases_ = java.util.Collections.unmodifiableList(result.databases_);
				}
				DatabaseInfo returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof DatabaseInfo) {
					return mergeFrom((DatabaseInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites the flagged scalar fields and appends other's database names after this
			 * builder's.
			 */
			public Builder mergeFrom(DatabaseInfo other) {
				if (other == DatabaseInfo.getDefaultInstance()) return this;
				if (other.hasType()) {
					setType(other.getType());
				}
				if (other.hasPort()) {
					setPort(other.getPort());
				}
				if (other.hasLogin()) {
					setLogin(other.getLogin());
				}
				if (other.hasPass()) {
					setPass(other.getPass());
				}
				if (other.hasHostname()) {
					setHostname(other.getHostname());
				}
				if (!other.databases_.isEmpty()) {
					if (result.databases_.isEmpty()) {
						result.databases_ = new java.util.ArrayList<String>();
					}
					result.databases_.addAll(other.databases_);
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop. Tags 8 and 16 are varints for fields 1 and 2; 26, 34, 42 and 50 are
			 * strings for fields 3 to 6.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8, field 1. An unknown type number is kept as an unknown varint under
					// field 1, and hasType stays false.
					case 8: {
						int rawValue = input.readEnum();
						BackupProto.DatabaseInfo.DatabaseType value = BackupProto.DatabaseInfo.DatabaseType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setType(value);
						}
						break;
					}
					// Tag 16, field 2.
					case 16: {
						setPort(input.readInt32());
						break;
					}
					// Tag 26, field 3.
					case 26: {
						setLogin(input.readString());
						break;
					}
					// Tag 34, field 4.
					case 34: {
						setPass(input.readString());
						break;
					}
					// Tag 42, field 5.
					case 42: {
						setHostname(input.readString());
						break;
					}
					// Tag 50, field 6: 6 times 8, plus 2. Each occurrence appends one name.
					case 50: {
						addDatabases(input.readString());
						break;
					}
					}
				}
			}

			// optional type = 1;
			public boolean hasType() {
				return result.hasType();
			}

			public BackupProto.DatabaseInfo.DatabaseType getType() {
				return result.getType();
			}

			/**
			 * Rejects null.
			 */
			public Builder setType(BackupProto.DatabaseInfo.DatabaseType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasType = true;
				result.type_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores MySQL.
			 */
			public Builder clearType() {
				result.hasType = false;
				result.type_ = BackupProto.DatabaseInfo.DatabaseType.MySQL;
				return this;
			}

			// optional port = 2;
			public boolean hasPort() {
				return result.hasPort();
			}

			public int getPort() {
				return result.getPort();
			}

			/**
			 * Stores any int32, for example 70000 or -1, with no check.
			 */
			public Builder setPort(int value) {
				result.hasPort = true;
				result.port_ = value;
				return this;
			}

			public Builder clearPort() {
				result.hasPort = false;
				result.port_ = 0;
				return this;
			}

			// optional login = 3;
			public boolean hasLogin() {
				return result.hasLogin();
			}

			public String getLogin() {
				return result.getLogin();
			}

			/**
			 * Rejects null.
			 */
			public Builder setLogin(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasLogin = true;
				result.login_ = value;
				return this;
			}

			public Builder clearLogin() {
				result.hasLogin = false;
				result.login_ = "";
				return this;
			}

			// optional pass = 4;
			public boolean hasPass() {
				return result.hasPass();
			}

			public String getPass() {
				return result.getPass();
			}

			/**
			 * Rejects null.
			 */
			public Builder setPass(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPass = true;
				result.pass_ = value;
				return this;
			}

			public Builder clearPass() {
				result.hasPass = false;
				result.pass_ = "";
				return this;
			}

			// optional hostname = 5;
			public boolean hasHostname() {
				return result.hasHostname();
			}

			public String getHostname() {
				return result.getHostname();
			}

			/**
			 * Rejects null.
			 */
			public Builder setHostname(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasHostname = true;
				result.hostname_ = value;
				return this;
			}

			public Builder clearHostname() {
				result.hasHostname = false;
				result.hostname_ = "";
				return this;
			}

			// repeated databases = 6;
			public java.util.List<String> getDatabasesList() {
				// Read-only, live view of the names.
				return java.util.Collections.unmodifiableList(result.databases_);
			}

			public int getDatabasesCount() {
				return result.getDatabasesCount();
			}

			public String getDatabases(int index) {
				return result.getDatabases(index);
			}

			/**
			 * Replaces an existing name; rejects null.
			 */
			public Builder setDatabases(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.databases_.set(index, value);
				return this;
			}

			/**
			 * Rejects null and appends; duplicates are kept.
			 */
			public Builder addDatabases(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.databases_.isEmpty()) {
					result.databases_ = new java.util.ArrayList<String>();
				}
				result.databases_.add(value);
				return this;
			}

			/**
			 * Appends every name in iteration order.
			 */
			public Builder addAllDatabases(java.lang.Iterable<? extends String> values) {
				if (result.databases_.isEmpty()) {
					result.databases_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.databases_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearDatabases() {
				result.databases_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable range with optional int64 start and length. Nothing checks them, so a negative
	 * length or an overflowing end is carried as given.
	 */
	public static final class Extent extends com.google.protobuf.GeneratedMessage {
		// Use Extent.newBuilder() to construct.
		private Extent() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final Extent defaultInstance = new Extent();

		public static Extent getDefaultInstance() {
			return defaultInstance;
		}

		public Extent getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 10.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_Extent_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_Extent_fieldAccessorTable;
		}

		// optional int64 start = 1;
		public static final int START_FIELD_NUMBER = 1;
		/**
		 * Presence flag for start; a start of 0 is still sent when flagged.
		 */
		private boolean hasStart;
		private long start_ = 0L;

		public boolean hasStart() {
			return hasStart;
		}

		public long getStart() {
			return start_;
		}

		// optional int64 length = 2;
		public static final int LENGTH_FIELD_NUMBER = 2;
		/**
		 * Presence flag for length.
		 */
		private boolean hasLength;
		private long length_ = 0L;

		public boolean hasLength() {
			return hasLength;
		}

		public long getLength() {
			return length_;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes tag 8 with start and tag 16 with length, each only when flagged.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasStart()) {
				output.writeInt64(1, getStart());
			}
			if (hasLength()) {
				output.writeInt64(2, getLength());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * A start of 0 costs 2 bytes and a length of 4096 costs 3, so the extent costs 5 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasStart()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getStart());
			}
			if (hasLength()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getLength());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole extent from a byte string.
		 */
		public static Extent parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Extent parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Extent parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Extent parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static Extent parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Extent parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed extent.
		 */
		public static Extent parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static Extent parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static Extent parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Extent parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(Extent prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for Extent.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using Extent.newBuilder()
			private Builder() {
			}

			Extent result = new Extent();

			protected Extent internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new Extent();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Extent.getDescriptor();
			}

			public Extent getDefaultInstanceForType() {
				return Extent.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public Extent build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private Extent buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public Extent buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				Extent returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Extent) {
					return mergeFrom((Extent) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each field that other has flagged.
			 */
			public Builder mergeFrom(Extent other) {
				if (other == Extent.getDefaultInstance()) return this;
				if (other.hasStart()) {
					setStart(other.getStart());
				}
				if (other.hasLength()) {
					setLength(other.getLength());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop for tags 8 and 16.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8, field 1.
					case 8: {
						setStart(input.readInt64());
						break;
					}
					// Tag 16, field 2.
					case 16: {
						setLength(input.readInt64());
						break;
					}
					}
				}
			}

			// optional start = 1;
			public boolean hasStart() {
				return result.hasStart();
			}

			public long getStart() {
				return result.getStart();
			}

			/**
			 * Stores and flags; any long is accepted.
			 */
			public Builder setStart(long value) {
				result.hasStart = true;
				result.start_ = value;
				return this;
			}

			public Builder clearStart() {
				result.hasStart = false;
				result.start_ = 0L;
				return this;
			}

			// optional length = 2;
			public boolean hasLength() {
				return result.hasLength();
			}

			public long getLength() {
				return result.getLength();
			}

			/**
			 * Stores and flags; any long is accepted.
			 */
			public Builder setLength(long value) {
				result.hasLength = true;
				result.length_ = value;
				return this;
			}

			public Builder clearLength() {
				result.hasLength = false;
				result.length_ = 0L;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable batch of extents plus an optional end-of-stream flag; it has the same shape as
	 * BlockDataStream but holds extents.
	 */
	public static final class ExtentStream extends com.google.protobuf.GeneratedMessage {
		// Use ExtentStream.newBuilder() to construct.
		private ExtentStream() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final ExtentStream defaultInstance = new ExtentStream();

		public static ExtentStream getDefaultInstance() {
			return defaultInstance;
		}

		public ExtentStream getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 11.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_ExtentStream_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_ExtentStream_fieldAccessorTable;
		}

		// repeated net.Extent extents = 1;
		public static final int EXTENTS_FIELD_NUMBER = 1;
		/**
		 * Extents in arrival order, with the usual list life cycle.
		 */
		private java.util.List<BackupProto.Extent> extents_ = java.util.Collections.emptyList();

		public java.util.List<BackupProto.Extent> getExtentsList() {
			return extents_;
		}

		public int getExtentsCount() {
			return extents_.size();
		}

		public BackupProto.Extent getExtents(int index) {
			return extents_.get(index);
		}

		// optional bool isEndOfStream = 2;
		public static final int ISENDOFSTREAM_FIELD_NUMBER = 2;
		/**
		 * Presence flag for isEndOfStream.
		 */
		private boolean hasIsEndOfStream;
		private boolean isEndOfStream_ = false;

		public boolean hasIsEndOfStream() {
			return hasIsEndOfStream;
		}

		public boolean getIsEndOfStream() {
			return isEndOfStream_;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Each extent becomes a tag-10 record; then the flag, if set; then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (BackupProto.Extent element : getExtentsList()) {
				output.writeMessage(1, element);
			}
			if (hasIsEndOfStream()) {
				output.writeBool(2, getIsEndOfStream());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Two extents of 5 bytes each cost 2 times 7 bytes; a flagged isEndOfStream adds 2, giving
		 * 16 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (BackupProto.Extent element : getExtentsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, element);
			}
			if (hasIsEndOfStream()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getIsEndOfStream());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole batch from a byte string.
		 */
		public static ExtentStream parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ExtentStream parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ExtentStream parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ExtentStream parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static ExtentStream parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ExtentStream parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed batch.
		 */
		public static ExtentStream parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ExtentStream parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static ExtentStream parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ExtentStream parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(ExtentStream prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for ExtentStream.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using ExtentStream.newBuilder()
			private Builder() {
			}

			ExtentStream result = new ExtentStream();

			protected ExtentStream internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new ExtentStream();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return ExtentStream.getDescriptor();
			}

			public ExtentStream getDefaultInstanceForType() {
				return ExtentStream.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public ExtentStream build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private ExtentStream buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps the extent list unless it is still the shared empty list, then drops result.
			 */
			public ExtentStream buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.extents_ != java.util.Collections.EMPTY_LIST) {
					result.extents_ = java.util.Collections.unmodifiableList(result.extents_);
				}
				ExtentStream returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof ExtentStream) {
					return mergeFrom((ExtentStream) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's extents and overwrites the flag if other set it.
			 */
			public Builder mergeFrom(ExtentStream other) {
				if (other == ExtentStream.getDefaultInstance()) return this;
				if (!other.extents_.isEmpty()) {
					if (result.extents_.isEmpty()) {
						result.extents_ = new java.util.ArrayList<BackupProto.Extent>();
					}
					result.extents_.addAll(other.extents_);
				}
				if (other.hasIsEndOfStream()) {
					setIsEndOfStream(other.getIsEndOfStream());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10: one extent, parsed in its own sub-builder and appended.
					case 10: {
						BackupProto.Extent.Builder subBuilder = BackupProto.Extent.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addExtents(subBuilder.buildPartial());
						break;
					}
					// Tag 16: the flag.
					case 16: {
						setIsEndOfStream(input.readBool());
						break;
					}
					}
				}
			}

			// repeated extents = 1;
			public java.util.List<BackupProto.Extent> getExtentsList() {
				// Read-only, live view of the extents.
				return java.util.Collections.unmodifiableList(result.extents_);
			}

			public int getExtentsCount() {
				return result.getExtentsCount();
			}

			public BackupProto.Extent getExtents(int index) {
				return result.getExtents(index);
			}

			/**
			 * Replaces an existing extent; rejects null.
			 */
			public Builder setExtents(int index, BackupProto.Extent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.extents_.set(index, value);
				return this;
			}

			public Builder setExtents(int index, BackupProto.Extent.Builder builderForValue) {
				result.extents_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null and appends.
			 */
			public Builder addExtents(BackupProto.Extent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.extents_.isEmpty()) {
					result.extents_ = new java.util.ArrayList<BackupProto.Extent>();
				}
				result.extents_.add(value);
				return this;
			}

			public Builder addExtents(BackupProto.Extent.Builder builderForValue) {
				if (result.extents_.isEmpty()) {
					result.extents_ = new java.util.ArrayList<BackupProto.Extent>();
				}
				result.extents_.add(builderForValue.build());
				return this;
			}

			/**
			 * Appends every extent in iteration order.
			 */
			public Builder addAllExtents(java.lang.Iterable<? extends BackupProto.Extent> values) {
				if (result.extents_.isEmpty()) {
					result.extents_ = new java.util.ArrayList<BackupProto.Extent>();
				}
				super.addAll(values, result.extents_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearExtents() {
				result.extents_ = java.util.Collections.emptyList();
				return this;
			}

			// optional isEndOfStream = 2;
			public boolean hasIsEndOfStream() {
				return result.hasIsEndOfStream();
			}

			public boolean getIsEndOfStream() {
				return result.getIsEndOfStream();
			}

			/**
			 * Flags isEndOfStream.
			 */
			public Builder setIsEndOfStream(boolean value) {
				result.hasIsEndOfStream = true;
				result.isEndOfStream_ = value;
				return this;
			}

			public Builder clearIsEndOfStream() {
				result.hasIsEndOfStream = false;
				result.isEndOfStream_ = false;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable request with a single optional contentId string.
	 */
	public static final class ExtentStreamRequest extends com.google.protobuf.GeneratedMessage {
		// Use ExtentStreamRequest.newBuilder() to construct.
		private ExtentStreamRequest() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final ExtentStreamRequest defaultInstance = new ExtentStreamRequest();

		public static ExtentStreamRequest getDefaultInstance() {
			return defaultInstance;
		}

		public ExtentStreamRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 12.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_ExtentStreamRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_ExtentStreamRequest_fieldAccessorTable;
		}

		// optional string contentId = 1;
		public static final int CONTENTID_FIELD_NUMBER = 1;
		/**
		 * Presence flag for contentId, field 1.
		 */
		private boolean hasContentId;
		private String contentId_ = "";

		public boolean hasContentId() {
			return hasContentId;
		}

		public String getContentId() {
			return contentId_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes tag 10 with the string if flagged, then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasContentId()) {
				output.writeString(1, getContentId());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * A contentId of 10 characters costs 12 bytes; an unset one costs nothing.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasContentId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getContentId());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole request from a byte string.
		 */
		public static ExtentStreamRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ExtentStreamRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ExtentStreamRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ExtentStreamRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static ExtentStreamRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ExtentStreamRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed request.
		 */
		public static ExtentStreamRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ExtentStreamRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static ExtentStreamRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ExtentStreamRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(ExtentStreamRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for ExtentStreamRequest.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using ExtentStreamRequest.newBuilder()
			private Builder() {
			}

			ExtentStreamRequest result = new ExtentStreamRequest();

			protected ExtentStreamRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new ExtentStreamRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return ExtentStreamRequest.getDescriptor();
			}

			public ExtentStreamRequest getDefaultInstanceForType() {
				return ExtentStreamRequest.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public ExtentStreamRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private ExtentStreamRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public ExtentStreamRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				ExtentStreamRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof ExtentStreamRequest) {
					return mergeFrom((ExtentStreamRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites contentId if other has flagged it.
			 */
			public Builder mergeFrom(ExtentStreamRequest other) {
				if (other == ExtentStreamRequest.getDefaultInstance()) return this;
				if (other.hasContentId()) {
					setContentId(other.getContentId());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10, field 1.
					case 10: {
						setContentId(input.readString());
						break;
					}
					}
				}
			}

			// optional contentId = 1;
			public boolean hasContentId() {
				return result.hasContentId();
			}

			public String getContentId() {
				return result.getContentId();
			}

			/**
			 * Rejects null.
			 */
			public Builder setContentId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasContentId = true;
				result.contentId_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores the empty string.
			 */
			public Builder clearContentId() {
				result.hasContentId = false;
				result.contentId_ = "";
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable reply with optional int64 start and length. Its field numbers and types match
	 * Extent's, so the bytes of either type parse as the other, even though they are separate
	 * classes.
	 */
	public static final class ExtentStreamResponse extends com.google.protobuf.GeneratedMessage {
		// Use ExtentStreamResponse.newBuilder() to construct.
		private ExtentStreamResponse() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final ExtentStreamResponse defaultInstance = new ExtentStreamResponse();

		public static ExtentStreamResponse getDefaultInstance() {
			return defaultInstance;
		}

		public ExtentStreamResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 13.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_ExtentStreamResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_ExtentStreamResponse_fieldAccessorTable;
		}

		// optional int64 start = 1;
		public static final int START_FIELD_NUMBER = 1;
		/**
		 * Presence flag for start.
		 */
		private boolean hasStart;
		private long start_ = 0L;

		public boolean hasStart() {
			return hasStart;
		}

		public long getStart() {
			return start_;
		}

		// optional int64 length = 2;
		public static final int LENGTH_FIELD_NUMBER = 2;
		/**
		 * Presence flag for length.
		 */
		private boolean hasLength;
		private long length_ = 0L;

		public boolean hasLength() {
			return hasLength;
		}

		public long getLength() {
			return length_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes tags 8 and 16 for the flagged fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasStart()) {
				output.writeInt64(1, getStart());
			}
			if (hasLength()) {
				output.writeInt64(2, getLength());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Same sizes as Extent: for example, start 0 and length 4096 cost 5 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasStart()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getStart());
			}
			if (hasLength()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getLength());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole reply from a byte string.
		 */
		public static ExtentStreamResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ExtentStreamResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ExtentStreamResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ExtentStreamResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static ExtentStreamResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ExtentStreamResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed reply.
		 */
		public static ExtentStreamResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ExtentStreamResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static ExtentStreamResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ExtentStreamResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(ExtentStreamResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for ExtentStreamResponse.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using ExtentStreamResponse.newBuilder()
			private Builder() {
			}

			ExtentStreamResponse result = new ExtentStreamResponse();

			protected ExtentStreamResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new ExtentStreamResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return ExtentStreamResponse.getDescriptor();
			}

			public ExtentStreamResponse getDefaultInstanceForType() {
				return ExtentStreamResponse.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public ExtentStreamResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private ExtentStreamResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public ExtentStreamResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				ExtentStreamResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof ExtentStreamResponse) {
					return mergeFrom((ExtentStreamResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each field that other has flagged.
			 */
			public Builder mergeFrom(ExtentStreamResponse other) {
				if (other == ExtentStreamResponse.getDefaultInstance()) return this;
				if (other.hasStart()) {
					setStart(other.getStart());
				}
				if (other.hasLength()) {
					setLength(other.getLength());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8, field 1.
					case 8: {
						setStart(input.readInt64());
						break;
					}
					// Tag 16, field 2.
					case 16: {
						setLength(input.readInt64());
						break;
					}
					}
				}
			}

			// optional start = 1;
			public boolean hasStart() {
				return result.hasStart();
			}

			public long getStart() {
				return result.getStart();
			}

			/**
			 * Stores and flags.
			 */
			public Builder setStart(long value) {
				result.hasStart = true;
				result.start_ = value;
				return this;
			}

			public Builder clearStart() {
				result.hasStart = false;
				result.start_ = 0L;
				return this;
			}

			// optional length = 2;
			public boolean hasLength() {
				return result.hasLength();
			}

			public long getLength() {
				return result.getLength();
			}

			/**
			 * Stores and flags.
			 */
			public Builder setLength(long value) {
				result.hasLength = true;
				result.length_ = value;
				return this;
			}

			public Builder clearLength() {
				result.hasLength = false;
				result.length_ = 0L;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable exclusion rule: a pattern string and two flags, isRecursive and isAdvanced. The
	 * pattern is carried as text; nothing here interprets or checks it.
	 */
	public static final class FileExclusion extends com.google.protobuf.GeneratedMessage {
		// Use FileExclusion.newBuilder() to construct.
		private FileExclusion() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final FileExclusion defaultInstance = new FileExclusion();

		public static FileExclusion getDefaultInstance() {
			return defaultInstance;
		}

		public FileExclusion getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 14.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_FileExclusion_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_FileExclusion_fieldAccessorTable;
		}

		// optional string exclusionPattern = 1;
		public static final int EXCLUSIONPATTERN_FIELD_NUMBER = 1;
		/**
		 * Presence flag for exclusionPattern, field 1.
		 */
		private boolean hasExclusionPattern;
		private String exclusionPattern_ = "";

		public boolean hasExclusionPattern() {
			return hasExclusionPattern;
		}

		public String getExclusionPattern() {
			return exclusionPattern_;
		}

		// optional bool isRecursive = 2;
		public static final int ISRECURSIVE_FIELD_NUMBER = 2;
		/**
		 * Presence flag for isRecursive, field 2.
		 */
		private boolean hasIsRecursive;
		private boolean isRecursive_ = false;

		public boolean hasIsRecursive() {
			return hasIsRecursive;
		}

		public boolean getIsRecursive() {
			return isRecursive_;
		}

		// optional bool isAdvanced = 3;
		public static final int ISADVANCED_FIELD_NUMBER = 3;
		/**
		 * Presence flag for isAdvanced, field 3.
		 */
		private boolean hasIsAdvanced;
		private boolean isAdvanced_ = false;

		public boolean hasIsAdvanced() {
			return hasIsAdvanced;
		}

		public boolean getIsAdvanced() {
			return isAdvanced_;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes tags 10, 16 and 24 for the flagged fields, then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasExclusionPattern()) {
				output.writeString(1, getExclusionPattern());
			}
			if (hasIsRecursive()) {
				output.writeBool(2, getIsRecursive());
			}
			if (hasIsAdvanced()) {
				output.writeBool(3, getIsAdvanced());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * A pattern of 5 characters costs 7 bytes, and isRecursive true costs 2, giving 9 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasExclusionPattern()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getExclusionPattern());
			}
			if (hasIsRecursive()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getIsRecursive());
			}
			if (hasIsAdvanced()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getIsAdvanced());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole rule from a byte string.
		 */
		public static FileExclusion parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileExclusion parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileExclusion parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileExclusion parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static FileExclusion parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileExclusion parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed rule.
		 */
		public static FileExclusion parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileExclusion parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileExclusion parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileExclusion parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileExclusion prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for FileExclusion.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileExclusion.newBuilder()
			private Builder() {
			}

			FileExclusion result = new FileExclusion();

			protected FileExclusion internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileExclusion();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileExclusion.getDescriptor();
			}

			public FileExclusion getDefaultInstanceForType() {
				return FileExclusion.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public FileExclusion build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileExclusion buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public FileExclusion buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				FileExclusion returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileExclusion) {
					return mergeFrom((FileExclusion) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each field that other has flagged.
			 */
			public Builder mergeFrom(FileExclusion other) {
				if (other == FileExclusion.getDefaultInstance()) return this;
				if (other.hasExclusionPattern()) {
					setExclusionPattern(other.getExclusionPattern());
				}
				if (other.hasIsRecursive()) {
					setIsRecursive(other.getIsRecursive());
				}
				if (other.hasIsAdvanced()) {
					setIsAdvanced(other.getIsAdvanced());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop for tags 10, 16 and 24.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10, field 1.
					case 10: {
						setExclusionPattern(input.readString());
						break;
					}
					// Tag 16, field 2.
					case 16: {
						setIsRecursive(input.readBool());
						break;
					}
					// Tag 24, field 3.
					case 24: {
						setIsAdvanced(input.readBool());
						break;
					}
					}
				}
			}

			// optional exclusionPattern = 1;
			public boolean hasExclusionPattern() {
				return result.hasExclusionPattern();
			}

			public String getExclusionPattern() {
				return result.getExclusionPattern();
			}

			/**
			 * Rejects null; any other string is stored.
			 */
			public Builder setExclusionPattern(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasExclusionPattern = true;
				result.exclusionPattern_ = value;
				return this;
			}

			public Builder clearExclusionPattern() {
				result.hasExclusionPattern = false;
				result.exclusionPattern_ = "";
				return this;
			}

			// optional isRecursive = 2;
			public boolean hasIsRecursive() {
				return result.hasIsRecursive();
			}

			public boolean getIsRecursive() {
				return result.getIsRecursive();
			}

			/**
			 * Flags isRecursive, so an explicit false is sent.
			 */
			public Builder setIsRecursive(boolean value) {
				result.hasIsRecursive = true;
				result.isRecursive_ = value;
				return this;
			}

			public Builder clearIsRecursive() {
				result.hasIsRecursive = false;
				result.isRecursive_ = false;
				return this;
			}

			// optional isAdvanced = 3;
			public boolean hasIsAdvanced() {
				return result.hasIsAdvanced();
			}

			public boolean getIsAdvanced() {
				return result.getIsAdvanced();
			}

			/**
			 * Flags isAdvanced, so an explicit false is sent.
			 */
			public Builder setIsAdvanced(boolean value) {
				result.hasIsAdvanced = true;
				result.isAdvanced_ = value;
				return this;
			}

			public Builder clearIsAdvanced() {
				result.hasIsAdvanced = false;
				result.isAdvanced_ = false;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Message with no declared fields. It carries only what arrives as unknown fields, which are
	 * kept and written back unchanged.
	 */
	public static final class Md5DataStream extends com.google.protobuf.GeneratedMessage {
		// Use Md5DataStream.newBuilder() to construct.
		private Md5DataStream() {
		}

		/**
		 * Shared empty instance; it encodes to zero bytes.
		 */
		private static final Md5DataStream defaultInstance = new Md5DataStream();

		public static Md5DataStream getDefaultInstance() {
			return defaultInstance;
		}

		public Md5DataStream getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 15.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_Md5DataStream_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_Md5DataStream_fieldAccessorTable;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes only the unknown fields, so the default instance writes nothing.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * The size is that of the unknown fields only; 0 for a message parsed from empty input.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a message from a byte string; every field read lands in the unknown fields.
		 */
		public static Md5DataStream parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Md5DataStream parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Md5DataStream parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Md5DataStream parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static Md5DataStream parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Md5DataStream parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed message.
		 */
		public static Md5DataStream parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static Md5DataStream parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static Md5DataStream parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Md5DataStream parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(Md5DataStream prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for Md5DataStream.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using Md5DataStream.newBuilder()
			private Builder() {
			}

			Md5DataStream result = new Md5DataStream();

			protected Md5DataStream internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new Md5DataStream();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Md5DataStream.getDescriptor();
			}

			public Md5DataStream getDefaultInstanceForType() {
				return Md5DataStream.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public Md5DataStream build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private Md5DataStream buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public Md5DataStream buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				Md5DataStream returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Md5DataStream) {
					return mergeFrom((Md5DataStream) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Merges only unknown fields, since there is nothing else to merge.
			 */
			public Builder mergeFrom(Md5DataStream other) {
				if (other == Md5DataStream.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop with no known tags: every tag other than 0 is stored as unknown, and an
			 * end-group tag stops the loop.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					}
				}
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable request with an optional int64 starting block and an optional int32 count.
	 */
	public static final class Md5Request extends com.google.protobuf.GeneratedMessage {
		// Use Md5Request.newBuilder() to construct.
		private Md5Request() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final Md5Request defaultInstance = new Md5Request();

		public static Md5Request getDefaultInstance() {
			return defaultInstance;
		}

		public Md5Request getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 16.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_Md5Request_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_Md5Request_fieldAccessorTable;
		}

		// optional int64 startingBlock = 1;
		public static final int STARTINGBLOCK_FIELD_NUMBER = 1;
		/**
		 * Presence flag for startingBlock.
		 */
		private boolean hasStartingBlock;
		private long startingBlock_ = 0L;

		public boolean hasStartingBlock() {
			return hasStartingBlock;
		}

		public long getStartingBlock() {
			return startingBlock_;
		}

		// optional int32 numMd5S = 2;
		public static final int NUMMD5S_FIELD_NUMBER = 2;
		/**
		 * Presence flag for numMd5S, an int32 with no range check; a negative count costs ten
		 * bytes on the wire.
		 */
		private boolean hasNumMd5S;
		private int numMd5S_ = 0;

		public boolean hasNumMd5S() {
			return hasNumMd5S;
		}

		public int getNumMd5S() {
			return numMd5S_;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes tags 8 and 16 for the flagged fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasStartingBlock()) {
				output.writeInt64(1, getStartingBlock());
			}
			if (hasNumMd5S()) {
				output.writeInt32(2, getNumMd5S());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * A flagged startingBlock of 0 costs 2 bytes and a numMd5S of 128 costs 3, giving 5 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasStartingBlock()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getStartingBlock());
			}
			if (hasNumMd5S()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getNumMd5S());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole request from a byte string.
		 */
		public static Md5Request parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Md5Request parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Md5Request parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Md5Request parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static Md5Request parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Md5Request parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed request.
		 */
		public static Md5Request parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static Md5Request parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static Md5Request parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Md5Request parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(Md5Request prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for Md5Request.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using Md5Request.newBuilder()
			private Builder() {
			}

			Md5Request result = new Md5Request();

			protected Md5Request internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new Md5Request();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Md5Request.getDescriptor();
			}

			public Md5Request getDefaultInstanceForType() {
				return Md5Request.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public Md5Request build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private Md5Request buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out result and drops it.
			 */
			public Md5Request buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				Md5Request returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Md5Request) {
					return mergeFrom((Md5Request) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each field that other has flagged.
			 */
			public Builder mergeFrom(Md5Request other) {
				if (other == Md5Request.getDefaultInstance()) return this;
				if (other.hasStartingBlock()) {
					setStartingBlock(other.getStartingBlock());
				}
				if (other.hasNumMd5S()) {
					setNumMd5S(other.getNumMd5S());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8, field 1, int64.
					case 8: {
						setStartingBlock(input.readInt64());
						break;
					}
					// Tag 16, field 2, int32.
					case 16: {
						setNumMd5S(input.readInt32());
						break;
					}
					}
				}
			}

			// optional startingBlock = 1;
			public boolean hasStartingBlock() {
				return result.hasStartingBlock();
			}

			public long getStartingBlock() {
				return result.getStartingBlock();
			}

			/**
			 * Stores and flags.
			 */
			public Builder setStartingBlock(long value) {
				result.hasStartingBlock = true;
				result.startingBlock_ = value;
				return this;
			}

			public Builder clearStartingBlock() {
				result.hasStartingBlock = false;
				result.startingBlock_ = 0L;
				return this;
			}

			// optional numMd5S = 2;
			public boolean hasNumMd5S() {
				return result.hasNumMd5S();
			}

			public int getNumMd5S() {
				return result.getNumMd5S();
			}

			/**
			 * Stores and flags any int32.
			 */
			public Builder setNumMd5S(int value) {
				result.hasNumMd5S = true;
				result.numMd5S_ = value;
				return this;
			}

			public Builder clearNumMd5S() {
				result.hasNumMd5S = false;
				result.numMd5S_ = 0;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable request holding a list of int64 block numbers.
	 */
	public static final class Md5Request2 extends com.google.protobuf.GeneratedMessage {
		// Use Md5Request2.newBuilder() to construct.
		private Md5Request2() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final Md5Request2 defaultInstance = new Md5Request2();

		public static Md5Request2 getDefaultInstance() {
			return defaultInstance;
		}

		public Md5Request2 getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 17.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_Md5Request2_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_Md5Request2_fieldAccessorTable;
		}

		// repeated int64 blockList = 1;
		public static final int BLOCKLIST_FIELD_NUMBER = 1;
		/**
		 * Block numbers in arrival order, boxed as Long; duplicates are kept.
		 */
		private java.util.List<Long> blockList_ = java.util.Collections.emptyList();

		public java.util.List<Long> getBlockListList() {
			return blockList_;
		}

		public int getBlockListCount() {
			return blockList_.size();
		}

		/**
		 * Unboxes the element at index; out-of-range indexes throw.
		 */
		public long getBlockList(int index) {
			return blockList_.get(index);
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Each number is written with its own tag 8, not packed together. The numbers 1, 2 and 3
		 * give six bytes: 8, 1, 8, 2, 8, 3.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (long element : getBlockListList()) {
				output.writeInt64(1, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			// Each element costs a tag byte plus its varint.
			for (long element : getBlockListList()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole request from a byte string.
		 */
		public static Md5Request2 parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Md5Request2 parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Md5Request2 parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Md5Request2 parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static Md5Request2 parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Md5Request2 parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed request.
		 */
		public static Md5Request2 parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static Md5Request2 parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static Md5Request2 parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Md5Request2 parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(Md5Request2 prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for Md5Request2.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using Md5Request2.newBuilder()
			private Builder() {
			}

			Md5Request2 result = new Md5Request2();

			protected Md5Request2 internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new Md5Request2();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Md5Request2.getDescriptor();
			}

			public Md5Request2 getDefaultInstanceForType() {
				return Md5Request2.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public Md5Request2 build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private Md5Request2 buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps the list unless it is still the shared empty list, then drops result.
			 */
			public Md5Request2 buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.blockList_ != java.util.Collections.EMPTY_LIST) {
					result.blockList_ = java.util.Collections.unmodifiableList(result.blockList_);
				}
				Md5Request2 returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Md5Request2) {
					return mergeFrom((Md5Request2) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's block numbers after this builder's.
			 */
			public Builder mergeFrom(Md5Request2 other) {
				if (other == Md5Request2.getDefaultInstance()) return this;
				if (!other.blockList_.isEmpty()) {
					if (result.blockList_.isEmpty()) {
						result.blockList_ = new java.util.ArrayList<Long>();
					}
					result.blockList_.addAll(other.blockList_);
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8: each varint appends one number. A packed encoding of the list, with
					// tag 10, matches no case here and is kept among the unknown fields.
					case 8: {
						addBlockList(input.readInt64());
						break;
					}
					}
				}
			}

			// repeated blockList = 1;
			public java.util.List<Long> getBlockListList() {
				// Read-only, live view of the list.
				return java.util.Collections.unmodifiableList(result.blockList_);
			}

			public int getBlockListCount() {
				return result.getBlockListCount();
			}

			public long getBlockList(int index) {
				return result.getBlockList(index);
			}

			/**
			 * Replaces an existing number; a primitive cannot be null, so there is no null check.
			 */
			public Builder setBlockList(int index, long value) {
				result.blockList_.set(index, value);
				return this;
			}

			/**
			 * Boxes and appends; the first add replaces the shared empty list.
			 */
			public Builder addBlockList(long value) {
				if (result.blockList_.isEmpty()) {
					result.blockList_ = new java.util.ArrayList<Long>();
				}
				result.blockList_.add(value);
				return this;
			}

			/**
			 * Appends every value in iteration order.
			 */
			public Builder addAllBlockList(java.lang.Iterable<? extends Long> values) {
				if (result.blockList_.isEmpty()) {
					result.blockList_ = new java.util.ArrayList<Long>();
				}
				super.addAll(values, result.blockList_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearBlockList() {
				result.blockList_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Immutable reply with two lists, blockNums and checksums, plus an exhausted flag. Nothing
	 * here keeps the two lists the same length or pairs their elements; any pairing is up to the
	 * code that fills them.
	 */
	public static final class Md5Response2 extends com.google.protobuf.GeneratedMessage {
		// Use Md5Response2.newBuilder() to construct.
		private Md5Response2() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final Md5Response2 defaultInstance = new Md5Response2();

		public static Md5Response2 getDefaultInstance() {
			return defaultInstance;
		}

		public Md5Response2 getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor at message-type position 18.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return BackupProto.internal_static_net_Md5Response2_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BackupProto.internal_static_net_Md5Response2_fieldAccessorTable;
		}

		// repeated int64 blockNums = 1;
		public static final int BLOCKNUMS_FIELD_NUMBER = 1;
		/**
		 * Block numbers in arrival order, boxed as Long.
		 */
		private java.util.List<Long> blockNums_ = java.util.Collections.emptyList();

		public java.util.List<Long> getBlockNumsList() {
			return blockNums_;
		}

		public int getBlockNumsCount() {
			return blockNums_.size();
		}

		public long getBlockNums(int index) {
			return blockNums_.get(index);
		}

		// repeated bytes checksums = 2;
		public static final int CHECKSUMS_FIELD_NUMBER = 2;
		/**
		 * Checksums in arrival order, as immutable ByteStrings.
		 */
		private java.util.List<com.google.protobuf.ByteString> checksums_ = java.util.Collections.emptyList();

		public java.util.List<com.google.protobuf.ByteString> getChecksumsList() {
			return checksums_;
		}

		public int getChecksumsCount() {
			return checksums_.size();
		}

		public com.google.protobuf.ByteString getChecksums(int index) {
			return checksums_.get(index);
		}

		// optional bool exhausted = 3;
		public static final int EXHAUSTED_FIELD_NUMBER = 3;
		/**
		 * Presence flag for exhausted, field 3.
		 */
		private boolean hasExhausted;
		private boolean exhausted_ = false;

		public boolean hasExhausted() {
			return hasExhausted;
		}

		public boolean getExhausted() {
			return exhausted_;
		}

		/**
		 * Always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes every block number first, then every checksum, then the flag, so the two lists
		 * are not interleaved on the wire.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (long element : getBlockNumsList()) {
				output.writeInt64(1, element);
			}
			for (com.google.protobuf.ByteString element : getChecksumsList()) {
				output.writeBytes(2, element);
			}
			if (hasExhausted()) {
				output.writeBool(3, getExhausted());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Two block numbers, 1 and 2, and two 16-byte checksums cost 2 plus 2 plus 18 plus 18,
		 * which is 40 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (long element : getBlockNumsList()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, element);
			}
			for (com.google.protobuf.ByteString element : getChecksumsList()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, element);
			}
			if (hasExhausted()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getExhausted());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole reply from a byte string.
		 */
		public static Md5Response2 parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Md5Response2 parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Md5Response2 parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Md5Response2 parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the stream to its end.
		 */
		public static Md5Response2 parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Md5Response2 parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed reply.
		 */
		public static Md5Response2 parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static Md5Response2 parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static Md5Response2 parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Md5Response2 parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(Md5Response2 prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for Md5Response2.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using Md5Response2.newBuilder()
			private Builder() {
			}

			Md5Response2 result = new Md5Response2();

			protected Md5Response2 internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new Md5Response2();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Md5Response2.getDescriptor();
			}

			public Md5Response2 getDefaultInstanceForType() {
				return Md5Response2.getDefaultInstance();
			}

			/**
			 * Skips the check once result is gone.
			 */
			public Md5Response2 build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private Md5Response2 buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps each list unless it is still the shared empty list, then drops result.
			 */
			public Md5Response2 buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.blockNums_ != java.util.Collections.EMPTY_LIST) {
					result.blockNums_ = java.util.Collections.unmodifiableList(result.blockNums_);
				}
				if (result.checksums_ != java.util.Collections.EMPTY_LIST) {
					result.checksums_ = java.util.Collections.unmodifiableList(result.checksums_);
				}
				Md5Response2 returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Md5Response2) {
					return mergeFrom((Md5Response2) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends each of other's lists to the matching list here, separately, and overwrites
			 * the flag if other set it.
			 */
			public Builder mergeFrom(Md5Response2 other) {
				if (other == Md5Response2.getDefaultInstance()) return this;
				if (!other.blockNums_.isEmpty()) {
					if (result.blockNums_.isEmpty()) {
						result.blockNums_ = new java.util.ArrayList<Long>();
					}
					result.blockNums_.addAll(other.blockNums_);
				}
				if (!other.checksums_.isEmpty()) {
					if (result.checksums_.isEmpty()) {
						result.checksums_ = new java.util.ArrayList<com.google.protobuf.ByteString>();
					}
					result.checksums_.addAll(other.checksums_);
				}
				if (other.hasExhausted()) {
					setExhausted(other.getExhausted());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parse loop for tags 8, 18 and 24.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8: one block number appended.
					case 8: {
						addBlockNums(input.readInt64());
						break;
					}
					// Tag 18: one checksum appended.
					case 18: {
						addChecksums(input.readBytes());
						break;
					}
					// Tag 24: the exhausted flag.
					case 24: {
						setExhausted(input.readBool());
						break;
					}
					}
				}
			}

			// repeated blockNums = 1;
			public java.util.List<Long> getBlockNumsList() {
				// Read-only, live view of the block numbers.
				return java.util.Collections.unmodifiableList(result.blockNums_);
			}

			public int getBlockNumsCount() {
				return result.getBlockNumsCount();
			}

			public long getBlockNums(int index) {
				return result.getBlockNums(index);
			}

			/**
			 * Replaces an existing number.
			 */
			public Builder setBlockNums(int index, long value) {
				result.blockNums_.set(index, value);
				return this;
			}

			/**
			 * Boxes and appends.
			 */
			public Builder addBlockNums(long value) {
				if (result.blockNums_.isEmpty()) {
					result.blockNums_ = new java.util.ArrayList<Long>();
				}
				result.blockNums_.add(value);
				return this;
			}

			/**
			 * Appends every value.
			 */
			public Builder addAllBlockNums(java.lang.Iterable<? extends Long> values) {
				if (result.blockNums_.isEmpty()) {
					result.blockNums_ = new java.util.ArrayList<Long>();
				}
				super.addAll(values, result.blockNums_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearBlockNums() {
				result.blockNums_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated checksums = 2;
			public java.util.List<com.google.protobuf.ByteString> getChecksumsList() {
				// Read-only, live view of the checksums.
				return java.util.Collections.unmodifiableList(result.checksums_);
			}

			public int getChecksumsCount() {
				return result.getChecksumsCount();
			}

			public com.google.protobuf.ByteString getChecksums(int index) {
				return result.getChecksums(index);
			}

			/**
			 * Replaces an existing checksum; rejects null.
			 */
			public Builder setChecksums(int index, com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.checksums_.set(index, value);
				return this;
			}

			/**
			 * Rejects null and appends.
			 */
			public Builder addChecksums(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.checksums_.isEmpty()) {
					result.checksums_ = new java.util.ArrayList<com.google.protobuf.ByteString>();
				}
				result.checksums_.add(value);
				return this;
			}

			/**
			 * Appends every checksum.
			 */
			public Builder addAllChecksums(java.lang.Iterable<? extends com.google.protobuf.ByteString> values) {
				if (result.checksums_.isEmpty()) {
					result.checksums_ = new java.util.ArrayList<com.google.protobuf.ByteString>();
				}
				super.addAll(values, result.checksums_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearChecksums() {
				result.checksums_ = java.util.Collections.emptyList();
				return this;
			}

			// optional exhausted = 3;
			public boolean hasExhausted() {
				return result.hasExhausted();
			}

			public boolean getExhausted() {
				return result.getExhausted();
			}

			/**
			 * Flags exhausted, so an explicit false is sent.
			 */
			public Builder setExhausted(boolean value) {
				result.hasExhausted = true;
				result.exhausted_ = value;
				return this;
			}

			public Builder clearExhausted() {
				result.hasExhausted = false;
				result.exhausted_ = false;
				return this;
			}
		}

		static {
			// Forces descriptor setup first.
			BackupProto.getDescriptor();
		}
	}

	/**
	 * Descriptor and accessor table for each message type. They are filled once by the assigner
	 * below and read by each class's getDescriptor and internalGetFieldAccessorTable; they stay
	 * null until the static initializer runs.
	 */
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BackupRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BackupRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BackupRequestDevice_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BackupRequestDevice_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BackupRequestMulti_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BackupRequestMulti_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BackupResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BackupResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BackupProgress_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BackupProgress_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BackupExcludesProgress_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BackupExcludesProgress_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BackupStateNotification_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BackupStateNotification_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BlockData_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BlockData_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BlockDataStream_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BlockDataStream_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_DatabaseInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_DatabaseInfo_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_Extent_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_Extent_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_ExtentStream_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_ExtentStream_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_ExtentStreamRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_ExtentStreamRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_ExtentStreamResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_ExtentStreamResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileExclusion_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileExclusion_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_Md5DataStream_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_Md5DataStream_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_Md5Request_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_Md5Request_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_Md5Request2_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_Md5Request2_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_Md5Response2_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_Md5Response2_fieldAccessorTable;

	/**
	 * Returns the file descriptor shared by every message type here; the dependent files'
	 * descriptors are linked into it.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Set by the assigner, not at declaration.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// The serialized form of this file's descriptor, split into pieces only for length. It
		// must stay in step with the message classes above, because the assigner looks each
		// message up by its position in it.
		java.lang.String descriptorData = "\n\014backup.proto\022\003net\032\014device.proto\032\021repli"
				+ "cation.proto\"\301\004\n\rBackupRequest\022+\n\004mode\030\001"
				+ " \001(\0162\035.net.BackupRequest.BackupMode\022\030\n\020c"
				+ "ompressionLevel\030\002 \001(\005\022\027\n\017compressionType"
				+ "\030\003 \001(\005\022\026\n\016encryptionType\030\004 \001(\005\022\025\n\rforceM"
				+ "d5Check\030\005 \001(\010\022\031\n\021skipAllVssWriters\030\006 \001(\010"
				+ "\022\016\n\006isSeed\030\007 \001(\010\022\027\n\017deviceContentId\030\010 \001("
				+ "\t\022*\n\016fileExclusions\030\t \003(\0132\022.net.FileExcl"
				+ "usion\022#\n\033backupAllSqlServerInstances\030\n \001"
				+ "(\010\022\033\n\023backupOptionBitMask\030\013 \001(\005\022\027\n\017useEx"
				+ "tentStream\030\014 \001(\010\022\027\n\017backingFilePath\030\r \001("
				+ "\t\022\024\n\014diskSafeUuid\030\016 \001(\t\022\022\n\nsessionKey\030\017 "
				+ "\001(\014\022!\n\006dbInfo\030\020 \003(\0132\021.net.DatabaseInfo\022\021"
				+ "\n\thyperVIds\030\021 \003(\t\022 \n\030requestComponentRes"
				+ "ponse\030\022 \001(\010\022\036\n\026requestXmlFileResponse\030\023 "
				+ "\001(\010\"\033\n\nBackupMode\022\r\n\tAllBlocks\020\000\"R\n\023Back"
				+ "upRequestDevice\022\021\n\tcontentId\030\001 \001(\t\022\024\n\014di"
				+ "skSafeUuid\030\002 \001(\t\022\022\n\nsessionKey\030\003 \001(\014\"\272\002\n"
				+ "\022BackupRequestMulti\022!\n\006dbInfo\030\001 \003(\0132\021.ne"
				+ "t.DatabaseInfo\0226\n\024backupRequestDevices\030\002"
				+ " \003(\0132\030.net.BackupRequestDevice\022\021\n\thyperV"
				+ "Ids\030\003 \003(\t\022\027\n\017backingFilePath\030\004 \001(\t\022\031\n\021sk"
				+ "ipAllVssWriters\030\005 \001(\010\022#\n\033backupAllSqlSer"
				+ "verInstances\030\006 \001(\010\022 \n\030requestComponentRe"
				+ "sponse\030\007 \001(\010\022\036\n\026requestXmlFileResponse\030\010"
				+ " \001(\010\022\033\n\023backupOptionBitMask\030\t \001(\005\"\333\001\n\016Ba"
				+ "ckupResponse\022\034\n\024defaultPathsExcluded\030\001 \003"
				+ "(\t\022\037\n\006device\030\002 \001(\0132\017.net.DeviceInfo\022\026\n\016i"
				+ "oCharacterSet\030\003 \001(\t\022\025\n\rnewSessionKey\030\004 \001"
				+ "(\014\022\020\n\010needMd5S\030\005 \001(\010\022\032\n\022externalLockFail"
				+ "ed\030\006 \001(\010\022-\n\017compressionType\030\007 \001(\0162\024.net."
				+ "CompressionType\"\212\001\n\016BackupProgress\022\034\n\024to"
				+ "talBlocksProcessed\030\001 \001(\003\022\034\n\024totalBlocksT"
				+ "oProcess\030\002 \001(\003\022\033\n\023totalBytesProcessed\030\003 "
				+ "\001(\003\022\037\n\027totalNetworkWriteTimeMs\030\004 \001(\003\"E\n\026"
				+ "BackupExcludesProgress\022\024\n\014deletionPath\030\001"
				+ " \001(\t\022\025\n\rdeletionCount\030\002 \001(\003\"\277\001\n\027BackupSt"
				+ "ateNotification\022=\n\013backupState\030\001 \001(\0162(.n"
				+ "et.BackupStateNotification.BackupState\"e"
				+ "\n\013BackupState\022\024\n\020StartingSnapshot\020\000\022\024\n\020F"
				+ "inishedSnapshot\020\001\022\024\n\020StartingExcludes\020\002\022"
				+ "\024\n\020FinishedExcludes\020\003\"\300\001\n\tBlockData\022\020\n\010b"
				+ "lockNum\030\001 \001(\003\022\020\n\010md5Bytes\030\002 \001(\014\022\022\n\nblock"
				+ "Bytes\030\003 \001(\014\0228\n\013compression\030\004 \001(\0162#.net.B"
				+ "lockData.BlockCompressionType\022\022\n\ncompres"
				+ "sed\030\005 \001(\010\"-\n\024BlockCompressionType\022\010\n\004ZLI"
				+ "B\020\000\022\013\n\007QUICKLZ\020\001\"H\n\017BlockDataStream\022\036\n\006b"
				+ "locks\030\001 \003(\0132\016.net.BlockData\022\025\n\risEndOfSt"
				+ "ream\030\002 \001(\010\"\266\001\n\014DatabaseInfo\022,\n\004type\030\001 \001("
				+ "\0162\036.net.DatabaseInfo.DatabaseType\022\014\n\004por"
				+ "t\030\002 \001(\005\022\r\n\005login\030\003 \001(\t\022\014\n\004pass\030\004 \001(\t\022\020\n\010"
				+ "hostname\030\005 \001(\t\022\021\n\tdatabases\030\006 \003(\t\"(\n\014Dat"
				+ "abaseType\022\t\n\005MySQL\020\000\022\r\n\tSQLServer\020\001\"\'\n\006E"
				+ "xtent\022\r\n\005start\030\001 \001(\003\022\016\n\006length\030\002 \001(\003\"C\n\014"
				+ "ExtentStream\022\034\n\007extents\030\001 \003(\0132\013.net.Exte"
				+ "nt\022\025\n\risEndOfStream\030\002 \001(\010\"(\n\023ExtentStrea"
				+ "mRequest\022\021\n\tcontentId\030\001 \001(\t\"5\n\024ExtentStr"
				+ "eamResponse\022\r\n\005start\030\001 \001(\003\022\016\n\006length\030\002 \001"
				+ "(\003\"R\n\rFileExclusion\022\030\n\020exclusionPattern\030"
				+ "\001 \001(\t\022\023\n\013isRecursive\030\002 \001(\010\022\022\n\nisAdvanced"
				+ "\030\003 \001(\010\"\017\n\rMd5DataStream\"4\n\nMd5Request\022\025\n"
				+ "\rstartingBlock\030\001 \001(\003\022\017\n\007numMd5S\030\002 \001(\005\" \n"
				+ "\013Md5Request2\022\021\n\tblockList\030\001 \003(\003\"G\n\014Md5Re"
				+ "sponse2\022\021\n\tblockNums\030\001 \003(\003\022\021\n\tchecksums\030"
				+ "\002 \003(\014\022\021\n\texhausted\030\003 \001(\010B/\n\036com.dalralin"
				+ ".backup.server.netB\013BackupProtoH\001";
		// Callback that the library calls once the descriptor is built. It stores the root first,
		// then fills each message's descriptor and accessor table in declaration order.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				// Stored first, because getDescriptor, used on the following lines, reads this
				// field.
				descriptor = root;
				// Position 0 because BackupRequest is the first message type in the descriptor;
				// every later index follows the same order, up to 18 for Md5Response2.
				internal_static_net_BackupRequest_descriptor = getDescriptor().getMessageTypes().get(0);
				// The names are in field-number order. Each is the suffix of the matching accessor
				// methods, for example Mode for getMode, hasMode and setMode, and the table finds
				// those methods by these names.
				internal_static_net_BackupRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BackupRequest_descriptor, new java.lang.String[] { "Mode", "CompressionLevel", "CompressionType", "EncryptionType", "ForceMd5Check", "SkipAllVssWriters", "IsSeed", "DeviceContentId", "FileExclusions", "BackupAllSqlServerInstances", "BackupOptionBitMask", "UseExtentStream", "BackingFilePath", "DiskSafeUuid", "SessionKey", "DbInfo", "HyperVIds", "RequestComponentResponse", "RequestXmlFileResponse", }, BackupProto.BackupRequest.class, BackupProto.BackupRequest.Builder.class);
				internal_static_net_BackupRequestDevice_descriptor = getDescriptor().getMessageTypes().get(1);
				// Three names for BackupRequestDevice, in field order.
				internal_static_net_BackupRequestDevice_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BackupRequestDevice_descriptor, new java.lang.String[] { "ContentId", "DiskSafeUuid", "SessionKey", }, BackupProto.BackupRequestDevice.class, BackupProto.BackupRequestDevice.Builder.class);
				internal_static_net_BackupRequestMulti_descriptor = getDescriptor().getMessageTypes().get(2);
				// Nine names for BackupRequestMulti, starting with its three lists.
				internal_static_net_BackupRequestMulti_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BackupRequestMulti_descriptor, new java.lang.String[] { "DbInfo", "BackupRequestDevices", "HyperVIds", "BackingFilePath", "SkipAllVssWriters", "BackupAllSqlServerInstances", "RequestComponentResponse", "RequestXmlFileResponse", "BackupOptionBitMask", }, BackupProto.BackupRequestMulti.class, BackupProto.BackupRequestMulti.Builder.class);
				internal_static_net_BackupResponse_descriptor = getDescriptor().getMessageTypes().get(3);
				// Seven names for BackupResponse.
				internal_static_net_BackupResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BackupResponse_descriptor, new java.lang.String[] { "DefaultPathsExcluded", "Device", "IoCharacterSet", "NewSessionKey", "NeedMd5S", "ExternalLockFailed", "CompressionType", }, BackupProto.BackupResponse.class, BackupProto.BackupResponse.Builder.class);
				internal_static_net_BackupProgress_descriptor = getDescriptor().getMessageTypes().get(4);
				internal_static_net_BackupProgress_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BackupProgress_descriptor, new java.lang.String[] { "TotalBlocksProcessed", "TotalBlocksToProcess", "TotalBytesProcessed", "TotalNetworkWriteTimeMs", }, BackupProto.BackupProgress.class, BackupProto.BackupProgress.Builder.class);
				internal_static_net_BackupExcludesProgress_descriptor = getDescriptor().getMessageTypes().get(5);
				internal_static_net_BackupExcludesProgress_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BackupExcludesProgress_descriptor, new java.lang.String[] { "DeletionPath", "DeletionCount", }, BackupProto.BackupExcludesProgress.class, BackupProto.BackupExcludesProgress.Builder.class);
				internal_static_net_BackupStateNotification_descriptor = getDescriptor().getMessageTypes().get(6);
				internal_static_net_BackupStateNotification_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BackupStateNotification_descriptor, new java.lang.String[] { "BackupState", }, BackupProto.BackupStateNotification.class, BackupProto.BackupStateNotification.Builder.class);
				internal_static_net_BlockData_descriptor = getDescriptor().getMessageTypes().get(7);
				internal_static_net_BlockData_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BlockData_descriptor, new java.lang.String[] { "BlockNum", "Md5Bytes", "BlockBytes", "Compression", "Compressed", }, BackupProto.BlockData.class, BackupProto.BlockData.Builder.class);
				internal_static_net_BlockDataStream_descriptor = getDescriptor().getMessageTypes().get(8);
				internal_static_net_BlockDataStream_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BlockDataStream_descriptor, new java.lang.String[] { "Blocks", "IsEndOfStream", }, BackupProto.BlockDataStream.class, BackupProto.BlockDataStream.Builder.class);
				internal_static_net_DatabaseInfo_descriptor = getDescriptor().getMessageTypes().get(9);
				// Six names for DatabaseInfo, ending with the repeated Databases.
				internal_static_net_DatabaseInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_DatabaseInfo_descriptor, new java.lang.String[] { "Type", "Port", "Login", "Pass", "Hostname", "Databases", }, BackupProto.DatabaseInfo.class, BackupProto.DatabaseInfo.Builder.class);
				internal_static_net_Extent_descriptor = getDescriptor().getMessageTypes().get(10);
				internal_static_net_Extent_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_Extent_descriptor, new java.lang.String[] { "Start", "Length", }, BackupProto.Extent.class, BackupProto.Extent.Builder.class);
				internal_static_net_ExtentStream_descriptor = getDescriptor().getMessageTypes().get(11);
				internal_static_net_ExtentStream_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_ExtentStream_descriptor, new java.lang.String[] { "Extents", "IsEndOfStream", }, BackupProto.ExtentStream.class, BackupProto.ExtentStream.Builder.class);
				internal_static_net_ExtentStreamRequest_descriptor = getDescriptor().getMessageTypes().get(12);
				internal_static_net_ExtentStreamRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_ExtentStreamRequest_descriptor, new java.lang.String[] { "ContentId", }, BackupProto.ExtentStreamRequest.class, BackupProto.ExtentStreamRequest.Builder.class);
				internal_static_net_ExtentStreamResponse_descriptor = getDescriptor().getMessageTypes().get(13);
				internal_static_net_ExtentStreamResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_ExtentStreamResponse_descriptor, new java.lang.String[] { "Start", "Length", }, BackupProto.ExtentStreamResponse.class, BackupProto.ExtentStreamResponse.Builder.class);
				internal_static_net_FileExclusion_descriptor = getDescriptor().getMessageTypes().get(14);
				internal_static_net_FileExclusion_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileExclusion_descriptor, new java.lang.String[] { "ExclusionPattern", "IsRecursive", "IsAdvanced", }, BackupProto.FileExclusion.class, BackupProto.FileExclusion.Builder.class);
				internal_static_net_Md5DataStream_descriptor = getDescriptor().getMessageTypes().get(15);
				// Empty name list, since Md5DataStream declares no fields.
				internal_static_net_Md5DataStream_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_Md5DataStream_descriptor, new java.lang.String[] { }, BackupProto.Md5DataStream.class, BackupProto.Md5DataStream.Builder.class);
				internal_static_net_Md5Request_descriptor = getDescriptor().getMessageTypes().get(16);
				internal_static_net_Md5Request_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_Md5Request_descriptor, new java.lang.String[] { "StartingBlock", "NumMd5S", }, BackupProto.Md5Request.class, BackupProto.Md5Request.Builder.class);
				internal_static_net_Md5Request2_descriptor = getDescriptor().getMessageTypes().get(17);
				internal_static_net_Md5Request2_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_Md5Request2_descriptor, new java.lang.String[] { "BlockList", }, BackupProto.Md5Request2.class, BackupProto.Md5Request2.Builder.class);
				internal_static_net_Md5Response2_descriptor = getDescriptor().getMessageTypes().get(18);
				// Three names for Md5Response2, the last message type.
				internal_static_net_Md5Response2_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_Md5Response2_descriptor, new java.lang.String[] { "BlockNums", "Checksums", "Exhausted", }, BackupProto.Md5Response2.class, BackupProto.Md5Response2.Builder.class);
				// Returns no registry; this file has nothing extra to register.
				return null;
			}
		};
		// Builds the file descriptor from the serialized data, resolving references against the
		// two dependency descriptors, then runs the assigner. Calling DeviceProto.getDescriptor
		// and ReplicationProto.getDescriptor here also initializes those classes first, so
		// DeviceInfo and CompressionType can be resolved.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { DeviceProto.getDescriptor(), ReplicationProto.getDescriptor(), }, assigner);
	}
}
