/*
 * Defines the VolumeStat message: a volume's id, delta and on-disk sizes, quota type, hard and
 * soft quotas and an optional delta count, plus a nested three-value quota-type enum. Callers fill
 * values in through VolumeStat.Builder, which writes straight into a private VolumeStat instance
 * and hands that same object over on build, after which the builder holds null. Parsing reads tags
 * from a CodedInputStream into a fresh builder; writeTo and getSerializedSize walk the same fields
 * in field-number order and then the unknown fields. The outer class's static initializer builds
 * the file descriptor, which depends on UUIDProto's, and the message and enum descriptors are
 * looked up from it.
 */
package com.dalralin.backup.server.net;

public final class VolumeStatProto {
  private VolumeStatProto() {}
  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Each field has a has-flag beside it; a getter returns the field's default while its flag is
   * false, and writeTo, getSerializedSize and mergeFrom act only on fields whose flag is set.
   */
  public static final class VolumeStat extends
      com.google.protobuf.GeneratedMessage {
    
    /**
     * Only Builder.create, Builder.clear and the default instance construct this, so outside code
     * gets instances through a builder or a parse method.
     */
    private VolumeStat() {}
    static {
      // Touching the outer descriptor forces the outer static initializer to run first, so
      // internal_static_net_VolumeStat_descriptor is assigned before getDescriptor below reads it.
      com.dalralin.backup.server.net.VolumeStatProto.getDescriptor();
    }
    
    /**
     * Shared empty instance with every has-flag false; mergeFrom compares against it by identity
     * to skip work.
     */
    private static final VolumeStat defaultInstance =
      new VolumeStat();
    public static VolumeStat getDefaultInstance() {
      return defaultInstance;
    }
    
    public VolumeStat getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.VolumeStatProto.internal_static_net_VolumeStat_descriptor;
    }
    
    /**
     * GeneratedMessage's reflection-based methods look up fields through this table, which the
     * outer static block fills in.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.VolumeStatProto.internal_static_net_VolumeStat_fieldAccessorTable;
    }
    
    /**
     * Each constant stores two numbers: index, its position in the descriptor's value list, and
     * value, the number written on the wire; here both run 0 to 2.
     */
    public enum VolumeQuotaType
        implements com.google.protobuf.ProtocolMessageEnum {
      ON_DISK_SIZE(0, 0),
      DELTA_SIZE(1, 1),
      NONE(2, 2),
      ;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Maps a wire number back to a constant; any number outside 0..2 gives null, which the
       * parser uses to keep the raw value as an unknown field rather than fail.
       */
      public static VolumeQuotaType valueOf(int value) {
        switch (value) {
          case 0: return ON_DISK_SIZE;
          case 1: return DELTA_SIZE;
          case 2: return NONE;
          default: return null;
        }
      }
      
      public final com.google.protobuf.Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // Uses index, not the wire number, because the descriptor's value list is looked up by
        // position.
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        return com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.getDescriptor().getEnumTypes().get(0);
      }
      
      /**
       * This order must match the descriptor's value order, since valueOf(desc) indexes it by
       * desc.getIndex().
       */
      private static final VolumeQuotaType[] VALUES = {
        ON_DISK_SIZE, DELTA_SIZE, NONE, 
      };
      public static VolumeQuotaType valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        // Rejects descriptors of another enum type, whose index would otherwise pick an unrelated
        // constant from VALUES.
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      private final int index;
      private final int value;
      private VolumeQuotaType(int index, int value) {
        this.index = index;
        this.value = value;
      }
      
      static {
        // Runs the outer descriptor setup before any enum descriptor lookup, for the same reason
        // as VolumeStat's own static block.
        com.dalralin.backup.server.net.VolumeStatProto.getDescriptor();
      }
    }
    
    
    /**
     * Field numbers 1 to 7 match the tags used by writeTo and the parser; while a has-flag is
     * false its getter returns the initial value, so getDeltaSize() is 0 on a fresh message.
     */
    public static final int ID_FIELD_NUMBER = 1;
    private boolean hasId;
    private com.dalralin.backup.server.net.UUIDProto.UUID id_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasId() { return hasId; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getId() { return id_; }
    
    public static final int DELTASIZE_FIELD_NUMBER = 2;
    private boolean hasDeltaSize;
    private long deltaSize_ = 0L;
    public boolean hasDeltaSize() { return hasDeltaSize; }
    public long getDeltaSize() { return deltaSize_; }
    
    public static final int ONDISKSIZE_FIELD_NUMBER = 3;
    private boolean hasOnDiskSize;
    private long onDiskSize_ = 0L;
    public boolean hasOnDiskSize() { return hasOnDiskSize; }
    public long getOnDiskSize() { return onDiskSize_; }
    
    public static final int QUOTATYPE_FIELD_NUMBER = 4;
    private boolean hasQuotaType;
    /**
     * Defaults to ON_DISK_SIZE, the constant with wire number 0; clearQuotaType resets it there.
     */
    private com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.VolumeQuotaType quotaType_ = com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.VolumeQuotaType.ON_DISK_SIZE;
    public boolean hasQuotaType() { return hasQuotaType; }
    public com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.VolumeQuotaType getQuotaType() { return quotaType_; }
    
    public static final int HARDQUOTA_FIELD_NUMBER = 5;
    private boolean hasHardQuota;
    private double hardQuota_ = 0D;
    public boolean hasHardQuota() { return hasHardQuota; }
    public double getHardQuota() { return hardQuota_; }
    
    public static final int SOFTQUOTA_FIELD_NUMBER = 6;
    private boolean hasSoftQuota;
    private double softQuota_ = 0D;
    public boolean hasSoftQuota() { return hasSoftQuota; }
    public double getSoftQuota() { return softQuota_; }
    
    public static final int DELTACOUNT_FIELD_NUMBER = 7;
    private boolean hasDeltaCount;
    private long deltaCount_ = 0L;
    public boolean hasDeltaCount() { return hasDeltaCount; }
    public long getDeltaCount() { return deltaCount_; }
    
    /**
     * Six fields are required; deltaCount is left out, so a message without it still builds. The
     * id check also recurses into the UUID's own isInitialized.
     */
    public final boolean isInitialized() {
      if (!hasId) return false;
      if (!hasDeltaSize) return false;
      if (!hasOnDiskSize) return false;
      if (!hasQuotaType) return false;
      if (!hasHardQuota) return false;
      if (!hasSoftQuota) return false;
      if (!getId().isInitialized()) return false;
      return true;
    }
    
    /**
     * Fields go out in ascending field number, each only when its has-flag is set, then unknown
     * fields are appended as held, so an unrecognized quota number read earlier is written back.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasId()) {
        output.writeMessage(1, getId());
      }
      if (hasDeltaSize()) {
        output.writeInt64(2, getDeltaSize());
      }
      if (hasOnDiskSize()) {
        output.writeInt64(3, getOnDiskSize());
      }
      if (hasQuotaType()) {
        output.writeEnum(4, getQuotaType().getNumber());
      }
      if (hasHardQuota()) {
        output.writeDouble(5, getHardQuota());
      }
      if (hasSoftQuota()) {
        output.writeDouble(6, getSoftQuota());
      }
      if (hasDeltaCount()) {
        output.writeInt64(7, getDeltaCount());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks a size not yet computed; a real size is never negative, so an empty message caches
     * 0.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds up the same fields under the same conditions as writeTo, so the total matches its byte
     * count. Once stored, the cached value is returned without recomputing, reflecting the fields
     * as they were at the first call.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getId());
      }
      if (hasDeltaSize()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, getDeltaSize());
      }
      if (hasOnDiskSize()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(3, getOnDiskSize());
      }
      if (hasQuotaType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, getQuotaType().getNumber());
      }
      if (hasHardQuota()) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(5, getHardQuota());
      }
      if (hasSoftQuota()) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(6, getSoftQuota());
      }
      if (hasDeltaCount()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(7, getDeltaCount());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Each parseFrom overload fills a fresh builder and ends with buildParsed, so a missing
     * required field surfaces as InvalidProtocolBufferException.
     */
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a length prefix first and then only that many bytes, so several messages can be read
     * one after another from one stream.
     */
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeStatProto.VolumeStat parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the set fields of prototype into a new builder; toBuilder goes through here, so edits
     * to the builder never touch this message.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.VolumeStatProto.VolumeStat prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * result is the message being filled in; setters write its fields and has-flags directly, and
     * buildPartial passes out that same object.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      private com.dalralin.backup.server.net.VolumeStatProto.VolumeStat result;
      
      // Construct using com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.VolumeStatProto.VolumeStat();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.VolumeStatProto.VolumeStat internalGetResult() {
        return result;
      }
      
      /**
       * Replaces result with a fresh empty message, which also makes a builder usable again after
       * build.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.VolumeStatProto.VolumeStat();
        return this;
      }
      
      /**
       * Copies the set fields into a new builder, so the two can then change independently.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VolumeStatProto.VolumeStat getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when a required field is unset; otherwise hands
       * result over through buildPartial.
       */
      public com.dalralin.backup.server.net.VolumeStatProto.VolumeStat build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used by the parse methods; input that decodes fully but lacks, say, softQuota fails here
       * as InvalidProtocolBufferException.
       */
      private com.dalralin.backup.server.net.VolumeStatProto.VolumeStat buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Returns result without checking required fields and nulls the reference, so a second build
       * or buildPartial throws IllegalStateException until clear is called.
       */
      public com.dalralin.backup.server.net.VolumeStatProto.VolumeStat buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.VolumeStatProto.VolumeStat returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Another VolumeStat takes the field-by-field path below; any other message type is left to
       * the base class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.VolumeStatProto.VolumeStat) {
          return mergeFrom((com.dalralin.backup.server.net.VolumeStatProto.VolumeStat)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Fields set in other overwrite ours, except id, which is merged; fields unset in other are
       * kept. The identity check skips the default instance, which has nothing set.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VolumeStatProto.VolumeStat other) {
        if (other == com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.getDefaultInstance()) return this;
        if (other.hasId()) {
          mergeId(other.getId());
        }
        if (other.hasDeltaSize()) {
          setDeltaSize(other.getDeltaSize());
        }
        if (other.hasOnDiskSize()) {
          setOnDiskSize(other.getOnDiskSize());
        }
        if (other.hasQuotaType()) {
          setQuotaType(other.getQuotaType());
        }
        if (other.hasHardQuota()) {
          setHardQuota(other.getHardQuota());
        }
        if (other.hasSoftQuota()) {
          setSoftQuota(other.getSoftQuota());
        }
        if (other.hasDeltaCount()) {
          setDeltaCount(other.getDeltaCount());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        // Passes the empty registry when the caller supplies none.
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already held, so a merge adds to them instead of dropping
        // them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        // Each tag is (field number << 3) | wire type: 10 is field 1 length-delimited; 16, 24, 32
        // and 56 are fields 2, 3, 4 and 7 as varints; 41 = 5*8+1 and 49 = 6*8+1 are the 64-bit
        // doubles. Unmatched tags fall to default.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 marks end of input; the gathered unknown fields are stored before returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // parseUnknownField keeps the field for later writing; a false return marks an
              // end-group tag, which also ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            case 10: {
              // An id that arrives again is merged into the one already held instead of replacing
              // it.
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasId()) {
                subBuilder.mergeFrom(getId());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setId(subBuilder.buildPartial());
              break;
            }
            case 16: {
              setDeltaSize(input.readInt64());
              break;
            }
            case 24: {
              setOnDiskSize(input.readInt64());
              break;
            }
            case 32: {
              // A number outside 0..2, for example 7, is kept as varint field 4 among the unknown
              // fields, and quotaType stays as it was.
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.VolumeQuotaType value = com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.VolumeQuotaType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                setQuotaType(value);
              }
              break;
            }
            case 41: {
              setHardQuota(input.readDouble());
              break;
            }
            case 49: {
              setSoftQuota(input.readDouble());
              break;
            }
            case 56: {
              setDeltaCount(input.readInt64());
              break;
            }
          }
        }
      }
      
      
      /**
       * Builder accessors read straight through to result, which is null once build or
       * buildPartial has run.
       */
      public boolean hasId() {
        return result.hasId();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getId() {
        return result.getId();
      }
      public Builder setId(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        // Null is refused up front, so getId never returns null.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasId = true;
        result.id_ = value;
        return this;
      }
      /**
       * The UUID is built at once, so later changes to builderForValue do not reach this message,
       * and build throws if the UUID lacks required fields.
       */
      public Builder setId(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasId = true;
        result.id_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into the held id only when one is set and it is not the shared default; otherwise
       * value is stored as given.
       */
      public Builder mergeId(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasId() &&
            result.id_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.id_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.id_).mergeFrom(value).buildPartial();
        } else {
          result.id_ = value;
        }
        result.hasId = true;
        return this;
      }
      /**
       * Restores the default UUID rather than null, so getId stays non-null.
       */
      public Builder clearId() {
        result.hasId = false;
        result.id_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      public boolean hasDeltaSize() {
        return result.hasDeltaSize();
      }
      public long getDeltaSize() {
        return result.getDeltaSize();
      }
      /**
       * Any long is stored, negative values included; no range is enforced here.
       */
      public Builder setDeltaSize(long value) {
        result.hasDeltaSize = true;
        result.deltaSize_ = value;
        return this;
      }
      public Builder clearDeltaSize() {
        result.hasDeltaSize = false;
        result.deltaSize_ = 0L;
        return this;
      }
      
      public boolean hasOnDiskSize() {
        return result.hasOnDiskSize();
      }
      public long getOnDiskSize() {
        return result.getOnDiskSize();
      }
      public Builder setOnDiskSize(long value) {
        result.hasOnDiskSize = true;
        result.onDiskSize_ = value;
        return this;
      }
      public Builder clearOnDiskSize() {
        result.hasOnDiskSize = false;
        result.onDiskSize_ = 0L;
        return this;
      }
      
      public boolean hasQuotaType() {
        return result.hasQuotaType();
      }
      public com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.VolumeQuotaType getQuotaType() {
        return result.getQuotaType();
      }
      public Builder setQuotaType(com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.VolumeQuotaType value) {
        // Null is refused because writeTo calls getNumber on the stored value whenever the
        // has-flag is set.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQuotaType = true;
        result.quotaType_ = value;
        return this;
      }
      public Builder clearQuotaType() {
        result.hasQuotaType = false;
        result.quotaType_ = com.dalralin.backup.server.net.VolumeStatProto.VolumeStat.VolumeQuotaType.ON_DISK_SIZE;
        return this;
      }
      
      public boolean hasHardQuota() {
        return result.hasHardQuota();
      }
      public double getHardQuota() {
        return result.getHardQuota();
      }
      /**
       * Quotas are doubles with no range check, so negative or NaN values pass through and are
       * written as eight bytes.
       */
      public Builder setHardQuota(double value) {
        result.hasHardQuota = true;
        result.hardQuota_ = value;
        return this;
      }
      public Builder clearHardQuota() {
        result.hasHardQuota = false;
        result.hardQuota_ = 0D;
        return this;
      }
      
      public boolean hasSoftQuota() {
        return result.hasSoftQuota();
      }
      public double getSoftQuota() {
        return result.getSoftQuota();
      }
      public Builder setSoftQuota(double value) {
        result.hasSoftQuota = true;
        result.softQuota_ = value;
        return this;
      }
      public Builder clearSoftQuota() {
        result.hasSoftQuota = false;
        result.softQuota_ = 0D;
        return this;
      }
      
      public boolean hasDeltaCount() {
        return result.hasDeltaCount();
      }
      public long getDeltaCount() {
        return result.getDeltaCount();
      }
      public Builder setDeltaCount(long value) {
        result.hasDeltaCount = true;
        result.deltaCount_ = value;
        return this;
      }
      public Builder clearDeltaCount() {
        result.hasDeltaCount = false;
        result.deltaCount_ = 0L;
        return this;
      }
    }
  }
  
  /**
   * Both are assigned by the callback in the static block below and read by
   * VolumeStat.getDescriptor and internalGetFieldAccessorTable.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VolumeStat_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VolumeStat_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor for this file, concatenated from pieces and passed unchanged to
    // internalBuildGeneratedFileFrom.
    java.lang.String descriptorData =
      "\n\020volumeStat.proto\022\003net\032\nuuid.proto\"\205\002\n\nV" +
      "olumeStat\022\025\n\002id\030\001 \002(\0132\t.net.UUID\022\021\n\tdelt" +
      "aSize\030\002 \002(\003\022\022\n\nonDiskSize\030\003 \002(\003\022@\n\tquota" +
      "Type\030\004 \002(\0162\037.net.VolumeStat.VolumeQuotaT" +
      "ype:\014ON_DISK_SIZE\022\021\n\thardQuota\030\005 \002(\001\022\021\n\t" +
      "softQuota\030\006 \002(\001\022\022\n\ndeltaCount\030\007 \001(\003\"=\n\017V" +
      "olumeQuotaType\022\020\n\014ON_DISK_SIZE\020\000\022\016\n\nDELT" +
      "A_SIZE\020\001\022\010\n\004NONE\020\002B3\n\036com.dalralin.backup." +
      "server.netB\017VolumeStatProtoH\001";
    // Runs once the file descriptor is built: it stores the root, takes message type 0 as
    // VolumeStat's descriptor, and builds the reflection table whose names must match the
    // accessors, e.g. "DeltaSize" for getDeltaSize and hasDeltaSize.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_net_VolumeStat_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_net_VolumeStat_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VolumeStat_descriptor,
              new java.lang.String[] { "Id", "DeltaSize", "OnDiskSize", "QuotaType", "HardQuota", "SoftQuota", "DeltaCount", },
              VolumeStat.class,
              VolumeStat.Builder.class);
          // Returns no extension registry.
          return null;
        }
      };
    // UUIDProto's descriptor is listed as a dependency, so that class initializes first;
    // VolumeStat's id field refers to its UUID type.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
        }, assigner);
  }
  
}
