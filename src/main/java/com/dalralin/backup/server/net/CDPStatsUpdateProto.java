/*
 * Defines two wire messages and one enum for a stats update: CDPStatsUpdate carries an id, name
 * and cdpKey, four lists of volume, policy, disk-safe and native-disk entries, and two optional
 * strings, while each NativeDisk entry carries a drive name, capacity, usage, a NativeDiskStatus
 * and three optional numbers. A built message is never changed afterwards; all writes go through
 * its nested Builder, which fills a private result instance and hands it out once in buildPartial.
 * Parsing runs parseFrom into Builder.mergeFrom(CodedInputStream) and then buildParsed, which
 * rejects input missing a required field. Writing runs writeTo, with getSerializedSize computing
 * the same bytes ahead of time. The outer class's static initializer builds the descriptors that
 * every getDescriptor call and reflective accessor reads, so each nested type forces that
 * initializer to run before it is used.
 */
package com.dalralin.backup.server.net;

import com.google.protobuf.UninitializedMessageException;

/**
 * Outer holder that owns the static file descriptor and the per-message descriptors and accessor
 * tables that the nested types read; its private constructor keeps it from being instantiated.
 */
public final class CDPStatsUpdateProto {
  private CDPStatsUpdateProto() {}
  /**
   * The body is empty, so the registry passed in is left unchanged: no extensions are declared for
   * these types.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Status of one native disk. Each constant stores both its position in the enum descriptor
   * (index) and its wire number (value); different methods read each one, so both must stay
   * aligned with the descriptor.
   */
  public enum NativeDiskStatus
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * Arguments are (descriptor position, wire number); here the two happen to be equal for all
     * three constants.
     */
    OK(0, 0),
    OVER_SOFT(1, 1),
    OVER_HARD(2, 2),
    ;
    
    
    /**
     * Returns the wire number that NativeDisk.writeTo writes for the status field, not the Java
     * ordinal.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number back to a constant and returns null instead of throwing for any number
     * other than 0, 1 or 2. NativeDisk's parser relies on that null to keep an unrecognised
     * number, for example 5, as an unknown field rather than failing.
     */
    public static NativeDiskStatus valueOf(int value) {
      switch (value) {
        case 0: return OK;
        case 1: return OVER_SOFT;
        case 2: return OVER_HARD;
        default: return null;
      }
    }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Uses index, the position in the descriptor's value list, so index must follow the order in
      // which the values are declared there.
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // Takes the first enum type of the file descriptor, so this enum must stay the first enum
      // declared in it.
      return CDPStatsUpdateProto.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Constants in descriptor order, so desc.getIndex() can index straight into this array in
     * valueOf.
     */
    private static final NativeDiskStatus[] VALUES = {
      OK, OVER_SOFT, OVER_HARD, 
    };
    public static NativeDiskStatus valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Identity comparison on the enum type: a value descriptor that belongs to any other enum is
      // rejected instead of being mapped by its position.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Position lookup: a descriptor whose index is 2 returns OVER_HARD.
      return VALUES[desc.getIndex()];
    }
    
    /**
     * Position of this constant in the enum descriptor's value list, read by getValueDescriptor.
     */
    private final int index;
    /**
     * Number used on the wire, returned by getNumber.
     */
    private final int value;
    
    private NativeDiskStatus(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    static {
      // Forces the outer class to initialize, which builds and assigns all descriptors before this
      // enum is used through its descriptor methods.
      CDPStatsUpdateProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(enum_scope:net.NativeDiskStatus)
  }
  
  /**
   * Top-level update message. Its fields are written only through Builder, which owns a private
   * instance until buildPartial returns it. Each singular field has a has flag, because a default
   * value such as an empty name could not otherwise be told apart from a field that was never set.
   */
  public static final class CDPStatsUpdate extends
      com.google.protobuf.GeneratedMessage {
    // Use CDPStatsUpdate.newBuilder() to construct.
    private CDPStatsUpdate() {}
    
    /**
     * Shared empty instance: every has flag is false and every list is empty. Builder.mergeFrom
     * recognises it by identity and skips it.
     */
    private static final CDPStatsUpdate defaultInstance = new CDPStatsUpdate();
    public static CDPStatsUpdate getDefaultInstance() {
      return defaultInstance;
    }
    
    public CDPStatsUpdate getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Assigned by the outer class's assigner during static initialization and read from then on.
      return CDPStatsUpdateProto.internal_static_net_CDPStatsUpdate_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Table through which the base class's reflection-based accessors find the getters and
      // setters named in the assigner.
      return CDPStatsUpdateProto.internal_static_net_CDPStatsUpdate_fieldAccessorTable;
    }
    
    // required .net.UUID id = 1;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Written only by Builder; tells an explicitly set id apart from the default UUID held in id_.
     */
    private boolean hasId;
    /**
     * Starts as the shared default UUID, so getId never returns null even while hasId is false.
     */
    private UUIDProto.UUID id_ = UUIDProto.UUID.getDefaultInstance();
    public boolean hasId() { return hasId; }
    public UUIDProto.UUID getId() { return id_; }
    
    // required string name = 2;
    public static final int NAME_FIELD_NUMBER = 2;
    private boolean hasName;
    /**
     * Empty string until set; only hasName, not an emptiness check, tells whether the field was
     * present.
     */
    private java.lang.String name_ = "";
    public boolean hasName() { return hasName; }
    public java.lang.String getName() { return name_; }
    
    // required string cdpKey = 3;
    public static final int CDPKEY_FIELD_NUMBER = 3;
    private boolean hasCdpKey;
    private java.lang.String cdpKey_ = "";
    public boolean hasCdpKey() { return hasCdpKey; }
    public java.lang.String getCdpKey() { return cdpKey_; }
    
    // repeated .net.VolumeStat volumeStat = 4;
    public static final int VOLUMESTAT_FIELD_NUMBER = 4;
    /**
     * Starts as the shared immutable empty list. Builder swaps in its own ArrayList on the first
     * add, and buildPartial wraps that list as unmodifiable, so a built message's list cannot be
     * changed through getVolumeStatList.
     */
    private java.util.List<VolumeStatProto.VolumeStat> volumeStat_ =
      java.util.Collections.emptyList();
    public java.util.List<VolumeStatProto.VolumeStat> getVolumeStatList() {
      return volumeStat_;
    }
    public int getVolumeStatCount() { return volumeStat_.size(); }
    /**
     * index must lie in 0..getVolumeStatCount()-1; any other index makes the list throw
     * IndexOutOfBoundsException.
     */
    public VolumeStatProto.VolumeStat getVolumeStat(int index) {
      return volumeStat_.get(index);
    }
    
    // repeated .net.PolicyStatus policyStatus = 5;
    public static final int POLICYSTATUS_FIELD_NUMBER = 5;
    /**
     * Handled like volumeStat_: shared empty list at first, a private ArrayList after the first
     * add, and an unmodifiable wrapper after build.
     */
    private java.util.List<PolicyProto.PolicyStatus> policyStatus_ =
      java.util.Collections.emptyList();
    public java.util.List<PolicyProto.PolicyStatus> getPolicyStatusList() {
      return policyStatus_;
    }
    public int getPolicyStatusCount() { return policyStatus_.size(); }
    public PolicyProto.PolicyStatus getPolicyStatus(int index) {
      return policyStatus_.get(index);
    }
    
    // repeated .net.DiskSafeStats diskSafeStats = 6;
    public static final int DISKSAFESTATS_FIELD_NUMBER = 6;
    /**
     * Same empty-list, replace-on-first-add and unmodifiable-after-build handling as volumeStat_.
     */
    private java.util.List<DiskSafeProto.DiskSafeStats> diskSafeStats_ =
      java.util.Collections.emptyList();
    public java.util.List<DiskSafeProto.DiskSafeStats> getDiskSafeStatsList() {
      return diskSafeStats_;
    }
    public int getDiskSafeStatsCount() { return diskSafeStats_.size(); }
    public DiskSafeProto.DiskSafeStats getDiskSafeStats(int index) {
      return diskSafeStats_.get(index);
    }
    
    // repeated .net.NativeDisk nativeDisks = 7;
    public static final int NATIVEDISKS_FIELD_NUMBER = 7;
    /**
     * Same list handling as volumeStat_; the elements are NativeDisk messages defined below.
     */
    private java.util.List<NativeDisk> nativeDisks_ =
      java.util.Collections.emptyList();
    public java.util.List<NativeDisk> getNativeDisksList() {
      return nativeDisks_;
    }
    public int getNativeDisksCount() { return nativeDisks_.size(); }
    public NativeDisk getNativeDisks(int index) {
      return nativeDisks_.get(index);
    }
    
    // optional string externalHostAddress = 8;
    public static final int EXTERNALHOSTADDRESS_FIELD_NUMBER = 8;
    private boolean hasExternalHostAddress;
    /**
     * Optional field: while hasExternalHostAddress is false, writeTo omits field 8 and the getter
     * returns the empty string.
     */
    private java.lang.String externalHostAddress_ = "";
    public boolean hasExternalHostAddress() { return hasExternalHostAddress; }
    public java.lang.String getExternalHostAddress() { return externalHostAddress_; }
    
    // optional string productVersion = 9;
    public static final int PRODUCTVERSION_FIELD_NUMBER = 9;
    private boolean hasProductVersion;
    private java.lang.String productVersion_ = "";
    public boolean hasProductVersion() { return hasProductVersion; }
    public java.lang.String getProductVersion() { return productVersion_; }
    
    /**
     * Returns true only when id, name and cdpKey are all set and every nested message, the id and
     * each element of all four lists, reports itself initialized. The optional fields 8 and 9 are
     * not checked. Both build and buildParsed throw when this returns false.
     */
    public final boolean isInitialized() {
      if (!hasId) return false;
      if (!hasName) return false;
      if (!hasCdpKey) return false;
      // Reached only when hasId is true, so this checks the UUID the caller set, not the default
      // one.
      if (!getId().isInitialized()) return false;
      for (VolumeStatProto.VolumeStat element : getVolumeStatList()) {
        if (!element.isInitialized()) return false;
      }
      for (PolicyProto.PolicyStatus element : getPolicyStatusList()) {
        if (!element.isInitialized()) return false;
      }
      for (DiskSafeProto.DiskSafeStats element : getDiskSafeStatsList()) {
        if (!element.isInitialized()) return false;
      }
      for (NativeDisk element : getNativeDisksList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes fields in ascending field number, skips singular fields whose has flag is false, and
     * writes one record per list element. Unknown fields kept from parsing go last, so they
     * survive a parse-then-rewrite round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasId()) {
        output.writeMessage(1, getId());
      }
      if (hasName()) {
        output.writeString(2, getName());
      }
      if (hasCdpKey()) {
        output.writeString(3, getCdpKey());
      }
      // Each element becomes its own length-delimited field 4 record; an empty list writes nothing
      // at all.
      for (VolumeStatProto.VolumeStat element : getVolumeStatList()) {
        output.writeMessage(4, element);
      }
      for (PolicyProto.PolicyStatus element : getPolicyStatusList()) {
        output.writeMessage(5, element);
      }
      for (DiskSafeProto.DiskSafeStats element : getDiskSafeStatsList()) {
        output.writeMessage(6, element);
      }
      for (NativeDisk element : getNativeDisksList()) {
        output.writeMessage(7, element);
      }
      if (hasExternalHostAddress()) {
        output.writeString(8, getExternalHostAddress());
      }
      if (hasProductVersion()) {
        output.writeString(9, getProductVersion());
      }
      // Unknown fields are written after all known fields; getSerializedSize adds their size in
      // the same final step.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed; every real size is 0 or more.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds up the encoded size of exactly the fields writeTo emits, so the two methods must change
     * together. Each term is tag bytes plus payload: for example, a 5-character ASCII name as
     * field 2 costs 1 tag byte, 1 length byte and 5 data bytes, 7 in all. The first result is
     * cached, which relies on the message not changing after it is computed.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getId());
      }
      if (hasName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getName());
      }
      if (hasCdpKey()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getCdpKey());
      }
      for (VolumeStatProto.VolumeStat element : getVolumeStatList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, element);
      }
      for (PolicyProto.PolicyStatus element : getPolicyStatusList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, element);
      }
      for (DiskSafeProto.DiskSafeStats element : getDiskSafeStatsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, element);
      }
      for (NativeDisk element : getNativeDisksList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, element);
      }
      if (hasExternalHostAddress()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getExternalHostAddress());
      }
      if (hasProductVersion()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getProductVersion());
      }
      // Unknown fields are counted too, matching the last step of writeTo.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parse overload takes the same path: a fresh Builder merges the input, then buildParsed
     * reports a missing required field as InvalidProtocolBufferException.
     */
    public static CDPStatsUpdate parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is passed down to every nested message parse.
     */
    public static CDPStatsUpdate parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CDPStatsUpdate parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CDPStatsUpdate parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as a single message, so the stream must hold nothing after it.
     */
    public static CDPStatsUpdate parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CDPStatsUpdate parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, which lets
     * several messages follow each other in one stream.
     */
    public static CDPStatsUpdate parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CDPStatsUpdate parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CDPStatsUpdate parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CDPStatsUpdate parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each builder starts from a new empty message, never from the shared default instance.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the fields that prototype has set into a new builder; list elements are added to new
     * ArrayLists, so later adds never touch prototype.
     */
    public static Builder newBuilder(CDPStatsUpdate prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Same as newBuilder(this): edits go to a copy and never reach this message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Collects field values in result until buildPartial returns it and sets result to null. After
     * that only clear() makes the builder usable again, because it starts a new result.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * The message under construction; null once it has been built.
       */
      CDPStatsUpdate result = new CDPStatsUpdate();
      
      // Construct using CDPStatsUpdate.newBuilder()
      private Builder() {}
      
      protected CDPStatsUpdate internalGetResult() {
        return result;
      }
      
      /**
       * Discards all state, even after a build, by starting a new empty message.
       */
      public Builder clear() {
        result = new CDPStatsUpdate();
        return this;
      }
      
      /**
       * Copies the current fields into a new builder through mergeFrom, so the two builders can
       * then change independently.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CDPStatsUpdate.getDescriptor();
      }
      
      public CDPStatsUpdate getDefaultInstanceForType() {
        return CDPStatsUpdate.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when a required field, or a required field of a
       * nested message, is missing. The null check lets a second build reach buildPartial, which
       * reports the reuse with IllegalStateException instead.
       */
      public CDPStatsUpdate build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parseFrom methods. It runs the same check as build but reports the
       * failure as InvalidProtocolBufferException, because missing required fields in parsed bytes
       * mean the input was malformed.
       */
      private CDPStatsUpdate buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Skips the required-field check, so the returned message may be incomplete. A list still
       * identical to the shared empty list is left as it is; any other list is wrapped as
       * unmodifiable before the message is returned.
       */
      public CDPStatsUpdate buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity comparison: Collections.emptyList() returns EMPTY_LIST, so this is true only
        // for lists that were never added to or were cleared.
        if (result.volumeStat_ != java.util.Collections.EMPTY_LIST) {
          result.volumeStat_ =
            java.util.Collections.unmodifiableList(result.volumeStat_);
        }
        if (result.policyStatus_ != java.util.Collections.EMPTY_LIST) {
          result.policyStatus_ =
            java.util.Collections.unmodifiableList(result.policyStatus_);
        }
        if (result.diskSafeStats_ != java.util.Collections.EMPTY_LIST) {
          result.diskSafeStats_ =
            java.util.Collections.unmodifiableList(result.diskSafeStats_);
        }
        if (result.nativeDisks_ != java.util.Collections.EMPTY_LIST) {
          result.nativeDisks_ =
            java.util.Collections.unmodifiableList(result.nativeDisks_);
        }
        // Detaching result stops this builder from changing the returned message and makes a
        // second buildPartial throw.
        CDPStatsUpdate returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * For any other Message type, falls back to the base class's merge, which copies fields by
       * descriptor.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof CDPStatsUpdate) {
          return mergeFrom((CDPStatsUpdate)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Singular fields that other has set overwrite this builder's values, except id, which is
       * merged field by field. List fields are appended: 2 volume stats here plus 3 in other give
       * 5, in that order. Fields that other has not set leave this builder unchanged.
       */
      public Builder mergeFrom(CDPStatsUpdate other) {
        // Identity shortcut: the default instance has nothing set, so merging it would change
        // nothing.
        if (other == CDPStatsUpdate.getDefaultInstance()) return this;
        if (other.hasId()) {
          mergeId(other.getId());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasCdpKey()) {
          setCdpKey(other.getCdpKey());
        }
        if (!other.volumeStat_.isEmpty()) {
          // The builder's list is either the shared immutable empty list or its own ArrayList. The
          // shared one must be replaced before addAll; replacing an empty ArrayList instead loses
          // nothing.
          if (result.volumeStat_.isEmpty()) {
            result.volumeStat_ = new java.util.ArrayList<VolumeStatProto.VolumeStat>();
          }
          result.volumeStat_.addAll(other.volumeStat_);
        }
        if (!other.policyStatus_.isEmpty()) {
          if (result.policyStatus_.isEmpty()) {
            result.policyStatus_ = new java.util.ArrayList<PolicyProto.PolicyStatus>();
          }
          result.policyStatus_.addAll(other.policyStatus_);
        }
        if (!other.diskSafeStats_.isEmpty()) {
          if (result.diskSafeStats_.isEmpty()) {
            result.diskSafeStats_ = new java.util.ArrayList<DiskSafeProto.DiskSafeStats>();
          }
          result.diskSafeStats_.addAll(other.diskSafeStats_);
        }
        if (!other.nativeDisks_.isEmpty()) {
          if (result.nativeDisks_.isEmpty()) {
            result.nativeDisks_ = new java.util.ArrayList<NativeDisk>();
          }
          result.nativeDisks_.addAll(other.nativeDisks_);
        }
        if (other.hasExternalHostAddress()) {
          setExternalHostAddress(other.getExternalHostAddress());
        }
        if (other.hasProductVersion()) {
          setProductVersion(other.getProductVersion());
        }
        // Unknown fields from other are combined with this builder's own rather than replacing
        // them.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        // Parses with an empty extension registry.
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags until tag 0 marks the end of input. A tag packs field number and wire type as
       * number*8+type, so 10 is field 1 length-delimited and 74 is field 9 length-delimited. A
       * repeated occurrence overwrites a string field and appends another element to a list field.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Seeded with the unknown fields this builder already holds, so a second merge keeps the
        // earlier ones.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at end of input; the collected unknown fields are stored before
            // returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // Keeps an unrecognised field in unknownFields; a false return means an end-group
              // tag was read, which also ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Field 1, wire type 2 (1*8+2). If an id was already read, the new bytes are merged
            // into that id instead of replacing it.
            case 10: {
              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
              if (hasId()) {
                subBuilder.mergeFrom(getId());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setId(subBuilder.buildPartial());
              break;
            }
            // Field 2 (2*8+2); a later occurrence replaces an earlier one.
            case 18: {
              setName(input.readString());
              break;
            }
            case 26: {
              setCdpKey(input.readString());
              break;
            }
            // Field 4 (4*8+2); each occurrence adds one element. buildPartial skips the element's
            // own required-field check, so gaps surface only in the final isInitialized.
            case 34: {
              VolumeStatProto.VolumeStat.Builder subBuilder = VolumeStatProto.VolumeStat.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addVolumeStat(subBuilder.buildPartial());
              break;
            }
            case 42: {
              PolicyProto.PolicyStatus.Builder subBuilder = PolicyProto.PolicyStatus.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addPolicyStatus(subBuilder.buildPartial());
              break;
            }
            case 50: {
              DiskSafeProto.DiskSafeStats.Builder subBuilder = DiskSafeProto.DiskSafeStats.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addDiskSafeStats(subBuilder.buildPartial());
              break;
            }
            case 58: {
              NativeDisk.Builder subBuilder = NativeDisk.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addNativeDisks(subBuilder.buildPartial());
              break;
            }
            case 66: {
              setExternalHostAddress(input.readString());
              break;
            }
            case 74: {
              setProductVersion(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required .net.UUID id = 1;
      public boolean hasId() {
        return result.hasId();
      }
      public UUIDProto.UUID getId() {
        return result.getId();
      }
      /**
       * Rejects null so that getId never returns null, and sets the has flag so the value is
       * written even if it equals the default UUID.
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
       * Calls build() on the given builder, so this throws if that UUID lacks required fields, and
       * the builder passed in cannot be built again afterwards.
       */
      public Builder setId(UUIDProto.UUID.Builder builderForValue) {
        result.hasId = true;
        result.id_ = builderForValue.build();
        return this;
      }
      /**
       * Merges field by field only when an id is already set and is not the shared default;
       * otherwise value simply becomes the id. Either way hasId ends up true.
       */
      public Builder mergeId(UUIDProto.UUID value) {
        if (result.hasId() &&
            result.id_ != UUIDProto.UUID.getDefaultInstance()) {
          result.id_ =
            UUIDProto.UUID.newBuilder(result.id_).mergeFrom(value).buildPartial();
        } else {
          result.id_ = value;
        }
        result.hasId = true;
        return this;
      }
      /**
       * Restores the default UUID as well as the flag, so getId still never returns null.
       */
      public Builder clearId() {
        result.hasId = false;
        result.id_ = UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // required string name = 2;
      public boolean hasName() {
        return result.hasName();
      }
      public java.lang.String getName() {
        return result.getName();
      }
      /**
       * Null is rejected, but an empty string is accepted and counts as present, so it still
       * satisfies the required-field check.
       */
      public Builder setName(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasName = true;
  result.name_ = value;
        return this;
      }
      /**
       * Makes the message fail isInitialized again, because name is required.
       */
      public Builder clearName() {
        result.hasName = false;
        result.name_ = "";
        return this;
      }
      
      // required string cdpKey = 3;
      public boolean hasCdpKey() {
        return result.hasCdpKey();
      }
      public java.lang.String getCdpKey() {
        return result.getCdpKey();
      }
      public Builder setCdpKey(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasCdpKey = true;
  result.cdpKey_ = value;
        return this;
      }
      public Builder clearCdpKey() {
        result.hasCdpKey = false;
        result.cdpKey_ = "";
        return this;
      }
      
      // repeated .net.VolumeStat volumeStat = 4;
      public java.util.List<VolumeStatProto.VolumeStat> getVolumeStatList() {
        // Read-only wrapper over the list held at the moment of the call. A list that is still
        // empty is swapped for a new ArrayList on the next add, so a view taken while empty will
        // not show later elements.
        return java.util.Collections.unmodifiableList(result.volumeStat_);
      }
      public int getVolumeStatCount() {
        return result.getVolumeStatCount();
      }
      public VolumeStatProto.VolumeStat getVolumeStat(int index) {
        return result.getVolumeStat(index);
      }
      /**
       * Replaces an existing element; index must already be within 0..count-1, so this cannot
       * append.
       */
      public Builder setVolumeStat(int index, VolumeStatProto.VolumeStat value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.volumeStat_.set(index, value);
        return this;
      }
      /**
       * Builds the element with build(), so an element missing required fields throws here instead
       * of at the outer build.
       */
      public Builder setVolumeStat(int index, VolumeStatProto.VolumeStat.Builder builderForValue) {
        result.volumeStat_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Swaps the shared empty list for a private ArrayList on first use, because elements cannot
       * be added to the shared one.
       */
      public Builder addVolumeStat(VolumeStatProto.VolumeStat value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.volumeStat_.isEmpty()) {
          result.volumeStat_ = new java.util.ArrayList<VolumeStatProto.VolumeStat>();
        }
        result.volumeStat_.add(value);
        return this;
      }
      public Builder addVolumeStat(VolumeStatProto.VolumeStat.Builder builderForValue) {
        if (result.volumeStat_.isEmpty()) {
          result.volumeStat_ = new java.util.ArrayList<VolumeStatProto.VolumeStat>();
        }
        result.volumeStat_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends values in iteration order through the base class helper, after making sure the
       * target list is a private ArrayList.
       */
      public Builder addAllVolumeStat(
          java.lang.Iterable<? extends VolumeStatProto.VolumeStat> values) {
        if (result.volumeStat_.isEmpty()) {
          result.volumeStat_ = new java.util.ArrayList<VolumeStatProto.VolumeStat>();
        }
        super.addAll(values, result.volumeStat_);
        return this;
      }
      /**
       * Resets to the shared empty list, which buildPartial then leaves unwrapped.
       */
      public Builder clearVolumeStat() {
        result.volumeStat_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated .net.PolicyStatus policyStatus = 5;
      public java.util.List<PolicyProto.PolicyStatus> getPolicyStatusList() {
        return java.util.Collections.unmodifiableList(result.policyStatus_);
      }
      public int getPolicyStatusCount() {
        return result.getPolicyStatusCount();
      }
      public PolicyProto.PolicyStatus getPolicyStatus(int index) {
        return result.getPolicyStatus(index);
      }
      public Builder setPolicyStatus(int index, PolicyProto.PolicyStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.policyStatus_.set(index, value);
        return this;
      }
      public Builder setPolicyStatus(int index, PolicyProto.PolicyStatus.Builder builderForValue) {
        result.policyStatus_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Same rules as addVolumeStat: null is rejected and the shared empty list is replaced on
       * first use.
       */
      public Builder addPolicyStatus(PolicyProto.PolicyStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.policyStatus_.isEmpty()) {
          result.policyStatus_ = new java.util.ArrayList<PolicyProto.PolicyStatus>();
        }
        result.policyStatus_.add(value);
        return this;
      }
      public Builder addPolicyStatus(PolicyProto.PolicyStatus.Builder builderForValue) {
        if (result.policyStatus_.isEmpty()) {
          result.policyStatus_ = new java.util.ArrayList<PolicyProto.PolicyStatus>();
        }
        result.policyStatus_.add(builderForValue.build());
        return this;
      }
      public Builder addAllPolicyStatus(
          java.lang.Iterable<? extends PolicyProto.PolicyStatus> values) {
        if (result.policyStatus_.isEmpty()) {
          result.policyStatus_ = new java.util.ArrayList<PolicyProto.PolicyStatus>();
        }
        super.addAll(values, result.policyStatus_);
        return this;
      }
      public Builder clearPolicyStatus() {
        result.policyStatus_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated .net.DiskSafeStats diskSafeStats = 6;
      public java.util.List<DiskSafeProto.DiskSafeStats> getDiskSafeStatsList() {
        return java.util.Collections.unmodifiableList(result.diskSafeStats_);
      }
      public int getDiskSafeStatsCount() {
        return result.getDiskSafeStatsCount();
      }
      public DiskSafeProto.DiskSafeStats getDiskSafeStats(int index) {
        return result.getDiskSafeStats(index);
      }
      public Builder setDiskSafeStats(int index, DiskSafeProto.DiskSafeStats value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.diskSafeStats_.set(index, value);
        return this;
      }
      public Builder setDiskSafeStats(int index, DiskSafeProto.DiskSafeStats.Builder builderForValue) {
        result.diskSafeStats_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Same null check and replace-on-first-add rule as addVolumeStat.
       */
      public Builder addDiskSafeStats(DiskSafeProto.DiskSafeStats value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.diskSafeStats_.isEmpty()) {
          result.diskSafeStats_ = new java.util.ArrayList<DiskSafeProto.DiskSafeStats>();
        }
        result.diskSafeStats_.add(value);
        return this;
      }
      public Builder addDiskSafeStats(DiskSafeProto.DiskSafeStats.Builder builderForValue) {
        if (result.diskSafeStats_.isEmpty()) {
          result.diskSafeStats_ = new java.util.ArrayList<DiskSafeProto.DiskSafeStats>();
        }
        result.diskSafeStats_.add(builderForValue.build());
        return this;
      }
      public Builder addAllDiskSafeStats(
          java.lang.Iterable<? extends DiskSafeProto.DiskSafeStats> values) {
        if (result.diskSafeStats_.isEmpty()) {
          result.diskSafeStats_ = new java.util.ArrayList<DiskSafeProto.DiskSafeStats>();
        }
        super.addAll(values, result.diskSafeStats_);
        return this;
      }
      public Builder clearDiskSafeStats() {
        result.diskSafeStats_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated .net.NativeDisk nativeDisks = 7;
      public java.util.List<NativeDisk> getNativeDisksList() {
        return java.util.Collections.unmodifiableList(result.nativeDisks_);
      }
      public int getNativeDisksCount() {
        return result.getNativeDisksCount();
      }
      public NativeDisk getNativeDisks(int index) {
        return result.getNativeDisks(index);
      }
      public Builder setNativeDisks(int index, NativeDisk value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.nativeDisks_.set(index, value);
        return this;
      }
      public Builder setNativeDisks(int index, NativeDisk.Builder builderForValue) {
        result.nativeDisks_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Same null check and replace-on-first-add rule as addVolumeStat; these elements are checked
       * by isInitialized for their four required fields.
       */
      public Builder addNativeDisks(NativeDisk value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.nativeDisks_.isEmpty()) {
          result.nativeDisks_ = new java.util.ArrayList<NativeDisk>();
        }
        result.nativeDisks_.add(value);
        return this;
      }
      public Builder addNativeDisks(NativeDisk.Builder builderForValue) {
        if (result.nativeDisks_.isEmpty()) {
          result.nativeDisks_ = new java.util.ArrayList<NativeDisk>();
        }
        result.nativeDisks_.add(builderForValue.build());
        return this;
      }
      public Builder addAllNativeDisks(
          java.lang.Iterable<? extends NativeDisk> values) {
        if (result.nativeDisks_.isEmpty()) {
          result.nativeDisks_ = new java.util.ArrayList<NativeDisk>();
        }
        super.addAll(values, result.nativeDisks_);
        return this;
      }
      public Builder clearNativeDisks() {
        result.nativeDisks_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional string externalHostAddress = 8;
      public boolean hasExternalHostAddress() {
        return result.hasExternalHostAddress();
      }
      public java.lang.String getExternalHostAddress() {
        return result.getExternalHostAddress();
      }
      /**
       * Sets optional field 8; clearExternalHostAddress below drops it from writeTo again.
       */
      public Builder setExternalHostAddress(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasExternalHostAddress = true;
  result.externalHostAddress_ = value;
        return this;
      }
      public Builder clearExternalHostAddress() {
        result.hasExternalHostAddress = false;
        result.externalHostAddress_ = "";
        return this;
      }
      
      // optional string productVersion = 9;
      public boolean hasProductVersion() {
        return result.hasProductVersion();
      }
      public java.lang.String getProductVersion() {
        return result.getProductVersion();
      }
      public Builder setProductVersion(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasProductVersion = true;
  result.productVersion_ = value;
        return this;
      }
      public Builder clearProductVersion() {
        result.hasProductVersion = false;
        result.productVersion_ = "";
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.CDPStatsUpdate)
    }
    
    static {
      CDPStatsUpdateProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.CDPStatsUpdate)
  }
  
  /**
   * One entry of CDPStatsUpdate's nativeDisks list, with four required fields (drive, capacity,
   * usage, status) and three optional numbers. It is built and parsed the same way as
   * CDPStatsUpdate, but it has no lists or nested messages, so its buildPartial has nothing to
   * wrap.
   */
  public static final class NativeDisk extends
      com.google.protobuf.GeneratedMessage {
    // Use NativeDisk.newBuilder() to construct.
    private NativeDisk() {}
    
    private static final NativeDisk defaultInstance = new NativeDisk();
    public static NativeDisk getDefaultInstance() {
      return defaultInstance;
    }
    
    public NativeDisk getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return CDPStatsUpdateProto.internal_static_net_NativeDisk_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CDPStatsUpdateProto.internal_static_net_NativeDisk_fieldAccessorTable;
    }
    
    // required string drive = 1;
    public static final int DRIVE_FIELD_NUMBER = 1;
    private boolean hasDrive;
    private java.lang.String drive_ = "";
    public boolean hasDrive() { return hasDrive; }
    public java.lang.String getDrive() { return drive_; }
    
    // required int64 capacity = 2;
    public static final int CAPACITY_FIELD_NUMBER = 2;
    private boolean hasCapacity;
    private long capacity_ = 0L;
    public boolean hasCapacity() { return hasCapacity; }
    public long getCapacity() { return capacity_; }
    
    // required int64 usage = 3;
    public static final int USAGE_FIELD_NUMBER = 3;
    private boolean hasUsage;
    private long usage_ = 0L;
    public boolean hasUsage() { return hasUsage; }
    public long getUsage() { return usage_; }
    
    // required .net.NativeDiskStatus status = 4;
    public static final int STATUS_FIELD_NUMBER = 4;
    private boolean hasStatus;
    /**
     * OK is what getStatus returns while hasStatus is false.
     */
    private NativeDiskStatus status_ = NativeDiskStatus.OK;
    public boolean hasStatus() { return hasStatus; }
    public NativeDiskStatus getStatus() { return status_; }
    
    // optional double usePercent = 5;
    public static final int USEPERCENT_FIELD_NUMBER = 5;
    private boolean hasUsePercent;
    /**
     * Written as a fixed 8-byte double on the wire.
     */
    private double usePercent_ = 0D;
    public boolean hasUsePercent() { return hasUsePercent; }
    public double getUsePercent() { return usePercent_; }
    
    // optional int64 free = 6;
    public static final int FREE_FIELD_NUMBER = 6;
    private boolean hasFree;
    private long free_ = 0L;
    public boolean hasFree() { return hasFree; }
    public long getFree() { return free_; }
    
    // optional int64 available = 7;
    public static final int AVAILABLE_FIELD_NUMBER = 7;
    private boolean hasAvailable;
    private long available_ = 0L;
    public boolean hasAvailable() { return hasAvailable; }
    public long getAvailable() { return available_; }
    
    /**
     * Checks only the four required has flags; a capacity or usage of zero still counts as set,
     * and the optional fields are not checked.
     */
    public final boolean isInitialized() {
      if (!hasDrive) return false;
      if (!hasCapacity) return false;
      if (!hasUsage) return false;
      if (!hasStatus) return false;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasDrive()) {
        output.writeString(1, getDrive());
      }
      if (hasCapacity()) {
        output.writeInt64(2, getCapacity());
      }
      if (hasUsage()) {
        output.writeInt64(3, getUsage());
      }
      if (hasStatus()) {
        // Writes the wire number from getNumber, so OVER_SOFT goes out as varint 1.
        output.writeEnum(4, getStatus().getNumber());
      }
      if (hasUsePercent()) {
        output.writeDouble(5, getUsePercent());
      }
      if (hasFree()) {
        output.writeInt64(6, getFree());
      }
      if (hasAvailable()) {
        output.writeInt64(7, getAvailable());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Mirrors writeTo field by field. For example, capacity 100 as field 2 costs 1 tag byte plus 1
     * varint byte, 2 in all; usePercent always costs 1 plus 8, 9 in all; a negative int64 such as
     * -1 costs 1 plus 10, 11, because int64 varints are sign-extended to 64 bits.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasDrive()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDrive());
      }
      if (hasCapacity()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, getCapacity());
      }
      if (hasUsage()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(3, getUsage());
      }
      if (hasStatus()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, getStatus().getNumber());
      }
      if (hasUsePercent()) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(5, getUsePercent());
      }
      if (hasFree()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(6, getFree());
      }
      if (hasAvailable()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(7, getAvailable());
      }
      // Unknown fields, including an unrecognised status number kept during parsing, add to the
      // size just as writeTo writes them.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Same parse path as CDPStatsUpdate: merge into a fresh Builder, then buildParsed rejects a
     * missing drive, capacity, usage or status.
     */
    public static NativeDisk parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static NativeDisk parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static NativeDisk parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static NativeDisk parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static NativeDisk parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static NativeDisk parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes as one NativeDisk.
     */
    public static NativeDisk parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static NativeDisk parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static NativeDisk parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static NativeDisk parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each builder starts from a new empty NativeDisk.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NativeDisk prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Fills result until buildPartial detaches it; after that only clear() makes the builder
     * usable again.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      NativeDisk result = new NativeDisk();
      
      // Construct using NativeDisk.newBuilder()
      private Builder() {}
      
      protected NativeDisk internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new NativeDisk();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return NativeDisk.getDescriptor();
      }
      
      public NativeDisk getDefaultInstanceForType() {
        return NativeDisk.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException unless all four required fields are set.
       */
      public NativeDisk build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Reports missing required fields in parsed input as InvalidProtocolBufferException.
       */
      private NativeDisk buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * There are no lists to wrap here, so this only detaches result and makes a second call
       * throw.
       */
      public NativeDisk buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        NativeDisk returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof NativeDisk) {
          return mergeFrom((NativeDisk)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Each field that other has set overwrites this builder's value. There are no lists or
       * nested messages, so only the unknown fields are combined.
       */
      public Builder mergeFrom(NativeDisk other) {
        if (other == NativeDisk.getDefaultInstance()) return this;
        if (other.hasDrive()) {
          setDrive(other.getDrive());
        }
        if (other.hasCapacity()) {
          setCapacity(other.getCapacity());
        }
        if (other.hasUsage()) {
          setUsage(other.getUsage());
        }
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        if (other.hasUsePercent()) {
          setUsePercent(other.getUsePercent());
        }
        if (other.hasFree()) {
          setFree(other.getFree());
        }
        if (other.hasAvailable()) {
          setAvailable(other.getAvailable());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Tags read here: 10 is field 1 length-delimited (1*8+2); 16, 24, 48 and 56 are fields 2, 3,
       * 6 and 7 as varints (n*8+0); 32 is field 4 as a varint enum; 41 is field 5 as fixed 64-bit
       * (5*8+1). Any other tag is kept as an unknown field.
       */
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
            case 10: {
              setDrive(input.readString());
              break;
            }
            case 16: {
              setCapacity(input.readInt64());
              break;
            }
            case 24: {
              setUsage(input.readInt64());
              break;
            }
            // An enum number that valueOf does not map, for example 7, is kept as unknown varint
            // field 4 instead of failing the parse. hasStatus then stays false, so buildParsed
            // rejects the message unless a valid status also appears; writeTo would still emit the
            // kept number.
            case 32: {
              int rawValue = input.readEnum();
              NativeDiskStatus value = NativeDiskStatus.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                setStatus(value);
              }
              break;
            }
            case 41: {
              setUsePercent(input.readDouble());
              break;
            }
            case 48: {
              setFree(input.readInt64());
              break;
            }
            case 56: {
              setAvailable(input.readInt64());
              break;
            }
          }
        }
      }
      
      
      // required string drive = 1;
      public boolean hasDrive() {
        return result.hasDrive();
      }
      public java.lang.String getDrive() {
        return result.getDrive();
      }
      public Builder setDrive(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasDrive = true;
  result.drive_ = value;
        return this;
      }
      public Builder clearDrive() {
        result.hasDrive = false;
        result.drive_ = "";
        return this;
      }
      
      // required int64 capacity = 2;
      public boolean hasCapacity() {
        return result.hasCapacity();
      }
      public long getCapacity() {
        return result.getCapacity();
      }
      /**
       * No range check is made: negative values are stored and written as 10-byte varints.
       */
      public Builder setCapacity(long value) {
        result.hasCapacity = true;
        result.capacity_ = value;
        return this;
      }
      public Builder clearCapacity() {
        result.hasCapacity = false;
        result.capacity_ = 0L;
        return this;
      }
      
      // required int64 usage = 3;
      public boolean hasUsage() {
        return result.hasUsage();
      }
      public long getUsage() {
        return result.getUsage();
      }
      public Builder setUsage(long value) {
        result.hasUsage = true;
        result.usage_ = value;
        return this;
      }
      public Builder clearUsage() {
        result.hasUsage = false;
        result.usage_ = 0L;
        return this;
      }
      
      // required .net.NativeDiskStatus status = 4;
      public boolean hasStatus() {
        return result.hasStatus();
      }
      public NativeDiskStatus getStatus() {
        return result.getStatus();
      }
      /**
       * Null is rejected, so status_ always holds one of the three constants.
       */
      public Builder setStatus(NativeDiskStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasStatus = true;
        result.status_ = value;
        return this;
      }
      /**
       * Resets to OK along with clearing the flag; the message then fails isInitialized, because
       * status is required.
       */
      public Builder clearStatus() {
        result.hasStatus = false;
        result.status_ = NativeDiskStatus.OK;
        return this;
      }
      
      // optional double usePercent = 5;
      public boolean hasUsePercent() {
        return result.hasUsePercent();
      }
      public double getUsePercent() {
        return result.getUsePercent();
      }
      /**
       * Any double is stored as given; no range check is made.
       */
      public Builder setUsePercent(double value) {
        result.hasUsePercent = true;
        result.usePercent_ = value;
        return this;
      }
      public Builder clearUsePercent() {
        result.hasUsePercent = false;
        result.usePercent_ = 0D;
        return this;
      }
      
      // optional int64 free = 6;
      public boolean hasFree() {
        return result.hasFree();
      }
      public long getFree() {
        return result.getFree();
      }
      public Builder setFree(long value) {
        result.hasFree = true;
        result.free_ = value;
        return this;
      }
      public Builder clearFree() {
        result.hasFree = false;
        result.free_ = 0L;
        return this;
      }
      
      // optional int64 available = 7;
      public boolean hasAvailable() {
        return result.hasAvailable();
      }
      public long getAvailable() {
        return result.getAvailable();
      }
      public Builder setAvailable(long value) {
        result.hasAvailable = true;
        result.available_ = value;
        return this;
      }
      public Builder clearAvailable() {
        result.hasAvailable = false;
        result.available_ = 0L;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:net.NativeDisk)
    }
    
    static {
      CDPStatsUpdateProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.NativeDisk)
  }
  
  /**
   * Set once by the assigner in the static initializer below, then read by the nested classes'
   * getDescriptor and internalGetFieldAccessorTable methods.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_CDPStatsUpdate_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_CDPStatsUpdate_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_NativeDisk_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_NativeDisk_fieldAccessorTable;
  
  /**
   * Calling this forces this class's static initializer to run first, which is why each nested
   * type calls it in its own static block.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized description of this file, handed to the library to rebuild its descriptor. Its
    // contents must agree with the field numbers, types and names that the classes above read and
    // write.
    java.lang.String descriptorData =
      "\n\024CDPStatsUpdate.proto\022\003net\032\nuuid.proto\032\020" +
      "volumeStat.proto\032\014policy.proto\032\016disksafe" +
      ".proto\"\231\002\n\016CDPStatsUpdate\022\025\n\002id\030\001 \002(\0132\t" +
      ".net.UUID\022\014\n\004name\030\002 \002(\t\022\016\n\006cdpKey\030\003 \002(\t" +
      "\022#\n\nvolumeStat\030\004 \003(\0132\017.net.VolumeStat\022\'\n" +
      "\014policyStatus\030\005 \003(\0132\021.net.PolicyStatus\022)" +
      "\n\rdiskSafeStats\030\006 \003(\0132\022.net.DiskSafeStat" +
      "s\022$\n\013nativeDisks\030\007 \003(\0132\017.net.NativeDisk\022" +
      "\033\n\023externalHostAddress\030\010 \001(\t\022\026\n\016productV" +
      "ersion\030\t \001(\t\"\230\001\n\nNativeDisk\022\r\n\005drive\030\001 " +
      "\002(\t\022\020\n\010capacity\030\002 \002(\003\022\r\n\005usage\030\003 \002(\003\022%\n\006" +
      "status\030\004 \002(\0162\025.net.NativeDiskStatus\022\022\n\nu" +
      "sePercent\030\005 \001(\001\022\014\n\004free\030\006 \001(\003\022\021\n\tavailabl" +
      "e\030\007 \001(\003*8\n\020NativeDiskStatus\022\006\n\002OK\020\000\022\r\n\tOV" +
      "ER_SOFT\020\001\022\r\n\tOVER_HARD\020\002B7\n\036com.dalralin.b" +
      "ackup.server.netB\023CDPStatsUpdateProtoH\001";
    // Called back once the file descriptor has been built, to publish it and derive the
    // per-message descriptors. Message position 0 is bound to CDPStatsUpdate and position 1 to
    // NativeDisk, so these positions must match the message order in the serialized data.
    // Returning null means no extension registry is needed.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_net_CDPStatsUpdate_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Names are listed in field-number order, and the table resolves each one by reflection
          // to the matching get, set, has and clear methods, so renaming any of those methods
          // breaks reflective access.
          internal_static_net_CDPStatsUpdate_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_CDPStatsUpdate_descriptor,
              new java.lang.String[] { "Id", "Name", "CdpKey", "VolumeStat", "PolicyStatus", "DiskSafeStats", "NativeDisks", "ExternalHostAddress", "ProductVersion", },
              CDPStatsUpdate.class,
              CDPStatsUpdate.Builder.class);
          internal_static_net_NativeDisk_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_net_NativeDisk_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_NativeDisk_descriptor,
              new java.lang.String[] { "Drive", "Capacity", "Usage", "Status", "UsePercent", "Free", "Available", },
              NativeDisk.class,
              NativeDisk.Builder.class);
          return null;
        }
      };
    // The four dependency descriptors must exist first, because fields here refer to their message
    // types; naming them here also forces those classes to initialize.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          UUIDProto.getDescriptor(),
          VolumeStatProto.getDescriptor(),
          PolicyProto.getDescriptor(),
          DiskSafeProto.getDescriptor(),
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
