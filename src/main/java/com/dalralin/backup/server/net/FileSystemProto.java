/*
 * Defines four protocol buffer messages with their builders: a list of RestoreProto.FileInfo
 * entries, a list of path strings, and two requests that carry a required UUIDProto.UUID in field
 * 1, one of which also carries an optional string in field 2. Values are assembled in a nested
 * Builder that writes into a private result instance and hands that instance over when built;
 * after that the builder cannot be used again until clear(). Parsing takes the same route: a fresh
 * builder runs mergeFrom over the bytes, then buildParsed checks required fields. Each message
 * class reads its Descriptor and FieldAccessorTable from static fields of the outer class, and the
 * outer static initializer fills those fields from a serialized file descriptor that depends on
 * the RestoreProto and UUIDProto descriptors.
 */
package com.dalralin.backup.server.net;

/**
 * Holds the nested message classes and the descriptor state they share; the private constructor
 * keeps it from being instantiated.
 */
public final class FileSystemProto {
  private FileSystemProto() {}
  /**
   * Adds nothing to the given registry, because the body is empty; the assigner below also returns
   * null, so no extensions take part in parsing these messages.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * A message with one repeated field of FileInfo messages. Its constructor is private, so a
   * populated instance comes only from Builder or from the parseFrom family, and its list is
   * frozen when the builder hands it out.
   */
  public static final class FileInforList extends
      com.google.protobuf.GeneratedMessage {
    // Use FileInforList.newBuilder() to construct.
    private FileInforList() {}
    
    /**
     * A shared, empty instance. Builder.mergeFrom compares against it by identity to skip a merge
     * that has nothing to add, and getDefaultInstanceForType returns it as the prototype for
     * reflection-based code.
     */
    private static final FileInforList defaultInstance = new FileInforList();
    public static FileInforList getDefaultInstance() {
      return defaultInstance;
    }
    
    public FileInforList getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns a field that the outer class's static initializer assigns; the static block at the
     * end of this class makes sure that initializer has already run.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.FileSystemProto.internal_static_net_FileInforList_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.FileSystemProto.internal_static_net_FileInforList_fieldAccessorTable;
    }
    
    // repeated .net.FileInfo list = 1;
    public static final int LIST_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list, so an empty message allocates no list. The
     * Builder swaps in an ArrayList on the first add, and buildPartial wraps it unmodifiable, so a
     * built message's list cannot be changed through getListList.
     */
    private java.util.List<com.dalralin.backup.server.net.RestoreProto.FileInfo> list_ =
      java.util.Collections.emptyList();
    /**
     * Returns the stored list itself, not a copy; on a built message that is either the
     * unmodifiable wrapper or the immutable empty list.
     */
    public java.util.List<com.dalralin.backup.server.net.RestoreProto.FileInfo> getListList() {
      return list_;
    }
    public int getListCount() { return list_.size(); }
    /**
     * Delegates to List.get, so an index outside 0 to getListCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public com.dalralin.backup.server.net.RestoreProto.FileInfo getList(int index) {
      return list_.get(index);
    }
    
    /**
     * An empty list counts as initialized. Otherwise a single uninitialized FileInfo makes the
     * whole list uninitialized, and that is the condition build() and buildParsed() test before
     * handing out a message.
     */
    public final boolean isInitialized() {
      for (com.dalralin.backup.server.net.RestoreProto.FileInfo element : getListList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes the elements in list order, each as a length-delimited field 1. It then replays the
     * unknown fields collected during parsing, so data this type does not recognise survives a
     * parse-and-write round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (com.dalralin.backup.server.net.RestoreProto.FileInfo element : getListList()) {
        output.writeMessage(1, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means the size has not been computed yet. An empty message has a real size of 0, so the
     * sentinel must be negative. Caching depends on the message staying unchanged once built.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // computeMessageSize(1, element) counts the one-byte tag, the length varint and the element
      // body. For example, an element whose body is 20 bytes costs 1 + 1 + 20 = 22 bytes.
      for (com.dalralin.backup.server.net.RestoreProto.FileInfo element : getListList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parseFrom overload follows the same path: a new Builder merges the input, then
     * buildParsed checks isInitialized. An uninitialized element therefore surfaces as
     * InvalidProtocolBufferException rather than as a partly filled message.
     */
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is passed down to the nested readMessage calls in the parse loop; this file
     * registers no extensions of its own.
     */
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * sit back to back on one stream. The plain InputStream overload reads until the end of the
     * stream instead.
     */
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder newBuilder() { return new Builder(); }
    public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype by merging it into a fresh builder. Because list merging appends, the
     * new builder starts with exactly the prototype's entries, and the element objects are shared
     * rather than copied.
     */
    public static com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder newBuilder(com.dalralin.backup.server.net.FileSystemProto.FileInforList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder> {
      /**
       * The message under construction; setters write straight into its fields. buildPartial sets
       * it to null to pass ownership to the caller, so later setters on this builder fail with
       * NullPointerException until clear() makes a new one.
       */
      com.dalralin.backup.server.net.FileSystemProto.FileInforList result = new com.dalralin.backup.server.net.FileSystemProto.FileInforList();
      
      // Construct using com.dalralin.backup.server.net.FileSystemProto.FileInforList.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.FileSystemProto.FileInforList internalGetResult() {
        return result;
      }
      
      /**
       * Drops the partially built state. It is also the way to reuse a builder after build(),
       * since it replaces the nulled result.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder clear() {
        result = new com.dalralin.backup.server.net.FileSystemProto.FileInforList();
        return this;
      }
      
      /**
       * Produces an independent builder by merging the current result into a new one. The lists
       * are separate ArrayLists, but the FileInfo objects they hold are the same references.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.FileSystemProto.FileInforList.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.FileSystemProto.FileInforList.getDefaultInstance();
      }
      
      /**
       * The result != null guard skips the initialization check once the builder is spent, so a
       * second build() ends in buildPartial's IllegalStateException. A failed check throws the
       * unchecked UninitializedMessageException.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Runs the same check as build() but turns the failure into the checked
       * InvalidProtocolBufferException, so parse callers handle bad input through a single
       * exception type.
       */
      private com.dalralin.backup.server.net.FileSystemProto.FileInforList buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Skips the initialization check, which lets the parse loop keep incomplete nested messages.
       * Nulling result afterwards stops this builder from changing a message that has already been
       * returned.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Collections.emptyList() returns this same EMPTY_LIST object, so the identity test spots
        // a list that was never replaced. For example, a builder with no adds returns the shared
        // empty list unchanged, while one with two adds has its ArrayList of two wrapped
        // unmodifiable.
        if (result.list_ != java.util.Collections.EMPTY_LIST) {
          result.list_ =
            java.util.Collections.unmodifiableList(result.list_);
        }
        com.dalralin.backup.server.net.FileSystemProto.FileInforList returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Uses the typed merge when the other message is the same type. Any other Message goes
       * through the library's descriptor-driven merge.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.FileSystemProto.FileInforList) {
          return mergeFrom((com.dalralin.backup.server.net.FileSystemProto.FileInforList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Appends the other message's entries after the existing ones and keeps duplicates; merging
       * two lists of three gives six entries. Unknown fields are merged as well.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder mergeFrom(com.dalralin.backup.server.net.FileSystemProto.FileInforList other) {
        if (other == com.dalralin.backup.server.net.FileSystemProto.FileInforList.getDefaultInstance()) return this;
        if (!other.list_.isEmpty()) {
          // An empty list here may be the immutable shared empty list, which cannot be added to,
          // so a mutable ArrayList replaces it first.
          if (result.list_.isEmpty()) {
            result.list_ = new java.util.ArrayList<com.dalralin.backup.server.net.RestoreProto.FileInfo>();
          }
          result.list_.addAll(other.list_);
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tag by tag until readTag returns 0 at the end of input. Tag 10 is field 1 with wire
       * type 2, since (1 << 3) | 2 = 10. The unknown-field set starts from the fields already
       * held, so repeated merges add to it rather than replace it.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder mergeFrom(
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
            // Tags not handled below go to parseUnknownField, which stores them. A false return
            // means an end-group tag was read, which also ends this message. The default label
            // comes before case 10 here, but switch dispatch does not depend on case order.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Each field 1 occurrence becomes a new entry, in wire order. buildPartial lets an
            // incomplete FileInfo through at this stage; buildParsed checks completeness once the
            // whole message has been read.
            case 10: {
              com.dalralin.backup.server.net.RestoreProto.FileInfo.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileInfo.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addList(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // repeated .net.FileInfo list = 1;
      public java.util.List<com.dalralin.backup.server.net.RestoreProto.FileInfo> getListList() {
        // Returns a read-only view of the list held at the time of the call. A view taken while
        // the list is empty stays empty after addList, because addList swaps in a new ArrayList.
        return java.util.Collections.unmodifiableList(result.list_);
      }
      public int getListCount() {
        return result.getListCount();
      }
      public com.dalralin.backup.server.net.RestoreProto.FileInfo getList(int index) {
        return result.getList(index);
      }
      /**
       * Replaces an existing entry, so the index must be below getListCount(). Null is rejected
       * before the list is touched.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder setList(int index, com.dalralin.backup.server.net.RestoreProto.FileInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.list_.set(index, value);
        return this;
      }
      /**
       * Calls build() on the given builder, so whatever that build() enforces applies here, unlike
       * the parse path, which uses buildPartial.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder setList(int index, com.dalralin.backup.server.net.RestoreProto.FileInfo.Builder builderForValue) {
        result.list_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends to the end. Null is rejected before the empty-list swap, so a failed call leaves
       * the builder unchanged.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder addList(com.dalralin.backup.server.net.RestoreProto.FileInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.list_.isEmpty()) {
          result.list_ = new java.util.ArrayList<com.dalralin.backup.server.net.RestoreProto.FileInfo>();
        }
        result.list_.add(value);
        return this;
      }
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder addList(com.dalralin.backup.server.net.RestoreProto.FileInfo.Builder builderForValue) {
        if (result.list_.isEmpty()) {
          result.list_ = new java.util.ArrayList<com.dalralin.backup.server.net.RestoreProto.FileInfo>();
        }
        result.list_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures the list is a mutable ArrayList, then lets the library's addAll copy the values in
       * iteration order.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder addAllList(
          java.lang.Iterable<? extends com.dalralin.backup.server.net.RestoreProto.FileInfo> values) {
        if (result.list_.isEmpty()) {
          result.list_ = new java.util.ArrayList<com.dalralin.backup.server.net.RestoreProto.FileInfo>();
        }
        super.addAll(values, result.list_);
        return this;
      }
      /**
       * Puts back the shared empty list, so a message built from here takes the identity shortcut
       * in buildPartial and needs no wrapper.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder clearList() {
        result.list_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Calling the outer getDescriptor forces FileSystemProto's static initializer to run. That
      // initializer assigns the descriptor and accessor-table fields read by getDescriptor and
      // internalGetFieldAccessorTable above.
      com.dalralin.backup.server.net.FileSystemProto.getDescriptor();
    }
  }
  
  /**
   * A message with one repeated string field. Lists are handled as in FileInforList: a shared
   * empty list until the first add, then frozen when the builder hands the message out.
   */
  public static final class RootPathList extends
      com.google.protobuf.GeneratedMessage {
    // Use RootPathList.newBuilder() to construct.
    private RootPathList() {}
    
    private static final RootPathList defaultInstance = new RootPathList();
    public static RootPathList getDefaultInstance() {
      return defaultInstance;
    }
    
    public RootPathList getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.FileSystemProto.internal_static_net_RootPathList_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.FileSystemProto.internal_static_net_RootPathList_fieldAccessorTable;
    }
    
    // repeated string path = 1;
    public static final int PATH_FIELD_NUMBER = 1;
    /**
     * Holds the same shared-empty-list sentinel as the FileInfo list, and Builder replaces it on
     * the first addPath.
     */
    private java.util.List<java.lang.String> path_ =
      java.util.Collections.emptyList();
    public java.util.List<java.lang.String> getPathList() {
      return path_;
    }
    public int getPathCount() { return path_.size(); }
    public java.lang.String getPath(int index) {
      return path_.get(index);
    }
    
    /**
     * Returns true unconditionally, so build and buildParsed do not throw
     * UninitializedMessageException for this type.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes the paths in list order as field 1 strings, then the preserved unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (java.lang.String element : getPathList()) {
        output.writeString(1, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Sums the string bodies, then adds the tags separately. For example, paths "a" and "bc" give
     * body sizes of 1 + 1 = 2 and 1 + 2 = 3 (length varint plus UTF-8 bytes), so dataSize = 5, and
     * adding two tag bytes gives 7.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      {
        int dataSize = 0;
        for (java.lang.String element : getPathList()) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeStringSizeNoTag(element);
        }
        size += dataSize;
        // Field 1 with wire type 2 has the tag value 10, which fits in one varint byte, so the
        // tags cost one byte per entry.
        size += 1 * getPathList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parsing goes through the builder's merge loop and buildParsed, as for FileInforList. Since
     * isInitialized is constant true, only malformed bytes or I/O errors make these calls fail.
     */
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder newBuilder() { return new Builder(); }
    public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder newBuilderForType() { return newBuilder(); }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder newBuilder(com.dalralin.backup.server.net.FileSystemProto.RootPathList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder> {
      /**
       * The message being filled; buildPartial hands it over and nulls it, so clear() is required
       * before the builder can be used again.
       */
      com.dalralin.backup.server.net.FileSystemProto.RootPathList result = new com.dalralin.backup.server.net.FileSystemProto.RootPathList();
      
      // Construct using com.dalralin.backup.server.net.FileSystemProto.RootPathList.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.FileSystemProto.RootPathList internalGetResult() {
        return result;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder clear() {
        result = new com.dalralin.backup.server.net.FileSystemProto.RootPathList();
        return this;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.FileSystemProto.RootPathList.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.FileSystemProto.RootPathList.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.FileSystemProto.RootPathList buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Freezes the path list unless it is still the shared empty list, then passes ownership of
       * the message to the caller.
       */
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        if (result.path_ != java.util.Collections.EMPTY_LIST) {
          result.path_ =
            java.util.Collections.unmodifiableList(result.path_);
        }
        com.dalralin.backup.server.net.FileSystemProto.RootPathList returnMe = result;
        result = null;
        return returnMe;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.FileSystemProto.RootPathList) {
          return mergeFrom((com.dalralin.backup.server.net.FileSystemProto.RootPathList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Appends the other message's paths after the current ones, keeping duplicates and order,
       * then merges unknown fields.
       */
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder mergeFrom(com.dalralin.backup.server.net.FileSystemProto.RootPathList other) {
        if (other == com.dalralin.backup.server.net.FileSystemProto.RootPathList.getDefaultInstance()) return this;
        if (!other.path_.isEmpty()) {
          if (result.path_.isEmpty()) {
            result.path_ = new java.util.ArrayList<java.lang.String>();
          }
          result.path_.addAll(other.path_);
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder mergeFrom(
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
            // Each tag 10 reads one string and appends it, so paths come out in the order they
            // appear on the wire.
            case 10: {
              addPath(input.readString());
              break;
            }
          }
        }
      }
      
      
      // repeated string path = 1;
      public java.util.List<java.lang.String> getPathList() {
        // A read-only view of the current list; like the FileInfo list, a view taken while empty
        // does not see a later first addPath.
        return java.util.Collections.unmodifiableList(result.path_);
      }
      public int getPathCount() {
        return result.getPathCount();
      }
      public java.lang.String getPath(int index) {
        return result.getPath(index);
      }
      /**
       * Replaces the path at an existing index and rejects null before changing anything.
       */
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder setPath(int index, java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.path_.set(index, value);
        return this;
      }
      /**
       * Rejects null first, then swaps an empty, possibly immutable, list for an ArrayList before
       * appending.
       */
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder addPath(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.path_.isEmpty()) {
          result.path_ = new java.util.ArrayList<java.lang.String>();
        }
        result.path_.add(value);
        return this;
      }
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder addAllPath(
          java.lang.Iterable<? extends java.lang.String> values) {
        if (result.path_.isEmpty()) {
          result.path_ = new java.util.ArrayList<java.lang.String>();
        }
        super.addAll(values, result.path_);
        return this;
      }
      /**
       * Restores the shared empty list, dropping every path added so far.
       */
      public com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder clearPath() {
        result.path_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Forces the outer static initializer so the descriptor fields used by this class are
      // assigned.
      com.dalralin.backup.server.net.FileSystemProto.getDescriptor();
    }
  }
  
  /**
   * A request message with a required UUID in field 1 and an optional string in field 2. Each
   * field has a presence flag, and only fields whose flag is set are written or counted in the
   * size.
   */
  public static final class FileInfoListRequest extends
      com.google.protobuf.GeneratedMessage {
    // Use FileInfoListRequest.newBuilder() to construct.
    private FileInfoListRequest() {}
    
    private static final FileInfoListRequest defaultInstance = new FileInfoListRequest();
    public static FileInfoListRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public FileInfoListRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.FileSystemProto.internal_static_net_FileInfoListRequest_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.FileSystemProto.internal_static_net_FileInfoListRequest_fieldAccessorTable;
    }
    
    // required .net.UUID agentID = 1;
    public static final int AGENTID_FIELD_NUMBER = 1;
    /**
     * Records whether agentID was set. getAgentID returns the UUID default instance when it was
     * not, so callers must check hasAgentID rather than compare values.
     */
    private boolean hasAgentID;
    private com.dalralin.backup.server.net.UUIDProto.UUID agentID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasAgentID() { return hasAgentID; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getAgentID() { return agentID_; }
    
    // optional string root = 2;
    public static final int ROOT_FIELD_NUMBER = 2;
    /**
     * Records whether root was set. getRoot returns the initial value when the flag is false, so
     * the flag, not the string, tells an unset root apart.
     */
    private boolean hasRoot;
    private java.lang.String root_ = "";
    public boolean hasRoot() { return hasRoot; }
    public java.lang.String getRoot() { return root_; }
    
    /**
     * Fails when agentID is absent or when the UUID itself is not initialized. An absent root does
     * not affect the result.
     */
    public final boolean isInitialized() {
      if (!hasAgentID) return false;
      if (!getAgentID().isInitialized()) return false;
      return true;
    }
    
    /**
     * Writes field 1 before field 2 whatever order the setters were called in, and skips any field
     * whose presence flag is false.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasAgentID()) {
        output.writeMessage(1, getAgentID());
      }
      if (hasRoot()) {
        output.writeString(2, getRoot());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * computeStringSize(2, root) counts the one-byte tag, the length varint and the UTF-8 bytes.
     * For example, a 5-byte ASCII root costs 1 + 1 + 5 = 7 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasAgentID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getAgentID());
      }
      if (hasRoot()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getRoot());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parsing rejects input that lacks field 1, because buildParsed runs isInitialized after the
     * merge loop.
     */
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder newBuilder() { return new Builder(); }
    public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder newBuilderForType() { return newBuilder(); }
    public static com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder newBuilder(com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder> {
      com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest result = new com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest();
      
      // Construct using com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest internalGetResult() {
        return result;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder clear() {
        result = new com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest();
        return this;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * There is no list to freeze here, so building only passes ownership of the result to the
       * caller and nulls the builder's reference.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest) {
          return mergeFrom((com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * agentID from the other message is merged into the current one, while root is simply
       * overwritten, so the last merged root wins.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder mergeFrom(com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest other) {
        if (other == com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.getDefaultInstance()) return this;
        if (other.hasAgentID()) {
          mergeAgentID(other.getAgentID());
        }
        if (other.hasRoot()) {
          setRoot(other.getRoot());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Tag 18 is field 2 with wire type 2, since (2 << 3) | 2 = 18. Other tags follow the same
       * unknown-field handling as in the list messages.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder mergeFrom(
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
            // If agentID is already present, the new occurrence is read on top of a copy of it.
            // Repeated field 1 entries on the wire are therefore merged rather than the last one
            // replacing the rest.
            case 10: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasAgentID()) {
                subBuilder.mergeFrom(getAgentID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setAgentID(subBuilder.buildPartial());
              break;
            }
            case 18: {
              setRoot(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required .net.UUID agentID = 1;
      public boolean hasAgentID() {
        return result.hasAgentID();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getAgentID() {
        return result.getAgentID();
      }
      /**
       * Replaces agentID outright and sets the flag, unlike mergeAgentID, which combines it with
       * the value already held.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder setAgentID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgentID = true;
        result.agentID_ = value;
        return this;
      }
      /**
       * Takes the UUID from builderForValue.build(), so that builder's own checks apply before the
       * field is set.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder setAgentID(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasAgentID = true;
        result.agentID_ = builderForValue.build();
        return this;
      }
      /**
       * When a non-default agentID is already set, the incoming value is merged into a copy of it.
       * Otherwise, for an unset field or one still holding the default instance, the value is
       * stored directly. The presence flag is set in both cases.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder mergeAgentID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasAgentID() &&
            result.agentID_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.agentID_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.agentID_).mergeFrom(value).buildPartial();
        } else {
          result.agentID_ = value;
        }
        result.hasAgentID = true;
        return this;
      }
      /**
       * Resets agentID to unset; a later build() then fails the isInitialized check until agentID
       * is set again.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder clearAgentID() {
        result.hasAgentID = false;
        result.agentID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
      
      // optional string root = 2;
      public boolean hasRoot() {
        return result.hasRoot();
      }
      public java.lang.String getRoot() {
        return result.getRoot();
      }
      /**
       * Sets root and its flag together; null is rejected first, so neither changes on a failed
       * call.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder setRoot(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRoot = true;
        result.root_ = value;
        return this;
      }
      /**
       * Clears the flag and resets the stored string, so writeTo and getSerializedSize drop field
       * 2.
       */
      public com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder clearRoot() {
        result.hasRoot = false;
        result.root_ = "";
        return this;
      }
    }
    
    static {
      // Forces the outer static initializer before the descriptor fields are read.
      com.dalralin.backup.server.net.FileSystemProto.getDescriptor();
    }
  }
  
  /**
   * A request carrying only the required UUID in field 1, with the same presence flag, merge and
   * validation rules as the agentID field of FileInfoListRequest.
   */
  public static final class RootPathListRequest extends
      com.google.protobuf.GeneratedMessage {
    // Use RootPathListRequest.newBuilder() to construct.
    private RootPathListRequest() {}
    
    private static final RootPathListRequest defaultInstance = new RootPathListRequest();
    public static RootPathListRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public RootPathListRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.dalralin.backup.server.net.FileSystemProto.internal_static_net_RootPathListRequest_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.dalralin.backup.server.net.FileSystemProto.internal_static_net_RootPathListRequest_fieldAccessorTable;
    }
    
    // required .net.UUID agentID = 1;
    public static final int AGENTID_FIELD_NUMBER = 1;
    private boolean hasAgentID;
    private com.dalralin.backup.server.net.UUIDProto.UUID agentID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
    public boolean hasAgentID() { return hasAgentID; }
    public com.dalralin.backup.server.net.UUIDProto.UUID getAgentID() { return agentID_; }
    
    /**
     * Initialized only when agentID is present and the UUID itself reports initialized.
     */
    public final boolean isInitialized() {
      if (!hasAgentID) return false;
      if (!getAgentID().isInitialized()) return false;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (hasAgentID()) {
        output.writeMessage(1, getAgentID());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasAgentID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getAgentID());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * A missing agentID makes every parse overload throw InvalidProtocolBufferException through
     * buildParsed.
     */
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder newBuilder() { return new Builder(); }
    public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder newBuilderForType() { return newBuilder(); }
    public static com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder newBuilder(com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder> {
      com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest result = new com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest();
      
      // Construct using com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.newBuilder()
      private Builder() {}
      
      protected com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest internalGetResult() {
        return result;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder clear() {
        result = new com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest();
        return this;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Passes ownership of the finished message to the caller and nulls the builder's reference,
       * so a second build throws IllegalStateException.
       */
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest) {
          return mergeFrom((com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Merges the other message's agentID into this one via mergeAgentID, then merges unknown
       * fields.
       */
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder mergeFrom(com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest other) {
        if (other == com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.getDefaultInstance()) return this;
        if (other.hasAgentID()) {
          mergeAgentID(other.getAgentID());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder mergeFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }
      
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder mergeFrom(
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
            // A repeated field 1 on the wire is merged into the agentID already read, as in
            // FileInfoListRequest.
            case 10: {
              com.dalralin.backup.server.net.UUIDProto.UUID.Builder subBuilder = com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder();
              if (hasAgentID()) {
                subBuilder.mergeFrom(getAgentID());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setAgentID(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required .net.UUID agentID = 1;
      public boolean hasAgentID() {
        return result.hasAgentID();
      }
      public com.dalralin.backup.server.net.UUIDProto.UUID getAgentID() {
        return result.getAgentID();
      }
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder setAgentID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgentID = true;
        result.agentID_ = value;
        return this;
      }
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder setAgentID(com.dalralin.backup.server.net.UUIDProto.UUID.Builder builderForValue) {
        result.hasAgentID = true;
        result.agentID_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into a present, non-default agentID and otherwise stores the value directly; the
       * flag ends up set either way.
       */
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder mergeAgentID(com.dalralin.backup.server.net.UUIDProto.UUID value) {
        if (result.hasAgentID() &&
            result.agentID_ != com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance()) {
          result.agentID_ =
            com.dalralin.backup.server.net.UUIDProto.UUID.newBuilder(result.agentID_).mergeFrom(value).buildPartial();
        } else {
          result.agentID_ = value;
        }
        result.hasAgentID = true;
        return this;
      }
      public com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder clearAgentID() {
        result.hasAgentID = false;
        result.agentID_ = com.dalralin.backup.server.net.UUIDProto.UUID.getDefaultInstance();
        return this;
      }
    }
    
    static {
      // Forces the outer static initializer so getDescriptor above does not return an unassigned
      // field.
      com.dalralin.backup.server.net.FileSystemProto.getDescriptor();
    }
  }
  
  /**
   * One descriptor and one accessor table per message type. They are null until the static
   * initializer's assigner runs, and they are assigned only there.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_FileInforList_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_FileInforList_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_RootPathList_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_RootPathList_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_FileInfoListRequest_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_FileInfoListRequest_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_net_RootPathListRequest_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_net_RootPathListRequest_fieldAccessorTable;
  
  /**
   * Returns the file descriptor built by the static initializer. The nested classes call this to
   * trigger that initializer.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The file's descriptor in protobuf's binary form, held as a Java string literal; it is parsed
    // in the call at the end of this block.
    java.lang.String descriptorData =
      "\n\020fileSystem.proto\022\003net\032\rrestore.proto\032\nu" +
      "uid.proto\",\n\rFileInforList\022\033\n\004list\030\001 \003(\013" +
      "2\r.net.FileInfo\"\034\n\014RootPathList\022\014\n\004path\030" +
      "\001 \003(\t\"?\n\023FileInfoListRequest\022\032\n\007agentID" +
      "\030\001 \002(\0132\t.net.UUID\022\014\n\004root\030\002 \001(\t\"1\n\023Root" +
      "PathListRequest\022\032\n\007agentID\030\001 \002(\0132\t.net.U" +
      "UIDB3\n\036com.dalralin.backup.server.netB\017File" +
      "SystemProtoH\001";
    // Receives the built FileDescriptor and wires it into the static fields read by the message
    // classes.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Message types are looked up by position, 0 to 3, so these indexes must match the order
          // in which the types appear in descriptorData; otherwise a class would be bound to
          // another type's descriptor.
          internal_static_net_FileInforList_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name strings are the camel-cased field names; the accessor table resolves getter
          // and setter methods by these names on the message and Builder classes, so renaming
          // those methods breaks reflective access.
          internal_static_net_FileInforList_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_FileInforList_descriptor,
              new java.lang.String[] { "List", },
              com.dalralin.backup.server.net.FileSystemProto.FileInforList.class,
              com.dalralin.backup.server.net.FileSystemProto.FileInforList.Builder.class);
          internal_static_net_RootPathList_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_net_RootPathList_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_RootPathList_descriptor,
              new java.lang.String[] { "Path", },
              com.dalralin.backup.server.net.FileSystemProto.RootPathList.class,
              com.dalralin.backup.server.net.FileSystemProto.RootPathList.Builder.class);
          internal_static_net_FileInfoListRequest_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_net_FileInfoListRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_FileInfoListRequest_descriptor,
              new java.lang.String[] { "AgentID", "Root", },
              com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.class,
              com.dalralin.backup.server.net.FileSystemProto.FileInfoListRequest.Builder.class);
          internal_static_net_RootPathListRequest_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_net_RootPathListRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_net_RootPathListRequest_descriptor,
              new java.lang.String[] { "AgentID", },
              com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.class,
              com.dalralin.backup.server.net.FileSystemProto.RootPathListRequest.Builder.class);
          // Returning null signals that no extension registry is needed for this file's
          // descriptors.
          return null;
        }
      };
    // Parses descriptorData, resolves the FileInfo and UUID type references against the two
    // dependency descriptors, and then calls the assigner. Calling the dependencies' getDescriptor
    // here initializes those classes first.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.RestoreProto.getDescriptor(),
          com.dalralin.backup.server.net.UUIDProto.getDescriptor(),
        }, assigner);
  }
}
