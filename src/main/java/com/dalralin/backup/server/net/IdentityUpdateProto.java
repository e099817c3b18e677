/*
 * Defines a protocol-buffer message that carries a required UUID sub-message, optional strings
 * cdpName, cdpDescription, ctlHost and dccVersion, and an optional int32 ctlPort, along with its
 * wire encoding, parsing and a Builder. Each field is stored next to a has-flag, and only flagged
 * fields are written or sized. A Builder owns one mutable result object: its setters change that
 * object, and buildPartial hands it over and drops the builder's reference to it. Parsing runs
 * newBuilder().mergeFrom(...), which reads tags until the input ends, and then buildParsed, which
 * rejects a message that has no complete uuid. The outer static block builds the file descriptor,
 * and its assigner fills the descriptor and accessor table that the reflection methods return.
 */
package com.dalralin.backup.server.net;

public final class IdentityUpdateProto {
  private IdentityUpdateProto() {}
  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Holds one immutable message once built. Each has-flag separates an unset field from one set to
   * its initial value: with ctlPort unset, nothing is written for field 5, but after setCtlPort(0)
   * the flag is true and field 5 is written with value 0.
   */
  public static final class IdentityUpdate extends
      com.google.protobuf.GeneratedMessage {
    // Use IdentityUpdate.newBuilder() to construct.
    private IdentityUpdate() {}
    
    /**
     * Every has-flag of this shared instance stays false. The typed mergeFrom compares against it
     * by identity so it can skip merging it.
     */
    private static final IdentityUpdate defaultInstance = new IdentityUpdate();
    public static IdentityUpdate getDefaultInstance() {
      return defaultInstance;
    }
    
    public IdentityUpdate getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns a static field that stays null until the outer class's assigner runs; the static
     * block at the end of this class makes the outer class initialize first.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.IdentityUpdateProto.internal_static_net_IdentityUpdate_descriptor;
    }
    
    /**
     * The GeneratedMessage reflection methods use this table to reach the has/get accessors
     * through the property names listed in the assigner.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.IdentityUpdateProto.internal_static_net_IdentityUpdate_fieldAccessorTable;
    }
    
    // required .net.UUID uuid = 1;
    public static final int UUID_FIELD_NUMBER = 1;
    /**
     * uuid_ starts as the UUID default instance rather than null, so getUuid never returns null,
     * even when hasUuid is false.
     */
    private boolean hasUuid;
    private com.dalralin.backup.server.net.UUIDProto.UUID uuid_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasUuid() { return hasUuid; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getUuid() { return uuid_; }
    
    // optional string cdpName = 2;
    public static final int CDPNAME_FIELD_NUMBER = 2;
    private boolean hasCdpName;
    /**
     * An unset string getter returns this initial value, so callers must check hasCdpName to tell
     * an absent field from one explicitly set to the same text.
     */
    private java.lang.String cdpName_ = "";
    public boolean hasCdpName() { return hasCdpName; }
    public java.lang.String getCdpName() { return cdpName_; }
    
    // optional string cdpDescription = 3;
    public static final int CDPDESCRIPTION_FIELD_NUMBER = 3;
    private boolean hasCdpDescription;
    private java.lang.String cdpDescription_ = "";
    public boolean hasCdpDescription() { return hasCdpDescription; }
    public java.lang.String getCdpDescription() { return cdpDescription_; }
    
    // optional string ctlHost = 4;
    public static final int CTLHOST_FIELD_NUMBER = 4;
    private boolean hasCtlHost;
    private java.lang.String ctlHost_ = "";
    public boolean hasCtlHost() { return hasCtlHost; }
    public java.lang.String getCtlHost() { return ctlHost_; }
    
    // optional int32 ctlPort = 5;
    public static final int CTLPORT_FIELD_NUMBER = 5;
    private boolean hasCtlPort;
    /**
     * Starts at 0 when unset, so getCtlPort alone cannot tell a missing port from a port set to 0.
     */
    private int ctlPort_ = 0;
    public boolean hasCtlPort() { return hasCtlPort; }
    public int getCtlPort() { return ctlPort_; }
    
    // optional string dccVersion = 6;
    public static final int DCCVERSION_FIELD_NUMBER = 6;
    private boolean hasDccVersion;
    private java.lang.String dccVersion_ = "";
    public boolean hasDccVersion() { return hasDccVersion; }
    public java.lang.String getDccVersion() { return dccVersion_; }
    
    /**
     * Only uuid is required, and the check recurses into the UUID's own required fields; the
     * optional fields never change the result.
     */
    public final boolean isInitialized() {
      if (!hasUuid) return false;
      if (!getUuid().isInitialized()) return false;
      return true;
    }
    
    /**
     * Writes the set fields in field-number order, then re-emits any unknown fields kept from
     * parsing, so unrecognized data survives a parse-and-write round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasUuid()) {
        output.writeMessage(1, getUuid());
      }
      if (hasCdpName()) {
        output.writeString(2, getCdpName());
      }
      if (hasCdpDescription()) {
        output.writeString(3, getCdpDescription());
      }
      if (hasCtlHost()) {
        output.writeString(4, getCtlHost());
      }
      if (hasCtlPort()) {
        output.writeInt32(5, getCtlPort());
      }
      if (hasDccVersion()) {
        output.writeString(6, getDccVersion());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * A computed size is never negative, so -1 marks that no size has been cached yet; after the
     * first call the cached value is returned without recomputing.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasUuid()) {
        // computeMessageSize counts the tag, the length prefix and the nested UUID's own
        // serialized size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getUuid());
      }
      if (hasCdpName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getCdpName());
      }
      if (hasCdpDescription()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getCdpDescription());
      }
      if (hasCtlHost()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getCtlHost());
      }
      if (hasCtlPort()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, getCtlPort());
      }
      if (hasDccVersion()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getDccVersion());
      }
      // Unknown fields are counted because writeTo emits them too, so the size matches the bytes
      // actually written.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parseFrom overload merges into a fresh builder and then calls buildParsed, so a
     * missing or incomplete uuid surfaces as an InvalidProtocolBufferException rather than an
     * unchecked exception.
     */
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix before the message body, so several messages can be read one
     * after another from the same stream.
     */
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields flagged as set on the prototype, plus its unknown fields, into a
     * fresh builder.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * After build or buildPartial, result is null: a further buildPartial throws
     * IllegalStateException, and other calls that dereference result fail with
     * NullPointerException.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      private com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate result;
      
      // Construct using com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.newBuilder()
      private Builder() {}
      
      /**
       * The private constructor leaves result null, so create is where a builder first gets a
       * fresh message to fill.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate();
        return builder;
      }
      
      protected com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate internalGetResult() {
        return result;
      }
      
      /**
       * Swaps in a new message instead of resetting the flags, which also discards any unknown
       * fields gathered so far.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate();
        return this;
      }
      
      /**
       * The new builder shares field values with this one's result through mergeFrom; string
       * values are immutable, and the uuid message is immutable once built.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when uuid is absent or incomplete; otherwise it hands
       * over the result as buildPartial does.
       */
      public com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Runs the same completeness check as build but converts the failure to
       * InvalidProtocolBufferException, which is the checked type that the parse methods declare.
       */
      private com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Skips the required-field check. It returns the object it has been filling and nulls its
       * own reference, so one builder yields exactly one message: a second build call throws
       * IllegalStateException.
       */
      public com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Uses the typed overload when other is an IdentityUpdate; any other message type goes to
       * the library's descriptor-based merge.
       */
      public com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate) {
          return mergeFrom((com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Scalar and string fields that are set on other overwrite the values here, while uuid is
       * merged field by field through mergeUuid; unset fields on other leave this builder's values
       * unchanged.
       */
      public com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.Builder mergeFrom(com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate other) {
        if (other == com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.getDefaultInstance()) return this;
        if (other.hasUuid()) {
          mergeUuid(other.getUuid());
        }
        if (other.hasCdpName()) {
          setCdpName(other.getCdpName());
        }
        if (other.hasCdpDescription()) {
          setCdpDescription(other.getCdpDescription());
        }
        if (other.hasCtlHost()) {
          setCtlHost(other.getCtlHost());
        }
        if (other.hasCtlPort()) {
          setCtlPort(other.getCtlPort());
        }
        if (other.hasDccVersion()) {
          setDccVersion(other.getDccVersion());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * The unknown-field set starts from the fields already held, so merging several inputs keeps
       * the unknown data from all of them.
       */
      public com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // readTag returns 0 at the end of input, which ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // parseUnknownField keeps an unrecognized tag's data in unknownFields. It returns
              // false on an end-group tag, which ends this message when it is nested in a group. A
              // known field that arrives with an unexpected wire type also lands here: field 5 as
              // length-delimited is tag (5<<3)|2 = 42, which no case matches.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Wire tag 10 is (1<<3)|2, meaning field 1 as a length-delimited value. A repeated
            // occurrence is merged into the existing uuid rather than replacing it. buildPartial
            // avoids throwing on an incomplete UUID here and leaves that check to buildParsed.
            case 10: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasUuid()) {
                subBuilder.mergeFrom(getUuid());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setUuid(subBuilder.buildPartial());
              break;
            }
            // Tag 18 is (2<<3)|2, field 2 length-delimited. The string cases simply set the value,
            // so the last occurrence in the input wins.
            case 18: {
              setCdpName(input.readString());
              break;
            }
            case 26: {
              setCdpDescription(input.readString());
              break;
            }
            case 34: {
              setCtlHost(input.readString());
              break;
            }
            // Tag 40 is (5<<3)|0, field 5 encoded as a varint.
            case 40: {
              setCtlPort(input.readInt32());
              break;
            }
            case 50: {
              setDccVersion(input.readString());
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
       * Null is rejected so that getUuid keeps its non-null guarantee.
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
       * Calls build() on the sub-builder, so an incomplete UUID throws
       * UninitializedMessageException here instead of being stored.
       */
      public Builder setUuid(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasUuid = true;
        result.uuid_ = builderForValue.build();
        return this;
      }
      public Builder mergeUuid(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        // A field merge happens only when a non-default uuid is already set; otherwise value is
        // stored as it is. Either way the flag ends up true.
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
       * Restores the default instance and clears the flag, so isInitialized and build fail until a
       * uuid is set again.
       */
      public Builder clearUuid() {
        result.hasUuid = false;
        result.uuid_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // optional string cdpName = 2;
      public boolean hasCdpName() {
        return result.hasCdpName();
      }
      public java.lang.String getCdpName() {
        return result.getCdpName();
      }
      /**
       * Rejecting null keeps every string getter non-null and keeps writeString from receiving
       * null.
       */
      public Builder setCdpName(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCdpName = true;
        result.cdpName_ = value;
        return this;
      }
      public Builder clearCdpName() {
        result.hasCdpName = false;
        result.cdpName_ = "";
        return this;
      }
      
      // optional string cdpDescription = 3;
      public boolean hasCdpDescription() {
        return result.hasCdpDescription();
      }
      public java.lang.String getCdpDescription() {
        return result.getCdpDescription();
      }
      public Builder setCdpDescription(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCdpDescription = true;
        result.cdpDescription_ = value;
        return this;
      }
      public Builder clearCdpDescription() {
        result.hasCdpDescription = false;
        result.cdpDescription_ = "";
        return this;
      }
      
      // optional string ctlHost = 4;
      public boolean hasCtlHost() {
        return result.hasCtlHost();
      }
      public java.lang.String getCtlHost() {
        return result.getCtlHost();
      }
      public Builder setCtlHost(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCtlHost = true;
        result.ctlHost_ = value;
        return this;
      }
      public Builder clearCtlHost() {
        result.hasCtlHost = false;
        result.ctlHost_ = "";
        return this;
      }
      
      // optional int32 ctlPort = 5;
      public boolean hasCtlPort() {
        return result.hasCtlPort();
      }
      public int getCtlPort() {
        return result.getCtlPort();
      }
      /**
       * Any int is accepted without a range check; under the varint encoding, a negative value
       * takes ten bytes on the wire.
       */
      public Builder setCtlPort(int value) {
        result.hasCtlPort = true;
        result.ctlPort_ = value;
        return this;
      }
      public Builder clearCtlPort() {
        result.hasCtlPort = false;
        result.ctlPort_ = 0;
        return this;
      }
      
      // optional string dccVersion = 6;
      public boolean hasDccVersion() {
        return result.hasDccVersion();
      }
      public java.lang.String getDccVersion() {
        return result.getDccVersion();
      }
      public Builder setDccVersion(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDccVersion = true;
        result.dccVersion_ = value;
        return this;
      }
      public Builder clearDccVersion() {
        result.hasDccVersion = false;
        result.dccVersion_ = "";
        return this;
      }
    }
    
    static {
      // Calling the outer getDescriptor triggers the outer class's static initializer, so the
      // descriptor and accessor-table fields are assigned before this message type's descriptor is
      // needed.
      com.dalralin.backup.server.net.IdentityUpdateProto.getDescriptor();
    }
  }
  
  /**
   * Both stay null until the assigner callback in the static block below runs.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_IdentityUpdate_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_IdentityUpdate_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds the serialized file descriptor as an escaped string; internalBuildGeneratedFileFrom
    // parses it, so it must stay consistent with the field numbers and types used in this class.
    java.lang.String descriptorData =
      "\n\024identityUpdate.proto\022\003net\032\nuuid.proto\032\014" +
      "common.proto\"\210\001\n\016IdentityUpdate\022\027\n\004uuid\030" +
      "\001 \002(\0132\t.net.UUID\022\017\n\007cdpName\030\002 \001(\t\022\026\n\016cd" +
      "pDescription\030\003 \001(\t\022\017\n\007ctlHost\030\004 \001(\t\022\017\n\007c" +
      "tlPort\030\005 \001(\005\022\022\n\ndccVersion\030\006 \001(\tB7\n\036com." +
      "dalralin.backup.server.netB\023IdentityUpdateP" +
      "rotoH\001";
    // Receives the built file descriptor. Message type index 0 becomes IdentityUpdate's
    // descriptor. The names array must follow the field order, because the accessor table finds
    // methods such as hasUuid and getUuid through these names. Returning null means no extension
    // registry is supplied.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_net_IdentityUpdate_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_net_IdentityUpdate_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_IdentityUpdate_descriptor,
              new java.lang.String[] { "Uuid", "CdpName", "CdpDescription", "CtlHost", "CtlPort", "DccVersion", },
              com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.class,
              com.dalralin.backup.server.net.IdentityUpdateProto.IdentityUpdate.Builder.class);
          return null;
        }
      };
    // The file is linked against the UUIDProto and CommonProto descriptors, so those classes
    // initialize first; the assigner then runs with the resulting root.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
          com.dalralin.backup.server.net.CommonProto.getDescriptor(),
        }, assigner);
  }
}
