/*
 * Defines the Protocol Buffers message classes for reading and changing agent options. For
 * reading, there is an empty request and a response holding a list of key/stored/active values.
 * For setting, there is a request carrying key/value pairs and a response listing one status
 * result per key. Each message is immutable once built and is made through its nested Builder,
 * which fills a private result instance from setters, from another message via mergeFrom, or from
 * wire bytes via the tag loop in mergeFrom(CodedInputStream). Every static parseFrom and
 * parseDelimitedFrom runs through a fresh Builder and buildParsed, so parse failures surface as
 * InvalidProtocolBufferException. Reflection uses descriptors and accessor tables that the outer
 * static initializer builds from a serialized file descriptor, and each nested class's static
 * block calls getDescriptor() so that initializer has run first.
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

/**
 * Holder class with no instances. It owns the file-level descriptor and the per-message descriptor
 * and accessor-table fields, which the nested message classes read through their getDescriptor and
 * internalGetFieldAccessorTable methods.
 */
public final class AgentOptionsProto {
  /**
   * The private constructor keeps this a pure namespace for the nested types and the static
   * descriptor state.
   */
  private AgentOptionsProto() {}
  /**
   * Leaves the registry unchanged, since none of the messages here declare extensions.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Message with three optional string fields: key, stored and active. Each field is tracked by
   * its own has-flag, so an explicitly set empty string is told apart from an unset field: hasKey
   * is true for the first and false for the second, though getKey returns "" in both cases.
   * GetAgentOptionsResponse carries a list of these.
   */
  public static final class AgentOptionsValue extends
      GeneratedMessage {
    // Use AgentOptionsValue.newBuilder() to construct.
    private AgentOptionsValue() {}
    
    /**
     * Shared empty instance with every has-flag false. Builder.mergeFrom compares against it by
     * identity to skip merging, so nothing may ever change its fields.
     */
    private static final AgentOptionsValue defaultInstance = new AgentOptionsValue();
    public static AgentOptionsValue getDefaultInstance() {
      return defaultInstance;
    }
    
    public AgentOptionsValue getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads the outer class's static field, which is assigned only once the outer static
     * initializer has run. The static block at the end of this class forces that to happen before
     * this method can be called.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AgentOptionsProto.internal_static_net_AgentOptionsValue_descriptor;
    }
    
    /**
     * Used by the reflective GeneratedMessage machinery to map each descriptor field to the has,
     * get and set methods declared in this class and its Builder.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentOptionsProto.internal_static_net_AgentOptionsValue_fieldAccessorTable;
    }
    
    // optional string key = 1;
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Set only through Builder.setKey, and reset by clearKey. While it is false, writeTo and
     * getSerializedSize leave field 1 out entirely, whatever key_ holds.
     */
    private boolean hasKey;
    /**
     * Defaults to the empty string, so getKey never returns null, even when the field was absent
     * from the input.
     */
    private String key_ = "";
    public boolean hasKey() { return hasKey; }
    public String getKey() { return key_; }
    
    // optional string stored = 2;
    public static final int STORED_FIELD_NUMBER = 2;
    /**
     * Presence flag for field 2. It behaves like hasKey: false means stored is neither written nor
     * counted in the size.
     */
    private boolean hasStored;
    /**
     * Empty-string default, returned by getStored when field 2 was not set.
     */
    private String stored_ = "";
    public boolean hasStored() { return hasStored; }
    public String getStored() { return stored_; }
    
    // optional string active = 3;
    public static final int ACTIVE_FIELD_NUMBER = 3;
    /**
     * Presence flag for field 3, set by Builder.setActive and reset by clearActive.
     */
    private boolean hasActive;
    /**
     * Empty-string default, returned by getActive when field 3 was not set.
     */
    private String active_ = "";
    public boolean hasActive() { return hasActive; }
    public String getActive() { return active_; }
    
    /**
     * Always true, because the message has no required fields and no nested messages. build and
     * buildParsed therefore never throw for missing data on this type.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes only the fields whose has-flag is set, in field-number order. For example, with only
     * key set to "a", the output is tag byte 10 (field 1, length-delimited), then length 1, then
     * the single byte of "a", which is 3 bytes in all.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (hasKey()) {
        output.writeString(1, getKey());
      }
      if (hasStored()) {
        output.writeString(2, getStored());
      }
      if (hasActive()) {
        output.writeString(3, getActive());
      }
      // Unknown fields kept from parsing are appended after the known ones, so they survive a
      // parse-then-write round trip, though not in their original position.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Cache for getSerializedSize, where -1 means not yet computed. The cache stays valid because
     * the builder stops changing a message once it has handed it out.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums the encoded size of each present field plus the unknown fields, then memoizes the
     * total. For example, key "ab" alone costs 1 tag byte + 1 length byte + 2 data bytes = 4,
     * which matches what writeTo emits.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasKey()) {
        size += CodedOutputStream.computeStringSize(1, getKey());
      }
      if (hasStored()) {
        size += CodedOutputStream.computeStringSize(2, getStored());
      }
      if (hasActive()) {
        size += CodedOutputStream.computeStringSize(3, getActive());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parses one complete message from the bytes with no extension registry. Malformed input
     * raises InvalidProtocolBufferException. Empty input yields a new instance with every field
     * unset.
     */
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Same as the single-argument form, except that the given registry is passed through to the
     * builder's mergeFrom.
     */
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Byte-array variant. It parses the whole array as one message, through the same Builder path
     * as the ByteString form.
     */
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream up to its end as a single message, so it suits a stream that holds exactly
     * one message. When several messages share a stream, use parseDelimitedFrom instead.
     */
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as the message. Several
     * messages can therefore be read back to back from one stream.
     */
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the coded stream until tag 0 or an end-group tag, leaving it positioned just after
     * the message.
     */
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call returns an independent Builder holding its own fresh result instance.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from a copy of the prototype's set fields and unknown fields, made through mergeFrom.
     * The prototype itself is only read.
     */
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Gives a builder that begins with this message's values. Changes made on it never reach this
     * message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable builder that writes straight into a private result message. buildPartial hands that
     * instance out and nulls the field, so until clear() is called, getters and setters fail with
     * NullPointerException, and build and buildPartial throw IllegalStateException.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      /**
       * The message under construction. It is null after buildPartial until clear assigns a new
       * one.
       */
      com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue result = new com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue();
      
      /**
       * Lets the GeneratedMessage.Builder base class reach the message under construction, for its
       * generic operations such as unknown-field handling and reflective merge.
       */
      protected com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue internalGetResult() {
        return result;
      }
      
      /**
       * Discards everything set so far, including unknown fields, by replacing result with a fresh
       * instance. This also makes an already-built builder usable again.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue();
        return this;
      }
      
      /**
       * Copies the current state into a new Builder via mergeFrom. After build it fails with
       * NullPointerException, because result is then null.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.getDefaultInstance();
      }
      
      /**
       * Skips the isInitialized check while result is null, so that buildPartial reports the
       * already-built state with IllegalStateException rather than failing inside the check.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parse methods. It turns an initialization failure into
       * InvalidProtocolBufferException, so parse callers deal with one checked exception type.
       * Here isInitialized is always true, so in effect this is buildPartial.
       */
      private com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Returns the result without an initialization check and drops the builder's reference to
       * it. Later calls on this builder therefore cannot change the returned message.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Dispatches to the typed merge when other is an AgentOptionsValue. Any other message type
       * goes to the base class's descriptor-driven merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue) {
          return mergeFrom((com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Copies only the fields set in other. They overwrite the same fields here, and fields that
       * other lacks stay unchanged. For example, if this has key "a" and stored "x" and other has
       * only key "b", the result has key "b" and stored "x". Unknown fields from other are merged
       * in as well.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue other) {
        // The identity check against the shared default is only a shortcut. A separate empty
        // instance takes the full path with the same outcome.
        if (other == com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.getDefaultInstance()) return this;
        if (other.hasKey()) {
          setKey(other.getKey());
        }
        if (other.hasStored()) {
          setStored(other.getStored());
        }
        if (other.hasActive()) {
          setActive(other.getActive());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Convenience form using the empty extension registry, since this file declares no
       * extensions.
       */
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags until the input ends and sends each known tag to its setter. Every other tag
       * goes into an unknown-field set that is seeded with the fields already held, so repeated
       * merges accumulate unknown data. A tag is the field number shifted left by three, ORed with
       * the wire type: 10, 18 and 26 are fields 1, 2 and 3 with length-delimited encoding. A field
       * that appears twice keeps its last value.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input. The collected unknown fields must be stored
            // before returning, or they would be lost.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            // parseUnknownField stores the field in unknownFields. It returns false only on an
            // end-group tag, which ends this message when it is nested inside a group.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // A known field number sent with a different wire type gives a different tag value, so
            // it falls through to the default branch as unknown data.
            case 10: {
              setKey(input.readString());
              break;
            }
            case 18: {
              setStored(input.readString());
              break;
            }
            case 26: {
              setActive(input.readString());
              break;
            }
          }
        }
      }
      
      
      // optional string key = 1;
      public boolean hasKey() {
        return result.hasKey();
      }
      public String getKey() {
        return result.getKey();
      }
      /**
       * Rejects null with NullPointerException. An empty string is accepted and marks the field
       * present, so it is still written to the wire.
       */
      public Builder setKey(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasKey = true;
        result.key_ = value;
        return this;
      }
      /**
       * Restores the unset state: the flag goes false and the value returns to the empty default.
       * After this, neither writeTo nor a merge into another builder carries the field.
       */
      public Builder clearKey() {
        result.hasKey = false;
        result.key_ = "";
        return this;
      }
      
      // optional string stored = 2;
      public boolean hasStored() {
        return result.hasStored();
      }
      public String getStored() {
        return result.getStored();
      }
      /**
       * Marks field 2 present with the given non-null value. An empty string still counts as set.
       */
      public Builder setStored(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasStored = true;
        result.stored_ = value;
        return this;
      }
      /**
       * Puts field 2 back to unset with an empty value.
       */
      public Builder clearStored() {
        result.hasStored = false;
        result.stored_ = "";
        return this;
      }
      
      // optional string active = 3;
      public boolean hasActive() {
        return result.hasActive();
      }
      public String getActive() {
        return result.getActive();
      }
      /**
       * Marks field 3 present. Null is rejected, exactly as in setKey.
       */
      public Builder setActive(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasActive = true;
        result.active_ = value;
        return this;
      }
      /**
       * Puts field 3 back to unset with an empty value.
       */
      public Builder clearActive() {
        result.hasActive = false;
        result.active_ = "";
        return this;
      }
    }
    
    static {
      // Calling the outer class's getDescriptor forces its static initializer to run, which
      // assigns the descriptor and accessor-table fields this class reads.
      AgentOptionsProto.getDescriptor();
    }
  }
  
  /**
   * Message with no declared fields. It serializes to zero bytes unless parsing picked up unknown
   * fields, in which case those are carried along and written back unchanged.
   */
  public static final class GetAgentOptionsRequest extends
      GeneratedMessage {
    // Use GetAgentOptionsRequest.newBuilder() to construct.
    private GetAgentOptionsRequest() {}
    
    /**
     * Shared empty instance, compared by identity in Builder.mergeFrom to skip a no-op merge.
     */
    private static final GetAgentOptionsRequest defaultInstance = new GetAgentOptionsRequest();
    public static GetAgentOptionsRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public GetAgentOptionsRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns the second message descriptor of the file, which the outer initializer assigns.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AgentOptionsProto.internal_static_net_GetAgentOptionsRequest_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentOptionsProto.internal_static_net_GetAgentOptionsRequest_fieldAccessorTable;
    }
    
    /**
     * Always true, since there are no fields to require.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes only unknown fields, so an instance built from scratch encodes as an empty byte
     * sequence.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * With no known fields, the size is just that of the unknown fields, which is 0 for a freshly
     * built message.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Every tag in the input becomes an unknown field, because this message recognises no field
      // numbers. An empty input gives the plain empty message.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call gives a new builder over a fresh empty request.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      /**
       * The request under construction. It is null after buildPartial until clear replaces it.
       */
      com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest result = new com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest();
      
      protected com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest internalGetResult() {
        return result;
      }
      
      /**
       * Replaces the result, discarding any unknown fields merged in so far.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance();
      }
      
      /**
       * The initialization check cannot fail here, so in practice this returns buildPartial's
       * result or throws IllegalStateException after a previous build.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Hands over the result and forgets it, so the builder can produce only one message.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest) {
          return mergeFrom((com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Only unknown fields can differ between instances, so they are the only thing copied.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest other) {
        if (other == com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Every tag other than 0 goes to the unknown-field set, because the message declares no
       * fields. The loop still stops on an end-group tag.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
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
          }
        }
      }
    }
    
    static {
      // Forces the outer descriptor initialization before this class's descriptor accessors run.
      AgentOptionsProto.getDescriptor();
    }
  }
  
  /**
   * Message holding a repeated list of AgentOptionsValue entries under field 1, kept in the order
   * they were added or parsed.
   */
  public static final class GetAgentOptionsResponse extends
      GeneratedMessage {
    // Use GetAgentOptionsResponse.newBuilder() to construct.
    private GetAgentOptionsResponse() {}
    
    private static final GetAgentOptionsResponse defaultInstance = new GetAgentOptionsResponse();
    public static GetAgentOptionsResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public GetAgentOptionsResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AgentOptionsProto.internal_static_net_GetAgentOptionsResponse_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentOptionsProto.internal_static_net_GetAgentOptionsResponse_fieldAccessorTable;
    }
    
    // repeated .net.AgentOptionsValue options = 1;
    public static final int OPTIONS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list. Builders replace it with an ArrayList on the
     * first add, and buildPartial wraps that list in an unmodifiable view, so callers of a built
     * message cannot change it.
     */
    private java.util.List<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue> options_ =
      java.util.Collections.emptyList();
    /**
     * Returns the stored list itself. On a built message, that is either the shared empty list or
     * an unmodifiable wrapper.
     */
    public java.util.List<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue> getOptionsList() {
      return options_;
    }
    /**
     * The count is 0 when no option was added or parsed.
     */
    public int getOptionsCount() { return options_.size(); }
    /**
     * The index must lie in 0..count-1. Otherwise List.get throws IndexOutOfBoundsException.
     */
    public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue getOptions(int index) {
      return options_.get(index);
    }
    
    /**
     * Always true, and the elements are not checked. Checking them would add nothing, since
     * AgentOptionsValue.isInitialized itself always returns true.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes each element as its own length-delimited field 1 entry: tag 10, then the element's
     * size, then its bytes. An empty list writes nothing. For example, an element holding only key
     * "a" is 3 bytes, so its entry takes 1 + 1 + 3 = 5 bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      for (com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue element : getOptionsList()) {
        output.writeMessage(1, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * computeMessageSize includes the tag and the length prefix. For two elements of 3 bytes each,
     * the total is 2 × (1 + 1 + 3) = 10, plus any unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      for (com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue element : getOptionsList()) {
        size += CodedOutputStream.computeMessageSize(1, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a full response. Repeated field-1 entries in the input each become one list
      // element, in input order.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call gives a new builder whose list starts as the shared empty list.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      /**
       * The response under construction. Its options_ field changes from the shared empty list to
       * a builder-owned ArrayList once something is added.
       */
      com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse result = new com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse();
      
      protected com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse internalGetResult() {
        return result;
      }
      
      /**
       * Replaces the whole result, so the previous list is dropped along with everything else.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Before handing out the message, wraps the list as unmodifiable unless it is still the
       * shared empty list. That is an identity test against Collections.EMPTY_LIST, which
       * emptyList returns. The builder keeps no reference afterwards, so the backing ArrayList can
       * no longer change.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        if (result.options_ != java.util.Collections.EMPTY_LIST) {
          result.options_ =
            java.util.Collections.unmodifiableList(result.options_);
        }
        com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse) {
          return mergeFrom((com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Appends other's elements after the existing ones instead of replacing them: [a] merged
       * with [b, c] gives [a, b, c]. A new ArrayList is allocated while the current list is empty,
       * so the immutable shared empty list is never written to.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse other) {
        if (other == com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance()) return this;
        if (!other.options_.isEmpty()) {
          if (result.options_.isEmpty()) {
            result.options_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue>();
          }
          result.options_.addAll(other.options_);
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Each tag-10 entry is read as one nested AgentOptionsValue and appended. Repeated
       * occurrences therefore accumulate rather than overwrite.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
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
              // Uses a fresh sub-builder for each element. readMessage reads the element's length
              // prefix and limits parsing to that many bytes.
              com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial skips the element's own initialization check. For AgentOptionsValue
              // that check always passes anyway.
              addOptions(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // repeated .net.AgentOptionsValue options = 1;
      public java.util.List<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue> getOptionsList() {
        // Returns a read-only view over the live list, so later adds on this builder show up
        // through it.
        return java.util.Collections.unmodifiableList(result.options_);
      }
      public int getOptionsCount() {
        return result.getOptionsCount();
      }
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue getOptions(int index) {
        return result.getOptions(index);
      }
      /**
       * Replaces an existing element. The index must be within the current count. A builder with
       * no elements still holds the immutable empty list, so this call always throws there.
       */
      public Builder setOptions(int index, com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.options_.set(index, value);
        return this;
      }
      /**
       * Calls build on the given builder at once. That consumes it, so reusing the same element
       * builder afterwards fails.
       */
      public Builder setOptions(int index, com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.Builder builderForValue) {
        result.options_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Changes from the shared empty list to a private ArrayList on first use, because the empty
       * list cannot be added to. Null is rejected before any change is made.
       */
      public Builder addOptions(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue value) {
        if (value == null) {
    throw new NullPointerException();
  }
  if (result.options_.isEmpty()) {
          result.options_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue>();
        }
        result.options_.add(value);
        return this;
      }
      /**
       * Builds the element immediately and appends the result. Like the other overload, it
       * allocates the ArrayList on first use.
       */
      public Builder addOptions(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.Builder builderForValue) {
        if (result.options_.isEmpty()) {
          result.options_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue>();
        }
        result.options_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a writable list first, then appends the values in iteration order through the base
       * class helper.
       */
      public Builder addAllOptions(
          Iterable<? extends com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue> values) {
        if (result.options_.isEmpty()) {
          result.options_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue>();
        }
        super.addAll(values, result.options_);
        return this;
      }
      /**
       * Resets to the shared empty list rather than clearing the ArrayList, so a later add
       * allocates a new one.
       */
      public Builder clearOptions() {
        result.options_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Ensures the outer descriptors are assigned before this class's descriptor accessors are
      // used.
      AgentOptionsProto.getDescriptor();
    }
  }
  
  /**
   * Message pairing a key with a ResponseType status and a reason string, all optional and tracked
   * by has-flags. SetAgentOptionsResponse carries a list of these, one per entry.
   */
  public static final class AgentOptionsResponse extends
      GeneratedMessage {
    // Use AgentOptionsResponse.newBuilder() to construct.
    private AgentOptionsResponse() {}
    
    private static final AgentOptionsResponse defaultInstance = new AgentOptionsResponse();
    public static AgentOptionsResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public AgentOptionsResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AgentOptionsProto.internal_static_net_AgentOptionsResponse_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentOptionsProto.internal_static_net_AgentOptionsResponse_fieldAccessorTable;
    }
    
    /**
     * Status values that each carry a declaration index and a wire number. The two are equal here,
     * but getNumber uses the number for encoding, while getValueDescriptor uses the index for
     * descriptor lookup.
     */
    public enum ResponseType
        implements com.google.protobuf.ProtocolMessageEnum {
      AORT_OK(0, 0),
      AORT_ERROR(1, 1),
      AORT_RESTART(2, 2),
      ;
      
      
      /**
       * The value written to the wire by writeTo and compared by valueOf(int).
       */
      public final int getNumber() { return value; }
      
      /**
       * Maps a wire number to a constant and returns null for any number outside 0..2. The parse
       * loop turns that null into an unknown field instead of failing.
       */
      public static ResponseType valueOf(int value) {
        switch (value) {
          case 0: return AORT_OK;
          case 1: return AORT_ERROR;
          case 2: return AORT_RESTART;
          default: return null;
        }
      }
      
      /**
       * Looks the constant up by declaration index, so the enum order and the descriptor's value
       * order must agree.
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
       * The enum's descriptor is the first enum type, index 0, nested in AgentOptionsResponse's
       * descriptor.
       */
      public static final com.google.protobuf.Descriptors.EnumDescriptor
          getDescriptor() {
        return com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.getDescriptor().getEnumTypes().get(0);
      }
      
      /**
       * Indexed by descriptor position for valueOf(EnumValueDescriptor). Its order must match the
       * descriptor's value order.
       */
      private static final ResponseType[] VALUES = {
        AORT_OK, AORT_ERROR, AORT_RESTART, };
      
      /**
       * Rejects a descriptor from any other enum type by identity comparison, then indexes VALUES
       * by the descriptor's position.
       */
      public static ResponseType valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }
      
      /**
       * Position among the descriptor's values, used only for descriptor lookups.
       */
      private final int index;
      /**
       * Wire number, returned by getNumber.
       */
      private final int value;
      
      private ResponseType(int index, int value) {
        this.index = index;
        this.value = value;
      }
      
      static {
        // Makes sure the file descriptor exists before any of this enum's descriptor methods run.
        com.dalralin.backup.server.net.AgentOptionsProto.getDescriptor();
      }
    }
    
    // optional string key = 1;
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Presence flag for field 1. When false, the key is neither written nor merged into another
     * builder.
     */
    private boolean hasKey;
    private String key_ = "";
    public boolean hasKey() { return hasKey; }
    public String getKey() { return key_; }
    
    // optional .net.AgentOptionsResponse.ResponseType response = 2;
    public static final int RESPONSE_FIELD_NUMBER = 2;
    /**
     * Presence flag for the status field. It is distinct from the value itself, which always holds
     * some constant.
     */
    private boolean hasResponse;
    /**
     * Defaults to AORT_OK, so an absent status reads as OK. Check hasResponse to tell an OK that
     * was sent from a field that is missing.
     */
    private ResponseType response_ = ResponseType.AORT_OK;
    public boolean hasResponse() { return hasResponse; }
    public ResponseType getResponse() { return response_; }
    
    // optional string reason = 3;
    public static final int REASON_FIELD_NUMBER = 3;
    /**
     * Presence flag for field 3.
     */
    private boolean hasReason;
    /**
     * Empty-string default, returned by getReason when field 3 was not set.
     */
    private String reason_ = "";
    public boolean hasReason() { return hasReason; }
    public String getReason() { return reason_; }
    
    /**
     * Always true: all three fields are optional and none is a nested message.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes the present fields in field-number order. The enum goes out as its number in varint
     * form under tag 16 (field 2, wire type 0), so AORT_RESTART becomes the two bytes 16 and 2.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (hasKey()) {
        output.writeString(1, getKey());
      }
      if (hasResponse()) {
        output.writeEnum(2, getResponse().getNumber());
      }
      if (hasReason()) {
        output.writeString(3, getReason());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Memoized sum of the present fields. For example, response AORT_ERROR alone gives 1 tag byte
     * + 1 value byte = 2, and adding key "k" adds 1 + 1 + 1 = 3, for 5.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasKey()) {
        size += CodedOutputStream.computeStringSize(1, getKey());
      }
      if (hasResponse()) {
        size += CodedOutputStream.computeEnumSize(2, getResponse().getNumber());
      }
      if (hasReason()) {
        size += CodedOutputStream.computeStringSize(3, getReason());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parses one status entry. An unrecognised enum number does not fail the parse; it ends up
      // among the unknown fields.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call gives a new builder with every field unset.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      /**
       * The status entry under construction. It is null after buildPartial until clear replaces
       * it.
       */
      com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse result = new com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse();
      
      protected com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse internalGetResult() {
        return result;
      }
      
      /**
       * Replaces the result, resetting all three fields and the unknown fields at once.
       */
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.getDefaultInstance();
      }
      
      /**
       * The initialization check cannot fail for this type, so build behaves like buildPartial.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Returns the result and nulls the builder's reference, so later setter calls fail instead
       * of altering the returned message.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse) {
          return mergeFrom((com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Copies each field that other has set, overwriting the value here. For example, merging an
       * entry with only response AORT_ERROR into one holding key "k" gives key "k" with
       * AORT_ERROR.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse other) {
        if (other == com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.getDefaultInstance()) return this;
        if (other.hasKey()) {
          setKey(other.getKey());
        }
        if (other.hasResponse()) {
          setResponse(other.getResponse());
        }
        if (other.hasReason()) {
          setReason(other.getReason());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Same tag scheme as AgentOptionsValue, except that field 2 is a varint enum read under tag
       * 16 rather than a string.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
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
              setKey(input.readString());
              break;
            }
            // An enum number this code does not know, such as 5, is kept as unknown varint field 2
            // and is therefore written back on output. Meanwhile, the response field keeps its
            // previous value and has-flag.
            case 16: {
              int rawValue = input.readEnum();
              com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.ResponseType value = com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.ResponseType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                setResponse(value);
              }
              break;
            }
            case 26: {
              setReason(input.readString());
              break;
            }
          }
        }
      }
      
      
      // optional string key = 1;
      public boolean hasKey() {
        return result.hasKey();
      }
      public String getKey() {
        return result.getKey();
      }
      /**
       * Rejects null. Any string, including an empty one, marks the key present.
       */
      public Builder setKey(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasKey = true;
        result.key_ = value;
        return this;
      }
      /**
       * Puts the key back to unset with an empty value.
       */
      public Builder clearKey() {
        result.hasKey = false;
        result.key_ = "";
        return this;
      }
      
      // optional .net.AgentOptionsResponse.ResponseType response = 2;
      public boolean hasResponse() {
        return result.hasResponse();
      }
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.ResponseType getResponse() {
        return result.getResponse();
      }
      /**
       * Rejects null. Setting AORT_OK explicitly still sets the flag, so it is written even though
       * it equals the default.
       */
      public Builder setResponse(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.ResponseType value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasResponse = true;
        result.response_ = value;
        return this;
      }
      /**
       * Resets to AORT_OK, the same default the field starts with, and clears the flag so nothing
       * is written.
       */
      public Builder clearResponse() {
        result.hasResponse = false;
        result.response_ = com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.ResponseType.AORT_OK;
        return this;
      }
      
      // optional string reason = 3;
      public boolean hasReason() {
        return result.hasReason();
      }
      public String getReason() {
        return result.getReason();
      }
      /**
       * Rejects null. Any string, including an empty one, marks the reason present.
       */
      public Builder setReason(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasReason = true;
        result.reason_ = value;
        return this;
      }
      /**
       * Puts the reason back to unset with an empty value.
       */
      public Builder clearReason() {
        result.hasReason = false;
        result.reason_ = "";
        return this;
      }
    }
    
    static {
      // Forces the outer descriptor setup before this class or its enum reads any descriptor
      // field.
      AgentOptionsProto.getDescriptor();
    }
  }
  
  /**
   * Message carrying a repeated list of MapKeyValuePair entries, a type from MapKeyValueProto,
   * under field 1. Unlike the other messages here, whether it counts as initialized depends on its
   * elements.
   */
  public static final class SetAgentOptionsRequest extends
      GeneratedMessage {
    // Use SetAgentOptionsRequest.newBuilder() to construct.
    private SetAgentOptionsRequest() {}
    
    private static final SetAgentOptionsRequest defaultInstance = new SetAgentOptionsRequest();
    public static SetAgentOptionsRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public SetAgentOptionsRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AgentOptionsProto.internal_static_net_SetAgentOptionsRequest_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentOptionsProto.internal_static_net_SetAgentOptionsRequest_fieldAccessorTable;
    }
    
    // repeated .net.MapKeyValuePair options = 1;
    public static final int OPTIONS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared empty list. Builders swap in an ArrayList on the first add and wrap it
     * as unmodifiable in buildPartial.
     */
    private java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> options_ =
      java.util.Collections.emptyList();
    /**
     * Returns the stored list directly. On a built request it is read-only.
     */
    public java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> getOptionsList() {
      return options_;
    }
    public int getOptionsCount() { return options_.size(); }
    public com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair getOptions(int index) {
      return options_.get(index);
    }
    
    /**
     * Returns false as soon as any element reports itself uninitialized, while an empty list
     * counts as initialized. On a false result, build throws UninitializedMessageException and the
     * parse methods throw InvalidProtocolBufferException.
     */
    public final boolean isInitialized() {
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Each pair goes out as a separate tag-10 length-delimited entry, in list order.
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
        output.writeMessage(1, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // Adds tag, length prefix and body size for each pair, then the unknown fields.
      for (com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair element : getOptionsList()) {
        size += CodedOutputStream.computeMessageSize(1, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fails with InvalidProtocolBufferException if the bytes parse but some MapKeyValuePair
     * element is not initialized, because buildParsed checks isInitialized.
     */
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call gives a new builder with an empty pair list.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      /**
       * The request under construction, holding the pair list as it grows.
       */
      com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest result = new com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest();
      
      protected com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance();
      }
      
      /**
       * Unlike the other builders here, this check can fail, because initialization depends on
       * every element's own check.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used by the parse methods. It rejects a request whose pairs are incomplete with a checked
       * InvalidProtocolBufferException rather than the unchecked exception that build throws.
       */
      private com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Applies no element check at all, so it can return a request whose isInitialized is false.
       * It wraps the list as read-only and gives up the builder's reference.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        if (result.options_ != java.util.Collections.EMPTY_LIST) {
          result.options_ =
            java.util.Collections.unmodifiableList(result.options_);
        }
        com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest) {
          return mergeFrom((com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Appends other's pairs after the existing ones, allocating a writable list while the
       * current one is empty.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest other) {
        if (other == com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance()) return this;
        if (!other.options_.isEmpty()) {
          if (result.options_.isEmpty()) {
            result.options_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
          }
          result.options_.addAll(other.options_);
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Each tag-10 entry is parsed as a MapKeyValuePair through its own builder and appended.
       * Other tags are kept as unknown fields.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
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
              com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder subBuilder = com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // Elements are added with buildPartial, so an incomplete pair stays in the list. The
              // whole-request isInitialized check in buildParsed is what rejects it.
              addOptions(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // repeated .net.MapKeyValuePair options = 1;
      public java.util.List<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> getOptionsList() {
        return java.util.Collections.unmodifiableList(result.options_);
      }
      public int getOptionsCount() {
        return result.getOptionsCount();
      }
      public com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair getOptions(int index) {
        return result.getOptions(index);
      }
      /**
       * Replaces the pair at an existing index. With no pairs yet, the list is still the immutable
       * empty one and this throws.
       */
      public Builder setOptions(int index, com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.options_.set(index, value);
        return this;
      }
      /**
       * Consumes the given builder through its build call, which can throw if that pair is not
       * initialized.
       */
      public Builder setOptions(int index, com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        result.options_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Appends one pair and rejects null. The first add swaps in a private ArrayList.
       */
      public Builder addOptions(com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair value) {
        if (value == null) {
    throw new NullPointerException();
  }
  if (result.options_.isEmpty()) {
          result.options_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        result.options_.add(value);
        return this;
      }
      /**
       * Builds the pair at once and appends it, so the pair builder cannot be reused.
       */
      public Builder addOptions(com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
        if (result.options_.isEmpty()) {
          result.options_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        result.options_.add(builderForValue.build());
        return this;
      }
      /**
       * Makes the list writable, then appends the pairs in iteration order through the base class
       * helper.
       */
      public Builder addAllOptions(
          Iterable<? extends com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair> values) {
        if (result.options_.isEmpty()) {
          result.options_ = new java.util.ArrayList<com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair>();
        }
        super.addAll(values, result.options_);
        return this;
      }
      /**
       * Resets to the shared empty list, so the next add allocates a new list.
       */
      public Builder clearOptions() {
        result.options_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Runs the outer class's static initializer before any descriptor accessor here is used.
      AgentOptionsProto.getDescriptor();
    }
  }
  
  /**
   * Message holding a repeated list of AgentOptionsResponse entries under field 1, each encoded as
   * a nested length-delimited message, in list order.
   */
  public static final class SetAgentOptionsResponse extends
      GeneratedMessage {
    // Use SetAgentOptionsResponse.newBuilder() to construct.
    private SetAgentOptionsResponse() {}
    
    private static final SetAgentOptionsResponse defaultInstance = new SetAgentOptionsResponse();
    public static SetAgentOptionsResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public SetAgentOptionsResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AgentOptionsProto.internal_static_net_SetAgentOptionsResponse_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AgentOptionsProto.internal_static_net_SetAgentOptionsResponse_fieldAccessorTable;
    }
    
    // repeated .net.AgentOptionsResponse responses = 1;
    public static final int RESPONSES_FIELD_NUMBER = 1;
    /**
     * Shared empty list at first. Builders replace it with their own ArrayList and wrap it as
     * unmodifiable when building.
     */
    private java.util.List<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse> responses_ =
      java.util.Collections.emptyList();
    /**
     * Returns the stored list directly. It cannot be modified on a built message.
     */
    public java.util.List<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse> getResponsesList() {
      return responses_;
    }
    public int getResponsesCount() { return responses_.size(); }
    public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse getResponses(int index) {
      return responses_.get(index);
    }
    
    /**
     * Always true and does not look at the elements. AgentOptionsResponse.isInitialized itself
     * always returns true, so checking them would change nothing.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Each status entry is written as its own tag-10 entry with a length prefix. An empty list
     * writes only the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      for (com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse element : getResponsesList()) {
        output.writeMessage(1, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * For example, one entry with key "k" and response AORT_ERROR has a 5-byte body, so it
     * contributes 1 + 1 + 5 = 7 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      for (com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse element : getResponsesList()) {
        size += CodedOutputStream.computeMessageSize(1, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Parses a list of status entries. Each nested entry tolerates unknown enum numbers as
     * described in AgentOptionsResponse.
     */
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call gives a new builder with an empty response list.
     */
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      /**
       * The response under construction. It is null after buildPartial until clear replaces it.
       */
      com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse result = new com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse();
      
      protected com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.getDescriptor();
      }
      
      public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse getDefaultInstanceForType() {
        return com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance();
      }
      
      public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Wraps the list as read-only unless it is still the shared empty list, then gives up the
       * reference so the list cannot change afterwards.
       */
      public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        if (result.responses_ != java.util.Collections.EMPTY_LIST) {
          result.responses_ =
            java.util.Collections.unmodifiableList(result.responses_);
        }
        com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse) {
          return mergeFrom((com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Appends other's entries after the existing ones. For example, two entries merged with one
       * entry give three, in that order.
       */
      public Builder mergeFrom(com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse other) {
        if (other == com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance()) return this;
        if (!other.responses_.isEmpty()) {
          if (result.responses_.isEmpty()) {
            result.responses_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse>();
          }
          result.responses_.addAll(other.responses_);
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads each tag-10 entry as one nested AgentOptionsResponse and appends it. Everything else
       * goes into the unknown fields.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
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
              com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // The nested entry is built without a check, which cannot fail for this type anyway.
              addResponses(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // repeated .net.AgentOptionsResponse responses = 1;
      public java.util.List<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse> getResponsesList() {
        return java.util.Collections.unmodifiableList(result.responses_);
      }
      public int getResponsesCount() {
        return result.getResponsesCount();
      }
      public com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse getResponses(int index) {
        return result.getResponses(index);
      }
      /**
       * Replaces an existing entry. The index must already exist, and on a builder with no entries
       * the call always throws.
       */
      public Builder setResponses(int index, com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.responses_.set(index, value);
        return this;
      }
      /**
       * Consumes the given entry builder through build, so it cannot be used again.
       */
      public Builder setResponses(int index, com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.Builder builderForValue) {
        result.responses_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Rejects null, then appends, switching from the shared empty list to a private ArrayList on
       * first use.
       */
      public Builder addResponses(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse value) {
        if (value == null) {
    throw new NullPointerException();
  }
  if (result.responses_.isEmpty()) {
          result.responses_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse>();
        }
        result.responses_.add(value);
        return this;
      }
      /**
       * Builds the entry at once and appends it.
       */
      public Builder addResponses(com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.Builder builderForValue) {
        if (result.responses_.isEmpty()) {
          result.responses_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse>();
        }
        result.responses_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a writable list, then appends the entries in iteration order through the base
       * class helper.
       */
      public Builder addAllResponses(
          Iterable<? extends com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse> values) {
        if (result.responses_.isEmpty()) {
          result.responses_ = new java.util.ArrayList<com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse>();
        }
        super.addAll(values, result.responses_);
        return this;
      }
      /**
       * Resets to the shared empty list rather than clearing it in place.
       */
      public Builder clearResponses() {
        result.responses_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Ensures the outer descriptor fields are assigned before this class reads them.
      AgentOptionsProto.getDescriptor();
    }
  }
  
  /**
   * Each of the six messages has a descriptor field and an accessor-table field. They stay null
   * until the assigner below runs during class initialization, and no other code writes them.
   */
  private static Descriptors.Descriptor
    internal_static_net_AgentOptionsValue_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_AgentOptionsValue_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_net_GetAgentOptionsRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_GetAgentOptionsRequest_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_net_GetAgentOptionsResponse_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_GetAgentOptionsResponse_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_net_AgentOptionsResponse_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_AgentOptionsResponse_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_net_SetAgentOptionsRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_SetAgentOptionsRequest_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_net_SetAgentOptionsResponse_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_SetAgentOptionsResponse_fieldAccessorTable;
  
  /**
   * Returns the file descriptor built by the static initializer. Any nested class's static block
   * calls this to trigger that initializer.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the file's descriptor, split across string literals, which the library
    // turns back into a descriptor at class-initialization time. The order of the messages inside
    // it fixes the indexes 0 to 5 that the assigner uses.
    String descriptorData =
      "\n\022agentoptions.proto\022\003net\032\021mapKeyValue.pr" +
      "oto\"@\n\021AgentOptionsValue\022\013\n\003key\030\001 \001(\t\022\016\n" +
      "\006stored\030\002 \001(\t\022\016\n\006active\030\003 \001(\t\"\030\n\026GetAgen" +
      "tOptionsRequest\"B\n\027GetAgentOptionsRespo" +
      "nse\022\'\n\007options\030\001 \003(\0132\026.net.AgentOptionsV" +
      "alue\"\254\001\n\024AgentOptionsResponse\022\013\n\003key\030\001 \001" +
      "(\t\0228\n\010response\030\002 \001(\0162&.net.AgentOptionsR" +
      "esponse.ResponseType\022\016\n\006reason\030\003 \001(\t\"=\n" +
      "\014ResponseType\022\013\n\007AORT_OK\020\000\022\016\n\nAORT_ERROR" +
      "\020\001\022\020\n\014AORT_RESTART\020\002\"?\n\026SetAgentOptionsR" +
      "equest\022%\n\007options\030\001 \003(\0132\024.net.MapKeyValu" +
      "ePair\"G\n\027SetAgentOptionsResponse\022,\n\tresp" +
      "onses\030\001 \003(\0132\031.net.AgentOptionsResponseB5" +
      "\n\036com.dalralin.backup.server.netB\021AgentOpt" +
      "ionsProtoH\001";
    // The library calls this once the file descriptor is built and its dependency resolved. It
    // fills the static fields that the nested classes read.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          // Stored first, because the following lines read it back through getDescriptor.
          descriptor = root;
          // getMessageTypes returns message types in declaration order, so index 0 must stay
          // AgentOptionsValue. A different order would bind the wrong descriptor to each class.
          internal_static_net_AgentOptionsValue_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name list gives, in field order, the camel-case names used to find the has, get
          // and set accessors reflectively. It must match both the descriptor's fields and the
          // method names declared on the message and its Builder.
          internal_static_net_AgentOptionsValue_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_AgentOptionsValue_descriptor,
              new String[] { "Key", "Stored", "Active", },
              com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.class,
              com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsValue.Builder.class);
          // Index 1 is the field-less request.
          internal_static_net_GetAgentOptionsRequest_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Empty name list, because this message declares no fields.
          internal_static_net_GetAgentOptionsRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_GetAgentOptionsRequest_descriptor,
              new String[] { },
              com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.class,
              com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.Builder.class);
          // Index 2 is the response carrying the option values.
          internal_static_net_GetAgentOptionsResponse_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // One repeated field, reached through getOptionsList, getOptionsCount and the add and
          // set methods.
          internal_static_net_GetAgentOptionsResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_GetAgentOptionsResponse_descriptor,
              new String[] { "Options", },
              com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.class,
              com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.Builder.class);
          // Index 3 is the per-key status message whose nested enum is ResponseType.
          internal_static_net_AgentOptionsResponse_descriptor =
            getDescriptor().getMessageTypes().get(3);
          // The Response name ties the enum field to getResponse and setResponse.
          internal_static_net_AgentOptionsResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_AgentOptionsResponse_descriptor,
              new String[] { "Key", "Response", "Reason", },
              com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.class,
              com.dalralin.backup.server.net.AgentOptionsProto.AgentOptionsResponse.Builder.class);
          // Index 4 is the request carrying MapKeyValuePair entries.
          internal_static_net_SetAgentOptionsRequest_descriptor =
            getDescriptor().getMessageTypes().get(4);
          // One repeated field of the message type imported from MapKeyValueProto.
          internal_static_net_SetAgentOptionsRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_SetAgentOptionsRequest_descriptor,
              new String[] { "Options", },
              com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.class,
              com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.Builder.class);
          // Index 5 is the list of status entries.
          internal_static_net_SetAgentOptionsResponse_descriptor =
            getDescriptor().getMessageTypes().get(5);
          // One repeated field, reached through the Responses accessors.
          internal_static_net_SetAgentOptionsResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_SetAgentOptionsResponse_descriptor,
              new String[] { "Responses", },
              com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.class,
              com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.Builder.class);
          // Null means this file has no extensions to register.
          return null;
        }
      };
    // Builds the file descriptor with MapKeyValueProto's descriptor as its dependency, so the
    // field typed MapKeyValuePair can be resolved, and then invokes the assigner. Reading that
    // dependency may first run MapKeyValueProto's own static initializer.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.MapKeyValueProto.getDescriptor(),
        }, assigner);
  }
}
