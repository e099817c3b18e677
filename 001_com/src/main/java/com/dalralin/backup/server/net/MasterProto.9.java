package com.dalralin.backup.server.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;

public final class MasterProto {
  public static final class MasterMessage extends GeneratedMessage {
    
    public static MasterMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static MasterMessage parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static MasterMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static MasterMessage parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static MasterMessage parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static MasterMessage parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream.
     */
    public static MasterMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static MasterMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static MasterMessage parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static MasterMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    /**
     * The new builder starts with a copy of every field set on the prototype.
     */
    public static Builder newBuilder(MasterMessage prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using MasterMessage.newBuilder()
      private Builder() {}
      
      MasterMessage result = new MasterMessage();
      
      protected MasterMessage internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        // Replacing the message rather than reusing it also makes a used builder usable again.
        result = new MasterMessage();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return MasterMessage.getDescriptor();
      }
      
      public MasterMessage getDefaultInstanceForType() {
        return MasterMessage.getDefaultInstance();
      }
      
      public MasterMessage build() {
        // The null check lets an already-used builder fall through to buildPartial's
        // IllegalStateException instead of checking a message it no longer holds.
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private MasterMessage buildParsed()
          throws InvalidProtocolBufferException {
        // Missing required fields are reported as InvalidProtocolBufferException, so every parse
        // method fails with the single exception type it declares.
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public MasterMessage buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        MasterMessage returnMe = result;
        // The builder hands over its only message and keeps nothing, so each builder yields one
        // message; any later build or buildPartial throws IllegalStateException until clear()
        // supplies a fresh message.
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        // Messages of this type take the typed overload; any other message goes through the
        // generic merge.
        if (other instanceof MasterMessage) {
          return mergeFrom((MasterMessage)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
    }
  }
}
