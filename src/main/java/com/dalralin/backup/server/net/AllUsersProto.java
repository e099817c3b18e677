/*
 * Defines the AllUsers protocol buffer message, which carries a repeated list of UserProto.User
 * entries as field 1 and an optional UUIDProto.UUID controlUUID as field 2, together with its
 * Builder and the static descriptor setup. Messages are assembled through a Builder that mutates
 * one private result instance and hands it to the caller on build, after which that builder is
 * spent. Every parse entry point creates a fresh Builder, merges wire data tag by tag and then
 * rejects the message if any nested user or the controlUUID reports itself uninitialized. Loading
 * AllUsers forces the outer static block to run, so the descriptor and field accessor table exist
 * before reflective access.
 */
package com.dalralin.backup.server.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class AllUsersProto {
  private AllUsersProto() {}
  /**
   * Adds nothing to the registry; no extensions are registered here.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  public static final class AllUsers extends
      GeneratedMessage {
    private AllUsers() { }
    /**
     * Shared instance with an empty users list and no controlUUID; Builder.mergeFrom compares
     * against it by identity to skip merging it.
     */
    private static final AllUsers defaultInstance = new AllUsers();
    public static AllUsers getDefaultInstance() {
      return defaultInstance;
    }
    
    public AllUsers getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Filled by the assigner in the outer static block, which the static initializer of this
      // class forces to run first.
      return AllUsersProto.internal_static_net_AllUsers_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AllUsersProto.internal_static_net_AllUsers_fieldAccessorTable;
    }
    
    
    public static final int USERS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list; a builder swaps in an ArrayList on the first add,
     * and buildPartial wraps that list unmodifiable, so it is only mutable while a builder owns
     * it.
     */
    private List<UserProto.User> users_ =
      Collections.emptyList();
    public List<UserProto.User> getUsersList() {
      return users_;
    }
    public int getUsersCount() { return users_.size(); }
    public UserProto.User getUsers(int index) {
      return users_.get(index);
    }
    
    public static final int CONTROLUUID_FIELD_NUMBER = 2;
      /**
       * Presence is tracked separately because controlUUID_ holds the default instance rather than
       * null when the field is absent.
       */
      private boolean hasControlUUID;
    private UUIDProto.UUID controlUUID_ = UUIDProto.UUID.getDefaultInstance();
    public boolean hasControlUUID() { return hasControlUUID; }
    public UUIDProto.UUID getControlUUID() { return controlUUID_; }
    
    /**
     * An empty list with no controlUUID counts as initialized; otherwise one uninitialized user or
     * a present but uninitialized controlUUID makes the whole message uninitialized.
     */
    public final boolean isInitialized() {
      for (UserProto.User element : getUsersList()) {
        if (!element.isInitialized()) return false;
      }
      if (hasControlUUID()) {
        if (!getControlUUID().isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes each user as field 1 in list order, then controlUUID as field 2 if present, then any
     * unknown fields kept from parsing, so unrecognized data survives a parse and re-serialize
     * round trip.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      for (UserProto.User element : getUsersList()) {
        output.writeMessage(1, element);
      }
      if (hasControlUUID()) {
        output.writeMessage(2, getControlUUID());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed; caching is sound because the builder drops its reference on
     * build, so the fields stop changing.
     */
    private int memoizedSerializedSize = -1;

    static {
      // Touching the outer descriptor here guarantees the internal descriptor and accessor table
      // are non-null before any instance is used.
      AllUsersProto.getDescriptor();
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      for (UserProto.User element : getUsersList()) {
        // computeMessageSize counts the tag, the length prefix and the nested message body for
        // each element.
        size += CodedOutputStream
          .computeMessageSize(1, element);
      }
      if (hasControlUUID()) {
        size += CodedOutputStream
          .computeMessageSize(2, getControlUUID());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static AllUsers parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // All parseFrom variants finish with buildParsed, so a missing required field inside a
      // nested message surfaces as InvalidProtocolBufferException rather than
      // UninitializedMessageException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static AllUsers parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static AllUsers parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static AllUsers parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static AllUsers parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static AllUsers parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can follow each other on one stream.
     */
    public static AllUsers parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static AllUsers parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static AllUsers parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static AllUsers parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder newBuilder() { return new Builder(); }
    public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype through mergeFrom, so its users land in a new list owned by the new
     * builder.
     */
    public static com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder newBuilder(com.dalralin.backup.server.net.AllUsersProto.AllUsers prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder> {
      private Builder() {}
      
      /**
       * The message under construction; buildPartial sets it to null, after which setters on this
       * builder throw NullPointerException and buildPartial throws IllegalStateException.
       */
      AllUsers result = new AllUsers();
      
      protected AllUsers internalGetResult() {
        return result;
      }
      
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder clear() {
        result = new AllUsers();
        return this;
      }
      
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder clone() {
        // Goes through mergeFrom, so the clone gets its own users list rather than sharing the
        // ArrayList of this builder.
        return com.dalralin.backup.server.net.AllUsersProto.AllUsers.newBuilder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.AllUsersProto.AllUsers.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AllUsersProto.AllUsers.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers build() {
        // With a null result the initialization check is skipped so that buildPartial reports the
        // reused builder.
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.AllUsersProto.AllUsers buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity comparison: an untouched list is still the shared empty singleton and stays as
        // is, while a filled list is wrapped so holders of the built message cannot modify it.
        if (result.users_ != java.util.Collections.EMPTY_LIST) {
          result.users_ =
            java.util.Collections.unmodifiableList(result.users_);
        }
        com.dalralin.backup.server.net.AllUsersProto.AllUsers returnMe = result;
        // Nulling result hands ownership of the message to the caller, so this builder can no
        // longer change it.
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        // Messages of any other type fall back to the reflective field-by-field merge of the
        // superclass.
        if (other instanceof com.dalralin.backup.server.net.AllUsersProto.AllUsers) {
          return mergeFrom((com.dalralin.backup.server.net.AllUsersProto.AllUsers)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder mergeFrom(com.dalralin.backup.server.net.AllUsersProto.AllUsers other) {
        if (other == com.dalralin.backup.server.net.AllUsersProto.AllUsers.getDefaultInstance()) return this;
        if (!other.users_.isEmpty()) {
          // The current list may be the immutable shared empty list, so it is replaced with an
          // ArrayList before addAll.
          if (result.users_.isEmpty()) {
            result.users_ = new java.util.ArrayList<UserProto.User>();
          }
          result.users_.addAll(other.users_);
        }
        if (other.hasControlUUID()) {
          // Merges rather than replaces, so fields set in both controlUUID values combine
          // according to mergeControlUUID.
          mergeControlUUID(other.getControlUUID());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        // Seeded with the existing unknown fields, so repeated merges accumulate them instead of
        // discarding earlier ones.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // A tag is the field number shifted left by 3, ORed with the wire type; 0 means end of
          // input, 10 is field 1 and 18 is field 2, both length-delimited (1<<3|2 and 2<<3|2).
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // parseUnknownField stores unrecognized fields and returns false on an end-group
              // tag, which ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            case 10: {
              UserProto.User.Builder subBuilder = UserProto.User.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial avoids throwing on an incomplete user here; buildParsed performs the
              // initialization check once the whole input is read.
              addUsers(subBuilder.buildPartial());
              break;
            }
            case 18: {
              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
              // A repeated occurrence of field 2 merges into the value already held instead of
              // replacing it.
              if (hasControlUUID()) {
                subBuilder.mergeFrom(getControlUUID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setControlUUID(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      public List<UserProto.User> getUsersList() {
        // Unmodifiable view, so callers cannot bypass the null checks of addUsers and setUsers.
        return java.util.Collections.unmodifiableList(result.users_);
      }
      public int getUsersCount() {
        return result.getUsersCount();
      }
      public UserProto.User getUsers(int index) {
        return result.getUsers(index);
      }
      /**
       * The index must lie in 0 to getUsersCount() minus 1.
       */
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder setUsers(int index, UserProto.User value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.users_.set(index, value);
        return this;
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder setUsers(int index, UserProto.User.Builder builderForValue) {
        // Calls build on the given builder, so an uninitialized user throws
        // UninitializedMessageException here.
        result.users_.set(index, builderForValue.build());
        return this;
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder addUsers(UserProto.User value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.users_.isEmpty()) {
          result.users_ = new java.util.ArrayList<UserProto.User>();
        }
        result.users_.add(value);
        return this;
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder addUsers(UserProto.User.Builder builderForValue) {
        // Same lazy replacement of the shared empty list as in the other addUsers.
        if (result.users_.isEmpty()) {
          result.users_ = new java.util.ArrayList<UserProto.User>();
        }
        result.users_.add(builderForValue.build());
        return this;
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder addAllUsers(
          Iterable<? extends UserProto.User> values) {
        if (result.users_.isEmpty()) {
          result.users_ = new java.util.ArrayList<UserProto.User>();
        }
        super.addAll(values, result.users_);
        return this;
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder clearUsers() {
        // Restores the shared empty list, so the next add allocates a fresh ArrayList.
        result.users_ = java.util.Collections.emptyList();
        return this;
      }
      
      public boolean hasControlUUID() {
        return result.hasControlUUID();
      }
      public UUIDProto.UUID getControlUUID() {
        return result.getControlUUID();
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder setControlUUID(UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasControlUUID = true;
        result.controlUUID_ = value;
        return this;
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder setControlUUID(UUIDProto.UUID.Builder builderForValue) {
        result.hasControlUUID = true;
        result.controlUUID_ = builderForValue.build();
        return this;
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder mergeControlUUID(UUIDProto.UUID value) {
        // Merges only into an existing non-default value; when controlUUID is absent or still the
        // default, value is stored as given.
        if (result.hasControlUUID() &&
            result.controlUUID_ != UUIDProto.UUID.getDefaultInstance()) {
          result.controlUUID_ =
            UUIDProto.UUID.newBuilder(result.controlUUID_).mergeFrom(value).buildPartial();
        } else {
          result.controlUUID_ = value;
        }
        result.hasControlUUID = true;
        return this;
      }
      public com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder clearControlUUID() {
        // Restores the default instance so that getControlUUID never returns null.
        result.hasControlUUID = false;
        result.controlUUID_ = UUIDProto.UUID.getDefaultInstance();
        return this;
      }
    }
  }
  
  
  /**
   * Both statics stay null until the assigner below runs.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_AllUsers_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_AllUsers_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the proto file describing the AllUsers message, parsed by the library
    // into a FileDescriptor.
    java.lang.String descriptorData =
      "\n\016allusers.proto\022\003net\032\nuser.proto\032\nuuid.p" +
      "roto\"D\n\010AllUsers\022\030\n\005users\030\001 \003(\0132\t.net.Us" +
      "er\022\036\n\013controlUUID\030\002 \001(\0132\t.net.UUIDB1\n\036co" +
      "m.dalralin.backup.server.netB\rAllUsersProt" +
      "oH\001";
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // The library calls this once the file descriptor is built; it fills the static fields and
        // returns null because no extension registry is needed.
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_net_AllUsers_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_net_AllUsers_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_AllUsers_descriptor,
              new java.lang.String[] { "Users", "ControlUUID", },
              com.dalralin.backup.server.net.AllUsersProto.AllUsers.class,
              com.dalralin.backup.server.net.AllUsersProto.AllUsers.Builder.class);
          return null;
        }
      };
    // The UserProto and UUIDProto descriptors are passed as dependencies so that the field types
    // net.User and net.UUID resolve.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          UserProto.getDescriptor(),
          UUIDProto.getDescriptor(),
        }, assigner);
  }
  
}
