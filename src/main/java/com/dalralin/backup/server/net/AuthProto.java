// Protocol message classes of auth.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Holds five message types, each with its own builder, plus the file-level descriptor that all of
 * them read their descriptors and reflection tables from. The static initializer at the bottom
 * fills those descriptor fields, and every nested class forces it to run before its own code is
 * used.
 */
public final class AuthProto {
	/**
	 * Private because the holder only groups static members and is never instantiated.
	 */
	private AuthProto() {
	}

	/**
	 * Intentionally empty because no message here declares extensions; a registry passed in is
	 * left unchanged.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	/**
	 * Holds an optional status and two optional byte fields. Each field has its own has-flag, so a
	 * value explicitly set to its default (Success, empty bytes) can be told apart from one that
	 * was never set or sent.
	 */
	public static final class AuthResponse extends com.google.protobuf.GeneratedMessage {
		// Use AuthResponse.newBuilder() to construct.
		private AuthResponse() {
		}

		/**
		 * Shared instance with every has-flag false. Builders always allocate their own result, so
		 * this object is never written to, and mergeFrom compares against it by identity to skip
		 * empty merges.
		 */
		private static final AuthResponse defaultInstance = new AuthResponse();

		public static AuthResponse getDefaultInstance() {
			return defaultInstance;
		}

		/**
		 * Instance-side twin of getDefaultInstance, called by the library's generic Message code
		 * when it only holds a Message reference.
		 */
		public AuthResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Returns the static field that the descriptor assigner near the end of AuthProto fills
		 * in. The static block of this class runs AuthProto's initializer first, so the field is
		 * set by the time this is reached.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return AuthProto.internal_static_net_AuthResponse_descriptor;
		}

		/**
		 * The library's reflective access by field name goes through this table, which the
		 * assigner builds with the names Status, ChallengeResponse and ChallengeRequest.
		 */
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return AuthProto.internal_static_net_AuthResponse_fieldAccessorTable;
		}

		/**
		 * Each constant carries two ints: index is its position in the descriptor's value list and
		 * value is the number sent on the wire. Here both run 0 to 2, but getValueDescriptor
		 * depends on index and getNumber on value, so both must stay right if constants are added.
		 */
		public static enum AuthStatus implements com.google.protobuf.ProtocolMessageEnum {
			/**
			 * Also serves as the status field's default, so getStatus reports Success whenever
			 * hasStatus is false.
			 */
			Success(0, 0),
			Rejected(1, 1),
			RejectedKey(2, 2);

			/**
			 * Gives the wire number used by writeTo and getSerializedSize; for example RejectedKey
			 * is sent as varint 2.
			 */
			public final int getNumber() {
				return value;
			}

			/**
			 * Maps a wire number back to its constant and returns null for any other number, for
			 * example 7. The stream parser treats that null as a signal to keep the raw number
			 * among unknown fields instead of failing.
			 */
			public static AuthStatus valueOf(int value) {
				switch (value) {
				case 0:
					return Success;
				case 1:
					return Rejected;
				case 2:
					return RejectedKey;
				default:
					return null;
				}
			}

			/**
			 * Looks up by index rather than by wire number, so the first constructor argument must
			 * match the order of values in the descriptor.
			 */
			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			/**
			 * AuthStatus is the first and only enum nested in AuthResponse's descriptor, which is
			 * why position 0 is used.
			 */
			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				return AuthResponse.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Ordered by index so that valueOf(EnumValueDescriptor) can index straight into it.
			 * Its order must match the constructors' first arguments.
			 */
			private static final AuthStatus[] VALUES = {
					Success, Rejected, RejectedKey, };

			/**
			 * Resolves a descriptor value back to a constant for reflective callers. A value
			 * descriptor from a different enum type is rejected with IllegalArgumentException
			 * before it can be used as an index.
			 */
			public static AuthStatus valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			/**
			 * index selects the descriptor value and value is the number on the wire; both are
			 * fixed per constant.
			 */
			private final int index;
			private final int value;

			private AuthStatus(int index, int value) {
				this.index = index;
				this.value = value;
			}

			static {
				// Calling the outer class's static method runs its initializer, which builds the
				// descriptor that getDescriptor above reads.
				AuthProto.getDescriptor();
			}
		}

		// optional net.AuthResponse.AuthStatus status = 1;
		public static final int STATUS_FIELD_NUMBER = 1;
		/**
		 * Becomes true only through setStatus or when a recognised status number is parsed. An
		 * unrecognised number leaves it unchanged.
		 */
		private boolean hasStatus;
		/**
		 * Success is reported while the field is absent, so a caller that must tell "absent" from
		 * "Success" checks hasStatus first.
		 */
		private AuthProto.AuthResponse.AuthStatus status_ = AuthProto.AuthResponse.AuthStatus.Success;

		public boolean hasStatus() {
			return hasStatus;
		}

		public AuthProto.AuthResponse.AuthStatus getStatus() {
			return status_;
		}

		// optional bytes challengeResponse = 2;
		public static final int CHALLENGERESPONSE_FIELD_NUMBER = 2;
		private boolean hasChallengeResponse;
		/**
		 * Empty until set. hasChallengeResponse, not emptiness, says whether the field was sent,
		 * because an explicitly set empty value is still written as a zero-length field.
		 */
		private com.google.protobuf.ByteString challengeResponse_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasChallengeResponse() {
			return hasChallengeResponse;
		}

		public com.google.protobuf.ByteString getChallengeResponse() {
			return challengeResponse_;
		}

		// optional bytes challengeRequest = 3;
		public static final int CHALLENGEREQUEST_FIELD_NUMBER = 3;
		private boolean hasChallengeRequest;
		/**
		 * Independent of challengeResponse: either field, both or neither may be present, and
		 * writeTo emits each one on its own flag.
		 */
		private com.google.protobuf.ByteString challengeRequest_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasChallengeRequest() {
			return hasChallengeRequest;
		}

		public com.google.protobuf.ByteString getChallengeRequest() {
			return challengeRequest_;
		}

		/**
		 * No required fields and no message-typed fields, so every AuthResponse is initialized and
		 * build() never throws UninitializedMessageException for this type.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Emits present fields in field-number order and then any unknown fields kept from parsing
		 * or merging. This way unrecognised data, including unrecognised status numbers, is
		 * written back out.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasStatus()) {
				// Tag byte 8 is field 1 shifted left three bits with wire type 0 (varint),
				// followed by the status number as a varint.
				output.writeEnum(1, getStatus().getNumber());
			}
			if (hasChallengeResponse()) {
				// Length-delimited encoding: tag 18 (2 << 3 | 2), the byte count as a varint, then
				// the raw bytes.
				output.writeBytes(2, getChallengeResponse());
			}
			if (hasChallengeRequest()) {
				output.writeBytes(3, getChallengeRequest());
			}
			// Unknown fields go last. They stay empty unless parsing or a merge added some.
			getUnknownFields().writeTo(output);
		}

		/**
		 * Cache for getSerializedSize. A real size is never negative, so -1 marks "not yet
		 * computed".
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Applies the same presence checks as writeTo, so the total equals the number of bytes
		 * written, which length prefixes depend on. Example: status RejectedKey (1 tag + 1 value
		 * byte) plus a 16-byte challengeResponse (1 tag + 1 length + 16) gives 2 + 18 = 20.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasStatus()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getStatus().getNumber());
			}
			if (hasChallengeResponse()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getChallengeResponse());
			}
			if (hasChallengeRequest()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, getChallengeRequest());
			}
			size += getUnknownFields().getSerializedSize();
			// Stores the total, so later calls return it without recounting.
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every parseFrom overload takes the same path: a fresh builder merges the whole input,
		 * then buildParsed reports an incomplete message as InvalidProtocolBufferException.
		 */
		public static AuthResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AuthResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AuthResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AuthResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Reads the stream to its end, so the stream must hold exactly one message;
		 * parseDelimitedFrom is the variant for streams that hold several.
		 */
		public static AuthResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AuthResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length first and then only that many bytes, so several messages can
		 * follow one another on the same stream.
		 */
		public static AuthResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static AuthResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static AuthResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AuthResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Each call returns an independent builder whose result starts as a new, empty
		 * AuthResponse.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies every present field and the unknown fields of prototype into a new builder;
		 * prototype itself is only read.
		 */
		public static Builder newBuilder(AuthResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		/**
		 * A builder seeded from this message. Setters write into the builder's own result, so this
		 * instance keeps its values.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable side of AuthResponse. Setters write straight into the result instance, and build
		 * hands that instance out and drops the builder's reference to it, so one builder yields
		 * one message unless clear() is called.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using AuthResponse.newBuilder()
			private Builder() {
			}

			/**
			 * Message being filled. It is null after build or buildPartial, and setters and
			 * getters read through it, so the builder must not be used again until clear()
			 * replaces it.
			 */
			AuthResponse result = new AuthResponse();

			/**
			 * Lets the library's generic builder code read and merge into the same instance that
			 * the setters below change.
			 */
			protected AuthResponse internalGetResult() {
				return result;
			}

			/**
			 * Replaces result with a new empty message, dropping all fields and unknown fields;
			 * this is also how a builder becomes usable again after build.
			 */
			public Builder clear() {
				result = new AuthResponse();
				return this;
			}

			/**
			 * Copies the current fields into a second builder so the two can change independently
			 * from here on.
			 */
			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return AuthResponse.getDescriptor();
			}

			public AuthResponse getDefaultInstanceForType() {
				return AuthResponse.getDefaultInstance();
			}

			/**
			 * Checks initialization only while result exists. Once the builder has been built,
			 * result is null and buildPartial reports the reuse as IllegalStateException.
			 */
			public AuthResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used by the parseFrom methods. It makes the same check as build, but wraps the
			 * failure as InvalidProtocolBufferException so callers that handle parse errors catch
			 * it too.
			 */
			private AuthResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands the instance out without any initialization check and nulls result, so later
			 * setter calls on this builder cannot change a message that has already been returned.
			 */
			public AuthResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				AuthResponse returnMe = result;
				result = null;
				return returnMe;
			}

			/**
			 * Fast path when other is an AuthResponse. Any other Message type goes to the
			 * library's reflective merge, which works field descriptor by field descriptor.
			 */
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof AuthResponse) {
					return mergeFrom((AuthResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Copies only the fields that other has set, overwriting ours; fields that other lacks
			 * keep their current values. The shared default instance has nothing set, so it is
			 * returned early.
			 */
			public Builder mergeFrom(AuthResponse other) {
				if (other == AuthResponse.getDefaultInstance()) return this;
				if (other.hasStatus()) {
					setStatus(other.getStatus());
				}
				if (other.hasChallengeResponse()) {
					setChallengeResponse(other.getChallengeResponse());
				}
				if (other.hasChallengeRequest()) {
					setChallengeRequest(other.getChallengeRequest());
				}
				// Unknown fields from other are added to ours rather than replacing them.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Uses the empty registry because this file declares no extensions.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Reads tag after tag until the input ends. Tag 0 means end of input; known tags set
			 * their field, and when a tag appears twice the last value wins. Any other tag is kept
			 * in unknownFields.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already in the builder, so a second merge adds to
				// them instead of discarding them.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// Stores the collected unknown fields before returning; without this, unknown
					// data read in this call would be lost.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// The library stores the field and returns true, or returns false when the
						// tag ends an enclosing group, which also ends this message.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Field 1, varint: 1 << 3 | 0 = 8.
					case 8: {
						int rawValue = input.readEnum();
						// A number without a constant, for example 5, gets null here.
						AuthProto.AuthResponse.AuthStatus value = AuthProto.AuthResponse.AuthStatus.valueOf(rawValue);
						if (value == null) {
							// Keeping the raw number as unknown varint field 1 lets writeTo send
							// it out again, while hasStatus and getStatus keep whatever they had
							// before.
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setStatus(value);
						}
						break;
					}
					// Field 2, length-delimited: 2 << 3 | 2 = 18.
					case 18: {
						setChallengeResponse(input.readBytes());
						break;
					}
					// Field 3, length-delimited: 3 << 3 | 2 = 26.
					case 26: {
						setChallengeRequest(input.readBytes());
						break;
					}
					}
				}
			}

			// optional status = 1;
			public boolean hasStatus() {
				// Builder getters read through to result, so they reflect every setter call at
				// once.
				return result.hasStatus();
			}

			public AuthProto.AuthResponse.AuthStatus getStatus() {
				return result.getStatus();
			}

			/**
			 * Rejects null with NullPointerException. The flag and the value are always set
			 * together, so writeTo never meets a flagged field holding null.
			 */
			public Builder setStatus(AuthProto.AuthResponse.AuthStatus value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasStatus = true;
				result.status_ = value;
				return this;
			}

			/**
			 * Restores the starting default Success and clears the flag, so the builder behaves as
			 * if status had never been set.
			 */
			public Builder clearStatus() {
				result.hasStatus = false;
				result.status_ = AuthProto.AuthResponse.AuthStatus.Success;
				return this;
			}

			// optional challengeResponse = 2;
			public boolean hasChallengeResponse() {
				return result.hasChallengeResponse();
			}

			public com.google.protobuf.ByteString getChallengeResponse() {
				return result.getChallengeResponse();
			}

			/**
			 * Null is refused, but an empty ByteString is accepted and will be written as a
			 * zero-length field.
			 */
			public Builder setChallengeResponse(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasChallengeResponse = true;
				result.challengeResponse_ = value;
				return this;
			}

			/**
			 * With the flag false, writeTo and getSerializedSize skip the field completely.
			 */
			public Builder clearChallengeResponse() {
				result.hasChallengeResponse = false;
				result.challengeResponse_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}

			// optional challengeRequest = 3;
			public boolean hasChallengeRequest() {
				return result.hasChallengeRequest();
			}

			public com.google.protobuf.ByteString getChallengeRequest() {
				return result.getChallengeRequest();
			}

			/**
			 * Same contract as setChallengeResponse: null throws, while any other ByteString,
			 * including an empty one, marks the field present.
			 */
			public Builder setChallengeRequest(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasChallengeRequest = true;
				result.challengeRequest_ = value;
				return this;
			}

			/**
			 * Resets to the empty default and clears presence, so getChallengeRequest returns
			 * empty bytes afterwards.
			 */
			public Builder clearChallengeRequest() {
				result.hasChallengeRequest = false;
				result.challengeRequest_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}
		}

		static {
			// Runs AuthProto's static initializer if it has not run yet, so the descriptor fields
			// this class reads are set.
			AuthProto.getDescriptor();
		}
	}

	/**
	 * Holds a nested SystemVersionInfo, a public key string and a recovery flag. Unlike
	 * AuthResponse, whether it counts as initialized depends on the nested message.
	 */
	public static final class AgentStatusInfo extends com.google.protobuf.GeneratedMessage {
		// Use AgentStatusInfo.newBuilder() to construct.
		private AgentStatusInfo() {
		}

		/**
		 * Shared empty instance. It is never handed to a builder as its result, and mergeFrom
		 * skips it by identity.
		 */
		private static final AgentStatusInfo defaultInstance = new AgentStatusInfo();

		public static AgentStatusInfo getDefaultInstance() {
			return defaultInstance;
		}

		public AgentStatusInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 1 among the file's message types, set by the assigner at the end of the
			// file.
			return AuthProto.internal_static_net_AgentStatusInfo_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return AuthProto.internal_static_net_AgentStatusInfo_fieldAccessorTable;
		}

		// optional net.SystemVersionInfo version = 1;
		public static final int VERSION_FIELD_NUMBER = 1;
		private boolean hasVersion;
		/**
		 * Starts as SystemVersionInfo's own default instance rather than null, so getVersion
		 * always returns an object. mergeVersion tests for that identity.
		 */
		private CommonProto.SystemVersionInfo version_ = CommonProto.SystemVersionInfo.getDefaultInstance();

		public boolean hasVersion() {
			return hasVersion;
		}

		public CommonProto.SystemVersionInfo getVersion() {
			return version_;
		}

		// optional string publicKey = 2;
		public static final int PUBLICKEY_FIELD_NUMBER = 2;
		private boolean hasPublicKey;
		/**
		 * Empty until set. hasPublicKey tells an explicitly sent empty key apart from none.
		 */
		private String publicKey_ = "";

		public boolean hasPublicKey() {
			return hasPublicKey;
		}

		public String getPublicKey() {
			return publicKey_;
		}

		// optional bool recoveryMode = 3;
		public static final int RECOVERYMODE_FIELD_NUMBER = 3;
		private boolean hasRecoveryMode;
		/**
		 * An explicit false and the default false differ only in hasRecoveryMode, and only an
		 * explicit value is written.
		 */
		private boolean recoveryMode_ = false;

		public boolean hasRecoveryMode() {
			return hasRecoveryMode;
		}

		public boolean getRecoveryMode() {
			return recoveryMode_;
		}

		/**
		 * Only the nested version can make this message uninitialized; an absent version is not
		 * checked, so an empty AgentStatusInfo passes.
		 */
		public final boolean isInitialized() {
			if (hasVersion()) {
				if (!getVersion().isInitialized()) return false;
			}
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasVersion()) {
				// Embedded message: tag 10 (1 << 3 | 2), the nested size as a varint, then the
				// nested bytes. The nested size comes from the nested message's getSerializedSize.
				output.writeMessage(1, getVersion());
			}
			if (hasPublicKey()) {
				// The string goes out as UTF-8 after a length prefix.
				output.writeString(2, getPublicKey());
			}
			if (hasRecoveryMode()) {
				// Tag 24 (3 << 3 | 0) followed by a single byte, 0 or 1.
				output.writeBool(3, getRecoveryMode());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Uses the same presence checks as writeTo. Example: publicKey "abc" and recoveryMode true
		 * give (1 + 1 + 3) + (1 + 1) = 7 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasVersion()) {
				// Includes the nested message's bytes plus their tag and length prefix.
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getVersion());
			}
			if (hasPublicKey()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getPublicKey());
			}
			if (hasRecoveryMode()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getRecoveryMode());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static AgentStatusInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AgentStatusInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AgentStatusInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AgentStatusInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AgentStatusInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AgentStatusInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * For streams carrying several length-prefixed messages in a row; each call consumes
		 * exactly one.
		 */
		public static AgentStatusInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static AgentStatusInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static AgentStatusInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AgentStatusInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(AgentStatusInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Fills result in place. For version, set and merge differ: setVersion replaces the nested
		 * message, while mergeVersion combines it field by field with the one already held.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using AgentStatusInfo.newBuilder()
			private Builder() {
			}

			/**
			 * Null after build; clear() allocates a new message so the builder can be used again.
			 */
			AgentStatusInfo result = new AgentStatusInfo();

			protected AgentStatusInfo internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new AgentStatusInfo();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return AgentStatusInfo.getDescriptor();
			}

			public AgentStatusInfo getDefaultInstanceForType() {
				return AgentStatusInfo.getDefaultInstance();
			}

			/**
			 * Unlike AuthResponse, this check can fail: a version whose own isInitialized is false
			 * makes build throw UninitializedMessageException.
			 */
			public AgentStatusInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Parse-side counterpart of build: an incomplete nested version surfaces as
			 * InvalidProtocolBufferException.
			 */
			private AgentStatusInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Returns result without checking the nested version, so the message it returns may
			 * hold an incomplete version.
			 */
			public AgentStatusInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				AgentStatusInfo returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof AgentStatusInfo) {
					return mergeFrom((AgentStatusInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Version is merged rather than replaced, so fields set in our version survive unless
			 * other's version sets them too. publicKey and recoveryMode are overwritten whenever
			 * other has them.
			 */
			public Builder mergeFrom(AgentStatusInfo other) {
				if (other == AgentStatusInfo.getDefaultInstance()) return this;
				if (other.hasVersion()) {
					mergeVersion(other.getVersion());
				}
				if (other.hasPublicKey()) {
					setPublicKey(other.getPublicKey());
				}
				if (other.hasRecoveryMode()) {
					setRecoveryMode(other.getRecoveryMode());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Here field 1 is an embedded message, so its bytes are merged into any version
			 * already present, matching what mergeVersion does for a merge between objects.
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
					// Tag 10 = 1 << 3 | 2. Because the sub-builder starts from getVersion(), a
					// second version field in the same input merges into the first rather than
					// replacing it.
					case 10: {
						CommonProto.SystemVersionInfo.Builder subBuilder = CommonProto.SystemVersionInfo.newBuilder();
						if (hasVersion()) {
							subBuilder.mergeFrom(getVersion());
						}
						// Reads the length prefix and fills subBuilder from exactly that many
						// bytes.
						input.readMessage(subBuilder, extensionRegistry);
						// Uses buildPartial so that no check runs here; the whole message is
						// checked once, in buildParsed.
						setVersion(subBuilder.buildPartial());
						break;
					}
					case 18: {
						// Tag 18 = 2 << 3 | 2: a length-prefixed UTF-8 string.
						setPublicKey(input.readString());
						break;
					}
					case 24: {
						// Tag 24 = 3 << 3 | 0: a varint read as a boolean.
						setRecoveryMode(input.readBool());
						break;
					}
					}
				}
			}

			// optional version = 1;
			public boolean hasVersion() {
				return result.hasVersion();
			}

			public CommonProto.SystemVersionInfo getVersion() {
				return result.getVersion();
			}

			/**
			 * Stores the given instance itself and replaces any version already held, without
			 * merging.
			 */
			public Builder setVersion(CommonProto.SystemVersionInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasVersion = true;
				result.version_ = value;
				return this;
			}

			/**
			 * The nested builder is built during this call, not later when this builder is built.
			 */
			public Builder setVersion(CommonProto.SystemVersionInfo.Builder builderForValue) {
				result.hasVersion = true;
				result.version_ = builderForValue.build();
				return this;
			}

			/**
			 * If a version other than the default instance is already present, a new
			 * SystemVersionInfo is built from it with value merged on top; otherwise value is
			 * stored as it is. Either way hasVersion ends up true.
			 */
			public Builder mergeVersion(CommonProto.SystemVersionInfo value) {
				// Comparing with the default instance by identity avoids copying when there is
				// nothing to merge into.
				if (result.hasVersion() && result.version_ != CommonProto.SystemVersionInfo.getDefaultInstance()) {
					result.version_ = CommonProto.SystemVersionInfo.newBuilder(result.version_).mergeFrom(value).buildPartial();
				} else {
					result.version_ = value;
				}
				result.hasVersion = true;
				return this;
			}

			/**
			 * Puts back the nested default instance rather than null, so getVersion keeps
			 * returning an object.
			 */
			public Builder clearVersion() {
				result.hasVersion = false;
				result.version_ = CommonProto.SystemVersionInfo.getDefaultInstance();
				return this;
			}

			// optional publicKey = 2;
			public boolean hasPublicKey() {
				return result.hasPublicKey();
			}

			public String getPublicKey() {
				return result.getPublicKey();
			}

			/**
			 * Null is refused; writeTo sends the string as UTF-8.
			 */
			public Builder setPublicKey(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPublicKey = true;
				result.publicKey_ = value;
				return this;
			}

			public Builder clearPublicKey() {
				result.hasPublicKey = false;
				result.publicKey_ = "";
				return this;
			}

			// optional recoveryMode = 3;
			public boolean hasRecoveryMode() {
				return result.hasRecoveryMode();
			}

			public boolean getRecoveryMode() {
				return result.getRecoveryMode();
			}

			/**
			 * No null check is needed for a primitive. Setting false still marks the field
			 * present, so it is written.
			 */
			public Builder setRecoveryMode(boolean value) {
				result.hasRecoveryMode = true;
				result.recoveryMode_ = value;
				return this;
			}

			public Builder clearRecoveryMode() {
				result.hasRecoveryMode = false;
				result.recoveryMode_ = false;
				return this;
			}
		}

		static {
			// Makes sure the outer class has assigned the descriptor this class returns.
			AuthProto.getDescriptor();
		}
	}

	/**
	 * Has the same three kinds of field as AgentStatusInfo but numbered differently: publicKey is
	 * field 1, version field 2 and hostInit field 3. Its parser therefore uses other tags for
	 * fields with the same names, and bytes of one type parsed as the other would land in the
	 * wrong fields.
	 */
	public static final class HostStatusInfo extends com.google.protobuf.GeneratedMessage {
		// Use HostStatusInfo.newBuilder() to construct.
		private HostStatusInfo() {
		}

		private static final HostStatusInfo defaultInstance = new HostStatusInfo();

		public static HostStatusInfo getDefaultInstance() {
			return defaultInstance;
		}

		public HostStatusInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 2 among the file's message types.
			return AuthProto.internal_static_net_HostStatusInfo_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return AuthProto.internal_static_net_HostStatusInfo_fieldAccessorTable;
		}

		// optional string publicKey = 1;
		public static final int PUBLICKEY_FIELD_NUMBER = 1;
		private boolean hasPublicKey;
		/**
		 * Empty until set; only the flag decides whether the key is written.
		 */
		private String publicKey_ = "";

		public boolean hasPublicKey() {
			return hasPublicKey;
		}

		public String getPublicKey() {
			return publicKey_;
		}

		// optional net.SystemVersionInfo version = 2;
		public static final int VERSION_FIELD_NUMBER = 2;
		private boolean hasVersion;
		/**
		 * Nested default rather than null, as in AgentStatusInfo, so getVersion is always
		 * callable.
		 */
		private CommonProto.SystemVersionInfo version_ = CommonProto.SystemVersionInfo.getDefaultInstance();

		public boolean hasVersion() {
			return hasVersion;
		}

		public CommonProto.SystemVersionInfo getVersion() {
			return version_;
		}

		// optional bool hostInit = 3;
		public static final int HOSTINIT_FIELD_NUMBER = 3;
		private boolean hasHostInit;
		/**
		 * hasHostInit distinguishes an explicit false from absence.
		 */
		private boolean hostInit_ = false;

		public boolean hasHostInit() {
			return hasHostInit;
		}

		public boolean getHostInit() {
			return hostInit_;
		}

		/**
		 * As with AgentStatusInfo, only a version that is present but incomplete fails the check.
		 */
		public final boolean isInitialized() {
			if (hasVersion()) {
				if (!getVersion().isInitialized()) return false;
			}
			return true;
		}

		/**
		 * Fields are written in field-number order, so publicKey comes before version here, the
		 * reverse of AgentStatusInfo.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasPublicKey()) {
				output.writeString(1, getPublicKey());
			}
			if (hasVersion()) {
				output.writeMessage(2, getVersion());
			}
			if (hasHostInit()) {
				output.writeBool(3, getHostInit());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: only hostInit set, to false, gives 1 tag byte + 1 value byte = 2. An unset
		 * hostInit adds nothing.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasPublicKey()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getPublicKey());
			}
			if (hasVersion()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getVersion());
			}
			if (hasHostInit()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getHostInit());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static HostStatusInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static HostStatusInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static HostStatusInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static HostStatusInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static HostStatusInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static HostStatusInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Consumes one length-prefixed message and leaves the rest of the stream for the next
		 * call.
		 */
		public static HostStatusInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static HostStatusInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static HostStatusInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static HostStatusInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(HostStatusInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Same single-use pattern as the other builders: setters write into result, and build
		 * hands it out and nulls the reference.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using HostStatusInfo.newBuilder()
			private Builder() {
			}

			/**
			 * Null once built; clear() makes the builder usable again.
			 */
			HostStatusInfo result = new HostStatusInfo();

			protected HostStatusInfo internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new HostStatusInfo();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return HostStatusInfo.getDescriptor();
			}

			public HostStatusInfo getDefaultInstanceForType() {
				return HostStatusInfo.getDefaultInstance();
			}

			/**
			 * Throws UninitializedMessageException when a present version is incomplete; the other
			 * two fields cannot fail.
			 */
			public HostStatusInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Parse-side check; failures become InvalidProtocolBufferException.
			 */
			private HostStatusInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public HostStatusInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				HostStatusInfo returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof HostStatusInfo) {
					return mergeFrom((HostStatusInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * publicKey and hostInit overwrite when present in other. version goes through
			 * mergeVersion, so the nested fields are combined rather than replaced.
			 */
			public Builder mergeFrom(HostStatusInfo other) {
				if (other == HostStatusInfo.getDefaultInstance()) return this;
				if (other.hasPublicKey()) {
					setPublicKey(other.getPublicKey());
				}
				if (other.hasVersion()) {
					mergeVersion(other.getVersion());
				}
				if (other.hasHostInit()) {
					setHostInit(other.getHostInit());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Tag map for this type: 10 is publicKey (1 << 3 | 2), 18 is version (2 << 3 | 2) and
			 * 24 is hostInit (3 << 3 | 0). Anything else is kept as unknown.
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
						// Field 1 is the string here, unlike AgentStatusInfo, where tag 10 carries
						// the nested version.
						setPublicKey(input.readString());
						break;
					}
					case 18: {
						// The sub-builder starts from any version already read, so a repeated
						// version field merges into the earlier one.
						CommonProto.SystemVersionInfo.Builder subBuilder = CommonProto.SystemVersionInfo.newBuilder();
						if (hasVersion()) {
							subBuilder.mergeFrom(getVersion());
						}
						input.readMessage(subBuilder, extensionRegistry);
						// Left unchecked here; buildParsed checks the whole message once.
						setVersion(subBuilder.buildPartial());
						break;
					}
					case 24: {
						// Tag 24 = 3 << 3 | 0.
						setHostInit(input.readBool());
						break;
					}
					}
				}
			}

			// optional publicKey = 1;
			public boolean hasPublicKey() {
				return result.hasPublicKey();
			}

			public String getPublicKey() {
				return result.getPublicKey();
			}

			/**
			 * Null is refused; an empty string is accepted and marks the key present.
			 */
			public Builder setPublicKey(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPublicKey = true;
				result.publicKey_ = value;
				return this;
			}

			public Builder clearPublicKey() {
				result.hasPublicKey = false;
				result.publicKey_ = "";
				return this;
			}

			// optional version = 2;
			public boolean hasVersion() {
				return result.hasVersion();
			}

			public CommonProto.SystemVersionInfo getVersion() {
				return result.getVersion();
			}

			public Builder setVersion(CommonProto.SystemVersionInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasVersion = true;
				result.version_ = value;
				return this;
			}

			/**
			 * Builds builderForValue during this call and sets the flag.
			 */
			public Builder setVersion(CommonProto.SystemVersionInfo.Builder builderForValue) {
				result.hasVersion = true;
				result.version_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into an existing non-default version by building a combined copy; otherwise
			 * stores value directly. hasVersion is always true afterwards.
			 */
			public Builder mergeVersion(CommonProto.SystemVersionInfo value) {
				if (result.hasVersion() && result.version_ != CommonProto.SystemVersionInfo.getDefaultInstance()) {
					result.version_ = CommonProto.SystemVersionInfo.newBuilder(result.version_).mergeFrom(value).buildPartial();
				} else {
					result.version_ = value;
				}
				result.hasVersion = true;
				return this;
			}

			/**
			 * Restores the nested default instance, so later merges see "nothing to merge into"
			 * and store their value directly.
			 */
			public Builder clearVersion() {
				result.hasVersion = false;
				result.version_ = CommonProto.SystemVersionInfo.getDefaultInstance();
				return this;
			}

			// optional hostInit = 3;
			public boolean hasHostInit() {
				return result.hasHostInit();
			}

			public boolean getHostInit() {
				return result.getHostInit();
			}

			/**
			 * Marks the flag present even for false, so an explicit false is written.
			 */
			public Builder setHostInit(boolean value) {
				result.hasHostInit = true;
				result.hostInit_ = value;
				return this;
			}

			public Builder clearHostInit() {
				result.hasHostInit = false;
				result.hostInit_ = false;
				return this;
			}
		}

		static {
			// Makes sure AuthProto's descriptor is assigned before this class reads it.
			AuthProto.getDescriptor();
		}
	}

	/**
	 * Eleven optional fields: three version strings, six capability flags, a 64-bit id and one
	 * more string. All of them are scalar, so nothing can make the message uninitialized and every
	 * merge simply overwrites field by field.
	 */
	public static final class AgentFeatureInfo extends com.google.protobuf.GeneratedMessage {
		// Use AgentFeatureInfo.newBuilder() to construct.
		private AgentFeatureInfo() {
		}

		private static final AgentFeatureInfo defaultInstance = new AgentFeatureInfo();

		public static AgentFeatureInfo getDefaultInstance() {
			return defaultInstance;
		}

		public AgentFeatureInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 3 among the file's message types.
			return AuthProto.internal_static_net_AgentFeatureInfo_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return AuthProto.internal_static_net_AgentFeatureInfo_fieldAccessorTable;
		}

		// optional string agentVersion = 1;
		public static final int AGENTVERSION_FIELD_NUMBER = 1;
		private boolean hasAgentVersion;
		/**
		 * Strings default to empty, and their has-flags, not emptiness, decide whether they are
		 * written.
		 */
		private String agentVersion_ = "";

		public boolean hasAgentVersion() {
			return hasAgentVersion;
		}

		public String getAgentVersion() {
			return agentVersion_;
		}

		// optional string osVersion = 2;
		public static final int OSVERSION_FIELD_NUMBER = 2;
		private boolean hasOsVersion;
		private String osVersion_ = "";

		public boolean hasOsVersion() {
			return hasOsVersion;
		}

		public String getOsVersion() {
			return osVersion_;
		}

		// optional string driverVersion = 3;
		public static final int DRIVERVERSION_FIELD_NUMBER = 3;
		private boolean hasDriverVersion;
		private String driverVersion_ = "";

		public boolean hasDriverVersion() {
			return hasDriverVersion;
		}

		public String getDriverVersion() {
			return driverVersion_;
		}

		// optional bool multiVolumeSnapshot = 4;
		public static final int MULTIVOLUMESNAPSHOT_FIELD_NUMBER = 4;
		private boolean hasMultiVolumeSnapshot;
		/**
		 * Each capability flag below follows the same rule: an explicit false is written, while an
		 * absent flag is not.
		 */
		private boolean multiVolumeSnapshot_ = false;

		public boolean hasMultiVolumeSnapshot() {
			return hasMultiVolumeSnapshot;
		}

		public boolean getMultiVolumeSnapshot() {
			return multiVolumeSnapshot_;
		}

		// optional bool sqlServerSupport = 5;
		public static final int SQLSERVERSUPPORT_FIELD_NUMBER = 5;
		private boolean hasSqlServerSupport;
		private boolean sqlServerSupport_ = false;

		public boolean hasSqlServerSupport() {
			return hasSqlServerSupport;
		}

		public boolean getSqlServerSupport() {
			return sqlServerSupport_;
		}

		// optional bool vssXmlDocumentSupport = 6;
		public static final int VSSXMLDOCUMENTSUPPORT_FIELD_NUMBER = 6;
		private boolean hasVssXmlDocumentSupport;
		private boolean vssXmlDocumentSupport_ = false;

		public boolean hasVssXmlDocumentSupport() {
			return hasVssXmlDocumentSupport;
		}

		public boolean getVssXmlDocumentSupport() {
			return vssXmlDocumentSupport_;
		}

		// optional bool quickRestoreSupport = 7;
		public static final int QUICKRESTORESUPPORT_FIELD_NUMBER = 7;
		private boolean hasQuickRestoreSupport;
		private boolean quickRestoreSupport_ = false;

		public boolean hasQuickRestoreSupport() {
			return hasQuickRestoreSupport;
		}

		public boolean getQuickRestoreSupport() {
			return quickRestoreSupport_;
		}

		// optional bool restoreCompressionSupport = 8;
		public static final int RESTORECOMPRESSIONSUPPORT_FIELD_NUMBER = 8;
		private boolean hasRestoreCompressionSupport;
		private boolean restoreCompressionSupport_ = false;

		public boolean hasRestoreCompressionSupport() {
			return hasRestoreCompressionSupport;
		}

		public boolean getRestoreCompressionSupport() {
			return restoreCompressionSupport_;
		}

		// optional bool quickMySQLRestoreSupport = 9;
		public static final int QUICKMYSQLRESTORESUPPORT_FIELD_NUMBER = 9;
		private boolean hasQuickMySQLRestoreSupport;
		private boolean quickMySQLRestoreSupport_ = false;

		public boolean hasQuickMySQLRestoreSupport() {
			return hasQuickMySQLRestoreSupport;
		}

		public boolean getQuickMySQLRestoreSupport() {
			return quickMySQLRestoreSupport_;
		}

		// optional int64 rmmAgentId = 10;
		public static final int RMMAGENTID_FIELD_NUMBER = 10;
		private boolean hasRmmAgentId;
		/**
		 * Signed 64-bit, default 0L. It is written as a plain varint, so a negative value takes
		 * ten bytes on the wire.
		 */
		private long rmmAgentId_ = 0L;

		public boolean hasRmmAgentId() {
			return hasRmmAgentId;
		}

		public long getRmmAgentId() {
			return rmmAgentId_;
		}

		// optional string junoEndpointId = 11;
		public static final int JUNOENDPOINTID_FIELD_NUMBER = 11;
		private boolean hasJunoEndpointId;
		/**
		 * Empty until set; a null value is refused by its setter.
		 */
		private String junoEndpointId_ = "";

		public boolean hasJunoEndpointId() {
			return hasJunoEndpointId;
		}

		public String getJunoEndpointId() {
			return junoEndpointId_;
		}

		/**
		 * No required or message-typed fields, so this is always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes up to eleven fields in number order and skips absent ones. A message holding only
		 * multiVolumeSnapshot therefore takes two bytes, plus any unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasAgentVersion()) {
				output.writeString(1, getAgentVersion());
			}
			if (hasOsVersion()) {
				output.writeString(2, getOsVersion());
			}
			if (hasDriverVersion()) {
				output.writeString(3, getDriverVersion());
			}
			if (hasMultiVolumeSnapshot()) {
				output.writeBool(4, getMultiVolumeSnapshot());
			}
			if (hasSqlServerSupport()) {
				output.writeBool(5, getSqlServerSupport());
			}
			if (hasVssXmlDocumentSupport()) {
				output.writeBool(6, getVssXmlDocumentSupport());
			}
			if (hasQuickRestoreSupport()) {
				output.writeBool(7, getQuickRestoreSupport());
			}
			if (hasRestoreCompressionSupport()) {
				output.writeBool(8, getRestoreCompressionSupport());
			}
			if (hasQuickMySQLRestoreSupport()) {
				output.writeBool(9, getQuickMySQLRestoreSupport());
			}
			if (hasRmmAgentId()) {
				// writeInt64 uses a plain varint rather than zigzag encoding: -1 costs 1 tag byte
				// plus 10 value bytes, 11 in all.
				output.writeInt64(10, getRmmAgentId());
			}
			if (hasJunoEndpointId()) {
				output.writeString(11, getJunoEndpointId());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Uses the same presence checks as writeTo. Example: agentVersion "1.2" (1 + 1 + 3 = 5)
		 * and rmmAgentId 300 (1 tag byte + 2 varint bytes = 3) give 8.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasAgentVersion()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getAgentVersion());
			}
			if (hasOsVersion()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getOsVersion());
			}
			if (hasDriverVersion()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getDriverVersion());
			}
			if (hasMultiVolumeSnapshot()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, getMultiVolumeSnapshot());
			}
			if (hasSqlServerSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getSqlServerSupport());
			}
			if (hasVssXmlDocumentSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, getVssXmlDocumentSupport());
			}
			if (hasQuickRestoreSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(7, getQuickRestoreSupport());
			}
			if (hasRestoreCompressionSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(8, getRestoreCompressionSupport());
			}
			if (hasQuickMySQLRestoreSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(9, getQuickMySQLRestoreSupport());
			}
			if (hasRmmAgentId()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(10, getRmmAgentId());
			}
			if (hasJunoEndpointId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(11, getJunoEndpointId());
			}
			size += getUnknownFields().getSerializedSize();
			// Cached so that repeated size queries skip the eleven checks.
			memoizedSerializedSize = size;
			return size;
		}

		public static AgentFeatureInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AgentFeatureInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AgentFeatureInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AgentFeatureInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AgentFeatureInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AgentFeatureInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed AgentFeatureInfo and stops there.
		 */
		public static AgentFeatureInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static AgentFeatureInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static AgentFeatureInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AgentFeatureInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(AgentFeatureInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Same single-use builder as the others; with only scalar fields there is no nested merge
		 * to handle.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using AgentFeatureInfo.newBuilder()
			private Builder() {
			}

			AgentFeatureInfo result = new AgentFeatureInfo();

			protected AgentFeatureInfo internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new AgentFeatureInfo();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return AgentFeatureInfo.getDescriptor();
			}

			public AgentFeatureInfo getDefaultInstanceForType() {
				return AgentFeatureInfo.getDefaultInstance();
			}

			/**
			 * isInitialized is always true here, so build fails only when it is called on a
			 * builder that has already been built.
			 */
			public AgentFeatureInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private AgentFeatureInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public AgentFeatureInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				AgentFeatureInfo returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof AgentFeatureInfo) {
					return mergeFrom((AgentFeatureInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Every field is scalar, so any field set in other overwrites ours and fields unset in
			 * other leave ours alone.
			 */
			public Builder mergeFrom(AgentFeatureInfo other) {
				if (other == AgentFeatureInfo.getDefaultInstance()) return this;
				if (other.hasAgentVersion()) {
					setAgentVersion(other.getAgentVersion());
				}
				if (other.hasOsVersion()) {
					setOsVersion(other.getOsVersion());
				}
				if (other.hasDriverVersion()) {
					setDriverVersion(other.getDriverVersion());
				}
				if (other.hasMultiVolumeSnapshot()) {
					setMultiVolumeSnapshot(other.getMultiVolumeSnapshot());
				}
				if (other.hasSqlServerSupport()) {
					setSqlServerSupport(other.getSqlServerSupport());
				}
				if (other.hasVssXmlDocumentSupport()) {
					setVssXmlDocumentSupport(other.getVssXmlDocumentSupport());
				}
				if (other.hasQuickRestoreSupport()) {
					setQuickRestoreSupport(other.getQuickRestoreSupport());
				}
				if (other.hasRestoreCompressionSupport()) {
					setRestoreCompressionSupport(other.getRestoreCompressionSupport());
				}
				if (other.hasQuickMySQLRestoreSupport()) {
					setQuickMySQLRestoreSupport(other.getQuickMySQLRestoreSupport());
				}
				if (other.hasRmmAgentId()) {
					setRmmAgentId(other.getRmmAgentId());
				}
				if (other.hasJunoEndpointId()) {
					setJunoEndpointId(other.getJunoEndpointId());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Tags follow field << 3 | wireType: the strings (fields 1 to 3 and 11) use wire type
			 * 2, giving 10, 18, 26 and 90; the bools (fields 4 to 9) and the int64 (field 10) use
			 * wire type 0, giving 32 to 80.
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
						// Tag 10 = 1 << 3 | 2.
						setAgentVersion(input.readString());
						break;
					}
					case 18: {
						// Tag 18 = 2 << 3 | 2.
						setOsVersion(input.readString());
						break;
					}
					case 26: {
						// Tag 26 = 3 << 3 | 2.
						setDriverVersion(input.readString());
						break;
					}
					case 32: {
						// Tag 32 = 4 << 3 | 0; each later flag adds 8, up to 72 for field 9.
						setMultiVolumeSnapshot(input.readBool());
						break;
					}
					case 40: {
						setSqlServerSupport(input.readBool());
						break;
					}
					case 48: {
						setVssXmlDocumentSupport(input.readBool());
						break;
					}
					case 56: {
						setQuickRestoreSupport(input.readBool());
						break;
					}
					case 64: {
						setRestoreCompressionSupport(input.readBool());
						break;
					}
					case 72: {
						setQuickMySQLRestoreSupport(input.readBool());
						break;
					}
					case 80: {
						// Tag 80 = 10 << 3 | 0; the varint may run to ten bytes for negative ids.
						setRmmAgentId(input.readInt64());
						break;
					}
					case 90: {
						// Tag 90 = 11 << 3 | 2.
						setJunoEndpointId(input.readString());
						break;
					}
					}
				}
			}

			// optional agentVersion = 1;
			public boolean hasAgentVersion() {
				return result.hasAgentVersion();
			}

			public String getAgentVersion() {
				return result.getAgentVersion();
			}

			/**
			 * Null is refused; each of the string setters below follows the same rule.
			 */
			public Builder setAgentVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAgentVersion = true;
				result.agentVersion_ = value;
				return this;
			}

			public Builder clearAgentVersion() {
				result.hasAgentVersion = false;
				result.agentVersion_ = "";
				return this;
			}

			// optional osVersion = 2;
			public boolean hasOsVersion() {
				return result.hasOsVersion();
			}

			public String getOsVersion() {
				return result.getOsVersion();
			}

			public Builder setOsVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasOsVersion = true;
				result.osVersion_ = value;
				return this;
			}

			public Builder clearOsVersion() {
				result.hasOsVersion = false;
				result.osVersion_ = "";
				return this;
			}

			// optional driverVersion = 3;
			public boolean hasDriverVersion() {
				return result.hasDriverVersion();
			}

			public String getDriverVersion() {
				return result.getDriverVersion();
			}

			public Builder setDriverVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDriverVersion = true;
				result.driverVersion_ = value;
				return this;
			}

			public Builder clearDriverVersion() {
				result.hasDriverVersion = false;
				result.driverVersion_ = "";
				return this;
			}

			// optional multiVolumeSnapshot = 4;
			public boolean hasMultiVolumeSnapshot() {
				return result.hasMultiVolumeSnapshot();
			}

			public boolean getMultiVolumeSnapshot() {
				return result.getMultiVolumeSnapshot();
			}

			/**
			 * Setting false still marks the field present, so an explicit false reaches the wire.
			 */
			public Builder setMultiVolumeSnapshot(boolean value) {
				result.hasMultiVolumeSnapshot = true;
				result.multiVolumeSnapshot_ = value;
				return this;
			}

			public Builder clearMultiVolumeSnapshot() {
				result.hasMultiVolumeSnapshot = false;
				result.multiVolumeSnapshot_ = false;
				return this;
			}

			// optional sqlServerSupport = 5;
			public boolean hasSqlServerSupport() {
				return result.hasSqlServerSupport();
			}

			public boolean getSqlServerSupport() {
				return result.getSqlServerSupport();
			}

			public Builder setSqlServerSupport(boolean value) {
				result.hasSqlServerSupport = true;
				result.sqlServerSupport_ = value;
				return this;
			}

			public Builder clearSqlServerSupport() {
				result.hasSqlServerSupport = false;
				result.sqlServerSupport_ = false;
				return this;
			}

			// optional vssXmlDocumentSupport = 6;
			public boolean hasVssXmlDocumentSupport() {
				return result.hasVssXmlDocumentSupport();
			}

			public boolean getVssXmlDocumentSupport() {
				return result.getVssXmlDocumentSupport();
			}

			public Builder setVssXmlDocumentSupport(boolean value) {
				result.hasVssXmlDocumentSupport = true;
				result.vssXmlDocumentSupport_ = value;
				return this;
			}

			public Builder clearVssXmlDocumentSupport() {
				result.hasVssXmlDocumentSupport = false;
				result.vssXmlDocumentSupport_ = false;
				return this;
			}

			// optional quickRestoreSupport = 7;
			public boolean hasQuickRestoreSupport() {
				return result.hasQuickRestoreSupport();
			}

			public boolean getQuickRestoreSupport() {
				return result.getQuickRestoreSupport();
			}

			public Builder setQuickRestoreSupport(boolean value) {
				result.hasQuickRestoreSupport = true;
				result.quickRestoreSupport_ = value;
				return this;
			}

			public Builder clearQuickRestoreSupport() {
				result.hasQuickRestoreSupport = false;
				result.quickRestoreSupport_ = false;
				return this;
			}

			// optional restoreCompressionSupport = 8;
			public boolean hasRestoreCompressionSupport() {
				return result.hasRestoreCompressionSupport();
			}

			public boolean getRestoreCompressionSupport() {
				return result.getRestoreCompressionSupport();
			}

			public Builder setRestoreCompressionSupport(boolean value) {
				result.hasRestoreCompressionSupport = true;
				result.restoreCompressionSupport_ = value;
				return this;
			}

			public Builder clearRestoreCompressionSupport() {
				result.hasRestoreCompressionSupport = false;
				result.restoreCompressionSupport_ = false;
				return this;
			}

			// optional quickMySQLRestoreSupport = 9;
			public boolean hasQuickMySQLRestoreSupport() {
				return result.hasQuickMySQLRestoreSupport();
			}

			public boolean getQuickMySQLRestoreSupport() {
				return result.getQuickMySQLRestoreSupport();
			}

			public Builder setQuickMySQLRestoreSupport(boolean value) {
				result.hasQuickMySQLRestoreSupport = true;
				result.quickMySQLRestoreSupport_ = value;
				return this;
			}

			public Builder clearQuickMySQLRestoreSupport() {
				result.hasQuickMySQLRestoreSupport = false;
				result.quickMySQLRestoreSupport_ = false;
				return this;
			}

			// optional rmmAgentId = 10;
			public boolean hasRmmAgentId() {
				return result.hasRmmAgentId();
			}

			public long getRmmAgentId() {
				return result.getRmmAgentId();
			}

			/**
			 * Any long is accepted, including 0, which is still written because hasRmmAgentId
			 * becomes true.
			 */
			public Builder setRmmAgentId(long value) {
				result.hasRmmAgentId = true;
				result.rmmAgentId_ = value;
				return this;
			}

			/**
			 * Clearing restores 0L and drops the flag, so the id is no longer written.
			 */
			public Builder clearRmmAgentId() {
				result.hasRmmAgentId = false;
				result.rmmAgentId_ = 0L;
				return this;
			}

			// optional junoEndpointId = 11;
			public boolean hasJunoEndpointId() {
				return result.hasJunoEndpointId();
			}

			public String getJunoEndpointId() {
				return result.getJunoEndpointId();
			}

			/**
			 * Null is refused; an empty id is accepted and marks the field present.
			 */
			public Builder setJunoEndpointId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasJunoEndpointId = true;
				result.junoEndpointId_ = value;
				return this;
			}

			public Builder clearJunoEndpointId() {
				result.hasJunoEndpointId = false;
				result.junoEndpointId_ = "";
				return this;
			}
		}

		static {
			// Makes sure AuthProto's static initializer has run before this class uses its
			// descriptor.
			AuthProto.getDescriptor();
		}
	}

	/**
	 * Holds a version string and five flags. The flags share their names with AgentFeatureInfo but
	 * are numbered 2 to 6 rather than 4 to 8, so bytes of one type parsed as the other would put
	 * the flags into different fields.
	 */
	public static final class ServerFeatureInfo extends com.google.protobuf.GeneratedMessage {
		// Use ServerFeatureInfo.newBuilder() to construct.
		private ServerFeatureInfo() {
		}

		private static final ServerFeatureInfo defaultInstance = new ServerFeatureInfo();

		public static ServerFeatureInfo getDefaultInstance() {
			return defaultInstance;
		}

		public ServerFeatureInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 4, the last of the file's message types.
			return AuthProto.internal_static_net_ServerFeatureInfo_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return AuthProto.internal_static_net_ServerFeatureInfo_fieldAccessorTable;
		}

		// optional string serverVersion = 1;
		public static final int SERVERVERSION_FIELD_NUMBER = 1;
		private boolean hasServerVersion;
		/**
		 * Empty until set; presence is tracked separately.
		 */
		private String serverVersion_ = "";

		public boolean hasServerVersion() {
			return hasServerVersion;
		}

		public String getServerVersion() {
			return serverVersion_;
		}

		// optional bool multiVolumeSnapshot = 2;
		public static final int MULTIVOLUMESNAPSHOT_FIELD_NUMBER = 2;
		private boolean hasMultiVolumeSnapshot;
		private boolean multiVolumeSnapshot_ = false;

		public boolean hasMultiVolumeSnapshot() {
			return hasMultiVolumeSnapshot;
		}

		public boolean getMultiVolumeSnapshot() {
			return multiVolumeSnapshot_;
		}

		// optional bool sqlServerSupport = 3;
		public static final int SQLSERVERSUPPORT_FIELD_NUMBER = 3;
		private boolean hasSqlServerSupport;
		private boolean sqlServerSupport_ = false;

		public boolean hasSqlServerSupport() {
			return hasSqlServerSupport;
		}

		public boolean getSqlServerSupport() {
			return sqlServerSupport_;
		}

		// optional bool vssXmlDocumentSupport = 4;
		public static final int VSSXMLDOCUMENTSUPPORT_FIELD_NUMBER = 4;
		private boolean hasVssXmlDocumentSupport;
		private boolean vssXmlDocumentSupport_ = false;

		public boolean hasVssXmlDocumentSupport() {
			return hasVssXmlDocumentSupport;
		}

		public boolean getVssXmlDocumentSupport() {
			return vssXmlDocumentSupport_;
		}

		// optional bool quickRestoreSupport = 5;
		public static final int QUICKRESTORESUPPORT_FIELD_NUMBER = 5;
		private boolean hasQuickRestoreSupport;
		private boolean quickRestoreSupport_ = false;

		public boolean hasQuickRestoreSupport() {
			return hasQuickRestoreSupport;
		}

		public boolean getQuickRestoreSupport() {
			return quickRestoreSupport_;
		}

		// optional bool restoreCompressionSupport = 6;
		public static final int RESTORECOMPRESSIONSUPPORT_FIELD_NUMBER = 6;
		private boolean hasRestoreCompressionSupport;
		private boolean restoreCompressionSupport_ = false;

		public boolean hasRestoreCompressionSupport() {
			return hasRestoreCompressionSupport;
		}

		public boolean getRestoreCompressionSupport() {
			return restoreCompressionSupport_;
		}

		/**
		 * Scalar fields only, so this is always true.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes present fields in number order, then any unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasServerVersion()) {
				output.writeString(1, getServerVersion());
			}
			if (hasMultiVolumeSnapshot()) {
				output.writeBool(2, getMultiVolumeSnapshot());
			}
			if (hasSqlServerSupport()) {
				output.writeBool(3, getSqlServerSupport());
			}
			if (hasVssXmlDocumentSupport()) {
				output.writeBool(4, getVssXmlDocumentSupport());
			}
			if (hasQuickRestoreSupport()) {
				output.writeBool(5, getQuickRestoreSupport());
			}
			if (hasRestoreCompressionSupport()) {
				output.writeBool(6, getRestoreCompressionSupport());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: serverVersion "5.0" (1 + 1 + 3 = 5) with all five flags set (5 × 2 = 10) gives
		 * 15 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasServerVersion()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getServerVersion());
			}
			if (hasMultiVolumeSnapshot()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getMultiVolumeSnapshot());
			}
			if (hasSqlServerSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getSqlServerSupport());
			}
			if (hasVssXmlDocumentSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, getVssXmlDocumentSupport());
			}
			if (hasQuickRestoreSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getQuickRestoreSupport());
			}
			if (hasRestoreCompressionSupport()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, getRestoreCompressionSupport());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static ServerFeatureInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ServerFeatureInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ServerFeatureInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ServerFeatureInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ServerFeatureInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ServerFeatureInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads one length-prefixed ServerFeatureInfo.
		 */
		public static ServerFeatureInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ServerFeatureInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static ServerFeatureInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ServerFeatureInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(ServerFeatureInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Same single-use builder pattern: result is handed out once, and clear() allows reuse.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using ServerFeatureInfo.newBuilder()
			private Builder() {
			}

			ServerFeatureInfo result = new ServerFeatureInfo();

			protected ServerFeatureInfo internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new ServerFeatureInfo();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return ServerFeatureInfo.getDescriptor();
			}

			public ServerFeatureInfo getDefaultInstanceForType() {
				return ServerFeatureInfo.getDefaultInstance();
			}

			/**
			 * Fails only when the builder has already been built, because isInitialized is always
			 * true for this type.
			 */
			public ServerFeatureInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private ServerFeatureInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public ServerFeatureInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				ServerFeatureInfo returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof ServerFeatureInfo) {
					return mergeFrom((ServerFeatureInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Overwrites each of our fields that other has set; others are kept.
			 */
			public Builder mergeFrom(ServerFeatureInfo other) {
				if (other == ServerFeatureInfo.getDefaultInstance()) return this;
				if (other.hasServerVersion()) {
					setServerVersion(other.getServerVersion());
				}
				if (other.hasMultiVolumeSnapshot()) {
					setMultiVolumeSnapshot(other.getMultiVolumeSnapshot());
				}
				if (other.hasSqlServerSupport()) {
					setSqlServerSupport(other.getSqlServerSupport());
				}
				if (other.hasVssXmlDocumentSupport()) {
					setVssXmlDocumentSupport(other.getVssXmlDocumentSupport());
				}
				if (other.hasQuickRestoreSupport()) {
					setQuickRestoreSupport(other.getQuickRestoreSupport());
				}
				if (other.hasRestoreCompressionSupport()) {
					setRestoreCompressionSupport(other.getRestoreCompressionSupport());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Tag 10 is the string; 16, 24, 32, 40 and 48 are flags 2 to 6 (field << 3, wire type
			 * 0). Other tags are kept as unknown.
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
						setServerVersion(input.readString());
						break;
					}
					case 16: {
						// Tag 16 = 2 << 3 | 0, whereas in AgentFeatureInfo the same name is read
						// from tag 32.
						setMultiVolumeSnapshot(input.readBool());
						break;
					}
					case 24: {
						setSqlServerSupport(input.readBool());
						break;
					}
					case 32: {
						setVssXmlDocumentSupport(input.readBool());
						break;
					}
					case 40: {
						setQuickRestoreSupport(input.readBool());
						break;
					}
					case 48: {
						setRestoreCompressionSupport(input.readBool());
						break;
					}
					}
				}
			}

			// optional serverVersion = 1;
			public boolean hasServerVersion() {
				return result.hasServerVersion();
			}

			public String getServerVersion() {
				return result.getServerVersion();
			}

			/**
			 * Null is refused; an empty version string is accepted and written.
			 */
			public Builder setServerVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasServerVersion = true;
				result.serverVersion_ = value;
				return this;
			}

			public Builder clearServerVersion() {
				result.hasServerVersion = false;
				result.serverVersion_ = "";
				return this;
			}

			// optional multiVolumeSnapshot = 2;
			public boolean hasMultiVolumeSnapshot() {
				return result.hasMultiVolumeSnapshot();
			}

			public boolean getMultiVolumeSnapshot() {
				return result.getMultiVolumeSnapshot();
			}

			/**
			 * An explicit false is kept as present.
			 */
			public Builder setMultiVolumeSnapshot(boolean value) {
				result.hasMultiVolumeSnapshot = true;
				result.multiVolumeSnapshot_ = value;
				return this;
			}

			public Builder clearMultiVolumeSnapshot() {
				result.hasMultiVolumeSnapshot = false;
				result.multiVolumeSnapshot_ = false;
				return this;
			}

			// optional sqlServerSupport = 3;
			public boolean hasSqlServerSupport() {
				return result.hasSqlServerSupport();
			}

			public boolean getSqlServerSupport() {
				return result.getSqlServerSupport();
			}

			public Builder setSqlServerSupport(boolean value) {
				result.hasSqlServerSupport = true;
				result.sqlServerSupport_ = value;
				return this;
			}

			public Builder clearSqlServerSupport() {
				result.hasSqlServerSupport = false;
				result.sqlServerSupport_ = false;
				return this;
			}

			// optional vssXmlDocumentSupport = 4;
			public boolean hasVssXmlDocumentSupport() {
				return result.hasVssXmlDocumentSupport();
			}

			public boolean getVssXmlDocumentSupport() {
				return result.getVssXmlDocumentSupport();
			}

			public Builder setVssXmlDocumentSupport(boolean value) {
				result.hasVssXmlDocumentSupport = true;
				result.vssXmlDocumentSupport_ = value;
				return this;
			}

			public Builder clearVssXmlDocumentSupport() {
				result.hasVssXmlDocumentSupport = false;
				result.vssXmlDocumentSupport_ = false;
				return this;
			}

			// optional quickRestoreSupport = 5;
			public boolean hasQuickRestoreSupport() {
				return result.hasQuickRestoreSupport();
			}

			public boolean getQuickRestoreSupport() {
				return result.getQuickRestoreSupport();
			}

			public Builder setQuickRestoreSupport(boolean value) {
				result.hasQuickRestoreSupport = true;
				result.quickRestoreSupport_ = value;
				return this;
			}

			public Builder clearQuickRestoreSupport() {
				result.hasQuickRestoreSupport = false;
				result.quickRestoreSupport_ = false;
				return this;
			}

			// optional restoreCompressionSupport = 6;
			public boolean hasRestoreCompressionSupport() {
				return result.hasRestoreCompressionSupport();
			}

			public boolean getRestoreCompressionSupport() {
				return result.getRestoreCompressionSupport();
			}

			public Builder setRestoreCompressionSupport(boolean value) {
				result.hasRestoreCompressionSupport = true;
				result.restoreCompressionSupport_ = value;
				return this;
			}

			public Builder clearRestoreCompressionSupport() {
				result.hasRestoreCompressionSupport = false;
				result.restoreCompressionSupport_ = false;
				return this;
			}
		}

		static {
			// Makes sure AuthProto's descriptor is assigned before this class reads it.
			AuthProto.getDescriptor();
		}
	}

	/**
	 * Filled once by the assigner below. Each descriptor and table pair serves one message type's
	 * getDescriptor and internalGetFieldAccessorTable.
	 */
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_AuthResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_AuthResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_AgentStatusInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_AgentStatusInfo_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_HostStatusInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_HostStatusInfo_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_AgentFeatureInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_AgentFeatureInfo_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_ServerFeatureInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_ServerFeatureInfo_fieldAccessorTable;

	/**
	 * Returns the root descriptor. It stays null until the static block below has run, which is
	 * why the nested classes call this method to trigger that block.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Set once by the assigner and never reassigned; it is the root of every message and enum
	 * descriptor in this class.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized file descriptor kept as a string literal and parsed when the class is
		// initialized. The message order inside it must match the indexes 0 to 4 that the assigner
		// uses.
		java.lang.String descriptorData = "\n\nauth.proto\022\003net\032\014common.proto\"\253\001\n\014Auth"
				+ "Response\022,\n\006status\030\001 \001(\0162\034.net.AuthRespo"
				+ "nse.AuthStatus\022\031\n\021challengeResponse\030\002 \001("
				+ "\014\022\030\n\020challengeRequest\030\003 \001(\014\"8\n\nAuthStatu"
				+ "s\022\013\n\007Success\020\000\022\014\n\010Rejected\020\001\022\017\n\013Rejected"
				+ "Key\020\002\"c\n\017AgentStatusInfo\022\'\n\007version\030\001 \001("
				+ "\0132\026.net.SystemVersionInfo\022\021\n\tpublicKey\030\002"
				+ " \001(\t\022\024\n\014recoveryMode\030\003 \001(\010\"^\n\016HostStatus"
				+ "Info\022\021\n\tpublicKey\030\001 \001(\t\022\'\n\007version\030\002 \001(\013"
				+ "2\026.net.SystemVersionInfo\022\020\n\010hostInit\030\003 \001"
				+ "(\010\"\266\002\n\020AgentFeatureInfo\022\024\n\014agentVersion\030"
				+ "\001 \001(\t\022\021\n\tosVersion\030\002 \001(\t\022\025\n\rdriverVersio"
				+ "n\030\003 \001(\t\022\033\n\023multiVolumeSnapshot\030\004 \001(\010\022\030\n\020"
				+ "sqlServerSupport\030\005 \001(\010\022\035\n\025vssXmlDocument"
				+ "Support\030\006 \001(\010\022\033\n\023quickRestoreSupport\030\007 \001"
				+ "(\010\022!\n\031restoreCompressionSupport\030\010 \001(\010\022 \n"
				+ "\030quickMySQLRestoreSupport\030\t \001(\010\022\022\n\nrmmAg"
				+ "entId\030\n \001(\003\022\026\n\016junoEndpointId\030\013 \001(\t\"\300\001\n\021"
				+ "ServerFeatureInfo\022\025\n\rserverVersion\030\001 \001(\t"
				+ "\022\033\n\023multiVolumeSnapshot\030\002 \001(\010\022\030\n\020sqlServ"
				+ "erSupport\030\003 \001(\010\022\035\n\025vssXmlDocumentSupport"
				+ "\030\004 \001(\010\022\033\n\023quickRestoreSupport\030\005 \001(\010\022!\n\031r"
				+ "estoreCompressionSupport\030\006 \001(\010B-\n\036com.da"
				+ "lralin.backup.server.netB\tAuthProtoH\001";
		// Callback run by the library once the descriptor has been built. It publishes the root
		// first because the lines after it read it back through getDescriptor().
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				// Must come first, since the following lines call getDescriptor(), which returns
				// this field.
				descriptor = root;
				// Index 0 must be AuthResponse. Indexes 0 to 4 follow the message order in
				// descriptorData and pair each descriptor with its nested class.
				internal_static_net_AuthResponse_descriptor = getDescriptor().getMessageTypes().get(0);
				// Field names are listed in descriptor field order. The library finds each
				// message's and builder's accessors, such as getStatus, setStatus and hasStatus,
				// by these names, so renaming an accessor breaks reflective access.
				internal_static_net_AuthResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_AuthResponse_descriptor, new java.lang.String[] { "Status", "ChallengeResponse", "ChallengeRequest", }, AuthProto.AuthResponse.class, AuthProto.AuthResponse.Builder.class);
				internal_static_net_AgentStatusInfo_descriptor = getDescriptor().getMessageTypes().get(1);
				internal_static_net_AgentStatusInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_AgentStatusInfo_descriptor, new java.lang.String[] { "Version", "PublicKey", "RecoveryMode", }, AuthProto.AgentStatusInfo.class, AuthProto.AgentStatusInfo.Builder.class);
				internal_static_net_HostStatusInfo_descriptor = getDescriptor().getMessageTypes().get(2);
				internal_static_net_HostStatusInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_HostStatusInfo_descriptor, new java.lang.String[] { "PublicKey", "Version", "HostInit", }, AuthProto.HostStatusInfo.class, AuthProto.HostStatusInfo.Builder.class);
				internal_static_net_AgentFeatureInfo_descriptor = getDescriptor().getMessageTypes().get(3);
				// The eleven names must stay in field-number order, the order the descriptor lists
				// them in.
				internal_static_net_AgentFeatureInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_AgentFeatureInfo_descriptor, new java.lang.String[] { "AgentVersion", "OsVersion", "DriverVersion", "MultiVolumeSnapshot", "SqlServerSupport", "VssXmlDocumentSupport", "QuickRestoreSupport", "RestoreCompressionSupport", "QuickMySQLRestoreSupport", "RmmAgentId", "JunoEndpointId", }, AuthProto.AgentFeatureInfo.class, AuthProto.AgentFeatureInfo.Builder.class);
				internal_static_net_ServerFeatureInfo_descriptor = getDescriptor().getMessageTypes().get(4);
				internal_static_net_ServerFeatureInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_ServerFeatureInfo_descriptor, new java.lang.String[] { "ServerVersion", "MultiVolumeSnapshot", "SqlServerSupport", "VssXmlDocumentSupport", "QuickRestoreSupport", "RestoreCompressionSupport", }, AuthProto.ServerFeatureInfo.class, AuthProto.ServerFeatureInfo.Builder.class);
				// Returning null tells the library there are no extensions to register.
				return null;
			}
		};
		// Builds the file descriptor against its one dependency, CommonProto's descriptor, which
		// supplies SystemVersionInfo, and then calls the assigner. Evaluating the argument array
		// initializes CommonProto first.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { CommonProto.getDescriptor(), }, assigner);
	}
}
