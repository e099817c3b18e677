// Protocol message classes of sector.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Defines seven wire messages that carry numbered sectors of raw bytes, with their size, count,
 * path and end-of-stream parameters. Each message is an immutable class paired with a Builder, and
 * the Builder owns a mutable instance until build hands it over. Reading runs parseFrom, then
 * newBuilder, then mergeFrom's tag loop, then buildParsed and buildPartial; writing runs writeTo,
 * with getSerializedSize caching the byte count. The outer class's static initializer parses a
 * serialized schema and fills the descriptor and accessor-table fields that every message's
 * getDescriptor and reflective access read. Each message's own static block forces that
 * initializer to run first.
 */
public final class SectorProto {
	/**
	 * Holder for the nested message classes and the shared descriptor state; the private
	 * constructor keeps it from being instantiated.
	 */
	private SectorProto() {
	}

	/**
	 * Left empty because none of the messages below declares extensions, so a registry passed here
	 * gains nothing.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	/**
	 * Message with one optional string field numbered 1. The constructor is private, so instances
	 * come only from a Builder or from the shared default instance.
	 */
	public static final class SectorBackupRequest extends com.google.protobuf.GeneratedMessage {
		// Use SectorBackupRequest.newBuilder() to construct.
		private SectorBackupRequest() {
		}

		/**
		 * Shared instance built by the plain constructor, so hasDeviceContentId is false and
		 * getDeviceContentId returns the empty string. It is created before the static block at
		 * the end of this class runs, and Builder.mergeFrom recognises it by identity and skips
		 * it.
		 */
		private static final SectorBackupRequest defaultInstance = new SectorBackupRequest();

		public static SectorBackupRequest getDefaultInstance() {
			return defaultInstance;
		}

		public SectorBackupRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Returns a field assigned by the outer class's static initializer. It holds a value only
		 * after SectorProto has finished initialising, which this class's own static block forces
		 * before any use.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return SectorProto.internal_static_net_SectorBackupRequest_descriptor;
		}

		/**
		 * Table used by the GeneratedMessage base class to read and set fields by descriptor. It
		 * is built in the assigner near the end of the file from the method-name stem
		 * DeviceContentId.
		 */
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SectorProto.internal_static_net_SectorBackupRequest_fieldAccessorTable;
		}

		// optional string deviceContentId = 1;
		public static final int DEVICECONTENTID_FIELD_NUMBER = 1;
		/**
		 * The presence flag is kept apart from the value, so an explicitly set empty string (flag
		 * true) differs from an unset field (flag false) even though both read back as the empty
		 * string. Only this flag decides whether writeTo and getSerializedSize emit the field.
		 */
		private boolean hasDeviceContentId;
		private String deviceContentId_ = "";

		public boolean hasDeviceContentId() {
			return hasDeviceContentId;
		}

		public String getDeviceContentId() {
			return deviceContentId_;
		}

		/**
		 * The message has no required fields, so every instance reports itself complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Emits field 1 as a length-delimited string only when its flag is set, then replays the
		 * unknown fields kept from parsing. Fields this class does not recognise therefore survive
		 * a parse-and-write round trip unchanged.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasDeviceContentId()) {
				output.writeString(1, getDeviceContentId());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means the size has not been computed yet. A real size is never negative, so any other
		 * value is the cached answer.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Computes the size once and then returns the cache. This relies on the message not
		 * changing after build. Example: a three-character ASCII deviceContentId gives 1 tag byte
		 * + 1 length byte + 3 data bytes = 5. If the field is unset, only the unknown fields
		 * count, and that is 0 for a message built in code.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasDeviceContentId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getDeviceContentId());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every parseFrom overload uses a fresh builder and finishes with buildParsed, so a
		 * rejected message surfaces as InvalidProtocolBufferException. The byte-array and
		 * ByteString forms declare only that exception; the stream forms also propagate
		 * IOException from reading.
		 */
		public static SectorBackupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		/**
		 * The registry is passed through to the merge. Because no extensions are declared here,
		 * unknown field numbers still end up among the unknown fields.
		 */
		public static SectorBackupRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorBackupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorBackupRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes the whole stream as one message, reading until end of input.
		 */
		public static SectorBackupRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorBackupRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length prefix first and stops after that many bytes. Several messages
		 * written back to back on one stream can therefore be read one at a time, which the plain
		 * InputStream form cannot do.
		 */
		public static SectorBackupRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static SectorBackupRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads from the caller's CodedInputStream until a zero tag or an end-group tag. Any
		 * limits set on that stream by the caller bound how far it reads.
		 */
		public static SectorBackupRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorBackupRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Starts from an empty instance; every field is unset until a setter or merge marks it.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies the prototype's set fields and unknown fields into a new builder's own instance.
		 * The prototype itself is never modified.
		 */
		public static Builder newBuilder(SectorBackupRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		/**
		 * Messages have no setters, so this is the way to derive a changed copy: modify the
		 * returned builder and build it again.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of SectorBackupRequest. Setters write straight into result's fields. Each
		 * builder yields one message: after build or buildPartial, result is null and every
		 * accessor that reads it fails until clear installs a fresh instance.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using SectorBackupRequest.newBuilder()
			private Builder() {
			}

			/**
			 * Instance under construction. It is owned by this builder until buildPartial hands it
			 * to the caller.
			 */
			SectorBackupRequest result = new SectorBackupRequest();

			protected SectorBackupRequest internalGetResult() {
				return result;
			}

			/**
			 * Replaces result instead of resetting its fields one by one. This also drops
			 * accumulated unknown fields and makes a builder usable again after build.
			 */
			public Builder clear() {
				result = new SectorBackupRequest();
				return this;
			}

			/**
			 * Copies through mergeFrom into a separate instance, so later setters on either
			 * builder do not affect the other.
			 */
			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return SectorBackupRequest.getDescriptor();
			}

			public SectorBackupRequest getDefaultInstanceForType() {
				return SectorBackupRequest.getDefaultInstance();
			}

			/**
			 * The result != null test lets a second call fall through to buildPartial, which
			 * throws a clear IllegalStateException instead of failing inside the completeness
			 * check.
			 */
			public SectorBackupRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used only by the static parse methods. It converts an incomplete message into
			 * InvalidProtocolBufferException, so parse callers handle one checked exception type.
			 */
			private SectorBackupRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands over the instance and nulls the field. Later setter calls on this builder
			 * therefore cannot alter a message already given out, and a second call throws
			 * IllegalStateException.
			 */
			public SectorBackupRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				SectorBackupRequest returnMe = result;
				result = null;
				return returnMe;
			}

			/**
			 * Takes the typed path when the argument is this message type. Any other message goes
			 * to the base class, which merges field by field through descriptors.
			 */
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof SectorBackupRequest) {
					return mergeFrom((SectorBackupRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies only the fields set in other. Set fields overwrite ours, and unset ones leave
			 * ours alone: merging a message whose deviceContentId is set replaces the builder's
			 * value, while merging one without it keeps it. The identity check skips the shared
			 * empty default instance.
			 */
			public Builder mergeFrom(SectorBackupRequest other) {
				if (other == SectorBackupRequest.getDefaultInstance()) return this;
				if (other.hasDeviceContentId()) {
					setDeviceContentId(other.getDeviceContentId());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Delegates with the empty registry, since this schema declares no extensions.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Reads tags until readTag returns 0 at end of input. A tag packs (field number << 3)
			 * | wire type, so case 10 is field 1 with length-delimited type 2. Any other tag,
			 * including field 1 arriving as a varint (tag 8), goes to parseUnknownField and is
			 * kept rather than rejected. That call returns false on an end-group tag, which also
			 * ends this message.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Seeded with the unknown fields already present, so successive merges accumulate
				// them instead of replacing them.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						// Unknown fields are stored only on these exits. If a read throws midway,
						// known fields set so far stay on the builder, but the unknown fields
						// gathered in this call are not stored.
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					case 10: {
						// A repeated occurrence of field 1 overwrites the earlier one, so the last
						// value in the input wins.
						setDeviceContentId(input.readString());
						break;
					}
					}
				}
			}

			// optional deviceContentId = 1;
			public boolean hasDeviceContentId() {
				// The builder's accessors read through to result, so they report exactly what
				// build would return.
				return result.hasDeviceContentId();
			}

			public String getDeviceContentId() {
				return result.getDeviceContentId();
			}

			/**
			 * Rejects null so the field can never hold null. The presence flag and the value are
			 * set together.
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
			 * Restores the same default the field starts with, so hasDeviceContentId and
			 * getDeviceContentId look as if the field had never been set.
			 */
			public Builder clearDeviceContentId() {
				result.hasDeviceContentId = false;
				result.deviceContentId_ = "";
				return this;
			}
		}

		static {
			// Referencing the outer class triggers its static initializer before this class is
			// used. That assigns the descriptor and accessor table that getDescriptor and
			// internalGetFieldAccessorTable return.
			SectorProto.getDescriptor();
		}
	}

	/**
	 * Message with two optional int32 fields, sectorSize (field 1) and numSectorsToBackup (field
	 * 2), each with its own presence flag.
	 */
	public static final class SectorBackupResponse extends com.google.protobuf.GeneratedMessage {
		// Use SectorBackupResponse.newBuilder() to construct.
		private SectorBackupResponse() {
		}

		/**
		 * Empty shared instance: both flags are false and both getters return 0.
		 */
		private static final SectorBackupResponse defaultInstance = new SectorBackupResponse();

		public static SectorBackupResponse getDefaultInstance() {
			return defaultInstance;
		}

		public SectorBackupResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Valid only after the outer class has initialised; the static block at the end of this
		 * class guarantees that.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return SectorProto.internal_static_net_SectorBackupResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SectorProto.internal_static_net_SectorBackupResponse_fieldAccessorTable;
		}

		// optional int32 sectorSize = 1;
		public static final int SECTORSIZE_FIELD_NUMBER = 1;
		/**
		 * The flag separates an explicit 0 from an unset field. setSectorSize(0) puts 2 bytes on
		 * the wire (tag and a one-byte varint), while an unset field puts none.
		 */
		private boolean hasSectorSize;
		private int sectorSize_ = 0;

		public boolean hasSectorSize() {
			return hasSectorSize;
		}

		public int getSectorSize() {
			return sectorSize_;
		}

		// optional int32 numSectorsToBackup = 2;
		public static final int NUMSECTORSTOBACKUP_FIELD_NUMBER = 2;
		/**
		 * Kept independently of sectorSize, so either field can be present without the other.
		 */
		private boolean hasNumSectorsToBackup;
		private int numSectorsToBackup_ = 0;

		public boolean hasNumSectorsToBackup() {
			return hasNumSectorsToBackup;
		}

		public int getNumSectorsToBackup() {
			return numSectorsToBackup_;
		}

		/**
		 * No required fields, so every instance reports itself complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes set fields in ascending field-number order, then the unknown fields. Both fields
		 * go out as plain varints.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasSectorSize()) {
				output.writeInt32(1, getSectorSize());
			}
			if (hasNumSectorsToBackup()) {
				output.writeInt32(2, getNumSectorsToBackup());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 is the "not yet computed" marker for the cache below.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums only fields whose flags are set. Example: sectorSize 512 needs a 10-bit varint, so
		 * 1 tag byte + 2 = 3; numSectorsToBackup 100 needs 1 + 1 = 2; the total is 5. A negative
		 * int32 is sign-extended to a 10-byte varint, so each such field costs 11 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasSectorSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, getSectorSize());
			}
			if (hasNumSectorsToBackup()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getNumSectorsToBackup());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Like the other message classes, parsing runs through a fresh builder and buildParsed.
		 */
		public static SectorBackupResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorBackupResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorBackupResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorBackupResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorBackupResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorBackupResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * The length prefix bounds the read, so the next message on the same stream is left
		 * unread.
		 */
		public static SectorBackupResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static SectorBackupResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static SectorBackupResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorBackupResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Fresh builder with both fields unset.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Seeds the builder with the prototype's set fields and unknown fields.
		 */
		public static Builder newBuilder(SectorBackupResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of SectorBackupResponse. After build or buildPartial, result is null and
		 * the builder needs clear before reuse.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using SectorBackupResponse.newBuilder()
			private Builder() {
			}

			/**
			 * Owned by this builder until buildPartial returns it and nulls the field.
			 */
			SectorBackupResponse result = new SectorBackupResponse();

			protected SectorBackupResponse internalGetResult() {
				return result;
			}

			/**
			 * Installs a fresh instance, dropping both fields and any unknown fields.
			 */
			public Builder clear() {
				result = new SectorBackupResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return SectorBackupResponse.getDescriptor();
			}

			public SectorBackupResponse getDefaultInstanceForType() {
				return SectorBackupResponse.getDefaultInstance();
			}

			/**
			 * After a previous build, result is null, so the check is skipped and buildPartial
			 * raises IllegalStateException.
			 */
			public SectorBackupResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Private path for the static parse methods; an incomplete message becomes
			 * InvalidProtocolBufferException.
			 */
			private SectorBackupResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Returns the instance and nulls result, so the builder cannot change it afterwards.
			 */
			public SectorBackupResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				SectorBackupResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof SectorBackupResponse) {
					return mergeFrom((SectorBackupResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Each field of other that is set overwrites ours; unset fields leave ours as they
			 * are. The shared default instance is skipped by identity.
			 */
			public Builder mergeFrom(SectorBackupResponse other) {
				if (other == SectorBackupResponse.getDefaultInstance()) return this;
				if (other.hasSectorSize()) {
					setSectorSize(other.getSectorSize());
				}
				if (other.hasNumSectorsToBackup()) {
					setNumSectorsToBackup(other.getNumSectorsToBackup());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Case 8 is (1 << 3) | 0, field 1 as a varint; case 16 is (2 << 3) | 0, field 2 as a
			 * varint. Any other tag, such as field 1 sent length-delimited (tag 10), is stored
			 * among the unknown fields.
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
					case 8: {
						// A later occurrence of the same field overwrites the earlier one.
						setSectorSize(input.readInt32());
						break;
					}
					case 16: {
						setNumSectorsToBackup(input.readInt32());
						break;
					}
					}
				}
			}

			// optional sectorSize = 1;
			public boolean hasSectorSize() {
				return result.hasSectorSize();
			}

			public int getSectorSize() {
				return result.getSectorSize();
			}

			/**
			 * A primitive argument cannot be null, so no check is needed. The flag and the value
			 * change together.
			 */
			public Builder setSectorSize(int value) {
				result.hasSectorSize = true;
				result.sectorSize_ = value;
				return this;
			}

			/**
			 * Resets to the initial 0 and clears the flag, so the field is no longer written.
			 */
			public Builder clearSectorSize() {
				result.hasSectorSize = false;
				result.sectorSize_ = 0;
				return this;
			}

			// optional numSectorsToBackup = 2;
			public boolean hasNumSectorsToBackup() {
				return result.hasNumSectorsToBackup();
			}

			public int getNumSectorsToBackup() {
				return result.getNumSectorsToBackup();
			}

			/**
			 * Stores any int, including 0 and negatives. Range checks, if any are needed, are left
			 * to the caller.
			 */
			public Builder setNumSectorsToBackup(int value) {
				result.hasNumSectorsToBackup = true;
				result.numSectorsToBackup_ = value;
				return this;
			}

			public Builder clearNumSectorsToBackup() {
				result.hasNumSectorsToBackup = false;
				result.numSectorsToBackup_ = 0;
				return this;
			}
		}

		static {
			// Forces the outer class's initializer to run first, so the descriptor fields are
			// assigned.
			SectorProto.getDescriptor();
		}
	}

	/**
	 * Message pairing an int64 sectorNum (field 1) with a raw byte block sectorBytes (field 2);
	 * both are optional.
	 */
	public static final class SectorData extends com.google.protobuf.GeneratedMessage {
		// Use SectorData.newBuilder() to construct.
		private SectorData() {
		}

		/**
		 * Shared instance with sectorNum 0 and empty sectorBytes, both unset.
		 */
		private static final SectorData defaultInstance = new SectorData();

		public static SectorData getDefaultInstance() {
			return defaultInstance;
		}

		public SectorData getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return SectorProto.internal_static_net_SectorData_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SectorProto.internal_static_net_SectorData_fieldAccessorTable;
		}

		// optional int64 sectorNum = 1;
		public static final int SECTORNUM_FIELD_NUMBER = 1;
		/**
		 * The flag separates sector 0 set explicitly from an unset number; both read back as 0.
		 */
		private boolean hasSectorNum;
		private long sectorNum_ = 0L;

		public boolean hasSectorNum() {
			return hasSectorNum;
		}

		public long getSectorNum() {
			return sectorNum_;
		}

		// optional bytes sectorBytes = 2;
		public static final int SECTORBYTES_FIELD_NUMBER = 2;
		/**
		 * Starts as the empty ByteString. ByteString is immutable, so the getter returns the
		 * stored reference and callers cannot change the message's bytes through it.
		 */
		private boolean hasSectorBytes;
		private com.google.protobuf.ByteString sectorBytes_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasSectorBytes() {
			return hasSectorBytes;
		}

		public com.google.protobuf.ByteString getSectorBytes() {
			return sectorBytes_;
		}

		/**
		 * No required fields, so an instance with neither field set still counts as complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes sectorNum as a varint and sectorBytes as a length-prefixed block, each only when
		 * flagged, followed by the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasSectorNum()) {
				output.writeInt64(1, getSectorNum());
			}
			if (hasSectorBytes()) {
				output.writeBytes(2, getSectorBytes());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: sectorNum 1000 fits a two-byte varint, so 1 + 2 = 3; a 512-byte sectorBytes
		 * costs 1 tag + 2 length bytes + 512 = 515; the total is 518. A negative sectorNum always
		 * takes a 10-byte varint, and an explicitly set empty block costs 2 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasSectorNum()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getSectorNum());
			}
			if (hasSectorBytes()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getSectorBytes());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parsing runs through a fresh builder and buildParsed.
		 */
		public static SectorData parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorData parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorData parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorData parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorData parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorData parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * The length prefix bounds each read, so successive SectorData messages can share one
		 * stream.
		 */
		public static SectorData parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static SectorData parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static SectorData parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorData parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Fresh builder with neither field set.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(SectorData prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of SectorData. One build per builder; clear makes it reusable.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using SectorData.newBuilder()
			private Builder() {
			}

			/**
			 * Owned by this builder until buildPartial hands it over.
			 */
			SectorData result = new SectorData();

			protected SectorData internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new SectorData();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return SectorData.getDescriptor();
			}

			public SectorData getDefaultInstanceForType() {
				return SectorData.getDefaultInstance();
			}

			/**
			 * A repeat call skips the completeness check because result is null, and buildPartial
			 * throws IllegalStateException.
			 */
			public SectorData build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private SectorData buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Nulls result after handing it over, so no later setter can reach the built message.
			 */
			public SectorData buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				SectorData returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof SectorData) {
					return mergeFrom((SectorData) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Set fields of other overwrite ours; the byte block is replaced as a whole, not
			 * appended.
			 */
			public Builder mergeFrom(SectorData other) {
				if (other == SectorData.getDefaultInstance()) return this;
				if (other.hasSectorNum()) {
					setSectorNum(other.getSectorNum());
				}
				if (other.hasSectorBytes()) {
					setSectorBytes(other.getSectorBytes());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Case 8 is field 1 as a varint (the int64 number); case 18 is (2 << 3) | 2, field 2
			 * length-delimited. Any other tag is kept as an unknown field.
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
					case 8: {
						setSectorNum(input.readInt64());
						break;
					}
					case 18: {
						// A second occurrence of field 2 replaces the earlier block instead of
						// concatenating with it.
						setSectorBytes(input.readBytes());
						break;
					}
					}
				}
			}

			// optional sectorNum = 1;
			public boolean hasSectorNum() {
				return result.hasSectorNum();
			}

			public long getSectorNum() {
				return result.getSectorNum();
			}

			/**
			 * Accepts any long, including negative values, which encode as 10-byte varints.
			 */
			public Builder setSectorNum(long value) {
				result.hasSectorNum = true;
				result.sectorNum_ = value;
				return this;
			}

			public Builder clearSectorNum() {
				result.hasSectorNum = false;
				result.sectorNum_ = 0L;
				return this;
			}

			// optional sectorBytes = 2;
			public boolean hasSectorBytes() {
				return result.hasSectorBytes();
			}

			public com.google.protobuf.ByteString getSectorBytes() {
				return result.getSectorBytes();
			}

			/**
			 * Rejects null so getSectorBytes never returns null; an empty ByteString is allowed
			 * and still marks the field as set.
			 */
			public Builder setSectorBytes(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSectorBytes = true;
				result.sectorBytes_ = value;
				return this;
			}

			/**
			 * Restores the shared empty ByteString and clears the flag, matching the initial
			 * state.
			 */
			public Builder clearSectorBytes() {
				result.hasSectorBytes = false;
				result.sectorBytes_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}
		}

		static {
			// Ensures the outer class's descriptor fields are assigned before this class is used.
			SectorProto.getDescriptor();
		}
	}

	/**
	 * Message holding an ordered list of SectorData entries (repeated field 1) and an optional
	 * boolean isEndOfStream (field 2).
	 */
	public static final class SectorDataStream extends com.google.protobuf.GeneratedMessage {
		// Use SectorDataStream.newBuilder() to construct.
		private SectorDataStream() {
		}

		/**
		 * Shared instance whose list is the empty placeholder and whose flag is unset.
		 */
		private static final SectorDataStream defaultInstance = new SectorDataStream();

		public static SectorDataStream getDefaultInstance() {
			return defaultInstance;
		}

		public SectorDataStream getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return SectorProto.internal_static_net_SectorDataStream_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SectorProto.internal_static_net_SectorDataStream_fieldAccessorTable;
		}

		// repeated net.SectorData sectors = 1;
		public static final int SECTORS_FIELD_NUMBER = 1;
		/**
		 * Starts as the shared immutable empty list. Builders swap it for a fresh ArrayList on the
		 * first add, and buildPartial wraps a non-empty list as unmodifiable, so a built message's
		 * list cannot be changed through it.
		 */
		private java.util.List<SectorProto.SectorData> sectors_ = java.util.Collections.emptyList();

		public java.util.List<SectorProto.SectorData> getSectorsList() {
			return sectors_;
		}

		/**
		 * Count of entries; 0 when the list is still the placeholder.
		 */
		public int getSectorsCount() {
			return sectors_.size();
		}

		/**
		 * Indexes into the list, so an index outside 0 to count-1 throws
		 * IndexOutOfBoundsException.
		 */
		public SectorProto.SectorData getSectors(int index) {
			return sectors_.get(index);
		}

		// optional bool isEndOfStream = 2;
		public static final int ISENDOFSTREAM_FIELD_NUMBER = 2;
		/**
		 * The flag separates an explicit false from an unset field; both read back as false.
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
		 * Neither this message nor SectorData has required fields, so every instance reports
		 * itself complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Each entry goes out as a separate length-delimited occurrence of field 1, in list order.
		 * The parser appends them in the order read, so the order survives a round trip.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (SectorProto.SectorData element : getSectorsList()) {
				output.writeMessage(1, element);
			}
			if (hasIsEndOfStream()) {
				output.writeBool(2, getIsEndOfStream());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: two SectorData entries of 518 bytes each cost 1 tag + 2 length bytes + 518 =
		 * 521 apiece, which is 1042; a set isEndOfStream adds 2, giving 1044. An empty list with
		 * no flag gives 0 plus any unknown fields.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (SectorProto.SectorData element : getSectorsList()) {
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
		 * Parsing runs through a fresh builder and buildParsed, which wraps the list.
		 */
		public static SectorDataStream parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorDataStream parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorDataStream parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorDataStream parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorDataStream parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorDataStream parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * With a length prefix per message, a stream can carry several SectorDataStream messages
		 * back to back.
		 */
		public static SectorDataStream parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static SectorDataStream parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static SectorDataStream parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorDataStream parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Fresh builder whose list is the empty placeholder.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(SectorDataStream prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of SectorDataStream. The list is grown only through the add methods, and
		 * after build the builder needs clear before reuse.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using SectorDataStream.newBuilder()
			private Builder() {
			}

			/**
			 * Owned by this builder until buildPartial; its list is a private ArrayList once
			 * anything has been added.
			 */
			SectorDataStream result = new SectorDataStream();

			protected SectorDataStream internalGetResult() {
				return result;
			}

			/**
			 * Installs a fresh instance, which also drops the list back to the shared empty
			 * placeholder.
			 */
			public Builder clear() {
				result = new SectorDataStream();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return SectorDataStream.getDescriptor();
			}

			public SectorDataStream getDefaultInstanceForType() {
				return SectorDataStream.getDefaultInstance();
			}

			/**
			 * After a previous build, result is null, so the check is skipped and buildPartial
			 * throws IllegalStateException.
			 */
			public SectorDataStream build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Private path for the static parse methods; rejection is reported as
			 * InvalidProtocolBufferException.
			 */
			private SectorDataStream buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands over the instance and nulls result so the builder cannot alter it afterwards.
			 */
			public SectorDataStream buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Collections.emptyList returns this same shared EMPTY_LIST, so the identity test
				// skips wrapping the untouched placeholder. Only a list built up by this builder
				// gets the unmodifiable wrapper.
				if (result.sectors_ != java.util.Collections.EMPTY_LIST) {
					result.sectors_ = java.util.Collections.unmodifiableList(result.sectors_);
				}
				SectorDataStream returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof SectorDataStream) {
					return mergeFrom((SectorDataStream) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's entries after ours instead of replacing them: 3 existing plus 2
			 * merged gives 5, in that order. The flag is overwritten only when other sets it.
			 */
			public Builder mergeFrom(SectorDataStream other) {
				if (other == SectorDataStream.getDefaultInstance()) return this;
				if (!other.sectors_.isEmpty()) {
					// Our list may still be the immutable placeholder, which rejects addAll, so a
					// fresh ArrayList takes its place first.
					if (result.sectors_.isEmpty()) {
						result.sectors_ = new java.util.ArrayList<SectorProto.SectorData>();
					}
					result.sectors_.addAll(other.sectors_);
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

			/**
			 * Case 10 is field 1, a length-delimited nested SectorData; case 16 is (2 << 3) | 0,
			 * the boolean as a varint. Any other tag is kept among the unknown fields.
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
					case 10: {
						// Each occurrence gets its own sub-builder. readMessage reads the length
						// prefix and merges only that many bytes into it, and buildPartial skips
						// the completeness check, which SectorData always passes anyway.
						SectorProto.SectorData.Builder subBuilder = SectorProto.SectorData.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addSectors(subBuilder.buildPartial());
						break;
					}
					case 16: {
						// A later occurrence of field 2 overwrites the earlier value.
						setIsEndOfStream(input.readBool());
						break;
					}
					}
				}
			}

			// repeated sectors = 1;
			public java.util.List<SectorProto.SectorData> getSectorsList() {
				// Returns a read-only view, so the builder's list can be changed only through the
				// set, add and clear methods below.
				return java.util.Collections.unmodifiableList(result.sectors_);
			}

			public int getSectorsCount() {
				return result.getSectorsCount();
			}

			public SectorProto.SectorData getSectors(int index) {
				return result.getSectors(index);
			}

			/**
			 * Replaces an existing entry. The index must already exist; on a builder with no
			 * entries the list is still the immutable placeholder, and set throws.
			 */
			public Builder setSectors(int index, SectorProto.SectorData value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.sectors_.set(index, value);
				return this;
			}

			/**
			 * Calls build on the given builder, which hands over its instance; that sub-builder
			 * cannot be built again without clear.
			 */
			public Builder setSectors(int index, SectorProto.SectorData.Builder builderForValue) {
				result.sectors_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null entries, and replaces the immutable placeholder with an ArrayList
			 * before the first add.
			 */
			public Builder addSectors(SectorProto.SectorData value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.sectors_.isEmpty()) {
					result.sectors_ = new java.util.ArrayList<SectorProto.SectorData>();
				}
				result.sectors_.add(value);
				return this;
			}

			/**
			 * The same placeholder swap as the single-value add; the value comes from building the
			 * given sub-builder.
			 */
			public Builder addSectors(SectorProto.SectorData.Builder builderForValue) {
				if (result.sectors_.isEmpty()) {
					result.sectors_ = new java.util.ArrayList<SectorProto.SectorData>();
				}
				result.sectors_.add(builderForValue.build());
				return this;
			}

			/**
			 * Makes sure the list is a mutable ArrayList, then lets the base-class helper append
			 * every element of values in iteration order.
			 */
			public Builder addAllSectors(java.lang.Iterable<? extends SectorProto.SectorData> values) {
				if (result.sectors_.isEmpty()) {
					result.sectors_ = new java.util.ArrayList<SectorProto.SectorData>();
				}
				super.addAll(values, result.sectors_);
				return this;
			}

			/**
			 * Restores the shared placeholder instead of clearing in place, matching the initial
			 * state, so buildPartial's identity test again skips wrapping.
			 */
			public Builder clearSectors() {
				result.sectors_ = java.util.Collections.emptyList();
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
			 * Setting false still marks the field present, so it is written as 2 bytes;
			 * clearIsEndOfStream is the way to omit it.
			 */
			public Builder setIsEndOfStream(boolean value) {
				result.hasIsEndOfStream = true;
				result.isEndOfStream_ = value;
				return this;
			}

			/**
			 * Clears the flag, so the field is no longer written, and resets the value to false.
			 */
			public Builder clearIsEndOfStream() {
				result.hasIsEndOfStream = false;
				result.isEndOfStream_ = false;
				return this;
			}
		}

		static {
			// Forces the outer class's initializer before this class is used.
			SectorProto.getDescriptor();
		}
	}

	/**
	 * Message with an optional string targetDevicePath (field 1) and an optional int32 sectorSize
	 * (field 2).
	 */
	public static final class SectorRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use SectorRestoreRequest.newBuilder() to construct.
		private SectorRestoreRequest() {
		}

		/**
		 * Shared empty instance: the path is the empty string, sectorSize is 0, and both are
		 * unset.
		 */
		private static final SectorRestoreRequest defaultInstance = new SectorRestoreRequest();

		public static SectorRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public SectorRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return SectorProto.internal_static_net_SectorRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SectorProto.internal_static_net_SectorRestoreRequest_fieldAccessorTable;
		}

		// optional string targetDevicePath = 1;
		public static final int TARGETDEVICEPATH_FIELD_NUMBER = 1;
		/**
		 * The flag separates an explicit empty path from an unset one; both read back as the empty
		 * string.
		 */
		private boolean hasTargetDevicePath;
		private String targetDevicePath_ = "";

		public boolean hasTargetDevicePath() {
			return hasTargetDevicePath;
		}

		public String getTargetDevicePath() {
			return targetDevicePath_;
		}

		// optional int32 sectorSize = 2;
		public static final int SECTORSIZE_FIELD_NUMBER = 2;
		/**
		 * This sectorSize is field 2 here, while in SectorBackupResponse it is field 1, so the two
		 * are not wire-compatible with each other.
		 */
		private boolean hasSectorSize;
		private int sectorSize_ = 0;

		public boolean hasSectorSize() {
			return hasSectorSize;
		}

		public int getSectorSize() {
			return sectorSize_;
		}

		/**
		 * No required fields, so an instance with nothing set still counts as complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the string as length-delimited field 1 and the size as varint field 2, each only
		 * when flagged, then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasTargetDevicePath()) {
				output.writeString(1, getTargetDevicePath());
			}
			if (hasSectorSize()) {
				output.writeInt32(2, getSectorSize());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: a three-character ASCII path costs 1 + 1 + 3 = 5, and sectorSize 4096 (a 13-bit
		 * value, two varint bytes) costs 1 + 2 = 3, for a total of 8. The value is cached after
		 * the first call.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasTargetDevicePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getTargetDevicePath());
			}
			if (hasSectorSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getSectorSize());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parsing runs through a fresh builder and buildParsed.
		 */
		public static SectorRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * The length prefix bounds the read, leaving later data on the stream for the next call.
		 */
		public static SectorRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static SectorRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static SectorRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(SectorRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of SectorRestoreRequest. One build per builder; clear makes it reusable.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using SectorRestoreRequest.newBuilder()
			private Builder() {
			}

			/**
			 * Owned by this builder until buildPartial hands it over.
			 */
			SectorRestoreRequest result = new SectorRestoreRequest();

			protected SectorRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new SectorRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return SectorRestoreRequest.getDescriptor();
			}

			public SectorRestoreRequest getDefaultInstanceForType() {
				return SectorRestoreRequest.getDefaultInstance();
			}

			/**
			 * A repeat call skips the check because result is null, and buildPartial throws
			 * IllegalStateException.
			 */
			public SectorRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private SectorRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Nulls result after handing it over, so later setters cannot reach the built message.
			 */
			public SectorRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				SectorRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof SectorRestoreRequest) {
					return mergeFrom((SectorRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Each set field of other overwrites ours; unset ones leave ours unchanged.
			 */
			public Builder mergeFrom(SectorRestoreRequest other) {
				if (other == SectorRestoreRequest.getDefaultInstance()) return this;
				if (other.hasTargetDevicePath()) {
					setTargetDevicePath(other.getTargetDevicePath());
				}
				if (other.hasSectorSize()) {
					setSectorSize(other.getSectorSize());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Case 10 is field 1 length-delimited (the path); case 16 is field 2 as a varint (the
			 * size). A path sent as a varint would carry tag 8, so it lands among the unknown
			 * fields instead.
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
					case 10: {
						// A repeated path overwrites the earlier one, so the last value in the
						// input wins.
						setTargetDevicePath(input.readString());
						break;
					}
					case 16: {
						setSectorSize(input.readInt32());
						break;
					}
					}
				}
			}

			// optional targetDevicePath = 1;
			public boolean hasTargetDevicePath() {
				return result.hasTargetDevicePath();
			}

			public String getTargetDevicePath() {
				return result.getTargetDevicePath();
			}

			/**
			 * Rejects null so the path field never holds null; the flag and the value are set
			 * together.
			 */
			public Builder setTargetDevicePath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasTargetDevicePath = true;
				result.targetDevicePath_ = value;
				return this;
			}

			/**
			 * Restores the initial empty string and clears the flag.
			 */
			public Builder clearTargetDevicePath() {
				result.hasTargetDevicePath = false;
				result.targetDevicePath_ = "";
				return this;
			}

			// optional sectorSize = 2;
			public boolean hasSectorSize() {
				return result.hasSectorSize();
			}

			public int getSectorSize() {
				return result.getSectorSize();
			}

			/**
			 * Accepts any int, including 0 and negatives; a negative value costs a 10-byte varint.
			 */
			public Builder setSectorSize(int value) {
				result.hasSectorSize = true;
				result.sectorSize_ = value;
				return this;
			}

			/**
			 * Resets to 0 and clears the flag, so the field is no longer written.
			 */
			public Builder clearSectorSize() {
				result.hasSectorSize = false;
				result.sectorSize_ = 0;
				return this;
			}
		}

		static {
			// Forces the outer class's initializer before this class is used.
			SectorProto.getDescriptor();
		}
	}

	/**
	 * Message with no fields of its own; any content it carries lives only in its unknown fields.
	 */
	public static final class SectorRestoreResponse extends com.google.protobuf.GeneratedMessage {
		// Use SectorRestoreResponse.newBuilder() to construct.
		private SectorRestoreResponse() {
		}

		/**
		 * Shared instance with no unknown fields; it serialises to zero bytes.
		 */
		private static final SectorRestoreResponse defaultInstance = new SectorRestoreResponse();

		public static SectorRestoreResponse getDefaultInstance() {
			return defaultInstance;
		}

		public SectorRestoreResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return SectorProto.internal_static_net_SectorRestoreResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SectorProto.internal_static_net_SectorRestoreResponse_fieldAccessorTable;
		}

		/**
		 * With no fields at all, every instance reports itself complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Only unknown fields are written, so a message built in code writes nothing, and one
		 * parsed from other data writes that data back.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * 0 for a message built in code; otherwise the size of the preserved unknown fields.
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
		 * Parsing keeps every field it meets as an unknown field.
		 */
		public static SectorRestoreResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorRestoreResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorRestoreResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SectorRestoreResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static SectorRestoreResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorRestoreResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Even an empty message is framed with its length prefix (0), so it still occupies one
		 * byte on a delimited stream.
		 */
		public static SectorRestoreResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static SectorRestoreResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static SectorRestoreResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SectorRestoreResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Fresh builder; only unknown fields can ever be added to it.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(SectorRestoreResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of SectorRestoreResponse; it holds nothing but unknown fields.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using SectorRestoreResponse.newBuilder()
			private Builder() {
			}

			/**
			 * Owned by this builder until buildPartial hands it over.
			 */
			SectorRestoreResponse result = new SectorRestoreResponse();

			protected SectorRestoreResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new SectorRestoreResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return SectorRestoreResponse.getDescriptor();
			}

			public SectorRestoreResponse getDefaultInstanceForType() {
				return SectorRestoreResponse.getDefaultInstance();
			}

			/**
			 * A repeat call skips the check because result is null, and buildPartial throws
			 * IllegalStateException.
			 */
			public SectorRestoreResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private SectorRestoreResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Nulls result after handing it over, as in the other builders.
			 */
			public SectorRestoreResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				SectorRestoreResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof SectorRestoreResponse) {
					return mergeFrom((SectorRestoreResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * With no known fields, merging only adds other's unknown fields to ours.
			 */
			public Builder mergeFrom(SectorRestoreResponse other) {
				if (other == SectorRestoreResponse.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * No field numbers are known here, so every non-zero tag goes to parseUnknownField.
			 * The loop ends at end of input (tag 0) or when that call reports an end-group tag.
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
			// Forces the outer class's initializer before this class is used.
			SectorProto.getDescriptor();
		}
	}

	/**
	 * Message with a single optional string targetDevicePath, field 1.
	 */
	public static final class UpdatePartitionsRequest extends com.google.protobuf.GeneratedMessage {
		// Use UpdatePartitionsRequest.newBuilder() to construct.
		private UpdatePartitionsRequest() {
		}

		/**
		 * Shared empty instance whose path is unset and reads as the empty string.
		 */
		private static final UpdatePartitionsRequest defaultInstance = new UpdatePartitionsRequest();

		public static UpdatePartitionsRequest getDefaultInstance() {
			return defaultInstance;
		}

		public UpdatePartitionsRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return SectorProto.internal_static_net_UpdatePartitionsRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SectorProto.internal_static_net_UpdatePartitionsRequest_fieldAccessorTable;
		}

		// optional string targetDevicePath = 1;
		public static final int TARGETDEVICEPATH_FIELD_NUMBER = 1;
		/**
		 * The flag separates an explicit empty path from an unset one.
		 */
		private boolean hasTargetDevicePath;
		private String targetDevicePath_ = "";

		public boolean hasTargetDevicePath() {
			return hasTargetDevicePath;
		}

		public String getTargetDevicePath() {
			return targetDevicePath_;
		}

		/**
		 * No required fields, so every instance reports itself complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the path as length-delimited field 1 when flagged, then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasTargetDevicePath()) {
				output.writeString(1, getTargetDevicePath());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: a three-character ASCII path gives 1 + 1 + 3 = 5 bytes; unset gives 0 plus any
		 * unknown fields.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasTargetDevicePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getTargetDevicePath());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parsing runs through a fresh builder and buildParsed.
		 */
		public static UpdatePartitionsRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static UpdatePartitionsRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static UpdatePartitionsRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static UpdatePartitionsRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static UpdatePartitionsRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static UpdatePartitionsRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * The length prefix bounds the read, so messages can be read one after another from a
		 * shared stream.
		 */
		public static UpdatePartitionsRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static UpdatePartitionsRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static UpdatePartitionsRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static UpdatePartitionsRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(UpdatePartitionsRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of UpdatePartitionsRequest. After build or buildPartial, result is null
		 * until clear.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using UpdatePartitionsRequest.newBuilder()
			private Builder() {
			}

			/**
			 * Owned by this builder until buildPartial hands it over.
			 */
			UpdatePartitionsRequest result = new UpdatePartitionsRequest();

			protected UpdatePartitionsRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new UpdatePartitionsRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return UpdatePartitionsRequest.getDescriptor();
			}

			public UpdatePartitionsRequest getDefaultInstanceForType() {
				return UpdatePartitionsRequest.getDefaultInstance();
			}

			/**
			 * A repeat call skips the check because result is null, and buildPartial throws
			 * IllegalStateException.
			 */
			public UpdatePartitionsRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private UpdatePartitionsRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Returns the instance and nulls result so it cannot be changed afterwards.
			 */
			public UpdatePartitionsRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				UpdatePartitionsRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof UpdatePartitionsRequest) {
					return mergeFrom((UpdatePartitionsRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Takes other's path only when other sets it, then adds other's unknown fields.
			 */
			public Builder mergeFrom(UpdatePartitionsRequest other) {
				if (other == UpdatePartitionsRequest.getDefaultInstance()) return this;
				if (other.hasTargetDevicePath()) {
					setTargetDevicePath(other.getTargetDevicePath());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Only tag 10, field 1 length-delimited, is recognised. Anything else is kept among
			 * the unknown fields, and a zero tag ends the loop.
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
					case 10: {
						setTargetDevicePath(input.readString());
						break;
					}
					}
				}
			}

			// optional targetDevicePath = 1;
			public boolean hasTargetDevicePath() {
				return result.hasTargetDevicePath();
			}

			public String getTargetDevicePath() {
				return result.getTargetDevicePath();
			}

			/**
			 * Rejects null so the path never holds null, and marks the field present.
			 */
			public Builder setTargetDevicePath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasTargetDevicePath = true;
				result.targetDevicePath_ = value;
				return this;
			}

			/**
			 * Restores the initial empty string and clears the flag.
			 */
			public Builder clearTargetDevicePath() {
				result.hasTargetDevicePath = false;
				result.targetDevicePath_ = "";
				return this;
			}
		}

		static {
			// Forces the outer class's initializer before this class is used.
			SectorProto.getDescriptor();
		}
	}

	/**
	 * Per-message descriptor and accessor-table pairs. They are null until the assigner near the
	 * end of the file runs, and are set once there.
	 */
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_SectorBackupRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_SectorBackupRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_SectorBackupResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_SectorBackupResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_SectorData_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_SectorData_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_SectorDataStream_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_SectorDataStream_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_SectorRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_SectorRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_SectorRestoreResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_SectorRestoreResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_UpdatePartitionsRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_UpdatePartitionsRequest_fieldAccessorTable;

	/**
	 * Returns the parsed schema; it is non-null once this class's static initializer has
	 * completed.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Left null at declaration; the assigner callback assigns it during static initialisation.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized form of the whole schema, split across literals only for line length. The
		// compiler joins them into one constant. It must agree with the classes above, because the
		// accessor tables below bind each class to a message type and its fields from it.
		java.lang.String descriptorData = "\n\014sector.proto\022\003net\".\n\023SectorBackupReque"
				+ "st\022\027\n\017deviceContentId\030\001 \001(\t\"F\n\024SectorBac"
				+ "kupResponse\022\022\n\nsectorSize\030\001 \001(\005\022\032\n\022numSe"
				+ "ctorsToBackup\030\002 \001(\005\"4\n\nSectorData\022\021\n\tsec"
				+ "torNum\030\001 \001(\003\022\023\n\013sectorBytes\030\002 \001(\014\"K\n\020Sec"
				+ "torDataStream\022 \n\007sectors\030\001 \003(\0132\017.net.Sec"
				+ "torData\022\025\n\risEndOfStream\030\002 \001(\010\"D\n\024Sector"
				+ "RestoreRequest\022\030\n\020targetDevicePath\030\001 \001(\t"
				+ "\022\022\n\nsectorSize\030\002 \001(\005\"\027\n\025SectorRestoreRes"
				+ "ponse\"3\n\027UpdatePartitionsRequest\022\030\n\020targ"
				+ "etDevicePath\030\001 \001(\tB/\n\036com.dalralin.backu"
				+ "p.server.netB\013SectorProtoH\001";
		// Callback run once the schema bytes have been parsed into a FileDescriptor. It stores the
		// root and derives every per-message descriptor and accessor table.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				// Must come first, because every following line reads it back through
				// getDescriptor.
				descriptor = root;
				// Index n pairs a class with the nth message type in the schema, so indices 0 to 6
				// must follow the order the messages appear in the descriptor data.
				internal_static_net_SectorBackupRequest_descriptor = getDescriptor().getMessageTypes().get(0);
				// Each name is a method stem, so "DeviceContentId" lets reflection find
				// getDeviceContentId, hasDeviceContentId and setDeviceContentId on the message and
				// builder classes. The names must follow the field order of the message type.
				internal_static_net_SectorBackupRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_SectorBackupRequest_descriptor, new java.lang.String[] { "DeviceContentId", }, SectorProto.SectorBackupRequest.class, SectorProto.SectorBackupRequest.Builder.class);
				internal_static_net_SectorBackupResponse_descriptor = getDescriptor().getMessageTypes().get(1);
				internal_static_net_SectorBackupResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_SectorBackupResponse_descriptor, new java.lang.String[] { "SectorSize", "NumSectorsToBackup", }, SectorProto.SectorBackupResponse.class, SectorProto.SectorBackupResponse.Builder.class);
				internal_static_net_SectorData_descriptor = getDescriptor().getMessageTypes().get(2);
				internal_static_net_SectorData_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_SectorData_descriptor, new java.lang.String[] { "SectorNum", "SectorBytes", }, SectorProto.SectorData.class, SectorProto.SectorData.Builder.class);
				internal_static_net_SectorDataStream_descriptor = getDescriptor().getMessageTypes().get(3);
				internal_static_net_SectorDataStream_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_SectorDataStream_descriptor, new java.lang.String[] { "Sectors", "IsEndOfStream", }, SectorProto.SectorDataStream.class, SectorProto.SectorDataStream.Builder.class);
				internal_static_net_SectorRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(4);
				internal_static_net_SectorRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_SectorRestoreRequest_descriptor, new java.lang.String[] { "TargetDevicePath", "SectorSize", }, SectorProto.SectorRestoreRequest.class, SectorProto.SectorRestoreRequest.Builder.class);
				internal_static_net_SectorRestoreResponse_descriptor = getDescriptor().getMessageTypes().get(5);
				// Empty name array because SectorRestoreResponse declares no fields.
				internal_static_net_SectorRestoreResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_SectorRestoreResponse_descriptor, new java.lang.String[] { }, SectorProto.SectorRestoreResponse.class, SectorProto.SectorRestoreResponse.Builder.class);
				internal_static_net_UpdatePartitionsRequest_descriptor = getDescriptor().getMessageTypes().get(6);
				internal_static_net_UpdatePartitionsRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_UpdatePartitionsRequest_descriptor, new java.lang.String[] { "TargetDevicePath", }, SectorProto.UpdatePartitionsRequest.class, SectorProto.UpdatePartitionsRequest.Builder.class);
				// Returns no registry, since none of these messages declares extensions that would
				// need reparsing.
				return null;
			}
		};
		// Parses the schema bytes with no dependency files, then invokes the assigner. A failure
		// here throws during class initialisation, which leaves every message class unusable.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { }, assigner);
	}
}
