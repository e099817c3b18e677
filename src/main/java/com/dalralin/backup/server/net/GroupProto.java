/*
 * Defines the Group network message, its Builder and the GroupActionType enum, on top of the
 * protobuf GeneratedMessage classes. Callers fill a Builder through setters or mergeFrom, from
 * another Group or from a CodedInputStream, then call build or buildPartial to take the finished
 * Group. The static parseFrom variants chain newBuilder, mergeFrom and buildParsed. writeTo and
 * getSerializedSize walk the fields in field-number order and append unknown fields last. The
 * outer static initializer builds the file descriptor from serialized descriptor data plus the
 * UUIDProto and AgentProto descriptors, then fills the Group descriptor and field accessor table
 * that the reflective methods read.
 */
package com.dalralin.backup.server.net;

/**
 * Holder class with no instances; it exposes the file descriptor and nests the message and enum
 * types.
 */
public final class GroupProto {
  private GroupProto() {
  }

  /**
   * Adds nothing to the registry, because the body is empty.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
  }

  
  /**
   * Group instances are created only by the nested Builder, which writes the private fields
   * directly; once buildPartial hands an instance out, the Builder drops its reference, so nothing
   * else changes it through that Builder.
   */
  public static final class Group extends
      com.google.protobuf.GeneratedMessage {
    // Use Group.newBuilder() to construct.
    private Group() {}
    
    /**
     * Shared instance with every has-flag false and every list empty; Builder.mergeFrom(Group)
     * recognises it by identity and returns at once.
     */
    private static final Group defaultInstance = new Group();
    public static Group getDefaultInstance() {
      return defaultInstance;
    }
    
    public Group getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns a static field that stays null until the outer static initializer's assigner runs;
     * the static block at the end of this class forces that initializer first.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return GroupProto.internal_static_net_Group_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return GroupProto.internal_static_net_Group_fieldAccessorTable;
    }
    
    public static final int UUID_FIELD_NUMBER = 1;
    /**
     * Presence is tracked apart from the value, so a field set to its default still counts as
     * present and is written; for example setName with the default name makes hasName true, and
     * writeTo then emits field 2.
     */
    private boolean hasUuid;
    private UUIDProto.UUID uuid_ = UUIDProto.UUID.getDefaultInstance();
    public boolean hasUuid() { return hasUuid; }
    public UUIDProto.UUID getUuid() { return uuid_; }
    
    public static final int NAME_FIELD_NUMBER = 2;
    private boolean hasName;
    private java.lang.String name_ = "";
    public boolean hasName() { return hasName; }
    public java.lang.String getName() { return name_; }
    
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    private boolean hasDescription;
    private java.lang.String description_ = "";
    public boolean hasDescription() { return hasDescription; }
    public java.lang.String getDescription() { return description_; }
    
    public static final int GRANTEDAGENTS_FIELD_NUMBER = 4;
    /**
     * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on the first
     * add, and buildPartial later wraps it in an unmodifiable view.
     */
    private java.util.List<AgentProto.AgentPermission> grantedAgents_ =
      java.util.Collections.emptyList();
    public java.util.List<AgentProto.AgentPermission> getGrantedAgentsList() {
      return grantedAgents_;
    }
    public int getGrantedAgentsCount() { return grantedAgents_.size(); }
    public AgentProto.AgentPermission getGrantedAgents(int index) {
      return grantedAgents_.get(index);
    }
    
    public static final int GRANTEDVOLUMEIDS_FIELD_NUMBER = 5;
    private java.util.List<UUIDProto.UUID> grantedVolumeIDs_ =
      java.util.Collections.emptyList();
    public java.util.List<UUIDProto.UUID> getGrantedVolumeIDsList() {
      return grantedVolumeIDs_;
    }
    public int getGrantedVolumeIDsCount() { return grantedVolumeIDs_.size(); }
    public UUIDProto.UUID getGrantedVolumeIDs(int index) {
      return grantedVolumeIDs_.get(index);
    }
    
    public static final int USERIDS_FIELD_NUMBER = 6;
    private java.util.List<UUIDProto.UUID> userIDs_ =
      java.util.Collections.emptyList();
    public java.util.List<UUIDProto.UUID> getUserIDsList() {
      return userIDs_;
    }
    public int getUserIDsCount() { return userIDs_.size(); }
    public UUIDProto.UUID getUserIDs(int index) {
      return userIDs_.get(index);
    }
    
    public static final int ACTIONTYPE_FIELD_NUMBER = 7;
    private boolean hasActionType;
    /**
     * UPSERT_GROUP is only the value returned while hasActionType is false; it is not written
     * unless explicitly set.
     */
    private GroupActionType actionType_ = GroupActionType.UPSERT_GROUP;
    public boolean hasActionType() { return hasActionType; }
    public GroupActionType getActionType() { return actionType_; }
    
    public static final int TRANSACTIONID_FIELD_NUMBER = 8;
    private boolean hasTransactionID;
    /**
     * Optional field: isInitialized ignores it, and an unset value reads as 0.
     */
    private int transactionID_ = 0;
    public boolean hasTransactionID() { return hasTransactionID; }
    public int getTransactionID() { return transactionID_; }
    
    /**
     * True only when uuid, name, description and actionType are all present and every nested
     * message is initialized; transactionID and empty lists never change the result. For example,
     * a Group with the four required fields set and no agents, volumes or users passes.
     */
    public final boolean isInitialized() {
      if (!hasUuid) return false;
      if (!hasName) return false;
      if (!hasDescription) return false;
      if (!hasActionType) return false;
      if (!getUuid().isInitialized()) return false;
      for (AgentProto.AgentPermission element : getGrantedAgentsList()) {
        if (!element.isInitialized()) return false;
      }
      for (UUIDProto.UUID element : getGrantedVolumeIDsList()) {
        if (!element.isInitialized()) return false;
      }
      for (UUIDProto.UUID element : getUserIDsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Fields go out in field-number order, each repeated element as its own field 4, 5 or 6
     * record, so a Group with two user IDs writes two field-6 entries; unknown fields from parsing
     * are written last so they survive a round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasUuid()) {
        output.writeMessage(1, getUuid());
      }
      if (hasName()) {
        output.writeString(2, getName());
      }
      if (hasDescription()) {
        output.writeString(3, getDescription());
      }
      for (AgentProto.AgentPermission element : getGrantedAgentsList()) {
        output.writeMessage(4, element);
      }
      for (UUIDProto.UUID element : getGrantedVolumeIDsList()) {
        output.writeMessage(5, element);
      }
      for (UUIDProto.UUID element : getUserIDsList()) {
        output.writeMessage(6, element);
      }
      if (hasActionType()) {
        // The enum goes out as its number, so DELETE_GROUP is written as 2.
        output.writeEnum(7, getActionType().getNumber());
      }
      if (hasTransactionID()) {
        output.writeInt32(8, getTransactionID());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed; the first call stores the sum, and later calls return
     * it without recounting.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasUuid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getUuid());
      }
      if (hasName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getName());
      }
      if (hasDescription()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getDescription());
      }
      for (AgentProto.AgentPermission element : getGrantedAgentsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, element);
      }
      for (UUIDProto.UUID element : getGrantedVolumeIDsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, element);
      }
      for (UUIDProto.UUID element : getUserIDsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, element);
      }
      if (hasActionType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(7, getActionType().getNumber());
      }
      if (hasTransactionID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, getTransactionID());
      }
      // Unknown fields are counted so the total matches the bytes writeTo produces.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Each parseFrom overload starts a fresh Builder, merges the input and calls buildParsed, so
     * missing required fields surface as InvalidProtocolBufferException instead of
     * UninitializedMessageException.
     */
    public static com.dalralin.backup.server.net.GroupProto.Group parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.GroupProto.Group parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.GroupProto.Group parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.GroupProto.Group parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.GroupProto.Group parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.GroupProto.Group parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a length prefix first through the library's mergeDelimitedFrom, so several messages
     * can follow each other on one stream.
     */
    public static com.dalralin.backup.server.net.GroupProto.Group parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.GroupProto.Group parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.GroupProto.Group parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.GroupProto.Group parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    /**
     * Copies the prototype through mergeFrom; the new Builder's lists are fresh ArrayLists, so
     * adding to them leaves the prototype's lists unchanged.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.GroupProto.Group prototype) {
      return new Builder().mergeFrom(prototype);
    }
    /**
     * Starts a new Builder seeded with this Group's fields; this Group itself stays as it is.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Accumulates fields directly into a private Group and hands that object out once; getters
     * read through to it, and setters return this for chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using com.dalralin.backup.server.net.GroupProto.Group.newBuilder()
      private Builder() {}
      
      /**
       * The Group under construction; buildPartial sets it to null, so one Builder yields one
       * Group, and a second buildPartial throws IllegalStateException.
       */
      com.dalralin.backup.server.net.GroupProto.Group result = new com.dalralin.backup.server.net.GroupProto.Group();
      
      protected com.dalralin.backup.server.net.GroupProto.Group internalGetResult() {
        return result;
      }
      
      /**
       * Replaces the Group under construction with a fresh one, which also makes the Builder
       * usable again after a build.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.GroupProto.Group();
        return this;
      }
      
      /**
       * Copies the current fields into a new Builder through mergeFrom, so the two Builders no
       * longer share lists.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.GroupProto.Group.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.GroupProto.Group getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.GroupProto.Group.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when a required field or a nested message is missing;
       * otherwise it delegates to buildPartial.
       */
      public com.dalralin.backup.server.net.GroupProto.Group build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parseFrom paths; converts the missing-field failure into the checked
       * InvalidProtocolBufferException that parsers declare.
       */
      private com.dalralin.backup.server.net.GroupProto.Group buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Finishes the Group without checking required fields, freezing its lists and then releasing
       * it from the Builder.
       */
      public com.dalralin.backup.server.net.GroupProto.Group buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity check against the shared empty list: a list never added to is left as is, and
        // any ArrayList is wrapped so holders of the built Group cannot modify it.
        if (result.grantedAgents_ != java.util.Collections.EMPTY_LIST) {
          result.grantedAgents_ =
            java.util.Collections.unmodifiableList(result.grantedAgents_);
        }
        if (result.grantedVolumeIDs_ != java.util.Collections.EMPTY_LIST) {
          result.grantedVolumeIDs_ =
            java.util.Collections.unmodifiableList(result.grantedVolumeIDs_);
        }
        if (result.userIDs_ != java.util.Collections.EMPTY_LIST) {
          result.userIDs_ =
            java.util.Collections.unmodifiableList(result.userIDs_);
        }
        com.dalralin.backup.server.net.GroupProto.Group returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Dispatches to the typed overload when the message is a Group; any other message type goes
       * through the base class's descriptor-based merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.GroupProto.Group) {
          return mergeFrom((com.dalralin.backup.server.net.GroupProto.Group)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Present singular fields overwrite the current values, uuid is merged field by field, and
       * repeated fields are appended. For example, a Builder holding userIDs [a] that merges a
       * Group with [b, c] ends with [a, b, c].
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.GroupProto.Group other) {
        if (other == com.dalralin.backup.server.net.GroupProto.Group.getDefaultInstance()) return this;
        if (other.hasUuid()) {
          mergeUuid(other.getUuid());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasDescription()) {
          setDescription(other.getDescription());
        }
        if (!other.grantedAgents_.isEmpty()) {
          // The current list may be the shared immutable empty list, so it is swapped for an
          // ArrayList before addAll.
          if (result.grantedAgents_.isEmpty()) {
            result.grantedAgents_ = new java.util.ArrayList<AgentProto.AgentPermission>();
          }
          result.grantedAgents_.addAll(other.grantedAgents_);
        }
        if (!other.grantedVolumeIDs_.isEmpty()) {
          if (result.grantedVolumeIDs_.isEmpty()) {
            result.grantedVolumeIDs_ = new java.util.ArrayList<UUIDProto.UUID>();
          }
          result.grantedVolumeIDs_.addAll(other.grantedVolumeIDs_);
        }
        if (!other.userIDs_.isEmpty()) {
          if (result.userIDs_.isEmpty()) {
            result.userIDs_ = new java.util.ArrayList<UUIDProto.UUID>();
          }
          result.userIDs_.addAll(other.userIDs_);
        }
        if (other.hasActionType()) {
          setActionType(other.getActionType());
        }
        if (other.hasTransactionID()) {
          setTransactionID(other.getTransactionID());
        }
        // Carries over fields this type does not recognise, so merging loses none of them.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags until the end of input or an end-group tag; each tag is the field number
       * shifted left by three, ORed with the wire type. For example, uuid (field 1,
       * length-delimited, type 2) arrives as 10, and transactionID (field 8, varint, type 0) as
       * 64.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already held, so merging a second input adds to them
        // instead of replacing them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // A zero tag means the input has ended; unknown fields are stored before returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // parseUnknownField keeps any unrecognised field and returns false on an end-group
              // tag, which ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            case 10: {
              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
              // A repeated occurrence of the uuid field is merged into the value already read
              // instead of replacing it.
              if (hasUuid()) {
                subBuilder.mergeFrom(getUuid());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setUuid(subBuilder.buildPartial());
              break;
            }
            case 18: {
              setName(input.readString());
              break;
            }
            case 26: {
              setDescription(input.readString());
              break;
            }
            // Each occurrence of field 4 appends one element, so list order follows the order on
            // the wire.
            case 34: {
              AgentProto.AgentPermission.Builder subBuilder = AgentProto.AgentPermission.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGrantedAgents(subBuilder.buildPartial());
              break;
            }
            case 42: {
              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGrantedVolumeIDs(subBuilder.buildPartial());
              break;
            }
            case 50: {
              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addUserIDs(subBuilder.buildPartial());
              break;
            }
            case 56: {
              // An enum number with no GroupActionType constant is kept as an unknown varint for
              // field 7 instead of being dropped, and actionType keeps its previous state. For
              // example, raw value 3 makes valueOf return null, goes into unknownFields and is
              // written back out by writeTo.
              int rawValue = input.readEnum();
              GroupActionType value = GroupActionType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(7, rawValue);
              } else {
                setActionType(value);
              }
              break;
            }
            case 64: {
              setTransactionID(input.readInt32());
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
      /**
       * Rejects null so that hasUuid is never true with a null value.
       */
      public Builder setUuid(UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUuid = true;
        result.uuid_ = value;
        return this;
      }
      /**
       * Calls build on the given builder, so that builder's own checks apply before the value is
       * stored.
       */
      public Builder setUuid(UUIDProto.UUID.Builder builderForValue) {
        result.hasUuid = true;
        result.uuid_ = builderForValue.build();
        return this;
      }
      /**
       * When a non-default uuid is already present, the incoming fields are merged into a copy of
       * it; otherwise the incoming value is simply stored. Both paths mark uuid as present.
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
       * Clears the presence flag and restores the default uuid instance, so isInitialized fails
       * until uuid is set again.
       */
      public Builder clearUuid() {
        result.hasUuid = false;
        result.uuid_ = UUIDProto.UUID.getDefaultInstance();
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
       * Rejects null, sets the presence flag, then stores the value.
       */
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
        // Resets the value to the default instance's name along with clearing the presence flag.
        result.name_ = getDefaultInstance().getName();
        return this;
      }
      
      // required string description = 3;
      public boolean hasDescription() {
        return result.hasDescription();
      }
      public java.lang.String getDescription() {
        return result.getDescription();
      }
      /**
       * Rejects null, sets the presence flag, then stores the value.
       */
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
        // Resets the value to the default instance's description along with clearing the presence
        // flag.
        result.description_ = getDefaultInstance().getDescription();
        return this;
      }
      
      // repeated .net.AgentPermission grantedAgents = 4;
      public java.util.List<AgentProto.AgentPermission> getGrantedAgentsList() {
        // Returns an unmodifiable view, so changes must go through the set, add and clear methods
        // of this Builder.
        return java.util.Collections.unmodifiableList(result.grantedAgents_);
      }
      public int getGrantedAgentsCount() {
        return result.getGrantedAgentsCount();
      }
      public AgentProto.AgentPermission getGrantedAgents(int index) {
        return result.getGrantedAgents(index);
      }
      /**
       * Replaces an existing element; the index must name one, otherwise the underlying list
       * throws.
       */
      public Builder setGrantedAgents(int index, AgentProto.AgentPermission value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.grantedAgents_.set(index, value);
        return this;
      }
      public Builder setGrantedAgents(int index, AgentProto.AgentPermission.Builder builderForValue) {
        result.grantedAgents_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Rejects null, and on the first add swaps the shared empty list for an ArrayList before
       * appending.
       */
      public Builder addGrantedAgents(AgentProto.AgentPermission value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.grantedAgents_.isEmpty()) {
          result.grantedAgents_ = new java.util.ArrayList<AgentProto.AgentPermission>();
        }
        result.grantedAgents_.add(value);
        return this;
      }
      public Builder addGrantedAgents(AgentProto.AgentPermission.Builder builderForValue) {
        if (result.grantedAgents_.isEmpty()) {
          result.grantedAgents_ = new java.util.ArrayList<AgentProto.AgentPermission>();
        }
        result.grantedAgents_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a mutable ArrayList, then lets the base Builder's addAll append the values.
       */
      public Builder addAllGrantedAgents(
          java.lang.Iterable<? extends AgentProto.AgentPermission> values) {
        if (result.grantedAgents_.isEmpty()) {
          result.grantedAgents_ = new java.util.ArrayList<AgentProto.AgentPermission>();
        }
        super.addAll(values, result.grantedAgents_);
        return this;
      }
      /**
       * Restores the shared empty list, which buildPartial then leaves unwrapped.
       */
      public Builder clearGrantedAgents() {
        result.grantedAgents_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated .net.UUID grantedVolumeIDs = 5;
      public java.util.List<UUIDProto.UUID> getGrantedVolumeIDsList() {
        // Returns an unmodifiable view of the volume IDs being built.
        return java.util.Collections.unmodifiableList(result.grantedVolumeIDs_);
      }
      public int getGrantedVolumeIDsCount() {
        return result.getGrantedVolumeIDsCount();
      }
      public UUIDProto.UUID getGrantedVolumeIDs(int index) {
        return result.getGrantedVolumeIDs(index);
      }
      /**
       * Replaces an existing volume ID; the index must name one, otherwise the underlying list
       * throws.
       */
      public Builder setGrantedVolumeIDs(int index, UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.grantedVolumeIDs_.set(index, value);
        return this;
      }
      public Builder setGrantedVolumeIDs(int index, UUIDProto.UUID.Builder builderForValue) {
        result.grantedVolumeIDs_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Rejects null, and on the first add swaps the shared empty list for an ArrayList before
       * appending.
       */
      public Builder addGrantedVolumeIDs(UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.grantedVolumeIDs_.isEmpty()) {
          result.grantedVolumeIDs_ = new java.util.ArrayList<UUIDProto.UUID>();
        }
        result.grantedVolumeIDs_.add(value);
        return this;
      }
      public Builder addGrantedVolumeIDs(UUIDProto.UUID.Builder builderForValue) {
        if (result.grantedVolumeIDs_.isEmpty()) {
          result.grantedVolumeIDs_ = new java.util.ArrayList<UUIDProto.UUID>();
        }
        result.grantedVolumeIDs_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a mutable ArrayList, then lets the base Builder's addAll append the values.
       */
      public Builder addAllGrantedVolumeIDs(
          java.lang.Iterable<? extends UUIDProto.UUID> values) {
        if (result.grantedVolumeIDs_.isEmpty()) {
          result.grantedVolumeIDs_ = new java.util.ArrayList<UUIDProto.UUID>();
        }
        super.addAll(values, result.grantedVolumeIDs_);
        return this;
      }
      /**
       * Restores the shared empty list, which buildPartial then leaves unwrapped.
       */
      public Builder clearGrantedVolumeIDs() {
        result.grantedVolumeIDs_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated .net.UUID userIDs = 6;
      public java.util.List<UUIDProto.UUID> getUserIDsList() {
        // Returns an unmodifiable view of the user IDs being built.
        return java.util.Collections.unmodifiableList(result.userIDs_);
      }
      public int getUserIDsCount() {
        return result.getUserIDsCount();
      }
      public UUIDProto.UUID getUserIDs(int index) {
        return result.getUserIDs(index);
      }
      /**
       * Replaces an existing user ID; the index must name one, otherwise the underlying list
       * throws.
       */
      public Builder setUserIDs(int index, UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.userIDs_.set(index, value);
        return this;
      }
      public Builder setUserIDs(int index, UUIDProto.UUID.Builder builderForValue) {
        result.userIDs_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Rejects null, and on the first add swaps the shared empty list for an ArrayList before
       * appending.
       */
      public Builder addUserIDs(UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.userIDs_.isEmpty()) {
          result.userIDs_ = new java.util.ArrayList<UUIDProto.UUID>();
        }
        result.userIDs_.add(value);
        return this;
      }
      public Builder addUserIDs(UUIDProto.UUID.Builder builderForValue) {
        if (result.userIDs_.isEmpty()) {
          result.userIDs_ = new java.util.ArrayList<UUIDProto.UUID>();
        }
        result.userIDs_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a mutable ArrayList, then lets the base Builder's addAll append the values.
       */
      public Builder addAllUserIDs(
          java.lang.Iterable<? extends UUIDProto.UUID> values) {
        if (result.userIDs_.isEmpty()) {
          result.userIDs_ = new java.util.ArrayList<UUIDProto.UUID>();
        }
        super.addAll(values, result.userIDs_);
        return this;
      }
      /**
       * Restores the shared empty list, which buildPartial then leaves unwrapped.
       */
      public Builder clearUserIDs() {
        result.userIDs_ = java.util.Collections.emptyList();
        return this;
      }
      
      // required .net.GroupActionType actionType = 7;
      public boolean hasActionType() {
        return result.hasActionType();
      }
      public GroupActionType getActionType() {
        return result.getActionType();
      }
      /**
       * Rejects null, then sets the presence flag so that writeTo emits field 7.
       */
      public Builder setActionType(GroupActionType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasActionType = true;
        result.actionType_ = value;
        return this;
      }
      /**
       * Clears the presence flag and restores the default constant, so isInitialized fails until
       * an action type is set again.
       */
      public Builder clearActionType() {
        result.hasActionType = false;
        result.actionType_ = GroupActionType.UPSERT_GROUP;
        return this;
      }
      
      // optional int32 transactionID = 8;
      public boolean hasTransactionID() {
        return result.hasTransactionID();
      }
      public int getTransactionID() {
        return result.getTransactionID();
      }
      /**
       * Marks the field present even for 0, so writeTo then emits field 8 with the value 0.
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
    }
    
    static {
      // Loading Group forces the outer descriptor to be built, so getDescriptor and the accessor
      // table are never read while still null.
      GroupProto.getDescriptor();
    }
  }
  
  /**
   * Null until the assigner in the static initializer below runs.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_Group_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_Group_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor that the library parses into the message and enum descriptors.
    java.lang.String descriptorData =
      "\n\013group.proto\022\003net\032\nuuid.proto\032\013agent.pr" +
      "oto\"\362\001\n\005Group\022\027\n\004uuid\030\001 \002(\0132\t.net.UUID\022\014" +
      "\n\004name\030\002 \002(\t\022\023\n\013description\030\003 \002(\t\022+\n\rgrant" +
      "edAgents\030\004 \003(\0132\024.net.AgentPermission\022#\n\020g" +
      "rantedVolumeIDs\030\005 \003(\0132\t.net.UUID\022\032\n\007user" +
      "IDs\030\006 \003(\0132\t.net.UUID\022(\n\nactionType\030\007 \002(\016" +
      "2\024.net.GroupActionType\022\025\n\rtransactionID\030\010" +
      " \001(\005*5\n\017GroupActionType\022\020\n\014UPSERT_GROUP\020\001" +
      "\022\020\n\014DELETE_GROUP\020\002B.\n\036com.dalralin.backup." +
      "server.netB\nGroupProtoH\001";
    // Called by the library once the file descriptor is built; it stores the root, takes the first
    // message type as Group, and builds the accessor table from one name per field in the
    // descriptor's field order, which reflection uses to find the matching get and set methods.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_net_Group_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_net_Group_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_Group_descriptor,
              new java.lang.String[] { "Uuid", "Name", "Description", "GrantedAgents", "GrantedVolumeIDs", "UserIDs", "ActionType", "TransactionID", },
              com.dalralin.backup.server.net.GroupProto.Group.class,
              com.dalralin.backup.server.net.GroupProto.Group.Builder.class);
          // Returns null because this file has no extensions to register.
          return null;
        }
      };
    // The UUIDProto and AgentProto descriptors are passed as dependencies, since Group fields
    // refer to their message types.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
          com.dalralin.backup.server.net.AgentProto.getDescriptor(),
        }, assigner);
  }
  
  
  /**
   * Each constant carries its position in the descriptor (index) and its wire number (value); the
   * two differ, so UPSERT_GROUP has index 0 but is written as 1.
   */
  public enum GroupActionType
      implements com.google.protobuf.ProtocolMessageEnum {
    UPSERT_GROUP(0, 1),
    DELETE_GROUP(1, 2),
    ;
    
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number to a constant and returns null for any other number; mergeFrom relies on
     * that null to keep the value as an unknown field.
     */
    public static GroupActionType valueOf(int value) {
      switch (value) {
        case 1: return UPSERT_GROUP;
        case 2: return DELETE_GROUP;
        default: return null;
      }
    }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Looks up the value descriptor by position, not by wire number.
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // Takes the first enum type of the file descriptor.
      return com.dalralin.backup.server.net.GroupProto.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Ordered by descriptor index, so VALUES[desc.getIndex()] finds the matching constant.
     */
    private static final GroupActionType[] VALUES = {
      UPSERT_GROUP, DELETE_GROUP, 
    };
    static {
      // Forces the outer descriptor to be built before any descriptor lookup in this enum.
      com.dalralin.backup.server.net.GroupProto.getDescriptor();
    }
    /**
     * Throws IllegalArgumentException when the descriptor belongs to a different enum type;
     * otherwise it returns the constant at that descriptor's index.
     */
    public static GroupActionType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    private final int index;
    private final int value;
    private GroupActionType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
}
