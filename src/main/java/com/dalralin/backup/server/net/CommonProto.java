/*
 * Defines thirteen protocol buffer message types and their enums, pairing every singular field
 * with a presence flag so that an unset field can be told apart from one set to its default value.
 * Each message is assembled by its nested Builder, which writes straight into one private result
 * instance and hands it out once; after that the builder needs clear(). Every parse entry point
 * runs the builder's tag loop and then buildParsed, which rejects input that lacks a required
 * field. Unrecognised field numbers and enum numbers are kept as unknown fields and written back
 * out by writeTo. Descriptors and accessor tables live in static fields of the outer class and are
 * filled once by an assigner during its static initialization. Each message class and enum forces
 * that initialization from its own static block before it reads any descriptor.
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
 * Outer holder class. The nested types reach their descriptors and accessor tables through its
 * private static fields and getDescriptor(), so its static initialization has to finish before any
 * nested type can describe or reflect on itself.
 */
public final class CommonProto {

	/**
	 * Never instantiated; the class only holds nested types and the file descriptor.
	 */
	private CommonProto() {}

	/**
	 * Nothing to register: this file declares no extensions.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {}

	/**
	 * Wire numbers 0 to 2. A number outside them never becomes a constant; it is kept as an
	 * unknown field.
	 */
	public enum AgentType implements ProtocolMessageEnum {

		/**
		 * The first argument is the position in the descriptor, the second the wire number.
		 * Changing a wire number here without also changing the descriptor data and valueOf(int)
		 * puts them out of step.
		 */
		PHYSICAL(0, 0),
		VM(1, 1),
		UNKNOWN_AGENTTYPE(2, 2);

		/**
		 * Position of this constant in the enum descriptor's value list. getValueDescriptor reads
		 * it.
		 */
		private final int index;
		/**
		 * Number written on the wire and returned by getNumber(). valueOf(int) maps it back to the
		 * constant.
		 */
		private final int value;
		private AgentType(int index, int value) {
			this.index = index;
			this.value = value;
		}

		/**
		 * writeTo and getSerializedSize use this number for field 4 of SystemVersionInfo, so VM is
		 * written as varint 1 and costs one value byte.
		 */
		public final int getNumber() { return value; }

		/**
		 * Returns null for a number with no constant, such as 3. The parse loops rely on that null
		 * to keep the raw number as an unknown field.
		 */
		public static AgentType valueOf(int value) {
			// Matches literal wire numbers instead of indexing VALUES, so a negative or large
			// number such as 9 falls to default and returns null instead of throwing an array
			// index error.
			switch (value) {
				case 0: return PHYSICAL;
				case 1: return VM;
				case 2: return UNKNOWN_AGENTTYPE;
				default: return null;
			}
		}

		public final EnumValueDescriptor getValueDescriptor() {
			// Looks up by declaration position, not by wire number. The two agree here because
			// every constant has an index equal to its value.
			return getDescriptor().getValues().get(index);
		}

		/**
		 * Instance form of getDescriptor(), required by ProtocolMessageEnum so that generic code
		 * can reach the enum type from any constant.
		 */
		public final EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * Reads position 0 of the file's top-level enum list, so the file descriptor must already
		 * have been assigned by CommonProto's static block.
		 */
		public static final EnumDescriptor getDescriptor() {
			return CommonProto.getDescriptor().getEnumTypes().get(0);
		}

		/**
		 * Must list the constants in descriptor order, because valueOf(EnumValueDescriptor)
		 * indexes this array with the descriptor's position.
		 */
		private static final AgentType[] VALUES = {
			PHYSICAL,
			VM,
			UNKNOWN_AGENTTYPE,
		};

		static {
			// Loading a nested enum does not initialize the outer class. This call forces
			// CommonProto's static block to run, so the descriptors are filled before
			// getDescriptor() is used here.
			CommonProto.getDescriptor();
		}

		public static AgentType valueOf(final EnumValueDescriptor desc) {
			// Identity check: a value descriptor from any other enum is rejected, even one with
			// the same positions, rather than mapped by index.
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
					"EnumValueDescriptor is not for this type.");
			}
			// getIndex() is the value's position within its enum, so the descriptor for VM, at
			// position 1, returns VALUES[1], which is VM.
			return VALUES[desc.getIndex()];
		}
	}

	/**
	 * Instances come only from its Builder, which stops touching an instance once it has been
	 * handed out. Three fields are required, two optional.
	 */
	public static final class SystemVersionInfo extends GeneratedMessage {

		/**
		 * Private, so outside code obtains instances only through Builder, the parse methods or
		 * getDefaultInstance().
		 */
		private SystemVersionInfo() {}

		/**
		 * Shared empty instance with every field unset, so isInitialized() is false for it.
		 * mergeFrom compares against it by identity to skip merges that would add nothing.
		 */
		private static final SystemVersionInfo defaultInstance =
			new SystemVersionInfo();

		/**
		 * Returns the shared all-unset instance. Builder.mergeFrom returns at once when it is
		 * handed this object.
		 */
		public static SystemVersionInfo getDefaultInstance() {
			return defaultInstance;
		}

		/**
		 * Per-instance access to the same shared default, reached through the Message interface.
		 */
		public SystemVersionInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Returns the static field that the assigner fills during CommonProto's static
		 * initialization, at position 0 of the message list.
		 */
		public static final Descriptor getDescriptor() {
			return CommonProto.internal_static_net_SystemVersionInfo_descriptor;
		}

		/**
		 * The base class's reflective accessors use this table to map each descriptor field onto
		 * the has, get and set methods below.
		 */
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_SystemVersionInfo_fieldAccessorTable;
		}

		/**
		 * Wire numbers 0 to 2. Unknown is an ordinary constant with number 0, separate from an
		 * unrecognised number on the wire.
		 */
		public enum OsFlags implements ProtocolMessageEnum {

			/**
			 * Each constant passes its descriptor position first and its wire number second; for
			 * these three both run 0, 1, 2.
			 */
			Unknown(0, 0),
			Linux(1, 1),
			Windows(2, 2);

			private final int index;
			private final int value;
			private OsFlags(int index, int value) {
				this.index = index;
				this.value = value;
			}

			/**
			 * writeTo passes this number to writeEnum for field 2, so Windows goes out as 2.
			 */
			public final int getNumber() { return value; }

			/**
			 * Returns null for numbers other than 0, 1 and 2.
			 */
			public static OsFlags valueOf(int value) {
				// Maps wire numbers to constants. The parse loop stores a null result under field
				// 2 of the unknown fields.
				switch (value) {
					case 0: return Unknown;
					case 1: return Linux;
					case 2: return Windows;
					default: return null;
				}
			}

			/**
			 * Position lookup, correct here because each constant's index equals its value.
			 */
			public final EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			/**
			 * First enum nested in SystemVersionInfo's descriptor, reached through the message
			 * descriptor rather than through the file's top-level enum list.
			 */
			public static final EnumDescriptor getDescriptor() {
				return SystemVersionInfo.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Order must match the descriptor, as for AgentType.VALUES.
			 */
			private static final OsFlags[] VALUES = {
				Unknown,
				Linux,
				Windows,
			};

			static {
				// Forces the outer class's static initialization, as AgentType does, so the
				// descriptor exists before getDescriptor() is used.
				CommonProto.getDescriptor();
			}

			public static OsFlags valueOf(final EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
				}
				// For example, the descriptor at position 2 gives VALUES[2], which is Windows.
				return VALUES[desc.getIndex()];
			}
		}

		// required uint32 protoVersion = 1;
		public static final int PROTO_VERSION_FIELD_NUMBER = 1;
		/**
		 * Presence is tracked apart from the value, so only this flag distinguishes an explicit 0
		 * from an unset field.
		 */
		private boolean hasProtoVersion;
		/**
		 * A uint32 held in a Java int. Wire values from 2^31 upward read back negative: 4294967295
		 * arrives as -1 and is written back as the same 32 bits.
		 */
		private int protoVersion_ = 0;
		/**
		 * True once the builder's setter or the parse loop has set the field, even when the value
		 * is 0.
		 */
		public boolean hasProtoVersion() { return hasProtoVersion; }
		/**
		 * Returns 0 while unset, which looks the same as a received 0.
		 */
		public int getProtoVersion() { return protoVersion_; }
		
		// required .net.SystemVersionInfo.OsFlags osType = 2;
		public static final int OS_TYPE_FIELD_NUMBER = 2;
		/**
		 * Presence flag for field 2. isInitialized() requires it.
		 */
		private boolean hasOsType;
		/**
		 * The value getOsType() returns while unset. Only hasOsType() distinguishes it from a
		 * received Unknown.
		 */
		private OsFlags osType_ = OsFlags.Unknown;
		public boolean hasOsType() { return hasOsType; }
		public OsFlags getOsType() { return osType_; }

		// required uint32 osVersion = 3;
		public static final int OS_VERSION_FIELD_NUMBER = 3;
		/**
		 * Presence flag for field 3, which is also required.
		 */
		private boolean hasOsVersion;
		/**
		 * Stores a uint32 in an int like protoVersion_, so the same wrap to negative applies to
		 * values from 2^31 upward.
		 */
		private int osVersion_ = 0;
		public boolean hasOsVersion() { return hasOsVersion; }
		public int getOsVersion() { return osVersion_; }

		// optional .net.AgentType agentType = 4;
		public static final int AGENT_TYPE_FIELD_NUMBER = 4;
		/**
		 * Presence flag for field 4. The field is optional, so isInitialized() ignores it.
		 */
		private boolean hasAgentType;
		/**
		 * An unset agentType reads as PHYSICAL, so callers cannot tell it from a received PHYSICAL
		 * without hasAgentType().
		 */
		private AgentType agentType_ = AgentType.PHYSICAL;
		public boolean hasAgentType() { return hasAgentType; }
		public AgentType getAgentType() { return agentType_; }

		// optional string vmDesc = 5;
		public static final int VM_DESC_FIELD_NUMBER = 5;
		/**
		 * Presence flag for field 5, optional like agentType.
		 */
		private boolean hasVmDesc;
		/**
		 * Empty while unset. setVmDesc refuses null, so the getter never returns null.
		 */
		private String vmDesc_ = "";
		public boolean hasVmDesc() { return hasVmDesc; }
		/**
		 * Returns the stored String, which the parse loop decoded from UTF-8 when it read the
		 * field.
		 */
		public String getVmDesc() { return vmDesc_; }

		/**
		 * Only the three required fields count; agentType and vmDesc may be absent. A parsed
		 * message missing any of the three is rejected by buildParsed.
		 */
		public final boolean isInitialized() {
			// The checks stop at the first unset field. Missing any one of the three makes the
			// message incomplete, whatever the other two hold.
			if (!hasProtoVersion) return false;
			if (!hasOsType) return false;
			if (!hasOsVersion) return false;
			return true;
		}

		/**
		 * Writes the set fields in number order, then the unknown fields, including enum numbers
		 * this code did not recognise. Nothing here checks isInitialized(), so a message from
		 * buildPartial() can be written without its required fields.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if (hasProtoVersion()) {
				// writeUInt32 treats the int's 32 bits as unsigned, so -1 is written as a 5-byte
				// varint that stands for 4294967295.
				output.writeUInt32(1, getProtoVersion());
			}
			if (hasOsType()) {
				// The enum's wire number, not its name, goes on the wire: Linux is written as 1.
				output.writeEnum(2, getOsType().getNumber());
			}
			if (hasOsVersion()) {
				output.writeUInt32(3, getOsVersion());
			}
			if (hasAgentType()) {
				output.writeEnum(4, getAgentType().getNumber());
			}
			if (hasVmDesc()) {
				output.writeString(5, getVmDesc());
			}
			// Unknown fields follow all known ones, so an unknown field that arrived before field
			// 1 comes back out after the known fields.
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means the size has not been computed yet. The cached value is kept for the life of
		 * the instance, so it stays correct only because a built instance no longer changes.
		 */
		private int memoizedSerializedSize = -1;
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			// A cached size skips the whole computation, including the walk over the unknown
			// fields.
			if (size != -1) return size;

			// Example: protoVersion 1, osType Linux and osVersion 5, with nothing else, give three
			// fields of one tag byte and one value byte each, 6 bytes in total.
			size = 0;
			if (hasProtoVersion()) {
				// A uint32 from 0 to 127 costs one value byte after the tag; a value that reads
				// back negative costs 5.
				size += CodedOutputStream
					.computeUInt32Size(1, getProtoVersion());
			}
			if (hasOsType()) {
				size += CodedOutputStream
					.computeEnumSize(2, getOsType().getNumber());
			}
			if (hasOsVersion()) {
				size += CodedOutputStream
					.computeUInt32Size(3, getOsVersion());
			}
			if (hasAgentType()) {
				size += CodedOutputStream
					.computeEnumSize(4, getAgentType().getNumber());
			}
			// A string costs a tag byte, a length varint and its UTF-8 bytes: "abc" in field 5 is
			// 1 + 1 + 3 = 5 bytes.
			if (hasVmDesc()) {
				size += CodedOutputStream
					.computeStringSize(5, getVmDesc());
			}
			// Unknown fields count toward the size because writeTo emits them as well.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every parse form goes through buildParsed. Input missing a required field therefore
		 * raises InvalidProtocolBufferException rather than returning a partial message.
		 */
		public static SystemVersionInfo parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
			// The base builder wraps the bytes in a CodedInputStream and runs Builder's tag loop
			// below. buildParsed then checks the three required fields.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SystemVersionInfo parseFrom(ByteString data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			// The registry is handed to the tag loop, which uses it only in parseUnknownField.
			// This message declares no extensions.
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static SystemVersionInfo parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
			// Same path as the ByteString form, reading the whole array as one message.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static SystemVersionInfo parseFrom(byte[] data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static SystemVersionInfo parseFrom(InputStream input)
			throws IOException {
			// Reads the stream to its end as a single message, so it suits a stream that carries
			// nothing else.
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SystemVersionInfo parseFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		/**
		 * Expects a varint length prefix before the message bytes, so several messages can be read
		 * one after another from one stream.
		 */
		public static SystemVersionInfo parseDelimitedFrom(InputStream input)
			throws IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}
		
		public static SystemVersionInfo parseDelimitedFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
		// Same as the form above, with the registry passed through to the tag loop.
		return newBuilder().mergeDelimitedFrom(input,
			extensionRegistry).buildParsed();
		}

		public static SystemVersionInfo parseFrom(CodedInputStream input)
			throws IOException {
			// Reads from the stream's current position until a zero tag or an end-group tag, and
			// leaves the stream just past what it read.
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static SystemVersionInfo parseFrom(CodedInputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		/**
		 * Each call creates a builder with its own fresh result, so two builders share no state.
		 */
		public static Builder newBuilder() { return new Builder(); }
		public Builder newBuilderForType() { return newBuilder(); }
		/**
		 * Copies the set fields and unknown fields of prototype into a fresh builder; prototype
		 * itself is not modified.
		 */
		public static Builder newBuilder(SystemVersionInfo prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		/**
		 * Changes made through the returned builder reach only its copy, and this message stays as
		 * it is.
		 */
		public Builder toBuilder() { return newBuilder(this); }

		/**
		 * Mutates result in place. It can be used for one build, after which clear() is needed
		 * before reuse.
		 */
		public static final class Builder extends
			GeneratedMessage.Builder<Builder> {

			/**
			 * Private, so builders come only from newBuilder(), newBuilderForType() or
			 * toBuilder().
			 */
			private Builder() {}

			/**
			 * The message under construction. Setters write straight into its fields, and the
			 * build methods hand it out and set this to null.
			 */
			SystemVersionInfo result = new SystemVersionInfo();

			/**
			 * The base builder's generic methods reach the message under construction through this
			 * method, so they act on result and see null once a build has happened.
			 */
			protected SystemVersionInfo internalGetResult() {
				return result;
			}

			/**
			 * Also makes the builder usable again after a build, by giving it a fresh result.
			 */
			public Builder clear() {
				result = new SystemVersionInfo();
				return this;
			}

			/**
			 * Copies through mergeFrom, so fields unset in result stay unset in the clone.
			 */
			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public Descriptor getDescriptorForType() {
				return SystemVersionInfo.getDescriptor();
			}

			public SystemVersionInfo getDefaultInstanceForType() {
				return SystemVersionInfo.getDefaultInstance();
			}

			/**
			 * The null check lets a second build() reach buildPartial() and its
			 * IllegalStateException, instead of failing inside isInitialized() on the null result.
			 */
			public SystemVersionInfo build() {
				if (result != null && !isInitialized()) {
					// The exception is built from result, so it can name the required fields that
					// are missing.
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used by every parse method. It applies the same required-field check as build(), but
			 * reports failure as InvalidProtocolBufferException, so bad input surfaces as a parse
			 * error.
			 */
			private SystemVersionInfo buildParsed()
				throws InvalidProtocolBufferException {
				// No null test here: buildParsed is private and is called only on a fresh builder
				// inside the parse methods, so result is still present.
				if (!isInitialized()) {
					// asInvalidProtocolBufferException turns the missing-field report into the
					// checked exception that the parse methods declare.
					throw new UninitializedMessageException(
					result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Skips the required-field check. It hands out result and sets it to null, so later
			 * changes through this builder cannot reach the returned message. Setters called
			 * afterwards hit the null result until clear() is called.
			 */
			public SystemVersionInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
						"build() has already been called on this Builder.");
				}
				SystemVersionInfo returnMe = result;
				// Dropping the reference is what freezes the handed-out message, because no setter
				// of this builder can reach it any more.
				result = null;
				return returnMe;
			}

			/**
			 * Messages of this exact type take the field-by-field path. Any other Message goes to
			 * the base class's reflective merge, which matches fields through the accessor table.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof SystemVersionInfo)
					return mergeFrom((SystemVersionInfo)other);
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Fields set in other overwrite the same fields here; fields unset in other leave this
			 * builder's values alone.
			 */
			public Builder mergeFrom(SystemVersionInfo other) {
				// Identity comparison only. An all-unset message that is not the shared instance
				// takes the field path and changes nothing except merging its empty unknown
				// fields.
				if (other == SystemVersionInfo.getDefaultInstance()) return this;
				if (other.hasProtoVersion()) {
					// Goes through the setter, so the presence flag is set together with the
					// value.
					setProtoVersion(other.getProtoVersion());
				}
				if (other.hasOsType()) {
					// other already holds a valid OsFlags constant, so no wire-number check is
					// needed here.
					setOsType(other.getOsType());
				}
				if (other.hasOsVersion()) {
					setOsVersion(other.getOsVersion());
				}
				if (other.hasAgentType()) {
					setAgentType(other.getAgentType());
				}
				if (other.hasVmDesc()) {
					setVmDesc(other.getVmDesc());
				}
				// Unknown fields accumulate rather than replace.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Uses the empty registry, since this file declares no extensions.
			 */
			public Builder mergeFrom(CodedInputStream input) throws IOException {
				// Parses without a registry by passing the empty one to the method below.
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Reads tags until end of input (tag 0) or an end-group tag, which parseUnknownField
			 * reports by returning false. When a field number repeats in the input, the setter
			 * overwrites the earlier value, so the last occurrence wins.
			 */
			public Builder mergeFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				// Starts from the unknown fields already held, so a merge keeps them and adds any
				// new ones.
				UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder(this.getUnknownFields());
				// Loops until one of the two returns below. A read error from the stream
				// propagates as IOException and leaves result holding the fields set so far.
				while (true) {
					// A tag is the field number shifted left by three, or-ed with the wire type.
					// Field 1 as a varint is 1 << 3 | 0 = 8, and field 5 as length-delimited is 5
					// << 3 | 2 = 42.
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// Commits the collected unknown fields. The known fields were already
							// written into result by their setters as they were read.
							this.setUnknownFields(unknownFields.build());
							return this;
						// Unknown field numbers are kept as unknown fields rather than dropped. So
						// are known numbers that arrive with an unexpected wire type, because
						// their tag matches no case.
						default: {
							// parseUnknownField reads the value according to the tag's wire type
							// and adds it to unknownFields. A false result ends this message's
							// fields.
							if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								return this;
							}
							break;
						}
						case 8: {
							// readUInt32 returns the varint's low 32 bits as an int, with no range
							// check.
							setProtoVersion(input.readUInt32());
							break;
						}
						case 16: {
							// An enum number outside OsFlags, such as 3, is stored as an unknown
							// varint on field 2, and osType keeps its earlier state. Since osType
							// is required, the message then fails in buildParsed unless an earlier
							// occurrence had set it.
							int rawValue = input.readEnum();
							OsFlags value = OsFlags.valueOf(rawValue);
							if (value == null) {
								// The raw number is kept under field 2 so that writeTo emits it
								// again, even though getOsType() does not show it.
								unknownFields.mergeVarintField(2, rawValue);
							} else {
								setOsType(value);
							}
							break;
						}
						case 24: {
							// Tag 24 is field 3 as a varint: 3 << 3 | 0.
							setOsVersion(input.readUInt32());
							break;
						}
						case 32: {
							// Same treatment for agentType. Because this field is optional, an
							// unknown number such as 7 leaves it unset without rejecting the
							// message. The raw number is still written back out with the unknown
							// fields.
							int rawValue = input.readEnum();
							AgentType value = AgentType.valueOf(rawValue);
							if (value == null) {
								unknownFields.mergeVarintField(4, rawValue);
							} else {
								setAgentType(value);
							}
							break;
						}
						// Field 5 with wire type 2: 5 << 3 | 2 = 42. readString decodes the bytes
						// as UTF-8.
						case 42: {
							setVmDesc(input.readString());
							break;
						}
					}
				}
			}

			// required uint32 protoVersion = 1;
			public boolean hasProtoVersion() {
				// Every builder accessor delegates to result. After a build result is null, so
				// these accessors throw NullPointerException until clear() is called.
				return result.hasProtoVersion();
			}
			public int getProtoVersion() {
				return result.getProtoVersion();
			}
			/**
			 * No range check: any int is accepted, including negatives that stand for uint32
			 * values above 2^31 - 1.
			 */
			public Builder setProtoVersion(int value) {
				result.hasProtoVersion = true;
				result.protoVersion_ = value;
				return this;
			}
			/**
			 * Restores the default and clears the flag. The field is then left out of writeTo, and
			 * isInitialized() fails again because the field is required.
			 */
			public Builder clearProtoVersion() {
				result.hasProtoVersion = false;
				result.protoVersion_ = 0;
				return this;
			}

			// required .net.SystemVersionInfo.OsFlags osType = 2;
			public boolean hasOsType() {
				return result.hasOsType();
			}
			public OsFlags getOsType() {
				return result.getOsType();
			}
			/**
			 * Rejects null so getOsType() never returns null.
			 */
			public Builder setOsType(OsFlags value) {
				if (value == null) {
						throw new NullPointerException();
				}
				// Flag first, then value. Both land in result, the same object that a later build
				// hands out.
				result.hasOsType = true;
				result.osType_ = value;
				return this;
			}
			/**
			 * Puts the required field back to unset, so build() throws until it is set again.
			 */
			public Builder clearOsType() {
				result.hasOsType = false;
				result.osType_ = OsFlags.Unknown;
				return this;
			}

			// required uint32 osVersion = 3;
			public boolean hasOsVersion() {
				return result.hasOsVersion();
			}
			public int getOsVersion() {
				return result.getOsVersion();
			}
			/**
			 * Like setProtoVersion, accepts any int; negatives stand for uint32 values of 2^31 and
			 * up.
			 */
			public Builder setOsVersion(int value) {
				result.hasOsVersion = true;
				result.osVersion_ = value;
				return this;
			}
			/**
			 * Unset and 0 again. Because the field is required, build() throws until it is set.
			 */
			public Builder clearOsVersion() {
				result.hasOsVersion = false;
				result.osVersion_ = 0;
				return this;
			}

			// optional .net.AgentType agentType = 4;
			public boolean hasAgentType() {
				return result.hasAgentType();
			}
			public AgentType getAgentType() {
				return result.getAgentType();
			}
			/**
			 * Rejects null. An unrecognised wire number never reaches this setter; the parse loop
			 * stores it as an unknown field.
			 */
			public Builder setAgentType(AgentType value) {
				if (value == null) {
						throw new NullPointerException();
				}
				result.hasAgentType = true;
				result.agentType_ = value;
				return this;
			}
			/**
			 * Unset again, so writeTo omits field 4 and getAgentType() reads PHYSICAL.
			 */
			public Builder clearAgentType() {
				result.hasAgentType = false;
				result.agentType_ = AgentType.PHYSICAL;
				return this;
			}

			// optional string vmDesc = 5;
			public boolean hasVmDesc() {
				return result.hasVmDesc();
			}
			public String getVmDesc() {
				return result.getVmDesc();
			}
			/**
			 * Rejects null. The empty string is accepted and counts as present.
			 */
			public Builder setVmDesc(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasVmDesc = true;
				result.vmDesc_ = value;
				return this;
			}
			/**
			 * Back to unset and empty, so writeTo omits field 5. An empty string that was set
			 * explicitly is still written, as tag 42 and length 0, 2 bytes.
			 */
			public Builder clearVmDesc() {
				result.hasVmDesc = false;
				result.vmDesc_ = "";
				return this;
			}
		}

		static {
			// Same forced initialization as in the enums: this class reads the static descriptor
			// and accessor table fields, which must be set first.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * Carries one required status value. A received number outside eResponse leaves that field
	 * unset, so the message fails to parse.
	 */
	public static final class CommandResponse extends GeneratedMessage {

		/**
		 * Private; instances come from Builder, the parse methods or the shared default.
		 */
		private CommandResponse() {}

		/**
		 * Shared instance with response unset and the shared empty log list, so isInitialized() is
		 * false for it.
		 */
		private static final CommandResponse defaultInstance = new CommandResponse();

		public static CommandResponse getDefaultInstance() {
			return defaultInstance;
		}

		public CommandResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Static field that the assigner fills with position 1 of the file's message list.
		 */
		public static final Descriptor getDescriptor() {
			return CommonProto.internal_static_net_CommandResponse_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_CommandResponse_fieldAccessorTable;
		}

		/**
		 * Wire numbers 0 to 4; valueOf(int) returns null for anything else.
		 */
		public enum eResponse implements ProtocolMessageEnum {

			/**
			 * Constant order equals wire order, 0 to 4, so index and value match for each
			 * constant.
			 */
			REQUEST_OK(0, 0),
			REFUSED_BUSY(1, 1),
			REFUSED_UNKNOWN(2, 2),
			REQUEST_FINISHED(3, 3),
			REQUEST_ERROR(4, 4);

			private final int index;
			private final int value;
			private eResponse(int index, int value) {
				this.index = index;
				this.value = value;
			}

			/**
			 * Written for field 1 through writeEnum, so REQUEST_ERROR goes out as 4.
			 */
			public final int getNumber() { return value; }

			/**
			 * For example, 3 gives REQUEST_FINISHED and 5 gives null, which the parse loop keeps
			 * as an unknown field under field 1.
			 */
			public static eResponse valueOf(int value) {
				switch (value) {
					case 0: return REQUEST_OK;
					case 1: return REFUSED_BUSY;
					case 2: return REFUSED_UNKNOWN;
					case 3: return REQUEST_FINISHED;
					case 4: return REQUEST_ERROR;
					default: return null;
				}
			}

			/**
			 * Position lookup, valid because index equals value for all five constants.
			 */
			public final EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			/**
			 * First enum nested in CommandResponse's descriptor.
			 */
			public static final EnumDescriptor getDescriptor() {
				return CommandResponse.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Order must match the descriptor, since valueOf(EnumValueDescriptor) indexes this
			 * array.
			 */
			private static final eResponse[] VALUES = {
				REQUEST_OK,
				REFUSED_BUSY,
				REFUSED_UNKNOWN,
				REQUEST_FINISHED,
				REQUEST_ERROR,
			};

			static {
				// Forces CommonProto's static initialization before any descriptor lookup, as the
				// other enums do.
				CommonProto.getDescriptor();
			}

			public static eResponse valueOf(final EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
				}
				// For example, the descriptor at position 4 yields REQUEST_ERROR.
				return VALUES[desc.getIndex()];
			}
		}

		/** required .net.CommandResponse.eResponse response = 1; */
		public static final int RESPONSE_FIELD_NUMBER = 1;
		/**
		 * Presence flag for the required field 1. isInitialized() checks it before it looks at the
		 * log entries.
		 */
		private boolean hasResponse;
		/**
		 * REQUEST_OK is only the unset default; hasResponse() distinguishes it from a received
		 * REQUEST_OK.
		 */
		private eResponse response_ = eResponse.REQUEST_OK;
		public boolean hasResponse() { return hasResponse; }
		public eResponse getResponse() { return response_; }

		// optional bool canceled = 2;
		public static final int CANCELED_FIELD_NUMBER = 2;
		/**
		 * Presence flag for the optional field 2.
		 */
		private boolean hasCanceled;
		/**
		 * Reads false while unset. Only hasCanceled() tells that apart from a received false.
		 */
		private boolean canceled_ = false;

		public boolean hasCanceled() {
			return hasCanceled;
		}

		public boolean getCanceled() {
			return canceled_;
		}

		// repeated net.LogMessage log_message = 3;
		public static final int LOG_MESSAGE_FIELD_NUMBER = 3;
		/**
		 * Starts as the shared immutable empty list. A builder swaps in an ArrayList on the first
		 * add, and buildPartial wraps that list as unmodifiable. As a repeated field it has no
		 * presence flag; an empty list means no entries were set.
		 */
		private java.util.List<CommonProto.LogMessage> logMessage_ = java.util.Collections.emptyList();

		public java.util.List<CommonProto.LogMessage> getLogMessageList() {
			// Returns the field itself. In a built message with entries that is the unmodifiable
			// wrapper, so callers cannot add to it.
			return logMessage_;
		}

		public int getLogMessageCount() {
			return logMessage_.size();
		}

		public CommonProto.LogMessage getLogMessage(int index) {
			// List.get bounds-checks index, so a value outside 0 to count - 1 throws
			// IndexOutOfBoundsException.
			return logMessage_.get(index);
		}

		/**
		 * The only required field; without it build() and the parse methods throw.
		 */
		public final boolean isInitialized() {
			if (!hasResponse) return false;
			// Each nested LogMessage must also have its own three required fields, so one
			// incomplete entry makes the whole response incomplete.
			for (CommonProto.LogMessage element : getLogMessageList()) {
				if (!element.isInitialized()) return false;
			}
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			if (hasResponse()) {
				// A response of REQUEST_OK that was set is still written, as tag 8 and value 0,
				// because only the presence flag decides.
				output.writeEnum(1, getResponse().getNumber());
			}
			if (hasCanceled()) {
				// A canceled flag that was set to false is written too, as tag 16 and value 0.
				output.writeBool(2, getCanceled());
			}
			for (CommonProto.LogMessage element : getLogMessageList()) {
				// Each entry becomes its own field 3 with a length prefix, in list order, so the
				// order survives a round trip.
				output.writeMessage(3, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			// Example: REQUEST_ERROR costs a tag byte and a value byte, 2 bytes. An unset response
			// contributes nothing beyond the unknown fields.
			if (hasResponse()) {
				size += CodedOutputStream
					.computeEnumSize(1, getResponse().getNumber());
			}
			if (hasCanceled()) {
				// A set bool costs 2 bytes, a tag and one value byte, whether it is true or false.
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getCanceled());
			}
			for (CommonProto.LogMessage element : getLogMessageList()) {
				// Each entry adds its tag, a length varint and its own size: a 20-byte entry adds
				// 1 + 1 + 20 = 22.
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static CommandResponse parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
			// Same parse path as the other messages. buildParsed also rejects the input when any
			// log entry lacks one of its required fields.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CommandResponse parseFrom(ByteString data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static CommandResponse parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CommandResponse parseFrom(byte[] data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static CommandResponse parseFrom(InputStream input)
			throws IOException {
			// Reads the whole stream as one response.
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CommandResponse parseFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static CommandResponse parseDelimitedFrom(InputStream input)
			throws IOException {
			// Reads one length-prefixed response and leaves any later messages on the stream for
			// the next call.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}
		
		public static CommandResponse parseDelimitedFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeDelimitedFrom(input,
				extensionRegistry).buildParsed();
		}

		public static CommandResponse parseFrom(CodedInputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CommandResponse parseFrom(CodedInputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		/**
		 * Fresh builder with its own result, starting from the shared empty list.
		 */
		public static Builder newBuilder() { return new Builder(); }
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder(CommandResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		/**
		 * The copy gets its own list, holding the same LogMessage objects.
		 */
		public Builder toBuilder() { return newBuilder(this); }

		public static final class Builder
			extends GeneratedMessage.Builder<Builder> {

			private Builder() {}

			/**
			 * Message under construction. Setters and list methods write into it directly until a
			 * build hands it out.
			 */
			CommandResponse result = new CommandResponse();

			protected CommandResponse internalGetResult() {
				return result;
			}

			/**
			 * A new result also drops any list this builder had allocated.
			 */
			public Builder clear() {
				result = new CommandResponse();
				return this;
			}

			public Builder clone() {
				// mergeFrom appends the entries into a new ArrayList, so the clone's list is
				// separate while the LogMessage objects themselves are shared.
				return new Builder().mergeFrom(result);
			}

			public Descriptor getDescriptorForType() {
				return CommandResponse.getDescriptor();
			}

			public CommandResponse getDefaultInstanceForType() {
				return CommandResponse.getDefaultInstance();
			}

			/**
			 * The same check order as SystemVersionInfo.Builder.build(): the null test keeps a
			 * second build on the IllegalStateException path.
			 */
			public CommandResponse build() {
				if (result != null && !isInitialized()) {
					// The exception is built from result, so it can report which fields are
					// missing.
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private CommandResponse buildParsed()
				throws InvalidProtocolBufferException {
				// Covers the nested entries too, since isInitialized() walks the log list.
				if (!isInitialized()) {
					throw new UninitializedMessageException(
					result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Single use, as in SystemVersionInfo: result is handed out and cleared.
			 */
			public CommandResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
						"build() has already been called on this Builder.");
				}
				// Compared by identity with the shared empty list, so only a list that a builder
				// allocated gets wrapped. The wrapper keeps holders of the built message from
				// changing its entries, and this builder drops its own reference just below.
				if (result.logMessage_ != java.util.Collections.EMPTY_LIST) {
					result.logMessage_ = java.util.Collections.unmodifiableList(result.logMessage_);
				}
				CommandResponse returnMe = result;
				// From here on, every builder method that touches result throws
				// NullPointerException until clear() is called.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof CommandResponse)
					return mergeFrom((CommandResponse)other);
				super.mergeFrom(other);
				return this;
			}

			/**
			 * A response set in other replaces the one held here.
			 */
			public Builder mergeFrom(CommandResponse other) {
				// An all-unset message that is not the shared instance still passes through and
				// changes nothing.
				if (other == CommandResponse.getDefaultInstance()) return this;
				if (other.hasResponse()) {
					setResponse(other.getResponse());
				}
				if (other.hasCanceled()) {
					// A canceled value set in other overwrites the one held here, false included.
					setCanceled(other.getCanceled());
				}
				// Entries from other are appended after the ones held here rather than replacing
				// them, so 2 held plus 3 in other gives 5. The first append swaps the immutable
				// empty list for an ArrayList.
				if (!other.logMessage_.isEmpty()) {
					if (result.logMessage_.isEmpty()) {
						result.logMessage_ = new java.util.ArrayList<CommonProto.LogMessage>();
					}
					result.logMessage_.addAll(other.logMessage_);
				}
				// Unknown fields from other are added to the ones held here.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(CodedInputStream input) throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				// Seeded with the unknown fields already held, so parsing into a used builder
				// keeps them.
				UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					// The known tags are 8, 16 and 26. Tag 0 ends the loop and every other tag
					// reaches default.
					int tag = input.readTag();
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							return this;
						default: {
							if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								return this;
							}
							break;
						}
						// Field 1 as a varint: 1 << 3 | 0 = 8. A number such as 5 goes to the
						// unknown fields and response keeps its earlier state, so buildParsed
						// rejects the message unless an earlier occurrence set it.
						case 8: {
							int rawValue = input.readEnum();
							eResponse value = eResponse.valueOf(rawValue);
							if (value == null) {
								// Kept under field 1 so that writeTo writes the raw number back
								// out.
								unknownFields.mergeVarintField(1, rawValue);
							} else {
								setResponse(value);
							}
							break;
						}
						case 16: {
							// Tag 16 is field 2 as a varint. readBool treats any nonzero varint as
							// true.
							setCanceled(input.readBool());
							break;
						}
						case 26: {
							// Tag 26 is field 3, length-delimited. Each occurrence is parsed into
							// a fresh builder and appended, so repeated tags accumulate instead of
							// replacing each other.
							CommonProto.LogMessage.Builder subBuilder = CommonProto.LogMessage.newBuilder();
							// readMessage reads the length prefix and limits the sub-builder's
							// parse to that many bytes.
							input.readMessage(subBuilder, extensionRegistry);
							// buildPartial skips the entry's own required check. The response's
							// isInitialized() in buildParsed catches an incomplete entry.
							addLogMessage(subBuilder.buildPartial());
							break;
						}
					}
				}
			}

			// required .net.CommandResponse.eResponse response = 1;
			public boolean hasResponse() {
				return result.hasResponse();
			}
			public eResponse getResponse() {
				return result.getResponse();
			}
			/**
			 * Rejects null, so getResponse() never returns null.
			 */
			public Builder setResponse(eResponse value) {
				if (value == null) {
						throw new NullPointerException();
				}
				result.hasResponse = true;
				result.response_ = value;
				return this;
			}
			/**
			 * Unset again; REQUEST_OK is what the getter then returns.
			 */
			public Builder clearResponse() {
				result.hasResponse = false;
				result.response_ = eResponse.REQUEST_OK;
				return this;
			}

			// optional canceled = 2;
			public boolean hasCanceled() {
				return result.hasCanceled();
			}

			public boolean getCanceled() {
				return result.getCanceled();
			}

			/**
			 * Accepts either boolean; both values set the presence flag.
			 */
			public Builder setCanceled(boolean value) {
				result.hasCanceled = true;
				result.canceled_ = value;
				return this;
			}

			/**
			 * Unset and false again, so writeTo omits field 2.
			 */
			public Builder clearCanceled() {
				result.hasCanceled = false;
				result.canceled_ = false;
				return this;
			}

			// repeated log_message = 3;
			public java.util.List<CommonProto.LogMessage> getLogMessageList() {
				// Read-only view of the list that result holds at the time of the call. The first
				// add replaces the shared empty list with a new ArrayList, so a view taken while
				// the list is empty does not see later adds.
				return java.util.Collections.unmodifiableList(result.logMessage_);
			}

			public int getLogMessageCount() {
				// Delegates to result's count, which is the size of the current list.
				return result.getLogMessageCount();
			}

			public CommonProto.LogMessage getLogMessage(int index) {
				return result.getLogMessage(index);
			}

			/**
			 * Replaces the entry at index. The initial shared empty list has no entry to replace,
			 * so any index fails on it.
			 */
			public Builder setLogMessage(int index, CommonProto.LogMessage value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.logMessage_.set(index, value);
				return this;
			}

			public Builder setLogMessage(int index, CommonProto.LogMessage.Builder builderForValue) {
				// Calls build() on the sub-builder, so an incomplete entry throws
				// UninitializedMessageException here; a successful call uses up that builder.
				result.logMessage_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * Rejects null, so every stored entry can be written and sized.
			 */
			public Builder addLogMessage(CommonProto.LogMessage value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// The shared empty list is immutable, so the first add replaces it with an
				// ArrayList.
				if (result.logMessage_.isEmpty()) {
					result.logMessage_ = new java.util.ArrayList<CommonProto.LogMessage>();
				}
				result.logMessage_.add(value);
				return this;
			}

			/**
			 * Builds the entry with build(), so an incomplete entry throws and is not added.
			 */
			public Builder addLogMessage(CommonProto.LogMessage.Builder builderForValue) {
				if (result.logMessage_.isEmpty()) {
					result.logMessage_ = new java.util.ArrayList<CommonProto.LogMessage>();
				}
				result.logMessage_.add(builderForValue.build());
				return this;
			}

			/**
			 * Allocates the ArrayList even when values is empty, then the base class's addAll
			 * appends the values to it.
			 */
			public Builder addAllLogMessage(java.lang.Iterable<? extends CommonProto.LogMessage> values) {
				if (result.logMessage_.isEmpty()) {
					result.logMessage_ = new java.util.ArrayList<CommonProto.LogMessage>();
				}
				super.addAll(values, result.logMessage_);
				return this;
			}

			/**
			 * Back to the shared empty list. Entries in a message already built are not affected.
			 */
			public Builder clearLogMessage() {
				result.logMessage_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			// Forces CommonProto's static block before this class reads its descriptor fields.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * A log record with severity, text and a time value, all required.
	 */
	public static final class LogMessage extends GeneratedMessage {

		/**
		 * Private; instances come from Builder, the parse methods or the shared default.
		 */
		private LogMessage() {}

		/**
		 * Shared all-unset instance. With its three required fields unset, isInitialized() is
		 * false for it.
		 */
		private static final LogMessage defaultInstance =
			new LogMessage();

		public static LogMessage getDefaultInstance() {
			return defaultInstance;
		}

		public LogMessage getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Position 2 of the file's message list, set by the assigner.
		 */
		public static final Descriptor getDescriptor() {
			return CommonProto.internal_static_net_LogMessage_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_LogMessage_fieldAccessorTable;
		}

		/**
		 * Wire numbers 0 to 3; anything else goes to the unknown fields when parsed.
		 */
		public enum eSeverity implements ProtocolMessageEnum {

			/**
			 * Index equals wire number for each of the four constants, from Info at 0 to Error at
			 * 3.
			 */
			Info(0, 0),
			Trace(1, 1),
			Warn(2, 2),
			Error(3, 3);

			private final int index;
			private final int value;
			private eSeverity(int index, int value) {
				this.index = index;
				this.value = value;
			}

			/**
			 * Written for field 1 through writeEnum, so Warn goes out as 2.
			 */
			public final int getNumber() { return value; }

			/**
			 * For example, 2 gives Warn and 4 gives null, which the parse loop keeps as an unknown
			 * field.
			 */
			public static eSeverity valueOf(int value) {
				switch (value) {
					case 0: return Info;
					case 1: return Trace;
					case 2: return Warn;
					case 3: return Error;
					default: return null;
				}
			}

			public final EnumValueDescriptor getValueDescriptor() {
				// Position lookup, valid because index equals value.
				return getDescriptor().getValues().get(index);
			}

			public final EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final EnumDescriptor getDescriptor() {
				// First enum nested in LogMessage's descriptor.
				return LogMessage.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * Order must match the descriptor, since valueOf(EnumValueDescriptor) indexes this
			 * array.
			 */
			private static final eSeverity[] VALUES = {
				Info,
				Trace,
				Warn,
				Error,
			};

			static {
				CommonProto.getDescriptor();
			}

			public static eSeverity valueOf(final EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
				}
				// For example, the descriptor at position 3 gives Error.
				return VALUES[desc.getIndex()];
			}
		}

		// required .net.LogMessage.eSeverity severity = 1;
		public static final int SEVERITY_FIELD_NUMBER = 1;
		/**
		 * Presence flag for the required field 1.
		 */
		private boolean hasSeverity;
		/**
		 * Info is only the unset default; hasSeverity() distinguishes it from a received Info.
		 */
		private eSeverity severity_ = eSeverity.Info;
		public boolean hasSeverity() { return hasSeverity; }
		/**
		 * Returns Info while unset, which looks the same as a received Info.
		 */
		public eSeverity getSeverity() { return severity_; }
		
		// required string message = 2;
		public static final int MESSAGE_FIELD_NUMBER = 2;
		/**
		 * Presence flag for the required field 2.
		 */
		private boolean hasMessage;
		/**
		 * An empty message counts as present once set, so it passes isInitialized().
		 */
		private String message_ = "";
		public boolean hasMessage() { return hasMessage; }
		public String getMessage() { return message_; }

		// required uint64 epochUtc = 3;
		public static final int EPOCH_UTC_FIELD_NUMBER = 3;
		/**
		 * Presence flag for the required field 3.
		 */
		private boolean hasEpochUtc;
		/**
		 * A uint64 held in a Java long. Values from 2^63 upward read back negative and are written
		 * back as the same 64 bits.
		 */
		private long epochUtc_ = 0L;
		public boolean hasEpochUtc() { return hasEpochUtc; }
		/**
		 * Returns 0 while unset. Only hasEpochUtc() separates that from a received 0.
		 */
		public long getEpochUtc() { return epochUtc_; }

		/**
		 * All three fields are required, so a record without a time value is rejected on parse.
		 */
		public final boolean isInitialized() {
			// All three flags must be set, but the content is not checked, so an empty text and a
			// time of 0 both pass.
			if (!hasSeverity) return false;
			if (!hasMessage) return false;
			if (!hasEpochUtc) return false;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			if (hasSeverity()) {
				// The severity goes out as its wire number, so Error is written as 3.
				output.writeEnum(1, getSeverity().getNumber());
			}
			if (hasMessage()) {
				// Written as tag 18, a length varint and the UTF-8 bytes. An empty string that was
				// set still costs 2 bytes.
				output.writeString(2, getMessage());
			}
			if (hasEpochUtc()) {
				output.writeUInt64(3, getEpochUtc());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasSeverity()) {
				size += CodedOutputStream
					.computeEnumSize(1, getSeverity().getNumber());
			}
			if (hasMessage()) {
				// String size counts the encoded bytes: "hi" costs 1 + 1 + 2 = 4 bytes.
				size += CodedOutputStream
					.computeStringSize(2, getMessage());
			}
			// The varint part grows with the value: 0 costs 1 byte, while any value that reads
			// negative here costs 10.
			if (hasEpochUtc()) {
				size += CodedOutputStream
					.computeUInt64Size(3, getEpochUtc());
			}
			// Unknown fields are counted too, including an unrecognised severity kept under field
			// 1.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Shares the parse path of the other messages. A record missing its severity, text or time
		 * raises InvalidProtocolBufferException.
		 */
		public static LogMessage parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LogMessage parseFrom(ByteString data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static LogMessage parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LogMessage parseFrom(byte[] data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static LogMessage parseFrom(InputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LogMessage parseFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static LogMessage parseDelimitedFrom(InputStream input)
			throws IOException {
			// Reads one length-prefixed record.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}
		
		public static LogMessage parseDelimitedFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeDelimitedFrom(input,
				extensionRegistry).buildParsed();
		}

		public static LogMessage parseFrom(CodedInputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LogMessage parseFrom(CodedInputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() { return new Builder(); }
		public Builder newBuilderForType() { return newBuilder(); }
		/**
		 * Copies the set fields and unknown fields of prototype into a fresh builder.
		 */
		public static Builder newBuilder(LogMessage prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		public Builder toBuilder() { return newBuilder(this); }

		public static final class Builder
			extends GeneratedMessage.Builder<Builder> {

			private Builder() {}

			/**
			 * Message under construction, handed out once by buildPartial.
			 */
			LogMessage result = new LogMessage();

			protected LogMessage internalGetResult() {
				return result;
			}

			/**
			 * Gives the builder a fresh result, which unsets all three fields.
			 */
			public Builder clear() {
				result = new LogMessage();
				return this;
			}

			public Builder clone() {
				// Copies only the set fields, so unset ones stay unset in the clone.
				return new Builder().mergeFrom(result);
			}

			public Descriptor getDescriptorForType() {
				return LogMessage.getDescriptor();
			}

			public LogMessage getDefaultInstanceForType() {
				return LogMessage.getDefaultInstance();
			}

			/**
			 * Same null-first check as the other builders.
			 */
			public LogMessage build() {
				if (result != null && !isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Private helper for the parse methods, so a missing field surfaces as
			 * InvalidProtocolBufferException.
			 */
			private LogMessage buildParsed()
				throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(
					result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Single use: result is handed out and cleared.
			 */
			public LogMessage buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
						"build() has already been called on this Builder.");
				}
				LogMessage returnMe = result;
				// From here on, setters throw NullPointerException until clear() is called.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof LogMessage)
					return mergeFrom((LogMessage)other);
				// Messages of other types go through the base class's descriptor-driven merge.
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Each field set in other replaces the value held here.
			 */
			public Builder mergeFrom(LogMessage other) {
				// Merging the shared default adds nothing, so it is skipped.
				if (other == LogMessage.getDefaultInstance()) return this;
				// Merging a record that has only severity set changes just the severity.
				if (other.hasSeverity()) {
					setSeverity(other.getSeverity());
				}
				if (other.hasMessage()) {
					setMessage(other.getMessage());
				}
				if (other.hasEpochUtc()) {
					setEpochUtc(other.getEpochUtc());
				}
				// Unknown fields accumulate rather than replace.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(CodedInputStream input) throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				// Starts from the unknown fields already held.
				UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					// The known tags are 8, 18 and 24. Tag 0 ends the loop and every other tag
					// reaches default.
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							return this;
						default: {
							if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								return this;
							}
							break;
						}
						// Field 1 as a varint: 8. An unknown severity, such as 4, is kept as an
						// unknown field and leaves severity unset, so the required check fails
						// unless an earlier occurrence set it.
						case 8: {
							int rawValue = input.readEnum();
							eSeverity value = eSeverity.valueOf(rawValue);
							if (value == null) {
								// Stored under field 1 so that writeTo keeps it.
								unknownFields.mergeVarintField(1, rawValue);
							} else {
								setSeverity(value);
							}
							break;
						}
						// Field 2 as length-delimited: 2 << 3 | 2 = 18.
						case 18: {
							// readString decodes the field's bytes as UTF-8. A later field 2 in
							// the same input replaces this value.
							setMessage(input.readString());
							break;
						}
						// Field 3 as a varint: 3 << 3 | 0 = 24. The value is read as 64 bits with
						// no range check.
						case 24: {
							setEpochUtc(input.readUInt64());
							break;
						}
					}
				}
			}

			// required .net.LogMessage.eSeverity severity = 1;
			public boolean hasSeverity() {
				return result.hasSeverity();
			}
			public eSeverity getSeverity() {
				return result.getSeverity();
			}
			/**
			 * Rejects null, so getSeverity() never returns null.
			 */
			public Builder setSeverity(eSeverity value) {
				if (value == null) {
						throw new NullPointerException();
				}
				result.hasSeverity = true;
				result.severity_ = value;
				return this;
			}
			/**
			 * Unset again, so getSeverity() reads Info and the required check fails.
			 */
			public Builder clearSeverity() {
				result.hasSeverity = false;
				result.severity_ = eSeverity.Info;
				return this;
			}

			// required string message = 2;
			public boolean hasMessage() {
				return result.hasMessage();
			}
			public String getMessage() {
				return result.getMessage();
			}
			/**
			 * Rejects null. An empty string is accepted and counts as present.
			 */
			public Builder setMessage(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMessage = true;
				result.message_ = value;
				return this;
			}
			/**
			 * Unset and empty again, so build() throws until a text is set.
			 */
			public Builder clearMessage() {
				result.hasMessage = false;
				result.message_ = "";
				return this;
			}
	
			// required uint64 epochUtc = 3;
			public boolean hasEpochUtc() {
				return result.hasEpochUtc();
			}
			public long getEpochUtc() {
				return result.getEpochUtc();
			}
			/**
			 * Any long is accepted, including negatives that stand for uint64 values above 2^63 -
			 * 1.
			 */
			public Builder setEpochUtc(long value) {
				result.hasEpochUtc = true;
				result.epochUtc_ = value;
				return this;
			}
			/**
			 * Unset and 0 again. As a required field it blocks build() until it is set.
			 */
			public Builder clearEpochUtc() {
				result.hasEpochUtc = false;
				result.epochUtc_ = 0L;
				return this;
			}

		}

		static {
			// Forces CommonProto's static block before any descriptor field is read.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * Five required fields. The four byte fields may be empty but must be present.
	 */
	public static final class PKI_Payload extends GeneratedMessage {

		/**
		 * Private; built only through its Builder, by parsing, or taken as the shared default.
		 */
		private PKI_Payload() {}

		/**
		 * Shared all-unset instance. CreateDiskSafeEncryptionKeyRequest and
		 * GetDiskSafeEncryptionKeyResponse point their unset pkiPayload at it.
		 */
		private static final PKI_Payload defaultInstance = new PKI_Payload();

		public static PKI_Payload getDefaultInstance() {
			return defaultInstance;
		}

		public PKI_Payload getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptor getDescriptor() {
			// Position 3 of the file's message list.
			return CommonProto.internal_static_net_PKI_Payload_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_PKI_Payload_fieldAccessorTable;
		}

		public enum ePKI_PayloadType implements ProtocolMessageEnum {

			/**
			 * Only wire number 0 exists. Any other payloadType number leaves the field unset, and
			 * the message fails the required check.
			 */
			CBC_AES_256(0, 0);

			private final int index;
			private final int value;
			private ePKI_PayloadType(int index, int value) {
				this.index = index;
				this.value = value;
			}

			/**
			 * Written for field 1, so CBC_AES_256 goes out as 0.
			 */
			public final int getNumber() { return value; }

			/**
			 * Only 0 maps to a constant. 1 or any other number returns null.
			 */
			public static ePKI_PayloadType valueOf(int value) {
				switch (value) {
					case 0: return CBC_AES_256;
					default: return null;
				}
			}

			public final EnumValueDescriptor getValueDescriptor() {
				// Position lookup; the single constant sits at index 0.
				return getDescriptor().getValues().get(index);
			}

			public final EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final EnumDescriptor getDescriptor() {
				// First enum nested in PKI_Payload's descriptor.
				return PKI_Payload.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * A single entry; valueOf(EnumValueDescriptor) accepts only position 0.
			 */
			private static final ePKI_PayloadType[] VALUES = {
				CBC_AES_256,
			};

			static {
				CommonProto.getDescriptor();
			}

			public static ePKI_PayloadType valueOf(final EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}
		}


		// required .net.PKI_Payload.ePKI_PayloadType payloadType = 1;
		public static final int PAYLOAD_TYPE_FIELD_NUMBER = 1;
		/**
		 * Presence flag for the required field 1.
		 */
		private boolean hasPayloadType;
		/**
		 * The only constant doubles as the unset default, so only hasPayloadType() shows whether
		 * field 1 was received.
		 */
		private ePKI_PayloadType payloadType_ = ePKI_PayloadType.CBC_AES_256;
		public boolean hasPayloadType() { return hasPayloadType; }
		public ePKI_PayloadType getPayloadType() { return payloadType_; }

		// required bytes pkiEncryptedKey = 2;
		public static final int PKI_ENCRYPTED_KEY_FIELD_NUMBER = 2;
		/**
		 * Presence flag for the required field 2. An empty key still counts as present.
		 */
		private boolean hasPkiEncryptedKey;
		/**
		 * ByteString is immutable, so a value can be shared between messages and builders without
		 * copying.
		 */
		private ByteString pkiEncryptedKey_ = ByteString.EMPTY;
		public boolean hasPkiEncryptedKey() { return hasPkiEncryptedKey; }
		public ByteString getPkiEncryptedKey() { return pkiEncryptedKey_; }


		// required bytes payload = 3;
		public static final int PAYLOAD_FIELD_NUMBER = 3;
		/**
		 * Presence flag for the required field 3.
		 */
		private boolean hasPayload;
		private ByteString payload_ = ByteString.EMPTY;
		public boolean hasPayload() { return hasPayload; }
		public ByteString getPayload() { return payload_; }

		// required bytes payloadChecksumSalt = 4;
		public static final int PAYLOAD_CHECKSUM_SALT_FIELD_NUMBER = 4;
		/**
		 * Presence flag for the required field 4.
		 */
		private boolean hasPayloadChecksumSalt;
		private ByteString payloadChecksumSalt_ = ByteString.EMPTY;
		public boolean hasPayloadChecksumSalt() { return hasPayloadChecksumSalt; }
		public ByteString getPayloadChecksumSalt() { return payloadChecksumSalt_; }


		// required bytes payloadChecksum = 5;
		public static final int PAYLOAD_CHECKSUM_FIELD_NUMBER = 5;
		/**
		 * Presence flag for the required field 5.
		 */
		private boolean hasPayloadChecksum;
		private ByteString payloadChecksum_ = ByteString.EMPTY;
		public boolean hasPayloadChecksum() { return hasPayloadChecksum; }
		public ByteString getPayloadChecksum() { return payloadChecksum_; }

		/**
		 * Only presence is checked; empty byte strings pass.
		 */
		public final boolean isInitialized() {
			// Five presence checks in field order. The first unset field ends the check.
			if (!hasPayloadType) return false;
			if (!hasPkiEncryptedKey) return false;
			if (!hasPayload) return false;
			if (!hasPayloadChecksumSalt) return false;
			if (!hasPayloadChecksum) return false;
			return true;
		}

		/**
		 * Byte fields are written even when empty, because presence, not length, decides.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if (hasPayloadType()) {
				// The only type goes out as tag 8 and a zero byte.
				output.writeEnum(1, getPayloadType().getNumber());
			}
			if (hasPkiEncryptedKey()) {
				// writeBytes writes the tag, the length and the bytes, so an empty key costs 2
				// bytes.
				output.writeBytes(2, getPkiEncryptedKey());
			}
			if (hasPayload()) {
				output.writeBytes(3, getPayload());
			}
			if (hasPayloadChecksumSalt()) {
				output.writeBytes(4, getPayloadChecksumSalt());
			}
			if (hasPayloadChecksum()) {
				output.writeBytes(5, getPayloadChecksum());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasPayloadType()) {
				size += CodedOutputStream
					.computeEnumSize(1, getPayloadType().getNumber());
			}
			if (hasPkiEncryptedKey()) {
				// Sized like the payload field: tag, length varint and content.
				size += CodedOutputStream
					.computeBytesSize(2, getPkiEncryptedKey());
			}
			// A bytes field costs a tag, a length varint and its content: 200 bytes in field 3 is
			// 1 + 2 + 200 = 203 bytes.
			if (hasPayload()) {
				size += CodedOutputStream
					.computeBytesSize(3, getPayload());
			}
			if (hasPayloadChecksumSalt()) {
				size += CodedOutputStream
					.computeBytesSize(4, getPayloadChecksumSalt());
			}
			if (hasPayloadChecksum()) {
				size += CodedOutputStream
					.computeBytesSize(5, getPayloadChecksum());
			}
			// Unknown fields are counted, since writeTo writes them after field 5.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static PKI_Payload parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
			// Shares the parse path of the other messages. Missing any of the five fields raises
			// InvalidProtocolBufferException.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PKI_Payload parseFrom(ByteString data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static PKI_Payload parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PKI_Payload parseFrom(byte[] data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static PKI_Payload parseFrom(InputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PKI_Payload parseFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static PKI_Payload parseDelimitedFrom(InputStream input)
			throws IOException {
			// Reads one length-prefixed payload.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static PKI_Payload parseDelimitedFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeDelimitedFrom(input,
				extensionRegistry).buildParsed();
		}

		public static PKI_Payload parseFrom(CodedInputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PKI_Payload parseFrom(CodedInputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() { return new Builder(); }
		public Builder newBuilderForType() { return newBuilder(); }
		/**
		 * mergePkiPayload in the two builders that hold a PKI_Payload calls this to start from the
		 * payload already held.
		 */
		public static Builder newBuilder(PKI_Payload prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		public Builder toBuilder() { return newBuilder(this); }

		public static final class Builder
			extends GeneratedMessage.Builder<Builder> {

			private Builder() {}

			/**
			 * Message under construction. Byte fields are stored as the ByteString given, with no
			 * copy made here.
			 */
			PKI_Payload result = new PKI_Payload();

			protected PKI_Payload internalGetResult() {
				return result;
			}

			/**
			 * A fresh result unsets all five fields.
			 */
			public Builder clear() {
				result = new PKI_Payload();
				return this;
			}

			public Builder clone() {
				// Copies only the set fields.
				return new Builder().mergeFrom(result);
			}

			public Descriptor getDescriptorForType() {
				return PKI_Payload.getDescriptor();
			}

			public PKI_Payload getDefaultInstanceForType() {
				return PKI_Payload.getDefaultInstance();
			}

			/**
			 * Same null-first check as the other builders. All five fields must be set.
			 */
			public PKI_Payload build() {
				if (result != null && !isInitialized()) {
				throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Private helper for the parse methods.
			 */
			private PKI_Payload buildParsed()
				throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(
					result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Single use: result is handed out and cleared.
			 */
			public PKI_Payload buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
						"build() has already been called on this Builder.");
				}
				PKI_Payload returnMe = result;
				// After this the builder needs clear() before it can be reused.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof PKI_Payload)
					return mergeFrom((PKI_Payload)other);
				// Messages of other types go through the base class's descriptor-driven merge.
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Byte fields set in other replace the values held here; they are not concatenated.
			 */
			public Builder mergeFrom(PKI_Payload other) {
				if (other == PKI_Payload.getDefaultInstance()) return this;
				// Field by field: a payload that has only its checksum fields set leaves the held
				// key and payload bytes in place.
				if (other.hasPayloadType()) {
					setPayloadType(other.getPayloadType());
				}
				if (other.hasPkiEncryptedKey()) {
					setPkiEncryptedKey(other.getPkiEncryptedKey());
				}
				if (other.hasPayload()) {
					setPayload(other.getPayload());
				}
				if (other.hasPayloadChecksumSalt()) {
					setPayloadChecksumSalt(other.getPayloadChecksumSalt());
				}
				if (other.hasPayloadChecksum()) {
					setPayloadChecksum(other.getPayloadChecksum());
				}
				// Unknown fields accumulate.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(CodedInputStream input) throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				// Starts from the unknown fields already held.
				UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					// The known tags are 8, 18, 26, 34 and 42. Tag 0 ends the loop and every other
					// tag reaches default.
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							return this;
						default: {
							if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								return this;
							}
							break;
						}
						// Field 1 as a varint: 8. A payloadType number other than 0 goes to the
						// unknown fields.
						case 8: {
							int rawValue = input.readEnum();
							ePKI_PayloadType value = ePKI_PayloadType.valueOf(rawValue);
							if (value == null) {
								// Stored under field 1, so writeTo emits it again.
								unknownFields.mergeVarintField(1, rawValue);
							} else {
								setPayloadType(value);
							}
							break;
						}
						// Tags 18, 26, 34 and 42 are fields 2 to 5 as length-delimited: n << 3 |
						// 2.
						case 18: {
							// readBytes reads the length varint and then that many bytes. A
							// zero-length field still sets the flag.
							setPkiEncryptedKey(input.readBytes());
							break;
						}
						case 26: {
							// Tag 26, field 3. A second field 3 in the input replaces the first
							// rather than appending to it.
							setPayload(input.readBytes());
							break;
						}
						case 34: {
							// Tag 34, field 4.
							setPayloadChecksumSalt(input.readBytes());
							break;
						}
						case 42: {
							// Tag 42, field 5.
							setPayloadChecksum(input.readBytes());
							break;
						}
					}
				}
			}

			// required .net.PKI_Payload.ePKI_PayloadType payloadType = 1;
			public boolean hasPayloadType() {
				return result.hasPayloadType();
			}
			public ePKI_PayloadType getPayloadType() {
				return result.getPayloadType();
			}
			/**
			 * Rejects null, so getPayloadType() never returns null.
			 */
			public Builder setPayloadType(ePKI_PayloadType value) {
				if (value == null) {
						throw new NullPointerException();
				}
				result.hasPayloadType = true;
				result.payloadType_ = value;
				return this;
			}
			/**
			 * Unset again. The getter still reads CBC_AES_256, and the required check fails.
			 */
			public Builder clearPayloadType() {
				result.hasPayloadType = false;
				result.payloadType_ = ePKI_PayloadType.CBC_AES_256;
				return this;
			}


			// required bytes pkiEncryptedKey = 2;
			public boolean hasPkiEncryptedKey() {
				return result.hasPkiEncryptedKey();
			}
			public ByteString getPkiEncryptedKey() {
				return result.getPkiEncryptedKey();
			}
			/**
			 * Rejects null. ByteString.EMPTY is accepted and counts as present.
			 */
			public Builder setPkiEncryptedKey(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPkiEncryptedKey = true;
				result.pkiEncryptedKey_ = value;
				return this;
			}
			/**
			 * Unset again, so writeTo omits field 2 and the required check fails.
			 */
			public Builder clearPkiEncryptedKey() {
				result.hasPkiEncryptedKey = false;
				result.pkiEncryptedKey_ = ByteString.EMPTY;
				return this;
			}


			// required bytes payload = 3;
			public boolean hasPayload() {
				return result.hasPayload();
			}
			public ByteString getPayload() {
				return result.getPayload();
			}
			/**
			 * Rejects null. Empty bytes are accepted as present.
			 */
			public Builder setPayload(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPayload = true;
				result.payload_ = value;
				return this;
			}
			/**
			 * Unset and empty again, so writeTo omits field 3.
			 */
			public Builder clearPayload() {
				result.hasPayload = false;
				result.payload_ = ByteString.EMPTY;
				return this;
			}

			// required bytes payloadChecksumSalt = 4;
			public boolean hasPayloadChecksumSalt() {
				return result.hasPayloadChecksumSalt();
			}
			public ByteString getPayloadChecksumSalt() {
				return result.getPayloadChecksumSalt();
			}
			/**
			 * Rejects null. Empty bytes count as present.
			 */
			public Builder setPayloadChecksumSalt(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPayloadChecksumSalt = true;
				result.payloadChecksumSalt_ = value;
				return this;
			}
			/**
			 * Unset and empty again, so the required check fails until the field is set.
			 */
			public Builder clearPayloadChecksumSalt() {
				result.hasPayloadChecksumSalt = false;
				result.payloadChecksumSalt_ = ByteString.EMPTY;
				return this;
			}


			// required bytes payloadChecksum = 5;
			public boolean hasPayloadChecksum() {
				return result.hasPayloadChecksum();
			}
			public ByteString getPayloadChecksum() {
				return result.getPayloadChecksum();
			}
			/**
			 * Rejects null. Empty bytes count as present.
			 */
			public Builder setPayloadChecksum(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPayloadChecksum = true;
				result.payloadChecksum_ = value;
				return this;
			}
			/**
			 * Unset and empty again, so the required check fails until the field is set.
			 */
			public Builder clearPayloadChecksum() {
				result.hasPayloadChecksum = false;
				result.payloadChecksum_ = ByteString.EMPTY;
				return this;
			}

		}

		static {
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * Six required fields, three strings and three byte strings. All must be present, but any of
	 * them may be empty.
	 */
	public static final class DiskSafeKeyPayload extends GeneratedMessage {

		/**
		 * Private; built only through its Builder, by parsing, or taken as the shared default.
		 */
		private DiskSafeKeyPayload() {}

		/**
		 * Shared all-unset instance. With six required fields unset, isInitialized() is false for
		 * it.
		 */
		private static final DiskSafeKeyPayload defaultInstance =
			new DiskSafeKeyPayload();

		public static DiskSafeKeyPayload getDefaultInstance() {
			return defaultInstance;
		}

		public DiskSafeKeyPayload getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptor getDescriptor() {
			// Position 4 of the file's message list.
			return CommonProto.internal_static_net_DiskSafeKeyPayload_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_DiskSafeKeyPayload_fieldAccessorTable;
		}

		// required string diskSafeUuid = 1;
		public static final int DISK_SAFE_UUID_FIELD_NUMBER = 1;
		/**
		 * Presence flag for the required field 1. An empty uuid still counts.
		 */
		private boolean hasDiskSafeUuid;
		/**
		 * Empty while unset. setDiskSafeUuid refuses null, so the getter never returns null.
		 */
		private String diskSafeUuid_ = "";
		public boolean hasDiskSafeUuid() { return hasDiskSafeUuid; }
		public String getDiskSafeUuid() { return diskSafeUuid_; }

		// required string cipherKeyType = 2;
		public static final int CIPHER_KEY_TYPE_FIELD_NUMBER = 2;
		/**
		 * Presence flag for the required field 2.
		 */
		private boolean hasCipherKeyType;
		private String cipherKeyType_ = "";
		public boolean hasCipherKeyType() { return hasCipherKeyType; }
		public String getCipherKeyType() { return cipherKeyType_; }

		// required bytes cipherKeyValue = 3;
		public static final int CIPHER_KEY_VALUE_FIELD_NUMBER = 3;
		/**
		 * Presence flag for the required field 3.
		 */
		private boolean hasCipherKeyValue;
		/**
		 * ByteString.EMPTY while unset. The setter refuses null.
		 */
		private ByteString cipherKeyValue_ = ByteString.EMPTY;
		public boolean hasCipherKeyValue() { return hasCipherKeyValue; }
		public ByteString getCipherKeyValue() { return cipherKeyValue_; }

		// required string cipherChecksumType = 4;
		public static final int CIPHER_CHECKSUM_TYPE_FIELD_NUMBER = 4;
		/**
		 * Presence flag for the required field 4.
		 */
		private boolean hasCipherChecksumType;
		private String cipherChecksumType_ = "";
		public boolean hasCipherChecksumType() { return hasCipherChecksumType; }
		public String getCipherChecksumType() { return cipherChecksumType_; }

		// required bytes cipherChecksumSalt = 5;
		public static final int CIPHER_CHECKSUM_SALT_FIELD_NUMBER = 5;
		/**
		 * Presence flag for the required field 5.
		 */
		private boolean hasCipherChecksumSalt;
		private ByteString cipherChecksumSalt_ = ByteString.EMPTY;
		public boolean hasCipherChecksumSalt() { return hasCipherChecksumSalt; }
		public ByteString getCipherChecksumSalt() { return cipherChecksumSalt_; }

		// required bytes cipherChecksumValue = 6;
		public static final int CIPHER_CHECKSUM_VALUE_FIELD_NUMBER = 6;
		/**
		 * Presence flag for the required field 6.
		 */
		private boolean hasCipherChecksumValue;
		private ByteString cipherChecksumValue_ = ByteString.EMPTY;
		public boolean hasCipherChecksumValue() { return hasCipherChecksumValue; }
		public ByteString getCipherChecksumValue() { return cipherChecksumValue_; }

		/**
		 * All six flags must be set. The content is not examined, so empty strings and empty byte
		 * strings pass.
		 */
		public final boolean isInitialized() {
			if (!hasDiskSafeUuid) return false;
			if (!hasCipherKeyType) return false;
			if (!hasCipherKeyValue) return false;
			if (!hasCipherChecksumType) return false;
			if (!hasCipherChecksumSalt) return false;
			if (!hasCipherChecksumValue) return false;
			return true;
		}

		/**
		 * Writes fields 1 to 6 in order, strings and bytes alike with a length prefix.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if (hasDiskSafeUuid()) {
				// The uuid goes out as UTF-8 text with a length prefix, so a 36-character ASCII
				// uuid costs 1 + 1 + 36 = 38 bytes.
				output.writeString(1, getDiskSafeUuid());
			}
			if (hasCipherKeyType()) {
				output.writeString(2, getCipherKeyType());
			}
			if (hasCipherKeyValue()) {
				// The key bytes go out unchanged behind the tag and the length.
				output.writeBytes(3, getCipherKeyValue());
			}
			if (hasCipherChecksumType()) {
				output.writeString(4, getCipherChecksumType());
			}
			if (hasCipherChecksumSalt()) {
				output.writeBytes(5, getCipherChecksumSalt());
			}
			if (hasCipherChecksumValue()) {
				output.writeBytes(6, getCipherChecksumValue());
			}
			// Unknown fields follow field 6.
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasDiskSafeUuid()) {
				// String size counts encoded UTF-8 bytes, not chars.
				size += CodedOutputStream
					.computeStringSize(1, getDiskSafeUuid());
			}
			if (hasCipherKeyType()) {
				size += CodedOutputStream
					.computeStringSize(2, getCipherKeyType());
			}
			// Same cost rule as other byte fields: tag, length varint and content.
			if (hasCipherKeyValue()) {
				size += CodedOutputStream
					.computeBytesSize(3, getCipherKeyValue());
			}
			if (hasCipherChecksumType()) {
				size += CodedOutputStream
					.computeStringSize(4, getCipherChecksumType());
			}
			if (hasCipherChecksumSalt()) {
				size += CodedOutputStream
					.computeBytesSize(5, getCipherChecksumSalt());
			}
			if (hasCipherChecksumValue()) {
				size += CodedOutputStream
					.computeBytesSize(6, getCipherChecksumValue());
			}
			// Unknown fields are counted, since writeTo writes them.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static DiskSafeKeyPayload parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
			// Shares the parse path of the other messages. Missing any of the six fields raises
			// InvalidProtocolBufferException.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DiskSafeKeyPayload parseFrom(ByteString data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static DiskSafeKeyPayload parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DiskSafeKeyPayload parseFrom(byte[] data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static DiskSafeKeyPayload parseFrom(InputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DiskSafeKeyPayload parseFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static DiskSafeKeyPayload parseDelimitedFrom(InputStream input)
			throws IOException {
			// Reads one length-prefixed payload.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static DiskSafeKeyPayload parseDelimitedFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeDelimitedFrom(input,
				extensionRegistry).buildParsed();
		}

		public static DiskSafeKeyPayload parseFrom(CodedInputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DiskSafeKeyPayload parseFrom(CodedInputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() { return new Builder(); }
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder(DiskSafeKeyPayload prototype) {
			// Copies the set fields and unknown fields of prototype into a fresh builder.
			return newBuilder().mergeFrom(prototype);
		}
		public Builder toBuilder() { return newBuilder(this); }

		public static final class Builder
			extends GeneratedMessage.Builder<Builder> {

			private Builder() {}

			/**
			 * Message under construction, handed out once by buildPartial.
			 */
			DiskSafeKeyPayload result = new DiskSafeKeyPayload();

			protected DiskSafeKeyPayload internalGetResult() {
				return result;
			}

			/**
			 * A fresh result unsets all six fields.
			 */
			public Builder clear() {
				result = new DiskSafeKeyPayload();
				return this;
			}

			public Builder clone() {
				// Copies only the set fields.
				return new Builder().mergeFrom(result);
			}

			public Descriptor getDescriptorForType() {
				return DiskSafeKeyPayload.getDescriptor();
			}

			public DiskSafeKeyPayload getDefaultInstanceForType() {
				return DiskSafeKeyPayload.getDefaultInstance();
			}

			/**
			 * Same null-first check; all six fields must be set.
			 */
			public DiskSafeKeyPayload build() {
				if (result != null && !isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Private helper for the parse methods.
			 */
			private DiskSafeKeyPayload buildParsed()
				throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new UninitializedMessageException(
					result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Single use: result is handed out and cleared.
			 */
			public DiskSafeKeyPayload buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
						"build() has already been called on this Builder.");
				}
				DiskSafeKeyPayload returnMe = result;
				// After this the builder needs clear() before it can be reused.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof DiskSafeKeyPayload)
					return mergeFrom((DiskSafeKeyPayload)other);
				// Messages of other types go through the base class's descriptor-driven merge.
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Each field set in other replaces the one held here, so merging two payloads takes
			 * the key from the later one.
			 */
			public Builder mergeFrom(DiskSafeKeyPayload other) {
				if (other == DiskSafeKeyPayload.getDefaultInstance()) return this;
				// Fields unset in other leave the held ones alone, so a merge can combine fields
				// from both payloads.
				if (other.hasDiskSafeUuid()) {
					setDiskSafeUuid(other.getDiskSafeUuid());
				}
				if (other.hasCipherKeyType()) {
					setCipherKeyType(other.getCipherKeyType());
				}
				if (other.hasCipherKeyValue()) {
					setCipherKeyValue(other.getCipherKeyValue());
				}
				if (other.hasCipherChecksumType()) {
					setCipherChecksumType(other.getCipherChecksumType());
				}
				if (other.hasCipherChecksumSalt()) {
					setCipherChecksumSalt(other.getCipherChecksumSalt());
				}
				if (other.hasCipherChecksumValue()) {
					setCipherChecksumValue(other.getCipherChecksumValue());
				}
				// Unknown fields accumulate.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(CodedInputStream input) throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				// Starts from the unknown fields already held.
				UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							return this;
						default: {
							if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								return this;
							}
							break;
						}
						// Tags 10 to 50 are fields 1 to 6 with wire type 2 (n << 3 | 2), so field
						// 6 is 50.
						case 10: {
							// readString decodes the bytes as UTF-8.
							setDiskSafeUuid(input.readString());
							break;
						}
						case 18: {
							// Tag 18, field 2, decoded as UTF-8.
							setCipherKeyType(input.readString());
							break;
						}
						case 26: {
							// Tag 26, field 3, kept as raw bytes.
							setCipherKeyValue(input.readBytes());
							break;
						}
						case 34: {
							// Tag 34, field 4, decoded as UTF-8.
							setCipherChecksumType(input.readString());
							break;
						}
						case 42: {
							// Tag 42, field 5, kept as raw bytes.
							setCipherChecksumSalt(input.readBytes());
							break;
						}
						case 50: {
							// Tag 50, field 6, kept as raw bytes. A repeat of any of these tags
							// replaces the earlier value.
							setCipherChecksumValue(input.readBytes());
							break;
						}

					}
				}
			}

			public boolean hasDiskSafeUuid() {
				// Builder accessors delegate to result, so after a build they throw
				// NullPointerException until clear() is called.
				return result.hasDiskSafeUuid();
			}
			public String getDiskSafeUuid() {
				return result.getDiskSafeUuid();
			}
			/**
			 * Rejects null. An empty uuid is accepted and counts as present.
			 */
			public Builder setDiskSafeUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDiskSafeUuid = true;
				result.diskSafeUuid_ = value;
				return this;
			}
			/**
			 * Unset and empty again, so the required check fails until the field is set.
			 */
			public Builder clearDiskSafeUuid() {
				result.hasDiskSafeUuid = false;
				result.diskSafeUuid_ = "";
				return this;
			}


			public boolean hasCipherKeyType() {
				return result.hasCipherKeyType();
			}
			public String getCipherKeyType() {
				return result.getCipherKeyType();
			}
			/**
			 * Rejects null. An empty string counts as present.
			 */
			public Builder setCipherKeyType(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCipherKeyType = true;
				result.cipherKeyType_ = value;
				return this;
			}
			/**
			 * Unset and empty again.
			 */
			public Builder clearCipherKeyType() {
				result.hasCipherKeyType = false;
				result.cipherKeyType_ = "";
				return this;
			}

			public boolean hasCipherKeyValue() {
				return result.hasCipherKeyValue();
			}
			public ByteString getCipherKeyValue() {
				return result.getCipherKeyValue();
			}
			/**
			 * Rejects null. Empty bytes count as present.
			 */
			public Builder setCipherKeyValue(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCipherKeyValue = true;
				result.cipherKeyValue_ = value;
				return this;
			}
			/**
			 * Unset and empty again.
			 */
			public Builder clearCipherKeyValue() {
				result.hasCipherKeyValue = false;
				result.cipherKeyValue_ = ByteString.EMPTY;
				return this;
			}

			public boolean hasCipherChecksumType() {
				return result.hasCipherChecksumType();
			}
			public String getCipherChecksumType() {
				return result.getCipherChecksumType();
			}
			/**
			 * Rejects null. An empty string counts as present.
			 */
			public Builder setCipherChecksumType(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCipherChecksumType = true;
				result.cipherChecksumType_ = value;
				return this;
			}
			/**
			 * Unset and empty again.
			 */
			public Builder clearCipherChecksumType() {
				result.hasCipherChecksumType = false;
				result.cipherChecksumType_ = "";
				return this;
			}

			public boolean hasCipherChecksumSalt() {
				return result.hasCipherChecksumSalt();
			}
			public ByteString getCipherChecksumSalt() {
				return result.getCipherChecksumSalt();
			}
			/**
			 * Rejects null. Empty bytes count as present.
			 */
			public Builder setCipherChecksumSalt(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCipherChecksumSalt = true;
				result.cipherChecksumSalt_ = value;
				return this;
			}
			/**
			 * Unset and empty again.
			 */
			public Builder clearCipherChecksumSalt() {
				result.hasCipherChecksumSalt = false;
				result.cipherChecksumSalt_ = ByteString.EMPTY;
				return this;
			}

			public boolean hasCipherChecksumValue() {
				return result.hasCipherChecksumValue();
			}
			public ByteString getCipherChecksumValue() {
				return result.getCipherChecksumValue();
			}
			/**
			 * Rejects null. Empty bytes count as present.
			 */
			public Builder setCipherChecksumValue(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCipherChecksumValue = true;
				result.cipherChecksumValue_ = value;
				return this;
			}
			/**
			 * Unset and empty again.
			 */
			public Builder clearCipherChecksumValue() {
				result.hasCipherChecksumValue = false;
				result.cipherChecksumValue_ = ByteString.EMPTY;
				return this;
			}

		}

		static {
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * A required payload type plus an optional nested PKI_Payload.
	 */
	public static final class CreateDiskSafeEncryptionKeyRequest extends GeneratedMessage {

		/**
		 * Private; built only through its Builder, by parsing, or taken as the shared default.
		 */
		private CreateDiskSafeEncryptionKeyRequest() {}

		/**
		 * Shared instance with payloadType unset and pkiPayload pointing at PKI_Payload's default.
		 */
		private static final CreateDiskSafeEncryptionKeyRequest defaultInstance =
			new CreateDiskSafeEncryptionKeyRequest();

		public static CreateDiskSafeEncryptionKeyRequest getDefaultInstance() {
			return defaultInstance;
		}

		public CreateDiskSafeEncryptionKeyRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptor getDescriptor() {
			// Position 5 of the file's message list.
			return CommonProto.internal_static_net_CreateDiskSafeEncryptionKeyRequest_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_CreateDiskSafeEncryptionKeyRequest_fieldAccessorTable;
		}

		/**
		 * Only wire number 0. Any other number leaves payloadType unset, and parsing fails.
		 */
		public enum ePayloadType implements ProtocolMessageEnum {

			/**
			 * The single constant. Its index and its wire number are both 0.
			 */
			DiskSafeKey(0, 0);

			private final int index;
			private final int value;
			private ePayloadType(int index, int value) {
				this.index = index;
				this.value = value;
			}

			/**
			 * Written for field 1, so DiskSafeKey goes out as 0.
			 */
			public final int getNumber() { return value; }

			/**
			 * Only 0 maps to DiskSafeKey. Other numbers return null and end up as unknown fields.
			 */
			public static ePayloadType valueOf(int value) {
				switch (value) {
					case 0: return DiskSafeKey;
					default: return null;
				}
			}

			public final EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final EnumDescriptor getDescriptor() {
				// First enum nested in this message's descriptor.
				return CreateDiskSafeEncryptionKeyRequest.getDescriptor().getEnumTypes().get(0);
			}

			/**
			 * A single entry, so valueOf(EnumValueDescriptor) can only return DiskSafeKey.
			 */
			private static final ePayloadType[] VALUES = {
				DiskSafeKey,
			};

			static {
				CommonProto.getDescriptor();
			}

			public static ePayloadType valueOf(final EnumValueDescriptor desc) {
				// Identity check against this message's enum. The enum of the same shape in
				// GetDiskSafeEncryptionKeyResponse has a different descriptor and is rejected.
				if (desc.getType() != getDescriptor()) {
					throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}
		}


		// required .net.CreateDiskSafeEncryptionKeyRequest.ePayloadType payloadType = 1;
		public static final int PAYLOAD_TYPE_FIELD_NUMBER = 1;
		/**
		 * Presence flag for the required field 1.
		 */
		private boolean hasPayloadType;
		/**
		 * DiskSafeKey doubles as the unset default.
		 */
		private ePayloadType payloadType_ = ePayloadType.DiskSafeKey;
		public boolean hasPayloadType() { return hasPayloadType; }
		public ePayloadType getPayloadType() { return payloadType_; }

		// optional .net.PKI_Payload pkiPayload = 2;
		public static final int PKI_PAYLOAD_FIELD_NUMBER = 2;
		private boolean hasPkiPayload;
		/**
		 * While unset, this points to the shared default PKI_Payload, whose required fields are
		 * all unset.
		 */
		private PKI_Payload pkiPayload_ = PKI_Payload.getDefaultInstance();
		public boolean hasPkiPayload() { return hasPkiPayload; }
		public PKI_Payload getPkiPayload() {
			// Returns the shared default while unset, so a non-null result does not show that a
			// payload was received.
			return pkiPayload_;
		}

		/**
		 * The nested message is checked only when present. Once present, all five of its required
		 * fields must be set for this message to count as initialized.
		 */
		public final boolean isInitialized() {
			// A missing payload type fails before the nested payload is looked at.
			if (!hasPayloadType) return false;
			if (hasPkiPayload()) {
				// For example, a held payload with only its key set makes this request incomplete,
				// while a request with no payload at all passes.
				if (!getPkiPayload().isInitialized()) return false;
			}
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			if (hasPayloadType()) {
				// Written as tag 8 and value 0, 2 bytes.
				output.writeEnum(1, getPayloadType().getNumber());
			}
			// writeMessage puts a length prefix before the nested bytes.
			if (hasPkiPayload()) {
				// The nested message's own size becomes the length prefix, and its unknown fields
				// travel inside it.
				output.writeMessage(2, getPkiPayload());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasPayloadType()) {
				size += CodedOutputStream
					.computeEnumSize(1, getPayloadType().getNumber());
			}
			// The tag and a length varint are added to the nested size: a 50-byte PKI_Payload in
			// field 2 costs 1 + 1 + 50 = 52 bytes.
			if (hasPkiPayload()) {
				size += CodedOutputStream
					.computeMessageSize(2, getPkiPayload());
			}
			// Unknown fields are counted, since writeTo writes them.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static CreateDiskSafeEncryptionKeyRequest parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
			// Shares the parse path of the other messages. A held payload missing any of its five
			// fields also raises InvalidProtocolBufferException.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CreateDiskSafeEncryptionKeyRequest parseFrom(ByteString data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static CreateDiskSafeEncryptionKeyRequest parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static CreateDiskSafeEncryptionKeyRequest parseFrom(byte[] data,
			ExtensionRegistry extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
				extensionRegistry).buildParsed();
		}

		public static CreateDiskSafeEncryptionKeyRequest parseFrom(InputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CreateDiskSafeEncryptionKeyRequest parseFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static CreateDiskSafeEncryptionKeyRequest parseDelimitedFrom(InputStream input)
			throws IOException {
			// Reads one length-prefixed request.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}
		
		public static CreateDiskSafeEncryptionKeyRequest parseDelimitedFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeDelimitedFrom(input,
				extensionRegistry).buildParsed();
		}

		public static CreateDiskSafeEncryptionKeyRequest parseFrom(CodedInputStream input)
			throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static CreateDiskSafeEncryptionKeyRequest parseFrom(CodedInputStream input,
			ExtensionRegistry extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input,
				extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() { return new Builder(); }
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder(CreateDiskSafeEncryptionKeyRequest prototype) {
			// Copies the set fields. A set payload is stored as it is, because the fresh builder
			// holds none to merge with.
			return newBuilder().mergeFrom(prototype);
		}
		public Builder toBuilder() { return newBuilder(this); }

		public static final class Builder
			extends GeneratedMessage.Builder<Builder> {

			private Builder() {}

			/**
			 * Message under construction. It references a finished PKI_Payload rather than a
			 * nested builder.
			 */
			CreateDiskSafeEncryptionKeyRequest result = new CreateDiskSafeEncryptionKeyRequest();

			protected CreateDiskSafeEncryptionKeyRequest internalGetResult() {
				return result;
			}

			/**
			 * A fresh result unsets both fields and points pkiPayload back at the shared default.
			 */
			public Builder clear() {
				result = new CreateDiskSafeEncryptionKeyRequest();
				return this;
			}

			public Builder clone() {
				// Clones through mergeFrom, so a held payload is shared with the clone by
				// reference.
				return new Builder().mergeFrom(result);
			}

			public Descriptor getDescriptorForType() {
				return CreateDiskSafeEncryptionKeyRequest.getDescriptor();
			}

			public CreateDiskSafeEncryptionKeyRequest getDefaultInstanceForType() {
				return CreateDiskSafeEncryptionKeyRequest.getDefaultInstance();
			}

			/**
			 * Fails if payloadType is unset or a held payload is incomplete. The null test keeps a
			 * second build on buildPartial's IllegalStateException.
			 */
			public CreateDiskSafeEncryptionKeyRequest build() {
				if (result != null && !isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private CreateDiskSafeEncryptionKeyRequest buildParsed()
				throws InvalidProtocolBufferException {
				// Same check as build(), reported as a parse error.
				if (!isInitialized()) {
					throw new UninitializedMessageException(
					result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public CreateDiskSafeEncryptionKeyRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
						"build() has already been called on this Builder.");
				}
				CreateDiskSafeEncryptionKeyRequest returnMe = result;
				// After this the builder needs clear() before it can be reused.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof CreateDiskSafeEncryptionKeyRequest)
					return mergeFrom((CreateDiskSafeEncryptionKeyRequest)other);
				// Messages of other types go through the base class's descriptor-driven merge.
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Unlike the scalar field, a payload set in other is merged into the one held here,
			 * field by field.
			 */
			public Builder mergeFrom(CreateDiskSafeEncryptionKeyRequest other) {
				// The shared default is skipped outright.
				if (other == CreateDiskSafeEncryptionKeyRequest.getDefaultInstance()) return this;
				if (other.hasPayloadType()) {
					// A payload type set in other overwrites the held one.
					setPayloadType(other.getPayloadType());
				}
				if (other.hasPkiPayload()) {
					mergePkiPayload(other.getPkiPayload());
				}
				// Unknown fields accumulate.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(CodedInputStream input) throws IOException {
				return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				// Starts from the unknown fields already held.
				UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					// The known tags are 8 and 18. Tag 0 ends the loop and every other tag reaches
					// default.
					switch (tag) {
						case 0:
							this.setUnknownFields(unknownFields.build());
							return this;
						default: {
							if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
								this.setUnknownFields(unknownFields.build());
								return this;
							}
							break;
						}
						// Field 1 as a varint: 8. A number other than 0 is kept as an unknown
						// field.
						case 8: {
							int rawValue = input.readEnum();
							ePayloadType value = ePayloadType.valueOf(rawValue);
							if (value == null) {
								// Stored under field 1, so writeTo emits it again.
								unknownFields.mergeVarintField(1, rawValue);
							} else {
								setPayloadType(value);
							}
							break;
						}
						// A repeated field 2 merges into the payload read so far instead of
						// replacing it. buildPartial skips the nested required check here; the
						// outer isInitialized() performs it once the whole input is read.
						case 18: {
							// Tag 18 is field 2, length-delimited: 2 << 3 | 2.
							PKI_Payload.Builder subBuilder = PKI_Payload.newBuilder();
							if (hasPkiPayload()) {
								// Seeds the sub-builder with what has been read so far, so when
								// field 2 occurs twice the set fields of both combine and the
								// later values win.
								subBuilder.mergeFrom(getPkiPayload());
							}
							input.readMessage(subBuilder, extensionRegistry);
							// Stores the combined payload by reference in place of the old one.
							setPkiPayload(subBuilder.buildPartial());
							break;
						}

					}
				}
			}

			// required .net.CreateDiskSafeEncryptionKeyRequest.ePayloadType payloadType = 1;
			public boolean hasPayloadType() {
				return result.hasPayloadType();
			}
			public ePayloadType getPayloadType() {
				return result.getPayloadType();
			}
			/**
			 * Rejects null, so getPayloadType() never returns null.
			 */
			public Builder setPayloadType(ePayloadType value) {
				if (value == null) {
						throw new NullPointerException();
				}
				result.hasPayloadType = true;
				result.payloadType_ = value;
				return this;
			}
			/**
			 * Unset again. The getter still reads DiskSafeKey, and the required check fails.
			 */
			public Builder clearPayloadType() {
				result.hasPayloadType = false;
				result.payloadType_ = ePayloadType.DiskSafeKey;
				return this;
			}


			// optional .net.PKI_Payload pkiPayload = 2;
			public boolean hasPkiPayload() {
				return result.hasPkiPayload();
			}
			public PKI_Payload getPkiPayload() {
				return result.getPkiPayload();
			}
			/**
			 * Replaces the held payload outright rather than merging.
			 */
			public Builder setPkiPayload(PKI_Payload value) {
				// Rejects null. An incomplete payload is accepted here and left for the required
				// check in build().
				if (value == null) {
						throw new NullPointerException();
				}
				result.hasPkiPayload = true;
				result.pkiPayload_ = value;
				return this;
			}
			/**
			 * Calls build() on the nested builder. An incomplete nested payload therefore throws
			 * UninitializedMessageException here, and that builder is used up either way.
			 */
			public Builder setPkiPayload(PKI_Payload.Builder builderForValue) {
				result.hasPkiPayload = true;
				result.pkiPayload_ = builderForValue.build();
				return this;
			}
			/**
			 * If no payload is held, or only the shared default, value is stored as it is.
			 * Otherwise a new payload is built from both, with value's set fields overwriting the
			 * held ones. Neither input message is changed.
			 */
			public Builder mergePkiPayload(PKI_Payload value) {
				if (result.hasPkiPayload() &&
					result.pkiPayload_ != PKI_Payload.getDefaultInstance()) {
						// Builds a fresh payload from the held one plus value. It uses
						// buildPartial, so an incomplete combination is stored and left for
						// isInitialized() to catch.
						result.pkiPayload_ =
							PKI_Payload.newBuilder(result.pkiPayload_).mergeFrom(value).buildPartial();
				} else {
					// No real payload is held, so value itself is stored by reference.
					result.pkiPayload_ = value;
				}
				// Set in both branches, so a merged default payload also counts as present and
				// then fails the nested required check.
				result.hasPkiPayload = true;
				return this;
			}
			/**
			 * Back to the shared default, so writeTo omits field 2 and isInitialized() no longer
			 * checks a nested payload.
			 */
			public Builder clearPkiPayload() {
				result.hasPkiPayload = false;
				result.pkiPayload_ = PKI_Payload.getDefaultInstance();
				return this;
			}
		}

		static {
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}


	/**
	 * One required string. A missing uuid makes parsing fail, while an empty one is accepted.
	 */
	public static final class GetDiskSafeEncryptionKeyRequest extends GeneratedMessage {

		/**
		 * Private; built only through its Builder, by parsing, or taken as the shared default.
		 */
		private GetDiskSafeEncryptionKeyRequest() {}

		/**
		 * Shared instance with uuid unset, so isInitialized() is false for it.
		 */
		private static final GetDiskSafeEncryptionKeyRequest defaultInstance =
			new GetDiskSafeEncryptionKeyRequest();

			public static GetDiskSafeEncryptionKeyRequest getDefaultInstance() {
				return defaultInstance;
			}

			public GetDiskSafeEncryptionKeyRequest getDefaultInstanceForType() {
				return defaultInstance;
			}

			public static final Descriptor getDescriptor() {
				// Position 6 of the file's message list.
				return CommonProto.internal_static_net_GetDiskSafeEncryptionKeyRequest_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return CommonProto.internal_static_net_GetDiskSafeEncryptionKeyRequest_fieldAccessorTable;
			}

			// required string uuid = 1;
			public static final int UUID_FIELD_NUMBER = 1;
			/**
			 * Presence flag for the only field. isInitialized() reads it.
			 */
			private boolean hasUuid;
			/**
			 * Empty while unset. setUuid refuses null, so getUuid() never returns null.
			 */
			private String uuid_ = "";
			public boolean hasUuid() { return hasUuid; }
			public String getUuid() { return uuid_; }

			/**
			 * The uuid must be present; its content is not checked.
			 */
			public final boolean isInitialized() {
				if (!hasUuid) return false;
				return true;
			}

			public void writeTo(CodedOutputStream output) throws IOException {
				if (hasUuid()) {
					// Written as tag 10, a length varint and the UTF-8 bytes.
					output.writeString(1, getUuid());
				}
				getUnknownFields().writeTo(output);
			}

			private int memoizedSerializedSize = -1;
			public int getSerializedSize() {
				int size = memoizedSerializedSize;
				if (size != -1) return size;

				size = 0;
				if (hasUuid()) {
					// A 36-character ASCII uuid costs 1 + 1 + 36 = 38 bytes.
					size += CodedOutputStream
						.computeStringSize(1, getUuid());
				}
				// Unknown fields are counted, since writeTo writes them.
				size += getUnknownFields().getSerializedSize();
				memoizedSerializedSize = size;
				return size;
			}

			public static GetDiskSafeEncryptionKeyRequest parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
				// Shares the parse path of the other messages. Input without field 1 raises
				// InvalidProtocolBufferException.
				return newBuilder().mergeFrom(data).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseFrom(ByteString data,
				ExtensionRegistry extensionRegistry)
				throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data,
					extensionRegistry).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseFrom(byte[] data,
				ExtensionRegistry extensionRegistry)
				throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data,
					extensionRegistry).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseFrom(InputStream input)
				throws IOException {
				return newBuilder().mergeFrom(input).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseFrom(InputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				return newBuilder().mergeFrom(input,
					extensionRegistry).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseDelimitedFrom(InputStream input)
				throws IOException {
				// Reads one length-prefixed request.
				return newBuilder().mergeDelimitedFrom(input).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseDelimitedFrom(InputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				return newBuilder().mergeDelimitedFrom(input,
					extensionRegistry).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseFrom(CodedInputStream input)
				throws IOException {
				return newBuilder().mergeFrom(input).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyRequest parseFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				return newBuilder().mergeFrom(input,
					extensionRegistry).buildParsed();
			}

			public static Builder newBuilder() { return new Builder(); }
			public Builder newBuilderForType() { return newBuilder(); }
			public static Builder newBuilder(GetDiskSafeEncryptionKeyRequest prototype) {
				// Copies the set uuid and the unknown fields of prototype into a fresh builder.
				return newBuilder().mergeFrom(prototype);
			}
			public Builder toBuilder() { return newBuilder(this); }

			public static final class Builder
				extends GeneratedMessage.Builder<Builder> {

				private Builder() {}

				/**
				 * Message under construction, handed out once by buildPartial.
				 */
				GetDiskSafeEncryptionKeyRequest result = new GetDiskSafeEncryptionKeyRequest();

				protected GetDiskSafeEncryptionKeyRequest internalGetResult() {
					return result;
				}

				/**
				 * A fresh result unsets the uuid.
				 */
				public Builder clear() {
					result = new GetDiskSafeEncryptionKeyRequest();
					return this;
				}

				public Builder clone() {
					// Copies only the set field.
					return new Builder().mergeFrom(result);
				}

				public Descriptor getDescriptorForType() {
					return GetDiskSafeEncryptionKeyRequest.getDescriptor();
				}

				public GetDiskSafeEncryptionKeyRequest getDefaultInstanceForType() {
					return GetDiskSafeEncryptionKeyRequest.getDefaultInstance();
				}

				/**
				 * Same null-first check as the other builders.
				 */
				public GetDiskSafeEncryptionKeyRequest build() {
					if (result != null && !isInitialized()) {
						throw new UninitializedMessageException(result);
					}
					return buildPartial();
				}

				/**
				 * Private helper for the parse methods.
				 */
				private GetDiskSafeEncryptionKeyRequest buildParsed()
					throws InvalidProtocolBufferException {
					if (!isInitialized()) {
						throw new UninitializedMessageException(
						result).asInvalidProtocolBufferException();
					}
					return buildPartial();
				}

				/**
				 * Single use: result is handed out and cleared.
				 */
				public GetDiskSafeEncryptionKeyRequest buildPartial() {
					if (result == null) {
						throw new IllegalStateException(
							"build() has already been called on this Builder.");
					}
					GetDiskSafeEncryptionKeyRequest returnMe = result;
					// After this the builder needs clear() before it can be reused.
					result = null;
					return returnMe;
				}

				public Builder mergeFrom(Message other) {
					if (other instanceof GetDiskSafeEncryptionKeyRequest)
						return mergeFrom((GetDiskSafeEncryptionKeyRequest)other);
					// Messages of other types go through the base class's descriptor-driven merge.
					super.mergeFrom(other);
					return this;
				}

				public Builder mergeFrom(GetDiskSafeEncryptionKeyRequest other) {
					// The shared default is skipped outright.
					if (other == GetDiskSafeEncryptionKeyRequest.getDefaultInstance()) return this;
					if (other.hasUuid()) {
						// A uuid set in other overwrites the held one.
						setUuid(other.getUuid());
					}
					// Unknown fields accumulate.
					this.mergeUnknownFields(other.getUnknownFields());
					return this;
				}

				public Builder mergeFrom(CodedInputStream input) throws IOException {
					return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
				}

				public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistry extensionRegistry)
					throws IOException {
					// Starts from the unknown fields already held.
					UnknownFieldSet.Builder unknownFields =
						UnknownFieldSet.newBuilder(this.getUnknownFields());
					while (true) {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								this.setUnknownFields(unknownFields.build());
								return this;
							default: {
								if (!parseUnknownField(input, unknownFields,
									extensionRegistry, tag)) {
									this.setUnknownFields(unknownFields.build());
									return this;
								}
								break;
							}
							// Field 1 as length-delimited: 1 << 3 | 2 = 10.
							case 10: {
								// A repeated field 1 in the input replaces the earlier uuid.
								setUuid(input.readString());
								break;
							}
						}
					}
				}

				// required string uuid = 1;
				public boolean hasUuid() {
					return result.hasUuid();
				}
				public String getUuid() {
					return result.getUuid();
				}
				/**
				 * Rejects null. An empty string counts as present.
				 */
				public Builder setUuid(String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasUuid = true;
					result.uuid_ = value;
					return this;
				}
				/**
				 * Unset and empty again, so build() throws until a uuid is set.
				 */
				public Builder clearUuid() {
					result.hasUuid = false;
					result.uuid_ = "";
					return this;
				}
			}

		static {
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}


	/**
	 * Same shape as CreateDiskSafeEncryptionKeyRequest, but with its own ePayloadType, resolved
	 * against this message's descriptor.
	 */
	public static final class GetDiskSafeEncryptionKeyResponse extends GeneratedMessage {

		/**
		 * Private; built only through its Builder, by parsing, or taken as the shared default.
		 */
		private GetDiskSafeEncryptionKeyResponse() {}

		/**
		 * Shared instance with payloadType unset and pkiPayload on PKI_Payload's default.
		 */
		private static final GetDiskSafeEncryptionKeyResponse defaultInstance =
			new GetDiskSafeEncryptionKeyResponse();

			public static GetDiskSafeEncryptionKeyResponse getDefaultInstance() {
				return defaultInstance;
			}

			public GetDiskSafeEncryptionKeyResponse getDefaultInstanceForType() {
				return defaultInstance;
			}

			public static final Descriptor getDescriptor() {
				// Position 7 of the file's message list.
				return CommonProto.internal_static_net_GetDiskSafeEncryptionKeyResponse_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return CommonProto.internal_static_net_GetDiskSafeEncryptionKeyResponse_fieldAccessorTable;
			}

			/**
			 * A separate enum type from CreateDiskSafeEncryptionKeyRequest.ePayloadType.
			 * valueOf(EnumValueDescriptor) rejects the other type's descriptors even though the
			 * constants match.
			 */
			public enum ePayloadType implements ProtocolMessageEnum {

				DiskSafeKey(0, 0);

				private final int index;
				private final int value;
				private ePayloadType(int index, int value) {
					this.index = index;
					this.value = value;
				}

				/**
				 * Written for field 1, so DiskSafeKey goes out as 0.
				 */
				public final int getNumber() { return value; }

				/**
				 * Only 0 maps to a constant; any other number returns null.
				 */
				public static ePayloadType valueOf(int value) {
					switch (value) {
						case 0: return DiskSafeKey;
						default: return null;
					}
				}

				public final EnumValueDescriptor getValueDescriptor() {
					return getDescriptor().getValues().get(index);
				}

				public final EnumDescriptor getDescriptorForType() {
					return getDescriptor();
				}

				public static final EnumDescriptor getDescriptor() {
					// First enum nested in this message's descriptor, not in the request's.
					return GetDiskSafeEncryptionKeyResponse.getDescriptor().getEnumTypes().get(0);
				}

				private static final ePayloadType[] VALUES = {
					DiskSafeKey,
				};

				static {
					CommonProto.getDescriptor();
				}

				public static ePayloadType valueOf(final EnumValueDescriptor desc) {
					if (desc.getType() != getDescriptor()) {
						throw new IllegalArgumentException(
							"EnumValueDescriptor is not for this type.");
					}
					// A single entry, so only DiskSafeKey can come back.
					return VALUES[desc.getIndex()];
				}
			}



			// required .net.GetDiskSafeEncryptionKeyResponse.ePayloadType payloadType = 1;
			public static final int PAYLOAD_TYPE_FIELD_NUMBER = 1;
			/**
			 * Presence flag for the required field 1.
			 */
			private boolean hasPayloadType;
			/**
			 * DiskSafeKey doubles as the unset default.
			 */
			private ePayloadType payloadType_ = ePayloadType.DiskSafeKey;
			public boolean hasPayloadType() { return hasPayloadType; }
			public ePayloadType getPayloadType() { return payloadType_; }

			public static final int PKI_PAYLOAD_FIELD_NUMBER = 2;
			/**
			 * Presence flag for the optional field 2.
			 */
			private boolean hasPkiPayload;
			/**
			 * While unset, this points to the shared default PKI_Payload.
			 */
			private PKI_Payload pkiPayload_ = PKI_Payload.getDefaultInstance();
			public boolean hasPkiPayload() { return hasPkiPayload; }
			public PKI_Payload getPkiPayload() {
				// A non-null return does not show that a payload was received; hasPkiPayload()
				// does.
				return pkiPayload_;
			}

			/**
			 * As in the request: the nested payload is checked only when present.
			 */
			public final boolean isInitialized() {
				if (!hasPayloadType) return false;
				if (hasPkiPayload()) {
					// A held payload must have all five of its required fields set.
					if (!getPkiPayload().isInitialized()) return false;
				}
				return true;
			}

			public void writeTo(CodedOutputStream output) throws IOException {
				if (hasPayloadType()) {
					output.writeEnum(1, getPayloadType().getNumber());
				}
				if (hasPkiPayload()) {
					// Length-prefixed nested message, sized from its own getSerializedSize().
					output.writeMessage(2, getPkiPayload());
				}
				getUnknownFields().writeTo(output);
			}

			private int memoizedSerializedSize = -1;
			public int getSerializedSize() {
				int size = memoizedSerializedSize;
				if (size != -1) return size;

				size = 0;
				if (hasPayloadType()) {
					size += CodedOutputStream
						.computeEnumSize(1, getPayloadType().getNumber());
				}
				if (hasPkiPayload()) {
					// Adds the tag, a length varint and the nested size, as the request does.
					size += CodedOutputStream
						.computeMessageSize(2, getPkiPayload());
				}
				size += getUnknownFields().getSerializedSize();
				memoizedSerializedSize = size;
				return size;
			}

			public static GetDiskSafeEncryptionKeyResponse parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
				// Shares the parse path of the other messages. A held payload missing a field also
				// raises InvalidProtocolBufferException.
				return newBuilder().mergeFrom(data).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseFrom(ByteString data,
				ExtensionRegistry extensionRegistry)
				throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data,
					extensionRegistry).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseFrom(byte[] data,
				ExtensionRegistry extensionRegistry)
				throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data,
					extensionRegistry).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseFrom(InputStream input)
				throws IOException {
				return newBuilder().mergeFrom(input).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseFrom(InputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				return newBuilder().mergeFrom(input,
					extensionRegistry).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseDelimitedFrom(InputStream input)
				throws IOException {
				// Reads one length-prefixed response.
				return newBuilder().mergeDelimitedFrom(input).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseDelimitedFrom(InputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				return newBuilder().mergeDelimitedFrom(input,
					extensionRegistry).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseFrom(CodedInputStream input)
				throws IOException {
				return newBuilder().mergeFrom(input).buildParsed();
			}

			public static GetDiskSafeEncryptionKeyResponse parseFrom(CodedInputStream input,
				ExtensionRegistry extensionRegistry)
				throws IOException {
				return newBuilder().mergeFrom(input,
					extensionRegistry).buildParsed();
			}

			public static Builder newBuilder() { return new Builder(); }
			public Builder newBuilderForType() { return newBuilder(); }
			public static Builder newBuilder(GetDiskSafeEncryptionKeyResponse prototype) {
				// Copies the set fields. A set payload is stored by reference, since the fresh
				// builder holds none.
				return newBuilder().mergeFrom(prototype);
			}
			public Builder toBuilder() { return newBuilder(this); }

			public static final class Builder
				extends GeneratedMessage.Builder<Builder> {

				private Builder() {}

				/**
				 * Message under construction, handed out once by buildPartial.
				 */
				GetDiskSafeEncryptionKeyResponse result = new GetDiskSafeEncryptionKeyResponse();

				protected GetDiskSafeEncryptionKeyResponse internalGetResult() {
					return result;
				}

				public Builder clear() {
					// A fresh result unsets both fields and restores the shared default payload.
					result = new GetDiskSafeEncryptionKeyResponse();
					return this;
				}

				public Builder clone() {
					// Clones through mergeFrom, so a held payload is shared by reference.
					return new Builder().mergeFrom(result);
				}

				public Descriptor getDescriptorForType() {
					return GetDiskSafeEncryptionKeyResponse.getDescriptor();
				}

				public GetDiskSafeEncryptionKeyResponse getDefaultInstanceForType() {
					return GetDiskSafeEncryptionKeyResponse.getDefaultInstance();
				}

				public GetDiskSafeEncryptionKeyResponse build() {
					// Null-first check, as in the other builders.
					if (result != null && !isInitialized()) {
						throw new UninitializedMessageException(result);
					}
					return buildPartial();
				}

				private GetDiskSafeEncryptionKeyResponse buildParsed()
					throws InvalidProtocolBufferException {
					// Same check as build(), reported as a parse error.
					if (!isInitialized()) {
						throw new UninitializedMessageException(
						result).asInvalidProtocolBufferException();
					}
					return buildPartial();
				}

				public GetDiskSafeEncryptionKeyResponse buildPartial() {
					if (result == null) {
						throw new IllegalStateException(
							"build() has already been called on this Builder.");
					}
					GetDiskSafeEncryptionKeyResponse returnMe = result;
					// After this the builder needs clear() before it can be reused.
					result = null;
					return returnMe;
				}

				public Builder mergeFrom(Message other) {
					if (other instanceof GetDiskSafeEncryptionKeyResponse)
						return mergeFrom((GetDiskSafeEncryptionKeyResponse)other);
					// Messages of other types go through the base class's descriptor-driven merge.
					super.mergeFrom(other);
					return this;
				}

				/**
				 * The payload type is overwritten; a payload in other is merged into the held one.
				 */
				public Builder mergeFrom(GetDiskSafeEncryptionKeyResponse other) {
					// The shared default is skipped outright.
					if (other == GetDiskSafeEncryptionKeyResponse.getDefaultInstance()) return this;
					if (other.hasPayloadType()) {
						setPayloadType(other.getPayloadType());
					}
					if (other.hasPkiPayload()) {
						mergePkiPayload(other.getPkiPayload());
					}
					// Unknown fields accumulate.
					this.mergeUnknownFields(other.getUnknownFields());
					return this;
				}

				public Builder mergeFrom(CodedInputStream input) throws IOException {
					return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
				}

				public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistry extensionRegistry)
					throws IOException {
					// Starts from the unknown fields already held.
					UnknownFieldSet.Builder unknownFields =
						UnknownFieldSet.newBuilder(this.getUnknownFields());
					while (true) {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								this.setUnknownFields(unknownFields.build());
								return this;
							default: {
								if (!parseUnknownField(input, unknownFields,
									extensionRegistry, tag)) {
									this.setUnknownFields(unknownFields.build());
									return this;
								}
								break;
							}
							case 8: {
								// Tag 8 is field 1 as a varint.
								int rawValue = input.readEnum();
								ePayloadType value = ePayloadType.valueOf(rawValue);
								if (value == null) {
									// A number other than 0 is kept under field 1, and payloadType
									// stays unset unless an earlier occurrence set it.
									unknownFields.mergeVarintField(1, rawValue);
								} else {
									setPayloadType(value);
								}
								break;
							}
							// A repeated field 2 merges into the payload read so far. The nested
							// required check is left to the outer isInitialized().
							case 18: {
								PKI_Payload.Builder subBuilder = PKI_Payload.newBuilder();
								if (hasPkiPayload()) {
									// Seeds the sub-builder with the payload read so far.
									subBuilder.mergeFrom(getPkiPayload());
								}
								input.readMessage(subBuilder, extensionRegistry);
								// Stores the combined payload by reference.
								setPkiPayload(subBuilder.buildPartial());
								break;
							}

						}
					}
				}

				// required .net.GetDiskSafeEncryptionKeyResponse.ePayloadType payloadType = 1;
				public boolean hasPayloadType() {
					return result.hasPayloadType();
				}
				public ePayloadType getPayloadType() {
					return result.getPayloadType();
				}
				/**
				 * Rejects null, so getPayloadType() never returns null.
				 */
				public Builder setPayloadType(ePayloadType value) {
					if (value == null) {
							throw new NullPointerException();
					}
					result.hasPayloadType = true;
					result.payloadType_ = value;
					return this;
				}
				/**
				 * Unset again. The getter still reads DiskSafeKey.
				 */
				public Builder clearPayloadType() {
					result.hasPayloadType = false;
					result.payloadType_ = ePayloadType.DiskSafeKey;
					return this;
				}


				// optional .net.PKI_Payload pkiPayload = 2;
				public boolean hasPkiPayload() {
					return result.hasPkiPayload();
				}
				public PKI_Payload getPkiPayload() {
					return result.getPkiPayload();
				}
				/**
				 * Replaces the held payload outright. An incomplete one is accepted here and left
				 * for build() to reject.
				 */
				public Builder setPkiPayload(PKI_Payload value) {
					if (value == null) {
							throw new NullPointerException();
					}
					result.hasPkiPayload = true;
					result.pkiPayload_ = value;
					return this;
				}
				/**
				 * Calls build() on the nested builder, so an incomplete payload throws here.
				 */
				public Builder setPkiPayload(PKI_Payload.Builder builderForValue) {
					result.hasPkiPayload = true;
					result.pkiPayload_ = builderForValue.build();
					return this;
				}
				/**
				 * Same rule as the request's mergePkiPayload: the value is stored directly unless
				 * a real payload is already held, in which case the two are merged with value's
				 * set fields winning.
				 */
				public Builder mergePkiPayload(PKI_Payload value) {
					if (result.hasPkiPayload() &&
						result.pkiPayload_ != PKI_Payload.getDefaultInstance()) {
							// buildPartial stores even an incomplete combination and leaves it for
							// isInitialized() to catch.
							result.pkiPayload_ =
								PKI_Payload.newBuilder(result.pkiPayload_).mergeFrom(value).buildPartial();
					} else {
						// No real payload is held, so value is stored by reference.
						result.pkiPayload_ = value;
					}
					result.hasPkiPayload = true;
					return this;
				}
				/**
				 * Back to unset and the shared default, so writeTo omits field 2.
				 */
				public Builder clearPkiPayload() {
					result.hasPkiPayload = false;
					result.pkiPayload_ = PKI_Payload.getDefaultInstance();
					return this;
				}
			}

		static {
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}



	/**
	 * Message with no fields. isInitialized() is true, writeTo emits only unknown fields, and
	 * parsed input ends up entirely in the unknown fields.
	 */
	public static final class PrepareLogTransferRequest extends com.google.protobuf.GeneratedMessage {
		// Use PrepareLogTransferRequest.newBuilder() to construct.
		private PrepareLogTransferRequest() {
		}

		/**
		 * Shared empty instance. Having no fields, it already counts as initialized.
		 */
		private static final PrepareLogTransferRequest defaultInstance = new PrepareLogTransferRequest();

		public static PrepareLogTransferRequest getDefaultInstance() {
			return defaultInstance;
		}

		public PrepareLogTransferRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 8 of the file's message list.
			return CommonProto.internal_static_net_PrepareLogTransferRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_PrepareLogTransferRequest_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			// No required fields, so every instance passes.
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			// Only unknown fields exist to write, so a freshly built instance writes nothing.
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			// With no known fields the size is that of the unknown fields, 0 for a freshly built
			// instance.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static PrepareLogTransferRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			// An empty array parses to an instance with no fields. The required check here cannot
			// fail.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PrepareLogTransferRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PrepareLogTransferRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PrepareLogTransferRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PrepareLogTransferRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PrepareLogTransferRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static PrepareLogTransferRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			// Reads one length-prefixed instance. A prefix of 0 gives an empty one.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static PrepareLogTransferRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static PrepareLogTransferRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PrepareLogTransferRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(PrepareLogTransferRequest prototype) {
			// Copies only the unknown fields, the only content this type has.
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using PrepareLogTransferRequest.newBuilder()
			private Builder() {
			}

			/**
			 * Message under construction, handed out once by buildPartial.
			 */
			PrepareLogTransferRequest result = new PrepareLogTransferRequest();

			protected PrepareLogTransferRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				// A fresh result drops any unknown fields gathered so far.
				result = new PrepareLogTransferRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return PrepareLogTransferRequest.getDescriptor();
			}

			public PrepareLogTransferRequest getDefaultInstanceForType() {
				return PrepareLogTransferRequest.getDefaultInstance();
			}

			public PrepareLogTransferRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private PrepareLogTransferRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				// isInitialized() is always true here, so failures can only come from reading the
				// input.
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public PrepareLogTransferRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				PrepareLogTransferRequest returnMe = result;
				// After this the builder needs clear() before it can be reused.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof PrepareLogTransferRequest) {
					return mergeFrom((PrepareLogTransferRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(PrepareLogTransferRequest other) {
				// The shared default is skipped. Any other instance contributes its unknown
				// fields.
				if (other == PrepareLogTransferRequest.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already held.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// With no known tags, every field read lands here and is kept as an
						// unknown field.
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
			CommonProto.getDescriptor();
		}
	}

	/**
	 * Carries one optional signed 64-bit logSize. Nothing is required, so every instance counts as
	 * initialized.
	 */
	public static final class PrepareLogTransferResponse extends com.google.protobuf.GeneratedMessage {
		// Use PrepareLogTransferResponse.newBuilder() to construct.
		private PrepareLogTransferResponse() {
		}

		/**
		 * Shared instance with logSize unset.
		 */
		private static final PrepareLogTransferResponse defaultInstance = new PrepareLogTransferResponse();

		public static PrepareLogTransferResponse getDefaultInstance() {
			return defaultInstance;
		}

		public PrepareLogTransferResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 9 of the file's message list.
			return CommonProto.internal_static_net_PrepareLogTransferResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_PrepareLogTransferResponse_fieldAccessorTable;
		}

		// optional int64 logSize = 1;
		public static final int LOGSIZE_FIELD_NUMBER = 1;
		/**
		 * Presence flag for the optional field 1.
		 */
		private boolean hasLogSize;
		/**
		 * 0 while unset. Only hasLogSize() separates that from a received 0.
		 */
		private long logSize_ = 0L;

		public boolean hasLogSize() {
			return hasLogSize;
		}

		public long getLogSize() {
			return logSize_;
		}

		public final boolean isInitialized() {
			// No required fields, so every instance passes.
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasLogSize()) {
				// writeInt64 writes a varint of the long's bits, so a value of 0 takes one byte
				// after the tag and any negative logSize takes 10.
				output.writeInt64(1, getLogSize());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasLogSize()) {
				// Example: logSize 300 costs 1 tag byte plus 2 varint bytes, 3 bytes in all.
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getLogSize());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static PrepareLogTransferResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			// Shares the parse path of the other messages. With nothing required, only unreadable
			// input fails.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PrepareLogTransferResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PrepareLogTransferResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PrepareLogTransferResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PrepareLogTransferResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PrepareLogTransferResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static PrepareLogTransferResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			// Reads one length-prefixed response.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static PrepareLogTransferResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static PrepareLogTransferResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PrepareLogTransferResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(PrepareLogTransferResponse prototype) {
			// Copies a set logSize and the unknown fields of prototype into a fresh builder.
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using PrepareLogTransferResponse.newBuilder()
			private Builder() {
			}

			/**
			 * Message under construction, handed out once by buildPartial.
			 */
			PrepareLogTransferResponse result = new PrepareLogTransferResponse();

			protected PrepareLogTransferResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				// A fresh result unsets logSize.
				result = new PrepareLogTransferResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return PrepareLogTransferResponse.getDescriptor();
			}

			public PrepareLogTransferResponse getDefaultInstanceForType() {
				return PrepareLogTransferResponse.getDefaultInstance();
			}

			public PrepareLogTransferResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private PrepareLogTransferResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				// isInitialized() is true here, so failures can only come from reading the input.
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public PrepareLogTransferResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				PrepareLogTransferResponse returnMe = result;
				// After this the builder needs clear() before it can be reused.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof PrepareLogTransferResponse) {
					return mergeFrom((PrepareLogTransferResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(PrepareLogTransferResponse other) {
				// The shared default is skipped outright.
				if (other == PrepareLogTransferResponse.getDefaultInstance()) return this;
				if (other.hasLogSize()) {
					// A logSize set in other overwrites the held one.
					setLogSize(other.getLogSize());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already held.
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
						// Tag 8 is field 1 as a varint. readInt64 returns the full 64 bits, so a
						// 10-byte varint can read back negative.
						setLogSize(input.readInt64());
						break;
					}
					}
				}
			}

			// optional logSize = 1;
			public boolean hasLogSize() {
				return result.hasLogSize();
			}

			public long getLogSize() {
				return result.getLogSize();
			}

			public Builder setLogSize(long value) {
				// Accepts any long, negatives included.
				result.hasLogSize = true;
				result.logSize_ = value;
				return this;
			}

			public Builder clearLogSize() {
				// Unset and 0 again, so writeTo omits field 1.
				result.hasLogSize = false;
				result.logSize_ = 0L;
				return this;
			}
		}

		static {
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * Another message with no fields, shaped like PrepareLogTransferRequest. It is always
	 * initialized, and its only content is the unknown fields it carries.
	 */
	public static final class StartLogTransferRequest extends com.google.protobuf.GeneratedMessage {
		// Use StartLogTransferRequest.newBuilder() to construct.
		private StartLogTransferRequest() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final StartLogTransferRequest defaultInstance = new StartLogTransferRequest();

		public static StartLogTransferRequest getDefaultInstance() {
			return defaultInstance;
		}

		public StartLogTransferRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 10 of the file's message list.
			return CommonProto.internal_static_net_StartLogTransferRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_StartLogTransferRequest_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			// Only unknown fields exist to write.
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			// 0 for a freshly built instance.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static StartLogTransferRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			// The required check here cannot fail, so only unreadable input raises an exception.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static StartLogTransferRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static StartLogTransferRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static StartLogTransferRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static StartLogTransferRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static StartLogTransferRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static StartLogTransferRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			// Reads one length-prefixed instance.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static StartLogTransferRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static StartLogTransferRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static StartLogTransferRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(StartLogTransferRequest prototype) {
			// Copies only the unknown fields of prototype.
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using StartLogTransferRequest.newBuilder()
			private Builder() {
			}

			/**
			 * Message under construction, handed out once by buildPartial.
			 */
			StartLogTransferRequest result = new StartLogTransferRequest();

			protected StartLogTransferRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new StartLogTransferRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return StartLogTransferRequest.getDescriptor();
			}

			public StartLogTransferRequest getDefaultInstanceForType() {
				return StartLogTransferRequest.getDefaultInstance();
			}

			public StartLogTransferRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private StartLogTransferRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				// isInitialized() is true here, so failures can only come from reading the input.
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public StartLogTransferRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				StartLogTransferRequest returnMe = result;
				// After this the builder needs clear() before it can be reused.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof StartLogTransferRequest) {
					return mergeFrom((StartLogTransferRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(StartLogTransferRequest other) {
				// The shared default is skipped. Any other instance contributes its unknown
				// fields.
				if (other == StartLogTransferRequest.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already held.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Every field read lands here, since this type declares none.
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
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * Carries one optional bytes field. Nothing is required, so every instance counts as
	 * initialized.
	 */
	public static final class Buffer extends com.google.protobuf.GeneratedMessage {
		// Use Buffer.newBuilder() to construct.
		private Buffer() {
		}

		/**
		 * Shared instance with buffer unset.
		 */
		private static final Buffer defaultInstance = new Buffer();

		public static Buffer getDefaultInstance() {
			return defaultInstance;
		}

		public Buffer getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 11 of the file's message list.
			return CommonProto.internal_static_net_Buffer_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_Buffer_fieldAccessorTable;
		}

		// optional bytes buffer = 1;
		public static final int BUFFER_FIELD_NUMBER = 1;
		/**
		 * Presence flag for the optional field 1. An empty buffer that was set still counts.
		 */
		private boolean hasBuffer;
		/**
		 * ByteString.EMPTY while unset. setBuffer refuses null, so getBuffer() never returns null.
		 */
		private com.google.protobuf.ByteString buffer_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasBuffer() {
			return hasBuffer;
		}

		public com.google.protobuf.ByteString getBuffer() {
			return buffer_;
		}

		public final boolean isInitialized() {
			// No required fields, so every instance passes.
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasBuffer()) {
				// An empty buffer that was set is still written, as tag 10 and length 0.
				output.writeBytes(1, getBuffer());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasBuffer()) {
				// Example: 1000 bytes cost 1 tag byte, 2 length bytes and the content, 1003 bytes
				// in all.
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, getBuffer());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static Buffer parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			// Shares the parse path of the other messages. Only unreadable input fails.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Buffer parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Buffer parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static Buffer parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static Buffer parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Buffer parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Buffer parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			// Reads one length-prefixed Buffer, so a stream can carry several in a row.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static Buffer parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static Buffer parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static Buffer parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(Buffer prototype) {
			// Copies a set buffer and the unknown fields of prototype into a fresh builder.
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using Buffer.newBuilder()
			private Builder() {
			}

			/**
			 * Message under construction, handed out once by buildPartial.
			 */
			Buffer result = new Buffer();

			protected Buffer internalGetResult() {
				return result;
			}

			public Builder clear() {
				// A fresh result unsets the buffer.
				result = new Buffer();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return Buffer.getDescriptor();
			}

			public Buffer getDefaultInstanceForType() {
				return Buffer.getDefaultInstance();
			}

			public Buffer build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private Buffer buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				// isInitialized() is true here, so failures can only come from reading the input.
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public Buffer buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				Buffer returnMe = result;
				// After this the builder needs clear() before it can be reused.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof Buffer) {
					return mergeFrom((Buffer) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(Buffer other) {
				// The shared default is skipped outright.
				if (other == Buffer.getDefaultInstance()) return this;
				if (other.hasBuffer()) {
					// A buffer set in other replaces the held one. The bytes are not appended.
					setBuffer(other.getBuffer());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already held.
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
						// Tag 10 is field 1, length-delimited. A second field 1 replaces the
						// first.
						setBuffer(input.readBytes());
						break;
					}
					}
				}
			}

			// optional buffer = 1;
			public boolean hasBuffer() {
				return result.hasBuffer();
			}

			public com.google.protobuf.ByteString getBuffer() {
				return result.getBuffer();
			}

			public Builder setBuffer(com.google.protobuf.ByteString value) {
				// Rejects null. Empty bytes are accepted as present.
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBuffer = true;
				result.buffer_ = value;
				return this;
			}

			public Builder clearBuffer() {
				// Unset and empty again, so writeTo omits field 1.
				result.hasBuffer = false;
				result.buffer_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}
		}

		static {
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * Message with no fields, like StartLogTransferRequest. An instance carries only the unknown
	 * fields it was given.
	 */
	public static final class EndOfStream extends com.google.protobuf.GeneratedMessage {
		// Use EndOfStream.newBuilder() to construct.
		private EndOfStream() {
		}

		/**
		 * Shared empty instance.
		 */
		private static final EndOfStream defaultInstance = new EndOfStream();

		public static EndOfStream getDefaultInstance() {
			return defaultInstance;
		}

		public EndOfStream getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			// Position 12, the last entry of the file's message list.
			return CommonProto.internal_static_net_EndOfStream_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return CommonProto.internal_static_net_EndOfStream_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			// No required fields, so every instance passes.
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			// Only unknown fields exist to write, so a freshly built instance serializes to zero
			// bytes.
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			// 0 for a freshly built instance.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static EndOfStream parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			// An empty input parses to an empty instance. The required check cannot fail.
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static EndOfStream parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static EndOfStream parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static EndOfStream parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static EndOfStream parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static EndOfStream parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static EndOfStream parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			// Reads one length-prefixed instance. With a prefix of 0 it reads no message bytes.
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static EndOfStream parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static EndOfStream parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static EndOfStream parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(EndOfStream prototype) {
			// Copies only the unknown fields of prototype.
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using EndOfStream.newBuilder()
			private Builder() {
			}

			/**
			 * Message under construction, handed out once by buildPartial.
			 */
			EndOfStream result = new EndOfStream();

			protected EndOfStream internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new EndOfStream();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return EndOfStream.getDescriptor();
			}

			public EndOfStream getDefaultInstanceForType() {
				return EndOfStream.getDefaultInstance();
			}

			public EndOfStream build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private EndOfStream buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				// isInitialized() is true here, so failures can only come from reading the input.
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public EndOfStream buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				EndOfStream returnMe = result;
				// After this the builder needs clear() before it can be reused.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof EndOfStream) {
					return mergeFrom((EndOfStream) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(EndOfStream other) {
				// The shared default is skipped. Any other instance contributes its unknown
				// fields.
				if (other == EndOfStream.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the unknown fields already held.
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Every field read lands here, since this type declares none.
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
			// Forces CommonProto's static block first.
			CommonProto.getDescriptor();
		}
	}

	/**
	 * One descriptor and one accessor table per message type. Only the assigner below writes them,
	 * and each message's getDescriptor() and internalGetFieldAccessorTable() read them.
	 */
	private static Descriptor internal_static_net_SystemVersionInfo_descriptor;
	private static FieldAccessorTable internal_static_net_SystemVersionInfo_fieldAccessorTable;

	private static Descriptor internal_static_net_CommandResponse_descriptor;
	private static FieldAccessorTable internal_static_net_CommandResponse_fieldAccessorTable;

	private static Descriptor internal_static_net_LogMessage_descriptor;
	private static FieldAccessorTable internal_static_net_LogMessage_fieldAccessorTable;

	private static Descriptor internal_static_net_PKI_Payload_descriptor;
	private static FieldAccessorTable internal_static_net_PKI_Payload_fieldAccessorTable;

	private static Descriptor internal_static_net_DiskSafeKeyPayload_descriptor;
	private static FieldAccessorTable internal_static_net_DiskSafeKeyPayload_fieldAccessorTable;

	private static Descriptor internal_static_net_CreateDiskSafeEncryptionKeyRequest_descriptor;
	private static FieldAccessorTable internal_static_net_CreateDiskSafeEncryptionKeyRequest_fieldAccessorTable;

	private static Descriptor internal_static_net_GetDiskSafeEncryptionKeyRequest_descriptor;
	private static FieldAccessorTable internal_static_net_GetDiskSafeEncryptionKeyRequest_fieldAccessorTable;

	private static Descriptor internal_static_net_GetDiskSafeEncryptionKeyResponse_descriptor;
	private static FieldAccessorTable internal_static_net_GetDiskSafeEncryptionKeyResponse_fieldAccessorTable;
	/**
	 * The last five message types follow the same pattern, at positions 8 to 12 of the message
	 * list.
	 */
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_PrepareLogTransferRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_PrepareLogTransferRequest_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_PrepareLogTransferResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_PrepareLogTransferResponse_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_StartLogTransferRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_StartLogTransferRequest_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_Buffer_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_Buffer_fieldAccessorTable;
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_EndOfStream_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_EndOfStream_fieldAccessorTable;



	/**
	 * Set only inside the assigner, during this class's static initialization.
	 */
	private static FileDescriptor descriptor;
	static {
		// Serialized descriptor for the whole file. Message types inside it are looked up by
		// position, so their order must match the get(0) to get(7) calls below. Each message's
		// fields must also match the tags the parse loops switch on and the names in the accessor
		// tables. Changing one of these means changing all of them together.
		String descriptorData =
			"\n\014common.proto\022\003net\"\324\001\n\021SystemVersionInf"
			+ "o\022\025\n\rproto_version\030\001 \002(\r\022/\n\007os_type\030\002 \002("
			+ "\0162\036.net.SystemVersionInfo.OsFlags\022\022\n\nos_"
			+ "version\030\003 \002(\r\022\"\n\nagent_type\030\004 \001(\0162\016.net."
			+ "AgentType\022\017\n\007vm_desc\030\005 \001(\t\".\n\007OsFlags\022\013\n"
			+ "\007Unknown\020\000\022\t\n\005Linux\020\001\022\013\n\007Windows\020\002\"\350\001\n\017C"
			+ "ommandResponse\0220\n\010response\030\001 \002(\0162\036.net.C"
			+ "ommandResponse.eResponse\022\020\n\010canceled\030\002 \001"
			+ "(\010\022$\n\013log_message\030\003 \003(\0132\017.net.LogMessage"
			+ "\"k\n\teResponse\022\016\n\nREQUEST_OK\020\000\022\020\n\014REFUSED"
			+ "_BUSY\020\001\022\023\n\017REFUSED_UNKNOWN\020\002\022\024\n\020REQUEST_"
			+ "FINISHED\020\003\022\021\n\rREQUEST_ERROR\020\004\"\224\001\n\nLogMes"
			+ "sage\022+\n\010severity\030\001 \002(\0162\031.net.LogMessage."
			+ "eSeverity\022\017\n\007message\030\002 \002(\t\022\021\n\tepoch_utc\030"
			+ "\003 \002(\004\"5\n\teSeverity\022\010\n\004Info\020\000\022\t\n\005Trace\020\001\022"
			+ "\010\n\004Warn\020\002\022\t\n\005Error\020\003\"\320\001\n\013PKI_Payload\0227\n\014"
			+ "payload_type\030\001 \002(\0162!.net.PKI_Payload.ePK"
			+ "I_PayloadType\022\031\n\021pki_encrypted_key\030\002 \002(\014"
			+ "\022\017\n\007payload\030\003 \002(\014\022\035\n\025payload_checksum_sa"
			+ "lt\030\004 \002(\014\022\030\n\020payload_checksum\030\005 \002(\014\"#\n\020eP"
			+ "KI_PayloadType\022\017\n\013CBC_AES_256\020\000\"\272\001\n\022Disk"
			+ "SafeKeyPayload\022\026\n\016disk_safe_uuid\030\001 \002(\t\022\027"
			+ "\n\017cipher_key_type\030\002 \002(\t\022\030\n\020cipher_key_va"
			+ "lue\030\003 \002(\014\022\034\n\024cipher_checksum_type\030\004 \002(\t\022"
			+ "\034\n\024cipher_checksum_salt\030\005 \002(\014\022\035\n\025cipher_"
			+ "checksum_value\030\006 \002(\014\"\270\001\n\"CreateDiskSafeE"
			+ "ncryptionKeyRequest\022J\n\014payload_type\030\001 \002("
			+ "\01624.net.CreateDiskSafeEncryptionKeyReque"
			+ "st.ePayloadType\022%\n\013pki_payload\030\002 \001(\0132\020.n"
			+ "et.PKI_Payload\"\037\n\014ePayloadType\022\017\n\013DiskSa"
			+ "feKey\020\000\"/\n\037GetDiskSafeEncryptionKeyReque"
			+ "st\022\014\n\004uuid\030\001 \002(\t\"\264\001\n GetDiskSafeEncrypti"
			+ "onKeyResponse\022H\n\014payload_type\030\001 \002(\01622.ne"
			+ "t.GetDiskSafeEncryptionKeyResponse.ePayl"
			+ "oadType\022%\n\013pki_payload\030\002 \001(\0132\020.net.PKI_P"
			+ "ayload\"\037\n\014ePayloadType\022\017\n\013DiskSafeKey\020\000\""
			+ "\033\n\031PrepareLogTransferRequest\"-\n\032PrepareL"
			+ "ogTransferResponse\022\017\n\007logSize\030\001 \001(\003\"\031\n\027S"
			+ "tartLogTransferRequest\"\030\n\006Buffer\022\016\n\006buff"
			+ "er\030\001 \001(\014\"\r\n\013EndOfStream*8\n\tAgentType\022\014\n\010"
			+ "PHYSICAL\020\000\022\006\n\002VM\020\001\022\025\n\021UNKNOWN_AGENTTYPE\020"
			+ "\002B/\n\036com.dalralin.backup.server.netB\013Com"
			+ "monProtoH\001";
		// Runs once, after the file descriptor has been built from the data above, and fills every
		// static descriptor and accessor table field. Until it has run, every getDescriptor() and
		// internalGetFieldAccessorTable() in this file returns null.
		InternalDescriptorAssigner assigner =
			new InternalDescriptorAssigner() {
				// The assignment to descriptor must come first, because every lookup below goes
				// through getDescriptor().
				public ExtensionRegistry assignDescriptors(FileDescriptor root) {
					descriptor = root;
					// Read through getDescriptor(), which returns the root assigned on the line
					// above.
					internal_static_net_SystemVersionInfo_descriptor =
						getDescriptor().getMessageTypes().get(0);
					// Each name is the suffix of one field's has, get and set methods, listed in
					// field-number order. For example, "ProtoVersion" binds to hasProtoVersion,
					// getProtoVersion and setProtoVersion. A name with no matching methods makes
					// the reflective lookup fail.
					internal_static_net_SystemVersionInfo_fieldAccessorTable = new
						FieldAccessorTable(
						internal_static_net_SystemVersionInfo_descriptor,
						new String[] { "ProtoVersion", "OsType", "OsVersion", "AgentType", "VmDesc", },
						SystemVersionInfo.class,
						SystemVersionInfo.Builder.class);


					// Position 1. The table names three fields; the repeated one, LogMessage,
					// binds to list-style methods such as getLogMessageList, getLogMessageCount
					// and addLogMessage.
					internal_static_net_CommandResponse_descriptor =
						getDescriptor().getMessageTypes().get(1);
					internal_static_net_CommandResponse_fieldAccessorTable = new
						FieldAccessorTable(
						internal_static_net_CommandResponse_descriptor,
						new String[] { "Response", "Canceled", "LogMessage", },
						CommandResponse.class,
						CommandResponse.Builder.class);

					// Position 2, with three field names in field-number order.
					internal_static_net_LogMessage_descriptor =
						getDescriptor().getMessageTypes().get(2);
					internal_static_net_LogMessage_fieldAccessorTable = new
						FieldAccessorTable(
						internal_static_net_LogMessage_descriptor,
						new String[] { "Severity", "Message", "EpochUtc", },
						LogMessage.class,
						LogMessage.Builder.class);

					// Position 3, with five field names in field-number order.
					internal_static_net_PKI_Payload_descriptor =
						getDescriptor().getMessageTypes().get(3);
					internal_static_net_PKI_Payload_fieldAccessorTable = new
						FieldAccessorTable(
						internal_static_net_PKI_Payload_descriptor,
						new String[] {"PayloadType", "PkiEncryptedKey", "Payload", "PayloadChecksumSalt", "PayloadChecksum", },
						PKI_Payload.class,
						PKI_Payload.Builder.class);

					// Position 4, with six field names in field-number order.
					internal_static_net_DiskSafeKeyPayload_descriptor =
						getDescriptor().getMessageTypes().get(4);
					internal_static_net_DiskSafeKeyPayload_fieldAccessorTable = new
						FieldAccessorTable(
						internal_static_net_DiskSafeKeyPayload_descriptor,
						new String[] {"DiskSafeUuid", "CipherKeyType", "CipherKeyValue", "CipherChecksumType", "CipherChecksumSalt", "CipherChecksumValue", },
						DiskSafeKeyPayload.class,
						DiskSafeKeyPayload.Builder.class);

					// Position 5.
					internal_static_net_CreateDiskSafeEncryptionKeyRequest_descriptor =
						getDescriptor().getMessageTypes().get(5);
					// Two names for two fields, in field-number order. The nested PKI_Payload is
					// reached through getPkiPayload and setPkiPayload.
					internal_static_net_CreateDiskSafeEncryptionKeyRequest_fieldAccessorTable = new
						FieldAccessorTable(
							internal_static_net_CreateDiskSafeEncryptionKeyRequest_descriptor,
							new String[] {"PayloadType", "PkiPayload"},
							CreateDiskSafeEncryptionKeyRequest.class,
							CreateDiskSafeEncryptionKeyRequest.Builder.class);

					// Position 6, with its single field name.
					internal_static_net_GetDiskSafeEncryptionKeyRequest_descriptor =
						getDescriptor().getMessageTypes().get(6);
					internal_static_net_GetDiskSafeEncryptionKeyRequest_fieldAccessorTable = new
						FieldAccessorTable(
							internal_static_net_GetDiskSafeEncryptionKeyRequest_descriptor,
							new String[] {"Uuid"},
							GetDiskSafeEncryptionKeyRequest.class,
							GetDiskSafeEncryptionKeyRequest.Builder.class);

					// Position 7. Its table repeats the request's two names but binds to this
					// message's own classes.
					internal_static_net_GetDiskSafeEncryptionKeyResponse_descriptor =
						getDescriptor().getMessageTypes().get(7);
					internal_static_net_GetDiskSafeEncryptionKeyResponse_fieldAccessorTable = new
						FieldAccessorTable(
							internal_static_net_GetDiskSafeEncryptionKeyResponse_descriptor,
							new String[] {"PayloadType", "PkiPayload"},
							GetDiskSafeEncryptionKeyResponse.class,
							GetDiskSafeEncryptionKeyResponse.Builder.class);



					// Null means there are no extensions to register, since this file declares
					// none.
				internal_static_net_PrepareLogTransferRequest_descriptor = getDescriptor().getMessageTypes().get(8);
				// An empty name array, since this message has no fields.
				internal_static_net_PrepareLogTransferRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_PrepareLogTransferRequest_descriptor, new java.lang.String[] { }, CommonProto.PrepareLogTransferRequest.class, CommonProto.PrepareLogTransferRequest.Builder.class);
				internal_static_net_PrepareLogTransferResponse_descriptor = getDescriptor().getMessageTypes().get(9);
				// One name, bound to hasLogSize, getLogSize and setLogSize.
				internal_static_net_PrepareLogTransferResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_PrepareLogTransferResponse_descriptor, new java.lang.String[] { "LogSize", }, CommonProto.PrepareLogTransferResponse.class, CommonProto.PrepareLogTransferResponse.Builder.class);
				internal_static_net_StartLogTransferRequest_descriptor = getDescriptor().getMessageTypes().get(10);
				internal_static_net_StartLogTransferRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_StartLogTransferRequest_descriptor, new java.lang.String[] { }, CommonProto.StartLogTransferRequest.class, CommonProto.StartLogTransferRequest.Builder.class);
				// One name, bound to the buffer accessors.
				internal_static_net_Buffer_descriptor = getDescriptor().getMessageTypes().get(11);
				internal_static_net_Buffer_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_Buffer_descriptor, new java.lang.String[] { "Buffer", }, CommonProto.Buffer.class, CommonProto.Buffer.Builder.class);
				internal_static_net_EndOfStream_descriptor = getDescriptor().getMessageTypes().get(12);
				// Position 12, with no fields: the last message type.
				internal_static_net_EndOfStream_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_EndOfStream_descriptor, new java.lang.String[] { }, CommonProto.EndOfStream.class, CommonProto.EndOfStream.Builder.class);
					return null;
				}
			};
		// The empty array means this file depends on no other descriptor file.
		FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
			new FileDescriptor[] {
			}, assigner);
	}

	/**
	 * Returns null until the static block above has finished. The nested types call this from
	 * their own static blocks to force that block to run first.
	 */
	public static FileDescriptor getDescriptor() {
		return descriptor;
	}
}
