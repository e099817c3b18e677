// Protocol message classes of statsFrequencyUpdate.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Never instantiated. Its static state is the file descriptor plus the one message's descriptor
 * and reflection table, all assigned once by the static initializer at the end of the class.
 */
public final class StatsFrequencyUpdateProto {
	private StatsFrequencyUpdateProto() {
	}

	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	/**
	 * A message is filled only through a Builder's result and is not changed after buildPartial
	 * hands it out. Each optional field keeps a has-flag beside its value, so an unset field reads
	 * as its default while the matching has-method returns false.
	 */
	public static final class StatsFrequencyUpdate extends com.google.protobuf.GeneratedMessage {
		// Use StatsFrequencyUpdate.newBuilder() to construct.
		private StatsFrequencyUpdate() {
		}

		/**
		 * Shared empty message with no has-flag set. mergeFrom returns early when given it, and
		 * every getter on it returns a default.
		 */
		private static final StatsFrequencyUpdate defaultInstance = new StatsFrequencyUpdate();

		public static StatsFrequencyUpdate getDefaultInstance() {
			return defaultInstance;
		}

		public StatsFrequencyUpdate getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return StatsFrequencyUpdateProto.internal_static_net_StatsFrequencyUpdate_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return StatsFrequencyUpdateProto.internal_static_net_StatsFrequencyUpdate_fieldAccessorTable;
		}

		// optional net.UUID uuid = 1;
		public static final int UUID_FIELD_NUMBER = 1;
		/**
		 * Tells an explicit uuid from none. getUuid never returns null: when unset, it returns the
		 * empty UUID default instance.
		 */
		private boolean hasUuid;
		private UUIDProto.UUID uuid_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasUuid() {
			return hasUuid;
		}

		public UUIDProto.UUID getUuid() {
			return uuid_;
		}

		// optional int32 numberOfMinutes = 2;
		public static final int NUMBEROFMINUTES_FIELD_NUMBER = 2;
		private boolean hasNumberOfMinutes;
		/**
		 * Unset reads as 0, so only hasNumberOfMinutes tells an absent value from an explicit 0.
		 */
		private int numberOfMinutes_ = 0;

		public boolean hasNumberOfMinutes() {
			return hasNumberOfMinutes;
		}

		public int getNumberOfMinutes() {
			return numberOfMinutes_;
		}

		/**
		 * No field is required, so this is always true and neither build nor buildParsed throws
		 * UninitializedMessageException for this type.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Fields go out in field-number order and only when their has-flag is set. Unknown fields
		 * kept from parsing are appended, so a parse-and-write round trip keeps fields this schema
		 * does not know.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasUuid()) {
				output.writeMessage(1, getUuid());
			}
			if (hasNumberOfMinutes()) {
				output.writeInt32(2, getNumberOfMinutes());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * A value of -1 means the size has not been computed yet. A real size is never negative,
		 * so it cannot be mistaken for one.
		 */
		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			// Worked size: a uuid holding 1 and 2 is 4 bytes, so the field costs 1 tag byte + 1
			// length byte + 4 = 6. numberOfMinutes = 5 adds 1 tag byte + 1 value byte, giving 8 in
			// all. A negative int32 takes 10 value bytes.
			size = 0;
			if (hasUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getUuid());
			}
			if (hasNumberOfMinutes()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getNumberOfMinutes());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * All parse overloads share one path. A fresh Builder merges the input, and buildParsed
		 * returns its result, with failures surfacing as InvalidProtocolBufferException or
		 * IOException.
		 */
		public static StatsFrequencyUpdate parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static StatsFrequencyUpdate parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static StatsFrequencyUpdate parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static StatsFrequencyUpdate parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static StatsFrequencyUpdate parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static StatsFrequencyUpdate parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length prefix and then exactly that many bytes, so several messages can
		 * follow each other on one stream.
		 */
		public static StatsFrequencyUpdate parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static StatsFrequencyUpdate parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static StatsFrequencyUpdate parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static StatsFrequencyUpdate parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies only the set fields of prototype into a fresh result, so toBuilder leaves this
		 * message untouched.
		 */
		public static Builder newBuilder(StatsFrequencyUpdate prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builds by writing straight into the result instance. buildPartial hands that instance
		 * out and nulls the field, so one Builder yields one message. After that, only clear()
		 * makes it usable again, because the getters and setters dereference result.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using StatsFrequencyUpdate.newBuilder()
			private Builder() {
			}

			StatsFrequencyUpdate result = new StatsFrequencyUpdate();

			protected StatsFrequencyUpdate internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new StatsFrequencyUpdate();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return StatsFrequencyUpdate.getDescriptor();
			}

			public StatsFrequencyUpdate getDefaultInstanceForType() {
				return StatsFrequencyUpdate.getDefaultInstance();
			}

			public StatsFrequencyUpdate build() {
				// When result is already null the check is skipped, and buildPartial raises
				// IllegalStateException instead.
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used only by the static parse methods. It turns an incomplete result into a checked
			 * parse error rather than an unchecked exception.
			 */
			private StatsFrequencyUpdate buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public StatsFrequencyUpdate buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				StatsFrequencyUpdate returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof StatsFrequencyUpdate) {
					return mergeFrom((StatsFrequencyUpdate) other);
				} else {
					// A message of another type is merged through the superclass's reflective
					// field-by-field copy.
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(StatsFrequencyUpdate other) {
				// The default instance has nothing set, so merging it would change nothing.
				if (other == StatsFrequencyUpdate.getDefaultInstance()) return this;
				if (other.hasUuid()) {
					// The nested uuid is merged field by field rather than replaced.
					// numberOfMinutes is overwritten, so the other message's value wins.
					mergeUuid(other.getUuid());
				}
				if (other.hasNumberOfMinutes()) {
					setNumberOfMinutes(other.getNumberOfMinutes());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already held, so a second merge adds to them
				// instead of dropping them.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					// A tag is the field number shifted left by 3, OR'd with the wire type. So 10
					// is field 1 length-delimited (1<<3|2) and 16 is field 2 as a varint (2<<3|0).
					// A tag of 0 marks end of input.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Keeps unrecognised fields, including a known number arriving with
						// another wire type, in unknownFields. A false return means an end-group
						// tag, which ends this message.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					case 10: {
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						// If uuid already appeared on the wire, the new occurrence is merged into
						// it. For example {msb=1} followed by {lsb=2} yields {msb=1, lsb=2}.
						if (hasUuid()) {
							subBuilder.mergeFrom(getUuid());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setUuid(subBuilder.buildPartial());
						break;
					}
					case 16: {
						// A repeated numberOfMinutes overwrites, so the last value on the wire
						// wins.
						setNumberOfMinutes(input.readInt32());
						break;
					}
					}
				}
			}

			// optional uuid = 1;
			public boolean hasUuid() {
				return result.hasUuid();
			}

			public UUIDProto.UUID getUuid() {
				return result.getUuid();
			}

			public Builder setUuid(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUuid = true;
				result.uuid_ = value;
				return this;
			}

			public Builder setUuid(UUIDProto.UUID.Builder builderForValue) {
				result.hasUuid = true;
				result.uuid_ = builderForValue.build();
				return this;
			}

			public Builder mergeUuid(UUIDProto.UUID value) {
				// Merges only into a real, non-default value and otherwise adopts value as is.
				// Either way, hasUuid ends up true.
				if (result.hasUuid() && result.uuid_ != UUIDProto.UUID.getDefaultInstance()) {
					result.uuid_ = UUIDProto.UUID.newBuilder(result.uuid_).mergeFrom(value).buildPartial();
				} else {
					result.uuid_ = value;
				}
				result.hasUuid = true;
				return this;
			}

			public Builder clearUuid() {
				result.hasUuid = false;
				// Resets to the default instance so that getUuid still never returns null after
				// clearing.
				result.uuid_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional numberOfMinutes = 2;
			public boolean hasNumberOfMinutes() {
				return result.hasNumberOfMinutes();
			}

			public int getNumberOfMinutes() {
				return result.getNumberOfMinutes();
			}

			public Builder setNumberOfMinutes(int value) {
				result.hasNumberOfMinutes = true;
				result.numberOfMinutes_ = value;
				return this;
			}

			public Builder clearNumberOfMinutes() {
				result.hasNumberOfMinutes = false;
				result.numberOfMinutes_ = 0;
				return this;
			}
		}

		static {
			// Touching the outer class runs its static initializer, which assigns the descriptor
			// and accessor table that getDescriptor and internalGetFieldAccessorTable read.
			StatsFrequencyUpdateProto.getDescriptor();
		}
	}

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_StatsFrequencyUpdate_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_StatsFrequencyUpdate_fieldAccessorTable;

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized form of the .proto file definition. internalBuildGeneratedFileFrom builds the
		// FileDescriptor from it, resolving the uuid field's message type against the dependency
		// passed below.
		java.lang.String descriptorData = "\n\032statsFrequencyUpdate.proto\022\003net\032\nuuid."
				+ "proto\"H\n\024StatsFrequencyUpdate\022\027\n\004uuid\030\001 "
				+ "\001(\0132\t.net.UUID\022\027\n\017numberOfMinutes\030\002 \001(\005B"
				+ "=\n\036com.dalralin.backup.server.netB\031Stats"
				+ "FrequencyUpdateProtoH\001";
		// Runs once the file descriptor exists. It stores the descriptor, takes the only message
		// type (index 0), and builds the reflection table, whose names map in field order to the
		// get, has and set methods of the message and its Builder.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_net_StatsFrequencyUpdate_descriptor = getDescriptor().getMessageTypes().get(0);
				internal_static_net_StatsFrequencyUpdate_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_StatsFrequencyUpdate_descriptor, new java.lang.String[] { "Uuid", "NumberOfMinutes", }, StatsFrequencyUpdateProto.StatsFrequencyUpdate.class, StatsFrequencyUpdateProto.StatsFrequencyUpdate.Builder.class);
				// No extension registry is returned, and registerAllExtensions adds nothing
				// either.
				return null;
			}
		};
		// UUIDProto.getDescriptor() is evaluated as an argument here, so UUIDProto's descriptor is
		// always built before this one.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { UUIDProto.getDescriptor(), }, assigner);
	}
}
