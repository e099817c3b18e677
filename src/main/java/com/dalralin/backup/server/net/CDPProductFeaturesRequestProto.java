/*
 * Defines a protobuf message that holds a repeated list of MapKeyValueProto.MapKeyValuePair
 * entries under field number 1, together with its Builder and the descriptor wiring that
 * reflection needs. Entries are added or merged into the Builder's private result, and build() or
 * buildPartial() then hands that object over and detaches it. Every parseFrom overload creates a
 * fresh Builder and merges bytes through the tag loop in mergeFrom(CodedInputStream,
 * ExtensionRegistry). It then finishes with buildParsed. The outer class's static block builds the
 * file descriptor on top of MapKeyValueProto's descriptor and assigns the message descriptor and
 * the field accessor table shared by all instances.
 */
package com.dalralin.backup.server.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class CDPProductFeaturesRequestProto {
  private CDPProductFeaturesRequestProto() {}
  
  /**
   * No extensions are declared, so there is nothing to register.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {}
  public static final class CDPProductFeaturesRequest extends GeneratedMessage {
    
    private CDPProductFeaturesRequest() {}
    
    /**
     * Shared empty message; mergeFrom compares against it by identity to skip work.
     */
    private static final CDPProductFeaturesRequest defaultInstance = new CDPProductFeaturesRequest();
    public static CDPProductFeaturesRequest getDefaultInstance() { return defaultInstance; }
    public CDPProductFeaturesRequest getDefaultInstanceForType() { return defaultInstance; }
    
    public static final
        Descriptors.Descriptor
        getDescriptor() {
      // Null until the outer class has initialized, which the static block at the end of this
      // class forces.
      return internal_static_net_CDPProductFeaturesRequest_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_net_CDPProductFeaturesRequest_fieldAccessorTable;
    }
    
    
    /**
     * On the wire this field's tag is (1 << 3) | 2 = 10, because embedded messages use the
     * length-delimited wire type 2; the Builder's parse loop matches that value.
     */
    public static final int MAPKEYVALUEPAIR_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on first add,
     * and buildPartial wraps it unmodifiable.
     */
    private List<MapKeyValueProto.MapKeyValuePair> mapKeyValuePair_ =
        Collections.emptyList();
    public List<MapKeyValueProto.MapKeyValuePair> getMapKeyValuePairList() {
      return mapKeyValuePair_;
    }
    public int getMapKeyValuePairCount() { return mapKeyValuePair_.size(); }
    public MapKeyValueProto.MapKeyValuePair getMapKeyValuePair(int index) {
      return mapKeyValuePair_.get(index);
    }
    
    @Override
    public final boolean isInitialized() {
      // An empty list counts as initialized; otherwise every nested entry must be initialized.
      for (MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
        throws IOException {
      for (MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
        // Each entry is written as its own field-1 record, in list order.
        output.writeMessage(1, element);
      }
      // Unknown fields kept from parsing are written last so they survive a round trip.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed; caching relies on the list no longer changing once buildPartial
     * has wrapped it.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      
      size = 0;
      for (MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
        // Counts tag, length prefix and body; a 20-byte entry adds 1 + 1 + 20 = 22.
        size += CodedOutputStream
          .computeMessageSize(1, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static CDPProductFeaturesRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Every parse overload follows this pattern: merge into a fresh Builder, then check and
      // detach through buildParsed.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CDPProductFeaturesRequest parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CDPProductFeaturesRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CDPProductFeaturesRequest parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CDPProductFeaturesRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CDPProductFeaturesRequest parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix first, so several messages can be read in turn from one stream.
     */
    public static CDPProductFeaturesRequest parseDelimitedFrom(InputStream input)
    throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CDPProductFeaturesRequest parseDelimitedFrom(
        InputStream input,
      ExtensionRegistry extensionRegistry)
      throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
        .buildParsed();
    }
    public static CDPProductFeaturesRequest parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CDPProductFeaturesRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's entries into a new Builder; toBuilder uses this to get an editable
     * copy of an immutable message.
     */
    public static Builder newBuilder(CDPProductFeaturesRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      /**
       * Set to null once buildPartial hands it out, which is how use after build is detected.
       */
      CDPProductFeaturesRequest result = new CDPProductFeaturesRequest();
      
      
      protected CDPProductFeaturesRequest internalGetResult() {
        return result;
      }
      
      /**
       * Replacing the result also makes a spent Builder usable again.
       */
      public Builder clear() {
        result = new CDPProductFeaturesRequest();
        return this;
      }
      
      public Builder clone() {
        // Merging into a new Builder gives the clone its own ArrayList, so later adds on one
        // Builder don't show in the other.
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CDPProductFeaturesRequest.getDescriptor();
      }
      
      public CDPProductFeaturesRequest getDefaultInstanceForType() {
        return CDPProductFeaturesRequest.getDefaultInstance();
      }
      
      public CDPProductFeaturesRequest build() {
        // A spent Builder skips the check and reaches buildPartial, which reports the reuse as
        // IllegalStateException.
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private CDPProductFeaturesRequest buildParsed()
          throws InvalidProtocolBufferException {
        // The exception is converted so that parse callers only have to handle
        // InvalidProtocolBufferException.
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public CDPProductFeaturesRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The identity test skips wrapping when nothing was added; otherwise the list becomes
        // read-only.
        if (result.mapKeyValuePair_ != java.util.Collections.EMPTY_LIST) {
          result.mapKeyValuePair_ =
            java.util.Collections.unmodifiableList(result.mapKeyValuePair_);
        }
        CDPProductFeaturesRequest returnMe = result;
        // Detaching the message means later setter calls on this Builder cannot alter it.
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CDPProductFeaturesRequest) {
          return mergeFrom((CDPProductFeaturesRequest)other);
        } else {
          // Other message types use the base class's descriptor-driven merge, field by field.
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(CDPProductFeaturesRequest other) {
        // Merging the default instance changes nothing, so the method returns at once.
        if (other == CDPProductFeaturesRequest.getDefaultInstance()) return this;
        if (!other.mapKeyValuePair_.isEmpty()) {
          // Only the shared empty list is replaced; an existing list is appended to, with this
          // Builder's entries first.
          if (result.mapKeyValuePair_.isEmpty()) {
            result.mapKeyValuePair_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
          }
          result.mapKeyValuePair_.addAll(other.mapKeyValuePair_);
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
        // Starts from the unknown fields already held, so merging several inputs collects them
        // all.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means the input has ended.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // parseUnknownField keeps unrecognized fields and returns false on an end-group tag,
              // which ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Each field-1 record becomes a new entry, so repeated records append rather than
            // replace.
            case 10: {
              MapKeyValueProto.MapKeyValuePair.Builder subBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial skips the initialization check here; buildParsed checks the whole
              // tree once parsing finishes.
              addMapKeyValuePair(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      public List<MapKeyValueProto.MapKeyValuePair> getMapKeyValuePairList() {
        // The read-only view makes callers go through the add and set methods, which reject null.
        return java.util.Collections.unmodifiableList(result.mapKeyValuePair_);
      }
      public int getMapKeyValuePairCount() {
        return result.getMapKeyValuePairCount();
      }
      public MapKeyValueProto.MapKeyValuePair getMapKeyValuePair(int index) {
        return result.getMapKeyValuePair(index);
      }
      public Builder setMapKeyValuePair(int index, MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // The index must already exist in the list.
        result.mapKeyValuePair_.set(index, value);
        return this;
      }
      public Builder setMapKeyValuePair(int index, MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        // build() throws here if the entry is uninitialized, unlike the parse path.
        result.mapKeyValuePair_.set(index, builderForValue.build());
        return this;
      }
      public Builder addMapKeyValuePair(MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Swaps the shared empty list for a growable ArrayList before the first add.
        if (result.mapKeyValuePair_.isEmpty()) {
          result.mapKeyValuePair_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
        }
        result.mapKeyValuePair_.add(value);
        return this;
      }
      public Builder addMapKeyValuePair(MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        if (result.mapKeyValuePair_.isEmpty()) {
          result.mapKeyValuePair_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
        }
        result.mapKeyValuePair_.add(builderForValue.build());
        return this;
      }
      public Builder addAllMapKeyValuePair(
          Iterable<? extends MapKeyValueProto.MapKeyValuePair> values) {
        if (result.mapKeyValuePair_.isEmpty()) {
          result.mapKeyValuePair_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
        }
        // Delegates to the base Builder's helper, which appends the values in iteration order.
        super.addAll(values, result.mapKeyValuePair_);
        return this;
      }
      public Builder clearMapKeyValuePair() {
        // Resetting to the shared empty list lets buildPartial skip the wrapping if nothing is
        // added afterward.
        result.mapKeyValuePair_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Forces the outer class to initialize, so the descriptor and accessor table are set before
      // any reflective use.
      CDPProductFeaturesRequestProto.getDescriptor();
    }
  }
  
  private static Descriptors.Descriptor
    internal_static_net_CDPProductFeaturesRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CDPProductFeaturesRequest_fieldAccessorTable;
  
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, parsed below against MapKeyValueProto's descriptor.
    String descriptorData =
      "\n\037CDPProductFeaturesRequest.proto\022\003net\032\021m" +
      "apKeyValue.proto\"J\n\031CDPProductFeaturesRe" +
      "quest\022-\n\017mapKeyValuePair\030\001 \003(\0132\024.net." +
      "MapKeyValuePairBB\n\036com.dalralin.backup.ser" +
      "ver.netB\036CDPProductFeaturesRequestProtoH" +
      "\001";
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          // The file holds a single message type, found at index 0.
          descriptor = root;
          internal_static_net_CDPProductFeaturesRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name MapKeyValuePair is matched to accessor methods such as getMapKeyValuePairList
          // for reflection.
          internal_static_net_CDPProductFeaturesRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CDPProductFeaturesRequest_descriptor,
              new String[] { "MapKeyValuePair", },
              CDPProductFeaturesRequest.class,
              CDPProductFeaturesRequest.Builder.class);
          // Null means no extensions need registering.
          return null;
        }
      };
    // Builds and links the descriptor, then runs the assigner; any failure surfaces during class
    // initialization.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          MapKeyValueProto.getDescriptor(),
        }, assigner);
  }
  
  
}
