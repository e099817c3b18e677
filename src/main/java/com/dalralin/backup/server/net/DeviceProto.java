// Protocol message classes of device.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Holds the message and enum types for one descriptor file, plus the static descriptor state they
 * all share. Each nested type's getDescriptor reads a static field of this class, and that field
 * is set only while this class initializes. Every nested type forces that initialization from its
 * own static block, so whichever type is used first, the descriptors exist before its first call.
 * Messages cannot be changed once built; all changes go through a nested Builder, which owns one
 * result instance until buildPartial hands it out.
 */
public final class DeviceProto {
	/**
	 * Private and empty, so the class is never instantiated; it only groups nested types and
	 * static state.
	 */
	private DeviceProto() {
	}

	/**
	 * Does nothing. Callers that build one registry for several files can call it without effect.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	/**
	 * Each constant takes two arguments: its position in the descriptor's value list, then the
	 * number written on the wire. For every constant here the two match; ContentFat, for example,
	 * is index 9 and number 9.
	 */
	public static enum ContentType implements com.google.protobuf.ProtocolMessageEnum {
		ContentUnknown(0, 0),
		ContentMbr(1, 1),
		ContentGpt(2, 2),
		ContentExt3(3, 3),
		ContentExt4(4, 4),
		ContentNtfs(5, 5),
		ContentReiser(6, 6),
		ContentSwap(7, 7),
		ContentXfs(8, 8),
		ContentFat(9, 9);

		/**
		 * The wire number, which writeTo passes to writeEnum and getSerializedSize passes to
		 * computeEnumSize.
		 */
		public final int getNumber() {
			return value;
		}

		/**
		 * Turns a wire number back into a constant. Any number outside 0..9 yields null instead of
		 * throwing, so the parsers can keep an unrecognised value as an unknown varint field
		 * rather than fail. Example: an input carrying 12 gets valueOf(12) == null, and the raw 12
		 * is stored and written back out unchanged.
		 */
		public static ContentType valueOf(int value) {
			switch (value) {
			case 0:
				return ContentUnknown;
			case 1:
				return ContentMbr;
			case 2:
				return ContentGpt;
			case 3:
				return ContentExt3;
			case 4:
				return ContentExt4;
			case 5:
				return ContentNtfs;
			case 6:
				return ContentReiser;
			case 7:
				return ContentSwap;
			case 8:
				return ContentXfs;
			case 9:
				return ContentFat;
			default:
				return null;
			}
		}

		/**
		 * Looks the constant up by its index, not its number, so the descriptor's value order must
		 * match the index given in the constructor.
		 */
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * This enum is the first in the file descriptor's enum list and DeviceType is the second,
		 * so the positions 0 and 1 must follow the enum order in the descriptor data.
		 */
		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return DeviceProto.getDescriptor().getEnumTypes().get(0);
		}

		/**
		 * The constants in index order. valueOf(EnumValueDescriptor) uses this array to map a
		 * descriptor's position straight to a constant, so an entry out of place would return the
		 * wrong constant.
		 */
		private static final ContentType[] VALUES = {
				ContentUnknown, ContentMbr, ContentGpt, ContentExt3, ContentExt4, ContentNtfs, ContentReiser, ContentSwap, ContentXfs, ContentFat, };

		/**
		 * Reflection path. A value descriptor from any other enum is rejected with
		 * IllegalArgumentException before VALUES is indexed.
		 */
		public static ContentType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		/**
		 * Position in the descriptor's value list; only getValueDescriptor reads it.
		 */
		private final int index;
		/**
		 * Wire number; getNumber returns it.
		 */
		private final int value;

		private ContentType(int index, int value) {
			this.index = index;
			this.value = value;
		}

		static {
			// Forces DeviceProto to initialize, which builds the file descriptor. Without this,
			// getDescriptor could run against an outer class whose descriptor fields are still
			// unset when this enum is the first type touched.
			DeviceProto.getDescriptor();
		}
	}

	/**
	 * Built the same way as ContentType, with two constants. DeviceTypeDisk (0) is also what
	 * DeviceInfo reports for deviceType when nothing is set.
	 */
	public static enum DeviceType implements com.google.protobuf.ProtocolMessageEnum {
		DeviceTypeDisk(0, 0),
		DeviceTypeVolume(1, 1);

		public final int getNumber() {
			return value;
		}

		/**
		 * Only 0 and 1 map to constants. The DeviceInfo parser keeps any other number as unknown
		 * field 4.
		 */
		public static DeviceType valueOf(int value) {
			switch (value) {
			case 0:
				return DeviceTypeDisk;
			case 1:
				return DeviceTypeVolume;
			default:
				return null;
			}
		}

		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			// Second enum in the file descriptor, hence get(1).
			return DeviceProto.getDescriptor().getEnumTypes().get(1);
		}

		/**
		 * Index order again: DeviceTypeDisk at 0, DeviceTypeVolume at 1, matching the
		 * constructor's first argument.
		 */
		private static final DeviceType[] VALUES = {
				DeviceTypeDisk, DeviceTypeVolume, };

		/**
		 * Rejects a value descriptor from another enum, then indexes VALUES by the descriptor's
		 * position.
		 */
		public static DeviceType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private DeviceType(int index, int value) {
			this.index = index;
			this.value = value;
		}

		static {
			// Same reason as in ContentType: this makes sure the outer descriptor fields are set
			// before this enum's getDescriptor is used.
			DeviceProto.getDescriptor();
		}
	}

	/**
	 * A message for one device, with ten optional fields and one repeated list of extents. Each
	 * optional field pairs a value with a has-flag, and the flag, not the value, decides whether
	 * the field is written, merged or copied. Instances come only from the Builder or the parse
	 * methods, and the Builder writes straight into the private fields of the instance it holds.
	 */
	public static final class DeviceInfo extends com.google.protobuf.GeneratedMessage {
		// Use DeviceInfo.newBuilder() to construct.
		private DeviceInfo() {
		}

		/**
		 * Shared empty instance: every flag is false and every field holds its default. mergeFrom
		 * returns early when handed exactly this object; the check is by reference, not by
		 * content.
		 */
		private static final DeviceInfo defaultInstance = new DeviceInfo();

		public static DeviceInfo getDefaultInstance() {
			return defaultInstance;
		}

		public DeviceInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Reads the static descriptor that DeviceProto sets during its initialization; the static
		 * block at the end of this class makes sure that has run.
		 */
		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return DeviceProto.internal_static_net_DeviceInfo_descriptor;
		}

		/**
		 * Lets the library's reflection code reach this type's fields through the table built in
		 * the assigner at the bottom of DeviceProto.
		 */
		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return DeviceProto.internal_static_net_DeviceInfo_fieldAccessorTable;
		}

		// optional net.ContentType newContentType = 1;
		public static final int NEWCONTENTTYPE_FIELD_NUMBER = 1;
		/**
		 * Presence flag for field 1, kept apart from the value. Setting ContentUnknown explicitly
		 * makes it true, and the field is then written even though its value equals the default.
		 */
		private boolean hasNewContentType;
		/**
		 * Returned while the flag is false; clearNewContentType restores this same value.
		 */
		private DeviceProto.ContentType newContentType_ = DeviceProto.ContentType.ContentUnknown;

		/**
		 * Only hasNewContentType tells an explicit ContentUnknown from an unset field, because the
		 * getter returns ContentUnknown in both cases.
		 */
		public boolean hasNewContentType() {
			return hasNewContentType;
		}

		public DeviceProto.ContentType getNewContentType() {
			return newContentType_;
		}

		// optional net.ContentType oldContentType = 2;
		public static final int OLDCONTENTTYPE_FIELD_NUMBER = 2;
		/**
		 * Same pairing as field 1, for field 2.
		 */
		private boolean hasOldContentType;
		private DeviceProto.ContentType oldContentType_ = DeviceProto.ContentType.ContentUnknown;

		public boolean hasOldContentType() {
			return hasOldContentType;
		}

		public DeviceProto.ContentType getOldContentType() {
			return oldContentType_;
		}

		// optional int64 deviceSize = 3;
		public static final int DEVICESIZE_FIELD_NUMBER = 3;
		private boolean hasDeviceSize;
		/**
		 * 0 while unset. A reader must check hasDeviceSize to tell an unset size from an explicit
		 * 0.
		 */
		private long deviceSize_ = 0L;

		public boolean hasDeviceSize() {
			return hasDeviceSize;
		}

		public long getDeviceSize() {
			return deviceSize_;
		}

		// optional net.DeviceType deviceType = 4;
		public static final int DEVICETYPE_FIELD_NUMBER = 4;
		private boolean hasDeviceType;
		/**
		 * DeviceTypeDisk is both the default and number 0, so getDeviceType alone cannot tell an
		 * unset type from a disk.
		 */
		private DeviceProto.DeviceType deviceType_ = DeviceProto.DeviceType.DeviceTypeDisk;

		public boolean hasDeviceType() {
			return hasDeviceType;
		}

		public DeviceProto.DeviceType getDeviceType() {
			return deviceType_;
		}

		// optional net.DiskInfo diskInfo = 5;
		public static final int DISKINFO_FIELD_NUMBER = 5;
		private boolean hasDiskInfo;
		/**
		 * Points at DiskInfo's shared default instance while unset. mergeDiskInfo compares against
		 * that identity to choose between replacing and merging.
		 */
		private DeviceProto.DiskInfo diskInfo_ = DeviceProto.DiskInfo.getDefaultInstance();

		public boolean hasDiskInfo() {
			return hasDiskInfo;
		}

		/**
		 * While hasDiskInfo is false this returns the shared default DiskInfo, never null.
		 */
		public DeviceProto.DiskInfo getDiskInfo() {
			return diskInfo_;
		}

		// optional string label = 6;
		public static final int LABEL_FIELD_NUMBER = 6;
		private boolean hasLabel;
		/**
		 * Empty string while unset. setLabel rejects null, as every string setter here does, so a
		 * built message never holds null in this field.
		 */
		private String label_ = "";

		public boolean hasLabel() {
			return hasLabel;
		}

		public String getLabel() {
			return label_;
		}

		// repeated net.DiskExtent diskExtents = 7;
		public static final int DISKEXTENTS_FIELD_NUMBER = 7;
		/**
		 * Starts as the shared immutable empty list. The Builder swaps in an ArrayList on the
		 * first add, and buildPartial wraps that list in an unmodifiable view, so the list
		 * returned after build cannot be changed through this message.
		 */
		private java.util.List<DeviceProto.DiskExtent> diskExtents_ = java.util.Collections.emptyList();

		/**
		 * Returns the stored list itself, not a copy. After buildPartial it is either the empty
		 * list or an unmodifiable view.
		 */
		public java.util.List<DeviceProto.DiskExtent> getDiskExtentsList() {
			return diskExtents_;
		}

		public int getDiskExtentsCount() {
			return diskExtents_.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for an index outside 0..count-1, as List.get does.
		 */
		public DeviceProto.DiskExtent getDiskExtents(int index) {
			return diskExtents_.get(index);
		}

		// optional string devicePath = 8;
		public static final int DEVICEPATH_FIELD_NUMBER = 8;
		private boolean hasDevicePath;
		private String devicePath_ = "";

		public boolean hasDevicePath() {
			return hasDevicePath;
		}

		public String getDevicePath() {
			return devicePath_;
		}

		// optional string contentId = 9;
		public static final int CONTENTID_FIELD_NUMBER = 9;
		private boolean hasContentId;
		private String contentId_ = "";

		public boolean hasContentId() {
			return hasContentId;
		}

		public String getContentId() {
			return contentId_;
		}

		// optional string devMapperName = 10;
		public static final int DEVMAPPERNAME_FIELD_NUMBER = 10;
		private boolean hasDevMapperName;
		private String devMapperName_ = "";

		public boolean hasDevMapperName() {
			return hasDevMapperName;
		}

		public String getDevMapperName() {
			return devMapperName_;
		}

		// optional net.FileSystemProperties filesystem = 11;
		public static final int FILESYSTEM_FIELD_NUMBER = 11;
		private boolean hasFilesystem;
		/**
		 * Same arrangement as diskInfo: holds the shared default FileSystemProperties until a
		 * value is set or merged.
		 */
		private DeviceProto.FileSystemProperties filesystem_ = DeviceProto.FileSystemProperties.getDefaultInstance();

		public boolean hasFilesystem() {
			return hasFilesystem;
		}

		public DeviceProto.FileSystemProperties getFilesystem() {
			return filesystem_;
		}

		/**
		 * Always true, so the checks in build and buildParsed never reject a DeviceInfo, however
		 * few fields are set.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes fields in ascending field number, each only when its has-flag is true, and then
		 * any unknown fields kept from parsing. Each extent is written as its own length-delimited
		 * record, in list order. getSerializedSize must include exactly the same fields under the
		 * same conditions, or a length prefix taken from it would not match the bytes written.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasNewContentType()) {
				// Enums are written by number. Every ContentType number fits in one varint byte,
				// so with its one-byte tag this field takes 2 bytes.
				output.writeEnum(1, getNewContentType().getNumber());
			}
			if (hasOldContentType()) {
				output.writeEnum(2, getOldContentType().getNumber());
			}
			if (hasDeviceSize()) {
				// writeInt64 uses a plain varint. A size of 4096 needs 2 value bytes plus the tag
				// byte; any negative size takes the full 10 value bytes.
				output.writeInt64(3, getDeviceSize());
			}
			if (hasDeviceType()) {
				output.writeEnum(4, getDeviceType().getNumber());
			}
			if (hasDiskInfo()) {
				// A nested message goes out as tag, length, then body. The length comes from the
				// nested message's own getSerializedSize.
				output.writeMessage(5, getDiskInfo());
			}
			if (hasLabel()) {
				output.writeString(6, getLabel());
			}
			// An empty list writes nothing. Duplicate entries are written as often as they occur.
			for (DeviceProto.DiskExtent element : getDiskExtentsList()) {
				output.writeMessage(7, element);
			}
			if (hasDevicePath()) {
				output.writeString(8, getDevicePath());
			}
			if (hasContentId()) {
				output.writeString(9, getContentId());
			}
			if (hasDevMapperName()) {
				output.writeString(10, getDevMapperName());
			}
			if (hasFilesystem()) {
				output.writeMessage(11, getFilesystem());
			}
			// Unknown fields gathered while parsing go out last, so they survive a parse and
			// re-send. One example is an enum number that valueOf did not recognise.
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means not yet computed; any real size is 0 or more. The cache is never reset, so it
		 * stays correct only while the fields no longer change, which holds once buildPartial has
		 * handed the instance out.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Adds up the encoded size of each present field, in the same cases writeTo writes them.
		 * Example with only deviceSize = 4096 and label = "abc" set and no unknown fields: 1 tag
		 * byte + 2 varint bytes = 3, plus 1 tag + 1 length + 3 bytes = 5, giving 8.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			// Only -1 marks an empty cache, so a computed size of 0 for a message with nothing set
			// is cached like any other.
			if (size != -1) return size;

			size = 0;
			if (hasNewContentType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getNewContentType().getNumber());
			}
			if (hasOldContentType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, getOldContentType().getNumber());
			}
			if (hasDeviceSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, getDeviceSize());
			}
			if (hasDeviceType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(4, getDeviceType().getNumber());
			}
			if (hasDiskInfo()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, getDiskInfo());
			}
			if (hasLabel()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getLabel());
			}
			for (DeviceProto.DiskExtent element : getDiskExtentsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, element);
			}
			if (hasDevicePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(8, getDevicePath());
			}
			if (hasContentId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(9, getContentId());
			}
			if (hasDevMapperName()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(10, getDevMapperName());
			}
			if (hasFilesystem()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(11, getFilesystem());
			}
			// Unknown fields count toward the size because writeTo writes them too.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every parse method goes through a fresh Builder: mergeFrom reads the input into it, and
		 * buildParsed turns a failed initialization check into InvalidProtocolBufferException. For
		 * this type that check always passes, so only malformed bytes or a read failure make
		 * parsing fail.
		 */
		public static DeviceInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DeviceInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DeviceInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DeviceInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DeviceInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DeviceInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Expects a varint length before the message body and reads only that many bytes. This
		 * lets several messages follow each other on one stream.
		 */
		public static DeviceInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static DeviceInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static DeviceInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DeviceInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Starts from a new empty DeviceInfo; nothing is shared with the default instance.
		 */
		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies the prototype by merging it into a new Builder. The prototype's has-flags carry
		 * over, and its extent list is copied into a new ArrayList rather than shared.
		 */
		public static Builder newBuilder(DeviceInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		/**
		 * The message itself stays unchanged; all later edits go to the copy in the returned
		 * Builder.
		 */
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Mutable front for one DeviceInfo. Every setter writes into result directly, and
		 * buildPartial hands that same object out and drops the reference. A Builder is therefore
		 * single-use unless clear() is called afterwards, which gives it a new empty result.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using DeviceInfo.newBuilder()
			private Builder() {
			}

			/**
			 * The instance being filled; null after buildPartial. From then on getters and setters
			 * throw NullPointerException and buildPartial throws IllegalStateException.
			 */
			DeviceInfo result = new DeviceInfo();

			protected DeviceInfo internalGetResult() {
				return result;
			}

			/**
			 * Replaces the result with a new instance instead of resetting each field. This also
			 * makes a Builder usable again after build.
			 */
			public Builder clear() {
				result = new DeviceInfo();
				return this;
			}

			/**
			 * Copies by merging the current result into a new Builder. Scalars and strings are
			 * copied, nested messages are shared by reference, and the extent list is copied into
			 * a new ArrayList so the two builders never share it.
			 */
			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return DeviceInfo.getDescriptor();
			}

			public DeviceInfo getDefaultInstanceForType() {
				return DeviceInfo.getDefaultInstance();
			}

			/**
			 * The null test lets a second build skip the initialization check and reach
			 * buildPartial, which then throws IllegalStateException.
			 */
			public DeviceInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			/**
			 * Used only by the static parse methods, which always call it on a Builder they have
			 * just made, so result cannot be null here.
			 */
			private DeviceInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands out the result as it is, without checking initialization. The extent list is
			 * wrapped unmodifiable only when it is not the shared empty list, so a message with no
			 * extents keeps that shared list.
			 */
			public DeviceInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Reference comparison: an ArrayList made by an add is wrapped even if it is now
				// empty, while the shared empty list is left alone.
				if (result.diskExtents_ != java.util.Collections.EMPTY_LIST) {
					result.diskExtents_ = java.util.Collections.unmodifiableList(result.diskExtents_);
				}
				DeviceInfo returnMe = result;
				// Dropping the reference keeps the handed-out message from changing, because no
				// setter on this Builder can reach it afterwards.
				result = null;
				return returnMe;
			}

			/**
			 * Fast path for another DeviceInfo; any other message type goes through the library's
			 * descriptor-based merge.
			 */
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof DeviceInfo) {
					return mergeFrom((DeviceInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Merges field by field. A set field in other overwrites an enum, number or string
			 * here; a set nested message is merged into ours; other's extents are appended after
			 * ours. Example: ours has label "a" and extents [A], other has label "b" and extents
			 * [B, C]; the result has label "b" and extents [A, B, C]. Fields unset in other leave
			 * ours untouched, so a merge never clears anything.
			 */
			public Builder mergeFrom(DeviceInfo other) {
				// Reference check only. An instance that merely looks empty still runs the code
				// below, with the same result.
				if (other == DeviceInfo.getDefaultInstance()) return this;
				if (other.hasNewContentType()) {
					setNewContentType(other.getNewContentType());
				}
				if (other.hasOldContentType()) {
					setOldContentType(other.getOldContentType());
				}
				if (other.hasDeviceSize()) {
					setDeviceSize(other.getDeviceSize());
				}
				if (other.hasDeviceType()) {
					setDeviceType(other.getDeviceType());
				}
				if (other.hasDiskInfo()) {
					mergeDiskInfo(other.getDiskInfo());
				}
				if (other.hasLabel()) {
					setLabel(other.getLabel());
				}
				// The list is appended to directly, not through addDiskExtents. A shared empty
				// list must first be replaced by an ArrayList that accepts additions.
				if (!other.diskExtents_.isEmpty()) {
					if (result.diskExtents_.isEmpty()) {
						result.diskExtents_ = new java.util.ArrayList<DeviceProto.DiskExtent>();
					}
					result.diskExtents_.addAll(other.diskExtents_);
				}
				if (other.hasDevicePath()) {
					setDevicePath(other.getDevicePath());
				}
				if (other.hasContentId()) {
					setContentId(other.getContentId());
				}
				if (other.hasDevMapperName()) {
					setDevMapperName(other.getDevMapperName());
				}
				if (other.hasFilesystem()) {
					mergeFilesystem(other.getFilesystem());
				}
				// Unknown fields from other are added to ours, so a merge keeps them as well.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				// The same parse with an empty registry, which recognises no extensions.
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Reads tags until the input ends or an end-group tag appears, switching on the full
			 * tag value: field number shifted left by 3, plus the wire type. Unrecognised tags,
			 * and enum numbers outside the known constants, go into unknownFields. That set starts
			 * from the unknown fields this Builder already holds and is written back on every
			 * exit. A later occurrence of a field overwrites an earlier one, and extents are
			 * appended, so parsing into a non-empty Builder acts as a merge.
			 */
			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					// readTag returns 0 at the end of the input, which case 0 below handles.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// parseUnknownField stores the field in unknownFields and returns true. It
						// returns false for an end-group tag, and that ends this message too.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					// Tag 8 = field 1 << 3 | wire type 0 (varint).
					case 8: {
						int rawValue = input.readEnum();
						DeviceProto.ContentType value = DeviceProto.ContentType.valueOf(rawValue);
						// Unknown number: kept as raw varint field 1 instead of being set. The
						// has-flag stays as it was, and writeTo sends the value back out
						// unchanged.
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setNewContentType(value);
						}
						break;
					}
					// Tag 16 = field 2 << 3 | 0.
					case 16: {
						int rawValue = input.readEnum();
						DeviceProto.ContentType value = DeviceProto.ContentType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(2, rawValue);
						} else {
							setOldContentType(value);
						}
						break;
					}
					// Tag 24 = field 3 << 3 | 0. setDeviceSize marks the field present even when
					// the value read is 0.
					case 24: {
						setDeviceSize(input.readInt64());
						break;
					}
					// Tag 32 = field 4 << 3 | 0. An unknown number is kept as field 4, as for the
					// content types.
					case 32: {
						int rawValue = input.readEnum();
						DeviceProto.DeviceType value = DeviceProto.DeviceType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(4, rawValue);
						} else {
							setDeviceType(value);
						}
						break;
					}
					// Tag 42 = field 5 << 3 | wire type 2 (length-delimited). When diskInfo is
					// already set, the sub-builder starts from it, so two occurrences of field 5
					// in one input are merged rather than the later one replacing the earlier.
					case 42: {
						DeviceProto.DiskInfo.Builder subBuilder = DeviceProto.DiskInfo.newBuilder();
						if (hasDiskInfo()) {
							subBuilder.mergeFrom(getDiskInfo());
						}
						input.readMessage(subBuilder, extensionRegistry);
						// buildPartial is enough because the sub-builder was made here and is
						// dropped right after.
						setDiskInfo(subBuilder.buildPartial());
						break;
					}
					// Tag 50 = field 6, length-delimited. The last label in the input wins.
					case 50: {
						setLabel(input.readString());
						break;
					}
					// Tag 58 = field 7. Each occurrence becomes one new extent, appended in input
					// order.
					case 58: {
						DeviceProto.DiskExtent.Builder subBuilder = DeviceProto.DiskExtent.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addDiskExtents(subBuilder.buildPartial());
						break;
					}
					// Tag 66 = field 8.
					case 66: {
						setDevicePath(input.readString());
						break;
					}
					// Tag 74 = field 9.
					case 74: {
						setContentId(input.readString());
						break;
					}
					// Tag 82 = field 10.
					case 82: {
						setDevMapperName(input.readString());
						break;
					}
					// Tag 90 = field 11, merged with an existing value the same way as diskInfo.
					case 90: {
						DeviceProto.FileSystemProperties.Builder subBuilder = DeviceProto.FileSystemProperties.newBuilder();
						if (hasFilesystem()) {
							subBuilder.mergeFrom(getFilesystem());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setFilesystem(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// optional newContentType = 1;
			public boolean hasNewContentType() {
				return result.hasNewContentType();
			}

			public DeviceProto.ContentType getNewContentType() {
				return result.getNewContentType();
			}

			/**
			 * Null is rejected before anything changes, so a failed call leaves both the flag and
			 * the value as they were.
			 */
			public Builder setNewContentType(DeviceProto.ContentType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasNewContentType = true;
				result.newContentType_ = value;
				return this;
			}

			/**
			 * Resets both the flag and the value, so afterwards the field is neither written nor
			 * merged.
			 */
			public Builder clearNewContentType() {
				result.hasNewContentType = false;
				result.newContentType_ = DeviceProto.ContentType.ContentUnknown;
				return this;
			}

			// optional oldContentType = 2;
			public boolean hasOldContentType() {
				return result.hasOldContentType();
			}

			public DeviceProto.ContentType getOldContentType() {
				return result.getOldContentType();
			}

			public Builder setOldContentType(DeviceProto.ContentType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasOldContentType = true;
				result.oldContentType_ = value;
				return this;
			}

			public Builder clearOldContentType() {
				result.hasOldContentType = false;
				result.oldContentType_ = DeviceProto.ContentType.ContentUnknown;
				return this;
			}

			// optional deviceSize = 3;
			public boolean hasDeviceSize() {
				return result.hasDeviceSize();
			}

			public long getDeviceSize() {
				return result.getDeviceSize();
			}

			/**
			 * Any long is accepted, negative values included; no range is checked.
			 */
			public Builder setDeviceSize(long value) {
				result.hasDeviceSize = true;
				result.deviceSize_ = value;
				return this;
			}

			public Builder clearDeviceSize() {
				result.hasDeviceSize = false;
				result.deviceSize_ = 0L;
				return this;
			}

			// optional deviceType = 4;
			public boolean hasDeviceType() {
				return result.hasDeviceType();
			}

			public DeviceProto.DeviceType getDeviceType() {
				return result.getDeviceType();
			}

			/**
			 * Null is rejected before anything changes; DeviceTypeDisk is a valid explicit value
			 * that sets the flag.
			 */
			public Builder setDeviceType(DeviceProto.DeviceType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDeviceType = true;
				result.deviceType_ = value;
				return this;
			}

			public Builder clearDeviceType() {
				result.hasDeviceType = false;
				result.deviceType_ = DeviceProto.DeviceType.DeviceTypeDisk;
				return this;
			}

			// optional diskInfo = 5;
			public boolean hasDiskInfo() {
				return result.hasDiskInfo();
			}

			public DeviceProto.DiskInfo getDiskInfo() {
				return result.getDiskInfo();
			}

			/**
			 * Stores the given message by reference. Later changes to the Builder it came from
			 * cannot reach it, because that Builder dropped its reference when it built the
			 * message.
			 */
			public Builder setDiskInfo(DeviceProto.DiskInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDiskInfo = true;
				result.diskInfo_ = value;
				return this;
			}

			/**
			 * Calls build() on the given Builder, which consumes it; any later use of that Builder
			 * throws. The argument is not checked for null, so null fails at the build call.
			 */
			public Builder setDiskInfo(DeviceProto.DiskInfo.Builder builderForValue) {
				result.hasDiskInfo = true;
				result.diskInfo_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges when a non-default DiskInfo is already present: a new DiskInfo Builder starts
			 * from the current value, takes every field set in value, and its result replaces the
			 * current one. Otherwise value is stored as it is. Example: current numSectors 100 and
			 * sectorSize 512, value sets only serialNumber; the merged DiskInfo keeps 100 and 512
			 * and gains the serial number.
			 */
			public Builder mergeDiskInfo(DeviceProto.DiskInfo value) {
				if (result.hasDiskInfo() && result.diskInfo_ != DeviceProto.DiskInfo.getDefaultInstance()) {
					result.diskInfo_ = DeviceProto.DiskInfo.newBuilder(result.diskInfo_).mergeFrom(value).buildPartial();
				} else {
					result.diskInfo_ = value;
				}
				result.hasDiskInfo = true;
				return this;
			}

			/**
			 * Restores the shared default instance, the identity that mergeDiskInfo checks for.
			 */
			public Builder clearDiskInfo() {
				result.hasDiskInfo = false;
				result.diskInfo_ = DeviceProto.DiskInfo.getDefaultInstance();
				return this;
			}

			// optional label = 6;
			public boolean hasLabel() {
				return result.hasLabel();
			}

			public String getLabel() {
				return result.getLabel();
			}

			/**
			 * Rejects null. An empty string is accepted and still marks the label present.
			 */
			public Builder setLabel(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasLabel = true;
				result.label_ = value;
				return this;
			}

			public Builder clearLabel() {
				result.hasLabel = false;
				result.label_ = "";
				return this;
			}

			// repeated diskExtents = 7;
			public java.util.List<DeviceProto.DiskExtent> getDiskExtentsList() {
				// Wrapped on every call, this read-only view tracks the live list: the caller sees
				// later adds but cannot change the list.
				return java.util.Collections.unmodifiableList(result.diskExtents_);
			}

			public int getDiskExtentsCount() {
				return result.getDiskExtentsCount();
			}

			public DeviceProto.DiskExtent getDiskExtents(int index) {
				return result.getDiskExtents(index);
			}

			/**
			 * The index must lie within 0..count-1; the element there is replaced in place.
			 */
			public Builder setDiskExtents(int index, DeviceProto.DiskExtent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.diskExtents_.set(index, value);
				return this;
			}

			/**
			 * Builds the given Builder, consuming it, and stores the result at index.
			 */
			public Builder setDiskExtents(int index, DeviceProto.DiskExtent.Builder builderForValue) {
				result.diskExtents_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * The first add swaps the shared empty list for an ArrayList; later adds append.
			 * Duplicates are kept, and the order of the calls is the order in which writeTo writes
			 * the extents.
			 */
			public Builder addDiskExtents(DeviceProto.DiskExtent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.diskExtents_.isEmpty()) {
					result.diskExtents_ = new java.util.ArrayList<DeviceProto.DiskExtent>();
				}
				result.diskExtents_.add(value);
				return this;
			}

			public Builder addDiskExtents(DeviceProto.DiskExtent.Builder builderForValue) {
				if (result.diskExtents_.isEmpty()) {
					result.diskExtents_ = new java.util.ArrayList<DeviceProto.DiskExtent>();
				}
				result.diskExtents_.add(builderForValue.build());
				return this;
			}

			/**
			 * Prepares a mutable list the same way, then lets the library helper add every element
			 * from values to it.
			 */
			public Builder addAllDiskExtents(java.lang.Iterable<? extends DeviceProto.DiskExtent> values) {
				if (result.diskExtents_.isEmpty()) {
					result.diskExtents_ = new java.util.ArrayList<DeviceProto.DiskExtent>();
				}
				super.addAll(values, result.diskExtents_);
				return this;
			}

			/**
			 * Puts back the shared empty list instead of emptying the ArrayList, so a list view
			 * handed out earlier keeps showing its elements.
			 */
			public Builder clearDiskExtents() {
				result.diskExtents_ = java.util.Collections.emptyList();
				return this;
			}

			// optional devicePath = 8;
			public boolean hasDevicePath() {
				return result.hasDevicePath();
			}

			public String getDevicePath() {
				return result.getDevicePath();
			}

			/**
			 * Rejects null, like every string setter in this file.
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

			// optional contentId = 9;
			public boolean hasContentId() {
				return result.hasContentId();
			}

			public String getContentId() {
				return result.getContentId();
			}

			public Builder setContentId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasContentId = true;
				result.contentId_ = value;
				return this;
			}

			public Builder clearContentId() {
				result.hasContentId = false;
				result.contentId_ = "";
				return this;
			}

			// optional devMapperName = 10;
			public boolean hasDevMapperName() {
				return result.hasDevMapperName();
			}

			public String getDevMapperName() {
				return result.getDevMapperName();
			}

			public Builder setDevMapperName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDevMapperName = true;
				result.devMapperName_ = value;
				return this;
			}

			public Builder clearDevMapperName() {
				result.hasDevMapperName = false;
				result.devMapperName_ = "";
				return this;
			}

			// optional filesystem = 11;
			public boolean hasFilesystem() {
				return result.hasFilesystem();
			}

			public DeviceProto.FileSystemProperties getFilesystem() {
				return result.getFilesystem();
			}

			/**
			 * Stores by reference, like setDiskInfo.
			 */
			public Builder setFilesystem(DeviceProto.FileSystemProperties value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFilesystem = true;
				result.filesystem_ = value;
				return this;
			}

			/**
			 * Consumes the given Builder through build(), like the Builder form of setDiskInfo.
			 */
			public Builder setFilesystem(DeviceProto.FileSystemProperties.Builder builderForValue) {
				result.hasFilesystem = true;
				result.filesystem_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges like mergeDiskInfo. Scalars set in value win, and value's mountPoints are
			 * appended after the existing ones. Example: current mountPoints [/a] and blockSize
			 * 4096, value with mountPoints [/b] only; the result keeps blockSize 4096 and has
			 * mountPoints [/a, /b].
			 */
			public Builder mergeFilesystem(DeviceProto.FileSystemProperties value) {
				if (result.hasFilesystem() && result.filesystem_ != DeviceProto.FileSystemProperties.getDefaultInstance()) {
					result.filesystem_ = DeviceProto.FileSystemProperties.newBuilder(result.filesystem_).mergeFrom(value).buildPartial();
				} else {
					result.filesystem_ = value;
				}
				result.hasFilesystem = true;
				return this;
			}

			/**
			 * Returns the field to the shared default, so a later mergeFilesystem stores its
			 * argument as it is.
			 */
			public Builder clearFilesystem() {
				result.hasFilesystem = false;
				result.filesystem_ = DeviceProto.FileSystemProperties.getDefaultInstance();
				return this;
			}
		}

		static {
			// Makes sure DeviceProto's descriptor fields are set before this class's getDescriptor
			// can be reached.
			DeviceProto.getDescriptor();
		}
	}

	/**
	 * A message holding only a repeated list of DeviceInfo in field 1. An empty list encodes to
	 * nothing but unknown fields and parses back to an empty list.
	 */
	public static final class DeviceList extends com.google.protobuf.GeneratedMessage {
		// Use DeviceList.newBuilder() to construct.
		private DeviceList() {
		}

		/**
		 * Shared empty instance. mergeFrom skips it by reference.
		 */
		private static final DeviceList defaultInstance = new DeviceList();

		public static DeviceList getDefaultInstance() {
			return defaultInstance;
		}

		public DeviceList getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return DeviceProto.internal_static_net_DeviceList_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return DeviceProto.internal_static_net_DeviceList_fieldAccessorTable;
		}

		// repeated net.DeviceInfo devices = 1;
		public static final int DEVICES_FIELD_NUMBER = 1;
		/**
		 * Starts as the shared empty list. It is replaced on the first add, and buildPartial wraps
		 * it unmodifiable.
		 */
		private java.util.List<DeviceProto.DeviceInfo> devices_ = java.util.Collections.emptyList();

		/**
		 * Returns the stored list itself; after build it cannot be changed through this message.
		 */
		public java.util.List<DeviceProto.DeviceInfo> getDevicesList() {
			return devices_;
		}

		public int getDevicesCount() {
			return devices_.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for an index outside 0..count-1.
		 */
		public DeviceProto.DeviceInfo getDevices(int index) {
			return devices_.get(index);
		}

		/**
		 * Always true, so build never rejects a DeviceList.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes one length-delimited record per device, in list order. Each record's length comes
		 * from that DeviceInfo's own cached size.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (DeviceProto.DeviceInfo element : getDevicesList()) {
				output.writeMessage(1, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example with two devices whose bodies take 8 and 130 bytes: 1 tag + 1 length + 8 = 10,
		 * and 1 tag + 2 length + 130 = 133, since 130 needs a two-byte varint; the total is 143.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (DeviceProto.DeviceInfo element : getDevicesList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static DeviceList parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DeviceList parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DeviceList parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DeviceList parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DeviceList parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DeviceList parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static DeviceList parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static DeviceList parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static DeviceList parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DeviceList parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies the device list into a new ArrayList; the DeviceInfo entries themselves are
		 * shared by reference.
		 */
		public static Builder newBuilder(DeviceList prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for DeviceList, with the same single-use life cycle as the DeviceInfo Builder:
		 * clear() gives it a new result after build.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using DeviceList.newBuilder()
			private Builder() {
			}

			/**
			 * The instance being filled; null once buildPartial has run.
			 */
			DeviceList result = new DeviceList();

			protected DeviceList internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new DeviceList();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return DeviceList.getDescriptor();
			}

			public DeviceList getDefaultInstanceForType() {
				return DeviceList.getDefaultInstance();
			}

			/**
			 * A second build skips the initialization check and reaches the IllegalStateException
			 * in buildPartial.
			 */
			public DeviceList build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private DeviceList buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps a list built up by adds in an unmodifiable view before handing out the
			 * message, then drops the reference.
			 */
			public DeviceList buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.devices_ != java.util.Collections.EMPTY_LIST) {
					result.devices_ = java.util.Collections.unmodifiableList(result.devices_);
				}
				DeviceList returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof DeviceList) {
					return mergeFrom((DeviceList) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends other's devices after ours. The DeviceInfo objects are shared, not copied,
			 * and duplicates are kept.
			 */
			public Builder mergeFrom(DeviceList other) {
				if (other == DeviceList.getDefaultInstance()) return this;
				if (!other.devices_.isEmpty()) {
					if (result.devices_.isEmpty()) {
						result.devices_ = new java.util.ArrayList<DeviceProto.DeviceInfo>();
					}
					result.devices_.addAll(other.devices_);
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Same tag loop as in DeviceInfo, with field 1 as the only known field.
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
					// Tag 10 = field 1 << 3 | wire type 2. Each occurrence is read into a new
					// DeviceInfo and appended, so the input's device order is kept.
					case 10: {
						DeviceProto.DeviceInfo.Builder subBuilder = DeviceProto.DeviceInfo.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addDevices(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// repeated devices = 1;
			public java.util.List<DeviceProto.DeviceInfo> getDevicesList() {
				// A read-only view over the live list, made anew on each call.
				return java.util.Collections.unmodifiableList(result.devices_);
			}

			public int getDevicesCount() {
				return result.getDevicesCount();
			}

			public DeviceProto.DeviceInfo getDevices(int index) {
				return result.getDevices(index);
			}

			/**
			 * The index must lie within 0..count-1.
			 */
			public Builder setDevices(int index, DeviceProto.DeviceInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.devices_.set(index, value);
				return this;
			}

			public Builder setDevices(int index, DeviceProto.DeviceInfo.Builder builderForValue) {
				result.devices_.set(index, builderForValue.build());
				return this;
			}

			/**
			 * The first add replaces the shared empty list with an ArrayList.
			 */
			public Builder addDevices(DeviceProto.DeviceInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.devices_.isEmpty()) {
					result.devices_ = new java.util.ArrayList<DeviceProto.DeviceInfo>();
				}
				result.devices_.add(value);
				return this;
			}

			public Builder addDevices(DeviceProto.DeviceInfo.Builder builderForValue) {
				if (result.devices_.isEmpty()) {
					result.devices_ = new java.util.ArrayList<DeviceProto.DeviceInfo>();
				}
				result.devices_.add(builderForValue.build());
				return this;
			}

			public Builder addAllDevices(java.lang.Iterable<? extends DeviceProto.DeviceInfo> values) {
				if (result.devices_.isEmpty()) {
					result.devices_ = new java.util.ArrayList<DeviceProto.DeviceInfo>();
				}
				super.addAll(values, result.devices_);
				return this;
			}

			/**
			 * Puts back the shared empty list, so earlier views keep their elements.
			 */
			public Builder clearDevices() {
				result.devices_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			// Forces DeviceProto's static initialization before this type's descriptor is needed.
			DeviceProto.getDescriptor();
		}
	}

	/**
	 * Three optional fields: a path string and two int64 values, start and length, all written as
	 * plain varints. Nothing here checks one value against the other or against any device size.
	 */
	public static final class DiskExtent extends com.google.protobuf.GeneratedMessage {
		// Use DiskExtent.newBuilder() to construct.
		private DiskExtent() {
		}

		/**
		 * Shared empty instance; merging it changes nothing.
		 */
		private static final DiskExtent defaultInstance = new DiskExtent();

		public static DiskExtent getDefaultInstance() {
			return defaultInstance;
		}

		public DiskExtent getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return DeviceProto.internal_static_net_DiskExtent_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return DeviceProto.internal_static_net_DiskExtent_fieldAccessorTable;
		}

		// optional string devicePath = 1;
		public static final int DEVICEPATH_FIELD_NUMBER = 1;
		private boolean hasDevicePath;
		private String devicePath_ = "";

		public boolean hasDevicePath() {
			return hasDevicePath;
		}

		public String getDevicePath() {
			return devicePath_;
		}

		// optional int64 start = 2;
		public static final int START_FIELD_NUMBER = 2;
		private boolean hasStart;
		/**
		 * 0 while unset; only hasStart tells an explicit 0 apart.
		 */
		private long start_ = 0L;

		public boolean hasStart() {
			return hasStart;
		}

		public long getStart() {
			return start_;
		}

		// optional int64 length = 3;
		public static final int LENGTH_FIELD_NUMBER = 3;
		private boolean hasLength;
		private long length_ = 0L;

		public boolean hasLength() {
			return hasLength;
		}

		public long getLength() {
			return length_;
		}

		/**
		 * Always true, so build never rejects a DiskExtent.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes the fields in number order, each only when its flag is set, then the unknown
		 * fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasDevicePath()) {
				output.writeString(1, getDevicePath());
			}
			if (hasStart()) {
				output.writeInt64(2, getStart());
			}
			if (hasLength()) {
				output.writeInt64(3, getLength());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example with devicePath "abc", start 2048 and length 1000000: 1 + 1 + 3 = 5, then 1 + 2
		 * = 3 (2048 is below 16384), then 1 + 3 = 4 (1000000 is below 2097152), giving 12.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasDevicePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getDevicePath());
			}
			if (hasStart()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getStart());
			}
			if (hasLength()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, getLength());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static DiskExtent parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DiskExtent parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DiskExtent parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DiskExtent parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DiskExtent parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DiskExtent parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static DiskExtent parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static DiskExtent parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static DiskExtent parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DiskExtent parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies every set field of the prototype into a new Builder.
		 */
		public static Builder newBuilder(DiskExtent prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for DiskExtent. It has no list field, so buildPartial only hands over the result
		 * and drops it.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using DiskExtent.newBuilder()
			private Builder() {
			}

			/**
			 * The instance being filled; null after buildPartial.
			 */
			DiskExtent result = new DiskExtent();

			protected DiskExtent internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new DiskExtent();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return DiskExtent.getDescriptor();
			}

			public DiskExtent getDefaultInstanceForType() {
				return DiskExtent.getDefaultInstance();
			}

			public DiskExtent build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private DiskExtent buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Nothing to wrap here, since every field is a single value.
			 */
			public DiskExtent buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				DiskExtent returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof DiskExtent) {
					return mergeFrom((DiskExtent) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Each field set in other overwrites ours; unset ones leave ours alone.
			 */
			public Builder mergeFrom(DiskExtent other) {
				if (other == DiskExtent.getDefaultInstance()) return this;
				if (other.hasDevicePath()) {
					setDevicePath(other.getDevicePath());
				}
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
			 * Tag loop with three known fields; everything else is kept as unknown.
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
					// Tag 10 = field 1 << 3 | 2 (length-delimited string).
					case 10: {
						setDevicePath(input.readString());
						break;
					}
					// Tag 16 = field 2 << 3 | 0; tag 24 below is field 3, also a varint.
					case 16: {
						setStart(input.readInt64());
						break;
					}
					case 24: {
						setLength(input.readInt64());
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

			// optional start = 2;
			public boolean hasStart() {
				return result.hasStart();
			}

			public long getStart() {
				return result.getStart();
			}

			/**
			 * Any long is accepted, negative included.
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

			// optional length = 3;
			public boolean hasLength() {
				return result.hasLength();
			}

			public long getLength() {
				return result.getLength();
			}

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
			// Forces DeviceProto's initialization before this type's descriptor is used.
			DeviceProto.getDescriptor();
		}
	}

	/**
	 * Three optional fields: an int64 sector count, an int32 sector size and a serial string. This
	 * type does not relate them to each other or to DeviceInfo's deviceSize.
	 */
	public static final class DiskInfo extends com.google.protobuf.GeneratedMessage {
		// Use DiskInfo.newBuilder() to construct.
		private DiskInfo() {
		}

		private static final DiskInfo defaultInstance = new DiskInfo();

		public static DiskInfo getDefaultInstance() {
			return defaultInstance;
		}

		public DiskInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return DeviceProto.internal_static_net_DiskInfo_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return DeviceProto.internal_static_net_DiskInfo_fieldAccessorTable;
		}

		// optional int64 numSectors = 1;
		public static final int NUMSECTORS_FIELD_NUMBER = 1;
		private boolean hasNumSectors;
		private long numSectors_ = 0L;

		public boolean hasNumSectors() {
			return hasNumSectors;
		}

		public long getNumSectors() {
			return numSectors_;
		}

		// optional int32 sectorSize = 2;
		public static final int SECTORSIZE_FIELD_NUMBER = 2;
		private boolean hasSectorSize;
		/**
		 * An int32 is still written as a varint, so a negative value is sign-extended and takes 10
		 * value bytes.
		 */
		private int sectorSize_ = 0;

		public boolean hasSectorSize() {
			return hasSectorSize;
		}

		public int getSectorSize() {
			return sectorSize_;
		}

		// optional string serialNumber = 3;
		public static final int SERIALNUMBER_FIELD_NUMBER = 3;
		private boolean hasSerialNumber;
		private String serialNumber_ = "";

		public boolean hasSerialNumber() {
			return hasSerialNumber;
		}

		public String getSerialNumber() {
			return serialNumber_;
		}

		/**
		 * Always true, so build never rejects a DiskInfo.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Field order 1, 2, 3, each only when its flag is set, then the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasNumSectors()) {
				output.writeInt64(1, getNumSectors());
			}
			if (hasSectorSize()) {
				output.writeInt32(2, getSectorSize());
			}
			if (hasSerialNumber()) {
				output.writeString(3, getSerialNumber());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example with numSectors 1000000 and sectorSize 512 and no serial number: 1 + 3 = 4, then
		 * 1 + 2 = 3 (512 needs two varint bytes), giving 7.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasNumSectors()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getNumSectors());
			}
			if (hasSectorSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getSectorSize());
			}
			if (hasSerialNumber()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getSerialNumber());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static DiskInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DiskInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DiskInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static DiskInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static DiskInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DiskInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static DiskInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static DiskInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static DiskInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static DiskInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(DiskInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for DiskInfo; single-use like the others unless clear() is called.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using DiskInfo.newBuilder()
			private Builder() {
			}

			DiskInfo result = new DiskInfo();

			protected DiskInfo internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new DiskInfo();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return DiskInfo.getDescriptor();
			}

			public DiskInfo getDefaultInstanceForType() {
				return DiskInfo.getDefaultInstance();
			}

			public DiskInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private DiskInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * No list to wrap; it hands the result over and drops the reference.
			 */
			public DiskInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				DiskInfo returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof DiskInfo) {
					return mergeFrom((DiskInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Set fields in other overwrite ours. mergeDiskInfo in the DeviceInfo Builder relies
			 * on this for field-wise merging.
			 */
			public Builder mergeFrom(DiskInfo other) {
				if (other == DiskInfo.getDefaultInstance()) return this;
				if (other.hasNumSectors()) {
					setNumSectors(other.getNumSectors());
				}
				if (other.hasSectorSize()) {
					setSectorSize(other.getSectorSize());
				}
				if (other.hasSerialNumber()) {
					setSerialNumber(other.getSerialNumber());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Tag loop: 8 is field 1 varint, 16 is field 2 varint, 26 is field 3 length-delimited.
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
						setNumSectors(input.readInt64());
						break;
					}
					case 16: {
						// readInt32 returns the varint's low 32 bits, so a negative value that was
						// sign-extended on the wire reads back unchanged.
						setSectorSize(input.readInt32());
						break;
					}
					case 26: {
						setSerialNumber(input.readString());
						break;
					}
					}
				}
			}

			// optional numSectors = 1;
			public boolean hasNumSectors() {
				return result.hasNumSectors();
			}

			public long getNumSectors() {
				return result.getNumSectors();
			}

			public Builder setNumSectors(long value) {
				result.hasNumSectors = true;
				result.numSectors_ = value;
				return this;
			}

			public Builder clearNumSectors() {
				result.hasNumSectors = false;
				result.numSectors_ = 0L;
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
			 * Any int is accepted; zero and negative sizes are not rejected.
			 */
			public Builder setSectorSize(int value) {
				result.hasSectorSize = true;
				result.sectorSize_ = value;
				return this;
			}

			public Builder clearSectorSize() {
				result.hasSectorSize = false;
				result.sectorSize_ = 0;
				return this;
			}

			// optional serialNumber = 3;
			public boolean hasSerialNumber() {
				return result.hasSerialNumber();
			}

			public String getSerialNumber() {
				return result.getSerialNumber();
			}

			public Builder setSerialNumber(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSerialNumber = true;
				result.serialNumber_ = value;
				return this;
			}

			public Builder clearSerialNumber() {
				result.hasSerialNumber = false;
				result.serialNumber_ = "";
				return this;
			}
		}

		static {
			// Forces DeviceProto's initialization before this type's descriptor is used.
			DeviceProto.getDescriptor();
		}
	}

	/**
	 * An int32 block size, two int64 block counts and a repeated list of mount point strings. No
	 * relation between the two counts is checked here.
	 */
	public static final class FileSystemProperties extends com.google.protobuf.GeneratedMessage {
		// Use FileSystemProperties.newBuilder() to construct.
		private FileSystemProperties() {
		}

		private static final FileSystemProperties defaultInstance = new FileSystemProperties();

		public static FileSystemProperties getDefaultInstance() {
			return defaultInstance;
		}

		public FileSystemProperties getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return DeviceProto.internal_static_net_FileSystemProperties_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return DeviceProto.internal_static_net_FileSystemProperties_fieldAccessorTable;
		}

		// optional int32 blockSize = 1;
		public static final int BLOCKSIZE_FIELD_NUMBER = 1;
		private boolean hasBlockSize;
		private int blockSize_ = 0;

		public boolean hasBlockSize() {
			return hasBlockSize;
		}

		public int getBlockSize() {
			return blockSize_;
		}

		// optional int64 numAllocatedBlocks = 2;
		public static final int NUMALLOCATEDBLOCKS_FIELD_NUMBER = 2;
		private boolean hasNumAllocatedBlocks;
		private long numAllocatedBlocks_ = 0L;

		public boolean hasNumAllocatedBlocks() {
			return hasNumAllocatedBlocks;
		}

		public long getNumAllocatedBlocks() {
			return numAllocatedBlocks_;
		}

		// optional int64 numBlocks = 3;
		public static final int NUMBLOCKS_FIELD_NUMBER = 3;
		private boolean hasNumBlocks;
		private long numBlocks_ = 0L;

		public boolean hasNumBlocks() {
			return hasNumBlocks;
		}

		public long getNumBlocks() {
			return numBlocks_;
		}

		// repeated string mountPoints = 4;
		public static final int MOUNTPOINTS_FIELD_NUMBER = 4;
		/**
		 * Starts as the shared empty list; the first add replaces it, and buildPartial wraps it
		 * unmodifiable.
		 */
		private java.util.List<String> mountPoints_ = java.util.Collections.emptyList();

		public java.util.List<String> getMountPointsList() {
			return mountPoints_;
		}

		public int getMountPointsCount() {
			return mountPoints_.size();
		}

		public String getMountPoints(int index) {
			return mountPoints_.get(index);
		}

		/**
		 * Always true, so build never rejects a FileSystemProperties.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Each mount point is its own field-4 record, in list order; an empty list adds nothing.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasBlockSize()) {
				output.writeInt32(1, getBlockSize());
			}
			if (hasNumAllocatedBlocks()) {
				output.writeInt64(2, getNumAllocatedBlocks());
			}
			if (hasNumBlocks()) {
				output.writeInt64(3, getNumBlocks());
			}
			for (String element : getMountPointsList()) {
				output.writeString(4, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example with blockSize 4096, numBlocks 100 and mountPoints ["/", "/x"]: 1 + 2 = 3, then
		 * 1 + 1 = 2, then 1 + 1 + 1 = 3 and 1 + 1 + 2 = 4 for the two strings, giving 12.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasBlockSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, getBlockSize());
			}
			if (hasNumAllocatedBlocks()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getNumAllocatedBlocks());
			}
			if (hasNumBlocks()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, getNumBlocks());
			}
			for (String element : getMountPointsList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static FileSystemProperties parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileSystemProperties parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileSystemProperties parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileSystemProperties parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileSystemProperties parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileSystemProperties parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static FileSystemProperties parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileSystemProperties parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileSystemProperties parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileSystemProperties parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileSystemProperties prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder for FileSystemProperties; single-use unless clear() is called.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileSystemProperties.newBuilder()
			private Builder() {
			}

			FileSystemProperties result = new FileSystemProperties();

			protected FileSystemProperties internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileSystemProperties();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileSystemProperties.getDescriptor();
			}

			public FileSystemProperties getDefaultInstanceForType() {
				return FileSystemProperties.getDefaultInstance();
			}

			public FileSystemProperties build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileSystemProperties buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Wraps the mount point list unmodifiable only if an add replaced the shared empty
			 * list.
			 */
			public FileSystemProperties buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.mountPoints_ != java.util.Collections.EMPTY_LIST) {
					result.mountPoints_ = java.util.Collections.unmodifiableList(result.mountPoints_);
				}
				FileSystemProperties returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileSystemProperties) {
					return mergeFrom((FileSystemProperties) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Scalars set in other overwrite ours; other's mount points are appended after ours,
			 * with duplicates kept.
			 */
			public Builder mergeFrom(FileSystemProperties other) {
				if (other == FileSystemProperties.getDefaultInstance()) return this;
				if (other.hasBlockSize()) {
					setBlockSize(other.getBlockSize());
				}
				if (other.hasNumAllocatedBlocks()) {
					setNumAllocatedBlocks(other.getNumAllocatedBlocks());
				}
				if (other.hasNumBlocks()) {
					setNumBlocks(other.getNumBlocks());
				}
				if (!other.mountPoints_.isEmpty()) {
					if (result.mountPoints_.isEmpty()) {
						result.mountPoints_ = new java.util.ArrayList<String>();
					}
					result.mountPoints_.addAll(other.mountPoints_);
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Tag loop: 8, 16 and 24 are fields 1 to 3 as varints.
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
						setBlockSize(input.readInt32());
						break;
					}
					case 16: {
						setNumAllocatedBlocks(input.readInt64());
						break;
					}
					case 24: {
						setNumBlocks(input.readInt64());
						break;
					}
					// Tag 34 = field 4 << 3 | 2. Each occurrence is appended in input order.
					case 34: {
						addMountPoints(input.readString());
						break;
					}
					}
				}
			}

			// optional blockSize = 1;
			public boolean hasBlockSize() {
				return result.hasBlockSize();
			}

			public int getBlockSize() {
				return result.getBlockSize();
			}

			public Builder setBlockSize(int value) {
				result.hasBlockSize = true;
				result.blockSize_ = value;
				return this;
			}

			public Builder clearBlockSize() {
				result.hasBlockSize = false;
				result.blockSize_ = 0;
				return this;
			}

			// optional numAllocatedBlocks = 2;
			public boolean hasNumAllocatedBlocks() {
				return result.hasNumAllocatedBlocks();
			}

			public long getNumAllocatedBlocks() {
				return result.getNumAllocatedBlocks();
			}

			public Builder setNumAllocatedBlocks(long value) {
				result.hasNumAllocatedBlocks = true;
				result.numAllocatedBlocks_ = value;
				return this;
			}

			public Builder clearNumAllocatedBlocks() {
				result.hasNumAllocatedBlocks = false;
				result.numAllocatedBlocks_ = 0L;
				return this;
			}

			// optional numBlocks = 3;
			public boolean hasNumBlocks() {
				return result.hasNumBlocks();
			}

			public long getNumBlocks() {
				return result.getNumBlocks();
			}

			public Builder setNumBlocks(long value) {
				result.hasNumBlocks = true;
				result.numBlocks_ = value;
				return this;
			}

			public Builder clearNumBlocks() {
				result.hasNumBlocks = false;
				result.numBlocks_ = 0L;
				return this;
			}

			// repeated mountPoints = 4;
			public java.util.List<String> getMountPointsList() {
				// A read-only view over the live list, made anew on each call.
				return java.util.Collections.unmodifiableList(result.mountPoints_);
			}

			public int getMountPointsCount() {
				return result.getMountPointsCount();
			}

			public String getMountPoints(int index) {
				return result.getMountPoints(index);
			}

			/**
			 * The index must lie within 0..count-1; null is rejected.
			 */
			public Builder setMountPoints(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.mountPoints_.set(index, value);
				return this;
			}

			/**
			 * Null is rejected before the list is touched; the first add swaps in an ArrayList.
			 */
			public Builder addMountPoints(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.mountPoints_.isEmpty()) {
					result.mountPoints_ = new java.util.ArrayList<String>();
				}
				result.mountPoints_.add(value);
				return this;
			}

			/**
			 * Prepares a mutable list, then lets the library helper add every value.
			 */
			public Builder addAllMountPoints(java.lang.Iterable<? extends String> values) {
				if (result.mountPoints_.isEmpty()) {
					result.mountPoints_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.mountPoints_);
				return this;
			}

			/**
			 * Puts back the shared empty list; views handed out earlier keep their elements.
			 */
			public Builder clearMountPoints() {
				result.mountPoints_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			// Forces DeviceProto's initialization before this type's descriptor is used.
			DeviceProto.getDescriptor();
		}
	}

	/**
	 * A message with no fields of its own. Anything read into it is kept as unknown fields and
	 * written back, so it encodes to nothing unless its input carried fields.
	 */
	public static final class RequestDevices extends com.google.protobuf.GeneratedMessage {
		// Use RequestDevices.newBuilder() to construct.
		private RequestDevices() {
		}

		private static final RequestDevices defaultInstance = new RequestDevices();

		public static RequestDevices getDefaultInstance() {
			return defaultInstance;
		}

		public RequestDevices getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return DeviceProto.internal_static_net_RequestDevices_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return DeviceProto.internal_static_net_RequestDevices_fieldAccessorTable;
		}

		/**
		 * Always true; there are no fields to check.
		 */
		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Writes only the unknown fields.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * The size is just the unknown fields' size, 0 for a newly built instance.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static RequestDevices parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static RequestDevices parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static RequestDevices parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static RequestDevices parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static RequestDevices parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static RequestDevices parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static RequestDevices parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static RequestDevices parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static RequestDevices parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static RequestDevices parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(RequestDevices prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using RequestDevices.newBuilder()
			private Builder() {
			}

			RequestDevices result = new RequestDevices();

			protected RequestDevices internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new RequestDevices();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return RequestDevices.getDescriptor();
			}

			public RequestDevices getDefaultInstanceForType() {
				return RequestDevices.getDefaultInstance();
			}

			public RequestDevices build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private RequestDevices buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			/**
			 * Hands over the result and drops the reference, like the other builders.
			 */
			public RequestDevices buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				RequestDevices returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof RequestDevices) {
					return mergeFrom((RequestDevices) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Only unknown fields can differ, so that is all a merge carries over.
			 */
			public Builder mergeFrom(RequestDevices other) {
				if (other == RequestDevices.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * With no known fields, every nonzero tag goes to the default branch and is kept as
			 * unknown.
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
			DeviceProto.getDescriptor();
		}
	}

	/**
	 * Descriptor and accessor table for each message type. The assigner below sets them once
	 * during static initialization, and the nested types' getDescriptor and
	 * internalGetFieldAccessorTable read them.
	 */
	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_DeviceInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_DeviceInfo_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_DeviceList_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_DeviceList_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_DiskExtent_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_DiskExtent_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_DiskInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_DiskInfo_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileSystemProperties_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileSystemProperties_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_RequestDevices_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_RequestDevices_fieldAccessorTable;

	/**
	 * The file descriptor; it is set by the time any nested type calls this, because each nested
	 * type's static block runs this class's initializer first.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Assigned inside the assigner callback, not at its declaration.
	 */
	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized form of the file descriptor, split over concatenated literals.
		// internalBuildGeneratedFileFrom turns it into the FileDescriptor, and every escaped byte
		// counts, so the text must stay exactly as it is.
		java.lang.String descriptorData = "\n\014device.proto\022\003net\"\334\002\n\nDeviceInfo\022(\n\016ne"
				+ "wContentType\030\001 \001(\0162\020.net.ContentType\022(\n\016"
				+ "oldContentType\030\002 \001(\0162\020.net.ContentType\022\022"
				+ "\n\ndeviceSize\030\003 \001(\003\022#\n\ndeviceType\030\004 \001(\0162\017"
				+ ".net.DeviceType\022\037\n\010diskInfo\030\005 \001(\0132\r.net."
				+ "DiskInfo\022\r\n\005label\030\006 \001(\t\022$\n\013diskExtents\030\007"
				+ " \003(\0132\017.net.DiskExtent\022\022\n\ndevicePath\030\010 \001("
				+ "\t\022\021\n\tcontentId\030\t \001(\t\022\025\n\rdevMapperName\030\n "
				+ "\001(\t\022-\n\nfilesystem\030\013 \001(\0132\031.net.FileSystem"
				+ "Properties\".\n\nDeviceList\022 \n\007devices\030\001 \003("
				+ "\0132\017.net.DeviceInfo\"?\n\nDiskExtent\022\022\n\ndevi"
				+ "cePath\030\001 \001(\t\022\r\n\005start\030\002 \001(\003\022\016\n\006length\030\003 "
				+ "\001(\003\"H\n\010DiskInfo\022\022\n\nnumSectors\030\001 \001(\003\022\022\n\ns"
				+ "ectorSize\030\002 \001(\005\022\024\n\014serialNumber\030\003 \001(\t\"m\n"
				+ "\024FileSystemProperties\022\021\n\tblockSize\030\001 \001(\005"
				+ "\022\032\n\022numAllocatedBlocks\030\002 \001(\003\022\021\n\tnumBlock"
				+ "s\030\003 \001(\003\022\023\n\013mountPoints\030\004 \003(\t\"\020\n\016RequestD"
				+ "evices*\270\001\n\013ContentType\022\022\n\016ContentUnknown"
				+ "\020\000\022\016\n\nContentMbr\020\001\022\016\n\nContentGpt\020\002\022\017\n\013Co"
				+ "ntentExt3\020\003\022\017\n\013ContentExt4\020\004\022\017\n\013ContentN"
				+ "tfs\020\005\022\021\n\rContentReiser\020\006\022\017\n\013ContentSwap\020"
				+ "\007\022\016\n\nContentXfs\020\010\022\016\n\nContentFat\020\t*6\n\nDev"
				+ "iceType\022\022\n\016DeviceTypeDisk\020\000\022\024\n\020DeviceTyp"
				+ "eVolume\020\001B/\n\036com.dalralin.backup.server."
				+ "netB\013DeviceProtoH\001";
		// Callback the library runs with the built descriptor. It stores the root first, because
		// the following lines read it back through getDescriptor(). It then picks each message
		// type by its position, DeviceInfo at 0 through RequestDevices at 5; those positions must
		// match the message order in the descriptor data, or a class would be tied to another
		// type's fields.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_net_DeviceInfo_descriptor = getDescriptor().getMessageTypes().get(0);
				// The names are the accessor method names without their prefix, listed in field
				// order: NewContentType stands for getNewContentType, hasNewContentType and
				// setNewContentType. The library finds those methods by reflection, so renaming an
				// accessor without updating this list breaks reflective access to that field.
				internal_static_net_DeviceInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_DeviceInfo_descriptor, new java.lang.String[] { "NewContentType", "OldContentType", "DeviceSize", "DeviceType", "DiskInfo", "Label", "DiskExtents", "DevicePath", "ContentId", "DevMapperName", "Filesystem", }, DeviceProto.DeviceInfo.class, DeviceProto.DeviceInfo.Builder.class);
				internal_static_net_DeviceList_descriptor = getDescriptor().getMessageTypes().get(1);
				// A repeated field is named once, as Devices, covering getDevicesList,
				// getDevicesCount and the other list accessors.
				internal_static_net_DeviceList_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_DeviceList_descriptor, new java.lang.String[] { "Devices", }, DeviceProto.DeviceList.class, DeviceProto.DeviceList.Builder.class);
				internal_static_net_DiskExtent_descriptor = getDescriptor().getMessageTypes().get(2);
				internal_static_net_DiskExtent_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_DiskExtent_descriptor, new java.lang.String[] { "DevicePath", "Start", "Length", }, DeviceProto.DiskExtent.class, DeviceProto.DiskExtent.Builder.class);
				internal_static_net_DiskInfo_descriptor = getDescriptor().getMessageTypes().get(3);
				internal_static_net_DiskInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_DiskInfo_descriptor, new java.lang.String[] { "NumSectors", "SectorSize", "SerialNumber", }, DeviceProto.DiskInfo.class, DeviceProto.DiskInfo.Builder.class);
				internal_static_net_FileSystemProperties_descriptor = getDescriptor().getMessageTypes().get(4);
				internal_static_net_FileSystemProperties_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileSystemProperties_descriptor, new java.lang.String[] { "BlockSize", "NumAllocatedBlocks", "NumBlocks", "MountPoints", }, DeviceProto.FileSystemProperties.class, DeviceProto.FileSystemProperties.Builder.class);
				internal_static_net_RequestDevices_descriptor = getDescriptor().getMessageTypes().get(5);
				// An empty array, since RequestDevices has no fields.
				internal_static_net_RequestDevices_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_RequestDevices_descriptor, new java.lang.String[] { }, DeviceProto.RequestDevices.class, DeviceProto.RequestDevices.Builder.class);
				// No extension registry is handed back to the library.
				return null;
			}
		};
		// Builds the descriptor from the data with no dependency files (the empty array), then
		// calls the assigner. This runs once, when DeviceProto first initializes.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { }, assigner);
	}
}
