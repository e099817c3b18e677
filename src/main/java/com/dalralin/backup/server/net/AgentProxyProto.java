/*
 * Serializes and parses five protocol buffer messages: a request with a type, a host and an
 * optional port; a second form of that request that also requires a maximum payload size; a
 * message holding a byte payload; an error carrying a status; and a response with a status and
 * optional error text. Three enums supply the values for the type and status fields. Each message
 * is filled in through its nested Builder, either by setters or by mergeFrom reading tagged fields
 * from a CodedInputStream, and is written back out by writeTo with a cached size. The outer
 * class's static block builds the file descriptor when the class loads and gives each message its
 * Descriptor and FieldAccessorTable, which the protobuf library uses for reflective access. Each
 * nested type's static block touches AgentProxyProto.getDescriptor() so that this setup has run
 * before the type is used.
 */
package com.dalralin.backup.server.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only static members: the five message classes, the three enums, and the descriptor state
 * that the static block at the end fills in.
 */
public final class AgentProxyProto {
	/**
	 * Private so the holder is never instantiated; all access goes through its static members.
	 */
	private AgentProxyProto() {
	}

	/**
	 * Empty because none of the message classes here supports extensions (they extend
	 * GeneratedMessage, not an extendable variant), so there is nothing to add to the registry.
	 */
	public static void registerAllExtensions(final ExtensionRegistry registry) {
	}

	/**
	 * Values for the type field of CreateProxy and CreateProxyV2. Each constant carries its
	 * position in the enum descriptor (index) and its wire number (value); here both are 0 and 1,
	 * but lookups by descriptor use the index and lookups from the wire use the value.
	 */
	public static enum CreateProxyTypeEnum implements ProtocolMessageEnum {
		PROXY_NET(0, 0), PROXY_FILE(1, 1),;

		/**
		 * Returns the wire number, not the ordinal; CreateProxy.writeTo passes it to writeEnum, so
		 * PROXY_FILE is encoded as 1.
		 */
		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * Maps a wire number back to a constant. Any number other than 0 or 1 yields null instead
		 * of throwing, and the message parsers rely on that null to keep the raw number as an
		 * unknown field.
		 */
		public static CreateProxyTypeEnum valueOf(final int value) {
			switch (value) {
			case 0:
				return PROXY_NET;
			case 1:
				return PROXY_FILE;
			default:
				return null;
			}
		}

		/**
		 * Looks the descriptor up by index, so the order of values in the enum descriptor must
		 * match the order of the constants here.
		 */
		@Override
		public final EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * Takes enum type 0 of the file descriptor; the position must match where this enum sits
		 * in the descriptor data, or another enum's descriptor is returned.
		 */
		public static final EnumDescriptor getDescriptor() {
			return AgentProxyProto.getDescriptor().getEnumTypes().get(0);
		}

		/**
		 * Indexed by descriptor index, so valueOf(EnumValueDescriptor) can turn a descriptor into
		 * a constant with a single array read.
		 */
		private static final CreateProxyTypeEnum[] VALUES = new CreateProxyTypeEnum[] { PROXY_NET, PROXY_FILE,
		};

		/**
		 * Used by the reflective API. The identity check rejects a value descriptor from any other
		 * enum, whose index would otherwise pick an unrelated constant or run past the two-element
		 * array.
		 */
		public static CreateProxyTypeEnum valueOf(
				final EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		/**
		 * Position in the enum descriptor, read by getValueDescriptor; value below is the number
		 * used on the wire.
		 */
		private final int index;
		private final int value;

		private CreateProxyTypeEnum(final int index, final int value) {
			this.index = index;
			this.value = value;
		}

		static {
			// Forces AgentProxyProto to initialize, which builds the file descriptor before
			// anything asks this enum for its descriptor.
			AgentProxyProto.getDescriptor();
		}
	}

	/**
	 * Values for the status field of ProxyError, laid out like CreateProxyTypeEnum: index and wire
	 * number are both 0 and 1.
	 */
	public static enum ProxyErrorEnum implements ProtocolMessageEnum {
		PROXY_CONNECTION_CLOSED(0, 0), PROXY_CONNECTION_TIMEOUT(1, 1),
		;

		/**
		 * Returns the wire number that ProxyError.writeTo encodes; PROXY_CONNECTION_TIMEOUT is
		 * written as 1.
		 */
		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * Numbers other than 0 and 1 return null; for example a status of 2 read by the ProxyError
		 * parser is stored as unknown field 1, and the status stays unset.
		 */
		public static ProxyErrorEnum valueOf(final int value) {
			switch (value) {
			case 0:
				return PROXY_CONNECTION_CLOSED;
			case 1:
				return PROXY_CONNECTION_TIMEOUT;
			default:
				return null;
			}
		}

		/**
		 * Resolved by index, so the descriptor's value order must match the constant order.
		 */
		@Override
		public final EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * Enum type 1 of the file descriptor, the second enum in the descriptor data.
		 */
		public static final EnumDescriptor getDescriptor() {
			return AgentProxyProto.getDescriptor().getEnumTypes().get(1);
		}

		/**
		 * Array position equals descriptor index, which valueOf(EnumValueDescriptor) depends on.
		 */
		private static final ProxyErrorEnum[] VALUES = new ProxyErrorEnum[] {
				PROXY_CONNECTION_CLOSED, PROXY_CONNECTION_TIMEOUT,
		};

		/**
		 * Refuses descriptors belonging to another enum type, compared by identity.
		 */
		public static ProxyErrorEnum valueOf(final EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private ProxyErrorEnum(final int index, final int value) {
			this.index = index;
			this.value = value;
		}

		static {
			AgentProxyProto.getDescriptor();
		}
	}

	/**
	 * Values for the status field of CreateProxyResponse; PROXY_SUCESS is 0 and PROXY_ERROR is 1
	 * on the wire.
	 */
	public static enum CreateProxyResponseEnum implements ProtocolMessageEnum {
		PROXY_SUCESS(0, 0), PROXY_ERROR(1, 1),
		;

		/**
		 * Wire number written by CreateProxyResponse.writeTo; PROXY_ERROR becomes 1.
		 */
		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * Returns null for unknown numbers, which makes the response parser keep them as unknown
		 * field 1 instead of setting the status.
		 */
		public static CreateProxyResponseEnum valueOf(final int value) {
			switch (value) {
			case 0:
				return PROXY_SUCESS;
			case 1:
				return PROXY_ERROR;
			default:
				return null;
			}
		}

		/**
		 * Index-based lookup, so descriptor order and constant order must agree.
		 */
		@Override
		public final EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * Enum type 2 of the file descriptor, the third enum in the descriptor data.
		 */
		public static final EnumDescriptor getDescriptor() {
			return AgentProxyProto.getDescriptor().getEnumTypes().get(2);
		}

		private static final CreateProxyResponseEnum[] VALUES = new CreateProxyResponseEnum[] {
				PROXY_SUCESS, PROXY_ERROR,
		};

		/**
		 * Maps a descriptor of this enum to a constant through VALUES; a descriptor of another
		 * type throws IllegalArgumentException.
		 */
		public static CreateProxyResponseEnum valueOf(
				final EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private CreateProxyResponseEnum(final int index, final int value) {
			this.index = index;
			this.value = value;
		}

		static {
			AgentProxyProto.getDescriptor();
		}
	}

	/**
	 * Request message with required type and host and an optional port. Every field has its own
	 * has-flag, so a value explicitly set to its default, such as port 0, is told apart from an
	 * absent one and is still written.
	 */
	public static final class CreateProxy extends GeneratedMessage {
		/**
		 * Private: instances come only from the Builder or the shared default instance.
		 */
		private CreateProxy() {
		}

		/**
		 * Has no field set, so it is not initialized (type and host are missing).
		 * Builder.mergeFrom compares against it by identity to skip merging.
		 */
		private static final CreateProxy defaultInstance = new CreateProxy();

		public static CreateProxy getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public CreateProxy getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Returns the descriptor stored by the outer class's setup; the static block at the end of
		 * this class ensures that setup has run first.
		 */
		public static final Descriptor getDescriptor() {
			return AgentProxyProto.internal_static_net_CreateProxy_descriptor;
		}

		/**
		 * Maps the field names to accessor methods for GeneratedMessage's reflective
		 * getField/hasField support.
		 */
		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return AgentProxyProto.internal_static_net_CreateProxy_fieldAccessorTable;
		}

		public static final int TYPE_FIELD_NUMBER = 1;
		/**
		 * Set only through Builder.setType and cleared by clearType; the parser sets it only when
		 * the wire number matches a known constant.
		 */
		private boolean hasType;

		public boolean hasType() {
			return hasType;
		}

		/**
		 * PROXY_NET is returned while the field is unset, so getType alone cannot show whether a
		 * type was given; check hasType.
		 */
		private CreateProxyTypeEnum type_ = CreateProxyTypeEnum.PROXY_NET;

		public CreateProxyTypeEnum getType() {
			return type_;
		}

		public static final int HOST_FIELD_NUMBER = 2;
		private boolean hasHost;

		public boolean hasHost() {
			return hasHost;
		}

		/**
		 * Empty string when unset; hasHost tells whether an empty host was actually sent.
		 */
		private String host_ = "";

		public String getHost() {
			return host_;
		}

		public static final int PORT_FIELD_NUMBER = 3;
		private boolean hasPort;

		public boolean hasPort() {
			return hasPort;
		}

		/**
		 * Zero while unset; a message that carries port 0 has hasPort true and writes the field.
		 */
		private int port_ = 0;

		public int getPort() {
			return port_;
		}

		@Override
		public final boolean isInitialized() {
			if (!hasType) {
				return false;
			}
			if (!hasHost) {
				return false;
			}
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			if (hasType()) {
				// Writes tag byte 8 (field 1, varint) and then the enum's wire number.
				output.writeEnum(1, getType().getNumber());
			}
			if (hasHost()) {
				output.writeString(2, getHost());
			}
			if (hasPort()) {
				output.writeInt32(3, getPort());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Minus one marks the size as not yet computed; a real size is never negative, so the
		 * sentinel cannot collide with one.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums the encoded size of each set field plus unknown fields. Example: type PROXY_FILE,
		 * host "localhost" and port 8080 give 2 bytes (tag and value 1), 11 bytes (tag, length and
		 * 9 characters) and 3 bytes (tag and the two-byte varint 8080), so 16 in total.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (hasType()) {
				size += CodedOutputStream.computeEnumSize(1, getType()
						.getNumber());
			}
			if (hasHost()) {
				size += CodedOutputStream.computeStringSize(2, getHost());
			}
			if (hasPort()) {
				size += CodedOutputStream.computeInt32Size(3, getPort());
			}
			size += getUnknownFields().getSerializedSize();
			// Later calls return this value without recomputing, which relies on the fields not
			// changing after the size is first taken.
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Each parse overload follows the same path: a fresh builder, mergeFrom on the input, then
		 * buildParsed, so a message missing type or host is reported as
		 * InvalidProtocolBufferException rather than returned.
		 */
		public static CreateProxy parseFrom(final ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CreateProxy parseFrom(final ByteString data,
				final ExtensionRegistry extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Same as the ByteString form, reading the whole array as one message.
		 */
		public static CreateProxy parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CreateProxy parseFrom(final byte[] data,
				final ExtensionRegistry extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads the stream to its end as one message; use parseDelimitedFrom when several messages
		 * share a stream.
		 */
		public static CreateProxy parseFrom(final InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CreateProxy parseFrom(final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads a varint length prefix first and then exactly that many bytes, so consecutive
		 * messages on one stream can be separated.
		 */
		public static CreateProxy parseDelimitedFrom(
				final InputStream input) throws IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static CreateProxy parseDelimitedFrom(
				final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads from an existing CodedInputStream until a zero tag or an end-group tag.
		 */
		public static CreateProxy parseFrom(final CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CreateProxy parseFrom(final CodedInputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Starts from an empty message, with no field set.
		 */
		public static CreateProxy.Builder newBuilder() {
			return new CreateProxy.Builder();
		}

		@Override
		public CreateProxy.Builder newBuilderForType() {
			return new CreateProxy.Builder();
		}

		/**
		 * Copies only the fields the prototype has set, plus its unknown fields, into a new
		 * builder.
		 */
		public static CreateProxy.Builder newBuilder(
				final CreateProxy prototype) {
			return new CreateProxy.Builder().mergeFrom(prototype);
		}

		/**
		 * Returns a builder holding its own message, so later setters do not change this instance.
		 */
		@Override
		public CreateProxy.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutates a private CreateProxy held in result until build or buildPartial hands it over.
		 * After that result is null, so further setters fail with NullPointerException until
		 * clear() installs a fresh message.
		 */
		public static final class Builder extends
		GeneratedMessage.Builder<CreateProxy.Builder> {
			private Builder() {
			}

			/**
			 * The message under construction; the setters below write its fields and has-flags
			 * directly.
			 */
			CreateProxy result = new CreateProxy();

			@Override
			protected CreateProxy internalGetResult() {
				return result;
			}

			/**
			 * Replaces the whole message, dropping set fields and unknown fields, which also makes
			 * a builder usable again after build.
			 */
			@Override
			public CreateProxy.Builder clear() {
				result = new CreateProxy();
				return this;
			}

			/**
			 * Copies through mergeFrom into a new builder, so the two builders never share one
			 * message object.
			 */
			@Override
			public CreateProxy.Builder clone() {
				return new CreateProxy.Builder().mergeFrom(result);
			}

			@Override
			public Descriptor getDescriptorForType() {
				return CreateProxy.getDescriptor();
			}

			@Override
			public CreateProxy getDefaultInstanceForType() {
				return CreateProxy.getDefaultInstance();
			}

			/**
			 * The null check lets a builder that was already built skip the initialization check
			 * and reach buildPartial, which reports the reuse with IllegalStateException.
			 */
			@Override
			public CreateProxy build() {
				if ((result != null) && !isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used only by the static parse methods: it checks the message through the builder's
			 * isInitialized and converts a missing required field into the parse exception type
			 * those methods declare.
			 */
			private CreateProxy buildParsed()
					throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(result)
					.asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Performs no required-field check, so the returned message may answer false from
			 * isInitialized.
			 */
			@Override
			public CreateProxy buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
							"build() has already been called on this Builder.");
				}
				// Hands the message to the caller and drops the builder's reference, so the
				// builder can no longer change a message someone else holds.
				final CreateProxy returnMe = result;
				result = null;
				return returnMe;
			}

			/**
			 * A message of another type is merged reflectively by the superclass, matching fields
			 * through descriptors.
			 */
			@Override
			public CreateProxy.Builder mergeFrom(final Message other) {
				if (other instanceof CreateProxy) {
					return mergeFrom((CreateProxy) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Set fields in other overwrite the builder's values; unset ones leave them alone.
			 * Example: a builder holding host "a" merged with a message that has only port 9 ends
			 * with host "a" and port 9.
			 */
			public CreateProxy.Builder mergeFrom(final CreateProxy other) {
				// The default instance has nothing set, so merging it would change nothing; the
				// identity test skips that work.
				if (other == CreateProxy.getDefaultInstance()) {
					return this;
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (other.hasHost()) {
					setHost(other.getHost());
				}
				if (other.hasPort()) {
					setPort(other.getPort());
				}
				// Unknown fields are merged into the existing ones rather than replacing them.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public CreateProxy.Builder mergeFrom(final CodedInputStream input)
					throws IOException {
				// Uses the empty registry since these messages have no extensions to resolve.
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Reads tags until the input or the enclosing group ends. A tag is the field number
			 * shifted left by 3 with the wire type in the low bits, which gives the case values
			 * below.
			 */
			@Override
			public CreateProxy.Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistry extensionRegistry)
							throws IOException {
				// Starts from the builder's current unknown fields so that merging new input keeps
				// the ones gathered before.
				final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					final int tag = input.readTag();
					switch (tag) {
					// readTag returns 0 at the end of the input, which finishes the message.
					case 0:

						this.setUnknownFields(unknownFields.build());
						return this;
					// Handles any tag not listed, including a known field number with an
					// unexpected wire type; parseUnknownField stores it and returns false only on
					// an end-group tag, which ends this message.
					default: {
						if (!this.parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8 is field 1 with varint wire type (1 shifted left by 3, type 0).
					case 8: {
						final int rawValue = input.readEnum();
						final CreateProxyTypeEnum value = CreateProxyTypeEnum
								.valueOf(rawValue);
						// An unrecognized number such as 7 is kept as unknown varint field 1 and
						// hasType is left as it was; if no type was read earlier, buildParsed then
						// fails because type is required.
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setType(value);
						}
						break;
					}
					// Tag 18 is field 2, length-delimited (2 shifted left by 3, type 2); if the
					// field appears twice, the later value replaces the earlier one.
					case 18: {
						setHost(input.readString());
						break;
					}
					// Tag 24 is field 3 with varint wire type (3 shifted left by 3, type 0).
					case 24: {
						setPort(input.readInt32());
						break;
					}
					}
				}
			}

			/**
			 * Builder accessors read straight from result, so they reflect every setter call made
			 * so far.
			 */
			public boolean hasType() {
				return result.hasType();
			}

			public CreateProxyTypeEnum getType() {
				return result.getType();
			}

			/**
			 * Null is rejected because a set flag with a null value would make writeTo and
			 * getSerializedSize fail when they call getNumber.
			 */
			public CreateProxy.Builder setType(
					final CreateProxyTypeEnum value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasType = true;
				result.type_ = value;
				return this;
			}

			/**
			 * Restores both the flag and the default value, so the message reads as if type had
			 * never been set.
			 */
			public CreateProxy.Builder clearType() {
				result.hasType = false;
				result.type_ = CreateProxyTypeEnum.PROXY_NET;
				return this;
			}

			public boolean hasHost() {
				return result.hasHost();
			}

			public String getHost() {
				return result.getHost();
			}

			/**
			 * Null is refused for the same reason as in setType: writeTo would encode a set field
			 * with no value.
			 */
			public CreateProxy.Builder setHost(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasHost = true;
				result.host_ = value;
				return this;
			}

			/**
			 * Clears the flag and restores the empty default.
			 */
			public CreateProxy.Builder clearHost() {
				result.hasHost = false;
				result.host_ = "";
				return this;
			}

			public boolean hasPort() {
				return result.hasPort();
			}

			public int getPort() {
				return result.getPort();
			}

			/**
			 * Accepts any int; a negative port is still encoded as an int32 varint, which takes 10
			 * bytes on the wire.
			 */
			public CreateProxy.Builder setPort(final int value) {
				result.hasPort = true;
				result.port_ = value;
				return this;
			}

			/**
			 * Leaves the message initialized if type and host are set, since port is optional.
			 */
			public CreateProxy.Builder clearPort() {
				result.hasPort = false;
				result.port_ = 0;
				return this;
			}
		}

		static {
			AgentProxyProto.getDescriptor();
		}
	}

	/**
	 * Request like CreateProxy with one more field, maxPayloadSize (field 4), which is required.
	 * Bytes of a CreateProxy parsed as this class fail because field 4 is missing, while bytes of
	 * this class parsed as CreateProxy keep field 4 as an unknown field.
	 */
	public static final class CreateProxyV2 extends GeneratedMessage {
		private CreateProxyV2() {
		}

		/**
		 * No field set; merging it is skipped by identity in Builder.mergeFrom.
		 */
		private static final CreateProxyV2 defaultInstance = new CreateProxyV2();

		public static CreateProxyV2 getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public CreateProxyV2 getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor assigned as message type 1 by the outer class's setup.
		 */
		public static final Descriptor getDescriptor() {
			return AgentProxyProto.internal_static_net_CreateProxyV2_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return AgentProxyProto.internal_static_net_CreateProxyV2_fieldAccessorTable;
		}

		public static final int TYPE_FIELD_NUMBER = 1;
		private boolean hasType;

		public boolean hasType() {
			return hasType;
		}

		/**
		 * PROXY_NET while unset; hasType tells an absent type from an explicit PROXY_NET.
		 */
		private CreateProxyTypeEnum type_ = CreateProxyTypeEnum.PROXY_NET;

		public CreateProxyTypeEnum getType() {
			return type_;
		}

		public static final int HOST_FIELD_NUMBER = 2;
		private boolean hasHost;

		public boolean hasHost() {
			return hasHost;
		}

		private String host_ = "";

		public String getHost() {
			return host_;
		}

		public static final int PORT_FIELD_NUMBER = 3;
		private boolean hasPort;

		public boolean hasPort() {
			return hasPort;
		}

		/**
		 * Zero while unset, as with maxPayloadSize below; the has-flags carry whether a value was
		 * sent.
		 */
		private int port_ = 0;

		public int getPort() {
			return port_;
		}

		public static final int MAXPAYLOADSIZE_FIELD_NUMBER = 4;
		/**
		 * Set only by setMaxPayloadSize or by the parser on tag 32, and counted by isInitialized.
		 */
		private boolean hasMaxPayloadSize;

		public boolean hasMaxPayloadSize() {
			return hasMaxPayloadSize;
		}

		/**
		 * Zero while unset; a message cannot pass isInitialized with this default alone, because
		 * the flag must also be set.
		 */
		private int maxPayloadSize_ = 0;

		public int getMaxPayloadSize() {
			return maxPayloadSize_;
		}

		@Override
		public final boolean isInitialized() {
			if (!hasType) {
				return false;
			}
			if (!hasHost) {
				return false;
			}
			if (!hasMaxPayloadSize) {
				return false;
			}
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			if (hasType()) {
				output.writeEnum(1, getType().getNumber());
			}
			if (hasHost()) {
				output.writeString(2, getHost());
			}
			if (hasPort()) {
				output.writeInt32(3, getPort());
			}
			if (hasMaxPayloadSize()) {
				output.writeInt32(4, getMaxPayloadSize());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Minus one means the size has not been computed yet.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (hasType()) {
				size += CodedOutputStream.computeEnumSize(1, getType()
						.getNumber());
			}
			if (hasHost()) {
				size += CodedOutputStream.computeStringSize(2, getHost());
			}
			if (hasPort()) {
				size += CodedOutputStream.computeInt32Size(3, getPort());
			}
			if (hasMaxPayloadSize()) {
				size += CodedOutputStream.computeInt32Size(4,
						getMaxPayloadSize());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every overload goes through a fresh builder and buildParsed, so a missing maxPayloadSize
		 * becomes InvalidProtocolBufferException.
		 */
		public static CreateProxyV2 parseFrom(final ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CreateProxyV2 parseFrom(final ByteString data,
				final ExtensionRegistry extensionRegistry)
						throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static CreateProxyV2 parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CreateProxyV2 parseFrom(final byte[] data,
				final ExtensionRegistry extensionRegistry)
						throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static CreateProxyV2 parseFrom(final InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CreateProxyV2 parseFrom(final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads one length-prefixed message, leaving the stream positioned at the next one.
		 */
		public static CreateProxyV2 parseDelimitedFrom(
				final InputStream input) throws IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static CreateProxyV2 parseDelimitedFrom(
				final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static CreateProxyV2 parseFrom(final CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CreateProxyV2 parseFrom(final CodedInputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static CreateProxyV2.Builder newBuilder() {
			return new CreateProxyV2.Builder();
		}

		@Override
		public CreateProxyV2.Builder newBuilderForType() {
			return new CreateProxyV2.Builder();
		}

		/**
		 * Copies the prototype's set fields and unknown fields into a new builder.
		 */
		public static CreateProxyV2.Builder newBuilder(
				final CreateProxyV2 prototype) {
			return new CreateProxyV2.Builder().mergeFrom(prototype);
		}

		@Override
		public CreateProxyV2.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Holds the CreateProxyV2 being built; after build the reference is null and setters throw
		 * until clear().
		 */
		public static final class Builder extends
		GeneratedMessage.Builder<CreateProxyV2.Builder> {
			private Builder() {
			}

			CreateProxyV2 result = new CreateProxyV2();

			@Override
			protected CreateProxyV2 internalGetResult() {
				return result;
			}

			@Override
			public CreateProxyV2.Builder clear() {
				// A fresh message drops all set fields and unknown fields and revives a builder
				// that was already built.
				result = new CreateProxyV2();
				return this;
			}

			@Override
			public CreateProxyV2.Builder clone() {
				// Copies the current message into a separate builder through mergeFrom.
				return new CreateProxyV2.Builder().mergeFrom(result);
			}

			@Override
			public Descriptor getDescriptorForType() {
				return CreateProxyV2.getDescriptor();
			}

			@Override
			public CreateProxyV2 getDefaultInstanceForType() {
				return CreateProxyV2.getDefaultInstance();
			}

			/**
			 * Throws UninitializedMessageException if any of the three required fields is missing.
			 */
			@Override
			public CreateProxyV2 build() {
				if ((result != null) && !isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Parse-only path that reports missing required fields as
			 * InvalidProtocolBufferException.
			 */
			private CreateProxyV2 buildParsed()
					throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(result)
					.asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Returns the message without checking required fields and gives up the builder's
			 * reference to it.
			 */
			@Override
			public CreateProxyV2 buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
							"build() has already been called on this Builder.");
				}
				final CreateProxyV2 returnMe = result;
				result = null;
				return returnMe;
			}

			@Override
			public CreateProxyV2.Builder mergeFrom(final Message other) {
				if (other instanceof CreateProxyV2) {
					return mergeFrom((CreateProxyV2) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites only the fields other has set, so merging a message without port keeps
			 * the builder's port.
			 */
			public CreateProxyV2.Builder mergeFrom(
					final CreateProxyV2 other) {
				if (other == CreateProxyV2.getDefaultInstance()) {
					return this;
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (other.hasHost()) {
					setHost(other.getHost());
				}
				if (other.hasPort()) {
					setPort(other.getPort());
				}
				if (other.hasMaxPayloadSize()) {
					setMaxPayloadSize(other.getMaxPayloadSize());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public CreateProxyV2.Builder mergeFrom(
					final CodedInputStream input) throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Same tag loop as in CreateProxy, with one extra case for field 4.
			 */
			@Override
			public CreateProxyV2.Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistry extensionRegistry)
							throws IOException {
				// Seeded with existing unknown fields so that a second merge does not discard the
				// first one's.
				final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					final int tag = input.readTag();
					switch (tag) {
					// End of input, signalled by a zero tag.
					case 0:

						this.setUnknownFields(unknownFields.build());
						return this;
					// An unlisted tag is kept in unknown fields; an end-group tag stops the loop.
					default: {
						if (!this.parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Field 1, varint: the type number, or an unknown field if the number maps to
					// no constant.
					case 8: {
						final int rawValue = input.readEnum();
						final CreateProxyTypeEnum value = CreateProxyTypeEnum
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setType(value);
						}
						break;
					}
					// Field 2, length-delimited host string; a repeat replaces the earlier value.
					case 18: {
						setHost(input.readString());
						break;
					}
					case 24: {
						setPort(input.readInt32());
						break;
					}
					// Tag 32 is field 4 with varint wire type (4 shifted left by 3, type 0).
					case 32: {
						setMaxPayloadSize(input.readInt32());
						break;
					}
					}
				}
			}

			public boolean hasType() {
				return result.hasType();
			}

			public CreateProxyTypeEnum getType() {
				return result.getType();
			}

			/**
			 * Rejects null so the set flag never pairs with a missing value.
			 */
			public CreateProxyV2.Builder setType(
					final CreateProxyTypeEnum value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasType = true;
				result.type_ = value;
				return this;
			}

			public CreateProxyV2.Builder clearType() {
				result.hasType = false;
				result.type_ = CreateProxyTypeEnum.PROXY_NET;
				return this;
			}

			public boolean hasHost() {
				return result.hasHost();
			}

			public String getHost() {
				return result.getHost();
			}

			/**
			 * Rejects null for the same reason; an empty string is accepted and counts as set.
			 */
			public CreateProxyV2.Builder setHost(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasHost = true;
				result.host_ = value;
				return this;
			}

			public CreateProxyV2.Builder clearHost() {
				result.hasHost = false;
				result.host_ = "";
				return this;
			}

			public boolean hasPort() {
				return result.hasPort();
			}

			public int getPort() {
				return result.getPort();
			}

			/**
			 * Any int is stored; port stays optional for isInitialized.
			 */
			public CreateProxyV2.Builder setPort(final int value) {
				result.hasPort = true;
				result.port_ = value;
				return this;
			}

			public CreateProxyV2.Builder clearPort() {
				result.hasPort = false;
				result.port_ = 0;
				return this;
			}

			public boolean hasMaxPayloadSize() {
				return result.hasMaxPayloadSize();
			}

			public int getMaxPayloadSize() {
				return result.getMaxPayloadSize();
			}

			/**
			 * No range check: 0 or a negative value is stored and, with the flag set, satisfies
			 * isInitialized.
			 */
			public CreateProxyV2.Builder setMaxPayloadSize(final int value) {
				result.hasMaxPayloadSize = true;
				result.maxPayloadSize_ = value;
				return this;
			}

			/**
			 * Clearing this field makes build and buildParsed reject the message until it is set
			 * again.
			 */
			public CreateProxyV2.Builder clearMaxPayloadSize() {
				result.hasMaxPayloadSize = false;
				result.maxPayloadSize_ = 0;
				return this;
			}
		}

		static {
			AgentProxyProto.getDescriptor();
		}
	}

	/**
	 * Carries one optional bytes field. With no required field, even an empty encoding parses into
	 * a valid message.
	 */
	public static final class ProxyPayload extends GeneratedMessage {
		private ProxyPayload() {
		}

		/**
		 * Shared empty instance; merging it into a builder is skipped by identity.
		 */
		private static final ProxyPayload defaultInstance = new ProxyPayload();

		public static ProxyPayload getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public ProxyPayload getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor assigned as message type 2 by the outer class's setup.
		 */
		public static final Descriptor getDescriptor() {
			return AgentProxyProto.internal_static_net_ProxyPayload_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return AgentProxyProto.internal_static_net_ProxyPayload_fieldAccessorTable;
		}

		public static final int PAYLOAD_FIELD_NUMBER = 1;
		private boolean hasPayload;

		public boolean hasPayload() {
			return hasPayload;
		}

		/**
		 * Empty while unset; hasPayload distinguishes an absent payload from an empty one that was
		 * sent.
		 */
		private ByteString payload_ = ByteString.EMPTY;

		public ByteString getPayload() {
			return payload_;
		}

		@Override
		public final boolean isInitialized() {
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			// Writes tag 10, a varint length and the raw bytes.
			if (hasPayload()) {
				output.writeBytes(1, getPayload());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Minus one marks a size not yet computed.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (hasPayload()) {
				size += CodedOutputStream.computeBytesSize(1, getPayload());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * A zero-length input yields a message with hasPayload false rather than an error.
		 */
		public static ProxyPayload parseFrom(final ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ProxyPayload parseFrom(final ByteString data,
				final ExtensionRegistry extensionRegistry)
						throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static ProxyPayload parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ProxyPayload parseFrom(final byte[] data,
				final ExtensionRegistry extensionRegistry)
						throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static ProxyPayload parseFrom(final InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ProxyPayload parseFrom(final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads a varint length and then the message bytes, so payload messages can follow one
		 * another on a stream.
		 */
		public static ProxyPayload parseDelimitedFrom(
				final InputStream input) throws IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ProxyPayload parseDelimitedFrom(
				final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static ProxyPayload parseFrom(final CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ProxyPayload parseFrom(final CodedInputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static ProxyPayload.Builder newBuilder() {
			return new ProxyPayload.Builder();
		}

		@Override
		public ProxyPayload.Builder newBuilderForType() {
			return new ProxyPayload.Builder();
		}

		public static ProxyPayload.Builder newBuilder(
				final ProxyPayload prototype) {
			return new ProxyPayload.Builder().mergeFrom(prototype);
		}

		@Override
		public ProxyPayload.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Holds the ProxyPayload being built; after build, setters fail until clear().
		 */
		public static final class Builder extends
		GeneratedMessage.Builder<ProxyPayload.Builder> {
			private Builder() {
			}

			ProxyPayload result = new ProxyPayload();

			@Override
			protected ProxyPayload internalGetResult() {
				return result;
			}

			@Override
			public ProxyPayload.Builder clear() {
				result = new ProxyPayload();
				return this;
			}

			@Override
			public ProxyPayload.Builder clone() {
				return new ProxyPayload.Builder().mergeFrom(result);
			}

			@Override
			public Descriptor getDescriptorForType() {
				return ProxyPayload.getDescriptor();
			}

			@Override
			public ProxyPayload getDefaultInstanceForType() {
				return ProxyPayload.getDefaultInstance();
			}

			/**
			 * The initialization check always passes here, so build fails only when the builder
			 * was already built.
			 */
			@Override
			public ProxyPayload build() {
				if ((result != null) && !isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private ProxyPayload buildParsed()
					throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(result)
					.asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Gives up the reference to the message, which prevents later setters from changing a
			 * returned payload.
			 */
			@Override
			public ProxyPayload buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
							"build() has already been called on this Builder.");
				}
				final ProxyPayload returnMe = result;
				result = null;
				return returnMe;
			}

			@Override
			public ProxyPayload.Builder mergeFrom(final Message other) {
				if (other instanceof ProxyPayload) {
					return mergeFrom((ProxyPayload) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * A set payload in other replaces the builder's payload; the two are not concatenated.
			 */
			public ProxyPayload.Builder mergeFrom(
					final ProxyPayload other) {
				if (other == ProxyPayload.getDefaultInstance()) {
					return this;
				}
				if (other.hasPayload()) {
					setPayload(other.getPayload());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public ProxyPayload.Builder mergeFrom(final CodedInputStream input)
					throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Tag loop with a single known case; any other tag becomes an unknown field.
			 */
			@Override
			public ProxyPayload.Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistry extensionRegistry)
							throws IOException {
				final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					final int tag = input.readTag();
					switch (tag) {
					// A zero tag means the input is exhausted.
					case 0:

						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!this.parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 10 is field 1, length-delimited (1 shifted left by 3, type 2); if it
					// occurs twice, only the later bytes are kept.
					case 10: {
						setPayload(input.readBytes());
						break;
					}
					}
				}
			}

			public boolean hasPayload() {
				return result.hasPayload();
			}

			public ByteString getPayload() {
				return result.getPayload();
			}

			/**
			 * Stores the ByteString reference itself; ByteString is immutable, so the message
			 * cannot be changed through it.
			 */
			public ProxyPayload.Builder setPayload(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPayload = true;
				result.payload_ = value;
				return this;
			}

			/**
			 * Restores ByteString.EMPTY and clears the flag.
			 */
			public ProxyPayload.Builder clearPayload() {
				result.hasPayload = false;
				result.payload_ = ByteString.EMPTY;
				return this;
			}
		}

		static {
			AgentProxyProto.getDescriptor();
		}
	}

	/**
	 * Carries one required enum field, status, whose values come from ProxyErrorEnum.
	 */
	public static final class ProxyError extends GeneratedMessage {
		private ProxyError() {
		}

		/**
		 * Nothing set, so it fails isInitialized; mergeFrom skips it by identity.
		 */
		private static final ProxyError defaultInstance = new ProxyError();

		public static ProxyError getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public ProxyError getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor assigned as message type 3 by the outer class's setup.
		 */
		public static final Descriptor getDescriptor() {
			return AgentProxyProto.internal_static_net_ProxyError_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return AgentProxyProto.internal_static_net_ProxyError_fieldAccessorTable;
		}

		public static final int STATUS_FIELD_NUMBER = 1;
		private boolean hasStatus;

		public boolean hasStatus() {
			return hasStatus;
		}

		/**
		 * PROXY_CONNECTION_CLOSED is returned while unset; a parsed message always has the flag
		 * set, because buildParsed rejects one without it.
		 */
		private ProxyErrorEnum status_ = ProxyErrorEnum.PROXY_CONNECTION_CLOSED;

		public ProxyErrorEnum getStatus() {
			return status_;
		}

		@Override
		public final boolean isInitialized() {
			if (!hasStatus) {
				return false;
			}
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			if (hasStatus()) {
				// Writes the status even when it is 0 (PROXY_CONNECTION_CLOSED), because the
				// has-flag, not the value, decides.
				output.writeEnum(1, getStatus().getNumber());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			// Either status gives 2 bytes: one tag byte and one value byte, plus any unknown
			// fields.
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (hasStatus()) {
				size += CodedOutputStream.computeEnumSize(1, getStatus()
						.getNumber());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * An empty input fails here because status is required.
		 */
		public static ProxyError parseFrom(final ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ProxyError parseFrom(final ByteString data,
				final ExtensionRegistry extensionRegistry)
						throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static ProxyError parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ProxyError parseFrom(final byte[] data,
				final ExtensionRegistry extensionRegistry)
						throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static ProxyError parseFrom(final InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ProxyError parseFrom(final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static ProxyError parseDelimitedFrom(
				final InputStream input) throws IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ProxyError parseDelimitedFrom(
				final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static ProxyError parseFrom(final CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ProxyError parseFrom(final CodedInputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static ProxyError.Builder newBuilder() {
			return new ProxyError.Builder();
		}

		@Override
		public ProxyError.Builder newBuilderForType() {
			return new ProxyError.Builder();
		}

		public static ProxyError.Builder newBuilder(
				final ProxyError prototype) {
			return new ProxyError.Builder().mergeFrom(prototype);
		}

		@Override
		public ProxyError.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Holds the ProxyError being built; the reference is dropped when the message is handed
		 * over.
		 */
		public static final class Builder extends
		GeneratedMessage.Builder<ProxyError.Builder> {
			private Builder() {
			}

			ProxyError result = new ProxyError();

			@Override
			protected ProxyError internalGetResult() {
				return result;
			}

			@Override
			public ProxyError.Builder clear() {
				result = new ProxyError();
				return this;
			}

			@Override
			public ProxyError.Builder clone() {
				return new ProxyError.Builder().mergeFrom(result);
			}

			@Override
			public Descriptor getDescriptorForType() {
				return ProxyError.getDescriptor();
			}

			@Override
			public ProxyError getDefaultInstanceForType() {
				return ProxyError.getDefaultInstance();
			}

			/**
			 * Throws UninitializedMessageException until setStatus has been called.
			 */
			@Override
			public ProxyError build() {
				if ((result != null) && !isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Parse-only: reports a missing status as InvalidProtocolBufferException.
			 */
			private ProxyError buildParsed()
					throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(result)
					.asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			@Override
			public ProxyError buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
							"build() has already been called on this Builder.");
				}
				final ProxyError returnMe = result;
				result = null;
				return returnMe;
			}

			@Override
			public ProxyError.Builder mergeFrom(final Message other) {
				if (other instanceof ProxyError) {
					return mergeFrom((ProxyError) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies status only if other has it set, then merges unknown fields.
			 */
			public ProxyError.Builder mergeFrom(final ProxyError other) {
				if (other == ProxyError.getDefaultInstance()) {
					return this;
				}
				if (other.hasStatus()) {
					setStatus(other.getStatus());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public ProxyError.Builder mergeFrom(final CodedInputStream input)
					throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Tag loop with one known case, the status field.
			 */
			@Override
			public ProxyError.Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistry extensionRegistry)
							throws IOException {
				final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					final int tag = input.readTag();
					switch (tag) {
					case 0:

						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!this.parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8, field 1 as a varint, read as a status number.
					case 8: {
						final int rawValue = input.readEnum();
						final ProxyErrorEnum value = ProxyErrorEnum
								.valueOf(rawValue);
						// A number outside 0 and 1 goes to unknown field 1; the status stays
						// unset, so parsing fails unless an earlier tag set it.
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setStatus(value);
						}
						break;
					}
					}
				}
			}

			public boolean hasStatus() {
				return result.hasStatus();
			}

			public ProxyErrorEnum getStatus() {
				return result.getStatus();
			}

			/**
			 * Null is rejected so writeTo never has to encode a set but empty status.
			 */
			public ProxyError.Builder setStatus(
					final ProxyErrorEnum value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasStatus = true;
				result.status_ = value;
				return this;
			}

			/**
			 * Clears the flag, which makes the message uninitialized again.
			 */
			public ProxyError.Builder clearStatus() {
				result.hasStatus = false;
				result.status_ = ProxyErrorEnum.PROXY_CONNECTION_CLOSED;
				return this;
			}
		}

		static {
			AgentProxyProto.getDescriptor();
		}
	}

	/**
	 * Response with a required status and an optional error_msg string.
	 */
	public static final class CreateProxyResponse extends GeneratedMessage {
		private CreateProxyResponse() {
		}

		/**
		 * Shared empty instance; it fails isInitialized because status is unset.
		 */
		private static final CreateProxyResponse defaultInstance = new CreateProxyResponse();

		public static CreateProxyResponse getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public CreateProxyResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Descriptor assigned as message type 4 by the outer class's setup.
		 */
		public static final Descriptor getDescriptor() {
			return AgentProxyProto.internal_static_net_CreateProxyResponse_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return AgentProxyProto.internal_static_net_CreateProxyResponse_fieldAccessorTable;
		}

		public static final int STATUS_FIELD_NUMBER = 1;
		private boolean hasStatus;

		public boolean hasStatus() {
			return hasStatus;
		}

		/**
		 * PROXY_SUCESS is returned while unset, so hasStatus is needed to tell a missing status
		 * from a success.
		 */
		private CreateProxyResponseEnum status_ = CreateProxyResponseEnum.PROXY_SUCESS;

		public CreateProxyResponseEnum getStatus() {
			return status_;
		}

		public static final int ERROR_MSG_FIELD_NUMBER = 2;
		private boolean hasErrorMsg;

		public boolean hasErrorMsg() {
			return hasErrorMsg;
		}

		/**
		 * Empty string while unset; hasErrorMsg tells whether text was sent.
		 */
		private String errorMsg_ = "";

		public String getErrorMsg() {
			return errorMsg_;
		}

		@Override
		public final boolean isInitialized() {
			if (!hasStatus) {
				return false;
			}
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			if (hasStatus()) {
				output.writeEnum(1, getStatus().getNumber());
			}
			if (hasErrorMsg()) {
				output.writeString(2, getErrorMsg());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (hasStatus()) {
				size += CodedOutputStream.computeEnumSize(1, getStatus()
						.getNumber());
			}
			if (hasErrorMsg()) {
				size += CodedOutputStream.computeStringSize(2, getErrorMsg());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Each overload parses with a fresh builder and then enforces the required status through
		 * buildParsed.
		 */
		public static CreateProxyResponse parseFrom(final ByteString data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CreateProxyResponse parseFrom(final ByteString data,
				final ExtensionRegistry extensionRegistry)
						throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static CreateProxyResponse parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CreateProxyResponse parseFrom(final byte[] data,
				final ExtensionRegistry extensionRegistry)
						throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry)
					.buildParsed();
		}

		public static CreateProxyResponse parseFrom(final InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CreateProxyResponse parseFrom(final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Reads one length-prefixed response from a stream that may hold more.
		 */
		public static CreateProxyResponse parseDelimitedFrom(
				final InputStream input) throws IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static CreateProxyResponse parseDelimitedFrom(
				final InputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static CreateProxyResponse parseFrom(final CodedInputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CreateProxyResponse parseFrom(final CodedInputStream input,
				final ExtensionRegistry extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		public static CreateProxyResponse.Builder newBuilder() {
			return new CreateProxyResponse.Builder();
		}

		@Override
		public CreateProxyResponse.Builder newBuilderForType() {
			return new CreateProxyResponse.Builder();
		}

		/**
		 * Copies the prototype's set fields and unknown fields into a new builder.
		 */
		public static CreateProxyResponse.Builder newBuilder(
				final CreateProxyResponse prototype) {
			return new CreateProxyResponse.Builder()
					.mergeFrom(prototype);
		}

		@Override
		public CreateProxyResponse.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Holds the CreateProxyResponse being built; after build, setters fail until clear().
		 */
		public static final class Builder extends
		GeneratedMessage.Builder<CreateProxyResponse.Builder> {
			private Builder() {
			}

			CreateProxyResponse result = new CreateProxyResponse();

			@Override
			protected CreateProxyResponse internalGetResult() {
				return result;
			}

			@Override
			public CreateProxyResponse.Builder clear() {
				result = new CreateProxyResponse();
				return this;
			}

			@Override
			public CreateProxyResponse.Builder clone() {
				return new CreateProxyResponse.Builder()
						.mergeFrom(result);
			}

			@Override
			public Descriptor getDescriptorForType() {
				return CreateProxyResponse.getDescriptor();
			}

			@Override
			public CreateProxyResponse getDefaultInstanceForType() {
				return CreateProxyResponse.getDefaultInstance();
			}

			/**
			 * Throws UninitializedMessageException while status is unset, whatever the error text.
			 */
			@Override
			public CreateProxyResponse build() {
				if ((result != null) && !isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private CreateProxyResponse buildParsed()
					throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(result)
					.asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Returns the message unchecked and drops the builder's reference to it.
			 */
			@Override
			public CreateProxyResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
							"build() has already been called on this Builder.");
				}
				final CreateProxyResponse returnMe = result;
				result = null;
				return returnMe;
			}

			@Override
			public CreateProxyResponse.Builder mergeFrom(final Message other) {
				if (other instanceof CreateProxyResponse) {
					return mergeFrom((CreateProxyResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * A set status or text in other overwrites the builder's; an unset one leaves the
			 * builder's value in place.
			 */
			public CreateProxyResponse.Builder mergeFrom(
					final CreateProxyResponse other) {
				if (other == CreateProxyResponse.getDefaultInstance()) {
					return this;
				}
				if (other.hasStatus()) {
					setStatus(other.getStatus());
				}
				if (other.hasErrorMsg()) {
					setErrorMsg(other.getErrorMsg());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public CreateProxyResponse.Builder mergeFrom(
					final CodedInputStream input) throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Tag loop with cases for field 1 (status) and field 2 (error text).
			 */
			@Override
			public CreateProxyResponse.Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistry extensionRegistry)
							throws IOException {
				final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					final int tag = input.readTag();
					switch (tag) {
					case 0:

						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						if (!this.parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Field 1 as a varint; unknown numbers are kept as unknown field 1.
					case 8: {
						final int rawValue = input.readEnum();
						final CreateProxyResponseEnum value = CreateProxyResponseEnum
								.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setStatus(value);
						}
						break;
					}
					// Tag 18 is field 2, length-delimited; a repeat replaces the earlier text.
					case 18: {
						setErrorMsg(input.readString());
						break;
					}
					}
				}
			}

			public boolean hasStatus() {
				return result.hasStatus();
			}

			public CreateProxyResponseEnum getStatus() {
				return result.getStatus();
			}

			/**
			 * Null is refused so a set flag always comes with a real value.
			 */
			public CreateProxyResponse.Builder setStatus(
					final CreateProxyResponseEnum value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasStatus = true;
				result.status_ = value;
				return this;
			}

			public CreateProxyResponse.Builder clearStatus() {
				result.hasStatus = false;
				result.status_ = CreateProxyResponseEnum.PROXY_SUCESS;
				return this;
			}

			public boolean hasErrorMsg() {
				return result.hasErrorMsg();
			}

			public String getErrorMsg() {
				return result.getErrorMsg();
			}

			/**
			 * Rejects null; an empty string is accepted and is written as a zero-length field.
			 */
			public CreateProxyResponse.Builder setErrorMsg(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasErrorMsg = true;
				result.errorMsg_ = value;
				return this;
			}

			/**
			 * Clears the flag so writeTo no longer emits the text.
			 */
			public CreateProxyResponse.Builder clearErrorMsg() {
				result.hasErrorMsg = false;
				result.errorMsg_ = "";
				return this;
			}
		}

		static {
			AgentProxyProto.getDescriptor();
		}
	}

	/**
	 * These descriptors and accessor tables are assigned once, inside the assigner below; they
	 * stay null until the outer class has finished initializing.
	 */
	private static Descriptor internal_static_net_CreateProxy_descriptor;
	private static FieldAccessorTable internal_static_net_CreateProxy_fieldAccessorTable;
	private static Descriptor internal_static_net_CreateProxyV2_descriptor;
	private static FieldAccessorTable internal_static_net_CreateProxyV2_fieldAccessorTable;
	private static Descriptor internal_static_net_ProxyPayload_descriptor;
	private static FieldAccessorTable internal_static_net_ProxyPayload_fieldAccessorTable;
	private static Descriptor internal_static_net_ProxyError_descriptor;
	private static FieldAccessorTable internal_static_net_ProxyError_fieldAccessorTable;
	private static Descriptor internal_static_net_CreateProxyResponse_descriptor;
	private static FieldAccessorTable internal_static_net_CreateProxyResponse_fieldAccessorTable;

	/**
	 * Returns the file descriptor; every nested type reaches its own descriptor through it or
	 * through the statics above.
	 */
	public static FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Assigned in the assigner callback while the static block below runs.
	 */
	private static FileDescriptor descriptor;
	static {
		// Serialized descriptor of the message definitions, read only by the protobuf library; the
		// order of messages and enums in it fixes the indexes used with getMessageTypes and
		// getEnumTypes in this class.
		final String descriptorData =
				"\n\013proxy.proto\022\003net\032\014common.proto\"Q\n\013CreateProxy"
						+ "\022&\n\004type\030\001 \002(\0162\030.net.CreateProxyTypeEnum\022\f"
						+ "\n\004host\030\002 \002(\t\022\f\n\004port\030\003 \001(\005\"k\n\rCreateProxy"
						+ "V2\022&\n\004type\030\001 \002(\0162\030.net.CreateProxyTypeEnu"
						+ "m\022\f\n\004host\030\002 \002(\t\022\f\n\004port\030\003 \001(\005\022\026\n\016maxPayloa"
						+ "dSize\030\004 \002(\005\"\037\n\014ProxyPayload\022\017\n\007payload\030\001 "
						+ "\001(\014\"1\n\nProxyError\022#\n\006status\030\001 \002(\0162\023.net.P"
						+ "roxyErrorEnum\"V\n\023CreateProxyResponse\022,\n\006s"
						+ "tatus\030\001 \002(\0162\034.net.CreateProxyResponseEnum"
						+ "\022\021\n\terror_msg\030\002 \001(\t*4\n\023CreateProxyTypeEnum"
						+ "\022\r\n\tPROXY_NET\020\000\022\016\n\nPROXY_FILE\020\001*K\n\016ProxyE"
						+ "rrorEnum\022\033\n\027PROXY_CONNECTION_CLOSED\020\000\022\034\n" + "\030PROXY_CONNECTION_TIMEOUT\020\001*<\n"
						+ "\027CreateProxyResponseEnum\022\020\n\014" + "PROXY_SUCESS\020\000\022\017\n\013PROXY_ERROR\020\001B3\n\036"
						+ "com.dalralin.backup.server.net" + "B\017AgentProxyProtoH\001";
		// The library calls this once it has built the FileDescriptor from the data, passing it in
		// as root.
		final InternalDescriptorAssigner assigner = new InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(final FileDescriptor root) {
				// Must be stored first, because each following line reaches the message types
				// through getDescriptor().
				descriptor = root;
				// Message type 0 must be CreateProxy; the index follows the message order in the
				// descriptor data.
				internal_static_net_CreateProxy_descriptor = getDescriptor().getMessageTypes().get(0);
				// The names are joined with get, has and set to find the accessor methods by
				// reflection, and their order must follow the field order in the descriptor;
				// "Type" links to getType and hasType.
				internal_static_net_CreateProxy_fieldAccessorTable = new FieldAccessorTable(
						internal_static_net_CreateProxy_descriptor, new String[] { "Type", "Host", "Port", }, CreateProxy.class,
						CreateProxy.Builder.class);
				// Message type 1, with four accessor names that include MaxPayloadSize.
				internal_static_net_CreateProxyV2_descriptor = getDescriptor().getMessageTypes().get(1);
				internal_static_net_CreateProxyV2_fieldAccessorTable = new FieldAccessorTable(
						internal_static_net_CreateProxyV2_descriptor,
						new String[] { "Type", "Host", "Port", "MaxPayloadSize", }, CreateProxyV2.class, CreateProxyV2.Builder.class);
				// Message type 2, whose single field is Payload.
				internal_static_net_ProxyPayload_descriptor = getDescriptor().getMessageTypes().get(2);
				internal_static_net_ProxyPayload_fieldAccessorTable = new FieldAccessorTable(
						internal_static_net_ProxyPayload_descriptor, new String[] { "Payload", }, ProxyPayload.class, ProxyPayload.Builder.class);
				// Message type 3, whose single field is Status.
				internal_static_net_ProxyError_descriptor = getDescriptor().getMessageTypes().get(3);
				internal_static_net_ProxyError_fieldAccessorTable = new FieldAccessorTable(
						internal_static_net_ProxyError_descriptor, new String[] { "Status", }, ProxyError.class, ProxyError.Builder.class);
				// Message type 4; "ErrorMsg" maps to getErrorMsg and hasErrorMsg.
				internal_static_net_CreateProxyResponse_descriptor = getDescriptor().getMessageTypes().get(4);
				internal_static_net_CreateProxyResponse_fieldAccessorTable = new FieldAccessorTable(
						internal_static_net_CreateProxyResponse_descriptor, new String[] { "Status", "ErrorMsg", }, CreateProxyResponse.class,
						CreateProxyResponse.Builder.class);
				// Null because there are no extensions to register for this file.
				return null;
			}
		};
		// Builds the file descriptor with CommonProto's descriptor as its dependency; fetching
		// that descriptor here loads that class first, before the assigner runs.
		FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[] { CommonProto.getDescriptor(), }, assigner);
	}
}
