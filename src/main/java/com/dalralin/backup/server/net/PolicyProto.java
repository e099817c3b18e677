// Protocol message classes of policy.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Holds the enums and immutable message classes of one protocol schema, all tied to a single file
 * descriptor that the static initializer at the end builds from serialized descriptor data and
 * four imported schemas. Each message stores optional fields as a has-flag plus a value that
 * starts at its default, and writes only flagged fields followed by any unknown fields it kept. A
 * Builder edits one private instance in place and hands that same object out on build, after which
 * the builder is spent until clear(). Parsing always runs through a fresh Builder that reads tags,
 * sets or merges known fields and keeps everything else as unknown fields. Every nested type's
 * static block touches this class first, so the descriptor statics are assigned before any lookup.
 */
public final class PolicyProto {
	/**
	 * The class has only static members, so the private constructor keeps it from being
	 * instantiated.
	 */
	private PolicyProto() {
	}

	/**
	 * None of the types here declare extensions, so there is nothing to add and the registry
	 * passed in is left untouched.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	/**
	 * Enum for Policy field 17. Each constant carries its position in the descriptor's value list
	 * (index) and its wire number (value); here both run 0, 1, 2, but the code keeps them apart
	 * and uses each for its own purpose.
	 */
	public static enum AgentOSType implements com.google.protobuf.ProtocolMessageEnum {
		UNKNOWNOS(0, 0),
		WINDOWSOS(1, 1),
		LINUXOS(2, 2);

		/**
		 * The number written by writeEnum comes from value, not from ordinal(), so the wire format
		 * does not depend on declaration order.
		 */
		public final int getNumber() {
			return value;
		}

		/**
		 * Maps a wire number back to a constant. Anything outside 0..2 returns null, and the
		 * parsers treat null as an unrecognised value to keep rather than an error. Example:
		 * reading 5 for Policy field 17 gives null here, so the raw 5 is stored as unknown field
		 * 17 and written back unchanged.
		 */
		public static AgentOSType valueOf(int value) {
			switch (value) {
			case 0:
				return UNKNOWNOS;
			case 1:
				return WINDOWSOS;
			case 2:
				return LINUXOS;
			default:
				return null;
			}
		}

		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			// Looks up this constant's descriptor by index, so index must equal the constant's
			// position in the descriptor's value list, not its wire number.
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			// First enum type of the file descriptor; the position 0 here, and 1 to 4 in the
			// sibling enums, must follow the order in which the serialized descriptor data
			// declares its enums.
			return PolicyProto.getDescriptor().getEnumTypes().get(0);
		}

		/**
		 * Constants in descriptor order, so valueOf(EnumValueDescriptor) can index this array
		 * directly with desc.getIndex().
		 */
		private static final AgentOSType[] VALUES = {
				UNKNOWNOS, WINDOWSOS, LINUXOS, };

		public static AgentOSType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			// Descriptors are compared by identity, so a value descriptor from any other enum is
			// rejected with IllegalArgumentException, even if its numbers and index would fit.
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			// The index is trusted once the type check passed; it always lies within VALUES
			// because the descriptor has exactly these three values.
			return VALUES[desc.getIndex()];
		}

		/**
		 * Position within the descriptor's value list, read by getValueDescriptor.
		 */
		private final int index;
		/**
		 * Wire number from the schema, returned by getNumber and written to the stream.
		 */
		private final int value;

		private AgentOSType(int index, int value) {
			this.index = index;
			this.value = value;
		}

		static {
			// Touching the outer class runs its static initializer, which assigns the descriptor
			// statics; this keeps getDescriptor from being reached before they exist when the enum
			// is loaded first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Enum for DatabaseInstance field 12, with two constants whose index and wire number are 0 and
	 * 1. The constant at 0 is what getType reports while the field is unset.
	 */
	public static enum DatabaseType implements com.google.protobuf.ProtocolMessageEnum {
		MYSQL(0, 0),
		SQLSERVER(1, 1);

		/**
		 * Returns value, the number DatabaseInstance.writeTo passes to writeEnum.
		 */
		public final int getNumber() {
			return value;
		}

		/**
		 * Numbers other than 0 and 1 return null; DatabaseInstance parsing then keeps the raw
		 * number as a varint under unknown field 12 instead of dropping it.
		 */
		public static DatabaseType valueOf(int value) {
			switch (value) {
			case 0:
				return MYSQL;
			case 1:
				return SQLSERVER;
			default:
				return null;
			}
		}

		/**
		 * Relies on index matching this constant's position among the descriptor's values.
		 */
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			// Second enum type of the file descriptor, position 1, which must match the descriptor
			// data's enum order.
			return PolicyProto.getDescriptor().getEnumTypes().get(1);
		}

		/**
		 * Ordered like the descriptor's values so desc.getIndex() selects the matching constant.
		 */
		private static final DatabaseType[] VALUES = {
				MYSQL, SQLSERVER, };

		public static DatabaseType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			// Identity check against this enum's own descriptor, rejecting value descriptors of
			// any other enum type.
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		/**
		 * Position in the descriptor's value list.
		 */
		private final int index;
		/**
		 * Wire number used on the stream.
		 */
		private final int value;

		private DatabaseType(int index, int value) {
			this.index = index;
			this.value = value;
		}

		static {
			// Forces the outer static initializer to run before this enum's descriptor is needed.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Seven frequency constants, wire numbers 0 to 6, shared by Policy fields 6 and 8,
	 * MergeSchedule field 1 and Schedule field 2. NOW at 0 is the value each of those fields
	 * reports while unset, so callers must check the has-flag to tell an explicit NOW from an
	 * absent field.
	 */
	public static enum FrequencyType implements com.google.protobuf.ProtocolMessageEnum {
		NOW(0, 0),
		MINUTELY(1, 1),
		HOURLY(2, 2),
		DAILY(3, 3),
		WEEKLY(4, 4),
		MONTHLY(5, 5),
		YEARLY(6, 6);

		/**
		 * Returns the schema number, not the ordinal, for writeEnum.
		 */
		public final int getNumber() {
			return value;
		}

		/**
		 * A switch over 0..6: for example 3 gives DAILY, while 7 or a negative number gives null,
		 * which sends the raw value into the calling parser's unknown fields.
		 */
		public static FrequencyType valueOf(int value) {
			switch (value) {
			case 0:
				return NOW;
			case 1:
				return MINUTELY;
			case 2:
				return HOURLY;
			case 3:
				return DAILY;
			case 4:
				return WEEKLY;
			case 5:
				return MONTHLY;
			case 6:
				return YEARLY;
			default:
				return null;
			}
		}

		/**
		 * index selects this constant's descriptor among the enum's values.
		 */
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			// Third enum type of the file, position 2, tied to the descriptor data's enum order.
			return PolicyProto.getDescriptor().getEnumTypes().get(2);
		}

		/**
		 * Descriptor order, seven entries, indexed by desc.getIndex() below.
		 */
		private static final FrequencyType[] VALUES = {
				NOW, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY, };

		public static FrequencyType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			// Value descriptors from other enums fail this identity test and raise
			// IllegalArgumentException.
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		/**
		 * Both numbers are fixed per constant at class load and never change.
		 */
		private FrequencyType(int index, int value) {
			this.index = index;
			this.value = value;
		}

		static {
			// Makes sure the outer class, and with it the descriptor, is initialized first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Outcome constants for PolicyStatus field 2, wire numbers 0 to 3; UNKNOWN at 0 doubles as the
	 * value reported while the field is unset.
	 */
	public static enum PolicyState implements com.google.protobuf.ProtocolMessageEnum {
		UNKNOWN(0, 0),
		FAILED(1, 1),
		ALERT(2, 2),
		SUCCESS(3, 3);

		/**
		 * Schema number for writeEnum; independent of declaration order.
		 */
		public final int getNumber() {
			return value;
		}

		/**
		 * Returns null for anything outside 0..3; PolicyStatus parsing then stores that number as
		 * unknown field 2 so it survives a re-serialise.
		 */
		public static PolicyState valueOf(int value) {
			switch (value) {
			case 0:
				return UNKNOWN;
			case 1:
				return FAILED;
			case 2:
				return ALERT;
			case 3:
				return SUCCESS;
			default:
				return null;
			}
		}

		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			// Value descriptor at this constant's index.
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			// Fourth enum type, position 3 in the descriptor's enum list.
			return PolicyProto.getDescriptor().getEnumTypes().get(3);
		}

		/**
		 * Constants in descriptor order for valueOf(EnumValueDescriptor).
		 */
		private static final PolicyState[] VALUES = {
				UNKNOWN, FAILED, ALERT, SUCCESS, };

		public static PolicyState valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			// Identity check on the owning enum's descriptor before indexing.
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		/**
		 * Index and wire number as declared by the schema.
		 */
		private PolicyState(int index, int value) {
			this.index = index;
			this.value = value;
		}

		static {
			// Runs the outer initializer ahead of any descriptor access.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Single-constant enum for Schedule field 1. Since DISK_SAFE_VERIFICATION is both the only
	 * value and the default, hasScheduleType is the only way to tell whether the field was sent.
	 */
	public static enum ScheduleType implements com.google.protobuf.ProtocolMessageEnum {
		DISK_SAFE_VERIFICATION(0, 0);

		public final int getNumber() {
			return value;
		}

		/**
		 * Only 0 maps to a constant; every other number returns null and ends up in Schedule's
		 * unknown fields.
		 */
		public static ScheduleType valueOf(int value) {
			switch (value) {
			case 0:
				return DISK_SAFE_VERIFICATION;
			default:
				return null;
			}
		}

		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			// With one value, index is always 0 here.
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			// Fifth and last enum type of the file, position 4.
			return PolicyProto.getDescriptor().getEnumTypes().get(4);
		}

		/**
		 * One-element array; desc.getIndex() can only be 0 once the type check passes.
		 */
		private static final ScheduleType[] VALUES = {
				DISK_SAFE_VERIFICATION, };

		public static ScheduleType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			// Rejects value descriptors from any other enum type.
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		/**
		 * Stores index and wire number, both 0.
		 */
		private ScheduleType(int index, int value) {
			this.index = index;
			this.value = value;
		}

		static {
			// Ensures the outer class's descriptor statics exist before use.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Immutable message with five optional fields: a UUID id (field 1), an int32 pointLimit, two
	 * strings frequency and cronEntry, and a bool replicate (fields 2 to 5). Only fields whose
	 * has-flag is set are written, so an empty message serialises to nothing but its unknown
	 * fields. Instances come only from the Builder or the parse methods.
	 */
	public static final class ArchiveSchedule extends com.google.protobuf.GeneratedMessage {
		// Use ArchiveSchedule.newBuilder() to construct.
		private ArchiveSchedule() {
		}

		/**
		 * Shared instance with every field unset; Builder.mergeFrom returns at once when handed
		 * exactly this object, and getDefaultInstanceForType reports it.
		 */
		private static final ArchiveSchedule defaultInstance = new ArchiveSchedule();

		public static ArchiveSchedule getDefaultInstance() {
			return defaultInstance;
		}

		public ArchiveSchedule getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Reads the static that the outer initializer assigned; the static block at the end of
			// this class guarantees that initializer has run.
			return PolicyProto.internal_static_net_ArchiveSchedule_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			// Table the base class uses for reflective access by field descriptor; it is built in
			// the outer initializer from the names Id, PointLimit, Frequency, CronEntry and
			// Replicate.
			return PolicyProto.internal_static_net_ArchiveSchedule_fieldAccessorTable;
		}

		// optional net.UUID id = 1;
		public static final int ID_FIELD_NUMBER = 1;
		/**
		 * Presence flag kept apart from id_, because id_ always holds a UUID, the default instance
		 * when unset, and so can't signal absence by being null.
		 */
		private boolean hasId;
		/**
		 * Starts as the shared UUID default so getId never returns null.
		 */
		private UUIDProto.UUID id_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasId() {
			return hasId;
		}

		/**
		 * With hasId false this yields the UUID default instance rather than null.
		 */
		public UUIDProto.UUID getId() {
			return id_;
		}

		// optional int32 pointLimit = 2;
		public static final int POINTLIMIT_FIELD_NUMBER = 2;
		private boolean hasPointLimit;
		/**
		 * Zero until set; hasPointLimit tells an explicitly sent 0 apart from an absent field.
		 */
		private int pointLimit_ = 0;

		public boolean hasPointLimit() {
			return hasPointLimit;
		}

		public int getPointLimit() {
			return pointLimit_;
		}

		// optional string frequency = 3;
		public static final int FREQUENCY_FIELD_NUMBER = 3;
		private boolean hasFrequency;
		/**
		 * Empty string default; the Builder refuses null, so this field never holds null.
		 */
		private String frequency_ = "";

		public boolean hasFrequency() {
			return hasFrequency;
		}

		public String getFrequency() {
			return frequency_;
		}

		// optional string cronEntry = 4;
		public static final int CRONENTRY_FIELD_NUMBER = 4;
		private boolean hasCronEntry;
		/**
		 * Same pattern as frequency: empty until set, never null.
		 */
		private String cronEntry_ = "";

		public boolean hasCronEntry() {
			return hasCronEntry;
		}

		public String getCronEntry() {
			return cronEntry_;
		}

		// optional bool replicate = 5;
		public static final int REPLICATE_FIELD_NUMBER = 5;
		private boolean hasReplicate;
		/**
		 * False until set; hasReplicate separates an explicit false from an absent value.
		 */
		private boolean replicate_ = false;

		public boolean hasReplicate() {
			return hasReplicate;
		}

		public boolean getReplicate() {
			return replicate_;
		}

		/**
		 * Nothing here needs checking, so the answer is fixed at true; the id sub-message is not
		 * consulted.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes only flagged fields, in ascending field number, then the unknown fields kept from
		 * parsing, so a parsed message re-serialises with anything unrecognised intact. Example:
		 * with only pointLimit set to 7, the output is tag byte 16 followed by the varint 7.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasId()) {
				output.writeMessage(1, getId());
			}
			if (hasPointLimit()) {
				output.writeInt32(2, getPointLimit());
			}
			if (hasFrequency()) {
				output.writeString(3, getFrequency());
			}
			if (hasCronEntry()) {
				output.writeString(4, getCronEntry());
			}
			if (hasReplicate()) {
				output.writeBool(5, getReplicate());
			}
			// Unknown fields always go last, after every known field.
			getUnknownFields().writeTo(output);
		}

		/**
		 * Cached size; -1 marks not yet computed, a safe sentinel because a real size is never
		 * negative.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums each present field's tag and payload size plus the unknown fields, then caches the
		 * total; the cache relies on the fields no longer changing once it is filled. Example:
		 * with only replicate set, 1 tag byte plus 1 value byte gives 2.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasId()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getId());
			}
			if (hasPointLimit()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getPointLimit());
			}
			if (hasFrequency()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getFrequency());
			}
			if (hasCronEntry()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getCronEntry());
			}
			if (hasReplicate()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getReplicate());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Each parse entry point runs a fresh Builder's merge and then buildParsed, so an
		 * incomplete result surfaces as InvalidProtocolBufferException rather than
		 * UninitializedMessageException.
		 */
		public static ArchiveSchedule parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		/**
		 * Same path, with the registry handed down to nested message reads.
		 */
		public static ArchiveSchedule parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Parses the whole array as one message; a truncated or malformed array throws
		 * InvalidProtocolBufferException.
		 */
		public static ArchiveSchedule parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ArchiveSchedule parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		/**
		 * Reads the stream to its end, so it can't take several messages back to back;
		 * parseDelimitedFrom is for that.
		 */
		public static ArchiveSchedule parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ArchiveSchedule parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Expects a varint length before the message and reads only that many bytes, leaving the
		 * stream at the start of the next message.
		 */
		public static ArchiveSchedule parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ArchiveSchedule parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Parses from an already open coded stream until it reports the end of input.
		 */
		public static ArchiveSchedule parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ArchiveSchedule parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Each call creates an independent builder holding a fresh, all-unset instance.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Seeds a new builder by merging prototype into an empty result, which copies every field
		 * prototype has set.
		 */
		public static Builder newBuilder(ArchiveSchedule prototype) {
			return new Builder().mergeFrom(prototype);
		}

		/**
		 * Same as newBuilder(this); the returned builder edits its own instance, never this one.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder that edits one private ArchiveSchedule in place and hands that same object out
		 * on build; after that the builder is spent until clear() supplies a new instance.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using ArchiveSchedule.newBuilder()
			private Builder() {
			}

			/**
			 * The instance under construction; null after buildPartial, which is how a second
			 * build is detected.
			 */
			ArchiveSchedule result = new ArchiveSchedule();

			/**
			 * Gives the base class the live, still-mutable instance for its generic operations.
			 */
			protected ArchiveSchedule internalGetResult() {
				return result;
			}

			public Builder clear() {
				// Replaces the instance instead of resetting flags, which also revives a builder
				// whose result was already handed out.
				result = new ArchiveSchedule();
				return this;
			}

			public Builder clone() {
				// Copies the current result into a new builder by merging; the two builders then
				// edit separate instances.
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return ArchiveSchedule.getDescriptor();
			}

			public ArchiveSchedule getDefaultInstanceForType() {
				return ArchiveSchedule.getDefaultInstance();
			}

			public ArchiveSchedule build() {
				// The null test lets a spent builder fall through to buildPartial's
				// IllegalStateException; otherwise an uninitialized result is refused with
				// UninitializedMessageException.
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Variant for the parse paths: same check, but the failure is converted so parseFrom
			 * callers see only InvalidProtocolBufferException. It is only reached on freshly
			 * created builders, so result is never null here.
			 */
			private ArchiveSchedule buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Skips the initialization check and releases the instance; nulling result means later
			 * calls on this builder fail instead of altering the object the caller now holds.
			 */
			public ArchiveSchedule buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				ArchiveSchedule returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				// A message of this exact type takes the field-by-field path below; any other
				// Message goes to the base class's descriptor-driven merge.
				if (other instanceof ArchiveSchedule) {
					return mergeFrom((ArchiveSchedule) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Merges other into the result: set scalars and strings overwrite, the id sub-message
			 * merges field by field, and unknown fields are combined; unset fields in other never
			 * clear anything. Example: a result with pointLimit 3 and frequency "x", merged with
			 * an other holding only pointLimit 9, ends with pointLimit 9 and frequency still "x".
			 */
			public Builder mergeFrom(ArchiveSchedule other) {
				// Identity shortcut for the shared default instance, which has no field set.
				if (other == ArchiveSchedule.getDefaultInstance()) return this;
				if (other.hasId()) {
					// Goes through mergeId rather than setId, so an id already present is combined
					// with other's id, not replaced.
					mergeId(other.getId());
				}
				if (other.hasPointLimit()) {
					setPointLimit(other.getPointLimit());
				}
				if (other.hasFrequency()) {
					setFrequency(other.getFrequency());
				}
				if (other.hasCronEntry()) {
					setCronEntry(other.getCronEntry());
				}
				if (other.hasReplicate()) {
					setReplicate(other.getReplicate());
				}
				// Keeps other's unrecognised fields alongside this one's, so nothing read by
				// either side is lost on re-serialise.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				// Uses the empty registry, so no extensions are recognised while parsing.
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already present so repeated merges accumulate
				// them; the set is stored back on every exit path.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					// Each tag packs field number and wire type as number * 8 + type, and the
					// cases below are those products: 10 is field 1 length-delimited (1*8+2), 16
					// is field 2 varint, 26 and 34 are fields 3 and 4 length-delimited, 40 is
					// field 5 varint.
					int tag = input.readTag();
					switch (tag) {
					// Tag 0 means the end of the input, or of the enclosing length limit when this
					// is a nested read, and ends the merge normally.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Unmatched tags are stored in unknownFields; parseUnknownField returns
						// false on an end-group tag, which ends this message. A known field number
						// sent with another wire type, say field 2 as tag 18, also lands here and
						// is kept as unknown.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					case 10: {
						// The subBuilder is seeded with the current id, so a second occurrence of
						// field 1 merges into the first rather than replacing it.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasId()) {
							subBuilder.mergeFrom(getId());
						}
						// readMessage reads the length prefix and confines parsing of the UUID to
						// that many bytes.
						input.readMessage(subBuilder, extensionRegistry);
						// buildPartial skips the nested initialization check; any such check
						// happens once on the outer message.
						setId(subBuilder.buildPartial());
						break;
					}
					case 16: {
						// For scalar fields the last occurrence wins, since each occurrence simply
						// calls the setter again.
						setPointLimit(input.readInt32());
						break;
					}
					case 26: {
						// Strings behave like scalars: a repeated field 3 keeps only the last
						// value read.
						setFrequency(input.readString());
						break;
					}
					case 34: {
						setCronEntry(input.readString());
						break;
					}
					case 40: {
						// Any nonzero varint reads as true.
						setReplicate(input.readBool());
						break;
					}
					}
				}
			}

			// optional id = 1;
			public boolean hasId() {
				return result.hasId();
			}

			public UUIDProto.UUID getId() {
				return result.getId();
			}

			/**
			 * Stores the reference as given; null is refused so getId never returns null.
			 */
			public Builder setId(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasId = true;
				result.id_ = value;
				return this;
			}

			/**
			 * Calls build() on the given builder, which throws if that builder is uninitialized
			 * and spends it.
			 */
			public Builder setId(UUIDProto.UUID.Builder builderForValue) {
				result.hasId = true;
				result.id_ = builderForValue.build();
				return this;
			}

			/**
			 * If an id other than the shared UUID default is already present, a copy is built with
			 * value merged into it; otherwise value is stored by reference. Either way the field
			 * is then marked present, even when value is the UUID default.
			 */
			public Builder mergeId(UUIDProto.UUID value) {
				if (result.hasId() && result.id_ != UUIDProto.UUID.getDefaultInstance()) {
					result.id_ = UUIDProto.UUID.newBuilder(result.id_).mergeFrom(value).buildPartial();
				} else {
					result.id_ = value;
				}
				result.hasId = true;
				return this;
			}

			/**
			 * Resets both flag and value so getId again returns the UUID default.
			 */
			public Builder clearId() {
				result.hasId = false;
				result.id_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional pointLimit = 2;
			public boolean hasPointLimit() {
				return result.hasPointLimit();
			}

			public int getPointLimit() {
				return result.getPointLimit();
			}

			/**
			 * Any int is accepted, negative values included; no range is enforced here.
			 */
			public Builder setPointLimit(int value) {
				result.hasPointLimit = true;
				result.pointLimit_ = value;
				return this;
			}

			/**
			 * Puts back the 0 default along with clearing the flag.
			 */
			public Builder clearPointLimit() {
				result.hasPointLimit = false;
				result.pointLimit_ = 0;
				return this;
			}

			// optional frequency = 3;
			public boolean hasFrequency() {
				return result.hasFrequency();
			}

			public String getFrequency() {
				return result.getFrequency();
			}

			/**
			 * Refuses null before touching the instance, so a failed call leaves the field as it
			 * was.
			 */
			public Builder setFrequency(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFrequency = true;
				result.frequency_ = value;
				return this;
			}

			/**
			 * Restores the empty-string default and marks the field absent.
			 */
			public Builder clearFrequency() {
				result.hasFrequency = false;
				result.frequency_ = "";
				return this;
			}

			// optional cronEntry = 4;
			public boolean hasCronEntry() {
				return result.hasCronEntry();
			}

			public String getCronEntry() {
				return result.getCronEntry();
			}

			/**
			 * Same null rule as setFrequency; the empty string is accepted and still counts as
			 * present.
			 */
			public Builder setCronEntry(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCronEntry = true;
				result.cronEntry_ = value;
				return this;
			}

			/**
			 * After this, hasCronEntry is false and the field is not written.
			 */
			public Builder clearCronEntry() {
				result.hasCronEntry = false;
				result.cronEntry_ = "";
				return this;
			}

			// optional replicate = 5;
			public boolean hasReplicate() {
				return result.hasReplicate();
			}

			public boolean getReplicate() {
				return result.getReplicate();
			}

			/**
			 * Setting false still marks the field present, so it is written as a varint 0.
			 */
			public Builder setReplicate(boolean value) {
				result.hasReplicate = true;
				result.replicate_ = value;
				return this;
			}

			/**
			 * Clears presence; getReplicate then reports false again.
			 */
			public Builder clearReplicate() {
				result.hasReplicate = false;
				result.replicate_ = false;
				return this;
			}
		}

		static {
			// Runs the outer static initializer before this class's descriptor is needed.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Message with a UUID CPId, a bool, two strings, an enum type from ControlPanelProto, a
	 * repeated list of MapKeyValuePair options (field 6) and two more strings. Unlike the flat
	 * messages, it counts as initialized only when every option element does.
	 */
	public static final class ControlPanelInstance extends com.google.protobuf.GeneratedMessage {
		// Use ControlPanelInstance.newBuilder() to construct.
		private ControlPanelInstance() {
		}

		/**
		 * Shared all-unset instance, used by the merge shortcut and getDefaultInstanceForType.
		 */
		private static final ControlPanelInstance defaultInstance = new ControlPanelInstance();

		public static ControlPanelInstance getDefaultInstance() {
			return defaultInstance;
		}

		public ControlPanelInstance getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned in the outer initializer from position 1 of the file's message types.
			return PolicyProto.internal_static_net_ControlPanelInstance_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			// Reflection table built from eight camel-case names in field order.
			return PolicyProto.internal_static_net_ControlPanelInstance_fieldAccessorTable;
		}

		// optional net.UUID CPId = 1;
		public static final int CPID_FIELD_NUMBER = 1;
		/**
		 * Presence flag for CPId, which otherwise holds the UUID default.
		 */
		private boolean hasCPId;
		/**
		 * Never null: the UUID default until a value is set.
		 */
		private UUIDProto.UUID cPId_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasCPId() {
			return hasCPId;
		}

		public UUIDProto.UUID getCPId() {
			return cPId_;
		}

		// optional bool enabled = 2;
		public static final int ENABLED_FIELD_NUMBER = 2;
		private boolean hasEnabled;
		/**
		 * False until set; hasEnabled tells an explicit false from an absent field.
		 */
		private boolean enabled_ = false;

		public boolean hasEnabled() {
			return hasEnabled;
		}

		public boolean getEnabled() {
			return enabled_;
		}

		// optional string name = 3;
		public static final int NAME_FIELD_NUMBER = 3;
		private boolean hasName;
		/**
		 * Empty until set; the Builder never stores null here.
		 */
		private String name_ = "";

		public boolean hasName() {
			return hasName;
		}

		public String getName() {
			return name_;
		}

		// optional string description = 4;
		public static final int DESCRIPTION_FIELD_NUMBER = 4;
		private boolean hasDescription;
		/**
		 * Empty until set, like name.
		 */
		private String description_ = "";

		public boolean hasDescription() {
			return hasDescription;
		}

		public String getDescription() {
			return description_;
		}

		// optional net.CPInstanceMsg.CPType type = 5;
		public static final int TYPE_FIELD_NUMBER = 5;
		/**
		 * Presence flag for the enum, since the default constant is also a legal value.
		 */
		private boolean hasType;
		/**
		 * The Cpanel constant of the imported CPType enum is what getType returns while hasType is
		 * false.
		 */
		private ControlPanelProto.CPInstanceMsg.CPType type_ = ControlPanelProto.CPInstanceMsg.CPType.Cpanel;

		public boolean hasType() {
			return hasType;
		}

		public ControlPanelProto.CPInstanceMsg.CPType getType() {
			return type_;
		}

		// repeated net.MapKeyValuePair options = 6;
		public static final int OPTIONS_FIELD_NUMBER = 6;
		/**
		 * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on the
		 * first add and wraps it unmodifiable on build, so a built message's list can't be
		 * changed.
		 */
		private java.util.List<MapKeyValueProto.MapKeyValuePair> options_ = java.util.Collections.emptyList();

		public java.util.List<MapKeyValueProto.MapKeyValuePair> getOptionsList() {
			// Returns the stored list itself; on a built message it is read-only.
			return options_;
		}

		public int getOptionsCount() {
			// Number of option elements, 0 for an untouched field.
			return options_.size();
		}

		public MapKeyValueProto.MapKeyValuePair getOptions(int index) {
			// Throws IndexOutOfBoundsException for an index outside 0..count-1.
			return options_.get(index);
		}

		// optional string authScript = 7;
		public static final int AUTHSCRIPT_FIELD_NUMBER = 7;
		private boolean hasAuthScript;
		/**
		 * Empty until set; written as field 7.
		 */
		private String authScript_ = "";

		public boolean hasAuthScript() {
			return hasAuthScript;
		}

		public String getAuthScript() {
			return authScript_;
		}

		// optional string listUsersScript = 8;
		public static final int LISTUSERSSCRIPT_FIELD_NUMBER = 8;
		private boolean hasListUsersScript;
		/**
		 * Empty until set; written as field 8.
		 */
		private String listUsersScript_ = "";

		public boolean hasListUsersScript() {
			return hasListUsersScript;
		}

		public String getListUsersScript() {
			return listUsersScript_;
		}

		/**
		 * False as soon as any option reports uninitialized, which makes build() throw and
		 * parseFrom fail; with no options it is true.
		 */
		public final boolean isInitialized() {
			for (MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
				if (!element.isInitialized()) return false;
			}
			return true;
		}

		/**
		 * Each option is written as its own field-6 record in list order, and the enum is written
		 * by its number, not its name.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasCPId()) {
				output.writeMessage(1, getCPId());
			}
			if (hasEnabled()) {
				output.writeBool(2, getEnabled());
			}
			if (hasName()) {
				output.writeString(3, getName());
			}
			if (hasDescription()) {
				output.writeString(4, getDescription());
			}
			if (hasType()) {
				// getNumber supplies the schema number of the CPType constant.
				output.writeEnum(5, getType().getNumber());
			}
			// An empty options list writes nothing for field 6.
			for (MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
				output.writeMessage(6, element);
			}
			if (hasAuthScript()) {
				output.writeString(7, getAuthScript());
			}
			if (hasListUsersScript()) {
				output.writeString(8, getListUsersScript());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Adds per-element sizes for the repeated field. Example: two options each encoding to 5
		 * bytes add 2 × (1 tag byte + 1 length byte + 5) = 14.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasCPId()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getCPId());
			}
			if (hasEnabled()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getEnabled());
			}
			if (hasName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getName());
			}
			if (hasDescription()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getDescription());
			}
			if (hasType()) {
				// Enum size depends on the number, not the constant: numbers below 128 take one
				// byte after the tag.
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(5, getType().getNumber());
			}
			for (MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(6, element);
			}
			if (hasAuthScript()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getAuthScript());
			}
			if (hasListUsersScript()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(8, getListUsersScript());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fresh builder, merge, then buildParsed; an uninitialized option turns into
		 * InvalidProtocolBufferException.
		 */
		public static ControlPanelInstance parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ControlPanelInstance parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ControlPanelInstance parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ControlPanelInstance parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ControlPanelInstance parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ControlPanelInstance parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length first and then exactly that many bytes.
		 */
		public static ControlPanelInstance parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ControlPanelInstance parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static ControlPanelInstance parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ControlPanelInstance parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(ControlPanelInstance prototype) {
			// Copies prototype's set fields and options into a new builder's instance.
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private ControlPanelInstance; it adds list handling for options on top
		 * of the ArchiveSchedule pattern.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using ControlPanelInstance.newBuilder()
			private Builder() {
			}

			/**
			 * Instance under construction; null once built.
			 */
			ControlPanelInstance result = new ControlPanelInstance();

			protected ControlPanelInstance internalGetResult() {
				return result;
			}

			public Builder clear() {
				// A new instance also resets options to the shared empty list.
				result = new ControlPanelInstance();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return ControlPanelInstance.getDescriptor();
			}

			public ControlPanelInstance getDefaultInstanceForType() {
				return ControlPanelInstance.getDefaultInstance();
			}

			public ControlPanelInstance build() {
				// Refuses an uninitialized result, which here means some option is uninitialized.
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used by the parse methods on fresh builders; failure is reported as
			 * InvalidProtocolBufferException.
			 */
			private ControlPanelInstance buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Before releasing the instance, wraps options in an unmodifiable view unless it is
			 * still the shared empty list, so the caller's message can't be changed through that
			 * list.
			 */
			public ControlPanelInstance buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Compared by identity with EMPTY_LIST, the list Collections.emptyList() returns,
				// so an untouched field is left as is.
				if (result.options_ != java.util.Collections.EMPTY_LIST) {
					result.options_ = java.util.Collections.unmodifiableList(result.options_);
				}
				ControlPanelInstance returnMe = result;
				// From here on, further calls on this builder fail rather than reach the released
				// instance.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				// Exact-type messages merge field by field; others fall back to the base class.
				if (other instanceof ControlPanelInstance) {
					return mergeFrom((ControlPanelInstance) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Options from other are appended after the existing ones, never deduplicated: merging
			 * a message with 2 options into one with 3 gives 5.
			 */
			public Builder mergeFrom(ControlPanelInstance other) {
				if (other == ControlPanelInstance.getDefaultInstance()) return this;
				if (other.hasCPId()) {
					// Merges CPId rather than replacing it when one is already present.
					mergeCPId(other.getCPId());
				}
				if (other.hasEnabled()) {
					setEnabled(other.getEnabled());
				}
				if (other.hasName()) {
					setName(other.getName());
				}
				if (other.hasDescription()) {
					setDescription(other.getDescription());
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (!other.options_.isEmpty()) {
					// The result's empty list may be the shared immutable one, so a fresh
					// ArrayList takes its place before addAll.
					if (result.options_.isEmpty()) {
						result.options_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
					}
					result.options_.addAll(other.options_);
				}
				if (other.hasAuthScript()) {
					setAuthScript(other.getAuthScript());
				}
				if (other.hasListUsersScript()) {
					setListUsersScript(other.getListUsersScript());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				// Delegates with the empty extension registry.
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Begins with existing unknown fields so they accumulate across merges.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					// Tags: 10 CPId, 16 enabled, 26 name, 34 description, 40 type as varint, 50
					// options, 58 authScript, 66 listUsersScript, each number*8 plus the wire
					// type.
					switch (tag) {
					// End of input or of the enclosing limit.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Unmatched tags go to unknownFields; false here means an end-group tag
						// ended the message.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					case 10: {
						// Seeded with the present CPId so repeated occurrences merge.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasCPId()) {
							subBuilder.mergeFrom(getCPId());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setCPId(subBuilder.buildPartial());
						break;
					}
					case 16: {
						setEnabled(input.readBool());
						break;
					}
					case 26: {
						setName(input.readString());
						break;
					}
					case 34: {
						setDescription(input.readString());
						break;
					}
					case 40: {
						// Unrecognised CPType numbers are kept as a varint under field 5 of
						// unknownFields so they survive a re-serialise; only known numbers reach
						// setType.
						int rawValue = input.readEnum();
						ControlPanelProto.CPInstanceMsg.CPType value = ControlPanelProto.CPInstanceMsg.CPType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(5, rawValue);
						} else {
							setType(value);
						}
						break;
					}
					case 50: {
						// Each occurrence of field 6 is parsed into a new element and appended;
						// elements never merge with earlier ones.
						MapKeyValueProto.MapKeyValuePair.Builder subBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						// buildPartial defers the option's initialization check to the outer
						// buildParsed.
						addOptions(subBuilder.buildPartial());
						break;
					}
					case 58: {
						setAuthScript(input.readString());
						break;
					}
					case 66: {
						setListUsersScript(input.readString());
						break;
					}
					}
				}
			}

			// optional CPId = 1;
			public boolean hasCPId() {
				return result.hasCPId();
			}

			public UUIDProto.UUID getCPId() {
				return result.getCPId();
			}

			/**
			 * Null is refused; the value is stored by reference.
			 */
			public Builder setCPId(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCPId = true;
				result.cPId_ = value;
				return this;
			}

			/**
			 * build() on the given builder throws if it is uninitialized.
			 */
			public Builder setCPId(UUIDProto.UUID.Builder builderForValue) {
				result.hasCPId = true;
				result.cPId_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default CPId by building a combined copy; otherwise
			 * stores value as is, and marks the field present in both cases.
			 */
			public Builder mergeCPId(UUIDProto.UUID value) {
				if (result.hasCPId() && result.cPId_ != UUIDProto.UUID.getDefaultInstance()) {
					result.cPId_ = UUIDProto.UUID.newBuilder(result.cPId_).mergeFrom(value).buildPartial();
				} else {
					result.cPId_ = value;
				}
				result.hasCPId = true;
				return this;
			}

			/**
			 * Restores the UUID default and clears presence.
			 */
			public Builder clearCPId() {
				result.hasCPId = false;
				result.cPId_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional enabled = 2;
			public boolean hasEnabled() {
				return result.hasEnabled();
			}

			public boolean getEnabled() {
				return result.getEnabled();
			}

			/**
			 * false still counts as set and is written.
			 */
			public Builder setEnabled(boolean value) {
				result.hasEnabled = true;
				result.enabled_ = value;
				return this;
			}

			public Builder clearEnabled() {
				result.hasEnabled = false;
				result.enabled_ = false;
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
			 * Null is refused; the empty string is accepted as a present value.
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

			// optional description = 4;
			public boolean hasDescription() {
				return result.hasDescription();
			}

			public String getDescription() {
				return result.getDescription();
			}

			/**
			 * Same null rule as setName.
			 */
			public Builder setDescription(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDescription = true;
				result.description_ = value;
				return this;
			}

			public Builder clearDescription() {
				result.hasDescription = false;
				result.description_ = "";
				return this;
			}

			// optional type = 5;
			public boolean hasType() {
				return result.hasType();
			}

			public ControlPanelProto.CPInstanceMsg.CPType getType() {
				return result.getType();
			}

			/**
			 * Null is refused; an unset field keeps reporting Cpanel.
			 */
			public Builder setType(ControlPanelProto.CPInstanceMsg.CPType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasType = true;
				result.type_ = value;
				return this;
			}

			/**
			 * Puts the Cpanel constant back as the value.
			 */
			public Builder clearType() {
				result.hasType = false;
				result.type_ = ControlPanelProto.CPInstanceMsg.CPType.Cpanel;
				return this;
			}

			// repeated options = 6;
			public java.util.List<MapKeyValueProto.MapKeyValuePair> getOptionsList() {
				// An unmodifiable wrapper around the list held right now. While that list is still
				// the shared empty one, the first add replaces it, so a view taken before that add
				// stays empty.
				return java.util.Collections.unmodifiableList(result.options_);
			}

			public int getOptionsCount() {
				// Delegates to the instance, so the count is live.
				return result.getOptionsCount();
			}

			public MapKeyValueProto.MapKeyValuePair getOptions(int index) {
				return result.getOptions(index);
			}

			/**
			 * Replaces an existing element; the index must already exist, so on a builder with no
			 * options this throws.
			 */
			public Builder setOptions(int index, MapKeyValueProto.MapKeyValuePair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.options_.set(index, value);
				return this;
			}

			/**
			 * Builds the element first, which throws if the given builder is uninitialized.
			 */
			public Builder setOptions(int index, MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
				result.options_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Null is refused; the first add swaps the immutable empty list for an ArrayList.
			 */
			public Builder addOptions(MapKeyValueProto.MapKeyValuePair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// An empty list is treated as the shared immutable one and replaced, since adding
				// to that would throw.
				if (result.options_.isEmpty()) {
					result.options_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				result.options_.add(value);
				return this;
			}

			/**
			 * Same list handling, with the element taken from builderForValue.build().
			 */
			public Builder addOptions(MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
				if (result.options_.isEmpty()) {
					result.options_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				result.options_.add(builderForValue.build());
				return this;
			}

			/**
			 * Makes sure an ArrayList is in place, then appends the values through the base class
			 * helper.
			 */
			public Builder addAllOptions(java.lang.Iterable<? extends MapKeyValueProto.MapKeyValuePair> values) {
				if (result.options_.isEmpty()) {
					result.options_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				super.addAll(values, result.options_);
				return this;
			}

			/**
			 * Restores the shared empty list rather than clearing in place, so the next add starts
			 * a new ArrayList.
			 */
			public Builder clearOptions() {
				result.options_ = java.util.Collections.emptyList();
				return this;
			}

			// optional authScript = 7;
			public boolean hasAuthScript() {
				return result.hasAuthScript();
			}

			public String getAuthScript() {
				return result.getAuthScript();
			}

			/**
			 * Null is refused; written as field 7 once set.
			 */
			public Builder setAuthScript(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAuthScript = true;
				result.authScript_ = value;
				return this;
			}

			public Builder clearAuthScript() {
				result.hasAuthScript = false;
				result.authScript_ = "";
				return this;
			}

			// optional listUsersScript = 8;
			public boolean hasListUsersScript() {
				return result.hasListUsersScript();
			}

			public String getListUsersScript() {
				return result.getListUsersScript();
			}

			/**
			 * Null is refused; written as field 8 once set.
			 */
			public Builder setListUsersScript(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasListUsersScript = true;
				result.listUsersScript_ = value;
				return this;
			}

			public Builder clearListUsersScript() {
				result.hasListUsersScript = false;
				result.listUsersScript_ = "";
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Message of fifteen optional fields: flags, host and port, credentials, directories, a
	 * DatabaseType, repeated MapKeyValuePair options (field 13), a string
	 * latestVirtuozzoContainerId and an int32 virtuozzoContainerId. Only the option elements take
	 * part in isInitialized.
	 */
	public static final class DatabaseInstance extends com.google.protobuf.GeneratedMessage {
		// Use DatabaseInstance.newBuilder() to construct.
		private DatabaseInstance() {
		}

		/**
		 * Shared all-unset instance; also the fallback value of TestDatabaseConnection.databases.
		 */
		private static final DatabaseInstance defaultInstance = new DatabaseInstance();

		public static DatabaseInstance getDefaultInstance() {
			return defaultInstance;
		}

		public DatabaseInstance getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 2 of the file's message types.
			return PolicyProto.internal_static_net_DatabaseInstance_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			// Reflection table built from fifteen camel-case names in field order.
			return PolicyProto.internal_static_net_DatabaseInstance_fieldAccessorTable;
		}

		// optional bool enabled = 1;
		public static final int ENABLED_FIELD_NUMBER = 1;
		private boolean hasEnabled;
		/**
		 * False until set; hasEnabled marks presence.
		 */
		private boolean enabled_ = false;

		public boolean hasEnabled() {
			return hasEnabled;
		}

		public boolean getEnabled() {
			return enabled_;
		}

		// optional string name = 2;
		public static final int NAME_FIELD_NUMBER = 2;
		private boolean hasName;
		/**
		 * Empty until set, never null.
		 */
		private String name_ = "";

		public boolean hasName() {
			return hasName;
		}

		public String getName() {
			return name_;
		}

		// optional bool useAlternateHostName = 3;
		public static final int USEALTERNATEHOSTNAME_FIELD_NUMBER = 3;
		private boolean hasUseAlternateHostName;
		/**
		 * useAlternateHostName and hostName are stored and written independently; nothing in this
		 * class links them.
		 */
		private boolean useAlternateHostName_ = false;

		public boolean hasUseAlternateHostName() {
			return hasUseAlternateHostName;
		}

		public boolean getUseAlternateHostName() {
			return useAlternateHostName_;
		}

		// optional string hostName = 4;
		public static final int HOSTNAME_FIELD_NUMBER = 4;
		private boolean hasHostName;
		/**
		 * Empty until set; written as field 4.
		 */
		private String hostName_ = "";

		public boolean hasHostName() {
			return hasHostName;
		}

		public String getHostName() {
			return hostName_;
		}

		// optional int32 portNumber = 5;
		public static final int PORTNUMBER_FIELD_NUMBER = 5;
		private boolean hasPortNumber;
		/**
		 * Any int32 is accepted. Zero is both the default and a value that can be set, told apart
		 * only by hasPortNumber.
		 */
		private int portNumber_ = 0;

		public boolean hasPortNumber() {
			return hasPortNumber;
		}

		public int getPortNumber() {
			return portNumber_;
		}

		// optional string userName = 6;
		public static final int USERNAME_FIELD_NUMBER = 6;
		private boolean hasUserName;
		/**
		 * Empty until set; written as field 6.
		 */
		private String userName_ = "";

		public boolean hasUserName() {
			return hasUserName;
		}

		public String getUserName() {
			return userName_;
		}

		// optional string password = 7;
		public static final int PASSWORD_FIELD_NUMBER = 7;
		private boolean hasPassword;
		/**
		 * Stored and serialised as a plain string like every other string field; nothing in this
		 * class transforms it.
		 */
		private String password_ = "";

		public boolean hasPassword() {
			return hasPassword;
		}

		public String getPassword() {
			return password_;
		}

		// optional bool useAlternateBaseDirectory = 8;
		public static final int USEALTERNATEBASEDIRECTORY_FIELD_NUMBER = 8;
		private boolean hasUseAlternateBaseDirectory;
		/**
		 * Flag field 8; independent of baseDirectory in this class.
		 */
		private boolean useAlternateBaseDirectory_ = false;

		public boolean hasUseAlternateBaseDirectory() {
			return hasUseAlternateBaseDirectory;
		}

		public boolean getUseAlternateBaseDirectory() {
			return useAlternateBaseDirectory_;
		}

		// optional string baseDirectory = 9;
		public static final int BASEDIRECTORY_FIELD_NUMBER = 9;
		private boolean hasBaseDirectory;
		/**
		 * Empty until set; written as field 9.
		 */
		private String baseDirectory_ = "";

		public boolean hasBaseDirectory() {
			return hasBaseDirectory;
		}

		public String getBaseDirectory() {
			return baseDirectory_;
		}

		// optional bool useAlternateDataDirectory = 10;
		public static final int USEALTERNATEDATADIRECTORY_FIELD_NUMBER = 10;
		private boolean hasUseAlternateDataDirectory;
		/**
		 * Flag field 10; independent of dataDirectory in this class.
		 */
		private boolean useAlternateDataDirectory_ = false;

		public boolean hasUseAlternateDataDirectory() {
			return hasUseAlternateDataDirectory;
		}

		public boolean getUseAlternateDataDirectory() {
			return useAlternateDataDirectory_;
		}

		// optional string dataDirectory = 11;
		public static final int DATADIRECTORY_FIELD_NUMBER = 11;
		private boolean hasDataDirectory;
		/**
		 * Empty until set; written as field 11.
		 */
		private String dataDirectory_ = "";

		public boolean hasDataDirectory() {
			return hasDataDirectory;
		}

		public String getDataDirectory() {
			return dataDirectory_;
		}

		// optional net.DatabaseType type = 12;
		public static final int TYPE_FIELD_NUMBER = 12;
		private boolean hasType;
		/**
		 * The first DatabaseType constant is reported while hasType is false.
		 */
		private PolicyProto.DatabaseType type_ = PolicyProto.DatabaseType.MYSQL;

		public boolean hasType() {
			return hasType;
		}

		public PolicyProto.DatabaseType getType() {
			return type_;
		}

		// repeated net.MapKeyValuePair options = 13;
		public static final int OPTIONS_FIELD_NUMBER = 13;
		/**
		 * Shared immutable empty list until the Builder adds an element.
		 */
		private java.util.List<MapKeyValueProto.MapKeyValuePair> options_ = java.util.Collections.emptyList();

		public java.util.List<MapKeyValueProto.MapKeyValuePair> getOptionsList() {
			// Read-only once built; the list object itself is returned.
			return options_;
		}

		public int getOptionsCount() {
			return options_.size();
		}

		public MapKeyValueProto.MapKeyValuePair getOptions(int index) {
			// Throws IndexOutOfBoundsException outside 0..count-1.
			return options_.get(index);
		}

		// optional string latestVirtuozzoContainerId = 14;
		public static final int LATESTVIRTUOZZOCONTAINERID_FIELD_NUMBER = 14;
		private boolean hasLatestVirtuozzoContainerId;
		/**
		 * Field 14 is a string, while the similarly named field 15 is an int32; the two are set
		 * and written independently.
		 */
		private String latestVirtuozzoContainerId_ = "";

		public boolean hasLatestVirtuozzoContainerId() {
			return hasLatestVirtuozzoContainerId;
		}

		public String getLatestVirtuozzoContainerId() {
			return latestVirtuozzoContainerId_;
		}

		// optional int32 virtuozzoContainerId = 15;
		public static final int VIRTUOZZOCONTAINERID_FIELD_NUMBER = 15;
		private boolean hasVirtuozzoContainerId;
		/**
		 * Zero until set; hasVirtuozzoContainerId tells an explicit 0 from absence.
		 */
		private int virtuozzoContainerId_ = 0;

		public boolean hasVirtuozzoContainerId() {
			return hasVirtuozzoContainerId;
		}

		public int getVirtuozzoContainerId() {
			return virtuozzoContainerId_;
		}

		/**
		 * Fails only when some option is uninitialized; scalar fields never affect the answer.
		 */
		public final boolean isInitialized() {
			for (MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
				if (!element.isInitialized()) return false;
			}
			return true;
		}

		/**
		 * Fields 1 to 15 go out in number order, all with one-byte tags, the largest being 15*8+0
		 * = 120 for virtuozzoContainerId.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasEnabled()) {
				output.writeBool(1, getEnabled());
			}
			if (hasName()) {
				output.writeString(2, getName());
			}
			if (hasUseAlternateHostName()) {
				output.writeBool(3, getUseAlternateHostName());
			}
			if (hasHostName()) {
				output.writeString(4, getHostName());
			}
			if (hasPortNumber()) {
				output.writeInt32(5, getPortNumber());
			}
			if (hasUserName()) {
				output.writeString(6, getUserName());
			}
			if (hasPassword()) {
				output.writeString(7, getPassword());
			}
			if (hasUseAlternateBaseDirectory()) {
				output.writeBool(8, getUseAlternateBaseDirectory());
			}
			if (hasBaseDirectory()) {
				output.writeString(9, getBaseDirectory());
			}
			if (hasUseAlternateDataDirectory()) {
				output.writeBool(10, getUseAlternateDataDirectory());
			}
			if (hasDataDirectory()) {
				output.writeString(11, getDataDirectory());
			}
			if (hasType()) {
				// Writes the number of the DatabaseType constant.
				output.writeEnum(12, getType().getNumber());
			}
			// One field-13 record per option, in list order.
			for (MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
				output.writeMessage(13, element);
			}
			if (hasLatestVirtuozzoContainerId()) {
				output.writeString(14, getLatestVirtuozzoContainerId());
			}
			if (hasVirtuozzoContainerId()) {
				output.writeInt32(15, getVirtuozzoContainerId());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Sums tag and payload sizes of every present field and option plus unknown fields,
		 * caching the result. Example: portNumber 3306 alone costs 1 tag byte plus 2 varint bytes,
		 * 3 in all.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasEnabled()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(1, getEnabled());
			}
			if (hasName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getName());
			}
			if (hasUseAlternateHostName()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getUseAlternateHostName());
			}
			if (hasHostName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getHostName());
			}
			if (hasPortNumber()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(5, getPortNumber());
			}
			if (hasUserName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getUserName());
			}
			if (hasPassword()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getPassword());
			}
			if (hasUseAlternateBaseDirectory()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(8, getUseAlternateBaseDirectory());
			}
			if (hasBaseDirectory()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(9, getBaseDirectory());
			}
			if (hasUseAlternateDataDirectory()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(10, getUseAlternateDataDirectory());
			}
			if (hasDataDirectory()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(11, getDataDirectory());
			}
			if (hasType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(12, getType().getNumber());
			}
			for (MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(13, element);
			}
			if (hasLatestVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(14, getLatestVirtuozzoContainerId());
			}
			if (hasVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(15, getVirtuozzoContainerId());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses through a fresh builder and buildParsed.
		 */
		public static DatabaseInstance parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DatabaseInstance parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DatabaseInstance parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DatabaseInstance parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DatabaseInstance parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DatabaseInstance parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Length-prefixed variant that stops after the one message.
		 */
		public static DatabaseInstance parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static DatabaseInstance parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static DatabaseInstance parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DatabaseInstance parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(DatabaseInstance prototype) {
			// Starts a builder holding a merge of prototype.
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private DatabaseInstance, with list handling for options.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using DatabaseInstance.newBuilder()
			private Builder() {
			}

			/**
			 * Instance under construction, released by buildPartial.
			 */
			DatabaseInstance result = new DatabaseInstance();

			protected DatabaseInstance internalGetResult() {
				return result;
			}

			public Builder clear() {
				// Fresh instance, all fields unset and options back to the shared empty list.
				result = new DatabaseInstance();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return DatabaseInstance.getDescriptor();
			}

			public DatabaseInstance getDefaultInstanceForType() {
				return DatabaseInstance.getDefaultInstance();
			}

			public DatabaseInstance build() {
				// Spent builders fall through to buildPartial's IllegalStateException.
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Parse-path build that reports failure as InvalidProtocolBufferException.
			 */
			private DatabaseInstance buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps options unmodifiable unless untouched, then releases the instance.
			 */
			public DatabaseInstance buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Identity test against EMPTY_LIST leaves an untouched field as the shared empty
				// list.
				if (result.options_ != java.util.Collections.EMPTY_LIST) {
					result.options_ = java.util.Collections.unmodifiableList(result.options_);
				}
				DatabaseInstance returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				// Exact-type merge below; other message types go to the base class.
				if (other instanceof DatabaseInstance) {
					return mergeFrom((DatabaseInstance) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Every field set in other overwrites; options are appended; unknown fields are
			 * combined. Nothing in other can clear a field here.
			 */
			public Builder mergeFrom(DatabaseInstance other) {
				if (other == DatabaseInstance.getDefaultInstance()) return this;
				if (other.hasEnabled()) {
					setEnabled(other.getEnabled());
				}
				if (other.hasName()) {
					setName(other.getName());
				}
				if (other.hasUseAlternateHostName()) {
					setUseAlternateHostName(other.getUseAlternateHostName());
				}
				if (other.hasHostName()) {
					setHostName(other.getHostName());
				}
				if (other.hasPortNumber()) {
					setPortNumber(other.getPortNumber());
				}
				if (other.hasUserName()) {
					setUserName(other.getUserName());
				}
				if (other.hasPassword()) {
					setPassword(other.getPassword());
				}
				if (other.hasUseAlternateBaseDirectory()) {
					setUseAlternateBaseDirectory(other.getUseAlternateBaseDirectory());
				}
				if (other.hasBaseDirectory()) {
					setBaseDirectory(other.getBaseDirectory());
				}
				if (other.hasUseAlternateDataDirectory()) {
					setUseAlternateDataDirectory(other.getUseAlternateDataDirectory());
				}
				if (other.hasDataDirectory()) {
					setDataDirectory(other.getDataDirectory());
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (!other.options_.isEmpty()) {
					// The result's list may be the shared immutable one, so an ArrayList replaces
					// it before addAll.
					if (result.options_.isEmpty()) {
						result.options_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
					}
					result.options_.addAll(other.options_);
				}
				if (other.hasLatestVirtuozzoContainerId()) {
					setLatestVirtuozzoContainerId(other.getLatestVirtuozzoContainerId());
				}
				if (other.hasVirtuozzoContainerId()) {
					setVirtuozzoContainerId(other.getVirtuozzoContainerId());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				// Empty registry; no extensions are recognised.
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already present.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					// Tags follow number*8+type: 8 for enabled (1, varint), 18 for name (2,
					// length-delimited), 24, 34, 40 and so on up to 114 for field 14 and 120 for
					// field 15.
					switch (tag) {
					// End of input or of the enclosing limit.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Unmatched tags are kept as unknown fields; false signals an end-group
						// tag.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					case 8: {
						setEnabled(input.readBool());
						break;
					}
					case 18: {
						setName(input.readString());
						break;
					}
					case 24: {
						setUseAlternateHostName(input.readBool());
						break;
					}
					case 34: {
						setHostName(input.readString());
						break;
					}
					case 40: {
						// Last occurrence of field 5 wins.
						setPortNumber(input.readInt32());
						break;
					}
					case 50: {
						setUserName(input.readString());
						break;
					}
					case 58: {
						setPassword(input.readString());
						break;
					}
					case 64: {
						setUseAlternateBaseDirectory(input.readBool());
						break;
					}
					case 74: {
						setBaseDirectory(input.readString());
						break;
					}
					case 80: {
						setUseAlternateDataDirectory(input.readBool());
						break;
					}
					case 90: {
						setDataDirectory(input.readString());
						break;
					}
					case 96: {
						// Numbers other than 0 and 1 are kept as unknown field 12 instead of
						// reaching setType.
						int rawValue = input.readEnum();
						PolicyProto.DatabaseType value = PolicyProto.DatabaseType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(12, rawValue);
						} else {
							setType(value);
						}
						break;
					}
					case 106: {
						// Each field-13 record becomes one new appended option.
						MapKeyValueProto.MapKeyValuePair.Builder subBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						// buildPartial leaves the option's initialization check to the outer
						// build.
						addOptions(subBuilder.buildPartial());
						break;
					}
					case 114: {
						setLatestVirtuozzoContainerId(input.readString());
						break;
					}
					case 120: {
						setVirtuozzoContainerId(input.readInt32());
						break;
					}
					}
				}
			}

			// optional enabled = 1;
			public boolean hasEnabled() {
				return result.hasEnabled();
			}

			public boolean getEnabled() {
				return result.getEnabled();
			}

			/**
			 * false still marks the field present.
			 */
			public Builder setEnabled(boolean value) {
				result.hasEnabled = true;
				result.enabled_ = value;
				return this;
			}

			public Builder clearEnabled() {
				result.hasEnabled = false;
				result.enabled_ = false;
				return this;
			}

			// optional name = 2;
			public boolean hasName() {
				return result.hasName();
			}

			public String getName() {
				return result.getName();
			}

			/**
			 * Null is refused; empty strings are accepted.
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

			// optional useAlternateHostName = 3;
			public boolean hasUseAlternateHostName() {
				return result.hasUseAlternateHostName();
			}

			public boolean getUseAlternateHostName() {
				return result.getUseAlternateHostName();
			}

			/**
			 * Marks field 3 present with the given value.
			 */
			public Builder setUseAlternateHostName(boolean value) {
				result.hasUseAlternateHostName = true;
				result.useAlternateHostName_ = value;
				return this;
			}

			public Builder clearUseAlternateHostName() {
				result.hasUseAlternateHostName = false;
				result.useAlternateHostName_ = false;
				return this;
			}

			// optional hostName = 4;
			public boolean hasHostName() {
				return result.hasHostName();
			}

			public String getHostName() {
				return result.getHostName();
			}

			/**
			 * Null is refused.
			 */
			public Builder setHostName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasHostName = true;
				result.hostName_ = value;
				return this;
			}

			public Builder clearHostName() {
				result.hasHostName = false;
				result.hostName_ = "";
				return this;
			}

			// optional portNumber = 5;
			public boolean hasPortNumber() {
				return result.hasPortNumber();
			}

			public int getPortNumber() {
				return result.getPortNumber();
			}

			/**
			 * No range check: 0, negatives or values above 65535 are stored as given.
			 */
			public Builder setPortNumber(int value) {
				result.hasPortNumber = true;
				result.portNumber_ = value;
				return this;
			}

			public Builder clearPortNumber() {
				result.hasPortNumber = false;
				result.portNumber_ = 0;
				return this;
			}

			// optional userName = 6;
			public boolean hasUserName() {
				return result.hasUserName();
			}

			public String getUserName() {
				return result.getUserName();
			}

			/**
			 * Null is refused.
			 */
			public Builder setUserName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUserName = true;
				result.userName_ = value;
				return this;
			}

			public Builder clearUserName() {
				result.hasUserName = false;
				result.userName_ = "";
				return this;
			}

			// optional password = 7;
			public boolean hasPassword() {
				return result.hasPassword();
			}

			public String getPassword() {
				return result.getPassword();
			}

			/**
			 * Null is refused; the string is stored by reference as given.
			 */
			public Builder setPassword(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPassword = true;
				result.password_ = value;
				return this;
			}

			public Builder clearPassword() {
				result.hasPassword = false;
				result.password_ = "";
				return this;
			}

			// optional useAlternateBaseDirectory = 8;
			public boolean hasUseAlternateBaseDirectory() {
				return result.hasUseAlternateBaseDirectory();
			}

			public boolean getUseAlternateBaseDirectory() {
				return result.getUseAlternateBaseDirectory();
			}

			/**
			 * Marks field 8 present.
			 */
			public Builder setUseAlternateBaseDirectory(boolean value) {
				result.hasUseAlternateBaseDirectory = true;
				result.useAlternateBaseDirectory_ = value;
				return this;
			}

			public Builder clearUseAlternateBaseDirectory() {
				result.hasUseAlternateBaseDirectory = false;
				result.useAlternateBaseDirectory_ = false;
				return this;
			}

			// optional baseDirectory = 9;
			public boolean hasBaseDirectory() {
				return result.hasBaseDirectory();
			}

			public String getBaseDirectory() {
				return result.getBaseDirectory();
			}

			/**
			 * Null is refused.
			 */
			public Builder setBaseDirectory(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBaseDirectory = true;
				result.baseDirectory_ = value;
				return this;
			}

			public Builder clearBaseDirectory() {
				result.hasBaseDirectory = false;
				result.baseDirectory_ = "";
				return this;
			}

			// optional useAlternateDataDirectory = 10;
			public boolean hasUseAlternateDataDirectory() {
				return result.hasUseAlternateDataDirectory();
			}

			public boolean getUseAlternateDataDirectory() {
				return result.getUseAlternateDataDirectory();
			}

			/**
			 * Marks field 10 present.
			 */
			public Builder setUseAlternateDataDirectory(boolean value) {
				result.hasUseAlternateDataDirectory = true;
				result.useAlternateDataDirectory_ = value;
				return this;
			}

			public Builder clearUseAlternateDataDirectory() {
				result.hasUseAlternateDataDirectory = false;
				result.useAlternateDataDirectory_ = false;
				return this;
			}

			// optional dataDirectory = 11;
			public boolean hasDataDirectory() {
				return result.hasDataDirectory();
			}

			public String getDataDirectory() {
				return result.getDataDirectory();
			}

			/**
			 * Null is refused.
			 */
			public Builder setDataDirectory(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDataDirectory = true;
				result.dataDirectory_ = value;
				return this;
			}

			public Builder clearDataDirectory() {
				result.hasDataDirectory = false;
				result.dataDirectory_ = "";
				return this;
			}

			// optional type = 12;
			public boolean hasType() {
				return result.hasType();
			}

			public PolicyProto.DatabaseType getType() {
				return result.getType();
			}

			/**
			 * Null is refused; the first constant is reported while unset.
			 */
			public Builder setType(PolicyProto.DatabaseType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasType = true;
				result.type_ = value;
				return this;
			}

			/**
			 * Puts the first DatabaseType constant back and clears presence.
			 */
			public Builder clearType() {
				result.hasType = false;
				result.type_ = PolicyProto.DatabaseType.MYSQL;
				return this;
			}

			// repeated options = 13;
			public java.util.List<MapKeyValueProto.MapKeyValuePair> getOptionsList() {
				// Unmodifiable wrapper over the current list; a view taken while the list is still
				// the shared empty one stays empty after the first add.
				return java.util.Collections.unmodifiableList(result.options_);
			}

			public int getOptionsCount() {
				return result.getOptionsCount();
			}

			public MapKeyValueProto.MapKeyValuePair getOptions(int index) {
				return result.getOptions(index);
			}

			/**
			 * The index must already exist; on an empty options list this throws.
			 */
			public Builder setOptions(int index, MapKeyValueProto.MapKeyValuePair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.options_.set(index, value);
				return this;
			}

			/**
			 * Builds the element first, which throws if the builder is uninitialized.
			 */
			public Builder setOptions(int index, MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
				result.options_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list with an ArrayList.
			 */
			public Builder addOptions(MapKeyValueProto.MapKeyValuePair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.options_.isEmpty()) {
					result.options_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				result.options_.add(value);
				return this;
			}

			/**
			 * Same replacement rule, with the element from builderForValue.build().
			 */
			public Builder addOptions(MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
				if (result.options_.isEmpty()) {
					result.options_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				result.options_.add(builderForValue.build());
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllOptions(java.lang.Iterable<? extends MapKeyValueProto.MapKeyValuePair> values) {
				if (result.options_.isEmpty()) {
					result.options_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				super.addAll(values, result.options_);
				return this;
			}

			/**
			 * Restores the shared empty list; the next add starts a new ArrayList.
			 */
			public Builder clearOptions() {
				result.options_ = java.util.Collections.emptyList();
				return this;
			}

			// optional latestVirtuozzoContainerId = 14;
			public boolean hasLatestVirtuozzoContainerId() {
				return result.hasLatestVirtuozzoContainerId();
			}

			public String getLatestVirtuozzoContainerId() {
				return result.getLatestVirtuozzoContainerId();
			}

			/**
			 * Null is refused; stored as field 14.
			 */
			public Builder setLatestVirtuozzoContainerId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasLatestVirtuozzoContainerId = true;
				result.latestVirtuozzoContainerId_ = value;
				return this;
			}

			public Builder clearLatestVirtuozzoContainerId() {
				result.hasLatestVirtuozzoContainerId = false;
				result.latestVirtuozzoContainerId_ = "";
				return this;
			}

			// optional virtuozzoContainerId = 15;
			public boolean hasVirtuozzoContainerId() {
				return result.hasVirtuozzoContainerId();
			}

			public int getVirtuozzoContainerId() {
				return result.getVirtuozzoContainerId();
			}

			/**
			 * Any int32 accepted; stored as field 15.
			 */
			public Builder setVirtuozzoContainerId(int value) {
				result.hasVirtuozzoContainerId = true;
				result.virtuozzoContainerId_ = value;
				return this;
			}

			public Builder clearVirtuozzoContainerId() {
				result.hasVirtuozzoContainerId = false;
				result.virtuozzoContainerId_ = 0;
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Small message of a pattern string and two flags, fields 1 to 3; nothing in it needs
	 * checking, so isInitialized is constantly true.
	 */
	public static final class FileExclusion extends com.google.protobuf.GeneratedMessage {
		// Use FileExclusion.newBuilder() to construct.
		private FileExclusion() {
		}

		/**
		 * Shared all-unset instance.
		 */
		private static final FileExclusion defaultInstance = new FileExclusion();

		public static FileExclusion getDefaultInstance() {
			return defaultInstance;
		}

		public FileExclusion getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 3 of the file's message types.
			return PolicyProto.internal_static_net_FileExclusion_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return PolicyProto.internal_static_net_FileExclusion_fieldAccessorTable;
		}

		// optional string pattern = 1;
		public static final int PATTERN_FIELD_NUMBER = 1;
		private boolean hasPattern;
		/**
		 * Empty until set, never null.
		 */
		private String pattern_ = "";

		public boolean hasPattern() {
			return hasPattern;
		}

		public String getPattern() {
			return pattern_;
		}

		// optional bool isRecursive = 2;
		public static final int ISRECURSIVE_FIELD_NUMBER = 2;
		private boolean hasIsRecursive;
		/**
		 * False until set; hasIsRecursive tells an explicit false from absence.
		 */
		private boolean isRecursive_ = false;

		public boolean hasIsRecursive() {
			return hasIsRecursive;
		}

		public boolean getIsRecursive() {
			return isRecursive_;
		}

		// optional bool isAdvanced = 3;
		public static final int ISADVANCED_FIELD_NUMBER = 3;
		private boolean hasIsAdvanced;
		/**
		 * False until set; independent of isRecursive.
		 */
		private boolean isAdvanced_ = false;

		public boolean hasIsAdvanced() {
			return hasIsAdvanced;
		}

		public boolean getIsAdvanced() {
			return isAdvanced_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Example: pattern "a" alone writes tag 10, length 1 and the byte of "a", three bytes in
		 * all.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasPattern()) {
				output.writeString(1, getPattern());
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
		 * Cached sum of present fields and unknown fields, with -1 as the not-computed marker.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasPattern()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getPattern());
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
		 * Fresh builder, merge, buildParsed.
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

		public static FileExclusion parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileExclusion parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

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
		 * Builder over one private FileExclusion; no lists, so buildPartial only releases the
		 * instance.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileExclusion.newBuilder()
			private Builder() {
			}

			/**
			 * Instance under construction, null once built.
			 */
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

			public FileExclusion build() {
				// Spent builders reach buildPartial and its IllegalStateException.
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
			 * Releases the instance and nulls result so later calls fail.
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
			 * Set fields of other overwrite; unknown fields combine.
			 */
			public Builder mergeFrom(FileExclusion other) {
				if (other == FileExclusion.getDefaultInstance()) return this;
				if (other.hasPattern()) {
					setPattern(other.getPattern());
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

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				// Tags 10, 16 and 24 carry fields 1, 2 and 3; anything else is kept as unknown.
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
						setPattern(input.readString());
						break;
					}
					case 16: {
						setIsRecursive(input.readBool());
						break;
					}
					case 24: {
						setIsAdvanced(input.readBool());
						break;
					}
					}
				}
			}

			// optional pattern = 1;
			public boolean hasPattern() {
				return result.hasPattern();
			}

			public String getPattern() {
				return result.getPattern();
			}

			/**
			 * Null is refused; the empty string counts as present.
			 */
			public Builder setPattern(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPattern = true;
				result.pattern_ = value;
				return this;
			}

			public Builder clearPattern() {
				result.hasPattern = false;
				result.pattern_ = "";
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
			 * Marks field 2 present, even for false.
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
			 * Marks field 3 present, even for false.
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
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Message of a FrequencyType, a crontab string, a UUID and two int64 values, fields 1 to 5.
	 * Policy embeds it as field 23 and merges it field by field when both sides hold one.
	 */
	public static final class MergeSchedule extends com.google.protobuf.GeneratedMessage {
		// Use MergeSchedule.newBuilder() to construct.
		private MergeSchedule() {
		}

		/**
		 * Shared all-unset instance, also Policy's fallback mergeSchedule value.
		 */
		private static final MergeSchedule defaultInstance = new MergeSchedule();

		public static MergeSchedule getDefaultInstance() {
			return defaultInstance;
		}

		public MergeSchedule getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 4 of the file's message types.
			return PolicyProto.internal_static_net_MergeSchedule_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return PolicyProto.internal_static_net_MergeSchedule_fieldAccessorTable;
		}

		// optional net.FrequencyType mergeFrequencyType = 1;
		public static final int MERGEFREQUENCYTYPE_FIELD_NUMBER = 1;
		private boolean hasMergeFrequencyType;
		/**
		 * NOW is reported while unset; hasMergeFrequencyType separates it from an explicit NOW.
		 */
		private PolicyProto.FrequencyType mergeFrequencyType_ = PolicyProto.FrequencyType.NOW;

		public boolean hasMergeFrequencyType() {
			return hasMergeFrequencyType;
		}

		public PolicyProto.FrequencyType getMergeFrequencyType() {
			return mergeFrequencyType_;
		}

		// optional string mergeCrontabEntry = 2;
		public static final int MERGECRONTABENTRY_FIELD_NUMBER = 2;
		private boolean hasMergeCrontabEntry;
		/**
		 * Empty until set, never null.
		 */
		private String mergeCrontabEntry_ = "";

		public boolean hasMergeCrontabEntry() {
			return hasMergeCrontabEntry;
		}

		public String getMergeCrontabEntry() {
			return mergeCrontabEntry_;
		}

		// optional net.UUID mergeTaskInstanceID = 3;
		public static final int MERGETASKINSTANCEID_FIELD_NUMBER = 3;
		private boolean hasMergeTaskInstanceID;
		/**
		 * UUID default until set.
		 */
		private UUIDProto.UUID mergeTaskInstanceID_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasMergeTaskInstanceID() {
			return hasMergeTaskInstanceID;
		}

		public UUIDProto.UUID getMergeTaskInstanceID() {
			return mergeTaskInstanceID_;
		}

		// optional int64 mergeNextExecutionTime = 4;
		public static final int MERGENEXTEXECUTIONTIME_FIELD_NUMBER = 4;
		private boolean hasMergeNextExecutionTime;
		/**
		 * Written with writeInt64 as a plain varint, so a negative value takes ten bytes.
		 */
		private long mergeNextExecutionTime_ = 0L;

		public boolean hasMergeNextExecutionTime() {
			return hasMergeNextExecutionTime;
		}

		public long getMergeNextExecutionTime() {
			return mergeNextExecutionTime_;
		}

		// optional int64 mergeLastExecutionTime = 5;
		public static final int MERGELASTEXECUTIONTIME_FIELD_NUMBER = 5;
		private boolean hasMergeLastExecutionTime;
		/**
		 * Zero until set; independent of the next-execution field.
		 */
		private long mergeLastExecutionTime_ = 0L;

		public boolean hasMergeLastExecutionTime() {
			return hasMergeLastExecutionTime;
		}

		public long getMergeLastExecutionTime() {
			return mergeLastExecutionTime_;
		}

		/**
		 * Constantly true; the UUID field is not consulted.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Fields in number order, enum by number, UUID as a nested record.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasMergeFrequencyType()) {
				output.writeEnum(1, getMergeFrequencyType().getNumber());
			}
			if (hasMergeCrontabEntry()) {
				output.writeString(2, getMergeCrontabEntry());
			}
			if (hasMergeTaskInstanceID()) {
				output.writeMessage(3, getMergeTaskInstanceID());
			}
			if (hasMergeNextExecutionTime()) {
				output.writeInt64(4, getMergeNextExecutionTime());
			}
			if (hasMergeLastExecutionTime()) {
				output.writeInt64(5, getMergeLastExecutionTime());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Cached total; -1 means not yet computed.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasMergeFrequencyType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getMergeFrequencyType().getNumber());
			}
			if (hasMergeCrontabEntry()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getMergeCrontabEntry());
			}
			if (hasMergeTaskInstanceID()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, getMergeTaskInstanceID());
			}
			if (hasMergeNextExecutionTime()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, getMergeNextExecutionTime());
			}
			if (hasMergeLastExecutionTime()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(5, getMergeLastExecutionTime());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fresh builder, merge, buildParsed.
		 */
		public static MergeSchedule parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MergeSchedule parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MergeSchedule parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MergeSchedule parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MergeSchedule parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MergeSchedule parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MergeSchedule parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MergeSchedule parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MergeSchedule parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MergeSchedule parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MergeSchedule prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private MergeSchedule.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MergeSchedule.newBuilder()
			private Builder() {
			}

			MergeSchedule result = new MergeSchedule();

			protected MergeSchedule internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MergeSchedule();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MergeSchedule.getDescriptor();
			}

			public MergeSchedule getDefaultInstanceForType() {
				return MergeSchedule.getDefaultInstance();
			}

			public MergeSchedule build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MergeSchedule buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Releases the instance; later calls on this builder fail.
			 */
			public MergeSchedule buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MergeSchedule returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MergeSchedule) {
					return mergeFrom((MergeSchedule) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Scalars and the crontab overwrite when set in other; the UUID merges through
			 * mergeMergeTaskInstanceID.
			 */
			public Builder mergeFrom(MergeSchedule other) {
				if (other == MergeSchedule.getDefaultInstance()) return this;
				if (other.hasMergeFrequencyType()) {
					setMergeFrequencyType(other.getMergeFrequencyType());
				}
				if (other.hasMergeCrontabEntry()) {
					setMergeCrontabEntry(other.getMergeCrontabEntry());
				}
				if (other.hasMergeTaskInstanceID()) {
					mergeMergeTaskInstanceID(other.getMergeTaskInstanceID());
				}
				if (other.hasMergeNextExecutionTime()) {
					setMergeNextExecutionTime(other.getMergeNextExecutionTime());
				}
				if (other.hasMergeLastExecutionTime()) {
					setMergeLastExecutionTime(other.getMergeLastExecutionTime());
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
				// Tags 8 (enum), 18 (string), 26 (UUID), 32 and 40 (int64 varints) map to fields 1
				// to 5.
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
						// Numbers outside 0..6 are kept as unknown field 1 rather than set.
						int rawValue = input.readEnum();
						PolicyProto.FrequencyType value = PolicyProto.FrequencyType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setMergeFrequencyType(value);
						}
						break;
					}
					case 18: {
						setMergeCrontabEntry(input.readString());
						break;
					}
					case 26: {
						// Seeded with the present UUID so repeated field-3 records merge.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasMergeTaskInstanceID()) {
							subBuilder.mergeFrom(getMergeTaskInstanceID());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setMergeTaskInstanceID(subBuilder.buildPartial());
						break;
					}
					case 32: {
						setMergeNextExecutionTime(input.readInt64());
						break;
					}
					case 40: {
						setMergeLastExecutionTime(input.readInt64());
						break;
					}
					}
				}
			}

			// optional mergeFrequencyType = 1;
			public boolean hasMergeFrequencyType() {
				return result.hasMergeFrequencyType();
			}

			public PolicyProto.FrequencyType getMergeFrequencyType() {
				return result.getMergeFrequencyType();
			}

			/**
			 * Null is refused.
			 */
			public Builder setMergeFrequencyType(PolicyProto.FrequencyType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMergeFrequencyType = true;
				result.mergeFrequencyType_ = value;
				return this;
			}

			public Builder clearMergeFrequencyType() {
				result.hasMergeFrequencyType = false;
				result.mergeFrequencyType_ = PolicyProto.FrequencyType.NOW;
				return this;
			}

			// optional mergeCrontabEntry = 2;
			public boolean hasMergeCrontabEntry() {
				return result.hasMergeCrontabEntry();
			}

			public String getMergeCrontabEntry() {
				return result.getMergeCrontabEntry();
			}

			/**
			 * Null is refused.
			 */
			public Builder setMergeCrontabEntry(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMergeCrontabEntry = true;
				result.mergeCrontabEntry_ = value;
				return this;
			}

			public Builder clearMergeCrontabEntry() {
				result.hasMergeCrontabEntry = false;
				result.mergeCrontabEntry_ = "";
				return this;
			}

			// optional mergeTaskInstanceID = 3;
			public boolean hasMergeTaskInstanceID() {
				return result.hasMergeTaskInstanceID();
			}

			public UUIDProto.UUID getMergeTaskInstanceID() {
				return result.getMergeTaskInstanceID();
			}

			/**
			 * Null is refused; stored by reference.
			 */
			public Builder setMergeTaskInstanceID(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMergeTaskInstanceID = true;
				result.mergeTaskInstanceID_ = value;
				return this;
			}

			/**
			 * build() on the given builder throws if it is uninitialized.
			 */
			public Builder setMergeTaskInstanceID(UUIDProto.UUID.Builder builderForValue) {
				result.hasMergeTaskInstanceID = true;
				result.mergeTaskInstanceID_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default UUID through a combined copy; otherwise stores
			 * value by reference. The field is marked present either way.
			 */
			public Builder mergeMergeTaskInstanceID(UUIDProto.UUID value) {
				if (result.hasMergeTaskInstanceID() && result.mergeTaskInstanceID_ != UUIDProto.UUID.getDefaultInstance()) {
					result.mergeTaskInstanceID_ = UUIDProto.UUID.newBuilder(result.mergeTaskInstanceID_).mergeFrom(value).buildPartial();
				} else {
					result.mergeTaskInstanceID_ = value;
				}
				result.hasMergeTaskInstanceID = true;
				return this;
			}

			public Builder clearMergeTaskInstanceID() {
				result.hasMergeTaskInstanceID = false;
				result.mergeTaskInstanceID_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional mergeNextExecutionTime = 4;
			public boolean hasMergeNextExecutionTime() {
				return result.hasMergeNextExecutionTime();
			}

			public long getMergeNextExecutionTime() {
				return result.getMergeNextExecutionTime();
			}

			/**
			 * Any long is accepted; no unit or range is enforced here.
			 */
			public Builder setMergeNextExecutionTime(long value) {
				result.hasMergeNextExecutionTime = true;
				result.mergeNextExecutionTime_ = value;
				return this;
			}

			public Builder clearMergeNextExecutionTime() {
				result.hasMergeNextExecutionTime = false;
				result.mergeNextExecutionTime_ = 0L;
				return this;
			}

			// optional mergeLastExecutionTime = 5;
			public boolean hasMergeLastExecutionTime() {
				return result.hasMergeLastExecutionTime();
			}

			public long getMergeLastExecutionTime() {
				return result.getMergeLastExecutionTime();
			}

			/**
			 * Any long is accepted.
			 */
			public Builder setMergeLastExecutionTime(long value) {
				result.hasMergeLastExecutionTime = true;
				result.mergeLastExecutionTime_ = value;
				return this;
			}

			public Builder clearMergeLastExecutionTime() {
				result.hasMergeLastExecutionTime = false;
				result.mergeLastExecutionTime_ = 0L;
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Largest message here, 35 fields numbered 1 to 35: UUID identifiers, two FrequencyType and
	 * crontab pairs, flags and int counters, five repeated lists (archiveSchedules, controlPanels,
	 * databases, advancedFileExcludes, schedule) and two nested messages (mergeSchedule,
	 * fileBrowserSelectionModel). Its validity depends only on nested control panels, databases
	 * and the selection model.
	 */
	public static final class Policy extends com.google.protobuf.GeneratedMessage {
		// Use Policy.newBuilder() to construct.
		private Policy() {
		}

		/**
		 * Shared all-unset instance.
		 */
		private static final Policy defaultInstance = new Policy();

		public static Policy getDefaultInstance() {
			return defaultInstance;
		}

		public Policy getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 5 of the file's message types.
			return PolicyProto.internal_static_net_Policy_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			// Reflection table built from 35 camel-case names in field order.
			return PolicyProto.internal_static_net_Policy_fieldAccessorTable;
		}

		// optional net.UUID uuid = 1;
		public static final int UUID_FIELD_NUMBER = 1;
		private boolean hasUuid;
		/**
		 * UUID default until set; hasUuid marks presence.
		 */
		private UUIDProto.UUID uuid_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasUuid() {
			return hasUuid;
		}

		public UUIDProto.UUID getUuid() {
			return uuid_;
		}

		// optional net.UUID cdpUuid = 2;
		public static final int CDPUUID_FIELD_NUMBER = 2;
		private boolean hasCdpUuid;
		/**
		 * Second UUID, field 2, stored and merged separately from uuid.
		 */
		private UUIDProto.UUID cdpUuid_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasCdpUuid() {
			return hasCdpUuid;
		}

		public UUIDProto.UUID getCdpUuid() {
			return cdpUuid_;
		}

		// optional bool enabled = 3;
		public static final int ENABLED_FIELD_NUMBER = 3;
		private boolean hasEnabled;
		/**
		 * False until set.
		 */
		private boolean enabled_ = false;

		public boolean hasEnabled() {
			return hasEnabled;
		}

		public boolean getEnabled() {
			return enabled_;
		}

		// optional string name = 4;
		public static final int NAME_FIELD_NUMBER = 4;
		private boolean hasName;
		/**
		 * Empty until set, never null.
		 */
		private String name_ = "";

		public boolean hasName() {
			return hasName;
		}

		public String getName() {
			return name_;
		}

		// optional bool deleteFlag = 5;
		public static final int DELETEFLAG_FIELD_NUMBER = 5;
		private boolean hasDeleteFlag;
		/**
		 * Just a flag, field 5; nothing in this class acts on it.
		 */
		private boolean deleteFlag_ = false;

		public boolean hasDeleteFlag() {
			return hasDeleteFlag;
		}

		public boolean getDeleteFlag() {
			return deleteFlag_;
		}

		// optional net.FrequencyType frequencyType = 6;
		public static final int FREQUENCYTYPE_FIELD_NUMBER = 6;
		private boolean hasFrequencyType;
		/**
		 * NOW while unset; field 6, separate from the merge frequency below.
		 */
		private PolicyProto.FrequencyType frequencyType_ = PolicyProto.FrequencyType.NOW;

		public boolean hasFrequencyType() {
			return hasFrequencyType;
		}

		public PolicyProto.FrequencyType getFrequencyType() {
			return frequencyType_;
		}

		// optional string crontabEntry = 7;
		public static final int CRONTABENTRY_FIELD_NUMBER = 7;
		private boolean hasCrontabEntry;
		/**
		 * Empty until set; field 7.
		 */
		private String crontabEntry_ = "";

		public boolean hasCrontabEntry() {
			return hasCrontabEntry;
		}

		public String getCrontabEntry() {
			return crontabEntry_;
		}

		// optional net.FrequencyType mergeFrequencyType = 8;
		public static final int MERGEFREQUENCYTYPE_FIELD_NUMBER = 8;
		private boolean hasMergeFrequencyType;
		/**
		 * Field 8, a second FrequencyType independent of field 6 and of the one inside
		 * mergeSchedule.
		 */
		private PolicyProto.FrequencyType mergeFrequencyType_ = PolicyProto.FrequencyType.NOW;

		public boolean hasMergeFrequencyType() {
			return hasMergeFrequencyType;
		}

		public PolicyProto.FrequencyType getMergeFrequencyType() {
			return mergeFrequencyType_;
		}

		// optional string mergeCrontabEntry = 9;
		public static final int MERGECRONTABENTRY_FIELD_NUMBER = 9;
		private boolean hasMergeCrontabEntry;
		/**
		 * Field 9; independent of mergeSchedule's own crontab field.
		 */
		private String mergeCrontabEntry_ = "";

		public boolean hasMergeCrontabEntry() {
			return hasMergeCrontabEntry;
		}

		public String getMergeCrontabEntry() {
			return mergeCrontabEntry_;
		}

		// optional bool archivingEnabled = 10;
		public static final int ARCHIVINGENABLED_FIELD_NUMBER = 10;
		private boolean hasArchivingEnabled;
		/**
		 * False until set; field 10.
		 */
		private boolean archivingEnabled_ = false;

		public boolean hasArchivingEnabled() {
			return hasArchivingEnabled;
		}

		public boolean getArchivingEnabled() {
			return archivingEnabled_;
		}

		// optional int32 recoveryPointLimit = 11;
		public static final int RECOVERYPOINTLIMIT_FIELD_NUMBER = 11;
		private boolean hasRecoveryPointLimit;
		/**
		 * Zero until set; no range is enforced.
		 */
		private int recoveryPointLimit_ = 0;

		public boolean hasRecoveryPointLimit() {
			return hasRecoveryPointLimit;
		}

		public int getRecoveryPointLimit() {
			return recoveryPointLimit_;
		}

		// repeated net.ArchiveSchedule archiveSchedules = 12;
		public static final int ARCHIVESCHEDULES_FIELD_NUMBER = 12;
		/**
		 * Shared immutable empty list until the Builder adds an element; read-only once built.
		 */
		private java.util.List<PolicyProto.ArchiveSchedule> archiveSchedules_ = java.util.Collections.emptyList();

		public java.util.List<PolicyProto.ArchiveSchedule> getArchiveSchedulesList() {
			return archiveSchedules_;
		}

		public int getArchiveSchedulesCount() {
			return archiveSchedules_.size();
		}

		public PolicyProto.ArchiveSchedule getArchiveSchedules(int index) {
			// Throws IndexOutOfBoundsException outside 0..count-1.
			return archiveSchedules_.get(index);
		}

		// optional bool forceMD5 = 13;
		public static final int FORCEMD5_FIELD_NUMBER = 13;
		private boolean hasForceMD5;
		/**
		 * False until set; field 13.
		 */
		private boolean forceMD5_ = false;

		public boolean hasForceMD5() {
			return hasForceMD5;
		}

		public boolean getForceMD5() {
			return forceMD5_;
		}

		// optional bool verifyChecksums = 14;
		public static final int VERIFYCHECKSUMS_FIELD_NUMBER = 14;
		private boolean hasVerifyChecksums;
		/**
		 * False until set; field 14.
		 */
		private boolean verifyChecksums_ = false;

		public boolean hasVerifyChecksums() {
			return hasVerifyChecksums;
		}

		public boolean getVerifyChecksums() {
			return verifyChecksums_;
		}

		// optional bool multiVolumeSnapshot = 15;
		public static final int MULTIVOLUMESNAPSHOT_FIELD_NUMBER = 15;
		private boolean hasMultiVolumeSnapshot;
		/**
		 * False until set; field 15.
		 */
		private boolean multiVolumeSnapshot_ = false;

		public boolean hasMultiVolumeSnapshot() {
			return hasMultiVolumeSnapshot;
		}

		public boolean getMultiVolumeSnapshot() {
			return multiVolumeSnapshot_;
		}

		// optional string backingFileLocation = 16;
		public static final int BACKINGFILELOCATION_FIELD_NUMBER = 16;
		private boolean hasBackingFileLocation;
		/**
		 * Field 16, the first one whose tag needs two bytes (16*8+2 = 130).
		 */
		private String backingFileLocation_ = "";

		public boolean hasBackingFileLocation() {
			return hasBackingFileLocation;
		}

		public String getBackingFileLocation() {
			return backingFileLocation_;
		}

		// optional net.AgentOSType agentOSType = 17;
		public static final int AGENTOSTYPE_FIELD_NUMBER = 17;
		private boolean hasAgentOSType;
		/**
		 * UNKNOWNOS is reported while unset.
		 */
		private PolicyProto.AgentOSType agentOSType_ = PolicyProto.AgentOSType.UNKNOWNOS;

		public boolean hasAgentOSType() {
			return hasAgentOSType;
		}

		public PolicyProto.AgentOSType getAgentOSType() {
			return agentOSType_;
		}

		// optional bool skipAllVSSWriters = 18;
		public static final int SKIPALLVSSWRITERS_FIELD_NUMBER = 18;
		private boolean hasSkipAllVSSWriters;
		/**
		 * False until set; field 18.
		 */
		private boolean skipAllVSSWriters_ = false;

		public boolean hasSkipAllVSSWriters() {
			return hasSkipAllVSSWriters;
		}

		public boolean getSkipAllVSSWriters() {
			return skipAllVSSWriters_;
		}

		// optional bool backupALLSQLServerInstances = 19;
		public static final int BACKUPALLSQLSERVERINSTANCES_FIELD_NUMBER = 19;
		private boolean hasBackupALLSQLServerInstances;
		/**
		 * False until set; field 19.
		 */
		private boolean backupALLSQLServerInstances_ = false;

		public boolean hasBackupALLSQLServerInstances() {
			return hasBackupALLSQLServerInstances;
		}

		public boolean getBackupALLSQLServerInstances() {
			return backupALLSQLServerInstances_;
		}

		// repeated net.ControlPanelInstance controlPanels = 20;
		public static final int CONTROLPANELS_FIELD_NUMBER = 20;
		/**
		 * Repeated field 20; every element must be initialized for the Policy to be.
		 */
		private java.util.List<PolicyProto.ControlPanelInstance> controlPanels_ = java.util.Collections.emptyList();

		public java.util.List<PolicyProto.ControlPanelInstance> getControlPanelsList() {
			return controlPanels_;
		}

		public int getControlPanelsCount() {
			return controlPanels_.size();
		}

		public PolicyProto.ControlPanelInstance getControlPanels(int index) {
			return controlPanels_.get(index);
		}

		// repeated net.DatabaseInstance databases = 21;
		public static final int DATABASES_FIELD_NUMBER = 21;
		/**
		 * Repeated field 21; every element must be initialized for the Policy to be.
		 */
		private java.util.List<PolicyProto.DatabaseInstance> databases_ = java.util.Collections.emptyList();

		public java.util.List<PolicyProto.DatabaseInstance> getDatabasesList() {
			return databases_;
		}

		public int getDatabasesCount() {
			return databases_.size();
		}

		public PolicyProto.DatabaseInstance getDatabases(int index) {
			return databases_.get(index);
		}

		// repeated net.FileExclusion advancedFileExcludes = 22;
		public static final int ADVANCEDFILEEXCLUDES_FIELD_NUMBER = 22;
		/**
		 * Repeated field 22; its elements are always initialized, since
		 * FileExclusion.isInitialized is constantly true.
		 */
		private java.util.List<PolicyProto.FileExclusion> advancedFileExcludes_ = java.util.Collections.emptyList();

		public java.util.List<PolicyProto.FileExclusion> getAdvancedFileExcludesList() {
			return advancedFileExcludes_;
		}

		public int getAdvancedFileExcludesCount() {
			return advancedFileExcludes_.size();
		}

		public PolicyProto.FileExclusion getAdvancedFileExcludes(int index) {
			return advancedFileExcludes_.get(index);
		}

		// optional net.MergeSchedule mergeSchedule = 23;
		public static final int MERGESCHEDULE_FIELD_NUMBER = 23;
		private boolean hasMergeSchedule;
		/**
		 * MergeSchedule default until set.
		 */
		private PolicyProto.MergeSchedule mergeSchedule_ = PolicyProto.MergeSchedule.getDefaultInstance();

		public boolean hasMergeSchedule() {
			return hasMergeSchedule;
		}

		public PolicyProto.MergeSchedule getMergeSchedule() {
			return mergeSchedule_;
		}

		// repeated net.Schedule schedule = 24;
		public static final int SCHEDULE_FIELD_NUMBER = 24;
		/**
		 * Repeated field 24, in the order elements were added or parsed.
		 */
		private java.util.List<PolicyProto.Schedule> schedule_ = java.util.Collections.emptyList();

		public java.util.List<PolicyProto.Schedule> getScheduleList() {
			return schedule_;
		}

		public int getScheduleCount() {
			return schedule_.size();
		}

		public PolicyProto.Schedule getSchedule(int index) {
			return schedule_.get(index);
		}

		// optional bool backupALLExchangeInstances = 25;
		public static final int BACKUPALLEXCHANGEINSTANCES_FIELD_NUMBER = 25;
		private boolean hasBackupALLExchangeInstances;
		/**
		 * False until set; field 25.
		 */
		private boolean backupALLExchangeInstances_ = false;

		public boolean hasBackupALLExchangeInstances() {
			return hasBackupALLExchangeInstances;
		}

		public boolean getBackupALLExchangeInstances() {
			return backupALLExchangeInstances_;
		}

		// optional int32 exchangeVerifyFrequency = 26;
		public static final int EXCHANGEVERIFYFREQUENCY_FIELD_NUMBER = 26;
		private boolean hasExchangeVerifyFrequency;
		/**
		 * Plain int32, zero until set; nothing here interprets it.
		 */
		private int exchangeVerifyFrequency_ = 0;

		public boolean hasExchangeVerifyFrequency() {
			return hasExchangeVerifyFrequency;
		}

		public int getExchangeVerifyFrequency() {
			return exchangeVerifyFrequency_;
		}

		// optional int32 verifyAllFrequency = 27;
		public static final int VERIFYALLFREQUENCY_FIELD_NUMBER = 27;
		private boolean hasVerifyAllFrequency;
		/**
		 * Plain int32, zero until set.
		 */
		private int verifyAllFrequency_ = 0;

		public boolean hasVerifyAllFrequency() {
			return hasVerifyAllFrequency;
		}

		public int getVerifyAllFrequency() {
			return verifyAllFrequency_;
		}

		// optional bool truncateExchangeLogs = 28;
		public static final int TRUNCATEEXCHANGELOGS_FIELD_NUMBER = 28;
		private boolean hasTruncateExchangeLogs;
		/**
		 * False until set; field 28.
		 */
		private boolean truncateExchangeLogs_ = false;

		public boolean hasTruncateExchangeLogs() {
			return hasTruncateExchangeLogs;
		}

		public boolean getTruncateExchangeLogs() {
			return truncateExchangeLogs_;
		}

		// optional net.UUID userUuid = 29;
		public static final int USERUUID_FIELD_NUMBER = 29;
		private boolean hasUserUuid;
		/**
		 * UUID default until set; field 29.
		 */
		private UUIDProto.UUID userUuid_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasUserUuid() {
			return hasUserUuid;
		}

		public UUIDProto.UUID getUserUuid() {
			return userUuid_;
		}

		// optional int32 archiveSchedulesMode = 30;
		public static final int ARCHIVESCHEDULESMODE_FIELD_NUMBER = 30;
		private boolean hasArchiveSchedulesMode;
		/**
		 * A plain int32, not an enum, so any number is stored and written without validation.
		 */
		private int archiveSchedulesMode_ = 0;

		public boolean hasArchiveSchedulesMode() {
			return hasArchiveSchedulesMode;
		}

		public int getArchiveSchedulesMode() {
			return archiveSchedulesMode_;
		}

		// optional net.FileBrowserSelectionModel fileBrowserSelectionModel = 31;
		public static final int FILEBROWSERSELECTIONMODEL_FIELD_NUMBER = 31;
		private boolean hasFileBrowserSelectionModel;
		/**
		 * Default instance of the imported selection model until set.
		 */
		private FileBrowserSelectionModelProto.FileBrowserSelectionModel fileBrowserSelectionModel_ = FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDefaultInstance();

		public boolean hasFileBrowserSelectionModel() {
			return hasFileBrowserSelectionModel;
		}

		public FileBrowserSelectionModelProto.FileBrowserSelectionModel getFileBrowserSelectionModel() {
			return fileBrowserSelectionModel_;
		}

		// optional int32 transactionID = 32;
		public static final int TRANSACTIONID_FIELD_NUMBER = 32;
		private boolean hasTransactionID;
		/**
		 * Zero until set; field 32.
		 */
		private int transactionID_ = 0;

		public boolean hasTransactionID() {
			return hasTransactionID;
		}

		public int getTransactionID() {
			return transactionID_;
		}

		// optional string description = 33;
		public static final int DESCRIPTION_FIELD_NUMBER = 33;
		private boolean hasDescription;
		/**
		 * Empty until set; field 33.
		 */
		private String description_ = "";

		public boolean hasDescription() {
			return hasDescription;
		}

		public String getDescription() {
			return description_;
		}

		// optional net.UUID diskSafeUuid = 34;
		public static final int DISKSAFEUUID_FIELD_NUMBER = 34;
		private boolean hasDiskSafeUuid;
		/**
		 * UUID default until set; field 34.
		 */
		private UUIDProto.UUID diskSafeUuid_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasDiskSafeUuid() {
			return hasDiskSafeUuid;
		}

		public UUIDProto.UUID getDiskSafeUuid() {
			return diskSafeUuid_;
		}

		// optional int64 lastEditedOn = 35;
		public static final int LASTEDITEDON_FIELD_NUMBER = 35;
		private boolean hasLastEditedOn;
		/**
		 * Zero until set; a plain int64 with no unit enforced here.
		 */
		private long lastEditedOn_ = 0L;

		public boolean hasLastEditedOn() {
			return hasLastEditedOn;
		}

		public long getLastEditedOn() {
			return lastEditedOn_;
		}

		/**
		 * Checks only control panels, databases and, when present, the selection model. The other
		 * nested types are left out; their isInitialized methods here are constantly true.
		 */
		public final boolean isInitialized() {
			for (PolicyProto.ControlPanelInstance element : getControlPanelsList()) {
				if (!element.isInitialized()) return false;
			}
			for (PolicyProto.DatabaseInstance element : getDatabasesList()) {
				if (!element.isInitialized()) return false;
			}
			// The selection model is checked only when set; the default instance is not consulted.
			if (hasFileBrowserSelectionModel()) {
				if (!getFileBrowserSelectionModel().isInitialized()) return false;
			}
			return true;
		}

		/**
		 * Fields go out in number order; from field 16 on each tag takes two bytes.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasUuid()) {
				output.writeMessage(1, getUuid());
			}
			if (hasCdpUuid()) {
				output.writeMessage(2, getCdpUuid());
			}
			if (hasEnabled()) {
				output.writeBool(3, getEnabled());
			}
			if (hasName()) {
				output.writeString(4, getName());
			}
			if (hasDeleteFlag()) {
				output.writeBool(5, getDeleteFlag());
			}
			if (hasFrequencyType()) {
				output.writeEnum(6, getFrequencyType().getNumber());
			}
			if (hasCrontabEntry()) {
				output.writeString(7, getCrontabEntry());
			}
			if (hasMergeFrequencyType()) {
				output.writeEnum(8, getMergeFrequencyType().getNumber());
			}
			if (hasMergeCrontabEntry()) {
				output.writeString(9, getMergeCrontabEntry());
			}
			if (hasArchivingEnabled()) {
				output.writeBool(10, getArchivingEnabled());
			}
			if (hasRecoveryPointLimit()) {
				output.writeInt32(11, getRecoveryPointLimit());
			}
			// One field-12 record per archive schedule, in list order.
			for (PolicyProto.ArchiveSchedule element : getArchiveSchedulesList()) {
				output.writeMessage(12, element);
			}
			if (hasForceMD5()) {
				output.writeBool(13, getForceMD5());
			}
			if (hasVerifyChecksums()) {
				output.writeBool(14, getVerifyChecksums());
			}
			if (hasMultiVolumeSnapshot()) {
				output.writeBool(15, getMultiVolumeSnapshot());
			}
			if (hasBackingFileLocation()) {
				output.writeString(16, getBackingFileLocation());
			}
			if (hasAgentOSType()) {
				output.writeEnum(17, getAgentOSType().getNumber());
			}
			if (hasSkipAllVSSWriters()) {
				output.writeBool(18, getSkipAllVSSWriters());
			}
			if (hasBackupALLSQLServerInstances()) {
				output.writeBool(19, getBackupALLSQLServerInstances());
			}
			// Repeated nested messages follow the same one-record-per-element rule.
			for (PolicyProto.ControlPanelInstance element : getControlPanelsList()) {
				output.writeMessage(20, element);
			}
			for (PolicyProto.DatabaseInstance element : getDatabasesList()) {
				output.writeMessage(21, element);
			}
			for (PolicyProto.FileExclusion element : getAdvancedFileExcludesList()) {
				output.writeMessage(22, element);
			}
			if (hasMergeSchedule()) {
				output.writeMessage(23, getMergeSchedule());
			}
			// Field 24 records, one per schedule.
			for (PolicyProto.Schedule element : getScheduleList()) {
				output.writeMessage(24, element);
			}
			if (hasBackupALLExchangeInstances()) {
				output.writeBool(25, getBackupALLExchangeInstances());
			}
			if (hasExchangeVerifyFrequency()) {
				output.writeInt32(26, getExchangeVerifyFrequency());
			}
			if (hasVerifyAllFrequency()) {
				output.writeInt32(27, getVerifyAllFrequency());
			}
			if (hasTruncateExchangeLogs()) {
				output.writeBool(28, getTruncateExchangeLogs());
			}
			if (hasUserUuid()) {
				output.writeMessage(29, getUserUuid());
			}
			if (hasArchiveSchedulesMode()) {
				output.writeInt32(30, getArchiveSchedulesMode());
			}
			if (hasFileBrowserSelectionModel()) {
				output.writeMessage(31, getFileBrowserSelectionModel());
			}
			if (hasTransactionID()) {
				output.writeInt32(32, getTransactionID());
			}
			if (hasDescription()) {
				output.writeString(33, getDescription());
			}
			if (hasDiskSafeUuid()) {
				output.writeMessage(34, getDiskSafeUuid());
			}
			if (hasLastEditedOn()) {
				output.writeInt64(35, getLastEditedOn());
			}
			// Unknown fields follow every known field.
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Sums all present fields, every element of the five lists and the unknown fields, then
		 * caches it. Example: forceMD5 (field 13) costs 1 tag byte plus 1 value byte, while
		 * skipAllVSSWriters (field 18) costs 2 plus 1.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getUuid());
			}
			if (hasCdpUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getCdpUuid());
			}
			if (hasEnabled()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getEnabled());
			}
			if (hasName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getName());
			}
			if (hasDeleteFlag()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getDeleteFlag());
			}
			if (hasFrequencyType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(6, getFrequencyType().getNumber());
			}
			if (hasCrontabEntry()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getCrontabEntry());
			}
			if (hasMergeFrequencyType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(8, getMergeFrequencyType().getNumber());
			}
			if (hasMergeCrontabEntry()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(9, getMergeCrontabEntry());
			}
			if (hasArchivingEnabled()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(10, getArchivingEnabled());
			}
			if (hasRecoveryPointLimit()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(11, getRecoveryPointLimit());
			}
			for (PolicyProto.ArchiveSchedule element : getArchiveSchedulesList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(12, element);
			}
			if (hasForceMD5()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(13, getForceMD5());
			}
			if (hasVerifyChecksums()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(14, getVerifyChecksums());
			}
			if (hasMultiVolumeSnapshot()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(15, getMultiVolumeSnapshot());
			}
			if (hasBackingFileLocation()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(16, getBackingFileLocation());
			}
			if (hasAgentOSType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(17, getAgentOSType().getNumber());
			}
			if (hasSkipAllVSSWriters()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(18, getSkipAllVSSWriters());
			}
			if (hasBackupALLSQLServerInstances()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(19, getBackupALLSQLServerInstances());
			}
			for (PolicyProto.ControlPanelInstance element : getControlPanelsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(20, element);
			}
			for (PolicyProto.DatabaseInstance element : getDatabasesList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(21, element);
			}
			for (PolicyProto.FileExclusion element : getAdvancedFileExcludesList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(22, element);
			}
			if (hasMergeSchedule()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(23, getMergeSchedule());
			}
			for (PolicyProto.Schedule element : getScheduleList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(24, element);
			}
			if (hasBackupALLExchangeInstances()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(25, getBackupALLExchangeInstances());
			}
			if (hasExchangeVerifyFrequency()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(26, getExchangeVerifyFrequency());
			}
			if (hasVerifyAllFrequency()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(27, getVerifyAllFrequency());
			}
			if (hasTruncateExchangeLogs()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(28, getTruncateExchangeLogs());
			}
			if (hasUserUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(29, getUserUuid());
			}
			if (hasArchiveSchedulesMode()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(30, getArchiveSchedulesMode());
			}
			if (hasFileBrowserSelectionModel()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(31, getFileBrowserSelectionModel());
			}
			if (hasTransactionID()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(32, getTransactionID());
			}
			if (hasDescription()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(33, getDescription());
			}
			if (hasDiskSafeUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(34, getDiskSafeUuid());
			}
			if (hasLastEditedOn()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(35, getLastEditedOn());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fresh builder, merge, buildParsed; an uninitialized nested part fails here.
		 */
		public static Policy parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Policy parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Policy parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Policy parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Policy parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Policy parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Length-prefixed variant; reads one message and stops.
		 */
		public static Policy parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static Policy parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static Policy parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Policy parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(Policy prototype) {
			// Starts a builder holding a merge of prototype, lists included.
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private Policy, with list handling for five repeated fields.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using Policy.newBuilder()
			private Builder() {
			}

			/**
			 * Instance under construction; null once built.
			 */
			Policy result = new Policy();

			protected Policy internalGetResult() {
				return result;
			}

			public Builder clear() {
				// Fresh instance, all fields unset and all lists back to the shared empty list.
				result = new Policy();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Policy.getDescriptor();
			}

			public Policy getDefaultInstanceForType() {
				return Policy.getDefaultInstance();
			}

			public Policy build() {
				// Refuses an uninitialized result; spent builders reach buildPartial's
				// IllegalStateException.
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Parse-path build; failure becomes InvalidProtocolBufferException.
			 */
			private Policy buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps each of the five lists unmodifiable unless it is still the shared empty list,
			 * then releases the instance.
			 */
			public Policy buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Identity comparison with EMPTY_LIST; untouched lists are left shared.
				if (result.archiveSchedules_ != java.util.Collections.EMPTY_LIST) {
					result.archiveSchedules_ = java.util.Collections.unmodifiableList(result.archiveSchedules_);
				}
				if (result.controlPanels_ != java.util.Collections.EMPTY_LIST) {
					result.controlPanels_ = java.util.Collections.unmodifiableList(result.controlPanels_);
				}
				if (result.databases_ != java.util.Collections.EMPTY_LIST) {
					result.databases_ = java.util.Collections.unmodifiableList(result.databases_);
				}
				if (result.advancedFileExcludes_ != java.util.Collections.EMPTY_LIST) {
					result.advancedFileExcludes_ = java.util.Collections.unmodifiableList(result.advancedFileExcludes_);
				}
				if (result.schedule_ != java.util.Collections.EMPTY_LIST) {
					result.schedule_ = java.util.Collections.unmodifiableList(result.schedule_);
				}
				Policy returnMe = result;
				// Nulling result makes later calls fail instead of changing the released Policy.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				// Exact-type merge below; others go to the base class.
				if (other instanceof Policy) {
					return mergeFrom((Policy) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Six fields merge recursively (uuid, cdpUuid, mergeSchedule, userUuid,
			 * fileBrowserSelectionModel, diskSafeUuid), the five lists append, and every other
			 * field set in other overwrites. Example: result with 2 databases merged with other
			 * holding 1 gives 3.
			 */
			public Builder mergeFrom(Policy other) {
				if (other == Policy.getDefaultInstance()) return this;
				if (other.hasUuid()) {
					mergeUuid(other.getUuid());
				}
				if (other.hasCdpUuid()) {
					mergeCdpUuid(other.getCdpUuid());
				}
				if (other.hasEnabled()) {
					setEnabled(other.getEnabled());
				}
				if (other.hasName()) {
					setName(other.getName());
				}
				if (other.hasDeleteFlag()) {
					setDeleteFlag(other.getDeleteFlag());
				}
				if (other.hasFrequencyType()) {
					setFrequencyType(other.getFrequencyType());
				}
				if (other.hasCrontabEntry()) {
					setCrontabEntry(other.getCrontabEntry());
				}
				if (other.hasMergeFrequencyType()) {
					setMergeFrequencyType(other.getMergeFrequencyType());
				}
				if (other.hasMergeCrontabEntry()) {
					setMergeCrontabEntry(other.getMergeCrontabEntry());
				}
				if (other.hasArchivingEnabled()) {
					setArchivingEnabled(other.getArchivingEnabled());
				}
				if (other.hasRecoveryPointLimit()) {
					setRecoveryPointLimit(other.getRecoveryPointLimit());
				}
				if (!other.archiveSchedules_.isEmpty()) {
					// The result's list may be the shared immutable one, so an ArrayList replaces
					// it before addAll; the same holds for the four later lists.
					if (result.archiveSchedules_.isEmpty()) {
						result.archiveSchedules_ = new java.util.ArrayList<PolicyProto.ArchiveSchedule>();
					}
					result.archiveSchedules_.addAll(other.archiveSchedules_);
				}
				if (other.hasForceMD5()) {
					setForceMD5(other.getForceMD5());
				}
				if (other.hasVerifyChecksums()) {
					setVerifyChecksums(other.getVerifyChecksums());
				}
				if (other.hasMultiVolumeSnapshot()) {
					setMultiVolumeSnapshot(other.getMultiVolumeSnapshot());
				}
				if (other.hasBackingFileLocation()) {
					setBackingFileLocation(other.getBackingFileLocation());
				}
				if (other.hasAgentOSType()) {
					setAgentOSType(other.getAgentOSType());
				}
				if (other.hasSkipAllVSSWriters()) {
					setSkipAllVSSWriters(other.getSkipAllVSSWriters());
				}
				if (other.hasBackupALLSQLServerInstances()) {
					setBackupALLSQLServerInstances(other.getBackupALLSQLServerInstances());
				}
				if (!other.controlPanels_.isEmpty()) {
					if (result.controlPanels_.isEmpty()) {
						result.controlPanels_ = new java.util.ArrayList<PolicyProto.ControlPanelInstance>();
					}
					result.controlPanels_.addAll(other.controlPanels_);
				}
				if (!other.databases_.isEmpty()) {
					if (result.databases_.isEmpty()) {
						result.databases_ = new java.util.ArrayList<PolicyProto.DatabaseInstance>();
					}
					result.databases_.addAll(other.databases_);
				}
				if (!other.advancedFileExcludes_.isEmpty()) {
					if (result.advancedFileExcludes_.isEmpty()) {
						result.advancedFileExcludes_ = new java.util.ArrayList<PolicyProto.FileExclusion>();
					}
					result.advancedFileExcludes_.addAll(other.advancedFileExcludes_);
				}
				if (other.hasMergeSchedule()) {
					// Merges into the held merge schedule when one is set and non-default.
					mergeMergeSchedule(other.getMergeSchedule());
				}
				if (!other.schedule_.isEmpty()) {
					if (result.schedule_.isEmpty()) {
						result.schedule_ = new java.util.ArrayList<PolicyProto.Schedule>();
					}
					result.schedule_.addAll(other.schedule_);
				}
				if (other.hasBackupALLExchangeInstances()) {
					setBackupALLExchangeInstances(other.getBackupALLExchangeInstances());
				}
				if (other.hasExchangeVerifyFrequency()) {
					setExchangeVerifyFrequency(other.getExchangeVerifyFrequency());
				}
				if (other.hasVerifyAllFrequency()) {
					setVerifyAllFrequency(other.getVerifyAllFrequency());
				}
				if (other.hasTruncateExchangeLogs()) {
					setTruncateExchangeLogs(other.getTruncateExchangeLogs());
				}
				if (other.hasUserUuid()) {
					mergeUserUuid(other.getUserUuid());
				}
				if (other.hasArchiveSchedulesMode()) {
					setArchiveSchedulesMode(other.getArchiveSchedulesMode());
				}
				if (other.hasFileBrowserSelectionModel()) {
					mergeFileBrowserSelectionModel(other.getFileBrowserSelectionModel());
				}
				if (other.hasTransactionID()) {
					setTransactionID(other.getTransactionID());
				}
				if (other.hasDescription()) {
					setDescription(other.getDescription());
				}
				if (other.hasDiskSafeUuid()) {
					mergeDiskSafeUuid(other.getDiskSafeUuid());
				}
				if (other.hasLastEditedOn()) {
					setLastEditedOn(other.getLastEditedOn());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				// Empty registry; no extensions are recognised.
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already present.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					// Tags are number*8+type; past field 15 they need two bytes, e.g. 130 for
					// backingFileLocation (16*8+2), 136 for agentOSType (17*8+0), 256 for
					// transactionID (32*8+0) and 280 for lastEditedOn (35*8+0).
					switch (tag) {
					// End of input or of the enclosing limit.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Unmatched tags go to unknownFields; false signals an end-group tag.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					case 10: {
						// Seeded with the present uuid so repeated field-1 records merge.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasUuid()) {
							subBuilder.mergeFrom(getUuid());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setUuid(subBuilder.buildPartial());
						break;
					}
					case 18: {
						// Seeded with the present cdpUuid for the same merge behaviour.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasCdpUuid()) {
							subBuilder.mergeFrom(getCdpUuid());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setCdpUuid(subBuilder.buildPartial());
						break;
					}
					case 24: {
						setEnabled(input.readBool());
						break;
					}
					case 34: {
						setName(input.readString());
						break;
					}
					case 40: {
						setDeleteFlag(input.readBool());
						break;
					}
					case 48: {
						// Numbers outside 0..6 go to unknown field 6. Example: a raw 9 is not a
						// FrequencyType, so it is stored and written back, while getFrequencyType
						// keeps reporting its previous value.
						int rawValue = input.readEnum();
						PolicyProto.FrequencyType value = PolicyProto.FrequencyType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(6, rawValue);
						} else {
							setFrequencyType(value);
						}
						break;
					}
					case 58: {
						setCrontabEntry(input.readString());
						break;
					}
					case 64: {
						// Same handling for field 8, stored as unknown field 8 when unrecognised.
						int rawValue = input.readEnum();
						PolicyProto.FrequencyType value = PolicyProto.FrequencyType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(8, rawValue);
						} else {
							setMergeFrequencyType(value);
						}
						break;
					}
					case 74: {
						setMergeCrontabEntry(input.readString());
						break;
					}
					case 80: {
						setArchivingEnabled(input.readBool());
						break;
					}
					case 88: {
						setRecoveryPointLimit(input.readInt32());
						break;
					}
					case 98: {
						// Each field-12 record becomes a new appended archive schedule.
						PolicyProto.ArchiveSchedule.Builder subBuilder = PolicyProto.ArchiveSchedule.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addArchiveSchedules(subBuilder.buildPartial());
						break;
					}
					case 104: {
						setForceMD5(input.readBool());
						break;
					}
					case 112: {
						setVerifyChecksums(input.readBool());
						break;
					}
					case 120: {
						setMultiVolumeSnapshot(input.readBool());
						break;
					}
					case 130: {
						setBackingFileLocation(input.readString());
						break;
					}
					case 136: {
						// Numbers outside 0..2 are kept as unknown field 17.
						int rawValue = input.readEnum();
						PolicyProto.AgentOSType value = PolicyProto.AgentOSType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(17, rawValue);
						} else {
							setAgentOSType(value);
						}
						break;
					}
					case 144: {
						setSkipAllVSSWriters(input.readBool());
						break;
					}
					case 152: {
						setBackupALLSQLServerInstances(input.readBool());
						break;
					}
					case 162: {
						// buildPartial accepts an uninitialized control panel here; the outer
						// buildParsed rejects it through isInitialized.
						PolicyProto.ControlPanelInstance.Builder subBuilder = PolicyProto.ControlPanelInstance.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addControlPanels(subBuilder.buildPartial());
						break;
					}
					case 170: {
						// Same deferral for databases: the check happens once on the whole Policy.
						PolicyProto.DatabaseInstance.Builder subBuilder = PolicyProto.DatabaseInstance.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addDatabases(subBuilder.buildPartial());
						break;
					}
					case 178: {
						// Each field-22 record appends a new exclusion.
						PolicyProto.FileExclusion.Builder subBuilder = PolicyProto.FileExclusion.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addAdvancedFileExcludes(subBuilder.buildPartial());
						break;
					}
					case 186: {
						// Seeded with the present merge schedule, so several field-23 records
						// merge into one.
						PolicyProto.MergeSchedule.Builder subBuilder = PolicyProto.MergeSchedule.newBuilder();
						if (hasMergeSchedule()) {
							subBuilder.mergeFrom(getMergeSchedule());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setMergeSchedule(subBuilder.buildPartial());
						break;
					}
					case 194: {
						// Each field-24 record appends a new schedule.
						PolicyProto.Schedule.Builder subBuilder = PolicyProto.Schedule.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addSchedule(subBuilder.buildPartial());
						break;
					}
					case 200: {
						setBackupALLExchangeInstances(input.readBool());
						break;
					}
					case 208: {
						setExchangeVerifyFrequency(input.readInt32());
						break;
					}
					case 216: {
						setVerifyAllFrequency(input.readInt32());
						break;
					}
					case 224: {
						setTruncateExchangeLogs(input.readBool());
						break;
					}
					case 234: {
						// Seeded with the present userUuid.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasUserUuid()) {
							subBuilder.mergeFrom(getUserUuid());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setUserUuid(subBuilder.buildPartial());
						break;
					}
					case 240: {
						setArchiveSchedulesMode(input.readInt32());
						break;
					}
					case 250: {
						// Seeded with the present selection model so repeated field-31 records
						// merge.
						FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder subBuilder = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
						if (hasFileBrowserSelectionModel()) {
							subBuilder.mergeFrom(getFileBrowserSelectionModel());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setFileBrowserSelectionModel(subBuilder.buildPartial());
						break;
					}
					case 256: {
						setTransactionID(input.readInt32());
						break;
					}
					case 266: {
						setDescription(input.readString());
						break;
					}
					case 274: {
						// Seeded with the present diskSafeUuid.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasDiskSafeUuid()) {
							subBuilder.mergeFrom(getDiskSafeUuid());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setDiskSafeUuid(subBuilder.buildPartial());
						break;
					}
					case 280: {
						setLastEditedOn(input.readInt64());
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

			/**
			 * Null is refused; stored by reference.
			 */
			public Builder setUuid(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUuid = true;
				result.uuid_ = value;
				return this;
			}

			/**
			 * build() on the given builder throws if it is uninitialized.
			 */
			public Builder setUuid(UUIDProto.UUID.Builder builderForValue) {
				result.hasUuid = true;
				result.uuid_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default uuid via a combined copy; otherwise stores value
			 * by reference, and marks presence either way.
			 */
			public Builder mergeUuid(UUIDProto.UUID value) {
				if (result.hasUuid() && result.uuid_ != UUIDProto.UUID.getDefaultInstance()) {
					result.uuid_ = UUIDProto.UUID.newBuilder(result.uuid_).mergeFrom(value).buildPartial();
				} else {
					result.uuid_ = value;
				}
				result.hasUuid = true;
				return this;
			}

			/**
			 * Restores the UUID default and clears presence.
			 */
			public Builder clearUuid() {
				result.hasUuid = false;
				result.uuid_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional cdpUuid = 2;
			public boolean hasCdpUuid() {
				return result.hasCdpUuid();
			}

			public UUIDProto.UUID getCdpUuid() {
				return result.getCdpUuid();
			}

			public Builder setCdpUuid(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCdpUuid = true;
				result.cdpUuid_ = value;
				return this;
			}

			public Builder setCdpUuid(UUIDProto.UUID.Builder builderForValue) {
				result.hasCdpUuid = true;
				result.cdpUuid_ = builderForValue.build();
				return this;
			}

			/**
			 * Same merge rule as mergeUuid, applied to field 2.
			 */
			public Builder mergeCdpUuid(UUIDProto.UUID value) {
				if (result.hasCdpUuid() && result.cdpUuid_ != UUIDProto.UUID.getDefaultInstance()) {
					result.cdpUuid_ = UUIDProto.UUID.newBuilder(result.cdpUuid_).mergeFrom(value).buildPartial();
				} else {
					result.cdpUuid_ = value;
				}
				result.hasCdpUuid = true;
				return this;
			}

			public Builder clearCdpUuid() {
				result.hasCdpUuid = false;
				result.cdpUuid_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional enabled = 3;
			public boolean hasEnabled() {
				return result.hasEnabled();
			}

			public boolean getEnabled() {
				return result.getEnabled();
			}

			/**
			 * false still marks the field present.
			 */
			public Builder setEnabled(boolean value) {
				result.hasEnabled = true;
				result.enabled_ = value;
				return this;
			}

			public Builder clearEnabled() {
				result.hasEnabled = false;
				result.enabled_ = false;
				return this;
			}

			// optional name = 4;
			public boolean hasName() {
				return result.hasName();
			}

			public String getName() {
				return result.getName();
			}

			/**
			 * Null is refused.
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

			// optional deleteFlag = 5;
			public boolean hasDeleteFlag() {
				return result.hasDeleteFlag();
			}

			public boolean getDeleteFlag() {
				return result.getDeleteFlag();
			}

			/**
			 * Marks field 5 present with the given flag.
			 */
			public Builder setDeleteFlag(boolean value) {
				result.hasDeleteFlag = true;
				result.deleteFlag_ = value;
				return this;
			}

			public Builder clearDeleteFlag() {
				result.hasDeleteFlag = false;
				result.deleteFlag_ = false;
				return this;
			}

			// optional frequencyType = 6;
			public boolean hasFrequencyType() {
				return result.hasFrequencyType();
			}

			public PolicyProto.FrequencyType getFrequencyType() {
				return result.getFrequencyType();
			}

			/**
			 * Null is refused; NOW is reported while unset.
			 */
			public Builder setFrequencyType(PolicyProto.FrequencyType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFrequencyType = true;
				result.frequencyType_ = value;
				return this;
			}

			public Builder clearFrequencyType() {
				result.hasFrequencyType = false;
				result.frequencyType_ = PolicyProto.FrequencyType.NOW;
				return this;
			}

			// optional crontabEntry = 7;
			public boolean hasCrontabEntry() {
				return result.hasCrontabEntry();
			}

			public String getCrontabEntry() {
				return result.getCrontabEntry();
			}

			/**
			 * Null is refused.
			 */
			public Builder setCrontabEntry(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCrontabEntry = true;
				result.crontabEntry_ = value;
				return this;
			}

			public Builder clearCrontabEntry() {
				result.hasCrontabEntry = false;
				result.crontabEntry_ = "";
				return this;
			}

			// optional mergeFrequencyType = 8;
			public boolean hasMergeFrequencyType() {
				return result.hasMergeFrequencyType();
			}

			public PolicyProto.FrequencyType getMergeFrequencyType() {
				return result.getMergeFrequencyType();
			}

			/**
			 * Null is refused; independent of setFrequencyType.
			 */
			public Builder setMergeFrequencyType(PolicyProto.FrequencyType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMergeFrequencyType = true;
				result.mergeFrequencyType_ = value;
				return this;
			}

			public Builder clearMergeFrequencyType() {
				result.hasMergeFrequencyType = false;
				result.mergeFrequencyType_ = PolicyProto.FrequencyType.NOW;
				return this;
			}

			// optional mergeCrontabEntry = 9;
			public boolean hasMergeCrontabEntry() {
				return result.hasMergeCrontabEntry();
			}

			public String getMergeCrontabEntry() {
				return result.getMergeCrontabEntry();
			}

			/**
			 * Null is refused.
			 */
			public Builder setMergeCrontabEntry(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMergeCrontabEntry = true;
				result.mergeCrontabEntry_ = value;
				return this;
			}

			public Builder clearMergeCrontabEntry() {
				result.hasMergeCrontabEntry = false;
				result.mergeCrontabEntry_ = "";
				return this;
			}

			// optional archivingEnabled = 10;
			public boolean hasArchivingEnabled() {
				return result.hasArchivingEnabled();
			}

			public boolean getArchivingEnabled() {
				return result.getArchivingEnabled();
			}

			public Builder setArchivingEnabled(boolean value) {
				result.hasArchivingEnabled = true;
				result.archivingEnabled_ = value;
				return this;
			}

			public Builder clearArchivingEnabled() {
				result.hasArchivingEnabled = false;
				result.archivingEnabled_ = false;
				return this;
			}

			// optional recoveryPointLimit = 11;
			public boolean hasRecoveryPointLimit() {
				return result.hasRecoveryPointLimit();
			}

			public int getRecoveryPointLimit() {
				return result.getRecoveryPointLimit();
			}

			/**
			 * No range check is applied to the limit.
			 */
			public Builder setRecoveryPointLimit(int value) {
				result.hasRecoveryPointLimit = true;
				result.recoveryPointLimit_ = value;
				return this;
			}

			public Builder clearRecoveryPointLimit() {
				result.hasRecoveryPointLimit = false;
				result.recoveryPointLimit_ = 0;
				return this;
			}

			// repeated archiveSchedules = 12;
			public java.util.List<PolicyProto.ArchiveSchedule> getArchiveSchedulesList() {
				// Unmodifiable wrapper over the current list; a view taken while the list is still
				// the shared empty one stays empty after the first add.
				return java.util.Collections.unmodifiableList(result.archiveSchedules_);
			}

			public int getArchiveSchedulesCount() {
				return result.getArchiveSchedulesCount();
			}

			public PolicyProto.ArchiveSchedule getArchiveSchedules(int index) {
				return result.getArchiveSchedules(index);
			}

			/**
			 * The index must already exist, so on an empty list this throws.
			 */
			public Builder setArchiveSchedules(int index, PolicyProto.ArchiveSchedule value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.archiveSchedules_.set(index, value);
				return this;
			}

			/**
			 * Builds the element first, which throws if the builder is uninitialized.
			 */
			public Builder setArchiveSchedules(int index, PolicyProto.ArchiveSchedule.Builder builderForValue) {
				result.archiveSchedules_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list with an ArrayList.
			 */
			public Builder addArchiveSchedules(PolicyProto.ArchiveSchedule value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.archiveSchedules_.isEmpty()) {
					result.archiveSchedules_ = new java.util.ArrayList<PolicyProto.ArchiveSchedule>();
				}
				result.archiveSchedules_.add(value);
				return this;
			}

			/**
			 * Same replacement rule, element from builderForValue.build().
			 */
			public Builder addArchiveSchedules(PolicyProto.ArchiveSchedule.Builder builderForValue) {
				if (result.archiveSchedules_.isEmpty()) {
					result.archiveSchedules_ = new java.util.ArrayList<PolicyProto.ArchiveSchedule>();
				}
				result.archiveSchedules_.add(builderForValue.build());
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllArchiveSchedules(java.lang.Iterable<? extends PolicyProto.ArchiveSchedule> values) {
				if (result.archiveSchedules_.isEmpty()) {
					result.archiveSchedules_ = new java.util.ArrayList<PolicyProto.ArchiveSchedule>();
				}
				super.addAll(values, result.archiveSchedules_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearArchiveSchedules() {
				result.archiveSchedules_ = java.util.Collections.emptyList();
				return this;
			}

			// optional forceMD5 = 13;
			public boolean hasForceMD5() {
				return result.hasForceMD5();
			}

			public boolean getForceMD5() {
				return result.getForceMD5();
			}

			public Builder setForceMD5(boolean value) {
				result.hasForceMD5 = true;
				result.forceMD5_ = value;
				return this;
			}

			public Builder clearForceMD5() {
				result.hasForceMD5 = false;
				result.forceMD5_ = false;
				return this;
			}

			// optional verifyChecksums = 14;
			public boolean hasVerifyChecksums() {
				return result.hasVerifyChecksums();
			}

			public boolean getVerifyChecksums() {
				return result.getVerifyChecksums();
			}

			public Builder setVerifyChecksums(boolean value) {
				result.hasVerifyChecksums = true;
				result.verifyChecksums_ = value;
				return this;
			}

			public Builder clearVerifyChecksums() {
				result.hasVerifyChecksums = false;
				result.verifyChecksums_ = false;
				return this;
			}

			// optional multiVolumeSnapshot = 15;
			public boolean hasMultiVolumeSnapshot() {
				return result.hasMultiVolumeSnapshot();
			}

			public boolean getMultiVolumeSnapshot() {
				return result.getMultiVolumeSnapshot();
			}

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

			// optional backingFileLocation = 16;
			public boolean hasBackingFileLocation() {
				return result.hasBackingFileLocation();
			}

			public String getBackingFileLocation() {
				return result.getBackingFileLocation();
			}

			/**
			 * Null is refused; written with a two-byte tag as field 16.
			 */
			public Builder setBackingFileLocation(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBackingFileLocation = true;
				result.backingFileLocation_ = value;
				return this;
			}

			public Builder clearBackingFileLocation() {
				result.hasBackingFileLocation = false;
				result.backingFileLocation_ = "";
				return this;
			}

			// optional agentOSType = 17;
			public boolean hasAgentOSType() {
				return result.hasAgentOSType();
			}

			public PolicyProto.AgentOSType getAgentOSType() {
				return result.getAgentOSType();
			}

			/**
			 * Null is refused; UNKNOWNOS is reported while unset.
			 */
			public Builder setAgentOSType(PolicyProto.AgentOSType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAgentOSType = true;
				result.agentOSType_ = value;
				return this;
			}

			/**
			 * Puts UNKNOWNOS back and clears presence.
			 */
			public Builder clearAgentOSType() {
				result.hasAgentOSType = false;
				result.agentOSType_ = PolicyProto.AgentOSType.UNKNOWNOS;
				return this;
			}

			// optional skipAllVSSWriters = 18;
			public boolean hasSkipAllVSSWriters() {
				return result.hasSkipAllVSSWriters();
			}

			public boolean getSkipAllVSSWriters() {
				return result.getSkipAllVSSWriters();
			}

			public Builder setSkipAllVSSWriters(boolean value) {
				result.hasSkipAllVSSWriters = true;
				result.skipAllVSSWriters_ = value;
				return this;
			}

			public Builder clearSkipAllVSSWriters() {
				result.hasSkipAllVSSWriters = false;
				result.skipAllVSSWriters_ = false;
				return this;
			}

			// optional backupALLSQLServerInstances = 19;
			public boolean hasBackupALLSQLServerInstances() {
				return result.hasBackupALLSQLServerInstances();
			}

			public boolean getBackupALLSQLServerInstances() {
				return result.getBackupALLSQLServerInstances();
			}

			public Builder setBackupALLSQLServerInstances(boolean value) {
				result.hasBackupALLSQLServerInstances = true;
				result.backupALLSQLServerInstances_ = value;
				return this;
			}

			public Builder clearBackupALLSQLServerInstances() {
				result.hasBackupALLSQLServerInstances = false;
				result.backupALLSQLServerInstances_ = false;
				return this;
			}

			// repeated controlPanels = 20;
			public java.util.List<PolicyProto.ControlPanelInstance> getControlPanelsList() {
				// Live-list wrapper with the same empty-list caveat as the archive schedules view.
				return java.util.Collections.unmodifiableList(result.controlPanels_);
			}

			public int getControlPanelsCount() {
				return result.getControlPanelsCount();
			}

			public PolicyProto.ControlPanelInstance getControlPanels(int index) {
				return result.getControlPanels(index);
			}

			/**
			 * The index must already exist.
			 */
			public Builder setControlPanels(int index, PolicyProto.ControlPanelInstance value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.controlPanels_.set(index, value);
				return this;
			}

			public Builder setControlPanels(int index, PolicyProto.ControlPanelInstance.Builder builderForValue) {
				result.controlPanels_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Null is refused; an uninitialized element is accepted here and only caught by
			 * build().
			 */
			public Builder addControlPanels(PolicyProto.ControlPanelInstance value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.controlPanels_.isEmpty()) {
					result.controlPanels_ = new java.util.ArrayList<PolicyProto.ControlPanelInstance>();
				}
				result.controlPanels_.add(value);
				return this;
			}

			public Builder addControlPanels(PolicyProto.ControlPanelInstance.Builder builderForValue) {
				if (result.controlPanels_.isEmpty()) {
					result.controlPanels_ = new java.util.ArrayList<PolicyProto.ControlPanelInstance>();
				}
				result.controlPanels_.add(builderForValue.build());
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllControlPanels(java.lang.Iterable<? extends PolicyProto.ControlPanelInstance> values) {
				if (result.controlPanels_.isEmpty()) {
					result.controlPanels_ = new java.util.ArrayList<PolicyProto.ControlPanelInstance>();
				}
				super.addAll(values, result.controlPanels_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearControlPanels() {
				result.controlPanels_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated databases = 21;
			public java.util.List<PolicyProto.DatabaseInstance> getDatabasesList() {
				// Unmodifiable wrapper over the current databases list.
				return java.util.Collections.unmodifiableList(result.databases_);
			}

			public int getDatabasesCount() {
				return result.getDatabasesCount();
			}

			public PolicyProto.DatabaseInstance getDatabases(int index) {
				return result.getDatabases(index);
			}

			/**
			 * The index must already exist.
			 */
			public Builder setDatabases(int index, PolicyProto.DatabaseInstance value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.databases_.set(index, value);
				return this;
			}

			public Builder setDatabases(int index, PolicyProto.DatabaseInstance.Builder builderForValue) {
				result.databases_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list.
			 */
			public Builder addDatabases(PolicyProto.DatabaseInstance value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.databases_.isEmpty()) {
					result.databases_ = new java.util.ArrayList<PolicyProto.DatabaseInstance>();
				}
				result.databases_.add(value);
				return this;
			}

			public Builder addDatabases(PolicyProto.DatabaseInstance.Builder builderForValue) {
				if (result.databases_.isEmpty()) {
					result.databases_ = new java.util.ArrayList<PolicyProto.DatabaseInstance>();
				}
				result.databases_.add(builderForValue.build());
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllDatabases(java.lang.Iterable<? extends PolicyProto.DatabaseInstance> values) {
				if (result.databases_.isEmpty()) {
					result.databases_ = new java.util.ArrayList<PolicyProto.DatabaseInstance>();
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

			// repeated advancedFileExcludes = 22;
			public java.util.List<PolicyProto.FileExclusion> getAdvancedFileExcludesList() {
				// Unmodifiable wrapper over the current exclusions list.
				return java.util.Collections.unmodifiableList(result.advancedFileExcludes_);
			}

			public int getAdvancedFileExcludesCount() {
				return result.getAdvancedFileExcludesCount();
			}

			public PolicyProto.FileExclusion getAdvancedFileExcludes(int index) {
				return result.getAdvancedFileExcludes(index);
			}

			/**
			 * The index must already exist.
			 */
			public Builder setAdvancedFileExcludes(int index, PolicyProto.FileExclusion value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.advancedFileExcludes_.set(index, value);
				return this;
			}

			public Builder setAdvancedFileExcludes(int index, PolicyProto.FileExclusion.Builder builderForValue) {
				result.advancedFileExcludes_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list.
			 */
			public Builder addAdvancedFileExcludes(PolicyProto.FileExclusion value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.advancedFileExcludes_.isEmpty()) {
					result.advancedFileExcludes_ = new java.util.ArrayList<PolicyProto.FileExclusion>();
				}
				result.advancedFileExcludes_.add(value);
				return this;
			}

			public Builder addAdvancedFileExcludes(PolicyProto.FileExclusion.Builder builderForValue) {
				if (result.advancedFileExcludes_.isEmpty()) {
					result.advancedFileExcludes_ = new java.util.ArrayList<PolicyProto.FileExclusion>();
				}
				result.advancedFileExcludes_.add(builderForValue.build());
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllAdvancedFileExcludes(java.lang.Iterable<? extends PolicyProto.FileExclusion> values) {
				if (result.advancedFileExcludes_.isEmpty()) {
					result.advancedFileExcludes_ = new java.util.ArrayList<PolicyProto.FileExclusion>();
				}
				super.addAll(values, result.advancedFileExcludes_);
				return this;
			}

			public Builder clearAdvancedFileExcludes() {
				result.advancedFileExcludes_ = java.util.Collections.emptyList();
				return this;
			}

			// optional mergeSchedule = 23;
			public boolean hasMergeSchedule() {
				return result.hasMergeSchedule();
			}

			public PolicyProto.MergeSchedule getMergeSchedule() {
				return result.getMergeSchedule();
			}

			/**
			 * Null is refused; stored by reference.
			 */
			public Builder setMergeSchedule(PolicyProto.MergeSchedule value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMergeSchedule = true;
				result.mergeSchedule_ = value;
				return this;
			}

			/**
			 * build() on the given builder throws if it is uninitialized.
			 */
			public Builder setMergeSchedule(PolicyProto.MergeSchedule.Builder builderForValue) {
				result.hasMergeSchedule = true;
				result.mergeSchedule_ = builderForValue.build();
				return this;
			}

			/**
			 * When a non-default merge schedule is already set, value's set fields are merged into
			 * a copy, so, for example, an existing mergeCrontabEntry survives unless value sets
			 * its own; otherwise value is stored by reference.
			 */
			public Builder mergeMergeSchedule(PolicyProto.MergeSchedule value) {
				if (result.hasMergeSchedule() && result.mergeSchedule_ != PolicyProto.MergeSchedule.getDefaultInstance()) {
					result.mergeSchedule_ = PolicyProto.MergeSchedule.newBuilder(result.mergeSchedule_).mergeFrom(value).buildPartial();
				} else {
					result.mergeSchedule_ = value;
				}
				result.hasMergeSchedule = true;
				return this;
			}

			/**
			 * Restores the MergeSchedule default and clears presence.
			 */
			public Builder clearMergeSchedule() {
				result.hasMergeSchedule = false;
				result.mergeSchedule_ = PolicyProto.MergeSchedule.getDefaultInstance();
				return this;
			}

			// repeated schedule = 24;
			public java.util.List<PolicyProto.Schedule> getScheduleList() {
				// Unmodifiable wrapper over the current schedule list.
				return java.util.Collections.unmodifiableList(result.schedule_);
			}

			public int getScheduleCount() {
				return result.getScheduleCount();
			}

			public PolicyProto.Schedule getSchedule(int index) {
				return result.getSchedule(index);
			}

			/**
			 * The index must already exist.
			 */
			public Builder setSchedule(int index, PolicyProto.Schedule value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.schedule_.set(index, value);
				return this;
			}

			public Builder setSchedule(int index, PolicyProto.Schedule.Builder builderForValue) {
				result.schedule_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list.
			 */
			public Builder addSchedule(PolicyProto.Schedule value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.schedule_.isEmpty()) {
					result.schedule_ = new java.util.ArrayList<PolicyProto.Schedule>();
				}
				result.schedule_.add(value);
				return this;
			}

			public Builder addSchedule(PolicyProto.Schedule.Builder builderForValue) {
				if (result.schedule_.isEmpty()) {
					result.schedule_ = new java.util.ArrayList<PolicyProto.Schedule>();
				}
				result.schedule_.add(builderForValue.build());
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllSchedule(java.lang.Iterable<? extends PolicyProto.Schedule> values) {
				if (result.schedule_.isEmpty()) {
					result.schedule_ = new java.util.ArrayList<PolicyProto.Schedule>();
				}
				super.addAll(values, result.schedule_);
				return this;
			}

			public Builder clearSchedule() {
				result.schedule_ = java.util.Collections.emptyList();
				return this;
			}

			// optional backupALLExchangeInstances = 25;
			public boolean hasBackupALLExchangeInstances() {
				return result.hasBackupALLExchangeInstances();
			}

			public boolean getBackupALLExchangeInstances() {
				return result.getBackupALLExchangeInstances();
			}

			public Builder setBackupALLExchangeInstances(boolean value) {
				result.hasBackupALLExchangeInstances = true;
				result.backupALLExchangeInstances_ = value;
				return this;
			}

			public Builder clearBackupALLExchangeInstances() {
				result.hasBackupALLExchangeInstances = false;
				result.backupALLExchangeInstances_ = false;
				return this;
			}

			// optional exchangeVerifyFrequency = 26;
			public boolean hasExchangeVerifyFrequency() {
				return result.hasExchangeVerifyFrequency();
			}

			public int getExchangeVerifyFrequency() {
				return result.getExchangeVerifyFrequency();
			}

			/**
			 * Any int accepted; nothing here interprets it.
			 */
			public Builder setExchangeVerifyFrequency(int value) {
				result.hasExchangeVerifyFrequency = true;
				result.exchangeVerifyFrequency_ = value;
				return this;
			}

			public Builder clearExchangeVerifyFrequency() {
				result.hasExchangeVerifyFrequency = false;
				result.exchangeVerifyFrequency_ = 0;
				return this;
			}

			// optional verifyAllFrequency = 27;
			public boolean hasVerifyAllFrequency() {
				return result.hasVerifyAllFrequency();
			}

			public int getVerifyAllFrequency() {
				return result.getVerifyAllFrequency();
			}

			/**
			 * Any int accepted.
			 */
			public Builder setVerifyAllFrequency(int value) {
				result.hasVerifyAllFrequency = true;
				result.verifyAllFrequency_ = value;
				return this;
			}

			public Builder clearVerifyAllFrequency() {
				result.hasVerifyAllFrequency = false;
				result.verifyAllFrequency_ = 0;
				return this;
			}

			// optional truncateExchangeLogs = 28;
			public boolean hasTruncateExchangeLogs() {
				return result.hasTruncateExchangeLogs();
			}

			public boolean getTruncateExchangeLogs() {
				return result.getTruncateExchangeLogs();
			}

			public Builder setTruncateExchangeLogs(boolean value) {
				result.hasTruncateExchangeLogs = true;
				result.truncateExchangeLogs_ = value;
				return this;
			}

			public Builder clearTruncateExchangeLogs() {
				result.hasTruncateExchangeLogs = false;
				result.truncateExchangeLogs_ = false;
				return this;
			}

			// optional userUuid = 29;
			public boolean hasUserUuid() {
				return result.hasUserUuid();
			}

			public UUIDProto.UUID getUserUuid() {
				return result.getUserUuid();
			}

			/**
			 * Null is refused.
			 */
			public Builder setUserUuid(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUserUuid = true;
				result.userUuid_ = value;
				return this;
			}

			public Builder setUserUuid(UUIDProto.UUID.Builder builderForValue) {
				result.hasUserUuid = true;
				result.userUuid_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default userUuid through a combined copy; otherwise
			 * stores value.
			 */
			public Builder mergeUserUuid(UUIDProto.UUID value) {
				if (result.hasUserUuid() && result.userUuid_ != UUIDProto.UUID.getDefaultInstance()) {
					result.userUuid_ = UUIDProto.UUID.newBuilder(result.userUuid_).mergeFrom(value).buildPartial();
				} else {
					result.userUuid_ = value;
				}
				result.hasUserUuid = true;
				return this;
			}

			public Builder clearUserUuid() {
				result.hasUserUuid = false;
				result.userUuid_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional archiveSchedulesMode = 30;
			public boolean hasArchiveSchedulesMode() {
				return result.hasArchiveSchedulesMode();
			}

			public int getArchiveSchedulesMode() {
				return result.getArchiveSchedulesMode();
			}

			/**
			 * Any int is stored; no set of valid modes is enforced.
			 */
			public Builder setArchiveSchedulesMode(int value) {
				result.hasArchiveSchedulesMode = true;
				result.archiveSchedulesMode_ = value;
				return this;
			}

			public Builder clearArchiveSchedulesMode() {
				result.hasArchiveSchedulesMode = false;
				result.archiveSchedulesMode_ = 0;
				return this;
			}

			// optional fileBrowserSelectionModel = 31;
			public boolean hasFileBrowserSelectionModel() {
				return result.hasFileBrowserSelectionModel();
			}

			public FileBrowserSelectionModelProto.FileBrowserSelectionModel getFileBrowserSelectionModel() {
				return result.getFileBrowserSelectionModel();
			}

			/**
			 * Null is refused; Policy.isInitialized checks this value whenever it is set.
			 */
			public Builder setFileBrowserSelectionModel(FileBrowserSelectionModelProto.FileBrowserSelectionModel value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFileBrowserSelectionModel = true;
				result.fileBrowserSelectionModel_ = value;
				return this;
			}

			/**
			 * build() on the given builder throws if it is uninitialized.
			 */
			public Builder setFileBrowserSelectionModel(FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder builderForValue) {
				result.hasFileBrowserSelectionModel = true;
				result.fileBrowserSelectionModel_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default selection model via its own builder; otherwise
			 * stores value by reference. Presence is set either way.
			 */
			public Builder mergeFileBrowserSelectionModel(FileBrowserSelectionModelProto.FileBrowserSelectionModel value) {
				if (result.hasFileBrowserSelectionModel() && result.fileBrowserSelectionModel_ != FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDefaultInstance()) {
					result.fileBrowserSelectionModel_ = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder(result.fileBrowserSelectionModel_).mergeFrom(value).buildPartial();
				} else {
					result.fileBrowserSelectionModel_ = value;
				}
				result.hasFileBrowserSelectionModel = true;
				return this;
			}

			public Builder clearFileBrowserSelectionModel() {
				result.hasFileBrowserSelectionModel = false;
				result.fileBrowserSelectionModel_ = FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDefaultInstance();
				return this;
			}

			// optional transactionID = 32;
			public boolean hasTransactionID() {
				return result.hasTransactionID();
			}

			public int getTransactionID() {
				return result.getTransactionID();
			}

			/**
			 * Any int accepted; field 32.
			 */
			public Builder setTransactionID(int value) {
				result.hasTransactionID = true;
				result.transactionID_ = value;
				return this;
			}

			public Builder clearTransactionID() {
				result.hasTransactionID = false;
				result.transactionID_ = 0;
				return this;
			}

			// optional description = 33;
			public boolean hasDescription() {
				return result.hasDescription();
			}

			public String getDescription() {
				return result.getDescription();
			}

			/**
			 * Null is refused.
			 */
			public Builder setDescription(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDescription = true;
				result.description_ = value;
				return this;
			}

			public Builder clearDescription() {
				result.hasDescription = false;
				result.description_ = "";
				return this;
			}

			// optional diskSafeUuid = 34;
			public boolean hasDiskSafeUuid() {
				return result.hasDiskSafeUuid();
			}

			public UUIDProto.UUID getDiskSafeUuid() {
				return result.getDiskSafeUuid();
			}

			/**
			 * Null is refused.
			 */
			public Builder setDiskSafeUuid(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDiskSafeUuid = true;
				result.diskSafeUuid_ = value;
				return this;
			}

			public Builder setDiskSafeUuid(UUIDProto.UUID.Builder builderForValue) {
				result.hasDiskSafeUuid = true;
				result.diskSafeUuid_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default diskSafeUuid; otherwise stores value.
			 */
			public Builder mergeDiskSafeUuid(UUIDProto.UUID value) {
				if (result.hasDiskSafeUuid() && result.diskSafeUuid_ != UUIDProto.UUID.getDefaultInstance()) {
					result.diskSafeUuid_ = UUIDProto.UUID.newBuilder(result.diskSafeUuid_).mergeFrom(value).buildPartial();
				} else {
					result.diskSafeUuid_ = value;
				}
				result.hasDiskSafeUuid = true;
				return this;
			}

			public Builder clearDiskSafeUuid() {
				result.hasDiskSafeUuid = false;
				result.diskSafeUuid_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional lastEditedOn = 35;
			public boolean hasLastEditedOn() {
				return result.hasLastEditedOn();
			}

			public long getLastEditedOn() {
				return result.getLastEditedOn();
			}

			/**
			 * Any long accepted; field 35 with a two-byte tag.
			 */
			public Builder setLastEditedOn(long value) {
				result.hasLastEditedOn = true;
				result.lastEditedOn_ = value;
				return this;
			}

			public Builder clearLastEditedOn() {
				result.hasLastEditedOn = false;
				result.lastEditedOn_ = 0L;
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Message of two UUIDs and two strings, fields 1 to 4; nothing in it needs checking.
	 */
	public static final class PolicyRequest extends com.google.protobuf.GeneratedMessage {
		// Use PolicyRequest.newBuilder() to construct.
		private PolicyRequest() {
		}

		/**
		 * Shared all-unset instance.
		 */
		private static final PolicyRequest defaultInstance = new PolicyRequest();

		public static PolicyRequest getDefaultInstance() {
			return defaultInstance;
		}

		public PolicyRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 6 of the file's message types.
			return PolicyProto.internal_static_net_PolicyRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return PolicyProto.internal_static_net_PolicyRequest_fieldAccessorTable;
		}

		// optional net.UUID taskInstanceID = 1;
		public static final int TASKINSTANCEID_FIELD_NUMBER = 1;
		private boolean hasTaskInstanceID;
		/**
		 * UUID default until set.
		 */
		private UUIDProto.UUID taskInstanceID_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasTaskInstanceID() {
			return hasTaskInstanceID;
		}

		public UUIDProto.UUID getTaskInstanceID() {
			return taskInstanceID_;
		}

		// optional net.UUID userId = 2;
		public static final int USERID_FIELD_NUMBER = 2;
		private boolean hasUserId;
		/**
		 * UUID default until set; independent of taskInstanceID.
		 */
		private UUIDProto.UUID userId_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasUserId() {
			return hasUserId;
		}

		public UUIDProto.UUID getUserId() {
			return userId_;
		}

		// optional string remoteAddr = 3;
		public static final int REMOTEADDR_FIELD_NUMBER = 3;
		private boolean hasRemoteAddr;
		/**
		 * Empty until set; stored as an opaque string.
		 */
		private String remoteAddr_ = "";

		public boolean hasRemoteAddr() {
			return hasRemoteAddr;
		}

		public String getRemoteAddr() {
			return remoteAddr_;
		}

		// optional string remoteHost = 4;
		public static final int REMOTEHOST_FIELD_NUMBER = 4;
		private boolean hasRemoteHost;
		/**
		 * Empty until set; stored as an opaque string.
		 */
		private String remoteHost_ = "";

		public boolean hasRemoteHost() {
			return hasRemoteHost;
		}

		public String getRemoteHost() {
			return remoteHost_;
		}

		/**
		 * Constantly true; the UUID fields are not consulted.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Fields in number order, UUIDs as nested records.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasTaskInstanceID()) {
				output.writeMessage(1, getTaskInstanceID());
			}
			if (hasUserId()) {
				output.writeMessage(2, getUserId());
			}
			if (hasRemoteAddr()) {
				output.writeString(3, getRemoteAddr());
			}
			if (hasRemoteHost()) {
				output.writeString(4, getRemoteHost());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Cached total with -1 as the not-computed marker.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasTaskInstanceID()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getTaskInstanceID());
			}
			if (hasUserId()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getUserId());
			}
			if (hasRemoteAddr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getRemoteAddr());
			}
			if (hasRemoteHost()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getRemoteHost());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fresh builder, merge, buildParsed.
		 */
		public static PolicyRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PolicyRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PolicyRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PolicyRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PolicyRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PolicyRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static PolicyRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static PolicyRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static PolicyRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PolicyRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(PolicyRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private PolicyRequest.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using PolicyRequest.newBuilder()
			private Builder() {
			}

			PolicyRequest result = new PolicyRequest();

			protected PolicyRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new PolicyRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return PolicyRequest.getDescriptor();
			}

			public PolicyRequest getDefaultInstanceForType() {
				return PolicyRequest.getDefaultInstance();
			}

			public PolicyRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private PolicyRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Releases the instance; later calls fail.
			 */
			public PolicyRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				PolicyRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof PolicyRequest) {
					return mergeFrom((PolicyRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Both UUIDs merge recursively; the strings overwrite when set in other.
			 */
			public Builder mergeFrom(PolicyRequest other) {
				if (other == PolicyRequest.getDefaultInstance()) return this;
				if (other.hasTaskInstanceID()) {
					mergeTaskInstanceID(other.getTaskInstanceID());
				}
				if (other.hasUserId()) {
					mergeUserId(other.getUserId());
				}
				if (other.hasRemoteAddr()) {
					setRemoteAddr(other.getRemoteAddr());
				}
				if (other.hasRemoteHost()) {
					setRemoteHost(other.getRemoteHost());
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
					// Tags 10 and 18 carry the two UUIDs, 26 and 34 the two strings.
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
						// Seeded with the present taskInstanceID so repeated records merge.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasTaskInstanceID()) {
							subBuilder.mergeFrom(getTaskInstanceID());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setTaskInstanceID(subBuilder.buildPartial());
						break;
					}
					case 18: {
						// Seeded with the present userId.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasUserId()) {
							subBuilder.mergeFrom(getUserId());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setUserId(subBuilder.buildPartial());
						break;
					}
					case 26: {
						setRemoteAddr(input.readString());
						break;
					}
					case 34: {
						setRemoteHost(input.readString());
						break;
					}
					}
				}
			}

			// optional taskInstanceID = 1;
			public boolean hasTaskInstanceID() {
				return result.hasTaskInstanceID();
			}

			public UUIDProto.UUID getTaskInstanceID() {
				return result.getTaskInstanceID();
			}

			/**
			 * Null is refused.
			 */
			public Builder setTaskInstanceID(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasTaskInstanceID = true;
				result.taskInstanceID_ = value;
				return this;
			}

			public Builder setTaskInstanceID(UUIDProto.UUID.Builder builderForValue) {
				result.hasTaskInstanceID = true;
				result.taskInstanceID_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default taskInstanceID via a combined copy; otherwise
			 * stores value.
			 */
			public Builder mergeTaskInstanceID(UUIDProto.UUID value) {
				if (result.hasTaskInstanceID() && result.taskInstanceID_ != UUIDProto.UUID.getDefaultInstance()) {
					result.taskInstanceID_ = UUIDProto.UUID.newBuilder(result.taskInstanceID_).mergeFrom(value).buildPartial();
				} else {
					result.taskInstanceID_ = value;
				}
				result.hasTaskInstanceID = true;
				return this;
			}

			public Builder clearTaskInstanceID() {
				result.hasTaskInstanceID = false;
				result.taskInstanceID_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional userId = 2;
			public boolean hasUserId() {
				return result.hasUserId();
			}

			public UUIDProto.UUID getUserId() {
				return result.getUserId();
			}

			public Builder setUserId(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUserId = true;
				result.userId_ = value;
				return this;
			}

			public Builder setUserId(UUIDProto.UUID.Builder builderForValue) {
				result.hasUserId = true;
				result.userId_ = builderForValue.build();
				return this;
			}

			/**
			 * Same merge rule for userId.
			 */
			public Builder mergeUserId(UUIDProto.UUID value) {
				if (result.hasUserId() && result.userId_ != UUIDProto.UUID.getDefaultInstance()) {
					result.userId_ = UUIDProto.UUID.newBuilder(result.userId_).mergeFrom(value).buildPartial();
				} else {
					result.userId_ = value;
				}
				result.hasUserId = true;
				return this;
			}

			public Builder clearUserId() {
				result.hasUserId = false;
				result.userId_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional remoteAddr = 3;
			public boolean hasRemoteAddr() {
				return result.hasRemoteAddr();
			}

			public String getRemoteAddr() {
				return result.getRemoteAddr();
			}

			/**
			 * Null is refused.
			 */
			public Builder setRemoteAddr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasRemoteAddr = true;
				result.remoteAddr_ = value;
				return this;
			}

			public Builder clearRemoteAddr() {
				result.hasRemoteAddr = false;
				result.remoteAddr_ = "";
				return this;
			}

			// optional remoteHost = 4;
			public boolean hasRemoteHost() {
				return result.hasRemoteHost();
			}

			public String getRemoteHost() {
				return result.getRemoteHost();
			}

			/**
			 * Null is refused.
			 */
			public Builder setRemoteHost(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasRemoteHost = true;
				result.remoteHost_ = value;
				return this;
			}

			public Builder clearRemoteHost() {
				result.hasRemoteHost = false;
				result.remoteHost_ = "";
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Message of a UUID policyId, a PolicyState, two int64 run times, two repeated string lists
	 * and repeated PolicyAlert messages. isInitialized is fixed at true and does not look into the
	 * alerts.
	 */
	public static final class PolicyStatus extends com.google.protobuf.GeneratedMessage {
		// Use PolicyStatus.newBuilder() to construct.
		private PolicyStatus() {
		}

		/**
		 * Shared all-unset instance.
		 */
		private static final PolicyStatus defaultInstance = new PolicyStatus();

		public static PolicyStatus getDefaultInstance() {
			return defaultInstance;
		}

		public PolicyStatus getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 7 of the file's message types.
			return PolicyProto.internal_static_net_PolicyStatus_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return PolicyProto.internal_static_net_PolicyStatus_fieldAccessorTable;
		}

		// optional net.UUID policyId = 1;
		public static final int POLICYID_FIELD_NUMBER = 1;
		private boolean hasPolicyId;
		/**
		 * UUID default until set.
		 */
		private UUIDProto.UUID policyId_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasPolicyId() {
			return hasPolicyId;
		}

		public UUIDProto.UUID getPolicyId() {
			return policyId_;
		}

		// optional net.PolicyState state = 2;
		public static final int STATE_FIELD_NUMBER = 2;
		private boolean hasState;
		/**
		 * UNKNOWN is reported while unset.
		 */
		private PolicyProto.PolicyState state_ = PolicyProto.PolicyState.UNKNOWN;

		public boolean hasState() {
			return hasState;
		}

		public PolicyProto.PolicyState getState() {
			return state_;
		}

		// optional int64 lastRunTime = 3;
		public static final int LASTRUNTIME_FIELD_NUMBER = 3;
		private boolean hasLastRunTime;
		/**
		 * Zero until set; no unit is enforced here.
		 */
		private long lastRunTime_ = 0L;

		public boolean hasLastRunTime() {
			return hasLastRunTime;
		}

		public long getLastRunTime() {
			return lastRunTime_;
		}

		// optional int64 nextRunTime = 4;
		public static final int NEXTRUNTIME_FIELD_NUMBER = 4;
		private boolean hasNextRunTime;
		/**
		 * Zero until set.
		 */
		private long nextRunTime_ = 0L;

		public boolean hasNextRunTime() {
			return hasNextRunTime;
		}

		public long getNextRunTime() {
			return nextRunTime_;
		}

		// repeated string errorTokens = 5;
		public static final int ERRORTOKENS_FIELD_NUMBER = 5;
		/**
		 * One string per field-5 record, in arrival order; shared empty list until added to.
		 */
		private java.util.List<String> errorTokens_ = java.util.Collections.emptyList();

		public java.util.List<String> getErrorTokensList() {
			return errorTokens_;
		}

		public int getErrorTokensCount() {
			return errorTokens_.size();
		}

		public String getErrorTokens(int index) {
			// Throws IndexOutOfBoundsException outside 0..count-1.
			return errorTokens_.get(index);
		}

		// repeated string warningTokens = 6;
		public static final int WARNINGTOKENS_FIELD_NUMBER = 6;
		/**
		 * One string per field-6 record, kept separate from errorTokens.
		 */
		private java.util.List<String> warningTokens_ = java.util.Collections.emptyList();

		public java.util.List<String> getWarningTokensList() {
			return warningTokens_;
		}

		public int getWarningTokensCount() {
			return warningTokens_.size();
		}

		public String getWarningTokens(int index) {
			return warningTokens_.get(index);
		}

		// repeated net.PolicyAlert alerts = 7;
		public static final int ALERTS_FIELD_NUMBER = 7;
		/**
		 * One alert per field-7 record.
		 */
		private java.util.List<PolicyProto.PolicyAlert> alerts_ = java.util.Collections.emptyList();

		public java.util.List<PolicyProto.PolicyAlert> getAlertsList() {
			return alerts_;
		}

		public int getAlertsCount() {
			return alerts_.size();
		}

		public PolicyProto.PolicyAlert getAlerts(int index) {
			return alerts_.get(index);
		}

		/**
		 * Constantly true; neither the alerts nor the UUID are consulted.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Each token is its own record, so an empty list writes nothing, while an empty token
		 * still writes 2 bytes, tag plus zero length.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasPolicyId()) {
				output.writeMessage(1, getPolicyId());
			}
			if (hasState()) {
				output.writeEnum(2, getState().getNumber());
			}
			if (hasLastRunTime()) {
				output.writeInt64(3, getLastRunTime());
			}
			if (hasNextRunTime()) {
				output.writeInt64(4, getNextRunTime());
			}
			for (String element : getErrorTokensList()) {
				output.writeString(5, element);
			}
			for (String element : getWarningTokensList()) {
				output.writeString(6, element);
			}
			for (PolicyProto.PolicyAlert element : getAlertsList()) {
				output.writeMessage(7, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Adds each token's and alert's record size to the present scalar fields and caches the
		 * total.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasPolicyId()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getPolicyId());
			}
			if (hasState()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, getState().getNumber());
			}
			if (hasLastRunTime()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, getLastRunTime());
			}
			if (hasNextRunTime()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, getNextRunTime());
			}
			for (String element : getErrorTokensList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, element);
			}
			for (String element : getWarningTokensList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, element);
			}
			for (PolicyProto.PolicyAlert element : getAlertsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fresh builder, merge, buildParsed.
		 */
		public static PolicyStatus parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PolicyStatus parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PolicyStatus parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PolicyStatus parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PolicyStatus parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PolicyStatus parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static PolicyStatus parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static PolicyStatus parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static PolicyStatus parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PolicyStatus parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(PolicyStatus prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private PolicyStatus, with three repeated fields.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using PolicyStatus.newBuilder()
			private Builder() {
			}

			PolicyStatus result = new PolicyStatus();

			protected PolicyStatus internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new PolicyStatus();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return PolicyStatus.getDescriptor();
			}

			public PolicyStatus getDefaultInstanceForType() {
				return PolicyStatus.getDefaultInstance();
			}

			public PolicyStatus build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private PolicyStatus buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps the three lists unmodifiable unless untouched, then releases the instance.
			 */
			public PolicyStatus buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.errorTokens_ != java.util.Collections.EMPTY_LIST) {
					result.errorTokens_ = java.util.Collections.unmodifiableList(result.errorTokens_);
				}
				if (result.warningTokens_ != java.util.Collections.EMPTY_LIST) {
					result.warningTokens_ = java.util.Collections.unmodifiableList(result.warningTokens_);
				}
				if (result.alerts_ != java.util.Collections.EMPTY_LIST) {
					result.alerts_ = java.util.Collections.unmodifiableList(result.alerts_);
				}
				PolicyStatus returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof PolicyStatus) {
					return mergeFrom((PolicyStatus) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * policyId merges recursively, state and times overwrite, and all three lists append.
			 */
			public Builder mergeFrom(PolicyStatus other) {
				if (other == PolicyStatus.getDefaultInstance()) return this;
				if (other.hasPolicyId()) {
					mergePolicyId(other.getPolicyId());
				}
				if (other.hasState()) {
					setState(other.getState());
				}
				if (other.hasLastRunTime()) {
					setLastRunTime(other.getLastRunTime());
				}
				if (other.hasNextRunTime()) {
					setNextRunTime(other.getNextRunTime());
				}
				if (!other.errorTokens_.isEmpty()) {
					// The result's list may be the shared immutable one, so an ArrayList replaces
					// it before addAll.
					if (result.errorTokens_.isEmpty()) {
						result.errorTokens_ = new java.util.ArrayList<String>();
					}
					result.errorTokens_.addAll(other.errorTokens_);
				}
				if (!other.warningTokens_.isEmpty()) {
					if (result.warningTokens_.isEmpty()) {
						result.warningTokens_ = new java.util.ArrayList<String>();
					}
					result.warningTokens_.addAll(other.warningTokens_);
				}
				if (!other.alerts_.isEmpty()) {
					if (result.alerts_.isEmpty()) {
						result.alerts_ = new java.util.ArrayList<PolicyProto.PolicyAlert>();
					}
					result.alerts_.addAll(other.alerts_);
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
					// Tags 10, 16, 24, 32 carry fields 1 to 4; 42, 50 and 58 carry the repeated
					// fields 5 to 7.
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
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasPolicyId()) {
							subBuilder.mergeFrom(getPolicyId());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setPolicyId(subBuilder.buildPartial());
						break;
					}
					case 16: {
						// Numbers outside 0..3 are kept as unknown field 2.
						int rawValue = input.readEnum();
						PolicyProto.PolicyState value = PolicyProto.PolicyState.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(2, rawValue);
						} else {
							setState(value);
						}
						break;
					}
					case 24: {
						setLastRunTime(input.readInt64());
						break;
					}
					case 32: {
						setNextRunTime(input.readInt64());
						break;
					}
					case 42: {
						// Each record appends one token; duplicates are kept.
						addErrorTokens(input.readString());
						break;
					}
					case 50: {
						addWarningTokens(input.readString());
						break;
					}
					case 58: {
						// Each field-7 record appends a newly parsed alert.
						PolicyProto.PolicyAlert.Builder subBuilder = PolicyProto.PolicyAlert.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addAlerts(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// optional policyId = 1;
			public boolean hasPolicyId() {
				return result.hasPolicyId();
			}

			public UUIDProto.UUID getPolicyId() {
				return result.getPolicyId();
			}

			/**
			 * Null is refused.
			 */
			public Builder setPolicyId(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPolicyId = true;
				result.policyId_ = value;
				return this;
			}

			public Builder setPolicyId(UUIDProto.UUID.Builder builderForValue) {
				result.hasPolicyId = true;
				result.policyId_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default policyId; otherwise stores value.
			 */
			public Builder mergePolicyId(UUIDProto.UUID value) {
				if (result.hasPolicyId() && result.policyId_ != UUIDProto.UUID.getDefaultInstance()) {
					result.policyId_ = UUIDProto.UUID.newBuilder(result.policyId_).mergeFrom(value).buildPartial();
				} else {
					result.policyId_ = value;
				}
				result.hasPolicyId = true;
				return this;
			}

			public Builder clearPolicyId() {
				result.hasPolicyId = false;
				result.policyId_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional state = 2;
			public boolean hasState() {
				return result.hasState();
			}

			public PolicyProto.PolicyState getState() {
				return result.getState();
			}

			/**
			 * Null is refused; UNKNOWN is reported while unset.
			 */
			public Builder setState(PolicyProto.PolicyState value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasState = true;
				result.state_ = value;
				return this;
			}

			public Builder clearState() {
				result.hasState = false;
				result.state_ = PolicyProto.PolicyState.UNKNOWN;
				return this;
			}

			// optional lastRunTime = 3;
			public boolean hasLastRunTime() {
				return result.hasLastRunTime();
			}

			public long getLastRunTime() {
				return result.getLastRunTime();
			}

			/**
			 * Any long accepted.
			 */
			public Builder setLastRunTime(long value) {
				result.hasLastRunTime = true;
				result.lastRunTime_ = value;
				return this;
			}

			public Builder clearLastRunTime() {
				result.hasLastRunTime = false;
				result.lastRunTime_ = 0L;
				return this;
			}

			// optional nextRunTime = 4;
			public boolean hasNextRunTime() {
				return result.hasNextRunTime();
			}

			public long getNextRunTime() {
				return result.getNextRunTime();
			}

			public Builder setNextRunTime(long value) {
				result.hasNextRunTime = true;
				result.nextRunTime_ = value;
				return this;
			}

			public Builder clearNextRunTime() {
				result.hasNextRunTime = false;
				result.nextRunTime_ = 0L;
				return this;
			}

			// repeated errorTokens = 5;
			public java.util.List<String> getErrorTokensList() {
				// Unmodifiable wrapper over the current list; stays empty if taken before the
				// first add.
				return java.util.Collections.unmodifiableList(result.errorTokens_);
			}

			public int getErrorTokensCount() {
				return result.getErrorTokensCount();
			}

			public String getErrorTokens(int index) {
				return result.getErrorTokens(index);
			}

			/**
			 * The index must already exist; null is refused.
			 */
			public Builder setErrorTokens(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.errorTokens_.set(index, value);
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list.
			 */
			public Builder addErrorTokens(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.errorTokens_.isEmpty()) {
					result.errorTokens_ = new java.util.ArrayList<String>();
				}
				result.errorTokens_.add(value);
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllErrorTokens(java.lang.Iterable<? extends String> values) {
				if (result.errorTokens_.isEmpty()) {
					result.errorTokens_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.errorTokens_);
				return this;
			}

			/**
			 * Restores the shared empty list.
			 */
			public Builder clearErrorTokens() {
				result.errorTokens_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated warningTokens = 6;
			public java.util.List<String> getWarningTokensList() {
				return java.util.Collections.unmodifiableList(result.warningTokens_);
			}

			public int getWarningTokensCount() {
				return result.getWarningTokensCount();
			}

			public String getWarningTokens(int index) {
				return result.getWarningTokens(index);
			}

			/**
			 * The index must already exist; null is refused.
			 */
			public Builder setWarningTokens(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.warningTokens_.set(index, value);
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list.
			 */
			public Builder addWarningTokens(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.warningTokens_.isEmpty()) {
					result.warningTokens_ = new java.util.ArrayList<String>();
				}
				result.warningTokens_.add(value);
				return this;
			}

			public Builder addAllWarningTokens(java.lang.Iterable<? extends String> values) {
				if (result.warningTokens_.isEmpty()) {
					result.warningTokens_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.warningTokens_);
				return this;
			}

			public Builder clearWarningTokens() {
				result.warningTokens_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated alerts = 7;
			public java.util.List<PolicyProto.PolicyAlert> getAlertsList() {
				return java.util.Collections.unmodifiableList(result.alerts_);
			}

			public int getAlertsCount() {
				return result.getAlertsCount();
			}

			public PolicyProto.PolicyAlert getAlerts(int index) {
				return result.getAlerts(index);
			}

			/**
			 * The index must already exist; null is refused.
			 */
			public Builder setAlerts(int index, PolicyProto.PolicyAlert value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.alerts_.set(index, value);
				return this;
			}

			public Builder setAlerts(int index, PolicyProto.PolicyAlert.Builder builderForValue) {
				result.alerts_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list.
			 */
			public Builder addAlerts(PolicyProto.PolicyAlert value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.alerts_.isEmpty()) {
					result.alerts_ = new java.util.ArrayList<PolicyProto.PolicyAlert>();
				}
				result.alerts_.add(value);
				return this;
			}

			public Builder addAlerts(PolicyProto.PolicyAlert.Builder builderForValue) {
				if (result.alerts_.isEmpty()) {
					result.alerts_ = new java.util.ArrayList<PolicyProto.PolicyAlert>();
				}
				result.alerts_.add(builderForValue.build());
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllAlerts(java.lang.Iterable<? extends PolicyProto.PolicyAlert> values) {
				if (result.alerts_.isEmpty()) {
					result.alerts_ = new java.util.ArrayList<PolicyProto.PolicyAlert>();
				}
				super.addAll(values, result.alerts_);
				return this;
			}

			public Builder clearAlerts() {
				result.alerts_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Message of one string and a repeated list of strings, fields 1 and 2; nothing in it needs
	 * checking.
	 */
	public static final class PolicyAlert extends com.google.protobuf.GeneratedMessage {
		// Use PolicyAlert.newBuilder() to construct.
		private PolicyAlert() {
		}

		/**
		 * Shared all-unset instance.
		 */
		private static final PolicyAlert defaultInstance = new PolicyAlert();

		public static PolicyAlert getDefaultInstance() {
			return defaultInstance;
		}

		public PolicyAlert getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 8 of the file's message types.
			return PolicyProto.internal_static_net_PolicyAlert_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return PolicyProto.internal_static_net_PolicyAlert_fieldAccessorTable;
		}

		// optional string message = 1;
		public static final int MESSAGE_FIELD_NUMBER = 1;
		private boolean hasMessage;
		/**
		 * Empty until set, never null.
		 */
		private String message_ = "";

		public boolean hasMessage() {
			return hasMessage;
		}

		public String getMessage() {
			return message_;
		}

		// repeated string logMessages = 2;
		public static final int LOGMESSAGES_FIELD_NUMBER = 2;
		/**
		 * One string per field-2 record, in arrival order.
		 */
		private java.util.List<String> logMessages_ = java.util.Collections.emptyList();

		public java.util.List<String> getLogMessagesList() {
			return logMessages_;
		}

		public int getLogMessagesCount() {
			return logMessages_.size();
		}

		public String getLogMessages(int index) {
			return logMessages_.get(index);
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * The single string first, then one field-2 record per log entry.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasMessage()) {
				output.writeString(1, getMessage());
			}
			for (String element : getLogMessagesList()) {
				output.writeString(2, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Cached total of both fields and the unknown fields.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasMessage()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getMessage());
			}
			for (String element : getLogMessagesList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fresh builder, merge, buildParsed.
		 */
		public static PolicyAlert parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PolicyAlert parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PolicyAlert parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PolicyAlert parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PolicyAlert parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PolicyAlert parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static PolicyAlert parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static PolicyAlert parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static PolicyAlert parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PolicyAlert parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(PolicyAlert prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private PolicyAlert.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using PolicyAlert.newBuilder()
			private Builder() {
			}

			PolicyAlert result = new PolicyAlert();

			protected PolicyAlert internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new PolicyAlert();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return PolicyAlert.getDescriptor();
			}

			public PolicyAlert getDefaultInstanceForType() {
				return PolicyAlert.getDefaultInstance();
			}

			public PolicyAlert build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private PolicyAlert buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps the log list unmodifiable unless untouched, then releases the instance.
			 */
			public PolicyAlert buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.logMessages_ != java.util.Collections.EMPTY_LIST) {
					result.logMessages_ = java.util.Collections.unmodifiableList(result.logMessages_);
				}
				PolicyAlert returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof PolicyAlert) {
					return mergeFrom((PolicyAlert) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * message overwrites when set in other; log entries are appended after the existing
			 * ones.
			 */
			public Builder mergeFrom(PolicyAlert other) {
				if (other == PolicyAlert.getDefaultInstance()) return this;
				if (other.hasMessage()) {
					setMessage(other.getMessage());
				}
				if (!other.logMessages_.isEmpty()) {
					if (result.logMessages_.isEmpty()) {
						result.logMessages_ = new java.util.ArrayList<String>();
					}
					result.logMessages_.addAll(other.logMessages_);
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
					// Tag 10 carries the message, 18 each log entry; other tags are kept as
					// unknown.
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
						setMessage(input.readString());
						break;
					}
					case 18: {
						addLogMessages(input.readString());
						break;
					}
					}
				}
			}

			// optional message = 1;
			public boolean hasMessage() {
				return result.hasMessage();
			}

			public String getMessage() {
				return result.getMessage();
			}

			/**
			 * Null is refused.
			 */
			public Builder setMessage(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMessage = true;
				result.message_ = value;
				return this;
			}

			public Builder clearMessage() {
				result.hasMessage = false;
				result.message_ = "";
				return this;
			}

			// repeated logMessages = 2;
			public java.util.List<String> getLogMessagesList() {
				// Unmodifiable wrapper over the current list.
				return java.util.Collections.unmodifiableList(result.logMessages_);
			}

			public int getLogMessagesCount() {
				return result.getLogMessagesCount();
			}

			public String getLogMessages(int index) {
				return result.getLogMessages(index);
			}

			/**
			 * The index must already exist; null is refused.
			 */
			public Builder setLogMessages(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.logMessages_.set(index, value);
				return this;
			}

			/**
			 * Null is refused; the first add replaces the shared empty list.
			 */
			public Builder addLogMessages(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.logMessages_.isEmpty()) {
					result.logMessages_ = new java.util.ArrayList<String>();
				}
				result.logMessages_.add(value);
				return this;
			}

			/**
			 * Ensures an ArrayList, then appends via the base class helper.
			 */
			public Builder addAllLogMessages(java.lang.Iterable<? extends String> values) {
				if (result.logMessages_.isEmpty()) {
					result.logMessages_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.logMessages_);
				return this;
			}

			public Builder clearLogMessages() {
				result.logMessages_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Message of two enums and a crontab string, fields 1 to 3; Policy holds a repeated list of
	 * them as field 24.
	 */
	public static final class Schedule extends com.google.protobuf.GeneratedMessage {
		// Use Schedule.newBuilder() to construct.
		private Schedule() {
		}

		/**
		 * Shared all-unset instance.
		 */
		private static final Schedule defaultInstance = new Schedule();

		public static Schedule getDefaultInstance() {
			return defaultInstance;
		}

		public Schedule getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 9 of the file's message types.
			return PolicyProto.internal_static_net_Schedule_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return PolicyProto.internal_static_net_Schedule_fieldAccessorTable;
		}

		// optional net.ScheduleType scheduleType = 1;
		public static final int SCHEDULETYPE_FIELD_NUMBER = 1;
		private boolean hasScheduleType;
		/**
		 * The only ScheduleType constant is also the default, so presence is known only from
		 * hasScheduleType.
		 */
		private PolicyProto.ScheduleType scheduleType_ = PolicyProto.ScheduleType.DISK_SAFE_VERIFICATION;

		public boolean hasScheduleType() {
			return hasScheduleType;
		}

		public PolicyProto.ScheduleType getScheduleType() {
			return scheduleType_;
		}

		// optional net.FrequencyType frequencyType = 2;
		public static final int FREQUENCYTYPE_FIELD_NUMBER = 2;
		private boolean hasFrequencyType;
		/**
		 * NOW is reported while unset.
		 */
		private PolicyProto.FrequencyType frequencyType_ = PolicyProto.FrequencyType.NOW;

		public boolean hasFrequencyType() {
			return hasFrequencyType;
		}

		public PolicyProto.FrequencyType getFrequencyType() {
			return frequencyType_;
		}

		// optional string crontabEntry = 3;
		public static final int CRONTABENTRY_FIELD_NUMBER = 3;
		private boolean hasCrontabEntry;
		/**
		 * Empty until set, never null.
		 */
		private String crontabEntry_ = "";

		public boolean hasCrontabEntry() {
			return hasCrontabEntry;
		}

		public String getCrontabEntry() {
			return crontabEntry_;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Both enums are written by number; unset ones are skipped.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasScheduleType()) {
				output.writeEnum(1, getScheduleType().getNumber());
			}
			if (hasFrequencyType()) {
				output.writeEnum(2, getFrequencyType().getNumber());
			}
			if (hasCrontabEntry()) {
				output.writeString(3, getCrontabEntry());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Cached total with -1 as the not-computed marker.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasScheduleType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getScheduleType().getNumber());
			}
			if (hasFrequencyType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, getFrequencyType().getNumber());
			}
			if (hasCrontabEntry()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getCrontabEntry());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fresh builder, merge, buildParsed.
		 */
		public static Schedule parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Schedule parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Schedule parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Schedule parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Schedule parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Schedule parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Schedule parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static Schedule parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static Schedule parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Schedule parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(Schedule prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private Schedule.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using Schedule.newBuilder()
			private Builder() {
			}

			Schedule result = new Schedule();

			protected Schedule internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new Schedule();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Schedule.getDescriptor();
			}

			public Schedule getDefaultInstanceForType() {
				return Schedule.getDefaultInstance();
			}

			public Schedule build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private Schedule buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Releases the instance; later calls fail.
			 */
			public Schedule buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				Schedule returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Schedule) {
					return mergeFrom((Schedule) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Set fields of other overwrite; unknown fields combine.
			 */
			public Builder mergeFrom(Schedule other) {
				if (other == Schedule.getDefaultInstance()) return this;
				if (other.hasScheduleType()) {
					setScheduleType(other.getScheduleType());
				}
				if (other.hasFrequencyType()) {
					setFrequencyType(other.getFrequencyType());
				}
				if (other.hasCrontabEntry()) {
					setCrontabEntry(other.getCrontabEntry());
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
					// Tags 8 and 16 carry the two enums as varints, 26 the crontab string.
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
						int rawValue = input.readEnum();
						// Any number other than 0 is kept as unknown field 1, since ScheduleType
						// has no other constant.
						PolicyProto.ScheduleType value = PolicyProto.ScheduleType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setScheduleType(value);
						}
						break;
					}
					case 16: {
						int rawValue = input.readEnum();
						// Numbers outside 0..6 are kept as unknown field 2.
						PolicyProto.FrequencyType value = PolicyProto.FrequencyType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(2, rawValue);
						} else {
							setFrequencyType(value);
						}
						break;
					}
					case 26: {
						setCrontabEntry(input.readString());
						break;
					}
					}
				}
			}

			// optional scheduleType = 1;
			public boolean hasScheduleType() {
				return result.hasScheduleType();
			}

			public PolicyProto.ScheduleType getScheduleType() {
				return result.getScheduleType();
			}

			/**
			 * Null is refused.
			 */
			public Builder setScheduleType(PolicyProto.ScheduleType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasScheduleType = true;
				result.scheduleType_ = value;
				return this;
			}

			public Builder clearScheduleType() {
				result.hasScheduleType = false;
				result.scheduleType_ = PolicyProto.ScheduleType.DISK_SAFE_VERIFICATION;
				return this;
			}

			// optional frequencyType = 2;
			public boolean hasFrequencyType() {
				return result.hasFrequencyType();
			}

			public PolicyProto.FrequencyType getFrequencyType() {
				return result.getFrequencyType();
			}

			/**
			 * Null is refused.
			 */
			public Builder setFrequencyType(PolicyProto.FrequencyType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFrequencyType = true;
				result.frequencyType_ = value;
				return this;
			}

			public Builder clearFrequencyType() {
				result.hasFrequencyType = false;
				result.frequencyType_ = PolicyProto.FrequencyType.NOW;
				return this;
			}

			// optional crontabEntry = 3;
			public boolean hasCrontabEntry() {
				return result.hasCrontabEntry();
			}

			public String getCrontabEntry() {
				return result.getCrontabEntry();
			}

			/**
			 * Null is refused.
			 */
			public Builder setCrontabEntry(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCrontabEntry = true;
				result.crontabEntry_ = value;
				return this;
			}

			public Builder clearCrontabEntry() {
				result.hasCrontabEntry = false;
				result.crontabEntry_ = "";
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Pairs a UUID agentId with a single DatabaseInstance in a field named databases, a singular
	 * message field 2, unlike Policy's repeated field 21. Its validity follows that nested
	 * DatabaseInstance.
	 */
	public static final class TestDatabaseConnection extends com.google.protobuf.GeneratedMessage {
		// Use TestDatabaseConnection.newBuilder() to construct.
		private TestDatabaseConnection() {
		}

		/**
		 * Shared all-unset instance.
		 */
		private static final TestDatabaseConnection defaultInstance = new TestDatabaseConnection();

		public static TestDatabaseConnection getDefaultInstance() {
			return defaultInstance;
		}

		public TestDatabaseConnection getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Assigned from position 10, the last of the file's message types.
			return PolicyProto.internal_static_net_TestDatabaseConnection_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return PolicyProto.internal_static_net_TestDatabaseConnection_fieldAccessorTable;
		}

		// optional net.UUID agentId = 1;
		public static final int AGENTID_FIELD_NUMBER = 1;
		private boolean hasAgentId;
		/**
		 * UUID default until set.
		 */
		private UUIDProto.UUID agentId_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasAgentId() {
			return hasAgentId;
		}

		public UUIDProto.UUID getAgentId() {
			return agentId_;
		}

		// optional net.DatabaseInstance databases = 2;
		public static final int DATABASES_FIELD_NUMBER = 2;
		private boolean hasDatabases;
		/**
		 * DatabaseInstance default until set; hasDatabases marks presence.
		 */
		private PolicyProto.DatabaseInstance databases_ = PolicyProto.DatabaseInstance.getDefaultInstance();

		public boolean hasDatabases() {
			return hasDatabases;
		}

		public PolicyProto.DatabaseInstance getDatabases() {
			return databases_;
		}

		/**
		 * Fails only when a set databases value has an uninitialized option.
		 */
		public final boolean isInitialized() {
			if (hasDatabases()) {
				if (!getDatabases().isInitialized()) return false;
			}
			return true;
		}

		/**
		 * agentId first, then the nested DatabaseInstance, each as a length-delimited record.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasAgentId()) {
				output.writeMessage(1, getAgentId());
			}
			if (hasDatabases()) {
				output.writeMessage(2, getDatabases());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Cached total of both nested records and unknown fields.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasAgentId()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getAgentId());
			}
			if (hasDatabases()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getDatabases());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Fresh builder, merge, buildParsed; an uninitialized nested database fails here.
		 */
		public static TestDatabaseConnection parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static TestDatabaseConnection parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static TestDatabaseConnection parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static TestDatabaseConnection parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static TestDatabaseConnection parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static TestDatabaseConnection parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static TestDatabaseConnection parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static TestDatabaseConnection parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static TestDatabaseConnection parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static TestDatabaseConnection parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(TestDatabaseConnection prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder over one private TestDatabaseConnection.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using TestDatabaseConnection.newBuilder()
			private Builder() {
			}

			TestDatabaseConnection result = new TestDatabaseConnection();

			protected TestDatabaseConnection internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new TestDatabaseConnection();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return TestDatabaseConnection.getDescriptor();
			}

			public TestDatabaseConnection getDefaultInstanceForType() {
				return TestDatabaseConnection.getDefaultInstance();
			}

			public TestDatabaseConnection build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private TestDatabaseConnection buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Releases the instance; later calls fail.
			 */
			public TestDatabaseConnection buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				TestDatabaseConnection returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof TestDatabaseConnection) {
					return mergeFrom((TestDatabaseConnection) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Both fields merge recursively when set in other.
			 */
			public Builder mergeFrom(TestDatabaseConnection other) {
				if (other == TestDatabaseConnection.getDefaultInstance()) return this;
				if (other.hasAgentId()) {
					mergeAgentId(other.getAgentId());
				}
				if (other.hasDatabases()) {
					mergeDatabases(other.getDatabases());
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
					// Tag 10 carries agentId, tag 18 the nested DatabaseInstance.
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
						// Seeded with the present agentId so repeated records merge.
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasAgentId()) {
							subBuilder.mergeFrom(getAgentId());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setAgentId(subBuilder.buildPartial());
						break;
					}
					case 18: {
						// Repeated field-2 records merge into the held DatabaseInstance, so the
						// options of each occurrence are appended together: two records with 1
						// option each give 2.
						PolicyProto.DatabaseInstance.Builder subBuilder = PolicyProto.DatabaseInstance.newBuilder();
						if (hasDatabases()) {
							subBuilder.mergeFrom(getDatabases());
						}
						input.readMessage(subBuilder, extensionRegistry);
						// buildPartial defers the nested check to buildParsed.
						setDatabases(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// optional agentId = 1;
			public boolean hasAgentId() {
				return result.hasAgentId();
			}

			public UUIDProto.UUID getAgentId() {
				return result.getAgentId();
			}

			/**
			 * Null is refused.
			 */
			public Builder setAgentId(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAgentId = true;
				result.agentId_ = value;
				return this;
			}

			public Builder setAgentId(UUIDProto.UUID.Builder builderForValue) {
				result.hasAgentId = true;
				result.agentId_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default agentId; otherwise stores value.
			 */
			public Builder mergeAgentId(UUIDProto.UUID value) {
				if (result.hasAgentId() && result.agentId_ != UUIDProto.UUID.getDefaultInstance()) {
					result.agentId_ = UUIDProto.UUID.newBuilder(result.agentId_).mergeFrom(value).buildPartial();
				} else {
					result.agentId_ = value;
				}
				result.hasAgentId = true;
				return this;
			}

			public Builder clearAgentId() {
				result.hasAgentId = false;
				result.agentId_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			// optional databases = 2;
			public boolean hasDatabases() {
				return result.hasDatabases();
			}

			public PolicyProto.DatabaseInstance getDatabases() {
				return result.getDatabases();
			}

			/**
			 * Null is refused; stored by reference.
			 */
			public Builder setDatabases(PolicyProto.DatabaseInstance value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDatabases = true;
				result.databases_ = value;
				return this;
			}

			/**
			 * build() on the given builder throws if it is uninitialized.
			 */
			public Builder setDatabases(PolicyProto.DatabaseInstance.Builder builderForValue) {
				result.hasDatabases = true;
				result.databases_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a present, non-default DatabaseInstance through its own builder,
			 * appending options; otherwise stores value by reference.
			 */
			public Builder mergeDatabases(PolicyProto.DatabaseInstance value) {
				if (result.hasDatabases() && result.databases_ != PolicyProto.DatabaseInstance.getDefaultInstance()) {
					result.databases_ = PolicyProto.DatabaseInstance.newBuilder(result.databases_).mergeFrom(value).buildPartial();
				} else {
					result.databases_ = value;
				}
				result.hasDatabases = true;
				return this;
			}

			/**
			 * Restores the DatabaseInstance default and clears presence.
			 */
			public Builder clearDatabases() {
				result.hasDatabases = false;
				result.databases_ = PolicyProto.DatabaseInstance.getDefaultInstance();
				return this;
			}
		}

		static {
			// Forces the outer initializer to run first.
			PolicyProto.getDescriptor();
		}
	}

	/**
	 * Descriptor and reflection table per message, written once by the assigner during the static
	 * initializer and read by each message's getDescriptor and internalGetFieldAccessorTable.
	 */
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_ArchiveSchedule_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_ArchiveSchedule_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_ControlPanelInstance_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_ControlPanelInstance_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_DatabaseInstance_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_DatabaseInstance_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileExclusion_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileExclusion_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MergeSchedule_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MergeSchedule_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_Policy_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_Policy_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_PolicyRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_PolicyRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_PolicyStatus_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_PolicyStatus_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_PolicyAlert_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_PolicyAlert_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_Schedule_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_Schedule_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_TestDatabaseConnection_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_TestDatabaseConnection_fieldAccessorTable;

	/**
	 * Calling this static method first triggers class initialization, so the returned descriptor
	 * is already assigned.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Assigned by the assigner callback, since it exists only after the serialized data has been
	 * parsed and linked.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized description of the whole schema, split into string pieces and parsed once at
		// class initialization. It must agree with the classes above on message and enum order,
		// field numbers and names, since positions and names are looked up from it.
		java.lang.String descriptorData = "\n\014policy.proto\022\003net\032\nuuid.proto\032\022control"
				+ "panel.proto\032\021mapKeyValue.proto\032\037fileBrow"
				+ "serSelectionModel.proto\"u\n\017ArchiveSchedu"
				+ "le\022\025\n\002id\030\001 \001(\0132\t.net.UUID\022\022\n\npointLimit\030"
				+ "\002 \001(\005\022\021\n\tfrequency\030\003 \001(\t\022\021\n\tcronEntry\030\004 "
				+ "\001(\t\022\021\n\treplicate\030\005 \001(\010\"\340\001\n\024ControlPanelI"
				+ "nstance\022\027\n\004CPId\030\001 \001(\0132\t.net.UUID\022\017\n\007enab"
				+ "led\030\002 \001(\010\022\014\n\004name\030\003 \001(\t\022\023\n\013description\030\004"
				+ " \001(\t\022\'\n\004type\030\005 \001(\0162\031.net.CPInstanceMsg.C"
				+ "PType\022%\n\007options\030\006 \003(\0132\024.net.MapKeyValue"
				+ "Pair\022\022\n\nauthScript\030\007 \001(\t\022\027\n\017listUsersScr"
				+ "ipt\030\010 \001(\t\"\227\003\n\020DatabaseInstance\022\017\n\007enable"
				+ "d\030\001 \001(\010\022\014\n\004name\030\002 \001(\t\022\034\n\024useAlternateHos"
				+ "tName\030\003 \001(\010\022\020\n\010hostName\030\004 \001(\t\022\022\n\nportNum"
				+ "ber\030\005 \001(\005\022\020\n\010userName\030\006 \001(\t\022\020\n\010password\030"
				+ "\007 \001(\t\022!\n\031useAlternateBaseDirectory\030\010 \001(\010"
				+ "\022\025\n\rbaseDirectory\030\t \001(\t\022!\n\031useAlternateD"
				+ "ataDirectory\030\n \001(\010\022\025\n\rdataDirectory\030\013 \001("
				+ "\t\022\037\n\004type\030\014 \001(\0162\021.net.DatabaseType\022%\n\007op"
				+ "tions\030\r \003(\0132\024.net.MapKeyValuePair\022\"\n\032lat"
				+ "estVirtuozzoContainerId\030\016 \001(\t\022\034\n\024virtuoz"
				+ "zoContainerId\030\017 \001(\005\"I\n\rFileExclusion\022\017\n\007"
				+ "pattern\030\001 \001(\t\022\023\n\013isRecursive\030\002 \001(\010\022\022\n\nis"
				+ "Advanced\030\003 \001(\010\"\302\001\n\rMergeSchedule\022.\n\022merg"
				+ "eFrequencyType\030\001 \001(\0162\022.net.FrequencyType"
				+ "\022\031\n\021mergeCrontabEntry\030\002 \001(\t\022&\n\023mergeTask"
				+ "InstanceID\030\003 \001(\0132\t.net.UUID\022\036\n\026mergeNext"
				+ "ExecutionTime\030\004 \001(\003\022\036\n\026mergeLastExecutio"
				+ "nTime\030\005 \001(\003\"\350\010\n\006Policy\022\027\n\004uuid\030\001 \001(\0132\t.n"
				+ "et.UUID\022\032\n\007cdpUuid\030\002 \001(\0132\t.net.UUID\022\017\n\007e"
				+ "nabled\030\003 \001(\010\022\014\n\004name\030\004 \001(\t\022\022\n\ndeleteFlag"
				+ "\030\005 \001(\010\022)\n\rfrequencyType\030\006 \001(\0162\022.net.Freq"
				+ "uencyType\022\024\n\014crontabEntry\030\007 \001(\t\022.\n\022merge"
				+ "FrequencyType\030\010 \001(\0162\022.net.FrequencyType\022"
				+ "\031\n\021mergeCrontabEntry\030\t \001(\t\022\030\n\020archivingE"
				+ "nabled\030\n \001(\010\022\032\n\022recoveryPointLimit\030\013 \001(\005"
				+ "\022.\n\020archiveSchedules\030\014 \003(\0132\024.net.Archive"
				+ "Schedule\022\020\n\010forceMD5\030\r \001(\010\022\027\n\017verifyChec"
				+ "ksums\030\016 \001(\010\022\033\n\023multiVolumeSnapshot\030\017 \001(\010"
				+ "\022\033\n\023backingFileLocation\030\020 \001(\t\022%\n\013agentOS"
				+ "Type\030\021 \001(\0162\020.net.AgentOSType\022\031\n\021skipAllV"
				+ "SSWriters\030\022 \001(\010\022#\n\033backupALLSQLServerIns"
				+ "tances\030\023 \001(\010\0220\n\rcontrolPanels\030\024 \003(\0132\031.ne"
				+ "t.ControlPanelInstance\022(\n\tdatabases\030\025 \003("
				+ "\0132\025.net.DatabaseInstance\0220\n\024advancedFile"
				+ "Excludes\030\026 \003(\0132\022.net.FileExclusion\022)\n\rme"
				+ "rgeSchedule\030\027 \001(\0132\022.net.MergeSchedule\022\037\n"
				+ "\010schedule\030\030 \003(\0132\r.net.Schedule\022\"\n\032backup"
				+ "ALLExchangeInstances\030\031 \001(\010\022\037\n\027exchangeVe"
				+ "rifyFrequency\030\032 \001(\005\022\032\n\022verifyAllFrequenc"
				+ "y\030\033 \001(\005\022\034\n\024truncateExchangeLogs\030\034 \001(\010\022\033\n"
				+ "\010userUuid\030\035 \001(\0132\t.net.UUID\022\034\n\024archiveSch"
				+ "edulesMode\030\036 \001(\005\022A\n\031fileBrowserSelection"
				+ "Model\030\037 \001(\0132\036.net.FileBrowserSelectionMo"
				+ "del\022\025\n\rtransactionID\030  \001(\005\022\023\n\013descriptio"
				+ "n\030! \001(\t\022\037\n\014diskSafeUuid\030\" \001(\0132\t.net.UUID"
				+ "\022\024\n\014lastEditedOn\030# \001(\003\"u\n\rPolicyRequest\022"
				+ "!\n\016taskInstanceID\030\001 \001(\0132\t.net.UUID\022\031\n\006us"
				+ "erId\030\002 \001(\0132\t.net.UUID\022\022\n\nremoteAddr\030\003 \001("
				+ "\t\022\022\n\nremoteHost\030\004 \001(\t\"\304\001\n\014PolicyStatus\022\033"
				+ "\n\010policyId\030\001 \001(\0132\t.net.UUID\022\037\n\005state\030\002 \001"
				+ "(\0162\020.net.PolicyState\022\023\n\013lastRunTime\030\003 \001("
				+ "\003\022\023\n\013nextRunTime\030\004 \001(\003\022\023\n\013errorTokens\030\005 "
				+ "\003(\t\022\025\n\rwarningTokens\030\006 \003(\t\022 \n\006alerts\030\007 \003"
				+ "(\0132\020.net.PolicyAlert\"3\n\013PolicyAlert\022\017\n\007m"
				+ "essage\030\001 \001(\t\022\023\n\013logMessages\030\002 \003(\t\"t\n\010Sch"
				+ "edule\022\'\n\014scheduleType\030\001 \001(\0162\021.net.Schedu"
				+ "leType\022)\n\rfrequencyType\030\002 \001(\0162\022.net.Freq"
				+ "uencyType\022\024\n\014crontabEntry\030\003 \001(\t\"^\n\026TestD"
				+ "atabaseConnection\022\032\n\007agentId\030\001 \001(\0132\t.net"
				+ ".UUID\022(\n\tdatabases\030\002 \001(\0132\025.net.DatabaseI"
				+ "nstance*8\n\013AgentOSType\022\r\n\tUNKNOWNOS\020\000\022\r\n"
				+ "\tWINDOWSOS\020\001\022\013\n\007LINUXOS\020\002*(\n\014DatabaseTyp"
				+ "e\022\t\n\005MYSQL\020\000\022\r\n\tSQLSERVER\020\001*b\n\rFrequency"
				+ "Type\022\007\n\003NOW\020\000\022\014\n\010MINUTELY\020\001\022\n\n\006HOURLY\020\002\022"
				+ "\t\n\005DAILY\020\003\022\n\n\006WEEKLY\020\004\022\013\n\007MONTHLY\020\005\022\n\n\006Y"
				+ "EARLY\020\006*>\n\013PolicyState\022\013\n\007UNKNOWN\020\000\022\n\n\006F"
				+ "AILED\020\001\022\t\n\005ALERT\020\002\022\013\n\007SUCCESS\020\003**\n\014Sched"
				+ "uleType\022\032\n\026DISK_SAFE_VERIFICATION\020\000B/\n\036c"
				+ "om.dalralin.backup.server.netB\013PolicyPro"
				+ "toH\001";
		// Callback run once the file descriptor is built; it stores the descriptor and derives
		// each message descriptor and reflection table from it.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				// Must come first, since each line below calls getDescriptor(), which returns this
				// field.
				descriptor = root;
				// Positions 0 to 10 in getMessageTypes must match the order of messages in the
				// serialized data.
				internal_static_net_ArchiveSchedule_descriptor = getDescriptor().getMessageTypes().get(0);
				// Names are camel-case field names in field order; the library pairs them with the
				// get and set methods of the message and its Builder, so a renamed accessor breaks
				// reflective access.
				internal_static_net_ArchiveSchedule_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_ArchiveSchedule_descriptor, new java.lang.String[] { "Id", "PointLimit", "Frequency", "CronEntry", "Replicate", }, PolicyProto.ArchiveSchedule.class, PolicyProto.ArchiveSchedule.Builder.class);
				internal_static_net_ControlPanelInstance_descriptor = getDescriptor().getMessageTypes().get(1);
				internal_static_net_ControlPanelInstance_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_ControlPanelInstance_descriptor, new java.lang.String[] { "CPId", "Enabled", "Name", "Description", "Type", "Options", "AuthScript", "ListUsersScript", }, PolicyProto.ControlPanelInstance.class, PolicyProto.ControlPanelInstance.Builder.class);
				internal_static_net_DatabaseInstance_descriptor = getDescriptor().getMessageTypes().get(2);
				internal_static_net_DatabaseInstance_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_DatabaseInstance_descriptor, new java.lang.String[] { "Enabled", "Name", "UseAlternateHostName", "HostName", "PortNumber", "UserName", "Password", "UseAlternateBaseDirectory", "BaseDirectory", "UseAlternateDataDirectory", "DataDirectory", "Type", "Options", "LatestVirtuozzoContainerId", "VirtuozzoContainerId", }, PolicyProto.DatabaseInstance.class, PolicyProto.DatabaseInstance.Builder.class);
				internal_static_net_FileExclusion_descriptor = getDescriptor().getMessageTypes().get(3);
				internal_static_net_FileExclusion_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileExclusion_descriptor, new java.lang.String[] { "Pattern", "IsRecursive", "IsAdvanced", }, PolicyProto.FileExclusion.class, PolicyProto.FileExclusion.Builder.class);
				internal_static_net_MergeSchedule_descriptor = getDescriptor().getMessageTypes().get(4);
				internal_static_net_MergeSchedule_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MergeSchedule_descriptor, new java.lang.String[] { "MergeFrequencyType", "MergeCrontabEntry", "MergeTaskInstanceID", "MergeNextExecutionTime", "MergeLastExecutionTime", }, PolicyProto.MergeSchedule.class, PolicyProto.MergeSchedule.Builder.class);
				internal_static_net_Policy_descriptor = getDescriptor().getMessageTypes().get(5);
				// Thirty-five names, one per Policy field, in field-number order.
				internal_static_net_Policy_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_Policy_descriptor, new java.lang.String[] { "Uuid", "CdpUuid", "Enabled", "Name", "DeleteFlag", "FrequencyType", "CrontabEntry", "MergeFrequencyType", "MergeCrontabEntry", "ArchivingEnabled", "RecoveryPointLimit", "ArchiveSchedules", "ForceMD5", "VerifyChecksums", "MultiVolumeSnapshot", "BackingFileLocation", "AgentOSType", "SkipAllVSSWriters", "BackupALLSQLServerInstances", "ControlPanels", "Databases", "AdvancedFileExcludes", "MergeSchedule", "Schedule", "BackupALLExchangeInstances", "ExchangeVerifyFrequency", "VerifyAllFrequency", "TruncateExchangeLogs", "UserUuid", "ArchiveSchedulesMode", "FileBrowserSelectionModel", "TransactionID", "Description", "DiskSafeUuid", "LastEditedOn", }, PolicyProto.Policy.class, PolicyProto.Policy.Builder.class);
				internal_static_net_PolicyRequest_descriptor = getDescriptor().getMessageTypes().get(6);
				internal_static_net_PolicyRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_PolicyRequest_descriptor, new java.lang.String[] { "TaskInstanceID", "UserId", "RemoteAddr", "RemoteHost", }, PolicyProto.PolicyRequest.class, PolicyProto.PolicyRequest.Builder.class);
				internal_static_net_PolicyStatus_descriptor = getDescriptor().getMessageTypes().get(7);
				internal_static_net_PolicyStatus_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_PolicyStatus_descriptor, new java.lang.String[] { "PolicyId", "State", "LastRunTime", "NextRunTime", "ErrorTokens", "WarningTokens", "Alerts", }, PolicyProto.PolicyStatus.class, PolicyProto.PolicyStatus.Builder.class);
				internal_static_net_PolicyAlert_descriptor = getDescriptor().getMessageTypes().get(8);
				internal_static_net_PolicyAlert_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_PolicyAlert_descriptor, new java.lang.String[] { "Message", "LogMessages", }, PolicyProto.PolicyAlert.class, PolicyProto.PolicyAlert.Builder.class);
				internal_static_net_Schedule_descriptor = getDescriptor().getMessageTypes().get(9);
				internal_static_net_Schedule_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_Schedule_descriptor, new java.lang.String[] { "ScheduleType", "FrequencyType", "CrontabEntry", }, PolicyProto.Schedule.class, PolicyProto.Schedule.Builder.class);
				internal_static_net_TestDatabaseConnection_descriptor = getDescriptor().getMessageTypes().get(10);
				internal_static_net_TestDatabaseConnection_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_TestDatabaseConnection_descriptor, new java.lang.String[] { "AgentId", "Databases", }, PolicyProto.TestDatabaseConnection.class, PolicyProto.TestDatabaseConnection.Builder.class);
				// Returning null means no extension registry is needed to finish the file.
				return null;
			}
		};
		// Parses the data, resolves referenced types against the four imported file descriptors,
		// then calls the assigner; those imports supply the UUID, CPType, MapKeyValuePair and
		// selection model types used above.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { UUIDProto.getDescriptor(), ControlPanelProto.getDescriptor(), MapKeyValueProto.getDescriptor(), FileBrowserSelectionModelProto.getDescriptor(), }, assigner);
	}
}
