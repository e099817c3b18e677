/*
 * Three protocol buffer message types, each with a builder, and one enum. The first message
 * describes a server: name, ports, key hash, SSL flag, UUID, product and license details, OS type
 * and a list of key/value presets. The second carries a UUID and a last transaction number, and
 * the third carries a single ID string. A Builder collects values through setters or by parsing
 * wire bytes tag by tag, checks required fields in build or buildParsed, and then hands its
 * instance over and drops its own reference. Messages write themselves with writeTo and
 * getSerializedSize. A static block builds the shared descriptors from embedded serialized data,
 * and every nested type triggers that block before use.
 */
package com.dalralin.backup.server.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A holder class that cannot be instantiated. Its static descriptors and accessor tables are
 * filled once, by the static block at the end, and every nested type reads them through
 * getDescriptor().
 */
public final class CDPProto {
  private CDPProto() {}
  /**
   * The body is empty, so calling this leaves the registry unchanged. No extensions are declared
   * for these messages.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Each constant carries two numbers. index is its position in the enum descriptor's value list
   * (0, 1), and value is the number written on the wire (1, 2). Descriptor lookups use the index,
   * while serialization and valueOf(int) use the wire number.
   */
  public enum ProductType
      implements ProtocolMessageEnum {
    ADVANCED(0, 1),
    ENTERPRISE(1, 2),
    ;
    
    
    /**
     * Returns the wire number, which writeTo passes to writeEnum. For example, ENTERPRISE gives 2.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number back to a constant. Any other number, including 0 or 3, yields null, and
     * the parsing code relies on that null to keep the raw value as an unknown field instead of
     * failing.
     */
    public static ProductType valueOf(int value) {
      switch (value) {
        case 1: return ADVANCED;
        case 2: return ENTERPRISE;
        default: return null;
      }
    }
    
    public final EnumValueDescriptor getValueDescriptor() {
      // Looks up by index, not by wire number, so ENTERPRISE (index 1, value 2) fetches the second
      // descriptor value.
      return getDescriptor().getValues().get(index);
    }
    public final EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }
    public static final EnumDescriptor
        getDescriptor() {
      // The enum is taken as enum type 0 of the file descriptor, so this position must match where
      // the enum sits in the embedded descriptor data.
      return CDPProto.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Ordered by index, so valueOf(EnumValueDescriptor) can use a descriptor's index directly as
     * the array position.
     */
    private static final ProductType[] VALUES = {
      ADVANCED, ENTERPRISE, 
    };
    
    static {
      // Forces the outer class's static initialization, so the file descriptor exists before any
      // descriptor method of this enum runs.
      CDPProto.getDescriptor();
    }
    
    public static ProductType valueOf(
        EnumValueDescriptor desc) {
      // Compares by identity. A value descriptor from any other enum type is rejected with
      // IllegalArgumentException rather than being mapped by its position.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    private final int index;
    private final int value;
    
    private ProductType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * Each field is stored as a private value paired with a has-flag. The message has no setters:
   * its Builder writes these variables directly on its own instance and then hands that instance
   * over, after which nothing changes it.
   */
  public static final class CDP extends
      GeneratedMessage {
    // Use CDP.newBuilder() to construct.
    private CDP() {}
    
    /**
     * Every has-flag is false on this shared instance. mergeFrom(CDP) treats it as "nothing set"
     * and returns at once when given it, and it is what getDefaultInstanceForType reports.
     */
    private static final CDP defaultInstance = new CDP();
    public static CDP getDefaultInstance() {
      return defaultInstance;
    }
    
    public CDP getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptor
        getDescriptor() {
      // Returns the descriptor that the outer static block stored from message type 0 of the file
      // descriptor.
      return CDPProto.internal_static_net_CDP_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The base class's reflective operations, such as the mergeFrom(Message) fallback, use this
      // table to reach the has, get and set methods named in the static block's string list.
      return CDPProto.internal_static_net_CDP_fieldAccessorTable;
    }
    
    // required string name = 1;
    public static final int NAME_FIELD_NUMBER = 1;
    /**
     * The getter returns the default "" while the flag is false. Callers must use hasName() to
     * tell an unset name from an empty one, and only the flag decides whether writeTo emits the
     * field.
     */
    private boolean hasName;
    private String name_ = "";
    public boolean hasName() { return hasName; }
    public String getName() { return name_; }
    
    // optional int32 webSSLPort = 2;
    public static final int WEBSSLPORT_FIELD_NUMBER = 2;
    private boolean hasWebSSLPort;
    /**
     * Setting this port to 0 still sets the flag, so 0 is written (two bytes: tag 16 and varint
     * 0), while an unset port writes nothing. Both read back as 0 through the getter.
     */
    private int webSSLPort_ = 0;
    public boolean hasWebSSLPort() { return hasWebSSLPort; }
    public int getWebSSLPort() { return webSSLPort_; }
    
    // optional int32 apiSSLPort = 3;
    public static final int APISSLPORT_FIELD_NUMBER = 3;
    private boolean hasApiSSLPort;
    private int apiSSLPort_ = 0;
    public boolean hasApiSSLPort() { return hasApiSSLPort; }
    public int getApiSSLPort() { return apiSSLPort_; }
    
    // optional int32 webPort = 4;
    public static final int WEBPORT_FIELD_NUMBER = 4;
    private boolean hasWebPort;
    private int webPort_ = 0;
    public boolean hasWebPort() { return hasWebPort; }
    public int getWebPort() { return webPort_; }
    
    // optional int32 apiPort = 5;
    public static final int APIPORT_FIELD_NUMBER = 5;
    private boolean hasApiPort;
    private int apiPort_ = 0;
    public boolean hasApiPort() { return hasApiPort; }
    public int getApiPort() { return apiPort_; }
    
    // required int32 keyHash = 6;
    public static final int KEYHASH_FIELD_NUMBER = 6;
    private boolean hasKeyHash;
    /**
     * A signed int32. A negative value is encoded as a ten-byte sign-extended varint, so with its
     * one-byte tag it takes 11 bytes in getSerializedSize.
     */
    private int keyHash_ = 0;
    public boolean hasKeyHash() { return hasKeyHash; }
    public int getKeyHash() { return keyHash_; }
    
    // required bool useSSL = 7;
    public static final int USESSL_FIELD_NUMBER = 7;
    private boolean hasUseSSL;
    private boolean useSSL_ = false;
    public boolean hasUseSSL() { return hasUseSSL; }
    public boolean getUseSSL() { return useSSL_; }
    
    // required int32 comSSLPort = 8;
    public static final int COMSSLPORT_FIELD_NUMBER = 8;
    private boolean hasComSSLPort;
    private int comSSLPort_ = 0;
    public boolean hasComSSLPort() { return hasComSSLPort; }
    public int getComSSLPort() { return comSSLPort_; }
    
    // required .net.UUID uuid = 9;
    public static final int UUID_FIELD_NUMBER = 9;
    private boolean hasUuid;
    /**
     * Starts as the shared UUID default instance. mergeUuid treats that instance as "nothing to
     * merge into" and replaces it outright.
     */
    private UUIDProto.UUID uuid_ = UUIDProto.UUID.getDefaultInstance();
    public boolean hasUuid() { return hasUuid; }
    public UUIDProto.UUID getUuid() { return uuid_; }
    
    // optional .net.ProductType productType = 10;
    public static final int PRODUCTTYPE_FIELD_NUMBER = 10;
    private boolean hasProductType;
    /**
     * An unset productType reads as ADVANCED, so getProductType alone cannot tell ADVANCED from
     * absent; hasProductType can.
     */
    private CDPProto.ProductType productType_ = CDPProto.ProductType.ADVANCED;
    public boolean hasProductType() { return hasProductType; }
    public CDPProto.ProductType getProductType() { return productType_; }
    
    // optional string productVersion = 11;
    public static final int PRODUCTVERSION_FIELD_NUMBER = 11;
    private boolean hasProductVersion;
    private String productVersion_ = "";
    public boolean hasProductVersion() { return hasProductVersion; }
    public String getProductVersion() { return productVersion_; }
    
    // optional bool licenseValid = 12;
    public static final int LICENSEVALID_FIELD_NUMBER = 12;
    private boolean hasLicenseValid;
    private boolean licenseValid_ = false;
    public boolean hasLicenseValid() { return hasLicenseValid; }
    public boolean getLicenseValid() { return licenseValid_; }
    
    // optional .net.SystemVersionInfo.OsFlags osType = 13;
    public static final int OSTYPE_FIELD_NUMBER = 13;
    private boolean hasOsType;
    /**
     * Reads as OsFlags.Unknown while unset. As with productType, hasOsType is the only way to know
     * whether a value arrived.
     */
    private CommonProto.SystemVersionInfo.OsFlags osType_ = CommonProto.SystemVersionInfo.OsFlags.Unknown;
    public boolean hasOsType() { return hasOsType; }
    public CommonProto.SystemVersionInfo.OsFlags getOsType() { return osType_; }
    
    // optional string description = 14;
    public static final int DESCRIPTION_FIELD_NUMBER = 14;
    private boolean hasDescription;
    private String description_ = "";
    public boolean hasDescription() { return hasDescription; }
    public String getDescription() { return description_; }
    
    // optional bool republishFlag = 15;
    public static final int REPUBLISHFLAG_FIELD_NUMBER = 15;
    private boolean hasRepublishFlag;
    private boolean republishFlag_ = false;
    public boolean hasRepublishFlag() { return hasRepublishFlag; }
    public boolean getRepublishFlag() { return republishFlag_; }
    
    // repeated .net.MapKeyValuePair configurationPresets = 16;
    public static final int CONFIGURATIONPRESETS_FIELD_NUMBER = 16;
    /**
     * Starts as the shared immutable empty list. The Builder swaps in an ArrayList on the first
     * add, and buildPartial wraps a non-empty list as unmodifiable, so these getters never expose
     * a list that callers can change.
     */
    private List<MapKeyValueProto.MapKeyValuePair> configurationPresets_ =
      Collections.emptyList();
    public List<MapKeyValueProto.MapKeyValuePair> getConfigurationPresetsList() {
      return configurationPresets_;
    }
    public int getConfigurationPresetsCount() { return configurationPresets_.size(); }
    public MapKeyValueProto.MapKeyValuePair getConfigurationPresets(int index) {
      return configurationPresets_.get(index);
    }
    
    // optional string licenseType = 17;
    public static final int LICENSETYPE_FIELD_NUMBER = 17;
    private boolean hasLicenseType;
    private String licenseType_ = "";
    public boolean hasLicenseType() { return hasLicenseType; }
    public String getLicenseType() { return licenseType_; }
    
    // optional int64 licenseExpires = 18;
    public static final int LICENSEEXPIRES_FIELD_NUMBER = 18;
    private boolean hasLicenseExpires;
    /**
     * Field 18 has tag 144, which is above 127, so the tag itself takes two varint bytes before
     * the int64 value.
     */
    private long licenseExpires_ = 0L;
    public boolean hasLicenseExpires() { return hasLicenseExpires; }
    public long getLicenseExpires() { return licenseExpires_; }
    
    // optional string externalHostAddress = 19;
    public static final int EXTERNALHOSTADDRESS_FIELD_NUMBER = 19;
    private boolean hasExternalHostAddress;
    private String externalHostAddress_ = "";
    public boolean hasExternalHostAddress() { return hasExternalHostAddress; }
    public String getExternalHostAddress() { return externalHostAddress_; }
    
    // optional int32 transactionID = 20;
    public static final int TRANSACTIONID_FIELD_NUMBER = 20;
    private boolean hasTransactionID;
    private int transactionID_ = 0;
    public boolean hasTransactionID() { return hasTransactionID; }
    public int getTransactionID() { return transactionID_; }
    
    // optional bool registrationFlag = 21;
    public static final int REGISTRATIONFLAG_FIELD_NUMBER = 21;
    private boolean hasRegistrationFlag;
    private boolean registrationFlag_ = false;
    public boolean hasRegistrationFlag() { return hasRegistrationFlag; }
    public boolean getRegistrationFlag() { return registrationFlag_; }
    
    // optional bool mysqlDriverLoaded = 22;
    public static final int MYSQLDRIVERLOADED_FIELD_NUMBER = 22;
    private boolean hasMysqlDriverLoaded;
    private boolean mysqlDriverLoaded_ = false;
    public boolean hasMysqlDriverLoaded() { return hasMysqlDriverLoaded; }
    public boolean getMysqlDriverLoaded() { return mysqlDriverLoaded_; }
    
    /**
     * Fails if any of the five required fields (name, keyHash, useSSL, comSSLPort, uuid) is unset,
     * if the nested UUID is incomplete, or if any preset entry is incomplete. Optional fields
     * never affect the result, and an empty preset list passes. build() and the parse path reject
     * the message when this returns false.
     */
    public final boolean isInitialized() {
      if (!hasName) return false;
      if (!hasKeyHash) return false;
      if (!hasUseSSL) return false;
      if (!hasComSSLPort) return false;
      if (!hasUuid) return false;
      if (!getUuid().isInitialized()) return false;
      for (MapKeyValueProto.MapKeyValuePair element : getConfigurationPresetsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes each present field in ascending field number, then the unknown fields kept from
     * parsing, so a parsed message round-trips values this code does not recognise. The bytes
     * written must match the count from getSerializedSize, because enclosing messages use that
     * count as the length prefix.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (hasName()) {
        output.writeString(1, getName());
      }
      if (hasWebSSLPort()) {
        output.writeInt32(2, getWebSSLPort());
      }
      if (hasApiSSLPort()) {
        output.writeInt32(3, getApiSSLPort());
      }
      if (hasWebPort()) {
        output.writeInt32(4, getWebPort());
      }
      if (hasApiPort()) {
        output.writeInt32(5, getApiPort());
      }
      if (hasKeyHash()) {
        output.writeInt32(6, getKeyHash());
      }
      if (hasUseSSL()) {
        output.writeBool(7, getUseSSL());
      }
      if (hasComSSLPort()) {
        output.writeInt32(8, getComSSLPort());
      }
      if (hasUuid()) {
        output.writeMessage(9, getUuid());
      }
      if (hasProductType()) {
        // Enums go out as their wire number, not their index: ENTERPRISE is written as varint 2
        // under field 10.
        output.writeEnum(10, getProductType().getNumber());
      }
      if (hasProductVersion()) {
        output.writeString(11, getProductVersion());
      }
      if (hasLicenseValid()) {
        output.writeBool(12, getLicenseValid());
      }
      if (hasOsType()) {
        output.writeEnum(13, getOsType().getNumber());
      }
      if (hasDescription()) {
        output.writeString(14, getDescription());
      }
      if (hasRepublishFlag()) {
        output.writeBool(15, getRepublishFlag());
      }
      // Each element becomes its own field-16 record (tag, length, bytes), so n presets produce n
      // records and an empty list writes nothing.
      for (MapKeyValueProto.MapKeyValuePair element : getConfigurationPresetsList()) {
        output.writeMessage(16, element);
      }
      if (hasLicenseType()) {
        output.writeString(17, getLicenseType());
      }
      if (hasLicenseExpires()) {
        output.writeInt64(18, getLicenseExpires());
      }
      if (hasExternalHostAddress()) {
        output.writeString(19, getExternalHostAddress());
      }
      if (hasTransactionID()) {
        output.writeInt32(20, getTransactionID());
      }
      if (hasRegistrationFlag()) {
        output.writeBool(21, getRegistrationFlag());
      }
      if (hasMysqlDriverLoaded()) {
        output.writeBool(22, getMysqlDriverLoaded());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed; a real size is never negative. The cached value stays correct
     * only because the instance is not modified once buildPartial has handed it out.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums per-field sizes under the same has-flag conditions as writeTo, then caches the total.
     * For example, name "abc" adds 1 tag + 1 length + 3 bytes = 5, and webSSLPort 443 adds 1 tag +
     * 2 varint bytes = 3, for 8 bytes when those are the only fields present.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasName()) {
        size += CodedOutputStream
          .computeStringSize(1, getName());
      }
      if (hasWebSSLPort()) {
        size += CodedOutputStream
          .computeInt32Size(2, getWebSSLPort());
      }
      if (hasApiSSLPort()) {
        size += CodedOutputStream
          .computeInt32Size(3, getApiSSLPort());
      }
      if (hasWebPort()) {
        size += CodedOutputStream
          .computeInt32Size(4, getWebPort());
      }
      if (hasApiPort()) {
        size += CodedOutputStream
          .computeInt32Size(5, getApiPort());
      }
      if (hasKeyHash()) {
        size += CodedOutputStream
          .computeInt32Size(6, getKeyHash());
      }
      if (hasUseSSL()) {
        size += CodedOutputStream
          .computeBoolSize(7, getUseSSL());
      }
      if (hasComSSLPort()) {
        size += CodedOutputStream
          .computeInt32Size(8, getComSSLPort());
      }
      if (hasUuid()) {
        size += CodedOutputStream
          .computeMessageSize(9, getUuid());
      }
      if (hasProductType()) {
        // Size depends on the wire number: 1 or 2 each fit in one varint byte, plus the one-byte
        // tag.
        size += CodedOutputStream
          .computeEnumSize(10, getProductType().getNumber());
      }
      if (hasProductVersion()) {
        size += CodedOutputStream
          .computeStringSize(11, getProductVersion());
      }
      if (hasLicenseValid()) {
        size += CodedOutputStream
          .computeBoolSize(12, getLicenseValid());
      }
      if (hasOsType()) {
        size += CodedOutputStream
          .computeEnumSize(13, getOsType().getNumber());
      }
      if (hasDescription()) {
        size += CodedOutputStream
          .computeStringSize(14, getDescription());
      }
      if (hasRepublishFlag()) {
        size += CodedOutputStream
          .computeBoolSize(15, getRepublishFlag());
      }
      // Each preset adds a two-byte tag (field 16 is above 15), a length varint and the element's
      // own serialized size.
      for (MapKeyValueProto.MapKeyValuePair element : getConfigurationPresetsList()) {
        size += CodedOutputStream
          .computeMessageSize(16, element);
      }
      if (hasLicenseType()) {
        size += CodedOutputStream
          .computeStringSize(17, getLicenseType());
      }
      if (hasLicenseExpires()) {
        size += CodedOutputStream
          .computeInt64Size(18, getLicenseExpires());
      }
      if (hasExternalHostAddress()) {
        size += CodedOutputStream
          .computeStringSize(19, getExternalHostAddress());
      }
      if (hasTransactionID()) {
        size += CodedOutputStream
          .computeInt32Size(20, getTransactionID());
      }
      if (hasRegistrationFlag()) {
        size += CodedOutputStream
          .computeBoolSize(21, getRegistrationFlag());
      }
      if (hasMysqlDriverLoaded()) {
        size += CodedOutputStream
          .computeBoolSize(22, getMysqlDriverLoaded());
      }
      // Unknown fields count too, because writeTo appends them.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Each overload runs a fresh Builder through mergeFrom and then buildParsed. A missing
     * required field therefore surfaces as InvalidProtocolBufferException rather than
     * UninitializedMessageException, and the registry variants pass the registry down to nested
     * parsing.
     */
    public static CDP parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CDP parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CDP parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CDP parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as one message. Use parseDelimitedFrom when several messages
     * share a stream.
     */
    public static CDP parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CDP parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, leaving the stream
     * positioned at the next message.
     */
    public static CDP parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CDP parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CDP parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CDP parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies by merging, so the new builder starts with the prototype's set fields, its presets in
     * a new list, and its unknown fields.
     */
    public static Builder newBuilder(CDP prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Owns one mutable CDP in result, and setters write its fields directly. Once buildPartial
     * returns, result is null and the builder is spent: setters then fail with
     * NullPointerException, and build() or buildPartial() throw IllegalStateException until
     * clear() installs a fresh instance.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      CDP result = new CDP();
      
      // Construct using CDP.newBuilder()
      private Builder() {}
      
      protected CDP internalGetResult() {
        return result;
      }
      
      /**
       * Replacing result with a new instance drops every field and also makes a spent builder
       * usable again.
       */
      public Builder clear() {
        result = new CDP();
        return this;
      }
      
      /**
       * Copies through mergeFrom, so the clone gets its own presets list and later changes to
       * either builder do not affect the other.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptor
          getDescriptorForType() {
        return CDP.getDescriptor();
      }
      
      public CDP getDefaultInstanceForType() {
        return CDP.getDefaultInstance();
      }
      
      public CDP build() {
        // The null test sends a second build() straight to buildPartial, which reports the reuse
        // with IllegalStateException instead of checking fields on a missing message.
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used by the parse methods only. It converts a required-field failure into
       * InvalidProtocolBufferException, which those methods declare.
       */
      private CDP buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Skips the required-field check, so incomplete messages can be built, as nested parsing
       * does. It returns the builder's own instance rather than a copy and clears result so the
       * builder can no longer reach it. The preset list is wrapped unmodifiable unless it is still
       * the shared empty list, which is already immutable.
       */
      public CDP buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        if (result.configurationPresets_ != Collections.EMPTY_LIST) {
          result.configurationPresets_ =
            Collections.unmodifiableList(result.configurationPresets_);
        }
        CDP returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * CDP instances take the typed merge below; any other message type goes to the base class's
       * descriptor-driven merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof CDP) {
          return mergeFrom((CDP)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * For each field that other has set, this overwrites our value; fields unset in other leave
       * ours untouched. For example, if ours has webPort 80 and other has webPort 8080 and no
       * name, the result has webPort 8080 and our name. The uuid is merged field by field, and
       * presets are appended rather than replaced.
       */
      public Builder mergeFrom(CDP other) {
        if (other == CDP.getDefaultInstance()) return this;
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasWebSSLPort()) {
          setWebSSLPort(other.getWebSSLPort());
        }
        if (other.hasApiSSLPort()) {
          setApiSSLPort(other.getApiSSLPort());
        }
        if (other.hasWebPort()) {
          setWebPort(other.getWebPort());
        }
        if (other.hasApiPort()) {
          setApiPort(other.getApiPort());
        }
        if (other.hasKeyHash()) {
          setKeyHash(other.getKeyHash());
        }
        if (other.hasUseSSL()) {
          setUseSSL(other.getUseSSL());
        }
        if (other.hasComSSLPort()) {
          setComSSLPort(other.getComSSLPort());
        }
        if (other.hasUuid()) {
          mergeUuid(other.getUuid());
        }
        if (other.hasProductType()) {
          setProductType(other.getProductType());
        }
        if (other.hasProductVersion()) {
          setProductVersion(other.getProductVersion());
        }
        if (other.hasLicenseValid()) {
          setLicenseValid(other.getLicenseValid());
        }
        if (other.hasOsType()) {
          setOsType(other.getOsType());
        }
        if (other.hasDescription()) {
          setDescription(other.getDescription());
        }
        if (other.hasRepublishFlag()) {
          setRepublishFlag(other.getRepublishFlag());
        }
        // Our list is replaced by a new ArrayList when empty, so addAll never writes into the
        // shared immutable empty list or aliases other's list.
        if (!other.configurationPresets_.isEmpty()) {
          if (result.configurationPresets_.isEmpty()) {
            result.configurationPresets_ = new ArrayList<MapKeyValueProto.MapKeyValuePair>();
          }
          result.configurationPresets_.addAll(other.configurationPresets_);
        }
        if (other.hasLicenseType()) {
          setLicenseType(other.getLicenseType());
        }
        if (other.hasLicenseExpires()) {
          setLicenseExpires(other.getLicenseExpires());
        }
        if (other.hasExternalHostAddress()) {
          setExternalHostAddress(other.getExternalHostAddress());
        }
        if (other.hasTransactionID()) {
          setTransactionID(other.getTransactionID());
        }
        if (other.hasRegistrationFlag()) {
          setRegistrationFlag(other.getRegistrationFlag());
        }
        if (other.hasMysqlDriverLoaded()) {
          setMysqlDriverLoaded(other.getMysqlDriverLoaded());
        }
        // Other's unknown fields are merged into ours, so values neither side recognises are kept.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tag after tag. Each tag is the field number shifted left three bits plus the wire
       * type: case 10 is field 1 (1*8) with wire type 2 (length-delimited), and case 16 is field 2
       * with wire type 0 (varint). A scalar field that appears twice keeps its last value, because
       * each case calls the setter.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        // Seeded with the unknown fields the builder already holds, so repeated merges accumulate
        // them instead of discarding earlier ones.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input. The collected unknown fields are stored
            // before returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // Stores any unrecognised tag in unknownFields. A false result means an end-group
              // tag was read, which ends this message when it is nested as a group.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            case 10: {
              setName(input.readString());
              break;
            }
            case 16: {
              setWebSSLPort(input.readInt32());
              break;
            }
            case 24: {
              setApiSSLPort(input.readInt32());
              break;
            }
            case 32: {
              setWebPort(input.readInt32());
              break;
            }
            case 40: {
              setApiPort(input.readInt32());
              break;
            }
            case 48: {
              setKeyHash(input.readInt32());
              break;
            }
            case 56: {
              setUseSSL(input.readBool());
              break;
            }
            case 64: {
              setComSSLPort(input.readInt32());
              break;
            }
            // Tag 74 is 9*8+2. If a UUID is already present, the new bytes merge into it, so two
            // occurrences combine. buildPartial avoids failing on an incomplete UUID here;
            // buildParsed catches that later through isInitialized.
            case 74: {
              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
              if (hasUuid()) {
                subBuilder.mergeFrom(getUuid());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setUuid(subBuilder.buildPartial());
              break;
            }
            // Tag 80 is 10*8+0. A wire number with no matching constant, such as 3, is kept under
            // field 10 in the unknown fields, so it survives re-serialization while productType
            // stays unset.
            case 80: {
              int rawValue = input.readEnum();
              CDPProto.ProductType value = CDPProto.ProductType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(10, rawValue);
              } else {
                setProductType(value);
              }
              break;
            }
            case 90: {
              setProductVersion(input.readString());
              break;
            }
            case 96: {
              setLicenseValid(input.readBool());
              break;
            }
            case 104: {
              // Tag 104 is 13*8+0 and gets the same handling: an unmatched OsFlags number is kept
              // as an unknown varint under field 13.
              int rawValue = input.readEnum();
              CommonProto.SystemVersionInfo.OsFlags value = CommonProto.SystemVersionInfo.OsFlags.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(13, rawValue);
              } else {
                setOsType(value);
              }
              break;
            }
            case 114: {
              setDescription(input.readString());
              break;
            }
            case 120: {
              setRepublishFlag(input.readBool());
              break;
            }
            case 130: {
              // Tag 130 is 16*8+2. Each occurrence appends one new element and is never merged
              // with earlier elements.
              MapKeyValueProto.MapKeyValuePair.Builder subBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addConfigurationPresets(subBuilder.buildPartial());
              break;
            }
            case 138: {
              setLicenseType(input.readString());
              break;
            }
            case 144: {
              // Tag 144 is 18*8+0; the value is read as a full 64-bit varint.
              setLicenseExpires(input.readInt64());
              break;
            }
            case 154: {
              setExternalHostAddress(input.readString());
              break;
            }
            case 160: {
              setTransactionID(input.readInt32());
              break;
            }
            case 168: {
              setRegistrationFlag(input.readBool());
              break;
            }
            case 176: {
              // Tag 176 is 22*8+0, the highest field number this message knows about.
              setMysqlDriverLoaded(input.readBool());
              break;
            }
          }
        }
      }
      
      
      // required string name = 1;
      public boolean hasName() {
        return result.hasName();
      }
      public String getName() {
        return result.getName();
      }
      public Builder setName(String value) {
        // Null is rejected, so a set flag never pairs with a null value. writeTo and
        // getSerializedSize rely on the string being non-null.
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasName = true;
        result.name_ = value;
        return this;
      }
      /**
       * Restores the flag and the default. The name is no longer written, and isInitialized fails
       * until it is set again.
       */
      public Builder clearName() {
        result.hasName = false;
        result.name_ = "";
        return this;
      }
      
      // optional int32 webSSLPort = 2;
      public boolean hasWebSSLPort() {
        return result.hasWebSSLPort();
      }
      public int getWebSSLPort() {
        return result.getWebSSLPort();
      }
      public Builder setWebSSLPort(int value) {
        result.hasWebSSLPort = true;
        result.webSSLPort_ = value;
        return this;
      }
      public Builder clearWebSSLPort() {
        result.hasWebSSLPort = false;
        result.webSSLPort_ = 0;
        return this;
      }
      
      // optional int32 apiSSLPort = 3;
      public boolean hasApiSSLPort() {
        return result.hasApiSSLPort();
      }
      public int getApiSSLPort() {
        return result.getApiSSLPort();
      }
      public Builder setApiSSLPort(int value) {
        result.hasApiSSLPort = true;
        result.apiSSLPort_ = value;
        return this;
      }
      public Builder clearApiSSLPort() {
        result.hasApiSSLPort = false;
        result.apiSSLPort_ = 0;
        return this;
      }
      
      // optional int32 webPort = 4;
      public boolean hasWebPort() {
        return result.hasWebPort();
      }
      public int getWebPort() {
        return result.getWebPort();
      }
      public Builder setWebPort(int value) {
        result.hasWebPort = true;
        result.webPort_ = value;
        return this;
      }
      public Builder clearWebPort() {
        result.hasWebPort = false;
        result.webPort_ = 0;
        return this;
      }
      
      // optional int32 apiPort = 5;
      public boolean hasApiPort() {
        return result.hasApiPort();
      }
      public int getApiPort() {
        return result.getApiPort();
      }
      public Builder setApiPort(int value) {
        result.hasApiPort = true;
        result.apiPort_ = value;
        return this;
      }
      public Builder clearApiPort() {
        result.hasApiPort = false;
        result.apiPort_ = 0;
        return this;
      }
      
      // required int32 keyHash = 6;
      public boolean hasKeyHash() {
        return result.hasKeyHash();
      }
      public int getKeyHash() {
        return result.getKeyHash();
      }
      /**
       * Any int32 is accepted, including negative values, which cost 10 varint bytes on the wire.
       */
      public Builder setKeyHash(int value) {
        result.hasKeyHash = true;
        result.keyHash_ = value;
        return this;
      }
      public Builder clearKeyHash() {
        result.hasKeyHash = false;
        result.keyHash_ = 0;
        return this;
      }
      
      // required bool useSSL = 7;
      public boolean hasUseSSL() {
        return result.hasUseSSL();
      }
      public boolean getUseSSL() {
        return result.getUseSSL();
      }
      public Builder setUseSSL(boolean value) {
        result.hasUseSSL = true;
        result.useSSL_ = value;
        return this;
      }
      public Builder clearUseSSL() {
        result.hasUseSSL = false;
        result.useSSL_ = false;
        return this;
      }
      
      // required int32 comSSLPort = 8;
      public boolean hasComSSLPort() {
        return result.hasComSSLPort();
      }
      public int getComSSLPort() {
        return result.getComSSLPort();
      }
      public Builder setComSSLPort(int value) {
        result.hasComSSLPort = true;
        result.comSSLPort_ = value;
        return this;
      }
      public Builder clearComSSLPort() {
        result.hasComSSLPort = false;
        result.comSSLPort_ = 0;
        return this;
      }
      
      // required .net.UUID uuid = 9;
      public boolean hasUuid() {
        return result.hasUuid();
      }
      public UUIDProto.UUID getUuid() {
        return result.getUuid();
      }
      /**
       * Rejects null. The overload below instead calls build() on the given builder, so a UUID
       * builder missing its required fields throws UninitializedMessageException, and a spent one
       * throws IllegalStateException.
       */
      public Builder setUuid(UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUuid = true;
        result.uuid_ = value;
        return this;
      }
      public Builder setUuid(UUIDProto.UUID.Builder builderForValue) {
        result.hasUuid = true;
        result.uuid_ = builderForValue.build();
        return this;
      }
      /**
       * If we already hold a set UUID that is not the default instance, fields set in value
       * overwrite the matching fields and the rest stay. Otherwise value itself is stored. Either
       * way the flag ends up true.
       */
      public Builder mergeUuid(UUIDProto.UUID value) {
        if (result.hasUuid() &&
            result.uuid_ != UUIDProto.UUID.getDefaultInstance()) {
          result.uuid_ =
            UUIDProto.UUID.newBuilder(result.uuid_).mergeFrom(value).buildPartial();
        } else {
          result.uuid_ = value;
        }
        result.hasUuid = true;
        return this;
      }
      /**
       * Goes back to the shared default UUID, which makes both isInitialized and writeTo treat the
       * field as absent.
       */
      public Builder clearUuid() {
        result.hasUuid = false;
        result.uuid_ = UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // optional .net.ProductType productType = 10;
      public boolean hasProductType() {
        return result.hasProductType();
      }
      public CDPProto.ProductType getProductType() {
        return result.getProductType();
      }
      /**
       * Null is rejected. Parsing never passes an unknown number here, because it diverts such
       * numbers to the unknown fields first.
       */
      public Builder setProductType(CDPProto.ProductType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasProductType = true;
        result.productType_ = value;
        return this;
      }
      public Builder clearProductType() {
        result.hasProductType = false;
        result.productType_ = CDPProto.ProductType.ADVANCED;
        return this;
      }
      
      // optional string productVersion = 11;
      public boolean hasProductVersion() {
        return result.hasProductVersion();
      }
      public String getProductVersion() {
        return result.getProductVersion();
      }
      public Builder setProductVersion(String value) {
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
      
      // optional bool licenseValid = 12;
      public boolean hasLicenseValid() {
        return result.hasLicenseValid();
      }
      public boolean getLicenseValid() {
        return result.getLicenseValid();
      }
      public Builder setLicenseValid(boolean value) {
        result.hasLicenseValid = true;
        result.licenseValid_ = value;
        return this;
      }
      public Builder clearLicenseValid() {
        result.hasLicenseValid = false;
        result.licenseValid_ = false;
        return this;
      }
      
      // optional .net.SystemVersionInfo.OsFlags osType = 13;
      public boolean hasOsType() {
        return result.hasOsType();
      }
      public CommonProto.SystemVersionInfo.OsFlags getOsType() {
        return result.getOsType();
      }
      public Builder setOsType(CommonProto.SystemVersionInfo.OsFlags value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasOsType = true;
        result.osType_ = value;
        return this;
      }
      public Builder clearOsType() {
        result.hasOsType = false;
        result.osType_ = CommonProto.SystemVersionInfo.OsFlags.Unknown;
        return this;
      }
      
      // optional string description = 14;
      public boolean hasDescription() {
        return result.hasDescription();
      }
      public String getDescription() {
        return result.getDescription();
      }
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
      
      // optional bool republishFlag = 15;
      public boolean hasRepublishFlag() {
        return result.hasRepublishFlag();
      }
      public boolean getRepublishFlag() {
        return result.getRepublishFlag();
      }
      public Builder setRepublishFlag(boolean value) {
        result.hasRepublishFlag = true;
        result.republishFlag_ = value;
        return this;
      }
      public Builder clearRepublishFlag() {
        result.hasRepublishFlag = false;
        result.republishFlag_ = false;
        return this;
      }
      
      // repeated .net.MapKeyValuePair configurationPresets = 16;
      public List<MapKeyValueProto.MapKeyValuePair> getConfigurationPresetsList() {
        // Returns a read-only view, so callers cannot change the builder's list directly.
        return Collections.unmodifiableList(result.configurationPresets_);
      }
      public int getConfigurationPresetsCount() {
        return result.getConfigurationPresetsCount();
      }
      public MapKeyValueProto.MapKeyValuePair getConfigurationPresets(int index) {
        return result.getConfigurationPresets(index);
      }
      /**
       * Replaces an existing element only: index must be below getConfigurationPresetsCount(), and
       * on an empty list the call throws because there is no position to set.
       */
      public Builder setConfigurationPresets(int index, MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.configurationPresets_.set(index, value);
        return this;
      }
      /**
       * Calls build() on the element builder, so an element missing required fields throws here
       * rather than at message build time.
       */
      public Builder setConfigurationPresets(int index, MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        result.configurationPresets_.set(index, builderForValue.build());
        return this;
      }
      /**
       * The first add to an empty list installs a fresh ArrayList, because the initial list is the
       * shared immutable empty list.
       */
      public Builder addConfigurationPresets(MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.configurationPresets_.isEmpty()) {
          result.configurationPresets_ = new ArrayList<MapKeyValueProto.MapKeyValuePair>();
        }
        result.configurationPresets_.add(value);
        return this;
      }
      public Builder addConfigurationPresets(MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        if (result.configurationPresets_.isEmpty()) {
          result.configurationPresets_ = new ArrayList<MapKeyValueProto.MapKeyValuePair>();
        }
        result.configurationPresets_.add(builderForValue.build());
        return this;
      }
      /**
       * Makes sure the list is a private ArrayList, then appends through the base class helper.
       */
      public Builder addAllConfigurationPresets(
          Iterable<? extends MapKeyValueProto.MapKeyValuePair> values) {
        if (result.configurationPresets_.isEmpty()) {
          result.configurationPresets_ = new ArrayList<MapKeyValueProto.MapKeyValuePair>();
        }
        super.addAll(values, result.configurationPresets_);
        return this;
      }
      /**
       * Goes back to the shared empty list; the next add allocates a new ArrayList again.
       */
      public Builder clearConfigurationPresets() {
        result.configurationPresets_ = Collections.emptyList();
        return this;
      }
      
      // optional string licenseType = 17;
      public boolean hasLicenseType() {
        return result.hasLicenseType();
      }
      public String getLicenseType() {
        return result.getLicenseType();
      }
      public Builder setLicenseType(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasLicenseType = true;
        result.licenseType_ = value;
        return this;
      }
      public Builder clearLicenseType() {
        result.hasLicenseType = false;
        result.licenseType_ = "";
        return this;
      }
      
      // optional int64 licenseExpires = 18;
      public boolean hasLicenseExpires() {
        return result.hasLicenseExpires();
      }
      public long getLicenseExpires() {
        return result.getLicenseExpires();
      }
      /**
       * Any long is accepted; a negative value takes a ten-byte varint after the two-byte tag.
       */
      public Builder setLicenseExpires(long value) {
        result.hasLicenseExpires = true;
        result.licenseExpires_ = value;
        return this;
      }
      public Builder clearLicenseExpires() {
        result.hasLicenseExpires = false;
        result.licenseExpires_ = 0L;
        return this;
      }
      
      // optional string externalHostAddress = 19;
      public boolean hasExternalHostAddress() {
        return result.hasExternalHostAddress();
      }
      public String getExternalHostAddress() {
        return result.getExternalHostAddress();
      }
      public Builder setExternalHostAddress(String value) {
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
      
      // optional int32 transactionID = 20;
      public boolean hasTransactionID() {
        return result.hasTransactionID();
      }
      public int getTransactionID() {
        return result.getTransactionID();
      }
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
      
      // optional bool registrationFlag = 21;
      public boolean hasRegistrationFlag() {
        return result.hasRegistrationFlag();
      }
      public boolean getRegistrationFlag() {
        return result.getRegistrationFlag();
      }
      public Builder setRegistrationFlag(boolean value) {
        result.hasRegistrationFlag = true;
        result.registrationFlag_ = value;
        return this;
      }
      public Builder clearRegistrationFlag() {
        result.hasRegistrationFlag = false;
        result.registrationFlag_ = false;
        return this;
      }
      
      // optional bool mysqlDriverLoaded = 22;
      public boolean hasMysqlDriverLoaded() {
        return result.hasMysqlDriverLoaded();
      }
      public boolean getMysqlDriverLoaded() {
        return result.getMysqlDriverLoaded();
      }
      public Builder setMysqlDriverLoaded(boolean value) {
        result.hasMysqlDriverLoaded = true;
        result.mysqlDriverLoaded_ = value;
        return this;
      }
      public Builder clearMysqlDriverLoaded() {
        result.hasMysqlDriverLoaded = false;
        result.mysqlDriverLoaded_ = false;
        return this;
      }
    }
    
    static {
      CDPProto.getDescriptor();
    }
  }
  
  /**
   * Holds a required UUID (field 1) and a required int32 (field 2), with the same value-plus-flag
   * storage and the same builder hand-over as the first message.
   */
  public static final class CDPSync extends
      GeneratedMessage {
    // Use CDPSync.newBuilder() to construct.
    private CDPSync() {}
    
    private static final CDPSync defaultInstance = new CDPSync();
    public static CDPSync getDefaultInstance() {
      return defaultInstance;
    }
    
    public CDPSync getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptor
        getDescriptor() {
      return CDPProto.internal_static_net_CDPSync_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CDPProto.internal_static_net_CDPSync_fieldAccessorTable;
    }
    
    // required .net.UUID uuid = 1;
    public static final int UUID_FIELD_NUMBER = 1;
    private boolean hasUuid;
    private UUIDProto.UUID uuid_ = UUIDProto.UUID.getDefaultInstance();
    public boolean hasUuid() { return hasUuid; }
    public UUIDProto.UUID getUuid() { return uuid_; }
    
    // required int32 lastDCCTransactionID = 2;
    public static final int LASTDCCTRANSACTIONID_FIELD_NUMBER = 2;
    private boolean hasLastDCCTransactionID;
    private int lastDCCTransactionID_ = 0;
    public boolean hasLastDCCTransactionID() { return hasLastDCCTransactionID; }
    public int getLastDCCTransactionID() { return lastDCCTransactionID_; }
    
    /**
     * Both fields are required, and the nested UUID must itself be complete.
     */
    public final boolean isInitialized() {
      if (!hasUuid) return false;
      if (!hasLastDCCTransactionID) return false;
      if (!getUuid().isInitialized()) return false;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (hasUuid()) {
        output.writeMessage(1, getUuid());
      }
      if (hasLastDCCTransactionID()) {
        output.writeInt32(2, getLastDCCTransactionID());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * For example, with only lastDCCTransactionID = 5 set, the total is 1 tag byte + 1 varint byte
     * = 2 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasUuid()) {
        size += CodedOutputStream
          .computeMessageSize(1, getUuid());
      }
      if (hasLastDCCTransactionID()) {
        size += CodedOutputStream
          .computeInt32Size(2, getLastDCCTransactionID());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static CDPSync parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CDPSync parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CDPSync parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CDPSync parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CDPSync parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CDPSync parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CDPSync parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CDPSync parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CDPSync parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CDPSync parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CDPSync prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      CDPSync result = new CDPSync();
      
      // Construct using CDPSync.newBuilder()
      private Builder() {}
      
      protected CDPSync internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new CDPSync();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptor
          getDescriptorForType() {
        return CDPSync.getDescriptor();
      }
      
      public CDPSync getDefaultInstanceForType() {
        return CDPSync.getDefaultInstance();
      }
      
      public CDPSync build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Turns a missing UUID or transaction number in parsed input into
       * InvalidProtocolBufferException.
       */
      private CDPSync buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Hands over the instance and nulls result. This type has no repeated field, so there is no
       * list to wrap.
       */
      public CDPSync buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        CDPSync returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CDPSync) {
          return mergeFrom((CDPSync)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * The UUID is merged field by field through mergeUuid, and the transaction number is
       * overwritten only when other has it set.
       */
      public Builder mergeFrom(CDPSync other) {
        if (other == CDPSync.getDefaultInstance()) return this;
        if (other.hasUuid()) {
          mergeUuid(other.getUuid());
        }
        if (other.hasLastDCCTransactionID()) {
          setLastDCCTransactionID(other.getLastDCCTransactionID());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Tag 10 is field 1 length-delimited (the UUID, merged with any earlier occurrence), and tag
       * 16 is field 2 as a varint; any other tag is kept as an unknown field.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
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
              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
              if (hasUuid()) {
                subBuilder.mergeFrom(getUuid());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setUuid(subBuilder.buildPartial());
              break;
            }
            case 16: {
              setLastDCCTransactionID(input.readInt32());
              break;
            }
          }
        }
      }
      
      
      // required .net.UUID uuid = 1;
      public boolean hasUuid() {
        return result.hasUuid();
      }
      public UUIDProto.UUID getUuid() {
        return result.getUuid();
      }
      public Builder setUuid(UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUuid = true;
        result.uuid_ = value;
        return this;
      }
      /**
       * build() on the given builder throws if the UUID is incomplete, unlike the UUID-taking
       * overload, which accepts whatever it is given.
       */
      public Builder setUuid(UUIDProto.UUID.Builder builderForValue) {
        result.hasUuid = true;
        result.uuid_ = builderForValue.build();
        return this;
      }
      public Builder mergeUuid(UUIDProto.UUID value) {
        if (result.hasUuid() &&
            result.uuid_ != UUIDProto.UUID.getDefaultInstance()) {
          result.uuid_ =
            UUIDProto.UUID.newBuilder(result.uuid_).mergeFrom(value).buildPartial();
        } else {
          result.uuid_ = value;
        }
        result.hasUuid = true;
        return this;
      }
      public Builder clearUuid() {
        result.hasUuid = false;
        result.uuid_ = UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // required int32 lastDCCTransactionID = 2;
      public boolean hasLastDCCTransactionID() {
        return result.hasLastDCCTransactionID();
      }
      public int getLastDCCTransactionID() {
        return result.getLastDCCTransactionID();
      }
      public Builder setLastDCCTransactionID(int value) {
        result.hasLastDCCTransactionID = true;
        result.lastDCCTransactionID_ = value;
        return this;
      }
      public Builder clearLastDCCTransactionID() {
        result.hasLastDCCTransactionID = false;
        result.lastDCCTransactionID_ = 0;
        return this;
      }
    }
    
    static {
      CDPProto.getDescriptor();
    }
  }
  
  /**
   * Carries one required string under field 1. A message without it fails isInitialized and cannot
   * be built or parsed.
   */
  public static final class ControlSync extends
      GeneratedMessage {
    // Use ControlSync.newBuilder() to construct.
    private ControlSync() {}
    
    private static final ControlSync defaultInstance = new ControlSync();
    public static ControlSync getDefaultInstance() {
      return defaultInstance;
    }
    
    public ControlSync getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptor
        getDescriptor() {
      return CDPProto.internal_static_net_ControlSync_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CDPProto.internal_static_net_ControlSync_fieldAccessorTable;
    }
    
    // required string controlID = 1;
    public static final int CONTROLID_FIELD_NUMBER = 1;
    private boolean hasControlID;
    private String controlID_ = "";
    public boolean hasControlID() { return hasControlID; }
    public String getControlID() { return controlID_; }
    
    public final boolean isInitialized() {
      if (!hasControlID) return false;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (hasControlID()) {
        output.writeString(1, getControlID());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * For example, controlID "ab" gives 1 tag + 1 length + 2 bytes = 4 bytes, plus any unknown
     * fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasControlID()) {
        size += CodedOutputStream
          .computeStringSize(1, getControlID());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static ControlSync parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ControlSync parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ControlSync parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ControlSync parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ControlSync parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ControlSync parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static ControlSync parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static ControlSync parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static ControlSync parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ControlSync parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ControlSync prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      ControlSync result = new ControlSync();
      
      // Construct using ControlSync.newBuilder()
      private Builder() {}
      
      protected ControlSync internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new ControlSync();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptor
          getDescriptorForType() {
        return ControlSync.getDescriptor();
      }
      
      public ControlSync getDefaultInstanceForType() {
        return ControlSync.getDefaultInstance();
      }
      
      public ControlSync build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private ControlSync buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public ControlSync buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        ControlSync returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof ControlSync) {
          return mergeFrom((ControlSync)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(ControlSync other) {
        if (other == ControlSync.getDefaultInstance()) return this;
        if (other.hasControlID()) {
          setControlID(other.getControlID());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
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
            // Tag 10 is field 1 length-delimited; the last occurrence wins.
            case 10: {
              setControlID(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required string controlID = 1;
      public boolean hasControlID() {
        return result.hasControlID();
      }
      public String getControlID() {
        return result.getControlID();
      }
      public Builder setControlID(String value) {
        // Null is rejected, so hasControlID never pairs with a null value.
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasControlID = true;
        result.controlID_ = value;
        return this;
      }
      public Builder clearControlID() {
        result.hasControlID = false;
        result.controlID_ = "";
        return this;
      }
    }
    
    static {
      CDPProto.getDescriptor();
    }
  }
  
  /**
   * These stay null until the assigner in the static block runs, and every message's getDescriptor
   * and accessor-table method reads them.
   */
  private static Descriptor
    internal_static_net_CDP_descriptor;
  private static
    FieldAccessorTable internal_static_net_CDP_fieldAccessorTable;
  private static Descriptor
    internal_static_net_CDPSync_descriptor;
  private static
    FieldAccessorTable internal_static_net_CDPSync_fieldAccessorTable;
  private static Descriptor
    internal_static_net_ControlSync_descriptor;
  private static
    FieldAccessorTable internal_static_net_ControlSync_fieldAccessorTable;
  
  /**
   * Reaching this method first runs the static block below, so the returned descriptor is already
   * assigned by the time callers outside this class see it.
   */
  public static FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static FileDescriptor descriptor;
  static {
    // The serialized file descriptor, kept as an escaped string. The field numbers, types, labels
    // and message order it records must stay consistent with the hand-written tag cases and with
    // the indexes the assigner uses.
    String descriptorData =
      "\n\tcdp.proto\022\003net\032\nuuid.proto\032\014common.pro" +
      "to\032\021mapKeyValue.proto\"\246\004\n\003CDP\022\014\n\004name\030\001 " +
      "\002(\t\022\022\n\nwebSSLPort\030\002 \001(\005\022\022\n\napiSSLPort\030\003 " +
      "\001(\005\022\017\n\007webPort\030\004 \001(\005\022\017\n\007apiPort\030\005 \001(\005\022\017\n" +
      "\007keyHash\030\006 \002(\005\022\016\n\006useSSL\030\007 \002(\010\022\022\n\ncomSSL" +
      "Port\030\010 \002(\005\022\027\n\004uuid\030\t \002(\0132\t.net.UUID\022%\n\013" +
      "productType\030\n \001(\0162\020.net.ProductType\022\026\n\016p" +
      "roductVersion\030\013 \001(\t\022\024\n\flicenseValid\030\014 \001(" +
      "\010\022.\n\006osType\030\r \001(\0162\036.net.SystemVersionInf" +
      "o.OsFlags\022\023\n\013description\030\016 \001(\t\022\025\n\rrepubl" +
      "ishFlag\030\017 \001(\010\0222\n\024configurationPresets\030\020 " +
      "\003(\0132\024.net.MapKeyValuePair\022\023\n\013licenseType" +
      "\030\021 \001(\t\022\026\n\016licenseExpires\030\022 \001(\003\022\033\n\023extern" +
      "alHostAddress\030\023 \001(\t\022\025\n\rtransactionID\030\024 \001" +
      "(\005\022\030\n\020registrationFlag\030\025 \001(\010\022\031\n\021mysqlDr" +
      "iverLoaded\030\026 \001(\010\"@\n\007CDPSync\022\027\n\004uuid\030\001 \002(" +
      "\0132\t.net.UUID\022\034\n\024lastDCCTransactionID\030\002 \002" +
      "(\005\" \n\013ControlSync\022\021\n\tcontrolID\030\001 \002(\t*+\n" +
      "\013ProductType\022\014\n\010ADVANCED\020\001\022\016\n\nENTERPRISE" +
      "\020\002B,\n\036com.dalralin.backup.server.netB\010CDPP" +
      "rotoH\001";
    // Called by internalBuildGeneratedFileFrom once the file descriptor is built. It stores the
    // root and then picks message types by position 0, 1 and 2, so those positions must match the
    // order of the messages in the descriptor data.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            FileDescriptor root) {
          descriptor = root;
          internal_static_net_CDP_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // One camel-case name per field, in field order. Reflection combines each name with has,
          // get, set and clear to find methods such as getWebSSLPort, so a renamed accessor
          // without a matching change here breaks reflective access.
          internal_static_net_CDP_fieldAccessorTable = new
            FieldAccessorTable(
              internal_static_net_CDP_descriptor,
              new String[] { "Name", "WebSSLPort", "ApiSSLPort", "WebPort", "ApiPort", "KeyHash", "UseSSL", "ComSSLPort", "Uuid", "ProductType", "ProductVersion", "LicenseValid", "OsType", "Description", "RepublishFlag", "ConfigurationPresets", "LicenseType", "LicenseExpires", "ExternalHostAddress", "TransactionID", "RegistrationFlag", "MysqlDriverLoaded", },
              CDP.class,
              CDP.Builder.class);
          internal_static_net_CDPSync_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_net_CDPSync_fieldAccessorTable = new
            FieldAccessorTable(
              internal_static_net_CDPSync_descriptor,
              new String[] { "Uuid", "LastDCCTransactionID", },
              CDPSync.class,
              CDPSync.Builder.class);
          internal_static_net_ControlSync_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_net_ControlSync_fieldAccessorTable = new
            FieldAccessorTable(
              internal_static_net_ControlSync_descriptor,
              new String[] { "ControlID", },
              ControlSync.class,
              ControlSync.Builder.class);
          // Returning null means there are no extensions to register for this file.
          return null;
        }
      };
    // The dependency descriptors are passed in, so that UUID, OsFlags and MapKeyValuePair fields
    // can resolve. Calling their getDescriptor also makes sure those classes are initialized
    // before this file's descriptor is built.
    FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new FileDescriptor[] {
          UUIDProto.getDescriptor(),
          CommonProto.getDescriptor(),
          MapKeyValueProto.getDescriptor(),
        }, assigner);
  }
}
