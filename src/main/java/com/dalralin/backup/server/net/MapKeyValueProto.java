/*
 * Defines an immutable wire message with a required string key (field 1) and an optional string
 * value (field 2), plus static parse methods, a single-use Builder and the descriptor setup that
 * reflective access depends on. Every parse method merges input into a fresh Builder field by
 * field, then buildParsed rejects input that lacks the key. The outer static initializer builds
 * the file descriptor and fills the two static descriptor fields. The message's own static block
 * touches the outer class so those fields are set before they are read. Unknown fields read from
 * input are kept and written back out.
 */
package com.dalralin.backup.server.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class MapKeyValueProto {
	private MapKeyValueProto() {
	}

	/**
	 * No extensions are defined here, so the registry is left unchanged.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public static final class MapKeyValuePair extends GeneratedMessage {

		private MapKeyValuePair() {
		}

		/**
		 * Shared empty instance; mergeFrom(MapKeyValuePair) compares against it by identity to
		 * skip work.
		 */
		private static final MapKeyValuePair defaultInstance = new MapKeyValuePair();

		public static MapKeyValuePair getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public MapKeyValuePair getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MapKeyValueProto.internal_static_net_MapKeyValuePair_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MapKeyValueProto.internal_static_net_MapKeyValuePair_fieldAccessorTable;
		}

		// required string mapKey = 1;
		public static final int MAPKEY_FIELD_NUMBER = 1;
		/**
		 * A separate presence flag is needed because an unset string reads as "", which could not
		 * otherwise be told apart from an explicitly set empty string.
		 */
		private boolean hasMapKey;
		private String mapKey_ = "";

		public boolean hasMapKey() {
			return this.hasMapKey;
		}

		public String getMapKey() {
			return this.mapKey_;
		}

		// optional string mapValue = 2;
		public static final int MAPVALUE_FIELD_NUMBER = 2;
		private boolean hasMapValue;
		private String mapValue_ = "";

		public boolean hasMapValue() {
			return this.hasMapValue;
		}

		public String getMapValue() {
			return this.mapValue_;
		}

		@Override
		public final boolean isInitialized() {
			// Only the required key is checked; a message without a value is still complete.
			if (!(hasMapKey))
				return false;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// Fields are written in field-number order and only when set, followed by unknown
			// fields kept from parsing, so re-serialising a parsed message preserves data this
			// class does not model.
			if (hasMapKey()) {
				output.writeString(1, getMapKey());
			}
			if (hasMapValue()) {
				output.writeString(2, getMapValue());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means "not yet computed"; real sizes are never negative, so it cannot collide.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			// Example: key "ab" alone gives one tag byte, one length byte and two data bytes, 4 in
			// total.
			size = 0;
			if (hasMapKey()) {
				size += CodedOutputStream.computeStringSize(1, getMapKey());
			}
			if (hasMapValue()) {
				size += CodedOutputStream.computeStringSize(2, getMapValue());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * A missing key in parsed input surfaces through buildParsed as
		 * InvalidProtocolBufferException, not UninitializedMessageException.
		 */
		public static MapKeyValuePair parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MapKeyValuePair parseFrom(ByteString data,
				ExtensionRegistry extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MapKeyValuePair parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MapKeyValuePair parseFrom(byte[] data,
				ExtensionRegistry extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MapKeyValuePair parseFrom(InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MapKeyValuePair parseFrom(InputStream input,
				ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * The delimited form reads a varint length prefix first, so several messages can share one
		 * stream.
		 */
		public static MapKeyValuePair parseDelimitedFrom(InputStream input)
				throws IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MapKeyValuePair parseDelimitedFrom(InputStream input,
				ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static MapKeyValuePair parseFrom(CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MapKeyValuePair parseFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies only the prototype's set fields and its unknown fields.
		 */
		public static Builder newBuilder(MapKeyValuePair prototype) {
			return new Builder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> {

			private Builder() {
			}

			/**
			 * Message under construction; setters mutate it directly, and buildPartial sets it to
			 * null once it hands it out.
			 */
			MapKeyValuePair result = new MapKeyValuePair();

			@Override
			protected MapKeyValuePair internalGetResult() {
				return this.result;
			}

			@Override
			public Builder clear() {
				// Replacing the object also makes a builder usable again after build.
				this.result = new MapKeyValuePair();
				return this;
			}

			@Override
			public Builder clone() {
				return new Builder().mergeFrom(this.result);
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return MapKeyValuePair.getDescriptor();
			}

			@Override
			public MapKeyValuePair getDefaultInstanceForType() {
				return MapKeyValuePair.getDefaultInstance();
			}

			@Override
			public MapKeyValuePair build() {
				// A null result means the builder was already used; the check is skipped so
				// buildPartial reports that case instead.
				if ((this.result != null) && (!isInitialized())) {
					throw new UninitializedMessageException(this.result);
				}
				return buildPartial();
			}

			/**
			 * Used only by the parse methods, which turn a missing key into a protocol error.
			 */
			private MapKeyValuePair buildParsed()
					throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(this.result)
							.asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			@Override
			public MapKeyValuePair buildPartial() {
				if (this.result == null) {
					throw new IllegalStateException(
							"build() has already been called on this Builder.");
				}
				// Dropping the reference after handing the object out means nothing can mutate the
				// built message, but the builder fails on its next build until clear() is called.
				MapKeyValuePair returnMe = this.result;
				this.result = null;
				return returnMe;
			}

			@Override
			public Builder mergeFrom(Message other) {
				// Other message types go through the base class's reflective merge.
				if ((other instanceof MapKeyValuePair)) {
					return mergeFrom((MapKeyValuePair) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public Builder mergeFrom(MapKeyValuePair other) {
				if (other == MapKeyValuePair.getDefaultInstance()) {
					return this;
				}
				if (other.hasMapKey()) {
					// Fields set in other overwrite this builder's values; unset ones leave them
					// alone.
					setMapKey(other.getMapKey());
				}
				if (other.hasMapValue()) {
					setMapValue(other.getMapValue());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public Builder mergeFrom(CodedInputStream input)
					throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			@Override
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistry extensionRegistry) throws IOException {
				// Starts from the existing unknown fields so repeated merges accumulate them
				// rather than replace them.
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// readTag returns 0 at end of input, which ends the merge normally.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default:
						// parseUnknownField returns false on an end-group tag, which ends this
						// message when it was read as a group.
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					// A tag is the field number shifted left three bits plus wire type 2 for
					// length-delimited data: 1<<3|2 = 10 for the key and 2<<3|2 = 18 for the
					// value. A repeated occurrence overwrites the earlier one.
					case 10:
						setMapKey(input.readString());
						break;
					case 18:
						setMapValue(input.readString());
					}
				}
			}

			// required string mapKey = 1;
			public boolean hasMapKey() {
				return result.hasMapKey();
			}

			public String getMapKey() {
				return result.getMapKey();
			}

			public Builder setMapKey(String value) {
				// Null is refused so the presence flag never claims a value that getMapKey cannot
				// return.
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMapKey = true;
				result.mapKey_ = value;
				return this;
			}

			public Builder clearMapKey() {
				// Resets to the same "" the field starts with, so a cleared field matches a fresh
				// one.
				result.hasMapKey = false;
				result.mapKey_ = "";
				return this;
			}

			// optional string mapValue = 2;
			public boolean hasMapValue() {
				return result.hasMapValue();
			}

			public String getMapValue() {
				return result.getMapValue();
			}

			public Builder setMapValue(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMapValue = true;
				result.mapValue_ = value;
				return this;
			}

			public Builder clearMapValue() {
				result.hasMapValue = false;
				result.mapValue_ = "";
				return this;
			}
		}

		static {
			// Forces the outer class's static initializer to run, which assigns the fields that
			// getDescriptor and internalGetFieldAccessorTable return.
			MapKeyValueProto.getDescriptor();
		}
	}

	private static Descriptors.Descriptor internal_static_net_MapKeyValuePair_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_net_MapKeyValuePair_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static Descriptors.FileDescriptor descriptor;

	static {
		// Serialised file descriptor read by internalBuildGeneratedFileFrom; it must stay
		// consistent with the field numbers and types used in the parsing and writing code above.
		String descriptorData = "\n\021mapKeyValue.proto\022\003net\"3\n\017MapKeyVal"
				+ "uePair\022\016\n\006mapKey\030\001 \002(\t\022\020\n\010mapValue\030\002 \001(" + "\tB4\n\036com.dalralin.backup.server.netB\020MapKey"
				+ "ValueProtoH\001";
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// Called back once the library has built the descriptor; the message type is taken
				// as the first one in the file.
				MapKeyValueProto.descriptor = root;
				MapKeyValueProto.internal_static_net_MapKeyValuePair_descriptor = MapKeyValueProto
						.getDescriptor().getMessageTypes().get(0);
				// The names "MapKey" and "MapValue" are used to find the has, get, set and clear
				// methods by reflection, so renaming those methods breaks reflective access.
				MapKeyValueProto.internal_static_net_MapKeyValuePair_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						MapKeyValueProto.internal_static_net_MapKeyValuePair_descriptor,
						new String[] { "MapKey", "MapValue", }, MapKeyValuePair.class, MapKeyValuePair.Builder.class);
				// Returning null means no extensions need registering.
				return null;
			}
		};
		// The empty array means this descriptor depends on no other files.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {},
				assigner);
	}
}
