// Protocol message classes of raid.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Defines ten message types whose fields describe LVM physical volumes, volume groups, logical
 * volumes and MD arrays, plus empty request and response messages. Each type is an immutable
 * message class paired with a nested Builder. Values reach a message through Builder setters or
 * through the static parseFrom methods, which feed bytes into the Builder's tag loop and then take
 * its single result object through buildPartial. writeTo and getSerializedSize turn a message back
 * into bytes, emitting set fields in field-number order and then any unknown fields kept from
 * parsing. The static initializer at the end builds the file descriptor and fills the per-type
 * descriptor and accessor-table fields, and every nested class forces that initializer to run
 * because its reflective methods read those fields.
 */
public final class RaidProto {
	/**
	 * The outer class only groups the message types and the descriptor wiring, so the private
	 * constructor keeps it from ever being instantiated.
	 */
	private RaidProto() {
	}

	/**
	 * The body is empty because no extensions are declared here; code that registers extensions
	 * for every file can call it and nothing is added to the registry.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	/**
	 * Declares no fields of its own, so its whole content on the wire is whatever unknown fields
	 * it carries; an instance built from a fresh Builder serializes to zero bytes.
	 */
	public static final class LVMBackupRequest extends com.google.protobuf.GeneratedMessage {
		// Use LVMBackupRequest.newBuilder() to construct.
		private LVMBackupRequest() {
		}

		/**
		 * Shared empty instance created when the class loads. Builder.mergeFrom compares against
		 * it by identity to skip work, and both default-instance getters return this same object
		 * rather than a new one.
		 */
		private static final LVMBackupRequest defaultInstance = new LVMBackupRequest();

		public static LVMBackupRequest getDefaultInstance() {
			return defaultInstance;
		}

		public LVMBackupRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Returns the descriptor that the outer initializer's assigner stores. The static block at
		 * the end of this class triggers that initializer, so the field is set once this class has
		 * finished loading.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_LVMBackupRequest_descriptor;
		}

		/**
		 * Gives the reflective accessors of GeneratedMessage the table built in the outer
		 * assigner; with no declared fields the table names no properties and only ties the
		 * descriptor to this class and its Builder.
		 */
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_LVMBackupRequest_fieldAccessorTable;
		}

		/**
		 * No field is required in this type, so this always returns true and the checks in build
		 * and buildParsed can never throw for it.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Only unknown fields are written, each under the tag it was read with; a message built
		 * from an empty Builder writes nothing at all.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		/**
		 * Caches the byte count from getSerializedSize. The value -1 marks "not yet computed",
		 * which no real size can equal because sizes start at 0.
		 */
		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			// Trace: the first call finds -1, adds up 0 bytes for a message with no unknown fields
			// and stores 0; a second call returns 0 at once because 0 is not -1. Caching holds
			// because a built message has no setters and its Builder gave it up.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every parse overload follows one path: a fresh Builder, a library mergeFrom that ends in
		 * the tag loop of the Builder, then buildParsed, which would report a failed
		 * initialization check as InvalidProtocolBufferException.
		 */
		public static LVMBackupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMBackupRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMBackupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMBackupRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Reads until the stream ends, so the stream should hold exactly this one message; any
		 * bytes that follow would be parsed as more fields of the same message.
		 */
		public static LVMBackupRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMBackupRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length first and then only that many bytes, so several messages can be
		 * read one after another from the same stream.
		 */
		public static LVMBackupRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static LVMBackupRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Uses the empty registry through the one-argument mergeFrom below, so no extensions are
		 * recognized.
		 */
		public static LVMBackupRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMBackupRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Each call returns a new Builder holding its own fresh result, so two Builders never
		 * share a message under construction.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies the prototype's unknown fields into a new Builder; a prototype that is the
		 * default instance itself leaves the Builder empty through the identity shortcut.
		 */
		public static Builder newBuilder(LVMBackupRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		/**
		 * Returns a Builder seeded from this message; the message stays unchanged because merging
		 * copies into the Builder's own result object.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of the message: setters and merges change one held result object, and build
		 * or buildPartial hands that object out and leaves the Builder spent until clear is
		 * called.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using LVMBackupRequest.newBuilder()
			private Builder() {
			}

			/**
			 * The message under construction, filled in place by the Builder; it becomes null
			 * after a build call, which is how buildPartial detects reuse.
			 */
			LVMBackupRequest result = new LVMBackupRequest();

			/**
			 * Base-class merge and unknown-field code reaches the message through this method, so
			 * it has to return the live result, not a copy.
			 */
			protected LVMBackupRequest internalGetResult() {
				return result;
			}

			/**
			 * Replaces result with a fresh message, which also makes a Builder usable again after
			 * build has taken its result.
			 */
			public Builder clear() {
				result = new LVMBackupRequest();
				return this;
			}

			/**
			 * Makes a new Builder and merges the current result into it, so later edits to either
			 * Builder do not show in the other.
			 */
			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return LVMBackupRequest.getDescriptor();
			}

			public LVMBackupRequest getDefaultInstanceForType() {
				return LVMBackupRequest.getDefaultInstance();
			}

			/**
			 * Trace: the first call sees a non-null result, passes the always-true check and
			 * returns the message; a second call skips the check because result is null, and
			 * buildPartial then throws IllegalStateException.
			 */
			public LVMBackupRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Parse-only variant used by the static parseFrom methods; it turns an uninitialized
			 * message into InvalidProtocolBufferException to match their throws clauses.
			 */
			private LVMBackupRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out the result object itself and nulls the field, so the returned message can
			 * no longer be changed through this Builder.
			 */
			public LVMBackupRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				LVMBackupRequest returnMe = result;
				result = null;
				return returnMe;
			}

			/**
			 * Messages of this same type take the typed merge below; any other Message goes to the
			 * base class, which merges field by field through the descriptor.
			 */
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof LVMBackupRequest) {
					return mergeFrom((LVMBackupRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * The identity check skips the empty default instance; otherwise the only content to
			 * merge is unknown fields, which are added to those already held.
			 */
			public Builder mergeFrom(LVMBackupRequest other) {
				if (other == LVMBackupRequest.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Passes the empty registry, so any extension data would be kept as unknown fields.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Reads tags until the input ends, storing each field this type does not declare in an
			 * UnknownFieldSet that starts from the fields already held, so a second merge keeps
			 * the first merge's unknown fields.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					// readTag returns 0 at the end of the input, which is the normal way out of
					// this loop.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// parseUnknownField stores the field under its tag and returns false only
						// for an end-group tag, which ends this message when it is nested inside a
						// group.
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
			// Loading a nested class does not by itself run the outer class's initializer; this
			// call does, so the descriptor fields read by getDescriptor and
			// internalGetFieldAccessorTable are filled before use.
			RaidProto.getDescriptor();
		}
	}

	/**
	 * Same empty shape as LVMBackupRequest, but with its own descriptor and accessor table, so
	 * descriptor-based code tells the two types apart even though their bytes look alike.
	 */
	public static final class LVMBackupResponse extends com.google.protobuf.GeneratedMessage {
		// Use LVMBackupResponse.newBuilder() to construct.
		private LVMBackupResponse() {
		}

		/**
		 * Created before this class's static block calls RaidProto.getDescriptor, so constructing
		 * it must not depend on the descriptor fields.
		 */
		private static final LVMBackupResponse defaultInstance = new LVMBackupResponse();

		public static LVMBackupResponse getDefaultInstance() {
			return defaultInstance;
		}

		public LVMBackupResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_LVMBackupResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_LVMBackupResponse_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * With no declared fields this writes only unknown fields; a response parsed from bytes
		 * writes those bytes' fields back out under their original tags.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * The size is just the unknown fields' size; for a response built empty it is 0, and that
		 * 0 is cached because only -1 means uncomputed.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static LVMBackupResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMBackupResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMBackupResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMBackupResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMBackupResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMBackupResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Example: if the next stream byte is a length of 0, the call consumes that one byte and
		 * returns an empty response, leaving the stream at whatever follows.
		 */
		public static LVMBackupResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static LVMBackupResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMBackupResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMBackupResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(LVMBackupResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using LVMBackupResponse.newBuilder()
			private Builder() {
			}

			/**
			 * Starts as a fresh empty response and is taken by the first build or buildPartial
			 * call, after which every setter-style call that reads result would fail.
			 */
			LVMBackupResponse result = new LVMBackupResponse();

			protected LVMBackupResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new LVMBackupResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return LVMBackupResponse.getDescriptor();
			}

			public LVMBackupResponse getDefaultInstanceForType() {
				return LVMBackupResponse.getDefaultInstance();
			}

			/**
			 * Never throws UninitializedMessageException here because isInitialized is always
			 * true; only reuse after a build throws.
			 */
			public LVMBackupResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private LVMBackupResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Handing out the object and nulling the field is the whole build step for this type,
			 * because there are no lists to freeze.
			 */
			public LVMBackupResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				LVMBackupResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof LVMBackupResponse) {
					return mergeFrom((LVMBackupResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Unknown fields from other are added to those held; merging the default instance is a
			 * no-op through the identity check.
			 */
			public Builder mergeFrom(LVMBackupResponse other) {
				if (other == LVMBackupResponse.getDefaultInstance()) return this;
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
						// End of input stores the collected unknown fields back into the Builder
						// before returning it.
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
			// Forces the outer initializer before this class's descriptor getters are used.
			RaidProto.getDescriptor();
		}
	}

	/**
	 * Carries one logical-volume request: a repeated list of extent strings and thirteen optional
	 * scalars, each with its own presence flag, so an explicitly set zero, false or empty string
	 * differs from an unset field and is still written to the wire.
	 */
	public static final class LVMLVCreate extends com.google.protobuf.GeneratedMessage {
		// Use LVMLVCreate.newBuilder() to construct.
		private LVMLVCreate() {
		}

		private static final LVMLVCreate defaultInstance = new LVMLVCreate();

		public static LVMLVCreate getDefaultInstance() {
			return defaultInstance;
		}

		public LVMLVCreate getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_LVMLVCreate_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_LVMLVCreate_fieldAccessorTable;
		}

		// repeated string physicalVolumeExtents = 1;
		public static final int PHYSICALVOLUMEEXTENTS_FIELD_NUMBER = 1;
		/**
		 * Starts as the shared immutable empty list. Builder methods swap in an ArrayList on the
		 * first add, and buildPartial wraps a filled list as unmodifiable, so callers of the
		 * getter on a built message cannot change it.
		 */
		private java.util.List<String> physicalVolumeExtents_ = java.util.Collections.emptyList();

		public java.util.List<String> getPhysicalVolumeExtentsList() {
			return physicalVolumeExtents_;
		}

		public int getPhysicalVolumeExtentsCount() {
			return physicalVolumeExtents_.size();
		}

		public String getPhysicalVolumeExtents(int index) {
			return physicalVolumeExtents_.get(index);
		}

		// optional string volumeGroupName = 2;
		public static final int VOLUMEGROUPNAME_FIELD_NUMBER = 2;
		/**
		 * Presence is tracked apart from the value, so hasVolumeGroupName can be true while the
		 * value is ""; writeTo then still emits field 2 as two bytes, the tag 18 and a length of
		 * 0.
		 */
		private boolean hasVolumeGroupName;
		private String volumeGroupName_ = "";

		public boolean hasVolumeGroupName() {
			return hasVolumeGroupName;
		}

		/**
		 * Returns "" when the field is unset, never null, because the field starts as "" and the
		 * only setter rejects null.
		 */
		public String getVolumeGroupName() {
			return volumeGroupName_;
		}

		// optional string name = 3;
		public static final int NAME_FIELD_NUMBER = 3;
		private boolean hasName;
		private String name_ = "";

		public boolean hasName() {
			return hasName;
		}

		public String getName() {
			return name_;
		}

		// optional int64 size = 4;
		public static final int SIZE_FIELD_NUMBER = 4;
		private boolean hasSize;
		/**
		 * A long to match the int64 wire type; unset it reads as 0L with hasSize false, so callers
		 * must use hasSize to tell "unset" from "zero".
		 */
		private long size_ = 0L;

		public boolean hasSize() {
			return hasSize;
		}

		public long getSize() {
			return size_;
		}

		// optional int32 stripes = 5;
		public static final int STRIPES_FIELD_NUMBER = 5;
		private boolean hasStripes;
		/**
		 * Encoded as int32: values 0 to 127 take one byte after the tag, while a negative value is
		 * sign-extended and takes ten bytes.
		 */
		private int stripes_ = 0;

		public boolean hasStripes() {
			return hasStripes;
		}

		public int getStripes() {
			return stripes_;
		}

		// optional int32 stripeSize = 6;
		public static final int STRIPESIZE_FIELD_NUMBER = 6;
		private boolean hasStripeSize;
		private int stripeSize_ = 0;

		public boolean hasStripeSize() {
			return hasStripeSize;
		}

		public int getStripeSize() {
			return stripeSize_;
		}

		// optional bool persistent = 7;
		public static final int PERSISTENT_FIELD_NUMBER = 7;
		/**
		 * Like every bool field here, an explicit false still counts as present and costs two
		 * bytes on the wire.
		 */
		private boolean hasPersistent;
		private boolean persistent_ = false;

		public boolean hasPersistent() {
			return hasPersistent;
		}

		public boolean getPersistent() {
			return persistent_;
		}

		// optional int32 minor = 8;
		public static final int MINOR_FIELD_NUMBER = 8;
		/**
		 * minor and major are independent optional ints; setting one does not set or check the
		 * other.
		 */
		private boolean hasMinor;
		private int minor_ = 0;

		public boolean hasMinor() {
			return hasMinor;
		}

		public int getMinor() {
			return minor_;
		}

		// optional int32 major = 9;
		public static final int MAJOR_FIELD_NUMBER = 9;
		private boolean hasMajor;
		private int major_ = 0;

		public boolean hasMajor() {
			return hasMajor;
		}

		public int getMajor() {
			return major_;
		}

		// optional string permission = 10;
		public static final int PERMISSION_FIELD_NUMBER = 10;
		private boolean hasPermission;
		private String permission_ = "";

		public boolean hasPermission() {
			return hasPermission;
		}

		public String getPermission() {
			return permission_;
		}

		// optional bool contiguous = 11;
		public static final int CONTIGUOUS_FIELD_NUMBER = 11;
		private boolean hasContiguous;
		private boolean contiguous_ = false;

		public boolean hasContiguous() {
			return hasContiguous;
		}

		public boolean getContiguous() {
			return contiguous_;
		}

		// optional string allocationPolicy = 12;
		public static final int ALLOCATIONPOLICY_FIELD_NUMBER = 12;
		private boolean hasAllocationPolicy;
		private String allocationPolicy_ = "";

		public boolean hasAllocationPolicy() {
			return hasAllocationPolicy;
		}

		public String getAllocationPolicy() {
			return allocationPolicy_;
		}

		// optional int32 readAheadSectors = 13;
		public static final int READAHEADSECTORS_FIELD_NUMBER = 13;
		/**
		 * int32 like stripes, so the same one-byte and ten-byte encoding cases apply.
		 */
		private boolean hasReadAheadSectors;
		private int readAheadSectors_ = 0;

		public boolean hasReadAheadSectors() {
			return hasReadAheadSectors;
		}

		public int getReadAheadSectors() {
			return readAheadSectors_;
		}

		// optional string addTag = 14;
		public static final int ADDTAG_FIELD_NUMBER = 14;
		private boolean hasAddTag;
		private String addTag_ = "";

		public boolean hasAddTag() {
			return hasAddTag;
		}

		public String getAddTag() {
			return addTag_;
		}

		/**
		 * None of the fourteen fields is required, so a message with nothing set is still
		 * complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes set fields in ascending field-number order and then unknown fields; each extent
		 * string gets its own field-1 entry, so three extents produce three separate entries
		 * rather than one combined block.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (String element : getPhysicalVolumeExtentsList()) {
				output.writeString(1, element);
			}
			if (hasVolumeGroupName()) {
				output.writeString(2, getVolumeGroupName());
			}
			if (hasName()) {
				output.writeString(3, getName());
			}
			if (hasSize()) {
				output.writeInt64(4, getSize());
			}
			if (hasStripes()) {
				output.writeInt32(5, getStripes());
			}
			if (hasStripeSize()) {
				output.writeInt32(6, getStripeSize());
			}
			if (hasPersistent()) {
				output.writeBool(7, getPersistent());
			}
			if (hasMinor()) {
				output.writeInt32(8, getMinor());
			}
			if (hasMajor()) {
				output.writeInt32(9, getMajor());
			}
			if (hasPermission()) {
				output.writeString(10, getPermission());
			}
			if (hasContiguous()) {
				output.writeBool(11, getContiguous());
			}
			if (hasAllocationPolicy()) {
				output.writeString(12, getAllocationPolicy());
			}
			if (hasReadAheadSectors()) {
				output.writeInt32(13, getReadAheadSectors());
			}
			if (hasAddTag()) {
				output.writeString(14, getAddTag());
			}
			// Unknown fields go last, after all declared fields, so fields this type does not know
			// still survive a parse and re-write.
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Must add exactly what writeTo emits, field by field, since the library uses it for
		 * length prefixes of nested and delimited messages. Example: name "lv" costs 1 tag byte +
		 * 1 length byte + 2 = 4, size 1000 costs 1 tag byte + 2 varint bytes = 3, so a message
		 * with only those two reports 7.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (String element : getPhysicalVolumeExtentsList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, element);
			}
			if (hasVolumeGroupName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getVolumeGroupName());
			}
			if (hasName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getName());
			}
			if (hasSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, getSize());
			}
			if (hasStripes()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(5, getStripes());
			}
			if (hasStripeSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, getStripeSize());
			}
			if (hasPersistent()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(7, getPersistent());
			}
			if (hasMinor()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(8, getMinor());
			}
			if (hasMajor()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(9, getMajor());
			}
			if (hasPermission()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(10, getPermission());
			}
			if (hasContiguous()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(11, getContiguous());
			}
			if (hasAllocationPolicy()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(12, getAllocationPolicy());
			}
			if (hasReadAheadSectors()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(13, getReadAheadSectors());
			}
			if (hasAddTag()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(14, getAddTag());
			}
			// Unknown fields are counted here as well as written in writeTo, keeping the two
			// methods in agreement.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static LVMLVCreate parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMLVCreate parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMLVCreate parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMLVCreate parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMLVCreate parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMLVCreate parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMLVCreate parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static LVMLVCreate parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMLVCreate parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMLVCreate parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(LVMLVCreate prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Fills a single LVMLVCreate in place; the list field is the only part that changes form,
		 * from shared empty list to ArrayList while building and to an unmodifiable wrapper at
		 * build time.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using LVMLVCreate.newBuilder()
			private Builder() {
			}

			LVMLVCreate result = new LVMLVCreate();

			protected LVMLVCreate internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new LVMLVCreate();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return LVMLVCreate.getDescriptor();
			}

			public LVMLVCreate getDefaultInstanceForType() {
				return LVMLVCreate.getDefaultInstance();
			}

			public LVMLVCreate build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private LVMLVCreate buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Build for this type also freezes the extent list before handing out the message.
			 */
			public LVMLVCreate buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Collections.emptyList returns the shared EMPTY_LIST object, so this identity
				// test leaves an unset list alone and wraps only a list the Builder filled,
				// ensuring a built message's list cannot be changed afterwards.
				if (result.physicalVolumeExtents_ != java.util.Collections.EMPTY_LIST) {
					result.physicalVolumeExtents_ = java.util.Collections.unmodifiableList(result.physicalVolumeExtents_);
				}
				LVMLVCreate returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof LVMLVCreate) {
					return mergeFrom((LVMLVCreate) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Lists are appended and optional fields copied only when set in other. Example: if
			 * result has stripes 2 and other has stripes unset and size 5, stripes stays 2 and
			 * size becomes 5.
			 */
			public Builder mergeFrom(LVMLVCreate other) {
				if (other == LVMLVCreate.getDefaultInstance()) return this;
				// The fresh ArrayList is needed because result's list may still be the shared
				// immutable empty list, which cannot take addAll.
				if (!other.physicalVolumeExtents_.isEmpty()) {
					if (result.physicalVolumeExtents_.isEmpty()) {
						result.physicalVolumeExtents_ = new java.util.ArrayList<String>();
					}
					result.physicalVolumeExtents_.addAll(other.physicalVolumeExtents_);
				}
				if (other.hasVolumeGroupName()) {
					setVolumeGroupName(other.getVolumeGroupName());
				}
				if (other.hasName()) {
					setName(other.getName());
				}
				if (other.hasSize()) {
					setSize(other.getSize());
				}
				if (other.hasStripes()) {
					setStripes(other.getStripes());
				}
				if (other.hasStripeSize()) {
					setStripeSize(other.getStripeSize());
				}
				if (other.hasPersistent()) {
					setPersistent(other.getPersistent());
				}
				if (other.hasMinor()) {
					setMinor(other.getMinor());
				}
				if (other.hasMajor()) {
					setMajor(other.getMajor());
				}
				if (other.hasPermission()) {
					setPermission(other.getPermission());
				}
				if (other.hasContiguous()) {
					setContiguous(other.getContiguous());
				}
				if (other.hasAllocationPolicy()) {
					setAllocationPolicy(other.getAllocationPolicy());
				}
				if (other.hasReadAheadSectors()) {
					setReadAheadSectors(other.getReadAheadSectors());
				}
				if (other.hasAddTag()) {
					setAddTag(other.getAddTag());
				}
				// Unknown fields of other are merged after the declared fields so both sets end up
				// in the Builder.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Parses tags until end of input; each tag value is field number times 8 plus the wire
			 * type, which is how the case labels below are formed.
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
					// The default label sits before the field cases, but Java matches by value,
					// not position. A declared field number sent with another wire type, such as
					// tag 34 for field 4, also lands here and is kept as unknown.
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10 is field 1 times 8 plus wire type 2, length-delimited; every
					// occurrence appends one string, so the list keeps input order.
					case 10: {
						addPhysicalVolumeExtents(input.readString());
						break;
					}
					// Tag 18 is field 2 with wire type 2; a second occurrence overwrites the
					// first, so the last value in the input wins.
					case 18: {
						setVolumeGroupName(input.readString());
						break;
					}
					case 26: {
						setName(input.readString());
						break;
					}
					// Tag 32 is field 4 with wire type 0, a varint read as a signed 64-bit value.
					case 32: {
						setSize(input.readInt64());
						break;
					}
					case 40: {
						setStripes(input.readInt32());
						break;
					}
					case 48: {
						setStripeSize(input.readInt32());
						break;
					}
					// Tag 56 is field 7 with wire type 0; readBool treats any non-zero varint as
					// true.
					case 56: {
						setPersistent(input.readBool());
						break;
					}
					case 64: {
						setMinor(input.readInt32());
						break;
					}
					case 72: {
						setMajor(input.readInt32());
						break;
					}
					// Tag 82 is field 10 times 8 plus 2.
					case 82: {
						setPermission(input.readString());
						break;
					}
					case 88: {
						setContiguous(input.readBool());
						break;
					}
					case 98: {
						setAllocationPolicy(input.readString());
						break;
					}
					// Tag 104 is field 13 times 8 plus 0.
					case 104: {
						setReadAheadSectors(input.readInt32());
						break;
					}
					// Tag 114 is field 14 times 8 plus 2, the highest declared field; larger field
					// numbers fall to default.
					case 114: {
						setAddTag(input.readString());
						break;
					}
					}
				}
			}

			// repeated physicalVolumeExtents = 1;
			public java.util.List<String> getPhysicalVolumeExtentsList() {
				// Wraps whichever list object result holds now; the view shows later additions to
				// that object but not the swap the first add makes away from the empty list, so
				// fetch it again after adding.
				return java.util.Collections.unmodifiableList(result.physicalVolumeExtents_);
			}

			public int getPhysicalVolumeExtentsCount() {
				return result.getPhysicalVolumeExtentsCount();
			}

			public String getPhysicalVolumeExtents(int index) {
				return result.getPhysicalVolumeExtents(index);
			}

			/**
			 * index must name an existing element, and there is none while the list is still
			 * empty.
			 */
			public Builder setPhysicalVolumeExtents(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.physicalVolumeExtents_.set(index, value);
				return this;
			}

			/**
			 * Null is rejected before the list is touched, so a failed call leaves the Builder
			 * unchanged.
			 */
			public Builder addPhysicalVolumeExtents(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// Swaps in a growable list on the first add because the starting list is
				// immutable.
				if (result.physicalVolumeExtents_.isEmpty()) {
					result.physicalVolumeExtents_ = new java.util.ArrayList<String>();
				}
				result.physicalVolumeExtents_.add(value);
				return this;
			}

			/**
			 * The swap happens even if values is empty; buildPartial then wraps an empty
			 * ArrayList, which gives the same list contents.
			 */
			public Builder addAllPhysicalVolumeExtents(java.lang.Iterable<? extends String> values) {
				if (result.physicalVolumeExtents_.isEmpty()) {
					result.physicalVolumeExtents_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.physicalVolumeExtents_);
				return this;
			}

			/**
			 * Restores the shared empty list instead of clearing in place, so buildPartial's
			 * identity test again treats the list as unset.
			 */
			public Builder clearPhysicalVolumeExtents() {
				result.physicalVolumeExtents_ = java.util.Collections.emptyList();
				return this;
			}

			// optional volumeGroupName = 2;
			public boolean hasVolumeGroupName() {
				return result.hasVolumeGroupName();
			}

			public String getVolumeGroupName() {
				return result.getVolumeGroupName();
			}

			/**
			 * Sets the presence flag together with the value; only clearVolumeGroupName turns
			 * presence off again.
			 */
			public Builder setVolumeGroupName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasVolumeGroupName = true;
				result.volumeGroupName_ = value;
				return this;
			}

			public Builder clearVolumeGroupName() {
				result.hasVolumeGroupName = false;
				result.volumeGroupName_ = "";
				return this;
			}

			// optional name = 3;
			public boolean hasName() {
				return result.hasName();
			}

			public String getName() {
				return result.getName();
			}

			/**
			 * Same presence rule as the other string setters; an empty name is allowed and still
			 * written.
			 */
			public Builder setName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasName = true;
				result.name_ = value;
				return this;
			}

			public Builder clearName() {
				result.hasName = false;
				result.name_ = "";
				return this;
			}

			// optional size = 4;
			public boolean hasSize() {
				return result.hasSize();
			}

			public long getSize() {
				return result.getSize();
			}

			/**
			 * No range check: negative sizes pass through unchanged.
			 */
			public Builder setSize(long value) {
				result.hasSize = true;
				result.size_ = value;
				return this;
			}

			public Builder clearSize() {
				result.hasSize = false;
				result.size_ = 0L;
				return this;
			}

			// optional stripes = 5;
			public boolean hasStripes() {
				return result.hasStripes();
			}

			public int getStripes() {
				return result.getStripes();
			}

			/**
			 * Any int is accepted, including 0 and negatives, and marks the field present.
			 */
			public Builder setStripes(int value) {
				result.hasStripes = true;
				result.stripes_ = value;
				return this;
			}

			public Builder clearStripes() {
				result.hasStripes = false;
				result.stripes_ = 0;
				return this;
			}

			// optional stripeSize = 6;
			public boolean hasStripeSize() {
				return result.hasStripeSize();
			}

			public int getStripeSize() {
				return result.getStripeSize();
			}

			public Builder setStripeSize(int value) {
				result.hasStripeSize = true;
				result.stripeSize_ = value;
				return this;
			}

			public Builder clearStripeSize() {
				result.hasStripeSize = false;
				result.stripeSize_ = 0;
				return this;
			}

			// optional persistent = 7;
			public boolean hasPersistent() {
				return result.hasPersistent();
			}

			public boolean getPersistent() {
				return result.getPersistent();
			}

			/**
			 * Setting false marks the field present, unlike never calling the setter.
			 */
			public Builder setPersistent(boolean value) {
				result.hasPersistent = true;
				result.persistent_ = value;
				return this;
			}

			public Builder clearPersistent() {
				result.hasPersistent = false;
				result.persistent_ = false;
				return this;
			}

			// optional minor = 8;
			public boolean hasMinor() {
				return result.hasMinor();
			}

			public int getMinor() {
				return result.getMinor();
			}

			/**
			 * Stores the value and presence flag only; nothing here relates minor to major.
			 */
			public Builder setMinor(int value) {
				result.hasMinor = true;
				result.minor_ = value;
				return this;
			}

			public Builder clearMinor() {
				result.hasMinor = false;
				result.minor_ = 0;
				return this;
			}

			// optional major = 9;
			public boolean hasMajor() {
				return result.hasMajor();
			}

			public int getMajor() {
				return result.getMajor();
			}

			public Builder setMajor(int value) {
				result.hasMajor = true;
				result.major_ = value;
				return this;
			}

			public Builder clearMajor() {
				result.hasMajor = false;
				result.major_ = 0;
				return this;
			}

			// optional permission = 10;
			public boolean hasPermission() {
				return result.hasPermission();
			}

			public String getPermission() {
				return result.getPermission();
			}

			/**
			 * The string is stored as given; no format check happens in this class.
			 */
			public Builder setPermission(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPermission = true;
				result.permission_ = value;
				return this;
			}

			public Builder clearPermission() {
				result.hasPermission = false;
				result.permission_ = "";
				return this;
			}

			// optional contiguous = 11;
			public boolean hasContiguous() {
				return result.hasContiguous();
			}

			public boolean getContiguous() {
				return result.getContiguous();
			}

			public Builder setContiguous(boolean value) {
				result.hasContiguous = true;
				result.contiguous_ = value;
				return this;
			}

			public Builder clearContiguous() {
				result.hasContiguous = false;
				result.contiguous_ = false;
				return this;
			}

			// optional allocationPolicy = 12;
			public boolean hasAllocationPolicy() {
				return result.hasAllocationPolicy();
			}

			public String getAllocationPolicy() {
				return result.getAllocationPolicy();
			}

			/**
			 * Stored as given and written as field 12; this class does not restrict the accepted
			 * values.
			 */
			public Builder setAllocationPolicy(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAllocationPolicy = true;
				result.allocationPolicy_ = value;
				return this;
			}

			public Builder clearAllocationPolicy() {
				result.hasAllocationPolicy = false;
				result.allocationPolicy_ = "";
				return this;
			}

			// optional readAheadSectors = 13;
			public boolean hasReadAheadSectors() {
				return result.hasReadAheadSectors();
			}

			public int getReadAheadSectors() {
				return result.getReadAheadSectors();
			}

			/**
			 * Any int value is accepted; a negative one costs ten bytes on the wire.
			 */
			public Builder setReadAheadSectors(int value) {
				result.hasReadAheadSectors = true;
				result.readAheadSectors_ = value;
				return this;
			}

			public Builder clearReadAheadSectors() {
				result.hasReadAheadSectors = false;
				result.readAheadSectors_ = 0;
				return this;
			}

			// optional addTag = 14;
			public boolean hasAddTag() {
				return result.hasAddTag();
			}

			public String getAddTag() {
				return result.getAddTag();
			}

			/**
			 * The field is optional, so a second call replaces the tag string rather than adding
			 * another.
			 */
			public Builder setAddTag(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAddTag = true;
				result.addTag_ = value;
				return this;
			}

			/**
			 * Resets both the flag and the value, so the field is omitted from writeTo again.
			 */
			public Builder clearAddTag() {
				result.hasAddTag = false;
				result.addTag_ = "";
				return this;
			}
		}

		static {
			// Forces the outer initializer so this type's descriptor and accessor table exist.
			RaidProto.getDescriptor();
		}
	}

	/**
	 * Holds one physical-volume request of seven optional fields and no lists, so its Builder has
	 * nothing to freeze in buildPartial.
	 */
	public static final class LVMPVCreate extends com.google.protobuf.GeneratedMessage {
		// Use LVMPVCreate.newBuilder() to construct.
		private LVMPVCreate() {
		}

		private static final LVMPVCreate defaultInstance = new LVMPVCreate();

		public static LVMPVCreate getDefaultInstance() {
			return defaultInstance;
		}

		public LVMPVCreate getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_LVMPVCreate_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_LVMPVCreate_fieldAccessorTable;
		}

		// optional string devicePath = 1;
		public static final int DEVICEPATH_FIELD_NUMBER = 1;
		/**
		 * Presence flag for devicePath; like all presence flags it is set only through the
		 * Builder.
		 */
		private boolean hasDevicePath;
		private String devicePath_ = "";

		public boolean hasDevicePath() {
			return hasDevicePath;
		}

		public String getDevicePath() {
			return devicePath_;
		}

		// optional int64 physicalVolumeSize = 2;
		public static final int PHYSICALVOLUMESIZE_FIELD_NUMBER = 2;
		private boolean hasPhysicalVolumeSize;
		/**
		 * int64 field: unset it reads 0L, so hasPhysicalVolumeSize tells "unset" from "zero".
		 */
		private long physicalVolumeSize_ = 0L;

		public boolean hasPhysicalVolumeSize() {
			return hasPhysicalVolumeSize;
		}

		public long getPhysicalVolumeSize() {
			return physicalVolumeSize_;
		}

		// optional bool yes = 3;
		public static final int YES_FIELD_NUMBER = 3;
		/**
		 * yes and force are separate bools; each is written only when its own flag is set, even
		 * when the value is false.
		 */
		private boolean hasYes;
		private boolean yes_ = false;

		public boolean hasYes() {
			return hasYes;
		}

		public boolean getYes() {
			return yes_;
		}

		// optional bool force = 4;
		public static final int FORCE_FIELD_NUMBER = 4;
		private boolean hasForce;
		private boolean force_ = false;

		public boolean hasForce() {
			return hasForce;
		}

		public boolean getForce() {
			return force_;
		}

		// optional string uuid = 5;
		public static final int UUID_FIELD_NUMBER = 5;
		private boolean hasUuid;
		/**
		 * Kept as a plain string; no check of its form is made here.
		 */
		private String uuid_ = "";

		public boolean hasUuid() {
			return hasUuid;
		}

		public String getUuid() {
			return uuid_;
		}

		// optional int32 metadataSize = 6;
		public static final int METADATASIZE_FIELD_NUMBER = 6;
		/**
		 * metadataSize and metaDataCopies are independent int32 fields with the usual
		 * one-byte-to-ten-byte encoding range.
		 */
		private boolean hasMetadataSize;
		private int metadataSize_ = 0;

		public boolean hasMetadataSize() {
			return hasMetadataSize;
		}

		public int getMetadataSize() {
			return metadataSize_;
		}

		// optional int32 metaDataCopies = 7;
		public static final int METADATACOPIES_FIELD_NUMBER = 7;
		private boolean hasMetaDataCopies;
		private int metaDataCopies_ = 0;

		public boolean hasMetaDataCopies() {
			return hasMetaDataCopies;
		}

		public int getMetaDataCopies() {
			return metaDataCopies_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the seven fields in number order, each only if present, then unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasDevicePath()) {
				output.writeString(1, getDevicePath());
			}
			if (hasPhysicalVolumeSize()) {
				output.writeInt64(2, getPhysicalVolumeSize());
			}
			if (hasYes()) {
				output.writeBool(3, getYes());
			}
			if (hasForce()) {
				output.writeBool(4, getForce());
			}
			if (hasUuid()) {
				output.writeString(5, getUuid());
			}
			if (hasMetadataSize()) {
				output.writeInt32(6, getMetadataSize());
			}
			if (hasMetaDataCopies()) {
				output.writeInt32(7, getMetaDataCopies());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: with only yes set to true and force set to false, each bool costs 1 tag byte +
		 * 1 value byte, so the size is 4 and is cached after the first call.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasDevicePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getDevicePath());
			}
			if (hasPhysicalVolumeSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getPhysicalVolumeSize());
			}
			if (hasYes()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getYes());
			}
			if (hasForce()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, getForce());
			}
			if (hasUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getUuid());
			}
			if (hasMetadataSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, getMetadataSize());
			}
			if (hasMetaDataCopies()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, getMetaDataCopies());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static LVMPVCreate parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMPVCreate parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMPVCreate parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMPVCreate parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMPVCreate parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMPVCreate parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMPVCreate parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static LVMPVCreate parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMPVCreate parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMPVCreate parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(LVMPVCreate prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using LVMPVCreate.newBuilder()
			private Builder() {
			}

			LVMPVCreate result = new LVMPVCreate();

			protected LVMPVCreate internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new LVMPVCreate();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return LVMPVCreate.getDescriptor();
			}

			public LVMPVCreate getDefaultInstanceForType() {
				return LVMPVCreate.getDefaultInstance();
			}

			public LVMPVCreate build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private LVMPVCreate buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Only hands out the result; with no list fields there is nothing to wrap.
			 */
			public LVMPVCreate buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				LVMPVCreate returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof LVMPVCreate) {
					return mergeFrom((LVMPVCreate) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies each field of other only when its flag is set, so unset fields in other never
			 * overwrite values already in the Builder.
			 */
			public Builder mergeFrom(LVMPVCreate other) {
				if (other == LVMPVCreate.getDefaultInstance()) return this;
				if (other.hasDevicePath()) {
					setDevicePath(other.getDevicePath());
				}
				if (other.hasPhysicalVolumeSize()) {
					setPhysicalVolumeSize(other.getPhysicalVolumeSize());
				}
				if (other.hasYes()) {
					setYes(other.getYes());
				}
				if (other.hasForce()) {
					setForce(other.getForce());
				}
				if (other.hasUuid()) {
					setUuid(other.getUuid());
				}
				if (other.hasMetadataSize()) {
					setMetadataSize(other.getMetadataSize());
				}
				if (other.hasMetaDataCopies()) {
					setMetaDataCopies(other.getMetaDataCopies());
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
					// Tag 10 is field 1 with wire type 2, a length-delimited string.
					case 10: {
						setDevicePath(input.readString());
						break;
					}
					// Tag 16 is field 2 times 8 plus wire type 0.
					case 16: {
						setPhysicalVolumeSize(input.readInt64());
						break;
					}
					case 24: {
						setYes(input.readBool());
						break;
					}
					case 32: {
						setForce(input.readBool());
						break;
					}
					// Tag 42 is field 5 times 8 plus wire type 2.
					case 42: {
						setUuid(input.readString());
						break;
					}
					case 48: {
						setMetadataSize(input.readInt32());
						break;
					}
					// Tag 56 is field 7 times 8 plus 0; the last occurrence in the input wins.
					case 56: {
						setMetaDataCopies(input.readInt32());
						break;
					}
					}
				}
			}

			// optional devicePath = 1;
			public boolean hasDevicePath() {
				return result.hasDevicePath();
			}

			public String getDevicePath() {
				return result.getDevicePath();
			}

			/**
			 * Rejects null, so getDevicePath on the built message returns either the set string or
			 * "".
			 */
			public Builder setDevicePath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDevicePath = true;
				result.devicePath_ = value;
				return this;
			}

			public Builder clearDevicePath() {
				result.hasDevicePath = false;
				result.devicePath_ = "";
				return this;
			}

			// optional physicalVolumeSize = 2;
			public boolean hasPhysicalVolumeSize() {
				return result.hasPhysicalVolumeSize();
			}

			public long getPhysicalVolumeSize() {
				return result.getPhysicalVolumeSize();
			}

			public Builder setPhysicalVolumeSize(long value) {
				result.hasPhysicalVolumeSize = true;
				result.physicalVolumeSize_ = value;
				return this;
			}

			public Builder clearPhysicalVolumeSize() {
				result.hasPhysicalVolumeSize = false;
				result.physicalVolumeSize_ = 0L;
				return this;
			}

			// optional yes = 3;
			public boolean hasYes() {
				return result.hasYes();
			}

			public boolean getYes() {
				return result.getYes();
			}

			/**
			 * Passing false still sets the presence flag, so the value is written.
			 */
			public Builder setYes(boolean value) {
				result.hasYes = true;
				result.yes_ = value;
				return this;
			}

			public Builder clearYes() {
				result.hasYes = false;
				result.yes_ = false;
				return this;
			}

			// optional force = 4;
			public boolean hasForce() {
				return result.hasForce();
			}

			public boolean getForce() {
				return result.getForce();
			}

			/**
			 * Same rule as setYes: an explicit false is present and written.
			 */
			public Builder setForce(boolean value) {
				result.hasForce = true;
				result.force_ = value;
				return this;
			}

			public Builder clearForce() {
				result.hasForce = false;
				result.force_ = false;
				return this;
			}

			// optional uuid = 5;
			public boolean hasUuid() {
				return result.hasUuid();
			}

			public String getUuid() {
				return result.getUuid();
			}

			/**
			 * Rejects null; any other string, including "", is stored and marked present.
			 */
			public Builder setUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUuid = true;
				result.uuid_ = value;
				return this;
			}

			public Builder clearUuid() {
				result.hasUuid = false;
				result.uuid_ = "";
				return this;
			}

			// optional metadataSize = 6;
			public boolean hasMetadataSize() {
				return result.hasMetadataSize();
			}

			public int getMetadataSize() {
				return result.getMetadataSize();
			}

			public Builder setMetadataSize(int value) {
				result.hasMetadataSize = true;
				result.metadataSize_ = value;
				return this;
			}

			public Builder clearMetadataSize() {
				result.hasMetadataSize = false;
				result.metadataSize_ = 0;
				return this;
			}

			// optional metaDataCopies = 7;
			public boolean hasMetaDataCopies() {
				return result.hasMetaDataCopies();
			}

			public int getMetaDataCopies() {
				return result.getMetaDataCopies();
			}

			/**
			 * Stores the count as given; no lower or upper bound is applied.
			 */
			public Builder setMetaDataCopies(int value) {
				result.hasMetaDataCopies = true;
				result.metaDataCopies_ = value;
				return this;
			}

			public Builder clearMetaDataCopies() {
				result.hasMetaDataCopies = false;
				result.metaDataCopies_ = 0;
				return this;
			}
		}

		static {
			RaidProto.getDescriptor();
		}
	}

	/**
	 * Holds one volume-group request: a name, a repeated list of physical-volume strings, and six
	 * optional settings.
	 */
	public static final class LVMVGCreate extends com.google.protobuf.GeneratedMessage {
		// Use LVMVGCreate.newBuilder() to construct.
		private LVMVGCreate() {
		}

		private static final LVMVGCreate defaultInstance = new LVMVGCreate();

		public static LVMVGCreate getDefaultInstance() {
			return defaultInstance;
		}

		public LVMVGCreate getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_LVMVGCreate_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_LVMVGCreate_fieldAccessorTable;
		}

		// optional string volumeGroupName = 1;
		public static final int VOLUMEGROUPNAME_FIELD_NUMBER = 1;
		private boolean hasVolumeGroupName;
		/**
		 * Starts as "" with the flag false, so an unset name reads as "" and is left out of
		 * writeTo.
		 */
		private String volumeGroupName_ = "";

		public boolean hasVolumeGroupName() {
			return hasVolumeGroupName;
		}

		public String getVolumeGroupName() {
			return volumeGroupName_;
		}

		// repeated string physicalVolumes = 2;
		public static final int PHYSICALVOLUMES_FIELD_NUMBER = 2;
		/**
		 * Same shared-empty-list start as the other repeated string fields; the Builder swaps it
		 * for an ArrayList on first add.
		 */
		private java.util.List<String> physicalVolumes_ = java.util.Collections.emptyList();

		public java.util.List<String> getPhysicalVolumesList() {
			return physicalVolumes_;
		}

		public int getPhysicalVolumesCount() {
			return physicalVolumes_.size();
		}

		public String getPhysicalVolumes(int index) {
			return physicalVolumes_.get(index);
		}

		// optional int32 maxLogicalVolumes = 3;
		public static final int MAXLOGICALVOLUMES_FIELD_NUMBER = 3;
		private boolean hasMaxLogicalVolumes;
		private int maxLogicalVolumes_ = 0;

		public boolean hasMaxLogicalVolumes() {
			return hasMaxLogicalVolumes;
		}

		public int getMaxLogicalVolumes() {
			return maxLogicalVolumes_;
		}

		// optional int32 maxPhysicalVolumes = 4;
		public static final int MAXPHYSICALVOLUMES_FIELD_NUMBER = 4;
		private boolean hasMaxPhysicalVolumes;
		private int maxPhysicalVolumes_ = 0;

		public boolean hasMaxPhysicalVolumes() {
			return hasMaxPhysicalVolumes;
		}

		public int getMaxPhysicalVolumes() {
			return maxPhysicalVolumes_;
		}

		// optional int64 physicalExtentSize = 5;
		public static final int PHYSICALEXTENTSIZE_FIELD_NUMBER = 5;
		private boolean hasPhysicalExtentSize;
		/**
		 * int64 field, so the full long range can be carried.
		 */
		private long physicalExtentSize_ = 0L;

		public boolean hasPhysicalExtentSize() {
			return hasPhysicalExtentSize;
		}

		public long getPhysicalExtentSize() {
			return physicalExtentSize_;
		}

		// optional string addTag = 6;
		public static final int ADDTAG_FIELD_NUMBER = 6;
		private boolean hasAddTag;
		private String addTag_ = "";

		public boolean hasAddTag() {
			return hasAddTag;
		}

		public String getAddTag() {
			return addTag_;
		}

		// optional bool clustered = 7;
		public static final int CLUSTERED_FIELD_NUMBER = 7;
		private boolean hasClustered;
		/**
		 * Explicit false is present and written as two bytes.
		 */
		private boolean clustered_ = false;

		public boolean hasClustered() {
			return hasClustered;
		}

		public boolean getClustered() {
			return clustered_;
		}

		// optional string allocationPolicy = 8;
		public static final int ALLOCATIONPOLICY_FIELD_NUMBER = 8;
		private boolean hasAllocationPolicy;
		private String allocationPolicy_ = "";

		public boolean hasAllocationPolicy() {
			return hasAllocationPolicy;
		}

		public String getAllocationPolicy() {
			return allocationPolicy_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Field 1 is written before every field-2 entry, so the output stays in field-number
		 * order.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasVolumeGroupName()) {
				output.writeString(1, getVolumeGroupName());
			}
			for (String element : getPhysicalVolumesList()) {
				output.writeString(2, element);
			}
			if (hasMaxLogicalVolumes()) {
				output.writeInt32(3, getMaxLogicalVolumes());
			}
			if (hasMaxPhysicalVolumes()) {
				output.writeInt32(4, getMaxPhysicalVolumes());
			}
			if (hasPhysicalExtentSize()) {
				output.writeInt64(5, getPhysicalExtentSize());
			}
			if (hasAddTag()) {
				output.writeString(6, getAddTag());
			}
			if (hasClustered()) {
				output.writeBool(7, getClustered());
			}
			if (hasAllocationPolicy()) {
				output.writeString(8, getAllocationPolicy());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: two volumes "a" and "bc" cost (1 + 1 + 1) + (1 + 1 + 2) = 7 bytes before any
		 * other field.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasVolumeGroupName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getVolumeGroupName());
			}
			for (String element : getPhysicalVolumesList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, element);
			}
			if (hasMaxLogicalVolumes()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, getMaxLogicalVolumes());
			}
			if (hasMaxPhysicalVolumes()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, getMaxPhysicalVolumes());
			}
			if (hasPhysicalExtentSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(5, getPhysicalExtentSize());
			}
			if (hasAddTag()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getAddTag());
			}
			if (hasClustered()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(7, getClustered());
			}
			if (hasAllocationPolicy()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(8, getAllocationPolicy());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static LVMVGCreate parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMVGCreate parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMVGCreate parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMVGCreate parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMVGCreate parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMVGCreate parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMVGCreate parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static LVMVGCreate parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMVGCreate parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMVGCreate parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(LVMVGCreate prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using LVMVGCreate.newBuilder()
			private Builder() {
			}

			LVMVGCreate result = new LVMVGCreate();

			protected LVMVGCreate internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new LVMVGCreate();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return LVMVGCreate.getDescriptor();
			}

			public LVMVGCreate getDefaultInstanceForType() {
				return LVMVGCreate.getDefaultInstance();
			}

			public LVMVGCreate build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private LVMVGCreate buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public LVMVGCreate buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Wraps a list the Builder filled so the built message's list cannot change; the
				// shared empty list is left as is.
				if (result.physicalVolumes_ != java.util.Collections.EMPTY_LIST) {
					result.physicalVolumes_ = java.util.Collections.unmodifiableList(result.physicalVolumes_);
				}
				LVMVGCreate returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof LVMVGCreate) {
					return mergeFrom((LVMVGCreate) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * The volume list is appended and the optional fields copied only when set in other.
			 */
			public Builder mergeFrom(LVMVGCreate other) {
				if (other == LVMVGCreate.getDefaultInstance()) return this;
				if (other.hasVolumeGroupName()) {
					setVolumeGroupName(other.getVolumeGroupName());
				}
				// Appends rather than replaces, so merging two requests with volumes "a" and "b"
				// yields both, in that order.
				if (!other.physicalVolumes_.isEmpty()) {
					if (result.physicalVolumes_.isEmpty()) {
						result.physicalVolumes_ = new java.util.ArrayList<String>();
					}
					result.physicalVolumes_.addAll(other.physicalVolumes_);
				}
				if (other.hasMaxLogicalVolumes()) {
					setMaxLogicalVolumes(other.getMaxLogicalVolumes());
				}
				if (other.hasMaxPhysicalVolumes()) {
					setMaxPhysicalVolumes(other.getMaxPhysicalVolumes());
				}
				if (other.hasPhysicalExtentSize()) {
					setPhysicalExtentSize(other.getPhysicalExtentSize());
				}
				if (other.hasAddTag()) {
					setAddTag(other.getAddTag());
				}
				if (other.hasClustered()) {
					setClustered(other.getClustered());
				}
				if (other.hasAllocationPolicy()) {
					setAllocationPolicy(other.getAllocationPolicy());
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
					case 10: {
						setVolumeGroupName(input.readString());
						break;
					}
					// Tag 18 is field 2 with wire type 2; every occurrence appends one volume.
					case 18: {
						addPhysicalVolumes(input.readString());
						break;
					}
					case 24: {
						setMaxLogicalVolumes(input.readInt32());
						break;
					}
					case 32: {
						setMaxPhysicalVolumes(input.readInt32());
						break;
					}
					case 40: {
						setPhysicalExtentSize(input.readInt64());
						break;
					}
					// Tag 50 is field 6 times 8 plus 2.
					case 50: {
						setAddTag(input.readString());
						break;
					}
					case 56: {
						setClustered(input.readBool());
						break;
					}
					// Tag 66 is field 8 times 8 plus 2, the highest declared field here.
					case 66: {
						setAllocationPolicy(input.readString());
						break;
					}
					}
				}
			}

			// optional volumeGroupName = 1;
			public boolean hasVolumeGroupName() {
				return result.hasVolumeGroupName();
			}

			public String getVolumeGroupName() {
				return result.getVolumeGroupName();
			}

			public Builder setVolumeGroupName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasVolumeGroupName = true;
				result.volumeGroupName_ = value;
				return this;
			}

			public Builder clearVolumeGroupName() {
				result.hasVolumeGroupName = false;
				result.volumeGroupName_ = "";
				return this;
			}

			// repeated physicalVolumes = 2;
			public java.util.List<String> getPhysicalVolumesList() {
				// Wraps the current list object, so a view taken before the first add stays empty.
				return java.util.Collections.unmodifiableList(result.physicalVolumes_);
			}

			public int getPhysicalVolumesCount() {
				return result.getPhysicalVolumesCount();
			}

			public String getPhysicalVolumes(int index) {
				return result.getPhysicalVolumes(index);
			}

			/**
			 * index must name an existing element of the list.
			 */
			public Builder setPhysicalVolumes(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.physicalVolumes_.set(index, value);
				return this;
			}

			/**
			 * Rejects null before touching the list, then swaps in a growable list if the current
			 * one is empty.
			 */
			public Builder addPhysicalVolumes(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.physicalVolumes_.isEmpty()) {
					result.physicalVolumes_ = new java.util.ArrayList<String>();
				}
				result.physicalVolumes_.add(value);
				return this;
			}

			/**
			 * Ensures a growable target list, then lets the base class append every element of
			 * values.
			 */
			public Builder addAllPhysicalVolumes(java.lang.Iterable<? extends String> values) {
				if (result.physicalVolumes_.isEmpty()) {
					result.physicalVolumes_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.physicalVolumes_);
				return this;
			}

			/**
			 * Resets to the shared empty list so the field counts as unset again at build time.
			 */
			public Builder clearPhysicalVolumes() {
				result.physicalVolumes_ = java.util.Collections.emptyList();
				return this;
			}

			// optional maxLogicalVolumes = 3;
			public boolean hasMaxLogicalVolumes() {
				return result.hasMaxLogicalVolumes();
			}

			public int getMaxLogicalVolumes() {
				return result.getMaxLogicalVolumes();
			}

			public Builder setMaxLogicalVolumes(int value) {
				result.hasMaxLogicalVolumes = true;
				result.maxLogicalVolumes_ = value;
				return this;
			}

			public Builder clearMaxLogicalVolumes() {
				result.hasMaxLogicalVolumes = false;
				result.maxLogicalVolumes_ = 0;
				return this;
			}

			// optional maxPhysicalVolumes = 4;
			public boolean hasMaxPhysicalVolumes() {
				return result.hasMaxPhysicalVolumes();
			}

			public int getMaxPhysicalVolumes() {
				return result.getMaxPhysicalVolumes();
			}

			public Builder setMaxPhysicalVolumes(int value) {
				result.hasMaxPhysicalVolumes = true;
				result.maxPhysicalVolumes_ = value;
				return this;
			}

			public Builder clearMaxPhysicalVolumes() {
				result.hasMaxPhysicalVolumes = false;
				result.maxPhysicalVolumes_ = 0;
				return this;
			}

			// optional physicalExtentSize = 5;
			public boolean hasPhysicalExtentSize() {
				return result.hasPhysicalExtentSize();
			}

			public long getPhysicalExtentSize() {
				return result.getPhysicalExtentSize();
			}

			/**
			 * No range check is made on the extent size.
			 */
			public Builder setPhysicalExtentSize(long value) {
				result.hasPhysicalExtentSize = true;
				result.physicalExtentSize_ = value;
				return this;
			}

			public Builder clearPhysicalExtentSize() {
				result.hasPhysicalExtentSize = false;
				result.physicalExtentSize_ = 0L;
				return this;
			}

			// optional addTag = 6;
			public boolean hasAddTag() {
				return result.hasAddTag();
			}

			public String getAddTag() {
				return result.getAddTag();
			}

			public Builder setAddTag(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAddTag = true;
				result.addTag_ = value;
				return this;
			}

			public Builder clearAddTag() {
				result.hasAddTag = false;
				result.addTag_ = "";
				return this;
			}

			// optional clustered = 7;
			public boolean hasClustered() {
				return result.hasClustered();
			}

			public boolean getClustered() {
				return result.getClustered();
			}

			/**
			 * Sets presence along with the value, so false is still written.
			 */
			public Builder setClustered(boolean value) {
				result.hasClustered = true;
				result.clustered_ = value;
				return this;
			}

			public Builder clearClustered() {
				result.hasClustered = false;
				result.clustered_ = false;
				return this;
			}

			// optional allocationPolicy = 8;
			public boolean hasAllocationPolicy() {
				return result.hasAllocationPolicy();
			}

			public String getAllocationPolicy() {
				return result.getAllocationPolicy();
			}

			public Builder setAllocationPolicy(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAllocationPolicy = true;
				result.allocationPolicy_ = value;
				return this;
			}

			public Builder clearAllocationPolicy() {
				result.hasAllocationPolicy = false;
				result.allocationPolicy_ = "";
				return this;
			}
		}

		static {
			RaidProto.getDescriptor();
		}
	}

	/**
	 * Groups three ordered lists of nested requests, physical-volume, volume-group and
	 * logical-volume, each list kept in the order elements were added or parsed.
	 */
	public static final class LVMRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use LVMRestoreRequest.newBuilder() to construct.
		private LVMRestoreRequest() {
		}

		private static final LVMRestoreRequest defaultInstance = new LVMRestoreRequest();

		public static LVMRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public LVMRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_LVMRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_LVMRestoreRequest_fieldAccessorTable;
		}

		// repeated net.LVMPVCreate pvcreate = 1;
		public static final int PVCREATE_FIELD_NUMBER = 1;
		/**
		 * List of built LVMPVCreate messages; elements are shared by reference, which is sound
		 * because built messages do not change.
		 */
		private java.util.List<RaidProto.LVMPVCreate> pvcreate_ = java.util.Collections.emptyList();

		public java.util.List<RaidProto.LVMPVCreate> getPvcreateList() {
			return pvcreate_;
		}

		public int getPvcreateCount() {
			return pvcreate_.size();
		}

		public RaidProto.LVMPVCreate getPvcreate(int index) {
			return pvcreate_.get(index);
		}

		// repeated net.LVMVGCreate vgcreate = 2;
		public static final int VGCREATE_FIELD_NUMBER = 2;
		private java.util.List<RaidProto.LVMVGCreate> vgcreate_ = java.util.Collections.emptyList();

		public java.util.List<RaidProto.LVMVGCreate> getVgcreateList() {
			return vgcreate_;
		}

		public int getVgcreateCount() {
			return vgcreate_.size();
		}

		public RaidProto.LVMVGCreate getVgcreate(int index) {
			return vgcreate_.get(index);
		}

		// repeated net.LVMLVCreate lvcreate = 3;
		public static final int LVCREATE_FIELD_NUMBER = 3;
		private java.util.List<RaidProto.LVMLVCreate> lvcreate_ = java.util.Collections.emptyList();

		public java.util.List<RaidProto.LVMLVCreate> getLvcreateList() {
			return lvcreate_;
		}

		public int getLvcreateCount() {
			return lvcreate_.size();
		}

		public RaidProto.LVMLVCreate getLvcreate(int index) {
			return lvcreate_.get(index);
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes all pvcreate entries, then all vgcreate entries, then all lvcreate entries, so
		 * the relative order inside each list survives but any interleaving across lists does not.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			// writeMessage writes the tag, the element's size as a length, then its bytes, so the
			// element's cached size is used here.
			for (RaidProto.LVMPVCreate element : getPvcreateList()) {
				output.writeMessage(1, element);
			}
			for (RaidProto.LVMVGCreate element : getVgcreateList()) {
				output.writeMessage(2, element);
			}
			for (RaidProto.LVMLVCreate element : getLvcreateList()) {
				output.writeMessage(3, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: a single pvcreate element with yes=true has an inner size of 2; as field 1 it
		 * costs 1 tag byte + 1 length byte + 2 = 4, and two such elements make 8.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (RaidProto.LVMPVCreate element : getPvcreateList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, element);
			}
			for (RaidProto.LVMVGCreate element : getVgcreateList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, element);
			}
			for (RaidProto.LVMLVCreate element : getLvcreateList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static LVMRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LVMRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LVMRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static LVMRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static LVMRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LVMRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(LVMRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using LVMRestoreRequest.newBuilder()
			private Builder() {
			}

			LVMRestoreRequest result = new LVMRestoreRequest();

			protected LVMRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new LVMRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return LVMRestoreRequest.getDescriptor();
			}

			public LVMRestoreRequest getDefaultInstanceForType() {
				return LVMRestoreRequest.getDefaultInstance();
			}

			public LVMRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private LVMRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Freezes each of the three lists independently; a list never added to keeps the
			 * shared empty list.
			 */
			public LVMRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.pvcreate_ != java.util.Collections.EMPTY_LIST) {
					result.pvcreate_ = java.util.Collections.unmodifiableList(result.pvcreate_);
				}
				if (result.vgcreate_ != java.util.Collections.EMPTY_LIST) {
					result.vgcreate_ = java.util.Collections.unmodifiableList(result.vgcreate_);
				}
				if (result.lvcreate_ != java.util.Collections.EMPTY_LIST) {
					result.lvcreate_ = java.util.Collections.unmodifiableList(result.lvcreate_);
				}
				LVMRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof LVMRestoreRequest) {
					return mergeFrom((LVMRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Concatenates each list of other onto the Builder's list, so merging never removes or
			 * replaces existing entries.
			 */
			public Builder mergeFrom(LVMRestoreRequest other) {
				if (other == LVMRestoreRequest.getDefaultInstance()) return this;
				if (!other.pvcreate_.isEmpty()) {
					if (result.pvcreate_.isEmpty()) {
						result.pvcreate_ = new java.util.ArrayList<RaidProto.LVMPVCreate>();
					}
					// Adds the same element objects, not copies.
					result.pvcreate_.addAll(other.pvcreate_);
				}
				if (!other.vgcreate_.isEmpty()) {
					if (result.vgcreate_.isEmpty()) {
						result.vgcreate_ = new java.util.ArrayList<RaidProto.LVMVGCreate>();
					}
					result.vgcreate_.addAll(other.vgcreate_);
				}
				if (!other.lvcreate_.isEmpty()) {
					if (result.lvcreate_.isEmpty()) {
						result.lvcreate_ = new java.util.ArrayList<RaidProto.LVMLVCreate>();
					}
					result.lvcreate_.addAll(other.lvcreate_);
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
					// Tag 10 is field 1 with wire type 2; the bytes hold one nested LVMPVCreate.
					case 10: {
						RaidProto.LVMPVCreate.Builder subBuilder = RaidProto.LVMPVCreate.newBuilder();
						// readMessage reads the length prefix and merges exactly that many bytes
						// into the sub-builder.
						input.readMessage(subBuilder, extensionRegistry);
						// buildPartial skips the initialization check; since LVMPVCreate has no
						// required fields the result is the same as build.
						addPvcreate(subBuilder.buildPartial());
						break;
					}
					case 18: {
						RaidProto.LVMVGCreate.Builder subBuilder = RaidProto.LVMVGCreate.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addVgcreate(subBuilder.buildPartial());
						break;
					}
					case 26: {
						RaidProto.LVMLVCreate.Builder subBuilder = RaidProto.LVMLVCreate.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addLvcreate(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// repeated pvcreate = 1;
			public java.util.List<RaidProto.LVMPVCreate> getPvcreateList() {
				// Returns an unmodifiable view of the Builder's current list object; a view taken
				// before the first add does not see later elements.
				return java.util.Collections.unmodifiableList(result.pvcreate_);
			}

			public int getPvcreateCount() {
				return result.getPvcreateCount();
			}

			public RaidProto.LVMPVCreate getPvcreate(int index) {
				return result.getPvcreate(index);
			}

			/**
			 * Rejects null and replaces the element at an existing index.
			 */
			public Builder setPvcreate(int index, RaidProto.LVMPVCreate value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.pvcreate_.set(index, value);
				return this;
			}

			/**
			 * Calls build on the given Builder, which uses it up; passing that Builder again
			 * throws IllegalStateException.
			 */
			public Builder setPvcreate(int index, RaidProto.LVMPVCreate.Builder builderForValue) {
				result.pvcreate_.set(index, builderForValue.build());
				return this;
			}

			public Builder addPvcreate(RaidProto.LVMPVCreate value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.pvcreate_.isEmpty()) {
					result.pvcreate_ = new java.util.ArrayList<RaidProto.LVMPVCreate>();
				}
				result.pvcreate_.add(value);
				return this;
			}

			/**
			 * Builds from the given Builder, consuming it, and appends the result.
			 */
			public Builder addPvcreate(RaidProto.LVMPVCreate.Builder builderForValue) {
				if (result.pvcreate_.isEmpty()) {
					result.pvcreate_ = new java.util.ArrayList<RaidProto.LVMPVCreate>();
				}
				result.pvcreate_.add(builderForValue.build());
				return this;
			}

			/**
			 * Prepares a growable list, then appends every element of values.
			 */
			public Builder addAllPvcreate(java.lang.Iterable<? extends RaidProto.LVMPVCreate> values) {
				if (result.pvcreate_.isEmpty()) {
					result.pvcreate_ = new java.util.ArrayList<RaidProto.LVMPVCreate>();
				}
				super.addAll(values, result.pvcreate_);
				return this;
			}

			/**
			 * Restores the shared empty list so the field is unset and not wrapped at build time.
			 */
			public Builder clearPvcreate() {
				result.pvcreate_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated vgcreate = 2;
			public java.util.List<RaidProto.LVMVGCreate> getVgcreateList() {
				return java.util.Collections.unmodifiableList(result.vgcreate_);
			}

			public int getVgcreateCount() {
				return result.getVgcreateCount();
			}

			public RaidProto.LVMVGCreate getVgcreate(int index) {
				return result.getVgcreate(index);
			}

			public Builder setVgcreate(int index, RaidProto.LVMVGCreate value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.vgcreate_.set(index, value);
				return this;
			}

			public Builder setVgcreate(int index, RaidProto.LVMVGCreate.Builder builderForValue) {
				result.vgcreate_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null, swaps in a growable list if needed, then appends.
			 */
			public Builder addVgcreate(RaidProto.LVMVGCreate value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.vgcreate_.isEmpty()) {
					result.vgcreate_ = new java.util.ArrayList<RaidProto.LVMVGCreate>();
				}
				result.vgcreate_.add(value);
				return this;
			}

			public Builder addVgcreate(RaidProto.LVMVGCreate.Builder builderForValue) {
				if (result.vgcreate_.isEmpty()) {
					result.vgcreate_ = new java.util.ArrayList<RaidProto.LVMVGCreate>();
				}
				result.vgcreate_.add(builderForValue.build());
				return this;
			}

			public Builder addAllVgcreate(java.lang.Iterable<? extends RaidProto.LVMVGCreate> values) {
				if (result.vgcreate_.isEmpty()) {
					result.vgcreate_ = new java.util.ArrayList<RaidProto.LVMVGCreate>();
				}
				super.addAll(values, result.vgcreate_);
				return this;
			}

			public Builder clearVgcreate() {
				result.vgcreate_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated lvcreate = 3;
			public java.util.List<RaidProto.LVMLVCreate> getLvcreateList() {
				return java.util.Collections.unmodifiableList(result.lvcreate_);
			}

			public int getLvcreateCount() {
				return result.getLvcreateCount();
			}

			public RaidProto.LVMLVCreate getLvcreate(int index) {
				return result.getLvcreate(index);
			}

			public Builder setLvcreate(int index, RaidProto.LVMLVCreate value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.lvcreate_.set(index, value);
				return this;
			}

			public Builder setLvcreate(int index, RaidProto.LVMLVCreate.Builder builderForValue) {
				result.lvcreate_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Same steps as addPvcreate, for the logical-volume list.
			 */
			public Builder addLvcreate(RaidProto.LVMLVCreate value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.lvcreate_.isEmpty()) {
					result.lvcreate_ = new java.util.ArrayList<RaidProto.LVMLVCreate>();
				}
				result.lvcreate_.add(value);
				return this;
			}

			public Builder addLvcreate(RaidProto.LVMLVCreate.Builder builderForValue) {
				if (result.lvcreate_.isEmpty()) {
					result.lvcreate_ = new java.util.ArrayList<RaidProto.LVMLVCreate>();
				}
				result.lvcreate_.add(builderForValue.build());
				return this;
			}

			public Builder addAllLvcreate(java.lang.Iterable<? extends RaidProto.LVMLVCreate> values) {
				if (result.lvcreate_.isEmpty()) {
					result.lvcreate_ = new java.util.ArrayList<RaidProto.LVMLVCreate>();
				}
				super.addAll(values, result.lvcreate_);
				return this;
			}

			/**
			 * Empties only the lvcreate list; the other two lists stay as they are.
			 */
			public Builder clearLvcreate() {
				result.lvcreate_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			RaidProto.getDescriptor();
		}
	}

	/**
	 * Holds a single optional device path string.
	 */
	public static final class MDArrayInfo extends com.google.protobuf.GeneratedMessage {
		// Use MDArrayInfo.newBuilder() to construct.
		private MDArrayInfo() {
		}

		private static final MDArrayInfo defaultInstance = new MDArrayInfo();

		public static MDArrayInfo getDefaultInstance() {
			return defaultInstance;
		}

		public MDArrayInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_MDArrayInfo_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_MDArrayInfo_fieldAccessorTable;
		}

		// optional string devicePath = 1;
		public static final int DEVICEPATH_FIELD_NUMBER = 1;
		private boolean hasDevicePath;
		/**
		 * Starts as "", so an unset path reads as "" and is left out of writeTo.
		 */
		private String devicePath_ = "";

		public boolean hasDevicePath() {
			return hasDevicePath;
		}

		public String getDevicePath() {
			return devicePath_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes field 1 only if present, then unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasDevicePath()) {
				output.writeString(1, getDevicePath());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: devicePath "abc" costs 1 tag byte + 1 length byte + 3 = 5.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasDevicePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getDevicePath());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MDArrayInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MDArrayInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MDArrayInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MDArrayInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MDArrayInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MDArrayInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MDArrayInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MDArrayInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MDArrayInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MDArrayInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MDArrayInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MDArrayInfo.newBuilder()
			private Builder() {
			}

			MDArrayInfo result = new MDArrayInfo();

			protected MDArrayInfo internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MDArrayInfo();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MDArrayInfo.getDescriptor();
			}

			public MDArrayInfo getDefaultInstanceForType() {
				return MDArrayInfo.getDefaultInstance();
			}

			public MDArrayInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MDArrayInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MDArrayInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MDArrayInfo returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MDArrayInfo) {
					return mergeFrom((MDArrayInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies devicePath only when set in other, so an empty other leaves the Builder's
			 * value in place.
			 */
			public Builder mergeFrom(MDArrayInfo other) {
				if (other == MDArrayInfo.getDefaultInstance()) return this;
				if (other.hasDevicePath()) {
					setDevicePath(other.getDevicePath());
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
					// Tag 10 is field 1 with wire type 2; the last occurrence in the input wins.
					case 10: {
						setDevicePath(input.readString());
						break;
					}
					}
				}
			}

			// optional devicePath = 1;
			public boolean hasDevicePath() {
				return result.hasDevicePath();
			}

			public String getDevicePath() {
				return result.getDevicePath();
			}

			/**
			 * Rejects null; any other string, including "", marks the field present.
			 */
			public Builder setDevicePath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDevicePath = true;
				result.devicePath_ = value;
				return this;
			}

			public Builder clearDevicePath() {
				result.hasDevicePath = false;
				result.devicePath_ = "";
				return this;
			}
		}

		static {
			RaidProto.getDescriptor();
		}
	}

	/**
	 * No declared fields; it exists as a distinct type with its own descriptor, and its bytes are
	 * only unknown fields.
	 */
	public static final class MDBackupRequest extends com.google.protobuf.GeneratedMessage {
		// Use MDBackupRequest.newBuilder() to construct.
		private MDBackupRequest() {
		}

		private static final MDBackupRequest defaultInstance = new MDBackupRequest();

		public static MDBackupRequest getDefaultInstance() {
			return defaultInstance;
		}

		public MDBackupRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_MDBackupRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_MDBackupRequest_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes only unknown fields, so an empty request is zero bytes.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MDBackupRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MDBackupRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MDBackupRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MDBackupRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MDBackupRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MDBackupRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MDBackupRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MDBackupRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MDBackupRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MDBackupRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MDBackupRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MDBackupRequest.newBuilder()
			private Builder() {
			}

			MDBackupRequest result = new MDBackupRequest();

			protected MDBackupRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MDBackupRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MDBackupRequest.getDescriptor();
			}

			public MDBackupRequest getDefaultInstanceForType() {
				return MDBackupRequest.getDefaultInstance();
			}

			public MDBackupRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MDBackupRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MDBackupRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MDBackupRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MDBackupRequest) {
					return mergeFrom((MDBackupRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Only unknown fields are merged, and merging the default instance returns at once.
			 */
			public Builder mergeFrom(MDBackupRequest other) {
				if (other == MDBackupRequest.getDefaultInstance()) return this;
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
					}
				}
			}
		}

		static {
			RaidProto.getDescriptor();
		}
	}

	/**
	 * Empty response type with its own descriptor; everything it carries is unknown fields.
	 */
	public static final class MDBackupResponse extends com.google.protobuf.GeneratedMessage {
		// Use MDBackupResponse.newBuilder() to construct.
		private MDBackupResponse() {
		}

		private static final MDBackupResponse defaultInstance = new MDBackupResponse();

		public static MDBackupResponse getDefaultInstance() {
			return defaultInstance;
		}

		public MDBackupResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_MDBackupResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_MDBackupResponse_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MDBackupResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MDBackupResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MDBackupResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MDBackupResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MDBackupResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MDBackupResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MDBackupResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MDBackupResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MDBackupResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MDBackupResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MDBackupResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MDBackupResponse.newBuilder()
			private Builder() {
			}

			MDBackupResponse result = new MDBackupResponse();

			protected MDBackupResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MDBackupResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MDBackupResponse.getDescriptor();
			}

			public MDBackupResponse getDefaultInstanceForType() {
				return MDBackupResponse.getDefaultInstance();
			}

			public MDBackupResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MDBackupResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MDBackupResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MDBackupResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MDBackupResponse) {
					return mergeFrom((MDBackupResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Identity check skips the default instance; otherwise unknown fields are added to
			 * those held.
			 */
			public Builder mergeFrom(MDBackupResponse other) {
				if (other == MDBackupResponse.getDefaultInstance()) return this;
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
					}
				}
			}
		}

		static {
			RaidProto.getDescriptor();
		}
	}

	/**
	 * Holds one optional nested MDArrayInfo.
	 */
	public static final class MDRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use MDRestoreRequest.newBuilder() to construct.
		private MDRestoreRequest() {
		}

		private static final MDRestoreRequest defaultInstance = new MDRestoreRequest();

		public static MDRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public MDRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RaidProto.internal_static_net_MDRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RaidProto.internal_static_net_MDRestoreRequest_fieldAccessorTable;
		}

		// optional net.MDArrayInfo arrayInfo = 1;
		public static final int ARRAYINFO_FIELD_NUMBER = 1;
		/**
		 * Presence is tracked apart from the value, because the value is never null.
		 */
		private boolean hasArrayInfo;
		/**
		 * Starts as the MDArrayInfo default instance, so getArrayInfo returns an empty message
		 * rather than null when unset.
		 */
		private RaidProto.MDArrayInfo arrayInfo_ = RaidProto.MDArrayInfo.getDefaultInstance();

		public boolean hasArrayInfo() {
			return hasArrayInfo;
		}

		/**
		 * Check hasArrayInfo first; an unset field and one set to an empty MDArrayInfo both read
		 * as an empty message here.
		 */
		public RaidProto.MDArrayInfo getArrayInfo() {
			return arrayInfo_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the nested message as length-prefixed field 1 only when present, then unknown
		 * fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasArrayInfo()) {
				output.writeMessage(1, getArrayInfo());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: arrayInfo with devicePath "abc" has an inner size of 5, so the field costs 1
		 * tag byte + 1 length byte + 5 = 7.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasArrayInfo()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getArrayInfo());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MDRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MDRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MDRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MDRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MDRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MDRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MDRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MDRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MDRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MDRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MDRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MDRestoreRequest.newBuilder()
			private Builder() {
			}

			MDRestoreRequest result = new MDRestoreRequest();

			protected MDRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MDRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MDRestoreRequest.getDescriptor();
			}

			public MDRestoreRequest getDefaultInstanceForType() {
				return MDRestoreRequest.getDefaultInstance();
			}

			public MDRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MDRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MDRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MDRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MDRestoreRequest) {
					return mergeFrom((MDRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Merges rather than replaces the nested message, so fields already set in the
			 * Builder's arrayInfo survive unless other's arrayInfo sets them.
			 */
			public Builder mergeFrom(MDRestoreRequest other) {
				if (other == MDRestoreRequest.getDefaultInstance()) return this;
				if (other.hasArrayInfo()) {
					mergeArrayInfo(other.getArrayInfo());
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
					// Tag 10 is field 1 with wire type 2, one nested MDArrayInfo.
					case 10: {
						RaidProto.MDArrayInfo.Builder subBuilder = RaidProto.MDArrayInfo.newBuilder();
						// Seeding the sub-builder with the existing value makes repeated field-1
						// entries in the input merge into one message instead of the last
						// replacing the rest.
						if (hasArrayInfo()) {
							subBuilder.mergeFrom(getArrayInfo());
						}
						input.readMessage(subBuilder, extensionRegistry);
						// buildPartial is used because the nested type has no required fields to
						// check.
						setArrayInfo(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// optional arrayInfo = 1;
			public boolean hasArrayInfo() {
				return result.hasArrayInfo();
			}

			public RaidProto.MDArrayInfo getArrayInfo() {
				return result.getArrayInfo();
			}

			/**
			 * Rejects null and replaces any earlier value outright, unlike mergeArrayInfo.
			 */
			public Builder setArrayInfo(RaidProto.MDArrayInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasArrayInfo = true;
				result.arrayInfo_ = value;
				return this;
			}

			/**
			 * Calls build on the given Builder, consuming it, and replaces any earlier value.
			 */
			public Builder setArrayInfo(RaidProto.MDArrayInfo.Builder builderForValue) {
				result.hasArrayInfo = true;
				result.arrayInfo_ = builderForValue.build();
				return this;
			}

			/**
			 * Trace: if the Builder holds arrayInfo with devicePath "a", merging a value with
			 * devicePath "b" yields "b", while merging a value with no devicePath keeps "a". When
			 * the field is unset, value is stored as is.
			 */
			public Builder mergeArrayInfo(RaidProto.MDArrayInfo value) {
				// The default-instance test avoids building a merged copy when the current value
				// is empty, since value alone then gives the same result.
				if (result.hasArrayInfo() && result.arrayInfo_ != RaidProto.MDArrayInfo.getDefaultInstance()) {
					result.arrayInfo_ = RaidProto.MDArrayInfo.newBuilder(result.arrayInfo_).mergeFrom(value).buildPartial();
				} else {
					result.arrayInfo_ = value;
				}
				result.hasArrayInfo = true;
				return this;
			}

			/**
			 * Puts back the shared default instance, so getArrayInfo still never returns null.
			 */
			public Builder clearArrayInfo() {
				result.hasArrayInfo = false;
				result.arrayInfo_ = RaidProto.MDArrayInfo.getDefaultInstance();
				return this;
			}
		}

		static {
			RaidProto.getDescriptor();
		}
	}

	/**
	 * These static descriptor and accessor-table fields stay null until the assigner below runs;
	 * every nested class reaches them only after forcing this class's initializer.
	 */
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_LVMBackupRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_LVMBackupRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_LVMBackupResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_LVMBackupResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_LVMLVCreate_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_LVMLVCreate_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_LVMPVCreate_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_LVMPVCreate_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_LVMVGCreate_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_LVMVGCreate_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_LVMRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_LVMRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MDArrayInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MDArrayInfo_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MDBackupRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MDBackupRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MDBackupResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MDBackupResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MDRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MDRestoreRequest_fieldAccessorTable;

	/**
	 * Returns the file descriptor set by the assigner; it is null only before this class's static
	 * initializer has finished.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Assigned inside assignDescriptors, not here, because the library creates the descriptor and
	 * hands it to the assigner.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized file descriptor split into string constants; the library parses it as given,
		// so any edited character changes or breaks the descriptor every message type relies on.
		java.lang.String descriptorData = "\n\nraid.proto\022\003net\"\022\n\020LVMBackupRequest\"\023\n"
				+ "\021LVMBackupResponse\"\244\002\n\013LVMLVCreate\022\035\n\025ph"
				+ "ysicalVolumeExtents\030\001 \003(\t\022\027\n\017volumeGroup"
				+ "Name\030\002 \001(\t\022\014\n\004name\030\003 \001(\t\022\014\n\004size\030\004 \001(\003\022\017"
				+ "\n\007stripes\030\005 \001(\005\022\022\n\nstripeSize\030\006 \001(\005\022\022\n\np"
				+ "ersistent\030\007 \001(\010\022\r\n\005minor\030\010 \001(\005\022\r\n\005major\030"
				+ "\t \001(\005\022\022\n\npermission\030\n \001(\t\022\022\n\ncontiguous\030"
				+ "\013 \001(\010\022\030\n\020allocationPolicy\030\014 \001(\t\022\030\n\020readA"
				+ "headSectors\030\r \001(\005\022\016\n\006addTag\030\016 \001(\t\"\225\001\n\013LV"
				+ "MPVCreate\022\022\n\ndevicePath\030\001 \001(\t\022\032\n\022physica"
				+ "lVolumeSize\030\002 \001(\003\022\013\n\003yes\030\003 \001(\010\022\r\n\005force\030"
				+ "\004 \001(\010\022\014\n\004uuid\030\005 \001(\t\022\024\n\014metadataSize\030\006 \001("
				+ "\005\022\026\n\016metaDataCopies\030\007 \001(\005\"\317\001\n\013LVMVGCreat"
				+ "e\022\027\n\017volumeGroupName\030\001 \001(\t\022\027\n\017physicalVo"
				+ "lumes\030\002 \003(\t\022\031\n\021maxLogicalVolumes\030\003 \001(\005\022\032"
				+ "\n\022maxPhysicalVolumes\030\004 \001(\005\022\032\n\022physicalEx"
				+ "tentSize\030\005 \001(\003\022\016\n\006addTag\030\006 \001(\t\022\021\n\tcluste"
				+ "red\030\007 \001(\010\022\030\n\020allocationPolicy\030\010 \001(\t\"\177\n\021L"
				+ "VMRestoreRequest\022\"\n\010pvcreate\030\001 \003(\0132\020.net"
				+ ".LVMPVCreate\022\"\n\010vgcreate\030\002 \003(\0132\020.net.LVM"
				+ "VGCreate\022\"\n\010lvcreate\030\003 \003(\0132\020.net.LVMLVCr"
				+ "eate\"!\n\013MDArrayInfo\022\022\n\ndevicePath\030\001 \001(\t\""
				+ "\021\n\017MDBackupRequest\"\022\n\020MDBackupResponse\"7"
				+ "\n\020MDRestoreRequest\022#\n\tarrayInfo\030\001 \001(\0132\020."
				+ "net.MDArrayInfoB-\n\036com.dalralin.backup.s"
				+ "erver.netB\tRaidProtoH\001";
		// Callback the library invokes once the file descriptor is built; it fills every static
		// descriptor field in one place.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				// Stored first because the lines below read it back through getDescriptor.
				descriptor = root;
				// Index 0 of the message types is paired with LVMBackupRequest; each index below
				// must match the order of types in the descriptor data, or a class would get
				// another type's descriptor.
				internal_static_net_LVMBackupRequest_descriptor = getDescriptor().getMessageTypes().get(0);
				// The empty name array means no properties to reach by reflection, matching a type
				// with no declared fields.
				internal_static_net_LVMBackupRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_LVMBackupRequest_descriptor, new java.lang.String[] { }, RaidProto.LVMBackupRequest.class, RaidProto.LVMBackupRequest.Builder.class);
				internal_static_net_LVMBackupResponse_descriptor = getDescriptor().getMessageTypes().get(1);
				internal_static_net_LVMBackupResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_LVMBackupResponse_descriptor, new java.lang.String[] { }, RaidProto.LVMBackupResponse.class, RaidProto.LVMBackupResponse.Builder.class);
				internal_static_net_LVMLVCreate_descriptor = getDescriptor().getMessageTypes().get(2);
				// The names are paired with the fields in order and used to find each has, get and
				// set method by reflection, so renaming one of those methods breaks reflective
				// access.
				internal_static_net_LVMLVCreate_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_LVMLVCreate_descriptor, new java.lang.String[] { "PhysicalVolumeExtents", "VolumeGroupName", "Name", "Size", "Stripes", "StripeSize", "Persistent", "Minor", "Major", "Permission", "Contiguous", "AllocationPolicy", "ReadAheadSectors", "AddTag", }, RaidProto.LVMLVCreate.class, RaidProto.LVMLVCreate.Builder.class);
				internal_static_net_LVMPVCreate_descriptor = getDescriptor().getMessageTypes().get(3);
				internal_static_net_LVMPVCreate_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_LVMPVCreate_descriptor, new java.lang.String[] { "DevicePath", "PhysicalVolumeSize", "Yes", "Force", "Uuid", "MetadataSize", "MetaDataCopies", }, RaidProto.LVMPVCreate.class, RaidProto.LVMPVCreate.Builder.class);
				internal_static_net_LVMVGCreate_descriptor = getDescriptor().getMessageTypes().get(4);
				internal_static_net_LVMVGCreate_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_LVMVGCreate_descriptor, new java.lang.String[] { "VolumeGroupName", "PhysicalVolumes", "MaxLogicalVolumes", "MaxPhysicalVolumes", "PhysicalExtentSize", "AddTag", "Clustered", "AllocationPolicy", }, RaidProto.LVMVGCreate.class, RaidProto.LVMVGCreate.Builder.class);
				internal_static_net_LVMRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(5);
				internal_static_net_LVMRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_LVMRestoreRequest_descriptor, new java.lang.String[] { "Pvcreate", "Vgcreate", "Lvcreate", }, RaidProto.LVMRestoreRequest.class, RaidProto.LVMRestoreRequest.Builder.class);
				internal_static_net_MDArrayInfo_descriptor = getDescriptor().getMessageTypes().get(6);
				internal_static_net_MDArrayInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MDArrayInfo_descriptor, new java.lang.String[] { "DevicePath", }, RaidProto.MDArrayInfo.class, RaidProto.MDArrayInfo.Builder.class);
				internal_static_net_MDBackupRequest_descriptor = getDescriptor().getMessageTypes().get(7);
				internal_static_net_MDBackupRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MDBackupRequest_descriptor, new java.lang.String[] { }, RaidProto.MDBackupRequest.class, RaidProto.MDBackupRequest.Builder.class);
				internal_static_net_MDBackupResponse_descriptor = getDescriptor().getMessageTypes().get(8);
				internal_static_net_MDBackupResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MDBackupResponse_descriptor, new java.lang.String[] { }, RaidProto.MDBackupResponse.class, RaidProto.MDBackupResponse.Builder.class);
				// Index 9 is the last message type; MDRestoreRequest has one reflective property,
				// ArrayInfo.
				internal_static_net_MDRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(9);
				internal_static_net_MDRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MDRestoreRequest_descriptor, new java.lang.String[] { "ArrayInfo", }, RaidProto.MDRestoreRequest.class, RaidProto.MDRestoreRequest.Builder.class);
				// Returns null because no extensions need registering for this file.
				return null;
			}
		};
		// Builds the file descriptor from the data with no dependency files, then calls the
		// assigner, which fills the static fields above.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { }, assigner);
	}
}
