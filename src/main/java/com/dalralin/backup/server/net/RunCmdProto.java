/*
 * Defines three protocol buffer message types: a command request with a command string, two flags
 * and a list of name/value environment variables, and a response with two strings and an int
 * status. Each message is immutable once built. Its nested Builder writes straight into one
 * private instance and hands that instance over once, through buildPartial. Parsing runs through
 * each Builder's mergeFrom(CodedInputStream, ExtensionRegistry), which dispatches on wire tags,
 * and then a private buildParsed that rejects a message whose required fields are missing. The
 * static initializer at the end builds the file descriptor from an embedded serialized form and
 * fills the descriptor and field-accessor fields that each message class returns.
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

import java.io.InputStream;

/**
 * The private constructor keeps this holder from being instantiated. It owns the file descriptor
 * and the per-message descriptor and accessor-table fields that its static block assigns.
 */
public final class RunCmdProto {
  private RunCmdProto() {}
  /**
   * No extensions are declared here, so this leaves the registry unchanged; callers can still
   * invoke it the same way they would for any other protocol file.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * A name/value pair. Name is required, so build() and every parseFrom fail when it is absent;
   * value may be left unset.
   */
  public static final class EnvironmentVariable extends
      GeneratedMessage {
    // Use EnvironmentVariable.newBuilder() to construct.
    private EnvironmentVariable() {}
    
    /**
     * Shared instance with no fields set. mergeFrom compares against it by identity so that
     * merging the default costs nothing.
     */
    private static final EnvironmentVariable defaultInstance = new EnvironmentVariable();
    public static EnvironmentVariable getDefaultInstance() {
      return defaultInstance;
    }
    
    @Override
    public EnvironmentVariable getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Assigned by the outer class's static initializer; referencing the field loads RunCmdProto
      // first, so the value is set before it is read.
      return RunCmdProto.internal_static_net_EnvironmentVariable_descriptor;
    }
    
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Maps the accessor names "Name" and "Value" to this class and its Builder, for the base
      // class's reflection-based operations.
      return RunCmdProto.internal_static_net_EnvironmentVariable_fieldAccessorTable;
    }
    
    // required string name = 1;
    public static final int NAME_FIELD_NUMBER = 1;
    /**
     * The presence flag is kept apart from name_ because an empty-string default can't tell "never
     * set" from "set to empty". writeTo, getSerializedSize and mergeFrom all test the flag, not
     * the string.
     */
    private boolean hasName;
    private String name_ = "";
    public boolean hasName() { return hasName; }
    public String getName() { return name_; }
    
    // optional string value = 2;
    public static final int VALUE_FIELD_NUMBER = 2;
    private boolean hasValue;
    private String value_ = "";
    public boolean hasValue() { return hasValue; }
    public String getValue() { return value_; }
    
    @Override
    public final boolean isInitialized() {
      // Name is the only required field. False here makes build() throw
      // UninitializedMessageException and makes buildParsed throw InvalidProtocolBufferException.
      if (!hasName) return false;
      return true;
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in field-number order and only when marked present. Unknown fields read
      // earlier are written after them, so data this class doesn't recognise survives a
      // parse-and-write round trip.
      if (hasName()) {
        output.writeString(1, getName());
      }
      if (hasValue()) {
        output.writeString(2, getValue());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks "not yet computed", since any real size is at least 0. The cache stays correct only
     * because a message is no longer changed after its builder hands it out.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasName()) {
        // Example: name "PATH" costs 1 tag byte + 1 length byte + 4 bytes of text = 6. With no
        // value and no unknown fields, the total is 6.
        size += CodedOutputStream.computeStringSize(1, getName());
      }
      if (hasValue()) {
        size += CodedOutputStream.computeStringSize(2, getValue());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parseFrom overload follows the same path: a fresh builder, a merge of the input, then
     * buildParsed, which reports a missing name as InvalidProtocolBufferException.
     */
    public static EnvironmentVariable parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static EnvironmentVariable parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static EnvironmentVariable parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static EnvironmentVariable parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static EnvironmentVariable parseFrom(InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static EnvironmentVariable parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static EnvironmentVariable parseDelimitedFrom(InputStream input)
        throws java.io.IOException {
      // The delimited form first reads a varint length prefix and then only that many bytes, so
      // several messages can be read in turn from one stream.
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static EnvironmentVariable parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static EnvironmentVariable parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static EnvironmentVariable parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's present fields into a new builder; toBuilder uses this, so edits
     * never reach the original instance.
     */
    public static Builder newBuilder(EnvironmentVariable prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Sets fields on the private result instance directly. After buildPartial hands that instance
     * out, result is null and this builder can't produce another message.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      EnvironmentVariable result = new EnvironmentVariable();
      
      @Override
      protected EnvironmentVariable internalGetResult() {
        return result;
      }
      
      @Override
      public Builder clear() {
        // Replaces the instance rather than resetting its fields, so a message already returned
        // from buildPartial is never altered.
        result = new EnvironmentVariable();
        return this;
      }
      
      @Override
      public Builder clone() {
        // Copies the current fields into a separate builder, so the two can change independently
        // afterwards.
        return new Builder().mergeFrom(result);
      }
      
      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return EnvironmentVariable.getDescriptor();
      }
      
      @Override
      public EnvironmentVariable getDefaultInstanceForType() {
        return EnvironmentVariable.getDefaultInstance();
      }
      
      @Override
      public EnvironmentVariable build() {
        // Skips the field check when result is null, so that reuse after a build is reported by
        // buildPartial's IllegalStateException instead.
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Reached only from the static parse methods. It turns a missing required field into the
       * exception type those methods declare.
       */
      private EnvironmentVariable buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      @Override
      public EnvironmentVariable buildPartial() {
        // Each builder yields one message. A second build attempt lands here, because result was
        // nulled the first time.
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The instance itself is handed over without copying. Nulling result afterwards stops this
        // builder from changing the returned message. No required-field check happens on this
        // path.
        EnvironmentVariable returnMe = result;
        result = null;
        return returnMe;
      }
      
      @Override
      public Builder mergeFrom(Message other) {
        // Same-type input takes the typed merge below. Any other Message goes through the base
        // class's descriptor-driven merge.
        if (other instanceof EnvironmentVariable) {
          return mergeFrom((EnvironmentVariable)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(EnvironmentVariable other) {
        // Present fields in other overwrite this builder's values, and absent ones leave them
        // alone. Example: this builder has name "A" and value "1", other has only value "2"; the
        // result has name "A" and value "2".
        if (other == EnvironmentVariable.getDefaultInstance()) return this;
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasValue()) {
          setValue(other.getValue());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input)
          throws java.io.IOException {
        // Uses the empty registry, since this protocol file declares no extensions.
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already held, so repeated merges add to them rather than
        // discarding them.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // readTag returns 0 at the end of input. Otherwise each tag is (field number << 3) |
          // wire type.
          int tag = input.readTag();
          // The order of the case labels doesn't affect matching; default runs only for tags that
          // no case lists.
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // Unrecognized tags are kept as unknown fields. parseUnknownField returns false on
              // an end-group tag, which ends this message when it is read as a group.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // 10 = (1 << 3) | 2, a length-delimited field 1, which is name. If the tag repeats,
            // the later string wins because setName overwrites.
            case 10: {
              setName(input.readString());
              break;
            }
            // 18 = (2 << 3) | 2, a length-delimited field 2, which is value.
            case 18: {
              setValue(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required string name = 1;
      public boolean hasName() {
        return result.hasName();
      }
      public String getName() {
        return result.getName();
      }
      public Builder setName(String value) {
        // Null is rejected so that getName never returns null; the presence flag is set together
        // with the value.
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasName = true;
        result.name_ = value;
        return this;
      }
      public Builder clearName() {
        // Restores the "" default and drops presence, so writeTo skips the field and isInitialized
        // is false again.
        result.hasName = false;
        result.name_ = "";
        return this;
      }
      
      // optional string value = 2;
      public boolean hasValue() {
        return result.hasValue();
      }
      public String getValue() {
        return result.getValue();
      }
      public Builder setValue(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasValue = true;
        result.value_ = value;
        return this;
      }
      public Builder clearValue() {
        result.hasValue = false;
        result.value_ = "";
        return this;
      }
    }
    static {
      // Loading this class also runs the outer class's descriptor setup, which the descriptor and
      // accessor-table getters depend on.
      RunCmdProto.getDescriptor();
    }
  }
  
  /**
   * A command string, two boolean flags and an ordered list of EnvironmentVariable entries. None
   * of its own fields is required, but the message counts as uninitialized when any list entry
   * lacks a name.
   */
  public static final class RunCommandRequest extends
      GeneratedMessage {
    // Use RunCommandRequest.newBuilder() to construct.
    private RunCommandRequest() {}
    
    private static final RunCommandRequest defaultInstance = new RunCommandRequest();
    public static RunCommandRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    @Override
    public RunCommandRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return RunCmdProto.internal_static_net_RunCommandRequest_descriptor;
    }
    
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return RunCmdProto.internal_static_net_RunCommandRequest_fieldAccessorTable;
    }
    
    // optional string command = 1;
    public static final int COMMAND_FIELD_NUMBER = 1;
    private boolean hasCommand;
    private String command_ = "";
    public boolean hasCommand() { return hasCommand; }
    public String getCommand() { return command_; }
    
    // optional bool add_lib_to_path = 2;
    public static final int ADD_LIB_TO_PATH_FIELD_NUMBER = 2;
    private boolean hasAddLibToPath;
    /**
     * A present false differs from an absent flag: writeTo sends an explicit false but skips an
     * absent one.
     */
    private boolean addLibToPath_ = false;
    public boolean hasAddLibToPath() { return hasAddLibToPath; }
    public boolean getAddLibToPath() { return addLibToPath_; }
    
    // optional bool clear_env = 3;
    public static final int CLEAR_ENV_FIELD_NUMBER = 3;
    private boolean hasClearEnv;
    private boolean clearEnv_ = false;
    public boolean hasClearEnv() { return hasClearEnv; }
    public boolean getClearEnv() { return clearEnv_; }
    
    // repeated .net.EnvironmentVariable environment = 4;
    public static final int ENVIRONMENT_FIELD_NUMBER = 4;
    /**
     * Starts as the shared immutable empty list. A builder swaps in an ArrayList on the first add,
     * and buildPartial wraps it unmodifiable; getEnvironmentList returns the field itself.
     */
    private java.util.List<EnvironmentVariable> environment_ =
      java.util.Collections.emptyList();
    public java.util.List<EnvironmentVariable> getEnvironmentList() {
      return environment_;
    }
    public int getEnvironmentCount() { return environment_.size(); }
    public EnvironmentVariable getEnvironment(int index) {
      return environment_.get(index);
    }
    
    @Override
    public final boolean isInitialized() {
      // The check depends only on the nested entries. An empty list passes, and a single entry
      // without a name fails the whole request.
      for (EnvironmentVariable element : getEnvironmentList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (hasCommand()) {
        output.writeString(1, getCommand());
      }
      if (hasAddLibToPath()) {
        output.writeBool(2, getAddLibToPath());
      }
      if (hasClearEnv()) {
        output.writeBool(3, getClearEnv());
      }
      // Each list entry is written as its own tag-4, length-prefixed record, in list order, so
      // order survives a round trip.
      for (EnvironmentVariable element : getEnvironmentList()) {
        output.writeMessage(4, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasCommand()) {
        // Example: command "ls" adds 1 + 1 + 2 = 4, and add_lib_to_path true adds 1 tag + 1 byte =
        // 2, for a total of 6 before any entries.
        size += CodedOutputStream.computeStringSize(1, getCommand());
      }
      if (hasAddLibToPath()) {
        size += CodedOutputStream.computeBoolSize(2, getAddLibToPath());
      }
      if (hasClearEnv()) {
        size += CodedOutputStream.computeBoolSize(3, getClearEnv());
      }
      for (EnvironmentVariable element : getEnvironmentList()) {
        // An entry holding only name "A" is 3 bytes inside, so it adds 1 tag + 1 length + 3 = 5.
        // Each entry memoizes its own size.
        size += CodedOutputStream.computeMessageSize(4, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static RunCommandRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RunCommandRequest parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RunCommandRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RunCommandRequest parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RunCommandRequest parseFrom(InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RunCommandRequest parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RunCommandRequest parseDelimitedFrom(InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static RunCommandRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RunCommandRequest parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RunCommandRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RunCommandRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      RunCommandRequest result = new RunCommandRequest();
      
      @Override
      protected RunCommandRequest internalGetResult() {
        return result;
      }
      
      @Override
      public Builder clear() {
        result = new RunCommandRequest();
        return this;
      }
      
      @Override
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return RunCommandRequest.getDescriptor();
      }
      
      @Override
      public RunCommandRequest getDefaultInstanceForType() {
        return RunCommandRequest.getDefaultInstance();
      }
      
      @Override
      public RunCommandRequest build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private RunCommandRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      @Override
      public RunCommandRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Only a list the builder created is wrapped. The shared empty list is already immutable
        // and keeps its identity, which the add methods test through isEmpty().
        if (result.environment_ != java.util.Collections.EMPTY_LIST) {
          result.environment_ =
            java.util.Collections.unmodifiableList(result.environment_);
        }
        RunCommandRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof RunCommandRequest) {
          return mergeFrom((RunCommandRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Scalar fields follow overwrite-if-present rules. Environment entries are appended: merging
       * two requests that carry one variable each gives two, in that order.
       */
      public Builder mergeFrom(RunCommandRequest other) {
        if (other == RunCommandRequest.getDefaultInstance()) return this;
        if (other.hasCommand()) {
          setCommand(other.getCommand());
        }
        if (other.hasAddLibToPath()) {
          setAddLibToPath(other.getAddLibToPath());
        }
        if (other.hasClearEnv()) {
          setClearEnv(other.getClearEnv());
        }
        if (!other.environment_.isEmpty()) {
          // The starting empty list rejects add, so it is replaced with an ArrayList before
          // anything is appended.
          if (result.environment_.isEmpty()) {
            result.environment_ = new java.util.ArrayList<EnvironmentVariable>();
          }
          result.environment_.addAll(other.environment_);
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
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
              setCommand(input.readString());
              break;
            }
            case 16: {
              setAddLibToPath(input.readBool());
              break;
            }
            case 24: {
              setClearEnv(input.readBool());
              break;
            }
            // 34 = (4 << 3) | 2, a length-delimited field 4, which is one environment entry.
            case 34: {
              EnvironmentVariable.Builder subBuilder =
                EnvironmentVariable.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial skips the name check for the entry. The outer buildParsed then
              // catches a missing name through isInitialized, which walks the list.
              addEnvironment(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // optional string command = 1;
      public boolean hasCommand() {
        return result.hasCommand();
      }
      public String getCommand() {
        return result.getCommand();
      }
      public Builder setCommand(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasCommand = true;
        result.command_ = value;
        return this;
      }
      public Builder clearCommand() {
        result.hasCommand = false;
        result.command_ = "";
        return this;
      }
      
      // optional bool add_lib_to_path = 2;
      public boolean hasAddLibToPath() {
        return result.hasAddLibToPath();
      }
      public boolean getAddLibToPath() {
        return result.getAddLibToPath();
      }
      public Builder setAddLibToPath(boolean value) {
        result.hasAddLibToPath = true;
        result.addLibToPath_ = value;
        return this;
      }
      public Builder clearAddLibToPath() {
        result.hasAddLibToPath = false;
        result.addLibToPath_ = false;
        return this;
      }
      
      // optional bool clear_env = 3;
      public boolean hasClearEnv() {
        return result.hasClearEnv();
      }
      public boolean getClearEnv() {
        return result.getClearEnv();
      }
      public Builder setClearEnv(boolean value) {
        result.hasClearEnv = true;
        result.clearEnv_ = value;
        return this;
      }
      public Builder clearClearEnv() {
        result.hasClearEnv = false;
        result.clearEnv_ = false;
        return this;
      }
      
      // repeated .net.EnvironmentVariable environment = 4;
      public java.util.List<EnvironmentVariable> getEnvironmentList() {
        // Returns an unmodifiable view, so changes have to go through the set and add methods.
        return java.util.Collections.unmodifiableList(result.environment_);
      }
      public int getEnvironmentCount() {
        return result.getEnvironmentCount();
      }
      public EnvironmentVariable getEnvironment(int index) {
        return result.getEnvironment(index);
      }
      /**
       * The index must refer to an existing entry, because this replaces an element in place and
       * never grows the list.
       */
      public Builder setEnvironment(int index, EnvironmentVariable value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.environment_.set(index, value);
        return this;
      }
      public Builder setEnvironment(int index, EnvironmentVariable.Builder builderForValue) {
        // Calls build on the given builder, so that builder must have a name and can't be built
        // again afterwards.
        result.environment_.set(index, builderForValue.build());
        return this;
      }
      public Builder addEnvironment(EnvironmentVariable value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // The first add replaces the shared empty list with an ArrayList; later adds append to the
        // same list.
        if (result.environment_.isEmpty()) {
          result.environment_ = new java.util.ArrayList<EnvironmentVariable>();
        }
        result.environment_.add(value);
        return this;
      }
      public Builder addEnvironment(EnvironmentVariable.Builder builderForValue) {
        // Builds the given builder immediately, so a missing name throws
        // UninitializedMessageException here, not at the request's build.
        if (result.environment_.isEmpty()) {
          result.environment_ = new java.util.ArrayList<EnvironmentVariable>();
        }
        result.environment_.add(builderForValue.build());
        return this;
      }
      public Builder addAllEnvironment(
          Iterable<? extends EnvironmentVariable> values) {
        // Ensures the list is growable, then appends every value in iteration order through the
        // base-class helper.
        if (result.environment_.isEmpty()) {
          result.environment_ = new java.util.ArrayList<EnvironmentVariable>();
        }
        super.addAll(values, result.environment_);
        return this;
      }
      public Builder clearEnvironment() {
        // Puts back the same empty state a new builder starts with, so the next add creates a
        // fresh list.
        result.environment_ = java.util.Collections.emptyList();
        return this;
      }
    }
    static {
      RunCmdProto.getDescriptor();
    }
  }
  
  /**
   * Carries strout, strerr and an int32 status. All three are optional, so isInitialized is always
   * true and buildParsed never rejects missing fields.
   */
  public static final class RunCommandResponse extends
      GeneratedMessage {
    // Use RunCommandResponse.newBuilder() to construct.
    private RunCommandResponse() {}
    
    private static final RunCommandResponse defaultInstance = new RunCommandResponse();
    public static RunCommandResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    @Override
    public RunCommandResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return RunCmdProto.internal_static_net_RunCommandResponse_descriptor;
    }
    
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return RunCmdProto.internal_static_net_RunCommandResponse_fieldAccessorTable;
    }
    
    // optional string strout = 1;
    public static final int STROUT_FIELD_NUMBER = 1;
    private boolean hasStrout;
    private String strout_ = "";
    public boolean hasStrout() { return hasStrout; }
    public String getStrout() { return strout_; }
    
    // optional string strerr = 2;
    public static final int STRERR_FIELD_NUMBER = 2;
    private boolean hasStrerr;
    private String strerr_ = "";
    public boolean hasStrerr() { return hasStrerr; }
    public String getStrerr() { return strerr_; }
    
    // optional int32 status = 3;
    public static final int STATUS_FIELD_NUMBER = 3;
    private boolean hasStatus;
    /**
     * A status of 0 is the default. hasStatus separates an absent status from an explicit 0, which
     * writeTo does send.
     */
    private int status_ = 0;
    public boolean hasStatus() { return hasStatus; }
    public int getStatus() { return status_; }
    
    @Override
    public final boolean isInitialized() {
      return true;
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (hasStrout()) {
        output.writeString(1, getStrout());
      }
      if (hasStrerr()) {
        output.writeString(2, getStrerr());
      }
      if (hasStatus()) {
        // Written as a varint; negative values are sign-extended to 64 bits before encoding.
        output.writeInt32(3, getStatus());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasStrout()) {
        size += CodedOutputStream.computeStringSize(1, getStrout());
      }
      if (hasStrerr()) {
        size += CodedOutputStream.computeStringSize(2, getStrerr());
      }
      if (hasStatus()) {
        // Example: status 1 takes 1 tag byte + 1 byte = 2, while status -1 takes 1 + 10 = 11
        // bytes, because negatives are sign-extended.
        size += CodedOutputStream.computeInt32Size(3, getStatus());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static RunCommandResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RunCommandResponse parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RunCommandResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static RunCommandResponse parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static RunCommandResponse parseFrom(InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RunCommandResponse parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RunCommandResponse parseDelimitedFrom(InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static RunCommandResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static RunCommandResponse parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static RunCommandResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RunCommandResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      private Builder() {}
      
      RunCommandResponse result = new RunCommandResponse();
      
      @Override
      protected RunCommandResponse internalGetResult() {
        return result;
      }
      
      @Override
      public Builder clear() {
        result = new RunCommandResponse();
        return this;
      }
      
      @Override
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return RunCommandResponse.getDescriptor();
      }
      
      @Override
      public RunCommandResponse getDefaultInstanceForType() {
        return RunCommandResponse.getDefaultInstance();
      }
      
      @Override
      public RunCommandResponse build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private RunCommandResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      @Override
      public RunCommandResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        RunCommandResponse returnMe = result;
        result = null;
        return returnMe;
      }
      
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof RunCommandResponse) {
          return mergeFrom((RunCommandResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(RunCommandResponse other) {
        // Present fields in other overwrite this builder's values, and absent ones are left alone;
        // no field here is repeated, so nothing accumulates.
        if (other == RunCommandResponse.getDefaultInstance()) return this;
        if (other.hasStrout()) {
          setStrout(other.getStrout());
        }
        if (other.hasStrerr()) {
          setStrerr(other.getStrerr());
        }
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input)
          throws java.io.IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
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
            // 10 = (1 << 3) | 2, a length-delimited field 1, which is strout.
            case 10: {
              setStrout(input.readString());
              break;
            }
            // 18 = (2 << 3) | 2, a length-delimited field 2, which is strerr.
            case 18: {
              setStrerr(input.readString());
              break;
            }
            // 24 = (3 << 3) | 0, a varint field 3, which is status; readInt32 keeps the low 32
            // bits of the decoded varint.
            case 24: {
              setStatus(input.readInt32());
              break;
            }
          }
        }
      }
      
      
      // optional string strout = 1;
      public boolean hasStrout() {
        return result.hasStrout();
      }
      public String getStrout() {
        return result.getStrout();
      }
      public Builder setStrout(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasStrout = true;
        result.strout_ = value;
        return this;
      }
      public Builder clearStrout() {
        result.hasStrout = false;
        result.strout_ = "";
        return this;
      }
      
      // optional string strerr = 2;
      public boolean hasStrerr() {
        return result.hasStrerr();
      }
      public String getStrerr() {
        return result.getStrerr();
      }
      public Builder setStrerr(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasStrerr = true;
        result.strerr_ = value;
        return this;
      }
      public Builder clearStrerr() {
        result.hasStrerr = false;
        result.strerr_ = "";
        return this;
      }
      
      // optional int32 status = 3;
      public boolean hasStatus() {
        return result.hasStatus();
      }
      public int getStatus() {
        return result.getStatus();
      }
      /**
       * Any int is accepted, negatives included, and the value is marked present even when it is
       * 0.
       */
      public Builder setStatus(int value) {
        result.hasStatus = true;
        result.status_ = value;
        return this;
      }
      public Builder clearStatus() {
        result.hasStatus = false;
        result.status_ = 0;
        return this;
      }
    }
    static {
      RunCmdProto.getDescriptor();
    }
  }
  
  /**
   * Null until the static block below runs; each message class's getDescriptor returns one of
   * these.
   */
  private static Descriptors.Descriptor
    internal_static_net_EnvironmentVariable_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_EnvironmentVariable_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_net_RunCommandRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_RunCommandRequest_fieldAccessorTable;
  private static Descriptors.Descriptor
    internal_static_net_RunCommandResponse_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_RunCommandResponse_fieldAccessorTable;
  
  /**
   * Calling this from a message class's static block forces the outer initializer, and so the
   * descriptor setup, to run first.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized description of the three messages. Its message order must match the indexes 0, 1
    // and 2 used below, and its field names must match the accessor tables.
    String descriptorData =
      "\n\014runcmd.proto\022\003net\"2\n\023EnvironmentVariable" +
      "\022\014\n\004name\030\001 \002(\t\022\r\n\005value\030\002 \001(\t\"\177\n\021RunComm" +
      "andRequest\022\017\n\007command\030\001 \001(\t\022\027\n\017add_lib_t" +
      "o_path\030\002 \001(\010\022\021\n\tclear_env\030\003 \001(\010\022-\n\013envir" +
      "onment\030\004 \003(\0132\030.net.EnvironmentVariable\"D\n" +
      "\022RunCommandResponse\022\016\n\006strout\030\001 \001(\t\022\016\n\006s" +
      "trerr\030\002 \001(\t\022\016\n\006status\030\003 \001(\005B-\n\034com.r1sof" +
      "t.backup.server.netB\013RunCmdProtoH\001";
    // The callback runs once the file descriptor is built. It stores the root first because the
    // assignments after it read the root back through getDescriptor().
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          // Index 0 is taken to be EnvironmentVariable; reordering the messages in the descriptor
          // would bind the wrong descriptor to each class.
          internal_static_net_EnvironmentVariable_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_net_EnvironmentVariable_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_EnvironmentVariable_descriptor,
              new String[] { "Name", "Value", },
              EnvironmentVariable.class,
              EnvironmentVariable.Builder.class);
          internal_static_net_RunCommandRequest_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_net_RunCommandRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_RunCommandRequest_descriptor,
              new String[] { "Command", "AddLibToPath", "ClearEnv", "Environment", },
              RunCommandRequest.class,
              RunCommandRequest.Builder.class);
          internal_static_net_RunCommandResponse_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_net_RunCommandResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_RunCommandResponse_descriptor,
              new String[] { "Strout", "Strerr", "Status", },
              RunCommandResponse.class,
              RunCommandResponse.Builder.class);
          // A null return means no extension registry is needed for this file.
          return null;
        }
      };
    // The empty dependency array means the descriptor refers to no types from other files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
