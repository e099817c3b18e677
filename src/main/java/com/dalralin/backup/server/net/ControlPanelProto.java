package com.dalralin.backup.server.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.List;

/**
 * Holds the message types of one protobuf file and the file descriptor they share. Every nested
 * getDescriptor() reads fields that this class fills in during its own static initialization.
 */
public final class ControlPanelProto {
  /**
   * Never instantiated; only the static members and nested types are used.
   */
  private ControlPanelProto() {}
  /**
   * Leaves the registry unchanged; nothing here registers an extension.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Immutable once built: fields are written only through a Builder, which drops its reference on
   * build. Field 1 (type) is required and field 2 is optional.
   */
  public static final class CPInstanceMsg extends
      GeneratedMessage {
    // Use CPInstanceMsg.newBuilder() to construct.
    private CPInstanceMsg() {}
    
    /**
     * Shared instance with no field set. The mergeFrom methods compare against it by identity to
     * skip merging.
     */
    private static final CPInstanceMsg defaultInstance = new CPInstanceMsg();
    /**
     * Returns the one shared empty instance created when the class loads. Message fields of this
     * type in the request classes start as this object, and mergeCpInstance and every mergeFrom
     * test for it by identity, so callers get the same object on every call.
     */
    public static CPInstanceMsg getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Instance form reached through the Message interface; it ignores this message's own contents
     * and returns the same shared empty instance as the static getter.
     */
    public CPInstanceMsg getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Reads a static field of the outer class that stays null until the outer assigner has run.
     * The static block at the end of this class loads the outer class first, so once this class is
     * usable the field holds the message's descriptor.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_CPInstanceMsg_descriptor;
    }
    
    /**
     * Gives the superclass the table built in the outer assigner, mapping each descriptor field to
     * this class's and its Builder's has, get, set and clear methods; reflective calls such as
     * getField or setField go through it.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPInstanceMsg_fieldAccessorTable;
    }
    
    /**
     * index is the constant's position in the descriptor's value list, and value is the number
     * sent on the wire. Here both run 0 to 8 in declaration order.
     */
    public enum CPType
        implements ProtocolMessageEnum {
      /**
       * Declaration order fixes ordinal, index and the VALUES array together. Cpanel comes first,
       * which is also why an unset type field reads as Cpanel.
       */
      Cpanel(0, 0),
      Plesk(1, 1),
      Virtuozzo(2, 2),
      ParallelsPro(3, 3),
      Interworx(4, 4),
      DirectAdmin(5, 5),
      ParallelsHSphere(6, 6),
      Linux(7, 7),
      Custom(8, 8),
      ;
      
      
      /**
       * Returns the wire number given to the constructor, not the ordinal. writeTo and
       * getSerializedSize send this number, and valueOf(int) maps it back to a constant.
       */
      public final int getNumber() { return value; }
      
      /**
       * Numbers outside 0 to 8 yield null. The parser treats null as an unknown value rather than
       * an error.
       */
      public static CPType valueOf(int value) {
        // Explicit cases keep wire numbers independent of declaration order, so each case must
        // pair the same number that its constant passes as the second constructor argument. The
        // parse loop calls this for every field-1 varint it reads.
        switch (value) {
          case 0: return Cpanel;
          case 1: return Plesk;
          case 2: return Virtuozzo;
          case 3: return ParallelsPro;
          case 4: return Interworx;
          case 5: return DirectAdmin;
          case 6: return ParallelsHSphere;
          case 7: return Linux;
          case 8: return Custom;
          default: return null;
        }
      }
      
      /**
       * Resolves this constant's reflective counterpart through the enum descriptor, using the
       * index stored at construction rather than the wire number.
       */
      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // index must equal the constant's position in the descriptor's value list, or reflection
        // would report a different constant.
        return getDescriptor().getValues().get(index);
      }
      /**
       * Instance form of the static getDescriptor below, for code that holds only a
       * ProtocolMessageEnum and needs the enum's descriptor.
       */
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // get(0) picks the first enum nested in CPInstanceMsg's descriptor, so this enum must stay
        // first among that message's enum types.
        return ControlPanelProto.CPInstanceMsg.getDescriptor().getEnumTypes().get(0);
      }
      
      /**
       * Indexed by descriptor position in valueOf(EnumValueDescriptor), so its order must match
       * the declaration order.
       */
      private static final CPType[] VALUES = {
        Cpanel, Plesk, Virtuozzo, ParallelsPro, Interworx, DirectAdmin, ParallelsHSphere, Linux, Custom, 
      };
      /**
       * Rejects descriptors from any other enum. The descriptor index is used directly, so VALUES
       * must hold one entry per descriptor value.
       */
      public static CPType valueOf(Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor())
          throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        // For example, a descriptor value at index 5 returns VALUES[5], DirectAdmin. A descriptor
        // from this enum always has an index inside the array because VALUES holds one entry per
        // value.
        return VALUES[desc.getIndex()];
      }
      /**
       * Position in the descriptor's value list, read only by getValueDescriptor.
       */
      private final int index;
      /**
       * Number sent on the wire, returned by getNumber and compared by valueOf(int).
       */
      private final int value;
      /**
       * Both arguments are fixed per constant above, and for every constant declared here they are
       * equal.
       */
      private CPType(int index, int value) {
        this.index = index;
        this.value = value;
      }
      
      static {
        // Forces the outer class to initialize, so the descriptor fields are set before this enum
        // looks them up.
        ControlPanelProto.getDescriptor();
      }
    }
    
    /**
     * Informational for callers: writeTo, getSerializedSize and the parse switch use the literal 1
     * and tag 8 directly, so these and this constant must all agree.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Presence flag for field 1, set only through the Builder. isInitialized requires it, and
     * writeTo and getSerializedSize skip field 1 while it is false.
     */
    private boolean hasType;
    /**
     * An unset type reads as the constant numbered 0. Only hasType() tells an unset field from an
     * explicit 0.
     */
    private CPType type_ = CPType.Cpanel;
    public boolean hasType() { return hasType; }
    public CPType getType() { return type_; }
    
    /**
     * Field 2 travels as an unsigned varint under tag 16, matching case 16 in the Builder's parse
     * loop.
     */
    public static final int VIRTUOZZO_CONTAINER_ID_FIELD_NUMBER = 2;
    /**
     * Presence flag for field 2; neither isInitialized nor any other check requires it.
     */
    private boolean hasVirtuozzoContainerId;
    /**
     * An unset field reads as 0. Only the has-method tells it from an explicit 0.
     */
    private int virtuozzoContainerId_ = 0;
    public boolean hasVirtuozzoContainerId() { return hasVirtuozzoContainerId; }
    public int getVirtuozzoContainerId() { return virtuozzoContainerId_; }
    
    // optional string latest_virtuozzo_container_id = 3;
    public static final int LATEST_VIRTUOZZO_CONTAINER_ID_FIELD_NUMBER = 3;
    /**
     * Presence flag for field 3, the optional string. writeTo, getSerializedSize and the Builder's
     * mergeFrom all test it before reading the value.
     */
    private boolean hasLatestVirtuozzoContainerId;
    /**
     * Holds "" until set, and the Builder's setter refuses null, so getLatestVirtuozzoContainerId
     * never returns null.
     */
    private String latestVirtuozzoContainerId_ = "";

    public boolean hasLatestVirtuozzoContainerId() {
      return hasLatestVirtuozzoContainerId;
    }

    public String getLatestVirtuozzoContainerId() {
      return latestVirtuozzoContainerId_;
    }

    /**
     * Only the type field is required. A message without it fails build() and every parse method.
     */
    public final boolean isInitialized() {
      // Only field 1 is checked; fields 2 and 3 may be missing, so a message holding just a type
      // counts as complete.
      if (!hasType) return false;
      return true;
    }
    
    /**
     * Fields are written in ascending field number, followed by any unknown fields kept from
     * parsing. Values the parser did not recognize therefore survive a round trip.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Skipping unset fields keeps an unset optional off the wire entirely, so a reader sees it
      // as absent rather than as 0 or an empty string.
      if (hasType()) {
        // Writes tag 8 and then the number as a varint; for Custom that is the two bytes 0x08
        // 0x08.
        output.writeEnum(1, getType().getNumber());
      }
      if (hasVirtuozzoContainerId()) {
        // Sent as an unsigned varint. A negative int takes 5 bytes (-1 goes out as 4294967295) and
        // reads back as the same int through readUInt32.
        output.writeUInt32(2, getVirtuozzoContainerId());
      }
      // Field 3 goes out under tag 26, (3 << 3) | 2, as UTF-8 bytes after a varint length.
      if (hasLatestVirtuozzoContainerId()) {
        output.writeString(3, getLatestVirtuozzoContainerId());
      }
      // Writing the retained unknown fields last keeps the byte count equal to getSerializedSize,
      // which adds their size in the same final step.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed. Caching is valid only because a built message never changes.
     * writeTo and this method must list the same fields, since an enclosing message prefixes this
     * message with this size.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      // A cached total returns at once, so only the first call walks the fields.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasType()) {
        // Enum numbers 0 to 8 fit in one varint byte, so with its one-byte tag this field costs 2
        // bytes.
        size += CodedOutputStream
          .computeEnumSize(1, getType().getNumber());
      }
      if (hasVirtuozzoContainerId()) {
        // For example, an id of 300 costs 1 tag byte plus 2 varint bytes, for 3 in total.
        size += CodedOutputStream
          .computeUInt32Size(2, getVirtuozzoContainerId());
      }
      if (hasLatestVirtuozzoContainerId()) {
        // For example, "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in total.
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getLatestVirtuozzoContainerId());
      }
      // Includes the unknown fields kept from parsing, which writeTo emits after the known ones.
      size += getUnknownFields().getSerializedSize();
      // Stored only after the full sum, so a partly computed value is never cached.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parseFrom and parseDelimitedFrom overload goes through buildParsed. A missing required
     * field therefore surfaces as InvalidProtocolBufferException, not
     * UninitializedMessageException.
     */
    public static CPInstanceMsg parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Creates a fresh builder, runs the bytes through the tag loop in
      // mergeFrom(CodedInputStream, ExtensionRegistry), then checks the required type. Malformed
      // bytes and a missing type both surface as InvalidProtocolBufferException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPInstanceMsg parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      // The registry is passed down to the tag loop and on to parseUnknownField, which consults it
      // for tags this class does not handle itself.
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Parses the whole array as one message; bytes that follow a complete message are read as
     * further fields, not ignored.
     */
    public static CPInstanceMsg parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPInstanceMsg parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads until the stream ends, since only end of input or an end-group tag stops the loop; a
     * stream that carries more data after this message needs parseDelimitedFrom instead.
     */
    public static CPInstanceMsg parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPInstanceMsg parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes as one message. This lets several
     * messages share one stream.
     */
    public static CPInstanceMsg parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CPInstanceMsg parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Uses the caller's stream directly, so any size or recursion limits the caller set on it
     * apply to this parse.
     */
    public static CPInstanceMsg parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPInstanceMsg parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call returns a builder with its own fresh message; builders are not shared between
     * calls.
     */
    public static Builder newBuilder() { return new Builder(); }
    /**
     * Called through the Message interface when generic code needs a builder of the same type; it
     * ignores this message's fields and starts empty.
     */
    public Builder newBuilderForType() { return new Builder(); }
    /**
     * Copies the prototype's set fields and unknown fields into a fresh builder. The prototype is
     * not changed.
     */
    public static Builder newBuilder(CPInstanceMsg prototype) {
      return new Builder().mergeFrom(prototype);
    }
    /**
     * The new builder copies field values into its own message, so setters on it never change this
     * message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutates one message object in place. build() hands out that object and leaves the builder
     * empty, so call clear() before reusing it.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using CPInstanceMsg.newBuilder()
      private Builder() {}
      
      /**
       * Starts with every field unset. It is null after build() or buildPartial().
       */
      CPInstanceMsg result = new CPInstanceMsg();
      
      /**
       * The superclass reads unknown fields and isInitialized() through this accessor, so both
       * fail with NullPointerException once build() has set result to null.
       */
      protected CPInstanceMsg internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        // Swaps in a new message rather than resetting the old one, so a message already returned
        // is never touched. This also makes a builder usable again after build().
        result = new CPInstanceMsg();
        return this;
      }
      
      public Builder clone() {
        // The copy gets its own message object, so changes in either builder do not reach the
        // other.
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CPInstanceMsg.getDescriptor();
      }
      
      public CPInstanceMsg getDefaultInstanceForType() {
        return CPInstanceMsg.getDefaultInstance();
      }
      
      public CPInstanceMsg build() {
        // The null check lets a second build() reach buildPartial's IllegalStateException instead
        // of failing inside isInitialized().
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parse methods, where the builder is always fresh, so no null check is
       * needed. A missing required field becomes the checked parse exception.
       */
      private CPInstanceMsg buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Skips the required-field check. Clearing result stops this builder from altering the
       * message it returned. Any later setter or getter fails until clear() is called.
       */
      public CPInstanceMsg buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        CPInstanceMsg returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        // A message of any other concrete type is merged field by field, through reflection, by
        // the superclass.
        if (other instanceof CPInstanceMsg) {
          return mergeFrom((CPInstanceMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(CPInstanceMsg other) {
        // Identity check only. An equal but distinct empty message goes through the field-by-field
        // merge, with the same result.
        if (other == CPInstanceMsg.getDefaultInstance()) return this;
        // Fields set in other overwrite this builder's values. Unset fields leave them alone.
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasVirtuozzoContainerId()) {
          setVirtuozzoContainerId(other.getVirtuozzoContainerId());
        }
        if (other.hasLatestVirtuozzoContainerId()) {
          setLatestVirtuozzoContainerId(other.getLatestVirtuozzoContainerId());
        }
        // Unknown fields are appended, not replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        // With the empty registry, any extension field lands in the unknown fields.
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Reads tags until the input ends, assigning each known field through its setter and keeping
       * anything else as an unknown field. The parse methods call this on a fresh builder; called
       * on a filled builder, it overwrites scalar fields that reappear in the input.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        // Starts from the unknown fields already held, so repeated merges accumulate them.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        // The loop has no exit except the return paths below, so only end of input, an end-group
        // tag or an exception from the stream ends it.
        while (true) {
          // A tag is (field number << 3) | wire type. A tag of 0 means end of input.
          int tag = input.readTag();
          // The default branch is listed first but runs only when no case matches, so a known
          // field number sent with the wrong wire type, such as field 1 as tag 10, is kept as
          // unknown instead of being read.
          switch (tag) {
            // At end of input, store the unknown fields collected so far.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // parseUnknownField returns false at an end-group tag. That ends this message
              // without consuming more input.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Tag 8 is field 1 as a varint: (1 << 3) | 0.
            case 8: {
              // After the tag byte 0x08, the byte 0x07 gives 7 here, which valueOf then maps to
              // Linux.
              int rawValue = input.readEnum();
              CPType value = CPType.valueOf(rawValue);
              // An enum number this code does not know, such as 9, is kept as unknown field 1, so
              // it is written back unchanged. The type field keeps its previous state. If no known
              // type was ever read, buildParsed rejects the message.
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                setType(value);
              }
              break;
            }
            // Tag 16 is field 2 as a varint: (2 << 3) | 0.
            case 16: {
              // For example, the varint bytes 0xAC 0x02 decode to 300. A repeated occurrence of
              // field 2 replaces the earlier value.
              setVirtuozzoContainerId(input.readUInt32());
              break;
            }
            // Tag 26 is field 3, length-delimited: (3 << 3) | 2.
            case 26: {
              // readString decodes the UTF-8 bytes after the length prefix; a later record of
              // field 3 replaces an earlier one.
              setLatestVirtuozzoContainerId(input.readString());
              break;
            }
          }
        }
      }
      
      
      /**
       * Builder getters read straight through to result, so they reflect every setter call made so
       * far, and they throw once build() has set result to null.
       */
      public boolean hasType() {
        return result.hasType();
      }
      public CPType getType() {
        return result.getType();
      }
      public Builder setType(CPType value) {
        // Null is refused so that a set field always holds a constant.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasType = true;
        result.type_ = value;
        return this;
      }
      public Builder clearType() {
        result.hasType = false;
        // Resets to the value a fresh message holds, so getType() after clearing matches an unset
        // message.
        result.type_ = CPType.Cpanel;
        return this;
      }
      
      public boolean hasVirtuozzoContainerId() {
        return result.hasVirtuozzoContainerId();
      }
      public int getVirtuozzoContainerId() {
        return result.getVirtuozzoContainerId();
      }
      /**
       * Any int is accepted; negative values travel as large unsigned numbers.
       */
      public Builder setVirtuozzoContainerId(int value) {
        result.hasVirtuozzoContainerId = true;
        result.virtuozzoContainerId_ = value;
        return this;
      }
      /**
       * Resets the value to 0 along with the flag, so the getter afterwards matches a message
       * where field 2 was never set.
       */
      public Builder clearVirtuozzoContainerId() {
        result.hasVirtuozzoContainerId = false;
        result.virtuozzoContainerId_ = 0;
        return this;
      }

      // optional latest_virtuozzo_container_id = 3;
      public boolean hasLatestVirtuozzoContainerId() {
        return result.hasLatestVirtuozzoContainerId();
      }

      public String getLatestVirtuozzoContainerId() {
        return result.getLatestVirtuozzoContainerId();
      }

      /**
       * Null is rejected before any state changes, so a failed call leaves both the flag and the
       * value as they were.
       */
      public Builder setLatestVirtuozzoContainerId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLatestVirtuozzoContainerId = true;
        result.latestVirtuozzoContainerId_ = value;
        return this;
      }

      /**
       * Restores the empty string a fresh message holds and drops field 3 from the output.
       */
      public Builder clearLatestVirtuozzoContainerId() {
        result.hasLatestVirtuozzoContainerId = false;
        result.latestVirtuozzoContainerId_ = "";
        return this;
      }
    }
    
    static {
      // Loads the outer class, so descriptor fields are assigned before any descriptor lookup on
      // this type.
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * Holds a name (field 1) and a path (field 2), both required strings.
   */
  public static final class NamedDir extends
      GeneratedMessage {
    // Use NamedDir.newBuilder() to construct.
    private NamedDir() {}
    
    /**
     * Shared empty NamedDir with neither field set. It fails isInitialized, so it serves as a
     * default value but would never pass build().
     */
    private static final NamedDir defaultInstance = new NamedDir();
    public static NamedDir getDefaultInstance() {
      return defaultInstance;
    }
    
    public NamedDir getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Returns the descriptor that the outer assigner stores from message-type index 1.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_NamedDir_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_NamedDir_fieldAccessorTable;
    }
    
    /**
     * Field 1 is written under tag 10, (1 << 3) | 2, the same tag the Builder's parse switch
     * expects.
     */
    public static final int NAME_FIELD_NUMBER = 1;
    private boolean hasName;
    /**
     * An unset string reads as "". Only the has-methods tell an unset field from an empty one.
     */
    private String name_ = "";
    public boolean hasName() { return hasName; }
    public String getName() { return name_; }
    
    /**
     * Field 2 uses tag 18, (2 << 3) | 2.
     */
    public static final int PATH_FIELD_NUMBER = 2;
    /**
     * Presence flag for the path; isInitialized requires it, and writeTo omits the field while it
     * is false.
     */
    private boolean hasPath;
    /**
     * Holds "" until set, and the setter refuses null, so getPath never returns null.
     */
    private String path_ = "";
    public boolean hasPath() { return hasPath; }
    public String getPath() { return path_; }
    
    /**
     * Both fields are required; an empty string counts as set.
     */
    public final boolean isInitialized() {
      // Name is checked before path; either one missing makes the message incomplete, so build()
      // and every parse method reject it.
      if (!hasName) return false;
      if (!hasPath) return false;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (hasName()) {
        // Strings are sent as UTF-8 after a varint length prefix.
        output.writeString(1, getName());
      }
      if (hasPath()) {
        // For example, path "/x" goes out as the bytes 0x12 0x02 followed by its two characters.
        output.writeString(2, getPath());
      }
      // Unknown fields kept from parsing follow the two known fields.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 marks an uncomputed size; the first getSerializedSize call replaces it, and later calls
     * return the cached total.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasName()) {
        // For example, name "home" costs 1 tag byte, 1 length byte and 4 data bytes, for 6 in
        // total.
        size += CodedOutputStream
          .computeStringSize(1, getName());
      }
      if (hasPath()) {
        size += CodedOutputStream
          .computeStringSize(2, getPath());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * A NamedDir missing its name or path fails here with InvalidProtocolBufferException. Inside
     * CPUserDirs the same entry is accepted at first and rejected by the outer completeness check.
     */
    public static NamedDir parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static NamedDir parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static NamedDir parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static NamedDir parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Consumes the stream to its end; use parseDelimitedFrom when several messages share one
     * stream.
     */
    public static NamedDir parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static NamedDir parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static NamedDir parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static NamedDir parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static NamedDir parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static NamedDir parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    /**
     * Copies both fields, where set, and any unknown fields into a new builder; the prototype
     * itself is left unchanged.
     */
    public static Builder newBuilder(NamedDir prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Same ownership rule as the other builders: setters write into result, and build() or
     * buildPartial() hands that object over and leaves the builder unusable until clear().
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using NamedDir.newBuilder()
      private Builder() {}
      
      /**
       * Fresh NamedDir that every setter writes into directly; it becomes null after build() or
       * buildPartial().
       */
      NamedDir result = new NamedDir();
      
      protected NamedDir internalGetResult() {
        return result;
      }
      
      /**
       * Replaces result with a new empty message, which also makes the builder usable again after
       * build().
       */
      public Builder clear() {
        result = new NamedDir();
        return this;
      }
      
      /**
       * Copies through mergeFrom into a new builder, so each holds its own NamedDir. Called after
       * build(), it throws NullPointerException, because result is then null.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return NamedDir.getDescriptor();
      }
      
      public NamedDir getDefaultInstanceForType() {
        return NamedDir.getDefaultInstance();
      }
      
      /**
       * Rejects a builder lacking name or path before anything is handed over, so the builder
       * keeps its state and stays usable after the exception.
       */
      public NamedDir build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Turns the missing-field failure into the checked parse exception, so parse callers handle
       * a single exception type for bad bytes and incomplete messages.
       */
      private NamedDir buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Returns result even when name or path is missing; the nested parse in CPUserDirs depends
       * on this and checks completeness afterwards.
       */
      public NamedDir buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        NamedDir returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof NamedDir) {
          return mergeFrom((NamedDir)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(NamedDir other) {
        // Merging the shared empty instance changes nothing, so the identity test returns early
        // without walking any field.
        if (other == NamedDir.getDefaultInstance()) return this;
        // Only fields set in other overwrite; an unset name in other leaves this builder's name in
        // place.
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasPath()) {
          setPath(other.getPath());
        }
        // Unknown fields from other are added to the ones already held.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          CodedInputStream input)
          throws IOException {
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }
      
      /**
       * Tag loop for NamedDir: tags 10 and 18 set name and path, end of input or an end-group tag
       * stores the collected unknown fields and returns, and any other tag goes to
       * parseUnknownField.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistry extensionRegistry)
          throws IOException {
        // Seeded with the unknown fields already on the builder, so merging into a builder that
        // already holds some keeps them.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // For example, the bytes 0x0A 0x01 0x61 give tag 10, then a one-byte string "a" for the
          // name.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            // Tags this class does not handle, and known numbers with an unexpected wire type, are
            // kept so that writeTo sends them back out.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // Tag 10 is field 1, length-delimited: (1 << 3) | 2.
            case 10: {
              // A repeated occurrence of the field replaces the earlier value.
              setName(input.readString());
              break;
            }
            // Tag 18 is field 2, length-delimited: (2 << 3) | 2.
            case 18: {
              // A second path record overwrites the first, as with the name.
              setPath(input.readString());
              break;
            }
          }
        }
      }
      
      
      public boolean hasName() {
        return result.hasName();
      }
      public String getName() {
        return result.getName();
      }
      /**
       * Null is refused. Set "" to send a present but empty value.
       */
      public Builder setName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasName = true;
        result.name_ = value;
        return this;
      }
      /**
       * Clearing the name makes the builder incomplete again, so build() fails until setName is
       * called.
       */
      public Builder clearName() {
        result.hasName = false;
        result.name_ = "";
        return this;
      }
      
      public boolean hasPath() {
        return result.hasPath();
      }
      public String getPath() {
        return result.getPath();
      }
      /**
       * Empty paths are accepted and count as set; only null is refused.
       */
      public Builder setPath(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPath = true;
        result.path_ = value;
        return this;
      }
      public Builder clearPath() {
        result.hasPath = false;
        result.path_ = "";
        return this;
      }
    }
    
    static {
      // Loading NamedDir forces the outer class to finish its static setup, so getDescriptor()
      // above returns the assigned value.
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * Holds a required user name and any number of NamedDir entries. Each entry must itself have a
   * name and a path for the message to be complete.
   */
  public static final class CPUserDirs extends
      GeneratedMessage {
    // Use CPUserDirs.newBuilder() to construct.
    private CPUserDirs() {}
    
    /**
     * Shared empty instance with no username and the shared empty list, so it fails isInitialized.
     */
    private static final CPUserDirs defaultInstance = new CPUserDirs();
    public static CPUserDirs getDefaultInstance() {
      return defaultInstance;
    }
    
    public CPUserDirs getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_CPUserDirs_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPUserDirs_fieldAccessorTable;
    }
    
    /**
     * Field 1, the username, uses tag 10 like the name in NamedDir.
     */
    public static final int USERNAME_FIELD_NUMBER = 1;
    /**
     * Presence flag for the required username; isInitialized checks it before the entries.
     */
    private boolean hasUsername;
    /**
     * Starts as "", and the setter refuses null, so getUsername never returns null.
     */
    private String username_ = "";
    public boolean hasUsername() { return hasUsername; }
    public String getUsername() { return username_; }
    
    /**
     * Field 2 is repeated: each NamedDir is its own record under tag 18, and order on the wire
     * follows list order.
     */
    public static final int DIRS_FIELD_NUMBER = 2;
    /**
     * Starts as the shared immutable empty list. Builders swap in an ArrayList before the first
     * add, and buildPartial wraps the list as unmodifiable.
     */
    private List<com.dalralin.backup.server.net.ControlPanelProto.NamedDir> dirs_ =
      java.util.Collections.emptyList();
    /**
     * Returns the held list itself. On a built message that is the shared empty list or an
     * unmodifiable wrapper, so callers cannot change it.
     */
    public List<com.dalralin.backup.server.net.ControlPanelProto.NamedDir> getDirsList() {
      return dirs_;
    }
    public int getDirsCount() { return dirs_.size(); }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getDirsCount() - 1.
     */
    public com.dalralin.backup.server.net.ControlPanelProto.NamedDir getDirs(int index) {
      return dirs_.get(index);
    }
    
    /**
     * Walks every entry, so one entry missing its name or path makes the whole message incomplete.
     */
    public final boolean isInitialized() {
      // Username is checked before the entries; an empty list passes, so a user with no
      // directories is complete.
      if (!hasUsername) return false;
      for (com.dalralin.backup.server.net.ControlPanelProto.NamedDir element : getDirsList()) {
        // Stops at the first incomplete entry; later entries are not examined.
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (hasUsername()) {
        output.writeString(1, getUsername());
      }
      // Each entry is written as its own field-2 record, in list order.
      for (com.dalralin.backup.server.net.ControlPanelProto.NamedDir element : getDirsList()) {
        // Writes tag 18, the entry's size as a varint, then the entry's own bytes; an entry with
        // name "a" and path "b" becomes 0x12 0x06 and six bytes, eight in total.
        output.writeMessage(2, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasUsername()) {
        size += CodedOutputStream
          .computeStringSize(1, getUsername());
      }
      for (com.dalralin.backup.server.net.ControlPanelProto.NamedDir element : getDirsList()) {
        // Each entry costs 1 tag byte, a varint length, and the entry's own size.
        size += CodedOutputStream
          .computeMessageSize(2, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every entry must have a name and a path; one bad entry fails the whole parse.
     */
    public static CPUserDirs parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPUserDirs parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPUserDirs parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPUserDirs parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPUserDirs parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPUserDirs parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed CPUserDirs and leaves the stream positioned at whatever follows
     * it.
     */
    public static CPUserDirs parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CPUserDirs parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPUserDirs parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPUserDirs parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    /**
     * Copies the username and appends the prototype's entries to a new list. The NamedDir objects
     * themselves are shared, which needs no copy because a built message does not change.
     */
    public static Builder newBuilder(CPUserDirs prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder whose list field moves through three states: the shared empty list, a private
     * ArrayList once something is added, and an unmodifiable wrapper after buildPartial.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using CPUserDirs.newBuilder()
      private Builder() {}
      
      /**
       * Fresh message holding the shared empty list; the first add swaps in an ArrayList.
       */
      CPUserDirs result = new CPUserDirs();
      
      protected CPUserDirs internalGetResult() {
        return result;
      }
      
      /**
       * Drops the current message, entries included, and starts over with an empty one.
       */
      public Builder clear() {
        result = new CPUserDirs();
        return this;
      }
      
      /**
       * The copy gets a new ArrayList holding the same entry objects, so adding entries in one
       * builder does not affect the other.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CPUserDirs.getDescriptor();
      }
      
      public CPUserDirs getDefaultInstanceForType() {
        return CPUserDirs.getDefaultInstance();
      }
      
      /**
       * Fails if the username is missing or any entry lacks name or path; the builder keeps its
       * state after the exception.
       */
      public CPUserDirs build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private CPUserDirs buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public CPUserDirs buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Collections.emptyList() returns this same singleton, so the identity check skips
        // wrapping the shared empty list.
        if (result.dirs_ != java.util.Collections.EMPTY_LIST) {
          // Locks the list so the built message cannot change under its cached size.
          result.dirs_ =
            java.util.Collections.unmodifiableList(result.dirs_);
        }
        CPUserDirs returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CPUserDirs) {
          return mergeFrom((CPUserDirs)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Username from other overwrites this one when set; entries are appended, never replaced.
       */
      public Builder mergeFrom(CPUserDirs other) {
        if (other == CPUserDirs.getDefaultInstance()) return this;
        if (other.hasUsername()) {
          setUsername(other.getUsername());
        }
        // Entries from other are appended after the ones already present. The element objects are
        // shared, not copied.
        if (!other.dirs_.isEmpty()) {
          // The list may be the shared immutable one, so a fresh ArrayList is put in place before
          // adding.
          if (result.dirs_.isEmpty()) {
            result.dirs_ = new java.util.ArrayList<com.dalralin.backup.server.net.ControlPanelProto.NamedDir>();
          }
          // For example, merging a message with entries [c] into a builder holding [a, b] gives
          // [a, b, c].
          result.dirs_.addAll(other.dirs_);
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
       * Tag loop for CPUserDirs: tag 10 sets the username, tag 18 parses one NamedDir and appends
       * it, and all other tags are kept as unknown fields.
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
              // A repeated username record replaces the earlier value.
              setUsername(input.readString());
              break;
            }
            case 18: {
              // Each occurrence of field 2 parses into a new entry, so repeated records append in
              // input order.
              com.dalralin.backup.server.net.ControlPanelProto.NamedDir.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.NamedDir.newBuilder();
              // Reads the entry's length prefix and parses exactly that many bytes into
              // subBuilder, passing on the same registry.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial lets an incomplete entry through. The outer isInitialized() rejects
              // it in buildParsed.
              addDirs(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      public boolean hasUsername() {
        return result.hasUsername();
      }
      public String getUsername() {
        return result.getUsername();
      }
      /**
       * Null is refused; "" is accepted and satisfies the required-field check.
       */
      public Builder setUsername(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUsername = true;
        result.username_ = value;
        return this;
      }
      /**
       * Clearing the username makes the builder incomplete until it is set again.
       */
      public Builder clearUsername() {
        result.hasUsername = false;
        result.username_ = "";
        return this;
      }
      
      /**
       * The view wraps the list object held right now. Adding to an empty list swaps in a new
       * list, so fetch the view again after changes.
       */
      public List<com.dalralin.backup.server.net.ControlPanelProto.NamedDir> getDirsList() {
        return java.util.Collections.unmodifiableList(result.dirs_);
      }
      public int getDirsCount() {
        return result.getDirsCount();
      }
      /**
       * Reads the live list, so it sees entries added after the last getDirsList view was taken.
       */
      public com.dalralin.backup.server.net.ControlPanelProto.NamedDir getDirs(int index) {
        return result.getDirs(index);
      }
      /**
       * index must name an existing entry; an out-of-range index throws from the list.
       */
      public Builder setDirs(int index, com.dalralin.backup.server.net.ControlPanelProto.NamedDir value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Replaces in place without swapping lists; with no entries yet, the held list is the
        // shared empty one, whose set throws as well.
        result.dirs_.set(index, value);
        return this;
      }
      /**
       * build() on the given builder throws if the entry lacks a name or path, and it consumes
       * that builder.
       */
      public Builder setDirs(int index, com.dalralin.backup.server.net.ControlPanelProto.NamedDir.Builder builderForValue) {
        // build() runs before the list is touched, so an incomplete entry throws and leaves the
        // list unchanged.
        result.dirs_.set(index, builderForValue.build());
        return this;
      }
      public Builder addDirs(com.dalralin.backup.server.net.ControlPanelProto.NamedDir value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Replaces the list before the first add, whether it is the shared empty list or an empty
        // ArrayList.
        if (result.dirs_.isEmpty()) {
          result.dirs_ = new java.util.ArrayList<com.dalralin.backup.server.net.ControlPanelProto.NamedDir>();
        }
        result.dirs_.add(value);
        return this;
      }
      /**
       * Builds the given entry with build(), so it must have a name and a path, and the passed
       * builder is consumed.
       */
      public Builder addDirs(com.dalralin.backup.server.net.ControlPanelProto.NamedDir.Builder builderForValue) {
        if (result.dirs_.isEmpty()) {
          result.dirs_ = new java.util.ArrayList<com.dalralin.backup.server.net.ControlPanelProto.NamedDir>();
        }
        result.dirs_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends in iteration order after any existing entries.
       */
      public Builder addAllDirs(
          Iterable<? extends com.dalralin.backup.server.net.ControlPanelProto.NamedDir> values) {
        if (result.dirs_.isEmpty()) {
          result.dirs_ = new java.util.ArrayList<com.dalralin.backup.server.net.ControlPanelProto.NamedDir>();
        }
        super.addAll(values, result.dirs_);
        return this;
      }
      public Builder clearDirs() {
        // Restores the shared empty list that a fresh message holds, so buildPartial again skips
        // wrapping it.
        result.dirs_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * cp_instance is required and must itself carry a type. Both script fields are optional strings.
   */
  public static final class CPVerifyRequest extends
      GeneratedMessage {
    // Use CPVerifyRequest.newBuilder() to construct.
    private CPVerifyRequest() {}
    
    /**
     * Shared empty request whose cp_instance is unset, so it fails isInitialized.
     */
    private static final CPVerifyRequest defaultInstance = new CPVerifyRequest();
    public static CPVerifyRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public CPVerifyRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_CPVerifyRequest_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPVerifyRequest_fieldAccessorTable;
    }
    
    /**
     * Field 1 holds a nested CPInstanceMsg under tag 10, (1 << 3) | 2, length-delimited.
     */
    public static final int CP_INSTANCE_FIELD_NUMBER = 1;
    /**
     * Presence flag for the required nested instance; setCpInstance and mergeCpInstance both set
     * it.
     */
    private boolean hasCpInstance;
    /**
     * An unset field reads as the shared empty CPInstanceMsg, never null.
     */
    private com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg cpInstance_ =
      com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance();
    public boolean hasCpInstance() { return hasCpInstance; }
    public com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg getCpInstance() { return cpInstance_; }
    
    /**
     * Field 2, an optional string under tag 18.
     */
    public static final int AUTH_SCRIPT_FIELD_NUMBER = 2;
    private boolean hasAuthScript;
    private String authScript_ = "";
    public boolean hasAuthScript() { return hasAuthScript; }
    public String getAuthScript() { return authScript_; }
    
    /**
     * Field 3, an optional string under tag 26.
     */
    public static final int LIST_USERS_SCRIPT_FIELD_NUMBER = 3;
    private boolean hasListUsersScript;
    private String listUsersScript_ = "";
    public boolean hasListUsersScript() { return hasListUsersScript; }
    public String getListUsersScript() { return listUsersScript_; }
    
    /**
     * Checks the nested message too, since a present instance without a type is still incomplete.
     */
    public final boolean isInitialized() {
      // Presence is checked first, so a request with no instance fails before the nested check
      // runs.
      if (!hasCpInstance) return false;
      if (!getCpInstance().isInitialized()) return false;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (hasCpInstance()) {
        // Written with a length prefix taken from the nested message's cached size.
        output.writeMessage(1, getCpInstance());
      }
      if (hasAuthScript()) {
        output.writeString(2, getAuthScript());
      }
      if (hasListUsersScript()) {
        output.writeString(3, getListUsersScript());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasCpInstance()) {
        // For example, an instance holding only a type costs 2 bytes, so this field adds 1 tag
        // byte, 1 length byte and 2, for 4 in total.
        size += CodedOutputStream
          .computeMessageSize(1, getCpInstance());
      }
      if (hasAuthScript()) {
        size += CodedOutputStream
          .computeStringSize(2, getAuthScript());
      }
      if (hasListUsersScript()) {
        size += CodedOutputStream
          .computeStringSize(3, getListUsersScript());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fails when cp_instance is missing or lacks its type; both script fields may be absent.
     */
    public static CPVerifyRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPVerifyRequest parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPVerifyRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPVerifyRequest parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPVerifyRequest parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPVerifyRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPVerifyRequest parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CPVerifyRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPVerifyRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPVerifyRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    /**
     * Goes through mergeFrom, so the prototype's cp_instance is stored as the same object rather
     * than copied, because the new builder's field is still unset.
     */
    public static Builder newBuilder(CPVerifyRequest prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for the request. The nested instance is held as a built CPInstanceMsg, not as a
     * nested builder, so changing it means replacing or merging the whole object.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using CPVerifyRequest.newBuilder()
      private Builder() {}
      
      CPVerifyRequest result = new CPVerifyRequest();
      
      protected CPVerifyRequest internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new CPVerifyRequest();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CPVerifyRequest.getDescriptor();
      }
      
      public CPVerifyRequest getDefaultInstanceForType() {
        return CPVerifyRequest.getDefaultInstance();
      }
      
      /**
       * Fails when the instance is missing or has no type; the builder keeps its contents after
       * the exception.
       */
      public CPVerifyRequest build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private CPVerifyRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public CPVerifyRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        CPVerifyRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CPVerifyRequest) {
          return mergeFrom((CPVerifyRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(CPVerifyRequest other) {
        // The identity test against the shared empty request skips a merge that would change
        // nothing.
        if (other == CPVerifyRequest.getDefaultInstance()) return this;
        if (other.hasCpInstance()) {
          // The nested message is merged rather than replaced, so fields already set here survive
          // unless other also sets them.
          mergeCpInstance(other.getCpInstance());
        }
        // Script fields from other replace these only when other sets them.
        if (other.hasAuthScript()) {
          setAuthScript(other.getAuthScript());
        }
        if (other.hasListUsersScript()) {
          setListUsersScript(other.getListUsersScript());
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
       * Tag loop for the request: tag 10 merges a nested instance, tags 18 and 26 set the script
       * strings, and other tags are kept as unknown fields.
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
            // Tag 10 is field 1 as a length-delimited nested message.
            case 10: {
              com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.newBuilder();
              // A second occurrence merges into the first, so the sub-builder is seeded with what
              // is already held.
              if (hasCpInstance()) {
                subBuilder.mergeFrom(getCpInstance());
              }
              // Reads the instance's length prefix and merges that many bytes on top of any seeded
              // values.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial keeps an instance with no type; isInitialized() rejects it later.
              setCpInstance(subBuilder.buildPartial());
              break;
            }
            case 18: {
              // Tag 18 is field 2, length-delimited; a repeated record replaces the earlier
              // script.
              setAuthScript(input.readString());
              break;
            }
            // Tag 26 is field 3, length-delimited: (3 << 3) | 2.
            case 26: {
              setListUsersScript(input.readString());
              break;
            }
          }
        }
      }
      
      
      public boolean hasCpInstance() {
        return result.hasCpInstance();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg getCpInstance() {
        return result.getCpInstance();
      }
      /**
       * Replaces the held instance outright, unlike mergeCpInstance, which combines fields; null
       * is refused.
       */
      public Builder setCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpInstance = true;
        result.cpInstance_ = value;
        return this;
      }
      /**
       * Throws if the nested builder lacks its type, and consumes that builder.
       */
      public Builder setCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder builderForValue) {
        result.hasCpInstance = true;
        result.cpInstance_ = builderForValue.build();
        return this;
      }
      /**
       * Merges field by field into an existing non-default instance; otherwise stores value as it
       * is. Replacing is equivalent when the held instance is the shared empty one.
       */
      public Builder mergeCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg value) {
        if (result.hasCpInstance() &&
            result.cpInstance_ != com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance()) {
          // Fields set in value overwrite the held ones; unknown fields are appended.
          result.cpInstance_ =
            com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.newBuilder(result.cpInstance_).mergeFrom(value).buildPartial();
        } else {
          // Stores value as given; no copy is needed because a built message does not change.
          result.cpInstance_ = value;
        }
        // Marks the field present even when value is empty. isInitialized() then fails until a
        // type is set.
        result.hasCpInstance = true;
        return this;
      }
      /**
       * Restores the shared empty instance and clears presence, which makes the request incomplete
       * again.
       */
      public Builder clearCpInstance() {
        result.hasCpInstance = false;
        result.cpInstance_ = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance();
        return this;
      }
      
      public boolean hasAuthScript() {
        return result.hasAuthScript();
      }
      public String getAuthScript() {
        return result.getAuthScript();
      }
      public Builder setAuthScript(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAuthScript = true;
        result.authScript_ = value;
        return this;
      }
      public Builder clearAuthScript() {
        result.hasAuthScript = false;
        result.authScript_ = "";
        return this;
      }
      
      public boolean hasListUsersScript() {
        return result.hasListUsersScript();
      }
      public String getListUsersScript() {
        return result.getListUsersScript();
      }
      public Builder setListUsersScript(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasListUsersScript = true;
        result.listUsersScript_ = value;
        return this;
      }
      public Builder clearListUsersScript() {
        result.hasListUsersScript = false;
        result.listUsersScript_ = "";
        return this;
      }
    }
    
    static {
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * Holds one required flag, so an empty input fails to parse.
   */
  public static final class CPVerifyResponse extends
      GeneratedMessage {
    // Use CPVerifyResponse.newBuilder() to construct.
    private CPVerifyResponse() {}
    
    /**
     * Shared empty response; detected is unset, so it fails isInitialized.
     */
    private static final CPVerifyResponse defaultInstance = new CPVerifyResponse();
    public static CPVerifyResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public CPVerifyResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_CPVerifyResponse_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPVerifyResponse_fieldAccessorTable;
    }
    
    /**
     * Field 1 is a varint bool under tag 8.
     */
    public static final int DETECTED_FIELD_NUMBER = 1;
    private boolean hasDetected;
    /**
     * An unset flag reads as false. Only hasDetected() tells it from an explicit false.
     */
    private boolean detected_ = false;
    public boolean hasDetected() { return hasDetected; }
    public boolean getDetected() { return detected_; }
    
    public final boolean isInitialized() {
      // The flag's presence, not its value, decides completeness, so an explicit false is
      // complete.
      if (!hasDetected) return false;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (hasDetected()) {
        // Writes tag 8 and one varint byte: true gives 0x08 0x01, false gives 0x08 0x00.
        output.writeBool(1, getDetected());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // A bool costs 1 tag byte plus 1 value byte, for 2 in total.
      if (hasDetected()) {
        size += CodedOutputStream
          .computeBoolSize(1, getDetected());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fails when detected is absent, so a successfully parsed response carries an explicit answer.
     */
    public static CPVerifyResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPVerifyResponse parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPVerifyResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPVerifyResponse parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPVerifyResponse parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPVerifyResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPVerifyResponse parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CPVerifyResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPVerifyResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPVerifyResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    public static Builder newBuilder(CPVerifyResponse prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using CPVerifyResponse.newBuilder()
      private Builder() {}
      
      CPVerifyResponse result = new CPVerifyResponse();
      
      protected CPVerifyResponse internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new CPVerifyResponse();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CPVerifyResponse.getDescriptor();
      }
      
      public CPVerifyResponse getDefaultInstanceForType() {
        return CPVerifyResponse.getDefaultInstance();
      }
      
      /**
       * Fails until setDetected has been called, even with false.
       */
      public CPVerifyResponse build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private CPVerifyResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public CPVerifyResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        CPVerifyResponse returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CPVerifyResponse) {
          return mergeFrom((CPVerifyResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(CPVerifyResponse other) {
        if (other == CPVerifyResponse.getDefaultInstance()) return this;
        // Copies other's flag only when it is set, so an unset flag in other keeps this builder's
        // answer.
        if (other.hasDetected()) {
          setDetected(other.getDetected());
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
       * Tag loop for the response: only tag 8 is read as a field, and anything else goes to the
       * unknown fields.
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
            // Tag 8 is field 1 as a varint. Any nonzero varint reads as true.
            case 8: {
              setDetected(input.readBool());
              break;
            }
          }
        }
      }
      
      
      public boolean hasDetected() {
        return result.hasDetected();
      }
      public boolean getDetected() {
        return result.getDetected();
      }
      /**
       * Marks the field present for either value, which is what satisfies isInitialized.
       */
      public Builder setDetected(boolean value) {
        result.hasDetected = true;
        result.detected_ = value;
        return this;
      }
      /**
       * Makes the builder incomplete again and returns the value to false.
       */
      public Builder clearDetected() {
        result.hasDetected = false;
        result.detected_ = false;
        return this;
      }
    }
    
    static {
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * cp_instance is required, with its type; the script name is optional.
   */
  public static final class CPUserListRequest extends
      GeneratedMessage {
    // Use CPUserListRequest.newBuilder() to construct.
    private CPUserListRequest() {}
    
    /**
     * Shared empty request without cp_instance, so it fails isInitialized.
     */
    private static final CPUserListRequest defaultInstance = new CPUserListRequest();
    public static CPUserListRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public CPUserListRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_CPUserListRequest_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPUserListRequest_fieldAccessorTable;
    }
    
    /**
     * Field 1 holds the nested instance under tag 10; when it repeats in the input, the records
     * are merged rather than replaced.
     */
    public static final int CP_INSTANCE_FIELD_NUMBER = 1;
    private boolean hasCpInstance;
    /**
     * Starts as the shared empty CPInstanceMsg, so getCpInstance never returns null even while
     * unset.
     */
    private com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg cpInstance_ =
      com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance();
    public boolean hasCpInstance() { return hasCpInstance; }
    public com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg getCpInstance() { return cpInstance_; }
    
    /**
     * Field 2, an optional string under tag 18.
     */
    public static final int SCRIPT_NAME_FIELD_NUMBER = 2;
    private boolean hasScriptName;
    private String scriptName_ = "";
    public boolean hasScriptName() { return hasScriptName; }
    public String getScriptName() { return scriptName_; }
    
    public final boolean isInitialized() {
      if (!hasCpInstance) return false;
      // A present instance still needs its type; the request fails here otherwise.
      if (!getCpInstance().isInitialized()) return false;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The nested message goes out as tag 10, its size as a varint, then its bytes.
      if (hasCpInstance()) {
        output.writeMessage(1, getCpInstance());
      }
      if (hasScriptName()) {
        output.writeString(2, getScriptName());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasCpInstance()) {
        size += CodedOutputStream
          .computeMessageSize(1, getCpInstance());
      }
      if (hasScriptName()) {
        size += CodedOutputStream
          .computeStringSize(2, getScriptName());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fails when cp_instance is absent or lacks its type; script_name may be absent.
     */
    public static CPUserListRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPUserListRequest parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPUserListRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPUserListRequest parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPUserListRequest parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPUserListRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPUserListRequest parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CPUserListRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPUserListRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPUserListRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    public static Builder newBuilder(CPUserListRequest prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for this request; it holds the nested instance as a built message.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using CPUserListRequest.newBuilder()
      private Builder() {}
      
      CPUserListRequest result = new CPUserListRequest();
      
      protected CPUserListRequest internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new CPUserListRequest();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CPUserListRequest.getDescriptor();
      }
      
      public CPUserListRequest getDefaultInstanceForType() {
        return CPUserListRequest.getDefaultInstance();
      }
      
      /**
       * Throws while the instance is missing or incomplete and keeps the builder's state.
       */
      public CPUserListRequest build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private CPUserListRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public CPUserListRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        CPUserListRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CPUserListRequest) {
          return mergeFrom((CPUserListRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(CPUserListRequest other) {
        if (other == CPUserListRequest.getDefaultInstance()) return this;
        // Merges rather than replaces the nested instance: fields set in other's instance
        // overwrite, and the others survive.
        if (other.hasCpInstance()) {
          mergeCpInstance(other.getCpInstance());
        }
        // The script name from other replaces this one only when other sets it.
        if (other.hasScriptName()) {
          setScriptName(other.getScriptName());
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
       * Tag loop: tag 10 merges the nested instance, tag 18 sets the script name, and anything
       * else is kept as unknown.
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
              // A second occurrence of field 1 merges into the instance already held.
              com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.newBuilder();
              if (hasCpInstance()) {
                subBuilder.mergeFrom(getCpInstance());
              }
              // Reads the length-prefixed nested bytes into subBuilder, on top of any seeded
              // values.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial lets an instance without a type through; buildParsed's completeness
              // check rejects it afterwards.
              setCpInstance(subBuilder.buildPartial());
              break;
            }
            // Tag 18 is field 2, a length-delimited string.
            case 18: {
              setScriptName(input.readString());
              break;
            }
          }
        }
      }
      
      
      public boolean hasCpInstance() {
        return result.hasCpInstance();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg getCpInstance() {
        return result.getCpInstance();
      }
      /**
       * Replaces the instance outright; null is refused.
       */
      public Builder setCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpInstance = true;
        result.cpInstance_ = value;
        return this;
      }
      /**
       * Consumes the passed builder through build(), which throws when its type is unset.
       */
      public Builder setCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder builderForValue) {
        result.hasCpInstance = true;
        result.cpInstance_ = builderForValue.build();
        return this;
      }
      /**
       * For example, a held instance with type Linux merged with one carrying only field 2 keeps
       * Linux and takes the new field 2.
       */
      public Builder mergeCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg value) {
        if (result.hasCpInstance() &&
            result.cpInstance_ != com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance()) {
          result.cpInstance_ =
            com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.newBuilder(result.cpInstance_).mergeFrom(value).buildPartial();
        } else {
          result.cpInstance_ = value;
        }
        result.hasCpInstance = true;
        return this;
      }
      /**
       * Returns the field to the shared empty instance, so the request is incomplete until set
       * again.
       */
      public Builder clearCpInstance() {
        result.hasCpInstance = false;
        result.cpInstance_ = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance();
        return this;
      }
      
      public boolean hasScriptName() {
        return result.hasScriptName();
      }
      public String getScriptName() {
        return result.getScriptName();
      }
      public Builder setScriptName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasScriptName = true;
        result.scriptName_ = value;
        return this;
      }
      public Builder clearScriptName() {
        result.hasScriptName = false;
        result.scriptName_ = "";
        return this;
      }
    }
    
    static {
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * Has no required field of its own, so an empty input parses to a response with no users.
   * Completeness depends only on each user entry.
   */
  public static final class CPUserListResponse extends
      GeneratedMessage {
    // Use CPUserListResponse.newBuilder() to construct.
    private CPUserListResponse() {}
    
    /**
     * Shared empty response; with no users it is complete.
     */
    private static final CPUserListResponse defaultInstance = new CPUserListResponse();
    public static CPUserListResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public CPUserListResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_CPUserListResponse_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPUserListResponse_fieldAccessorTable;
    }
    
    /**
     * Field 1 is repeated: one tag-10 record per CPUserDirs, in list order.
     */
    public static final int USER_DIRS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on the first
     * add and wraps it as unmodifiable on build.
     */
    private List<com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs> userDirs_ =
      java.util.Collections.emptyList();
    /**
     * Returns the held list, which cannot be modified on a built message.
     */
    public List<com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs> getUserDirsList() {
      return userDirs_;
    }
    public int getUserDirsCount() { return userDirs_.size(); }
    public com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs getUserDirs(int index) {
      return userDirs_.get(index);
    }
    
    /**
     * Each user entry must have a username and complete directory entries.
     */
    public final boolean isInitialized() {
      // Each user entry checks its own username and directory entries, so one bad directory
      // anywhere fails the whole response.
      for (com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs element : getUserDirsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Each user goes out as tag 10, its size as a varint, then its bytes.
      for (com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs element : getUserDirsList()) {
        output.writeMessage(1, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      for (com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs element : getUserDirsList()) {
        // For example, a user with username "u" and no entries costs 3 bytes, so this adds 1 + 1 +
        // 3 = 5.
        size += CodedOutputStream
          .computeMessageSize(1, element);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Rejects a response in which any user or directory entry lacks a required field; an empty
     * input gives zero users.
     */
    public static CPUserListResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPUserListResponse parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPUserListResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPUserListResponse parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPUserListResponse parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPUserListResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPUserListResponse parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CPUserListResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPUserListResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPUserListResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    public static Builder newBuilder(CPUserListResponse prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using CPUserListResponse.newBuilder()
      private Builder() {}
      
      CPUserListResponse result = new CPUserListResponse();
      
      protected CPUserListResponse internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new CPUserListResponse();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CPUserListResponse.getDescriptor();
      }
      
      public CPUserListResponse getDefaultInstanceForType() {
        return CPUserListResponse.getDefaultInstance();
      }
      
      public CPUserListResponse build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private CPUserListResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public CPUserListResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The identity check skips wrapping the shared empty list; any other list is locked
        // against change.
        if (result.userDirs_ != java.util.Collections.EMPTY_LIST) {
          result.userDirs_ =
            java.util.Collections.unmodifiableList(result.userDirs_);
        }
        CPUserListResponse returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CPUserListResponse) {
          return mergeFrom((CPUserListResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(CPUserListResponse other) {
        if (other == CPUserListResponse.getDefaultInstance()) return this;
        // Users from other are appended in order; the entry objects are shared.
        if (!other.userDirs_.isEmpty()) {
          // Swaps in a private ArrayList before adding, since the held list may be the shared
          // immutable one.
          if (result.userDirs_.isEmpty()) {
            result.userDirs_ = new java.util.ArrayList<com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs>();
          }
          // Appends other's users after the existing ones; no duplicates are removed.
          result.userDirs_.addAll(other.userDirs_);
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
       * Tag loop: each tag 10 parses one user and appends it, and other tags are kept as unknown.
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
            // Each occurrence of field 1 adds one user, in input order.
            case 10: {
              com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs.newBuilder();
              // Reads one length-prefixed user, its entries included, into subBuilder.
              input.readMessage(subBuilder, extensionRegistry);
              // Incomplete entries pass here and are rejected by isInitialized() in buildParsed.
              addUserDirs(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      /**
       * Wraps the list object held now; re-fetch the view after adding to an empty list.
       */
      public List<com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs> getUserDirsList() {
        return java.util.Collections.unmodifiableList(result.userDirs_);
      }
      public int getUserDirsCount() {
        return result.getUserDirsCount();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs getUserDirs(int index) {
        return result.getUserDirs(index);
      }
      /**
       * Replaces one user in place; index must name an existing entry.
       */
      public Builder setUserDirs(int index, com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.userDirs_.set(index, value);
        return this;
      }
      /**
       * build() on the passed builder runs before the replacement, so an incomplete user throws
       * and leaves the list unchanged.
       */
      public Builder setUserDirs(int index, com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs.Builder builderForValue) {
        result.userDirs_.set(index, builderForValue.build());
        return this;
      }
      /**
       * The empty check swaps in an ArrayList before the first add, whether the current list is
       * the shared empty one or an empty ArrayList.
       */
      public Builder addUserDirs(com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.userDirs_.isEmpty()) {
          result.userDirs_ = new java.util.ArrayList<com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs>();
        }
        result.userDirs_.add(value);
        return this;
      }
      /**
       * Consumes the given builder through build(), which throws if the user or any of its entries
       * is incomplete.
       */
      public Builder addUserDirs(com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs.Builder builderForValue) {
        if (result.userDirs_.isEmpty()) {
          result.userDirs_ = new java.util.ArrayList<com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs>();
        }
        result.userDirs_.add(builderForValue.build());
        return this;
      }
      /**
       * Appends in iteration order after the existing users.
       */
      public Builder addAllUserDirs(
          Iterable<? extends com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs> values) {
        if (result.userDirs_.isEmpty()) {
          result.userDirs_ = new java.util.ArrayList<com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs>();
        }
        super.addAll(values, result.userDirs_);
        return this;
      }
      /**
       * Restores the shared empty list, which buildPartial then skips wrapping.
       */
      public Builder clearUserDirs() {
        result.userDirs_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * cp_instance, username and password are required; script_name is optional.
   */
  public static final class CPAuthRequest extends
      GeneratedMessage {
    // Use CPAuthRequest.newBuilder() to construct.
    private CPAuthRequest() {}
    
    /**
     * Shared empty request with nothing set; it fails isInitialized at cp_instance.
     */
    private static final CPAuthRequest defaultInstance = new CPAuthRequest();
    public static CPAuthRequest getDefaultInstance() {
      return defaultInstance;
    }
    
    public CPAuthRequest getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_CPAuthRequest_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPAuthRequest_fieldAccessorTable;
    }
    
    /**
     * Field 1, the nested instance, under tag 10.
     */
    public static final int CP_INSTANCE_FIELD_NUMBER = 1;
    private boolean hasCpInstance;
    private com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg cpInstance_ =
      com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance();
    public boolean hasCpInstance() { return hasCpInstance; }
    public com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg getCpInstance() { return cpInstance_; }
    
    /**
     * Field 2, a required string under tag 18.
     */
    public static final int USERNAME_FIELD_NUMBER = 2;
    private boolean hasUsername;
    private String username_ = "";
    public boolean hasUsername() { return hasUsername; }
    public String getUsername() { return username_; }
    
    /**
     * Field 3, a required string under tag 26.
     */
    public static final int PASSWORD_FIELD_NUMBER = 3;
    private boolean hasPassword;
    private String password_ = "";
    public boolean hasPassword() { return hasPassword; }
    public String getPassword() { return password_; }
    
    /**
     * Field 4, an optional string under tag 34.
     */
    public static final int SCRIPT_NAME_FIELD_NUMBER = 4;
    private boolean hasScriptName;
    private String scriptName_ = "";
    public boolean hasScriptName() { return hasScriptName; }
    public String getScriptName() { return scriptName_; }
    
    // optional string cpanel_session = 5;
    public static final int CPANEL_SESSION_FIELD_NUMBER = 5;
    /**
     * Presence flag for field 5; unlike fields 2 and 3, nothing requires it.
     */
    private boolean hasCpanelSession;
    /**
     * Holds "" until set; the setter refuses null, so its getter never returns null.
     */
    private String cpanelSession_ = "";

    public boolean hasCpanelSession() {
      return hasCpanelSession;
    }

    public String getCpanelSession() {
      return cpanelSession_;
    }

    // optional string cpanel_session_start_time = 6;
    public static final int CPANEL_SESSION_START_TIME_FIELD_NUMBER = 6;
    /**
     * Presence flag for field 6, written under tag 50, (6 << 3) | 2.
     */
    private boolean hasCpanelSessionStartTime;
    private String cpanelSessionStartTime_ = "";

    public boolean hasCpanelSessionStartTime() {
      return hasCpanelSessionStartTime;
    }

    public String getCpanelSessionStartTime() {
      return cpanelSessionStartTime_;
    }

    // optional string cpanel_session_dir = 7;
    public static final int CPANEL_SESSION_DIR_FIELD_NUMBER = 7;
    /**
     * Presence flag for field 7, written under tag 58, (7 << 3) | 2.
     */
    private boolean hasCpanelSessionDir;
    private String cpanelSessionDir_ = "";

    public boolean hasCpanelSessionDir() {
      return hasCpanelSessionDir;
    }

    public String getCpanelSessionDir() {
      return cpanelSessionDir_;
    }

    /**
     * Empty username or password strings still count as set.
     */
    public final boolean isInitialized() {
      // Checks the presence flags first and the nested instance last; any single failure makes
      // build() and parsing reject the request.
      if (!hasCpInstance) return false;
      if (!hasUsername) return false;
      if (!hasPassword) return false;
      if (!getCpInstance().isInitialized()) return false;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (hasCpInstance()) {
        output.writeMessage(1, getCpInstance());
      }
      if (hasUsername()) {
        output.writeString(2, getUsername());
      }
      if (hasPassword()) {
        output.writeString(3, getPassword());
      }
      if (hasScriptName()) {
        output.writeString(4, getScriptName());
      }
      // Fields 5 to 7 are written only when set, after the four earlier fields, which keeps
      // ascending field order.
      if (hasCpanelSession()) {
        output.writeString(5, getCpanelSession());
      }
      if (hasCpanelSessionStartTime()) {
        output.writeString(6, getCpanelSessionStartTime());
      }
      if (hasCpanelSessionDir()) {
        output.writeString(7, getCpanelSessionDir());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasCpInstance()) {
        size += CodedOutputStream
          .computeMessageSize(1, getCpInstance());
      }
      if (hasUsername()) {
        size += CodedOutputStream
          .computeStringSize(2, getUsername());
      }
      if (hasPassword()) {
        size += CodedOutputStream
          .computeStringSize(3, getPassword());
      }
      if (hasScriptName()) {
        size += CodedOutputStream
          .computeStringSize(4, getScriptName());
      }
      // For example, a 10-character ASCII session value costs 1 tag byte, 1 length byte and 10
      // data bytes, 12 in total.
      if (hasCpanelSession()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getCpanelSession());
      }
      if (hasCpanelSessionStartTime()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getCpanelSessionStartTime());
      }
      if (hasCpanelSessionDir()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getCpanelSessionDir());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fails when cp_instance, username or password is missing, or when the instance lacks its
     * type.
     */
    public static CPAuthRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPAuthRequest parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPAuthRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPAuthRequest parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPAuthRequest parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPAuthRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPAuthRequest parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CPAuthRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPAuthRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPAuthRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    public static Builder newBuilder(CPAuthRequest prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder for the request; every string setter refuses null, and the nested instance is held
     * as a built message.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using CPAuthRequest.newBuilder()
      private Builder() {}
      
      CPAuthRequest result = new CPAuthRequest();
      
      protected CPAuthRequest internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new CPAuthRequest();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CPAuthRequest.getDescriptor();
      }
      
      public CPAuthRequest getDefaultInstanceForType() {
        return CPAuthRequest.getDefaultInstance();
      }
      
      /**
       * Throws until the instance with its type, the username and the password are all set.
       */
      public CPAuthRequest build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private CPAuthRequest buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public CPAuthRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        CPAuthRequest returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CPAuthRequest) {
          return mergeFrom((CPAuthRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(CPAuthRequest other) {
        if (other == CPAuthRequest.getDefaultInstance()) return this;
        // The nested instance is merged field by field; every other field set in other replaces
        // this builder's value.
        if (other.hasCpInstance()) {
          mergeCpInstance(other.getCpInstance());
        }
        if (other.hasUsername()) {
          setUsername(other.getUsername());
        }
        if (other.hasPassword()) {
          setPassword(other.getPassword());
        }
        if (other.hasScriptName()) {
          setScriptName(other.getScriptName());
        }
        if (other.hasCpanelSession()) {
          setCpanelSession(other.getCpanelSession());
        }
        if (other.hasCpanelSessionStartTime()) {
          setCpanelSessionStartTime(other.getCpanelSessionStartTime());
        }
        if (other.hasCpanelSessionDir()) {
          setCpanelSessionDir(other.getCpanelSessionDir());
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
       * Tag loop: tag 10 merges the nested instance, tags 18 to 58 set the string fields 2 to 7,
       * and any other tag is kept as unknown.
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
              com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.newBuilder();
              // A second occurrence of field 1 merges into the instance already held.
              if (hasCpInstance()) {
                subBuilder.mergeFrom(getCpInstance());
              }
              // Reads the length-prefixed instance bytes and merges them over any seeded fields.
              input.readMessage(subBuilder, extensionRegistry);
              setCpInstance(subBuilder.buildPartial());
              break;
            }
            // Tag 18 is field 2; a repeated username record replaces the earlier value.
            case 18: {
              setUsername(input.readString());
              break;
            }
            // Tag 26 is field 3, (3 << 3) | 2.
            case 26: {
              setPassword(input.readString());
              break;
            }
            // Tag 34 is field 4, length-delimited: (4 << 3) | 2.
            case 34: {
              setScriptName(input.readString());
              break;
            }
            // Tag 42 is field 5, (5 << 3) | 2.
            case 42: {
              setCpanelSession(input.readString());
              break;
            }
            // Tag 50 is field 6, (6 << 3) | 2.
            case 50: {
              setCpanelSessionStartTime(input.readString());
              break;
            }
            // Tag 58 is field 7, (7 << 3) | 2.
            case 58: {
              setCpanelSessionDir(input.readString());
              break;
            }
          }
        }
      }
      
      
      public boolean hasCpInstance() {
        return result.hasCpInstance();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg getCpInstance() {
        return result.getCpInstance();
      }
      /**
       * Replaces the instance outright; null is refused.
       */
      public Builder setCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpInstance = true;
        result.cpInstance_ = value;
        return this;
      }
      public Builder setCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder builderForValue) {
        result.hasCpInstance = true;
        result.cpInstance_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a held non-default instance through a temporary builder; otherwise stores
       * value itself.
       */
      public Builder mergeCpInstance(com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg value) {
        if (result.hasCpInstance() &&
            result.cpInstance_ != com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance()) {
          result.cpInstance_ =
            com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.newBuilder(result.cpInstance_).mergeFrom(value).buildPartial();
        } else {
          result.cpInstance_ = value;
        }
        result.hasCpInstance = true;
        return this;
      }
      public Builder clearCpInstance() {
        result.hasCpInstance = false;
        result.cpInstance_ = com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.getDefaultInstance();
        return this;
      }
      
      public boolean hasUsername() {
        return result.hasUsername();
      }
      public String getUsername() {
        return result.getUsername();
      }
      /**
       * Null is refused; an empty username counts as set for the required check.
       */
      public Builder setUsername(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUsername = true;
        result.username_ = value;
        return this;
      }
      public Builder clearUsername() {
        result.hasUsername = false;
        result.username_ = "";
        return this;
      }
      
      public boolean hasPassword() {
        return result.hasPassword();
      }
      public String getPassword() {
        return result.getPassword();
      }
      /**
       * Null is refused; an empty password still satisfies the required check.
       */
      public Builder setPassword(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPassword = true;
        result.password_ = value;
        return this;
      }
      /**
       * Clearing the password makes the request incomplete until it is set again.
       */
      public Builder clearPassword() {
        result.hasPassword = false;
        result.password_ = "";
        return this;
      }
      
      public boolean hasScriptName() {
        return result.hasScriptName();
      }
      public String getScriptName() {
        return result.getScriptName();
      }
      public Builder setScriptName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasScriptName = true;
        result.scriptName_ = value;
        return this;
      }
      public Builder clearScriptName() {
        result.hasScriptName = false;
        result.scriptName_ = "";
        return this;
      }

      // optional cpanel_session = 5;
      public boolean hasCpanelSession() {
        return result.hasCpanelSession();
      }

      public String getCpanelSession() {
        return result.getCpanelSession();
      }

      /**
       * Null is refused; clearCpanelSession is the way to drop the field.
       */
      public Builder setCpanelSession(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpanelSession = true;
        result.cpanelSession_ = value;
        return this;
      }

      public Builder clearCpanelSession() {
        result.hasCpanelSession = false;
        result.cpanelSession_ = "";
        return this;
      }

      // optional cpanel_session_start_time = 6;
      public boolean hasCpanelSessionStartTime() {
        return result.hasCpanelSessionStartTime();
      }

      public String getCpanelSessionStartTime() {
        return result.getCpanelSessionStartTime();
      }

      /**
       * Stores the string as given; no format is checked here.
       */
      public Builder setCpanelSessionStartTime(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpanelSessionStartTime = true;
        result.cpanelSessionStartTime_ = value;
        return this;
      }

      public Builder clearCpanelSessionStartTime() {
        result.hasCpanelSessionStartTime = false;
        result.cpanelSessionStartTime_ = "";
        return this;
      }

      // optional cpanel_session_dir = 7;
      public boolean hasCpanelSessionDir() {
        return result.hasCpanelSessionDir();
      }

      public String getCpanelSessionDir() {
        return result.getCpanelSessionDir();
      }

      public Builder setCpanelSessionDir(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpanelSessionDir = true;
        result.cpanelSessionDir_ = value;
        return this;
      }

      public Builder clearCpanelSessionDir() {
        result.hasCpanelSessionDir = false;
        result.cpanelSessionDir_ = "";
        return this;
      }
    }
    
    static {
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * Only the success flag is required. uid, gid and the directory list are optional, so a response
   * with just the flag is complete.
   */
  public static final class CPAuthResponse extends
      GeneratedMessage {
    // Use CPAuthResponse.newBuilder() to construct.
    private CPAuthResponse() {}
    
    /**
     * Shared empty response; successful is unset, so it fails isInitialized.
     */
    private static final CPAuthResponse defaultInstance = new CPAuthResponse();
    public static CPAuthResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public CPAuthResponse getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ControlPanelProto.internal_static_net_CPAuthResponse_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPAuthResponse_fieldAccessorTable;
    }
    
    /**
     * Field 1, a required bool under tag 8.
     */
    public static final int SUCCESSFUL_FIELD_NUMBER = 1;
    /**
     * Presence flag for the result flag; only this field decides completeness.
     */
    private boolean hasSuccessful;
    /**
     * Reads false when unset; hasSuccessful tells an explicit false apart.
     */
    private boolean successful_ = false;
    public boolean hasSuccessful() { return hasSuccessful; }
    public boolean getSuccessful() { return successful_; }
    
    /**
     * Field 2 is an unsigned varint under tag 16.
     */
    public static final int UID_FIELD_NUMBER = 2;
    private boolean hasUid;
    /**
     * An unset uid reads as 0. Only hasUid() tells it from a real 0.
     */
    private int uid_ = 0;
    public boolean hasUid() { return hasUid; }
    public int getUid() { return uid_; }
    
    /**
     * Field 3 is an unsigned varint under tag 24, (3 << 3) | 0.
     */
    public static final int GID_FIELD_NUMBER = 3;
    private boolean hasGid;
    /**
     * An unset gid reads as 0. Only hasGid() tells it from a real 0.
     */
    private int gid_ = 0;
    public boolean hasGid() { return hasGid; }
    public int getGid() { return gid_; }
    
    /**
     * Field 4 is repeated: each string is its own tag-34 record.
     */
    public static final int DIRS_FIELD_NUMBER = 4;
    /**
     * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on the first
     * add.
     */
    private List<String> dirs_ =
      java.util.Collections.emptyList();
    /**
     * Returns the held list; on a built message it is the shared empty list or an unmodifiable
     * wrapper.
     */
    public List<String> getDirsList() {
      return dirs_;
    }
    public int getDirsCount() { return dirs_.size(); }
    /**
     * Throws IndexOutOfBoundsException outside 0 to getDirsCount() - 1.
     */
    public String getDirs(int index) {
      return dirs_.get(index);
    }
    
    public final boolean isInitialized() {
      // uid, gid and dirs are not checked, so only the flag's presence matters.
      if (!hasSuccessful) return false;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (hasSuccessful()) {
        // Writes tag 8 and one byte, 0x01 for true or 0x00 for false.
        output.writeBool(1, getSuccessful());
      }
      if (hasUid()) {
        // Unsigned varint: a negative int goes out as its 32-bit unsigned value in 5 bytes and
        // reads back unchanged.
        output.writeUInt32(2, getUid());
      }
      if (hasGid()) {
        // Same encoding as uid; for example, a gid of 0 that is set still costs 2 bytes, tag 24
        // then 0x00.
        output.writeUInt32(3, getGid());
      }
      // Each string is its own field-4 record. An empty list writes nothing.
      for (String element : getDirsList()) {
        output.writeString(4, element);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasSuccessful()) {
        size += CodedOutputStream
          .computeBoolSize(1, getSuccessful());
      }
      if (hasUid()) {
        // For example, uid 1000 needs a 2-byte varint, so with its tag byte the field costs 3.
        size += CodedOutputStream
          .computeUInt32Size(2, getUid());
      }
      if (hasGid()) {
        size += CodedOutputStream
          .computeUInt32Size(3, getGid());
      }
      {
        // Counts each string's length prefix and bytes, without its tag.
        int dataSize = 0;
        // Sums each string's varint length and bytes; a 3-character ASCII string adds 4.
        for (String element : getDirsList()) {
          dataSize += CodedOutputStream
            .computeStringSizeNoTag(element);
        }
        size += dataSize;
        // The tag for field 4 with wire type 2 is (4 << 3) | 2 = 34. That is below 128, so each
        // entry's tag costs one byte. For example, ["a", "bc"] gives data 2 + 3 = 5 plus 2 tag
        // bytes = 7.
        size += 1 * getDirsList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fails only when successful is missing; a response carrying just that flag parses.
     */
    public static CPAuthResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPAuthResponse parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPAuthResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static CPAuthResponse parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static CPAuthResponse parseFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPAuthResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPAuthResponse parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static CPAuthResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static CPAuthResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static CPAuthResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    public static Builder newBuilder(CPAuthResponse prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Builder whose dirs list moves from the shared empty list to a private ArrayList on the first
     * add, then to an unmodifiable wrapper on build.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using CPAuthResponse.newBuilder()
      private Builder() {}
      
      CPAuthResponse result = new CPAuthResponse();
      
      protected CPAuthResponse internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        result = new CPAuthResponse();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CPAuthResponse.getDescriptor();
      }
      
      public CPAuthResponse getDefaultInstanceForType() {
        return CPAuthResponse.getDefaultInstance();
      }
      
      /**
       * Throws only while successful is unset; the builder keeps its contents after the exception.
       */
      public CPAuthResponse build() {
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private CPAuthResponse buildParsed()
          throws InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public CPAuthResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The identity check skips wrapping the shared empty list.
        if (result.dirs_ != java.util.Collections.EMPTY_LIST) {
          result.dirs_ =
            java.util.Collections.unmodifiableList(result.dirs_);
        }
        CPAuthResponse returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof CPAuthResponse) {
          return mergeFrom((CPAuthResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(CPAuthResponse other) {
        if (other == CPAuthResponse.getDefaultInstance()) return this;
        // Scalar fields set in other replace these; unset ones leave these alone.
        if (other.hasSuccessful()) {
          setSuccessful(other.getSuccessful());
        }
        if (other.hasUid()) {
          setUid(other.getUid());
        }
        if (other.hasGid()) {
          setGid(other.getGid());
        }
        // Strings from other are appended after the ones present; duplicates are kept.
        if (!other.dirs_.isEmpty()) {
          // The held list may be the shared immutable one, so a new ArrayList is put in place
          // first.
          if (result.dirs_.isEmpty()) {
            result.dirs_ = new java.util.ArrayList<String>();
          }
          result.dirs_.addAll(other.dirs_);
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
       * Tag loop: tags 8, 16 and 24 set the flag, uid and gid, tag 34 appends a string, and other
       * tags are kept as unknown.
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
            case 8: {
              // A repeated record replaces the earlier flag, and any nonzero varint reads as true.
              setSuccessful(input.readBool());
              break;
            }
            // Tag 16 is field 2 as a varint.
            case 16: {
              // readUInt32 returns the raw 32 bits as an int, so a value above 2147483647 reads as
              // negative; 4294967295 reads as -1.
              setUid(input.readUInt32());
              break;
            }
            // Tag 24 is field 3 as a varint: (3 << 3) | 0.
            case 24: {
              setGid(input.readUInt32());
              break;
            }
            // Each occurrence adds one string, in input order.
            case 34: {
              addDirs(input.readString());
              break;
            }
          }
        }
      }
      
      
      public boolean hasSuccessful() {
        return result.hasSuccessful();
      }
      public boolean getSuccessful() {
        return result.getSuccessful();
      }
      /**
       * Marks the field present for either value, which satisfies isInitialized.
       */
      public Builder setSuccessful(boolean value) {
        result.hasSuccessful = true;
        result.successful_ = value;
        return this;
      }
      public Builder clearSuccessful() {
        result.hasSuccessful = false;
        result.successful_ = false;
        return this;
      }
      
      public boolean hasUid() {
        return result.hasUid();
      }
      public int getUid() {
        return result.getUid();
      }
      /**
       * Any int is stored; negative values go out as 5-byte unsigned varints.
       */
      public Builder setUid(int value) {
        result.hasUid = true;
        result.uid_ = value;
        return this;
      }
      public Builder clearUid() {
        result.hasUid = false;
        result.uid_ = 0;
        return this;
      }
      
      public boolean hasGid() {
        return result.hasGid();
      }
      public int getGid() {
        return result.getGid();
      }
      /**
       * Same as setUid: any int is stored, with negative values sent as large unsigned numbers.
       */
      public Builder setGid(int value) {
        result.hasGid = true;
        result.gid_ = value;
        return this;
      }
      public Builder clearGid() {
        result.hasGid = false;
        result.gid_ = 0;
        return this;
      }
      
      /**
       * Wraps the list object held now; re-fetch the view after adding to an empty list.
       */
      public List<String> getDirsList() {
        return java.util.Collections.unmodifiableList(result.dirs_);
      }
      public int getDirsCount() {
        return result.getDirsCount();
      }
      public String getDirs(int index) {
        return result.getDirs(index);
      }
      /**
       * index must name an existing entry; an out-of-range index throws from the list.
       */
      public Builder setDirs(int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.dirs_.set(index, value);
        return this;
      }
      /**
       * Null is refused; empty strings and duplicates are kept as given.
       */
      public Builder addDirs(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.dirs_.isEmpty()) {
          result.dirs_ = new java.util.ArrayList<String>();
        }
        result.dirs_.add(value);
        return this;
      }
      public Builder addAllDirs(
          Iterable<? extends String> values) {
        if (result.dirs_.isEmpty()) {
          result.dirs_ = new java.util.ArrayList<String>();
        }
        // Elements are copied from values into the list by the superclass helper.
        super.addAll(values, result.dirs_);
        return this;
      }
      /**
       * Drops all strings by pointing back at the shared empty list; the next add swaps in a new
       * ArrayList.
       */
      public Builder clearDirs() {
        result.dirs_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      ControlPanelProto.getDescriptor();
    }
  }
  
  /**
   * Request carrying two optional strings and no required field, so every instance, even an empty
   * one, passes isInitialized and parses from empty input.
   */
  public static final class CPanelListMysqlDatabasesRequest extends com.google.protobuf.GeneratedMessage {
    // Use CPanelListMysqlDatabasesRequest.newBuilder() to construct.
    private CPanelListMysqlDatabasesRequest() {
    }

    /**
     * Shared empty request; unlike the earlier empty instances, it counts as complete.
     */
    private static final CPanelListMysqlDatabasesRequest defaultInstance = new CPanelListMysqlDatabasesRequest();

    public static CPanelListMysqlDatabasesRequest getDefaultInstance() {
      return defaultInstance;
    }

    public CPanelListMysqlDatabasesRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Returns the descriptor that the outer assigner stores from message-type index 9.
     */
    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return ControlPanelProto.internal_static_net_CPanelListMysqlDatabasesRequest_descriptor;
    }

    /**
     * Table built in the assigner from the names CpanelUsername and VirtuozzoContainerId, resolved
     * by reflection against this class and its Builder.
     */
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPanelListMysqlDatabasesRequest_fieldAccessorTable;
    }

    // optional string cpanelUsername = 1;
    public static final int CPANELUSERNAME_FIELD_NUMBER = 1;
    /**
     * Presence flag for field 1; writeTo and getSerializedSize test it before reading the value.
     */
    private boolean hasCpanelUsername;
    /**
     * Holds "" until set; the Builder refuses null, so the getter never returns null.
     */
    private String cpanelUsername_ = "";

    public boolean hasCpanelUsername() {
      return hasCpanelUsername;
    }

    public String getCpanelUsername() {
      return cpanelUsername_;
    }

    // optional string virtuozzoContainerId = 2;
    public static final int VIRTUOZZOCONTAINERID_FIELD_NUMBER = 2;
    /**
     * Presence flag for field 2.
     */
    private boolean hasVirtuozzoContainerId;
    /**
     * A string here, unlike field 2 of CPInstanceMsg, which is a uint32; this one goes under tag
     * 18 rather than 16.
     */
    private String virtuozzoContainerId_ = "";

    public boolean hasVirtuozzoContainerId() {
      return hasVirtuozzoContainerId;
    }

    public String getVirtuozzoContainerId() {
      return virtuozzoContainerId_;
    }

    public final boolean isInitialized() {
      // No field is required, so this returns true unconditionally, and build() never throws
      // UninitializedMessageException for this type.
      return true;
    }

    /**
     * Writes field 1 and then field 2, each only when set, then any unknown fields; an empty
     * request writes zero bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (hasCpanelUsername()) {
        output.writeString(1, getCpanelUsername());
      }
      if (hasVirtuozzoContainerId()) {
        output.writeString(2, getVirtuozzoContainerId());
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks an uncomputed size; a built message does not change, so the first total is reused.
     */
    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // For example, the username "bob" adds 1 tag byte, 1 length byte and 3 data bytes, 5 in
      // total.
      if (hasCpanelUsername()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getCpanelUsername());
      }
      if (hasVirtuozzoContainerId()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getVirtuozzoContainerId());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses any well-formed bytes, empty input included, since no required field can be missing.
     */
    public static CPanelListMysqlDatabasesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static CPanelListMysqlDatabasesRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static CPanelListMysqlDatabasesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static CPanelListMysqlDatabasesRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static CPanelListMysqlDatabasesRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static CPanelListMysqlDatabasesRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    /**
     * Reads a varint length and then that many bytes, leaving the stream at the next message.
     */
    public static CPanelListMysqlDatabasesRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }

    public static CPanelListMysqlDatabasesRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
    }

    public static CPanelListMysqlDatabasesRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static CPanelListMysqlDatabasesRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public Builder newBuilderForType() {
      return new Builder();
    }

    /**
     * Copies whichever strings the prototype has set, plus its unknown fields, into a new builder.
     */
    public static Builder newBuilder(CPanelListMysqlDatabasesRequest prototype) {
      return new Builder().mergeFrom(prototype);
    }

    /**
     * The returned builder holds a copy, so its setters do not touch this message.
     */
    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Builder that writes into a single result object; build() and buildPartial() hand it over and
     * set the field to null, after which only clear() makes the builder usable.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using CPanelListMysqlDatabasesRequest.newBuilder()
      private Builder() {
      }

      /**
       * Fresh empty request; setters write straight into it.
       */
      CPanelListMysqlDatabasesRequest result = new CPanelListMysqlDatabasesRequest();

      protected CPanelListMysqlDatabasesRequest internalGetResult() {
        return result;
      }

      /**
       * Swaps in a new request rather than resetting fields, so a message already returned by
       * build() is left alone.
       */
      public Builder clear() {
        result = new CPanelListMysqlDatabasesRequest();
        return this;
      }

      /**
       * Copies the set fields into a new builder with its own request object; it throws if this
       * builder was already built.
       */
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return CPanelListMysqlDatabasesRequest.getDescriptor();
      }

      public CPanelListMysqlDatabasesRequest getDefaultInstanceForType() {
        return CPanelListMysqlDatabasesRequest.getDefaultInstance();
      }

      /**
       * The completeness check always passes here, so a first call reduces to buildPartial; the
       * null test still routes a repeated build to buildPartial's IllegalStateException.
       */
      public CPanelListMysqlDatabasesRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }

      /**
       * The parse methods end here; with no required fields, the check passes and buildPartial
       * returns the request.
       */
      private CPanelListMysqlDatabasesRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }

      /**
       * Returns the request and sets result to null, so later setters or getters on this builder
       * throw until clear().
       */
      public CPanelListMysqlDatabasesRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException("build() has already been called on this Builder.");
        }
        CPanelListMysqlDatabasesRequest returnMe = result;
        result = null;
        return returnMe;
      }

      /**
       * A message of another type is merged by the superclass through descriptors; a
       * CPanelListMysqlDatabasesRequest takes the direct path below.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof CPanelListMysqlDatabasesRequest) {
          return mergeFrom((CPanelListMysqlDatabasesRequest) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(CPanelListMysqlDatabasesRequest other) {
        // The shared empty request has nothing to merge, so the identity test returns early.
        if (other == CPanelListMysqlDatabasesRequest.getDefaultInstance()) return this;
        // Each string is copied only when other sets it, so an unset field in other keeps this
        // builder's value.
        if (other.hasCpanelUsername()) {
          setCpanelUsername(other.getCpanelUsername());
        }
        if (other.hasVirtuozzoContainerId()) {
          setVirtuozzoContainerId(other.getVirtuozzoContainerId());
        }
        // Unknown fields from other are added to this builder's own.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Uses the empty registry, so any extension data lands among the unknown fields.
       */
      public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }

      /**
       * Tag loop: tag 10 sets the username, tag 18 sets the container id string, and any other tag
       * goes to parseUnknownField.
       */
      public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
        // Starts from the unknown fields already on the builder, so repeated merges keep adding to
        // them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
            .newBuilder(this.getUnknownFields());
        // Only the return paths below leave the loop: end of input or an end-group tag.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
          // Tag 0 comes back at end of input; the collected unknown fields are stored before
          // returning.
          case 0:
            this.setUnknownFields(unknownFields.build());
            return this;
          // Runs for any unmatched tag despite its position, including field 2 sent as a varint
          // under tag 16, which is kept as unknown rather than read as the string.
          default: {
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              return this;
            }
            break;
          }
          // Tag 10 is field 1, length-delimited: (1 << 3) | 2; a repeated record replaces the
          // earlier value.
          case 10: {
            setCpanelUsername(input.readString());
            break;
          }
          // Tag 18 is field 2, length-delimited: (2 << 3) | 2.
          case 18: {
            setVirtuozzoContainerId(input.readString());
            break;
          }
          }
        }
      }

      // optional cpanelUsername = 1;
      public boolean hasCpanelUsername() {
        return result.hasCpanelUsername();
      }

      public String getCpanelUsername() {
        return result.getCpanelUsername();
      }

      /**
       * Null is refused before any change; "" is stored and marks the field present.
       */
      public Builder setCpanelUsername(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpanelUsername = true;
        result.cpanelUsername_ = value;
        return this;
      }

      /**
       * Drops the field from the output and restores the empty string.
       */
      public Builder clearCpanelUsername() {
        result.hasCpanelUsername = false;
        result.cpanelUsername_ = "";
        return this;
      }

      // optional virtuozzoContainerId = 2;
      public boolean hasVirtuozzoContainerId() {
        return result.hasVirtuozzoContainerId();
      }

      public String getVirtuozzoContainerId() {
        return result.getVirtuozzoContainerId();
      }

      /**
       * Stores the id as text; no numeric check is made.
       */
      public Builder setVirtuozzoContainerId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVirtuozzoContainerId = true;
        result.virtuozzoContainerId_ = value;
        return this;
      }

      public Builder clearVirtuozzoContainerId() {
        result.hasVirtuozzoContainerId = false;
        result.virtuozzoContainerId_ = "";
        return this;
      }
    }

    static {
      // Loading this class first loads the outer class, so the descriptor fields read above are
      // assigned.
      ControlPanelProto.getDescriptor();
    }
  }

  /**
   * Response with a repeated string list, an optional flag and an optional error string; nothing
   * is required, so an empty input parses to an empty response.
   */
  public static final class CPanelListMysqlDatabasesResponse extends com.google.protobuf.GeneratedMessage {
    // Use CPanelListMysqlDatabasesResponse.newBuilder() to construct.
    private CPanelListMysqlDatabasesResponse() {
    }

    /**
     * Shared empty response; it is complete, with no names and both optional fields unset.
     */
    private static final CPanelListMysqlDatabasesResponse defaultInstance = new CPanelListMysqlDatabasesResponse();

    public static CPanelListMysqlDatabasesResponse getDefaultInstance() {
      return defaultInstance;
    }

    public CPanelListMysqlDatabasesResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads the descriptor stored from message-type index 10.
     */
    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return ControlPanelProto.internal_static_net_CPanelListMysqlDatabasesResponse_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_CPanelListMysqlDatabasesResponse_fieldAccessorTable;
    }

    // repeated string databaseNames = 1;
    public static final int DATABASENAMES_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on the first
     * add and wraps it as unmodifiable on build.
     */
    private java.util.List<String> databaseNames_ = java.util.Collections.emptyList();

    /**
     * Returns the held list; on a built message that list is either the shared empty list or an
     * unmodifiable wrapper.
     */
    public java.util.List<String> getDatabaseNamesList() {
      return databaseNames_;
    }

    public int getDatabaseNamesCount() {
      return databaseNames_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getDatabaseNamesCount() - 1.
     */
    public String getDatabaseNames(int index) {
      return databaseNames_.get(index);
    }

    // optional bool successFlag = 2;
    public static final int SUCCESSFLAG_FIELD_NUMBER = 2;
    /**
     * Presence flag for field 2; an unset flag and an explicit false both read as false through
     * the getter.
     */
    private boolean hasSuccessFlag;
    private boolean successFlag_ = false;

    public boolean hasSuccessFlag() {
      return hasSuccessFlag;
    }

    public boolean getSuccessFlag() {
      return successFlag_;
    }

    // optional string errorString = 3;
    public static final int ERRORSTRING_FIELD_NUMBER = 3;
    /**
     * Presence flag for field 3, the optional error text.
     */
    private boolean hasErrorString;
    private String errorString_ = "";

    public boolean hasErrorString() {
      return hasErrorString;
    }

    public String getErrorString() {
      return errorString_;
    }

    public final boolean isInitialized() {
      // No field is required, so build() and parsing never fail for missing fields.
      return true;
    }

    /**
     * Writes every name as its own tag-10 record in list order, then the flag and error string
     * when set, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      for (String element : getDatabaseNamesList()) {
        output.writeString(1, element);
      }
      // For example, a set flag of true adds the bytes 0x10 0x01: tag 16, then 1.
      if (hasSuccessFlag()) {
        output.writeBool(2, getSuccessFlag());
      }
      // Tag 26 record: the error text as UTF-8 after a varint length.
      if (hasErrorString()) {
        output.writeString(3, getErrorString());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (String element : getDatabaseNamesList()) {
        // For example, names ["a", "bc"] add 3 and 4 bytes, 7 in total, since each carries its own
        // tag byte.
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, element);
      }
      // A set bool always costs 2 bytes: 1 tag byte and 1 value byte.
      if (hasSuccessFlag()) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getSuccessFlag());
      }
      if (hasErrorString()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getErrorString());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Empty input parses to an empty response; malformed bytes throw
     * InvalidProtocolBufferException.
     */
    public static CPanelListMysqlDatabasesResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static CPanelListMysqlDatabasesResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public Builder newBuilderForType() {
      return new Builder();
    }

    public static Builder newBuilder(CPanelListMysqlDatabasesResponse prototype) {
      return new Builder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Builder with the same list lifecycle as the other repeated-field builders: shared empty
     * list, then a private ArrayList, then an unmodifiable wrapper after build.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using CPanelListMysqlDatabasesResponse.newBuilder()
      private Builder() {
      }

      /**
       * Fresh response holding the shared empty list.
       */
      CPanelListMysqlDatabasesResponse result = new CPanelListMysqlDatabasesResponse();

      protected CPanelListMysqlDatabasesResponse internalGetResult() {
        return result;
      }

      public Builder clear() {
        result = new CPanelListMysqlDatabasesResponse();
        return this;
      }

      public Builder clone() {
        return new Builder().mergeFrom(result);
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return CPanelListMysqlDatabasesResponse.getDescriptor();
      }

      public CPanelListMysqlDatabasesResponse getDefaultInstanceForType() {
        return CPanelListMysqlDatabasesResponse.getDefaultInstance();
      }

      /**
       * Never throws for missing fields here; a second call still reaches buildPartial's
       * IllegalStateException.
       */
      public CPanelListMysqlDatabasesResponse build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }

      private CPanelListMysqlDatabasesResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }

      public CPanelListMysqlDatabasesResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // Any list swapped in by an add gets wrapped as unmodifiable, so the built message's list
        // cannot change under its cached size.
        if (result.databaseNames_ != java.util.Collections.EMPTY_LIST) {
          result.databaseNames_ = java.util.Collections.unmodifiableList(result.databaseNames_);
        }
        CPanelListMysqlDatabasesResponse returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof CPanelListMysqlDatabasesResponse) {
          return mergeFrom((CPanelListMysqlDatabasesResponse) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(CPanelListMysqlDatabasesResponse other) {
        if (other == CPanelListMysqlDatabasesResponse.getDefaultInstance()) return this;
        // Names from other are appended after the existing ones, in order; duplicates stay.
        if (!other.databaseNames_.isEmpty()) {
          // A new ArrayList replaces the held list first, since that list may be the shared
          // immutable one.
          if (result.databaseNames_.isEmpty()) {
            result.databaseNames_ = new java.util.ArrayList<String>();
          }
          result.databaseNames_.addAll(other.databaseNames_);
        }
        // The flag and error string replace these only when other sets them.
        if (other.hasSuccessFlag()) {
          setSuccessFlag(other.getSuccessFlag());
        }
        if (other.hasErrorString()) {
          setErrorString(other.getErrorString());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }

      /**
       * Tag loop: tag 10 appends a name, tag 16 sets the flag, tag 26 sets the error string, and
       * other tags are kept as unknown.
       */
      public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
            .newBuilder(this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            return this;
          default: {
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              return this;
            }
            break;
          }
          // Tag 10 is field 1, length-delimited; each occurrence appends one name, so input order
          // is kept.
          case 10: {
            addDatabaseNames(input.readString());
            break;
          }
          // Tag 16 is field 2 as a varint, (2 << 3) | 0; any nonzero value reads as true.
          case 16: {
            setSuccessFlag(input.readBool());
            break;
          }
          // Tag 26 is field 3, length-delimited; a later record replaces an earlier one.
          case 26: {
            setErrorString(input.readString());
            break;
          }
          }
        }
      }

      // repeated databaseNames = 1;
      public java.util.List<String> getDatabaseNamesList() {
        // Wraps the list held right now; after the first add swaps in a new list, an earlier view
        // no longer reflects changes.
        return java.util.Collections.unmodifiableList(result.databaseNames_);
      }

      public int getDatabaseNamesCount() {
        return result.getDatabaseNamesCount();
      }

      public String getDatabaseNames(int index) {
        return result.getDatabaseNames(index);
      }

      /**
       * Replaces one name in place; index must name an existing entry, and with no names yet the
       * shared empty list throws.
       */
      public Builder setDatabaseNames(int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.databaseNames_.set(index, value);
        return this;
      }

      /**
       * Null is refused before the list is touched; empty strings and duplicates are kept.
       */
      public Builder addDatabaseNames(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Swaps in an ArrayList before the first add, whether the held list is the shared empty
        // one or an empty ArrayList.
        if (result.databaseNames_.isEmpty()) {
          result.databaseNames_ = new java.util.ArrayList<String>();
        }
        result.databaseNames_.add(value);
        return this;
      }

      /**
       * Appends in iteration order after any existing names.
       */
      public Builder addAllDatabaseNames(java.lang.Iterable<? extends String> values) {
        if (result.databaseNames_.isEmpty()) {
          result.databaseNames_ = new java.util.ArrayList<String>();
        }
        super.addAll(values, result.databaseNames_);
        return this;
      }

      /**
       * Points back at the shared empty list, so buildPartial skips wrapping and the next add
       * swaps in a new ArrayList.
       */
      public Builder clearDatabaseNames() {
        result.databaseNames_ = java.util.Collections.emptyList();
        return this;
      }

      // optional successFlag = 2;
      public boolean hasSuccessFlag() {
        return result.hasSuccessFlag();
      }

      public boolean getSuccessFlag() {
        return result.getSuccessFlag();
      }

      /**
       * Marks the field present for either value; the flag is not required.
       */
      public Builder setSuccessFlag(boolean value) {
        result.hasSuccessFlag = true;
        result.successFlag_ = value;
        return this;
      }

      /**
       * Removes the flag from the output and resets it to false.
       */
      public Builder clearSuccessFlag() {
        result.hasSuccessFlag = false;
        result.successFlag_ = false;
        return this;
      }

      // optional errorString = 3;
      public boolean hasErrorString() {
        return result.hasErrorString();
      }

      public String getErrorString() {
        return result.getErrorString();
      }

      /**
       * Null is refused; "" is stored and sent as a present but empty error string.
       */
      public Builder setErrorString(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasErrorString = true;
        result.errorString_ = value;
        return this;
      }

      public Builder clearErrorString() {
        result.hasErrorString = false;
        result.errorString_ = "";
        return this;
      }
    }

    static {
      ControlPanelProto.getDescriptor();
    }
  }

  /**
   * Same layout as CPanelListMysqlDatabasesRequest: two optional strings under tags 10 and 18 and
   * no required field, so every instance is complete.
   */
  public static final class PleskListMysqlDatabasesRequest extends com.google.protobuf.GeneratedMessage {
    // Use PleskListMysqlDatabasesRequest.newBuilder() to construct.
    private PleskListMysqlDatabasesRequest() {
    }

    private static final PleskListMysqlDatabasesRequest defaultInstance = new PleskListMysqlDatabasesRequest();

    public static PleskListMysqlDatabasesRequest getDefaultInstance() {
      return defaultInstance;
    }

    public PleskListMysqlDatabasesRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads the descriptor stored from message-type index 11.
     */
    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return ControlPanelProto.internal_static_net_PleskListMysqlDatabasesRequest_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_PleskListMysqlDatabasesRequest_fieldAccessorTable;
    }

    // optional string pleskUsername = 1;
    public static final int PLESKUSERNAME_FIELD_NUMBER = 1;
    /**
     * Presence flag for field 1; while it is false, writeTo omits the field.
     */
    private boolean hasPleskUsername;
    private String pleskUsername_ = "";

    public boolean hasPleskUsername() {
      return hasPleskUsername;
    }

    public String getPleskUsername() {
      return pleskUsername_;
    }

    // optional string virtuozzoContainerId = 2;
    public static final int VIRTUOZZOCONTAINERID_FIELD_NUMBER = 2;
    /**
     * Presence flag for field 2, a string sent under tag 18.
     */
    private boolean hasVirtuozzoContainerId;
    private String virtuozzoContainerId_ = "";

    public boolean hasVirtuozzoContainerId() {
      return hasVirtuozzoContainerId;
    }

    public String getVirtuozzoContainerId() {
      return virtuozzoContainerId_;
    }

    public final boolean isInitialized() {
      // Always true: neither field is required, so an empty input parses to an empty request.
      return true;
    }

    /**
     * Writes field 1 and then field 2, each only when set, then any unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (hasPleskUsername()) {
        output.writeString(1, getPleskUsername());
      }
      if (hasVirtuozzoContainerId()) {
        output.writeString(2, getVirtuozzoContainerId());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasPleskUsername()) {
        // For example, an empty username that is set still costs 2 bytes: tag 10 and length 0.
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getPleskUsername());
      }
      if (hasVirtuozzoContainerId()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getVirtuozzoContainerId());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses empty input to an empty request; only malformed bytes fail.
     */
    public static PleskListMysqlDatabasesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static PleskListMysqlDatabasesRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public Builder newBuilderForType() {
      return new Builder();
    }

    public static Builder newBuilder(PleskListMysqlDatabasesRequest prototype) {
      return new Builder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Builder that hands its single result object over on build; clear() makes it usable again.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using PleskListMysqlDatabasesRequest.newBuilder()
      private Builder() {
      }

      PleskListMysqlDatabasesRequest result = new PleskListMysqlDatabasesRequest();

      protected PleskListMysqlDatabasesRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        result = new PleskListMysqlDatabasesRequest();
        return this;
      }

      public Builder clone() {
        return new Builder().mergeFrom(result);
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return PleskListMysqlDatabasesRequest.getDescriptor();
      }

      public PleskListMysqlDatabasesRequest getDefaultInstanceForType() {
        return PleskListMysqlDatabasesRequest.getDefaultInstance();
      }

      /**
       * Cannot fail the completeness check; a second call reaches buildPartial's
       * IllegalStateException.
       */
      public PleskListMysqlDatabasesRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }

      private PleskListMysqlDatabasesRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }

      /**
       * Hands over result and sets it to null; later calls on this builder throw until clear().
       */
      public PleskListMysqlDatabasesRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException("build() has already been called on this Builder.");
        }
        PleskListMysqlDatabasesRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof PleskListMysqlDatabasesRequest) {
          return mergeFrom((PleskListMysqlDatabasesRequest) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies each string only when other sets it, then adds other's unknown fields.
       */
      public Builder mergeFrom(PleskListMysqlDatabasesRequest other) {
        if (other == PleskListMysqlDatabasesRequest.getDefaultInstance()) return this;
        if (other.hasPleskUsername()) {
          setPleskUsername(other.getPleskUsername());
        }
        if (other.hasVirtuozzoContainerId()) {
          setVirtuozzoContainerId(other.getVirtuozzoContainerId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }

      /**
       * Tag loop: tag 10 sets the username, tag 18 the container id, and other tags are kept as
       * unknown.
       */
      public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
            .newBuilder(this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            return this;
          default: {
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              return this;
            }
            break;
          }
          // Tag 10 is field 1, length-delimited; a repeated record replaces the earlier value.
          case 10: {
            setPleskUsername(input.readString());
            break;
          }
          // Tag 18 is field 2, length-delimited.
          case 18: {
            setVirtuozzoContainerId(input.readString());
            break;
          }
          }
        }
      }

      // optional pleskUsername = 1;
      public boolean hasPleskUsername() {
        return result.hasPleskUsername();
      }

      public String getPleskUsername() {
        return result.getPleskUsername();
      }

      /**
       * Null is refused; "" marks the field present.
       */
      public Builder setPleskUsername(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPleskUsername = true;
        result.pleskUsername_ = value;
        return this;
      }

      public Builder clearPleskUsername() {
        result.hasPleskUsername = false;
        result.pleskUsername_ = "";
        return this;
      }

      // optional virtuozzoContainerId = 2;
      public boolean hasVirtuozzoContainerId() {
        return result.hasVirtuozzoContainerId();
      }

      public String getVirtuozzoContainerId() {
        return result.getVirtuozzoContainerId();
      }

      /**
       * Stores the id as text without any numeric check; null is refused.
       */
      public Builder setVirtuozzoContainerId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVirtuozzoContainerId = true;
        result.virtuozzoContainerId_ = value;
        return this;
      }

      public Builder clearVirtuozzoContainerId() {
        result.hasVirtuozzoContainerId = false;
        result.virtuozzoContainerId_ = "";
        return this;
      }
    }

    static {
      ControlPanelProto.getDescriptor();
    }
  }

  /**
   * Same layout as CPanelListMysqlDatabasesResponse: repeated names under tag 10, an optional flag
   * under tag 16 and an optional error string under tag 26, none required.
   */
  public static final class PleskListMysqlDatabasesResponse extends com.google.protobuf.GeneratedMessage {
    // Use PleskListMysqlDatabasesResponse.newBuilder() to construct.
    private PleskListMysqlDatabasesResponse() {
    }

    private static final PleskListMysqlDatabasesResponse defaultInstance = new PleskListMysqlDatabasesResponse();

    public static PleskListMysqlDatabasesResponse getDefaultInstance() {
      return defaultInstance;
    }

    public PleskListMysqlDatabasesResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads the descriptor stored from message-type index 12.
     */
    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return ControlPanelProto.internal_static_net_PleskListMysqlDatabasesResponse_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_PleskListMysqlDatabasesResponse_fieldAccessorTable;
    }

    // repeated string databaseNames = 1;
    public static final int DATABASENAMES_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list; the Builder replaces it before the first add.
     */
    private java.util.List<String> databaseNames_ = java.util.Collections.emptyList();

    public java.util.List<String> getDatabaseNamesList() {
      return databaseNames_;
    }

    public int getDatabaseNamesCount() {
      return databaseNames_.size();
    }

    public String getDatabaseNames(int index) {
      return databaseNames_.get(index);
    }

    // optional bool successFlag = 2;
    public static final int SUCCESSFLAG_FIELD_NUMBER = 2;
    /**
     * Presence flag for the optional result flag.
     */
    private boolean hasSuccessFlag;
    private boolean successFlag_ = false;

    public boolean hasSuccessFlag() {
      return hasSuccessFlag;
    }

    public boolean getSuccessFlag() {
      return successFlag_;
    }

    // optional string errorString = 3;
    public static final int ERRORSTRING_FIELD_NUMBER = 3;
    /**
     * Presence flag for the optional error string.
     */
    private boolean hasErrorString;
    private String errorString_ = "";

    public boolean hasErrorString() {
      return hasErrorString;
    }

    public String getErrorString() {
      return errorString_;
    }

    public final boolean isInitialized() {
      // Nothing is required, so completeness never fails for this type.
      return true;
    }

    /**
     * Names first, one tag-10 record each in list order, then the flag and error string when set,
     * then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      for (String element : getDatabaseNamesList()) {
        output.writeString(1, element);
      }
      if (hasSuccessFlag()) {
        output.writeBool(2, getSuccessFlag());
      }
      if (hasErrorString()) {
        output.writeString(3, getErrorString());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (String element : getDatabaseNamesList()) {
        // For example, the single name "x" adds 3 bytes: the tag, length 1 and one data byte.
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, element);
      }
      if (hasSuccessFlag()) {
        // A set flag adds 2 bytes whatever its value.
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getSuccessFlag());
      }
      if (hasErrorString()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getErrorString());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static PleskListMysqlDatabasesResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static PleskListMysqlDatabasesResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public Builder newBuilderForType() {
      return new Builder();
    }

    public static Builder newBuilder(PleskListMysqlDatabasesResponse prototype) {
      return new Builder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Builder whose name list goes from the shared empty list to a private ArrayList on the first
     * add, and to an unmodifiable wrapper on build.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using PleskListMysqlDatabasesResponse.newBuilder()
      private Builder() {
      }

      PleskListMysqlDatabasesResponse result = new PleskListMysqlDatabasesResponse();

      protected PleskListMysqlDatabasesResponse internalGetResult() {
        return result;
      }

      public Builder clear() {
        result = new PleskListMysqlDatabasesResponse();
        return this;
      }

      public Builder clone() {
        return new Builder().mergeFrom(result);
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return PleskListMysqlDatabasesResponse.getDescriptor();
      }

      public PleskListMysqlDatabasesResponse getDefaultInstanceForType() {
        return PleskListMysqlDatabasesResponse.getDefaultInstance();
      }

      public PleskListMysqlDatabasesResponse build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }

      private PleskListMysqlDatabasesResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }

      public PleskListMysqlDatabasesResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // Skips wrapping the shared empty list; any swapped-in list is wrapped so the built
        // message's names cannot change.
        if (result.databaseNames_ != java.util.Collections.EMPTY_LIST) {
          result.databaseNames_ = java.util.Collections.unmodifiableList(result.databaseNames_);
        }
        PleskListMysqlDatabasesResponse returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof PleskListMysqlDatabasesResponse) {
          return mergeFrom((PleskListMysqlDatabasesResponse) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(PleskListMysqlDatabasesResponse other) {
        if (other == PleskListMysqlDatabasesResponse.getDefaultInstance()) return this;
        // Appends other's names after these; the flag and error string below replace only when
        // other sets them.
        if (!other.databaseNames_.isEmpty()) {
          if (result.databaseNames_.isEmpty()) {
            result.databaseNames_ = new java.util.ArrayList<String>();
          }
          result.databaseNames_.addAll(other.databaseNames_);
        }
        if (other.hasSuccessFlag()) {
          setSuccessFlag(other.getSuccessFlag());
        }
        if (other.hasErrorString()) {
          setErrorString(other.getErrorString());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }

      /**
       * Tag loop: tag 10 appends a name, tag 16 sets the flag, tag 26 sets the error string, and
       * other tags are kept as unknown.
       */
      public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
            .newBuilder(this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            return this;
          default: {
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              return this;
            }
            break;
          }
          // Each tag-10 record appends one name, keeping input order.
          case 10: {
            addDatabaseNames(input.readString());
            break;
          }
          // Tag 16 is field 2 as a varint; any nonzero value reads as true.
          case 16: {
            setSuccessFlag(input.readBool());
            break;
          }
          // Tag 26 is field 3; a later record replaces an earlier one.
          case 26: {
            setErrorString(input.readString());
            break;
          }
          }
        }
      }

      // repeated databaseNames = 1;
      public java.util.List<String> getDatabaseNamesList() {
        // Wraps the list held now; take a new view after the first add, which swaps lists.
        return java.util.Collections.unmodifiableList(result.databaseNames_);
      }

      public int getDatabaseNamesCount() {
        return result.getDatabaseNamesCount();
      }

      public String getDatabaseNames(int index) {
        return result.getDatabaseNames(index);
      }

      public Builder setDatabaseNames(int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.databaseNames_.set(index, value);
        return this;
      }

      /**
       * Null is refused; empty names and duplicates are kept.
       */
      public Builder addDatabaseNames(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.databaseNames_.isEmpty()) {
          result.databaseNames_ = new java.util.ArrayList<String>();
        }
        result.databaseNames_.add(value);
        return this;
      }

      /**
       * Appends in iteration order after the existing names.
       */
      public Builder addAllDatabaseNames(java.lang.Iterable<? extends String> values) {
        if (result.databaseNames_.isEmpty()) {
          result.databaseNames_ = new java.util.ArrayList<String>();
        }
        super.addAll(values, result.databaseNames_);
        return this;
      }

      /**
       * Drops all names by pointing back at the shared empty list.
       */
      public Builder clearDatabaseNames() {
        result.databaseNames_ = java.util.Collections.emptyList();
        return this;
      }

      // optional successFlag = 2;
      public boolean hasSuccessFlag() {
        return result.hasSuccessFlag();
      }

      public boolean getSuccessFlag() {
        return result.getSuccessFlag();
      }

      public Builder setSuccessFlag(boolean value) {
        result.hasSuccessFlag = true;
        result.successFlag_ = value;
        return this;
      }

      public Builder clearSuccessFlag() {
        result.hasSuccessFlag = false;
        result.successFlag_ = false;
        return this;
      }

      // optional errorString = 3;
      public boolean hasErrorString() {
        return result.hasErrorString();
      }

      public String getErrorString() {
        return result.getErrorString();
      }

      /**
       * Null is refused; "" is sent as a present but empty error.
       */
      public Builder setErrorString(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasErrorString = true;
        result.errorString_ = value;
        return this;
      }

      public Builder clearErrorString() {
        result.hasErrorString = false;
        result.errorString_ = "";
        return this;
      }
    }

    static {
      ControlPanelProto.getDescriptor();
    }
  }

  /**
   * Same layout as the other list-database requests, with a username in field 1 and a container id
   * string in field 2, both optional.
   */
  public static final class DirectAdminListMysqlDatabasesRequest extends com.google.protobuf.GeneratedMessage {
    // Use DirectAdminListMysqlDatabasesRequest.newBuilder() to construct.
    private DirectAdminListMysqlDatabasesRequest() {
    }

    private static final DirectAdminListMysqlDatabasesRequest defaultInstance = new DirectAdminListMysqlDatabasesRequest();

    public static DirectAdminListMysqlDatabasesRequest getDefaultInstance() {
      return defaultInstance;
    }

    public DirectAdminListMysqlDatabasesRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads the descriptor stored from message-type index 13.
     */
    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return ControlPanelProto.internal_static_net_DirectAdminListMysqlDatabasesRequest_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_DirectAdminListMysqlDatabasesRequest_fieldAccessorTable;
    }

    // optional string directadminUsername = 1;
    public static final int DIRECTADMINUSERNAME_FIELD_NUMBER = 1;
    /**
     * Presence flag for field 1.
     */
    private boolean hasDirectadminUsername;
    private String directadminUsername_ = "";

    public boolean hasDirectadminUsername() {
      return hasDirectadminUsername;
    }

    public String getDirectadminUsername() {
      return directadminUsername_;
    }

    // optional string virtuozzoContainerId = 2;
    public static final int VIRTUOZZOCONTAINERID_FIELD_NUMBER = 2;
    /**
     * Presence flag for field 2, a string under tag 18.
     */
    private boolean hasVirtuozzoContainerId;
    private String virtuozzoContainerId_ = "";

    public boolean hasVirtuozzoContainerId() {
      return hasVirtuozzoContainerId;
    }

    public String getVirtuozzoContainerId() {
      return virtuozzoContainerId_;
    }

    public final boolean isInitialized() {
      // No required field, so this is true for every instance.
      return true;
    }

    /**
     * Writes the set fields in ascending number, then the unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (hasDirectadminUsername()) {
        output.writeString(1, getDirectadminUsername());
      }
      if (hasVirtuozzoContainerId()) {
        output.writeString(2, getVirtuozzoContainerId());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasDirectadminUsername()) {
        // For example, "admin" adds 1 tag byte, 1 length byte and 5 data bytes, 7 in total.
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getDirectadminUsername());
      }
      if (hasVirtuozzoContainerId()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getVirtuozzoContainerId());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses empty input to an empty request; only malformed bytes throw.
     */
    public static DirectAdminListMysqlDatabasesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public Builder newBuilderForType() {
      return new Builder();
    }

    public static Builder newBuilder(DirectAdminListMysqlDatabasesRequest prototype) {
      return new Builder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Builder that owns one result object until build() hands it over.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using DirectAdminListMysqlDatabasesRequest.newBuilder()
      private Builder() {
      }

      DirectAdminListMysqlDatabasesRequest result = new DirectAdminListMysqlDatabasesRequest();

      protected DirectAdminListMysqlDatabasesRequest internalGetResult() {
        return result;
      }

      public Builder clear() {
        result = new DirectAdminListMysqlDatabasesRequest();
        return this;
      }

      public Builder clone() {
        return new Builder().mergeFrom(result);
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return DirectAdminListMysqlDatabasesRequest.getDescriptor();
      }

      public DirectAdminListMysqlDatabasesRequest getDefaultInstanceForType() {
        return DirectAdminListMysqlDatabasesRequest.getDefaultInstance();
      }

      public DirectAdminListMysqlDatabasesRequest build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }

      private DirectAdminListMysqlDatabasesRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }

      public DirectAdminListMysqlDatabasesRequest buildPartial() {
        if (result == null) {
          throw new IllegalStateException("build() has already been called on this Builder.");
        }
        DirectAdminListMysqlDatabasesRequest returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof DirectAdminListMysqlDatabasesRequest) {
          return mergeFrom((DirectAdminListMysqlDatabasesRequest) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Each string is copied only when other sets it.
       */
      public Builder mergeFrom(DirectAdminListMysqlDatabasesRequest other) {
        if (other == DirectAdminListMysqlDatabasesRequest.getDefaultInstance()) return this;
        if (other.hasDirectadminUsername()) {
          setDirectadminUsername(other.getDirectadminUsername());
        }
        if (other.hasVirtuozzoContainerId()) {
          setVirtuozzoContainerId(other.getVirtuozzoContainerId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }

      /**
       * Tag loop: tag 10 sets the username, tag 18 the container id, and other tags are kept as
       * unknown.
       */
      public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
            .newBuilder(this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            return this;
          default: {
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              return this;
            }
            break;
          }
          // Tag 10 is field 1, length-delimited.
          case 10: {
            setDirectadminUsername(input.readString());
            break;
          }
          // Tag 18 is field 2; a repeated record replaces the earlier id.
          case 18: {
            setVirtuozzoContainerId(input.readString());
            break;
          }
          }
        }
      }

      // optional directadminUsername = 1;
      public boolean hasDirectadminUsername() {
        return result.hasDirectadminUsername();
      }

      public String getDirectadminUsername() {
        return result.getDirectadminUsername();
      }

      /**
       * Null is refused; "" marks the field present.
       */
      public Builder setDirectadminUsername(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDirectadminUsername = true;
        result.directadminUsername_ = value;
        return this;
      }

      public Builder clearDirectadminUsername() {
        result.hasDirectadminUsername = false;
        result.directadminUsername_ = "";
        return this;
      }

      // optional virtuozzoContainerId = 2;
      public boolean hasVirtuozzoContainerId() {
        return result.hasVirtuozzoContainerId();
      }

      public String getVirtuozzoContainerId() {
        return result.getVirtuozzoContainerId();
      }

      /**
       * Stores the id as text; null is refused.
       */
      public Builder setVirtuozzoContainerId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasVirtuozzoContainerId = true;
        result.virtuozzoContainerId_ = value;
        return this;
      }

      public Builder clearVirtuozzoContainerId() {
        result.hasVirtuozzoContainerId = false;
        result.virtuozzoContainerId_ = "";
        return this;
      }
    }

    static {
      ControlPanelProto.getDescriptor();
    }
  }

  /**
   * Same layout as the other list-database responses: repeated names in field 1, an optional flag
   * in field 2 and an optional error string in field 3.
   */
  public static final class DirectAdminListMysqlDatabasesResponse extends com.google.protobuf.GeneratedMessage {
    // Use DirectAdminListMysqlDatabasesResponse.newBuilder() to construct.
    private DirectAdminListMysqlDatabasesResponse() {
    }

    private static final DirectAdminListMysqlDatabasesResponse defaultInstance = new DirectAdminListMysqlDatabasesResponse();

    public static DirectAdminListMysqlDatabasesResponse getDefaultInstance() {
      return defaultInstance;
    }

    public DirectAdminListMysqlDatabasesResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads the descriptor stored from message-type index 14, the last one assigned.
     */
    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return ControlPanelProto.internal_static_net_DirectAdminListMysqlDatabasesResponse_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ControlPanelProto.internal_static_net_DirectAdminListMysqlDatabasesResponse_fieldAccessorTable;
    }

    // repeated string databaseNames = 1;
    public static final int DATABASENAMES_FIELD_NUMBER = 1;
    /**
     * Starts as the shared immutable empty list and is replaced by an ArrayList in the Builder
     * before the first add.
     */
    private java.util.List<String> databaseNames_ = java.util.Collections.emptyList();

    public java.util.List<String> getDatabaseNamesList() {
      return databaseNames_;
    }

    public int getDatabaseNamesCount() {
      return databaseNames_.size();
    }

    public String getDatabaseNames(int index) {
      return databaseNames_.get(index);
    }

    // optional bool successFlag = 2;
    public static final int SUCCESSFLAG_FIELD_NUMBER = 2;
    private boolean hasSuccessFlag;
    private boolean successFlag_ = false;

    public boolean hasSuccessFlag() {
      return hasSuccessFlag;
    }

    public boolean getSuccessFlag() {
      return successFlag_;
    }

    // optional string errorString = 3;
    public static final int ERRORSTRING_FIELD_NUMBER = 3;
    private boolean hasErrorString;
    private String errorString_ = "";

    public boolean hasErrorString() {
      return hasErrorString;
    }

    public String getErrorString() {
      return errorString_;
    }

    public final boolean isInitialized() {
      // No required field, so completeness never fails.
      return true;
    }

    /**
     * Names are written first in list order, then the flag and error string when set.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      for (String element : getDatabaseNamesList()) {
        output.writeString(1, element);
      }
      if (hasSuccessFlag()) {
        output.writeBool(2, getSuccessFlag());
      }
      if (hasErrorString()) {
        output.writeString(3, getErrorString());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (String element : getDatabaseNamesList()) {
        // For example, three names of 4 characters each add 6 bytes apiece, 18 in total.
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, element);
      }
      if (hasSuccessFlag()) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getSuccessFlag());
      }
      if (hasErrorString()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getErrorString());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static DirectAdminListMysqlDatabasesResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }

    public static DirectAdminListMysqlDatabasesResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public Builder newBuilderForType() {
      return new Builder();
    }

    public static Builder newBuilder(DirectAdminListMysqlDatabasesResponse prototype) {
      return new Builder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Builder with the same name-list lifecycle as the other repeated-field builders.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
      // Construct using DirectAdminListMysqlDatabasesResponse.newBuilder()
      private Builder() {
      }

      DirectAdminListMysqlDatabasesResponse result = new DirectAdminListMysqlDatabasesResponse();

      protected DirectAdminListMysqlDatabasesResponse internalGetResult() {
        return result;
      }

      public Builder clear() {
        result = new DirectAdminListMysqlDatabasesResponse();
        return this;
      }

      public Builder clone() {
        return new Builder().mergeFrom(result);
      }

      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return DirectAdminListMysqlDatabasesResponse.getDescriptor();
      }

      public DirectAdminListMysqlDatabasesResponse getDefaultInstanceForType() {
        return DirectAdminListMysqlDatabasesResponse.getDefaultInstance();
      }

      public DirectAdminListMysqlDatabasesResponse build() {
        if (result != null && !isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result);
        }
        return buildPartial();
      }

      private DirectAdminListMysqlDatabasesResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }

      public DirectAdminListMysqlDatabasesResponse buildPartial() {
        if (result == null) {
          throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // Wraps any swapped-in list as unmodifiable; the shared empty list is left as it is.
        if (result.databaseNames_ != java.util.Collections.EMPTY_LIST) {
          result.databaseNames_ = java.util.Collections.unmodifiableList(result.databaseNames_);
        }
        DirectAdminListMysqlDatabasesResponse returnMe = result;
        result = null;
        return returnMe;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof DirectAdminListMysqlDatabasesResponse) {
          return mergeFrom((DirectAdminListMysqlDatabasesResponse) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(DirectAdminListMysqlDatabasesResponse other) {
        if (other == DirectAdminListMysqlDatabasesResponse.getDefaultInstance()) return this;
        // Appends other's names after these, in order.
        if (!other.databaseNames_.isEmpty()) {
          if (result.databaseNames_.isEmpty()) {
            result.databaseNames_ = new java.util.ArrayList<String>();
          }
          result.databaseNames_.addAll(other.databaseNames_);
        }
        if (other.hasSuccessFlag()) {
          setSuccessFlag(other.getSuccessFlag());
        }
        if (other.hasErrorString()) {
          setErrorString(other.getErrorString());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
      }

      /**
       * Tag loop: tag 10 appends a name, tag 16 sets the flag, tag 26 sets the error string, and
       * other tags are kept as unknown.
       */
      public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
            .newBuilder(this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
          case 0:
            this.setUnknownFields(unknownFields.build());
            return this;
          default: {
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              this.setUnknownFields(unknownFields.build());
              return this;
            }
            break;
          }
          // Each tag-10 record appends one name.
          case 10: {
            addDatabaseNames(input.readString());
            break;
          }
          // Tag 16 is field 2 as a varint, (2 << 3) | 0.
          case 16: {
            setSuccessFlag(input.readBool());
            break;
          }
          // Tag 26 is field 3, length-delimited.
          case 26: {
            setErrorString(input.readString());
            break;
          }
          }
        }
      }

      // repeated databaseNames = 1;
      public java.util.List<String> getDatabaseNamesList() {
        return java.util.Collections.unmodifiableList(result.databaseNames_);
      }

      public int getDatabaseNamesCount() {
        return result.getDatabaseNamesCount();
      }

      public String getDatabaseNames(int index) {
        return result.getDatabaseNames(index);
      }

      /**
       * Replaces one name in place; the index must name an existing entry.
       */
      public Builder setDatabaseNames(int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.databaseNames_.set(index, value);
        return this;
      }

      /**
       * Null is refused; empty names and duplicates are kept.
       */
      public Builder addDatabaseNames(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.databaseNames_.isEmpty()) {
          result.databaseNames_ = new java.util.ArrayList<String>();
        }
        result.databaseNames_.add(value);
        return this;
      }

      /**
       * Appends in iteration order after the existing names.
       */
      public Builder addAllDatabaseNames(java.lang.Iterable<? extends String> values) {
        if (result.databaseNames_.isEmpty()) {
          result.databaseNames_ = new java.util.ArrayList<String>();
        }
        super.addAll(values, result.databaseNames_);
        return this;
      }

      /**
       * Points back at the shared empty list.
       */
      public Builder clearDatabaseNames() {
        result.databaseNames_ = java.util.Collections.emptyList();
        return this;
      }

      // optional successFlag = 2;
      public boolean hasSuccessFlag() {
        return result.hasSuccessFlag();
      }

      public boolean getSuccessFlag() {
        return result.getSuccessFlag();
      }

      public Builder setSuccessFlag(boolean value) {
        result.hasSuccessFlag = true;
        result.successFlag_ = value;
        return this;
      }

      public Builder clearSuccessFlag() {
        result.hasSuccessFlag = false;
        result.successFlag_ = false;
        return this;
      }

      // optional errorString = 3;
      public boolean hasErrorString() {
        return result.hasErrorString();
      }

      public String getErrorString() {
        return result.getErrorString();
      }

      /**
       * Null is refused; "" is sent as a present but empty error.
       */
      public Builder setErrorString(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasErrorString = true;
        result.errorString_ = value;
        return this;
      }

      public Builder clearErrorString() {
        result.hasErrorString = false;
        result.errorString_ = "";
        return this;
      }
    }

    static {
      ControlPanelProto.getDescriptor();
    }
  }

  /**
   * Descriptor fields stay null until the assigner in the static block below fills them; each
   * message class reads its own pair through getDescriptor and internalGetFieldAccessorTable.
   */
  private static Descriptors.Descriptor
    internal_static_net_CPInstanceMsg_descriptor;
  /**
   * Reflection table for CPInstanceMsg, built in the assigner from the accessor names listed
   * there.
   */
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CPInstanceMsg_fieldAccessorTable;
  /**
   * Set from message-type index 1.
   */
  private static Descriptors.Descriptor
    internal_static_net_NamedDir_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_NamedDir_fieldAccessorTable;
  /**
   * Set from message-type index 2.
   */
  private static Descriptors.Descriptor
    internal_static_net_CPUserDirs_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CPUserDirs_fieldAccessorTable;
  /**
   * Set from message-type index 3.
   */
  private static Descriptors.Descriptor
    internal_static_net_CPVerifyRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CPVerifyRequest_fieldAccessorTable;
  /**
   * Set from message-type index 4.
   */
  private static Descriptors.Descriptor
    internal_static_net_CPVerifyResponse_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CPVerifyResponse_fieldAccessorTable;
  /**
   * Set from message-type index 5.
   */
  private static Descriptors.Descriptor
    internal_static_net_CPUserListRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CPUserListRequest_fieldAccessorTable;
  /**
   * Set from message-type index 6.
   */
  private static Descriptors.Descriptor
    internal_static_net_CPUserListResponse_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CPUserListResponse_fieldAccessorTable;
  /**
   * Set from message-type index 7.
   */
  private static Descriptors.Descriptor
    internal_static_net_CPAuthRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CPAuthRequest_fieldAccessorTable;
  /**
   * Set from message-type index 8.
   */
  private static Descriptors.Descriptor
    internal_static_net_CPAuthResponse_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable
      internal_static_net_CPAuthResponse_fieldAccessorTable;
  /**
   * Set from message-type index 9; this field and the ones below cover the six list-database
   * types, indices 9 to 14.
   */
  private static com.google.protobuf.Descriptors.Descriptor internal_static_net_CPanelListMysqlDatabasesRequest_descriptor;
  private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_CPanelListMysqlDatabasesRequest_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor internal_static_net_CPanelListMysqlDatabasesResponse_descriptor;
  private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_CPanelListMysqlDatabasesResponse_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor internal_static_net_PleskListMysqlDatabasesRequest_descriptor;
  private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_PleskListMysqlDatabasesRequest_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor internal_static_net_PleskListMysqlDatabasesResponse_descriptor;
  private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_PleskListMysqlDatabasesResponse_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor internal_static_net_DirectAdminListMysqlDatabasesRequest_descriptor;
  private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_DirectAdminListMysqlDatabasesRequest_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor internal_static_net_DirectAdminListMysqlDatabasesResponse_descriptor;
  private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_DirectAdminListMysqlDatabasesResponse_fieldAccessorTable;
  
  /**
   * Code outside this class always sees the built descriptor, because calling this method first
   * runs this class's static initializer.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned as the assigner's first step; null until this class finishes static initialization.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor is passed unchanged to the protobuf runtime. The message
    // types it declares must stay in the order the get(0) to get(8) lookups below expect. The
    // fields of each message must stay in the order of the accessor name lists.
    String descriptorData =
      "\n\022controlpanel.proto\022\003net\032\014common.proto\""
      + "\217\002\n\rCPInstanceMsg\022\'\n\004type\030\001 \002(\0162\031.net.CP"
      + "InstanceMsg.CPType\022\036\n\026virtuozzo_containe"
      + "r_id\030\002 \001(\r\022%\n\035latest_virtuozzo_container"
      + "_id\030\003 \001(\t\"\215\001\n\006CPType\022\n\n\006Cpanel\020\000\022\t\n\005Ples"
      + "k\020\001\022\r\n\tVirtuozzo\020\002\022\020\n\014ParallelsPro\020\003\022\r\n\t"
      + "Interworx\020\004\022\017\n\013DirectAdmin\020\005\022\024\n\020Parallel"
      + "sHSphere\020\006\022\t\n\005Linux\020\007\022\n\n\006Custom\020\010\"&\n\010Nam"
      + "edDir\022\014\n\004name\030\001 \002(\t\022\014\n\004path\030\002 \002(\t\";\n\nCPU"
      + "serDirs\022\020\n\010username\030\001 \002(\t\022\033\n\004dirs\030\002 \003(\0132"
      + "\r.net.NamedDir\"j\n\017CPVerifyRequest\022\'\n\013cp_"
      + "instance\030\001 \002(\0132\022.net.CPInstanceMsg\022\023\n\013au"
      + "th_script\030\002 \001(\t\022\031\n\021list_users_script\030\003 \001"
      + "(\t\"$\n\020CPVerifyResponse\022\020\n\010detected\030\001 \002(\010"
      + "\"Q\n\021CPUserListRequest\022\'\n\013cp_instance\030\001 \002"
      + "(\0132\022.net.CPInstanceMsg\022\023\n\013script_name\030\002 "
      + "\001(\t\"8\n\022CPUserListResponse\022\"\n\tuser_dirs\030\001"
      + " \003(\0132\017.net.CPUserDirs\"\310\001\n\rCPAuthRequest\022"
      + "\'\n\013cp_instance\030\001 \002(\0132\022.net.CPInstanceMsg"
      + "\022\020\n\010username\030\002 \002(\t\022\020\n\010password\030\003 \002(\t\022\023\n\013"
      + "script_name\030\004 \001(\t\022\026\n\016cpanel_session\030\005 \001("
      + "\t\022!\n\031cpanel_session_start_time\030\006 \001(\t\022\032\n\022"
      + "cpanel_session_dir\030\007 \001(\t\"L\n\016CPAuthRespon"
      + "se\022\022\n\nsuccessful\030\001 \002(\010\022\013\n\003uid\030\002 \001(\r\022\013\n\003g"
      + "id\030\003 \001(\r\022\014\n\004dirs\030\004 \003(\t\"W\n\037CPanelListMysq"
      + "lDatabasesRequest\022\026\n\016cpanelUsername\030\001 \001("
      + "\t\022\034\n\024virtuozzoContainerId\030\002 \001(\t\"c\n CPane"
      + "lListMysqlDatabasesResponse\022\025\n\rdatabaseN"
      + "ames\030\001 \003(\t\022\023\n\013successFlag\030\002 \001(\010\022\023\n\013error"
      + "String\030\003 \001(\t\"U\n\036PleskListMysqlDatabasesR"
      + "equest\022\025\n\rpleskUsername\030\001 \001(\t\022\034\n\024virtuoz"
      + "zoContainerId\030\002 \001(\t\"b\n\037PleskListMysqlDat"
      + "abasesResponse\022\025\n\rdatabaseNames\030\001 \003(\t\022\023\n"
      + "\013successFlag\030\002 \001(\010\022\023\n\013errorString\030\003 \001(\t\""
      + "a\n$DirectAdminListMysqlDatabasesRequest\022"
      + "\033\n\023directadminUsername\030\001 \001(\t\022\034\n\024virtuozz"
      + "oContainerId\030\002 \001(\t\"h\n%DirectAdminListMys"
      + "qlDatabasesResponse\022\025\n\rdatabaseNames\030\001 \003"
      + "(\t\022\023\n\013successFlag\030\002 \001(\010\022\023\n\013errorString\030\003"
      + " \001(\tB5\n\036com.dalralin.backup.server.netB\021"
      + "ControlPanelProtoH\001";
    // Runs once, inside internalBuildGeneratedFileFrom, after the runtime has built and linked the
    // file descriptor. Until it runs, every internal_static_* field is null. No nested
    // getDescriptor() or reflective accessor can work before this static initializer finishes.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // The runtime calls this once with the linked file descriptor; it stores that descriptor
        // and then one descriptor and one accessor table per message type.
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          // Assigned first because every lookup below goes through getDescriptor().
          descriptor = root;
          // Index 0 is the first message type in the descriptor. Adding or reordering a type there
          // shifts every index that follows.
          internal_static_net_CPInstanceMsg_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Each name is the suffix of an accessor ("Type" maps to hasType, getType, setType,
          // clearType). The names are resolved by reflection on both classes, in field order.
          // Renaming an accessor without updating this list fails when this class initializes.
          internal_static_net_CPInstanceMsg_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CPInstanceMsg_descriptor,
              new String[] { "Type", "VirtuozzoContainerId", "LatestVirtuozzoContainerId", },
              com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.class,
              com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.Builder.class);
          // Index 1 must be NamedDir's position in the file descriptor.
          internal_static_net_NamedDir_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // The names Name and Path map to hasName, getName, setName and clearName and their path
          // counterparts.
          internal_static_net_NamedDir_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_NamedDir_descriptor,
              new String[] { "Name", "Path", },
              com.dalralin.backup.server.net.ControlPanelProto.NamedDir.class,
              com.dalralin.backup.server.net.ControlPanelProto.NamedDir.Builder.class);
          internal_static_net_CPUserDirs_descriptor =
            getDescriptor().getMessageTypes().get(2);
          // Dirs is a repeated field, so reflection looks for list accessors such as getDirsList,
          // getDirsCount and addDirs rather than a has method.
          internal_static_net_CPUserDirs_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CPUserDirs_descriptor,
              new String[] { "Username", "Dirs", },
              com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs.class,
              com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs.Builder.class);
          internal_static_net_CPVerifyRequest_descriptor =
            getDescriptor().getMessageTypes().get(3);
          // CpInstance maps to hasCpInstance, getCpInstance, setCpInstance and clearCpInstance on
          // the two classes passed below.
          internal_static_net_CPVerifyRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CPVerifyRequest_descriptor,
              new String[] { "CpInstance", "AuthScript", "ListUsersScript", },
              com.dalralin.backup.server.net.ControlPanelProto.CPVerifyRequest.class,
              com.dalralin.backup.server.net.ControlPanelProto.CPVerifyRequest.Builder.class);
          internal_static_net_CPVerifyResponse_descriptor =
            getDescriptor().getMessageTypes().get(4);
          // One name, matching the single field Detected.
          internal_static_net_CPVerifyResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CPVerifyResponse_descriptor,
              new String[] { "Detected", },
              com.dalralin.backup.server.net.ControlPanelProto.CPVerifyResponse.class,
              com.dalralin.backup.server.net.ControlPanelProto.CPVerifyResponse.Builder.class);
          internal_static_net_CPUserListRequest_descriptor =
            getDescriptor().getMessageTypes().get(5);
          internal_static_net_CPUserListRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CPUserListRequest_descriptor,
              new String[] { "CpInstance", "ScriptName", },
              com.dalralin.backup.server.net.ControlPanelProto.CPUserListRequest.class,
              com.dalralin.backup.server.net.ControlPanelProto.CPUserListRequest.Builder.class);
          internal_static_net_CPUserListResponse_descriptor =
            getDescriptor().getMessageTypes().get(6);
          // UserDirs is repeated, so the list accessors such as getUserDirsList are the ones
          // looked up.
          internal_static_net_CPUserListResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CPUserListResponse_descriptor,
              new String[] { "UserDirs", },
              com.dalralin.backup.server.net.ControlPanelProto.CPUserListResponse.class,
              com.dalralin.backup.server.net.ControlPanelProto.CPUserListResponse.Builder.class);
          internal_static_net_CPAuthRequest_descriptor =
            getDescriptor().getMessageTypes().get(7);
          // Seven names, one per field in number order 1 to 7; the table needs one name for each
          // field in the descriptor.
          internal_static_net_CPAuthRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CPAuthRequest_descriptor,
              new String[] { "CpInstance", "Username", "Password", "ScriptName", "CpanelSession", "CpanelSessionStartTime", "CpanelSessionDir", },
              com.dalralin.backup.server.net.ControlPanelProto.CPAuthRequest.class,
              com.dalralin.backup.server.net.ControlPanelProto.CPAuthRequest.Builder.class);
          internal_static_net_CPAuthResponse_descriptor =
            getDescriptor().getMessageTypes().get(8);
          // Dirs here is a repeated string, looked up through getDirsList and addDirs like the
          // other repeated fields.
          internal_static_net_CPAuthResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_net_CPAuthResponse_descriptor,
              new String[] { "Successful", "Uid", "Gid", "Dirs", },
              com.dalralin.backup.server.net.ControlPanelProto.CPAuthResponse.class,
              com.dalralin.backup.server.net.ControlPanelProto.CPAuthResponse.Builder.class);
          // No extension registry is returned, so the descriptor is used as parsed.
        internal_static_net_CPanelListMysqlDatabasesRequest_descriptor = getDescriptor().getMessageTypes().get(9);
        // Index 9 must be this request's position in the file descriptor; the sequence continues
        // up to index 14.
        internal_static_net_CPanelListMysqlDatabasesRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_net_CPanelListMysqlDatabasesRequest_descriptor, new java.lang.String[] { "CpanelUsername", "VirtuozzoContainerId", }, ControlPanelProto.CPanelListMysqlDatabasesRequest.class, ControlPanelProto.CPanelListMysqlDatabasesRequest.Builder.class);
        // Index 10; the response's three names follow its field order 1 to 3.
        internal_static_net_CPanelListMysqlDatabasesResponse_descriptor = getDescriptor().getMessageTypes().get(10);
        internal_static_net_CPanelListMysqlDatabasesResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_net_CPanelListMysqlDatabasesResponse_descriptor, new java.lang.String[] { "DatabaseNames", "SuccessFlag", "ErrorString", }, ControlPanelProto.CPanelListMysqlDatabasesResponse.class, ControlPanelProto.CPanelListMysqlDatabasesResponse.Builder.class);
        // Index 11 holds the request whose first accessor name is PleskUsername; the names must
        // follow its field order.
        internal_static_net_PleskListMysqlDatabasesRequest_descriptor = getDescriptor().getMessageTypes().get(11);
        internal_static_net_PleskListMysqlDatabasesRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_net_PleskListMysqlDatabasesRequest_descriptor, new java.lang.String[] { "PleskUsername", "VirtuozzoContainerId", }, ControlPanelProto.PleskListMysqlDatabasesRequest.class, ControlPanelProto.PleskListMysqlDatabasesRequest.Builder.class);
        // Index 12; the three names follow field order, as for the other list-database responses.
        internal_static_net_PleskListMysqlDatabasesResponse_descriptor = getDescriptor().getMessageTypes().get(12);
        internal_static_net_PleskListMysqlDatabasesResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_net_PleskListMysqlDatabasesResponse_descriptor, new java.lang.String[] { "DatabaseNames", "SuccessFlag", "ErrorString", }, ControlPanelProto.PleskListMysqlDatabasesResponse.class, ControlPanelProto.PleskListMysqlDatabasesResponse.Builder.class);
        // Index 13 holds the request whose first accessor name is DirectadminUsername.
        internal_static_net_DirectAdminListMysqlDatabasesRequest_descriptor = getDescriptor().getMessageTypes().get(13);
        internal_static_net_DirectAdminListMysqlDatabasesRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_net_DirectAdminListMysqlDatabasesRequest_descriptor, new java.lang.String[] { "DirectadminUsername", "VirtuozzoContainerId", }, ControlPanelProto.DirectAdminListMysqlDatabasesRequest.class, ControlPanelProto.DirectAdminListMysqlDatabasesRequest.Builder.class);
        // Index 14, the last message type assigned here.
        internal_static_net_DirectAdminListMysqlDatabasesResponse_descriptor = getDescriptor().getMessageTypes().get(14);
        internal_static_net_DirectAdminListMysqlDatabasesResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
            internal_static_net_DirectAdminListMysqlDatabasesResponse_descriptor, new java.lang.String[] { "DatabaseNames", "SuccessFlag", "ErrorString", }, ControlPanelProto.DirectAdminListMysqlDatabasesResponse.class, ControlPanelProto.DirectAdminListMysqlDatabasesResponse.Builder.class);
          return null;
        }
      };
    // The dependency array must list the imported files the descriptor declares, in the same
    // order. CommonProto's descriptor is built as part of this call.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.dalralin.backup.server.net.CommonProto.getDescriptor(),
        }, assigner);
  }
}
