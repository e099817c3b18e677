/*
 * Defines a protocol buffer message for requests that act on a disk safe, plus the enum naming the
 * kind of action, and builds their runtime descriptors. A request carries a required locale and
 * request type, optional object and user identifiers, optional new and old DiskSafe values, and
 * optional remote address and host strings. Messages are made through DiskSafeRequest.Builder,
 * whose setters write straight into one private message instance; buildPartial hands that instance
 * over and detaches it, so it can no longer be changed. The static parseFrom methods stream tags
 * into a fresh Builder and reject input that lacks a required field. The static descriptor block
 * must run before descriptor-based reflection works, so the nested types call getDescriptor from
 * their own static initializers.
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
import com.dalralin.backup.server.net.DiskSafeProto.DiskSafe;
import com.dalralin.backup.server.net.UUIDProto.UUID;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder class with a private constructor; it is never instantiated and only groups the enum, the
 * message and the shared static descriptor state.
 */
public final class DiskSafeRequestProto {
  private DiskSafeRequestProto() {}
  /**
   * The body is empty, so calling this leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Kinds of action a request can ask for; each constant stores its position in the enum
   * descriptor and its wire number, which are equal here, for example GET is index 4 and number 4.
   */
  public enum RequestType
      implements ProtocolMessageEnum {
    CREATE(0, 0),
    UPDATE(1, 1),
    DELETE(2, 2),
    REMOVE(3, 3),
    GET(4, 4),
    CLOSE(5, 5),
    REOPEN(6, 6),
    ;
    
    
    /**
     * Returns the wire number that writeTo and getSerializedSize encode for field 2.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number back to a constant; any number outside 0 to 6 yields null rather than an
     * exception, which lets the parser keep such numbers as unknown fields.
     */
    public static RequestType valueOf(int value) {
      switch (value) {
        case 0: return CREATE;
        case 1: return UPDATE;
        case 2: return DELETE;
        case 3: return REMOVE;
        case 4: return GET;
        case 5: return CLOSE;
        case 6: return REOPEN;
        default: return null;
      }
    }
    
    /**
     * Looks up this constant's descriptor by its stored index, so index must match the value's
     * position in the enum descriptor.
     */
    public final EnumValueDescriptor getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }
    public static final EnumDescriptor
        getDescriptor() {
      // The enum is the first enum type declared in the file descriptor, hence element 0.
      return DiskSafeRequestProto.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Indexed by descriptor position; its order must match the descriptor's value order, or
     * valueOf(EnumValueDescriptor) returns the wrong constant.
     */
    private static final RequestType[] VALUES = {
      CREATE, UPDATE, DELETE, REMOVE, GET, CLOSE, REOPEN, 
    };
    public static RequestType valueOf(
        EnumValueDescriptor desc) {
      // Compares descriptor identity before indexing, so a value descriptor from any other enum is
      // rejected instead of selecting an unrelated constant.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    private final int index;
    private final int value;
    private RequestType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    
    static {
      // Forces the outer class's static descriptor setup to run when this enum is loaded, so the
      // descriptor exists before getDescriptor is used.
      DiskSafeRequestProto.getDescriptor();
    }
  }
  
  /**
   * Immutable once built: fields are private, a have-flag records which fields were set, and
   * getters of unset fields return defaults (empty string, CREATE, or the nested types' default
   * instances).
   */
  public static final class DiskSafeRequest extends
      GeneratedMessage {
    private DiskSafeRequest() {}
    /**
     * Shared default with every have-flag false; since locale and requestType are unset,
     * isInitialized returns false for it.
     */
    private static final DiskSafeRequest defaultInstance = new DiskSafeRequest();
    public static DiskSafeRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public DiskSafeRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptor getDescriptor() {
      // Reads the descriptor that the outer static block assigns; it is null until that block has
      // run.
      return DiskSafeRequestProto.internal_static_net_DiskSafeRequest_descriptor;
    }
    
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
      // The accessor table lets the GeneratedMessage base class read and write fields by
      // descriptor through reflection.
      return DiskSafeRequestProto.internal_static_net_DiskSafeRequest_fieldAccessorTable;
    }
    
    
    /**
     * Each field has a number constant, a have-flag and a value; the number is the wire tag's
     * field number, and the have-flag, not the value, decides whether the field is written, so an
     * explicitly set empty locale still counts as present.
     */
    public static final int LOCALE_FIELD_NUMBER = 1;
    private boolean hasLocale;
    private String locale_ = "";
    public boolean hasLocale() { return hasLocale; }
    public String getLocale() { return locale_; }
    
    
    public static final int REQUESTTYPE_FIELD_NUMBER = 2;
    private boolean hasRequestType;
    /**
     * Returned when the type is unset, so callers must check hasRequestType to tell an explicit
     * CREATE from an absent one.
     */
    private RequestType requestType_ = RequestType.CREATE;
    public boolean hasRequestType() { return hasRequestType; }
    public RequestType getRequestType() { return requestType_; }
    
    
    public static final int OBJECTID_FIELD_NUMBER = 3;
    private boolean hasObjectID;
    private UUID objectID_ = UUID.getDefaultInstance();
    public boolean hasObjectID() { return hasObjectID; }
    public UUID getObjectID() { return objectID_; }
    
    
    public static final int NEWOBJECT_FIELD_NUMBER = 4;
    private boolean hasNewObject;
    private DiskSafe newObject_ = DiskSafe.getDefaultInstance();
    public boolean hasNewObject() { return hasNewObject; }
    public DiskSafe getNewObject() { return newObject_; }
    
    
    public static final int OLDOBJECT_FIELD_NUMBER = 5;
    private boolean hasOldObject;
    private DiskSafe oldObject_ = DiskSafe.getDefaultInstance();
    public boolean hasOldObject() { return hasOldObject; }
    public DiskSafe getOldObject() { return oldObject_; }
    
    
    public static final int USERID_FIELD_NUMBER = 6;
    private boolean hasUserID;
    private UUID userID_ = UUID.getDefaultInstance();
    public boolean hasUserID() { return hasUserID; }
    public UUID getUserID() { return userID_; }
    
    
    public static final int REMOTEADDR_FIELD_NUMBER = 7;
    private boolean hasRemoteAddr;
    private String remoteAddr_ = "";
    public boolean hasRemoteAddr() { return hasRemoteAddr; }
    public String getRemoteAddr() { return remoteAddr_; }
    
    
    public static final int REMOTEHOST_FIELD_NUMBER = 8;
    private boolean hasRemoteHost;
    private String remoteHost_ = "";
    public boolean hasRemoteHost() { return hasRemoteHost; }
    public String getRemoteHost() { return remoteHost_; }
    
    @Override
    public final boolean isInitialized() {
      // Only locale and requestType are required; nested messages are checked just when present,
      // so an absent objectID never fails this check but a present one that is itself incomplete
      // does.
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
      if (hasUserID()) {
        if (!getUserID().isInitialized()) return false;
      }
      return true;
    }
    
    @Override
    public void writeTo(CodedOutputStream output) throws java.io.IOException {
      // Writes set fields in ascending field-number order, then any unknown fields kept from
      // parsing, so unrecognised data survives a parse and re-serialise round trip.
      if (hasLocale()) {
        output.writeString(1, getLocale());
      }
      if (hasRequestType()) {
        // Writes the enum's wire number, not its index.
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
      if (hasUserID()) {
        output.writeMessage(6, getUserID());
      }
      if (hasRemoteAddr()) {
        output.writeString(7, getRemoteAddr());
      }
      if (hasRemoteHost()) {
        output.writeString(8, getRemoteHost());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Caches the size, with -1 meaning not yet computed; the cache holds because the builder
     * detaches the message in buildPartial, after which its fields are no longer changed through
     * that builder.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      // Must count exactly the fields writeTo writes, unknown fields included; a field added to
      // one method but not the other makes any length computed from this size disagree with the
      // bytes actually written.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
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
      if (hasUserID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, getUserID());
      }
      if (hasRemoteAddr()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getRemoteAddr());
      }
      if (hasRemoteHost()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getRemoteHost());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static DiskSafeRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      // Each overload parses into a new builder and finishes with buildParsed, so a missing locale
      // or request type surfaces as InvalidProtocolBufferException rather than
      // UninitializedMessageException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static DiskSafeRequest parseFrom(ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static DiskSafeRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static DiskSafeRequest parseFrom(byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static DiskSafeRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static DiskSafeRequest parseFrom(InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static DiskSafeRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes as one message, so several
      // requests can follow each other on one stream.
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static DiskSafeRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static DiskSafeRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static DiskSafeRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * The static builder starts empty; newBuilder(prototype) and toBuilder start from the
     * prototype's set fields, copied in through mergeFrom.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    public static Builder newBuilder(DiskSafeRequest prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable front end that owns one message instance in result until buildPartial hands it out;
     * after that, result is null.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      /**
       * Package-private and changed directly by the setters below; it is the very object build
       * returns, so nothing is copied at build time.
       */
      DiskSafeRequest result = new DiskSafeRequest();
      
      @Override
      protected DiskSafeRequest internalGetResult() {
        return result;
      }
      
      @Override
      public Builder clear() {
        // Replaces the instance outright, which also makes the builder usable again after a build
        // has set result to null.
        result = new DiskSafeRequest();
        return this;
      }
      
      @Override
      public Builder clone() {
        // Copies by merging result into a fresh builder; nested messages end up as the same
        // references, because merging into an unset field simply stores the given value.
        return new Builder().mergeFrom(result);
      }
      
      @Override
      public Descriptor getDescriptorForType() {
        return DiskSafeRequest.getDescriptor();
      }
      
      @Override
      public DiskSafeRequest getDefaultInstanceForType() {
        return DiskSafeRequest.getDefaultInstance();
      }
      
      @Override
      public DiskSafeRequest build() {
        // Throws UninitializedMessageException instead of handing out a message that lacks locale
        // or requestType.
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private DiskSafeRequest buildParsed()
          throws InvalidProtocolBufferException {
        // Used by the parseFrom family; turns the missing-field error into the checked
        // InvalidProtocolBufferException that those methods declare.
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      @Override
      public DiskSafeRequest buildPartial() {
        // Nulls result after handing it out so the returned message cannot be changed through this
        // builder; a second call throws IllegalStateException.
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        DiskSafeRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      @Override
      public Builder mergeFrom(Message other) {
        // Uses the typed overload when possible; other message types go through the base class's
        // descriptor-driven merge.
        if (other instanceof DiskSafeRequest) {
          return mergeFrom((DiskSafeRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merges field by field: strings and the enum set in other overwrite ours, nested messages
       * merge recursively, and unknown fields are added. The shared default instance has nothing
       * set, so it returns at once.
       */
      public Builder mergeFrom(DiskSafeRequest other) {
        if (other == DiskSafeRequest.getDefaultInstance()) return this;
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
        if (other.hasUserID()) {
          mergeUserID(other.getUserID());
        }
        if (other.hasRemoteAddr()) {
          setRemoteAddr(other.getRemoteAddr());
        }
        if (other.hasRemoteHost()) {
          setRemoteHost(other.getRemoteHost());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public Builder mergeFrom(CodedInputStream input) throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags until tag 0, meaning end of input, or an end-group tag that parseUnknownField
       * reports by returning false. A tag is the field number shifted left three bits plus the
       * wire type, so locale, field 1 length-delimited, is 1*8+2 = 10, and requestType, field 2
       * varint, is 2*8+0 = 16.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        // Starts from the unknown fields already held so new input adds to them instead of
        // discarding them; the set is written back on each exit path.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            // Any tag not matched below, including a known field number sent with an unexpected
            // wire type such as 8, is kept as an unknown field; its place ahead of the other cases
            // does not matter in a Java switch.
            default: {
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
              // A number with no constant, such as 9, is kept in unknown fields under field 2
              // instead of failing, so it is written out again; hasRequestType stays false, so if
              // no valid type arrives, buildParsed rejects the message.
              int rawValue = input.readEnum();
              RequestType value = RequestType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                setRequestType(value);
              }
              break;
            }
            // Tag 26 is field 3 length-delimited; an existing objectID seeds the sub-builder so a
            // repeated occurrence merges into the earlier value, and buildPartial skips the nested
            // required-field check, leaving it to the outer isInitialized.
            case 26: {
              UUID.Builder subBuilder = UUID.newBuilder();
              if (hasObjectID()) {
                subBuilder.mergeFrom(getObjectID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setObjectID(subBuilder.buildPartial());
              break;
            }
            // Tag 34 is 4*8+2, field 4 length-delimited; merged the same way as objectID.
            case 34: {
              DiskSafe.Builder subBuilder = DiskSafe.newBuilder();
              if (hasNewObject()) {
                subBuilder.mergeFrom(getNewObject());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setNewObject(subBuilder.buildPartial());
              break;
            }
            // Tag 42 is 5*8+2, field 5; merged the same way as objectID.
            case 42: {
              DiskSafe.Builder subBuilder = DiskSafe.newBuilder();
              if (hasOldObject()) {
                subBuilder.mergeFrom(getOldObject());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setOldObject(subBuilder.buildPartial());
              break;
            }
            // Tag 50 is 6*8+2, field 6; merged the same way as objectID.
            case 50: {
              UUID.Builder subBuilder = UUID.newBuilder();
              if (hasUserID()) {
                subBuilder.mergeFrom(getUserID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setUserID(subBuilder.buildPartial());
              break;
            }
            // Tag 58 is 7*8+2, field 7; a repeated string simply replaces the earlier value.
            case 58: {
              setRemoteAddr(input.readString());
              break;
            }
            // Tag 66 is 8*8+2, field 8; a later value replaces an earlier one.
            case 66: {
              setRemoteHost(input.readString());
              break;
            }
          }
        }
      }
      
      
      public boolean hasLocale() {
        return result.hasLocale();
      }
      public String getLocale() {
        return result.getLocale();
      }
      /**
       * Rejects null with NullPointerException so a set field always holds a usable value; the
       * other value-taking setters below do the same.
       */
      public Builder setLocale(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasLocale = true;
        result.locale_ = value;
        return this;
      }
      /**
       * Clears both the flag and the value, so getLocale falls back to the empty string.
       */
      public Builder clearLocale() {
        result.hasLocale = false;
        result.locale_ = "";
        return this;
      }
      
      public boolean hasRequestType() {
        return result.hasRequestType();
      }
      public RequestType getRequestType() {
        return result.getRequestType();
      }
      public Builder setRequestType(RequestType value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasRequestType = true;
        result.requestType_ = value;
        return this;
      }
      public Builder clearRequestType() {
        result.hasRequestType = false;
        // Resets to CREATE, the same default the message field starts with.
        result.requestType_ = RequestType.CREATE;
        return this;
      }
      
      public boolean hasObjectID() {
        return result.hasObjectID();
      }
      public UUID getObjectID() {
        return result.getObjectID();
      }
      public Builder setObjectID(UUID value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasObjectID = true;
        result.objectID_ = value;
        return this;
      }
      /**
       * Stores the value produced by builderForValue.build() and marks the field present.
       */
      public Builder setObjectID(UUID.Builder builderForValue) {
        result.hasObjectID = true;
        result.objectID_ = builderForValue.build();
        return this;
      }
      /**
       * If a non-default objectID is already set, merges value's fields into a copy of it;
       * otherwise, including when the current value is the shared default instance, value is
       * stored as is. Either way the field becomes present.
       */
      public Builder mergeObjectID(UUID value) {
        if (result.hasObjectID() &&
            result.objectID_ != UUID.getDefaultInstance()) {
          result.objectID_ =
            UUID.newBuilder(result.objectID_).mergeFrom(value).buildPartial();
        } else {
          result.objectID_ = value;
        }
        result.hasObjectID = true;
        return this;
      }
      public Builder clearObjectID() {
        result.hasObjectID = false;
        result.objectID_ = UUID.getDefaultInstance();
        return this;
      }
      
      public boolean hasNewObject() {
        return result.hasNewObject();
      }
      public DiskSafe getNewObject() {
        return result.getNewObject();
      }
      public Builder setNewObject(DiskSafe value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasNewObject = true;
        result.newObject_ = value;
        return this;
      }
      public Builder setNewObject(DiskSafe.Builder builderForValue) {
        result.hasNewObject = true;
        result.newObject_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as mergeObjectID, applied to newObject.
       */
      public Builder mergeNewObject(DiskSafe value) {
        if (result.hasNewObject() &&
            result.newObject_ != DiskSafe.getDefaultInstance()) {
          result.newObject_ =
            DiskSafe.newBuilder(result.newObject_).mergeFrom(value).buildPartial();
        } else {
          result.newObject_ = value;
        }
        result.hasNewObject = true;
        return this;
      }
      public Builder clearNewObject() {
        result.hasNewObject = false;
        result.newObject_ = DiskSafe.getDefaultInstance();
        return this;
      }
      
      public boolean hasOldObject() {
        return result.hasOldObject();
      }
      public DiskSafe getOldObject() {
        return result.getOldObject();
      }
      public Builder setOldObject(DiskSafe value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasOldObject = true;
        result.oldObject_ = value;
        return this;
      }
      public Builder setOldObject(DiskSafe.Builder builderForValue) {
        result.hasOldObject = true;
        result.oldObject_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as mergeObjectID, applied to oldObject.
       */
      public Builder mergeOldObject(DiskSafe value) {
        if (result.hasOldObject() &&
            result.oldObject_ != DiskSafe.getDefaultInstance()) {
          result.oldObject_ =
            DiskSafe.newBuilder(result.oldObject_).mergeFrom(value).buildPartial();
        } else {
          result.oldObject_ = value;
        }
        result.hasOldObject = true;
        return this;
      }
      public Builder clearOldObject() {
        result.hasOldObject = false;
        result.oldObject_ = DiskSafe.getDefaultInstance();
        return this;
      }
      
      public boolean hasUserID() {
        return result.hasUserID();
      }
      public UUID getUserID() {
        return result.getUserID();
      }
      public Builder setUserID(UUID value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasUserID = true;
        result.userID_ = value;
        return this;
      }
      public Builder setUserID(UUID.Builder builderForValue) {
        result.hasUserID = true;
        result.userID_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as mergeObjectID, applied to userID.
       */
      public Builder mergeUserID(UUID value) {
        if (result.hasUserID() &&
            result.userID_ != UUID.getDefaultInstance()) {
          result.userID_ =
            UUID.newBuilder(result.userID_).mergeFrom(value).buildPartial();
        } else {
          result.userID_ = value;
        }
        result.hasUserID = true;
        return this;
      }
      public Builder clearUserID() {
        result.hasUserID = false;
        result.userID_ = UUID.getDefaultInstance();
        return this;
      }
      
      public boolean hasRemoteAddr() {
        return result.hasRemoteAddr();
      }
      public String getRemoteAddr() {
        return result.getRemoteAddr();
      }
      /**
       * The address is stored as an opaque string; no format check is made here.
       */
      public Builder setRemoteAddr(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasRemoteAddr = true;
        result.remoteAddr_ = value;
        return this;
      }
      public Builder clearRemoteAddr() {
        result.hasRemoteAddr = false;
        result.remoteAddr_ = "";
        return this;
      }
      
      public boolean hasRemoteHost() {
        return result.hasRemoteHost();
      }
      public String getRemoteHost() {
        return result.getRemoteHost();
      }
      /**
       * The host is stored as an opaque string; no format check is made here.
       */
      public Builder setRemoteHost(String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasRemoteHost = true;
        result.remoteHost_ = value;
        return this;
      }
      public Builder clearRemoteHost() {
        result.hasRemoteHost = false;
        result.remoteHost_ = "";
        return this;
      }
    }
    
    static {
      DiskSafeRequestProto.getDescriptor();
    }
  }
  
  /**
   * Filled in by the assigner callback during static initialisation; both stay null until then.
   */
  private static Descriptor internal_static_net_DiskSafeRequest_descriptor;
  private static
    FieldAccessorTable internal_static_net_DiskSafeRequest_fieldAccessorTable;
  
  /**
   * Returns the file descriptor assigned by the static block below.
   */
  public static FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static FileDescriptor descriptor;
  static {
    // Holds the serialized descriptor of the proto file as an escaped string that the library
    // parses; it must stay consistent with the field numbers, tags and enum values this class
    // hard-codes.
    String descriptorData =
      "\n\025disksaferequest.proto\022\003net\032\016disksafe.pr" +
      "oto\032\nuuid.proto\"\354\001\n\017DiskSafeRequest\022\016\n\006l" +
      "ocale\030\001 \002(\t\022%\n\013requestType\030\002 \002(\0162\020.net." +
      "RequestType\022\033\n\010objectID\030\003 \001(\0132\t.net.UUID" +
      "\022 \n\tnewObject\030\004 \001(\0132\r.net.DiskSafe\022 \n\to" +
      "ldObject\030\005 \001(\0132\r.net.DiskSafe\022\031\n\006userID\030" +
      "\006 \001(\0132\t.net.UUID\022\022\n\nremoteAddr\030\007 \001(\t\022\022\n" +
      "\nremoteHost\030\010 \001(\t*]\n\013RequestType\022\n\n\006CREA" +
      "TE\020\000\022\n\n\006UPDATE\020\001\022\n\n\006DELETE\020\002\022\n\n\006REMOVE\020\003" +
      "\022\007\n\003GET\020\004\022\t\n\005CLOSE\020\005\022\n\n\006REOPEN\020\006B8\n\036com." +
      "dalralin.backup.server.netB\024DiskSafeReques" +
      "tProtoH\001";
    // Callback the library runs once the file descriptor is built; it stores the root and derives
    // the message descriptor and accessor table from it.
    FileDescriptor.InternalDescriptorAssigner assigner =
        new FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              FileDescriptor root) {
            descriptor = root;
            // The request message is the first message type in the file, so element 0.
            internal_static_net_DiskSafeRequest_descriptor =
              getDescriptor().getMessageTypes().get(0);
            // The names are accessor suffixes in field-number order; the base class resolves
            // methods such as getLocale and setLocale from them on both the message and Builder,
            // so renaming an accessor without updating this list breaks reflective access.
            internal_static_net_DiskSafeRequest_fieldAccessorTable = new
              FieldAccessorTable(
                internal_static_net_DiskSafeRequest_descriptor,
                new String[] { "Locale", "RequestType", "ObjectID", "NewObject", "OldObject", "UserID", "RemoteAddr", "RemoteHost", },
                DiskSafeRequest.class,
                DiskSafeRequest.Builder.class);
            // Returning null means there are no extensions to register.
            return null;
          }
        };
    // Builds the descriptor against the DiskSafe and UUID file descriptors that the nested-message
    // fields refer to; calling their getDescriptor here initialises those classes first.
    FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new FileDescriptor[] {
          DiskSafeProto.getDescriptor(),
          UUIDProto.getDescriptor(),
        }, assigner);
  }
  
  
}
