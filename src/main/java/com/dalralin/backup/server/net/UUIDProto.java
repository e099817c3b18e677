// Protocol message classes of uuid.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Never instantiated. It owns the descriptor of uuid.proto and the UUID type's reflection table,
 * both set by the static initializer below, which lists no dependencies.
 */
public final class UUIDProto {
	private UUIDProto() {
	}

	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	/**
	 * Carries a 128-bit value as two signed 64-bit halves, each with its own has-flag. When
	 * neither half is set, both read as 0.
	 */
	public static final class UUID extends com.google.protobuf.GeneratedMessage {
		// Use UUID.newBuilder() to construct.
		private UUID() {
		}

		/**
		 * Empty shared instance with both has-flags false. Builders' mergeFrom skips it by
		 * identity.
		 */
		private static final UUID defaultInstance = new UUID();

		public static UUID getDefaultInstance() {
			return defaultInstance;
		}

		public UUID getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return UUIDProto.internal_static_net_UUID_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return UUIDProto.internal_static_net_UUID_fieldAccessorTable;
		}

		// optional int64 mostSignificantBits = 1;
		public static final int MOSTSIGNIFICANTBITS_FIELD_NUMBER = 1;
		/**
		 * Lets a caller tell an explicit 0 from an absent half. The getter alone returns 0 in both
		 * cases.
		 */
		private boolean hasMostSignificantBits;
		private long mostSignificantBits_ = 0L;

		public boolean hasMostSignificantBits() {
			return hasMostSignificantBits;
		}

		public long getMostSignificantBits() {
			return mostSignificantBits_;
		}

		// optional int64 leastSignificantBits = 2;
		public static final int LEASTSIGNIFICANTBITS_FIELD_NUMBER = 2;
		private boolean hasLeastSignificantBits;
		private long leastSignificantBits_ = 0L;

		public boolean hasLeastSignificantBits() {
			return hasLeastSignificantBits;
		}

		public long getLeastSignificantBits() {
			return leastSignificantBits_;
		}

		/**
		 * Neither half is required, so parsing and building this type never fail for missing
		 * fields.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Each half is written as a varint only when set, so an empty UUID writes just its unknown
		 * fields. Negative longs, common in random halves, take the full 10 value bytes.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasMostSignificantBits()) {
				output.writeInt64(1, getMostSignificantBits());
			}
			if (hasLeastSignificantBits()) {
				output.writeInt64(2, getLeastSignificantBits());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Holds -1 until getSerializedSize first runs, then caches the computed byte count.
		 */
		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			// Worked size: msb = 1 costs 1 tag byte + 1 value byte = 2, and lsb = -1 costs 1 + 10
			// = 11, giving 13 in all.
			size = 0;
			if (hasMostSignificantBits()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getMostSignificantBits());
			}
			if (hasLeastSignificantBits()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getLeastSignificantBits());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every parse overload creates a fresh Builder, merges the input into it, and finishes
		 * through buildParsed.
		 */
		public static UUID parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static UUID parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static UUID parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static UUID parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static UUID parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static UUID parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Expects a varint byte count before the message, so consecutive UUIDs on one stream can
		 * be read one at a time.
		 */
		public static UUID parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static UUID parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static UUID parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static UUID parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Starts a builder pre-filled with the set halves of prototype. toBuilder relies on this
		 * and does not modify the source.
		 */
		public static Builder newBuilder(UUID prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutates a single result instance. Building hands that instance out and nulls the field,
		 * so any further get or set fails until clear() installs a new empty result.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using UUID.newBuilder()
			private Builder() {
			}

			UUID result = new UUID();

			protected UUID internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new UUID();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return UUID.getDescriptor();
			}

			public UUID getDefaultInstanceForType() {
				return UUID.getDefaultInstance();
			}

			public UUID build() {
				// A null result bypasses the check, letting buildPartial report the reuse with
				// IllegalStateException.
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Private to the parse path. It converts an incomplete message into
			 * InvalidProtocolBufferException so callers handle one checked exception type.
			 */
			private UUID buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands over the instance without copying, which is why the builder must not touch it
			 * afterwards.
			 */
			public UUID buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				UUID returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof UUID) {
					return mergeFrom((UUID) other);
				} else {
					// Other message types fall back to the superclass's reflective merge.
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(UUID other) {
				// Identity with the empty instance means nothing to copy. Otherwise each set half
				// overwrites the builder's value and the unset ones are left alone.
				if (other == UUID.getDefaultInstance()) return this;
				if (other.hasMostSignificantBits()) {
					setMostSignificantBits(other.getMostSignificantBits());
				}
				if (other.hasLeastSignificantBits()) {
					setLeastSignificantBits(other.getLeastSignificantBits());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Seeded with the unknown fields already held, so repeated merges accumulate them.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					// Both fields are varints (wire type 0), so tag 8 is field 1 (1<<3) and 16 is
					// field 2 (2<<3). A tag of 0 is end of input and stops the loop.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Stores any other tag in unknownFields for writeTo to re-emit. It returns
						// false only on an end-group tag, which ends this message.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					case 8: {
						// A field seen twice on the wire keeps the later value.
						setMostSignificantBits(input.readInt64());
						break;
					}
					case 16: {
						setLeastSignificantBits(input.readInt64());
						break;
					}
					}
				}
			}

			// optional mostSignificantBits = 1;
			public boolean hasMostSignificantBits() {
				return result.hasMostSignificantBits();
			}

			public long getMostSignificantBits() {
				return result.getMostSignificantBits();
			}

			/**
			 * Accepts any long, including 0 and negatives, and always marks the half as set.
			 */
			public Builder setMostSignificantBits(long value) {
				result.hasMostSignificantBits = true;
				result.mostSignificantBits_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores 0, so the half is left out of writeTo and
			 * getSerializedSize.
			 */
			public Builder clearMostSignificantBits() {
				result.hasMostSignificantBits = false;
				result.mostSignificantBits_ = 0L;
				return this;
			}

			// optional leastSignificantBits = 2;
			public boolean hasLeastSignificantBits() {
				return result.hasLeastSignificantBits();
			}

			public long getLeastSignificantBits() {
				return result.getLeastSignificantBits();
			}

			public Builder setLeastSignificantBits(long value) {
				result.hasLeastSignificantBits = true;
				result.leastSignificantBits_ = value;
				return this;
			}

			public Builder clearLeastSignificantBits() {
				result.hasLeastSignificantBits = false;
				result.leastSignificantBits_ = 0L;
				return this;
			}
		}

		static {
			// Forces UUIDProto's static initializer so the descriptor fields are assigned before
			// any reflective call reaches them.
			UUIDProto.getDescriptor();
		}
	}

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_UUID_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_UUID_fieldAccessorTable;

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized .proto definition that internalBuildGeneratedFileFrom turns into the
		// FileDescriptor.
		java.lang.String descriptorData = "\n\nuuid.proto\022\003net\"A\n\004UUID\022\033\n\023mostSignifi"
				+ "cantBits\030\001 \001(\003\022\034\n\024leastSignificantBits\030\002"
				+ " \001(\003B-\n\036com.dalralin.backup.server.netB\t"
				+ "UUIDProtoH\001";
		// Called with the built FileDescriptor. It stores it and derives the sole message
		// descriptor and the reflection table, whose name list must follow field order.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_net_UUID_descriptor = getDescriptor().getMessageTypes().get(0);
				internal_static_net_UUID_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_UUID_descriptor, new java.lang.String[] { "MostSignificantBits", "LeastSignificantBits", }, UUIDProto.UUID.class, UUIDProto.UUID.Builder.class);
				return null;
			}
		};
		// The empty array means uuid.proto depends on no other file, which lets
		// StatsFrequencyUpdateProto list this one as its dependency.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { }, assigner);
	}
}
