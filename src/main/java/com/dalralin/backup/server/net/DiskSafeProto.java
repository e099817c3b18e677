/*
 * Defines three immutable protocol buffer message types, DiskSafe, DiskSafeStats and
 * DiskSafeLoadException, each paired with a Builder that fills a private instance and then hands
 * it over. Data comes in through Builder setters or through a static parse method. A parse method
 * creates a fresh Builder, runs a tag-dispatch loop over a CodedInputStream, then checks required
 * fields in buildParsed. Data goes out through writeTo and getSerializedSize, which both emit
 * every set field in ascending field-number order and then the preserved unknown fields. All types
 * reach their descriptors through static fields of the outer class, which one static initializer
 * fills from an embedded serialized file description plus three dependency descriptors. The static
 * block in each nested type forces that initializer to run before any descriptor is read.
 */
package com.dalralin.backup.server.net;

/**
 * Never instantiated, because the constructor is private. It groups the three message types and
 * owns the descriptor state that every nested type reads.
 */
public final class DiskSafeProto {
	  private DiskSafeProto() {}
	  /**
	   * The body is empty, so any registry passed in, including null, is left as it was.
	   */
	  public static void registerAllExtensions(
	      com.google.protobuf.ExtensionRegistry registry) {
	  }
	  /**
	   * Immutable once built: every field pairs a private has-flag with a value that starts at the
	   * field's default, and only this class's Builder writes them. Five fields are required
	   * (uuid, cdpUuid, open, name, deleteFlag), two are repeated lists, and the rest are
	   * optional. A getter on an unset field returns the default, never null, so use the matching
	   * has-method to tell an absent value from one set to the default.
	   */
	  public static final class DiskSafe extends
	      com.google.protobuf.GeneratedMessage {
	    // Use DiskSafe.newBuilder() to construct.
	    private DiskSafe() {}
	    
	    /**
	     * Shared empty instance, assigned in the static block at the end of this class, with every
	     * has-flag false and both lists set to the shared empty list. mergeFrom(DiskSafe) compares
	     * against this exact object to skip merges that would change nothing.
	     */
	    private static final DiskSafe defaultInstance;
	    public static DiskSafe getDefaultInstance() {
	      return defaultInstance;
	    }
	    
	    public DiskSafe getDefaultInstanceForType() {
	      return defaultInstance;
	    }
	    
	    public static final com.google.protobuf.Descriptors.Descriptor
	        getDescriptor() {
	      // Reads a static field that the outer class's assigner fills. This class's static block
	      // calls DiskSafeProto.getDescriptor() first, so the field is already assigned by the
	      // time this class can be used.
	      return DiskSafeProto.internal_static_net_DiskSafe_descriptor;
	    }
	    
	    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
	        internalGetFieldAccessorTable() {
	      // The base class uses this table for reflective field access by name. The typed
	      // accessors below read the private fields directly and do not go through it.
	      return DiskSafeProto.internal_static_net_DiskSafe_fieldAccessorTable;
	    }
	    
	    /**
	     * Each constant carries two numbers: index, its position in the descriptor's value list,
	     * and value, the number sent on the wire. They happen to be equal here (0, 1, 2), but the
	     * code keeps them apart. getValueDescriptor uses index, while getNumber and valueOf(int)
	     * use the wire number.
	     */
	    public enum CompressionType
	        implements com.google.protobuf.ProtocolMessageEnum {
	      NONE(0, 0),
	      ZLIB(1, 1),
	      QUICKLZ(2, 2),
	      ;
	      
	      
	      public final int getNumber() { return value; }
	      
	      /**
	       * Maps a wire number to a constant and returns null, without throwing, for any number
	       * other than 0, 1 or 2. For example, valueOf(1) gives ZLIB and valueOf(7) gives null.
	       * The parser relies on that null to keep an unrecognized number as an unknown field
	       * rather than fail.
	       */
	      public static CompressionType valueOf(int value) {
	        switch (value) {
	          case 0: return NONE;
	          case 1: return ZLIB;
	          case 2: return QUICKLZ;
	          default: return null;
	        }
	      }
	      
	      public final com.google.protobuf.Descriptors.EnumValueDescriptor
	          getValueDescriptor() {
	        // Looks up the descriptor by position, not by wire number. The index given to each
	        // constant must therefore match its place in the descriptor's value list.
	        return getDescriptor().getValues().get(index);
	      }
	      public final com.google.protobuf.Descriptors.EnumDescriptor
	          getDescriptorForType() {
	        return getDescriptor();
	      }
	      public static final com.google.protobuf.Descriptors.EnumDescriptor
	          getDescriptor() {
	        // DiskSafe's descriptor lists its enum types in a fixed order: this type is at
	        // position 0, CompressionLevel at 1 and EncryptionType at 2. These hard-coded
	        // positions must follow that order.
	        return DiskSafe.getDescriptor().getEnumTypes().get(0);
	      }
	      
	      /**
	       * Constants in descriptor-index order, used by valueOf(EnumValueDescriptor). Entry i
	       * must be the constant whose descriptor index is i.
	       */
	      private static final CompressionType[] VALUES = {
	        NONE, ZLIB, QUICKLZ, 
	      };
	      
	      static {
	        // Forces the outer class's static initializer to run, so the descriptor lookups above
	        // find an assigned value even when this enum is the first type touched.
	        DiskSafeProto.getDescriptor();
	      }
	      
	      public static CompressionType valueOf(
	          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
	        // The descriptor's type must be this enum's own descriptor object, compared by
	        // identity. A value descriptor from any other enum is rejected with
	        // IllegalArgumentException before the array lookup.
	        if (desc.getType() != getDescriptor()) {
	          throw new java.lang.IllegalArgumentException(
	            "EnumValueDescriptor is not for this type.");
	        }
	        return VALUES[desc.getIndex()];
	      }
	      
	      /**
	       * Position in the descriptor's value list; read only by getValueDescriptor.
	       */
	      private final int index;
	      /**
	       * Wire number, returned by getNumber and written by writeTo and getSerializedSize.
	       */
	      private final int value;
	      
	      private CompressionType(int index, int value) {
	        this.index = index;
	        this.value = value;
	      }
	    }
	    
	    /**
	     * Same structure as CompressionType: LOW, MEDIUM and HIGH have index and wire number 0, 1
	     * and 2. The compressionLevel field reads as LOW whenever it has not been set.
	     */
	    public enum CompressionLevel
	        implements com.google.protobuf.ProtocolMessageEnum {
	      LOW(0, 0),
	      MEDIUM(1, 1),
	      HIGH(2, 2),
	      ;
	      
	      
	      public final int getNumber() { return value; }
	      
	      /**
	       * Returns null for any number other than 0, 1 or 2. The parser then keeps that raw
	       * number as an unknown varint under field 8, so a level 3 read from the wire is written
	       * back out unchanged.
	       */
	      public static CompressionLevel valueOf(int value) {
	        switch (value) {
	          case 0: return LOW;
	          case 1: return MEDIUM;
	          case 2: return HIGH;
	          default: return null;
	        }
	      }
	      
	      public final com.google.protobuf.Descriptors.EnumValueDescriptor
	          getValueDescriptor() {
	        return getDescriptor().getValues().get(index);
	      }
	      public final com.google.protobuf.Descriptors.EnumDescriptor
	          getDescriptorForType() {
	        return getDescriptor();
	      }
	      public static final com.google.protobuf.Descriptors.EnumDescriptor
	          getDescriptor() {
	        // Position 1 among DiskSafe's enum types; it must stay in step with the descriptor's
	        // declaration order.
	        return DiskSafe.getDescriptor().getEnumTypes().get(1);
	      }
	      
	      /**
	       * Descriptor-index order, as valueOf(EnumValueDescriptor) requires.
	       */
	      private static final CompressionLevel[] VALUES = {
	        LOW, MEDIUM, HIGH, 
	      };
	      
	      static {
	        // Runs the outer class's static initializer before any descriptor lookup, as
	        // CompressionType does.
	        DiskSafeProto.getDescriptor();
	      }
	      
	      public static CompressionLevel valueOf(
	          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
	        // Identity check on the owning enum descriptor, then a lookup by descriptor index,
	        // exactly as in CompressionType.
	        if (desc.getType() != getDescriptor()) {
	          throw new java.lang.IllegalArgumentException(
	            "EnumValueDescriptor is not for this type.");
	        }
	        return VALUES[desc.getIndex()];
	      }
	      
	      private final int index;
	      private final int value;
	      
	      private CompressionLevel(int index, int value) {
	        this.index = index;
	        this.value = value;
	      }
	    }
	    
	    /**
	     * Four constants with wire numbers 0 to 3. The encryptionType field reads as NO_ENCRYPTION
	     * when unset, so an unset field and an explicit NO_ENCRYPTION look the same through
	     * getEncryptionType. Only hasEncryptionType tells them apart.
	     */
	    public enum EncryptionType
	        implements com.google.protobuf.ProtocolMessageEnum {
	      NO_ENCRYPTION(0, 0),
	      AES_256(1, 1),
	      BLOWFISH(2, 2),
	      XTS_AES_256(3, 3),
	      ;
	      
	      
	      public final int getNumber() { return value; }
	      
	      /**
	       * Returns null for anything outside 0 to 3; for example, valueOf(4) is null. The parser
	       * then keeps the raw number under field 15 among the unknown fields.
	       */
	      public static EncryptionType valueOf(int value) {
	        switch (value) {
	          case 0: return NO_ENCRYPTION;
	          case 1: return AES_256;
	          case 2: return BLOWFISH;
	          case 3: return XTS_AES_256;
	          default: return null;
	        }
	      }
	      
	      public final com.google.protobuf.Descriptors.EnumValueDescriptor
	          getValueDescriptor() {
	        return getDescriptor().getValues().get(index);
	      }
	      public final com.google.protobuf.Descriptors.EnumDescriptor
	          getDescriptorForType() {
	        return getDescriptor();
	      }
	      public static final com.google.protobuf.Descriptors.EnumDescriptor
	          getDescriptor() {
	        // Position 2 among DiskSafe's enum types.
	        return DiskSafe.getDescriptor().getEnumTypes().get(2);
	      }
	      
	      /**
	       * Four entries in descriptor-index order; NO_ENCRYPTION must stay first because its
	       * descriptor index is 0.
	       */
	      private static final EncryptionType[] VALUES = {
	        NO_ENCRYPTION, AES_256, BLOWFISH, XTS_AES_256, 
	      };
	      
	      static {
	        // Same forced outer-class initialization as the other two enums.
	        DiskSafeProto.getDescriptor();
	      }
	      
	      public static EncryptionType valueOf(
	          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
	        if (desc.getType() != getDescriptor()) {
	          throw new java.lang.IllegalArgumentException(
	            "EnumValueDescriptor is not for this type.");
	        }
	        // Reached only after the identity check has confirmed the descriptor belongs to this
	        // enum.
	        return VALUES[desc.getIndex()];
	      }
	      
	      private final int index;
	      private final int value;
	      
	      private EncryptionType(int index, int value) {
	        this.index = index;
	        this.value = value;
	      }
	    }
	    
	    // required .net.UUID uuid = 1;
	    public static final int UUID_FIELD_NUMBER = 1;
	    /**
	     * Set only through the Builder's setUuid, mergeUuid or the parse loop. isInitialized
	     * requires it, so build() and every parseFrom reject a message that lacks uuid.
	     */
	    private boolean hasUuid;
	    /**
	     * Starts as UUID's default instance, never null, so getUuid can be read on any message.
	     * mergeUuid compares against this same instance by identity.
	     */
	    private UUIDProto.UUID uuid_ = UUIDProto.UUID.getDefaultInstance();
	    public boolean hasUuid() { return hasUuid; }
	    public UUIDProto.UUID getUuid() { return uuid_; }
	    
	    // required .net.UUID cdpUuid = 2;
	    public static final int CDPUUID_FIELD_NUMBER = 2;
	    private boolean hasCdpUuid;
	    /**
	     * Required like uuid, with the same default-instance starting value and the same nested
	     * isInitialized check.
	     */
	    private UUIDProto.UUID cdpUuid_ = UUIDProto.UUID.getDefaultInstance();
	    public boolean hasCdpUuid() { return hasCdpUuid; }
	    public UUIDProto.UUID getCdpUuid() { return cdpUuid_; }
	    
	    // required bool open = 3;
	    public static final int OPEN_FIELD_NUMBER = 3;
	    private boolean hasOpen;
	    /**
	     * Required, so a stored false counts only together with hasOpen. writeTo emits it whenever
	     * hasOpen is true, even when the value is false.
	     */
	    private boolean open_ = false;
	    public boolean hasOpen() { return hasOpen; }
	    public boolean getOpen() { return open_; }
	    
	    // required string name = 4;
	    public static final int NAME_FIELD_NUMBER = 4;
	    private boolean hasName;
	    /**
	     * Required string. The Builder accepts an empty value and counts it as set, so only a
	     * missing setName call fails the required check.
	     */
	    private java.lang.String name_ = "";
	    public boolean hasName() { return hasName; }
	    public java.lang.String getName() { return name_; }
	    
	    // optional .net.UUID agentUuid = 5;
	    public static final int AGENTUUID_FIELD_NUMBER = 5;
	    private boolean hasAgentUuid;
	    /**
	     * Optional, but once set, isInitialized also checks the nested value, so an incomplete
	     * agentUuid makes the whole DiskSafe uninitialized.
	     */
	    private UUIDProto.UUID agentUuid_ = UUIDProto.UUID.getDefaultInstance();
	    public boolean hasAgentUuid() { return hasAgentUuid; }
	    public UUIDProto.UUID getAgentUuid() { return agentUuid_; }
	    
	    // optional .net.UUID volumeUuid = 6;
	    public static final int VOLUMEUUID_FIELD_NUMBER = 6;
	    private boolean hasVolumeUuid;
	    /**
	     * Optional nested UUID handled the same way as agentUuid: checked for completeness only
	     * when hasVolumeUuid is true.
	     */
	    private UUIDProto.UUID volumeUuid_ = UUIDProto.UUID.getDefaultInstance();
	    public boolean hasVolumeUuid() { return hasVolumeUuid; }
	    public UUIDProto.UUID getVolumeUuid() { return volumeUuid_; }
	    
	    // optional .net.DiskSafe.CompressionType compressionType = 7;
	    public static final int COMPRESSIONTYPE_FIELD_NUMBER = 7;
	    private boolean hasCompressionType;
	    /**
	     * Defaults to NONE. An unrecognized wire number read by the parser leaves this value and
	     * hasCompressionType as they were.
	     */
	    private com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionType compressionType_ = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionType.NONE;
	    public boolean hasCompressionType() { return hasCompressionType; }
	    public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionType getCompressionType() { return compressionType_; }
	    
	    // optional .net.DiskSafe.CompressionLevel compressionLevel = 8;
	    public static final int COMPRESSIONLEVEL_FIELD_NUMBER = 8;
	    private boolean hasCompressionLevel;
	    /**
	     * Defaults to LOW; the parser treats an unknown number here the same way as for
	     * compressionType.
	     */
	    private com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionLevel compressionLevel_ = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionLevel.LOW;
	    public boolean hasCompressionLevel() { return hasCompressionLevel; }
	    public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionLevel getCompressionLevel() { return compressionLevel_; }
	    
	    // optional string path = 9;
	    public static final int PATH_FIELD_NUMBER = 9;
	    private boolean hasPath;
	    /**
	     * Optional string. Reading it when unset gives the default instance's value, and writeTo
	     * skips it.
	     */
	    private java.lang.String path_ = "";
	    public boolean hasPath() { return hasPath; }
	    public java.lang.String getPath() { return path_; }
	    
	    // optional bool autoAddDevices = 10;
	    public static final int AUTOADDDEVICES_FIELD_NUMBER = 10;
	    private boolean hasAutoAddDevices;
	    /**
	     * Optional bool: unset and false read the same through the getter; only hasAutoAddDevices
	     * tells them apart.
	     */
	    private boolean autoAddDevices_ = false;
	    public boolean hasAutoAddDevices() { return hasAutoAddDevices; }
	    public boolean getAutoAddDevices() { return autoAddDevices_; }
	    
	    // required bool deleteFlag = 11;
	    public static final int DELETEFLAG_FIELD_NUMBER = 11;
	    private boolean hasDeleteFlag;
	    /**
	     * Required like open: a sender must set it explicitly, even to false, or build() throws.
	     */
	    private boolean deleteFlag_ = false;
	    public boolean hasDeleteFlag() { return hasDeleteFlag; }
	    public boolean getDeleteFlag() { return deleteFlag_; }
	    
	    // optional bool backupUnmountedDevices = 12;
	    public static final int BACKUPUNMOUNTEDDEVICES_FIELD_NUMBER = 12;
	    private boolean hasBackupUnmountedDevices;
	    /**
	     * Optional bool, written only when hasBackupUnmountedDevices is true.
	     */
	    private boolean backupUnmountedDevices_ = false;
	    public boolean hasBackupUnmountedDevices() { return hasBackupUnmountedDevices; }
	    public boolean getBackupUnmountedDevices() { return backupUnmountedDevices_; }
	    
	    // optional bool backupPartitionTables = 13;
	    public static final int BACKUPPARTITIONTABLES_FIELD_NUMBER = 13;
	    private boolean hasBackupPartitionTables;
	    /**
	     * Optional bool, written only when hasBackupPartitionTables is true.
	     */
	    private boolean backupPartitionTables_ = false;
	    public boolean hasBackupPartitionTables() { return hasBackupPartitionTables; }
	    public boolean getBackupPartitionTables() { return backupPartitionTables_; }
	    
	    // repeated .net.MapKeyValuePair mapKeyValuePair = 14;
	    public static final int MAPKEYVALUEPAIR_FIELD_NUMBER = 14;
	    /**
	     * Starts as the shared immutable empty list. The Builder swaps in a private ArrayList on
	     * the first add, and buildPartial wraps that list as unmodifiable. The list from
	     * getMapKeyValuePairList therefore cannot be changed through a built message.
	     */
	    private java.util.List<MapKeyValueProto.MapKeyValuePair> mapKeyValuePair_ =
	      java.util.Collections.emptyList();
	    public java.util.List<MapKeyValueProto.MapKeyValuePair> getMapKeyValuePairList() {
	      return mapKeyValuePair_;
	    }
	    /**
	     * Computed from the list each call; zero when the field never appeared.
	     */
	    public int getMapKeyValuePairCount() { return mapKeyValuePair_.size(); }
	    /**
	     * Index must be in 0 to count minus 1; the list throws IndexOutOfBoundsException
	     * otherwise.
	     */
	    public MapKeyValueProto.MapKeyValuePair getMapKeyValuePair(int index) {
	      return mapKeyValuePair_.get(index);
	    }
	    
	    // optional .net.DiskSafe.EncryptionType encryptionType = 15;
	    public static final int ENCRYPTIONTYPE_FIELD_NUMBER = 15;
	    private boolean hasEncryptionType;
	    /**
	     * Defaults to NO_ENCRYPTION; the parser keeps an unknown number under field 15 and leaves
	     * this value untouched.
	     */
	    private com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.EncryptionType encryptionType_ = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.EncryptionType.NO_ENCRYPTION;
	    public boolean hasEncryptionType() { return hasEncryptionType; }
	    public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.EncryptionType getEncryptionType() { return encryptionType_; }
	    
	    // optional string oldPassword = 16;
	    public static final int OLDPASSWORD_FIELD_NUMBER = 16;
	    private boolean hasOldPassword;
	    /**
	     * Optional string, read and written like path.
	     */
	    private java.lang.String oldPassword_ = "";
	    public boolean hasOldPassword() { return hasOldPassword; }
	    public java.lang.String getOldPassword() { return oldPassword_; }
	    
	    // optional string newPassword = 17;
	    public static final int NEWPASSWORD_FIELD_NUMBER = 17;
	    private boolean hasNewPassword;
	    /**
	     * Optional string, independent of oldPassword: either can be set without the other.
	     */
	    private java.lang.String newPassword_ = "";
	    public boolean hasNewPassword() { return hasNewPassword; }
	    public java.lang.String getNewPassword() { return newPassword_; }
	    
	    // repeated .net.DiskSafeDevice devices = 18;
	    public static final int DEVICES_FIELD_NUMBER = 18;
	    /**
	     * Same lifecycle as mapKeyValuePair_: the shared empty list, then a private ArrayList
	     * while building, then an unmodifiable view after buildPartial.
	     */
	    private java.util.List<DiskSafeDeviceProto.DiskSafeDevice> devices_ =
	      java.util.Collections.emptyList();
	    public java.util.List<DiskSafeDeviceProto.DiskSafeDevice> getDevicesList() {
	      return devices_;
	    }
	    public int getDevicesCount() { return devices_.size(); }
	    /**
	     * Index must be within the current device count; the list throws outside it.
	     */
	    public DiskSafeDeviceProto.DiskSafeDevice getDevices(int index) {
	      return devices_.get(index);
	    }
	    
	    // optional int32 transactionID = 19;
	    public static final int TRANSACTIONID_FIELD_NUMBER = 19;
	    private boolean hasTransactionID;
	    /**
	     * Signed 32-bit. writeInt32 encodes a negative value as a ten-byte varint, and
	     * computeInt32Size counts those bytes the same way.
	     */
	    private int transactionID_ = 0;
	    public boolean hasTransactionID() { return hasTransactionID; }
	    public int getTransactionID() { return transactionID_; }
	    
	    // optional bool deDuplication = 20;
	    public static final int DEDUPLICATION_FIELD_NUMBER = 20;
	    private boolean hasDeDuplication;
	    /**
	     * Optional bool; unset and false read the same through the getter.
	     */
	    private boolean deDuplication_ = false;
	    public boolean hasDeDuplication() { return hasDeDuplication; }
	    public boolean getDeDuplication() { return deDuplication_; }
	    
	    // optional string replicationPath = 21;
	    public static final int REPLICATIONPATH_FIELD_NUMBER = 21;
	    private boolean hasReplicationPath;
	    /**
	     * Optional string, written under field 21 when set.
	     */
	    private java.lang.String replicationPath_ = "";
	    public boolean hasReplicationPath() { return hasReplicationPath; }
	    public java.lang.String getReplicationPath() { return replicationPath_; }
	    
	    // optional string replicationCommand = 22;
	    public static final int REPLICATIONCOMMAND_FIELD_NUMBER = 22;
	    private boolean hasReplicationCommand;
	    private java.lang.String replicationCommand_ = "";
	    public boolean hasReplicationCommand() { return hasReplicationCommand; }
	    public java.lang.String getReplicationCommand() { return replicationCommand_; }
	    
	    // optional bool replicationEnabled = 23;
	    public static final int REPLICATIONENABLED_FIELD_NUMBER = 23;
	    private boolean hasReplicationEnabled;
	    /**
	     * Optional bool, written only when hasReplicationEnabled is true.
	     */
	    private boolean replicationEnabled_ = false;
	    public boolean hasReplicationEnabled() { return hasReplicationEnabled; }
	    public boolean getReplicationEnabled() { return replicationEnabled_; }
	    
	    // optional string replicationAction = 24;
	    public static final int REPLICATIONACTION_FIELD_NUMBER = 24;
	    private boolean hasReplicationAction;
	    /**
	     * Optional string, stored and written as is, like the other optional strings.
	     */
	    private java.lang.String replicationAction_ = "";
	    public boolean hasReplicationAction() { return hasReplicationAction; }
	    public java.lang.String getReplicationAction() { return replicationAction_; }
	    
	    // optional string amazonGlacierVault = 25;
	    public static final int AMAZONGLACIERVAULT_FIELD_NUMBER = 25;
	    private boolean hasAmazonGlacierVault;
	    /**
	     * Fields 25 to 28 are optional strings handled like path: each has its own flag, reads the
	     * default when unset, and is written only when set.
	     */
	    private java.lang.String amazonGlacierVault_ = "";
	    public boolean hasAmazonGlacierVault() { return hasAmazonGlacierVault; }
	    public java.lang.String getAmazonGlacierVault() { return amazonGlacierVault_; }
	    
	    // optional string amazonGlacierEndPoint = 26;
	    public static final int AMAZONGLACIERENDPOINT_FIELD_NUMBER = 26;
	    private boolean hasAmazonGlacierEndPoint;
	    private java.lang.String amazonGlacierEndPoint_ = "";
	    public boolean hasAmazonGlacierEndPoint() { return hasAmazonGlacierEndPoint; }
	    public java.lang.String getAmazonGlacierEndPoint() { return amazonGlacierEndPoint_; }
	    
	    // optional string amazonGlacierAccessKey = 27;
	    public static final int AMAZONGLACIERACCESSKEY_FIELD_NUMBER = 27;
	    private boolean hasAmazonGlacierAccessKey;
	    private java.lang.String amazonGlacierAccessKey_ = "";
	    public boolean hasAmazonGlacierAccessKey() { return hasAmazonGlacierAccessKey; }
	    public java.lang.String getAmazonGlacierAccessKey() { return amazonGlacierAccessKey_; }
	    
	    // optional string amazonGlacierSecretKey = 28;
	    public static final int AMAZONGLACIERSECRETKEY_FIELD_NUMBER = 28;
	    private boolean hasAmazonGlacierSecretKey;
	    private java.lang.String amazonGlacierSecretKey_ = "";
	    public boolean hasAmazonGlacierSecretKey() { return hasAmazonGlacierSecretKey; }
	    public java.lang.String getAmazonGlacierSecretKey() { return amazonGlacierSecretKey_; }
	    
	    /**
	     * Checks the five required has-flags first. It then asks each nested message that is
	     * present whether it is itself initialized: uuid and cdpUuid always, agentUuid and
	     * volumeUuid only when set, and every element of both repeated lists. Enum, bool, int and
	     * string fields need no nested check. For example, a message with all required flags set
	     * but one incomplete devices entry returns false in the devices loop.
	     */
	    public final boolean isInitialized() {
	      if (!hasUuid) return false;
	      if (!hasCdpUuid) return false;
	      if (!hasOpen) return false;
	      if (!hasName) return false;
	      if (!hasDeleteFlag) return false;
	      // Runs only after the flag checks pass, so uuid is known to be set and the caller's
	      // value is inspected, not the default instance.
	      if (!getUuid().isInitialized()) return false;
	      if (!getCdpUuid().isInitialized()) return false;
	      // Optional nested messages count only when present; an unset agentUuid is never
	      // inspected.
	      if (hasAgentUuid()) {
	        if (!getAgentUuid().isInitialized()) return false;
	      }
	      if (hasVolumeUuid()) {
	        if (!getVolumeUuid().isInitialized()) return false;
	      }
	      // An empty list passes trivially. Each element's own rules decide the outcome otherwise.
	      for (MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
	        if (!element.isInitialized()) return false;
	      }
	      for (DiskSafeDeviceProto.DiskSafeDevice element : getDevicesList()) {
	        if (!element.isInitialized()) return false;
	      }
	      return true;
	    }
	    
	    /**
	     * Writes each set field under its field number in ascending order, then any unknown fields
	     * kept from parsing. Repeated fields are written once per element, in list order. It
	     * writes whatever is set without calling isInitialized, so a message taken from
	     * buildPartial can still be serialized. The byte count matches getSerializedSize because
	     * both test the same has-flags in the same order.
	     */
	    public void writeTo(com.google.protobuf.CodedOutputStream output)
	                        throws java.io.IOException {
	      if (hasUuid()) {
	        output.writeMessage(1, getUuid());
	      }
	      if (hasCdpUuid()) {
	        output.writeMessage(2, getCdpUuid());
	      }
	      if (hasOpen()) {
	        output.writeBool(3, getOpen());
	      }
	      if (hasName()) {
	        output.writeString(4, getName());
	      }
	      if (hasAgentUuid()) {
	        output.writeMessage(5, getAgentUuid());
	      }
	      if (hasVolumeUuid()) {
	        output.writeMessage(6, getVolumeUuid());
	      }
	      if (hasCompressionType()) {
	        // Enums go out as their wire number from getNumber, not their ordinal or descriptor
	        // index.
	        output.writeEnum(7, getCompressionType().getNumber());
	      }
	      if (hasCompressionLevel()) {
	        output.writeEnum(8, getCompressionLevel().getNumber());
	      }
	      if (hasPath()) {
	        output.writeString(9, getPath());
	      }
	      if (hasAutoAddDevices()) {
	        output.writeBool(10, getAutoAddDevices());
	      }
	      if (hasDeleteFlag()) {
	        output.writeBool(11, getDeleteFlag());
	      }
	      if (hasBackupUnmountedDevices()) {
	        output.writeBool(12, getBackupUnmountedDevices());
	      }
	      if (hasBackupPartitionTables()) {
	        output.writeBool(13, getBackupPartitionTables());
	      }
	      // Each element becomes its own length-delimited record under field 14; an empty list
	      // writes nothing at all.
	      for (MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
	        output.writeMessage(14, element);
	      }
	      if (hasEncryptionType()) {
	        output.writeEnum(15, getEncryptionType().getNumber());
	      }
	      if (hasOldPassword()) {
	        output.writeString(16, getOldPassword());
	      }
	      if (hasNewPassword()) {
	        output.writeString(17, getNewPassword());
	      }
	      // Same per-element layout as mapKeyValuePair, under field 18.
	      for (DiskSafeDeviceProto.DiskSafeDevice element : getDevicesList()) {
	        output.writeMessage(18, element);
	      }
	      if (hasTransactionID()) {
	        output.writeInt32(19, getTransactionID());
	      }
	      if (hasDeDuplication()) {
	        output.writeBool(20, getDeDuplication());
	      }
	      if (hasReplicationPath()) {
	        output.writeString(21, getReplicationPath());
	      }
	      if (hasReplicationCommand()) {
	        output.writeString(22, getReplicationCommand());
	      }
	      if (hasReplicationEnabled()) {
	        output.writeBool(23, getReplicationEnabled());
	      }
	      if (hasReplicationAction()) {
	        output.writeString(24, getReplicationAction());
	      }
	      if (hasAmazonGlacierVault()) {
	        output.writeString(25, getAmazonGlacierVault());
	      }
	      if (hasAmazonGlacierEndPoint()) {
	        output.writeString(26, getAmazonGlacierEndPoint());
	      }
	      if (hasAmazonGlacierAccessKey()) {
	        output.writeString(27, getAmazonGlacierAccessKey());
	      }
	      if (hasAmazonGlacierSecretKey()) {
	        output.writeString(28, getAmazonGlacierSecretKey());
	      }
	      // Unknown fields always come last. A value kept from an unrecognized enum number, such
	      // as compressionType 5, therefore follows all known fields rather than sitting at its
	      // original position.
	      getUnknownFields().writeTo(output);
	    }
	    
	    /**
	     * -1 means not yet computed. A real size is never negative, so any other value is a cached
	     * result. The cache relies on the message not changing after the size is first computed.
	     */
	    private int memoizedSerializedSize = -1;
	    /**
	     * Adds, for each field writeTo would emit, the tag and payload size given by
	     * CodedOutputStream's compute helpers. For example, with uuid set, open=true, name="ab"
	     * and nothing else, the total is computeMessageSize(1, uuid) + 2 + 4. Those are one tag
	     * byte and one value byte for open, and tag, length and two characters for name.
	     */
	    public int getSerializedSize() {
	      int size = memoizedSerializedSize;
	      if (size != -1) return size;
	    
	      size = 0;
	      if (hasUuid()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeMessageSize(1, getUuid());
	      }
	      if (hasCdpUuid()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeMessageSize(2, getCdpUuid());
	      }
	      if (hasOpen()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeBoolSize(3, getOpen());
	      }
	      if (hasName()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(4, getName());
	      }
	      if (hasAgentUuid()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeMessageSize(5, getAgentUuid());
	      }
	      if (hasVolumeUuid()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeMessageSize(6, getVolumeUuid());
	      }
	      if (hasCompressionType()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeEnumSize(7, getCompressionType().getNumber());
	      }
	      if (hasCompressionLevel()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeEnumSize(8, getCompressionLevel().getNumber());
	      }
	      if (hasPath()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(9, getPath());
	      }
	      if (hasAutoAddDevices()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeBoolSize(10, getAutoAddDevices());
	      }
	      if (hasDeleteFlag()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeBoolSize(11, getDeleteFlag());
	      }
	      if (hasBackupUnmountedDevices()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeBoolSize(12, getBackupUnmountedDevices());
	      }
	      if (hasBackupPartitionTables()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeBoolSize(13, getBackupPartitionTables());
	      }
	      // Each element adds its own tag, length prefix and body, matching the per-element
	      // writeMessage call in writeTo.
	      for (MapKeyValueProto.MapKeyValuePair element : getMapKeyValuePairList()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeMessageSize(14, element);
	      }
	      if (hasEncryptionType()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeEnumSize(15, getEncryptionType().getNumber());
	      }
	      if (hasOldPassword()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(16, getOldPassword());
	      }
	      if (hasNewPassword()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(17, getNewPassword());
	      }
	      for (DiskSafeDeviceProto.DiskSafeDevice element : getDevicesList()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeMessageSize(18, element);
	      }
	      if (hasTransactionID()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt32Size(19, getTransactionID());
	      }
	      if (hasDeDuplication()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeBoolSize(20, getDeDuplication());
	      }
	      if (hasReplicationPath()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(21, getReplicationPath());
	      }
	      if (hasReplicationCommand()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(22, getReplicationCommand());
	      }
	      if (hasReplicationEnabled()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeBoolSize(23, getReplicationEnabled());
	      }
	      if (hasReplicationAction()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(24, getReplicationAction());
	      }
	      if (hasAmazonGlacierVault()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(25, getAmazonGlacierVault());
	      }
	      if (hasAmazonGlacierEndPoint()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(26, getAmazonGlacierEndPoint());
	      }
	      if (hasAmazonGlacierAccessKey()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(27, getAmazonGlacierAccessKey());
	      }
	      if (hasAmazonGlacierSecretKey()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(28, getAmazonGlacierSecretKey());
	      }
	      // Unknown fields add their own encoded size, matching the last call in writeTo.
	      size += getUnknownFields().getSerializedSize();
	      // Stored only after the full sum, so an exception thrown while sizing a nested message
	      // leaves the memo at -1 and the next call starts over.
	      memoizedSerializedSize = size;
	      return size;
	    }
	    
	    /**
	     * Every parse overload follows the same path: a fresh Builder, mergeFrom over the input,
	     * then buildParsed. buildParsed throws InvalidProtocolBufferException if any required
	     * field is absent. For example, bytes that set uuid, cdpUuid, open and name but not
	     * deleteFlag fail here even though every field decoded.
	     */
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseFrom(
	        com.google.protobuf.ByteString data)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data).buildParsed();
	    }
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseFrom(
	        com.google.protobuf.ByteString data,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      // The registry is passed on to nested readMessage calls and to parseUnknownField inside
	      // the parse loop.
	      return newBuilder().mergeFrom(data, extensionRegistry)
	               .buildParsed();
	    }
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseFrom(byte[] data)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data).buildParsed();
	    }
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseFrom(
	        byte[] data,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data, extensionRegistry)
	               .buildParsed();
	    }
	    /**
	     * Reads until the stream ends and treats the whole remainder as one message;
	     * parseDelimitedFrom is the variant for several messages on one stream.
	     */
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseFrom(java.io.InputStream input)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input).buildParsed();
	    }
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseFrom(
	        java.io.InputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseDelimitedFrom(java.io.InputStream input)
	        throws java.io.IOException {
	      // Expects a varint length prefix and reads only that many bytes, leaving the stream at
	      // the start of the next message.
	      return newBuilder().mergeDelimitedFrom(input).buildParsed();
	    }
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseDelimitedFrom(
	        java.io.InputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseFrom(
	        com.google.protobuf.CodedInputStream input)
	        throws java.io.IOException {
	      // Reads until readTag returns 0 or an end-group tag stops the loop; the stream keeps its
	      // position afterwards.
	      return newBuilder().mergeFrom(input).buildParsed();
	    }
	    public static com.dalralin.backup.server.net.DiskSafeProto.DiskSafe parseFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    
	    /**
	     * Each call gets a Builder holding its own new DiskSafe, so two builders never share
	     * state.
	     */
	    public static Builder newBuilder() { return Builder.create(); }
	    public Builder newBuilderForType() { return newBuilder(); }
	    /**
	     * Copies the prototype through mergeFrom. Repeated fields land in new lists owned by the
	     * builder, so later adds never reach the prototype.
	     */
	    public static Builder newBuilder(com.dalralin.backup.server.net.DiskSafeProto.DiskSafe prototype) {
	      return newBuilder().mergeFrom(prototype);
	    }
	    /**
	     * Same as newBuilder(this); changes to the returned builder do not affect this message.
	     */
	    public Builder toBuilder() { return newBuilder(this); }
	    
	    /**
	     * Owns one mutable DiskSafe in result and writes its private fields directly. Once
	     * buildPartial hands that object out, result is null. From then on buildPartial throws
	     * IllegalStateException and most other methods throw NullPointerException, until clear()
	     * installs a new result.
	     */
	    public static final class Builder extends
	        com.google.protobuf.GeneratedMessage.Builder<Builder> {
	      /**
	       * The message under construction, or null after it has been handed out by buildPartial.
	       */
	      private com.dalralin.backup.server.net.DiskSafeProto.DiskSafe result;
	      
	      // Construct using DiskSafe.newBuilder()
	      private Builder() {}
	      
	      /**
	       * The only place besides clear that assigns result. The private constructor leaves it
	       * null, so a usable Builder must come from here.
	       */
	      private static Builder create() {
	        Builder builder = new Builder();
	        builder.result = new com.dalralin.backup.server.net.DiskSafeProto.DiskSafe();
	        return builder;
	      }
	      
	      protected com.dalralin.backup.server.net.DiskSafeProto.DiskSafe internalGetResult() {
	        return result;
	      }
	      
	      /**
	       * Drops every field by swapping in a fresh DiskSafe. This also makes a builder usable
	       * again after build() has handed out its previous result.
	       */
	      public Builder clear() {
	        result = new com.dalralin.backup.server.net.DiskSafeProto.DiskSafe();
	        return this;
	      }
	      
	      /**
	       * Copies the current state through mergeFrom(result), so the clone owns separate lists.
	       * After build(), result is null and the copy throws NullPointerException inside
	       * mergeFrom.
	       */
	      public Builder clone() {
	        return create().mergeFrom(result);
	      }
	      
	      public com.google.protobuf.Descriptors.Descriptor
	          getDescriptorForType() {
	        return com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.getDescriptor();
	      }
	      
	      public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe getDefaultInstanceForType() {
	        return com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.getDefaultInstance();
	      }
	      
	      /**
	       * Checks required fields only while result is still present. When result is null the
	       * check is skipped, so buildPartial can throw its IllegalStateException instead. A
	       * missing required field raises the unchecked UninitializedMessageException carrying the
	       * partial message.
	       */
	      public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe build() {
	        if (result != null && !isInitialized()) {
	          throw new com.google.protobuf.UninitializedMessageException(result);
	        }
	        return buildPartial();
	      }
	      
	      /**
	       * Same check as build, but rethrown as the checked InvalidProtocolBufferException, so
	       * parse callers see a missing required field as bad input. The static parse methods
	       * always call it on a fresh Builder, so result is present there.
	       */
	      private com.dalralin.backup.server.net.DiskSafeProto.DiskSafe buildParsed()
	          throws com.google.protobuf.InvalidProtocolBufferException {
	        if (!isInitialized()) {
	          throw new com.google.protobuf.UninitializedMessageException(
	            result).asInvalidProtocolBufferException();
	        }
	        return buildPartial();
	      }
	      
	      /**
	       * Skips the required-field check, freezes the two repeated lists and detaches result
	       * from this Builder. A list is wrapped only when it is not the shared EMPTY_LIST, which
	       * is already immutable. The identity test works because Collections.emptyList() returns
	       * that same object.
	       */
	      public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe buildPartial() {
	        if (result == null) {
	          throw new IllegalStateException(
	            "build() has already been called on this Builder.");
	        }
	        if (result.mapKeyValuePair_ != java.util.Collections.EMPTY_LIST) {
	          result.mapKeyValuePair_ =
	            java.util.Collections.unmodifiableList(result.mapKeyValuePair_);
	        }
	        if (result.devices_ != java.util.Collections.EMPTY_LIST) {
	          result.devices_ =
	            java.util.Collections.unmodifiableList(result.devices_);
	        }
	        // Clearing result before returning means no Builder method can reach the returned
	        // message again, which is what keeps it unchanged.
	        com.dalralin.backup.server.net.DiskSafeProto.DiskSafe returnMe = result;
	        result = null;
	        return returnMe;
	      }
	      
	      /**
	       * Uses the typed merge when other is a DiskSafe. Any other message type goes to the
	       * library's reflective merge, which matches fields through the descriptor.
	       */
	      public Builder mergeFrom(com.google.protobuf.Message other) {
	        if (other instanceof com.dalralin.backup.server.net.DiskSafeProto.DiskSafe) {
	          return mergeFrom((com.dalralin.backup.server.net.DiskSafeProto.DiskSafe)other);
	        } else {
	          super.mergeFrom(other);
	          return this;
	        }
	      }
	      
	      /**
	       * Applies the protocol buffer merge rules. A scalar, string or enum set in other
	       * overwrites this builder's value, a nested message set in other is merged into the
	       * existing one, and repeated lists are appended. Fields unset in other are left alone.
	       * For example, merging devices [d2] and name "b" into a builder holding devices [d1] and
	       * name "a" leaves devices [d1, d2] and name "b".
	       */
	      public Builder mergeFrom(com.dalralin.backup.server.net.DiskSafeProto.DiskSafe other) {
	        // Identity test against the default instance, which has nothing set, so returning
	        // early gives the same result as a full merge.
	        if (other == com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.getDefaultInstance()) return this;
	        if (other.hasUuid()) {
	          // Nested merge rather than set, so fields of uuid already held and not set in
	          // other's uuid survive.
	          mergeUuid(other.getUuid());
	        }
	        if (other.hasCdpUuid()) {
	          mergeCdpUuid(other.getCdpUuid());
	        }
	        if (other.hasOpen()) {
	          setOpen(other.getOpen());
	        }
	        if (other.hasName()) {
	          setName(other.getName());
	        }
	        if (other.hasAgentUuid()) {
	          mergeAgentUuid(other.getAgentUuid());
	        }
	        if (other.hasVolumeUuid()) {
	          mergeVolumeUuid(other.getVolumeUuid());
	        }
	        if (other.hasCompressionType()) {
	          setCompressionType(other.getCompressionType());
	        }
	        if (other.hasCompressionLevel()) {
	          setCompressionLevel(other.getCompressionLevel());
	        }
	        if (other.hasPath()) {
	          setPath(other.getPath());
	        }
	        if (other.hasAutoAddDevices()) {
	          setAutoAddDevices(other.getAutoAddDevices());
	        }
	        if (other.hasDeleteFlag()) {
	          setDeleteFlag(other.getDeleteFlag());
	        }
	        if (other.hasBackupUnmountedDevices()) {
	          setBackupUnmountedDevices(other.getBackupUnmountedDevices());
	        }
	        if (other.hasBackupPartitionTables()) {
	          setBackupPartitionTables(other.getBackupPartitionTables());
	        }
	        // The builder's list may still be the shared immutable empty list, which rejects adds.
	        // A fresh ArrayList replaces it before addAll copies other's elements.
	        if (!other.mapKeyValuePair_.isEmpty()) {
	          if (result.mapKeyValuePair_.isEmpty()) {
	            result.mapKeyValuePair_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
	          }
	          result.mapKeyValuePair_.addAll(other.mapKeyValuePair_);
	        }
	        if (other.hasEncryptionType()) {
	          setEncryptionType(other.getEncryptionType());
	        }
	        if (other.hasOldPassword()) {
	          setOldPassword(other.getOldPassword());
	        }
	        if (other.hasNewPassword()) {
	          setNewPassword(other.getNewPassword());
	        }
	        // Same replace-then-append step as for mapKeyValuePair, so devices from other go after
	        // those already held.
	        if (!other.devices_.isEmpty()) {
	          if (result.devices_.isEmpty()) {
	            result.devices_ = new java.util.ArrayList<DiskSafeDeviceProto.DiskSafeDevice>();
	          }
	          result.devices_.addAll(other.devices_);
	        }
	        if (other.hasTransactionID()) {
	          setTransactionID(other.getTransactionID());
	        }
	        if (other.hasDeDuplication()) {
	          setDeDuplication(other.getDeDuplication());
	        }
	        if (other.hasReplicationPath()) {
	          setReplicationPath(other.getReplicationPath());
	        }
	        if (other.hasReplicationCommand()) {
	          setReplicationCommand(other.getReplicationCommand());
	        }
	        if (other.hasReplicationEnabled()) {
	          setReplicationEnabled(other.getReplicationEnabled());
	        }
	        if (other.hasReplicationAction()) {
	          setReplicationAction(other.getReplicationAction());
	        }
	        if (other.hasAmazonGlacierVault()) {
	          setAmazonGlacierVault(other.getAmazonGlacierVault());
	        }
	        if (other.hasAmazonGlacierEndPoint()) {
	          setAmazonGlacierEndPoint(other.getAmazonGlacierEndPoint());
	        }
	        if (other.hasAmazonGlacierAccessKey()) {
	          setAmazonGlacierAccessKey(other.getAmazonGlacierAccessKey());
	        }
	        if (other.hasAmazonGlacierSecretKey()) {
	          setAmazonGlacierSecretKey(other.getAmazonGlacierSecretKey());
	        }
	        // Unknown fields from other are merged as well, so values kept from unrecognized enum
	        // numbers survive a copy or toBuilder.
	        this.mergeUnknownFields(other.getUnknownFields());
	        return this;
	      }
	      
	      public Builder mergeFrom(
	          com.google.protobuf.CodedInputStream input)
	          throws java.io.IOException {
	        // Uses the empty extension registry.
	        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
	      }
	      
	      public Builder mergeFrom(
	          com.google.protobuf.CodedInputStream input,
	          com.google.protobuf.ExtensionRegistry extensionRegistry)
	          throws java.io.IOException {
	        // Starts from the unknown fields already held, so parsing into a builder that already
	        // has some adds to them. The set is written back on both exits of the loop.
	        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
	          com.google.protobuf.UnknownFieldSet.newBuilder(
	            this.getUnknownFields());
	        // Each tag is (field number << 3) | wire type, matched as a whole. Case 10 is field 1
	        // with type 2 (length-delimited), 24 is field 3 with type 0 (varint), and 130 is field
	        // 16 with type 2. A known field number arriving with a different wire type matches no
	        // case and goes to the default branch, which keeps it as unknown.
	        while (true) {
	          int tag = input.readTag();
	          switch (tag) {
	            // readTag returns 0 at the end of the input, which ends this message.
	            case 0:
	              this.setUnknownFields(unknownFields.build());
	              return this;
	            default: {
	              // parseUnknownField stores the field and returns true. It returns false on an
	              // end-group tag, which closes this message when it is being read as a group.
	              if (!parseUnknownField(input, unknownFields,
	                                     extensionRegistry, tag)) {
	                this.setUnknownFields(unknownFields.build());
	                return this;
	              }
	              break;
	            }
	            case 10: {
	              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
	              // If uuid is already set, from an earlier occurrence in the same input or an
	              // earlier merge, the new bytes are merged onto it rather than replacing it.
	              if (hasUuid()) {
	                subBuilder.mergeFrom(getUuid());
	              }
	              input.readMessage(subBuilder, extensionRegistry);
	              // buildPartial lets an incomplete nested value through here; the required checks
	              // run once, in buildParsed.
	              setUuid(subBuilder.buildPartial());
	              break;
	            }
	            case 18: {
	              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
	              // Same repeat-and-merge handling as uuid, for field 2.
	              if (hasCdpUuid()) {
	                subBuilder.mergeFrom(getCdpUuid());
	              }
	              input.readMessage(subBuilder, extensionRegistry);
	              setCdpUuid(subBuilder.buildPartial());
	              break;
	            }
	            case 24: {
	              // Tag 24 is field 3 as varint; a later occurrence of the same field overwrites
	              // an earlier one.
	              setOpen(input.readBool());
	              break;
	            }
	            case 34: {
	              setName(input.readString());
	              break;
	            }
	            case 42: {
	              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
	              // Same repeat-and-merge handling for the optional field 5.
	              if (hasAgentUuid()) {
	                subBuilder.mergeFrom(getAgentUuid());
	              }
	              input.readMessage(subBuilder, extensionRegistry);
	              setAgentUuid(subBuilder.buildPartial());
	              break;
	            }
	            case 50: {
	              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
	              if (hasVolumeUuid()) {
	                subBuilder.mergeFrom(getVolumeUuid());
	              }
	              input.readMessage(subBuilder, extensionRegistry);
	              setVolumeUuid(subBuilder.buildPartial());
	              break;
	            }
	            case 56: {
	              // An unrecognized number does not fail the parse. It is stored as a varint under
	              // field 7 in the unknown-field set, and compressionType stays as it was.
	              // Example: raw 5 on a fresh builder leaves hasCompressionType false and is
	              // written back as field 7 value 5 after the known fields.
	              int rawValue = input.readEnum();
	              com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionType value = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionType.valueOf(rawValue);
	              if (value == null) {
	                unknownFields.mergeVarintField(7, rawValue);
	              } else {
	                setCompressionType(value);
	              }
	              break;
	            }
	            case 64: {
	              int rawValue = input.readEnum();
	              com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionLevel value = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionLevel.valueOf(rawValue);
	              // Field 8 gets the same unknown-number handling as field 7.
	              if (value == null) {
	                unknownFields.mergeVarintField(8, rawValue);
	              } else {
	                setCompressionLevel(value);
	              }
	              break;
	            }
	            case 74: {
	              setPath(input.readString());
	              break;
	            }
	            case 80: {
	              setAutoAddDevices(input.readBool());
	              break;
	            }
	            case 88: {
	              setDeleteFlag(input.readBool());
	              break;
	            }
	            case 96: {
	              setBackupUnmountedDevices(input.readBool());
	              break;
	            }
	            case 104: {
	              setBackupPartitionTables(input.readBool());
	              break;
	            }
	            case 114: {
	              // Each occurrence of tag 114 (field 14, length-delimited) appends one new
	              // element; repeated entries are never merged with each other.
	              MapKeyValueProto.MapKeyValuePair.Builder subBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
	              input.readMessage(subBuilder, extensionRegistry);
	              addMapKeyValuePair(subBuilder.buildPartial());
	              break;
	            }
	            case 120: {
	              int rawValue = input.readEnum();
	              // Tag 120 is field 15 as varint; unrecognized numbers go to unknown field 15.
	              com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.EncryptionType value = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.EncryptionType.valueOf(rawValue);
	              if (value == null) {
	                unknownFields.mergeVarintField(15, rawValue);
	              } else {
	                setEncryptionType(value);
	              }
	              break;
	            }
	            // 130 is above 127, so this tag takes two varint bytes on the wire. readTag
	            // returns the decoded number, so the case label is still the plain value.
	            case 130: {
	              setOldPassword(input.readString());
	              break;
	            }
	            case 138: {
	              setNewPassword(input.readString());
	              break;
	            }
	            case 146: {
	              // Tag 146 is field 18, length-delimited; each occurrence appends one device.
	              DiskSafeDeviceProto.DiskSafeDevice.Builder subBuilder = DiskSafeDeviceProto.DiskSafeDevice.newBuilder();
	              input.readMessage(subBuilder, extensionRegistry);
	              addDevices(subBuilder.buildPartial());
	              break;
	            }
	            case 152: {
	              // Tag 152 is field 19 as varint; readInt32 restores negative values from their
	              // ten-byte form.
	              setTransactionID(input.readInt32());
	              break;
	            }
	            case 160: {
	              setDeDuplication(input.readBool());
	              break;
	            }
	            case 170: {
	              setReplicationPath(input.readString());
	              break;
	            }
	            case 178: {
	              setReplicationCommand(input.readString());
	              break;
	            }
	            case 184: {
	              setReplicationEnabled(input.readBool());
	              break;
	            }
	            case 194: {
	              setReplicationAction(input.readString());
	              break;
	            }
	            case 202: {
	              setAmazonGlacierVault(input.readString());
	              break;
	            }
	            case 210: {
	              setAmazonGlacierEndPoint(input.readString());
	              break;
	            }
	            case 218: {
	              setAmazonGlacierAccessKey(input.readString());
	              break;
	            }
	            case 226: {
	              setAmazonGlacierSecretKey(input.readString());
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
	       * Rejects null up front, so hasUuid never becomes true with a null value.
	       */
	      public Builder setUuid(UUIDProto.UUID value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.hasUuid = true;
	        result.uuid_ = value;
	        return this;
	      }
	      public Builder setUuid(UUIDProto.UUID.Builder builderForValue) {
	        result.hasUuid = true;
	        // The value comes from builderForValue.build().
	        result.uuid_ = builderForValue.build();
	        return this;
	      }
	      /**
	       * Merges field by field only when a non-default value is already held; otherwise the
	       * incoming value is stored as is. The identity test against the default instance avoids
	       * building a copy just to merge onto an empty value.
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
	       * Resets flag and value together, so isInitialized fails again until uuid is set anew.
	       */
	      public Builder clearUuid() {
	        result.hasUuid = false;
	        result.uuid_ = UUIDProto.UUID.getDefaultInstance();
	        return this;
	      }
	      
	      // required .net.UUID cdpUuid = 2;
	      public boolean hasCdpUuid() {
	        return result.hasCdpUuid();
	      }
	      public UUIDProto.UUID getCdpUuid() {
	        return result.getCdpUuid();
	      }
	      public Builder setCdpUuid(UUIDProto.UUID value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.hasCdpUuid = true;
	        result.cdpUuid_ = value;
	        return this;
	      }
	      public Builder setCdpUuid(UUIDProto.UUID.Builder builderForValue) {
	        result.hasCdpUuid = true;
	        result.cdpUuid_ = builderForValue.build();
	        return this;
	      }
	      /**
	       * Same logic as mergeUuid, applied to cdpUuid.
	       */
	      public Builder mergeCdpUuid(UUIDProto.UUID value) {
	        if (result.hasCdpUuid() &&
	            result.cdpUuid_ != UUIDProto.UUID.getDefaultInstance()) {
	          result.cdpUuid_ =
	            UUIDProto.UUID.newBuilder(result.cdpUuid_).mergeFrom(value).buildPartial();
	        } else {
	          result.cdpUuid_ = value;
	        }
	        result.hasCdpUuid = true;
	        return this;
	      }
	      /**
	       * Clears a required field, so build() throws until it is set again.
	       */
	      public Builder clearCdpUuid() {
	        result.hasCdpUuid = false;
	        result.cdpUuid_ = UUIDProto.UUID.getDefaultInstance();
	        return this;
	      }
	      
	      // required bool open = 3;
	      public boolean hasOpen() {
	        return result.hasOpen();
	      }
	      public boolean getOpen() {
	        return result.getOpen();
	      }
	      /**
	       * Sets the flag along with the value, so setOpen(false) still satisfies the required
	       * check.
	       */
	      public Builder setOpen(boolean value) {
	        result.hasOpen = true;
	        result.open_ = value;
	        return this;
	      }
	      public Builder clearOpen() {
	        result.hasOpen = false;
	        result.open_ = false;
	        return this;
	      }
	      
	      // required string name = 4;
	      public boolean hasName() {
	        return result.hasName();
	      }
	      public java.lang.String getName() {
	        return result.getName();
	      }
	      /**
	       * Rejects null. An empty string is accepted and counts as set, so hasName becomes true
	       * and the required check passes.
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
	        // Restores the default instance's value rather than null, so getName stays non-null.
	        result.name_ = getDefaultInstance().getName();
	        return this;
	      }
	      
	      // optional .net.UUID agentUuid = 5;
	      public boolean hasAgentUuid() {
	        return result.hasAgentUuid();
	      }
	      public UUIDProto.UUID getAgentUuid() {
	        return result.getAgentUuid();
	      }
	      public Builder setAgentUuid(UUIDProto.UUID value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.hasAgentUuid = true;
	        result.agentUuid_ = value;
	        return this;
	      }
	      public Builder setAgentUuid(UUIDProto.UUID.Builder builderForValue) {
	        result.hasAgentUuid = true;
	        result.agentUuid_ = builderForValue.build();
	        return this;
	      }
	      /**
	       * Merges onto an existing non-default value, otherwise stores the incoming one, as
	       * mergeUuid does.
	       */
	      public Builder mergeAgentUuid(UUIDProto.UUID value) {
	        if (result.hasAgentUuid() &&
	            result.agentUuid_ != UUIDProto.UUID.getDefaultInstance()) {
	          result.agentUuid_ =
	            UUIDProto.UUID.newBuilder(result.agentUuid_).mergeFrom(value).buildPartial();
	        } else {
	          result.agentUuid_ = value;
	        }
	        result.hasAgentUuid = true;
	        return this;
	      }
	      public Builder clearAgentUuid() {
	        result.hasAgentUuid = false;
	        result.agentUuid_ = UUIDProto.UUID.getDefaultInstance();
	        return this;
	      }
	      
	      // optional .net.UUID volumeUuid = 6;
	      public boolean hasVolumeUuid() {
	        return result.hasVolumeUuid();
	      }
	      public UUIDProto.UUID getVolumeUuid() {
	        return result.getVolumeUuid();
	      }
	      public Builder setVolumeUuid(UUIDProto.UUID value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.hasVolumeUuid = true;
	        result.volumeUuid_ = value;
	        return this;
	      }
	      public Builder setVolumeUuid(UUIDProto.UUID.Builder builderForValue) {
	        result.hasVolumeUuid = true;
	        result.volumeUuid_ = builderForValue.build();
	        return this;
	      }
	      /**
	       * Same conditional merge for field 6.
	       */
	      public Builder mergeVolumeUuid(UUIDProto.UUID value) {
	        if (result.hasVolumeUuid() &&
	            result.volumeUuid_ != UUIDProto.UUID.getDefaultInstance()) {
	          result.volumeUuid_ =
	            UUIDProto.UUID.newBuilder(result.volumeUuid_).mergeFrom(value).buildPartial();
	        } else {
	          result.volumeUuid_ = value;
	        }
	        result.hasVolumeUuid = true;
	        return this;
	      }
	      public Builder clearVolumeUuid() {
	        result.hasVolumeUuid = false;
	        result.volumeUuid_ = UUIDProto.UUID.getDefaultInstance();
	        return this;
	      }
	      
	      // optional .net.DiskSafe.CompressionType compressionType = 7;
	      public boolean hasCompressionType() {
	        return result.hasCompressionType();
	      }
	      public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionType getCompressionType() {
	        return result.getCompressionType();
	      }
	      /**
	       * Null is rejected; to return to the unset state, use clearCompressionType, which
	       * restores NONE and clears the flag.
	       */
	      public Builder setCompressionType(com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionType value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.hasCompressionType = true;
	        result.compressionType_ = value;
	        return this;
	      }
	      public Builder clearCompressionType() {
	        result.hasCompressionType = false;
	        result.compressionType_ = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionType.NONE;
	        return this;
	      }
	      
	      // optional .net.DiskSafe.CompressionLevel compressionLevel = 8;
	      public boolean hasCompressionLevel() {
	        return result.hasCompressionLevel();
	      }
	      public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionLevel getCompressionLevel() {
	        return result.getCompressionLevel();
	      }
	      /**
	       * Null is rejected, as for the other enum setters.
	       */
	      public Builder setCompressionLevel(com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionLevel value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.hasCompressionLevel = true;
	        result.compressionLevel_ = value;
	        return this;
	      }
	      public Builder clearCompressionLevel() {
	        result.hasCompressionLevel = false;
	        result.compressionLevel_ = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.CompressionLevel.LOW;
	        return this;
	      }
	      
	      // optional string path = 9;
	      public boolean hasPath() {
	        return result.hasPath();
	      }
	      public java.lang.String getPath() {
	        return result.getPath();
	      }
	      /**
	       * Rejects null; any other string, empty included, marks path as set.
	       */
	      public Builder setPath(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasPath = true;
	        result.path_ = value;
	        return this;
	      }
	      public Builder clearPath() {
	        result.hasPath = false;
	        result.path_ = getDefaultInstance().getPath();
	        return this;
	      }
	      
	      // optional bool autoAddDevices = 10;
	      public boolean hasAutoAddDevices() {
	        return result.hasAutoAddDevices();
	      }
	      public boolean getAutoAddDevices() {
	        return result.getAutoAddDevices();
	      }
	      public Builder setAutoAddDevices(boolean value) {
	        result.hasAutoAddDevices = true;
	        result.autoAddDevices_ = value;
	        return this;
	      }
	      public Builder clearAutoAddDevices() {
	        result.hasAutoAddDevices = false;
	        result.autoAddDevices_ = false;
	        return this;
	      }
	      
	      // required bool deleteFlag = 11;
	      public boolean hasDeleteFlag() {
	        return result.hasDeleteFlag();
	      }
	      public boolean getDeleteFlag() {
	        return result.getDeleteFlag();
	      }
	      /**
	       * The flag is set even for false, which is what the required check on deleteFlag looks
	       * at.
	       */
	      public Builder setDeleteFlag(boolean value) {
	        result.hasDeleteFlag = true;
	        result.deleteFlag_ = value;
	        return this;
	      }
	      public Builder clearDeleteFlag() {
	        result.hasDeleteFlag = false;
	        result.deleteFlag_ = false;
	        return this;
	      }
	      
	      // optional bool backupUnmountedDevices = 12;
	      public boolean hasBackupUnmountedDevices() {
	        return result.hasBackupUnmountedDevices();
	      }
	      public boolean getBackupUnmountedDevices() {
	        return result.getBackupUnmountedDevices();
	      }
	      public Builder setBackupUnmountedDevices(boolean value) {
	        result.hasBackupUnmountedDevices = true;
	        result.backupUnmountedDevices_ = value;
	        return this;
	      }
	      public Builder clearBackupUnmountedDevices() {
	        result.hasBackupUnmountedDevices = false;
	        result.backupUnmountedDevices_ = false;
	        return this;
	      }
	      
	      // optional bool backupPartitionTables = 13;
	      public boolean hasBackupPartitionTables() {
	        return result.hasBackupPartitionTables();
	      }
	      public boolean getBackupPartitionTables() {
	        return result.getBackupPartitionTables();
	      }
	      public Builder setBackupPartitionTables(boolean value) {
	        result.hasBackupPartitionTables = true;
	        result.backupPartitionTables_ = value;
	        return this;
	      }
	      public Builder clearBackupPartitionTables() {
	        result.hasBackupPartitionTables = false;
	        result.backupPartitionTables_ = false;
	        return this;
	      }
	      
	      // repeated .net.MapKeyValuePair mapKeyValuePair = 14;
	      public java.util.List<MapKeyValueProto.MapKeyValuePair> getMapKeyValuePairList() {
	        // Returns a read-only view over the builder's live list, so later adds show through
	        // the view while callers cannot change it.
	        return java.util.Collections.unmodifiableList(result.mapKeyValuePair_);
	      }
	      public int getMapKeyValuePairCount() {
	        return result.getMapKeyValuePairCount();
	      }
	      public MapKeyValueProto.MapKeyValuePair getMapKeyValuePair(int index) {
	        return result.getMapKeyValuePair(index);
	      }
	      /**
	       * Replaces an existing element only. Before any add, the list is the shared empty list,
	       * which cannot be changed, so the call throws.
	       */
	      public Builder setMapKeyValuePair(int index, MapKeyValueProto.MapKeyValuePair value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.mapKeyValuePair_.set(index, value);
	        return this;
	      }
	      public Builder setMapKeyValuePair(int index, MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
	        result.mapKeyValuePair_.set(index, builderForValue.build());
	        return this;
	      }
	      /**
	       * Swaps the shared empty list for a private ArrayList before the first add. The isEmpty
	       * test also fires after clearMapKeyValuePair has brought the shared list back.
	       */
	      public Builder addMapKeyValuePair(MapKeyValueProto.MapKeyValuePair value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        if (result.mapKeyValuePair_.isEmpty()) {
	          result.mapKeyValuePair_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
	        }
	        result.mapKeyValuePair_.add(value);
	        return this;
	      }
	      /**
	       * The value comes from builderForValue.build() and is appended after the same empty-list
	       * swap.
	       */
	      public Builder addMapKeyValuePair(MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
	        if (result.mapKeyValuePair_.isEmpty()) {
	          result.mapKeyValuePair_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
	        }
	        result.mapKeyValuePair_.add(builderForValue.build());
	        return this;
	      }
	      /**
	       * Makes sure the list can take adds, then hands the copy to the library's addAll, which
	       * appends the values in iteration order.
	       */
	      public Builder addAllMapKeyValuePair(
	          java.lang.Iterable<? extends MapKeyValueProto.MapKeyValuePair> values) {
	        if (result.mapKeyValuePair_.isEmpty()) {
	          result.mapKeyValuePair_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
	        }
	        super.addAll(values, result.mapKeyValuePair_);
	        return this;
	      }
	      /**
	       * Restores the shared empty list instead of clearing in place, so a view returned
	       * earlier by getMapKeyValuePairList keeps showing the old elements.
	       */
	      public Builder clearMapKeyValuePair() {
	        result.mapKeyValuePair_ = java.util.Collections.emptyList();
	        return this;
	      }
	      
	      // optional .net.DiskSafe.EncryptionType encryptionType = 15;
	      public boolean hasEncryptionType() {
	        return result.hasEncryptionType();
	      }
	      public com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.EncryptionType getEncryptionType() {
	        return result.getEncryptionType();
	      }
	      /**
	       * Null is rejected; clearEncryptionType is the way back to the unset state.
	       */
	      public Builder setEncryptionType(com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.EncryptionType value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.hasEncryptionType = true;
	        result.encryptionType_ = value;
	        return this;
	      }
	      public Builder clearEncryptionType() {
	        result.hasEncryptionType = false;
	        result.encryptionType_ = com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.EncryptionType.NO_ENCRYPTION;
	        return this;
	      }
	      
	      // optional string oldPassword = 16;
	      public boolean hasOldPassword() {
	        return result.hasOldPassword();
	      }
	      public java.lang.String getOldPassword() {
	        return result.getOldPassword();
	      }
	      /**
	       * Rejects null; independent of newPassword.
	       */
	      public Builder setOldPassword(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasOldPassword = true;
	        result.oldPassword_ = value;
	        return this;
	      }
	      public Builder clearOldPassword() {
	        result.hasOldPassword = false;
	        result.oldPassword_ = getDefaultInstance().getOldPassword();
	        return this;
	      }
	      
	      // optional string newPassword = 17;
	      public boolean hasNewPassword() {
	        return result.hasNewPassword();
	      }
	      public java.lang.String getNewPassword() {
	        return result.getNewPassword();
	      }
	      public Builder setNewPassword(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasNewPassword = true;
	        result.newPassword_ = value;
	        return this;
	      }
	      public Builder clearNewPassword() {
	        result.hasNewPassword = false;
	        result.newPassword_ = getDefaultInstance().getNewPassword();
	        return this;
	      }
	      
	      // repeated .net.DiskSafeDevice devices = 18;
	      public java.util.List<DiskSafeDeviceProto.DiskSafeDevice> getDevicesList() {
	        // Read-only view over the live devices list, like getMapKeyValuePairList.
	        return java.util.Collections.unmodifiableList(result.devices_);
	      }
	      public int getDevicesCount() {
	        return result.getDevicesCount();
	      }
	      public DiskSafeDeviceProto.DiskSafeDevice getDevices(int index) {
	        return result.getDevices(index);
	      }
	      /**
	       * Replaces an element at an existing index; before any add, the list is the shared empty
	       * list and the call throws.
	       */
	      public Builder setDevices(int index, DiskSafeDeviceProto.DiskSafeDevice value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.devices_.set(index, value);
	        return this;
	      }
	      public Builder setDevices(int index, DiskSafeDeviceProto.DiskSafeDevice.Builder builderForValue) {
	        result.devices_.set(index, builderForValue.build());
	        return this;
	      }
	      /**
	       * Swaps in a private ArrayList before the first add, then appends; null is rejected.
	       */
	      public Builder addDevices(DiskSafeDeviceProto.DiskSafeDevice value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        if (result.devices_.isEmpty()) {
	          result.devices_ = new java.util.ArrayList<DiskSafeDeviceProto.DiskSafeDevice>();
	        }
	        result.devices_.add(value);
	        return this;
	      }
	      public Builder addDevices(DiskSafeDeviceProto.DiskSafeDevice.Builder builderForValue) {
	        if (result.devices_.isEmpty()) {
	          result.devices_ = new java.util.ArrayList<DiskSafeDeviceProto.DiskSafeDevice>();
	        }
	        result.devices_.add(builderForValue.build());
	        return this;
	      }
	      /**
	       * Ensures a modifiable list, then lets the library append every value in iteration
	       * order.
	       */
	      public Builder addAllDevices(
	          java.lang.Iterable<? extends DiskSafeDeviceProto.DiskSafeDevice> values) {
	        if (result.devices_.isEmpty()) {
	          result.devices_ = new java.util.ArrayList<DiskSafeDeviceProto.DiskSafeDevice>();
	        }
	        super.addAll(values, result.devices_);
	        return this;
	      }
	      /**
	       * Brings back the shared empty list; a view taken earlier still holds the old devices.
	       */
	      public Builder clearDevices() {
	        result.devices_ = java.util.Collections.emptyList();
	        return this;
	      }
	      
	      // optional int32 transactionID = 19;
	      public boolean hasTransactionID() {
	        return result.hasTransactionID();
	      }
	      public int getTransactionID() {
	        return result.getTransactionID();
	      }
	      /**
	       * Any int is accepted, negatives included; they serialize in the ten-byte varint form.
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
	      
	      // optional bool deDuplication = 20;
	      public boolean hasDeDuplication() {
	        return result.hasDeDuplication();
	      }
	      public boolean getDeDuplication() {
	        return result.getDeDuplication();
	      }
	      public Builder setDeDuplication(boolean value) {
	        result.hasDeDuplication = true;
	        result.deDuplication_ = value;
	        return this;
	      }
	      public Builder clearDeDuplication() {
	        result.hasDeDuplication = false;
	        result.deDuplication_ = false;
	        return this;
	      }
	      
	      // optional string replicationPath = 21;
	      public boolean hasReplicationPath() {
	        return result.hasReplicationPath();
	      }
	      public java.lang.String getReplicationPath() {
	        return result.getReplicationPath();
	      }
	      /**
	       * Rejects null; the field then counts as set even when empty.
	       */
	      public Builder setReplicationPath(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasReplicationPath = true;
	        result.replicationPath_ = value;
	        return this;
	      }
	      public Builder clearReplicationPath() {
	        result.hasReplicationPath = false;
	        result.replicationPath_ = getDefaultInstance().getReplicationPath();
	        return this;
	      }
	      
	      // optional string replicationCommand = 22;
	      public boolean hasReplicationCommand() {
	        return result.hasReplicationCommand();
	      }
	      public java.lang.String getReplicationCommand() {
	        return result.getReplicationCommand();
	      }
	      public Builder setReplicationCommand(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasReplicationCommand = true;
	        result.replicationCommand_ = value;
	        return this;
	      }
	      public Builder clearReplicationCommand() {
	        result.hasReplicationCommand = false;
	        result.replicationCommand_ = getDefaultInstance().getReplicationCommand();
	        return this;
	      }
	      
	      // optional bool replicationEnabled = 23;
	      public boolean hasReplicationEnabled() {
	        return result.hasReplicationEnabled();
	      }
	      public boolean getReplicationEnabled() {
	        return result.getReplicationEnabled();
	      }
	      public Builder setReplicationEnabled(boolean value) {
	        result.hasReplicationEnabled = true;
	        result.replicationEnabled_ = value;
	        return this;
	      }
	      public Builder clearReplicationEnabled() {
	        result.hasReplicationEnabled = false;
	        result.replicationEnabled_ = false;
	        return this;
	      }
	      
	      // optional string replicationAction = 24;
	      public boolean hasReplicationAction() {
	        return result.hasReplicationAction();
	      }
	      public java.lang.String getReplicationAction() {
	        return result.getReplicationAction();
	      }
	      public Builder setReplicationAction(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasReplicationAction = true;
	        result.replicationAction_ = value;
	        return this;
	      }
	      public Builder clearReplicationAction() {
	        result.hasReplicationAction = false;
	        result.replicationAction_ = getDefaultInstance().getReplicationAction();
	        return this;
	      }
	      
	      // optional string amazonGlacierVault = 25;
	      public boolean hasAmazonGlacierVault() {
	        return result.hasAmazonGlacierVault();
	      }
	      public java.lang.String getAmazonGlacierVault() {
	        return result.getAmazonGlacierVault();
	      }
	      /**
	       * Fields 25 to 28 use the same null-rejecting setter and default-restoring clear as the
	       * other optional strings.
	       */
	      public Builder setAmazonGlacierVault(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasAmazonGlacierVault = true;
	        result.amazonGlacierVault_ = value;
	        return this;
	      }
	      public Builder clearAmazonGlacierVault() {
	        result.hasAmazonGlacierVault = false;
	        result.amazonGlacierVault_ = getDefaultInstance().getAmazonGlacierVault();
	        return this;
	      }
	      
	      // optional string amazonGlacierEndPoint = 26;
	      public boolean hasAmazonGlacierEndPoint() {
	        return result.hasAmazonGlacierEndPoint();
	      }
	      public java.lang.String getAmazonGlacierEndPoint() {
	        return result.getAmazonGlacierEndPoint();
	      }
	      public Builder setAmazonGlacierEndPoint(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasAmazonGlacierEndPoint = true;
	        result.amazonGlacierEndPoint_ = value;
	        return this;
	      }
	      public Builder clearAmazonGlacierEndPoint() {
	        result.hasAmazonGlacierEndPoint = false;
	        result.amazonGlacierEndPoint_ = getDefaultInstance().getAmazonGlacierEndPoint();
	        return this;
	      }
	      
	      // optional string amazonGlacierAccessKey = 27;
	      public boolean hasAmazonGlacierAccessKey() {
	        return result.hasAmazonGlacierAccessKey();
	      }
	      public java.lang.String getAmazonGlacierAccessKey() {
	        return result.getAmazonGlacierAccessKey();
	      }
	      public Builder setAmazonGlacierAccessKey(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasAmazonGlacierAccessKey = true;
	        result.amazonGlacierAccessKey_ = value;
	        return this;
	      }
	      public Builder clearAmazonGlacierAccessKey() {
	        result.hasAmazonGlacierAccessKey = false;
	        result.amazonGlacierAccessKey_ = getDefaultInstance().getAmazonGlacierAccessKey();
	        return this;
	      }
	      
	      // optional string amazonGlacierSecretKey = 28;
	      public boolean hasAmazonGlacierSecretKey() {
	        return result.hasAmazonGlacierSecretKey();
	      }
	      public java.lang.String getAmazonGlacierSecretKey() {
	        return result.getAmazonGlacierSecretKey();
	      }
	      public Builder setAmazonGlacierSecretKey(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasAmazonGlacierSecretKey = true;
	        result.amazonGlacierSecretKey_ = value;
	        return this;
	      }
	      public Builder clearAmazonGlacierSecretKey() {
	        result.hasAmazonGlacierSecretKey = false;
	        result.amazonGlacierSecretKey_ = getDefaultInstance().getAmazonGlacierSecretKey();
	        return this;
	      }
	    }
	    
	    static {
	      // Runs after all of DiskSafe's static fields are initialized. A plain new DiskSafe has
	      // every has-flag false and both lists empty, which is what the default instance must be.
	      defaultInstance = new DiskSafe();
	      // Forces the outer class's static initializer, so getDescriptor() returns an assigned
	      // value from here on.
	      DiskSafeProto.getDescriptor();
	    }
	  }
	  
	  /**
	   * Immutable report message with one required field, diskSafeId. Every counter is optional
	   * and defaults to 0, or false for loaded, so a reader must use the has-methods to tell a
	   * reported zero from an absent value. Building, parsing and writing follow the same path as
	   * DiskSafe.
	   */
	  public static final class DiskSafeStats extends
	      com.google.protobuf.GeneratedMessage {
	    // Use DiskSafeStats.newBuilder() to construct.
	    private DiskSafeStats() {}
	    
	    /**
	     * Empty shared instance assigned in the static block at the end of this class;
	     * mergeFrom(DiskSafeStats) compares against it by identity.
	     */
	    private static final DiskSafeStats defaultInstance;
	    public static DiskSafeStats getDefaultInstance() {
	      return defaultInstance;
	    }
	    
	    public DiskSafeStats getDefaultInstanceForType() {
	      return defaultInstance;
	    }
	    
	    public static final com.google.protobuf.Descriptors.Descriptor
	        getDescriptor() {
	      return DiskSafeProto.internal_static_net_DiskSafeStats_descriptor;
	    }
	    
	    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
	        internalGetFieldAccessorTable() {
	      return DiskSafeProto.internal_static_net_DiskSafeStats_fieldAccessorTable;
	    }
	    
	    // required .net.UUID diskSafeId = 1;
	    public static final int DISKSAFEID_FIELD_NUMBER = 1;
	    private boolean hasDiskSafeId;
	    /**
	     * Starts as UUID's default instance, so getDiskSafeId never returns null even when unset.
	     */
	    private UUIDProto.UUID diskSafeId_ = UUIDProto.UUID.getDefaultInstance();
	    public boolean hasDiskSafeId() { return hasDiskSafeId; }
	    public UUIDProto.UUID getDiskSafeId() { return diskSafeId_; }
	    
	    // optional int32 deviceCount = 2;
	    public static final int DEVICECOUNT_FIELD_NUMBER = 2;
	    private boolean hasDeviceCount;
	    /**
	     * Unlike the other counters, deviceCount is 32-bit; it uses writeInt32/readInt32 while
	     * fields 3 to 10 use the int64 variants.
	     */
	    private int deviceCount_ = 0;
	    public boolean hasDeviceCount() { return hasDeviceCount; }
	    public int getDeviceCount() { return deviceCount_; }
	    
	    // optional int64 recoveryPointCount = 3;
	    public static final int RECOVERYPOINTCOUNT_FIELD_NUMBER = 3;
	    private boolean hasRecoveryPointCount;
	    /**
	     * 64-bit counters (fields 3 to 10) are encoded as plain varints, so a small value such as
	     * 300 takes two bytes after its tag.
	     */
	    private long recoveryPointCount_ = 0L;
	    public boolean hasRecoveryPointCount() { return hasRecoveryPointCount; }
	    public long getRecoveryPointCount() { return recoveryPointCount_; }
	    
	    // optional int64 bytesOnDisk = 4;
	    public static final int BYTESONDISK_FIELD_NUMBER = 4;
	    private boolean hasBytesOnDisk;
	    private long bytesOnDisk_ = 0L;
	    public boolean hasBytesOnDisk() { return hasBytesOnDisk; }
	    public long getBytesOnDisk() { return bytesOnDisk_; }
	    
	    // optional int64 blocksInDiskSafe = 5;
	    public static final int BLOCKSINDISKSAFE_FIELD_NUMBER = 5;
	    private boolean hasBlocksInDiskSafe;
	    private long blocksInDiskSafe_ = 0L;
	    public boolean hasBlocksInDiskSafe() { return hasBlocksInDiskSafe; }
	    public long getBlocksInDiskSafe() { return blocksInDiskSafe_; }
	    
	    // optional int64 blockBytesInDiskSafe = 6;
	    public static final int BLOCKBYTESINDISKSAFE_FIELD_NUMBER = 6;
	    private boolean hasBlockBytesInDiskSafe;
	    private long blockBytesInDiskSafe_ = 0L;
	    public boolean hasBlockBytesInDiskSafe() { return hasBlockBytesInDiskSafe; }
	    public long getBlockBytesInDiskSafe() { return blockBytesInDiskSafe_; }
	    
	    // optional int64 totalFreePages = 7;
	    public static final int TOTALFREEPAGES_FIELD_NUMBER = 7;
	    private boolean hasTotalFreePages;
	    private long totalFreePages_ = 0L;
	    public boolean hasTotalFreePages() { return hasTotalFreePages; }
	    public long getTotalFreePages() { return totalFreePages_; }
	    
	    // optional int64 totalFreePagesBytes = 8;
	    public static final int TOTALFREEPAGESBYTES_FIELD_NUMBER = 8;
	    private boolean hasTotalFreePagesBytes;
	    private long totalFreePagesBytes_ = 0L;
	    public boolean hasTotalFreePagesBytes() { return hasTotalFreePagesBytes; }
	    public long getTotalFreePagesBytes() { return totalFreePagesBytes_; }
	    
	    // optional int64 totalPageCount = 9;
	    public static final int TOTALPAGECOUNT_FIELD_NUMBER = 9;
	    private boolean hasTotalPageCount;
	    private long totalPageCount_ = 0L;
	    public boolean hasTotalPageCount() { return hasTotalPageCount; }
	    public long getTotalPageCount() { return totalPageCount_; }
	    
	    // optional int64 totalPageBytes = 10;
	    public static final int TOTALPAGEBYTES_FIELD_NUMBER = 10;
	    private boolean hasTotalPageBytes;
	    private long totalPageBytes_ = 0L;
	    public boolean hasTotalPageBytes() { return hasTotalPageBytes; }
	    public long getTotalPageBytes() { return totalPageBytes_; }
	    
	    // optional bool loaded = 11;
	    public static final int LOADED_FIELD_NUMBER = 11;
	    private boolean hasLoaded;
	    /**
	     * Optional bool; unset and false read the same through getLoaded.
	     */
	    private boolean loaded_ = false;
	    public boolean hasLoaded() { return hasLoaded; }
	    public boolean getLoaded() { return loaded_; }
	    
	    // repeated .net.DiskSafeLoadException loadExceptions = 12;
	    public static final int LOADEXCEPTIONS_FIELD_NUMBER = 12;
	    /**
	     * Holds DiskSafeLoadException messages from this same outer class. The list follows the
	     * same lifecycle as the repeated fields in DiskSafe: shared empty list, private ArrayList
	     * while building, unmodifiable after buildPartial.
	     */
	    private java.util.List<DiskSafeLoadException> loadExceptions_ =
	      java.util.Collections.emptyList();
	    public java.util.List<DiskSafeLoadException> getLoadExceptionsList() {
	      return loadExceptions_;
	    }
	    public int getLoadExceptionsCount() { return loadExceptions_.size(); }
	    public DiskSafeLoadException getLoadExceptions(int index) {
	      return loadExceptions_.get(index);
	    }
	    
	    /**
	     * Only diskSafeId is required. Beyond that it checks the nested diskSafeId and each load
	     * exception, and each of those needs its own exceptionKey. Example: stats with diskSafeId
	     * set and one DiskSafeLoadException lacking exceptionKey are uninitialized, so parseFrom
	     * rejects them.
	     */
	    public final boolean isInitialized() {
	      if (!hasDiskSafeId) return false;
	      if (!getDiskSafeId().isInitialized()) return false;
	      for (DiskSafeLoadException element : getLoadExceptionsList()) {
	        if (!element.isInitialized()) return false;
	      }
	      return true;
	    }
	    
	    /**
	     * Writes fields 1 to 11 when set, each load exception under field 12 in list order, then
	     * any unknown fields.
	     */
	    public void writeTo(com.google.protobuf.CodedOutputStream output)
	                        throws java.io.IOException {
	      if (hasDiskSafeId()) {
	        output.writeMessage(1, getDiskSafeId());
	      }
	      if (hasDeviceCount()) {
	        output.writeInt32(2, getDeviceCount());
	      }
	      if (hasRecoveryPointCount()) {
	        output.writeInt64(3, getRecoveryPointCount());
	      }
	      if (hasBytesOnDisk()) {
	        output.writeInt64(4, getBytesOnDisk());
	      }
	      if (hasBlocksInDiskSafe()) {
	        output.writeInt64(5, getBlocksInDiskSafe());
	      }
	      if (hasBlockBytesInDiskSafe()) {
	        output.writeInt64(6, getBlockBytesInDiskSafe());
	      }
	      if (hasTotalFreePages()) {
	        output.writeInt64(7, getTotalFreePages());
	      }
	      if (hasTotalFreePagesBytes()) {
	        output.writeInt64(8, getTotalFreePagesBytes());
	      }
	      if (hasTotalPageCount()) {
	        output.writeInt64(9, getTotalPageCount());
	      }
	      if (hasTotalPageBytes()) {
	        output.writeInt64(10, getTotalPageBytes());
	      }
	      if (hasLoaded()) {
	        output.writeBool(11, getLoaded());
	      }
	      for (DiskSafeLoadException element : getLoadExceptionsList()) {
	        output.writeMessage(12, element);
	      }
	      getUnknownFields().writeTo(output);
	    }
	    
	    private int memoizedSerializedSize = -1;
	    /**
	     * Same memoized sum as DiskSafe's. For example, with only deviceCount=3 and
	     * recoveryPointCount=300 set, the total is 2 + 3 = 5 bytes. That is one tag byte and one
	     * varint byte, then one tag byte and two varint bytes.
	     */
	    public int getSerializedSize() {
	      int size = memoizedSerializedSize;
	      if (size != -1) return size;
	    
	      size = 0;
	      if (hasDiskSafeId()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeMessageSize(1, getDiskSafeId());
	      }
	      if (hasDeviceCount()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt32Size(2, getDeviceCount());
	      }
	      if (hasRecoveryPointCount()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt64Size(3, getRecoveryPointCount());
	      }
	      if (hasBytesOnDisk()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt64Size(4, getBytesOnDisk());
	      }
	      if (hasBlocksInDiskSafe()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt64Size(5, getBlocksInDiskSafe());
	      }
	      if (hasBlockBytesInDiskSafe()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt64Size(6, getBlockBytesInDiskSafe());
	      }
	      if (hasTotalFreePages()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt64Size(7, getTotalFreePages());
	      }
	      if (hasTotalFreePagesBytes()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt64Size(8, getTotalFreePagesBytes());
	      }
	      if (hasTotalPageCount()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt64Size(9, getTotalPageCount());
	      }
	      if (hasTotalPageBytes()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeInt64Size(10, getTotalPageBytes());
	      }
	      if (hasLoaded()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeBoolSize(11, getLoaded());
	      }
	      // Each exception adds its own tag, length prefix and body.
	      for (DiskSafeLoadException element : getLoadExceptionsList()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeMessageSize(12, element);
	      }
	      size += getUnknownFields().getSerializedSize();
	      // Cached only after the complete sum, as in DiskSafe.
	      memoizedSerializedSize = size;
	      return size;
	    }
	    
	    /**
	     * Parse path as for DiskSafe: fresh Builder, mergeFrom, then buildParsed. A missing
	     * diskSafeId or an exception without its key becomes InvalidProtocolBufferException.
	     */
	    public static DiskSafeStats parseFrom(
	        com.google.protobuf.ByteString data)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data).buildParsed();
	    }
	    public static DiskSafeStats parseFrom(
	        com.google.protobuf.ByteString data,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data, extensionRegistry)
	               .buildParsed();
	    }
	    public static DiskSafeStats parseFrom(byte[] data)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data).buildParsed();
	    }
	    public static DiskSafeStats parseFrom(
	        byte[] data,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data, extensionRegistry)
	               .buildParsed();
	    }
	    public static DiskSafeStats parseFrom(java.io.InputStream input)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input).buildParsed();
	    }
	    public static DiskSafeStats parseFrom(
	        java.io.InputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    /**
	     * Reads one length-prefixed message and leaves the stream at the next one.
	     */
	    public static DiskSafeStats parseDelimitedFrom(java.io.InputStream input)
	        throws java.io.IOException {
	      return newBuilder().mergeDelimitedFrom(input).buildParsed();
	    }
	    public static DiskSafeStats parseDelimitedFrom(
	        java.io.InputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    public static DiskSafeStats parseFrom(
	        com.google.protobuf.CodedInputStream input)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input).buildParsed();
	    }
	    public static DiskSafeStats parseFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    
	    /**
	     * Each Builder gets its own new DiskSafeStats.
	     */
	    public static Builder newBuilder() { return Builder.create(); }
	    public Builder newBuilderForType() { return newBuilder(); }
	    public static Builder newBuilder(DiskSafeStats prototype) {
	      return newBuilder().mergeFrom(prototype);
	    }
	    public Builder toBuilder() { return newBuilder(this); }
	    
	    /**
	     * Same single-use pattern as DiskSafe.Builder: result becomes null when buildPartial hands
	     * it out, and clear() installs a fresh one.
	     */
	    public static final class Builder extends
	        com.google.protobuf.GeneratedMessage.Builder<Builder> {
	      private DiskSafeStats result;
	      
	      // Construct using DiskSafeStats.newBuilder()
	      private Builder() {}
	      
	      private static Builder create() {
	        Builder builder = new Builder();
	        // Builders get their result only here and in clear; the private constructor leaves it
	        // null.
	        builder.result = new DiskSafeStats();
	        return builder;
	      }
	      
	      protected DiskSafeStats internalGetResult() {
	        return result;
	      }
	      
	      public Builder clear() {
	        result = new DiskSafeStats();
	        return this;
	      }
	      
	      public Builder clone() {
	        // Copy through mergeFrom, so the clone's loadExceptions list is separate from this
	        // builder's.
	        return create().mergeFrom(result);
	      }
	      
	      public com.google.protobuf.Descriptors.Descriptor
	          getDescriptorForType() {
	        return DiskSafeStats.getDescriptor();
	      }
	      
	      public DiskSafeStats getDefaultInstanceForType() {
	        return DiskSafeStats.getDefaultInstance();
	      }
	      
	      /**
	       * Checks required fields while result is present, then delegates to buildPartial, which
	       * reports a builder already used.
	       */
	      public DiskSafeStats build() {
	        if (result != null && !isInitialized()) {
	          throw new com.google.protobuf.UninitializedMessageException(result);
	        }
	        return buildPartial();
	      }
	      
	      private DiskSafeStats buildParsed()
	          throws com.google.protobuf.InvalidProtocolBufferException {
	        // Recast as InvalidProtocolBufferException so parse callers see missing required data
	        // as bad input.
	        if (!isInitialized()) {
	          throw new com.google.protobuf.UninitializedMessageException(
	            result).asInvalidProtocolBufferException();
	        }
	        return buildPartial();
	      }
	      
	      /**
	       * Freezes loadExceptions unless it is still the shared EMPTY_LIST, then detaches result
	       * so the returned message cannot be reached through this builder.
	       */
	      public DiskSafeStats buildPartial() {
	        if (result == null) {
	          throw new IllegalStateException(
	            "build() has already been called on this Builder.");
	        }
	        if (result.loadExceptions_ != java.util.Collections.EMPTY_LIST) {
	          result.loadExceptions_ =
	            java.util.Collections.unmodifiableList(result.loadExceptions_);
	        }
	        DiskSafeStats returnMe = result;
	        result = null;
	        return returnMe;
	      }
	      
	      /**
	       * Typed merge for DiskSafeStats; other message types go through the library's
	       * descriptor-based merge.
	       */
	      public Builder mergeFrom(com.google.protobuf.Message other) {
	        if (other instanceof DiskSafeStats) {
	          return mergeFrom((DiskSafeStats)other);
	        } else {
	          super.mergeFrom(other);
	          return this;
	        }
	      }
	      
	      /**
	       * Counters set in other overwrite this builder's values rather than being added to them:
	       * merging deviceCount 2 into deviceCount 5 gives 2. diskSafeId is merged as a nested
	       * message and load exceptions are appended.
	       */
	      public Builder mergeFrom(DiskSafeStats other) {
	        if (other == DiskSafeStats.getDefaultInstance()) return this;
	        if (other.hasDiskSafeId()) {
	          mergeDiskSafeId(other.getDiskSafeId());
	        }
	        if (other.hasDeviceCount()) {
	          setDeviceCount(other.getDeviceCount());
	        }
	        if (other.hasRecoveryPointCount()) {
	          setRecoveryPointCount(other.getRecoveryPointCount());
	        }
	        if (other.hasBytesOnDisk()) {
	          setBytesOnDisk(other.getBytesOnDisk());
	        }
	        if (other.hasBlocksInDiskSafe()) {
	          setBlocksInDiskSafe(other.getBlocksInDiskSafe());
	        }
	        if (other.hasBlockBytesInDiskSafe()) {
	          setBlockBytesInDiskSafe(other.getBlockBytesInDiskSafe());
	        }
	        if (other.hasTotalFreePages()) {
	          setTotalFreePages(other.getTotalFreePages());
	        }
	        if (other.hasTotalFreePagesBytes()) {
	          setTotalFreePagesBytes(other.getTotalFreePagesBytes());
	        }
	        if (other.hasTotalPageCount()) {
	          setTotalPageCount(other.getTotalPageCount());
	        }
	        if (other.hasTotalPageBytes()) {
	          setTotalPageBytes(other.getTotalPageBytes());
	        }
	        if (other.hasLoaded()) {
	          setLoaded(other.getLoaded());
	        }
	        // Swaps the shared empty list for an ArrayList before appending, since the shared list
	        // rejects adds.
	        if (!other.loadExceptions_.isEmpty()) {
	          if (result.loadExceptions_.isEmpty()) {
	            result.loadExceptions_ = new java.util.ArrayList<DiskSafeLoadException>();
	          }
	          result.loadExceptions_.addAll(other.loadExceptions_);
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
	       * Same tag loop as DiskSafe's. 16 is field 2 as varint, 24 to 80 step by 8 through
	       * fields 3 to 10, 88 is field 11, and 98 is field 12 length-delimited (12 * 8 + 2).
	       */
	      public Builder mergeFrom(
	          com.google.protobuf.CodedInputStream input,
	          com.google.protobuf.ExtensionRegistry extensionRegistry)
	          throws java.io.IOException {
	        // Starts from the unknown fields already held and writes the set back on both loop
	        // exits.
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
	              UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
	              // A repeated field 1 in the input merges onto the diskSafeId already read
	              // instead of replacing it.
	              if (hasDiskSafeId()) {
	                subBuilder.mergeFrom(getDiskSafeId());
	              }
	              input.readMessage(subBuilder, extensionRegistry);
	              setDiskSafeId(subBuilder.buildPartial());
	              break;
	            }
	            case 16: {
	              // int32 varint; a repeated occurrence overwrites the earlier one.
	              setDeviceCount(input.readInt32());
	              break;
	            }
	            case 24: {
	              setRecoveryPointCount(input.readInt64());
	              break;
	            }
	            case 32: {
	              setBytesOnDisk(input.readInt64());
	              break;
	            }
	            case 40: {
	              setBlocksInDiskSafe(input.readInt64());
	              break;
	            }
	            case 48: {
	              setBlockBytesInDiskSafe(input.readInt64());
	              break;
	            }
	            case 56: {
	              setTotalFreePages(input.readInt64());
	              break;
	            }
	            case 64: {
	              setTotalFreePagesBytes(input.readInt64());
	              break;
	            }
	            case 72: {
	              setTotalPageCount(input.readInt64());
	              break;
	            }
	            case 80: {
	              setTotalPageBytes(input.readInt64());
	              break;
	            }
	            case 88: {
	              setLoaded(input.readBool());
	              break;
	            }
	            case 98: {
	              // Each occurrence appends one exception; buildPartial lets an entry without its
	              // key through, and buildParsed then rejects the whole message.
	              DiskSafeLoadException.Builder subBuilder = DiskSafeLoadException.newBuilder();
	              input.readMessage(subBuilder, extensionRegistry);
	              addLoadExceptions(subBuilder.buildPartial());
	              break;
	            }
	          }
	        }
	      }
	      
	      
	      // required .net.UUID diskSafeId = 1;
	      public boolean hasDiskSafeId() {
	        return result.hasDiskSafeId();
	      }
	      public UUIDProto.UUID getDiskSafeId() {
	        return result.getDiskSafeId();
	      }
	      /**
	       * Null is rejected, so hasDiskSafeId never pairs with a null value.
	       */
	      public Builder setDiskSafeId(UUIDProto.UUID value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.hasDiskSafeId = true;
	        result.diskSafeId_ = value;
	        return this;
	      }
	      public Builder setDiskSafeId(UUIDProto.UUID.Builder builderForValue) {
	        result.hasDiskSafeId = true;
	        result.diskSafeId_ = builderForValue.build();
	        return this;
	      }
	      /**
	       * Field-by-field merge only when a non-default value is already present, otherwise a
	       * plain store, as mergeUuid in DiskSafe.
	       */
	      public Builder mergeDiskSafeId(UUIDProto.UUID value) {
	        if (result.hasDiskSafeId() &&
	            result.diskSafeId_ != UUIDProto.UUID.getDefaultInstance()) {
	          result.diskSafeId_ =
	            UUIDProto.UUID.newBuilder(result.diskSafeId_).mergeFrom(value).buildPartial();
	        } else {
	          result.diskSafeId_ = value;
	        }
	        result.hasDiskSafeId = true;
	        return this;
	      }
	      /**
	       * Clears the only required field, so build() throws until it is set again.
	       */
	      public Builder clearDiskSafeId() {
	        result.hasDiskSafeId = false;
	        result.diskSafeId_ = UUIDProto.UUID.getDefaultInstance();
	        return this;
	      }
	      
	      // optional int32 deviceCount = 2;
	      public boolean hasDeviceCount() {
	        return result.hasDeviceCount();
	      }
	      public int getDeviceCount() {
	        return result.getDeviceCount();
	      }
	      /**
	       * Any int is accepted; negatives serialize as ten-byte varints.
	       */
	      public Builder setDeviceCount(int value) {
	        result.hasDeviceCount = true;
	        result.deviceCount_ = value;
	        return this;
	      }
	      public Builder clearDeviceCount() {
	        result.hasDeviceCount = false;
	        result.deviceCount_ = 0;
	        return this;
	      }
	      
	      // optional int64 recoveryPointCount = 3;
	      public boolean hasRecoveryPointCount() {
	        return result.hasRecoveryPointCount();
	      }
	      public long getRecoveryPointCount() {
	        return result.getRecoveryPointCount();
	      }
	      /**
	       * Any long is accepted; the 64-bit setters below behave the same way.
	       */
	      public Builder setRecoveryPointCount(long value) {
	        result.hasRecoveryPointCount = true;
	        result.recoveryPointCount_ = value;
	        return this;
	      }
	      public Builder clearRecoveryPointCount() {
	        result.hasRecoveryPointCount = false;
	        result.recoveryPointCount_ = 0L;
	        return this;
	      }
	      
	      // optional int64 bytesOnDisk = 4;
	      public boolean hasBytesOnDisk() {
	        return result.hasBytesOnDisk();
	      }
	      public long getBytesOnDisk() {
	        return result.getBytesOnDisk();
	      }
	      public Builder setBytesOnDisk(long value) {
	        result.hasBytesOnDisk = true;
	        result.bytesOnDisk_ = value;
	        return this;
	      }
	      public Builder clearBytesOnDisk() {
	        result.hasBytesOnDisk = false;
	        result.bytesOnDisk_ = 0L;
	        return this;
	      }
	      
	      // optional int64 blocksInDiskSafe = 5;
	      public boolean hasBlocksInDiskSafe() {
	        return result.hasBlocksInDiskSafe();
	      }
	      public long getBlocksInDiskSafe() {
	        return result.getBlocksInDiskSafe();
	      }
	      public Builder setBlocksInDiskSafe(long value) {
	        result.hasBlocksInDiskSafe = true;
	        result.blocksInDiskSafe_ = value;
	        return this;
	      }
	      public Builder clearBlocksInDiskSafe() {
	        result.hasBlocksInDiskSafe = false;
	        result.blocksInDiskSafe_ = 0L;
	        return this;
	      }
	      
	      // optional int64 blockBytesInDiskSafe = 6;
	      public boolean hasBlockBytesInDiskSafe() {
	        return result.hasBlockBytesInDiskSafe();
	      }
	      public long getBlockBytesInDiskSafe() {
	        return result.getBlockBytesInDiskSafe();
	      }
	      public Builder setBlockBytesInDiskSafe(long value) {
	        result.hasBlockBytesInDiskSafe = true;
	        result.blockBytesInDiskSafe_ = value;
	        return this;
	      }
	      public Builder clearBlockBytesInDiskSafe() {
	        result.hasBlockBytesInDiskSafe = false;
	        result.blockBytesInDiskSafe_ = 0L;
	        return this;
	      }
	      
	      // optional int64 totalFreePages = 7;
	      public boolean hasTotalFreePages() {
	        return result.hasTotalFreePages();
	      }
	      public long getTotalFreePages() {
	        return result.getTotalFreePages();
	      }
	      public Builder setTotalFreePages(long value) {
	        result.hasTotalFreePages = true;
	        result.totalFreePages_ = value;
	        return this;
	      }
	      public Builder clearTotalFreePages() {
	        result.hasTotalFreePages = false;
	        result.totalFreePages_ = 0L;
	        return this;
	      }
	      
	      // optional int64 totalFreePagesBytes = 8;
	      public boolean hasTotalFreePagesBytes() {
	        return result.hasTotalFreePagesBytes();
	      }
	      public long getTotalFreePagesBytes() {
	        return result.getTotalFreePagesBytes();
	      }
	      public Builder setTotalFreePagesBytes(long value) {
	        result.hasTotalFreePagesBytes = true;
	        result.totalFreePagesBytes_ = value;
	        return this;
	      }
	      public Builder clearTotalFreePagesBytes() {
	        result.hasTotalFreePagesBytes = false;
	        result.totalFreePagesBytes_ = 0L;
	        return this;
	      }
	      
	      // optional int64 totalPageCount = 9;
	      public boolean hasTotalPageCount() {
	        return result.hasTotalPageCount();
	      }
	      public long getTotalPageCount() {
	        return result.getTotalPageCount();
	      }
	      public Builder setTotalPageCount(long value) {
	        result.hasTotalPageCount = true;
	        result.totalPageCount_ = value;
	        return this;
	      }
	      public Builder clearTotalPageCount() {
	        result.hasTotalPageCount = false;
	        result.totalPageCount_ = 0L;
	        return this;
	      }
	      
	      // optional int64 totalPageBytes = 10;
	      public boolean hasTotalPageBytes() {
	        return result.hasTotalPageBytes();
	      }
	      public long getTotalPageBytes() {
	        return result.getTotalPageBytes();
	      }
	      public Builder setTotalPageBytes(long value) {
	        result.hasTotalPageBytes = true;
	        result.totalPageBytes_ = value;
	        return this;
	      }
	      public Builder clearTotalPageBytes() {
	        result.hasTotalPageBytes = false;
	        result.totalPageBytes_ = 0L;
	        return this;
	      }
	      
	      // optional bool loaded = 11;
	      public boolean hasLoaded() {
	        return result.hasLoaded();
	      }
	      public boolean getLoaded() {
	        return result.getLoaded();
	      }
	      /**
	       * Marks loaded as set even when false, so writeTo emits it.
	       */
	      public Builder setLoaded(boolean value) {
	        result.hasLoaded = true;
	        result.loaded_ = value;
	        return this;
	      }
	      public Builder clearLoaded() {
	        result.hasLoaded = false;
	        result.loaded_ = false;
	        return this;
	      }
	      
	      // repeated .net.DiskSafeLoadException loadExceptions = 12;
	      public java.util.List<DiskSafeLoadException> getLoadExceptionsList() {
	        // Read-only view over the live list; later adds on this builder show through it.
	        return java.util.Collections.unmodifiableList(result.loadExceptions_);
	      }
	      public int getLoadExceptionsCount() {
	        return result.getLoadExceptionsCount();
	      }
	      public DiskSafeLoadException getLoadExceptions(int index) {
	        return result.getLoadExceptions(index);
	      }
	      /**
	       * Replaces an element at an existing index only; before any add, the list is the shared
	       * empty list and the call throws.
	       */
	      public Builder setLoadExceptions(int index, DiskSafeLoadException value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        result.loadExceptions_.set(index, value);
	        return this;
	      }
	      public Builder setLoadExceptions(int index, DiskSafeLoadException.Builder builderForValue) {
	        result.loadExceptions_.set(index, builderForValue.build());
	        return this;
	      }
	      /**
	       * Rejects null, swaps in an ArrayList on first use, then appends.
	       */
	      public Builder addLoadExceptions(DiskSafeLoadException value) {
	        if (value == null) {
	          throw new NullPointerException();
	        }
	        if (result.loadExceptions_.isEmpty()) {
	          result.loadExceptions_ = new java.util.ArrayList<DiskSafeLoadException>();
	        }
	        result.loadExceptions_.add(value);
	        return this;
	      }
	      public Builder addLoadExceptions(DiskSafeLoadException.Builder builderForValue) {
	        if (result.loadExceptions_.isEmpty()) {
	          result.loadExceptions_ = new java.util.ArrayList<DiskSafeLoadException>();
	        }
	        result.loadExceptions_.add(builderForValue.build());
	        return this;
	      }
	      /**
	       * Ensures a modifiable list, then the library appends each value in iteration order.
	       */
	      public Builder addAllLoadExceptions(
	          java.lang.Iterable<? extends DiskSafeLoadException> values) {
	        if (result.loadExceptions_.isEmpty()) {
	          result.loadExceptions_ = new java.util.ArrayList<DiskSafeLoadException>();
	        }
	        super.addAll(values, result.loadExceptions_);
	        return this;
	      }
	      /**
	       * Puts back the shared empty list; views taken earlier keep the old entries.
	       */
	      public Builder clearLoadExceptions() {
	        result.loadExceptions_ = java.util.Collections.emptyList();
	        return this;
	      }
	    }
	    
	    static {
	      // Plain new instance with nothing set, then forced outer-class initialization so the
	      // descriptor is assigned.
	      defaultInstance = new DiskSafeStats();
	      DiskSafeProto.getDescriptor();
	    }
	  }
	  
	  /**
	   * Carries one required string, exceptionKey, and an ordered list of parameter strings. The
	   * code here only stores, copies and transports them and gives neither any meaning.
	   */
	  public static final class DiskSafeLoadException extends
	      com.google.protobuf.GeneratedMessage {
	    // Use DiskSafeLoadException.newBuilder() to construct.
	    private DiskSafeLoadException() {}
	    
	    /**
	     * Shared instance with no key and no parameters; identity compared in mergeFrom.
	     */
	    private static final DiskSafeLoadException defaultInstance;
	    public static DiskSafeLoadException getDefaultInstance() {
	      return defaultInstance;
	    }
	    
	    public DiskSafeLoadException getDefaultInstanceForType() {
	      return defaultInstance;
	    }
	    
	    public static final com.google.protobuf.Descriptors.Descriptor
	        getDescriptor() {
	      return DiskSafeProto.internal_static_net_DiskSafeLoadException_descriptor;
	    }
	    
	    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
	        internalGetFieldAccessorTable() {
	      return DiskSafeProto.internal_static_net_DiskSafeLoadException_fieldAccessorTable;
	    }
	    
	    // required string exceptionKey = 1;
	    public static final int EXCEPTIONKEY_FIELD_NUMBER = 1;
	    private boolean hasExceptionKey;
	    /**
	     * Required: build() and every parse method throw unless a key was set, even an empty one.
	     */
	    private java.lang.String exceptionKey_ = "";
	    public boolean hasExceptionKey() { return hasExceptionKey; }
	    public java.lang.String getExceptionKey() { return exceptionKey_; }
	    
	    // repeated string exceptionParamStrings = 2;
	    public static final int EXCEPTIONPARAMSTRINGS_FIELD_NUMBER = 2;
	    /**
	     * Shared empty list until the first add; after buildPartial it is an unmodifiable view, so
	     * getExceptionParamStringsList cannot be changed by callers.
	     */
	    private java.util.List<java.lang.String> exceptionParamStrings_ =
	      java.util.Collections.emptyList();
	    public java.util.List<java.lang.String> getExceptionParamStringsList() {
	      return exceptionParamStrings_;
	    }
	    public int getExceptionParamStringsCount() { return exceptionParamStrings_.size(); }
	    public java.lang.String getExceptionParamStrings(int index) {
	      return exceptionParamStrings_.get(index);
	    }
	    
	    /**
	     * The only rule is that exceptionKey is set; strings have no nested parts to check, and an
	     * empty parameter list is fine.
	     */
	    public final boolean isInitialized() {
	      if (!hasExceptionKey) return false;
	      return true;
	    }
	    
	    /**
	     * Writes the key, then each parameter as its own field-2 record in list order, then
	     * unknown fields.
	     */
	    public void writeTo(com.google.protobuf.CodedOutputStream output)
	                        throws java.io.IOException {
	      if (hasExceptionKey()) {
	        output.writeString(1, getExceptionKey());
	      }
	      for (java.lang.String element : getExceptionParamStringsList()) {
	        output.writeString(2, element);
	      }
	      getUnknownFields().writeTo(output);
	    }
	    
	    private int memoizedSerializedSize = -1;
	    /**
	     * Memoized like the other messages, with -1 meaning not yet computed.
	     */
	    public int getSerializedSize() {
	      int size = memoizedSerializedSize;
	      if (size != -1) return size;
	    
	      size = 0;
	      if (hasExceptionKey()) {
	        size += com.google.protobuf.CodedOutputStream
	          .computeStringSize(1, getExceptionKey());
	      }
	      {
	        // Payload sizes are summed without tags, each being a length prefix plus the UTF-8
	        // bytes. For example, "ab" and "xyz" give (1+2) + (1+3) = 7.
	        int dataSize = 0;
	        for (java.lang.String element : getExceptionParamStringsList()) {
	          dataSize += com.google.protobuf.CodedOutputStream
	            .computeStringSizeNoTag(element);
	        }
	        size += dataSize;
	        // One tag byte per element, because field 2 with wire type 2 is tag 18, which fits in
	        // a single varint byte. The two-string example therefore totals 7 + 2 = 9 bytes.
	        size += 1 * getExceptionParamStringsList().size();
	      }
	      size += getUnknownFields().getSerializedSize();
	      memoizedSerializedSize = size;
	      return size;
	    }
	    
	    /**
	     * Parse path as for the other messages: a message without exceptionKey becomes
	     * InvalidProtocolBufferException.
	     */
	    public static DiskSafeLoadException parseFrom(
	        com.google.protobuf.ByteString data)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data).buildParsed();
	    }
	    public static DiskSafeLoadException parseFrom(
	        com.google.protobuf.ByteString data,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data, extensionRegistry)
	               .buildParsed();
	    }
	    public static DiskSafeLoadException parseFrom(byte[] data)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data).buildParsed();
	    }
	    public static DiskSafeLoadException parseFrom(
	        byte[] data,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws com.google.protobuf.InvalidProtocolBufferException {
	      return newBuilder().mergeFrom(data, extensionRegistry)
	               .buildParsed();
	    }
	    public static DiskSafeLoadException parseFrom(java.io.InputStream input)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input).buildParsed();
	    }
	    public static DiskSafeLoadException parseFrom(
	        java.io.InputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    /**
	     * Length-prefixed read that leaves the stream at the next message.
	     */
	    public static DiskSafeLoadException parseDelimitedFrom(java.io.InputStream input)
	        throws java.io.IOException {
	      return newBuilder().mergeDelimitedFrom(input).buildParsed();
	    }
	    public static DiskSafeLoadException parseDelimitedFrom(
	        java.io.InputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    public static DiskSafeLoadException parseFrom(
	        com.google.protobuf.CodedInputStream input)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input).buildParsed();
	    }
	    public static DiskSafeLoadException parseFrom(
	        com.google.protobuf.CodedInputStream input,
	        com.google.protobuf.ExtensionRegistry extensionRegistry)
	        throws java.io.IOException {
	      return newBuilder().mergeFrom(input, extensionRegistry)
	               .buildParsed();
	    }
	    
	    /**
	     * Each Builder owns a new DiskSafeLoadException.
	     */
	    public static Builder newBuilder() { return Builder.create(); }
	    public Builder newBuilderForType() { return newBuilder(); }
	    public static Builder newBuilder(DiskSafeLoadException prototype) {
	      return newBuilder().mergeFrom(prototype);
	    }
	    public Builder toBuilder() { return newBuilder(this); }
	    
	    /**
	     * Single-use builder like the other two: result becomes null when buildPartial returns it,
	     * and clear() makes a new one.
	     */
	    public static final class Builder extends
	        com.google.protobuf.GeneratedMessage.Builder<Builder> {
	      private DiskSafeLoadException result;
	      
	      // Construct using DiskSafeLoadException.newBuilder()
	      private Builder() {}
	      
	      private static Builder create() {
	        Builder builder = new Builder();
	        builder.result = new DiskSafeLoadException();
	        return builder;
	      }
	      
	      protected DiskSafeLoadException internalGetResult() {
	        return result;
	      }
	      
	      public Builder clear() {
	        result = new DiskSafeLoadException();
	        return this;
	      }
	      
	      public Builder clone() {
	        return create().mergeFrom(result);
	      }
	      
	      public com.google.protobuf.Descriptors.Descriptor
	          getDescriptorForType() {
	        return DiskSafeLoadException.getDescriptor();
	      }
	      
	      public DiskSafeLoadException getDefaultInstanceForType() {
	        return DiskSafeLoadException.getDefaultInstance();
	      }
	      
	      /**
	       * Required check while result is present, then buildPartial.
	       */
	      public DiskSafeLoadException build() {
	        if (result != null && !isInitialized()) {
	          throw new com.google.protobuf.UninitializedMessageException(result);
	        }
	        return buildPartial();
	      }
	      
	      /**
	       * Converts a missing exceptionKey into InvalidProtocolBufferException for the parse
	       * methods.
	       */
	      private DiskSafeLoadException buildParsed()
	          throws com.google.protobuf.InvalidProtocolBufferException {
	        if (!isInitialized()) {
	          throw new com.google.protobuf.UninitializedMessageException(
	            result).asInvalidProtocolBufferException();
	        }
	        return buildPartial();
	      }
	      
	      /**
	       * Freezes the parameter list unless it is the shared EMPTY_LIST, then detaches result.
	       */
	      public DiskSafeLoadException buildPartial() {
	        if (result == null) {
	          throw new IllegalStateException(
	            "build() has already been called on this Builder.");
	        }
	        if (result.exceptionParamStrings_ != java.util.Collections.EMPTY_LIST) {
	          result.exceptionParamStrings_ =
	            java.util.Collections.unmodifiableList(result.exceptionParamStrings_);
	        }
	        DiskSafeLoadException returnMe = result;
	        result = null;
	        return returnMe;
	      }
	      
	      public Builder mergeFrom(com.google.protobuf.Message other) {
	        if (other instanceof DiskSafeLoadException) {
	          return mergeFrom((DiskSafeLoadException)other);
	        } else {
	          super.mergeFrom(other);
	          return this;
	        }
	      }
	      
	      /**
	       * A key set in other replaces this builder's key; parameters from other are appended
	       * after those held, keeping their order.
	       */
	      public Builder mergeFrom(DiskSafeLoadException other) {
	        if (other == DiskSafeLoadException.getDefaultInstance()) return this;
	        if (other.hasExceptionKey()) {
	          setExceptionKey(other.getExceptionKey());
	        }
	        if (!other.exceptionParamStrings_.isEmpty()) {
	          // The shared empty list rejects adds, so a fresh ArrayList replaces it first.
	          if (result.exceptionParamStrings_.isEmpty()) {
	            result.exceptionParamStrings_ = new java.util.ArrayList<java.lang.String>();
	          }
	          result.exceptionParamStrings_.addAll(other.exceptionParamStrings_);
	        }
	        this.mergeUnknownFields(other.getUnknownFields());
	        return this;
	      }
	      
	      public Builder mergeFrom(
	          com.google.protobuf.CodedInputStream input)
	          throws java.io.IOException {
	        return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
	      }
	      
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
	              // A repeated key in the input overwrites the earlier one; only the last
	              // survives.
	              setExceptionKey(input.readString());
	              break;
	            }
	            case 18: {
	              // Each field-2 record appends one string, so wire order becomes list order.
	              addExceptionParamStrings(input.readString());
	              break;
	            }
	          }
	        }
	      }
	      
	      
	      // required string exceptionKey = 1;
	      public boolean hasExceptionKey() {
	        return result.hasExceptionKey();
	      }
	      public java.lang.String getExceptionKey() {
	        return result.getExceptionKey();
	      }
	      /**
	       * Rejects null; an empty key counts as set and satisfies isInitialized.
	       */
	      public Builder setExceptionKey(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.hasExceptionKey = true;
	        result.exceptionKey_ = value;
	        return this;
	      }
	      public Builder clearExceptionKey() {
	        result.hasExceptionKey = false;
	        // Restores the default instance's key, so getExceptionKey stays non-null.
	        result.exceptionKey_ = getDefaultInstance().getExceptionKey();
	        return this;
	      }
	      
	      // repeated string exceptionParamStrings = 2;
	      public java.util.List<java.lang.String> getExceptionParamStringsList() {
	        // Read-only view over the live parameter list.
	        return java.util.Collections.unmodifiableList(result.exceptionParamStrings_);
	      }
	      public int getExceptionParamStringsCount() {
	        return result.getExceptionParamStringsCount();
	      }
	      public java.lang.String getExceptionParamStrings(int index) {
	        return result.getExceptionParamStrings(index);
	      }
	      /**
	       * Replaces an existing entry; null is rejected, and before any add the shared empty list
	       * makes the call throw.
	       */
	      public Builder setExceptionParamStrings(int index, java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  result.exceptionParamStrings_.set(index, value);
	        return this;
	      }
	      /**
	       * Rejects null, swaps in an ArrayList on first use, then appends.
	       */
	      public Builder addExceptionParamStrings(java.lang.String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  if (result.exceptionParamStrings_.isEmpty()) {
	          result.exceptionParamStrings_ = new java.util.ArrayList<java.lang.String>();
	        }
	        result.exceptionParamStrings_.add(value);
	        return this;
	      }
	      /**
	       * Ensures a modifiable list, then lets the library append the strings in iteration
	       * order.
	       */
	      public Builder addAllExceptionParamStrings(
	          java.lang.Iterable<? extends java.lang.String> values) {
	        if (result.exceptionParamStrings_.isEmpty()) {
	          result.exceptionParamStrings_ = new java.util.ArrayList<java.lang.String>();
	        }
	        super.addAll(values, result.exceptionParamStrings_);
	        return this;
	      }
	      /**
	       * Puts back the shared empty list rather than clearing in place.
	       */
	      public Builder clearExceptionParamStrings() {
	        result.exceptionParamStrings_ = java.util.Collections.emptyList();
	        return this;
	      }
	    }
	    
	    static {
	      // Default instance with no key and the shared empty parameter list; the descriptor call
	      // forces the outer class's initializer.
	      defaultInstance = new DiskSafeLoadException();
	      DiskSafeProto.getDescriptor();
	    }
	  }
	  
	  /**
	   * Set once by the assigner in the static block below. Each message's getDescriptor and
	   * internalGetFieldAccessorTable read it, and it stays null until the outer class has
	   * finished initializing.
	   */
	  private static com.google.protobuf.Descriptors.Descriptor
	    internal_static_net_DiskSafe_descriptor;
	  private static
	    com.google.protobuf.GeneratedMessage.FieldAccessorTable
	      internal_static_net_DiskSafe_fieldAccessorTable;
	  private static com.google.protobuf.Descriptors.Descriptor
	    internal_static_net_DiskSafeStats_descriptor;
	  private static
	    com.google.protobuf.GeneratedMessage.FieldAccessorTable
	      internal_static_net_DiskSafeStats_fieldAccessorTable;
	  private static com.google.protobuf.Descriptors.Descriptor
	    internal_static_net_DiskSafeLoadException_descriptor;
	  private static
	    com.google.protobuf.GeneratedMessage.FieldAccessorTable
	      internal_static_net_DiskSafeLoadException_fieldAccessorTable;
	  
	  /**
	   * File-level descriptor covering all three messages and their enums. Assigned inside the
	   * assigner, so it is non-null once the static block has run.
	   */
	  public static com.google.protobuf.Descriptors.FileDescriptor
	      getDescriptor() {
	    return descriptor;
	  }
	  private static com.google.protobuf.Descriptors.FileDescriptor
	      descriptor;
	  static {
	    // Serialized description of the whole message file, held as escaped string chunks and
	    // parsed by the library into the FileDescriptor. The field lists, numbers and enum orders
	    // it declares are what the accessor tables and enum lookups in this class index into.
	    java.lang.String descriptorData =
	      "\n\016disksafe.proto\022\003net\032\nuuid.proto\032\021mapKey" +
	      "Value.proto\032\024disksafedevice.proto\"\205\010\n\010Di" +
	      "skSafe\022\027\n\004uuid\030\001 \002(\0132\t.net.UUID\022\032\n\007cdpUu" +
	      "id\030\002 \002(\0132\t.net.UUID\022\f\n\004open\030\003 \002(\010\022\014\n\004nam" +
	      "e\030\004 \002(\t\022\034\n\tagentUuid\030\005 \001(\0132\t.net.UUID\022\035\n" +
	      "\nvolumeUuid\030\006 \001(\0132\t.net.UUID\0226\n\017compress" +
	      "ionType\030\007 \001(\0162\035.net.DiskSafe.Compression" +
	      "Type\0228\n\020compressionLevel\030\010 \001(\0162\036.net.Dis" +
	      "kSafe.CompressionLevel\022\014\n\004path\030\t \001(\t\022\026\n\016" +
	      "autoAddDevices\030\n \001(\010\022\022\n\ndeleteFlag\030\013 \002(\010" +
	      "\022\036\n\026backupUnmountedDevices\030\014 \001(\010\022\035\n\025back" +
	      "upPartitionTables\030\r \001(\010\022-\n\017mapKeyValuePa" +
	      "ir\030\016 \003(\0132\024.net.MapKeyValuePair\0224\n\016encryp" +
	      "tionType\030\017 \001(\0162\034.net.DiskSafe.Encryption" +
	      "Type\022\023\n\013oldPassword\030\020 \001(\t\022\023\n\013newPassword" +
	      "\030\021 \001(\t\022$\n\007devices\030\022 \003(\0132\023.net.DiskSafeDe" +
	      "vice\022\025\n\rtransactionID\030\023 \001(\005\022\025\n\rdeDuplica" +
	      "tion\030\024 \001(\010\022\027\n\017replicationPath\030\025 \001(\t\022\032\n\022r" +
	      "eplicationCommand\030\026 \001(\t\022\032\n\022replicationEn" +
	      "abled\030\027 \001(\010\022\031\n\021replicationAction\030\030 \001(\t\022\032" +
	      "\n\022amazonGlacierVault\030\031 \001(\t\022\035\n\025amazonGlaci" +
	      "erEndPoint\030\032 \001(\t\022\036\n\026amazonGlacierAccessK" +
	      "ey\030\033 \001(\t\022\036\n\026amazonGlacierSecretKey\030\034 \001(\t" +
	      "\"2\n\017CompressionType\022\010\n\004NONE\020\000\022\010\n\004ZLIB\020\001\022" +
	      "\013\n\007QUICKLZ\020\002\"1\n\020CompressionLevel\022\007\n\003LOW\020" +
	      "\000\022\n\n\006MEDIUM\020\001\022\010\n\004HIGH\020\002\"O\n\016EncryptionTyp" +
	      "e\022\021\n\rNO_ENCRYPTION\020\000\022\013\n\007AES_256\020\001\022\014\n\010BLO" +
	      "WFISH\020\002\022\017\n\013XTS_AES_256\020\003\"\325\002\n\rDiskSafeSta" +
	      "ts\022\035\n\ndiskSafeId\030\001 \002(\0132\t.net.UUID\022\023\n\013dev" +
	      "iceCount\030\002 \001(\005\022\032\n\022recoveryPointCount\030\003 \001" +
	      "(\003\022\023\n\013bytesOnDisk\030\004 \001(\003\022\030\n\020blocksInDiskS" +
	      "afe\030\005 \001(\003\022\034\n\024blockBytesInDiskSafe\030\006 \001(\003\022\026" +
	      "\n\016totalFreePages\030\007 \001(\003\022\033\n\023totalFreePages" +
	      "Bytes\030\010 \001(\003\022\026\n\016totalPageCount\030\t \001(\003\022\026\n\016t" +
	      "otalPageBytes\030\n \001(\003\022\016\n\006loaded\030\013 \001(\010\0222\n\016l" +
	      "oadExceptions\030\014 \003(\0132\032.net.DiskSafeLoadEx" +
	      "ception\"L\n\025DiskSafeLoadException\022\024\n\014exce" +
	      "ptionKey\030\001 \002(\t\022\035\n\025exceptionParamStrings\030\002" +
	      " \003(\tB1\n\036com.dalralin.backup.server.netB\rDi" +
	      "skSafeProtoH\001";
	    // The library calls this back once the file descriptor is built. It publishes the root
	    // descriptor and takes each message descriptor by position: 0 is DiskSafe, 1 is
	    // DiskSafeStats and 2 is DiskSafeLoadException.
	    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
	      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
	        public com.google.protobuf.ExtensionRegistry assignDescriptors(
	            com.google.protobuf.Descriptors.FileDescriptor root) {
	          // Assigned first because the following lines reach it through getDescriptor().
	          descriptor = root;
	          internal_static_net_DiskSafe_descriptor =
	            getDescriptor().getMessageTypes().get(0);
	          // The name array gives each field's accessor base name in descriptor order. The
	          // table pairs each name with the message's has, get and set methods, so the order
	          // and spelling must match the fields and accessors of DiskSafe.
	          internal_static_net_DiskSafe_fieldAccessorTable = new
	            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
	              internal_static_net_DiskSafe_descriptor,
	              new java.lang.String[] { "Uuid", "CdpUuid", "Open", "Name", "AgentUuid", "VolumeUuid", "CompressionType", "CompressionLevel", "Path", "AutoAddDevices", "DeleteFlag", "BackupUnmountedDevices", "BackupPartitionTables", "MapKeyValuePair", "EncryptionType", "OldPassword", "NewPassword", "Devices", "TransactionID", "DeDuplication", "ReplicationPath", "ReplicationCommand", "ReplicationEnabled", "ReplicationAction", "AmazonGlacierVault", "AmazonGlacierEndPoint", "AmazonGlacierAccessKey", "AmazonGlacierSecretKey", },
	              com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.class,
	              com.dalralin.backup.server.net.DiskSafeProto.DiskSafe.Builder.class);
	          internal_static_net_DiskSafeStats_descriptor =
	            getDescriptor().getMessageTypes().get(1);
	          // Twelve names, one per DiskSafeStats field in field-number order, paired with
	          // DiskSafeStats and its Builder.
	          internal_static_net_DiskSafeStats_fieldAccessorTable = new
	            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
	              internal_static_net_DiskSafeStats_descriptor,
	              new java.lang.String[] { "DiskSafeId", "DeviceCount", "RecoveryPointCount", "BytesOnDisk", "BlocksInDiskSafe", "BlockBytesInDiskSafe", "TotalFreePages", "TotalFreePagesBytes", "TotalPageCount", "TotalPageBytes", "Loaded", "LoadExceptions", },
	              DiskSafeStats.class,
	              DiskSafeStats.Builder.class);
	          internal_static_net_DiskSafeLoadException_descriptor =
	            getDescriptor().getMessageTypes().get(2);
	          // Two names for the key and the repeated parameter strings of DiskSafeLoadException.
	          internal_static_net_DiskSafeLoadException_fieldAccessorTable = new
	            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
	              internal_static_net_DiskSafeLoadException_descriptor,
	              new java.lang.String[] { "ExceptionKey", "ExceptionParamStrings", },
	              DiskSafeLoadException.class,
	              DiskSafeLoadException.Builder.class);
	          // No extension registry is returned.
	          return null;
	        }
	      };
	    // Builds the file descriptor from the data above and the three dependency descriptors,
	    // then runs the assigner. Reading those dependency descriptors initializes their classes
	    // first, so they are ready before any field here refers to them.
	    com.google.protobuf.Descriptors.FileDescriptor
	      .internalBuildGeneratedFileFrom(descriptorData,
	        new com.google.protobuf.Descriptors.FileDescriptor[] {
	          UUIDProto.getDescriptor(),
	          MapKeyValueProto.getDescriptor(),
	          DiskSafeDeviceProto.getDescriptor(),
	        }, assigner);
	  }
}
