/*
 * Holds one volume record as an immutable message of 22 fields, of which nine must be present,
 * three repeat and ten are optional, and it moves that record to and from the protobuf wire
 * format. A Volume is filled only through its Builder, which mutates a private Volume instance and
 * hands it over on build, after which the builder holds null. Parsing runs through
 * newBuilder().mergeFrom(...).buildParsed(), while writeTo and getSerializedSize walk the same
 * fields in field-number order. The static initializer at the bottom builds the schema from the
 * embedded descriptor data and the UUID and MapKeyValue schemas. It then assigns the descriptor
 * and accessor table that Volume's descriptor and reflection methods read.
 */
package com.dalralin.backup.server.net;

/**
 * Outer holder class that owns the file-level descriptor and the Volume descriptor fields; it is
 * never instantiated.
 */
public final class VolumeProto {
  private VolumeProto() {}
  /**
   * The body is empty, so passing a registry here adds nothing to it.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Immutable once returned by a Builder: every field is written only through Builder.result, and
   * buildPartial detaches that instance before callers see it.
   */
  public static final class Volume extends
      com.google.protobuf.GeneratedMessage {
    // Use Volume.newBuilder() to construct.
    private Volume() {}
    /**
     * Instance with every field unset; getUuid and getCdpUuid on other unset instances return
     * nested default instances rather than null, and Builder.mergeFrom compares against this
     * object by identity to skip work.
     */
    private static final Volume defaultInstance = new Volume();
    public static Volume getDefaultInstance() {
      return defaultInstance;
    }
    
    public Volume getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads a static field that the outer class's static initializer fills; the static block at
     * the end of Volume forces that initializer to run before this can be called.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return VolumeProto.internal_static_net_Volume_descriptor;
    }
    
    /**
     * Table the base message class uses for reflective field access (getField, setField and so
     * on); built in the same assigner callback as the descriptor.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return VolumeProto.internal_static_net_Volume_fieldAccessorTable;
    }
    
    // required string cdpKey = 1;
    public static final int CDPKEY_FIELD_NUMBER = 1;
    /**
     * Each singular field keeps a separate presence flag next to its value, so an explicitly set
     * default such as "" or 0 is still reported as present and serialized, while an unset field
     * returns the default and is skipped.
     */
    private boolean hasCdpKey;
    private java.lang.String cdpKey_ = "";
    public boolean hasCdpKey() { return hasCdpKey; }
    public java.lang.String getCdpKey() { return cdpKey_; }
    
    // required .net.UUID uuid = 2;
    public static final int UUID_FIELD_NUMBER = 2;
    private boolean hasUuid;
    /**
     * Starts as the nested type's default instance, not null, so getUuid never returns null even
     * when hasUuid is false.
     */
    private com.dalralin.backup.server.net.UUIDProto.UUID uuid_ =
      com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasUuid() { return hasUuid; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getUuid() { return uuid_; }
    
    // required string name = 3;
    public static final int NAME_FIELD_NUMBER = 3;
    private boolean hasName;
    private java.lang.String name_ = "";
    public boolean hasName() { return hasName; }
    public java.lang.String getName() { return name_; }
    
    // required string path = 4;
    public static final int PATH_FIELD_NUMBER = 4;
    private boolean hasPath;
    private java.lang.String path_ = "";
    public boolean hasPath() { return hasPath; }
    public java.lang.String getPath() { return path_; }
    
    // required double softQuota = 5;
    public static final int SOFTQUOTA_FIELD_NUMBER = 5;
    private boolean hasSoftQuota;
    private double softQuota_ = 0D;
    public boolean hasSoftQuota() { return hasSoftQuota; }
    public double getSoftQuota() { return softQuota_; }
    
    // required double hardQuota = 6;
    public static final int HARDQUOTA_FIELD_NUMBER = 6;
    private boolean hasHardQuota;
    private double hardQuota_ = 0D;
    public boolean hasHardQuota() { return hasHardQuota; }
    public double getHardQuota() { return hardQuota_; }
    
    // required string description = 7;
    public static final int DESCRIPTION_FIELD_NUMBER = 7;
    private boolean hasDescription;
    private java.lang.String description_ = "";
    public boolean hasDescription() { return hasDescription; }
    public java.lang.String getDescription() { return description_; }
    
    // repeated .net.UUID grantedUsers = 8;
    public static final int GRANTEDUSERS_FIELD_NUMBER = 8;
    /**
     * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on first add,
     * and buildPartial wraps any non-empty list as unmodifiable before the message is handed out.
     */
    private java.util.List<com.dalralin.backup.server.net.UUIDProto.UUID> grantedUsers_ =
      java.util.Collections.emptyList();
    /**
     * Returns the stored list itself, which after build is either the shared empty list or an
     * unmodifiable wrapper, so callers cannot change a built message through it.
     */
    public java.util.List<com.dalralin.backup.server.net.UUIDProto.UUID> getGrantedUsersList() {
      return grantedUsers_;
    }
    public int getGrantedUsersCount() { return grantedUsers_.size(); }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0..count-1; with no elements every
     * index is out of range.
     */
    public com.dalralin.backup.server.net.UUIDProto.UUID getGrantedUsers(int index) {
      return grantedUsers_.get(index);
    }
    
    // repeated .net.UUID grantedGroups = 9;
    public static final int GRANTEDGROUPS_FIELD_NUMBER = 9;
    private java.util.List<com.dalralin.backup.server.net.UUIDProto.UUID> grantedGroups_ =
      java.util.Collections.emptyList();
    public java.util.List<com.dalralin.backup.server.net.UUIDProto.UUID> getGrantedGroupsList() {
      return grantedGroups_;
    }
    public int getGrantedGroupsCount() { return grantedGroups_.size(); }
    public com.dalralin.backup.server.net.UUIDProto.UUID getGrantedGroups(int index) {
      return grantedGroups_.get(index);
    }
    
    // required .net.UUID cdpUuid = 10;
    public static final int CDPUUID_FIELD_NUMBER = 10;
    private boolean hasCdpUuid;
    private com.dalralin.backup.server.net.UUIDProto.UUID cdpUuid_ =
      com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasCdpUuid() { return hasCdpUuid; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getCdpUuid() { return cdpUuid_; }
    
    // required bool deleteFlag = 11;
    public static final int DELETEFLAG_FIELD_NUMBER = 11;
    private boolean hasDeleteFlag;
    private boolean deleteFlag_ = false;
    public boolean hasDeleteFlag() { return hasDeleteFlag; }
    public boolean getDeleteFlag() { return deleteFlag_; }
    
    // optional string quotaType = 12;
    public static final int QUOTATYPE_FIELD_NUMBER = 12;
    private boolean hasQuotaType;
    /**
     * Optional field: isInitialized never checks hasQuotaType, so a Volume without it still builds
     * and parses.
     */
    private java.lang.String quotaType_ = "";
    public boolean hasQuotaType() { return hasQuotaType; }
    public java.lang.String getQuotaType() { return quotaType_; }
    
    // repeated .net.MapKeyValuePair mapKeyValuePair = 13;
    public static final int MAPKEYVALUEPAIR_FIELD_NUMBER = 13;
    private java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> mapKeyValuePair_ =
      java.util.Collections.emptyList();
    public java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> getMapKeyValuePairList() {
      return mapKeyValuePair_;
    }
    public int getMapKeyValuePairCount() { return mapKeyValuePair_.size(); }
    public com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair getMapKeyValuePair(int index) {
      return mapKeyValuePair_.get(index);
    }
    
    // optional int32 transactionID = 14;
    public static final int TRANSACTIONID_FIELD_NUMBER = 14;
    private boolean hasTransactionID;
    private int transactionID_ = 0;
    public boolean hasTransactionID() { return hasTransactionID; }
    public int getTransactionID() { return transactionID_; }
    
    // optional string replicationPath = 15;
    public static final int REPLICATIONPATH_FIELD_NUMBER = 15;
    private boolean hasReplicationPath;
    private java.lang.String replicationPath_ = "";
    public boolean hasReplicationPath() { return hasReplicationPath; }
    public java.lang.String getReplicationPath() { return replicationPath_; }
    
    // optional string replicationCommand = 16;
    public static final int REPLICATIONCOMMAND_FIELD_NUMBER = 16;
    private boolean hasReplicationCommand;
    private java.lang.String replicationCommand_ = "";
    public boolean hasReplicationCommand() { return hasReplicationCommand; }
    public java.lang.String getReplicationCommand() { return replicationCommand_; }
    
    // optional bool replicationEnabled = 17;
    public static final int REPLICATIONENABLED_FIELD_NUMBER = 17;
    private boolean hasReplicationEnabled;
    private boolean replicationEnabled_ = false;
    public boolean hasReplicationEnabled() { return hasReplicationEnabled; }
    public boolean getReplicationEnabled() { return replicationEnabled_; }
    
    // optional string replicationAction = 18;
    public static final int REPLICATIONACTION_FIELD_NUMBER = 18;
    private boolean hasReplicationAction;
    private java.lang.String replicationAction_ = "";
    public boolean hasReplicationAction() { return hasReplicationAction; }
    public java.lang.String getReplicationAction() { return replicationAction_; }
    
    // optional string amazonGlacierVault = 19;
    public static final int AMAZONGLACIERVAULT_FIELD_NUMBER = 19;
    private boolean hasAmazonGlacierVault;
    private java.lang.String amazonGlacierVault_ = "";
    public boolean hasAmazonGlacierVault() { return hasAmazonGlacierVault; }
    public java.lang.String getAmazonGlacierVault() { return amazonGlacierVault_; }
    
    // optional string amazonGlacierEndPoint = 20;
    public static final int AMAZONGLACIERENDPOINT_FIELD_NUMBER = 20;
    private boolean hasAmazonGlacierEndPoint;
    private java.lang.String amazonGlacierEndPoint_ = "";
    public boolean hasAmazonGlacierEndPoint() { return hasAmazonGlacierEndPoint; }
    public java.lang.String getAmazonGlacierEndPoint() { return amazonGlacierEndPoint_; }
    
    // optional string amazonGlacierAccessKey = 21;
    public static final int AMAZONGLACIERACCESSKEY_FIELD_NUMBER = 21;
    private boolean hasAmazonGlacierAccessKey;
    private java.lang.String amazonGlacierAccessKey_ = "";
    public boolean hasAmazonGlacierAccessKey() { return hasAmazonGlacierAccessKey; }
    public java.lang.String getAmazonGlacierAccessKey() { return amazonGlacierAccessKey_; }
    
    // optional string amazonGlacierSecretKey = 22;
    public static final int AMAZONGLACIERSECRETKEY_FIELD_NUMBER = 22;
    private boolean hasAmazonGlacierSecretKey;
    private java.lang.String amazonGlacierSecretKey_ = "";
    public boolean hasAmazonGlacierSecretKey() { return hasAmazonGlacierSecretKey; }
    public java.lang.String getAmazonGlacierSecretKey() { return amazonGlacierSecretKey_; }
    
    /**
     * Returns true only when all nine required presence flags are set and every nested message,
     * single or repeated, also reports itself initialized; optional fields are never checked. For
     * example, a record with every field set except deleteFlag fails here, so build throws
     * UninitializedMessageException and parsing throws InvalidProtocolBufferException.
     */
    public final boolean isInitialized() {
      if (!hasCdpKey) return false;
      if (!hasUuid) return false;
      if (!hasName) return false;
      if (!hasPath) return false;
      if (!hasSoftQuota) return false;
      if (!hasHardQuota) return false;
      if (!hasDescription) return false;
      if (!hasCdpUuid) return false;
      if (!hasDeleteFlag) return false;
      // The nested checks run even for unset uuid and cdpUuid, but those hold default instances
      // and the has-checks above have already returned false by then.
      if (!getUuid().isInitialized()) return false;
      for (com.dalralin.backup.server.net.UUIDProto.UUID element : getGrantedUsersList()) {
        if (!element.isInitialized()) return false;
      }
      for (com.dalralin.backup.server.net.UUIDProto.UUID element : getGrantedGroupsList()) {
        if (!element.isInitialized()) return false;
      }
      if (!getCdpUuid().isInitialized()) return false;
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Emits each present field with its number in ascending number order, one entry per element
     * for repeated fields, so the output equals the size reported by getSerializedSize.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasCdpKey()) {
        output.writeString(1, getCdpKey());
      }
      if (hasUuid()) {
        output.writeMessage(2, getUuid());
      }
      if (hasName()) {
        output.writeString(3, getName());
      }
      if (hasPath()) {
        output.writeString(4, getPath());
      }
      if (hasSoftQuota()) {
        output.writeDouble(5, getSoftQuota());
      }
      if (hasHardQuota()) {
        output.writeDouble(6, getHardQuota());
      }
      if (hasDescription()) {
        output.writeString(7, getDescription());
      }
      for (com.dalralin.backup.server.net.UUIDProto.UUID element : getGrantedUsersList()) {
        output.writeMessage(8, element);
      }
      for (com.dalralin.backup.server.net.UUIDProto.UUID element : getGrantedGroupsList()) {
        output.writeMessage(9, element);
      }
      if (hasCdpUuid()) {
        output.writeMessage(10, getCdpUuid());
      }
      if (hasDeleteFlag()) {
        output.writeBool(11, getDeleteFlag());
      }
      if (hasQuotaType()) {
        output.writeString(12, getQuotaType());
      }
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
        output.writeMessage(13, element);
      }
      if (hasTransactionID()) {
        output.writeInt32(14, getTransactionID());
      }
      if (hasReplicationPath()) {
        output.writeString(15, getReplicationPath());
      }
      if (hasReplicationCommand()) {
        output.writeString(16, getReplicationCommand());
      }
      if (hasReplicationEnabled()) {
        output.writeBool(17, getReplicationEnabled());
      }
      if (hasReplicationAction()) {
        output.writeString(18, getReplicationAction());
      }
      if (hasAmazonGlacierVault()) {
        output.writeString(19, getAmazonGlacierVault());
      }
      if (hasAmazonGlacierEndPoint()) {
        output.writeString(20, getAmazonGlacierEndPoint());
      }
      if (hasAmazonGlacierAccessKey()) {
        output.writeString(21, getAmazonGlacierAccessKey());
      }
      if (hasAmazonGlacierSecretKey()) {
        output.writeString(22, getAmazonGlacierSecretKey());
      }
      // Unknown fields captured during parsing are written last, so data for field numbers this
      // class does not know survives a parse-and-write round trip.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Set to -1 meaning not yet computed; the first getSerializedSize call stores the total and it
     * is never reset, so it reflects the fields as they were on that first call.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Any value other than -1 is a cached total and is returned without walking the fields
      // again.
      if (size != -1) return size;
    
      size = 0;
      if (hasCdpKey()) {
        // The computed size covers tag, length prefix and UTF-8 bytes; for example cdpKey "abc"
        // costs 1 tag byte plus 1 length byte plus 3 data bytes, 5 in total.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getCdpKey());
      }
      if (hasUuid()) {
        // Nested messages cost tag plus length varint plus the nested message's own serialized
        // size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getUuid());
      }
      if (hasName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getName());
      }
      if (hasPath()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getPath());
      }
      if (hasSoftQuota()) {
        // A double is fixed 64-bit on the wire, so this always adds 1 tag byte plus 8 data bytes,
        // 9 in total, whatever the value.
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(5, getSoftQuota());
      }
      if (hasHardQuota()) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(6, getHardQuota());
      }
      if (hasDescription()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getDescription());
      }
      for (com.dalralin.backup.server.net.UUIDProto.UUID element : getGrantedUsersList()) {
        // Each element pays its own tag and length prefix; three granted users of 20 bytes each
        // add 3 times (1 + 1 + 20) = 66 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, element);
      }
      for (com.dalralin.backup.server.net.UUIDProto.UUID element : getGrantedGroupsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(9, element);
      }
      if (hasCdpUuid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, getCdpUuid());
      }
      if (hasDeleteFlag()) {
        // A bool is a one-byte varint, so with its one-byte tag this adds 2.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(11, getDeleteFlag());
      }
      if (hasQuotaType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, getQuotaType());
      }
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(13, element);
      }
      if (hasTransactionID()) {
        // int32 values use a plain varint, so a negative transactionID is sign-extended to 10
        // bytes, 11 with the tag, while 5 costs only 2.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(14, getTransactionID());
      }
      if (hasReplicationPath()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(15, getReplicationPath());
      }
      if (hasReplicationCommand()) {
        // Field numbers from 16 up need a two-byte tag because (16 << 3) | 2 = 130 exceeds the
        // one-byte varint limit of 127, so these entries cost one byte more than fields 1 to 15.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(16, getReplicationCommand());
      }
      if (hasReplicationEnabled()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(17, getReplicationEnabled());
      }
      if (hasReplicationAction()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(18, getReplicationAction());
      }
      if (hasAmazonGlacierVault()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(19, getAmazonGlacierVault());
      }
      if (hasAmazonGlacierEndPoint()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(20, getAmazonGlacierEndPoint());
      }
      if (hasAmazonGlacierAccessKey()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(21, getAmazonGlacierAccessKey());
      }
      if (hasAmazonGlacierSecretKey()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(22, getAmazonGlacierSecretKey());
      }
      // Unknown fields count toward the total because writeTo emits them too; leaving them out
      // would make the size disagree with the bytes written.
      size += getUnknownFields().getSerializedSize();
      // Cached only after the full sum is known, so a partial total is never returned.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parses a whole buffer into a fresh builder and then calls buildParsed, which rejects a
     * message missing any required field with InvalidProtocolBufferException instead of returning
     * a partial Volume.
     */
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same as the single-argument form, but lets the caller supply an extension registry to the
     * parser.
     */
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream until it ends, so the stream must hold exactly one message; use
     * parseDelimitedFrom for several messages in one stream.
     */
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages
     * written with matching length prefixes can follow each other in one stream.
     */
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Parses straight from a CodedInputStream that the caller owns; reading stops at the end of
     * input or at an end-group tag.
     */
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeProto.Volume parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call returns a new builder with its own empty Volume, so builders never share state.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype through mergeFrom, so repeated fields land in new ArrayLists in the
     * builder and later adds do not touch the prototype's lists.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.VolumeProto.Volume prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Starts a builder preloaded with this message's fields; changes to that builder leave this
     * instance unchanged because buildPartial always detaches a separate Volume.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Collects field values directly on one mutable Volume; build or buildPartial hands that
     * object out and sets result to null, so every later setter or getter on the same builder
     * throws NullPointerException until clear() is called.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using com.dalralin.backup.server.net.VolumeProto.Volume.newBuilder()
      private Builder() {}
      
      /**
       * The message under construction; it is the only state the builder has, and every accessor
       * reads or writes it directly.
       */
      com.dalralin.backup.server.net.VolumeProto.Volume result = new com.dalralin.backup.server.net.VolumeProto.Volume();
      
      protected com.dalralin.backup.server.net.VolumeProto.Volume internalGetResult() {
        return result;
      }
      
      /**
       * Replaces result with a new empty Volume; this is also the only way to reuse a builder
       * after build.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.VolumeProto.Volume();
        return this;
      }
      
      /**
       * Produces a separate builder seeded with the current fields, so the two can be changed
       * independently.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VolumeProto.Volume.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VolumeProto.Volume getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VolumeProto.Volume.getDefaultInstance();
      }
      
      /**
       * Refuses to return a message with missing required fields. The result != null guard skips
       * that check after an earlier build so buildPartial can report the reuse with
       * IllegalStateException instead.
       */
      public com.dalralin.backup.server.net.VolumeProto.Volume build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parse methods; it turns a missing required field into
       * InvalidProtocolBufferException so parse callers handle one checked exception type for both
       * malformed bytes and incomplete records.
       */
      private com.dalralin.backup.server.net.VolumeProto.Volume buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Returns the message without checking required fields, so it may hand back a record with
       * hasName() false and similar gaps.
       */
      public com.dalralin.backup.server.net.VolumeProto.Volume buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity test against the shared empty list: untouched repeated fields stay as the
        // shared instance, while any list the builder created is wrapped so the built message
        // cannot be altered.
        if (result.grantedUsers_ != java.util.Collections.EMPTY_LIST) {
          result.grantedUsers_ =
            java.util.Collections.unmodifiableList(result.grantedUsers_);
        }
        if (result.grantedGroups_ != java.util.Collections.EMPTY_LIST) {
          result.grantedGroups_ =
            java.util.Collections.unmodifiableList(result.grantedGroups_);
        }
        if (result.mapKeyValuePair_ != java.util.Collections.EMPTY_LIST) {
          result.mapKeyValuePair_ =
            java.util.Collections.unmodifiableList(result.mapKeyValuePair_);
        }
        // Handing the object out and clearing result in this order makes sure no builder can
        // mutate a message that callers already hold.
        com.dalralin.backup.server.net.VolumeProto.Volume returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Routes a Volume to the typed merge below; any other message type goes through the base
       * class's descriptor-driven merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.VolumeProto.Volume) {
          return mergeFrom((com.dalralin.backup.server.net.VolumeProto.Volume)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merges field by field. A present singular field in other overwrites this one, nested uuid
       * and cdpUuid are merged recursively, and repeated fields are appended. For example,
       * grantedUsers [a] merged with [b, c] becomes [a, b, c]. Merging the default instance
       * returns at once because it has nothing set.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VolumeProto.Volume other) {
        if (other == com.dalralin.backup.server.net.VolumeProto.Volume.getDefaultInstance()) return this;
        if (other.hasCdpKey()) {
          setCdpKey(other.getCdpKey());
        }
        if (other.hasUuid()) {
          mergeUuid(other.getUuid());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasPath()) {
          setPath(other.getPath());
        }
        if (other.hasSoftQuota()) {
          setSoftQuota(other.getSoftQuota());
        }
        if (other.hasHardQuota()) {
          setHardQuota(other.getHardQuota());
        }
        if (other.hasDescription()) {
          setDescription(other.getDescription());
        }
        if (!other.grantedUsers_.isEmpty()) {
          // An empty list here may be the shared immutable empty list, which cannot be added to,
          // so a fresh ArrayList is put in first.
          if (result.grantedUsers_.isEmpty()) {
            result.grantedUsers_ = new java.util.ArrayList<com.dalralin.backup.server.net.UUIDProto.UUID>();
          }
          result.grantedUsers_.addAll(other.grantedUsers_);
        }
        if (!other.grantedGroups_.isEmpty()) {
          if (result.grantedGroups_.isEmpty()) {
            result.grantedGroups_ = new java.util.ArrayList<com.dalralin.backup.server.net.UUIDProto.UUID>();
          }
          result.grantedGroups_.addAll(other.grantedGroups_);
        }
        if (other.hasCdpUuid()) {
          mergeCdpUuid(other.getCdpUuid());
        }
        if (other.hasDeleteFlag()) {
          setDeleteFlag(other.getDeleteFlag());
        }
        if (other.hasQuotaType()) {
          setQuotaType(other.getQuotaType());
        }
        if (!other.mapKeyValuePair_.isEmpty()) {
          if (result.mapKeyValuePair_.isEmpty()) {
            result.mapKeyValuePair_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
          }
          result.mapKeyValuePair_.addAll(other.mapKeyValuePair_);
        }
        if (other.hasTransactionID()) {
          setTransactionID(other.getTransactionID());
        }
        if (other.hasReplicationPath()) {
          setReplicationPath(other.getReplicationPath());
        }
        if (other.hasReplicationCommand()) {
          setReplicationCommand(other.getReplicationCommand());
        }
        if (other.hasReplicationEnabled()) {
          setReplicationEnabled(other.getReplicationEnabled());
        }
        if (other.hasReplicationAction()) {
          setReplicationAction(other.getReplicationAction());
        }
        if (other.hasAmazonGlacierVault()) {
          setAmazonGlacierVault(other.getAmazonGlacierVault());
        }
        if (other.hasAmazonGlacierEndPoint()) {
          setAmazonGlacierEndPoint(other.getAmazonGlacierEndPoint());
        }
        if (other.hasAmazonGlacierAccessKey()) {
          setAmazonGlacierAccessKey(other.getAmazonGlacierAccessKey());
        }
        if (other.hasAmazonGlacierSecretKey()) {
          setAmazonGlacierSecretKey(other.getAmazonGlacierSecretKey());
        }
        // Unknown fields from other are combined with this builder's, so data for unrecognized
        // field numbers is kept across merges.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Parses with the empty registry, so no extensions are recognized.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags in a loop until input ends; each tag is (fieldNumber << 3) | wireType, and each
       * recognized tag overwrites, merges or appends the matching field exactly as
       * mergeFrom(Volume) would.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Seeded from the fields already held so previously collected unknown fields are kept, and
        // written back on every exit from the loop.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at end of input, which ends the message normally.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            // Handles every tag not listed below, including a known field number sent with an
            // unexpected wire type. Such data is kept as an unknown field; a false return means an
            // end-group tag was reached, which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2 = 10.
            case 10: {
              setCdpKey(input.readString());
              break;
            }
            // Tag 18 is field 2, length-delimited. If uuid was already seen, the new bytes are
            // merged into the earlier value instead of replacing it, so a nested message split
            // over several occurrences is combined.
            case 18: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasUuid()) {
                subBuilder.mergeFrom(getUuid());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setUuid(subBuilder.buildPartial());
              break;
            }
            case 26: {
              setName(input.readString());
              break;
            }
            case 34: {
              setPath(input.readString());
              break;
            }
            // Tag 41 is field 5 with wire type 1, fixed 64-bit: (5 << 3) | 1 = 41; tag 49 below is
            // field 6 the same way.
            case 41: {
              setSoftQuota(input.readDouble());
              break;
            }
            case 49: {
              setHardQuota(input.readDouble());
              break;
            }
            case 58: {
              setDescription(input.readString());
              break;
            }
            // Tag 66 is field 8, length-delimited; each occurrence appends one element, so order
            // on the wire becomes list order.
            case 66: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGrantedUsers(subBuilder.buildPartial());
              break;
            }
            case 74: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGrantedGroups(subBuilder.buildPartial());
              break;
            }
            // Tag 82 is field 10; like uuid, a repeated occurrence merges into the value already
            // read.
            case 82: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasCdpUuid()) {
                subBuilder.mergeFrom(getCdpUuid());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setCdpUuid(subBuilder.buildPartial());
              break;
            }
            // Tag 88 is field 11 with wire type 0, varint: (11 << 3) | 0 = 88.
            case 88: {
              setDeleteFlag(input.readBool());
              break;
            }
            case 98: {
              setQuotaType(input.readString());
              break;
            }
            // Tag 106 is field 13; each occurrence appends one pair, built with buildPartial so
            // nested required fields are checked only later by isInitialized.
            case 106: {
              com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder subBuilder = com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addMapKeyValuePair(subBuilder.buildPartial());
              break;
            }
            // Tag 112 is field 14 as a varint, read as int32: (14 << 3) | 0 = 112.
            case 112: {
              setTransactionID(input.readInt32());
              break;
            }
            case 122: {
              setReplicationPath(input.readString());
              break;
            }
            // Tag 130 is field 16, length-delimited: (16 << 3) | 2 = 130, a two-byte tag on the
            // wire.
            case 130: {
              setReplicationCommand(input.readString());
              break;
            }
            // Tag 136 is field 17 as a varint: (17 << 3) | 0 = 136.
            case 136: {
              setReplicationEnabled(input.readBool());
              break;
            }
            case 146: {
              setReplicationAction(input.readString());
              break;
            }
            case 154: {
              setAmazonGlacierVault(input.readString());
              break;
            }
            case 162: {
              setAmazonGlacierEndPoint(input.readString());
              break;
            }
            case 170: {
              setAmazonGlacierAccessKey(input.readString());
              break;
            }
            // Tag 178 is field 22, length-delimited: (22 << 3) | 2 = 178, the highest field number
            // this parser knows.
            case 178: {
              setAmazonGlacierSecretKey(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required string cdpKey = 1;
      public boolean hasCdpKey() {
        // Builder getters read straight from result, so they reflect every set, merge and clear
        // made so far.
        return result.hasCdpKey();
      }
      public java.lang.String getCdpKey() {
        return result.getCdpKey();
      }
      /**
       * Null is rejected because the presence flag and the value must stay consistent; to unset
       * the field use clearCdpKey instead.
       */
      public Builder setCdpKey(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasCdpKey = true;
        result.cdpKey_ = value;
        return this;
      }
      /**
       * Resets both the flag and the value, so hasCdpKey is false and getCdpKey returns ""
       * afterwards.
       */
      public Builder clearCdpKey() {
        result.hasCdpKey = false;
        result.cdpKey_ = "";
        return this;
      }
      
      // required .net.UUID uuid = 2;
      public boolean hasUuid() {
        return result.hasUuid();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getUuid() {
        return result.getUuid();
      }
      public Builder setUuid(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasUuid = true;
        result.uuid_ = value;
        return this;
      }
      /**
       * Calls build on the nested builder, so an incomplete nested UUID throws
       * UninitializedMessageException here rather than at the outer build.
       */
      public Builder setUuid(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasUuid = true;
        result.uuid_ = builderForValue.build();
        return this;
      }
      /**
       * If a non-default uuid is already present, the two values are merged field by field into a
       * new nested message; otherwise value simply becomes the uuid. Either way the field ends up
       * marked present.
       */
      public Builder mergeUuid(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasUuid() &&
            result.uuid_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.uuid_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.uuid_).mergeFrom(value).buildPartial();
        } else {
          result.uuid_ = value;
        }
        result.hasUuid = true;
        return this;
      }
      /**
       * Puts back the nested default instance, not null, so getUuid keeps returning a usable
       * object.
       */
      public Builder clearUuid() {
        result.hasUuid = false;
        result.uuid_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // required string name = 3;
      public boolean hasName() {
        return result.hasName();
      }
      public java.lang.String getName() {
        return result.getName();
      }
      public Builder setName(java.lang.String value) {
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
      
      // required string path = 4;
      public boolean hasPath() {
        return result.hasPath();
      }
      public java.lang.String getPath() {
        return result.getPath();
      }
      public Builder setPath(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasPath = true;
        result.path_ = value;
        return this;
      }
      public Builder clearPath() {
        result.hasPath = false;
        result.path_ = "";
        return this;
      }
      
      // required double softQuota = 5;
      public boolean hasSoftQuota() {
        return result.hasSoftQuota();
      }
      public double getSoftQuota() {
        return result.getSoftQuota();
      }
      /**
       * Stores any double, including negative values, without comparing it to hardQuota.
       */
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
      
      // required double hardQuota = 6;
      public boolean hasHardQuota() {
        return result.hasHardQuota();
      }
      public double getHardQuota() {
        return result.getHardQuota();
      }
      /**
       * Stores any double as given; presence is set even when the value is 0.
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
      
      // required string description = 7;
      public boolean hasDescription() {
        return result.hasDescription();
      }
      public java.lang.String getDescription() {
        return result.getDescription();
      }
      public Builder setDescription(java.lang.String value) {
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
      
      // repeated .net.UUID grantedUsers = 8;
      public java.util.List<com.dalralin.backup.server.net.UUIDProto.UUID> getGrantedUsersList() {
        // Returns a read-only view so callers must go through add/set/clear. The view wraps the
        // list object present at call time, and the first add on an empty list swaps in a new
        // ArrayList, so a view taken before that add will not show the new element.
        return java.util.Collections.unmodifiableList(result.grantedUsers_);
      }
      public int getGrantedUsersCount() {
        return result.getGrantedUsersCount();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getGrantedUsers(int index) {
        return result.getGrantedUsers(index);
      }
      /**
       * The index must refer to an existing element; this replaces it in place and never grows the
       * list.
       */
      public Builder setGrantedUsers(int index, com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.grantedUsers_.set(index, value);
        return this;
      }
      /**
       * Builds the nested UUID first, so an incomplete nested builder throws before anything is
       * stored.
       */
      public Builder setGrantedUsers(int index, com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.grantedUsers_.set(index, builderForValue.build());
        return this;
      }
      public Builder addGrantedUsers(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Switches from the shared immutable empty list to a private ArrayList before the first add.
  if (result.grantedUsers_.isEmpty()) {
          result.grantedUsers_ = new java.util.ArrayList<com.dalralin.backup.server.net.UUIDProto.UUID>();
        }
        result.grantedUsers_.add(value);
        return this;
      }
      public Builder addGrantedUsers(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        if (result.grantedUsers_.isEmpty()) {
          result.grantedUsers_ = new java.util.ArrayList<com.dalralin.backup.server.net.UUIDProto.UUID>();
        }
        result.grantedUsers_.add(builderForValue.build());
        return this;
      }
      /**
       * Makes sure the list is a private ArrayList, then lets the base class copy every element of
       * values onto it in iteration order.
       */
      public Builder addAllGrantedUsers(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.UUIDProto.UUID> values) {
        if (result.grantedUsers_.isEmpty()) {
          result.grantedUsers_ = new java.util.ArrayList<com.dalralin.backup.server.net.UUIDProto.UUID>();
        }
        super.addAll(values, result.grantedUsers_);
        return this;
      }
      /**
       * Returns to the shared empty list, which buildPartial leaves unwrapped, rather than
       * clearing the list in place.
       */
      public Builder clearGrantedUsers() {
        result.grantedUsers_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated .net.UUID grantedGroups = 9;
      public java.util.List<com.dalralin.backup.server.net.UUIDProto.UUID> getGrantedGroupsList() {
        return java.util.Collections.unmodifiableList(result.grantedGroups_);
      }
      public int getGrantedGroupsCount() {
        return result.getGrantedGroupsCount();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getGrantedGroups(int index) {
        return result.getGrantedGroups(index);
      }
      /**
       * Same index rule as setGrantedUsers: only existing positions can be replaced.
       */
      public Builder setGrantedGroups(int index, com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.grantedGroups_.set(index, value);
        return this;
      }
      public Builder setGrantedGroups(int index, com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.grantedGroups_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Null is rejected before the list is touched, so a failed add leaves the list unchanged.
       */
      public Builder addGrantedGroups(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
    throw new NullPointerException();
  }
  if (result.grantedGroups_.isEmpty()) {
          result.grantedGroups_ = new java.util.ArrayList<com.dalralin.backup.server.net.UUIDProto.UUID>();
        }
        result.grantedGroups_.add(value);
        return this;
      }
      public Builder addGrantedGroups(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        if (result.grantedGroups_.isEmpty()) {
          result.grantedGroups_ = new java.util.ArrayList<com.dalralin.backup.server.net.UUIDProto.UUID>();
        }
        result.grantedGroups_.add(builderForValue.build());
        return this;
      }
      public Builder addAllGrantedGroups(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.UUIDProto.UUID> values) {
        if (result.grantedGroups_.isEmpty()) {
          result.grantedGroups_ = new java.util.ArrayList<com.dalralin.backup.server.net.UUIDProto.UUID>();
        }
        super.addAll(values, result.grantedGroups_);
        return this;
      }
      /**
       * Resets to the shared empty list; the next add allocates a new ArrayList.
       */
      public Builder clearGrantedGroups() {
        result.grantedGroups_ = java.util.Collections.emptyList();
        return this;
      }
      
      // required .net.UUID cdpUuid = 10;
      public boolean hasCdpUuid() {
        return result.hasCdpUuid();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getCdpUuid() {
        return result.getCdpUuid();
      }
      public Builder setCdpUuid(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasCdpUuid = true;
        result.cdpUuid_ = value;
        return this;
      }
      public Builder setCdpUuid(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasCdpUuid = true;
        result.cdpUuid_ = builderForValue.build();
        return this;
      }
      /**
       * Works like mergeUuid: a present non-default cdpUuid is merged field by field, otherwise
       * value replaces it.
       */
      public Builder mergeCdpUuid(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasCdpUuid() &&
            result.cdpUuid_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.cdpUuid_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.cdpUuid_).mergeFrom(value).buildPartial();
        } else {
          result.cdpUuid_ = value;
        }
        result.hasCdpUuid = true;
        return this;
      }
      public Builder clearCdpUuid() {
        result.hasCdpUuid = false;
        result.cdpUuid_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // required bool deleteFlag = 11;
      public boolean hasDeleteFlag() {
        return result.hasDeleteFlag();
      }
      public boolean getDeleteFlag() {
        return result.getDeleteFlag();
      }
      /**
       * Setting false still marks the field present, which is what isInitialized requires; only
       * clearDeleteFlag makes it missing again.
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
      
      // optional string quotaType = 12;
      public boolean hasQuotaType() {
        return result.hasQuotaType();
      }
      public java.lang.String getQuotaType() {
        return result.getQuotaType();
      }
      public Builder setQuotaType(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasQuotaType = true;
        result.quotaType_ = value;
        return this;
      }
      public Builder clearQuotaType() {
        result.hasQuotaType = false;
        result.quotaType_ = "";
        return this;
      }
      
      // repeated .net.MapKeyValuePair mapKeyValuePair = 13;
      public java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> getMapKeyValuePairList() {
        return java.util.Collections.unmodifiableList(result.mapKeyValuePair_);
      }
      public int getMapKeyValuePairCount() {
        return result.getMapKeyValuePairCount();
      }
      public com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair getMapKeyValuePair(int index) {
        return result.getMapKeyValuePair(index);
      }
      /**
       * Replaces an existing pair at index; the list must already hold that many elements.
       */
      public Builder setMapKeyValuePair(int index, com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.mapKeyValuePair_.set(index, value);
        return this;
      }
      public Builder setMapKeyValuePair(int index, com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        result.mapKeyValuePair_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends one pair after rejecting null, allocating a private ArrayList on the first add.
       */
      public Builder addMapKeyValuePair(com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
    throw new NullPointerException();
  }
  if (result.mapKeyValuePair_.isEmpty()) {
          result.mapKeyValuePair_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        result.mapKeyValuePair_.add(value);
        return this;
      }
      public Builder addMapKeyValuePair(com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        if (result.mapKeyValuePair_.isEmpty()) {
          result.mapKeyValuePair_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        result.mapKeyValuePair_.add(builderForValue.build());
        return this;
      }
      /**
       * Like addAllGrantedUsers, elements are appended in the iteration order of values.
       */
      public Builder addAllMapKeyValuePair(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> values) {
        if (result.mapKeyValuePair_.isEmpty()) {
          result.mapKeyValuePair_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        super.addAll(values, result.mapKeyValuePair_);
        return this;
      }
      /**
       * Resets to the shared empty list, so the field is simply left out when serialized.
       */
      public Builder clearMapKeyValuePair() {
        result.mapKeyValuePair_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional int32 transactionID = 14;
      public boolean hasTransactionID() {
        return result.hasTransactionID();
      }
      public int getTransactionID() {
        return result.getTransactionID();
      }
      /**
       * Any int is stored; negative values are accepted but cost 10 varint bytes on the wire.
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
      
      // optional string replicationPath = 15;
      public boolean hasReplicationPath() {
        return result.hasReplicationPath();
      }
      public java.lang.String getReplicationPath() {
        return result.getReplicationPath();
      }
      public Builder setReplicationPath(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasReplicationPath = true;
        result.replicationPath_ = value;
        return this;
      }
      public Builder clearReplicationPath() {
        result.hasReplicationPath = false;
        result.replicationPath_ = "";
        return this;
      }
      
      // optional string replicationCommand = 16;
      public boolean hasReplicationCommand() {
        return result.hasReplicationCommand();
      }
      public java.lang.String getReplicationCommand() {
        return result.getReplicationCommand();
      }
      public Builder setReplicationCommand(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasReplicationCommand = true;
        result.replicationCommand_ = value;
        return this;
      }
      public Builder clearReplicationCommand() {
        result.hasReplicationCommand = false;
        result.replicationCommand_ = "";
        return this;
      }
      
      // optional bool replicationEnabled = 17;
      public boolean hasReplicationEnabled() {
        return result.hasReplicationEnabled();
      }
      public boolean getReplicationEnabled() {
        return result.getReplicationEnabled();
      }
      /**
       * As with deleteFlag, false set explicitly is present and gets serialized, unlike an unset
       * field.
       */
      public Builder setReplicationEnabled(boolean value) {
        result.hasReplicationEnabled = true;
        result.replicationEnabled_ = value;
        return this;
      }
      public Builder clearReplicationEnabled() {
        result.hasReplicationEnabled = false;
        result.replicationEnabled_ = false;
        return this;
      }
      
      // optional string replicationAction = 18;
      public boolean hasReplicationAction() {
        return result.hasReplicationAction();
      }
      public java.lang.String getReplicationAction() {
        return result.getReplicationAction();
      }
      /**
       * Optional string: setting "" still marks it present, so it is written as a zero-length
       * field.
       */
      public Builder setReplicationAction(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasReplicationAction = true;
        result.replicationAction_ = value;
        return this;
      }
      public Builder clearReplicationAction() {
        result.hasReplicationAction = false;
        result.replicationAction_ = "";
        return this;
      }
      
      // optional string amazonGlacierVault = 19;
      public boolean hasAmazonGlacierVault() {
        return result.hasAmazonGlacierVault();
      }
      public java.lang.String getAmazonGlacierVault() {
        return result.getAmazonGlacierVault();
      }
      public Builder setAmazonGlacierVault(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasAmazonGlacierVault = true;
        result.amazonGlacierVault_ = value;
        return this;
      }
      public Builder clearAmazonGlacierVault() {
        result.hasAmazonGlacierVault = false;
        result.amazonGlacierVault_ = "";
        return this;
      }
      
      // optional string amazonGlacierEndPoint = 20;
      public boolean hasAmazonGlacierEndPoint() {
        return result.hasAmazonGlacierEndPoint();
      }
      public java.lang.String getAmazonGlacierEndPoint() {
        return result.getAmazonGlacierEndPoint();
      }
      public Builder setAmazonGlacierEndPoint(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasAmazonGlacierEndPoint = true;
        result.amazonGlacierEndPoint_ = value;
        return this;
      }
      public Builder clearAmazonGlacierEndPoint() {
        result.hasAmazonGlacierEndPoint = false;
        result.amazonGlacierEndPoint_ = "";
        return this;
      }
      
      // optional string amazonGlacierAccessKey = 21;
      public boolean hasAmazonGlacierAccessKey() {
        return result.hasAmazonGlacierAccessKey();
      }
      public java.lang.String getAmazonGlacierAccessKey() {
        return result.getAmazonGlacierAccessKey();
      }
      public Builder setAmazonGlacierAccessKey(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasAmazonGlacierAccessKey = true;
        result.amazonGlacierAccessKey_ = value;
        return this;
      }
      public Builder clearAmazonGlacierAccessKey() {
        result.hasAmazonGlacierAccessKey = false;
        result.amazonGlacierAccessKey_ = "";
        return this;
      }
      
      // optional string amazonGlacierSecretKey = 22;
      public boolean hasAmazonGlacierSecretKey() {
        return result.hasAmazonGlacierSecretKey();
      }
      public java.lang.String getAmazonGlacierSecretKey() {
        return result.getAmazonGlacierSecretKey();
      }
      /**
       * Same pattern as the other optional strings: null is rejected, and
       * clearAmazonGlacierSecretKey is the way to unset the field.
       */
      public Builder setAmazonGlacierSecretKey(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasAmazonGlacierSecretKey = true;
        result.amazonGlacierSecretKey_ = value;
        return this;
      }
      public Builder clearAmazonGlacierSecretKey() {
        result.hasAmazonGlacierSecretKey = false;
        result.amazonGlacierSecretKey_ = "";
        return this;
      }
    }
    
    static {
      // Touching the outer descriptor here runs the outer static initializer, which assigns the
      // descriptor and accessor-table fields that getDescriptor and internalGetFieldAccessorTable
      // return.
      com.dalralin.backup.server.net.VolumeProto.getDescriptor();
    }
  }
  
  
  /**
   * Assigned once, inside the assigner callback below; null until the outer static initializer has
   * finished.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_Volume_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_Volume_fieldAccessorTable;
  
  /**
   * Returns the file-level schema; other schemas that depend on this one call it to force this
   * class to initialize first.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema consumed by internalBuildGeneratedFileFrom. The field order it describes
    // must match the accessor-name array below, and its field numbers and types must match the
    // tags the Builder parses and writes.
    java.lang.String descriptorData =
      "\n" +
      "\014volume.proto\022\003net\032\nuuid.proto\032\021mapKeyValue." +
      "proto\"\273\004\n\006Volume\022\016\n\006cdpKey\030\001 \002(\t\022\027\n\004uuid\030" +
      "\002 \002(\0132\t.net.UUID\022\014\n\004name\030\003 \002(\t\022\014\n\004path\030\004 " +
      "\002(\t\022\021\n\tsoftQuota\030\005 \002(\001\022\021\n\thardQuota\030\006 \002(\001" +
      "\022\023\n\013description\030\007 \002(\t\022\037\n\014grantedUsers\030\010 \003" +
      "(\0132\t.net.UUID\022 \n\rgrantedGroups\030\t \003(\0132\t.ne" +
      "t.UUID\022\032\n\007cdpUuid\030\n \002(\0132\t.net.UUID\022\022\n\ndel" +
      "eteFlag\030\013 \002(\010\022\021\n\tquotaType\030\014 \001(\t\022-\n\017mapKe" +
      "yValuePair\030\r \003(\0132\024.net.MapKeyValuePair\022\025\n\r" +
      "transactionID\030\016 \001(\005\022\027\n\017replicationPath\030\017 " +
      "\001(\t\022\032\n\022replicationCommand\030\020 \001(\t\022\032\n\022replic" +
      "ationEnabled\030\021 \001(\010\022\031\n\021replicationAction\030\022" +
      " \001(\t\022\032\n\022amazonGlacierVault\030\023 \001(\t\022\035\n\025amazo" +
      "nGlacierEndPoint\030\024 \001(\t\022\036\n\026amazonGlacierAc" +
      "cessKey\030\025 \001(\t\022\036\n\026amazonGlacierSecretKey\030\026" +
      " \001(\tB/\n\036com.dalralin.backup.server.netB\013Vol" +
      "umeProtoH\001";
    // Callback the library invokes once the schema is built; it fills the static fields that
    // Volume's descriptor methods read.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Set before the lookup below because that lookup goes through getDescriptor, which
          // reads this field.
          descriptor = root;
          // Index 0 of the file's message types is taken as Volume's descriptor.
          internal_static_net_Volume_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Each name is joined with prefixes such as get, set, has and clear to find the matching
          // methods on Volume and Builder, so renaming an accessor without updating this array
          // breaks reflective access.
          internal_static_net_Volume_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_Volume_descriptor,
              new java.lang.String[] { "CdpKey", "Uuid", "Name", "Path", "SoftQuota", "HardQuota", "Description", "GrantedUsers", "GrantedGroups", "CdpUuid", "DeleteFlag", "QuotaType", "MapKeyValuePair", "TransactionID", "ReplicationPath", "ReplicationCommand", "ReplicationEnabled", "ReplicationAction", "AmazonGlacierVault", "AmazonGlacierEndPoint", "AmazonGlacierAccessKey", "AmazonGlacierSecretKey", },
              com.dalralin.backup.server.net.VolumeProto.Volume.class,
              com.dalralin.backup.server.net.VolumeProto.Volume.Builder.class);
          // Returning null means no extension registry is handed back, since this file registers
          // no extensions.
          return null;
        }
      };
    // The UUID and MapKeyValue schemas are passed as dependencies; calling their getDescriptor
    // methods here also makes sure their own static initializers run before this schema is built.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
          com.dalralin.backup.server.net.MapKeyValueProto.getDescriptor(),
        }, assigner);
  }
}
