/*
 * Defines three protocol-buffer messages, Agent, AgentPermission and VerifyControlPanelInstance,
 * each an immutable value with a single-use Builder that writes straight into the message it is
 * assembling. Parsing runs from a static parseFrom into Builder.mergeFrom, which reads tags one at
 * a time until the input ends, and then into buildParsed, which rejects a message missing any
 * required field. Serializing runs through writeTo and getSerializedSize, which must emit and
 * count exactly the same present fields. The outer class's static block turns an embedded
 * serialized file description plus four dependency descriptors into the per-message descriptors
 * and accessor tables that the messages' reflective methods read. Each nested class's static block
 * calls the outer getDescriptor so that this setup has run before the message is used.
 */
package com.dalralin.backup.server.net;

/**
 * Holder for the three message classes and the shared descriptor state; it has only static
 * members, and the private constructor stops it from being instantiated.
 */
public final class AgentProto {
  private AgentProto() {}
  /**
   * Adds nothing to the given registry because the body is empty; the descriptor assigner at the
   * bottom likewise returns null instead of an extension registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Agent message: each singular field pairs a boolean presence flag with a value, so an unset
   * field and a field explicitly set to its default can be told apart. Nothing outside the Builder
   * changes these fields, and after buildPartial hands the instance out the Builder drops its
   * reference to it.
   */
  public static final class Agent extends
      com.google.protobuf.GeneratedMessage {
    // Use Agent.newBuilder() to construct.
    private Agent() {
      // Fills the message- and enum-typed fields with their default instances and constants so
      // that their getters return a usable object on a fresh, empty message.
      initFields();
    }
    
    /**
     * Assigned once in the static block at the end of this class; it has no field present, and
     * merge methods compare other messages against it by identity to skip work.
     */
    private static final Agent defaultInstance;
    public static Agent getDefaultInstance() {
      return defaultInstance;
    }
    
    public Agent getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads a static field of the outer class that stays null until the outer static initializer's
     * assigner runs; the static block of this class triggers that.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return AgentProto.internal_static_net_Agent_descriptor;
    }
    
    /**
     * The library's reflective getField and setField style access goes through this table, which
     * is built in the assigner from the field-name list.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentProto.internal_static_net_Agent_fieldAccessorTable;
    }
    
    // required .net.UUID uuid = 1;
    public static final int UUID_FIELD_NUMBER = 1;
    /**
     * Presence flag for uuid; isInitialized requires it, so a message built without setUuid fails
     * build() and fails parsing.
     */
    private boolean hasUuid;
    private com.dalralin.backup.server.net.UUIDProto.UUID uuid_;
    public boolean hasUuid() { return hasUuid; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getUuid() { return uuid_; }
    
    // required string cdpKey = 2;
    public static final int CDPKEY_FIELD_NUMBER = 2;
    private boolean hasCdpKey;
    /**
     * Defaults to the empty string, so getCdpKey returns that when the field is absent; use
     * hasCdpKey to tell absent from set.
     */
    private java.lang.String cdpKey_ = "";
    public boolean hasCdpKey() { return hasCdpKey; }
    public java.lang.String getCdpKey() { return cdpKey_; }
    
    // required string hostName = 3;
    public static final int HOSTNAME_FIELD_NUMBER = 3;
    private boolean hasHostName;
    private java.lang.String hostName_ = "";
    public boolean hasHostName() { return hasHostName; }
    public java.lang.String getHostName() { return hostName_; }
    
    // required string description = 4;
    public static final int DESCRIPTION_FIELD_NUMBER = 4;
    private boolean hasDescription;
    private java.lang.String description_ = "";
    public boolean hasDescription() { return hasDescription; }
    public java.lang.String getDescription() { return description_; }
    
    // required int32 portNumber = 5;
    public static final int PORTNUMBER_FIELD_NUMBER = 5;
    private boolean hasPortNumber;
    /**
     * Defaults to 0. For example, setPortNumber(0) sets hasPortNumber, so the 0 is written on the
     * wire and counts toward the required check, while clearPortNumber resets the flag and the
     * field is left out.
     */
    private int portNumber_ = 0;
    public boolean hasPortNumber() { return hasPortNumber; }
    public int getPortNumber() { return portNumber_; }
    
    // repeated .net.AgentPermission grantedUsers = 6;
    public static final int GRANTEDUSERS_FIELD_NUMBER = 6;
    /**
     * Starts as the shared immutable empty list. The Builder swaps in an ArrayList on the first
     * add, and buildPartial wraps that list read-only before the message is handed out.
     */
    private java.util.List<com.dalralin.backup.server.net.AgentProto.AgentPermission> grantedUsers_ =
      java.util.Collections.emptyList();
    public java.util.List<com.dalralin.backup.server.net.AgentProto.AgentPermission> getGrantedUsersList() {
      return grantedUsers_;
    }
    /**
     * Counts the current elements; 0 when nothing was added.
     */
    public int getGrantedUsersCount() { return grantedUsers_.size(); }
    /**
     * Delegates to List.get, so an index outside 0 to count minus 1 throws
     * IndexOutOfBoundsException.
     */
    public com.dalralin.backup.server.net.AgentProto.AgentPermission getGrantedUsers(int index) {
      return grantedUsers_.get(index);
    }
    
    // repeated .net.AgentPermission grantedGroups = 7;
    public static final int GRANTEDGROUPS_FIELD_NUMBER = 7;
    /**
     * Second repeated permission list, kept separately from grantedUsers_ and handled by the
     * Builder in the same way.
     */
    private java.util.List<com.dalralin.backup.server.net.AgentProto.AgentPermission> grantedGroups_ =
      java.util.Collections.emptyList();
    public java.util.List<com.dalralin.backup.server.net.AgentProto.AgentPermission> getGrantedGroupsList() {
      return grantedGroups_;
    }
    public int getGrantedGroupsCount() { return grantedGroups_.size(); }
    public com.dalralin.backup.server.net.AgentProto.AgentPermission getGrantedGroups(int index) {
      return grantedGroups_.get(index);
    }
    
    // required .net.UUID cdpUuid = 8;
    public static final int CDPUUID_FIELD_NUMBER = 8;
    private boolean hasCdpUuid;
    private com.dalralin.backup.server.net.UUIDProto.UUID cdpUuid_;
    public boolean hasCdpUuid() { return hasCdpUuid; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getCdpUuid() { return cdpUuid_; }
    
    // optional .net.SystemVersionInfo.OsFlags osType = 9;
    public static final int OSTYPE_FIELD_NUMBER = 9;
    private boolean hasOsType;
    /**
     * Set to Unknown by initFields; the getter returns that value when hasOsType is false, so read
     * the flag before trusting it.
     */
    private com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags osType_;
    public boolean hasOsType() { return hasOsType; }
    public com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags getOsType() { return osType_; }
    
    // required bool deleteFlag = 10;
    public static final int DELETEFLAG_FIELD_NUMBER = 10;
    private boolean hasDeleteFlag;
    /**
     * isInitialized requires this flag, so a false value still has to be set explicitly; the false
     * initializer alone does not count as present.
     */
    private boolean deleteFlag_ = false;
    public boolean hasDeleteFlag() { return hasDeleteFlag; }
    public boolean getDeleteFlag() { return deleteFlag_; }
    
    // optional .net.AgentPermission owner = 11;
    public static final int OWNER_FIELD_NUMBER = 11;
    private boolean hasOwner;
    /**
     * Optional nested permission; isInitialized checks its own required fields only when hasOwner
     * is true.
     */
    private com.dalralin.backup.server.net.AgentProto.AgentPermission owner_;
    public boolean hasOwner() { return hasOwner; }
    public com.dalralin.backup.server.net.AgentProto.AgentPermission getOwner() { return owner_; }
    
    // optional int32 addons = 12;
    public static final int ADDONS_FIELD_NUMBER = 12;
    private boolean hasAddons;
    /**
     * Plain int with no range check; 0 when absent.
     */
    private int addons_ = 0;
    public boolean hasAddons() { return hasAddons; }
    public int getAddons() { return addons_; }
    
    // optional string version = 13;
    public static final int VERSION_FIELD_NUMBER = 13;
    private boolean hasVersion;
    private java.lang.String version_ = "";
    public boolean hasVersion() { return hasVersion; }
    public java.lang.String getVersion() { return version_; }
    
    // optional string osVersion = 14;
    public static final int OSVERSION_FIELD_NUMBER = 14;
    private boolean hasOsVersion;
    private java.lang.String osVersion_ = "";
    public boolean hasOsVersion() { return hasOsVersion; }
    public java.lang.String getOsVersion() { return osVersion_; }
    
    // optional string driverVersion = 15;
    public static final int DRIVERVERSION_FIELD_NUMBER = 15;
    private boolean hasDriverVersion;
    private java.lang.String driverVersion_ = "";
    public boolean hasDriverVersion() { return hasDriverVersion; }
    public java.lang.String getDriverVersion() { return driverVersion_; }
    
    // optional int32 transactionID = 16;
    public static final int TRANSACTIONID_FIELD_NUMBER = 16;
    private boolean hasTransactionID;
    /**
     * Optional int; the field is written only when hasTransactionID is true, even if the value is
     * 0.
     */
    private int transactionID_ = 0;
    public boolean hasTransactionID() { return hasTransactionID; }
    public int getTransactionID() { return transactionID_; }
    
    // optional .net.AgentType agentType = 17;
    public static final int AGENTTYPE_FIELD_NUMBER = 17;
    private boolean hasAgentType;
    /**
     * Set to PHYSICAL by initFields, so getAgentType returns PHYSICAL for an absent field as well
     * as for an explicit one.
     */
    private com.dalralin.backup.server.net.CommonProto.AgentType agentType_;
    public boolean hasAgentType() { return hasAgentType; }
    public com.dalralin.backup.server.net.CommonProto.AgentType getAgentType() { return agentType_; }
    
    // optional string vmDescription = 18;
    public static final int VMDESCRIPTION_FIELD_NUMBER = 18;
    private boolean hasVmDescription;
    private java.lang.String vmDescription_ = "";
    public boolean hasVmDescription() { return hasVmDescription; }
    public java.lang.String getVmDescription() { return vmDescription_; }
    
    // optional string locale = 19;
    public static final int LOCALE_FIELD_NUMBER = 19;
    private boolean hasLocale;
    private java.lang.String locale_ = "";
    public boolean hasLocale() { return hasLocale; }
    public java.lang.String getLocale() { return locale_; }
    
    /**
     * Runs from the private constructor, before any Builder setter touches the instance.
     */
    private void initFields() {
      uuid_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
      cdpUuid_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
      osType_ = com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags.Unknown;
      owner_ = com.dalralin.backup.server.net.AgentProto.AgentPermission.getDefaultInstance();
      agentType_ = com.dalralin.backup.server.net.CommonProto.AgentType.PHYSICAL;
    }
    /**
     * Checks the seven presence flags that the code treats as required (uuid, cdpKey, hostName,
     * description, portNumber, cdpUuid, deleteFlag) and returns false at the first one missing. It
     * then checks nested messages: uuid, every element of both permission lists, cdpUuid, and
     * owner only if present. For example, a message with every flag but deleteFlag returns false,
     * so build() throws UninitializedMessageException.
     */
    public final boolean isInitialized() {
      if (!hasUuid) return false;
      if (!hasCdpKey) return false;
      if (!hasHostName) return false;
      if (!hasDescription) return false;
      if (!hasPortNumber) return false;
      if (!hasCdpUuid) return false;
      if (!hasDeleteFlag) return false;
      if (!getUuid().isInitialized()) return false;
      // Each granted-user element must itself pass its own required check, for example that its
      // objId and permissionBitmask are set; an empty list passes.
      for (com.dalralin.backup.server.net.AgentProto.AgentPermission element : getGrantedUsersList()) {
        if (!element.isInitialized()) return false;
      }
      for (com.dalralin.backup.server.net.AgentProto.AgentPermission element : getGrantedGroupsList()) {
        if (!element.isInitialized()) return false;
      }
      if (!getCdpUuid().isInitialized()) return false;
      // The nested check for owner is skipped when the field is absent.
      if (hasOwner()) {
        if (!getOwner().isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Emits each present field in ascending field number, and for repeated fields one entry per
     * element in list order. Unknown fields go last, so data read from a peer with extra fields
     * survives a parse and re-serialize round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasUuid()) {
        output.writeMessage(1, getUuid());
      }
      if (hasCdpKey()) {
        output.writeString(2, getCdpKey());
      }
      if (hasHostName()) {
        output.writeString(3, getHostName());
      }
      if (hasDescription()) {
        output.writeString(4, getDescription());
      }
      if (hasPortNumber()) {
        output.writeInt32(5, getPortNumber());
      }
      // Every element becomes its own field-6 entry with its own length prefix; an empty list
      // writes nothing.
      for (com.dalralin.backup.server.net.AgentProto.AgentPermission element : getGrantedUsersList()) {
        output.writeMessage(6, element);
      }
      for (com.dalralin.backup.server.net.AgentProto.AgentPermission element : getGrantedGroupsList()) {
        output.writeMessage(7, element);
      }
      if (hasCdpUuid()) {
        output.writeMessage(8, getCdpUuid());
      }
      if (hasOsType()) {
        // Enums go on the wire as their declared number from getNumber, not by Java ordinal or
        // name, so reordering enum constants does not change the encoding.
        output.writeEnum(9, getOsType().getNumber());
      }
      if (hasDeleteFlag()) {
        output.writeBool(10, getDeleteFlag());
      }
      if (hasOwner()) {
        output.writeMessage(11, getOwner());
      }
      if (hasAddons()) {
        output.writeInt32(12, getAddons());
      }
      if (hasVersion()) {
        output.writeString(13, getVersion());
      }
      if (hasOsVersion()) {
        output.writeString(14, getOsVersion());
      }
      if (hasDriverVersion()) {
        output.writeString(15, getDriverVersion());
      }
      if (hasTransactionID()) {
        output.writeInt32(16, getTransactionID());
      }
      if (hasAgentType()) {
        output.writeEnum(17, getAgentType().getNumber());
      }
      if (hasVmDescription()) {
        output.writeString(18, getVmDescription());
      }
      if (hasLocale()) {
        output.writeString(19, getLocale());
      }
      // Written last, after all known fields, and counted by getSerializedSize in the same order.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * The value -1 means not yet computed; a real size is zero or more, so it cannot collide with
     * the marker.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums, field by field under the same presence tests as writeTo, the tag plus payload size of
     * each field, then caches the total. For example, hostName "alpha" counts as 1 tag byte plus 1
     * length byte plus 5 UTF-8 bytes, which is 7. The two methods must stay in step, or
     * length-prefixed writes would announce a size that does not match the bytes written.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasUuid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getUuid());
      }
      if (hasCdpKey()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getCdpKey());
      }
      if (hasHostName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getHostName());
      }
      if (hasDescription()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getDescription());
      }
      // A varint int32 grows with magnitude: portNumber 8080 takes 1 tag byte and 2 value bytes,
      // which is 3, while any negative value takes 10 value bytes plus the tag, which is 11.
      if (hasPortNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, getPortNumber());
      }
      // Each element adds its tag, a length varint and its own serialized size; a list of n
      // elements costs n separate headers.
      for (com.dalralin.backup.server.net.AgentProto.AgentPermission element : getGrantedUsersList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, element);
      }
      for (com.dalralin.backup.server.net.AgentProto.AgentPermission element : getGrantedGroupsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, element);
      }
      if (hasCdpUuid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, getCdpUuid());
      }
      if (hasOsType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(9, getOsType().getNumber());
      }
      if (hasDeleteFlag()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(10, getDeleteFlag());
      }
      if (hasOwner()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(11, getOwner());
      }
      if (hasAddons()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(12, getAddons());
      }
      if (hasVersion()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(13, getVersion());
      }
      if (hasOsVersion()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(14, getOsVersion());
      }
      if (hasDriverVersion()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(15, getDriverVersion());
      }
      if (hasTransactionID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(16, getTransactionID());
      }
      if (hasAgentType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(17, getAgentType().getNumber());
      }
      if (hasVmDescription()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(18, getVmDescription());
      }
      if (hasLocale()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(19, getLocale());
      }
      // Unknown fields are included so the total matches what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      // Cached on the instance; later calls return at the -1 test without recomputing.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Builds a fresh Builder, merges the bytes into it and finishes with buildParsed. Missing
     * required fields therefore raise InvalidProtocolBufferException; for example, an empty
     * ByteString parses into a message with no fields and fails because uuid is required.
     */
    public static com.dalralin.backup.server.net.AgentProto.Agent parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same path, but nested messages are read against the given extension registry rather than the
     * empty one.
     */
    public static com.dalralin.backup.server.net.AgentProto.Agent parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.Agent parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.Agent parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as one message; use parseDelimitedFrom when several messages
     * share a stream.
     */
    public static com.dalralin.backup.server.net.AgentProto.Agent parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.Agent parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one Agent, so consecutive
     * messages written with their lengths can be read one by one.
     */
    public static com.dalralin.backup.server.net.AgentProto.Agent parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.Agent parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads from an already open CodedInputStream up to a zero tag or an end-group tag.
     */
    public static com.dalralin.backup.server.net.AgentProto.Agent parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.Agent parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call makes a new Builder holding a new empty Agent.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype by merging it into a fresh builder: singular values are copied, nested
     * messages are merged in, and list elements are appended to new lists.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentProto.Agent prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Starts a builder from this message; changes to the builder do not alter this instance,
     * because mergeFrom copies list elements into a new ArrayList.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable front end for Agent: every setter writes directly into the private fields of result.
     * After build or buildPartial hands result out, result is null and the builder can be used
     * again only after clear().
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * The message under construction; null once it has been handed out.
       */
      com.dalralin.backup.server.net.AgentProto.Agent result;
      
      // Construct using com.dalralin.backup.server.net.AgentProto.Agent.newBuilder()
      private Builder() {}
      
      /**
       * The only way to make a Builder; it pairs the builder with a brand-new empty message.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.AgentProto.Agent();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.AgentProto.Agent internalGetResult() {
        return result;
      }
      
      /**
       * Drops every field by swapping in a new empty message; this also makes a builder usable
       * again after build.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentProto.Agent();
        return this;
      }
      
      /**
       * Makes an independent copy by merging the current state into a new builder, so later edits
       * to either one do not reach the other's lists.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentProto.Agent.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentProto.Agent getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentProto.Agent.getDefaultInstance();
      }
      
      /**
       * Runs the required-field check first and throws UninitializedMessageException with the
       * incomplete message; when result is already null it skips the check and buildPartial
       * reports the reuse instead.
       */
      public com.dalralin.backup.server.net.AgentProto.Agent build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parse methods; it turns a missing required field into
       * InvalidProtocolBufferException, so parse callers see one checked exception type.
       */
      private com.dalralin.backup.server.net.AgentProto.Agent buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Hands out result without any required-field check. It freezes the repeated lists and then
       * detaches the message from the builder.
       */
      public com.dalralin.backup.server.net.AgentProto.Agent buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Compares by identity with the shared empty list that Collections.emptyList returns, so
        // only lists that a setter replaced with an ArrayList are wrapped read-only.
        if (result.grantedUsers_ != java.util.Collections.EMPTY_LIST) {
          result.grantedUsers_ =
            java.util.Collections.unmodifiableList(result.grantedUsers_);
        }
        if (result.grantedGroups_ != java.util.Collections.EMPTY_LIST) {
          result.grantedGroups_ =
            java.util.Collections.unmodifiableList(result.grantedGroups_);
        }
        com.dalralin.backup.server.net.AgentProto.Agent returnMe = result;
        // Clearing the reference stops later setter calls from mutating the message that was just
        // returned.
        result = null;
        return returnMe;
      }
      
      /**
       * Agents take the typed merge below; any other Message goes through the library's reflective
       * merge, which matches fields by descriptor.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentProto.Agent) {
          return mergeFrom((com.dalralin.backup.server.net.AgentProto.Agent)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merge rules: a present scalar or string in other overwrites the value here, a present
       * nested message is merged field by field, and repeated elements are appended. For example,
       * 2 granted users here plus 1 in other gives 3, with no duplicate check.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentProto.Agent other) {
        // Identity shortcut: merging the default instance would change nothing, since none of its
        // fields are present.
        if (other == com.dalralin.backup.server.net.AgentProto.Agent.getDefaultInstance()) return this;
        if (other.hasUuid()) {
          // Merges rather than replaces, so uuid fields set here and not present in other keep
          // their values.
          mergeUuid(other.getUuid());
        }
        if (other.hasCdpKey()) {
          setCdpKey(other.getCdpKey());
        }
        if (other.hasHostName()) {
          setHostName(other.getHostName());
        }
        if (other.hasDescription()) {
          setDescription(other.getDescription());
        }
        if (other.hasPortNumber()) {
          setPortNumber(other.getPortNumber());
        }
        if (!other.grantedUsers_.isEmpty()) {
          // The shared empty list cannot grow, so an ArrayList is put in its place before addAll.
          if (result.grantedUsers_.isEmpty()) {
            result.grantedUsers_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentProto.AgentPermission>();
          }
          result.grantedUsers_.addAll(other.grantedUsers_);
        }
        if (!other.grantedGroups_.isEmpty()) {
          if (result.grantedGroups_.isEmpty()) {
            result.grantedGroups_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentProto.AgentPermission>();
          }
          result.grantedGroups_.addAll(other.grantedGroups_);
        }
        if (other.hasCdpUuid()) {
          mergeCdpUuid(other.getCdpUuid());
        }
        if (other.hasOsType()) {
          setOsType(other.getOsType());
        }
        if (other.hasDeleteFlag()) {
          setDeleteFlag(other.getDeleteFlag());
        }
        if (other.hasOwner()) {
          mergeOwner(other.getOwner());
        }
        if (other.hasAddons()) {
          setAddons(other.getAddons());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasOsVersion()) {
          setOsVersion(other.getOsVersion());
        }
        if (other.hasDriverVersion()) {
          setDriverVersion(other.getDriverVersion());
        }
        if (other.hasTransactionID()) {
          setTransactionID(other.getTransactionID());
        }
        if (other.hasAgentType()) {
          setAgentType(other.getAgentType());
        }
        if (other.hasVmDescription()) {
          setVmDescription(other.getVmDescription());
        }
        if (other.hasLocale()) {
          setLocale(other.getLocale());
        }
        // Unknown fields from other are added to the ones already held, not put in their place.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Parses with the empty registry, so no extensions are recognised.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tag after tag and dispatches on the whole tag value, which is the field number
       * shifted left three bits combined with the wire type. Known fields call the same setters
       * and adders as user code, so presence flags end up the same as if set by hand. Unrecognised
       * tags are kept as unknown fields.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Seeded with the unknown fields already held, so merging several inputs keeps all of
        // them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // A tag of 0 means the input is exhausted, which is the normal way out of the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            // Tags not listed below are stored in unknownFields. parseUnknownField returns false
            // on an end-group tag, which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Tag 10 is field 1 (1 shifted left 3 is 8) with wire type 2, length-delimited, so 8
            // plus 2 gives 10.
            case 10: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              // When uuid appears more than once in the input, the later occurrence is merged onto
              // the earlier one instead of replacing it.
              if (hasUuid()) {
                subBuilder.mergeFrom(getUuid());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial skips the nested required check; the outer isInitialized covers it
              // through getUuid().isInitialized().
              setUuid(subBuilder.buildPartial());
              break;
            }
            case 18: {
              // Tag 18 is field 2 with wire type 2; a repeated string occurrence replaces the
              // earlier value, so the last one wins.
              setCdpKey(input.readString());
              break;
            }
            case 26: {
              setHostName(input.readString());
              break;
            }
            case 34: {
              setDescription(input.readString());
              break;
            }
            // Tag 40 is field 5 shifted left 3 with wire type 0 (varint), which gives 40.
            case 40: {
              setPortNumber(input.readInt32());
              break;
            }
            // Tag 50 is field 6, wire type 2; each occurrence appends a new element and never
            // merges with an existing one.
            case 50: {
              com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder subBuilder = com.dalralin.backup.server.net.AgentProto.AgentPermission.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGrantedUsers(subBuilder.buildPartial());
              break;
            }
            case 58: {
              com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder subBuilder = com.dalralin.backup.server.net.AgentProto.AgentPermission.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGrantedGroups(subBuilder.buildPartial());
              break;
            }
            case 66: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasCdpUuid()) {
                subBuilder.mergeFrom(getCdpUuid());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setCdpUuid(subBuilder.buildPartial());
              break;
            }
            // Tag 72 is field 9 shifted left 3 (72) with wire type 0, varint.
            case 72: {
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags value = com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags.valueOf(rawValue);
              // A number with no matching OsFlags constant is kept as an unknown varint for field
              // 9 instead of being dropped, so it is written back out unchanged while hasOsType
              // stays false.
              if (value == null) {
                unknownFields.mergeVarintField(9, rawValue);
              } else {
                setOsType(value);
              }
              break;
            }
            case 80: {
              // Tag 80 is field 10, varint; any non-zero varint reads as true.
              setDeleteFlag(input.readBool());
              break;
            }
            // Tag 90 is field 11 (88) plus wire type 2; a repeated owner entry merges onto the
            // earlier one.
            case 90: {
              com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder subBuilder = com.dalralin.backup.server.net.AgentProto.AgentPermission.newBuilder();
              if (hasOwner()) {
                subBuilder.mergeFrom(getOwner());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setOwner(subBuilder.buildPartial());
              break;
            }
            case 96: {
              setAddons(input.readInt32());
              break;
            }
            case 106: {
              setVersion(input.readString());
              break;
            }
            case 114: {
              setOsVersion(input.readString());
              break;
            }
            case 122: {
              setDriverVersion(input.readString());
              break;
            }
            // Tag 128 is field 16 shifted left 3 with wire type 0; at 128 or more the tag itself
            // takes two varint bytes on the wire.
            case 128: {
              setTransactionID(input.readInt32());
              break;
            }
            // Tag 136 is field 17, varint; an unrecognised AgentType number goes to unknown field
            // 17.
            case 136: {
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.CommonProto.AgentType value = com.dalralin.backup.server.net.CommonProto.AgentType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(17, rawValue);
              } else {
                setAgentType(value);
              }
              break;
            }
            case 146: {
              setVmDescription(input.readString());
              break;
            }
            // Tag 154 is field 19 (152) plus wire type 2.
            case 154: {
              setLocale(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required .net.UUID uuid = 1;
      public boolean hasUuid() {
        return result.hasUuid();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getUuid() {
        return result.getUuid();
      }
      /**
       * Rejects null with NullPointerException before touching result, so the presence flag is not
       * set on failure.
       */
      public Builder setUuid(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUuid = true;
        result.uuid_ = value;
        return this;
      }
      /**
       * Calls build() on the given builder, so it throws if that builder's required fields are
       * unset and leaves that builder spent.
       */
      public Builder setUuid(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasUuid = true;
        result.uuid_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into the current uuid only when one is present and it is not the shared default
       * instance; otherwise value is stored as given. The flag is set in both cases.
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
       * Clears the flag and restores the default instance, so isInitialized fails again until uuid
       * is set.
       */
      public Builder clearUuid() {
        result.hasUuid = false;
        result.uuid_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // required string cdpKey = 2;
      public boolean hasCdpKey() {
        return result.hasCdpKey();
      }
      public java.lang.String getCdpKey() {
        return result.getCdpKey();
      }
      /**
       * Null is rejected; the empty string is accepted and counts as present.
       */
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
        // Restores the default instance's value, which is the same as the field initializer
        // because the default instance never has this field set.
        result.cdpKey_ = getDefaultInstance().getCdpKey();
        return this;
      }
      
      // required string hostName = 3;
      public boolean hasHostName() {
        return result.hasHostName();
      }
      public java.lang.String getHostName() {
        return result.getHostName();
      }
      public Builder setHostName(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasHostName = true;
        result.hostName_ = value;
        return this;
      }
      public Builder clearHostName() {
        result.hasHostName = false;
        result.hostName_ = getDefaultInstance().getHostName();
        return this;
      }
      
      // required string description = 4;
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
        result.description_ = getDefaultInstance().getDescription();
        return this;
      }
      
      // required int32 portNumber = 5;
      public boolean hasPortNumber() {
        return result.hasPortNumber();
      }
      public int getPortNumber() {
        return result.getPortNumber();
      }
      /**
       * Accepts any int, negative included; a negative value costs 10 bytes on the wire.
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
      
      // repeated .net.AgentPermission grantedUsers = 6;
      public java.util.List<com.dalralin.backup.server.net.AgentProto.AgentPermission> getGrantedUsersList() {
        // Returns a read-only view; changes must go through the set, add and clear methods.
        return java.util.Collections.unmodifiableList(result.grantedUsers_);
      }
      public int getGrantedUsersCount() {
        return result.getGrantedUsersCount();
      }
      public com.dalralin.backup.server.net.AgentProto.AgentPermission getGrantedUsers(int index) {
        return result.getGrantedUsers(index);
      }
      /**
       * Replaces an existing element through List.set, so the index must already exist; on a list
       * that is still empty this throws.
       */
      public Builder setGrantedUsers(int index, com.dalralin.backup.server.net.AgentProto.AgentPermission value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.grantedUsers_.set(index, value);
        return this;
      }
      public Builder setGrantedUsers(int index, com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder builderForValue) {
        result.grantedUsers_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Null is rejected before the list is replaced, so a failed call leaves the list as it was.
       */
      public Builder addGrantedUsers(com.dalralin.backup.server.net.AgentProto.AgentPermission value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // The empty check swaps the shared immutable empty list for a mutable ArrayList before the
        // first add.
        if (result.grantedUsers_.isEmpty()) {
          result.grantedUsers_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentProto.AgentPermission>();
        }
        result.grantedUsers_.add(value);
        return this;
      }
      public Builder addGrantedUsers(com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder builderForValue) {
        if (result.grantedUsers_.isEmpty()) {
          result.grantedUsers_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentProto.AgentPermission>();
        }
        result.grantedUsers_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends all elements of values through the library helper after making sure the list can
       * grow.
       */
      public Builder addAllGrantedUsers(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.AgentProto.AgentPermission> values) {
        if (result.grantedUsers_.isEmpty()) {
          result.grantedUsers_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentProto.AgentPermission>();
        }
        super.addAll(values, result.grantedUsers_);
        return this;
      }
      /**
       * Resets to the shared empty list, which buildPartial then leaves unwrapped.
       */
      public Builder clearGrantedUsers() {
        result.grantedUsers_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated .net.AgentPermission grantedGroups = 7;
      public java.util.List<com.dalralin.backup.server.net.AgentProto.AgentPermission> getGrantedGroupsList() {
        return java.util.Collections.unmodifiableList(result.grantedGroups_);
      }
      public int getGrantedGroupsCount() {
        return result.getGrantedGroupsCount();
      }
      public com.dalralin.backup.server.net.AgentProto.AgentPermission getGrantedGroups(int index) {
        return result.getGrantedGroups(index);
      }
      /**
       * Works like setGrantedUsers but on the groups list; the index must already exist.
       */
      public Builder setGrantedGroups(int index, com.dalralin.backup.server.net.AgentProto.AgentPermission value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.grantedGroups_.set(index, value);
        return this;
      }
      public Builder setGrantedGroups(int index, com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder builderForValue) {
        result.grantedGroups_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends one group permission; null is rejected before any change.
       */
      public Builder addGrantedGroups(com.dalralin.backup.server.net.AgentProto.AgentPermission value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.grantedGroups_.isEmpty()) {
          result.grantedGroups_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentProto.AgentPermission>();
        }
        result.grantedGroups_.add(value);
        return this;
      }
      public Builder addGrantedGroups(com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder builderForValue) {
        if (result.grantedGroups_.isEmpty()) {
          result.grantedGroups_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentProto.AgentPermission>();
        }
        result.grantedGroups_.add(builderForValue.build());
        return this;
      }
      /**
       * Bulk append for groups, using the same helper and the same replacement of the empty list.
       */
      public Builder addAllGrantedGroups(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.AgentProto.AgentPermission> values) {
        if (result.grantedGroups_.isEmpty()) {
          result.grantedGroups_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentProto.AgentPermission>();
        }
        super.addAll(values, result.grantedGroups_);
        return this;
      }
      public Builder clearGrantedGroups() {
        result.grantedGroups_ = java.util.Collections.emptyList();
        return this;
      }
      
      // required .net.UUID cdpUuid = 8;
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
       * Same merge-or-replace rule as mergeUuid, applied to cdpUuid.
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
      /**
       * Removes cdpUuid, after which isInitialized reports false, because cdpUuid is one of the
       * seven required flags.
       */
      public Builder clearCdpUuid() {
        result.hasCdpUuid = false;
        result.cdpUuid_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // optional .net.SystemVersionInfo.OsFlags osType = 9;
      public boolean hasOsType() {
        return result.hasOsType();
      }
      public com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags getOsType() {
        return result.getOsType();
      }
      /**
       * Only non-null constants are accepted; unknown numbers from the wire never reach this
       * setter.
       */
      public Builder setOsType(com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasOsType = true;
        result.osType_ = value;
        return this;
      }
      /**
       * Restores Unknown and clears the flag, so the field is no longer written.
       */
      public Builder clearOsType() {
        result.hasOsType = false;
        result.osType_ = com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags.Unknown;
        return this;
      }
      
      // required bool deleteFlag = 10;
      public boolean hasDeleteFlag() {
        return result.hasDeleteFlag();
      }
      public boolean getDeleteFlag() {
        return result.getDeleteFlag();
      }
      /**
       * Setting false still marks the field present, which is what satisfies the required check.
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
      
      // optional .net.AgentPermission owner = 11;
      public boolean hasOwner() {
        return result.hasOwner();
      }
      public com.dalralin.backup.server.net.AgentProto.AgentPermission getOwner() {
        return result.getOwner();
      }
      public Builder setOwner(com.dalralin.backup.server.net.AgentProto.AgentPermission value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasOwner = true;
        result.owner_ = value;
        return this;
      }
      public Builder setOwner(com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder builderForValue) {
        result.hasOwner = true;
        result.owner_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into an existing non-default owner, otherwise stores value as given; in both cases
       * hasOwner becomes true.
       */
      public Builder mergeOwner(com.dalralin.backup.server.net.AgentProto.AgentPermission value) {
        if (result.hasOwner() &&
            result.owner_ != com.dalralin.backup.server.net.AgentProto.AgentPermission.getDefaultInstance()) {
          result.owner_ =
            com.dalralin.backup.server.net.AgentProto.AgentPermission.newBuilder(result.owner_).mergeFrom(value).buildPartial();
        } else {
          result.owner_ = value;
        }
        result.hasOwner = true;
        return this;
      }
      public Builder clearOwner() {
        result.hasOwner = false;
        result.owner_ = com.dalralin.backup.server.net.AgentProto.AgentPermission.getDefaultInstance();
        return this;
      }
      
      // optional int32 addons = 12;
      public boolean hasAddons() {
        return result.hasAddons();
      }
      public int getAddons() {
        return result.getAddons();
      }
      /**
       * No validation; 0 written here is still sent because the flag is set.
       */
      public Builder setAddons(int value) {
        result.hasAddons = true;
        result.addons_ = value;
        return this;
      }
      public Builder clearAddons() {
        result.hasAddons = false;
        result.addons_ = 0;
        return this;
      }
      
      // optional string version = 13;
      public boolean hasVersion() {
        return result.hasVersion();
      }
      public java.lang.String getVersion() {
        return result.getVersion();
      }
      public Builder setVersion(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasVersion = true;
        result.version_ = value;
        return this;
      }
      public Builder clearVersion() {
        result.hasVersion = false;
        result.version_ = getDefaultInstance().getVersion();
        return this;
      }
      
      // optional string osVersion = 14;
      public boolean hasOsVersion() {
        return result.hasOsVersion();
      }
      public java.lang.String getOsVersion() {
        return result.getOsVersion();
      }
      public Builder setOsVersion(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasOsVersion = true;
        result.osVersion_ = value;
        return this;
      }
      public Builder clearOsVersion() {
        result.hasOsVersion = false;
        result.osVersion_ = getDefaultInstance().getOsVersion();
        return this;
      }
      
      // optional string driverVersion = 15;
      public boolean hasDriverVersion() {
        return result.hasDriverVersion();
      }
      public java.lang.String getDriverVersion() {
        return result.getDriverVersion();
      }
      public Builder setDriverVersion(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasDriverVersion = true;
        result.driverVersion_ = value;
        return this;
      }
      public Builder clearDriverVersion() {
        result.hasDriverVersion = false;
        result.driverVersion_ = getDefaultInstance().getDriverVersion();
        return this;
      }
      
      // optional int32 transactionID = 16;
      public boolean hasTransactionID() {
        return result.hasTransactionID();
      }
      public int getTransactionID() {
        return result.getTransactionID();
      }
      /**
       * Sets the value and the flag together; clearTransactionID is the only way to stop it being
       * written.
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
      
      // optional .net.AgentType agentType = 17;
      public boolean hasAgentType() {
        return result.hasAgentType();
      }
      public com.dalralin.backup.server.net.CommonProto.AgentType getAgentType() {
        return result.getAgentType();
      }
      /**
       * Non-null constants only; PHYSICAL set explicitly is written, whereas the PHYSICAL default
       * is not.
       */
      public Builder setAgentType(com.dalralin.backup.server.net.CommonProto.AgentType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgentType = true;
        result.agentType_ = value;
        return this;
      }
      public Builder clearAgentType() {
        result.hasAgentType = false;
        result.agentType_ = com.dalralin.backup.server.net.CommonProto.AgentType.PHYSICAL;
        return this;
      }
      
      // optional string vmDescription = 18;
      public boolean hasVmDescription() {
        return result.hasVmDescription();
      }
      public java.lang.String getVmDescription() {
        return result.getVmDescription();
      }
      public Builder setVmDescription(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasVmDescription = true;
        result.vmDescription_ = value;
        return this;
      }
      public Builder clearVmDescription() {
        result.hasVmDescription = false;
        result.vmDescription_ = getDefaultInstance().getVmDescription();
        return this;
      }
      
      // optional string locale = 19;
      public boolean hasLocale() {
        return result.hasLocale();
      }
      public java.lang.String getLocale() {
        return result.getLocale();
      }
      public Builder setLocale(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasLocale = true;
        result.locale_ = value;
        return this;
      }
      public Builder clearLocale() {
        result.hasLocale = false;
        result.locale_ = getDefaultInstance().getLocale();
        return this;
      }
    }
    
    static {
      // Creating the default instance here runs initFields once for it. The getDescriptor call
      // then forces the outer class to initialise, so the descriptor fields are set before
      // Agent.getDescriptor is used.
      defaultInstance = new Agent();
      com.dalralin.backup.server.net.AgentProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.Agent)
  }
  
  /**
   * AgentPermission message: a UUID object id paired with an int bitmask, both required. Agent
   * holds it in its user and group lists and as its owner.
   */
  public static final class AgentPermission extends
      com.google.protobuf.GeneratedMessage {
    // Use AgentPermission.newBuilder() to construct.
    private AgentPermission() {
      initFields();
    }
    
    private static final AgentPermission defaultInstance;
    public static AgentPermission getDefaultInstance() {
      return defaultInstance;
    }
    
    public AgentPermission getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return AgentProto.internal_static_net_AgentPermission_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentProto.internal_static_net_AgentPermission_fieldAccessorTable;
    }
    
    // required .net.UUID objId = 1;
    public static final int OBJID_FIELD_NUMBER = 1;
    /**
     * Required flag checked by isInitialized; objId_ starts as the UUID default instance.
     */
    private boolean hasObjId;
    private com.dalralin.backup.server.net.UUIDProto.UUID objId_;
    public boolean hasObjId() { return hasObjId; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getObjId() { return objId_; }
    
    // required int32 permissionBitmask = 2;
    public static final int PERMISSIONBITMASK_FIELD_NUMBER = 2;
    private boolean hasPermissionBitmask;
    /**
     * Stored and sent as a plain signed int with no interpretation here; a value with the top bit
     * set is negative and takes 10 varint bytes.
     */
    private int permissionBitmask_ = 0;
    public boolean hasPermissionBitmask() { return hasPermissionBitmask; }
    public int getPermissionBitmask() { return permissionBitmask_; }
    
    private void initFields() {
      objId_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    }
    /**
     * Passes only when objId and permissionBitmask are both present and objId passes its own
     * check.
     */
    public final boolean isInitialized() {
      if (!hasObjId) return false;
      if (!hasPermissionBitmask) return false;
      if (!getObjId().isInitialized()) return false;
      return true;
    }
    
    /**
     * Writes field 1 and then field 2 when present, then any unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasObjId()) {
        output.writeMessage(1, getObjId());
      }
      if (hasPermissionBitmask()) {
        output.writeInt32(2, getPermissionBitmask());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * For example, a bitmask of 5 adds 1 tag byte plus 1 value byte, which is 2, on top of objId's
     * tag, length and body.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasObjId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getObjId());
      }
      if (hasPermissionBitmask()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, getPermissionBitmask());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parses and then requires both fields, so bytes carrying only the bitmask fail with
     * InvalidProtocolBufferException.
     */
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed permission from a stream of several.
     */
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.AgentPermission parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentProto.AgentPermission prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for AgentPermission, under the same single-use rule: buildPartial detaches result
     * and clear() starts a new one.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      com.dalralin.backup.server.net.AgentProto.AgentPermission result;
      
      // Construct using com.dalralin.backup.server.net.AgentProto.AgentPermission.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.AgentProto.AgentPermission();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.AgentProto.AgentPermission internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentProto.AgentPermission();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentProto.AgentPermission.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentProto.AgentPermission getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentProto.AgentPermission.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when objId or the bitmask is missing.
       */
      public com.dalralin.backup.server.net.AgentProto.AgentPermission build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.AgentProto.AgentPermission buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * There are no repeated fields here, so nothing needs freezing before the hand-off.
       */
      public com.dalralin.backup.server.net.AgentProto.AgentPermission buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.AgentProto.AgentPermission returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentProto.AgentPermission) {
          return mergeFrom((com.dalralin.backup.server.net.AgentProto.AgentPermission)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * objId is merged, while the bitmask is replaced and not combined bitwise: a bitmask of 3
       * here merged with 4 from other gives 4, not 7.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentProto.AgentPermission other) {
        if (other == com.dalralin.backup.server.net.AgentProto.AgentPermission.getDefaultInstance()) return this;
        if (other.hasObjId()) {
          mergeObjId(other.getObjId());
        }
        if (other.hasPermissionBitmask()) {
          setPermissionBitmask(other.getPermissionBitmask());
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
       * Same tag loop as for Agent, with two known cases; other tags become unknown fields.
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
            // Tag 10 is field 1, wire type 2; a repeated objId entry merges onto the earlier one.
            case 10: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasObjId()) {
                subBuilder.mergeFrom(getObjId());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setObjId(subBuilder.buildPartial());
              break;
            }
            // Tag 16 is field 2 shifted left 3 with wire type 0; the last occurrence wins.
            case 16: {
              setPermissionBitmask(input.readInt32());
              break;
            }
          }
        }
      }
      
      
      // required .net.UUID objId = 1;
      public boolean hasObjId() {
        return result.hasObjId();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getObjId() {
        return result.getObjId();
      }
      public Builder setObjId(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObjId = true;
        result.objId_ = value;
        return this;
      }
      public Builder setObjId(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasObjId = true;
        result.objId_ = builderForValue.build();
        return this;
      }
      /**
       * Merge-or-replace rule for objId: merge only into a present, non-default value.
       */
      public Builder mergeObjId(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasObjId() &&
            result.objId_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.objId_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.objId_).mergeFrom(value).buildPartial();
        } else {
          result.objId_ = value;
        }
        result.hasObjId = true;
        return this;
      }
      public Builder clearObjId() {
        result.hasObjId = false;
        result.objId_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // required int32 permissionBitmask = 2;
      public boolean hasPermissionBitmask() {
        return result.hasPermissionBitmask();
      }
      public int getPermissionBitmask() {
        return result.getPermissionBitmask();
      }
      /**
       * Overwrites the whole bitmask; to add bits, read getPermissionBitmask, combine and set the
       * result.
       */
      public Builder setPermissionBitmask(int value) {
        result.hasPermissionBitmask = true;
        result.permissionBitmask_ = value;
        return this;
      }
      public Builder clearPermissionBitmask() {
        result.hasPermissionBitmask = false;
        result.permissionBitmask_ = 0;
        return this;
      }
    }
    
    static {
      defaultInstance = new AgentPermission();
      com.dalralin.backup.server.net.AgentProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.AgentPermission)
  }
  
  /**
   * VerifyControlPanelInstance message: two required UUIDs named agent and cp, plus an optional
   * CPInstanceMsg from the control-panel definitions.
   */
  public static final class VerifyControlPanelInstance extends
      com.google.protobuf.GeneratedMessage {
    // Use VerifyControlPanelInstance.newBuilder() to construct.
    private VerifyControlPanelInstance() {
      initFields();
    }
    
    private static final VerifyControlPanelInstance defaultInstance;
    public static VerifyControlPanelInstance getDefaultInstance() {
      return defaultInstance;
    }
    
    public VerifyControlPanelInstance getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return AgentProto.internal_static_net_VerifyControlPanelInstance_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentProto.internal_static_net_VerifyControlPanelInstance_fieldAccessorTable;
    }
    
    // required .net.UUID agent = 1;
    public static final int AGENT_FIELD_NUMBER = 1;
    private boolean hasAgent;
    private com.dalralin.backup.server.net.UUIDProto.UUID agent_;
    public boolean hasAgent() { return hasAgent; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getAgent() { return agent_; }
    
    // required .net.UUID cp = 2;
    public static final int CP_FIELD_NUMBER = 2;
    private boolean hasCp;
    private com.dalralin.backup.server.net.UUIDProto.UUID cp_;
    public boolean hasCp() { return hasCp; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getCp() { return cp_; }
    
    // optional .net.CPInstanceMsg cpInstanceMsg = 3;
    public static final int CPINSTANCEMSG_FIELD_NUMBER = 3;
    /**
     * Optional nested message; initFields sets it to that type's default instance.
     */
    private boolean hasCpInstanceMsg;
    private com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg cpInstanceMsg_;
    public boolean hasCpInstanceMsg() { return hasCpInstanceMsg; }
    public com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg getCpInstanceMsg() { return cpInstanceMsg_; }
    
    private void initFields() {
      agent_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
      cp_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
      cpInstanceMsg_ = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance();
    }
    /**
     * Requires agent and cp and their own nested checks; cpInstanceMsg is checked only when
     * present.
     */
    public final boolean isInitialized() {
      if (!hasAgent) return false;
      if (!hasCp) return false;
      if (!getAgent().isInitialized()) return false;
      if (!getCp().isInitialized()) return false;
      if (hasCpInstanceMsg()) {
        if (!getCpInstanceMsg().isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * All three fields are nested messages, each written with a tag and a length prefix.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasAgent()) {
        output.writeMessage(1, getAgent());
      }
      if (hasCp()) {
        output.writeMessage(2, getCp());
      }
      if (hasCpInstanceMsg()) {
        output.writeMessage(3, getCpInstanceMsg());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Each present field costs its tag byte, a length varint and the nested size; the result is
     * cached like Agent's.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasAgent()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getAgent());
      }
      if (hasCp()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getCp());
      }
      if (hasCpInstanceMsg()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getCpInstanceMsg());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parse entry point; input without both UUIDs is rejected by buildParsed.
     */
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed instance, for streams carrying several messages.
     */
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Single-use builder for this message, under the same result hand-off rules as the other two.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance result;
      
      // Construct using com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance.getDefaultInstance();
      }
      
      /**
       * Throws when agent or cp is missing or a nested message is incomplete.
       */
      public com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Detaches result with no validation; use build when required fields must be enforced.
       */
      public com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance) {
          return mergeFrom((com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * All three fields are nested messages, so each present field in other is merged instead of
       * replacing the one here.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance other) {
        if (other == com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance.getDefaultInstance()) return this;
        if (other.hasAgent()) {
          mergeAgent(other.getAgent());
        }
        if (other.hasCp()) {
          mergeCp(other.getCp());
        }
        if (other.hasCpInstanceMsg()) {
          mergeCpInstanceMsg(other.getCpInstanceMsg());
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
       * Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2; repeated occurrences merge onto
       * earlier ones.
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
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasAgent()) {
                subBuilder.mergeFrom(getAgent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setAgent(subBuilder.buildPartial());
              break;
            }
            case 18: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasCp()) {
                subBuilder.mergeFrom(getCp());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setCp(subBuilder.buildPartial());
              break;
            }
            // Tag 26 is field 3 (24) plus wire type 2; the nested control-panel message is read
            // through its own builder.
            case 26: {
              com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.newBuilder();
              if (hasCpInstanceMsg()) {
                subBuilder.mergeFrom(getCpInstanceMsg());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setCpInstanceMsg(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required .net.UUID agent = 1;
      public boolean hasAgent() {
        return result.hasAgent();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getAgent() {
        return result.getAgent();
      }
      public Builder setAgent(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgent = true;
        result.agent_ = value;
        return this;
      }
      public Builder setAgent(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasAgent = true;
        result.agent_ = builderForValue.build();
        return this;
      }
      /**
       * Merge-or-replace rule: a present, non-default agent is merged, otherwise value is stored.
       */
      public Builder mergeAgent(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasAgent() &&
            result.agent_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.agent_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.agent_).mergeFrom(value).buildPartial();
        } else {
          result.agent_ = value;
        }
        result.hasAgent = true;
        return this;
      }
      public Builder clearAgent() {
        result.hasAgent = false;
        result.agent_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // required .net.UUID cp = 2;
      public boolean hasCp() {
        return result.hasCp();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getCp() {
        return result.getCp();
      }
      public Builder setCp(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCp = true;
        result.cp_ = value;
        return this;
      }
      public Builder setCp(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasCp = true;
        result.cp_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeAgent, applied to cp.
       */
      public Builder mergeCp(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasCp() &&
            result.cp_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.cp_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.cp_).mergeFrom(value).buildPartial();
        } else {
          result.cp_ = value;
        }
        result.hasCp = true;
        return this;
      }
      public Builder clearCp() {
        result.hasCp = false;
        result.cp_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // optional .net.CPInstanceMsg cpInstanceMsg = 3;
      public boolean hasCpInstanceMsg() {
        return result.hasCpInstanceMsg();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg getCpInstanceMsg() {
        return result.getCpInstanceMsg();
      }
      public Builder setCpInstanceMsg(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpInstanceMsg = true;
        result.cpInstanceMsg_ = value;
        return this;
      }
      public Builder setCpInstanceMsg(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder builderForValue) {
        result.hasCpInstanceMsg = true;
        result.cpInstanceMsg_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into an existing non-default cpInstanceMsg through that type's builder, otherwise
       * stores value as given.
       */
      public Builder mergeCpInstanceMsg(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg value) {
        if (result.hasCpInstanceMsg() &&
            result.cpInstanceMsg_ != com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance()) {
          result.cpInstanceMsg_ =
            com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.newBuilder(result.cpInstanceMsg_).mergeFrom(value).buildPartial();
        } else {
          result.cpInstanceMsg_ = value;
        }
        result.hasCpInstanceMsg = true;
        return this;
      }
      /**
       * Restores the default instance; as an optional field its absence does not affect
       * isInitialized.
       */
      public Builder clearCpInstanceMsg() {
        result.hasCpInstanceMsg = false;
        result.cpInstanceMsg_ = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance();
        return this;
      }
    }
    
    static {
      // Builds the default instance and forces the outer descriptor setup, in that order, as the
      // other two messages do.
      defaultInstance = new VerifyControlPanelInstance();
      com.dalralin.backup.server.net.AgentProto.getDescriptor();
    }
    
    // @@protoc_insertion_point(class_scope:net.VerifyControlPanelInstance)
  }
  
  /**
   * Descriptor and accessor-table slots for each message; they stay null until the assigner in the
   * static block fills them.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_Agent_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_Agent_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_AgentPermission_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_AgentPermission_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VerifyControlPanelInstance_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VerifyControlPanelInstance_fieldAccessorTable;
  
  /**
   * Returns the file descriptor set by the assigner; the nested classes call it only to make sure
   * that assignment has happened.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized description of this file, split into concatenated literals; the library parses
    // it, and nothing in this class reads it directly.
    java.lang.String descriptorData =
      "\n\013agent.proto\022\003net\032\nuuid.proto\032\014common.p" +
      "roto\032\021mapKeyValue.proto\032\022controlpanel.pr" +
      "oto\"\365\003\n\005Agent\022\027\n\004uuid\030\001 \002(\0132\t.net.UUID\022\016" +
      "\n\006cdpKey\030\002 \002(\t\022\020\n\010hostName\030\003 \002(\t\022\023\n\013des" +
      "cription\030\004 \002(\t\022\022\n\nportNumber\030\005 \002(\005\022*\n\014gr" +
      "antedUsers\030\006 \003(\0132\024.net.AgentPermission\022+" +
      "\n\rgrantedGroups\030\007 \003(\0132\024.net.AgentPermiss" +
      "ion\022\032\n\007cdpUuid\030\010 \002(\0132\t.net.UUID\022.\n\006osTyp" +
      "e\030\t \001(\0162\036.net.SystemVersionInfo.OsFlags\022" +
      "\022\n\ndeleteFlag\030\n \002(\010\022#\n\005owner\030\013 \001(\0132\024.net" +
      ".AgentPermission\022\016\n\006addons\030\014 \001(\005\022\017\n\007vers" +
      "ion\030\r \001(\t\022\021\n\tosVersion\030\016 \001(\t\022\025\n\rdriverV" +
      "ersion\030\017 \001(\t\022\025\n\rtransactionID\030\020 \001(\005\022!\n\tag" +
      "entType\030\021 \001(\0162\016.net.AgentType\022\025\n\rvmDescr" +
      "iption\030\022 \001(\t\022\016\n\006locale\030\023 \001(\t\"F\n\017AgentPer" +
      "mission\022\030\n\005objId\030\001 \002(\0132\t.net.UUID\022\031\n\021per" +
      "missionBitmask\030\002 \002(\005\"x\n\032VerifyControlPan" +
      "elInstance\022\030\n\005agent\030\001 \002(\0132\t.net.UUID\022\025\n\002" +
      "cp\030\002 \002(\0132\t.net.UUID\022)\n\rcpInstanceMsg\030\003 \001" +
      "(\0132\022.net.CPInstanceMsgB.\n\036com.dalralin.bac" +
      "kup.server.netB\nAgentProtoH\001";
    // Callback that the library invokes once the file descriptor is built; it stores the root and
    // derives each message's descriptor and accessor table from it.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Message types are fetched by position, 0 for Agent, 1 for AgentPermission and 2 for
          // VerifyControlPanelInstance; these indexes must match the order of the messages in the
          // serialized description.
          internal_static_net_Agent_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name list gives one entry per field in field order; the library builds its
          // reflective accessors from these names, so renaming a getter without changing its entry
          // would break reflective access.
          internal_static_net_Agent_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_Agent_descriptor,
              new java.lang.String[] { "Uuid", "CdpKey", "HostName", "Description", "PortNumber", "GrantedUsers", "GrantedGroups", "CdpUuid", "OsType", "DeleteFlag", "Owner", "Addons", "Version", "OsVersion", "DriverVersion", "TransactionID", "AgentType", "VmDescription", "Locale", },
              com.dalralin.backup.server.net.AgentProto.Agent.class,
              com.dalralin.backup.server.net.AgentProto.Agent.Builder.class);
          internal_static_net_AgentPermission_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_net_AgentPermission_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_AgentPermission_descriptor,
              new java.lang.String[] { "ObjId", "PermissionBitmask", },
              com.dalralin.backup.server.net.AgentProto.AgentPermission.class,
              com.dalralin.backup.server.net.AgentProto.AgentPermission.Builder.class);
          internal_static_net_VerifyControlPanelInstance_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_net_VerifyControlPanelInstance_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VerifyControlPanelInstance_descriptor,
              new java.lang.String[] { "Agent", "Cp", "CpInstanceMsg", },
              com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance.class,
              com.dalralin.backup.server.net.AgentProto.VerifyControlPanelInstance.Builder.class);
          // Returning null supplies no extension registry.
          return null;
        }
      };
    // Builds the file descriptor from the serialized data, resolving referenced types against the
    // four dependency descriptors, whose getDescriptor calls initialise those holders first, and
    // then runs the assigner.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
          com.dalralin.backup.server.net.CommonProto.getDescriptor(),
          com.dalralin.backup.server.net.MapKeyValueProto.getDescriptor(),
          com.dalralin.backup.server.net.ControlPanelProto.getDescriptor(),
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
