/*
 * Defines serializable messages for a tri-state selection tree: a three-valued enum, a message
 * that pairs one of those states with a required name, and a recursive model that nests further
 * models as parent, nodes and children, with an optional selection value and a tree flag. Each
 * message is immutable once built, while its Builder fills a private result object that build or
 * buildPartial hands out and then drops. Parsing always runs the static parseFrom, then a fresh
 * Builder's mergeFrom tag loop, then buildParsed, which rejects input where any reachable
 * selection lacks state or name. Serialization writes only the fields that are set, in
 * field-number order, followed by unknown fields, and caches the computed size. A static
 * initializer parses an embedded descriptor and assigns the per-message descriptors and reflection
 * tables, and each nested type's static block touches the outer descriptor so that this runs
 * first.
 */
package com.dalralin.backup.server.net;

/**
 * Holder only: the private constructor prevents instances, and everything lives in nested types
 * and static descriptor state.
 */
public final class FileBrowserSelectionModelProto {
  private FileBrowserSelectionModelProto() {}
  
  /**
   * Does nothing because no extensions are declared here, so callers can invoke it uniformly while
   * building a registry.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Value carried in FileBrowserSelection.state; each constant keeps both its position in the
   * descriptor's value list and the number sent on the wire, and the two coincide here (NONE 0,
   * PARTIAL 1, FULL 2).
   */
  public enum TriState
      implements com.google.protobuf.ProtocolMessageEnum {
    NONE(0, 0),
    PARTIAL(1, 1),
    FULL(2, 2),
    ;
    
    
    /**
     * The number that writeTo encodes as a varint for field 1.
     */
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number back to a constant and returns null for any other number, such as 5; the
     * parser relies on that null to keep the value as an unknown field instead of failing.
     */
    public static TriState valueOf(int value) {
      switch (value) {
        case 0: return NONE;
        case 1: return PARTIAL;
        case 2: return FULL;
        default: return null;
      }
    }
    
    /**
     * Looks the descriptor up by index, not by wire number, so index must stay aligned with the
     * declaration order in the file descriptor.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * This is the file's first enum type, hence get(0); going through the outer getDescriptor also
     * makes sure outer static initialization has run.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.getDescriptor().getEnumTypes().get(0);
    }
    
    /**
     * Ordered by descriptor position, so valueOf(EnumValueDescriptor) can turn desc.getIndex()
     * straight into a constant.
     */
    private static final TriState[] VALUES = {
      NONE, PARTIAL, FULL, 
    };
    
    static {
      // Forces the outer class to initialize, so the file descriptor exists before any reflective
      // use of this enum.
      com.dalralin.backup.server.net.FileBrowserSelectionModelProto.getDescriptor();
    }
    
    /**
     * Reverse of getValueDescriptor, going through VALUES by descriptor index.
     */
    public static TriState valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Rejects descriptors that belong to another enum type, because their indexes would select
      // unrelated constants from VALUES.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    /**
     * Position in the descriptor's value list; it is read only by getValueDescriptor.
     */
    private final int index;
    /**
     * Number written on the wire and returned by getNumber.
     */
    private final int value;
    
    private TriState(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
  
  /**
   * Immutable pair of a required state and a required name, made only through its Builder or by
   * parsing. Each field carries a has-flag because its default, NONE or the empty string, is also
   * a legal value and cannot by itself show whether the field was set.
   */
  public static final class FileBrowserSelection extends
      com.google.protobuf.GeneratedMessage {
    // Use FileBrowserSelection.newBuilder() to construct.
    private FileBrowserSelection() {}
    
    /**
     * Shared instance with nothing set; mergeFrom compares against it by identity to skip a merge
     * that would change nothing.
     */
    private static final FileBrowserSelection defaultInstance = new FileBrowserSelection();
    public static FileBrowserSelection getDefaultInstance() {
      return defaultInstance;
    }
    
    public FileBrowserSelection getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns the descriptor that the outer static initializer assigned; it is null until that
     * initializer has run.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.internal_static_net_FileBrowserSelection_descriptor;
    }
    
    /**
     * The table maps field names to the accessors below so that reflective access through
     * GeneratedMessage can find them.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.internal_static_net_FileBrowserSelection_fieldAccessorTable;
    }
    
    // required .net.TriState state = 1;
    public static final int STATE_FIELD_NUMBER = 1;
    /**
     * Set only by the Builder; getState still returns NONE when this is false, so only hasState
     * tells an explicit NONE from an absent field.
     */
    private boolean hasState;
    private com.dalralin.backup.server.net.FileBrowserSelectionModelProto.TriState state_ = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.TriState.NONE;
    public boolean hasState() { return hasState; }
    public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.TriState getState() { return state_; }
    
    // required string name = 2;
    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Same convention as hasState: only hasName tells a name set to the empty string from a
     * missing one.
     */
    private boolean hasName;
    private java.lang.String name_ = "";
    public boolean hasName() { return hasName; }
    public java.lang.String getName() { return name_; }
    
    /**
     * Both fields are required, so the message is complete only once state and name have each been
     * set, even if set to NONE or an empty string; build and buildParsed both rely on this check.
     */
    public final boolean isInitialized() {
      if (!hasState) return false;
      if (!hasName) return false;
      return true;
    }
    
    /**
     * Writes state as a varint under field 1 and name as length-delimited data under field 2,
     * skipping either one when unset, then appends the unknown fields kept from parsing so they
     * survive a round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasState()) {
        output.writeEnum(1, getState().getNumber());
      }
      if (hasName()) {
        output.writeString(2, getName());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks the size as not yet computed; a real size is never negative, so the first call
     * computes it and later calls return the cached value.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: state FULL and name "docs" give 2 bytes for field 1 (one tag byte and one varint
     * byte holding 2) plus 6 for field 2 (tag, length 4, four bytes), so 8 plus whatever the
     * unknown fields add.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasState()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, getState().getNumber());
      }
      if (hasName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getName());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parse variant creates a fresh Builder, merges the whole input and calls buildParsed,
     * which throws InvalidProtocolBufferException when state or name is missing rather than
     * returning a partial message.
     */
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Identical path, except that extensionRegistry is forwarded to the tag loop and used there
     * when parsing unrecognised fields.
     */
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix first and consumes only that many bytes, so several messages
     * can be stored back to back on one stream.
     */
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each Builder starts from a new, empty result object.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields and unknown fields into a new Builder; later changes to
     * that Builder leave the prototype untouched.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Seeds a Builder from this message; because the Builder owns a separate result, editing it
     * never alters this instance.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable side of FileBrowserSelection: setters write straight into result's private fields,
     * and buildPartial hands that object out and sets result to null, so each Builder yields one
     * message per clear.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder()
      private Builder() {}
      
      /**
       * The message being filled. After build or buildPartial it is null, so setters fail with
       * NullPointerException and buildPartial throws IllegalStateException until clear installs a
       * new one.
       */
      com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection result = new com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection();
      
      protected com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection internalGetResult() {
        return result;
      }
      
      /**
       * Replaces result instead of resetting fields one by one, which also makes a Builder usable
       * again after build.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection();
        return this;
      }
      
      /**
       * Copies the current fields into a new Builder through mergeFrom, so the two Builders share
       * no state afterwards.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException while state or name is missing. The result != null
       * guard lets an already used Builder reach buildPartial, which reports that case as
       * IllegalStateException.
       */
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the static parse methods; it applies the same completeness check as build but
       * converts the failure to InvalidProtocolBufferException, so callers see malformed input
       * rather than misuse.
       */
      private com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Skips the required-field check; nulling result afterwards prevents this Builder from
       * changing the message the caller now holds.
       */
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Takes the typed merge when other is this message type, and otherwise falls back to the
       * superclass's generic field-by-field merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection) {
          return mergeFrom((com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Fields set in other overwrite those here, fields unset in other are left alone, and
       * unknown fields are combined. Example: this has FULL and "a", other has only name "b"; the
       * result is FULL and "b".
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection other) {
        // The shared default has nothing set, so merging it would be a no-op.
        if (other == com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.getDefaultInstance()) return this;
        if (other.hasState()) {
          setState(other.getState());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Uses an empty registry, so every unrecognised tag ends up as an unknown field.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags until the input ends and switches on the whole tag, which is the field number
       * shifted left by three bits plus the wire type: 8 is field 1 as a varint and 18 is field 2
       * as length-delimited data. If a field appears twice, the later value replaces the earlier
       * one.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already held, so a merge adds to them instead of
        // discarding them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 signals end of input; the collected unknown fields are stored before
            // returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // Keeps any unexpected tag as an unknown field, including a known field number that
              // arrives with a different wire type; a false return ends this message when the tag
              // closes a group.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            case 8: {
              // An unrecognised enum number such as 7 is kept as a varint under field 1 in the
              // unknown fields and state stays unset, so a message whose only state is
              // unrecognised fails buildParsed.
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.TriState value = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.TriState.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                setState(value);
              }
              break;
            }
            case 18: {
              setName(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required .net.TriState state = 1;
      public boolean hasState() {
        // These read through to result, so they reflect every setter call made so far.
        return result.hasState();
      }
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.TriState getState() {
        return result.getState();
      }
      /**
       * Null is refused because absence is expressed through clearState; a successful call marks
       * the field present.
       */
      public Builder setState(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.TriState value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasState = true;
        result.state_ = value;
        return this;
      }
      /**
       * Drops the flag and restores NONE, which makes isInitialized false again.
       */
      public Builder clearState() {
        result.hasState = false;
        result.state_ = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.TriState.NONE;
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
       * Refuses null for the same reason as setState; an empty string is accepted and counts as
       * set.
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
       * Restores the empty default and marks the name absent.
       */
      public Builder clearName() {
        result.hasName = false;
        result.name_ = "";
        return this;
      }
    }
    
    static {
      // Touching the outer descriptor forces outer class initialization before this message's
      // descriptor or accessor table is first needed.
      com.dalralin.backup.server.net.FileBrowserSelectionModelProto.getDescriptor();
    }
  }
  
  /**
   * Recursive tree message that may hold another model as parent, any number of models in nodes
   * and in children, an optional FileBrowserSelection and an optional isTree flag. It has no
   * required fields of its own, but its completeness depends on every nested selection.
   */
  public static final class FileBrowserSelectionModel extends
      com.google.protobuf.GeneratedMessage {
    // Use FileBrowserSelectionModel.newBuilder() to construct.
    private FileBrowserSelectionModel() {}
    
    /**
     * Shared empty instance, compared by identity in mergeFrom and mergeParent.
     */
    private static final FileBrowserSelectionModel defaultInstance = new FileBrowserSelectionModel();
    public static FileBrowserSelectionModel getDefaultInstance() {
      return defaultInstance;
    }
    
    public FileBrowserSelectionModel getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.internal_static_net_FileBrowserSelectionModel_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.internal_static_net_FileBrowserSelectionModel_fieldAccessorTable;
    }
    
    // optional .net.FileBrowserSelectionModel parent = 1;
    public static final int PARENT_FIELD_NUMBER = 1;
    private boolean hasParent;
    /**
     * In a model made by a Builder this starts out as the shared empty instance, so only
     * hasParent, not the value, tells whether a parent was set.
     */
    private com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parent_ = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDefaultInstance();
    public boolean hasParent() { return hasParent; }
    public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel getParent() { return parent_; }
    
    // repeated .net.FileBrowserSelectionModel nodes = 2;
    public static final int NODES_FIELD_NUMBER = 2;
    /**
     * Starts as the shared immutable empty list; the Builder swaps in its own ArrayList on the
     * first add, and buildPartial wraps that list unmodifiable, so a built message's list cannot
     * be edited.
     */
    private java.util.List<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel> nodes_ =
      java.util.Collections.emptyList();
    public java.util.List<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel> getNodesList() {
      return nodes_;
    }
    public int getNodesCount() { return nodes_.size(); }
    public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel getNodes(int index) {
      return nodes_.get(index);
    }
    
    // repeated .net.FileBrowserSelectionModel children = 3;
    public static final int CHILDREN_FIELD_NUMBER = 3;
    /**
     * Same lifecycle as nodes_: shared empty list, then a Builder-owned ArrayList, then an
     * unmodifiable wrapper after build.
     */
    private java.util.List<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel> children_ =
      java.util.Collections.emptyList();
    public java.util.List<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel> getChildrenList() {
      return children_;
    }
    public int getChildrenCount() { return children_.size(); }
    public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel getChildren(int index) {
      return children_.get(index);
    }
    
    // optional .net.FileBrowserSelection value = 4;
    public static final int VALUE_FIELD_NUMBER = 4;
    /**
     * When unset, getValue returns the empty default selection, which would itself fail
     * isInitialized; that default is never checked because hasValue is false.
     */
    private boolean hasValue;
    private com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection value_ = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.getDefaultInstance();
    public boolean hasValue() { return hasValue; }
    public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection getValue() { return value_; }
    
    // optional bool isTree = 5;
    public static final int ISTREE_FIELD_NUMBER = 5;
    /**
     * isTree_ defaults to false, so only hasIsTree tells an explicit false from an absent flag.
     */
    private boolean hasIsTree;
    private boolean isTree_ = false;
    public boolean hasIsTree() { return hasIsTree; }
    public boolean getIsTree() { return isTree_; }
    
    /**
     * Walks the whole structure: parent if set, each element of nodes and children, and value if
     * set. Only a nested selection can be incomplete, so the tree is complete when every reachable
     * set value has both state and name; for example, a model whose second child holds a value
     * without a name returns false.
     */
    public final boolean isInitialized() {
      if (hasParent()) {
        if (!getParent().isInitialized()) return false;
      }
      for (com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel element : getNodesList()) {
        if (!element.isInitialized()) return false;
      }
      for (com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel element : getChildrenList()) {
        if (!element.isInitialized()) return false;
      }
      if (hasValue()) {
        if (!getValue().isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes parent, each nodes element, each children element, value, then isTree, with every
     * message as a length-delimited block; repeated fields get one tag per element in list order,
     * and parsing keeps that order.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasParent()) {
        output.writeMessage(1, getParent());
      }
      for (com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel element : getNodesList()) {
        output.writeMessage(2, element);
      }
      for (com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel element : getChildrenList()) {
        output.writeMessage(3, element);
      }
      if (hasValue()) {
        output.writeMessage(4, getValue());
      }
      if (hasIsTree()) {
        output.writeBool(5, getIsTree());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Same -1 sentinel as in FileBrowserSelection; caching also lets nested models reuse their
     * size when an enclosing model computes or writes them, instead of recomputing the subtree.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Example: a model with only isTree true takes 2 bytes (tag byte plus bool byte); a parent
     * whose single child is that model adds a tag byte and a length byte, for 4 in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasParent()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getParent());
      }
      for (com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel element : getNodesList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, element);
      }
      for (com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel element : getChildrenList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, element);
      }
      if (hasValue()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getValue());
      }
      if (hasIsTree()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, getIsTree());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Same fresh-Builder path as FileBrowserSelection; buildParsed fails if any nested selection
     * in the tree lacks state or name.
     */
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Length-prefixed variant, so several trees can follow each other on one stream.
     */
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each Builder starts with an empty result whose lists are the shared empty list.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builds a model by mutating result directly; repeated fields start as the shared immutable
     * list and are swapped for a Builder-owned ArrayList before the first element is added.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder()
      private Builder() {}
      
      /**
       * Null after build or buildPartial, with the same consequences as in
       * FileBrowserSelection.Builder, until clear installs a new object.
       */
      com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel result = new com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel();
      
      protected com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Freezes the repeated fields before handing result out, so neither the caller nor this
       * Builder can later change the built message through those lists.
       */
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity test against the shared empty list: it is already immutable, so only a
        // Builder-owned list needs wrapping.
        if (result.nodes_ != java.util.Collections.EMPTY_LIST) {
          result.nodes_ =
            java.util.Collections.unmodifiableList(result.nodes_);
        }
        if (result.children_ != java.util.Collections.EMPTY_LIST) {
          result.children_ =
            java.util.Collections.unmodifiableList(result.children_);
        }
        com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Typed merge for this message type, and generic reflective merge for any other.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel) {
          return mergeFrom((com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Singular messages parent and value merge recursively, nodes and children are appended
       * after the existing elements, and isTree is overwritten when other has it. Example: this
       * has children [a] and isTree false, other has children [b] and isTree true; the result has
       * children [a, b] and isTree true.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel other) {
        if (other == com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDefaultInstance()) return this;
        if (other.hasParent()) {
          mergeParent(other.getParent());
        }
        if (!other.nodes_.isEmpty()) {
          // Installs a new ArrayList when the current list is empty, so the elements of other's
          // list are copied into a list this Builder owns instead of sharing or writing to an
          // immutable one.
          if (result.nodes_.isEmpty()) {
            result.nodes_ = new java.util.ArrayList<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel>();
          }
          result.nodes_.addAll(other.nodes_);
        }
        if (!other.children_.isEmpty()) {
          if (result.children_.isEmpty()) {
            result.children_ = new java.util.ArrayList<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel>();
          }
          result.children_.addAll(other.children_);
        }
        if (other.hasValue()) {
          mergeValue(other.getValue());
        }
        if (other.hasIsTree()) {
          setIsTree(other.getIsTree());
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
       * Same tag loop as FileBrowserSelection, now covering fields 1 to 5: 10, 18, 26 and 34 are
       * length-delimited messages and 40 is a varint bool. Nested messages are read into their own
       * Builders and taken with buildPartial, so a required field missing deep in the tree is
       * reported once, by the outer buildParsed.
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
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder subBuilder = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
              // A second parent in the input is merged into the first rather than replacing it,
              // following the wire-format rule for singular embedded messages.
              if (hasParent()) {
                subBuilder.mergeFrom(getParent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setParent(subBuilder.buildPartial());
              break;
            }
            case 18: {
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder subBuilder = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
              // Each occurrence of tag 18 appends one element, so element order follows input
              // order; tag 26 below does the same for children.
              input.readMessage(subBuilder, extensionRegistry);
              addNodes(subBuilder.buildPartial());
              break;
            }
            case 26: {
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder subBuilder = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addChildren(subBuilder.buildPartial());
              break;
            }
            case 34: {
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.Builder subBuilder = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder();
              // Same merge-on-repeat rule as for parent.
              if (hasValue()) {
                subBuilder.mergeFrom(getValue());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setValue(subBuilder.buildPartial());
              break;
            }
            case 40: {
              // A repeated isTree tag simply overwrites, so the last value read wins.
              setIsTree(input.readBool());
              break;
            }
          }
        }
      }
      
      
      // optional .net.FileBrowserSelectionModel parent = 1;
      public boolean hasParent() {
        return result.hasParent();
      }
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel getParent() {
        return result.getParent();
      }
      /**
       * Replaces any existing parent outright, unlike mergeParent, and refuses null.
       */
      public Builder setParent(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasParent = true;
        result.parent_ = value;
        return this;
      }
      /**
       * Calls build on the given Builder here, so an incomplete selection anywhere in its tree
       * throws, and that Builder is spent afterwards.
       */
      public Builder setParent(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder builderForValue) {
        result.hasParent = true;
        result.parent_ = builderForValue.build();
        return this;
      }
      /**
       * When a parent other than the shared default is already present, value is merged into a
       * copy of it field by field; otherwise value is stored as is. Example: an existing parent
       * with isTree true merged with one carrying only children [c] gives a parent with isTree
       * true and children [c].
       */
      public Builder mergeParent(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel value) {
        if (result.hasParent() &&
            result.parent_ != com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDefaultInstance()) {
          result.parent_ =
            com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder(result.parent_).mergeFrom(value).buildPartial();
        } else {
          result.parent_ = value;
        }
        result.hasParent = true;
        return this;
      }
      /**
       * Restores the shared empty default and clears the flag.
       */
      public Builder clearParent() {
        result.hasParent = false;
        result.parent_ = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.getDefaultInstance();
        return this;
      }
      
      // repeated .net.FileBrowserSelectionModel nodes = 2;
      public java.util.List<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel> getNodesList() {
        // Returns a read-only view of the current list without copying; a list swapped in later by
        // clearNodes is not visible through it.
        return java.util.Collections.unmodifiableList(result.nodes_);
      }
      public int getNodesCount() {
        return result.getNodesCount();
      }
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel getNodes(int index) {
        return result.getNodes(index);
      }
      /**
       * Replaces an element that must already exist; set never grows the list, so use addNodes to
       * append.
       */
      public Builder setNodes(int index, com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.nodes_.set(index, value);
        return this;
      }
      /**
       * Builds the given Builder first, so an incomplete nested selection throws here.
       */
      public Builder setNodes(int index, com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder builderForValue) {
        result.nodes_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Testing for emptiness rather than identity also swaps in a fresh ArrayList when the
       * current list is merely empty, so the shared immutable list is never written to.
       */
      public Builder addNodes(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.nodes_.isEmpty()) {
          result.nodes_ = new java.util.ArrayList<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel>();
        }
        result.nodes_.add(value);
        return this;
      }
      public Builder addNodes(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder builderForValue) {
        if (result.nodes_.isEmpty()) {
          result.nodes_ = new java.util.ArrayList<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel>();
        }
        result.nodes_.add(builderForValue.build());
        return this;
      }
      /**
       * Same lazy swap as addNodes, then the superclass helper appends every element of values to
       * the Builder-owned list.
       */
      public Builder addAllNodes(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel> values) {
        if (result.nodes_.isEmpty()) {
          result.nodes_ = new java.util.ArrayList<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel>();
        }
        super.addAll(values, result.nodes_);
        return this;
      }
      /**
       * Points back at the shared empty list instead of clearing in place, so a view handed out
       * earlier by getNodesList still shows the old elements.
       */
      public Builder clearNodes() {
        result.nodes_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated .net.FileBrowserSelectionModel children = 3;
      public java.util.List<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel> getChildrenList() {
        // Read-only view with the same behaviour as getNodesList.
        return java.util.Collections.unmodifiableList(result.children_);
      }
      public int getChildrenCount() {
        return result.getChildrenCount();
      }
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel getChildren(int index) {
        return result.getChildren(index);
      }
      /**
       * Same rule as setNodes: the index must already exist.
       */
      public Builder setChildren(int index, com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.children_.set(index, value);
        return this;
      }
      public Builder setChildren(int index, com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder builderForValue) {
        result.children_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Same lazy ArrayList swap as addNodes, so the shared immutable list is never written to.
       */
      public Builder addChildren(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.children_.isEmpty()) {
          result.children_ = new java.util.ArrayList<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel>();
        }
        result.children_.add(value);
        return this;
      }
      public Builder addChildren(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder builderForValue) {
        if (result.children_.isEmpty()) {
          result.children_ = new java.util.ArrayList<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel>();
        }
        result.children_.add(builderForValue.build());
        return this;
      }
      public Builder addAllChildren(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel> values) {
        if (result.children_.isEmpty()) {
          result.children_ = new java.util.ArrayList<com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel>();
        }
        super.addAll(values, result.children_);
        return this;
      }
      /**
       * Resets to the shared empty list, as clearNodes does.
       */
      public Builder clearChildren() {
        result.children_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional .net.FileBrowserSelection value = 4;
      public boolean hasValue() {
        return result.hasValue();
      }
      public com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection getValue() {
        return result.getValue();
      }
      /**
       * Replaces value outright and marks it present; the selection is stored as given, complete
       * or not, and is checked only by isInitialized.
       */
      public Builder setValue(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasValue = true;
        result.value_ = value;
        return this;
      }
      /**
       * Calls build on the given Builder here, which throws when its state or name is missing.
       */
      public Builder setValue(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.Builder builderForValue) {
        result.hasValue = true;
        result.value_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into an existing non-default value: fields set in the argument overwrite and unset
       * ones are kept. Example: an existing FULL and "a" merged with a selection holding only
       * PARTIAL gives PARTIAL and "a".
       */
      public Builder mergeValue(com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection value) {
        if (result.hasValue() &&
            result.value_ != com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.getDefaultInstance()) {
          result.value_ =
            com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder(result.value_).mergeFrom(value).buildPartial();
        } else {
          result.value_ = value;
        }
        result.hasValue = true;
        return this;
      }
      /**
       * Restores the empty default and clears the flag, so isInitialized no longer inspects it.
       */
      public Builder clearValue() {
        result.hasValue = false;
        result.value_ = com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.getDefaultInstance();
        return this;
      }
      
      // optional bool isTree = 5;
      public boolean hasIsTree() {
        return result.hasIsTree();
      }
      public boolean getIsTree() {
        return result.getIsTree();
      }
      /**
       * Marks the flag present even when the value is false, which makes writeTo emit field 5.
       */
      public Builder setIsTree(boolean value) {
        result.hasIsTree = true;
        result.isTree_ = value;
        return this;
      }
      /**
       * Drops the flag so writeTo omits field 5.
       */
      public Builder clearIsTree() {
        result.hasIsTree = false;
        result.isTree_ = false;
        return this;
      }
    }
    
    static {
      // Guarantees the outer static initializer has assigned this message's descriptor and
      // accessor table before either is requested.
      com.dalralin.backup.server.net.FileBrowserSelectionModelProto.getDescriptor();
    }
  }
  
  /**
   * These stay null until the assigner in the static initializer below fills them; nested types
   * reach them only after forcing that initializer.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_FileBrowserSelection_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_FileBrowserSelection_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_FileBrowserSelectionModel_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_FileBrowserSelectionModel_fieldAccessorTable;
  
  /**
   * Returns the parsed file descriptor, from which the message and enum descriptors are taken by
   * position.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the file descriptor, kept as an escaped string and parsed once when this
    // class initializes.
    java.lang.String descriptorData =
      "\n\037fileBrowserSelectionModel.proto\022\003net\"B\n" +
      "\024FileBrowserSelection\022\034\n\005state\030\001 \002(\0162\r.n" +
      "et.TriState\022\014\n\004name\030\002 \002(\t\"\346\001\n\031FileBrowse" +
      "rSelectionModel\022.\n\006parent\030\001 \001(\0132\036.net.Fi" +
      "leBrowserSelectionModel\022-\n\005nodes\030\002 \003(\0132\036" +
      ".net.FileBrowserSelectionModel\0220\n\010childr" +
      "en\030\003 \003(\0132\036.net.FileBrowserSelectionModel" +
      "\022(\n\005value\030\004 \001(\0132\031.net.FileBrowserSelecti" +
      "on\022\016\n\006isTree\030\005 \001(\b*+\n\010TriState\022\010\n\004NONE\020\000" +
      "\022\013\n\007PARTIAL\020\001\022\010\n\004FULL\020\002BB\n\036com.dalralin.ba" +
      "ckup.server.netB\036FileBrowserSelectionMod" +
      "elProtoH\001";
    // Runs once the descriptor is parsed: it stores the root, takes message types 0 and 1 in
    // declaration order and builds their accessor tables. Names such as "State" are combined with
    // the get, set, has and clear prefixes to find the accessors above by reflection.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_net_FileBrowserSelection_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_net_FileBrowserSelection_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_FileBrowserSelection_descriptor,
              new java.lang.String[] { "State", "Name", },
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.class,
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelection.Builder.class);
          internal_static_net_FileBrowserSelectionModel_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_net_FileBrowserSelectionModel_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_FileBrowserSelectionModel_descriptor,
              new java.lang.String[] { "Parent", "Nodes", "Children", "Value", "IsTree", },
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.class,
              com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder.class);
          // Returning null signals that no extension registry needs filling, which matches the
          // empty registerAllExtensions.
          return null;
        }
      };
    // Parses descriptorData, then calls the assigner; the empty dependency array means this
    // descriptor imports no other files.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
