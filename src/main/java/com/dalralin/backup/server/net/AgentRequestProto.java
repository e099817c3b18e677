/*
 * Defines the wire message for a request about an agent record, along with the enum of request
 * kinds. The message carries a required locale and request kind, an optional object UUID, and
 * optional new and old agent objects. Callers fill a Builder, whose setters write straight into
 * one private AgentRequest instance; buildPartial hands that instance over and drops the builder's
 * reference. Parsing runs newBuilder, then a tag loop in mergeFrom, then buildParsed, which
 * rejects input missing a required field. A static initializer builds the protobuf file descriptor
 * and the field accessor table that the reflective message methods read.
 */
package com.dalralin.backup.server.net;

public final class AgentRequestProto {
  private AgentRequestProto() {}
  /**
   * The body is empty, so calling this leaves the given registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Each constant holds two numbers: its position in the enum descriptor (index) and its wire
   * number (value). GET breaks the pattern at index 3 with wire number 4.
   */
  public enum RequestType
      implements com.google.protobuf.ProtocolMessageEnum {
    CREATE(0, 0),
    UPDATE(1, 1),
    DELETE(2, 2),
    /**
     * The wire number is 4, not 3, so valueOf(3) returns null and valueOf(4) returns GET.
     */
    GET(3, 4),
    ;
    
    
    /**
     * Returns the wire number, not the ordinal. This is the number writeTo and getSerializedSize
     * encode, for example 4 for GET.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number back to a constant. Any number without a case, such as 3 or -1, yields
     * null rather than an exception, and the parser relies on that null to keep the value as an
     * unknown field.
     */
    public static RequestType valueOf(int value) {
      try {
             
        switch (value) {
          case 0: return CREATE;
          case 1: return UPDATE;
          case 2: return DELETE;
          case 4: return GET;
          default: return null;
        }

      }
      catch (IllegalArgumentException e) {
    throw e;
      }
    }
    
    /**
     * Looks up by index, not wire number, because the descriptor's value list is ordered by
     * declaration. GET resolves through position 3.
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
      // The enum is the first enum type declared in the file descriptor, so position 0 is
      // hard-wired here.
      return com.dalralin.backup.server.net.AgentRequestProto.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Ordered by index, so valueOf(EnumValueDescriptor) can pick a constant by desc.getIndex()
     * with no search.
     */
    private static final RequestType[] VALUES;
    static {     
      VALUES = new RequestType[] {
        CREATE, UPDATE, DELETE, GET, 
      };

      // Touching the outer descriptor forces the file descriptor to be built when the enum class
      // loads, so getDescriptor() has something to return.
      com.dalralin.backup.server.net.AgentRequestProto.getDescriptor();
    }
    /**
     * Rejects descriptors belonging to another enum type by identity comparison. For a matching
     * one, its index selects from VALUES.
     */
    public static RequestType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      try {
             
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];

      }
      catch (IllegalArgumentException e) {
    throw e;
      }
    }
    
    /**
     * Position in the descriptor's value list; used only for descriptor lookups.
     */
    private final int index;
    /**
     * Wire number written to and read from the stream.
     */
    private final int value;
    private RequestType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
  }
  
  /**
   * An immutable-by-convention message: all fields are set through the Builder, which mutates the
   * instance it owns until it hands it off in buildPartial.
   */
  public static final class AgentRequest extends
      com.google.protobuf.GeneratedMessage {
    private AgentRequest() {}
    /**
     * Has every has-flag false, locale "", request type CREATE, and default sub-messages.
     * Builder.mergeFrom compares against this exact instance to skip no-op merges.
     */
    private static final AgentRequest defaultInstance = new AgentRequest();
    public static AgentRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public AgentRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.AgentRequestProto.internal_static_net_AgentRequest_descriptor;
    }
    
    /**
     * The table comes from the outer class's static initializer and maps field names to the
     * accessors used by reflective get and set.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.AgentRequestProto.internal_static_net_AgentRequest_fieldAccessorTable;
    }
    
    
    
    
    
    
    /**
     * Field numbers double as the tag prefix on the wire. The tag is the field number shifted left
     * 3 plus the wire type, so locale's tag is 1<<3|2 = 10.
     */
    public static final int LOCALE_FIELD_NUMBER = 1;
    private boolean hasLocale;
    /**
     * Defaults to "" so getLocale never returns null; hasLocale is what tells an empty value from
     * an unset one.
     */
    private java.lang.String locale_ = "";
    /**
     * <code>required string locale = 1;</code>
     */
    public boolean hasLocale() { return hasLocale; }
    /**
     * <code>required string locale = 1;</code>
     */
    public java.lang.String getLocale() { return locale_; }
    
    
    public static final int REQUESTTYPE_FIELD_NUMBER = 2;
    private boolean hasRequestType;
    /**
     * The getter returns CREATE when the field was never set, so callers must check hasRequestType
     * to tell a real CREATE from absence.
     */
    private com.dalralin.backup.server.net.AgentRequestProto.RequestType requestType_ = com.dalralin.backup.server.net.AgentRequestProto.RequestType.CREATE;
    /**
     * <code>required .net.RequestType requestType = 2;</code>
     */
    public boolean hasRequestType() { return hasRequestType; }
    /**
     * <code>required .net.RequestType requestType = 2;</code>
     */
    public com.dalralin.backup.server.net.AgentRequestProto.RequestType getRequestType() { return requestType_; }
    
    
    public static final int OBJECTID_FIELD_NUMBER = 3;
    private boolean hasObjectID;
    /**
     * Default sub-messages stand in for absent values. Builder merge methods check identity
     * against these defaults to decide between replacing and merging.
     */
    private com.dalralin.backup.server.net.UUIDProto.UUID objectID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    /**
     * <code>optional .net.UUID objectID = 3;</code>
     */
    public boolean hasObjectID() { return hasObjectID; }
    /**
     * <code>optional .net.UUID objectID = 3;</code>
     */
    public com.dalralin.backup.server.net.UUIDProto.UUID getObjectID() { return objectID_; }
    
    
    public static final int NEWOBJECT_FIELD_NUMBER = 4;
    private boolean hasNewObject;
    private com.dalralin.backup.server.net.AgentProto.Agent newObject_ = com.dalralin.backup.server.net.AgentProto.Agent.getDefaultInstance();
    /**
     * <code>optional .net.Agent newObject = 4;</code>
     */
    public boolean hasNewObject() { return hasNewObject; }
    /**
     * <code>optional .net.Agent newObject = 4;</code>
     */
    public com.dalralin.backup.server.net.AgentProto.Agent getNewObject() { return newObject_; }
    
    
    public static final int OLDOBJECT_FIELD_NUMBER = 5;
    private boolean hasOldObject;
    private com.dalralin.backup.server.net.AgentProto.Agent oldObject_ = com.dalralin.backup.server.net.AgentProto.Agent.getDefaultInstance();
    /**
     * <code>optional .net.Agent oldObject = 5;</code>
     */
    public boolean hasOldObject() { return hasOldObject; }
    /**
     * <code>optional .net.Agent oldObject = 5;</code>
     */
    public com.dalralin.backup.server.net.AgentProto.Agent getOldObject() { return oldObject_; }
    
    /**
     * Only locale and request type are mandatory. A sub-message is checked for its own required
     * fields only when its has-flag is set. For example, a message with locale set but no request
     * type reports false.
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
     * Writes each set field in ascending field-number order, then any retained unknown fields.
     * Required fields are not checked here, so an uninitialized message is still written as-is.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      try {
      if (hasLocale()) {
        output.writeString(1, getLocale());
      }
      if (hasRequestType()) {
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
      // Retained unknown fields, including unrecognised request-type numbers kept by the parser,
      // are written back so they survive a parse and re-serialize round trip.
      getUnknownFields().writeTo(output);

      }
      catch (java.io.IOException e) {
    throw e;
      }
    }
    
    /**
     * -1 means not yet computed. The cached size stays correct only if no field changes after the
     * first call.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached size; the field sums below run only on the first call.
      if (size != -1) {
 return size;
      }

      size = 0;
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
      // Unknown fields count toward the size because writeTo emits them too.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parseFrom overload creates a fresh builder, merges the input, and finishes with
     * buildParsed. A missing locale or request type therefore surfaces as
     * InvalidProtocolBufferException rather than an uninitialized message.
     */
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix first and parses only that many bytes, which lets several
     * messages share one stream.
     */
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each builder starts with its own new, empty AgentRequest.
     */
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder newBuilder() { return new com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder(); }
    public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder newBuilderForType() { return new com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder(); }
    /**
     * Copies the prototype through mergeFrom, so only fields whose has-flag is set on the
     * prototype are copied.
     */
    public static com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder newBuilder(com.dalralin.backup.server.net.AgentRequestProto.AgentRequest prototype) {
      return new com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder().mergeFrom(prototype);
    }
    public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder toBuilder() { return newBuilder(this); }
    
    /**
     * The builder has no field storage of its own: its has-methods and getters delegate to result,
     * and its setters write result's fields directly.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder> {
      private Builder() {}
      
      /**
       * Set to null by buildPartial, after which any setter, getter or build on this builder fails
       * until clear installs a new instance.
       */
      com.dalralin.backup.server.net.AgentRequestProto.AgentRequest result = new com.dalralin.backup.server.net.AgentRequestProto.AgentRequest();
      
      protected com.dalralin.backup.server.net.AgentRequestProto.AgentRequest internalGetResult() {
        return result;
      }
      
      /**
       * Replaces the instance rather than resetting flags. This also makes the builder usable
       * again after build has nulled result.
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder clear() {
        result = new com.dalralin.backup.server.net.AgentRequestProto.AgentRequest();
        return this;
      }
      
      /**
       * Produces an independent builder by merging result's set fields into a new one, so later
       * changes to either builder do not affect the other.
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder clone() {
        return new com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when locale or request type is missing. The null
       * check lets an already-used builder reach buildPartial's IllegalStateException instead.
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used by the parseFrom methods. It reports missing required fields as
       * InvalidProtocolBufferException, the checked type parse callers already handle.
       */
      private com.dalralin.backup.server.net.AgentRequestProto.AgentRequest buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Returns the message even if required fields are missing; only a second call on the same
       * builder is refused.
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.AgentRequestProto.AgentRequest returnMe = result;
        // Dropping the reference stops this builder from mutating a message that has already been
        // handed out, and it makes a repeat build fail.
        result = null;
        return returnMe;
      }
      
      
      /**
       * A generic Message of this exact type takes the field-by-field path below. Any other
       * message type falls back to the superclass's descriptor-based merge.
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentRequestProto.AgentRequest) {
          return mergeFrom((com.dalralin.backup.server.net.AgentRequestProto.AgentRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Scalar fields present in other overwrite this builder's values, while sub-messages are
       * merged recursively. Fields absent from other are left untouched.
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder mergeFrom(com.dalralin.backup.server.net.AgentRequestProto.AgentRequest other) {
        // Identity check against the shared default: merging an empty default changes nothing, so
        // it returns at once.
        if (other == com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.getDefaultInstance()) return this;
        if (other.hasLocale()) {
          setLocale(other.getLocale());
        }
        if (other.hasRequestType()) {
          setRequestType(other.getRequestType());
        }
        if (other.hasObjectID()) {
          // Merges rather than replaces, so a UUID already set here keeps any fields that other's
          // UUID does not set.
          mergeObjectID(other.getObjectID());
        }
        if (other.hasNewObject()) {
          mergeNewObject(other.getNewObject());
        }
        if (other.hasOldObject()) {
          mergeOldObject(other.getOldObject());
        }
        // Unknown fields from other are combined with those already held, not substituted.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags until end of input. Each tag encodes field number and wire type, so 10, 16, 26,
       * 34 and 42 are fields 1 to 5 with the expected wire types. Any other tag, including a known
       * field number with the wrong wire type, goes to parseUnknownField.
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Seeded with the unknown fields already present, so repeated mergeFrom calls accumulate
        // unknown data instead of discarding earlier data.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // readTag yields 0 at end of input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            // End of input: the collected unknown fields are stored before returning, otherwise
            // anything gathered during this call would be lost.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // parseUnknownField keeps the field and returns true. It returns false on an
              // end-group tag, which ends this message the same way as end of input.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited), read as a string. A later
            // occurrence overwrites an earlier one.
            case 10: {
              setLocale(input.readString());
              break;
            }
            // Tag 16 is field 2 with wire type 0 (varint).
            case 16: {
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.AgentRequestProto.RequestType value = com.dalralin.backup.server.net.AgentRequestProto.RequestType.valueOf(rawValue);
              // unrecognised enum numbers are kept as unknown fields
              if (value == null) {
                // Stored under field number 2 with the raw number, so for example a 3 on the wire
                // is re-emitted by writeTo while hasRequestType stays as it was.
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                setRequestType(value);
              }
              break;
            }
            // Tag 26 is field 3 as a length-delimited sub-message. Cases 34 and 42 follow the same
            // steps for fields 4 and 5.
            case 26: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              // If the field already appeared earlier in the stream, the new bytes are merged over
              // the existing value, which is how repeated occurrences of an embedded message
              // combine.
              if (hasObjectID()) {
                subBuilder.mergeFrom(getObjectID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setObjectID(subBuilder.buildPartial());
              break;
            }
            case 34: {
              com.dalralin.backup.server.net.AgentProto.Agent.Builder subBuilder = com.dalralin.backup.server.net.AgentProto.Agent.newBuilder();
              if (hasNewObject()) {
                subBuilder.mergeFrom(getNewObject());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setNewObject(subBuilder.buildPartial());
              break;
            }
            case 42: {
              com.dalralin.backup.server.net.AgentProto.Agent.Builder subBuilder = com.dalralin.backup.server.net.AgentProto.Agent.newBuilder();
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
      
      
      /**
       * <code>required string locale = 1;</code>
       */
      public boolean hasLocale() { return result.hasLocale(); }
      /**
       * <code>required string locale = 1;</code>
       */
      public java.lang.String getLocale() { return result.getLocale(); }
      /**
       * <code>required string locale = 1;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder setLocale(java.lang.String value) {
        try {
               
          // Null is refused up front so that result never holds a null string. This keeps
          // getLocale and writeTo from failing later.
          if (value == null) { throw new NullPointerException(); }
          result.hasLocale = true;
          result.locale_ = value;
          return this;

        }
        catch (com.google.protobuf.UninitializedMessageException e) {
      throw e;
        }
      }
      /**
       * <code>required string locale = 1;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder clearLocale() {
        // Restores both the flag and the "" default, so the cleared builder matches the default
        // instance for this field.
        result.hasLocale = false;
        result.locale_ = "";
        return this;
      }
      
      /**
       * <code>required .net.RequestType requestType = 2;</code>
       */
      public boolean hasRequestType() { return result.hasRequestType(); }
      /**
       * <code>required .net.RequestType requestType = 2;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.RequestType getRequestType() { return result.getRequestType(); }
      /**
       * <code>required .net.RequestType requestType = 2;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder setRequestType(com.dalralin.backup.server.net.AgentRequestProto.RequestType value) {
        try {
               
          if (value == null) { throw new NullPointerException(); }
          result.hasRequestType = true;
          result.requestType_ = value;
          return this;

        }
        catch (com.google.protobuf.UninitializedMessageException e) {
      throw e;
        }
      }
      /**
       * <code>required .net.RequestType requestType = 2;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder clearRequestType() {
        result.hasRequestType = false;
        // Clearing puts back CREATE, the same value the getter reports for an unset field.
        result.requestType_ = com.dalralin.backup.server.net.AgentRequestProto.RequestType.CREATE;
        return this;
      }
      
      /**
       * <code>optional .net.UUID objectID = 3;</code>
       */
      public boolean hasObjectID() { return result.hasObjectID(); }
      /**
       * <code>optional .net.UUID objectID = 3;</code>
       */
      public com.dalralin.backup.server.net.UUIDProto.UUID getObjectID() { return result.getObjectID(); }
      /**
       * <code>optional .net.UUID objectID = 3;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder setObjectID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        try {
               
          if (value == null) { throw new NullPointerException(); }
          result.hasObjectID = true;
          result.objectID_ = value;
          return this;

        }
        catch (com.google.protobuf.UninitializedMessageException e) {
      throw e;
        }
      }
      /**
       * <code>optional .net.UUID objectID = 3;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder setObjectID(
          com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        // build() on the sub-builder throws UninitializedMessageException if the UUID lacks its
        // own required fields, leaving this field unchanged.
        result.hasObjectID = true;
        result.objectID_ = builderForValue.build();
        return this;
      }
      /**
       * <code>optional .net.UUID objectID = 3;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder mergeObjectID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        try {
               
          // A set, non-default value is merged field by field into a new UUID built from the
          // current one. Otherwise the incoming value simply replaces it, since there is nothing
          // to keep.
          if (result.hasObjectID() &&
              result.objectID_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
            result.objectID_ =
        com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.objectID_).mergeFrom(value).buildPartial();
          } else {
            // Also covers the case where the flag is set but the value is still the shared default
            // instance; merging into that would gain nothing.
            result.objectID_ = value;
          }
          result.hasObjectID = true;
          return this;

        }
        catch (com.google.protobuf.UninitializedMessageException e) {
      throw e;
        }
      }
      /**
       * <code>optional .net.UUID objectID = 3;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder clearObjectID() {
        result.hasObjectID = false;
        result.objectID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      /**
       * <code>optional .net.Agent newObject = 4;</code>
       */
      public boolean hasNewObject() { return result.hasNewObject(); }
      /**
       * <code>optional .net.Agent newObject = 4;</code>
       */
      public com.dalralin.backup.server.net.AgentProto.Agent getNewObject() { return result.getNewObject(); }
      /**
       * <code>optional .net.Agent newObject = 4;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder setNewObject(com.dalralin.backup.server.net.AgentProto.Agent value) {
        try {
               
          if (value == null) { throw new NullPointerException(); }
          result.hasNewObject = true;
          result.newObject_ = value;
          return this;

        }
        catch (com.google.protobuf.UninitializedMessageException e) {
      throw e;
        }
      }
      /**
       * <code>optional .net.Agent newObject = 4;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder setNewObject(
          com.dalralin.backup.server.net.AgentProto.Agent.Builder builderForValue) {
        result.hasNewObject = true;
        result.newObject_ = builderForValue.build();
        return this;
      }
      /**
       * <code>optional .net.Agent newObject = 4;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder mergeNewObject(com.dalralin.backup.server.net.AgentProto.Agent value) {
        try {
               
          if (result.hasNewObject() &&
              result.newObject_ != com.dalralin.backup.server.net.AgentProto.Agent.getDefaultInstance()) {
            result.newObject_ =
        com.dalralin.backup.server.net.AgentProto.Agent.newBuilder(result.newObject_).mergeFrom(value).buildPartial();
          } else {
            result.newObject_ = value;
          }
          result.hasNewObject = true;
          return this;

        }
        catch (com.google.protobuf.UninitializedMessageException e) {
      throw e;
        }
      }
      /**
       * <code>optional .net.Agent newObject = 4;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder clearNewObject() {
        result.hasNewObject = false;
        result.newObject_ = com.dalralin.backup.server.net.AgentProto.Agent.getDefaultInstance();
        return this;
      }
      
      /**
       * <code>optional .net.Agent oldObject = 5;</code>
       */
      public boolean hasOldObject() { return result.hasOldObject(); }
      /**
       * <code>optional .net.Agent oldObject = 5;</code>
       */
      public com.dalralin.backup.server.net.AgentProto.Agent getOldObject() { return result.getOldObject(); }
      /**
       * <code>optional .net.Agent oldObject = 5;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder setOldObject(com.dalralin.backup.server.net.AgentProto.Agent value) {
        try {
               
          if (value == null) { throw new NullPointerException(); }
          result.hasOldObject = true;
          result.oldObject_ = value;
          return this;

        }
        catch (com.google.protobuf.UninitializedMessageException e) {
      throw e;
        }
      }
      /**
       * <code>optional .net.Agent oldObject = 5;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder setOldObject(
          com.dalralin.backup.server.net.AgentProto.Agent.Builder builderForValue) {
        result.hasOldObject = true;
        result.oldObject_ = builderForValue.build();
        return this;
      }
      /**
       * <code>optional .net.Agent oldObject = 5;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder mergeOldObject(com.dalralin.backup.server.net.AgentProto.Agent value) {
        try {
               
          if (result.hasOldObject() &&
              result.oldObject_ != com.dalralin.backup.server.net.AgentProto.Agent.getDefaultInstance()) {
            result.oldObject_ =
        com.dalralin.backup.server.net.AgentProto.Agent.newBuilder(result.oldObject_).mergeFrom(value).buildPartial();
          } else {
            result.oldObject_ = value;
          }
          result.hasOldObject = true;
          return this;

        }
        catch (com.google.protobuf.UninitializedMessageException e) {
      throw e;
        }
      }
      /**
       * <code>optional .net.Agent oldObject = 5;</code>
       */
      public com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder clearOldObject() {
        result.hasOldObject = false;
        result.oldObject_ = com.dalralin.backup.server.net.AgentProto.Agent.getDefaultInstance();
        return this;
      }
      
    }
    
    
    static {
      com.dalralin.backup.server.net.AgentRequestProto.getDescriptor();
    }
    
  }
  
  /**
   * Both statics are assigned inside the assigner callback below. Until the outer class has
   * finished static initialization they are null, which is why the nested types force that
   * initialization first.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_AgentRequest_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_AgentRequest_fieldAccessorTable;
  
  /**
   * Returns the file descriptor built in the static block below. Nested types call this to make
   * sure initialization has run before reading the internal statics.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor, split across concatenated literals, which
    // internalBuildGeneratedFileFrom parses.
    java.lang.String descriptorData =
      "\n\022agentrequest.proto\022\003net\032\013agent.proto\032\n" +
      "uuid.proto\"\240\001\n\014AgentRequest\022\016\n\006locale\030\001 " +
      "\002(\t\022%\n\013requestType\030\002 \002(\0162\020.net.RequestTy" +
      "pe\022\033\n\010objectID\030\003 \001(\0132\t.net.UUID\022\035\n\tnewOb" +
      "ject\030\004 \001(\0132\n.net.Agent\022\035\n\toldObject\030\005 \001(" +
      "\0132\n.net.Agent*:\n\013RequestType\022\n\n\006CREATE\020\000" +
      "\022\n\n\006UPDATE\020\001\022\n\n\006DELETE\020\002\022\007\n\003GET\020\004B5\n\036com" +
      ".dalralin.backup.server.netB\021AgentRequestP" +
      "rotoH\001";
    // The callback runs once the file descriptor is built and publishes it and its derived objects
    // into this class's statics.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The message is the first message type in the file, so position 0 selects it.
          internal_static_net_AgentRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name array must list the fields in descriptor order. Each name is resolved against
          // accessor methods such as getLocale or hasRequestType on the message and builder
          // classes.
          internal_static_net_AgentRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_AgentRequest_descriptor,
              new java.lang.String[] { "Locale", "RequestType", "ObjectID", "NewObject", "OldObject", },
              com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.class,
              com.dalralin.backup.server.net.AgentRequestProto.AgentRequest.Builder.class);
          // Returning null registers no extensions, matching the empty registerAllExtensions.
          return null;
        }
      };
    // The dependency descriptors are fetched first, which initializes the agent and UUID proto
    // classes so the field types that reference them can be resolved.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.AgentProto.getDescriptor(),
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
        }, assigner);
  }
}
