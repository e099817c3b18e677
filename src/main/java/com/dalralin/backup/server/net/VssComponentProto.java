/*
 * Defines six protocol buffer message types for the backup server's network layer: a done/error
 * reply, a stream of component records with an end flag, the component record itself, a snapshot
 * id with a file-info flag, numbered byte blocks with an end flag, and a writer selection with an
 * all-writers flag and a name list. Each message is filled in place by its nested Builder, which
 * hands its single result instance over on build and is then spent until clear() is called.
 * Parsing runs newBuilder, then the builder's tag-reading mergeFrom loop, then buildParsed;
 * writeTo emits set fields in field-number order and caches its size. All types read static
 * descriptors that the outer static initializer assigns, and each nested type forces that
 * initializer to run first.
 */
package com.dalralin.backup.server.net;

/**
 * Holder for the six message classes and their shared static descriptors; the private constructor
 * keeps it from being instantiated, so everything here is reached through static members.
 */
public final class VssComponentProto {
  private VssComponentProto() {}
  /**
   * No extensions are declared for these messages, so this adds nothing to the registry; callers
   * can still pass it any registry without effect.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Reply message with one optional enum field; it has no required fields, so it can always be
   * built and parsed, even from zero bytes, which yields an unset response.
   */
  public static final class VssComponentResponse extends
      com.google.protobuf.GeneratedMessage {
    // Use VssComponentResponse.newBuilder() to construct.
    private VssComponentResponse() {}
    
    /**
     * Shared empty instance, created in the static block at the bottom of this class; the typed
     * mergeFrom compares against it by identity to skip merging a message that carries nothing.
     */
    private static final VssComponentResponse defaultInstance;
    public static VssComponentResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public VssComponentResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VssComponentResponse_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VssComponentResponse_fieldAccessorTable;
    }
    
    /**
     * Each constant carries two numbers: its index, which is its position among the enum's
     * descriptor values, and its value, which is the number written on the wire. REQUEST_DONE is
     * index 0 with wire value 1, REQUEST_ERROR index 1 with wire value 2.
     */
    public enum compResponse
        implements com.google.protobuf.ProtocolMessageEnum {
      REQUEST_DONE(0, 1),
      REQUEST_ERROR(1, 2),
      ;
      
      
      public final int getNumber() { return value; }
      
      /**
       * Maps a wire number to its constant; any other number, for example 0 or 3, gives null,
       * which the parse loop uses to keep the raw number as an unknown field instead of dropping
       * it.
       */
      public static compResponse valueOf(int value) {
        switch (value) {
          case 1: return REQUEST_DONE;
          case 2: return REQUEST_ERROR;
          default: return null;
        }
      }
      
      /**
       * Looks up by index, not by wire value: for REQUEST_ERROR this is getValues().get(1), not
       * get(2), so the index order in the constructor calls must match the descriptor's value
       * order.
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
       * The enum is the first and only enum nested in the reply message's descriptor, hence
       * get(0); this call needs the outer descriptors already assigned, which the static block
       * below guarantees.
       */
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.getDescriptor().getEnumTypes().get(0);
      }
      
      /**
       * Ordered by index so that valueOf(EnumValueDescriptor) can use the descriptor's index
       * directly as the array position.
       */
      private static final compResponse[] VALUES = {
        REQUEST_DONE, REQUEST_ERROR, 
      };
      /**
       * Reverse lookup used by reflective access; a descriptor from any other enum type is
       * rejected with IllegalArgumentException rather than being indexed into VALUES, where it
       * could pick a wrong constant or run past the array.
       */
      public static compResponse valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      private final int index;
      private final int value;
      
      private compResponse(int index, int value) {
        this.index = index;
        this.value = value;
      }
      
      static {
        // Loading the enum forces the outer class to initialize first, so the descriptor fields
        // read by getDescriptor are assigned before any constant's descriptor is asked for.
        com.dalralin.backup.server.net.VssComponentProto.getDescriptor();
      }
    }
    
    // optional .net.VssComponentResponse.compResponse response = 1;
    public static final int RESPONSE_FIELD_NUMBER = 1;
    /**
     * Presence is tracked apart from the value: response_ starts at REQUEST_DONE, so getResponse
     * returns REQUEST_DONE both when it was set to that and when nothing was set; only hasResponse
     * tells the two apart.
     */
    private boolean hasResponse;
    private com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.compResponse response_ = com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.compResponse.REQUEST_DONE;
    public boolean hasResponse() { return hasResponse; }
    public com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.compResponse getResponse() { return response_; }
    
    /**
     * No field here is required, so this is constant; it means build() and buildParsed never
     * reject a reply for missing data.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes the enum as its wire number, so REQUEST_ERROR becomes tag 8 followed by varint 2; an
     * unset response writes nothing, and unknown fields kept from parsing are written after it so
     * they survive a round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasResponse()) {
        output.writeEnum(1, getResponse().getNumber());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Minus one marks the size as not yet computed; the cache is safe only because a built message
     * is not changed afterwards, and a builder's setters would not reset it.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // A set response costs one tag byte plus one varint byte, so either constant adds 2; with no
      // unknown fields a reply holding REQUEST_DONE serializes to exactly 2 bytes.
      if (hasResponse()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, getResponse().getNumber());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parse overload below follows the same path: a fresh builder merges the input, then
     * buildParsed checks initialization and turns a failure into InvalidProtocolBufferException,
     * so callers handle one checked exception type for bad data.
     */
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, which lets several
     * messages sit back to back in one stream; the other InputStream overloads consume the input
     * to its end.
     */
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call returns an independent builder; newBuilder(prototype) starts from the prototype's
     * set fields and unknown fields through the typed mergeFrom.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder is seeded by merging this message's fields into a fresh result, so later setter
     * calls on it leave this message unchanged.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Owns exactly one result message and edits it in place; buildPartial hands that object out
     * and sets result to null, so a builder produces one message and must be cleared before it is
     * reused.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse result =
        new com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse();
      
      // Construct using com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.newBuilder()
      private Builder() {}
      
      /**
       * The base builder class reaches the message under construction through this hook for its
       * generic operations, such as the inherited isInitialized and unknown-field handling.
       */
      protected com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse internalGetResult() {
        return result;
      }
      
      /**
       * Discards the current result, set or not, and starts a blank one; this is also how a
       * builder becomes usable again after build() has nulled its result.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse();
        return this;
      }
      
      /**
       * Copies by merging the current result into a new builder, so it reads result and expects a
       * builder that has not yet been built.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.getDefaultInstance();
      }
      
      /**
       * The inherited initialization check runs only while result is non-null; on a second build()
       * call result is already null, the check is skipped, and buildPartial throws
       * IllegalStateException instead.
       */
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the static parse methods; wrapping the uninitialized error as
       * InvalidProtocolBufferException makes a missing value look like malformed input to the
       * caller.
       */
      private com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Skips the initialization check; after this returns, the builder holds no result, so any
       * later setter or getter on it dereferences null.
       */
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Dispatches on the runtime type: a reply is merged field by field through the typed
       * overload, while any other message falls back to the base class's generic,
       * descriptor-driven merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse) {
          return mergeFrom((com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Only fields that are set in other overwrite this builder's values; an unset response
       * leaves the current one in place, and other's unknown fields are added to this builder's
       * unknown fields.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse other) {
        if (other == com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.getDefaultInstance()) return this;
        if (other.hasResponse()) {
          setResponse(other.getResponse());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Uses the empty registry because no extensions exist for these types; the two-argument
       * overload does the actual reading.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input,
          com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags until readTag returns 0 at end of input; the unknown-field set starts from this
       * builder's current unknown fields so that earlier ones are kept, and it is stored back on
       * every exit path.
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
          // The default branch is written before the field cases, but Java matches cases by value,
          // so tag 8 still reaches its own case; a tag without a case goes to parseUnknownField,
          // and a false result from it stops the loop.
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
            // Tag 8 is field 1 with wire type 0 (1 shifted left by 3, or 0); a number that is not
            // a known constant, for example 5, is kept as an unknown varint under field 1 and the
            // current response is not changed.
            case 8: {
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.compResponse value = com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.compResponse.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                setResponse(value);
              }
              break;
            }
          }
        }
      }
      
      
      // optional .net.VssComponentResponse.compResponse response = 1;
      public boolean hasResponse() {
        return result.hasResponse();
      }
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.compResponse getResponse() {
        return result.getResponse();
      }
      /**
       * Rejects null with NullPointerException before marking the field present, so hasResponse is
       * never true while response_ is null.
       */
      public Builder setResponse(com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.compResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasResponse = true;
        result.response_ = value;
        return this;
      }
      /**
       * Resets both the presence flag and the value to the default REQUEST_DONE, matching a
       * freshly constructed reply.
       */
      public Builder clearResponse() {
        result.hasResponse = false;
        result.response_ = com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.compResponse.REQUEST_DONE;
        return this;
      }
    }
    
    static {
      // The default instance is created before the descriptors are forced, so getDefaultInstance
      // never returns null once this class has loaded.
      defaultInstance = new VssComponentResponse();
      com.dalralin.backup.server.net.VssComponentProto.getDescriptor();
    }
  }
  
  /**
   * Carries a batch of component records plus an optional end-of-stream flag; it is initialized
   * only when every contained component reports itself initialized.
   */
  public static final class VssComponentStream extends
      com.google.protobuf.GeneratedMessage {
    // Use VssComponentStream.newBuilder() to construct.
    private VssComponentStream() {}
    
    private static final VssComponentStream defaultInstance;
    public static VssComponentStream getDefaultInstance() {
      return defaultInstance;
    }
    
    public VssComponentStream getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VssComponentStream_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VssComponentStream_fieldAccessorTable;
    }
    
    // repeated .net.VssComponent component = 1;
    public static final int COMPONENT_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list; the builder swaps in an ArrayList on the first
     * add and wraps it read-only in buildPartial, so a built message's list can't be changed
     * through this getter.
     */
    private java.util.List<com.dalralin.backup.server.net.VssComponentProto.VssComponent> component_ =
      java.util.Collections.emptyList();
    public java.util.List<com.dalralin.backup.server.net.VssComponentProto.VssComponent> getComponentList() {
      return component_;
    }
    /**
     * Count and indexed access read the same list as getComponentList; getComponent throws
     * IndexOutOfBoundsException for an index outside 0 to count minus 1.
     */
    public int getComponentCount() { return component_.size(); }
    public com.dalralin.backup.server.net.VssComponentProto.VssComponent getComponent(int index) {
      return component_.get(index);
    }
    
    // optional bool is_end_of_stream = 2;
    public static final int IS_END_OF_STREAM_FIELD_NUMBER = 2;
    /**
     * Presence flag for the end marker: an unset flag and an explicit false both read false from
     * getIsEndOfStream, and only hasIsEndOfStream separates them.
     */
    private boolean hasIsEndOfStream;
    private boolean isEndOfStream_ = false;
    public boolean hasIsEndOfStream() { return hasIsEndOfStream; }
    public boolean getIsEndOfStream() { return isEndOfStream_; }
    
    /**
     * Walks components in order and stops at the first one that is not initialized; an empty list
     * passes, so a message holding only the end flag is always valid.
     */
    public final boolean isInitialized() {
      for (com.dalralin.backup.server.net.VssComponentProto.VssComponent element : getComponentList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Each component is written as its own length-delimited field 1 in list order, so a receiver
     * rebuilds the same order; the flag is written after all components.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (com.dalralin.backup.server.net.VssComponentProto.VssComponent element : getComponentList()) {
        output.writeMessage(1, element);
      }
      if (hasIsEndOfStream()) {
        output.writeBool(2, getIsEndOfStream());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // computeMessageSize covers the tag, the length prefix and the nested message's own
      // serialized size, which that message computes and caches itself.
      for (com.dalralin.backup.server.net.VssComponentProto.VssComponent element : getComponentList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, element);
      }
      if (hasIsEndOfStream()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, getIsEndOfStream());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parsing fails with InvalidProtocolBufferException when any nested component fails its
     * initialization check, because buildParsed checks the whole stream after all bytes have been
     * read.
     */
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentStream parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.VssComponentProto.VssComponentStream prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for the stream message; the component list it edits becomes the built message's
     * list, so the add and set methods must not be used after build.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      com.dalralin.backup.server.net.VssComponentProto.VssComponentStream result =
        new com.dalralin.backup.server.net.VssComponentProto.VssComponentStream();
      
      // Construct using com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.VssComponentProto.VssComponentStream internalGetResult() {
        return result;
      }
      
      /**
       * Replaces the result outright, which also drops any components added so far and any unknown
       * fields.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.VssComponentProto.VssComponentStream();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentStream getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentStream build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.VssComponentProto.VssComponentStream buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * The identity check against EMPTY_LIST works because Collections.emptyList() returns that
       * same object, so an untouched list stays as the shared empty list, while any list that was
       * replaced, even one emptied again, gets a read-only wrapper.
       */
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentStream buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        if (result.component_ != java.util.Collections.EMPTY_LIST) {
          result.component_ =
            java.util.Collections.unmodifiableList(result.component_);
        }
        com.dalralin.backup.server.net.VssComponentProto.VssComponentStream returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.VssComponentProto.VssComponentStream) {
          return mergeFrom((com.dalralin.backup.server.net.VssComponentProto.VssComponentStream)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Components from other are appended after the existing ones, for example 2 existing plus 3
       * merged gives 5 in that order; the end flag is overwritten only if other has it set.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VssComponentProto.VssComponentStream other) {
        if (other == com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.getDefaultInstance()) return this;
        if (!other.component_.isEmpty()) {
          if (result.component_.isEmpty()) {
            result.component_ = new java.util.ArrayList<com.dalralin.backup.server.net.VssComponentProto.VssComponent>();
          }
          result.component_.addAll(other.component_);
        }
        if (other.hasIsEndOfStream()) {
          setIsEndOfStream(other.getIsEndOfStream());
        }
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
       * Reads fields until end of input; repeated tag 10 entries accumulate in arrival order, and
       * a repeated tag 16 keeps the last value read.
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
            // Tag 10 is field 1 with wire type 2; each nested component is read into its own
            // builder and taken with buildPartial, so its initialization is checked only later
            // when the outer buildParsed runs isInitialized over the list.
            case 10: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponent.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponent.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addComponent(subBuilder.buildPartial());
              break;
            }
            // Tag 16 is field 2 with wire type 0, read as a varint boolean.
            case 16: {
              setIsEndOfStream(input.readBool());
              break;
            }
          }
        }
      }
      
      
      // repeated .net.VssComponent component = 1;
      public java.util.List<com.dalralin.backup.server.net.VssComponentProto.VssComponent> getComponentList() {
        // Returns a read-only view of the builder's live list, so elements added later through
        // this builder appear in a view taken earlier.
        return java.util.Collections.unmodifiableList(result.component_);
      }
      public int getComponentCount() {
        return result.getComponentCount();
      }
      public com.dalralin.backup.server.net.VssComponentProto.VssComponent getComponent(int index) {
        return result.getComponent(index);
      }
      /**
       * Replaces an existing element, so index must already be in range; on the initial shared
       * empty list the call fails rather than adding.
       */
      public Builder setComponent(int index, com.dalralin.backup.server.net.VssComponentProto.VssComponent value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.component_.set(index, value);
        return this;
      }
      /**
       * Calls build() on the given builder, which consumes it and runs the component's
       * initialization check; a null builder fails with NullPointerException at that call.
       */
      public Builder setComponent(int index, com.dalralin.backup.server.net.VssComponentProto.VssComponent.Builder builderForValue) {
        result.component_.set(index, builderForValue.build());
        return this;
      }
      /**
       * The empty-list test swaps the immutable shared list, or any empty list, for a new
       * ArrayList before adding, which is required because adding to the shared empty list would
       * throw.
       */
      public Builder addComponent(com.dalralin.backup.server.net.VssComponentProto.VssComponent value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.component_.isEmpty()) {
          result.component_ = new java.util.ArrayList<com.dalralin.backup.server.net.VssComponentProto.VssComponent>();
        }
        result.component_.add(value);
        return this;
      }
      public Builder addComponent(com.dalralin.backup.server.net.VssComponentProto.VssComponent.Builder builderForValue) {
        if (result.component_.isEmpty()) {
          result.component_ = new java.util.ArrayList<com.dalralin.backup.server.net.VssComponentProto.VssComponent>();
        }
        result.component_.add(builderForValue.build());
        return this;
      }
      /**
       * Appending is delegated to the base builder's addAll helper after the same empty-list swap,
       * so elements land in the builder's own mutable list.
       */
      public Builder addAllComponent(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.VssComponentProto.VssComponent> values) {
        if (result.component_.isEmpty()) {
          result.component_ = new java.util.ArrayList<com.dalralin.backup.server.net.VssComponentProto.VssComponent>();
        }
        super.addAll(values, result.component_);
        return this;
      }
      /**
       * Restores the shared empty list, so buildPartial later leaves it unwrapped and the next add
       * allocates a fresh ArrayList.
       */
      public Builder clearComponent() {
        result.component_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional bool is_end_of_stream = 2;
      public boolean hasIsEndOfStream() {
        return result.hasIsEndOfStream();
      }
      public boolean getIsEndOfStream() {
        return result.getIsEndOfStream();
      }
      /**
       * Sets both the value and its presence flag, so writeTo will emit the flag even when the
       * value is false.
       */
      public Builder setIsEndOfStream(boolean value) {
        result.hasIsEndOfStream = true;
        result.isEndOfStream_ = value;
        return this;
      }
      public Builder clearIsEndOfStream() {
        result.hasIsEndOfStream = false;
        result.isEndOfStream_ = false;
        return this;
      }
    }
    
    static {
      // Creates the empty default instance, then forces the outer descriptors to be assigned
      // before this type's descriptor is used.
      defaultInstance = new VssComponentStream();
      com.dalralin.backup.server.net.VssComponentProto.getDescriptor();
    }
  }
  
  /**
   * Component record with 16 optional fields (10 strings, 5 booleans and a uint32) and 4 repeated
   * fields (3 of strings, 1 of key-value messages); only the nested key-value entries can make it
   * uninitialized.
   */
  public static final class VssComponent extends
      com.google.protobuf.GeneratedMessage {
    // Use VssComponent.newBuilder() to construct.
    private VssComponent() {}
    
    private static final VssComponent defaultInstance;
    public static VssComponent getDefaultInstance() {
      return defaultInstance;
    }
    
    public VssComponent getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VssComponent_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VssComponent_fieldAccessorTable;
    }
    
    // optional string componentName = 1;
    public static final int COMPONENTNAME_FIELD_NUMBER = 1;
    /**
     * Each optional string pairs a presence flag with a value that defaults to the empty string,
     * so an explicit empty string and an unset field read the same through the getter and differ
     * only in the has method.
     */
    private boolean hasComponentName;
    private java.lang.String componentName_ = "";
    public boolean hasComponentName() { return hasComponentName; }
    public java.lang.String getComponentName() { return componentName_; }
    
    // optional string componentID = 2;
    public static final int COMPONENTID_FIELD_NUMBER = 2;
    private boolean hasComponentID;
    private java.lang.String componentID_ = "";
    public boolean hasComponentID() { return hasComponentID; }
    public java.lang.String getComponentID() { return componentID_; }
    
    // optional string vssSnapshotID = 3;
    public static final int VSSSNAPSHOTID_FIELD_NUMBER = 3;
    private boolean hasVssSnapshotID;
    private java.lang.String vssSnapshotID_ = "";
    public boolean hasVssSnapshotID() { return hasVssSnapshotID; }
    public java.lang.String getVssSnapshotID() { return vssSnapshotID_; }
    
    // repeated string backupPathList = 4;
    public static final int BACKUPPATHLIST_FIELD_NUMBER = 4;
    /**
     * Repeated string field 4; like every repeated field here it starts as the shared empty list
     * and is replaced and later wrapped read-only by the builder.
     */
    private java.util.List<java.lang.String> backupPathList_ =
      java.util.Collections.emptyList();
    public java.util.List<java.lang.String> getBackupPathListList() {
      return backupPathList_;
    }
    public int getBackupPathListCount() { return backupPathList_.size(); }
    public java.lang.String getBackupPathList(int index) {
      return backupPathList_.get(index);
    }
    
    // optional string fullPath = 5;
    public static final int FULLPATH_FIELD_NUMBER = 5;
    private boolean hasFullPath;
    private java.lang.String fullPath_ = "";
    public boolean hasFullPath() { return hasFullPath; }
    public java.lang.String getFullPath() { return fullPath_; }
    
    // repeated .net.MapKeyValuePair restoreFileMapings = 6;
    public static final int RESTOREFILEMAPINGS_FIELD_NUMBER = 6;
    /**
     * Holds nested key-value messages from MapKeyValueProto; their own initialization checks feed
     * this message's isInitialized.
     */
    private java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> restoreFileMapings_ =
      java.util.Collections.emptyList();
    public java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> getRestoreFileMapingsList() {
      return restoreFileMapings_;
    }
    public int getRestoreFileMapingsCount() { return restoreFileMapings_.size(); }
    public com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair getRestoreFileMapings(int index) {
      return restoreFileMapings_.get(index);
    }
    
    // optional string logicalPath = 7;
    public static final int LOGICALPATH_FIELD_NUMBER = 7;
    private boolean hasLogicalPath;
    private java.lang.String logicalPath_ = "";
    public boolean hasLogicalPath() { return hasLogicalPath; }
    public java.lang.String getLogicalPath() { return logicalPath_; }
    
    // optional string instanceID = 8;
    public static final int INSTANCEID_FIELD_NUMBER = 8;
    private boolean hasInstanceID;
    private java.lang.String instanceID_ = "";
    public boolean hasInstanceID() { return hasInstanceID; }
    public java.lang.String getInstanceID() { return instanceID_; }
    
    // optional bool successfull = 9;
    public static final int SUCCESSFULL_FIELD_NUMBER = 9;
    /**
     * Presence flag and value for field 9; the value defaults to false, so hasSuccessfull is
     * needed to tell an explicit false from an unset field.
     */
    private boolean hasSuccessfull;
    private boolean successfull_ = false;
    public boolean hasSuccessfull() { return hasSuccessfull; }
    public boolean getSuccessfull() { return successfull_; }
    
    // optional string writerName = 10;
    public static final int WRITERNAME_FIELD_NUMBER = 10;
    private boolean hasWriterName;
    private java.lang.String writerName_ = "";
    public boolean hasWriterName() { return hasWriterName; }
    public java.lang.String getWriterName() { return writerName_; }
    
    // optional string writerId = 11;
    public static final int WRITERID_FIELD_NUMBER = 11;
    private boolean hasWriterId;
    private java.lang.String writerId_ = "";
    public boolean hasWriterId() { return hasWriterId; }
    public java.lang.String getWriterId() { return writerId_; }
    
    // optional uint32 type = 12;
    public static final int TYPE_FIELD_NUMBER = 12;
    /**
     * An unsigned 32-bit wire value held in a Java int: wire values of 2^31 and above read back as
     * negative ints, and writeUInt32 writes negative ints back as the same unsigned value.
     */
    private boolean hasType;
    private int type_ = 0;
    public boolean hasType() { return hasType; }
    public int getType() { return type_; }
    
    // repeated string affectedVolumes = 13;
    public static final int AFFECTEDVOLUMES_FIELD_NUMBER = 13;
    private java.util.List<java.lang.String> affectedVolumes_ =
      java.util.Collections.emptyList();
    public java.util.List<java.lang.String> getAffectedVolumesList() {
      return affectedVolumes_;
    }
    public int getAffectedVolumesCount() { return affectedVolumes_.size(); }
    public java.lang.String getAffectedVolumes(int index) {
      return affectedVolumes_.get(index);
    }
    
    // repeated string restoreOptions = 14;
    public static final int RESTOREOPTIONS_FIELD_NUMBER = 14;
    private java.util.List<java.lang.String> restoreOptions_ =
      java.util.Collections.emptyList();
    public java.util.List<java.lang.String> getRestoreOptionsList() {
      return restoreOptions_;
    }
    public int getRestoreOptionsCount() { return restoreOptions_.size(); }
    public java.lang.String getRestoreOptions(int index) {
      return restoreOptions_.get(index);
    }
    
    // optional string caption = 15;
    public static final int CAPTION_FIELD_NUMBER = 15;
    private boolean hasCaption;
    private java.lang.String caption_ = "";
    public boolean hasCaption() { return hasCaption; }
    public java.lang.String getCaption() { return caption_; }
    
    // optional bool isSelectable = 16;
    public static final int ISSELECTABLE_FIELD_NUMBER = 16;
    private boolean hasIsSelectable;
    private boolean isSelectable_ = false;
    public boolean hasIsSelectable() { return hasIsSelectable; }
    public boolean getIsSelectable() { return isSelectable_; }
    
    // optional bool istopLevel = 17;
    public static final int ISTOPLEVEL_FIELD_NUMBER = 17;
    private boolean hasIstopLevel;
    private boolean istopLevel_ = false;
    public boolean hasIstopLevel() { return hasIstopLevel; }
    public boolean getIstopLevel() { return istopLevel_; }
    
    // optional bool verified = 18;
    public static final int VERIFIED_FIELD_NUMBER = 18;
    private boolean hasVerified;
    private boolean verified_ = false;
    public boolean hasVerified() { return hasVerified; }
    public boolean getVerified() { return verified_; }
    
    // optional bool verifyError = 19;
    public static final int VERIFYERROR_FIELD_NUMBER = 19;
    private boolean hasVerifyError;
    private boolean verifyError_ = false;
    public boolean hasVerifyError() { return hasVerifyError; }
    public boolean getVerifyError() { return verifyError_; }
    
    // optional string error = 20;
    public static final int ERROR_FIELD_NUMBER = 20;
    private boolean hasError;
    private java.lang.String error_ = "";
    public boolean hasError() { return hasError; }
    public java.lang.String getError() { return error_; }
    
    /**
     * Only the key-value entries are checked, each through its own isInitialized; strings,
     * booleans and the uint32 can never make this false, and no entries means true.
     */
    public final boolean isInitialized() {
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getRestoreFileMapingsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Fields go out in ascending field number, skipping unset optionals; each repeated element
     * gets its own tag, so an empty list writes nothing and a list of three strings writes three
     * tagged entries.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasComponentName()) {
        output.writeString(1, getComponentName());
      }
      if (hasComponentID()) {
        output.writeString(2, getComponentID());
      }
      if (hasVssSnapshotID()) {
        output.writeString(3, getVssSnapshotID());
      }
      for (java.lang.String element : getBackupPathListList()) {
        output.writeString(4, element);
      }
      if (hasFullPath()) {
        output.writeString(5, getFullPath());
      }
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getRestoreFileMapingsList()) {
        output.writeMessage(6, element);
      }
      if (hasLogicalPath()) {
        output.writeString(7, getLogicalPath());
      }
      if (hasInstanceID()) {
        output.writeString(8, getInstanceID());
      }
      if (hasSuccessfull()) {
        output.writeBool(9, getSuccessfull());
      }
      if (hasWriterName()) {
        output.writeString(10, getWriterName());
      }
      if (hasWriterId()) {
        output.writeString(11, getWriterId());
      }
      if (hasType()) {
        output.writeUInt32(12, getType());
      }
      for (java.lang.String element : getAffectedVolumesList()) {
        output.writeString(13, element);
      }
      for (java.lang.String element : getRestoreOptionsList()) {
        output.writeString(14, element);
      }
      if (hasCaption()) {
        output.writeString(15, getCaption());
      }
      if (hasIsSelectable()) {
        output.writeBool(16, getIsSelectable());
      }
      if (hasIstopLevel()) {
        output.writeBool(17, getIstopLevel());
      }
      if (hasVerified()) {
        output.writeBool(18, getVerified());
      }
      if (hasVerifyError()) {
        output.writeBool(19, getVerifyError());
      }
      if (hasError()) {
        output.writeString(20, getError());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasComponentName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getComponentName());
      }
      if (hasComponentID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getComponentID());
      }
      if (hasVssSnapshotID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getVssSnapshotID());
      }
      {
        // For repeated strings, each element's payload and length prefix are summed without tags,
        // then one byte per element is added because field 4's tag, 34, fits in a single varint
        // byte; two elements of 2 and 3 ASCII characters give 3 + 4 + 2 = 9 bytes.
        int dataSize = 0;
        for (java.lang.String element : getBackupPathListList()) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(element);
        }
        size += dataSize;
        size += 1 * getBackupPathListList().size();
      }
      if (hasFullPath()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getFullPath());
      }
      // Each key-value entry costs its tag, its length prefix and its own cached serialized size.
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getRestoreFileMapingsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, element);
      }
      if (hasLogicalPath()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getLogicalPath());
      }
      if (hasInstanceID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getInstanceID());
      }
      if (hasSuccessfull()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(9, getSuccessfull());
      }
      if (hasWriterName()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getWriterName());
      }
      if (hasWriterId()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getWriterId());
      }
      if (hasType()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(12, getType());
      }
      {
        // Same computation for field 13: its tag, 106, is below 128 and so also fits in one byte
        // per element.
        int dataSize = 0;
        for (java.lang.String element : getAffectedVolumesList()) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(element);
        }
        size += dataSize;
        size += 1 * getAffectedVolumesList().size();
      }
      {
        // Same computation for field 14, whose tag 114 is likewise one byte per element.
        int dataSize = 0;
        for (java.lang.String element : getRestoreOptionsList()) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(element);
        }
        size += dataSize;
        size += 1 * getRestoreOptionsList().size();
      }
      if (hasCaption()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(15, getCaption());
      }
      if (hasIsSelectable()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(16, getIsSelectable());
      }
      if (hasIstopLevel()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(17, getIstopLevel());
      }
      if (hasVerified()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(18, getVerified());
      }
      if (hasVerifyError()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(19, getVerifyError());
      }
      if (hasError()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(20, getError());
      }
      // Unknown fields kept from parsing count toward the size, matching writeTo, which writes
      // them last.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parsing builds the whole record and fails only if a nested key-value entry fails its
     * initialization check; an unset or empty string field never fails a parse.
     */
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponent parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.VssComponentProto.VssComponent prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for the component record; it follows the same single-result rules as the other
     * builders, and its four list fields all need the empty-list swap before their first add.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      com.dalralin.backup.server.net.VssComponentProto.VssComponent result =
        new com.dalralin.backup.server.net.VssComponentProto.VssComponent();
      
      // Construct using com.dalralin.backup.server.net.VssComponentProto.VssComponent.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.VssComponentProto.VssComponent internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.VssComponentProto.VssComponent();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponent.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VssComponent getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponent.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VssComponent build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.VssComponentProto.VssComponent buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * All four repeated lists are wrapped read-only unless they are still the shared empty list,
       * so a built record exposes no list that can be modified.
       */
      public com.dalralin.backup.server.net.VssComponentProto.VssComponent buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        if (result.backupPathList_ != java.util.Collections.EMPTY_LIST) {
          result.backupPathList_ =
            java.util.Collections.unmodifiableList(result.backupPathList_);
        }
        if (result.restoreFileMapings_ != java.util.Collections.EMPTY_LIST) {
          result.restoreFileMapings_ =
            java.util.Collections.unmodifiableList(result.restoreFileMapings_);
        }
        if (result.affectedVolumes_ != java.util.Collections.EMPTY_LIST) {
          result.affectedVolumes_ =
            java.util.Collections.unmodifiableList(result.affectedVolumes_);
        }
        if (result.restoreOptions_ != java.util.Collections.EMPTY_LIST) {
          result.restoreOptions_ =
            java.util.Collections.unmodifiableList(result.restoreOptions_);
        }
        com.dalralin.backup.server.net.VssComponentProto.VssComponent returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.VssComponentProto.VssComponent) {
          return mergeFrom((com.dalralin.backup.server.net.VssComponentProto.VssComponent)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Each set optional field in other overwrites the current value, while the four lists append
       * other's elements after the existing ones; fields unset in other are left untouched.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VssComponentProto.VssComponent other) {
        if (other == com.dalralin.backup.server.net.VssComponentProto.VssComponent.getDefaultInstance()) return this;
        if (other.hasComponentName()) {
          setComponentName(other.getComponentName());
        }
        if (other.hasComponentID()) {
          setComponentID(other.getComponentID());
        }
        if (other.hasVssSnapshotID()) {
          setVssSnapshotID(other.getVssSnapshotID());
        }
        if (!other.backupPathList_.isEmpty()) {
          if (result.backupPathList_.isEmpty()) {
            result.backupPathList_ = new java.util.ArrayList<java.lang.String>();
          }
          result.backupPathList_.addAll(other.backupPathList_);
        }
        if (other.hasFullPath()) {
          setFullPath(other.getFullPath());
        }
        if (!other.restoreFileMapings_.isEmpty()) {
          if (result.restoreFileMapings_.isEmpty()) {
            result.restoreFileMapings_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
          }
          result.restoreFileMapings_.addAll(other.restoreFileMapings_);
        }
        if (other.hasLogicalPath()) {
          setLogicalPath(other.getLogicalPath());
        }
        if (other.hasInstanceID()) {
          setInstanceID(other.getInstanceID());
        }
        if (other.hasSuccessfull()) {
          setSuccessfull(other.getSuccessfull());
        }
        if (other.hasWriterName()) {
          setWriterName(other.getWriterName());
        }
        if (other.hasWriterId()) {
          setWriterId(other.getWriterId());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (!other.affectedVolumes_.isEmpty()) {
          if (result.affectedVolumes_.isEmpty()) {
            result.affectedVolumes_ = new java.util.ArrayList<java.lang.String>();
          }
          result.affectedVolumes_.addAll(other.affectedVolumes_);
        }
        if (!other.restoreOptions_.isEmpty()) {
          if (result.restoreOptions_.isEmpty()) {
            result.restoreOptions_ = new java.util.ArrayList<java.lang.String>();
          }
          result.restoreOptions_.addAll(other.restoreOptions_);
        }
        if (other.hasCaption()) {
          setCaption(other.getCaption());
        }
        if (other.hasIsSelectable()) {
          setIsSelectable(other.getIsSelectable());
        }
        if (other.hasIstopLevel()) {
          setIstopLevel(other.getIstopLevel());
        }
        if (other.hasVerified()) {
          setVerified(other.getVerified());
        }
        if (other.hasVerifyError()) {
          setVerifyError(other.getVerifyError());
        }
        if (other.hasError()) {
          setError(other.getError());
        }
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
       * Each case below matches one tag, the field number shifted left by 3 combined with the wire
       * type; repeated tags append, and a singular field seen twice keeps the last value read.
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
            // Tag 10 is field 1 with wire type 2; readString decodes the length-prefixed bytes as
            // UTF-8.
            case 10: {
              setComponentName(input.readString());
              break;
            }
            case 18: {
              setComponentID(input.readString());
              break;
            }
            case 26: {
              setVssSnapshotID(input.readString());
              break;
            }
            // Tag 34 is field 4 with wire type 2; each occurrence appends one path, so order on
            // the wire becomes list order.
            case 34: {
              addBackupPathList(input.readString());
              break;
            }
            case 42: {
              setFullPath(input.readString());
              break;
            }
            // Tag 50 is field 6; the nested entry is read into its own builder and taken with
            // buildPartial, and its initialization is checked only when the outer buildParsed
            // runs.
            case 50: {
              com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder subBuilder = com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addRestoreFileMapings(subBuilder.buildPartial());
              break;
            }
            case 58: {
              setLogicalPath(input.readString());
              break;
            }
            case 66: {
              setInstanceID(input.readString());
              break;
            }
            // Tag 72 is field 9 with wire type 0 (9 times 8), read as a varint boolean.
            case 72: {
              setSuccessfull(input.readBool());
              break;
            }
            case 82: {
              setWriterName(input.readString());
              break;
            }
            case 90: {
              setWriterId(input.readString());
              break;
            }
            // Tag 96 is field 12 with wire type 0; readUInt32 returns the raw 32 bits in an int,
            // so large unsigned values arrive negative.
            case 96: {
              setType(input.readUInt32());
              break;
            }
            case 106: {
              addAffectedVolumes(input.readString());
              break;
            }
            case 114: {
              addRestoreOptions(input.readString());
              break;
            }
            case 122: {
              setCaption(input.readString());
              break;
            }
            // Tag 128 is field 16 with wire type 0; it needs two bytes on the wire as a varint,
            // but readTag returns it already decoded as the int 128.
            case 128: {
              setIsSelectable(input.readBool());
              break;
            }
            case 136: {
              setIstopLevel(input.readBool());
              break;
            }
            case 144: {
              setVerified(input.readBool());
              break;
            }
            case 152: {
              setVerifyError(input.readBool());
              break;
            }
            // Tag 162 is field 20 with wire type 2 (20 times 8 plus 2), the last declared field.
            case 162: {
              setError(input.readString());
              break;
            }
          }
        }
      }
      
      
      // optional string componentName = 1;
      public boolean hasComponentName() {
        return result.hasComponentName();
      }
      public java.lang.String getComponentName() {
        return result.getComponentName();
      }
      /**
       * Null is rejected with NullPointerException before the presence flag is set; the same guard
       * is used by every string setter in this builder.
       */
      public Builder setComponentName(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasComponentName = true;
        result.componentName_ = value;
        return this;
      }
      /**
       * Resets the value to the empty string and clears the flag, so writeTo omits the field
       * again.
       */
      public Builder clearComponentName() {
        result.hasComponentName = false;
        result.componentName_ = "";
        return this;
      }
      
      // optional string componentID = 2;
      public boolean hasComponentID() {
        return result.hasComponentID();
      }
      public java.lang.String getComponentID() {
        return result.getComponentID();
      }
      public Builder setComponentID(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasComponentID = true;
        result.componentID_ = value;
        return this;
      }
      public Builder clearComponentID() {
        result.hasComponentID = false;
        result.componentID_ = "";
        return this;
      }
      
      // optional string vssSnapshotID = 3;
      public boolean hasVssSnapshotID() {
        return result.hasVssSnapshotID();
      }
      public java.lang.String getVssSnapshotID() {
        return result.getVssSnapshotID();
      }
      public Builder setVssSnapshotID(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVssSnapshotID = true;
        result.vssSnapshotID_ = value;
        return this;
      }
      public Builder clearVssSnapshotID() {
        result.hasVssSnapshotID = false;
        result.vssSnapshotID_ = "";
        return this;
      }
      
      // repeated string backupPathList = 4;
      public java.util.List<java.lang.String> getBackupPathListList() {
        return java.util.Collections.unmodifiableList(result.backupPathList_);
      }
      public int getBackupPathListCount() {
        return result.getBackupPathListCount();
      }
      public java.lang.String getBackupPathList(int index) {
        return result.getBackupPathList(index);
      }
      /**
       * Overwrites an existing path in place; the index must be within the current list, and on
       * the shared empty list the call fails instead of adding.
       */
      public Builder setBackupPathList(int index, java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.backupPathList_.set(index, value);
        return this;
      }
      /**
       * Swaps an empty list for a new ArrayList before appending, because the initial shared empty
       * list can't be added to.
       */
      public Builder addBackupPathList(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.backupPathList_.isEmpty()) {
          result.backupPathList_ = new java.util.ArrayList<java.lang.String>();
        }
        result.backupPathList_.add(value);
        return this;
      }
      /**
       * Appends every value through the base builder's addAll helper after ensuring the list is a
       * mutable ArrayList.
       */
      public Builder addAllBackupPathList(
          java.lang.Iterable<? extends java.lang.String> values) {
        if (result.backupPathList_.isEmpty()) {
          result.backupPathList_ = new java.util.ArrayList<java.lang.String>();
        }
        super.addAll(values, result.backupPathList_);
        return this;
      }
      /**
       * Returns to the shared empty list, so buildPartial will not wrap it and the next add
       * allocates again.
       */
      public Builder clearBackupPathList() {
        result.backupPathList_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional string fullPath = 5;
      public boolean hasFullPath() {
        return result.hasFullPath();
      }
      public java.lang.String getFullPath() {
        return result.getFullPath();
      }
      public Builder setFullPath(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFullPath = true;
        result.fullPath_ = value;
        return this;
      }
      public Builder clearFullPath() {
        result.hasFullPath = false;
        result.fullPath_ = "";
        return this;
      }
      
      // repeated .net.MapKeyValuePair restoreFileMapings = 6;
      public java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> getRestoreFileMapingsList() {
        return java.util.Collections.unmodifiableList(result.restoreFileMapings_);
      }
      public int getRestoreFileMapingsCount() {
        return result.getRestoreFileMapingsCount();
      }
      public com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair getRestoreFileMapings(int index) {
        return result.getRestoreFileMapings(index);
      }
      /**
       * Replaces an existing entry at index with a built entry; null is rejected before the list
       * is touched.
       */
      public Builder setRestoreFileMapings(int index, com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.restoreFileMapings_.set(index, value);
        return this;
      }
      /**
       * Builds the given entry builder on the spot, which consumes it and applies the entry's
       * initialization check before storing it.
       */
      public Builder setRestoreFileMapings(int index, com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        result.restoreFileMapings_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends one built entry after the empty-list swap; null is rejected first.
       */
      public Builder addRestoreFileMapings(com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.restoreFileMapings_.isEmpty()) {
          result.restoreFileMapings_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        result.restoreFileMapings_.add(value);
        return this;
      }
      /**
       * Builds the given entry builder and appends the result; unlike the value overload there is
       * no explicit null check, and a null builder fails when build() is called on it.
       */
      public Builder addRestoreFileMapings(com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        if (result.restoreFileMapings_.isEmpty()) {
          result.restoreFileMapings_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        result.restoreFileMapings_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends all entries through the base builder's helper into the builder's own list.
       */
      public Builder addAllRestoreFileMapings(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> values) {
        if (result.restoreFileMapings_.isEmpty()) {
          result.restoreFileMapings_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        super.addAll(values, result.restoreFileMapings_);
        return this;
      }
      /**
       * Drops every entry by restoring the shared empty list.
       */
      public Builder clearRestoreFileMapings() {
        result.restoreFileMapings_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional string logicalPath = 7;
      public boolean hasLogicalPath() {
        return result.hasLogicalPath();
      }
      public java.lang.String getLogicalPath() {
        return result.getLogicalPath();
      }
      public Builder setLogicalPath(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLogicalPath = true;
        result.logicalPath_ = value;
        return this;
      }
      public Builder clearLogicalPath() {
        result.hasLogicalPath = false;
        result.logicalPath_ = "";
        return this;
      }
      
      // optional string instanceID = 8;
      public boolean hasInstanceID() {
        return result.hasInstanceID();
      }
      public java.lang.String getInstanceID() {
        return result.getInstanceID();
      }
      public Builder setInstanceID(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasInstanceID = true;
        result.instanceID_ = value;
        return this;
      }
      public Builder clearInstanceID() {
        result.hasInstanceID = false;
        result.instanceID_ = "";
        return this;
      }
      
      // optional bool successfull = 9;
      public boolean hasSuccessfull() {
        return result.hasSuccessfull();
      }
      public boolean getSuccessfull() {
        return result.getSuccessfull();
      }
      /**
       * A primitive boolean needs no null check; setting it marks presence even for false.
       */
      public Builder setSuccessfull(boolean value) {
        result.hasSuccessfull = true;
        result.successfull_ = value;
        return this;
      }
      public Builder clearSuccessfull() {
        result.hasSuccessfull = false;
        result.successfull_ = false;
        return this;
      }
      
      // optional string writerName = 10;
      public boolean hasWriterName() {
        return result.hasWriterName();
      }
      public java.lang.String getWriterName() {
        return result.getWriterName();
      }
      public Builder setWriterName(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasWriterName = true;
        result.writerName_ = value;
        return this;
      }
      public Builder clearWriterName() {
        result.hasWriterName = false;
        result.writerName_ = "";
        return this;
      }
      
      // optional string writerId = 11;
      public boolean hasWriterId() {
        return result.hasWriterId();
      }
      public java.lang.String getWriterId() {
        return result.getWriterId();
      }
      public Builder setWriterId(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasWriterId = true;
        result.writerId_ = value;
        return this;
      }
      public Builder clearWriterId() {
        result.hasWriterId = false;
        result.writerId_ = "";
        return this;
      }
      
      // optional uint32 type = 12;
      public boolean hasType() {
        return result.hasType();
      }
      public int getType() {
        return result.getType();
      }
      /**
       * Accepts any int, negative ones included; since the field is unsigned on the wire, -1 is
       * written and later read as the 32-bit value with all bits set, which reads back as -1.
       */
      public Builder setType(int value) {
        result.hasType = true;
        result.type_ = value;
        return this;
      }
      public Builder clearType() {
        result.hasType = false;
        result.type_ = 0;
        return this;
      }
      
      // repeated string affectedVolumes = 13;
      public java.util.List<java.lang.String> getAffectedVolumesList() {
        return java.util.Collections.unmodifiableList(result.affectedVolumes_);
      }
      public int getAffectedVolumesCount() {
        return result.getAffectedVolumesCount();
      }
      public java.lang.String getAffectedVolumes(int index) {
        return result.getAffectedVolumes(index);
      }
      /**
       * Overwrites an existing volume entry; the index must already exist in the list.
       */
      public Builder setAffectedVolumes(int index, java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.affectedVolumes_.set(index, value);
        return this;
      }
      /**
       * Appends one volume after the empty-list swap; null is rejected first.
       */
      public Builder addAffectedVolumes(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.affectedVolumes_.isEmpty()) {
          result.affectedVolumes_ = new java.util.ArrayList<java.lang.String>();
        }
        result.affectedVolumes_.add(value);
        return this;
      }
      /**
       * Appends every given volume through the base builder's helper.
       */
      public Builder addAllAffectedVolumes(
          java.lang.Iterable<? extends java.lang.String> values) {
        if (result.affectedVolumes_.isEmpty()) {
          result.affectedVolumes_ = new java.util.ArrayList<java.lang.String>();
        }
        super.addAll(values, result.affectedVolumes_);
        return this;
      }
      /**
       * Restores the shared empty list for this field.
       */
      public Builder clearAffectedVolumes() {
        result.affectedVolumes_ = java.util.Collections.emptyList();
        return this;
      }
      
      // repeated string restoreOptions = 14;
      public java.util.List<java.lang.String> getRestoreOptionsList() {
        return java.util.Collections.unmodifiableList(result.restoreOptions_);
      }
      public int getRestoreOptionsCount() {
        return result.getRestoreOptionsCount();
      }
      public java.lang.String getRestoreOptions(int index) {
        return result.getRestoreOptions(index);
      }
      public Builder setRestoreOptions(int index, java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.restoreOptions_.set(index, value);
        return this;
      }
      /**
       * Appends one restore option after the empty-list swap; null is rejected first.
       */
      public Builder addRestoreOptions(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.restoreOptions_.isEmpty()) {
          result.restoreOptions_ = new java.util.ArrayList<java.lang.String>();
        }
        result.restoreOptions_.add(value);
        return this;
      }
      /**
       * Appends every given option through the base builder's helper.
       */
      public Builder addAllRestoreOptions(
          java.lang.Iterable<? extends java.lang.String> values) {
        if (result.restoreOptions_.isEmpty()) {
          result.restoreOptions_ = new java.util.ArrayList<java.lang.String>();
        }
        super.addAll(values, result.restoreOptions_);
        return this;
      }
      public Builder clearRestoreOptions() {
        result.restoreOptions_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional string caption = 15;
      public boolean hasCaption() {
        return result.hasCaption();
      }
      public java.lang.String getCaption() {
        return result.getCaption();
      }
      /**
       * Null check then value and flag, as for the other string fields.
       */
      public Builder setCaption(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCaption = true;
        result.caption_ = value;
        return this;
      }
      public Builder clearCaption() {
        result.hasCaption = false;
        result.caption_ = "";
        return this;
      }
      
      // optional bool isSelectable = 16;
      public boolean hasIsSelectable() {
        return result.hasIsSelectable();
      }
      public boolean getIsSelectable() {
        return result.getIsSelectable();
      }
      /**
       * Boolean setter for field 16; like every boolean setter here it marks the field present
       * even when the value is false.
       */
      public Builder setIsSelectable(boolean value) {
        result.hasIsSelectable = true;
        result.isSelectable_ = value;
        return this;
      }
      public Builder clearIsSelectable() {
        result.hasIsSelectable = false;
        result.isSelectable_ = false;
        return this;
      }
      
      // optional bool istopLevel = 17;
      public boolean hasIstopLevel() {
        return result.hasIstopLevel();
      }
      public boolean getIstopLevel() {
        return result.getIstopLevel();
      }
      public Builder setIstopLevel(boolean value) {
        result.hasIstopLevel = true;
        result.istopLevel_ = value;
        return this;
      }
      public Builder clearIstopLevel() {
        result.hasIstopLevel = false;
        result.istopLevel_ = false;
        return this;
      }
      
      // optional bool verified = 18;
      public boolean hasVerified() {
        return result.hasVerified();
      }
      public boolean getVerified() {
        return result.getVerified();
      }
      /**
       * Sets field 18 and its presence flag together.
       */
      public Builder setVerified(boolean value) {
        result.hasVerified = true;
        result.verified_ = value;
        return this;
      }
      public Builder clearVerified() {
        result.hasVerified = false;
        result.verified_ = false;
        return this;
      }
      
      // optional bool verifyError = 19;
      public boolean hasVerifyError() {
        return result.hasVerifyError();
      }
      public boolean getVerifyError() {
        return result.getVerifyError();
      }
      /**
       * Sets field 19 and its presence flag together.
       */
      public Builder setVerifyError(boolean value) {
        result.hasVerifyError = true;
        result.verifyError_ = value;
        return this;
      }
      public Builder clearVerifyError() {
        result.hasVerifyError = false;
        result.verifyError_ = false;
        return this;
      }
      
      // optional string error = 20;
      public boolean hasError() {
        return result.hasError();
      }
      public java.lang.String getError() {
        return result.getError();
      }
      /**
       * Null check then value and presence flag for field 20, the error string.
       */
      public Builder setError(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasError = true;
        result.error_ = value;
        return this;
      }
      /**
       * Clearing puts the error string back to empty and unset, so writeTo omits field 20.
       */
      public Builder clearError() {
        result.hasError = false;
        result.error_ = "";
        return this;
      }
    }
    
    static {
      // Creates the empty default record, then forces the outer descriptors to be assigned before
      // this type's descriptor is read.
      defaultInstance = new VssComponent();
      com.dalralin.backup.server.net.VssComponentProto.getDescriptor();
    }
  }
  
  /**
   * Two-field message, a snapshot id string and a boolean; nothing is required, so it always
   * passes initialization.
   */
  public static final class VSSXMLDocInfo extends
      com.google.protobuf.GeneratedMessage {
    // Use VSSXMLDocInfo.newBuilder() to construct.
    private VSSXMLDocInfo() {}
    
    private static final VSSXMLDocInfo defaultInstance;
    public static VSSXMLDocInfo getDefaultInstance() {
      return defaultInstance;
    }
    
    public VSSXMLDocInfo getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VSSXMLDocInfo_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VSSXMLDocInfo_fieldAccessorTable;
    }
    
    // optional string vssSnapshotID = 1;
    public static final int VSSSNAPSHOTID_FIELD_NUMBER = 1;
    private boolean hasVssSnapshotID;
    private java.lang.String vssSnapshotID_ = "";
    public boolean hasVssSnapshotID() { return hasVssSnapshotID; }
    public java.lang.String getVssSnapshotID() { return vssSnapshotID_; }
    
    // optional bool hasFileInfo = 2;
    public static final int HASFILEINFO_FIELD_NUMBER = 2;
    /**
     * hasHasFileInfo reports whether the hasFileInfo field was set, while getHasFileInfo returns
     * its value; an unset field and an explicit false both give false from the getter.
     */
    private boolean hasHasFileInfo;
    private boolean hasFileInfo_ = false;
    public boolean hasHasFileInfo() { return hasHasFileInfo; }
    public boolean getHasFileInfo() { return hasFileInfo_; }
    
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes the string as field 1 and the boolean as field 2, each only when set, followed by any
     * unknown fields kept from parsing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasVssSnapshotID()) {
        output.writeString(1, getVssSnapshotID());
      }
      if (hasHasFileInfo()) {
        output.writeBool(2, getHasFileInfo());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // A set boolean costs 2 bytes, one tag and one value byte; the string costs its tag, a
      // length varint and its UTF-8 bytes.
      size = 0;
      if (hasVssSnapshotID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getVssSnapshotID());
      }
      if (hasHasFileInfo()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, getHasFileInfo());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parse entry points for this message, all through a fresh builder and buildParsed; since
     * isInitialized is constant true, only malformed bytes can fail them.
     */
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for the two-field message, following the same single-result rules as the other
     * builders here.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo result =
        new com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo();
      
      // Construct using com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * No repeated fields exist here, so handing over the result needs no list wrapping.
       */
      public com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo) {
          return mergeFrom((com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites each field only when other has it set and merges unknown fields; merging the
       * default instance is skipped by identity.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo other) {
        if (other == com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.getDefaultInstance()) return this;
        if (other.hasVssSnapshotID()) {
          setVssSnapshotID(other.getVssSnapshotID());
        }
        if (other.hasHasFileInfo()) {
          setHasFileInfo(other.getHasFileInfo());
        }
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
       * Parse loop for the two fields; the default branch before the cases does not affect
       * matching, and unrecognized tags are kept as unknown fields.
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
            // Tag 10 is field 1 with wire type 2, the length-delimited snapshot id string.
            case 10: {
              setVssSnapshotID(input.readString());
              break;
            }
            // Tag 16 is field 2 with wire type 0, the boolean.
            case 16: {
              setHasFileInfo(input.readBool());
              break;
            }
          }
        }
      }
      
      
      // optional string vssSnapshotID = 1;
      public boolean hasVssSnapshotID() {
        return result.hasVssSnapshotID();
      }
      public java.lang.String getVssSnapshotID() {
        return result.getVssSnapshotID();
      }
      /**
       * Rejects null before setting the flag, so hasVssSnapshotID is never true for a null value.
       */
      public Builder setVssSnapshotID(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVssSnapshotID = true;
        result.vssSnapshotID_ = value;
        return this;
      }
      public Builder clearVssSnapshotID() {
        result.hasVssSnapshotID = false;
        result.vssSnapshotID_ = "";
        return this;
      }
      
      // optional bool hasFileInfo = 2;
      public boolean hasHasFileInfo() {
        return result.hasHasFileInfo();
      }
      public boolean getHasFileInfo() {
        return result.getHasFileInfo();
      }
      /**
       * Sets both the presence flag and the value of hasFileInfo.
       */
      public Builder setHasFileInfo(boolean value) {
        result.hasHasFileInfo = true;
        result.hasFileInfo_ = value;
        return this;
      }
      /**
       * Resets hasFileInfo to false and marks it unset.
       */
      public Builder clearHasFileInfo() {
        result.hasHasFileInfo = false;
        result.hasFileInfo_ = false;
        return this;
      }
    }
    
    static {
      // Default instance first, then forced descriptor assignment, as in the other message types.
      defaultInstance = new VSSXMLDocInfo();
      com.dalralin.backup.server.net.VssComponentProto.getDescriptor();
    }
  }
  
  /**
   * Carries one block: an unsigned 64-bit block number, a byte payload and an end-of-stream flag,
   * all optional; nothing is required, so it always passes initialization.
   */
  public static final class VSSXMLDocBlockData extends
      com.google.protobuf.GeneratedMessage {
    // Use VSSXMLDocBlockData.newBuilder() to construct.
    private VSSXMLDocBlockData() {}
    
    private static final VSSXMLDocBlockData defaultInstance;
    public static VSSXMLDocBlockData getDefaultInstance() {
      return defaultInstance;
    }
    
    public VSSXMLDocBlockData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VSSXMLDocBlockData_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VSSXMLDocBlockData_fieldAccessorTable;
    }
    
    // optional uint64 block_num = 1;
    public static final int BLOCK_NUM_FIELD_NUMBER = 1;
    private boolean hasBlockNum;
    /**
     * The unsigned 64-bit wire value is kept in a Java long, so block numbers of 2^63 and above
     * read back negative.
     */
    private long blockNum_ = 0L;
    public boolean hasBlockNum() { return hasBlockNum; }
    public long getBlockNum() { return blockNum_; }
    
    // optional bytes block_bytes = 2;
    public static final int BLOCK_BYTES_FIELD_NUMBER = 2;
    private boolean hasBlockBytes;
    /**
     * Defaults to ByteString.EMPTY; ByteString is immutable, so a stored payload can't be changed
     * afterwards through another reference to it.
     */
    private com.google.protobuf.ByteString blockBytes_ = com.google.protobuf.ByteString.EMPTY;
    public boolean hasBlockBytes() { return hasBlockBytes; }
    public com.google.protobuf.ByteString getBlockBytes() { return blockBytes_; }
    
    // optional bool is_end_of_stream = 3;
    public static final int IS_END_OF_STREAM_FIELD_NUMBER = 3;
    private boolean hasIsEndOfStream;
    private boolean isEndOfStream_ = false;
    public boolean hasIsEndOfStream() { return hasIsEndOfStream; }
    public boolean getIsEndOfStream() { return isEndOfStream_; }
    
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Emits block number, payload and end flag in field order, each only when set; a block with
     * only the end flag set writes 2 bytes plus any unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasBlockNum()) {
        output.writeUInt64(1, getBlockNum());
      }
      if (hasBlockBytes()) {
        output.writeBytes(2, getBlockBytes());
      }
      if (hasIsEndOfStream()) {
        output.writeBool(3, getIsEndOfStream());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasBlockNum()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(1, getBlockNum());
      }
      // The payload size counts one tag byte, the length varint and the bytes themselves; a
      // 300-byte block adds 1 + 2 + 300 = 303, since 300 needs a two-byte varint.
      if (hasBlockBytes()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getBlockBytes());
      }
      if (hasIsEndOfStream()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(3, getIsEndOfStream());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parse entry points through a fresh builder and buildParsed; the payload is read as one
     * ByteString of whatever length the input declares.
     */
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for one block; the same rule applies that build hands over the single result and
     * leaves the builder unusable until clear().
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData result =
        new com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData();
      
      // Construct using com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * No lists to wrap; the result is simply handed over and the builder's reference dropped.
       */
      public com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData) {
          return mergeFrom((com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Each of the three fields is copied only when other has it set, so merging a block with
       * only a payload keeps this builder's block number.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData other) {
        if (other == com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.getDefaultInstance()) return this;
        if (other.hasBlockNum()) {
          setBlockNum(other.getBlockNum());
        }
        if (other.hasBlockBytes()) {
          setBlockBytes(other.getBlockBytes());
        }
        if (other.hasIsEndOfStream()) {
          setIsEndOfStream(other.getIsEndOfStream());
        }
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
       * Parse loop for the three block fields; a repeated tag keeps the last value read.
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
            // Tag 8 is field 1 with wire type 0, read as an unsigned 64-bit varint into the long.
            case 8: {
              setBlockNum(input.readUInt64());
              break;
            }
            // Tag 18 is field 2 with wire type 2; readBytes copies the length-delimited payload
            // into a ByteString.
            case 18: {
              setBlockBytes(input.readBytes());
              break;
            }
            // Tag 24 is field 3 with wire type 0, the end flag.
            case 24: {
              setIsEndOfStream(input.readBool());
              break;
            }
          }
        }
      }
      
      
      // optional uint64 block_num = 1;
      public boolean hasBlockNum() {
        return result.hasBlockNum();
      }
      public long getBlockNum() {
        return result.getBlockNum();
      }
      /**
       * Any long is accepted; negative values are written as the same 64 bits treated as unsigned.
       */
      public Builder setBlockNum(long value) {
        result.hasBlockNum = true;
        result.blockNum_ = value;
        return this;
      }
      public Builder clearBlockNum() {
        result.hasBlockNum = false;
        result.blockNum_ = 0L;
        return this;
      }
      
      // optional bytes block_bytes = 2;
      public boolean hasBlockBytes() {
        return result.hasBlockBytes();
      }
      public com.google.protobuf.ByteString getBlockBytes() {
        return result.getBlockBytes();
      }
      /**
       * Null is rejected; an empty ByteString is allowed and still marks the payload present, so
       * it is written as a zero-length field.
       */
      public Builder setBlockBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBlockBytes = true;
        result.blockBytes_ = value;
        return this;
      }
      /**
       * Restores the shared empty ByteString and clears presence.
       */
      public Builder clearBlockBytes() {
        result.hasBlockBytes = false;
        result.blockBytes_ = com.google.protobuf.ByteString.EMPTY;
        return this;
      }
      
      // optional bool is_end_of_stream = 3;
      public boolean hasIsEndOfStream() {
        return result.hasIsEndOfStream();
      }
      public boolean getIsEndOfStream() {
        return result.getIsEndOfStream();
      }
      public Builder setIsEndOfStream(boolean value) {
        result.hasIsEndOfStream = true;
        result.isEndOfStream_ = value;
        return this;
      }
      public Builder clearIsEndOfStream() {
        result.hasIsEndOfStream = false;
        result.isEndOfStream_ = false;
        return this;
      }
    }
    
    static {
      // Default instance first, then forced descriptor assignment.
      defaultInstance = new VSSXMLDocBlockData();
      com.dalralin.backup.server.net.VssComponentProto.getDescriptor();
    }
  }
  
  /**
   * Writer selection message: an optional all-writers flag plus a repeated list of writer names;
   * no field is required, and nothing here relates the flag to the list.
   */
  public static final class VssComponentDisco extends
      com.google.protobuf.GeneratedMessage {
    // Use VssComponentDisco.newBuilder() to construct.
    private VssComponentDisco() {}
    
    private static final VssComponentDisco defaultInstance;
    public static VssComponentDisco getDefaultInstance() {
      return defaultInstance;
    }
    
    public VssComponentDisco getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VssComponentDisco_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.VssComponentProto.internal_static_net_VssComponentDisco_fieldAccessorTable;
    }
    
    // optional bool all_writers = 1;
    public static final int ALL_WRITERS_FIELD_NUMBER = 1;
    private boolean hasAllWriters;
    private boolean allWriters_ = false;
    public boolean hasAllWriters() { return hasAllWriters; }
    public boolean getAllWriters() { return allWriters_; }
    
    // repeated string writer_names = 2;
    public static final int WRITER_NAMES_FIELD_NUMBER = 2;
    /**
     * Repeated names start as the shared empty list; the builder replaces it on first add and
     * wraps it read-only on build.
     */
    private java.util.List<java.lang.String> writerNames_ =
      java.util.Collections.emptyList();
    public java.util.List<java.lang.String> getWriterNamesList() {
      return writerNames_;
    }
    public int getWriterNamesCount() { return writerNames_.size(); }
    public java.lang.String getWriterNames(int index) {
      return writerNames_.get(index);
    }
    
    /**
     * Neither field can be missing in a way that fails, so this is constant true.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes the flag when set, then one field 2 entry per name in list order, then unknown
     * fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasAllWriters()) {
        output.writeBool(1, getAllWriters());
      }
      for (java.lang.String element : getWriterNamesList()) {
        output.writeString(2, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasAllWriters()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(1, getAllWriters());
      }
      {
        // Names are sized as payload plus length prefix each, plus one byte per name for tag 18;
        // three one-character names give 3 times 2 plus 3 = 9 bytes.
        int dataSize = 0;
        for (java.lang.String element : getWriterNamesList()) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(element);
        }
        size += dataSize;
        size += 1 * getWriterNamesList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parse entry points through a fresh builder and buildParsed; names accumulate in wire order.
     */
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for the writer selection message; its names list needs the empty-list swap before
     * the first add.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco result =
        new com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco();
      
      // Construct using com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Wraps the names list read-only unless it is still the shared empty list, so the built
       * message's list can't be altered.
       */
      public com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        if (result.writerNames_ != java.util.Collections.EMPTY_LIST) {
          result.writerNames_ =
            java.util.Collections.unmodifiableList(result.writerNames_);
        }
        com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco) {
          return mergeFrom((com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites the flag only when other has it set and appends other's names after the
       * existing ones; duplicate names are kept, not merged.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco other) {
        if (other == com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.getDefaultInstance()) return this;
        if (other.hasAllWriters()) {
          setAllWriters(other.getAllWriters());
        }
        if (!other.writerNames_.isEmpty()) {
          if (result.writerNames_.isEmpty()) {
            result.writerNames_ = new java.util.ArrayList<java.lang.String>();
          }
          result.writerNames_.addAll(other.writerNames_);
        }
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
       * Parse loop for the two fields, keeping unrecognized tags as unknown fields.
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
            // Tag 8 is field 1 with wire type 0, the all-writers flag.
            case 8: {
              setAllWriters(input.readBool());
              break;
            }
            // Tag 18 is field 2 with wire type 2; each occurrence appends one name.
            case 18: {
              addWriterNames(input.readString());
              break;
            }
          }
        }
      }
      
      
      // optional bool all_writers = 1;
      public boolean hasAllWriters() {
        return result.hasAllWriters();
      }
      public boolean getAllWriters() {
        return result.getAllWriters();
      }
      /**
       * Sets the flag and marks it present, so false is written explicitly once set.
       */
      public Builder setAllWriters(boolean value) {
        result.hasAllWriters = true;
        result.allWriters_ = value;
        return this;
      }
      public Builder clearAllWriters() {
        result.hasAllWriters = false;
        result.allWriters_ = false;
        return this;
      }
      
      // repeated string writer_names = 2;
      public java.util.List<java.lang.String> getWriterNamesList() {
        return java.util.Collections.unmodifiableList(result.writerNames_);
      }
      public int getWriterNamesCount() {
        return result.getWriterNamesCount();
      }
      public java.lang.String getWriterNames(int index) {
        return result.getWriterNames(index);
      }
      /**
       * Overwrites an existing name; the index must already be in range.
       */
      public Builder setWriterNames(int index, java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.writerNames_.set(index, value);
        return this;
      }
      /**
       * Appends one name after the empty-list swap; null is rejected first.
       */
      public Builder addWriterNames(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.writerNames_.isEmpty()) {
          result.writerNames_ = new java.util.ArrayList<java.lang.String>();
        }
        result.writerNames_.add(value);
        return this;
      }
      /**
       * Appends every given name through the base builder's helper into the builder's mutable
       * list.
       */
      public Builder addAllWriterNames(
          java.lang.Iterable<? extends java.lang.String> values) {
        if (result.writerNames_.isEmpty()) {
          result.writerNames_ = new java.util.ArrayList<java.lang.String>();
        }
        super.addAll(values, result.writerNames_);
        return this;
      }
      /**
       * Restores the shared empty list, removing all names.
       */
      public Builder clearWriterNames() {
        result.writerNames_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Default instance first, then forced descriptor assignment, as for every other type here.
      defaultInstance = new VssComponentDisco();
      com.dalralin.backup.server.net.VssComponentProto.getDescriptor();
    }
  }
  
  /**
   * These descriptor and accessor-table fields stay null until the outer static block's assigner
   * fills them; each nested type's getDescriptor and internalGetFieldAccessorTable read them
   * directly.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VssComponentResponse_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VssComponentResponse_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VssComponentStream_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VssComponentStream_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VssComponent_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VssComponent_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VSSXMLDocInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VSSXMLDocInfo_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VSSXMLDocBlockData_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VSSXMLDocBlockData_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_VssComponentDisco_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_VssComponentDisco_fieldAccessorTable;
  
  /**
   * Returns the file-level descriptor that the static block builds; it is null only while that
   * block is still running.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor data that the protobuf library parses into the file descriptor; the
    // message order and field numbers it holds must match the Java classes and the positional
    // lookups in the assigner below.
    java.lang.String descriptorData =
      "\n\022vssComponent.proto\022\003net\032\014common.proto\032" +
      "\021mapKeyValue.proto\"\205\001\n\024VssComponentRespo" +
      "nse\0228\n\010response\030\001 \001(\0162&.net.VssComponent" +
      "Response.compResponse\"3\n\014compResponse\022\020\n" +
      "\014REQUEST_DONE\020\001\022\021\n\rREQUEST_ERROR\020\002\"T\n\022Vs" +
      "sComponentStream\022$\n\tcomponent\030\001 \003(\0132\021.ne" +
      "t.VssComponent\022\030\n\020is_end_of_stream\030\002 \001(\010\"" +
      "\301\003\n\014VssComponent\022\025\n\rcomponentName\030\001 \001(\t\022" +
      "\023\n\013componentID\030\002 \001(\t\022\025\n\rvssSnapshotID\030\003 " +
      "\001(\t\022\026\n\016backupPathList\030\004 \003(\t\022\020\n\010fullPath\030" +
      "\005 \001(\t\0220\n\022restoreFileMapings\030\006 \003(\0132\024.net." +
      "MapKeyValuePair\022\023\n\013logicalPath\030\007 \001(\t\022\022\n\n" +
      "instanceID\030\010 \001(\t\022\023\n\013successfull\030\t \001(\010\022\022\n" +
      "\nwriterName\030\n \001(\t\022\020\n\010writerId\030\013 \001(\t\022\014\n\004t" +
      "ype\030\014 \001(\r\022\027\n\017affectedVolumes\030\r \003(\t\022\026\n\016re" +
      "storeOptions\030\016 \003(\t\022\017\n\007caption\030\017 \001(\t\022\024\n\014i" +
      "sSelectable\030\020 \001(\010\022\022\n\nistopLevel\030\021 \001(\010\022\020\n" +
      "\010verified\030\022 \001(\010\022\023\n\013verifyError\030\023 \001(\010\022\r\n" +
      "\005error\030\024 \001(\t\";\n\rVSSXMLDocInfo\022\025\n\rvssSna" +
      "pshotID\030\001 \001(\t\022\023\n\013hasFileInfo\030\002 \001(\010\"V\n\022VS" +
      "SXMLDocBlockData\022\021\n\tblock_num\030\001 \001(\004\022\023\n\013b" +
      "lock_bytes\030\002 \001(\014\022\030\n\020is_end_of_stream\030\003 \001" +
      "(\010\">\n\021VssComponentDisco\022\023\n\013all_writers\030\001" +
      " \001(\010\022\024\n\014writer_names\030\002 \003(\tB5\n\036com.dalralin" +
      ".backup.server.netB\021VssComponentProtoH\001";
    // Called back once the file descriptor is built; it stores the root and picks each message
    // descriptor by position, so position 0 must be the reply message, 1 the stream and so on
    // through 5.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_net_VssComponentResponse_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name list drives reflective access: each entry is combined with prefixes such as
          // get, has and set to find the matching methods on the message and builder classes, so
          // it must follow the field order exactly.
          internal_static_net_VssComponentResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VssComponentResponse_descriptor,
              new java.lang.String[] { "Response", },
              com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.class,
              com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.Builder.class);
          internal_static_net_VssComponentStream_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_net_VssComponentStream_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VssComponentStream_descriptor,
              new java.lang.String[] { "Component", "IsEndOfStream", },
              com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.class,
              com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.Builder.class);
          internal_static_net_VssComponent_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // Twenty names in field-number order, spelled exactly as the accessor methods are,
          // RestoreFileMapings and IstopLevel included; a mismatch would break reflection-based
          // access to that field.
          internal_static_net_VssComponent_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VssComponent_descriptor,
              new java.lang.String[] { "ComponentName", "ComponentID", "VssSnapshotID", "BackupPathList", "FullPath", "RestoreFileMapings", "LogicalPath", "InstanceID", "Successfull", "WriterName", "WriterId", "Type", "AffectedVolumes", "RestoreOptions", "Caption", "IsSelectable", "IstopLevel", "Verified", "VerifyError", "Error", },
              com.dalralin.backup.server.net.VssComponentProto.VssComponent.class,
              com.dalralin.backup.server.net.VssComponentProto.VssComponent.Builder.class);
          internal_static_net_VSSXMLDocInfo_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_net_VSSXMLDocInfo_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VSSXMLDocInfo_descriptor,
              new java.lang.String[] { "VssSnapshotID", "HasFileInfo", },
              com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.class,
              com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.Builder.class);
          internal_static_net_VSSXMLDocBlockData_descriptor =
            getDescriptor().getMessageTypes().get(4);
          internal_static_net_VSSXMLDocBlockData_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VSSXMLDocBlockData_descriptor,
              new java.lang.String[] { "BlockNum", "BlockBytes", "IsEndOfStream", },
              com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.class,
              com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.Builder.class);
          // The last message type sits at position 5 and takes the two names matching its flag and
          // its name list.
          internal_static_net_VssComponentDisco_descriptor =
            getDescriptor().getMessageTypes().get(5);
          internal_static_net_VssComponentDisco_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_VssComponentDisco_descriptor,
              new java.lang.String[] { "AllWriters", "WriterNames", },
              com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.class,
              com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.Builder.class);
          // Returning null tells the library that no extension registry needs to be filled for
          // this file.
          return null;
        }
      };
    // Builds the file descriptor from the data and its two dependency descriptors; asking those
    // classes for their descriptors initializes them first, and the assigner above runs inside
    // this call.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.CommonProto.getDescriptor(),
          com.dalralin.backup.server.net.MapKeyValueProto.getDescriptor(),
        }, assigner);
  }
}
