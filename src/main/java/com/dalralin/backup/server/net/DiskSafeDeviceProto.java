/*
 * Defines messages and enums that describe storage devices: disk geometry, filesystem sizes and
 * mount points, one device's state and backup history, a device list, and requests that carry a
 * locale with a diskSafeID or agentID UUID. Each message is filled in by its nested Builder, which
 * owns one instance in result and hands it over through buildPartial. Parsing runs newBuilder,
 * then mergeFrom, which keeps unmatched tags as unknown fields, then buildParsed, which rejects
 * missing required fields. writeTo emits only fields whose has-flag is set, and getSerializedSize
 * caches their byte count. Every descriptor comes from one file descriptor built in the outer
 * static initializer.
 */
package com.dalralin.backup.server.net;

/**
 * Holder for the device messages and enums. Its private constructor keeps it from being
 * instantiated, and its static initializer builds the shared descriptors.
 */
public final class DiskSafeDeviceProto {
  private DiskSafeDeviceProto() {}
  /**
   * No extensions are declared in this file, so there is nothing to register.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Lifecycle state of a device. Numbers 0 to 2 are the wire values.
   */
  public enum DeviceState
      implements com.google.protobuf.ProtocolMessageEnum {
    DeviceState_Enabled(0, 0),
    DeviceState_Disabled(1, 1),
    DeviceState_Removed(2, 2),
    ;
    
    /**
     * getNumber returns value, the wire number, never index. Message writeTo calls it for
     * deviceState, so DeviceState_Removed goes out as the varint 2.
     */
    public final int getNumber() { return value; }
    
    /**
     * Returns null for any number outside the declared constants. The parsers rely on this to
     * route unknown numbers into unknown fields, so other callers must handle null too.
     */
    public static DeviceState valueOf(int value) {
      switch (value) {
        case 0: return DeviceState_Enabled;
        case 1: return DeviceState_Disabled;
        case 2: return DeviceState_Removed;
        default: return null;
      }
    }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // This uses index, the descriptor position, not the wire number. The two are kept apart so
      // that numbering gaps would not break the lookup.
      return getDescriptor().getValues().get(index);
    }
    /**
     * Every constant answers with the one enum descriptor shared by the whole type. Only
     * getValueDescriptor differs per constant.
     */
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // This enum is tied to the enum at position 0 in the file descriptor. Reordering the enum
      // declarations in the descriptor data without updating these indexes would pair constants
      // with the wrong descriptor.
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * VALUES is built once at class load and is private, so valueOf can index it without the copy
     * that values() would make on each call.
     */
    private static final DeviceState[] VALUES = {
      DeviceState_Enabled, DeviceState_Disabled, DeviceState_Removed, 
    };
    static {
      // Touching the outer class runs its static initializer, so the file descriptor exists before
      // any descriptor lookup in this enum.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    /**
     * This maps a descriptor value back to a constant by its position, not its number. A
     * descriptor from any other enum type is rejected first, so the VALUES lookup stays in range.
     */
    public static DeviceState valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // The check compares descriptor objects by reference, so a value descriptor from any other
      // enum type fails here even if its position and name match.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // VALUES must list the constants in descriptor order. The lookup uses desc.getIndex(), which
      // is a position, not a wire number.
      return VALUES[desc.getIndex()];
    }
    /**
     * index is the position in the descriptor's value list and value is the number sent on the
     * wire. Both are equal for every constant here, but only value may be written out.
     */
    private final int index;
    private final int value;
    /**
     * Enum constructors run while the constants are created, before VALUES and the static block.
     * They therefore only record the two numbers and touch no descriptor.
     */
    private DeviceState(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    // @@protoc_insertion_point(enum_scope:net.DeviceState)
  }
  
  /**
   * Kind of block device: whole disk, volume or unknown.
   */
  public enum DeviceType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * The two arguments are the descriptor position and the wire number, as in DeviceState.
     * DeviceType_UNKNOWN at 0 is also what an unset deviceType reads as in DiskSafeDevice.
     */
    DeviceType_UNKNOWN(0, 0),
    DeviceType_DISK(1, 1),
    DeviceType_VOLUME(2, 2),
    ;
    
    /**
     * This is the number DiskSafeDevice.writeTo sends for field 2, so DeviceType_DISK becomes 1.
     */
    public final int getNumber() { return value; }
    
    /**
     * Any number other than 0, 1 or 2 gives null instead of an exception.
     */
    public static DeviceType valueOf(int value) {
      // The DiskSafeDevice parser calls this with the raw varint and treats null as an unknown
      // number. Adding a constant also needs a case here, a VALUES entry and a descriptor value at
      // the same position.
      switch (value) {
        case 0: return DeviceType_UNKNOWN;
        case 1: return DeviceType_DISK;
        case 2: return DeviceType_VOLUME;
        default: return null;
      }
    }
    
    /**
     * The lookup uses index, the descriptor position. For DeviceType_VOLUME that is element 2 of
     * the enum's value list.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // DeviceType is the enum at position 1 of the file descriptor.
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor().getEnumTypes().get(1);
    }
    
    /**
     * The order must follow the descriptor's value list so that VALUES[desc.getIndex()] returns
     * the matching constant.
     */
    private static final DeviceType[] VALUES = {
      DeviceType_UNKNOWN, DeviceType_DISK, DeviceType_VOLUME, 
    };
    static {
      // This serves the same purpose as in DeviceState: the outer class must be initialised before
      // any descriptor lookup from this enum.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    public static DeviceType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // A descriptor from DeviceState or any other enum is refused, even one whose index also lies
      // between 0 and 2.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // After the type check the index is one of 0, 1 or 2, the three positions VALUES holds.
      return VALUES[desc.getIndex()];
    }
    private final int index;
    private final int value;
    private DeviceType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    // @@protoc_insertion_point(enum_scope:net.DeviceType)
  }
  
  /**
   * What a device contains: a filesystem type, a partition table, an MD or LVM member, or swap.
   * Wire numbers run 0 to 11.
   */
  public enum ContentType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * These are twelve constants whose positions and wire numbers coincide, 0 to 11. UNKNOWN at 0
     * is what an unset contentType reads as.
     */
    ContentType_UNKNOWN(0, 0),
    ContentType_EXT3(1, 1),
    ContentType_REISERFS(2, 2),
    ContentType_NTFS(3, 3),
    ContentType_MBR(4, 4),
    ContentType_GPT(5, 5),
    ContentType_MD_SUBDEVICE(6, 6),
    ContentType_MD_SUBDEVICE_SPARE(7, 7),
    ContentType_LVM_LOGICAL_VOL(8, 8),
    ContentType_LVM_PHYSICAL_VOL(9, 9),
    ContentType_LVM_VOLUME_GROUP(10, 10),
    ContentType_SWAP(11, 11),
    ;
    
    /**
     * DiskSafeDevice.writeTo sends this as field 6, so ContentType_GPT goes out as 5.
     */
    public final int getNumber() { return value; }
    
    /**
     * Only 0 to 11 map to a constant. Anything else returns null.
     */
    public static ContentType valueOf(int value) {
      // Every number from 0 to 11 has its own case. A constant added without a case here could
      // never be parsed: its number would return null and end up in the unknown fields.
      switch (value) {
        case 0: return ContentType_UNKNOWN;
        case 1: return ContentType_EXT3;
        case 2: return ContentType_REISERFS;
        case 3: return ContentType_NTFS;
        case 4: return ContentType_MBR;
        case 5: return ContentType_GPT;
        case 6: return ContentType_MD_SUBDEVICE;
        case 7: return ContentType_MD_SUBDEVICE_SPARE;
        case 8: return ContentType_LVM_LOGICAL_VOL;
        case 9: return ContentType_LVM_PHYSICAL_VOL;
        case 10: return ContentType_LVM_VOLUME_GROUP;
        case 11: return ContentType_SWAP;
        default: return null;
      }
    }
    
    /**
     * The lookup is by descriptor position, so ContentType_SWAP maps to element 11 of the value
     * list.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // ContentType is the enum at position 2 of the file descriptor.
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor().getEnumTypes().get(2);
    }
    
    /**
     * The twelve entries are in declaration order, so position 11 holds ContentType_SWAP and
     * matches desc.getIndex() for its descriptor.
     */
    private static final ContentType[] VALUES = {
      ContentType_UNKNOWN, ContentType_EXT3, ContentType_REISERFS, ContentType_NTFS, ContentType_MBR, ContentType_GPT, ContentType_MD_SUBDEVICE, ContentType_MD_SUBDEVICE_SPARE, ContentType_LVM_LOGICAL_VOL, ContentType_LVM_PHYSICAL_VOL, ContentType_LVM_VOLUME_GROUP, ContentType_SWAP, 
    };
    static {
      // This initialises the outer class first, as the other enums do.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    public static ContentType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Descriptors belonging to DeviceType, DeviceState or BackupType are rejected, even though
      // their indexes overlap 0 to 3.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // With the type confirmed, the index lies within 0 to 11 and cannot run past VALUES.
      return VALUES[desc.getIndex()];
    }
    private final int index;
    private final int value;
    private ContentType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    // @@protoc_insertion_point(enum_scope:net.ContentType)
  }
  
  /**
   * Kind of the most recent backup. 0 is also the value reported when the field is unset.
   */
  public enum BackupType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * There are four constants, with positions and wire numbers 0 to 3.
     */
    BackupType_SEED(0, 0),
    BackupType_CHANGE_TRACKING(1, 1),
    BackupType_CHECKSUM(2, 2),
    BackupType_PARTITION_TABLE(3, 3),
    ;
    
    /**
     * This is sent as field 11 of DiskSafeDevice, so BackupType_CHECKSUM goes out as 2.
     */
    public final int getNumber() { return value; }
    
    /**
     * Numbers 0 to 3 map to a constant and all others return null.
     */
    public static BackupType valueOf(int value) {
      // DiskSafeDevice's parser calls this with the raw field-11 number. 4 or any larger number
      // gives null.
      switch (value) {
        case 0: return BackupType_SEED;
        case 1: return BackupType_CHANGE_TRACKING;
        case 2: return BackupType_CHECKSUM;
        case 3: return BackupType_PARTITION_TABLE;
        default: return null;
      }
    }
    
    /**
     * The descriptor lookup is by position, so BackupType_PARTITION_TABLE is element 3.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // BackupType is the enum at position 3 of the file descriptor.
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor().getEnumTypes().get(3);
    }
    
    /**
     * The four entries follow the descriptor's order, so index 3 is BackupType_PARTITION_TABLE.
     */
    private static final BackupType[] VALUES = {
      BackupType_SEED, BackupType_CHANGE_TRACKING, BackupType_CHECKSUM, BackupType_PARTITION_TABLE, 
    };
    static {
      // This ensures the file descriptor is built before getDescriptor() runs for this enum.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    public static BackupType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Descriptors are compared by reference here, as in the other enums.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // After the check above, the index is between 0 and 3.
      return VALUES[desc.getIndex()];
    }
    private final int index;
    private final int value;
    /**
     * The constructor stores the position and the wire number. Both are 0 to 3 here.
     */
    private BackupType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    // @@protoc_insertion_point(enum_scope:net.BackupType)
  }
  
  /**
   * Geometry of a physical disk. All three fields are required.
   */
  public static final class DiskInfo extends
      com.google.protobuf.GeneratedMessage {
    // Use DiskInfo.newBuilder() to construct.
    private DiskInfo() {}
    
    /**
     * This is the shared empty instance: no field is set and every getter returns its default.
     * Required fields are missing, so isInitialized() is false for it. Merge code recognises it by
     * identity.
     */
    private static final DiskInfo defaultInstance = new DiskInfo();
    /**
     * This returns the same object on every call. mergeFrom and mergeLastDiskInfo compare against
     * it by identity to skip or replace it.
     */
    public static DiskInfo getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * This is the instance form of the same lookup, for use through the Message interface when
     * only an instance is at hand.
     */
    public DiskInfo getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * This reads the outer class's static field, which the descriptor assigner sets to message
     * position 0. The static block at the end of this class ensures that has happened.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DiskInfo_descriptor;
    }
    
    /**
     * This gives the base message class the table that links descriptor fields to this class's
     * has, get and set methods for reflective access.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DiskInfo_fieldAccessorTable;
    }
    
    /**
     * Field numbers appear on the wire. Changing one breaks compatibility with data written under
     * the old number.
     */
    public static final int SERIALNUMBER_FIELD_NUMBER = 1;
    /**
     * The flag is changed only through the builder's setSerialNumber and clearSerialNumber, which
     * parsing also uses.
     */
    private boolean hasSerialNumber;
    /**
     * The field starts as the empty string, so an unset serial number reads as "" rather than
     * null.
     */
    private java.lang.String serialNumber_ = "";
    /**
     * This reports the flag, not whether the string is non-empty. After setSerialNumber("") it
     * returns true.
     */
    public boolean hasSerialNumber() { return hasSerialNumber; }
    public java.lang.String getSerialNumber() { return serialNumber_; }
    
    /**
     * Field 2 is carried on the wire as a varint with tag 16.
     */
    public static final int SECTORSIZE_FIELD_NUMBER = 2;
    /**
     * Presence is tracked apart from sectorSize_, so an explicit 0 counts as set and is written.
     */
    private boolean hasSectorSize;
    /**
     * The field is sent as unsigned 32-bit, stored in an int. See the note at writeTo.
     */
    private int sectorSize_ = 0;
    public boolean hasSectorSize() { return hasSectorSize; }
    public int getSectorSize() { return sectorSize_; }
    
    /**
     * Field 3 uses tag 24 and is an unsigned 64-bit varint.
     */
    public static final int NUMSECTORS_FIELD_NUMBER = 3;
    /**
     * This is the presence flag for numSectors. setNumSectors(0) sets it and clearNumSectors
     * resets it.
     */
    private boolean hasNumSectors;
    /**
     * An unsigned 64-bit count held in a long.
     */
    private long numSectors_ = 0L;
    public boolean hasNumSectors() { return hasNumSectors; }
    public long getNumSectors() { return numSectors_; }
    
    /**
     * serialNumber, sectorSize and numSectors are all required. A message missing any of them
     * makes build() throw and makes parsing fail.
     */
    public final boolean isInitialized() {
      if (!hasSerialNumber) return false;
      if (!hasSectorSize) return false;
      if (!hasNumSectors) return false;
      return true;
    }
    
    /**
     * Only fields whose has-flag is set are written, in field-number order, so an unset field and
     * a field set to its default look different on the wire. Unknown fields from parsing are
     * appended last.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasSerialNumber()) {
        // writeString emits tag 10, then a length varint, then the string's UTF-8 bytes. A
        // non-ASCII character therefore adds more than one byte to the length.
        output.writeString(1, getSerialNumber());
      }
      if (hasSectorSize()) {
        // An int is sent as an unsigned 32-bit varint. A value read back above Integer.MAX_VALUE
        // appears negative in Java, and a negative int written here is sent as that large unsigned
        // number.
        output.writeUInt32(2, getSectorSize());
      }
      if (hasNumSectors()) {
        // A long is sent as an unsigned 64-bit varint, so numbers above Long.MAX_VALUE come back
        // negative.
        output.writeUInt64(3, getNumSectors());
      }
      // Unknown fields always follow the known ones. A field that arrived between known fields
      // therefore moves to the end on rewrite, though its bytes are kept.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed; a real size is never negative. The value is cached on
     * first call and never reset. It is correct only while the fields no longer change, as holds
     * once buildPartial has handed the message out.
     */
    private int memoizedSerializedSize = -1;
    /**
     * The total is the sum over the fields whose has-flag is set, plus unknown fields. For
     * example, serialNumber "abc" costs 1 tag + 1 length + 3 = 5 bytes, and numSectors 300 costs 1
     * tag + 2 varint bytes = 3 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // The size is computed from zero only on the first call. Every later call returns the cached
      // value above.
      size = 0;
      if (hasSerialNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getSerialNumber());
      }
      if (hasSectorSize()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, getSectorSize());
      }
      if (hasNumSectors()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(3, getNumSectors());
      }
      // Unknown fields are counted because writeTo writes them too. Leaving them out would make
      // the length prefix of an enclosing message too short.
      size += getUnknownFields().getSerializedSize();
      // The size is stored only after the full sum, so -1 keeps meaning not yet computed until a
      // real total exists.
      memoizedSerializedSize = size;
      return size;
    }
    
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parses one whole message from data and fails if any required field is missing, not just if
      // the bytes are malformed.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * This is the single-argument form with extensionRegistry passed on to the parse loop, which
     * hands it to parseUnknownField for tags that match no field.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * The whole array is read as one message. If two encoded DiskInfo messages were concatenated,
     * the fields set in the second would overwrite those of the first, because the parse loop
     * simply continues through the second one's tags.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads until the stream ends, so it suits a stream that holds only one message. Several
     * messages on one stream need parseDelimitedFrom.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    /**
     * This is the stream form with extensionRegistry. It is otherwise identical to the
     * single-argument form, including the required-field check.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads a varint length prefix and then exactly that many bytes. The stream is left at
     * the start of the next message.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    /**
     * This is the delimited form with a registry. It reads the length prefix first and then parses
     * exactly that many bytes, as the one-argument version does.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reading starts at the coded stream's current position and runs until readTag returns 0,
     * which happens at the end of input or at the stream's current limit.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    /**
     * This is the registry form for a coded stream. Parsing stops under the same end conditions.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call creates a new Builder with its own empty DiskInfo in result, so builders never
     * share state.
     */
    public static Builder newBuilder() { return Builder.create(); }
    /**
     * This returns an empty builder. It does not copy this instance's fields.
     */
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Only the fields prototype has set, plus its unknown fields, are copied through the typed
     * mergeFrom. Passing the default instance gives an empty builder, because mergeFrom returns at
     * once for it.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder owns a new DiskInfo filled from this one, so changing it leaves this message as
     * it is.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * The builder holds one DiskInfo in result and writes its private fields directly.
     * buildPartial returns that same instance, so the builder drops its reference at that point.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * result is null after buildPartial has handed the message out. Otherwise it is the message
       * under construction.
       */
      com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo result;
      
      // Construct using com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.newBuilder()
      private Builder() {}
      
      /**
       * This private factory serves newBuilder and clone. Each call pairs a new Builder with a new
       * DiskInfo.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo();
        return builder;
      }
      
      /**
       * The base builder class reaches the message under construction through this method, so its
       * shared operations act on result.
       */
      protected com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo internalGetResult() {
        return result;
      }
      
      /**
       * This discards every field, including unknown ones, by installing a new empty instance. It
       * also revives a builder whose message was already built.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo();
        return this;
      }
      
      /**
       * The copy is a fresh builder merged from the current result, so later changes to either
       * builder do not affect the other. It fails with NullPointerException if this builder has
       * already built.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      /**
       * This is the same descriptor the message class reports, so reflective access on builder and
       * message agrees.
       */
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.getDescriptor();
      }
      
      /**
       * The builder's idea of empty is the shared DiskInfo default instance.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo build() {
        // The result != null test skips the required-field check on a consumed builder.
        // buildPartial then throws the "already been called" IllegalStateException instead of a
        // NullPointerException from isInitialized(). A missing required field throws
        // UninitializedMessageException, which is unchecked. The parse path throws the checked
        // variant instead.
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        // This line is reached only when every required field is present, or when result is
        // already null and buildPartial will report the second build.
        return buildPartial();
      }
      
      /**
       * This is used only by the static parse methods. A missing required field is reported as
       * InvalidProtocolBufferException, the same exception as malformed bytes, so parse callers
       * need one catch for both cases. It has no result != null guard: if the builder was already
       * consumed, isInitialized() fails with NullPointerException before buildPartial can report
       * the clearer IllegalStateException.
       */
      private com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        // Required fields are known to be present here, so the parsed message passes
        // isInitialized.
        return buildPartial();
      }
      
      /**
       * This hands the message over by nulling result, so a Builder builds once. A second build(),
       * buildPartial() or buildParsed() throws IllegalStateException, and any setter or getter
       * called after that fails with NullPointerException because it dereferences result. clear()
       * is the one call that makes the builder usable again, since it installs a fresh instance.
       * The message is returned without checking required fields, so a caller of this method must
       * call isInitialized() itself before sending it.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // returnMe keeps the reference while result is cleared, so the caller receives the very
        // object the setters filled in.
        com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo returnMe = result;
        // Once result is null, no later setter can change the handed-out message, whose cached
        // serialized size would otherwise go stale.
        result = null;
        return returnMe;
      }
      
      /**
       * Another DiskInfo takes the typed path below. Any other message is left to the base class,
       * which merges by descriptor fields.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo) {
          return mergeFrom((com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo other) {
        // The shared default instance is skipped by identity, because nothing in it is set. Any
        // other instance is merged field by field, even when it is equal to the default.
        if (other == com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.getDefaultInstance()) return this;
        // Only set fields are copied, and each copy overwrites. For example, merging {serialNumber
        // "b"} into {serialNumber "a", sectorSize 512} yields serialNumber "b" and sectorSize 512.
        if (other.hasSerialNumber()) {
          setSerialNumber(other.getSerialNumber());
        }
        if (other.hasSectorSize()) {
          setSectorSize(other.getSectorSize());
        }
        if (other.hasNumSectors()) {
          setNumSectors(other.getNumSectors());
        }
        // Unknown fields from other are added to this builder's own, so neither side's
        // unrecognised data is lost.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * This uses the empty registry, so this form handles no extensions. The two-argument
       * overload does the work.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // The unknown-field set starts from the builder's existing unknown fields. Merging several
        // inputs into one builder therefore accumulates unknown data instead of replacing it.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        // This reads tag by tag until the end of input. Each tag packs the field number with the
        // wire type as (field << 3) | type. So the case labels below are 10 = field 1
        // length-delimited, 16 = field 2 varint and 24 = field 3 varint. Changing a field's number
        // or type in the descriptor without changing its case label sends that field to the
        // unknown-field branch.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 once the input is used up. That is the normal exit, and the
            // unknown fields collected so far are stored before returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // Tags that do not match a case are kept in unknownFields, so writeTo re-emits them
              // and a round trip does not lose data. parseUnknownField returns false only on an
              // end-group tag. That ends this message early and leaves the rest of the input to
              // the caller.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2 is serialNumber. readString decodes the length-prefixed bytes
            // as UTF-8, and a later copy of field 1 replaces an earlier one.
            case 10: {
              setSerialNumber(input.readString());
              break;
            }
            // Tag 16 = (2 << 3) | 0 is sectorSize, read as an unsigned 32-bit varint into an int.
            case 16: {
              setSectorSize(input.readUInt32());
              break;
            }
            // Tag 24 = (3 << 3) | 0 is numSectors, read as an unsigned 64-bit varint into a long.
            case 24: {
              setNumSectors(input.readUInt64());
              break;
            }
          }
        }
      }
      
      
      /**
       * Builder reads go through result, so they reflect every set and clear made so far on this
       * builder.
       */
      public boolean hasSerialNumber() {
        return result.hasSerialNumber();
      }
      public java.lang.String getSerialNumber() {
        return result.getSerialNumber();
      }
      /**
       * Null is rejected here. Clearing the field requires clearSerialNumber(), which also resets
       * the has-flag.
       */
      public Builder setSerialNumber(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasSerialNumber = true;
        result.serialNumber_ = value;
        return this;
      }
      /**
       * This resets both the flag and the value, so the field is no longer written and
       * isInitialized() fails again.
       */
      public Builder clearSerialNumber() {
        result.hasSerialNumber = false;
        result.serialNumber_ = "";
        return this;
      }
      
      public boolean hasSectorSize() {
        return result.hasSectorSize();
      }
      public int getSectorSize() {
        return result.getSectorSize();
      }
      /**
       * Any int is accepted, including 0 and negatives. Setting the default 0 still marks the
       * field present, so it is written and satisfies isInitialized.
       */
      public Builder setSectorSize(int value) {
        result.hasSectorSize = true;
        result.sectorSize_ = value;
        return this;
      }
      /**
       * This resets sectorSize to 0 and drops the flag. build() then fails until sectorSize is set
       * again.
       */
      public Builder clearSectorSize() {
        result.hasSectorSize = false;
        result.sectorSize_ = 0;
        return this;
      }
      
      public boolean hasNumSectors() {
        return result.hasNumSectors();
      }
      public long getNumSectors() {
        return result.getNumSectors();
      }
      /**
       * There is no range check. The long is stored as given and written as unsigned 64-bit.
       */
      public Builder setNumSectors(long value) {
        result.hasNumSectors = true;
        result.numSectors_ = value;
        return this;
      }
      /**
       * This drops numSectors from the output and makes isInitialized fail until it is set again.
       */
      public Builder clearNumSectors() {
        result.hasNumSectors = false;
        result.numSectors_ = 0L;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.DiskInfo)
    }
    
    static {
      // This loads the outer class so that internal_static_net_DiskInfo_descriptor and its
      // accessor table are assigned before this class serves them.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.DiskInfo)
  }
  
  /**
   * Sizes and mount points of a filesystem. The three counters are required and mountPoints may be
   * empty.
   */
  public static final class FileSystemProperties extends
      com.google.protobuf.GeneratedMessage {
    // Use FileSystemProperties.newBuilder() to construct.
    private FileSystemProperties() {}
    
    /**
     * This shared empty instance has every has-flag false and mountPoints set to the immutable
     * empty list. It fails isInitialized because the three counters are required.
     */
    private static final FileSystemProperties defaultInstance = new FileSystemProperties();
    /**
     * This returns the same object each time. mergeFrom and mergeFilesystem recognise it by
     * identity.
     */
    public static FileSystemProperties getDefaultInstance() {
      return defaultInstance;
    }
    
    public FileSystemProperties getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * This reads the descriptor assigned to message position 1 in the outer static initializer.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_FileSystemProperties_descriptor;
    }
    
    /**
     * This links descriptor fields to this class's accessors for reflective use. It lists four
     * names, one per field, including the repeated MountPoints.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_FileSystemProperties_fieldAccessorTable;
    }
    
    /**
     * Field 1 uses tag 8 and is sent as unsigned 32-bit, like DiskInfo's sectorSize.
     */
    public static final int BLOCKSIZE_FIELD_NUMBER = 1;
    /**
     * This is the presence flag for blockSize and is independent of its value.
     */
    private boolean hasBlockSize;
    private int blockSize_ = 0;
    public boolean hasBlockSize() { return hasBlockSize; }
    public int getBlockSize() { return blockSize_; }
    
    /**
     * Field 2 uses tag 16 and is an unsigned 64-bit varint.
     */
    public static final int NUMBLOCKS_FIELD_NUMBER = 2;
    private boolean hasNumBlocks;
    private long numBlocks_ = 0L;
    public boolean hasNumBlocks() { return hasNumBlocks; }
    public long getNumBlocks() { return numBlocks_; }
    
    /**
     * Field 3 uses tag 24 and is also unsigned 64-bit.
     */
    public static final int NUMALLOCATEDBLOCKS_FIELD_NUMBER = 3;
    /**
     * numAllocatedBlocks is required like the two fields before it, and isInitialized checks this
     * flag.
     */
    private boolean hasNumAllocatedBlocks;
    private long numAllocatedBlocks_ = 0L;
    public boolean hasNumAllocatedBlocks() { return hasNumAllocatedBlocks; }
    public long getNumAllocatedBlocks() { return numAllocatedBlocks_; }
    
    /**
     * Field 4 uses tag 34 and is a repeated string with no presence flag. An empty list writes
     * nothing.
     */
    public static final int MOUNTPOINTS_FIELD_NUMBER = 4;
    /**
     * The field starts as the shared immutable empty list. The builder swaps in an ArrayList on
     * the first add, and buildPartial wraps it unmodifiable, so a built message's list cannot
     * grow.
     */
    private java.util.List<java.lang.String> mountPoints_ =
      java.util.Collections.emptyList();
    /**
     * This returns the field itself, not a copy. On a built message that is the unmodifiable
     * wrapper or the empty sentinel, so callers can read it but not change it.
     */
    public java.util.List<java.lang.String> getMountPointsList() {
      return mountPoints_;
    }
    /**
     * This counts the list entries. It is 0 for the default instance.
     */
    public int getMountPointsCount() { return mountPoints_.size(); }
    /**
     * index must be between 0 and getMountPointsCount() - 1.
     */
    public java.lang.String getMountPoints(int index) {
      return mountPoints_.get(index);
    }
    
    /**
     * blockSize, numBlocks and numAllocatedBlocks are required. mountPoints may be empty.
     */
    public final boolean isInitialized() {
      if (!hasBlockSize) return false;
      if (!hasNumBlocks) return false;
      if (!hasNumAllocatedBlocks) return false;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // blockSize goes out as field 1. A value of 4096 takes one tag byte plus two varint bytes.
      if (hasBlockSize()) {
        output.writeUInt32(1, getBlockSize());
      }
      // numBlocks goes out as field 2 and numAllocatedBlocks as field 3, both as unsigned 64-bit
      // varints.
      if (hasNumBlocks()) {
        output.writeUInt64(2, getNumBlocks());
      }
      if (hasNumAllocatedBlocks()) {
        output.writeUInt64(3, getNumAllocatedBlocks());
      }
      // Each mount point is written as its own field-4 entry, so list order survives a round trip.
      for (java.lang.String element : getMountPointsList()) {
        output.writeString(4, element);
      }
      // Unknown fields are written after the last mount point.
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * This sums the same fields writeTo emits under the same has-flag conditions, so the cached
     * total matches the bytes written.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasBlockSize()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, getBlockSize());
      }
      if (hasNumBlocks()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(2, getNumBlocks());
      }
      if (hasNumAllocatedBlocks()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(3, getNumAllocatedBlocks());
      }
      {
        // Repeated strings are sized one by one without tags, and the tags are counted once for
        // the whole list below. An empty list adds 0.
        int dataSize = 0;
        for (java.lang.String element : getMountPointsList()) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(element);
        }
        size += dataSize;
        // Each mount point costs one tag byte on top of its length-prefixed data. Tag 34 = (4 <<
        // 3) | 2 is below 128, so it fits in a single varint byte. For ["/", "/boot"], dataSize is
        // (1 + 1) + (1 + 5) = 8, and adding 2 tag bytes gives 10.
        size += 1 * getMountPointsList().size();
      }
      // Unknown fields are added last, as in writeTo.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * This parses one FileSystemProperties from data. A missing blockSize, numBlocks or
     * numAllocatedBlocks fails the parse even when the bytes are well formed.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This is the byte-array form. Mount points read from the array appear in the order they were
     * written.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads the stream to its end as a single message.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This length-prefixed form leaves the stream at the next message, so several messages can
     * share one stream.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads from the coded stream until its end or its current limit.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * This creates a new builder with an empty FileSystemProperties whose mount point list is the
     * shared empty sentinel.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * The builder's mount point list becomes a new ArrayList holding prototype's entries, so
     * adding to it does not touch prototype.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder is based on a copy, and its mount point list is separate from this
     * message's.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * This builder uses the same single-owner scheme as DiskInfo's builder. It also handles the
     * mountPoints list, which moves from sentinel to ArrayList to unmodifiable wrapper.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * This is the message under construction, or null after buildPartial.
       */
      com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties result;
      
      // Construct using com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.newBuilder()
      private Builder() {}
      
      /**
       * This pairs a new Builder with a new FileSystemProperties.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties internalGetResult() {
        return result;
      }
      
      /**
       * Replacing result also drops any ArrayList of mount points, so nothing added before clear()
       * survives.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties();
        return this;
      }
      
      /**
       * The copy's mount point list is a new ArrayList filled by mergeFrom, so adds on either
       * builder stay separate.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.getDefaultInstance();
      }
      
      /**
       * This throws UninitializedMessageException if a counter is missing. An empty mount point
       * list does not matter.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Only the static parse methods use this. They turn a missing counter into
       * InvalidProtocolBufferException.
       */
      private com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The list is frozen only if it was replaced by a real ArrayList. The shared emptyList
        // sentinel is already immutable and is compared by identity. After this, the built
        // message's getMountPointsList() cannot be used to change it.
        if (result.mountPoints_ != java.util.Collections.EMPTY_LIST) {
          result.mountPoints_ =
            java.util.Collections.unmodifiableList(result.mountPoints_);
        }
        // The list is frozen before the handover, so the returned message never exposes a growable
        // list.
        com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * A FileSystemProperties takes the typed merge. Any other message type goes to the base
       * class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties) {
          return mergeFrom((com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties other) {
        if (other == com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.getDefaultInstance()) return this;
        // Scalars from other overwrite those here only when other has them set. For example,
        // other's blockSize 4096 replaces 512, while an unset numBlocks in other leaves this
        // builder's value alone.
        if (other.hasBlockSize()) {
          setBlockSize(other.getBlockSize());
        }
        if (other.hasNumBlocks()) {
          setNumBlocks(other.getNumBlocks());
        }
        if (other.hasNumAllocatedBlocks()) {
          setNumAllocatedBlocks(other.getNumAllocatedBlocks());
        }
        // Repeated fields merge by appending other's mount points after the existing ones.
        // Duplicates are kept and order is preserved.
        if (!other.mountPoints_.isEmpty()) {
          // The target may still be the immutable empty sentinel, which rejects addAll, so an
          // empty target is replaced first. Merging ["/"] into ["/boot"] gives ["/boot", "/"].
          if (result.mountPoints_.isEmpty()) {
            result.mountPoints_ = new java.util.ArrayList<java.lang.String>();
          }
          result.mountPoints_.addAll(other.mountPoints_);
        }
        // The unknown fields of both sides are combined.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * This delegates with the empty registry.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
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
            // Tag 8 = (1 << 3) | 0 is blockSize, an unsigned 32-bit varint.
            case 8: {
              setBlockSize(input.readUInt32());
              break;
            }
            // Tag 16 = (2 << 3) | 0 is numBlocks. The same tag means sectorSize inside DiskInfo,
            // because tags are resolved per message.
            case 16: {
              setNumBlocks(input.readUInt64());
              break;
            }
            // Tag 24 = (3 << 3) | 0 is numAllocatedBlocks.
            case 24: {
              setNumAllocatedBlocks(input.readUInt64());
              break;
            }
            // Tag 34 = (4 << 3) | 2 is mountPoints. Each occurrence appends instead of
            // overwriting, unlike the scalar fields, so a mount point that appears twice is kept
            // twice.
            case 34: {
              addMountPoints(input.readString());
              break;
            }
          }
        }
      }
      
      
      public boolean hasBlockSize() {
        return result.hasBlockSize();
      }
      public int getBlockSize() {
        return result.getBlockSize();
      }
      /**
       * Any int is stored and blockSize is marked present, even for 0.
       */
      public Builder setBlockSize(int value) {
        result.hasBlockSize = true;
        result.blockSize_ = value;
        return this;
      }
      /**
       * This removes blockSize from the output, and isInitialized fails until it is set again.
       */
      public Builder clearBlockSize() {
        result.hasBlockSize = false;
        result.blockSize_ = 0;
        return this;
      }
      
      public boolean hasNumBlocks() {
        return result.hasNumBlocks();
      }
      public long getNumBlocks() {
        return result.getNumBlocks();
      }
      /**
       * Any long is stored and numBlocks is marked present.
       */
      public Builder setNumBlocks(long value) {
        result.hasNumBlocks = true;
        result.numBlocks_ = value;
        return this;
      }
      /**
       * This clears numBlocks and its flag.
       */
      public Builder clearNumBlocks() {
        result.hasNumBlocks = false;
        result.numBlocks_ = 0L;
        return this;
      }
      
      public boolean hasNumAllocatedBlocks() {
        return result.hasNumAllocatedBlocks();
      }
      public long getNumAllocatedBlocks() {
        return result.getNumAllocatedBlocks();
      }
      /**
       * This marks numAllocatedBlocks present. Nothing checks it against numBlocks.
       */
      public Builder setNumAllocatedBlocks(long value) {
        result.hasNumAllocatedBlocks = true;
        result.numAllocatedBlocks_ = value;
        return this;
      }
      /**
       * This clears numAllocatedBlocks and its flag.
       */
      public Builder clearNumAllocatedBlocks() {
        result.hasNumAllocatedBlocks = false;
        result.numAllocatedBlocks_ = 0L;
        return this;
      }
      
      /**
       * This is a read-only view. Changes must go through setMountPoints, addMountPoints or
       * addAllMountPoints.
       */
      public java.util.List<java.lang.String> getMountPointsList() {
        return java.util.Collections.unmodifiableList(result.mountPoints_);
      }
      /**
       * This reads through result, so it counts the entries added so far on this builder.
       */
      public int getMountPointsCount() {
        return result.getMountPointsCount();
      }
      /**
       * The index must be between 0 and getMountPointsCount() - 1. The list throws for anything
       * else.
       */
      public java.lang.String getMountPoints(int index) {
        return result.getMountPoints(index);
      }
      /**
       * This replaces an existing mount point. The index must be below getMountPointsCount(), and
       * a builder with no mount points yet rejects every index.
       */
      public Builder setMountPoints(int index, java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.mountPoints_.set(index, value);
        return this;
      }
      /**
       * Null is refused before the list is touched, so a failed call leaves the list unchanged.
       */
      public Builder addMountPoints(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // A message starts with the immutable Collections.emptyList(), which throws on add. So the
        // first add swaps in an ArrayList. An empty ArrayList is also replaced, which only
        // discards an empty list.
        if (result.mountPoints_.isEmpty()) {
          result.mountPoints_ = new java.util.ArrayList<java.lang.String>();
        }
        result.mountPoints_.add(value);
        return this;
      }
      public Builder addAllMountPoints(
          java.lang.Iterable<? extends java.lang.String> values) {
        // As in addMountPoints, the sentinel is swapped for an ArrayList first. An empty values
        // therefore leaves an empty ArrayList behind, which buildPartial then wraps.
        if (result.mountPoints_.isEmpty()) {
          result.mountPoints_ = new java.util.ArrayList<java.lang.String>();
        }
        // Values are appended in iteration order after any mount points already present.
        super.addAll(values, result.mountPoints_);
        return this;
      }
      /**
       * This restores the empty sentinel instead of clearing the list in place. That keeps the
       * list-freezing check in buildPartial working by identity.
       */
      public Builder clearMountPoints() {
        result.mountPoints_ = java.util.Collections.emptyList();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.FileSystemProperties)
    }
    
    static {
      // This initialises the outer class so this message's descriptor and accessor table exist
      // before use.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.FileSystemProperties)
  }
  
  /**
   * One device in a disk safe. Identity, type, state, last path, size and content type are
   * required. Filesystem, disk info and backup history are optional.
   */
  public static final class DiskSafeDevice extends
      com.google.protobuf.GeneratedMessage {
    // Use DiskSafeDevice.newBuilder() to construct.
    private DiskSafeDevice() {}
    
    /**
     * This shared empty instance has all eleven has-flags false, the enums at their 0 constants,
     * and both sub-messages at their own default instances.
     */
    private static final DiskSafeDevice defaultInstance = new DiskSafeDevice();
    /**
     * mergeFrom returns at once when it is handed this object, which it recognises by identity.
     */
    public static DiskSafeDevice getDefaultInstance() {
      return defaultInstance;
    }
    
    public DiskSafeDevice getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * This is the descriptor for message position 2, set by the outer assigner.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DiskSafeDevice_descriptor;
    }
    
    /**
     * The base class uses this table for reflective get and set of the eleven fields.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DiskSafeDevice_fieldAccessorTable;
    }
    
    /**
     * Field 1 uses tag 10 and is a required string.
     */
    public static final int UNIQUEID_FIELD_NUMBER = 1;
    private boolean hasUniqueId;
    private java.lang.String uniqueId_ = "";
    public boolean hasUniqueId() { return hasUniqueId; }
    public java.lang.String getUniqueId() { return uniqueId_; }
    
    /**
     * Field 2 uses tag 16 and is written as the enum's wire number.
     */
    public static final int DEVICETYPE_FIELD_NUMBER = 2;
    private boolean hasDeviceType;
    /**
     * When unset, the getter returns DeviceType_UNKNOWN. Use hasDeviceType() to tell "not sent"
     * from an explicit UNKNOWN.
     */
    private com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType deviceType_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType.DeviceType_UNKNOWN;
    public boolean hasDeviceType() { return hasDeviceType; }
    public com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType getDeviceType() { return deviceType_; }
    
    /**
     * Field 3 uses tag 24 and holds the device state enum.
     */
    public static final int DEVICESTATE_FIELD_NUMBER = 3;
    private boolean hasDeviceState;
    /**
     * The unset default is DeviceState_Enabled, the same as the explicit value 0. Only
     * hasDeviceState() tells them apart.
     */
    private com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState deviceState_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState.DeviceState_Enabled;
    public boolean hasDeviceState() { return hasDeviceState; }
    public com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState getDeviceState() { return deviceState_; }
    
    /**
     * Field 4 uses tag 34 and is a required string.
     */
    public static final int LASTDEVICEPATH_FIELD_NUMBER = 4;
    /**
     * This is the presence flag for lastDevicePath, which isInitialized requires.
     */
    private boolean hasLastDevicePath;
    private java.lang.String lastDevicePath_ = "";
    public boolean hasLastDevicePath() { return hasLastDevicePath; }
    public java.lang.String getLastDevicePath() { return lastDevicePath_; }
    
    /**
     * Field 5 uses tag 40 and is a required unsigned 64-bit varint.
     */
    public static final int LASTDEVICESIZE_FIELD_NUMBER = 5;
    private boolean hasLastDeviceSize;
    /**
     * An unsigned 64-bit size. Values above Long.MAX_VALUE read back as negative.
     */
    private long lastDeviceSize_ = 0L;
    public boolean hasLastDeviceSize() { return hasLastDeviceSize; }
    public long getLastDeviceSize() { return lastDeviceSize_; }
    
    /**
     * Field 6 uses tag 48 and holds the content type enum.
     */
    public static final int CONTENTTYPE_FIELD_NUMBER = 6;
    private boolean hasContentType;
    /**
     * An unset field reads as ContentType_UNKNOWN, the same constant an explicit 0 gives. Only
     * hasContentType() tells them apart.
     */
    private com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType contentType_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType.ContentType_UNKNOWN;
    public boolean hasContentType() { return hasContentType; }
    public com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType getContentType() { return contentType_; }
    
    /**
     * Field 7 uses tag 58 and is an optional embedded FileSystemProperties.
     */
    public static final int FILESYSTEM_FIELD_NUMBER = 7;
    private boolean hasFilesystem;
    /**
     * When unset, the getter returns the shared empty FileSystemProperties, never null. That
     * instance itself fails isInitialized().
     */
    private com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties filesystem_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.getDefaultInstance();
    public boolean hasFilesystem() { return hasFilesystem; }
    public com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties getFilesystem() { return filesystem_; }
    
    /**
     * Field 8 uses tag 66 and is an optional embedded DiskInfo.
     */
    public static final int LASTDISKINFO_FIELD_NUMBER = 8;
    private boolean hasLastDiskInfo;
    /**
     * An unset field holds the shared empty DiskInfo, never null. Its getters return "", 0 and 0,
     * and it fails its own isInitialized.
     */
    private com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo lastDiskInfo_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.getDefaultInstance();
    public boolean hasLastDiskInfo() { return hasLastDiskInfo; }
    public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo getLastDiskInfo() { return lastDiskInfo_; }
    
    /**
     * Field 9 uses tag 72 and is an optional bool.
     */
    public static final int SEEDCOMPLETED_FIELD_NUMBER = 9;
    private boolean hasSeedCompleted;
    /**
     * seedCompleted is optional. Unset reads as false, the same as an explicit false, unless
     * hasSeedCompleted() is consulted.
     */
    private boolean seedCompleted_ = false;
    public boolean hasSeedCompleted() { return hasSeedCompleted; }
    public boolean getSeedCompleted() { return seedCompleted_; }
    
    /**
     * Field 10 uses tag 82 and is an optional string.
     */
    public static final int MOSTRECENTRECOVERYPOINTDATE_FIELD_NUMBER = 10;
    private boolean hasMostRecentRecoveryPointDate;
    /**
     * The value is held as a plain string. Nothing here parses or checks its content.
     */
    private java.lang.String mostRecentRecoveryPointDate_ = "";
    public boolean hasMostRecentRecoveryPointDate() { return hasMostRecentRecoveryPointDate; }
    public java.lang.String getMostRecentRecoveryPointDate() { return mostRecentRecoveryPointDate_; }
    
    /**
     * Field 11 uses tag 88 and is an optional enum.
     */
    public static final int MOSTRECENTBACKUPTYPE_FIELD_NUMBER = 11;
    private boolean hasMostRecentBackupType;
    /**
     * The unset default is BackupType_SEED. A message without this optional field therefore reads
     * as SEED unless hasMostRecentBackupType() is checked.
     */
    private com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType mostRecentBackupType_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType.BackupType_SEED;
    public boolean hasMostRecentBackupType() { return hasMostRecentBackupType; }
    public com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType getMostRecentBackupType() { return mostRecentBackupType_; }
    
    /**
     * Fields 1 to 6 are required. filesystem and lastDiskInfo are optional, but once present they
     * must be complete themselves. seedCompleted, mostRecentRecoveryPointDate and
     * mostRecentBackupType may be absent with no effect on validity.
     */
    public final boolean isInitialized() {
      if (!hasUniqueId) return false;
      if (!hasDeviceType) return false;
      if (!hasDeviceState) return false;
      if (!hasLastDevicePath) return false;
      if (!hasLastDeviceSize) return false;
      if (!hasContentType) return false;
      // The sub-message is checked only when its flag is set, because the default instance it
      // otherwise holds always fails its own check.
      if (hasFilesystem()) {
        if (!getFilesystem().isInitialized()) return false;
      }
      // The same rule applies to lastDiskInfo. An unset field is fine, but a set and incomplete
      // DiskInfo fails the device.
      if (hasLastDiskInfo()) {
        if (!getLastDiskInfo().isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Fields are written in number order 1 to 11, each only when its has-flag is set, followed by
     * the unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasUniqueId()) {
        output.writeString(1, getUniqueId());
      }
      if (hasDeviceType()) {
        // Enums go out by wire number, so DeviceType_VOLUME becomes tag 16 followed by 2.
        output.writeEnum(2, getDeviceType().getNumber());
      }
      if (hasDeviceState()) {
        output.writeEnum(3, getDeviceState().getNumber());
      }
      if (hasLastDevicePath()) {
        output.writeString(4, getLastDevicePath());
      }
      if (hasLastDeviceSize()) {
        // lastDeviceSize is written as tag 40 and an unsigned 64-bit varint.
        output.writeUInt64(5, getLastDeviceSize());
      }
      if (hasContentType()) {
        output.writeEnum(6, getContentType().getNumber());
      }
      if (hasFilesystem()) {
        // The sub-message is written with a length prefix taken from its getSerializedSize. That
        // cached size must still match its fields when it is written.
        output.writeMessage(7, getFilesystem());
      }
      if (hasLastDiskInfo()) {
        // lastDiskInfo is written as tag 66 and a length prefix, the same way as filesystem.
        output.writeMessage(8, getLastDiskInfo());
      }
      if (hasSeedCompleted()) {
        // A set seedCompleted is written even when false, as tag 72 followed by 0.
        output.writeBool(9, getSeedCompleted());
      }
      if (hasMostRecentRecoveryPointDate()) {
        output.writeString(10, getMostRecentRecoveryPointDate());
      }
      if (hasMostRecentBackupType()) {
        output.writeEnum(11, getMostRecentBackupType().getNumber());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Enum fields cost 2 bytes each here: 1 tag byte, plus 1 varint byte for numbers 0 to 11.
     * Sub-messages add their own size plus a tag and a length prefix.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasUniqueId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getUniqueId());
      }
      if (hasDeviceType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, getDeviceType().getNumber());
      }
      if (hasDeviceState()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, getDeviceState().getNumber());
      }
      if (hasLastDevicePath()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getLastDevicePath());
      }
      if (hasLastDeviceSize()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(5, getLastDeviceSize());
      }
      if (hasContentType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, getContentType().getNumber());
      }
      if (hasFilesystem()) {
        // computeMessageSize adds the tag, the length varint and the nested message's own
        // getSerializedSize. A 10-byte filesystem therefore costs 1 + 1 + 10 = 12.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, getFilesystem());
      }
      if (hasLastDiskInfo()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, getLastDiskInfo());
      }
      if (hasSeedCompleted()) {
        // A bool always costs 2 bytes: tag 72 and one byte for 0 or 1.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(9, getSeedCompleted());
      }
      if (hasMostRecentRecoveryPointDate()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getMostRecentRecoveryPointDate());
      }
      if (hasMostRecentBackupType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(11, getMostRecentBackupType().getNumber());
      }
      size += getUnknownFields().getSerializedSize();
      // The cached total includes the nested sizes, which the sub-messages also cache on their
      // own.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * This parses one device and fails if a required field is missing, or if a present filesystem
     * or lastDiskInfo lacks one of its own required fields.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This byte-array form applies the same checks.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads the whole stream as one device.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This length-prefixed form reads devices one after another from a stream.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads from the coded stream until its end or its current limit.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    /**
     * Always returns a new empty builder. It does not copy this message.
     */
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * The builder copies prototype's set fields. Its filesystem and lastDiskInfo refer to
     * prototype's sub-message objects, because mergeFilesystem and mergeLastDiskInfo store an
     * unset field's value directly.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The new builder starts from a copy of this message's set fields, so changes to it leave this
     * message untouched.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * This is a single-owner builder like the others. It has setter pairs for each sub-message and
     * merge methods that combine sub-messages instead of replacing them.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * This is the device under construction, or null once buildPartial has run.
       */
      com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice result;
      
      // Construct using com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.newBuilder()
      private Builder() {}
      
      /**
       * This pairs a new Builder with a new DiskSafeDevice.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice internalGetResult() {
        return result;
      }
      
      /**
       * This starts over with a new device and drops sub-messages and unknown fields too.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice();
        return this;
      }
      
      /**
       * Sub-messages are shared by reference with the copy, because mergeFrom stores each one into
       * a builder where that field is still unset.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.getDefaultInstance();
      }
      
      /**
       * build also fails when a present filesystem or lastDiskInfo lacks its own required fields,
       * because isInitialized descends into them.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * This is the parse-only build. A missing field anywhere in the device becomes
       * InvalidProtocolBufferException.
       */
      private com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * This message has no list to freeze, so the handover only nulls result.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Another DiskSafeDevice takes the typed merge. Other message types go to the base class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice) {
          return mergeFrom((com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice other) {
        // Scalars and enums from other overwrite the values here. Sub-messages are merged
        // recursively, not replaced. Fields other has not set leave this builder's values alone.
        if (other == com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.getDefaultInstance()) return this;
        if (other.hasUniqueId()) {
          setUniqueId(other.getUniqueId());
        }
        // Enum fields copy the constant. Any unknown enum numbers other kept from parsing sit in
        // its unknown fields and arrive through mergeUnknownFields below.
        if (other.hasDeviceType()) {
          setDeviceType(other.getDeviceType());
        }
        if (other.hasDeviceState()) {
          setDeviceState(other.getDeviceState());
        }
        if (other.hasLastDevicePath()) {
          setLastDevicePath(other.getLastDevicePath());
        }
        if (other.hasLastDeviceSize()) {
          setLastDeviceSize(other.getLastDeviceSize());
        }
        if (other.hasContentType()) {
          setContentType(other.getContentType());
        }
        // Sub-messages go through mergeFilesystem, so fields already set here and not set in other
        // survive.
        if (other.hasFilesystem()) {
          mergeFilesystem(other.getFilesystem());
        }
        // lastDiskInfo is merged the same way, through mergeLastDiskInfo.
        if (other.hasLastDiskInfo()) {
          mergeLastDiskInfo(other.getLastDiskInfo());
        }
        if (other.hasSeedCompleted()) {
          setSeedCompleted(other.getSeedCompleted());
        }
        if (other.hasMostRecentRecoveryPointDate()) {
          setMostRecentRecoveryPointDate(other.getMostRecentRecoveryPointDate());
        }
        if (other.hasMostRecentBackupType()) {
          setMostRecentBackupType(other.getMostRecentBackupType());
        }
        // The unknown fields of both devices are combined.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * This delegates with the empty registry.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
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
            // Tag 10 = (1 << 3) | 2 is uniqueId.
            case 10: {
              setUniqueId(input.readString());
              break;
            }
            case 16: {
              // A number with no matching DeviceType constant is not dropped. It is stored as an
              // unknown varint under field 2 and hasDeviceType stays false. Because deviceType is
              // required, parsing for example the value 7 ends in InvalidProtocolBufferException
              // from buildParsed, even though the bytes are preserved in unknownFields.
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType value = com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                setDeviceType(value);
              }
              break;
            }
            case 24: {
              // This handles an unknown DeviceState number the same way as device type. It is kept
              // as unknown field 3, the has flag stays false, and the required-field check then
              // rejects the parse.
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState value = com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(3, rawValue);
              } else {
                setDeviceState(value);
              }
              break;
            }
            // Tag 34 = (4 << 3) | 2 is lastDevicePath.
            case 34: {
              setLastDevicePath(input.readString());
              break;
            }
            // Tag 40 = (5 << 3) | 0 is lastDeviceSize, read as unsigned 64-bit.
            case 40: {
              setLastDeviceSize(input.readUInt64());
              break;
            }
            case 48: {
              // An unknown ContentType number, for example 12, is kept as unknown field 6. The
              // required check then fails the parse because contentType was never set.
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType value = com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(6, rawValue);
              } else {
                setContentType(value);
              }
              break;
            }
            // Tag 58 = (7 << 3) | 2, the length-delimited filesystem field. If the field appears
            // more than once, each copy is merged into the earlier value field by field instead of
            // replacing it. buildPartial is used so that a sub-message with missing required
            // fields does not throw here. It is caught later by the outer isInitialized through
            // hasFilesystem.
            case 58: {
              com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.Builder subBuilder = com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.newBuilder();
              if (hasFilesystem()) {
                subBuilder.mergeFrom(getFilesystem());
              }
              // readMessage reads the length prefix and confines subBuilder to exactly that many
              // bytes before returning, so the outer loop resumes at the next field.
              input.readMessage(subBuilder, extensionRegistry);
              setFilesystem(subBuilder.buildPartial());
              break;
            }
            // Tag 66 = (8 << 3) | 2, lastDiskInfo. Repeated occurrences merge into the value
            // already read. Required fields inside DiskInfo are checked only by the enclosing
            // isInitialized.
            case 66: {
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.Builder subBuilder = com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.newBuilder();
              if (hasLastDiskInfo()) {
                subBuilder.mergeFrom(getLastDiskInfo());
              }
              // This is the same bounded read, for the DiskInfo bytes.
              input.readMessage(subBuilder, extensionRegistry);
              setLastDiskInfo(subBuilder.buildPartial());
              break;
            }
            // Tag 72 = (9 << 3) | 0 is seedCompleted. readBool reads a varint and treats any
            // nonzero value as true.
            case 72: {
              setSeedCompleted(input.readBool());
              break;
            }
            // Tag 82 = (10 << 3) | 2 is mostRecentRecoveryPointDate.
            case 82: {
              setMostRecentRecoveryPointDate(input.readString());
              break;
            }
            case 88: {
              // An unknown BackupType number is kept as unknown field 11. mostRecentBackupType is
              // optional, so the parse still succeeds: hasMostRecentBackupType() is false and the
              // getter returns BackupType_SEED.
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType value = com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(11, rawValue);
              } else {
                setMostRecentBackupType(value);
              }
              break;
            }
          }
        }
      }
      
      
      /**
       * Builder reads go through result, so they reflect every set and clear done so far.
       */
      public boolean hasUniqueId() {
        return result.hasUniqueId();
      }
      public java.lang.String getUniqueId() {
        return result.getUniqueId();
      }
      /**
       * Null is rejected. An empty string is accepted and counts as set.
       */
      public Builder setUniqueId(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasUniqueId = true;
        result.uniqueId_ = value;
        return this;
      }
      /**
       * This resets uniqueId to "" and drops the flag. isInitialized fails until the field is set
       * again.
       */
      public Builder clearUniqueId() {
        result.hasUniqueId = false;
        result.uniqueId_ = "";
        return this;
      }
      
      public boolean hasDeviceType() {
        return result.hasDeviceType();
      }
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType getDeviceType() {
        return result.getDeviceType();
      }
      /**
       * Null is refused, so an unknown number that valueOf(int) turned into null cannot be stored
       * through this setter.
       */
      public Builder setDeviceType(com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceType = true;
        result.deviceType_ = value;
        return this;
      }
      /**
       * This restores DeviceType_UNKNOWN and clears the flag. The field is then no longer written
       * and the device fails isInitialized.
       */
      public Builder clearDeviceType() {
        result.hasDeviceType = false;
        result.deviceType_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType.DeviceType_UNKNOWN;
        return this;
      }
      
      public boolean hasDeviceState() {
        return result.hasDeviceState();
      }
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState getDeviceState() {
        return result.getDeviceState();
      }
      /**
       * Only a real constant is accepted. Null throws before anything changes.
       */
      public Builder setDeviceState(com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceState = true;
        result.deviceState_ = value;
        return this;
      }
      /**
       * This restores DeviceState_Enabled as the value that is read, while marking the field
       * absent.
       */
      public Builder clearDeviceState() {
        result.hasDeviceState = false;
        result.deviceState_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState.DeviceState_Enabled;
        return this;
      }
      
      public boolean hasLastDevicePath() {
        return result.hasLastDevicePath();
      }
      public java.lang.String getLastDevicePath() {
        return result.getLastDevicePath();
      }
      /**
       * Null throws. Any other string, including an empty one, marks lastDevicePath present.
       */
      public Builder setLastDevicePath(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasLastDevicePath = true;
        result.lastDevicePath_ = value;
        return this;
      }
      /**
       * This resets lastDevicePath to "" and drops the flag.
       */
      public Builder clearLastDevicePath() {
        result.hasLastDevicePath = false;
        result.lastDevicePath_ = "";
        return this;
      }
      
      public boolean hasLastDeviceSize() {
        return result.hasLastDeviceSize();
      }
      public long getLastDeviceSize() {
        return result.getLastDeviceSize();
      }
      /**
       * Any long is accepted. A negative value is written in its unsigned 64-bit form, so -1 goes
       * out as 18446744073709551615.
       */
      public Builder setLastDeviceSize(long value) {
        result.hasLastDeviceSize = true;
        result.lastDeviceSize_ = value;
        return this;
      }
      /**
       * This resets lastDeviceSize to 0 and drops the flag.
       */
      public Builder clearLastDeviceSize() {
        result.hasLastDeviceSize = false;
        result.lastDeviceSize_ = 0L;
        return this;
      }
      
      public boolean hasContentType() {
        return result.hasContentType();
      }
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType getContentType() {
        return result.getContentType();
      }
      /**
       * Null throws. Otherwise the constant is stored and the flag set.
       */
      public Builder setContentType(com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasContentType = true;
        result.contentType_ = value;
        return this;
      }
      /**
       * This restores ContentType_UNKNOWN and clears the flag.
       */
      public Builder clearContentType() {
        result.hasContentType = false;
        result.contentType_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType.ContentType_UNKNOWN;
        return this;
      }
      
      public boolean hasFilesystem() {
        return result.hasFilesystem();
      }
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties getFilesystem() {
        return result.getFilesystem();
      }
      /**
       * value is stored by reference and the flag is set without checking it. An incomplete
       * FileSystemProperties is caught only later by isInitialized.
       */
      public Builder setFilesystem(com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFilesystem = true;
        result.filesystem_ = value;
        return this;
      }
      /**
       * This calls build() on the given builder. That consumes it, so the builder cannot be
       * reused, and it throws UninitializedMessageException if the FileSystemProperties lacks
       * blockSize, numBlocks or numAllocatedBlocks.
       */
      public Builder setFilesystem(com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.Builder builderForValue) {
        result.hasFilesystem = true;
        result.filesystem_ = builderForValue.build();
        return this;
      }
      public Builder mergeFilesystem(com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties value) {
        // Merging into an unset or default filesystem stores value by reference. A set,
        // non-default value is copied through a new builder, where value's set fields overwrite
        // the existing ones and its mount points are appended. hasFilesystem becomes true in both
        // cases.
        if (result.hasFilesystem() &&
            result.filesystem_ != com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.getDefaultInstance()) {
          result.filesystem_ =
            com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.newBuilder(result.filesystem_).mergeFrom(value).buildPartial();
        } else {
          result.filesystem_ = value;
        }
        result.hasFilesystem = true;
        return this;
      }
      /**
       * This puts back the shared empty instance, so getFilesystem() stays non-null while
       * hasFilesystem() is false.
       */
      public Builder clearFilesystem() {
        result.hasFilesystem = false;
        result.filesystem_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.getDefaultInstance();
        return this;
      }
      
      public boolean hasLastDiskInfo() {
        return result.hasLastDiskInfo();
      }
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo getLastDiskInfo() {
        return result.getLastDiskInfo();
      }
      /**
       * value is stored by reference without checking its required fields.
       */
      public Builder setLastDiskInfo(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLastDiskInfo = true;
        result.lastDiskInfo_ = value;
        return this;
      }
      /**
       * builderForValue is consumed by build(), which throws if serialNumber, sectorSize or
       * numSectors is missing.
       */
      public Builder setLastDiskInfo(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.Builder builderForValue) {
        result.hasLastDiskInfo = true;
        result.lastDiskInfo_ = builderForValue.build();
        return this;
      }
      public Builder mergeLastDiskInfo(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo value) {
        // This follows the same rules as mergeFilesystem. An unset or default lastDiskInfo is
        // replaced by value outright. Otherwise the fields value has set overwrite the current
        // ones in a new DiskInfo.
        if (result.hasLastDiskInfo() &&
            result.lastDiskInfo_ != com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.getDefaultInstance()) {
          result.lastDiskInfo_ =
            com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.newBuilder(result.lastDiskInfo_).mergeFrom(value).buildPartial();
        } else {
          result.lastDiskInfo_ = value;
        }
        result.hasLastDiskInfo = true;
        return this;
      }
      /**
       * This puts back the DiskInfo default instance and clears the flag.
       */
      public Builder clearLastDiskInfo() {
        result.hasLastDiskInfo = false;
        result.lastDiskInfo_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasSeedCompleted() {
        return result.hasSeedCompleted();
      }
      public boolean getSeedCompleted() {
        return result.getSeedCompleted();
      }
      /**
       * Setting false still marks the field present, so it is written and hasSeedCompleted()
       * returns true.
       */
      public Builder setSeedCompleted(boolean value) {
        result.hasSeedCompleted = true;
        result.seedCompleted_ = value;
        return this;
      }
      /**
       * This returns the field to absent and false.
       */
      public Builder clearSeedCompleted() {
        result.hasSeedCompleted = false;
        result.seedCompleted_ = false;
        return this;
      }
      
      public boolean hasMostRecentRecoveryPointDate() {
        return result.hasMostRecentRecoveryPointDate();
      }
      public java.lang.String getMostRecentRecoveryPointDate() {
        return result.getMostRecentRecoveryPointDate();
      }
      /**
       * Null throws. Any other string is stored as is.
       */
      public Builder setMostRecentRecoveryPointDate(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMostRecentRecoveryPointDate = true;
        result.mostRecentRecoveryPointDate_ = value;
        return this;
      }
      /**
       * This resets the date string to "" and marks it absent.
       */
      public Builder clearMostRecentRecoveryPointDate() {
        result.hasMostRecentRecoveryPointDate = false;
        result.mostRecentRecoveryPointDate_ = "";
        return this;
      }
      
      public boolean hasMostRecentBackupType() {
        return result.hasMostRecentBackupType();
      }
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType getMostRecentBackupType() {
        return result.getMostRecentBackupType();
      }
      /**
       * Null throws, so only a real BackupType constant can be stored.
       */
      public Builder setMostRecentBackupType(com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMostRecentBackupType = true;
        result.mostRecentBackupType_ = value;
        return this;
      }
      /**
       * This restores BackupType_SEED as the value that is read, while marking the field absent.
       */
      public Builder clearMostRecentBackupType() {
        result.hasMostRecentBackupType = false;
        result.mostRecentBackupType_ = com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType.BackupType_SEED;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.DiskSafeDevice)
    }
    
    static {
      // This ensures the outer descriptors are assigned before this class is used.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.DiskSafeDevice)
  }
  
  /**
   * A list of devices with a separately sent deviceCount.
   */
  public static final class DiskSafeDeviceList extends
      com.google.protobuf.GeneratedMessage {
    // Use DiskSafeDeviceList.newBuilder() to construct.
    private DiskSafeDeviceList() {}
    
    /**
     * This shared empty instance has no deviceCount and an empty device list. It fails
     * isInitialized, because deviceCount is required.
     */
    private static final DiskSafeDeviceList defaultInstance = new DiskSafeDeviceList();
    public static DiskSafeDeviceList getDefaultInstance() {
      return defaultInstance;
    }
    
    public DiskSafeDeviceList getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * This is the descriptor for message position 3.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DiskSafeDeviceList_descriptor;
    }
    
    /**
     * This table maps field 1 and the repeated field 2 to this class's accessors.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DiskSafeDeviceList_fieldAccessorTable;
    }
    
    /**
     * deviceCount is its own field, set separately from the devices list. Nothing in this class
     * keeps it equal to getDevicesCount().
     */
    public static final int DEVICECOUNT_FIELD_NUMBER = 1;
    private boolean hasDeviceCount;
    /**
     * This holds the field 1 value, sent as unsigned 32-bit with tag 8.
     */
    private int deviceCount_ = 0;
    public boolean hasDeviceCount() { return hasDeviceCount; }
    public int getDeviceCount() { return deviceCount_; }
    
    /**
     * Field 2 uses tag 18 and is a repeated embedded DiskSafeDevice.
     */
    public static final int DEVICES_FIELD_NUMBER = 2;
    /**
     * The field starts as the shared immutable empty list. The builder swaps in an ArrayList on
     * the first add, and buildPartial wraps it unmodifiable.
     */
    private java.util.List<com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice> devices_ =
      java.util.Collections.emptyList();
    /**
     * This returns the field itself. On a built message that list is unmodifiable, so callers can
     * read it but not add to it.
     */
    public java.util.List<com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice> getDevicesList() {
      return devices_;
    }
    public int getDevicesCount() { return devices_.size(); }
    /**
     * index must be between 0 and getDevicesCount() - 1.
     */
    public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice getDevices(int index) {
      return devices_.get(index);
    }
    
    /**
     * deviceCount is required even when the list is empty. Every listed device must pass its own
     * required-field check, so one incomplete device invalidates the whole list.
     */
    public final boolean isInitialized() {
      if (!hasDeviceCount) return false;
      // An empty list passes this loop, so a message holding only deviceCount 0 is valid.
      for (com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice element : getDevicesList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasDeviceCount()) {
        // deviceCount is written as tag 8 and a varint. A count of 3 takes 2 bytes in all.
        output.writeUInt32(1, getDeviceCount());
      }
      // Each device is written as a separate field-2 entry, in list order. Parsing appends them
      // back in the same order.
      for (com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice element : getDevicesList()) {
        output.writeMessage(2, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Each device adds 1 tag byte, a length varint and its own size. For example, devices of 40
     * and 200 bytes cost (1 + 1 + 40) + (1 + 2 + 200) = 245.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasDeviceCount()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, getDeviceCount());
      }
      for (com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice element : getDevicesList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, element);
      }
      size += getUnknownFields().getSerializedSize();
      // The cached total includes every device's own cached size.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * This parses a list and fails if deviceCount is missing or any device is incomplete.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This is the byte-array form. Devices come back in the order they were written.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads the whole stream as one list.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This length-prefixed form stops at the next message.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads from the coded stream until its end or its limit.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * This creates a new builder whose device list is the empty sentinel.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * prototype's deviceCount is copied and its devices go into a new ArrayList, but the device
     * objects themselves are shared.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder's device list is separate from this message's, though it holds the same device
     * objects.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * This is a single-owner builder whose device list moves from the empty sentinel to an
     * ArrayList, and then to an unmodifiable wrapper at build time.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * This is the list under construction, or null after buildPartial.
       */
      com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList result;
      
      // Construct using com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList.newBuilder()
      private Builder() {}
      
      /**
       * This pairs a new Builder with a new, empty list message.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList internalGetResult() {
        return result;
      }
      
      /**
       * Replacing result drops any devices and unknown fields.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList();
        return this;
      }
      
      /**
       * The copy gets a new device list holding the same DiskSafeDevice objects, so the devices
       * themselves are shared.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList.getDefaultInstance();
      }
      
      /**
       * This fails if deviceCount is missing or any listed device is incomplete.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * This is the parse-only build. It reports those same cases as
       * InvalidProtocolBufferException.
       */
      private com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // This freezes devices_ the same way as mountPoints: a list that was replaced becomes
        // unmodifiable, and the shared empty sentinel is left as is.
        if (result.devices_ != java.util.Collections.EMPTY_LIST) {
          result.devices_ =
            java.util.Collections.unmodifiableList(result.devices_);
        }
        com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Another list takes the typed merge. Anything else goes to the base class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList) {
          return mergeFrom((com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList other) {
        if (other == com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList.getDefaultInstance()) return this;
        if (other.hasDeviceCount()) {
          setDeviceCount(other.getDeviceCount());
        }
        // Merging appends other's devices to this list. It does not replace or de-duplicate them.
        // deviceCount, by contrast, is overwritten if other has it.
        if (!other.devices_.isEmpty()) {
          // The sentinel or an empty list is replaced before addAll, because the shared empty list
          // cannot grow. Merging a list of two devices into a list of three gives five, with the
          // first three unchanged.
          if (result.devices_.isEmpty()) {
            result.devices_ = new java.util.ArrayList<com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice>();
          }
          result.devices_.addAll(other.devices_);
        }
        // The unknown fields of both lists are combined.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * This delegates with the empty registry.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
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
            // Tag 8 = (1 << 3) | 0 is deviceCount. A later copy overwrites an earlier one.
            case 8: {
              setDeviceCount(input.readUInt32());
              break;
            }
            // Tag 18 = (2 << 3) | 2. Every occurrence adds one more device, in input order, with
            // no merging or de-duplication. buildPartial keeps an incomplete device, and the
            // list-level isInitialized later rejects it.
            case 18: {
              // Each entry gets a fresh builder that is not merged with earlier devices. That is
              // how this repeated field differs from a single sub-message such as filesystem.
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.Builder subBuilder = com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.newBuilder();
              // readMessage confines the device's parse to its length prefix.
              input.readMessage(subBuilder, extensionRegistry);
              addDevices(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      /**
       * Builder reads go through result.
       */
      public boolean hasDeviceCount() {
        return result.hasDeviceCount();
      }
      public int getDeviceCount() {
        return result.getDeviceCount();
      }
      /**
       * Setting 0 still marks the required field present, which is enough for an empty list to
       * pass isInitialized.
       */
      public Builder setDeviceCount(int value) {
        result.hasDeviceCount = true;
        result.deviceCount_ = value;
        return this;
      }
      /**
       * This drops deviceCount. The list then fails isInitialized whatever devices it holds.
       */
      public Builder clearDeviceCount() {
        result.hasDeviceCount = false;
        result.deviceCount_ = 0;
        return this;
      }
      
      /**
       * This read-only view reflects later adds, because it wraps the live list.
       */
      public java.util.List<com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice> getDevicesList() {
        return java.util.Collections.unmodifiableList(result.devices_);
      }
      /**
       * This counts the devices added so far.
       */
      public int getDevicesCount() {
        return result.getDevicesCount();
      }
      /**
       * The index must be between 0 and getDevicesCount() - 1.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice getDevices(int index) {
        return result.getDevices(index);
      }
      /**
       * This replaces an existing entry only. An index outside 0 to getDevicesCount() - 1 throws,
       * and so does any index while the list is still the empty sentinel.
       */
      public Builder setDevices(int index, com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.devices_.set(index, value);
        return this;
      }
      /**
       * The index must already exist in the list, so use addDevices to grow it. The builder is
       * consumed, and an incomplete device throws before the list changes.
       */
      public Builder setDevices(int index, com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.Builder builderForValue) {
        result.devices_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Null is refused before the list is touched.
       */
      public Builder addDevices(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // This swaps the immutable empty sentinel for a growable list before the first device is
        // added.
        if (result.devices_.isEmpty()) {
          result.devices_ = new java.util.ArrayList<com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice>();
        }
        result.devices_.add(value);
        return this;
      }
      /**
       * builderForValue.build() throws if the device is incomplete. The swap to an ArrayList may
       * already have happened by then, but that only affects an empty list.
       */
      public Builder addDevices(com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.Builder builderForValue) {
        if (result.devices_.isEmpty()) {
          result.devices_ = new java.util.ArrayList<com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice>();
        }
        result.devices_.add(builderForValue.build());
        return this;
      }
      /**
       * Devices added here are not checked for completeness. isInitialized on the list does that
       * at build time.
       */
      public Builder addAllDevices(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice> values) {
        // An empty values still swaps the sentinel for an empty ArrayList, which buildPartial then
        // wraps.
        if (result.devices_.isEmpty()) {
          result.devices_ = new java.util.ArrayList<com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice>();
        }
        // Devices from values are appended after the existing ones in iteration order.
        super.addAll(values, result.devices_);
        return this;
      }
      /**
       * This restores the shared immutable sentinel. The next add swaps in a new ArrayList.
       */
      public Builder clearDevices() {
        result.devices_ = java.util.Collections.emptyList();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.DiskSafeDeviceList)
    }
    
    static {
      // This ensures the outer descriptors are assigned before use.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.DiskSafeDeviceList)
  }
  
  /**
   * Request naming one device by disk safe and uniqueId, with the caller's locale.
   */
  public static final class DeviceRequest extends
      com.google.protobuf.GeneratedMessage {
    // Use DeviceRequest.newBuilder() to construct.
    private DeviceRequest() {}
    
    /**
     * This shared empty request has no locale and no uniqueId, and its diskSafeID is the UUID
     * default instance.
     */
    private static final DeviceRequest defaultInstance = new DeviceRequest();
    public static DeviceRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public DeviceRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * This is the descriptor for message position 4.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DeviceRequest_descriptor;
    }
    
    /**
     * This is the accessor table for the three fields Locale, DiskSafeID and UniqueId.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DeviceRequest_fieldAccessorTable;
    }
    
    /**
     * Field 1 uses tag 10 and is a required string.
     */
    public static final int LOCALE_FIELD_NUMBER = 1;
    private boolean hasLocale;
    /**
     * The locale is held as a plain string. Nothing here checks its format.
     */
    private java.lang.String locale_ = "";
    public boolean hasLocale() { return hasLocale; }
    public java.lang.String getLocale() { return locale_; }
    
    /**
     * Field 2 uses tag 18 and is a required embedded UUID.
     */
    public static final int DISKSAFEID_FIELD_NUMBER = 2;
    private boolean hasDiskSafeID;
    /**
     * An unset field holds the UUID default instance rather than null.
     */
    private com.dalralin.backup.server.net.UUIDProto.UUID diskSafeID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasDiskSafeID() { return hasDiskSafeID; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getDiskSafeID() { return diskSafeID_; }
    
    /**
     * Field 3 uses tag 26 and is a required string.
     */
    public static final int UNIQUEID_FIELD_NUMBER = 3;
    private boolean hasUniqueId;
    private java.lang.String uniqueId_ = "";
    public boolean hasUniqueId() { return hasUniqueId; }
    public java.lang.String getUniqueId() { return uniqueId_; }
    
    /**
     * All three fields are required. The embedded UUID is always checked, since hasDiskSafeID is
     * already known to be true by the time it is reached.
     */
    public final boolean isInitialized() {
      if (!hasLocale) return false;
      if (!hasDiskSafeID) return false;
      if (!hasUniqueId) return false;
      if (!getDiskSafeID().isInitialized()) return false;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields go out in the order 1, 2, 3, each only when it is set.
      if (hasLocale()) {
        output.writeString(1, getLocale());
      }
      if (hasDiskSafeID()) {
        // The UUID is written as a length-prefixed sub-message after tag 18.
        output.writeMessage(2, getDiskSafeID());
      }
      if (hasUniqueId()) {
        output.writeString(3, getUniqueId());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * This sums locale, the UUID with its tag and length prefix, uniqueId and the unknown fields,
     * then caches the total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasLocale()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getLocale());
      }
      if (hasDiskSafeID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getDiskSafeID());
      }
      if (hasUniqueId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getUniqueId());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * This parses one request and fails if locale, diskSafeID or uniqueId is missing, or if the
     * UUID is incomplete.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This byte-array form applies the same checks.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads the stream to its end as one request.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This length-prefixed form allows several requests on one stream.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads until the coded stream's end or its limit.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * This creates a new builder with an empty request.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * prototype's set fields are copied. Its UUID is stored by reference, because the new builder
     * has none yet.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder starts from this request's fields.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * This is a single-owner builder with set, merge and clear methods for the embedded UUID.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * This is the request under construction, or null after buildPartial.
       */
      com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest result;
      
      // Construct using com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest.newBuilder()
      private Builder() {}
      
      /**
       * This pairs a new Builder with a new request.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest internalGetResult() {
        return result;
      }
      
      /**
       * This starts over with an empty request.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest();
        return this;
      }
      
      /**
       * The copy shares the UUID object, which mergeDiskSafeID stores into a builder where the
       * field is unset.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest.getDefaultInstance();
      }
      
      /**
       * This fails if locale, diskSafeID or uniqueId is missing, and also if the UUID itself is
       * incomplete.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * This is the parse-only build. It reports those same cases as
       * InvalidProtocolBufferException.
       */
      private com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * The handover only nulls result, because this message has no list to freeze.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Another request takes the typed merge. Any other message goes to the base class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest) {
          return mergeFrom((com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest other) {
        if (other == com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest.getDefaultInstance()) return this;
        // locale and uniqueId from other overwrite the current values when they are set.
        if (other.hasLocale()) {
          setLocale(other.getLocale());
        }
        // diskSafeID goes through mergeDiskSafeID, so other's set UUID fields overwrite this
        // builder's and its unset ones keep the current values.
        if (other.hasDiskSafeID()) {
          mergeDiskSafeID(other.getDiskSafeID());
        }
        if (other.hasUniqueId()) {
          setUniqueId(other.getUniqueId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * This delegates with the empty registry.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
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
            // Tag 10 = (1 << 3) | 2 is locale.
            case 10: {
              setLocale(input.readString());
              break;
            }
            // Tag 18 = (2 << 3) | 2, diskSafeID. A repeated occurrence merges into the UUID
            // already read. Its required fields are checked by isInitialized, which always checks
            // diskSafeID here.
            case 18: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasDiskSafeID()) {
                subBuilder.mergeFrom(getDiskSafeID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setDiskSafeID(subBuilder.buildPartial());
              break;
            }
            // Tag 26 = (3 << 3) | 2 is uniqueId.
            case 26: {
              setUniqueId(input.readString());
              break;
            }
          }
        }
      }
      
      
      /**
       * Builder reads go through result.
       */
      public boolean hasLocale() {
        return result.hasLocale();
      }
      public java.lang.String getLocale() {
        return result.getLocale();
      }
      /**
       * Null throws. An empty string is stored and counts as present.
       */
      public Builder setLocale(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasLocale = true;
        result.locale_ = value;
        return this;
      }
      /**
       * This clears locale and its flag.
       */
      public Builder clearLocale() {
        result.hasLocale = false;
        result.locale_ = "";
        return this;
      }
      
      public boolean hasDiskSafeID() {
        return result.hasDiskSafeID();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getDiskSafeID() {
        return result.getDiskSafeID();
      }
      /**
       * The UUID is stored by reference without being checked. isInitialized checks it at build
       * time.
       */
      public Builder setDiskSafeID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDiskSafeID = true;
        result.diskSafeID_ = value;
        return this;
      }
      /**
       * build() consumes the UUID builder and throws if the UUID is incomplete. A null builder
       * fails with NullPointerException inside build().
       */
      public Builder setDiskSafeID(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasDiskSafeID = true;
        result.diskSafeID_ = builderForValue.build();
        return this;
      }
      /**
       * An unset or default diskSafeID takes value as is. Otherwise the two UUIDs are merged into
       * a new instance, with value's set fields winning.
       */
      public Builder mergeDiskSafeID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasDiskSafeID() &&
            result.diskSafeID_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.diskSafeID_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.diskSafeID_).mergeFrom(value).buildPartial();
        } else {
          result.diskSafeID_ = value;
        }
        result.hasDiskSafeID = true;
        return this;
      }
      /**
       * This puts back the UUID default instance and clears the flag.
       */
      public Builder clearDiskSafeID() {
        result.hasDiskSafeID = false;
        result.diskSafeID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      public boolean hasUniqueId() {
        return result.hasUniqueId();
      }
      public java.lang.String getUniqueId() {
        return result.getUniqueId();
      }
      /**
       * Null throws. Any other string marks uniqueId present.
       */
      public Builder setUniqueId(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasUniqueId = true;
        result.uniqueId_ = value;
        return this;
      }
      /**
       * This clears uniqueId and its flag.
       */
      public Builder clearUniqueId() {
        result.hasUniqueId = false;
        result.uniqueId_ = "";
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.DeviceRequest)
    }
    
    static {
      // This ensures the outer descriptors are assigned before use.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.DeviceRequest)
  }
  
  /**
   * Request for all devices of one disk safe.
   */
  public static final class DevicesRequest extends
      com.google.protobuf.GeneratedMessage {
    // Use DevicesRequest.newBuilder() to construct.
    private DevicesRequest() {}
    
    /**
     * This shared empty request has no locale, and its diskSafeID is the UUID default instance.
     */
    private static final DevicesRequest defaultInstance = new DevicesRequest();
    public static DevicesRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public DevicesRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * This is the descriptor for message position 5.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DevicesRequest_descriptor;
    }
    
    /**
     * This is the accessor table for Locale and DiskSafeID.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_DevicesRequest_fieldAccessorTable;
    }
    
    /**
     * Field 1 uses tag 10 and is a required string.
     */
    public static final int LOCALE_FIELD_NUMBER = 1;
    private boolean hasLocale;
    private java.lang.String locale_ = "";
    public boolean hasLocale() { return hasLocale; }
    public java.lang.String getLocale() { return locale_; }
    
    /**
     * Field 2 uses tag 18 and is a required embedded UUID.
     */
    public static final int DISKSAFEID_FIELD_NUMBER = 2;
    private boolean hasDiskSafeID;
    /**
     * An unset field holds the UUID default instance, never null.
     */
    private com.dalralin.backup.server.net.UUIDProto.UUID diskSafeID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasDiskSafeID() { return hasDiskSafeID; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getDiskSafeID() { return diskSafeID_; }
    
    /**
     * locale and diskSafeID are both required, and the UUID must itself be complete.
     */
    public final boolean isInitialized() {
      if (!hasLocale) return false;
      if (!hasDiskSafeID) return false;
      if (!getDiskSafeID().isInitialized()) return false;
      return true;
    }
    
    /**
     * locale is written first and then the UUID, each only when set, followed by the unknown
     * fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasLocale()) {
        output.writeString(1, getLocale());
      }
      if (hasDiskSafeID()) {
        output.writeMessage(2, getDiskSafeID());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * The two fields and the unknown fields are summed once, and later calls return the cache.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasLocale()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getLocale());
      }
      if (hasDiskSafeID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getDiskSafeID());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * This parses one request and fails if locale or the UUID is missing, or if the UUID is
     * incomplete.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This byte-array form applies the same checks.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads the stream to its end.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This is the length-prefixed form.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads until the coded stream's end or its limit.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * This creates a new builder with an empty request.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * prototype's set fields are copied, and its UUID object is shared.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder starts from this request's fields.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * This is a single-owner builder. Its UUID has set, merge and clear methods like
     * DeviceRequest's.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * This is the request under construction, or null after buildPartial.
       */
      com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest result;
      
      // Construct using com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest.newBuilder()
      private Builder() {}
      
      /**
       * This pairs a new Builder with a new request.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest internalGetResult() {
        return result;
      }
      
      /**
       * This starts over with an empty request.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest();
        return this;
      }
      
      /**
       * The copy shares the UUID object with this builder.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest.getDefaultInstance();
      }
      
      /**
       * This fails if locale or diskSafeID is missing, or if the UUID is incomplete.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * This is the parse-only build, which reports failures with the checked exception.
       */
      private com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * The handover only nulls result.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Another request takes the typed merge. Anything else goes to the base class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest) {
          return mergeFrom((com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest other) {
        if (other == com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest.getDefaultInstance()) return this;
        // locale overwrites the current value when set. The UUID is merged through
        // mergeDiskSafeID.
        if (other.hasLocale()) {
          setLocale(other.getLocale());
        }
        if (other.hasDiskSafeID()) {
          mergeDiskSafeID(other.getDiskSafeID());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * This delegates with the empty registry.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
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
            // Tag 10 = (1 << 3) | 2 is locale.
            case 10: {
              setLocale(input.readString());
              break;
            }
            // The diskSafeID sub-message is merged with any earlier copy, as in DeviceRequest. The
            // result is validated by the outer isInitialized, not here.
            case 18: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasDiskSafeID()) {
                subBuilder.mergeFrom(getDiskSafeID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setDiskSafeID(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      public boolean hasLocale() {
        return result.hasLocale();
      }
      public java.lang.String getLocale() {
        return result.getLocale();
      }
      /**
       * Null throws. Any other string marks locale present.
       */
      public Builder setLocale(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasLocale = true;
        result.locale_ = value;
        return this;
      }
      /**
       * This clears locale and its flag.
       */
      public Builder clearLocale() {
        result.hasLocale = false;
        result.locale_ = "";
        return this;
      }
      
      public boolean hasDiskSafeID() {
        return result.hasDiskSafeID();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getDiskSafeID() {
        return result.getDiskSafeID();
      }
      /**
       * The UUID is stored by reference. Its completeness is checked at build time.
       */
      public Builder setDiskSafeID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDiskSafeID = true;
        result.diskSafeID_ = value;
        return this;
      }
      /**
       * The UUID builder is consumed by build(). An incomplete UUID throws before diskSafeID is
       * changed.
       */
      public Builder setDiskSafeID(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasDiskSafeID = true;
        result.diskSafeID_ = builderForValue.build();
        return this;
      }
      /**
       * This merges diskSafeID exactly as DeviceRequest does: a direct store when unset or
       * default, and a field-wise merge otherwise.
       */
      public Builder mergeDiskSafeID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasDiskSafeID() &&
            result.diskSafeID_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.diskSafeID_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.diskSafeID_).mergeFrom(value).buildPartial();
        } else {
          result.diskSafeID_ = value;
        }
        result.hasDiskSafeID = true;
        return this;
      }
      /**
       * This puts back the UUID default instance and clears the flag.
       */
      public Builder clearDiskSafeID() {
        result.hasDiskSafeID = false;
        result.diskSafeID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.DevicesRequest)
    }
    
    static {
      // This ensures the outer descriptors are assigned before use.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.DevicesRequest)
  }
  
  /**
   * Request for the devices of one agent, identified by UUID.
   */
  public static final class LiveDevicesRequest extends
      com.google.protobuf.GeneratedMessage {
    // Use LiveDevicesRequest.newBuilder() to construct.
    private LiveDevicesRequest() {}
    
    /**
     * This shared empty request has no locale, and its agentID is the UUID default instance.
     */
    private static final LiveDevicesRequest defaultInstance = new LiveDevicesRequest();
    public static LiveDevicesRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public LiveDevicesRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * This is the descriptor for message position 6, the last message.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_LiveDevicesRequest_descriptor;
    }
    
    /**
     * This is the accessor table for Locale and AgentID.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.DiskSafeDeviceProto.internal_static_net_LiveDevicesRequest_fieldAccessorTable;
    }
    
    /**
     * Field 1 uses tag 10 and is a required string.
     */
    public static final int LOCALE_FIELD_NUMBER = 1;
    private boolean hasLocale;
    private java.lang.String locale_ = "";
    public boolean hasLocale() { return hasLocale; }
    public java.lang.String getLocale() { return locale_; }
    
    /**
     * Field 2 uses tag 18 and is a required embedded UUID.
     */
    public static final int AGENTID_FIELD_NUMBER = 2;
    private boolean hasAgentID;
    /**
     * An unset field holds the UUID default instance, never null.
     */
    private com.dalralin.backup.server.net.UUIDProto.UUID agentID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasAgentID() { return hasAgentID; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getAgentID() { return agentID_; }
    
    /**
     * locale and agentID are required, and agentID must pass its own isInitialized.
     */
    public final boolean isInitialized() {
      if (!hasLocale) return false;
      if (!hasAgentID) return false;
      if (!getAgentID().isInitialized()) return false;
      return true;
    }
    
    /**
     * locale is written first and then agentID, each only when set.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasLocale()) {
        output.writeString(1, getLocale());
      }
      if (hasAgentID()) {
        output.writeMessage(2, getAgentID());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Both fields and the unknown fields are summed, then cached.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasLocale()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getLocale());
      }
      if (hasAgentID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getAgentID());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * This parses one request and fails if locale or agentID is missing, or if agentID is
     * incomplete.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This byte-array form applies the same checks.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads the stream to its end.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This is the length-prefixed form.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * This reads until the coded stream's end or its limit.
     */
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * This creates a new builder with an empty request.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * prototype's set fields are copied, and its agentID object is shared.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder starts from this request's fields.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * This is a single-owner builder with set, merge and clear methods for agentID.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * This is the request under construction, or null after buildPartial.
       */
      com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest result;
      
      // Construct using com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest.newBuilder()
      private Builder() {}
      
      /**
       * This pairs a new Builder with a new request.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest internalGetResult() {
        return result;
      }
      
      /**
       * This starts over with an empty request.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest();
        return this;
      }
      
      /**
       * The copy shares the agentID object.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest.getDefaultInstance();
      }
      
      /**
       * This fails if locale or agentID is missing, or if agentID is incomplete.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * This is the parse-only build, which reports failures with the checked exception.
       */
      private com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * The handover only nulls result.
       */
      public com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Another request takes the typed merge. Anything else goes to the base class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest) {
          return mergeFrom((com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest other) {
        if (other == com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest.getDefaultInstance()) return this;
        // locale overwrites the current value when set. agentID is merged through mergeAgentID.
        if (other.hasLocale()) {
          setLocale(other.getLocale());
        }
        if (other.hasAgentID()) {
          mergeAgentID(other.getAgentID());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * This delegates with the empty registry.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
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
            // Tag 10 = (1 << 3) | 2 is locale.
            case 10: {
              setLocale(input.readString());
              break;
            }
            // The agentID sub-message is merged with any earlier copy of field 2. Missing UUID
            // fields surface through isInitialized at buildParsed.
            case 18: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasAgentID()) {
                subBuilder.mergeFrom(getAgentID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setAgentID(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      public boolean hasLocale() {
        return result.hasLocale();
      }
      public java.lang.String getLocale() {
        return result.getLocale();
      }
      /**
       * Null throws. Any other string marks locale present.
       */
      public Builder setLocale(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasLocale = true;
        result.locale_ = value;
        return this;
      }
      /**
       * This clears locale and its flag.
       */
      public Builder clearLocale() {
        result.hasLocale = false;
        result.locale_ = "";
        return this;
      }
      
      public boolean hasAgentID() {
        return result.hasAgentID();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getAgentID() {
        return result.getAgentID();
      }
      /**
       * The UUID is stored by reference. Its completeness is checked at build time.
       */
      public Builder setAgentID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgentID = true;
        result.agentID_ = value;
        return this;
      }
      /**
       * This consumes the UUID builder. An incomplete UUID throws UninitializedMessageException
       * and leaves agentID unchanged.
       */
      public Builder setAgentID(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasAgentID = true;
        result.agentID_ = builderForValue.build();
        return this;
      }
      /**
       * An unset or default agentID takes value directly. A set one is merged field by field into
       * a new UUID.
       */
      public Builder mergeAgentID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasAgentID() &&
            result.agentID_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.agentID_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.agentID_).mergeFrom(value).buildPartial();
        } else {
          result.agentID_ = value;
        }
        result.hasAgentID = true;
        return this;
      }
      /**
       * This puts back the UUID default instance and clears the flag.
       */
      public Builder clearAgentID() {
        result.hasAgentID = false;
        result.agentID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.LiveDevicesRequest)
    }
    
    static {
      // This ensures the outer descriptors are assigned before use.
      com.dalralin.backup.server.net.DiskSafeDeviceProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.LiveDevicesRequest)
  }
  
  /**
   * This is the descriptor for message position 0, read by DiskInfo.getDescriptor().
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_DiskInfo_descriptor;
  /**
   * These stay null until the static initializer below has run. The per-class static blocks that
   * call getDescriptor() exist to make that happen first.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_DiskInfo_fieldAccessorTable;
  /**
   * This is the descriptor for position 1, read by FileSystemProperties.getDescriptor().
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_FileSystemProperties_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_FileSystemProperties_fieldAccessorTable;
  /**
   * This is the descriptor for position 2, used by DiskSafeDevice.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_DiskSafeDevice_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_DiskSafeDevice_fieldAccessorTable;
  /**
   * This is the descriptor for position 3, used by DiskSafeDeviceList.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_DiskSafeDeviceList_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_DiskSafeDeviceList_fieldAccessorTable;
  /**
   * This is the descriptor for position 4, used by DeviceRequest.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_DeviceRequest_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_DeviceRequest_fieldAccessorTable;
  /**
   * This is the descriptor for position 5, used by DevicesRequest.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_DevicesRequest_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_DevicesRequest_fieldAccessorTable;
  /**
   * This is the descriptor for position 6, used by LiveDevicesRequest.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_LiveDevicesRequest_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_LiveDevicesRequest_fieldAccessorTable;
  
  /**
   * Returns the file-level descriptor set in the static initializer. Every message and enum
   * getDescriptor() is derived from it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * The assigner callback sets this, not a direct assignment in the static block, so it stays null
   * until internalBuildGeneratedFileFrom calls back.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // This is the serialized descriptor of the whole file. internalBuildGeneratedFileFrom parses
    // it at class load, and every descriptor and accessor table below depends on it. It must match
    // the message classes field for field.
    java.lang.String descriptorData =
      "\n\024disksafedevice.proto\022\003net\032\nuuid.proto\"" +
      "H\n\010DiskInfo\022\024\n\014serialNumber\030\001 \002(\t\022\022\n\nsec" +
      "torSize\030\002 \002(\r\022\022\n\nnumSectors\030\003 \002(\004\"m\n\024Fil" +
      "eSystemProperties\022\021\n\tblockSize\030\001 \002(\r\022\021\n\t" +
      "numBlocks\030\002 \002(\004\022\032\n\022numAllocatedBlocks\030\003 " +
      "\002(\004\022\023\n\013mountPoints\030\004 \003(\t\"\204\003\n\016DiskSafeDev" +
      "ice\022\020\n\010uniqueId\030\001 \002(\t\022#\n\ndeviceType\030\002 \002(" +
      "\0162\017.net.DeviceType\022%\n\013deviceState\030\003 \002(\0162" +
      "\020.net.DeviceState\022\026\n\016lastDevicePath\030\004 \002(\t" +
      "\022\026\n\016lastDeviceSize\030\005 \002(\004\022%\n\013contentType\030" +
      "\006 \002(\0162\020.net.ContentType\022-\n\nfilesystem\030\007 " +
      "\001(\0132\031.net.FileSystemProperties\022#\n\014lastDi" +
      "skInfo\030\010 \001(\0132\r.net.DiskInfo\022\025\n\rseedCompl" +
      "eted\030\t \001(\010\022#\n\033mostRecentRecoveryPointDate" +
      "\030\n \001(\t\022-\n\024mostRecentBackupType\030\013 \001(\0162\017.n" +
      "et.BackupType\"O\n\022DiskSafeDeviceList\022\023\n\013de" +
      "viceCount\030\001 \002(\r\022$\n\007devices\030\002 \003(\0132\023.net.Di" +
      "skSafeDevice\"P\n\rDeviceRequest\022\016\n\006locale\030" +
      "\001 \002(\t\022\035\n\ndiskSafeID\030\002 \002(\0132\t.net.UUID\022\020\n\010u" +
      "niqueId\030\003 \002(\t\"?\n\016DevicesRequest\022\016\n\006local" +
      "e\030\001 \002(\t\022\035\n\ndiskSafeID\030\002 \002(\0132\t.net.UUID\"@" +
      "\n\022LiveDevicesRequest\022\016\n\006locale\030\001 \002(\t\022\032\n\007" +
      "agentID\030\002 \002(\0132\t.net.UUID*Y\n\013DeviceState\022" +
      "\027\n\023DeviceState_Enabled\020\000\022\030\n\024DeviceState_" +
      "Disabled\020\001\022\027\n\023DeviceState_Removed\020\002*P\n\nD" +
      "eviceType\022\026\n\022DeviceType_UNKNOWN\020\000\022\023\n\017Dev" +
      "iceType_DISK\020\001\022\025\n\021DeviceType_VOLUME\020\002*\323\002" +
      "\n\013ContentType\022\027\n\023ContentType_UNKNOWN\020\000\022\024" +
      "\n\020ContentType_EXT3\020\001\022\030\n\024ContentType_REISE" +
      "RFS\020\002\022\024\n\020ContentType_NTFS\020\003\022\023\n\017ContentTy" +
      "pe_MBR\020\004\022\023\n\017ContentType_GPT\020\005\022\034\n\030Content" +
      "Type_MD_SUBDEVICE\020\006\022\"\n\036ContentType_MD_SU" +
      "BDEVICE_SPARE\020\007\022\037\n\033ContentType_LVM_LOGIC" +
      "AL_VOL\020\010\022 \n\034ContentType_LVM_PHYSICAL_VOL" +
      "\020\t\022 \n\034ContentType_LVM_VOLUME_GROUP\020\n\022\024\n\020" +
      "ContentType_SWAP\020\013*z\n\nBackupType\022\023\n\017Back" +
      "upType_SEED\020\000\022\036\n\032BackupType_CHANGE_TRACK" +
      "ING\020\001\022\027\n\023BackupType_CHECKSUM\020\002\022\036\n\032Backup" +
      "Type_PARTITION_TABLE\020\003B7\n\036com.dalralin.bac" +
      "kup.server.netB\023DiskSafeDeviceProtoH\001";
    // Runs once the file descriptor is built. It publishes the root descriptor, then one
    // descriptor and accessor table per message. Message positions 0 to 6 follow the declaration
    // order DiskInfo, FileSystemProperties, DiskSafeDevice, DiskSafeDeviceList, DeviceRequest,
    // DevicesRequest, LiveDevicesRequest.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // This runs inside internalBuildGeneratedFileFrom once root has been built and linked to
        // the UUID file it depends on.
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // root is stored first, because every lookup below goes through getDescriptor(), which
          // reads this field.
          descriptor = root;
          // getMessageTypes lists top-level messages only, so the four enums do not shift these
          // positions.
          internal_static_net_DiskInfo_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names must follow the field-number order and match the getter and setter stems,
          // for example "SerialNumber" for getSerialNumber. Reflective access through the accessor
          // table resolves methods by these names.
          internal_static_net_DiskInfo_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_DiskInfo_descriptor,
              new java.lang.String[] { "SerialNumber", "SectorSize", "NumSectors", },
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.class,
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskInfo.Builder.class);
          // These are four names for fields 1 to 4. "MountPoints" resolves the repeated accessors
          // such as getMountPointsList and addMountPoints.
          internal_static_net_FileSystemProperties_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_net_FileSystemProperties_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_FileSystemProperties_descriptor,
              new java.lang.String[] { "BlockSize", "NumBlocks", "NumAllocatedBlocks", "MountPoints", },
              com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.class,
              com.dalralin.backup.server.net.DiskSafeDeviceProto.FileSystemProperties.Builder.class);
          internal_static_net_DiskSafeDevice_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // These 11 names correspond to fields 1 to 11 in order. Adding a field needs a matching
          // entry here as well as the accessors.
          internal_static_net_DiskSafeDevice_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_DiskSafeDevice_descriptor,
              new java.lang.String[] { "UniqueId", "DeviceType", "DeviceState", "LastDevicePath", "LastDeviceSize", "ContentType", "Filesystem", "LastDiskInfo", "SeedCompleted", "MostRecentRecoveryPointDate", "MostRecentBackupType", },
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.class,
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDevice.Builder.class);
          // These are two names: the scalar DeviceCount and the repeated Devices, whose accessors
          // include getDevicesList and addDevices.
          internal_static_net_DiskSafeDeviceList_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_net_DiskSafeDeviceList_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_DiskSafeDeviceList_descriptor,
              new java.lang.String[] { "DeviceCount", "Devices", },
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList.class,
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DiskSafeDeviceList.Builder.class);
          // DeviceRequest's three names match fields 1 to 3, and DiskSafeID resolves getDiskSafeID
          // and setDiskSafeID.
          internal_static_net_DeviceRequest_descriptor =
            getDescriptor().getMessageTypes().get(4);
          internal_static_net_DeviceRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_DeviceRequest_descriptor,
              new java.lang.String[] { "Locale", "DiskSafeID", "UniqueId", },
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest.class,
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceRequest.Builder.class);
          // DevicesRequest has two fields, Locale and DiskSafeID.
          internal_static_net_DevicesRequest_descriptor =
            getDescriptor().getMessageTypes().get(5);
          internal_static_net_DevicesRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_DevicesRequest_descriptor,
              new java.lang.String[] { "Locale", "DiskSafeID", },
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest.class,
              com.dalralin.backup.server.net.DiskSafeDeviceProto.DevicesRequest.Builder.class);
          // This is the last message position. LiveDevicesRequest's table is built the same way
          // from Locale and AgentID.
          internal_static_net_LiveDevicesRequest_descriptor =
            getDescriptor().getMessageTypes().get(6);
          internal_static_net_LiveDevicesRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_LiveDevicesRequest_descriptor,
              new java.lang.String[] { "Locale", "AgentID", },
              com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest.class,
              com.dalralin.backup.server.net.DiskSafeDeviceProto.LiveDevicesRequest.Builder.class);
          // No extensions are declared, so no extension registry is returned.
          return null;
        }
      };
    // The UUID file descriptor is passed as a dependency because three request messages embed
    // net.UUID. UUIDProto is therefore initialised before these descriptors resolve.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
