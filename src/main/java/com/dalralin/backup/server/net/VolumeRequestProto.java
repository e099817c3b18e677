/*
 * Defines the protocol buffer message VolumeRequest and the RequestType enum, with code to build,
 * serialize and parse them. A request holds a required locale string, a required request type, and
 * optional ID, new Volume and old Volume sub-messages. Callers fill a VolumeRequest.Builder, which
 * writes straight into one pending message; buildPartial hands that message out and drops it, so
 * each builder yields one message. Parsing runs parseFrom into Builder.mergeFrom, which reads tags
 * until input ends, and then buildParsed rejects results missing a required field. The outer
 * static initializer builds the file descriptor and accessor table that reflective library code
 * reads, and every nested type's static block calls getDescriptor so this setup runs first.
 */
package com.dalralin.backup.server.net;

@SuppressWarnings("all")
public final class VolumeRequestProto {
  private VolumeRequestProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Each constant is built with the same declaration index and wire number, 0 through 4, so
   * lookups by either give the same constant.
   */
  public enum RequestType implements com.google.protobuf.ProtocolMessageEnum {
    CREATE(0, 0),
    UPDATE(1, 1),
    DELETE(2, 2),
    REMOVE(3, 3),
    GET(4, 4),
    ;
    
    
    /**
     * This is the number put on the wire by writeEnum, not the ordinal, though here the two happen
     * to match.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number to a constant and returns null rather than throwing for anything outside
     * 0..4. The parser relies on that null: a 7, for example, is kept in unknown fields instead of
     * failing the parse.
     */
    public static RequestType valueOf(int value) {
      switch (value) {
        case 0: return CREATE;
        case 1: return UPDATE;
        case 2: return DELETE;
        case 3: return REMOVE;
        case 4: return GET;
        default: return null;
      }
    }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Looks up by declaration index, which matches the descriptor's value order.
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The enum is the first enum type in the file descriptor, which must already be built by the
      // outer static initializer.
      return com.dalralin.backup.server.net.VolumeRequestProto.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Kept in index order, so VALUES[desc.getIndex()] returns the constant for that descriptor.
     */
    private static final RequestType[] VALUES = {
      CREATE, UPDATE, DELETE, REMOVE, GET, 
    };
    static {
      // Forces the outer class to initialize, so getDescriptor never returns a descriptor that has
      // not been assigned yet.
      com.dalralin.backup.server.net.VolumeRequestProto.getDescriptor();
    }
    public static RequestType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Descriptors are built once per type, so an identity check is enough to reject a value
      // descriptor from another enum.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    /**
     * Position in the descriptor's value list, used by getValueDescriptor.
     */
    private final int index;
    /**
     * Wire number, returned by getNumber.
     */
    private final int value;
    private RequestType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * Only the Builder writes these fields directly. Each field has a separate presence flag, so an
   * explicitly set empty locale or CREATE still counts as present and is serialized.
   */
  public static final class VolumeRequest extends
      com.google.protobuf.GeneratedMessage {
    // Use VolumeRequest.newBuilder() to construct.
    private VolumeRequest() {}
    
    /**
     * Shared empty message. Builder.mergeFrom skips it by identity, because none of its fields are
     * set.
     */
    private static final VolumeRequest defaultInstance = new VolumeRequest();
    public static VolumeRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public VolumeRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.VolumeRequestProto.internal_static_net_VolumeRequest_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table lets the library's reflective get/set work. It is filled by the outer
      // static initializer.
      return com.dalralin.backup.server.net.VolumeRequestProto.internal_static_net_VolumeRequest_fieldAccessorTable;
    }
    
    // required string locale = 1;
    public static final int LOCALE_FIELD_NUMBER = 1;
    private boolean hasLocale;
    /**
     * Returned as "" while hasLocale is false, so the getter never yields null.
     */
    private java.lang.String locale_ = "";
    public boolean hasLocale() { return hasLocale; }
    public java.lang.String getLocale() { return locale_; }
    
    // required .net.RequestType requestType = 2;
    public static final int REQUESTTYPE_FIELD_NUMBER = 2;
    private boolean hasRequestType;
    /**
     * CREATE is only the fallback value; hasRequestType tells an explicit CREATE apart from an
     * unset field.
     */
    private com.dalralin.backup.server.net.VolumeRequestProto.RequestType requestType_ = com.dalralin.backup.server.net.VolumeRequestProto.RequestType.CREATE;
    public boolean hasRequestType() { return hasRequestType; }
    public com.dalralin.backup.server.net.VolumeRequestProto.RequestType getRequestType() { return requestType_; }
    
    // optional .net.UUID objectID = 3;
    public static final int OBJECTID_FIELD_NUMBER = 3;
    private boolean hasObjectID;
    /**
     * Starts as the UUID default instance, so getObjectID never returns null even when the field
     * is absent.
     */
    private com.dalralin.backup.server.net.UUIDProto.UUID objectID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasObjectID() { return hasObjectID; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getObjectID() { return objectID_; }
    
    // optional .net.Volume newObject = 4;
    public static final int NEWOBJECT_FIELD_NUMBER = 4;
    private boolean hasNewObject;
    /**
     * Same defaulting as objectID_, so getNewObject returns an empty Volume when the field is
     * absent.
     */
    private com.dalralin.backup.server.net.VolumeProto.Volume newObject_ = com.dalralin.backup.server.net.VolumeProto.Volume.getDefaultInstance();
    public boolean hasNewObject() { return hasNewObject; }
    public com.dalralin.backup.server.net.VolumeProto.Volume getNewObject() { return newObject_; }
    
    // optional .net.Volume oldObject = 5;
    public static final int OLDOBJECT_FIELD_NUMBER = 5;
    private boolean hasOldObject;
    /**
     * Same defaulting as newObject_, for the old Volume.
     */
    private com.dalralin.backup.server.net.VolumeProto.Volume oldObject_ = com.dalralin.backup.server.net.VolumeProto.Volume.getDefaultInstance();
    public boolean hasOldObject() { return hasOldObject; }
    public com.dalralin.backup.server.net.VolumeProto.Volume getOldObject() { return oldObject_; }
    
    /**
     * Both required fields must be set. Each optional sub-message is checked recursively only when
     * present, so an absent Volume never makes the request invalid.
     */
    public final boolean isInitialized() {
      if (!hasLocale) return false;
      if (!hasRequestType) return false;
      if (hasObjectID()) {
        if (!getObjectID().isInitialized()) return false;
      }
      if (hasNewObject()) {
        if (!getNewObject().isInitialized()) return false;
      }
      if (hasOldObject()) {
        if (!getOldObject().isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes the present fields in field-number order, then the unknown fields kept from parsing,
     * so data from newer senders survives a round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasLocale()) {
        output.writeString(1, getLocale());
      }
      if (hasRequestType()) {
        // Writes the enum's wire number as a varint.
        output.writeEnum(2, getRequestType().getNumber());
      }
      if (hasObjectID()) {
        output.writeMessage(3, getObjectID());
      }
      if (hasNewObject()) {
        output.writeMessage(4, getNewObject());
      }
      if (hasOldObject()) {
        output.writeMessage(5, getOldObject());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks "not computed yet". After the first call the cached total is reused, which assumes
     * the fields no longer change.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // Each compute call counts tag, length and payload. For example, locale "en" costs 1 tag
      // byte + 1 length byte + 2 bytes = 4, and requestType GET adds 1 tag byte + 1 varint byte =
      // 2.
      if (hasLocale()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getLocale());
      }
      if (hasRequestType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, getRequestType().getNumber());
      }
      if (hasObjectID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getObjectID());
      }
      if (hasNewObject()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getNewObject());
      }
      if (hasOldObject()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getOldObject());
      }
      // Unknown fields are counted so the total matches exactly what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every parseFrom overload uses a fresh builder and buildParsed, so a message missing locale
      // or requestType surfaces as InvalidProtocolBufferException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // The delimited variants first read a varint length prefix, so several messages can be read
      // one after another from one stream.
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest prototype) {
      // Copies the prototype's set fields into a fresh builder, so edits made through it never
      // reach the prototype.
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest.newBuilder()
      private Builder() {}
      
      /**
       * The pending message. It becomes null after buildPartial, so later setter calls throw
       * NullPointerException until clear installs a new one.
       */
      com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest result = new com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest();
      
      protected com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        // Replaces the message rather than resetting fields, which also makes a builder usable
        // again after build.
        result = new com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest();
        return this;
      }
      
      public Builder clone() {
        // Copies the set fields into a new builder, leaving this one's pending message untouched.
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest build() {
        // The null check lets an already-built builder fall through to buildPartial and its
        // IllegalStateException, instead of failing inside isInitialized.
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Used by the parse paths. It wraps the missing-field error as
        // InvalidProtocolBufferException, so parse callers deal with one checked exception type.
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Does no initialization check. Nulling result after the handoff means later builder calls
       * cannot mutate the message already returned.
       */
      public com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        // A VolumeRequest takes the field-aware merge below; any other message type goes through
        // the superclass's reflective merge.
        if (other instanceof com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest) {
          return mergeFrom((com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Scalars set in other overwrite ours, sub-messages present in other are merged field by
       * field, and unknown fields are combined.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest other) {
        if (other == com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest.getDefaultInstance()) return this;
        if (other.hasLocale()) {
          setLocale(other.getLocale());
        }
        if (other.hasRequestType()) {
          setRequestType(other.getRequestType());
        }
        if (other.hasObjectID()) {
          mergeObjectID(other.getObjectID());
        }
        if (other.hasNewObject()) {
          mergeNewObject(other.getNewObject());
        }
        if (other.hasOldObject()) {
          mergeOldObject(other.getOldObject());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        // With an empty registry, no extensions are recognized while reading.
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already held, so repeated merges add to them instead of
        // replacing them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // A tag is (field number << 3) | wire type, so 10 is field 1 length-delimited, 16 is
          // field 2 varint, and 26, 34 and 42 are fields 3, 4 and 5 length-delimited, e.g. 3<<3|2
          // = 26.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means end of input. The collected unknown fields must be stored before
            // returning, or they would be lost.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // parseUnknownField returns false when it meets an end-group tag, which ends this
              // message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            case 10: {
              setLocale(input.readString());
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.VolumeRequestProto.RequestType value = com.dalralin.backup.server.net.VolumeRequestProto.RequestType.valueOf(rawValue);
              // A number with no matching constant is kept as varint field 2 among the unknown
              // fields, and hasRequestType keeps its earlier state.
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                setRequestType(value);
              }
              break;
            }
            case 26: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              // A repeated occurrence of a singular message field merges into the earlier value
              // instead of replacing it.
              if (hasObjectID()) {
                subBuilder.mergeFrom(getObjectID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial skips checks here; the outer isInitialized validates the sub-message
              // later.
              setObjectID(subBuilder.buildPartial());
              break;
            }
            case 34: {
              com.dalralin.backup.server.net.VolumeProto.Volume.Builder subBuilder = com.dalralin.backup.server.net.VolumeProto.Volume.newBuilder();
              if (hasNewObject()) {
                subBuilder.mergeFrom(getNewObject());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setNewObject(subBuilder.buildPartial());
              break;
            }
            case 42: {
              com.dalralin.backup.server.net.VolumeProto.Volume.Builder subBuilder = com.dalralin.backup.server.net.VolumeProto.Volume.newBuilder();
              if (hasOldObject()) {
                subBuilder.mergeFrom(getOldObject());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setOldObject(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required string locale = 1;
      public boolean hasLocale() {
        return result.hasLocale();
      }
      public java.lang.String getLocale() {
        return result.getLocale();
      }
      public Builder setLocale(java.lang.String value) {
        // Nulls are rejected; any non-null string, including "", sets the presence flag.
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasLocale = true;
        result.locale_ = value;
        return this;
      }
      public Builder clearLocale() {
        // Clearing restores both the default value and absent presence, so writeTo skips the
        // field.
        result.hasLocale = false;
        result.locale_ = "";
        return this;
      }
      
      // required .net.RequestType requestType = 2;
      public boolean hasRequestType() {
        return result.hasRequestType();
      }
      public com.dalralin.backup.server.net.VolumeRequestProto.RequestType getRequestType() {
        return result.getRequestType();
      }
      public Builder setRequestType(com.dalralin.backup.server.net.VolumeRequestProto.RequestType value) {
        // Nulls are rejected; setting CREATE still marks the field present, unlike leaving it
        // unset.
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasRequestType = true;
        result.requestType_ = value;
        return this;
      }
      public Builder clearRequestType() {
        // Clearing makes a required field absent again, so build will fail until it is set.
        result.hasRequestType = false;
        result.requestType_ = com.dalralin.backup.server.net.VolumeRequestProto.RequestType.CREATE;
        return this;
      }
      
      // optional .net.UUID objectID = 3;
      public boolean hasObjectID() {
        return result.hasObjectID();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getObjectID() {
        return result.getObjectID();
      }
      public Builder setObjectID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        // Nulls are rejected; the given message is stored as is.
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasObjectID = true;
        result.objectID_ = value;
        return this;
      }
      /**
       * Calls build on the sub-builder, so an uninitialized UUID throws here rather than later.
       */
      public Builder setObjectID(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasObjectID = true;
        result.objectID_ = builderForValue.build();
        return this;
      }
      /**
       * If a non-default ID is already present, the two are merged field by field into a new copy.
       * Otherwise the value is stored directly, e.g. on a fresh builder.
       */
      public Builder mergeObjectID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasObjectID() &&
            result.objectID_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.objectID_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.objectID_).mergeFrom(value).buildPartial();
        } else {
          result.objectID_ = value;
        }
        result.hasObjectID = true;
        return this;
      }
      public Builder clearObjectID() {
        // Clearing restores the default UUID and absent presence, so writeTo skips the field.
        result.hasObjectID = false;
        result.objectID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // optional .net.Volume newObject = 4;
      public boolean hasNewObject() {
        return result.hasNewObject();
      }
      public com.dalralin.backup.server.net.VolumeProto.Volume getNewObject() {
        return result.getNewObject();
      }
      public Builder setNewObject(com.dalralin.backup.server.net.VolumeProto.Volume value) {
        // Nulls are rejected; the given Volume is stored as is.
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasNewObject = true;
        result.newObject_ = value;
        return this;
      }
      /**
       * Calls build on the sub-builder, so an uninitialized Volume throws here.
       */
      public Builder setNewObject(com.dalralin.backup.server.net.VolumeProto.Volume.Builder builderForValue) {
        result.hasNewObject = true;
        result.newObject_ = builderForValue.build();
        return this;
      }
      /**
       * If a non-default Volume is already present, the two are merged into a new copy; otherwise
       * the value is taken as is.
       */
      public Builder mergeNewObject(com.dalralin.backup.server.net.VolumeProto.Volume value) {
        if (result.hasNewObject() &&
            result.newObject_ != com.dalralin.backup.server.net.VolumeProto.Volume.getDefaultInstance()) {
          result.newObject_ =
            com.dalralin.backup.server.net.VolumeProto.Volume.newBuilder(result.newObject_).mergeFrom(value).buildPartial();
        } else {
          result.newObject_ = value;
        }
        result.hasNewObject = true;
        return this;
      }
      public Builder clearNewObject() {
        // Clearing restores the default Volume and absent presence, so writeTo skips the field.
        result.hasNewObject = false;
        result.newObject_ = com.dalralin.backup.server.net.VolumeProto.Volume.getDefaultInstance();
        return this;
      }
      
      // optional .net.Volume oldObject = 5;
      public boolean hasOldObject() {
        return result.hasOldObject();
      }
      public com.dalralin.backup.server.net.VolumeProto.Volume getOldObject() {
        return result.getOldObject();
      }
      public Builder setOldObject(com.dalralin.backup.server.net.VolumeProto.Volume value) {
        // Nulls are rejected; the given Volume is stored as is.
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasOldObject = true;
        result.oldObject_ = value;
        return this;
      }
      /**
       * Calls build on the sub-builder, so an uninitialized Volume throws here.
       */
      public Builder setOldObject(com.dalralin.backup.server.net.VolumeProto.Volume.Builder builderForValue) {
        result.hasOldObject = true;
        result.oldObject_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as mergeNewObject, applied to the old Volume.
       */
      public Builder mergeOldObject(com.dalralin.backup.server.net.VolumeProto.Volume value) {
        if (result.hasOldObject() &&
            result.oldObject_ != com.dalralin.backup.server.net.VolumeProto.Volume.getDefaultInstance()) {
          result.oldObject_ =
            com.dalralin.backup.server.net.VolumeProto.Volume.newBuilder(result.oldObject_).mergeFrom(value).buildPartial();
        } else {
          result.oldObject_ = value;
        }
        result.hasOldObject = true;
        return this;
      }
      public Builder clearOldObject() {
        // Clearing restores the default Volume and absent presence, so writeTo skips the field.
        result.hasOldObject = false;
        result.oldObject_ = com.dalralin.backup.server.net.VolumeProto.Volume.getDefaultInstance();
        return this;
      }
    }
    
    static {
      // Touches the outer descriptor so the descriptor and accessor table are assigned before
      // VolumeRequest uses them.
      com.dalralin.backup.server.net.VolumeRequestProto.getDescriptor();
    }
  }
  
  /**
   * Set only by the assigner below, so it stays null until the outer static initializer has run.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VolumeRequest_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VolumeRequest_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor of this proto file in escaped form. Its field numbers and types
    // must agree with the constants and the parse switch above.
    java.lang.String descriptorData =
      "\n\023volumerequest.proto\022\003net\032\014volume.proto" +
      "\032\nuuid.proto\"\243\001\n\rVolumeRequest\022\016\n\006local" +
      "e\030\001 \002(\t\022%\n\013requestType\030\002 \002(\0162\020.net.Requ" +
      "estType\022\033\n\010objectID\030\003 \001(\0132\t.net.UUID\022\036\n\t" +
      "newObject\030\004 \001(\0132\013.net.Volume\022\036\n\toldObjec" +
      "t\030\005 \001(\0132\013.net.Volume*F\n\013RequestType\022\n\n\006C" +
      "REATE\020\000\022\n\n\006UPDATE\020\001\022\n\n\006DELETE\020\002\022\n\n\006REMOV" +
      "E\020\003\022\007\n\003GET\020\004B6\n\036com.dalralin.backup.server" +
      ".netB\022VolumeRequestProtoH\001";
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Runs once the file descriptor is built. It stores the descriptor and the first message
        // type, and creates the accessor table.
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_net_VolumeRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_net_VolumeRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VolumeRequest_descriptor,
              new java.lang.String[] { "Locale", "RequestType", "ObjectID", "NewObject", "OldObject", },
              com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest.class,
              com.dalralin.backup.server.net.VolumeRequestProto.VolumeRequest.Builder.class);
          // Returning null means this file registers no extensions.
          return null;
        }
      };
    // The dependency descriptors are fetched first, which initializes the Volume and UUID classes
    // before this file's descriptor is linked against them.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.VolumeProto.getDescriptor(),
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
        }, assigner);
  }
}
