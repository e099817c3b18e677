// Protocol message classes of restore.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

public final class RestoreProto {
	private RestoreProto() {
	}

	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	public static enum FileRestoreStatusEnum implements com.google.protobuf.ProtocolMessageEnum {
		FI_SUCCESS(0, 0),
		FI_ERROR(1, 1);

		public final int getNumber() {
			return value;
		}

		public static FileRestoreStatusEnum valueOf(int value) {
			switch (value) {
			case 0:
				return FI_SUCCESS;
			case 1:
				return FI_ERROR;
			default:
				return null;
			}
		}

		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			return RestoreProto.getDescriptor().getEnumTypes().get(0);
		}

		private static final FileRestoreStatusEnum[] VALUES = {
				FI_SUCCESS, FI_ERROR, };

		public static FileRestoreStatusEnum valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int index;
		private final int value;

		private FileRestoreStatusEnum(int index, int value) {
			this.index = index;
			this.value = value;
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class BmrPostRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use BmrPostRestoreRequest.newBuilder() to construct.
		private BmrPostRestoreRequest() {
		}

		private static final BmrPostRestoreRequest defaultInstance = new BmrPostRestoreRequest();

		public static BmrPostRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public BmrPostRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_BmrPostRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_BmrPostRestoreRequest_fieldAccessorTable;
		}

		public static enum Action implements com.google.protobuf.ProtocolMessageEnum {
			ACTION_REBOOT(0, 0),
			ACTION_FSCK(1, 1),
			ACTION_REBUILD_SWAP(2, 2),
			ACTION_RESIZE_FS(3, 3);

			public final int getNumber() {
				return value;
			}

			public static Action valueOf(int value) {
				switch (value) {
				case 0:
					return ACTION_REBOOT;
				case 1:
					return ACTION_FSCK;
				case 2:
					return ACTION_REBUILD_SWAP;
				case 3:
					return ACTION_RESIZE_FS;
				default:
					return null;
				}
			}

			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				return BmrPostRestoreRequest.getDescriptor().getEnumTypes().get(0);
			}

			private static final Action[] VALUES = {
					ACTION_REBOOT, ACTION_FSCK, ACTION_REBUILD_SWAP, ACTION_RESIZE_FS, };

			public static Action valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private Action(int index, int value) {
				this.index = index;
				this.value = value;
			}

			static {
				RestoreProto.getDescriptor();
			}
		}

		// optional net.BmrPostRestoreRequest.Action action = 1;
		public static final int ACTION_FIELD_NUMBER = 1;
		private boolean hasAction;
		private RestoreProto.BmrPostRestoreRequest.Action action_ = RestoreProto.BmrPostRestoreRequest.Action.ACTION_REBOOT;

		public boolean hasAction() {
			return hasAction;
		}

		public RestoreProto.BmrPostRestoreRequest.Action getAction() {
			return action_;
		}

		// repeated net.DeviceInfo devices = 2;
		public static final int DEVICES_FIELD_NUMBER = 2;
		private java.util.List<DeviceProto.DeviceInfo> devices_ = java.util.Collections.emptyList();

		public java.util.List<DeviceProto.DeviceInfo> getDevicesList() {
			return devices_;
		}

		public int getDevicesCount() {
			return devices_.size();
		}

		public DeviceProto.DeviceInfo getDevices(int index) {
			return devices_.get(index);
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasAction()) {
				output.writeEnum(1, getAction().getNumber());
			}
			for (DeviceProto.DeviceInfo element : getDevicesList()) {
				output.writeMessage(2, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasAction()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getAction().getNumber());
			}
			for (DeviceProto.DeviceInfo element : getDevicesList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static BmrPostRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BmrPostRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BmrPostRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BmrPostRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BmrPostRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BmrPostRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static BmrPostRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BmrPostRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BmrPostRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BmrPostRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(BmrPostRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BmrPostRestoreRequest.newBuilder()
			private Builder() {
			}

			BmrPostRestoreRequest result = new BmrPostRestoreRequest();

			protected BmrPostRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BmrPostRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BmrPostRestoreRequest.getDescriptor();
			}

			public BmrPostRestoreRequest getDefaultInstanceForType() {
				return BmrPostRestoreRequest.getDefaultInstance();
			}

			public BmrPostRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BmrPostRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public BmrPostRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.devices_ != java.util.Collections.EMPTY_LIST) {
					result.devices_ = java.util.Collections.unmodifiableList(result.devices_);
				}
				BmrPostRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BmrPostRestoreRequest) {
					return mergeFrom((BmrPostRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(BmrPostRestoreRequest other) {
				if (other == BmrPostRestoreRequest.getDefaultInstance()) return this;
				if (other.hasAction()) {
					setAction(other.getAction());
				}
				if (!other.devices_.isEmpty()) {
					if (result.devices_.isEmpty()) {
						result.devices_ = new java.util.ArrayList<DeviceProto.DeviceInfo>();
					}
					result.devices_.addAll(other.devices_);
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 8: {
						int rawValue = input.readEnum();
						RestoreProto.BmrPostRestoreRequest.Action value = RestoreProto.BmrPostRestoreRequest.Action.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setAction(value);
						}
						break;
					}
					case 18: {
						DeviceProto.DeviceInfo.Builder subBuilder = DeviceProto.DeviceInfo.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addDevices(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// optional action = 1;
			public boolean hasAction() {
				return result.hasAction();
			}

			public RestoreProto.BmrPostRestoreRequest.Action getAction() {
				return result.getAction();
			}

			public Builder setAction(RestoreProto.BmrPostRestoreRequest.Action value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasAction = true;
				result.action_ = value;
				return this;
			}

			public Builder clearAction() {
				result.hasAction = false;
				result.action_ = RestoreProto.BmrPostRestoreRequest.Action.ACTION_REBOOT;
				return this;
			}

			// repeated devices = 2;
			public java.util.List<DeviceProto.DeviceInfo> getDevicesList() {
				return java.util.Collections.unmodifiableList(result.devices_);
			}

			public int getDevicesCount() {
				return result.getDevicesCount();
			}

			public DeviceProto.DeviceInfo getDevices(int index) {
				return result.getDevices(index);
			}

			public Builder setDevices(int index, DeviceProto.DeviceInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.devices_.set(index, value);
				return this;
			}

			public Builder setDevices(int index, DeviceProto.DeviceInfo.Builder builderForValue) {
				result.devices_.set(index, builderForValue.build());
				return this;
			}

			public Builder addDevices(DeviceProto.DeviceInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.devices_.isEmpty()) {
					result.devices_ = new java.util.ArrayList<DeviceProto.DeviceInfo>();
				}
				result.devices_.add(value);
				return this;
			}

			public Builder addDevices(DeviceProto.DeviceInfo.Builder builderForValue) {
				if (result.devices_.isEmpty()) {
					result.devices_ = new java.util.ArrayList<DeviceProto.DeviceInfo>();
				}
				result.devices_.add(builderForValue.build());
				return this;
			}

			public Builder addAllDevices(java.lang.Iterable<? extends DeviceProto.DeviceInfo> values) {
				if (result.devices_.isEmpty()) {
					result.devices_ = new java.util.ArrayList<DeviceProto.DeviceInfo>();
				}
				super.addAll(values, result.devices_);
				return this;
			}

			public Builder clearDevices() {
				result.devices_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class BmrRequest extends com.google.protobuf.GeneratedMessage {
		// Use BmrRequest.newBuilder() to construct.
		private BmrRequest() {
		}

		private static final BmrRequest defaultInstance = new BmrRequest();

		public static BmrRequest getDefaultInstance() {
			return defaultInstance;
		}

		public BmrRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_BmrRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_BmrRequest_fieldAccessorTable;
		}

		// optional net.DeviceInfo targetDevice = 1;
		public static final int TARGETDEVICE_FIELD_NUMBER = 1;
		private boolean hasTargetDevice;
		private DeviceProto.DeviceInfo targetDevice_ = DeviceProto.DeviceInfo.getDefaultInstance();

		public boolean hasTargetDevice() {
			return hasTargetDevice;
		}

		public DeviceProto.DeviceInfo getTargetDevice() {
			return targetDevice_;
		}

		// optional int32 blockSize = 2;
		public static final int BLOCKSIZE_FIELD_NUMBER = 2;
		private boolean hasBlockSize;
		private int blockSize_ = 0;

		public boolean hasBlockSize() {
			return hasBlockSize;
		}

		public int getBlockSize() {
			return blockSize_;
		}

		// optional int64 blockCount = 3;
		public static final int BLOCKCOUNT_FIELD_NUMBER = 3;
		private boolean hasBlockCount;
		private long blockCount_ = 0L;

		public boolean hasBlockCount() {
			return hasBlockCount;
		}

		public long getBlockCount() {
			return blockCount_;
		}

		// optional int64 allocCount = 4;
		public static final int ALLOCCOUNT_FIELD_NUMBER = 4;
		private boolean hasAllocCount;
		private long allocCount_ = 0L;

		public boolean hasAllocCount() {
			return hasAllocCount;
		}

		public long getAllocCount() {
			return allocCount_;
		}

		// optional bool encrypted = 5;
		public static final int ENCRYPTED_FIELD_NUMBER = 5;
		private boolean hasEncrypted;
		private boolean encrypted_ = false;

		public boolean hasEncrypted() {
			return hasEncrypted;
		}

		public boolean getEncrypted() {
			return encrypted_;
		}

		// optional int32 encryptionType = 6;
		public static final int ENCRYPTIONTYPE_FIELD_NUMBER = 6;
		private boolean hasEncryptionType;
		private int encryptionType_ = 0;

		public boolean hasEncryptionType() {
			return hasEncryptionType;
		}

		public int getEncryptionType() {
			return encryptionType_;
		}

		// optional string diskSafeUuid = 7;
		public static final int DISKSAFEUUID_FIELD_NUMBER = 7;
		private boolean hasDiskSafeUuid;
		private String diskSafeUuid_ = "";

		public boolean hasDiskSafeUuid() {
			return hasDiskSafeUuid;
		}

		public String getDiskSafeUuid() {
			return diskSafeUuid_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasTargetDevice()) {
				output.writeMessage(1, getTargetDevice());
			}
			if (hasBlockSize()) {
				output.writeInt32(2, getBlockSize());
			}
			if (hasBlockCount()) {
				output.writeInt64(3, getBlockCount());
			}
			if (hasAllocCount()) {
				output.writeInt64(4, getAllocCount());
			}
			if (hasEncrypted()) {
				output.writeBool(5, getEncrypted());
			}
			if (hasEncryptionType()) {
				output.writeInt32(6, getEncryptionType());
			}
			if (hasDiskSafeUuid()) {
				output.writeString(7, getDiskSafeUuid());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasTargetDevice()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getTargetDevice());
			}
			if (hasBlockSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getBlockSize());
			}
			if (hasBlockCount()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, getBlockCount());
			}
			if (hasAllocCount()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, getAllocCount());
			}
			if (hasEncrypted()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, getEncrypted());
			}
			if (hasEncryptionType()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, getEncryptionType());
			}
			if (hasDiskSafeUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getDiskSafeUuid());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static BmrRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BmrRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BmrRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static BmrRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static BmrRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BmrRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static BmrRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static BmrRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static BmrRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static BmrRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(BmrRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using BmrRequest.newBuilder()
			private Builder() {
			}

			BmrRequest result = new BmrRequest();

			protected BmrRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new BmrRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return BmrRequest.getDescriptor();
			}

			public BmrRequest getDefaultInstanceForType() {
				return BmrRequest.getDefaultInstance();
			}

			public BmrRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private BmrRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public BmrRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				BmrRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof BmrRequest) {
					return mergeFrom((BmrRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(BmrRequest other) {
				if (other == BmrRequest.getDefaultInstance()) return this;
				if (other.hasTargetDevice()) {
					mergeTargetDevice(other.getTargetDevice());
				}
				if (other.hasBlockSize()) {
					setBlockSize(other.getBlockSize());
				}
				if (other.hasBlockCount()) {
					setBlockCount(other.getBlockCount());
				}
				if (other.hasAllocCount()) {
					setAllocCount(other.getAllocCount());
				}
				if (other.hasEncrypted()) {
					setEncrypted(other.getEncrypted());
				}
				if (other.hasEncryptionType()) {
					setEncryptionType(other.getEncryptionType());
				}
				if (other.hasDiskSafeUuid()) {
					setDiskSafeUuid(other.getDiskSafeUuid());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						DeviceProto.DeviceInfo.Builder subBuilder = DeviceProto.DeviceInfo.newBuilder();
						if (hasTargetDevice()) {
							subBuilder.mergeFrom(getTargetDevice());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setTargetDevice(subBuilder.buildPartial());
						break;
					}
					case 16: {
						setBlockSize(input.readInt32());
						break;
					}
					case 24: {
						setBlockCount(input.readInt64());
						break;
					}
					case 32: {
						setAllocCount(input.readInt64());
						break;
					}
					case 40: {
						setEncrypted(input.readBool());
						break;
					}
					case 48: {
						setEncryptionType(input.readInt32());
						break;
					}
					case 58: {
						setDiskSafeUuid(input.readString());
						break;
					}
					}
				}
			}

			// optional targetDevice = 1;
			public boolean hasTargetDevice() {
				return result.hasTargetDevice();
			}

			public DeviceProto.DeviceInfo getTargetDevice() {
				return result.getTargetDevice();
			}

			public Builder setTargetDevice(DeviceProto.DeviceInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasTargetDevice = true;
				result.targetDevice_ = value;
				return this;
			}

			public Builder setTargetDevice(DeviceProto.DeviceInfo.Builder builderForValue) {
				result.hasTargetDevice = true;
				result.targetDevice_ = builderForValue.build();
				return this;
			}

			public Builder mergeTargetDevice(DeviceProto.DeviceInfo value) {
				if (result.hasTargetDevice() && result.targetDevice_ != DeviceProto.DeviceInfo.getDefaultInstance()) {
					result.targetDevice_ = DeviceProto.DeviceInfo.newBuilder(result.targetDevice_).mergeFrom(value).buildPartial();
				} else {
					result.targetDevice_ = value;
				}
				result.hasTargetDevice = true;
				return this;
			}

			public Builder clearTargetDevice() {
				result.hasTargetDevice = false;
				result.targetDevice_ = DeviceProto.DeviceInfo.getDefaultInstance();
				return this;
			}

			// optional blockSize = 2;
			public boolean hasBlockSize() {
				return result.hasBlockSize();
			}

			public int getBlockSize() {
				return result.getBlockSize();
			}

			public Builder setBlockSize(int value) {
				result.hasBlockSize = true;
				result.blockSize_ = value;
				return this;
			}

			public Builder clearBlockSize() {
				result.hasBlockSize = false;
				result.blockSize_ = 0;
				return this;
			}

			// optional blockCount = 3;
			public boolean hasBlockCount() {
				return result.hasBlockCount();
			}

			public long getBlockCount() {
				return result.getBlockCount();
			}

			public Builder setBlockCount(long value) {
				result.hasBlockCount = true;
				result.blockCount_ = value;
				return this;
			}

			public Builder clearBlockCount() {
				result.hasBlockCount = false;
				result.blockCount_ = 0L;
				return this;
			}

			// optional allocCount = 4;
			public boolean hasAllocCount() {
				return result.hasAllocCount();
			}

			public long getAllocCount() {
				return result.getAllocCount();
			}

			public Builder setAllocCount(long value) {
				result.hasAllocCount = true;
				result.allocCount_ = value;
				return this;
			}

			public Builder clearAllocCount() {
				result.hasAllocCount = false;
				result.allocCount_ = 0L;
				return this;
			}

			// optional encrypted = 5;
			public boolean hasEncrypted() {
				return result.hasEncrypted();
			}

			public boolean getEncrypted() {
				return result.getEncrypted();
			}

			public Builder setEncrypted(boolean value) {
				result.hasEncrypted = true;
				result.encrypted_ = value;
				return this;
			}

			public Builder clearEncrypted() {
				result.hasEncrypted = false;
				result.encrypted_ = false;
				return this;
			}

			// optional encryptionType = 6;
			public boolean hasEncryptionType() {
				return result.hasEncryptionType();
			}

			public int getEncryptionType() {
				return result.getEncryptionType();
			}

			public Builder setEncryptionType(int value) {
				result.hasEncryptionType = true;
				result.encryptionType_ = value;
				return this;
			}

			public Builder clearEncryptionType() {
				result.hasEncryptionType = false;
				result.encryptionType_ = 0;
				return this;
			}

			// optional diskSafeUuid = 7;
			public boolean hasDiskSafeUuid() {
				return result.hasDiskSafeUuid();
			}

			public String getDiskSafeUuid() {
				return result.getDiskSafeUuid();
			}

			public Builder setDiskSafeUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDiskSafeUuid = true;
				result.diskSafeUuid_ = value;
				return this;
			}

			public Builder clearDiskSafeUuid() {
				result.hasDiskSafeUuid = false;
				result.diskSafeUuid_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class ComponentFinishRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use ComponentFinishRestoreRequest.newBuilder() to construct.
		private ComponentFinishRestoreRequest() {
		}

		private static final ComponentFinishRestoreRequest defaultInstance = new ComponentFinishRestoreRequest();

		public static ComponentFinishRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public ComponentFinishRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_ComponentFinishRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_ComponentFinishRestoreRequest_fieldAccessorTable;
		}

		// optional string restoreID = 1;
		public static final int RESTOREID_FIELD_NUMBER = 1;
		private boolean hasRestoreID;
		private String restoreID_ = "";

		public boolean hasRestoreID() {
			return hasRestoreID;
		}

		public String getRestoreID() {
			return restoreID_;
		}

		// optional string snapshotId = 2;
		public static final int SNAPSHOTID_FIELD_NUMBER = 2;
		private boolean hasSnapshotId;
		private String snapshotId_ = "";

		public boolean hasSnapshotId() {
			return hasSnapshotId;
		}

		public String getSnapshotId() {
			return snapshotId_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasRestoreID()) {
				output.writeString(1, getRestoreID());
			}
			if (hasSnapshotId()) {
				output.writeString(2, getSnapshotId());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasRestoreID()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getRestoreID());
			}
			if (hasSnapshotId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getSnapshotId());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static ComponentFinishRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ComponentFinishRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(ComponentFinishRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using ComponentFinishRestoreRequest.newBuilder()
			private Builder() {
			}

			ComponentFinishRestoreRequest result = new ComponentFinishRestoreRequest();

			protected ComponentFinishRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new ComponentFinishRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return ComponentFinishRestoreRequest.getDescriptor();
			}

			public ComponentFinishRestoreRequest getDefaultInstanceForType() {
				return ComponentFinishRestoreRequest.getDefaultInstance();
			}

			public ComponentFinishRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private ComponentFinishRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public ComponentFinishRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				ComponentFinishRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof ComponentFinishRestoreRequest) {
					return mergeFrom((ComponentFinishRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(ComponentFinishRestoreRequest other) {
				if (other == ComponentFinishRestoreRequest.getDefaultInstance()) return this;
				if (other.hasRestoreID()) {
					setRestoreID(other.getRestoreID());
				}
				if (other.hasSnapshotId()) {
					setSnapshotId(other.getSnapshotId());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setRestoreID(input.readString());
						break;
					}
					case 18: {
						setSnapshotId(input.readString());
						break;
					}
					}
				}
			}

			// optional restoreID = 1;
			public boolean hasRestoreID() {
				return result.hasRestoreID();
			}

			public String getRestoreID() {
				return result.getRestoreID();
			}

			public Builder setRestoreID(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasRestoreID = true;
				result.restoreID_ = value;
				return this;
			}

			public Builder clearRestoreID() {
				result.hasRestoreID = false;
				result.restoreID_ = "";
				return this;
			}

			// optional snapshotId = 2;
			public boolean hasSnapshotId() {
				return result.hasSnapshotId();
			}

			public String getSnapshotId() {
				return result.getSnapshotId();
			}

			public Builder setSnapshotId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSnapshotId = true;
				result.snapshotId_ = value;
				return this;
			}

			public Builder clearSnapshotId() {
				result.hasSnapshotId = false;
				result.snapshotId_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class ComponentStartRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use ComponentStartRestoreRequest.newBuilder() to construct.
		private ComponentStartRestoreRequest() {
		}

		private static final ComponentStartRestoreRequest defaultInstance = new ComponentStartRestoreRequest();

		public static ComponentStartRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public ComponentStartRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_ComponentStartRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_ComponentStartRestoreRequest_fieldAccessorTable;
		}

		// optional int64 componentCount = 1;
		public static final int COMPONENTCOUNT_FIELD_NUMBER = 1;
		private boolean hasComponentCount;
		private long componentCount_ = 0L;

		public boolean hasComponentCount() {
			return hasComponentCount;
		}

		public long getComponentCount() {
			return componentCount_;
		}

		// optional string restoreID = 2;
		public static final int RESTOREID_FIELD_NUMBER = 2;
		private boolean hasRestoreID;
		private String restoreID_ = "";

		public boolean hasRestoreID() {
			return hasRestoreID;
		}

		public String getRestoreID() {
			return restoreID_;
		}

		// optional string snapshotId = 3;
		public static final int SNAPSHOTID_FIELD_NUMBER = 3;
		private boolean hasSnapshotId;
		private String snapshotId_ = "";

		public boolean hasSnapshotId() {
			return hasSnapshotId;
		}

		public String getSnapshotId() {
			return snapshotId_;
		}

		// optional int64 xmlFileBlockCount = 4;
		public static final int XMLFILEBLOCKCOUNT_FIELD_NUMBER = 4;
		private boolean hasXmlFileBlockCount;
		private long xmlFileBlockCount_ = 0L;

		public boolean hasXmlFileBlockCount() {
			return hasXmlFileBlockCount;
		}

		public long getXmlFileBlockCount() {
			return xmlFileBlockCount_;
		}

		// repeated string writerNames = 5;
		public static final int WRITERNAMES_FIELD_NUMBER = 5;
		private java.util.List<String> writerNames_ = java.util.Collections.emptyList();

		public java.util.List<String> getWriterNamesList() {
			return writerNames_;
		}

		public int getWriterNamesCount() {
			return writerNames_.size();
		}

		public String getWriterNames(int index) {
			return writerNames_.get(index);
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasComponentCount()) {
				output.writeInt64(1, getComponentCount());
			}
			if (hasRestoreID()) {
				output.writeString(2, getRestoreID());
			}
			if (hasSnapshotId()) {
				output.writeString(3, getSnapshotId());
			}
			if (hasXmlFileBlockCount()) {
				output.writeInt64(4, getXmlFileBlockCount());
			}
			for (String element : getWriterNamesList()) {
				output.writeString(5, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasComponentCount()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getComponentCount());
			}
			if (hasRestoreID()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getRestoreID());
			}
			if (hasSnapshotId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getSnapshotId());
			}
			if (hasXmlFileBlockCount()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, getXmlFileBlockCount());
			}
			for (String element : getWriterNamesList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static ComponentStartRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ComponentStartRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ComponentStartRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static ComponentStartRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static ComponentStartRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ComponentStartRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static ComponentStartRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static ComponentStartRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static ComponentStartRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static ComponentStartRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(ComponentStartRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using ComponentStartRestoreRequest.newBuilder()
			private Builder() {
			}

			ComponentStartRestoreRequest result = new ComponentStartRestoreRequest();

			protected ComponentStartRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new ComponentStartRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return ComponentStartRestoreRequest.getDescriptor();
			}

			public ComponentStartRestoreRequest getDefaultInstanceForType() {
				return ComponentStartRestoreRequest.getDefaultInstance();
			}

			public ComponentStartRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private ComponentStartRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public ComponentStartRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.writerNames_ != java.util.Collections.EMPTY_LIST) {
					result.writerNames_ = java.util.Collections.unmodifiableList(result.writerNames_);
				}
				ComponentStartRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof ComponentStartRestoreRequest) {
					return mergeFrom((ComponentStartRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(ComponentStartRestoreRequest other) {
				if (other == ComponentStartRestoreRequest.getDefaultInstance()) return this;
				if (other.hasComponentCount()) {
					setComponentCount(other.getComponentCount());
				}
				if (other.hasRestoreID()) {
					setRestoreID(other.getRestoreID());
				}
				if (other.hasSnapshotId()) {
					setSnapshotId(other.getSnapshotId());
				}
				if (other.hasXmlFileBlockCount()) {
					setXmlFileBlockCount(other.getXmlFileBlockCount());
				}
				if (!other.writerNames_.isEmpty()) {
					if (result.writerNames_.isEmpty()) {
						result.writerNames_ = new java.util.ArrayList<String>();
					}
					result.writerNames_.addAll(other.writerNames_);
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 8: {
						setComponentCount(input.readInt64());
						break;
					}
					case 18: {
						setRestoreID(input.readString());
						break;
					}
					case 26: {
						setSnapshotId(input.readString());
						break;
					}
					case 32: {
						setXmlFileBlockCount(input.readInt64());
						break;
					}
					case 42: {
						addWriterNames(input.readString());
						break;
					}
					}
				}
			}

			// optional componentCount = 1;
			public boolean hasComponentCount() {
				return result.hasComponentCount();
			}

			public long getComponentCount() {
				return result.getComponentCount();
			}

			public Builder setComponentCount(long value) {
				result.hasComponentCount = true;
				result.componentCount_ = value;
				return this;
			}

			public Builder clearComponentCount() {
				result.hasComponentCount = false;
				result.componentCount_ = 0L;
				return this;
			}

			// optional restoreID = 2;
			public boolean hasRestoreID() {
				return result.hasRestoreID();
			}

			public String getRestoreID() {
				return result.getRestoreID();
			}

			public Builder setRestoreID(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasRestoreID = true;
				result.restoreID_ = value;
				return this;
			}

			public Builder clearRestoreID() {
				result.hasRestoreID = false;
				result.restoreID_ = "";
				return this;
			}

			// optional snapshotId = 3;
			public boolean hasSnapshotId() {
				return result.hasSnapshotId();
			}

			public String getSnapshotId() {
				return result.getSnapshotId();
			}

			public Builder setSnapshotId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSnapshotId = true;
				result.snapshotId_ = value;
				return this;
			}

			public Builder clearSnapshotId() {
				result.hasSnapshotId = false;
				result.snapshotId_ = "";
				return this;
			}

			// optional xmlFileBlockCount = 4;
			public boolean hasXmlFileBlockCount() {
				return result.hasXmlFileBlockCount();
			}

			public long getXmlFileBlockCount() {
				return result.getXmlFileBlockCount();
			}

			public Builder setXmlFileBlockCount(long value) {
				result.hasXmlFileBlockCount = true;
				result.xmlFileBlockCount_ = value;
				return this;
			}

			public Builder clearXmlFileBlockCount() {
				result.hasXmlFileBlockCount = false;
				result.xmlFileBlockCount_ = 0L;
				return this;
			}

			// repeated writerNames = 5;
			public java.util.List<String> getWriterNamesList() {
				return java.util.Collections.unmodifiableList(result.writerNames_);
			}

			public int getWriterNamesCount() {
				return result.getWriterNamesCount();
			}

			public String getWriterNames(int index) {
				return result.getWriterNames(index);
			}

			public Builder setWriterNames(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.writerNames_.set(index, value);
				return this;
			}

			public Builder addWriterNames(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.writerNames_.isEmpty()) {
					result.writerNames_ = new java.util.ArrayList<String>();
				}
				result.writerNames_.add(value);
				return this;
			}

			public Builder addAllWriterNames(java.lang.Iterable<? extends String> values) {
				if (result.writerNames_.isEmpty()) {
					result.writerNames_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.writerNames_);
				return this;
			}

			public Builder clearWriterNames() {
				result.writerNames_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class FileData extends com.google.protobuf.GeneratedMessage {
		// Use FileData.newBuilder() to construct.
		private FileData() {
		}

		private static final FileData defaultInstance = new FileData();

		public static FileData getDefaultInstance() {
			return defaultInstance;
		}

		public FileData getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_FileData_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_FileData_fieldAccessorTable;
		}

		// optional int64 fileId = 1;
		public static final int FILEID_FIELD_NUMBER = 1;
		private boolean hasFileId;
		private long fileId_ = 0L;

		public boolean hasFileId() {
			return hasFileId;
		}

		public long getFileId() {
			return fileId_;
		}

		// optional bool isEnd = 2;
		public static final int ISEND_FIELD_NUMBER = 2;
		private boolean hasIsEnd;
		private boolean isEnd_ = false;

		public boolean hasIsEnd() {
			return hasIsEnd;
		}

		public boolean getIsEnd() {
			return isEnd_;
		}

		// optional bool isCompressed = 3;
		public static final int ISCOMPRESSED_FIELD_NUMBER = 3;
		private boolean hasIsCompressed;
		private boolean isCompressed_ = false;

		public boolean hasIsCompressed() {
			return hasIsCompressed;
		}

		public boolean getIsCompressed() {
			return isCompressed_;
		}

		// optional bytes data = 4;
		public static final int DATA_FIELD_NUMBER = 4;
		private boolean hasData;
		private com.google.protobuf.ByteString data_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasData() {
			return hasData;
		}

		public com.google.protobuf.ByteString getData() {
			return data_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasFileId()) {
				output.writeInt64(1, getFileId());
			}
			if (hasIsEnd()) {
				output.writeBool(2, getIsEnd());
			}
			if (hasIsCompressed()) {
				output.writeBool(3, getIsCompressed());
			}
			if (hasData()) {
				output.writeBytes(4, getData());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasFileId()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, getFileId());
			}
			if (hasIsEnd()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getIsEnd());
			}
			if (hasIsCompressed()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, getIsCompressed());
			}
			if (hasData()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, getData());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static FileData parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileData parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileData parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileData parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileData parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileData parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static FileData parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileData parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileData parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileData parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileData prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileData.newBuilder()
			private Builder() {
			}

			FileData result = new FileData();

			protected FileData internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileData();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileData.getDescriptor();
			}

			public FileData getDefaultInstanceForType() {
				return FileData.getDefaultInstance();
			}

			public FileData build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileData buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public FileData buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				FileData returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileData) {
					return mergeFrom((FileData) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(FileData other) {
				if (other == FileData.getDefaultInstance()) return this;
				if (other.hasFileId()) {
					setFileId(other.getFileId());
				}
				if (other.hasIsEnd()) {
					setIsEnd(other.getIsEnd());
				}
				if (other.hasIsCompressed()) {
					setIsCompressed(other.getIsCompressed());
				}
				if (other.hasData()) {
					setData(other.getData());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 8: {
						setFileId(input.readInt64());
						break;
					}
					case 16: {
						setIsEnd(input.readBool());
						break;
					}
					case 24: {
						setIsCompressed(input.readBool());
						break;
					}
					case 34: {
						setData(input.readBytes());
						break;
					}
					}
				}
			}

			// optional fileId = 1;
			public boolean hasFileId() {
				return result.hasFileId();
			}

			public long getFileId() {
				return result.getFileId();
			}

			public Builder setFileId(long value) {
				result.hasFileId = true;
				result.fileId_ = value;
				return this;
			}

			public Builder clearFileId() {
				result.hasFileId = false;
				result.fileId_ = 0L;
				return this;
			}

			// optional isEnd = 2;
			public boolean hasIsEnd() {
				return result.hasIsEnd();
			}

			public boolean getIsEnd() {
				return result.getIsEnd();
			}

			public Builder setIsEnd(boolean value) {
				result.hasIsEnd = true;
				result.isEnd_ = value;
				return this;
			}

			public Builder clearIsEnd() {
				result.hasIsEnd = false;
				result.isEnd_ = false;
				return this;
			}

			// optional isCompressed = 3;
			public boolean hasIsCompressed() {
				return result.hasIsCompressed();
			}

			public boolean getIsCompressed() {
				return result.getIsCompressed();
			}

			public Builder setIsCompressed(boolean value) {
				result.hasIsCompressed = true;
				result.isCompressed_ = value;
				return this;
			}

			public Builder clearIsCompressed() {
				result.hasIsCompressed = false;
				result.isCompressed_ = false;
				return this;
			}

			// optional data = 4;
			public boolean hasData() {
				return result.hasData();
			}

			public com.google.protobuf.ByteString getData() {
				return result.getData();
			}

			public Builder setData(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasData = true;
				result.data_ = value;
				return this;
			}

			public Builder clearData() {
				result.hasData = false;
				result.data_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class FileInfo extends com.google.protobuf.GeneratedMessage {
		// Use FileInfo.newBuilder() to construct.
		private FileInfo() {
		}

		private static final FileInfo defaultInstance = new FileInfo();

		public static FileInfo getDefaultInstance() {
			return defaultInstance;
		}

		public FileInfo getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_FileInfo_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_FileInfo_fieldAccessorTable;
		}

		public static enum FileType implements com.google.protobuf.ProtocolMessageEnum {
			FT_FILE(0, 0),
			FT_BLOCK_DEV(1, 1),
			FT_DIRECTORY(2, 2),
			FT_CHAR_DEV(3, 3),
			FT_SYMLINK(4, 4),
			FT_FIFO(5, 5),
			FT_SOCKET(6, 6);

			public final int getNumber() {
				return value;
			}

			public static FileType valueOf(int value) {
				switch (value) {
				case 0:
					return FT_FILE;
				case 1:
					return FT_BLOCK_DEV;
				case 2:
					return FT_DIRECTORY;
				case 3:
					return FT_CHAR_DEV;
				case 4:
					return FT_SYMLINK;
				case 5:
					return FT_FIFO;
				case 6:
					return FT_SOCKET;
				default:
					return null;
				}
			}

			public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
				return getDescriptor().getValues().get(index);
			}

			public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
				return getDescriptor();
			}

			public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
				return FileInfo.getDescriptor().getEnumTypes().get(0);
			}

			private static final FileType[] VALUES = {
					FT_FILE, FT_BLOCK_DEV, FT_DIRECTORY, FT_CHAR_DEV, FT_SYMLINK, FT_FIFO, FT_SOCKET, };

			public static FileType valueOf(com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
				if (desc.getType() != getDescriptor()) {
					throw new java.lang.IllegalArgumentException("EnumValueDescriptor is not for this type.");
				}
				return VALUES[desc.getIndex()];
			}

			private final int index;
			private final int value;

			private FileType(int index, int value) {
				this.index = index;
				this.value = value;
			}

			static {
				RestoreProto.getDescriptor();
			}
		}

		// optional net.FileInfo.FileType fileType = 1;
		public static final int FILETYPE_FIELD_NUMBER = 1;
		private boolean hasFileType;
		private RestoreProto.FileInfo.FileType fileType_ = RestoreProto.FileInfo.FileType.FT_FILE;

		public boolean hasFileType() {
			return hasFileType;
		}

		public RestoreProto.FileInfo.FileType getFileType() {
			return fileType_;
		}

		// optional string filePath = 2;
		public static final int FILEPATH_FIELD_NUMBER = 2;
		private boolean hasFilePath;
		private String filePath_ = "";

		public boolean hasFilePath() {
			return hasFilePath;
		}

		public String getFilePath() {
			return filePath_;
		}

		// optional int64 fileId = 3;
		public static final int FILEID_FIELD_NUMBER = 3;
		private boolean hasFileId;
		private long fileId_ = 0L;

		public boolean hasFileId() {
			return hasFileId;
		}

		public long getFileId() {
			return fileId_;
		}

		// optional net.LinuxFileDetails linuxDetails = 4;
		public static final int LINUXDETAILS_FIELD_NUMBER = 4;
		private boolean hasLinuxDetails;
		private RestoreProto.LinuxFileDetails linuxDetails_ = RestoreProto.LinuxFileDetails.getDefaultInstance();

		public boolean hasLinuxDetails() {
			return hasLinuxDetails;
		}

		public RestoreProto.LinuxFileDetails getLinuxDetails() {
			return linuxDetails_;
		}

		// optional net.WindowsFileDetails windowsDetails = 5;
		public static final int WINDOWSDETAILS_FIELD_NUMBER = 5;
		private boolean hasWindowsDetails;
		private RestoreProto.WindowsFileDetails windowsDetails_ = RestoreProto.WindowsFileDetails.getDefaultInstance();

		public boolean hasWindowsDetails() {
			return hasWindowsDetails;
		}

		public RestoreProto.WindowsFileDetails getWindowsDetails() {
			return windowsDetails_;
		}

		// optional string symlinkPath = 6;
		public static final int SYMLINKPATH_FIELD_NUMBER = 6;
		private boolean hasSymlinkPath;
		private String symlinkPath_ = "";

		public boolean hasSymlinkPath() {
			return hasSymlinkPath;
		}

		public String getSymlinkPath() {
			return symlinkPath_;
		}

		// optional int32 devMajor = 7;
		public static final int DEVMAJOR_FIELD_NUMBER = 7;
		private boolean hasDevMajor;
		private int devMajor_ = 0;

		public boolean hasDevMajor() {
			return hasDevMajor;
		}

		public int getDevMajor() {
			return devMajor_;
		}

		// optional int32 devMinor = 8;
		public static final int DEVMINOR_FIELD_NUMBER = 8;
		private boolean hasDevMinor;
		private int devMinor_ = 0;

		public boolean hasDevMinor() {
			return hasDevMinor;
		}

		public int getDevMinor() {
			return devMinor_;
		}

		// optional int64 fileSize = 9;
		public static final int FILESIZE_FIELD_NUMBER = 9;
		private boolean hasFileSize;
		private long fileSize_ = 0L;

		public boolean hasFileSize() {
			return hasFileSize;
		}

		public long getFileSize() {
			return fileSize_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasFileType()) {
				output.writeEnum(1, getFileType().getNumber());
			}
			if (hasFilePath()) {
				output.writeString(2, getFilePath());
			}
			if (hasFileId()) {
				output.writeInt64(3, getFileId());
			}
			if (hasLinuxDetails()) {
				output.writeMessage(4, getLinuxDetails());
			}
			if (hasWindowsDetails()) {
				output.writeMessage(5, getWindowsDetails());
			}
			if (hasSymlinkPath()) {
				output.writeString(6, getSymlinkPath());
			}
			if (hasDevMajor()) {
				output.writeInt32(7, getDevMajor());
			}
			if (hasDevMinor()) {
				output.writeInt32(8, getDevMinor());
			}
			if (hasFileSize()) {
				output.writeInt64(9, getFileSize());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasFileType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getFileType().getNumber());
			}
			if (hasFilePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getFilePath());
			}
			if (hasFileId()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, getFileId());
			}
			if (hasLinuxDetails()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, getLinuxDetails());
			}
			if (hasWindowsDetails()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, getWindowsDetails());
			}
			if (hasSymlinkPath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getSymlinkPath());
			}
			if (hasDevMajor()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, getDevMajor());
			}
			if (hasDevMinor()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(8, getDevMinor());
			}
			if (hasFileSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(9, getFileSize());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static FileInfo parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileInfo parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileInfo parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileInfo parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileInfo parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static FileInfo parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileInfo parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileInfo parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileInfo parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileInfo prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileInfo.newBuilder()
			private Builder() {
			}

			FileInfo result = new FileInfo();

			protected FileInfo internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileInfo();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileInfo.getDescriptor();
			}

			public FileInfo getDefaultInstanceForType() {
				return FileInfo.getDefaultInstance();
			}

			public FileInfo build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileInfo buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public FileInfo buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				FileInfo returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileInfo) {
					return mergeFrom((FileInfo) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(FileInfo other) {
				if (other == FileInfo.getDefaultInstance()) return this;
				if (other.hasFileType()) {
					setFileType(other.getFileType());
				}
				if (other.hasFilePath()) {
					setFilePath(other.getFilePath());
				}
				if (other.hasFileId()) {
					setFileId(other.getFileId());
				}
				if (other.hasLinuxDetails()) {
					mergeLinuxDetails(other.getLinuxDetails());
				}
				if (other.hasWindowsDetails()) {
					mergeWindowsDetails(other.getWindowsDetails());
				}
				if (other.hasSymlinkPath()) {
					setSymlinkPath(other.getSymlinkPath());
				}
				if (other.hasDevMajor()) {
					setDevMajor(other.getDevMajor());
				}
				if (other.hasDevMinor()) {
					setDevMinor(other.getDevMinor());
				}
				if (other.hasFileSize()) {
					setFileSize(other.getFileSize());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 8: {
						int rawValue = input.readEnum();
						RestoreProto.FileInfo.FileType value = RestoreProto.FileInfo.FileType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setFileType(value);
						}
						break;
					}
					case 18: {
						setFilePath(input.readString());
						break;
					}
					case 24: {
						setFileId(input.readInt64());
						break;
					}
					case 34: {
						RestoreProto.LinuxFileDetails.Builder subBuilder = RestoreProto.LinuxFileDetails.newBuilder();
						if (hasLinuxDetails()) {
							subBuilder.mergeFrom(getLinuxDetails());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setLinuxDetails(subBuilder.buildPartial());
						break;
					}
					case 42: {
						RestoreProto.WindowsFileDetails.Builder subBuilder = RestoreProto.WindowsFileDetails.newBuilder();
						if (hasWindowsDetails()) {
							subBuilder.mergeFrom(getWindowsDetails());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setWindowsDetails(subBuilder.buildPartial());
						break;
					}
					case 50: {
						setSymlinkPath(input.readString());
						break;
					}
					case 56: {
						setDevMajor(input.readInt32());
						break;
					}
					case 64: {
						setDevMinor(input.readInt32());
						break;
					}
					case 72: {
						setFileSize(input.readInt64());
						break;
					}
					}
				}
			}

			// optional fileType = 1;
			public boolean hasFileType() {
				return result.hasFileType();
			}

			public RestoreProto.FileInfo.FileType getFileType() {
				return result.getFileType();
			}

			public Builder setFileType(RestoreProto.FileInfo.FileType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFileType = true;
				result.fileType_ = value;
				return this;
			}

			public Builder clearFileType() {
				result.hasFileType = false;
				result.fileType_ = RestoreProto.FileInfo.FileType.FT_FILE;
				return this;
			}

			// optional filePath = 2;
			public boolean hasFilePath() {
				return result.hasFilePath();
			}

			public String getFilePath() {
				return result.getFilePath();
			}

			public Builder setFilePath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFilePath = true;
				result.filePath_ = value;
				return this;
			}

			public Builder clearFilePath() {
				result.hasFilePath = false;
				result.filePath_ = "";
				return this;
			}

			// optional fileId = 3;
			public boolean hasFileId() {
				return result.hasFileId();
			}

			public long getFileId() {
				return result.getFileId();
			}

			public Builder setFileId(long value) {
				result.hasFileId = true;
				result.fileId_ = value;
				return this;
			}

			public Builder clearFileId() {
				result.hasFileId = false;
				result.fileId_ = 0L;
				return this;
			}

			// optional linuxDetails = 4;
			public boolean hasLinuxDetails() {
				return result.hasLinuxDetails();
			}

			public RestoreProto.LinuxFileDetails getLinuxDetails() {
				return result.getLinuxDetails();
			}

			public Builder setLinuxDetails(RestoreProto.LinuxFileDetails value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasLinuxDetails = true;
				result.linuxDetails_ = value;
				return this;
			}

			public Builder setLinuxDetails(RestoreProto.LinuxFileDetails.Builder builderForValue) {
				result.hasLinuxDetails = true;
				result.linuxDetails_ = builderForValue.build();
				return this;
			}

			public Builder mergeLinuxDetails(RestoreProto.LinuxFileDetails value) {
				if (result.hasLinuxDetails() && result.linuxDetails_ != RestoreProto.LinuxFileDetails.getDefaultInstance()) {
					result.linuxDetails_ = RestoreProto.LinuxFileDetails.newBuilder(result.linuxDetails_).mergeFrom(value).buildPartial();
				} else {
					result.linuxDetails_ = value;
				}
				result.hasLinuxDetails = true;
				return this;
			}

			public Builder clearLinuxDetails() {
				result.hasLinuxDetails = false;
				result.linuxDetails_ = RestoreProto.LinuxFileDetails.getDefaultInstance();
				return this;
			}

			// optional windowsDetails = 5;
			public boolean hasWindowsDetails() {
				return result.hasWindowsDetails();
			}

			public RestoreProto.WindowsFileDetails getWindowsDetails() {
				return result.getWindowsDetails();
			}

			public Builder setWindowsDetails(RestoreProto.WindowsFileDetails value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasWindowsDetails = true;
				result.windowsDetails_ = value;
				return this;
			}

			public Builder setWindowsDetails(RestoreProto.WindowsFileDetails.Builder builderForValue) {
				result.hasWindowsDetails = true;
				result.windowsDetails_ = builderForValue.build();
				return this;
			}

			public Builder mergeWindowsDetails(RestoreProto.WindowsFileDetails value) {
				if (result.hasWindowsDetails() && result.windowsDetails_ != RestoreProto.WindowsFileDetails.getDefaultInstance()) {
					result.windowsDetails_ = RestoreProto.WindowsFileDetails.newBuilder(result.windowsDetails_).mergeFrom(value).buildPartial();
				} else {
					result.windowsDetails_ = value;
				}
				result.hasWindowsDetails = true;
				return this;
			}

			public Builder clearWindowsDetails() {
				result.hasWindowsDetails = false;
				result.windowsDetails_ = RestoreProto.WindowsFileDetails.getDefaultInstance();
				return this;
			}

			// optional symlinkPath = 6;
			public boolean hasSymlinkPath() {
				return result.hasSymlinkPath();
			}

			public String getSymlinkPath() {
				return result.getSymlinkPath();
			}

			public Builder setSymlinkPath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSymlinkPath = true;
				result.symlinkPath_ = value;
				return this;
			}

			public Builder clearSymlinkPath() {
				result.hasSymlinkPath = false;
				result.symlinkPath_ = "";
				return this;
			}

			// optional devMajor = 7;
			public boolean hasDevMajor() {
				return result.hasDevMajor();
			}

			public int getDevMajor() {
				return result.getDevMajor();
			}

			public Builder setDevMajor(int value) {
				result.hasDevMajor = true;
				result.devMajor_ = value;
				return this;
			}

			public Builder clearDevMajor() {
				result.hasDevMajor = false;
				result.devMajor_ = 0;
				return this;
			}

			// optional devMinor = 8;
			public boolean hasDevMinor() {
				return result.hasDevMinor();
			}

			public int getDevMinor() {
				return result.getDevMinor();
			}

			public Builder setDevMinor(int value) {
				result.hasDevMinor = true;
				result.devMinor_ = value;
				return this;
			}

			public Builder clearDevMinor() {
				result.hasDevMinor = false;
				result.devMinor_ = 0;
				return this;
			}

			// optional fileSize = 9;
			public boolean hasFileSize() {
				return result.hasFileSize();
			}

			public long getFileSize() {
				return result.getFileSize();
			}

			public Builder setFileSize(long value) {
				result.hasFileSize = true;
				result.fileSize_ = value;
				return this;
			}

			public Builder clearFileSize() {
				result.hasFileSize = false;
				result.fileSize_ = 0L;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class FileInfoCollection extends com.google.protobuf.GeneratedMessage {
		// Use FileInfoCollection.newBuilder() to construct.
		private FileInfoCollection() {
		}

		private static final FileInfoCollection defaultInstance = new FileInfoCollection();

		public static FileInfoCollection getDefaultInstance() {
			return defaultInstance;
		}

		public FileInfoCollection getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_FileInfoCollection_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_FileInfoCollection_fieldAccessorTable;
		}

		// repeated net.FileInfo files = 1;
		public static final int FILES_FIELD_NUMBER = 1;
		private java.util.List<RestoreProto.FileInfo> files_ = java.util.Collections.emptyList();

		public java.util.List<RestoreProto.FileInfo> getFilesList() {
			return files_;
		}

		public int getFilesCount() {
			return files_.size();
		}

		public RestoreProto.FileInfo getFiles(int index) {
			return files_.get(index);
		}

		// optional bool isEnd = 2;
		public static final int ISEND_FIELD_NUMBER = 2;
		private boolean hasIsEnd;
		private boolean isEnd_ = false;

		public boolean hasIsEnd() {
			return hasIsEnd;
		}

		public boolean getIsEnd() {
			return isEnd_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (RestoreProto.FileInfo element : getFilesList()) {
				output.writeMessage(1, element);
			}
			if (hasIsEnd()) {
				output.writeBool(2, getIsEnd());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (RestoreProto.FileInfo element : getFilesList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, element);
			}
			if (hasIsEnd()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getIsEnd());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static FileInfoCollection parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileInfoCollection parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileInfoCollection parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileInfoCollection parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileInfoCollection parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileInfoCollection parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static FileInfoCollection parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileInfoCollection parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileInfoCollection parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileInfoCollection parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileInfoCollection prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileInfoCollection.newBuilder()
			private Builder() {
			}

			FileInfoCollection result = new FileInfoCollection();

			protected FileInfoCollection internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileInfoCollection();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileInfoCollection.getDescriptor();
			}

			public FileInfoCollection getDefaultInstanceForType() {
				return FileInfoCollection.getDefaultInstance();
			}

			public FileInfoCollection build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileInfoCollection buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public FileInfoCollection buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.files_ != java.util.Collections.EMPTY_LIST) {
					result.files_ = java.util.Collections.unmodifiableList(result.files_);
				}
				FileInfoCollection returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileInfoCollection) {
					return mergeFrom((FileInfoCollection) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(FileInfoCollection other) {
				if (other == FileInfoCollection.getDefaultInstance()) return this;
				if (!other.files_.isEmpty()) {
					if (result.files_.isEmpty()) {
						result.files_ = new java.util.ArrayList<RestoreProto.FileInfo>();
					}
					result.files_.addAll(other.files_);
				}
				if (other.hasIsEnd()) {
					setIsEnd(other.getIsEnd());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						RestoreProto.FileInfo.Builder subBuilder = RestoreProto.FileInfo.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addFiles(subBuilder.buildPartial());
						break;
					}
					case 16: {
						setIsEnd(input.readBool());
						break;
					}
					}
				}
			}

			// repeated files = 1;
			public java.util.List<RestoreProto.FileInfo> getFilesList() {
				return java.util.Collections.unmodifiableList(result.files_);
			}

			public int getFilesCount() {
				return result.getFilesCount();
			}

			public RestoreProto.FileInfo getFiles(int index) {
				return result.getFiles(index);
			}

			public Builder setFiles(int index, RestoreProto.FileInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.files_.set(index, value);
				return this;
			}

			public Builder setFiles(int index, RestoreProto.FileInfo.Builder builderForValue) {
				result.files_.set(index, builderForValue.build());
				return this;
			}

			public Builder addFiles(RestoreProto.FileInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.files_.isEmpty()) {
					result.files_ = new java.util.ArrayList<RestoreProto.FileInfo>();
				}
				result.files_.add(value);
				return this;
			}

			public Builder addFiles(RestoreProto.FileInfo.Builder builderForValue) {
				if (result.files_.isEmpty()) {
					result.files_ = new java.util.ArrayList<RestoreProto.FileInfo>();
				}
				result.files_.add(builderForValue.build());
				return this;
			}

			public Builder addAllFiles(java.lang.Iterable<? extends RestoreProto.FileInfo> values) {
				if (result.files_.isEmpty()) {
					result.files_ = new java.util.ArrayList<RestoreProto.FileInfo>();
				}
				super.addAll(values, result.files_);
				return this;
			}

			public Builder clearFiles() {
				result.files_ = java.util.Collections.emptyList();
				return this;
			}

			// optional isEnd = 2;
			public boolean hasIsEnd() {
				return result.hasIsEnd();
			}

			public boolean getIsEnd() {
				return result.getIsEnd();
			}

			public Builder setIsEnd(boolean value) {
				result.hasIsEnd = true;
				result.isEnd_ = value;
				return this;
			}

			public Builder clearIsEnd() {
				result.hasIsEnd = false;
				result.isEnd_ = false;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class FileListRequest extends com.google.protobuf.GeneratedMessage {
		// Use FileListRequest.newBuilder() to construct.
		private FileListRequest() {
		}

		private static final FileListRequest defaultInstance = new FileListRequest();

		public static FileListRequest getDefaultInstance() {
			return defaultInstance;
		}

		public FileListRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_FileListRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_FileListRequest_fieldAccessorTable;
		}

		// optional string parentDirectory = 1;
		public static final int PARENTDIRECTORY_FIELD_NUMBER = 1;
		private boolean hasParentDirectory;
		private String parentDirectory_ = "";

		public boolean hasParentDirectory() {
			return hasParentDirectory;
		}

		public String getParentDirectory() {
			return parentDirectory_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasParentDirectory()) {
				output.writeString(1, getParentDirectory());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasParentDirectory()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getParentDirectory());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static FileListRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileListRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileListRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileListRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileListRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileListRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static FileListRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileListRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileListRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileListRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileListRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileListRequest.newBuilder()
			private Builder() {
			}

			FileListRequest result = new FileListRequest();

			protected FileListRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileListRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileListRequest.getDescriptor();
			}

			public FileListRequest getDefaultInstanceForType() {
				return FileListRequest.getDefaultInstance();
			}

			public FileListRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileListRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public FileListRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				FileListRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileListRequest) {
					return mergeFrom((FileListRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(FileListRequest other) {
				if (other == FileListRequest.getDefaultInstance()) return this;
				if (other.hasParentDirectory()) {
					setParentDirectory(other.getParentDirectory());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setParentDirectory(input.readString());
						break;
					}
					}
				}
			}

			// optional parentDirectory = 1;
			public boolean hasParentDirectory() {
				return result.hasParentDirectory();
			}

			public String getParentDirectory() {
				return result.getParentDirectory();
			}

			public Builder setParentDirectory(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasParentDirectory = true;
				result.parentDirectory_ = value;
				return this;
			}

			public Builder clearParentDirectory() {
				result.hasParentDirectory = false;
				result.parentDirectory_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class FileRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use FileRestoreRequest.newBuilder() to construct.
		private FileRestoreRequest() {
		}

		private static final FileRestoreRequest defaultInstance = new FileRestoreRequest();

		public static FileRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public FileRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_FileRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_FileRestoreRequest_fieldAccessorTable;
		}

		// optional string baseLocation = 1;
		public static final int BASELOCATION_FIELD_NUMBER = 1;
		private boolean hasBaseLocation;
		private String baseLocation_ = "";

		public boolean hasBaseLocation() {
			return hasBaseLocation;
		}

		public String getBaseLocation() {
			return baseLocation_;
		}

		// optional bool overwriteExisting = 2;
		public static final int OVERWRITEEXISTING_FIELD_NUMBER = 2;
		private boolean hasOverwriteExisting;
		private boolean overwriteExisting_ = false;

		public boolean hasOverwriteExisting() {
			return hasOverwriteExisting;
		}

		public boolean getOverwriteExisting() {
			return overwriteExisting_;
		}

		// repeated net.FileInfo parentFileInfo = 3;
		public static final int PARENTFILEINFO_FIELD_NUMBER = 3;
		private java.util.List<RestoreProto.FileInfo> parentFileInfo_ = java.util.Collections.emptyList();

		public java.util.List<RestoreProto.FileInfo> getParentFileInfoList() {
			return parentFileInfo_;
		}

		public int getParentFileInfoCount() {
			return parentFileInfo_.size();
		}

		public RestoreProto.FileInfo getParentFileInfo(int index) {
			return parentFileInfo_.get(index);
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasBaseLocation()) {
				output.writeString(1, getBaseLocation());
			}
			if (hasOverwriteExisting()) {
				output.writeBool(2, getOverwriteExisting());
			}
			for (RestoreProto.FileInfo element : getParentFileInfoList()) {
				output.writeMessage(3, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasBaseLocation()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getBaseLocation());
			}
			if (hasOverwriteExisting()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getOverwriteExisting());
			}
			for (RestoreProto.FileInfo element : getParentFileInfoList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static FileRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static FileRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileRestoreRequest.newBuilder()
			private Builder() {
			}

			FileRestoreRequest result = new FileRestoreRequest();

			protected FileRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileRestoreRequest.getDescriptor();
			}

			public FileRestoreRequest getDefaultInstanceForType() {
				return FileRestoreRequest.getDefaultInstance();
			}

			public FileRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public FileRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.parentFileInfo_ != java.util.Collections.EMPTY_LIST) {
					result.parentFileInfo_ = java.util.Collections.unmodifiableList(result.parentFileInfo_);
				}
				FileRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileRestoreRequest) {
					return mergeFrom((FileRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(FileRestoreRequest other) {
				if (other == FileRestoreRequest.getDefaultInstance()) return this;
				if (other.hasBaseLocation()) {
					setBaseLocation(other.getBaseLocation());
				}
				if (other.hasOverwriteExisting()) {
					setOverwriteExisting(other.getOverwriteExisting());
				}
				if (!other.parentFileInfo_.isEmpty()) {
					if (result.parentFileInfo_.isEmpty()) {
						result.parentFileInfo_ = new java.util.ArrayList<RestoreProto.FileInfo>();
					}
					result.parentFileInfo_.addAll(other.parentFileInfo_);
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setBaseLocation(input.readString());
						break;
					}
					case 16: {
						setOverwriteExisting(input.readBool());
						break;
					}
					case 26: {
						RestoreProto.FileInfo.Builder subBuilder = RestoreProto.FileInfo.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addParentFileInfo(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// optional baseLocation = 1;
			public boolean hasBaseLocation() {
				return result.hasBaseLocation();
			}

			public String getBaseLocation() {
				return result.getBaseLocation();
			}

			public Builder setBaseLocation(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBaseLocation = true;
				result.baseLocation_ = value;
				return this;
			}

			public Builder clearBaseLocation() {
				result.hasBaseLocation = false;
				result.baseLocation_ = "";
				return this;
			}

			// optional overwriteExisting = 2;
			public boolean hasOverwriteExisting() {
				return result.hasOverwriteExisting();
			}

			public boolean getOverwriteExisting() {
				return result.getOverwriteExisting();
			}

			public Builder setOverwriteExisting(boolean value) {
				result.hasOverwriteExisting = true;
				result.overwriteExisting_ = value;
				return this;
			}

			public Builder clearOverwriteExisting() {
				result.hasOverwriteExisting = false;
				result.overwriteExisting_ = false;
				return this;
			}

			// repeated parentFileInfo = 3;
			public java.util.List<RestoreProto.FileInfo> getParentFileInfoList() {
				return java.util.Collections.unmodifiableList(result.parentFileInfo_);
			}

			public int getParentFileInfoCount() {
				return result.getParentFileInfoCount();
			}

			public RestoreProto.FileInfo getParentFileInfo(int index) {
				return result.getParentFileInfo(index);
			}

			public Builder setParentFileInfo(int index, RestoreProto.FileInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.parentFileInfo_.set(index, value);
				return this;
			}

			public Builder setParentFileInfo(int index, RestoreProto.FileInfo.Builder builderForValue) {
				result.parentFileInfo_.set(index, builderForValue.build());
				return this;
			}

			public Builder addParentFileInfo(RestoreProto.FileInfo value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.parentFileInfo_.isEmpty()) {
					result.parentFileInfo_ = new java.util.ArrayList<RestoreProto.FileInfo>();
				}
				result.parentFileInfo_.add(value);
				return this;
			}

			public Builder addParentFileInfo(RestoreProto.FileInfo.Builder builderForValue) {
				if (result.parentFileInfo_.isEmpty()) {
					result.parentFileInfo_ = new java.util.ArrayList<RestoreProto.FileInfo>();
				}
				result.parentFileInfo_.add(builderForValue.build());
				return this;
			}

			public Builder addAllParentFileInfo(java.lang.Iterable<? extends RestoreProto.FileInfo> values) {
				if (result.parentFileInfo_.isEmpty()) {
					result.parentFileInfo_ = new java.util.ArrayList<RestoreProto.FileInfo>();
				}
				super.addAll(values, result.parentFileInfo_);
				return this;
			}

			public Builder clearParentFileInfo() {
				result.parentFileInfo_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class FileRestoreStatus extends com.google.protobuf.GeneratedMessage {
		// Use FileRestoreStatus.newBuilder() to construct.
		private FileRestoreStatus() {
		}

		private static final FileRestoreStatus defaultInstance = new FileRestoreStatus();

		public static FileRestoreStatus getDefaultInstance() {
			return defaultInstance;
		}

		public FileRestoreStatus getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_FileRestoreStatus_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_FileRestoreStatus_fieldAccessorTable;
		}

		// optional net.FileRestoreStatusEnum status = 1;
		public static final int STATUS_FIELD_NUMBER = 1;
		private boolean hasStatus;
		private RestoreProto.FileRestoreStatusEnum status_ = RestoreProto.FileRestoreStatusEnum.FI_SUCCESS;

		public boolean hasStatus() {
			return hasStatus;
		}

		public RestoreProto.FileRestoreStatusEnum getStatus() {
			return status_;
		}

		// optional int64 fileId = 2;
		public static final int FILEID_FIELD_NUMBER = 2;
		private boolean hasFileId;
		private long fileId_ = 0L;

		public boolean hasFileId() {
			return hasFileId;
		}

		public long getFileId() {
			return fileId_;
		}

		// optional string errorMsg = 3;
		public static final int ERRORMSG_FIELD_NUMBER = 3;
		private boolean hasErrorMsg;
		private String errorMsg_ = "";

		public boolean hasErrorMsg() {
			return hasErrorMsg;
		}

		public String getErrorMsg() {
			return errorMsg_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasStatus()) {
				output.writeEnum(1, getStatus().getNumber());
			}
			if (hasFileId()) {
				output.writeInt64(2, getFileId());
			}
			if (hasErrorMsg()) {
				output.writeString(3, getErrorMsg());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasStatus()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, getStatus().getNumber());
			}
			if (hasFileId()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getFileId());
			}
			if (hasErrorMsg()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getErrorMsg());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static FileRestoreStatus parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileRestoreStatus parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileRestoreStatus parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileRestoreStatus parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileRestoreStatus parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileRestoreStatus parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static FileRestoreStatus parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileRestoreStatus parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileRestoreStatus parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileRestoreStatus parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileRestoreStatus prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileRestoreStatus.newBuilder()
			private Builder() {
			}

			FileRestoreStatus result = new FileRestoreStatus();

			protected FileRestoreStatus internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileRestoreStatus();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileRestoreStatus.getDescriptor();
			}

			public FileRestoreStatus getDefaultInstanceForType() {
				return FileRestoreStatus.getDefaultInstance();
			}

			public FileRestoreStatus build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileRestoreStatus buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public FileRestoreStatus buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				FileRestoreStatus returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileRestoreStatus) {
					return mergeFrom((FileRestoreStatus) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(FileRestoreStatus other) {
				if (other == FileRestoreStatus.getDefaultInstance()) return this;
				if (other.hasStatus()) {
					setStatus(other.getStatus());
				}
				if (other.hasFileId()) {
					setFileId(other.getFileId());
				}
				if (other.hasErrorMsg()) {
					setErrorMsg(other.getErrorMsg());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 8: {
						int rawValue = input.readEnum();
						RestoreProto.FileRestoreStatusEnum value = RestoreProto.FileRestoreStatusEnum.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							setStatus(value);
						}
						break;
					}
					case 16: {
						setFileId(input.readInt64());
						break;
					}
					case 26: {
						setErrorMsg(input.readString());
						break;
					}
					}
				}
			}

			// optional status = 1;
			public boolean hasStatus() {
				return result.hasStatus();
			}

			public RestoreProto.FileRestoreStatusEnum getStatus() {
				return result.getStatus();
			}

			public Builder setStatus(RestoreProto.FileRestoreStatusEnum value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasStatus = true;
				result.status_ = value;
				return this;
			}

			public Builder clearStatus() {
				result.hasStatus = false;
				result.status_ = RestoreProto.FileRestoreStatusEnum.FI_SUCCESS;
				return this;
			}

			// optional fileId = 2;
			public boolean hasFileId() {
				return result.hasFileId();
			}

			public long getFileId() {
				return result.getFileId();
			}

			public Builder setFileId(long value) {
				result.hasFileId = true;
				result.fileId_ = value;
				return this;
			}

			public Builder clearFileId() {
				result.hasFileId = false;
				result.fileId_ = 0L;
				return this;
			}

			// optional errorMsg = 3;
			public boolean hasErrorMsg() {
				return result.hasErrorMsg();
			}

			public String getErrorMsg() {
				return result.getErrorMsg();
			}

			public Builder setErrorMsg(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasErrorMsg = true;
				result.errorMsg_ = value;
				return this;
			}

			public Builder clearErrorMsg() {
				result.hasErrorMsg = false;
				result.errorMsg_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class FileRestoreUserCredentialRequest extends com.google.protobuf.GeneratedMessage {
		// Use FileRestoreUserCredentialRequest.newBuilder() to construct.
		private FileRestoreUserCredentialRequest() {
		}

		private static final FileRestoreUserCredentialRequest defaultInstance = new FileRestoreUserCredentialRequest();

		public static FileRestoreUserCredentialRequest getDefaultInstance() {
			return defaultInstance;
		}

		public FileRestoreUserCredentialRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_FileRestoreUserCredentialRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_FileRestoreUserCredentialRequest_fieldAccessorTable;
		}

		// optional string baseLocation = 1;
		public static final int BASELOCATION_FIELD_NUMBER = 1;
		private boolean hasBaseLocation;
		private String baseLocation_ = "";

		public boolean hasBaseLocation() {
			return hasBaseLocation;
		}

		public String getBaseLocation() {
			return baseLocation_;
		}

		// optional bool overwriteExisting = 2;
		public static final int OVERWRITEEXISTING_FIELD_NUMBER = 2;
		private boolean hasOverwriteExisting;
		private boolean overwriteExisting_ = false;

		public boolean hasOverwriteExisting() {
			return hasOverwriteExisting;
		}

		public boolean getOverwriteExisting() {
			return overwriteExisting_;
		}

		// optional string username = 3;
		public static final int USERNAME_FIELD_NUMBER = 3;
		private boolean hasUsername;
		private String username_ = "";

		public boolean hasUsername() {
			return hasUsername;
		}

		public String getUsername() {
			return username_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasBaseLocation()) {
				output.writeString(1, getBaseLocation());
			}
			if (hasOverwriteExisting()) {
				output.writeBool(2, getOverwriteExisting());
			}
			if (hasUsername()) {
				output.writeString(3, getUsername());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasBaseLocation()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getBaseLocation());
			}
			if (hasOverwriteExisting()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getOverwriteExisting());
			}
			if (hasUsername()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getUsername());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static FileRestoreUserCredentialRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static FileRestoreUserCredentialRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(FileRestoreUserCredentialRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using FileRestoreUserCredentialRequest.newBuilder()
			private Builder() {
			}

			FileRestoreUserCredentialRequest result = new FileRestoreUserCredentialRequest();

			protected FileRestoreUserCredentialRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new FileRestoreUserCredentialRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return FileRestoreUserCredentialRequest.getDescriptor();
			}

			public FileRestoreUserCredentialRequest getDefaultInstanceForType() {
				return FileRestoreUserCredentialRequest.getDefaultInstance();
			}

			public FileRestoreUserCredentialRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private FileRestoreUserCredentialRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public FileRestoreUserCredentialRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				FileRestoreUserCredentialRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof FileRestoreUserCredentialRequest) {
					return mergeFrom((FileRestoreUserCredentialRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(FileRestoreUserCredentialRequest other) {
				if (other == FileRestoreUserCredentialRequest.getDefaultInstance()) return this;
				if (other.hasBaseLocation()) {
					setBaseLocation(other.getBaseLocation());
				}
				if (other.hasOverwriteExisting()) {
					setOverwriteExisting(other.getOverwriteExisting());
				}
				if (other.hasUsername()) {
					setUsername(other.getUsername());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setBaseLocation(input.readString());
						break;
					}
					case 16: {
						setOverwriteExisting(input.readBool());
						break;
					}
					case 26: {
						setUsername(input.readString());
						break;
					}
					}
				}
			}

			// optional baseLocation = 1;
			public boolean hasBaseLocation() {
				return result.hasBaseLocation();
			}

			public String getBaseLocation() {
				return result.getBaseLocation();
			}

			public Builder setBaseLocation(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBaseLocation = true;
				result.baseLocation_ = value;
				return this;
			}

			public Builder clearBaseLocation() {
				result.hasBaseLocation = false;
				result.baseLocation_ = "";
				return this;
			}

			// optional overwriteExisting = 2;
			public boolean hasOverwriteExisting() {
				return result.hasOverwriteExisting();
			}

			public boolean getOverwriteExisting() {
				return result.getOverwriteExisting();
			}

			public Builder setOverwriteExisting(boolean value) {
				result.hasOverwriteExisting = true;
				result.overwriteExisting_ = value;
				return this;
			}

			public Builder clearOverwriteExisting() {
				result.hasOverwriteExisting = false;
				result.overwriteExisting_ = false;
				return this;
			}

			// optional username = 3;
			public boolean hasUsername() {
				return result.hasUsername();
			}

			public String getUsername() {
				return result.getUsername();
			}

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
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class GetMySQLInstanceConfigurationRequest extends com.google.protobuf.GeneratedMessage {
		// Use GetMySQLInstanceConfigurationRequest.newBuilder() to construct.
		private GetMySQLInstanceConfigurationRequest() {
		}

		private static final GetMySQLInstanceConfigurationRequest defaultInstance = new GetMySQLInstanceConfigurationRequest();

		public static GetMySQLInstanceConfigurationRequest getDefaultInstance() {
			return defaultInstance;
		}

		public GetMySQLInstanceConfigurationRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_GetMySQLInstanceConfigurationRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_GetMySQLInstanceConfigurationRequest_fieldAccessorTable;
		}

		// optional string username = 1;
		public static final int USERNAME_FIELD_NUMBER = 1;
		private boolean hasUsername;
		private String username_ = "";

		public boolean hasUsername() {
			return hasUsername;
		}

		public String getUsername() {
			return username_;
		}

		// optional string password = 2;
		public static final int PASSWORD_FIELD_NUMBER = 2;
		private boolean hasPassword;
		private String password_ = "";

		public boolean hasPassword() {
			return hasPassword;
		}

		public String getPassword() {
			return password_;
		}

		// optional int32 port = 3;
		public static final int PORT_FIELD_NUMBER = 3;
		private boolean hasPort;
		private int port_ = 0;

		public boolean hasPort() {
			return hasPort;
		}

		public int getPort() {
			return port_;
		}

		// optional string tmpDir = 4;
		public static final int TMPDIR_FIELD_NUMBER = 4;
		private boolean hasTmpDir;
		private String tmpDir_ = "";

		public boolean hasTmpDir() {
			return hasTmpDir;
		}

		public String getTmpDir() {
			return tmpDir_;
		}

		// optional string hostname = 5;
		public static final int HOSTNAME_FIELD_NUMBER = 5;
		private boolean hasHostname;
		private String hostname_ = "";

		public boolean hasHostname() {
			return hasHostname;
		}

		public String getHostname() {
			return hostname_;
		}

		// optional string latestVirtuozzoContainerId = 6;
		public static final int LATESTVIRTUOZZOCONTAINERID_FIELD_NUMBER = 6;
		private boolean hasLatestVirtuozzoContainerId;
		private String latestVirtuozzoContainerId_ = "";

		public boolean hasLatestVirtuozzoContainerId() {
			return hasLatestVirtuozzoContainerId;
		}

		public String getLatestVirtuozzoContainerId() {
			return latestVirtuozzoContainerId_;
		}

		// optional int32 virtuozzoContainerId = 7;
		public static final int VIRTUOZZOCONTAINERID_FIELD_NUMBER = 7;
		private boolean hasVirtuozzoContainerId;
		private int virtuozzoContainerId_ = 0;

		public boolean hasVirtuozzoContainerId() {
			return hasVirtuozzoContainerId;
		}

		public int getVirtuozzoContainerId() {
			return virtuozzoContainerId_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasUsername()) {
				output.writeString(1, getUsername());
			}
			if (hasPassword()) {
				output.writeString(2, getPassword());
			}
			if (hasPort()) {
				output.writeInt32(3, getPort());
			}
			if (hasTmpDir()) {
				output.writeString(4, getTmpDir());
			}
			if (hasHostname()) {
				output.writeString(5, getHostname());
			}
			if (hasLatestVirtuozzoContainerId()) {
				output.writeString(6, getLatestVirtuozzoContainerId());
			}
			if (hasVirtuozzoContainerId()) {
				output.writeInt32(7, getVirtuozzoContainerId());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasUsername()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getUsername());
			}
			if (hasPassword()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getPassword());
			}
			if (hasPort()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, getPort());
			}
			if (hasTmpDir()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getTmpDir());
			}
			if (hasHostname()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getHostname());
			}
			if (hasLatestVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getLatestVirtuozzoContainerId());
			}
			if (hasVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, getVirtuozzoContainerId());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static GetMySQLInstanceConfigurationRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static GetMySQLInstanceConfigurationRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(GetMySQLInstanceConfigurationRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using GetMySQLInstanceConfigurationRequest.newBuilder()
			private Builder() {
			}

			GetMySQLInstanceConfigurationRequest result = new GetMySQLInstanceConfigurationRequest();

			protected GetMySQLInstanceConfigurationRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new GetMySQLInstanceConfigurationRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return GetMySQLInstanceConfigurationRequest.getDescriptor();
			}

			public GetMySQLInstanceConfigurationRequest getDefaultInstanceForType() {
				return GetMySQLInstanceConfigurationRequest.getDefaultInstance();
			}

			public GetMySQLInstanceConfigurationRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private GetMySQLInstanceConfigurationRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public GetMySQLInstanceConfigurationRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				GetMySQLInstanceConfigurationRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof GetMySQLInstanceConfigurationRequest) {
					return mergeFrom((GetMySQLInstanceConfigurationRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(GetMySQLInstanceConfigurationRequest other) {
				if (other == GetMySQLInstanceConfigurationRequest.getDefaultInstance()) return this;
				if (other.hasUsername()) {
					setUsername(other.getUsername());
				}
				if (other.hasPassword()) {
					setPassword(other.getPassword());
				}
				if (other.hasPort()) {
					setPort(other.getPort());
				}
				if (other.hasTmpDir()) {
					setTmpDir(other.getTmpDir());
				}
				if (other.hasHostname()) {
					setHostname(other.getHostname());
				}
				if (other.hasLatestVirtuozzoContainerId()) {
					setLatestVirtuozzoContainerId(other.getLatestVirtuozzoContainerId());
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
					case 10: {
						setUsername(input.readString());
						break;
					}
					case 18: {
						setPassword(input.readString());
						break;
					}
					case 24: {
						setPort(input.readInt32());
						break;
					}
					case 34: {
						setTmpDir(input.readString());
						break;
					}
					case 42: {
						setHostname(input.readString());
						break;
					}
					case 50: {
						setLatestVirtuozzoContainerId(input.readString());
						break;
					}
					case 56: {
						setVirtuozzoContainerId(input.readInt32());
						break;
					}
					}
				}
			}

			// optional username = 1;
			public boolean hasUsername() {
				return result.hasUsername();
			}

			public String getUsername() {
				return result.getUsername();
			}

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

			// optional password = 2;
			public boolean hasPassword() {
				return result.hasPassword();
			}

			public String getPassword() {
				return result.getPassword();
			}

			public Builder setPassword(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPassword = true;
				result.password_ = value;
				return this;
			}

			public Builder clearPassword() {
				result.hasPassword = false;
				result.password_ = "";
				return this;
			}

			// optional port = 3;
			public boolean hasPort() {
				return result.hasPort();
			}

			public int getPort() {
				return result.getPort();
			}

			public Builder setPort(int value) {
				result.hasPort = true;
				result.port_ = value;
				return this;
			}

			public Builder clearPort() {
				result.hasPort = false;
				result.port_ = 0;
				return this;
			}

			// optional tmpDir = 4;
			public boolean hasTmpDir() {
				return result.hasTmpDir();
			}

			public String getTmpDir() {
				return result.getTmpDir();
			}

			public Builder setTmpDir(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasTmpDir = true;
				result.tmpDir_ = value;
				return this;
			}

			public Builder clearTmpDir() {
				result.hasTmpDir = false;
				result.tmpDir_ = "";
				return this;
			}

			// optional hostname = 5;
			public boolean hasHostname() {
				return result.hasHostname();
			}

			public String getHostname() {
				return result.getHostname();
			}

			public Builder setHostname(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasHostname = true;
				result.hostname_ = value;
				return this;
			}

			public Builder clearHostname() {
				result.hasHostname = false;
				result.hostname_ = "";
				return this;
			}

			// optional latestVirtuozzoContainerId = 6;
			public boolean hasLatestVirtuozzoContainerId() {
				return result.hasLatestVirtuozzoContainerId();
			}

			public String getLatestVirtuozzoContainerId() {
				return result.getLatestVirtuozzoContainerId();
			}

			public Builder setLatestVirtuozzoContainerId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasLatestVirtuozzoContainerId = true;
				result.latestVirtuozzoContainerId_ = value;
				return this;
			}

			public Builder clearLatestVirtuozzoContainerId() {
				result.hasLatestVirtuozzoContainerId = false;
				result.latestVirtuozzoContainerId_ = "";
				return this;
			}

			// optional virtuozzoContainerId = 7;
			public boolean hasVirtuozzoContainerId() {
				return result.hasVirtuozzoContainerId();
			}

			public int getVirtuozzoContainerId() {
				return result.getVirtuozzoContainerId();
			}

			public Builder setVirtuozzoContainerId(int value) {
				result.hasVirtuozzoContainerId = true;
				result.virtuozzoContainerId_ = value;
				return this;
			}

			public Builder clearVirtuozzoContainerId() {
				result.hasVirtuozzoContainerId = false;
				result.virtuozzoContainerId_ = 0;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class GetMySQLInstanceConfigurationResponse extends com.google.protobuf.GeneratedMessage {
		// Use GetMySQLInstanceConfigurationResponse.newBuilder() to construct.
		private GetMySQLInstanceConfigurationResponse() {
		}

		private static final GetMySQLInstanceConfigurationResponse defaultInstance = new GetMySQLInstanceConfigurationResponse();

		public static GetMySQLInstanceConfigurationResponse getDefaultInstance() {
			return defaultInstance;
		}

		public GetMySQLInstanceConfigurationResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_GetMySQLInstanceConfigurationResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_GetMySQLInstanceConfigurationResponse_fieldAccessorTable;
		}

		// optional string showVariablesStderr = 1;
		public static final int SHOWVARIABLESSTDERR_FIELD_NUMBER = 1;
		private boolean hasShowVariablesStderr;
		private String showVariablesStderr_ = "";

		public boolean hasShowVariablesStderr() {
			return hasShowVariablesStderr;
		}

		public String getShowVariablesStderr() {
			return showVariablesStderr_;
		}

		// optional string showEnginesStderr = 2;
		public static final int SHOWENGINESSTDERR_FIELD_NUMBER = 2;
		private boolean hasShowEnginesStderr;
		private String showEnginesStderr_ = "";

		public boolean hasShowEnginesStderr() {
			return hasShowEnginesStderr;
		}

		public String getShowEnginesStderr() {
			return showEnginesStderr_;
		}

		// repeated net.MapKeyValueBytesPair variable = 3;
		public static final int VARIABLE_FIELD_NUMBER = 3;
		private java.util.List<RestoreProto.MapKeyValueBytesPair> variable_ = java.util.Collections.emptyList();

		public java.util.List<RestoreProto.MapKeyValueBytesPair> getVariableList() {
			return variable_;
		}

		public int getVariableCount() {
			return variable_.size();
		}

		public RestoreProto.MapKeyValueBytesPair getVariable(int index) {
			return variable_.get(index);
		}

		// repeated net.MapKeyValueBytesPair engine = 4;
		public static final int ENGINE_FIELD_NUMBER = 4;
		private java.util.List<RestoreProto.MapKeyValueBytesPair> engine_ = java.util.Collections.emptyList();

		public java.util.List<RestoreProto.MapKeyValueBytesPair> getEngineList() {
			return engine_;
		}

		public int getEngineCount() {
			return engine_.size();
		}

		public RestoreProto.MapKeyValueBytesPair getEngine(int index) {
			return engine_.get(index);
		}

		// optional string showGrantsForCurrentUser = 5;
		public static final int SHOWGRANTSFORCURRENTUSER_FIELD_NUMBER = 5;
		private boolean hasShowGrantsForCurrentUser;
		private String showGrantsForCurrentUser_ = "";

		public boolean hasShowGrantsForCurrentUser() {
			return hasShowGrantsForCurrentUser;
		}

		public String getShowGrantsForCurrentUser() {
			return showGrantsForCurrentUser_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasShowVariablesStderr()) {
				output.writeString(1, getShowVariablesStderr());
			}
			if (hasShowEnginesStderr()) {
				output.writeString(2, getShowEnginesStderr());
			}
			for (RestoreProto.MapKeyValueBytesPair element : getVariableList()) {
				output.writeMessage(3, element);
			}
			for (RestoreProto.MapKeyValueBytesPair element : getEngineList()) {
				output.writeMessage(4, element);
			}
			if (hasShowGrantsForCurrentUser()) {
				output.writeString(5, getShowGrantsForCurrentUser());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasShowVariablesStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getShowVariablesStderr());
			}
			if (hasShowEnginesStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getShowEnginesStderr());
			}
			for (RestoreProto.MapKeyValueBytesPair element : getVariableList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, element);
			}
			for (RestoreProto.MapKeyValueBytesPair element : getEngineList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, element);
			}
			if (hasShowGrantsForCurrentUser()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getShowGrantsForCurrentUser());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static GetMySQLInstanceConfigurationResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static GetMySQLInstanceConfigurationResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(GetMySQLInstanceConfigurationResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using GetMySQLInstanceConfigurationResponse.newBuilder()
			private Builder() {
			}

			GetMySQLInstanceConfigurationResponse result = new GetMySQLInstanceConfigurationResponse();

			protected GetMySQLInstanceConfigurationResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new GetMySQLInstanceConfigurationResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return GetMySQLInstanceConfigurationResponse.getDescriptor();
			}

			public GetMySQLInstanceConfigurationResponse getDefaultInstanceForType() {
				return GetMySQLInstanceConfigurationResponse.getDefaultInstance();
			}

			public GetMySQLInstanceConfigurationResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private GetMySQLInstanceConfigurationResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public GetMySQLInstanceConfigurationResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.variable_ != java.util.Collections.EMPTY_LIST) {
					result.variable_ = java.util.Collections.unmodifiableList(result.variable_);
				}
				if (result.engine_ != java.util.Collections.EMPTY_LIST) {
					result.engine_ = java.util.Collections.unmodifiableList(result.engine_);
				}
				GetMySQLInstanceConfigurationResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof GetMySQLInstanceConfigurationResponse) {
					return mergeFrom((GetMySQLInstanceConfigurationResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(GetMySQLInstanceConfigurationResponse other) {
				if (other == GetMySQLInstanceConfigurationResponse.getDefaultInstance()) return this;
				if (other.hasShowVariablesStderr()) {
					setShowVariablesStderr(other.getShowVariablesStderr());
				}
				if (other.hasShowEnginesStderr()) {
					setShowEnginesStderr(other.getShowEnginesStderr());
				}
				if (!other.variable_.isEmpty()) {
					if (result.variable_.isEmpty()) {
						result.variable_ = new java.util.ArrayList<RestoreProto.MapKeyValueBytesPair>();
					}
					result.variable_.addAll(other.variable_);
				}
				if (!other.engine_.isEmpty()) {
					if (result.engine_.isEmpty()) {
						result.engine_ = new java.util.ArrayList<RestoreProto.MapKeyValueBytesPair>();
					}
					result.engine_.addAll(other.engine_);
				}
				if (other.hasShowGrantsForCurrentUser()) {
					setShowGrantsForCurrentUser(other.getShowGrantsForCurrentUser());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setShowVariablesStderr(input.readString());
						break;
					}
					case 18: {
						setShowEnginesStderr(input.readString());
						break;
					}
					case 26: {
						RestoreProto.MapKeyValueBytesPair.Builder subBuilder = RestoreProto.MapKeyValueBytesPair.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addVariable(subBuilder.buildPartial());
						break;
					}
					case 34: {
						RestoreProto.MapKeyValueBytesPair.Builder subBuilder = RestoreProto.MapKeyValueBytesPair.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addEngine(subBuilder.buildPartial());
						break;
					}
					case 42: {
						setShowGrantsForCurrentUser(input.readString());
						break;
					}
					}
				}
			}

			// optional showVariablesStderr = 1;
			public boolean hasShowVariablesStderr() {
				return result.hasShowVariablesStderr();
			}

			public String getShowVariablesStderr() {
				return result.getShowVariablesStderr();
			}

			public Builder setShowVariablesStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasShowVariablesStderr = true;
				result.showVariablesStderr_ = value;
				return this;
			}

			public Builder clearShowVariablesStderr() {
				result.hasShowVariablesStderr = false;
				result.showVariablesStderr_ = "";
				return this;
			}

			// optional showEnginesStderr = 2;
			public boolean hasShowEnginesStderr() {
				return result.hasShowEnginesStderr();
			}

			public String getShowEnginesStderr() {
				return result.getShowEnginesStderr();
			}

			public Builder setShowEnginesStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasShowEnginesStderr = true;
				result.showEnginesStderr_ = value;
				return this;
			}

			public Builder clearShowEnginesStderr() {
				result.hasShowEnginesStderr = false;
				result.showEnginesStderr_ = "";
				return this;
			}

			// repeated variable = 3;
			public java.util.List<RestoreProto.MapKeyValueBytesPair> getVariableList() {
				return java.util.Collections.unmodifiableList(result.variable_);
			}

			public int getVariableCount() {
				return result.getVariableCount();
			}

			public RestoreProto.MapKeyValueBytesPair getVariable(int index) {
				return result.getVariable(index);
			}

			public Builder setVariable(int index, RestoreProto.MapKeyValueBytesPair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.variable_.set(index, value);
				return this;
			}

			public Builder setVariable(int index, RestoreProto.MapKeyValueBytesPair.Builder builderForValue) {
				result.variable_.set(index, builderForValue.build());
				return this;
			}

			public Builder addVariable(RestoreProto.MapKeyValueBytesPair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.variable_.isEmpty()) {
					result.variable_ = new java.util.ArrayList<RestoreProto.MapKeyValueBytesPair>();
				}
				result.variable_.add(value);
				return this;
			}

			public Builder addVariable(RestoreProto.MapKeyValueBytesPair.Builder builderForValue) {
				if (result.variable_.isEmpty()) {
					result.variable_ = new java.util.ArrayList<RestoreProto.MapKeyValueBytesPair>();
				}
				result.variable_.add(builderForValue.build());
				return this;
			}

			public Builder addAllVariable(java.lang.Iterable<? extends RestoreProto.MapKeyValueBytesPair> values) {
				if (result.variable_.isEmpty()) {
					result.variable_ = new java.util.ArrayList<RestoreProto.MapKeyValueBytesPair>();
				}
				super.addAll(values, result.variable_);
				return this;
			}

			public Builder clearVariable() {
				result.variable_ = java.util.Collections.emptyList();
				return this;
			}

			// repeated engine = 4;
			public java.util.List<RestoreProto.MapKeyValueBytesPair> getEngineList() {
				return java.util.Collections.unmodifiableList(result.engine_);
			}

			public int getEngineCount() {
				return result.getEngineCount();
			}

			public RestoreProto.MapKeyValueBytesPair getEngine(int index) {
				return result.getEngine(index);
			}

			public Builder setEngine(int index, RestoreProto.MapKeyValueBytesPair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.engine_.set(index, value);
				return this;
			}

			public Builder setEngine(int index, RestoreProto.MapKeyValueBytesPair.Builder builderForValue) {
				result.engine_.set(index, builderForValue.build());
				return this;
			}

			public Builder addEngine(RestoreProto.MapKeyValueBytesPair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.engine_.isEmpty()) {
					result.engine_ = new java.util.ArrayList<RestoreProto.MapKeyValueBytesPair>();
				}
				result.engine_.add(value);
				return this;
			}

			public Builder addEngine(RestoreProto.MapKeyValueBytesPair.Builder builderForValue) {
				if (result.engine_.isEmpty()) {
					result.engine_ = new java.util.ArrayList<RestoreProto.MapKeyValueBytesPair>();
				}
				result.engine_.add(builderForValue.build());
				return this;
			}

			public Builder addAllEngine(java.lang.Iterable<? extends RestoreProto.MapKeyValueBytesPair> values) {
				if (result.engine_.isEmpty()) {
					result.engine_ = new java.util.ArrayList<RestoreProto.MapKeyValueBytesPair>();
				}
				super.addAll(values, result.engine_);
				return this;
			}

			public Builder clearEngine() {
				result.engine_ = java.util.Collections.emptyList();
				return this;
			}

			// optional showGrantsForCurrentUser = 5;
			public boolean hasShowGrantsForCurrentUser() {
				return result.hasShowGrantsForCurrentUser();
			}

			public String getShowGrantsForCurrentUser() {
				return result.getShowGrantsForCurrentUser();
			}

			public Builder setShowGrantsForCurrentUser(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasShowGrantsForCurrentUser = true;
				result.showGrantsForCurrentUser_ = value;
				return this;
			}

			public Builder clearShowGrantsForCurrentUser() {
				result.hasShowGrantsForCurrentUser = false;
				result.showGrantsForCurrentUser_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class LinuxFileDetails extends com.google.protobuf.GeneratedMessage {
		// Use LinuxFileDetails.newBuilder() to construct.
		private LinuxFileDetails() {
		}

		private static final LinuxFileDetails defaultInstance = new LinuxFileDetails();

		public static LinuxFileDetails getDefaultInstance() {
			return defaultInstance;
		}

		public LinuxFileDetails getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_LinuxFileDetails_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_LinuxFileDetails_fieldAccessorTable;
		}

		// optional int32 uid = 1;
		public static final int UID_FIELD_NUMBER = 1;
		private boolean hasUid;
		private int uid_ = 0;

		public boolean hasUid() {
			return hasUid;
		}

		public int getUid() {
			return uid_;
		}

		// optional int32 gid = 2;
		public static final int GID_FIELD_NUMBER = 2;
		private boolean hasGid;
		private int gid_ = 0;

		public boolean hasGid() {
			return hasGid;
		}

		public int getGid() {
			return gid_;
		}

		// optional int32 mode = 3;
		public static final int MODE_FIELD_NUMBER = 3;
		private boolean hasMode;
		private int mode_ = 0;

		public boolean hasMode() {
			return hasMode;
		}

		public int getMode() {
			return mode_;
		}

		// optional int64 accessTime = 4;
		public static final int ACCESSTIME_FIELD_NUMBER = 4;
		private boolean hasAccessTime;
		private long accessTime_ = 0L;

		public boolean hasAccessTime() {
			return hasAccessTime;
		}

		public long getAccessTime() {
			return accessTime_;
		}

		// optional int64 modifyTime = 5;
		public static final int MODIFYTIME_FIELD_NUMBER = 5;
		private boolean hasModifyTime;
		private long modifyTime_ = 0L;

		public boolean hasModifyTime() {
			return hasModifyTime;
		}

		public long getModifyTime() {
			return modifyTime_;
		}

		// optional int64 changeTime = 6;
		public static final int CHANGETIME_FIELD_NUMBER = 6;
		private boolean hasChangeTime;
		private long changeTime_ = 0L;

		public boolean hasChangeTime() {
			return hasChangeTime;
		}

		public long getChangeTime() {
			return changeTime_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasUid()) {
				output.writeInt32(1, getUid());
			}
			if (hasGid()) {
				output.writeInt32(2, getGid());
			}
			if (hasMode()) {
				output.writeInt32(3, getMode());
			}
			if (hasAccessTime()) {
				output.writeInt64(4, getAccessTime());
			}
			if (hasModifyTime()) {
				output.writeInt64(5, getModifyTime());
			}
			if (hasChangeTime()) {
				output.writeInt64(6, getChangeTime());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasUid()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, getUid());
			}
			if (hasGid()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getGid());
			}
			if (hasMode()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, getMode());
			}
			if (hasAccessTime()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, getAccessTime());
			}
			if (hasModifyTime()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(5, getModifyTime());
			}
			if (hasChangeTime()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(6, getChangeTime());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static LinuxFileDetails parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LinuxFileDetails parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LinuxFileDetails parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static LinuxFileDetails parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static LinuxFileDetails parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LinuxFileDetails parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static LinuxFileDetails parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static LinuxFileDetails parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static LinuxFileDetails parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static LinuxFileDetails parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(LinuxFileDetails prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using LinuxFileDetails.newBuilder()
			private Builder() {
			}

			LinuxFileDetails result = new LinuxFileDetails();

			protected LinuxFileDetails internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new LinuxFileDetails();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return LinuxFileDetails.getDescriptor();
			}

			public LinuxFileDetails getDefaultInstanceForType() {
				return LinuxFileDetails.getDefaultInstance();
			}

			public LinuxFileDetails build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private LinuxFileDetails buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public LinuxFileDetails buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				LinuxFileDetails returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof LinuxFileDetails) {
					return mergeFrom((LinuxFileDetails) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(LinuxFileDetails other) {
				if (other == LinuxFileDetails.getDefaultInstance()) return this;
				if (other.hasUid()) {
					setUid(other.getUid());
				}
				if (other.hasGid()) {
					setGid(other.getGid());
				}
				if (other.hasMode()) {
					setMode(other.getMode());
				}
				if (other.hasAccessTime()) {
					setAccessTime(other.getAccessTime());
				}
				if (other.hasModifyTime()) {
					setModifyTime(other.getModifyTime());
				}
				if (other.hasChangeTime()) {
					setChangeTime(other.getChangeTime());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 8: {
						setUid(input.readInt32());
						break;
					}
					case 16: {
						setGid(input.readInt32());
						break;
					}
					case 24: {
						setMode(input.readInt32());
						break;
					}
					case 32: {
						setAccessTime(input.readInt64());
						break;
					}
					case 40: {
						setModifyTime(input.readInt64());
						break;
					}
					case 48: {
						setChangeTime(input.readInt64());
						break;
					}
					}
				}
			}

			// optional uid = 1;
			public boolean hasUid() {
				return result.hasUid();
			}

			public int getUid() {
				return result.getUid();
			}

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

			// optional gid = 2;
			public boolean hasGid() {
				return result.hasGid();
			}

			public int getGid() {
				return result.getGid();
			}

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

			// optional mode = 3;
			public boolean hasMode() {
				return result.hasMode();
			}

			public int getMode() {
				return result.getMode();
			}

			public Builder setMode(int value) {
				result.hasMode = true;
				result.mode_ = value;
				return this;
			}

			public Builder clearMode() {
				result.hasMode = false;
				result.mode_ = 0;
				return this;
			}

			// optional accessTime = 4;
			public boolean hasAccessTime() {
				return result.hasAccessTime();
			}

			public long getAccessTime() {
				return result.getAccessTime();
			}

			public Builder setAccessTime(long value) {
				result.hasAccessTime = true;
				result.accessTime_ = value;
				return this;
			}

			public Builder clearAccessTime() {
				result.hasAccessTime = false;
				result.accessTime_ = 0L;
				return this;
			}

			// optional modifyTime = 5;
			public boolean hasModifyTime() {
				return result.hasModifyTime();
			}

			public long getModifyTime() {
				return result.getModifyTime();
			}

			public Builder setModifyTime(long value) {
				result.hasModifyTime = true;
				result.modifyTime_ = value;
				return this;
			}

			public Builder clearModifyTime() {
				result.hasModifyTime = false;
				result.modifyTime_ = 0L;
				return this;
			}

			// optional changeTime = 6;
			public boolean hasChangeTime() {
				return result.hasChangeTime();
			}

			public long getChangeTime() {
				return result.getChangeTime();
			}

			public Builder setChangeTime(long value) {
				result.hasChangeTime = true;
				result.changeTime_ = value;
				return this;
			}

			public Builder clearChangeTime() {
				result.hasChangeTime = false;
				result.changeTime_ = 0L;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class WindowsFileDetails extends com.google.protobuf.GeneratedMessage {
		// Use WindowsFileDetails.newBuilder() to construct.
		private WindowsFileDetails() {
		}

		private static final WindowsFileDetails defaultInstance = new WindowsFileDetails();

		public static WindowsFileDetails getDefaultInstance() {
			return defaultInstance;
		}

		public WindowsFileDetails getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_WindowsFileDetails_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_WindowsFileDetails_fieldAccessorTable;
		}

		// optional int32 fileAttributes = 1;
		public static final int FILEATTRIBUTES_FIELD_NUMBER = 1;
		private boolean hasFileAttributes;
		private int fileAttributes_ = 0;

		public boolean hasFileAttributes() {
			return hasFileAttributes;
		}

		public int getFileAttributes() {
			return fileAttributes_;
		}

		// optional int64 accessTimeNt = 2;
		public static final int ACCESSTIMENT_FIELD_NUMBER = 2;
		private boolean hasAccessTimeNt;
		private long accessTimeNt_ = 0L;

		public boolean hasAccessTimeNt() {
			return hasAccessTimeNt;
		}

		public long getAccessTimeNt() {
			return accessTimeNt_;
		}

		// optional int64 modifyTimeNt = 3;
		public static final int MODIFYTIMENT_FIELD_NUMBER = 3;
		private boolean hasModifyTimeNt;
		private long modifyTimeNt_ = 0L;

		public boolean hasModifyTimeNt() {
			return hasModifyTimeNt;
		}

		public long getModifyTimeNt() {
			return modifyTimeNt_;
		}

		// optional int64 createTimeNt = 4;
		public static final int CREATETIMENT_FIELD_NUMBER = 4;
		private boolean hasCreateTimeNt;
		private long createTimeNt_ = 0L;

		public boolean hasCreateTimeNt() {
			return hasCreateTimeNt;
		}

		public long getCreateTimeNt() {
			return createTimeNt_;
		}

		// optional bytes reparseBuffer = 5;
		public static final int REPARSEBUFFER_FIELD_NUMBER = 5;
		private boolean hasReparseBuffer;
		private com.google.protobuf.ByteString reparseBuffer_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasReparseBuffer() {
			return hasReparseBuffer;
		}

		public com.google.protobuf.ByteString getReparseBuffer() {
			return reparseBuffer_;
		}

		// optional bool restoreSacl = 6;
		public static final int RESTORESACL_FIELD_NUMBER = 6;
		private boolean hasRestoreSacl;
		private boolean restoreSacl_ = false;

		public boolean hasRestoreSacl() {
			return hasRestoreSacl;
		}

		public boolean getRestoreSacl() {
			return restoreSacl_;
		}

		// optional bool restoreDacl = 7;
		public static final int RESTOREDACL_FIELD_NUMBER = 7;
		private boolean hasRestoreDacl;
		private boolean restoreDacl_ = false;

		public boolean hasRestoreDacl() {
			return hasRestoreDacl;
		}

		public boolean getRestoreDacl() {
			return restoreDacl_;
		}

		// optional bytes securityDescriptor = 8;
		public static final int SECURITYDESCRIPTOR_FIELD_NUMBER = 8;
		private boolean hasSecurityDescriptor;
		private com.google.protobuf.ByteString securityDescriptor_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasSecurityDescriptor() {
			return hasSecurityDescriptor;
		}

		public com.google.protobuf.ByteString getSecurityDescriptor() {
			return securityDescriptor_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasFileAttributes()) {
				output.writeInt32(1, getFileAttributes());
			}
			if (hasAccessTimeNt()) {
				output.writeInt64(2, getAccessTimeNt());
			}
			if (hasModifyTimeNt()) {
				output.writeInt64(3, getModifyTimeNt());
			}
			if (hasCreateTimeNt()) {
				output.writeInt64(4, getCreateTimeNt());
			}
			if (hasReparseBuffer()) {
				output.writeBytes(5, getReparseBuffer());
			}
			if (hasRestoreSacl()) {
				output.writeBool(6, getRestoreSacl());
			}
			if (hasRestoreDacl()) {
				output.writeBool(7, getRestoreDacl());
			}
			if (hasSecurityDescriptor()) {
				output.writeBytes(8, getSecurityDescriptor());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasFileAttributes()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, getFileAttributes());
			}
			if (hasAccessTimeNt()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, getAccessTimeNt());
			}
			if (hasModifyTimeNt()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, getModifyTimeNt());
			}
			if (hasCreateTimeNt()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, getCreateTimeNt());
			}
			if (hasReparseBuffer()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(5, getReparseBuffer());
			}
			if (hasRestoreSacl()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, getRestoreSacl());
			}
			if (hasRestoreDacl()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(7, getRestoreDacl());
			}
			if (hasSecurityDescriptor()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(8, getSecurityDescriptor());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static WindowsFileDetails parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static WindowsFileDetails parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static WindowsFileDetails parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static WindowsFileDetails parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static WindowsFileDetails parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static WindowsFileDetails parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static WindowsFileDetails parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static WindowsFileDetails parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static WindowsFileDetails parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static WindowsFileDetails parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(WindowsFileDetails prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using WindowsFileDetails.newBuilder()
			private Builder() {
			}

			WindowsFileDetails result = new WindowsFileDetails();

			protected WindowsFileDetails internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new WindowsFileDetails();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return WindowsFileDetails.getDescriptor();
			}

			public WindowsFileDetails getDefaultInstanceForType() {
				return WindowsFileDetails.getDefaultInstance();
			}

			public WindowsFileDetails build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private WindowsFileDetails buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public WindowsFileDetails buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				WindowsFileDetails returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof WindowsFileDetails) {
					return mergeFrom((WindowsFileDetails) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(WindowsFileDetails other) {
				if (other == WindowsFileDetails.getDefaultInstance()) return this;
				if (other.hasFileAttributes()) {
					setFileAttributes(other.getFileAttributes());
				}
				if (other.hasAccessTimeNt()) {
					setAccessTimeNt(other.getAccessTimeNt());
				}
				if (other.hasModifyTimeNt()) {
					setModifyTimeNt(other.getModifyTimeNt());
				}
				if (other.hasCreateTimeNt()) {
					setCreateTimeNt(other.getCreateTimeNt());
				}
				if (other.hasReparseBuffer()) {
					setReparseBuffer(other.getReparseBuffer());
				}
				if (other.hasRestoreSacl()) {
					setRestoreSacl(other.getRestoreSacl());
				}
				if (other.hasRestoreDacl()) {
					setRestoreDacl(other.getRestoreDacl());
				}
				if (other.hasSecurityDescriptor()) {
					setSecurityDescriptor(other.getSecurityDescriptor());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 8: {
						setFileAttributes(input.readInt32());
						break;
					}
					case 16: {
						setAccessTimeNt(input.readInt64());
						break;
					}
					case 24: {
						setModifyTimeNt(input.readInt64());
						break;
					}
					case 32: {
						setCreateTimeNt(input.readInt64());
						break;
					}
					case 42: {
						setReparseBuffer(input.readBytes());
						break;
					}
					case 48: {
						setRestoreSacl(input.readBool());
						break;
					}
					case 56: {
						setRestoreDacl(input.readBool());
						break;
					}
					case 66: {
						setSecurityDescriptor(input.readBytes());
						break;
					}
					}
				}
			}

			// optional fileAttributes = 1;
			public boolean hasFileAttributes() {
				return result.hasFileAttributes();
			}

			public int getFileAttributes() {
				return result.getFileAttributes();
			}

			public Builder setFileAttributes(int value) {
				result.hasFileAttributes = true;
				result.fileAttributes_ = value;
				return this;
			}

			public Builder clearFileAttributes() {
				result.hasFileAttributes = false;
				result.fileAttributes_ = 0;
				return this;
			}

			// optional accessTimeNt = 2;
			public boolean hasAccessTimeNt() {
				return result.hasAccessTimeNt();
			}

			public long getAccessTimeNt() {
				return result.getAccessTimeNt();
			}

			public Builder setAccessTimeNt(long value) {
				result.hasAccessTimeNt = true;
				result.accessTimeNt_ = value;
				return this;
			}

			public Builder clearAccessTimeNt() {
				result.hasAccessTimeNt = false;
				result.accessTimeNt_ = 0L;
				return this;
			}

			// optional modifyTimeNt = 3;
			public boolean hasModifyTimeNt() {
				return result.hasModifyTimeNt();
			}

			public long getModifyTimeNt() {
				return result.getModifyTimeNt();
			}

			public Builder setModifyTimeNt(long value) {
				result.hasModifyTimeNt = true;
				result.modifyTimeNt_ = value;
				return this;
			}

			public Builder clearModifyTimeNt() {
				result.hasModifyTimeNt = false;
				result.modifyTimeNt_ = 0L;
				return this;
			}

			// optional createTimeNt = 4;
			public boolean hasCreateTimeNt() {
				return result.hasCreateTimeNt();
			}

			public long getCreateTimeNt() {
				return result.getCreateTimeNt();
			}

			public Builder setCreateTimeNt(long value) {
				result.hasCreateTimeNt = true;
				result.createTimeNt_ = value;
				return this;
			}

			public Builder clearCreateTimeNt() {
				result.hasCreateTimeNt = false;
				result.createTimeNt_ = 0L;
				return this;
			}

			// optional reparseBuffer = 5;
			public boolean hasReparseBuffer() {
				return result.hasReparseBuffer();
			}

			public com.google.protobuf.ByteString getReparseBuffer() {
				return result.getReparseBuffer();
			}

			public Builder setReparseBuffer(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasReparseBuffer = true;
				result.reparseBuffer_ = value;
				return this;
			}

			public Builder clearReparseBuffer() {
				result.hasReparseBuffer = false;
				result.reparseBuffer_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}

			// optional restoreSacl = 6;
			public boolean hasRestoreSacl() {
				return result.hasRestoreSacl();
			}

			public boolean getRestoreSacl() {
				return result.getRestoreSacl();
			}

			public Builder setRestoreSacl(boolean value) {
				result.hasRestoreSacl = true;
				result.restoreSacl_ = value;
				return this;
			}

			public Builder clearRestoreSacl() {
				result.hasRestoreSacl = false;
				result.restoreSacl_ = false;
				return this;
			}

			// optional restoreDacl = 7;
			public boolean hasRestoreDacl() {
				return result.hasRestoreDacl();
			}

			public boolean getRestoreDacl() {
				return result.getRestoreDacl();
			}

			public Builder setRestoreDacl(boolean value) {
				result.hasRestoreDacl = true;
				result.restoreDacl_ = value;
				return this;
			}

			public Builder clearRestoreDacl() {
				result.hasRestoreDacl = false;
				result.restoreDacl_ = false;
				return this;
			}

			// optional securityDescriptor = 8;
			public boolean hasSecurityDescriptor() {
				return result.hasSecurityDescriptor();
			}

			public com.google.protobuf.ByteString getSecurityDescriptor() {
				return result.getSecurityDescriptor();
			}

			public Builder setSecurityDescriptor(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSecurityDescriptor = true;
				result.securityDescriptor_ = value;
				return this;
			}

			public Builder clearSecurityDescriptor() {
				result.hasSecurityDescriptor = false;
				result.securityDescriptor_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class MapKeyValueBytesPair extends com.google.protobuf.GeneratedMessage {
		// Use MapKeyValueBytesPair.newBuilder() to construct.
		private MapKeyValueBytesPair() {
		}

		private static final MapKeyValueBytesPair defaultInstance = new MapKeyValueBytesPair();

		public static MapKeyValueBytesPair getDefaultInstance() {
			return defaultInstance;
		}

		public MapKeyValueBytesPair getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_MapKeyValueBytesPair_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_MapKeyValueBytesPair_fieldAccessorTable;
		}

		// optional bytes key = 1;
		public static final int KEY_FIELD_NUMBER = 1;
		private boolean hasKey;
		private com.google.protobuf.ByteString key_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasKey() {
			return hasKey;
		}

		public com.google.protobuf.ByteString getKey() {
			return key_;
		}

		// optional bytes value = 2;
		public static final int VALUE_FIELD_NUMBER = 2;
		private boolean hasValue;
		private com.google.protobuf.ByteString value_ = com.google.protobuf.ByteString.EMPTY;

		public boolean hasValue() {
			return hasValue;
		}

		public com.google.protobuf.ByteString getValue() {
			return value_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasKey()) {
				output.writeBytes(1, getKey());
			}
			if (hasValue()) {
				output.writeBytes(2, getValue());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasKey()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, getKey());
			}
			if (hasValue()) {
				size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getValue());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MapKeyValueBytesPair parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MapKeyValueBytesPair parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MapKeyValueBytesPair parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MapKeyValueBytesPair parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MapKeyValueBytesPair parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MapKeyValueBytesPair parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MapKeyValueBytesPair parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MapKeyValueBytesPair parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MapKeyValueBytesPair parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MapKeyValueBytesPair parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MapKeyValueBytesPair prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MapKeyValueBytesPair.newBuilder()
			private Builder() {
			}

			MapKeyValueBytesPair result = new MapKeyValueBytesPair();

			protected MapKeyValueBytesPair internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MapKeyValueBytesPair();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MapKeyValueBytesPair.getDescriptor();
			}

			public MapKeyValueBytesPair getDefaultInstanceForType() {
				return MapKeyValueBytesPair.getDefaultInstance();
			}

			public MapKeyValueBytesPair build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MapKeyValueBytesPair buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MapKeyValueBytesPair buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MapKeyValueBytesPair returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MapKeyValueBytesPair) {
					return mergeFrom((MapKeyValueBytesPair) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(MapKeyValueBytesPair other) {
				if (other == MapKeyValueBytesPair.getDefaultInstance()) return this;
				if (other.hasKey()) {
					setKey(other.getKey());
				}
				if (other.hasValue()) {
					setValue(other.getValue());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setKey(input.readBytes());
						break;
					}
					case 18: {
						setValue(input.readBytes());
						break;
					}
					}
				}
			}

			// optional key = 1;
			public boolean hasKey() {
				return result.hasKey();
			}

			public com.google.protobuf.ByteString getKey() {
				return result.getKey();
			}

			public Builder setKey(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasKey = true;
				result.key_ = value;
				return this;
			}

			public Builder clearKey() {
				result.hasKey = false;
				result.key_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}

			// optional value = 2;
			public boolean hasValue() {
				return result.hasValue();
			}

			public com.google.protobuf.ByteString getValue() {
				return result.getValue();
			}

			public Builder setValue(com.google.protobuf.ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasValue = true;
				result.value_ = value;
				return this;
			}

			public Builder clearValue() {
				result.hasValue = false;
				result.value_ = com.google.protobuf.ByteString.EMPTY;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class MySQLCheckDataAndLogFilesRequest extends com.google.protobuf.GeneratedMessage {
		// Use MySQLCheckDataAndLogFilesRequest.newBuilder() to construct.
		private MySQLCheckDataAndLogFilesRequest() {
		}

		private static final MySQLCheckDataAndLogFilesRequest defaultInstance = new MySQLCheckDataAndLogFilesRequest();

		public static MySQLCheckDataAndLogFilesRequest getDefaultInstance() {
			return defaultInstance;
		}

		public MySQLCheckDataAndLogFilesRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_MySQLCheckDataAndLogFilesRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_MySQLCheckDataAndLogFilesRequest_fieldAccessorTable;
		}

		// repeated string paths = 1;
		public static final int PATHS_FIELD_NUMBER = 1;
		private java.util.List<String> paths_ = java.util.Collections.emptyList();

		public java.util.List<String> getPathsList() {
			return paths_;
		}

		public int getPathsCount() {
			return paths_.size();
		}

		public String getPaths(int index) {
			return paths_.get(index);
		}

		// optional string containerid = 2;
		public static final int CONTAINERID_FIELD_NUMBER = 2;
		private boolean hasContainerid;
		private String containerid_ = "";

		public boolean hasContainerid() {
			return hasContainerid;
		}

		public String getContainerid() {
			return containerid_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (String element : getPathsList()) {
				output.writeString(1, element);
			}
			if (hasContainerid()) {
				output.writeString(2, getContainerid());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (String element : getPathsList()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, element);
			}
			if (hasContainerid()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getContainerid());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MySQLCheckDataAndLogFilesRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLCheckDataAndLogFilesRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MySQLCheckDataAndLogFilesRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MySQLCheckDataAndLogFilesRequest.newBuilder()
			private Builder() {
			}

			MySQLCheckDataAndLogFilesRequest result = new MySQLCheckDataAndLogFilesRequest();

			protected MySQLCheckDataAndLogFilesRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MySQLCheckDataAndLogFilesRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MySQLCheckDataAndLogFilesRequest.getDescriptor();
			}

			public MySQLCheckDataAndLogFilesRequest getDefaultInstanceForType() {
				return MySQLCheckDataAndLogFilesRequest.getDefaultInstance();
			}

			public MySQLCheckDataAndLogFilesRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MySQLCheckDataAndLogFilesRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MySQLCheckDataAndLogFilesRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.paths_ != java.util.Collections.EMPTY_LIST) {
					result.paths_ = java.util.Collections.unmodifiableList(result.paths_);
				}
				MySQLCheckDataAndLogFilesRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MySQLCheckDataAndLogFilesRequest) {
					return mergeFrom((MySQLCheckDataAndLogFilesRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(MySQLCheckDataAndLogFilesRequest other) {
				if (other == MySQLCheckDataAndLogFilesRequest.getDefaultInstance()) return this;
				if (!other.paths_.isEmpty()) {
					if (result.paths_.isEmpty()) {
						result.paths_ = new java.util.ArrayList<String>();
					}
					result.paths_.addAll(other.paths_);
				}
				if (other.hasContainerid()) {
					setContainerid(other.getContainerid());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						addPaths(input.readString());
						break;
					}
					case 18: {
						setContainerid(input.readString());
						break;
					}
					}
				}
			}

			// repeated paths = 1;
			public java.util.List<String> getPathsList() {
				return java.util.Collections.unmodifiableList(result.paths_);
			}

			public int getPathsCount() {
				return result.getPathsCount();
			}

			public String getPaths(int index) {
				return result.getPaths(index);
			}

			public Builder setPaths(int index, String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.paths_.set(index, value);
				return this;
			}

			public Builder addPaths(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.paths_.isEmpty()) {
					result.paths_ = new java.util.ArrayList<String>();
				}
				result.paths_.add(value);
				return this;
			}

			public Builder addAllPaths(java.lang.Iterable<? extends String> values) {
				if (result.paths_.isEmpty()) {
					result.paths_ = new java.util.ArrayList<String>();
				}
				super.addAll(values, result.paths_);
				return this;
			}

			public Builder clearPaths() {
				result.paths_ = java.util.Collections.emptyList();
				return this;
			}

			// optional containerid = 2;
			public boolean hasContainerid() {
				return result.hasContainerid();
			}

			public String getContainerid() {
				return result.getContainerid();
			}

			public Builder setContainerid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasContainerid = true;
				result.containerid_ = value;
				return this;
			}

			public Builder clearContainerid() {
				result.hasContainerid = false;
				result.containerid_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class MySQLFinishRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use MySQLFinishRestoreRequest.newBuilder() to construct.
		private MySQLFinishRestoreRequest() {
		}

		private static final MySQLFinishRestoreRequest defaultInstance = new MySQLFinishRestoreRequest();

		public static MySQLFinishRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public MySQLFinishRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_MySQLFinishRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_MySQLFinishRestoreRequest_fieldAccessorTable;
		}

		// optional string uuid = 1;
		public static final int UUID_FIELD_NUMBER = 1;
		private boolean hasUuid;
		private String uuid_ = "";

		public boolean hasUuid() {
			return hasUuid;
		}

		public String getUuid() {
			return uuid_;
		}

		// optional int32 origPort = 2;
		public static final int ORIGPORT_FIELD_NUMBER = 2;
		private boolean hasOrigPort;
		private int origPort_ = 0;

		public boolean hasOrigPort() {
			return hasOrigPort;
		}

		public int getOrigPort() {
			return origPort_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasUuid()) {
				output.writeString(1, getUuid());
			}
			if (hasOrigPort()) {
				output.writeInt32(2, getOrigPort());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getUuid());
			}
			if (hasOrigPort()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, getOrigPort());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MySQLFinishRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLFinishRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MySQLFinishRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MySQLFinishRestoreRequest.newBuilder()
			private Builder() {
			}

			MySQLFinishRestoreRequest result = new MySQLFinishRestoreRequest();

			protected MySQLFinishRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MySQLFinishRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MySQLFinishRestoreRequest.getDescriptor();
			}

			public MySQLFinishRestoreRequest getDefaultInstanceForType() {
				return MySQLFinishRestoreRequest.getDefaultInstance();
			}

			public MySQLFinishRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MySQLFinishRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MySQLFinishRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MySQLFinishRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MySQLFinishRestoreRequest) {
					return mergeFrom((MySQLFinishRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(MySQLFinishRestoreRequest other) {
				if (other == MySQLFinishRestoreRequest.getDefaultInstance()) return this;
				if (other.hasUuid()) {
					setUuid(other.getUuid());
				}
				if (other.hasOrigPort()) {
					setOrigPort(other.getOrigPort());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setUuid(input.readString());
						break;
					}
					case 16: {
						setOrigPort(input.readInt32());
						break;
					}
					}
				}
			}

			// optional uuid = 1;
			public boolean hasUuid() {
				return result.hasUuid();
			}

			public String getUuid() {
				return result.getUuid();
			}

			public Builder setUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUuid = true;
				result.uuid_ = value;
				return this;
			}

			public Builder clearUuid() {
				result.hasUuid = false;
				result.uuid_ = "";
				return this;
			}

			// optional origPort = 2;
			public boolean hasOrigPort() {
				return result.hasOrigPort();
			}

			public int getOrigPort() {
				return result.getOrigPort();
			}

			public Builder setOrigPort(int value) {
				result.hasOrigPort = true;
				result.origPort_ = value;
				return this;
			}

			public Builder clearOrigPort() {
				result.hasOrigPort = false;
				result.origPort_ = 0;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class MySQLRestoreIdentifier extends com.google.protobuf.GeneratedMessage {
		// Use MySQLRestoreIdentifier.newBuilder() to construct.
		private MySQLRestoreIdentifier() {
		}

		private static final MySQLRestoreIdentifier defaultInstance = new MySQLRestoreIdentifier();

		public static MySQLRestoreIdentifier getDefaultInstance() {
			return defaultInstance;
		}

		public MySQLRestoreIdentifier getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_MySQLRestoreIdentifier_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_MySQLRestoreIdentifier_fieldAccessorTable;
		}

		// optional string uuid = 1;
		public static final int UUID_FIELD_NUMBER = 1;
		private boolean hasUuid;
		private String uuid_ = "";

		public boolean hasUuid() {
			return hasUuid;
		}

		public String getUuid() {
			return uuid_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasUuid()) {
				output.writeString(1, getUuid());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getUuid());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MySQLRestoreIdentifier parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLRestoreIdentifier parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLRestoreIdentifier parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLRestoreIdentifier parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLRestoreIdentifier parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLRestoreIdentifier parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLRestoreIdentifier parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MySQLRestoreIdentifier parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLRestoreIdentifier parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLRestoreIdentifier parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MySQLRestoreIdentifier prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MySQLRestoreIdentifier.newBuilder()
			private Builder() {
			}

			MySQLRestoreIdentifier result = new MySQLRestoreIdentifier();

			protected MySQLRestoreIdentifier internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MySQLRestoreIdentifier();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MySQLRestoreIdentifier.getDescriptor();
			}

			public MySQLRestoreIdentifier getDefaultInstanceForType() {
				return MySQLRestoreIdentifier.getDefaultInstance();
			}

			public MySQLRestoreIdentifier build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MySQLRestoreIdentifier buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MySQLRestoreIdentifier buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MySQLRestoreIdentifier returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MySQLRestoreIdentifier) {
					return mergeFrom((MySQLRestoreIdentifier) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(MySQLRestoreIdentifier other) {
				if (other == MySQLRestoreIdentifier.getDefaultInstance()) return this;
				if (other.hasUuid()) {
					setUuid(other.getUuid());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setUuid(input.readString());
						break;
					}
					}
				}
			}

			// optional uuid = 1;
			public boolean hasUuid() {
				return result.hasUuid();
			}

			public String getUuid() {
				return result.getUuid();
			}

			public Builder setUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUuid = true;
				result.uuid_ = value;
				return this;
			}

			public Builder clearUuid() {
				result.hasUuid = false;
				result.uuid_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class MySQLStartRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use MySQLStartRestoreRequest.newBuilder() to construct.
		private MySQLStartRestoreRequest() {
		}

		private static final MySQLStartRestoreRequest defaultInstance = new MySQLStartRestoreRequest();

		public static MySQLStartRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public MySQLStartRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_MySQLStartRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_MySQLStartRestoreRequest_fieldAccessorTable;
		}

		// optional string baseDir = 1;
		public static final int BASEDIR_FIELD_NUMBER = 1;
		private boolean hasBaseDir;
		private String baseDir_ = "";

		public boolean hasBaseDir() {
			return hasBaseDir;
		}

		public String getBaseDir() {
			return baseDir_;
		}

		// optional string dataDir = 2;
		public static final int DATADIR_FIELD_NUMBER = 2;
		private boolean hasDataDir;
		private String dataDir_ = "";

		public boolean hasDataDir() {
			return hasDataDir;
		}

		public String getDataDir() {
			return dataDir_;
		}

		// optional string tmpDir = 3;
		public static final int TMPDIR_FIELD_NUMBER = 3;
		private boolean hasTmpDir;
		private String tmpDir_ = "";

		public boolean hasTmpDir() {
			return hasTmpDir;
		}

		public String getTmpDir() {
			return tmpDir_;
		}

		// optional string password = 4;
		public static final int PASSWORD_FIELD_NUMBER = 4;
		private boolean hasPassword;
		private String password_ = "";

		public boolean hasPassword() {
			return hasPassword;
		}

		public String getPassword() {
			return password_;
		}

		// optional string username = 5;
		public static final int USERNAME_FIELD_NUMBER = 5;
		private boolean hasUsername;
		private String username_ = "";

		public boolean hasUsername() {
			return hasUsername;
		}

		public String getUsername() {
			return username_;
		}

		// optional int32 newPort = 6;
		public static final int NEWPORT_FIELD_NUMBER = 6;
		private boolean hasNewPort;
		private int newPort_ = 0;

		public boolean hasNewPort() {
			return hasNewPort;
		}

		public int getNewPort() {
			return newPort_;
		}

		// optional string innodbDataFilePath = 7;
		public static final int INNODBDATAFILEPATH_FIELD_NUMBER = 7;
		private boolean hasInnodbDataFilePath;
		private String innodbDataFilePath_ = "";

		public boolean hasInnodbDataFilePath() {
			return hasInnodbDataFilePath;
		}

		public String getInnodbDataFilePath() {
			return innodbDataFilePath_;
		}

		// optional int32 innodbLogFilesInGroup = 8;
		public static final int INNODBLOGFILESINGROUP_FIELD_NUMBER = 8;
		private boolean hasInnodbLogFilesInGroup;
		private int innodbLogFilesInGroup_ = 0;

		public boolean hasInnodbLogFilesInGroup() {
			return hasInnodbLogFilesInGroup;
		}

		public int getInnodbLogFilesInGroup() {
			return innodbLogFilesInGroup_;
		}

		// optional int64 innodbLogFileSize = 9;
		public static final int INNODBLOGFILESIZE_FIELD_NUMBER = 9;
		private boolean hasInnodbLogFileSize;
		private long innodbLogFileSize_ = 0L;

		public boolean hasInnodbLogFileSize() {
			return hasInnodbLogFileSize;
		}

		public long getInnodbLogFileSize() {
			return innodbLogFileSize_;
		}

		// optional int32 mysqlMajorVer = 10;
		public static final int MYSQLMAJORVER_FIELD_NUMBER = 10;
		private boolean hasMysqlMajorVer;
		private int mysqlMajorVer_ = 0;

		public boolean hasMysqlMajorVer() {
			return hasMysqlMajorVer;
		}

		public int getMysqlMajorVer() {
			return mysqlMajorVer_;
		}

		// optional int32 mysqlMinorVer = 11;
		public static final int MYSQLMINORVER_FIELD_NUMBER = 11;
		private boolean hasMysqlMinorVer;
		private int mysqlMinorVer_ = 0;

		public boolean hasMysqlMinorVer() {
			return hasMysqlMinorVer;
		}

		public int getMysqlMinorVer() {
			return mysqlMinorVer_;
		}

		// optional int32 mysqlBugfixVer = 12;
		public static final int MYSQLBUGFIXVER_FIELD_NUMBER = 12;
		private boolean hasMysqlBugfixVer;
		private int mysqlBugfixVer_ = 0;

		public boolean hasMysqlBugfixVer() {
			return hasMysqlBugfixVer;
		}

		public int getMysqlBugfixVer() {
			return mysqlBugfixVer_;
		}

		// optional int32 origPort = 13;
		public static final int ORIGPORT_FIELD_NUMBER = 13;
		private boolean hasOrigPort;
		private int origPort_ = 0;

		public boolean hasOrigPort() {
			return hasOrigPort;
		}

		public int getOrigPort() {
			return origPort_;
		}

		// optional string currentUsername = 14;
		public static final int CURRENTUSERNAME_FIELD_NUMBER = 14;
		private boolean hasCurrentUsername;
		private String currentUsername_ = "";

		public boolean hasCurrentUsername() {
			return hasCurrentUsername;
		}

		public String getCurrentUsername() {
			return currentUsername_;
		}

		// optional string currentPassword = 15;
		public static final int CURRENTPASSWORD_FIELD_NUMBER = 15;
		private boolean hasCurrentPassword;
		private String currentPassword_ = "";

		public boolean hasCurrentPassword() {
			return hasCurrentPassword;
		}

		public String getCurrentPassword() {
			return currentPassword_;
		}

		// optional string latestVirtuozzoContainerId = 16;
		public static final int LATESTVIRTUOZZOCONTAINERID_FIELD_NUMBER = 16;
		private boolean hasLatestVirtuozzoContainerId;
		private String latestVirtuozzoContainerId_ = "";

		public boolean hasLatestVirtuozzoContainerId() {
			return hasLatestVirtuozzoContainerId;
		}

		public String getLatestVirtuozzoContainerId() {
			return latestVirtuozzoContainerId_;
		}

		// optional int32 virtuozzoContainerId = 17;
		public static final int VIRTUOZZOCONTAINERID_FIELD_NUMBER = 17;
		private boolean hasVirtuozzoContainerId;
		private int virtuozzoContainerId_ = 0;

		public boolean hasVirtuozzoContainerId() {
			return hasVirtuozzoContainerId;
		}

		public int getVirtuozzoContainerId() {
			return virtuozzoContainerId_;
		}

		// optional string mysqldPidFile = 18;
		public static final int MYSQLDPIDFILE_FIELD_NUMBER = 18;
		private boolean hasMysqldPidFile;
		private String mysqldPidFile_ = "";

		public boolean hasMysqldPidFile() {
			return hasMysqldPidFile;
		}

		public String getMysqldPidFile() {
			return mysqldPidFile_;
		}

		// optional bool testConnection = 19;
		public static final int TESTCONNECTION_FIELD_NUMBER = 19;
		private boolean hasTestConnection;
		private boolean testConnection_ = false;

		public boolean hasTestConnection() {
			return hasTestConnection;
		}

		public boolean getTestConnection() {
			return testConnection_;
		}

		// optional string innodbFilePerTable = 20;
		public static final int INNODBFILEPERTABLE_FIELD_NUMBER = 20;
		private boolean hasInnodbFilePerTable;
		private String innodbFilePerTable_ = "";

		public boolean hasInnodbFilePerTable() {
			return hasInnodbFilePerTable;
		}

		public String getInnodbFilePerTable() {
			return innodbFilePerTable_;
		}

		// repeated net.MapKeyValuePair mysqldCommandLineOptions = 21;
		public static final int MYSQLDCOMMANDLINEOPTIONS_FIELD_NUMBER = 21;
		private java.util.List<MapKeyValueProto.MapKeyValuePair> mysqldCommandLineOptions_ = java.util.Collections.emptyList();

		public java.util.List<MapKeyValueProto.MapKeyValuePair> getMysqldCommandLineOptionsList() {
			return mysqldCommandLineOptions_;
		}

		public int getMysqldCommandLineOptionsCount() {
			return mysqldCommandLineOptions_.size();
		}

		public MapKeyValueProto.MapKeyValuePair getMysqldCommandLineOptions(int index) {
			return mysqldCommandLineOptions_.get(index);
		}

		// optional bool isMariadb = 22;
		public static final int ISMARIADB_FIELD_NUMBER = 22;
		private boolean hasIsMariadb;
		private boolean isMariadb_ = false;

		public boolean hasIsMariadb() {
			return hasIsMariadb;
		}

		public boolean getIsMariadb() {
			return isMariadb_;
		}

		public final boolean isInitialized() {
			for (MapKeyValueProto.MapKeyValuePair element : getMysqldCommandLineOptionsList()) {
				if (!element.isInitialized()) return false;
			}
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasBaseDir()) {
				output.writeString(1, getBaseDir());
			}
			if (hasDataDir()) {
				output.writeString(2, getDataDir());
			}
			if (hasTmpDir()) {
				output.writeString(3, getTmpDir());
			}
			if (hasPassword()) {
				output.writeString(4, getPassword());
			}
			if (hasUsername()) {
				output.writeString(5, getUsername());
			}
			if (hasNewPort()) {
				output.writeInt32(6, getNewPort());
			}
			if (hasInnodbDataFilePath()) {
				output.writeString(7, getInnodbDataFilePath());
			}
			if (hasInnodbLogFilesInGroup()) {
				output.writeInt32(8, getInnodbLogFilesInGroup());
			}
			if (hasInnodbLogFileSize()) {
				output.writeInt64(9, getInnodbLogFileSize());
			}
			if (hasMysqlMajorVer()) {
				output.writeInt32(10, getMysqlMajorVer());
			}
			if (hasMysqlMinorVer()) {
				output.writeInt32(11, getMysqlMinorVer());
			}
			if (hasMysqlBugfixVer()) {
				output.writeInt32(12, getMysqlBugfixVer());
			}
			if (hasOrigPort()) {
				output.writeInt32(13, getOrigPort());
			}
			if (hasCurrentUsername()) {
				output.writeString(14, getCurrentUsername());
			}
			if (hasCurrentPassword()) {
				output.writeString(15, getCurrentPassword());
			}
			if (hasLatestVirtuozzoContainerId()) {
				output.writeString(16, getLatestVirtuozzoContainerId());
			}
			if (hasVirtuozzoContainerId()) {
				output.writeInt32(17, getVirtuozzoContainerId());
			}
			if (hasMysqldPidFile()) {
				output.writeString(18, getMysqldPidFile());
			}
			if (hasTestConnection()) {
				output.writeBool(19, getTestConnection());
			}
			if (hasInnodbFilePerTable()) {
				output.writeString(20, getInnodbFilePerTable());
			}
			for (MapKeyValueProto.MapKeyValuePair element : getMysqldCommandLineOptionsList()) {
				output.writeMessage(21, element);
			}
			if (hasIsMariadb()) {
				output.writeBool(22, getIsMariadb());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasBaseDir()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getBaseDir());
			}
			if (hasDataDir()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getDataDir());
			}
			if (hasTmpDir()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getTmpDir());
			}
			if (hasPassword()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getPassword());
			}
			if (hasUsername()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getUsername());
			}
			if (hasNewPort()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, getNewPort());
			}
			if (hasInnodbDataFilePath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getInnodbDataFilePath());
			}
			if (hasInnodbLogFilesInGroup()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(8, getInnodbLogFilesInGroup());
			}
			if (hasInnodbLogFileSize()) {
				size += com.google.protobuf.CodedOutputStream.computeInt64Size(9, getInnodbLogFileSize());
			}
			if (hasMysqlMajorVer()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(10, getMysqlMajorVer());
			}
			if (hasMysqlMinorVer()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(11, getMysqlMinorVer());
			}
			if (hasMysqlBugfixVer()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(12, getMysqlBugfixVer());
			}
			if (hasOrigPort()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(13, getOrigPort());
			}
			if (hasCurrentUsername()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(14, getCurrentUsername());
			}
			if (hasCurrentPassword()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(15, getCurrentPassword());
			}
			if (hasLatestVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(16, getLatestVirtuozzoContainerId());
			}
			if (hasVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(17, getVirtuozzoContainerId());
			}
			if (hasMysqldPidFile()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(18, getMysqldPidFile());
			}
			if (hasTestConnection()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(19, getTestConnection());
			}
			if (hasInnodbFilePerTable()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(20, getInnodbFilePerTable());
			}
			for (MapKeyValueProto.MapKeyValuePair element : getMysqldCommandLineOptionsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(21, element);
			}
			if (hasIsMariadb()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(22, getIsMariadb());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MySQLStartRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLStartRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLStartRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLStartRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLStartRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLStartRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLStartRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MySQLStartRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLStartRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLStartRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MySQLStartRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MySQLStartRestoreRequest.newBuilder()
			private Builder() {
			}

			MySQLStartRestoreRequest result = new MySQLStartRestoreRequest();

			protected MySQLStartRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MySQLStartRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MySQLStartRestoreRequest.getDescriptor();
			}

			public MySQLStartRestoreRequest getDefaultInstanceForType() {
				return MySQLStartRestoreRequest.getDefaultInstance();
			}

			public MySQLStartRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MySQLStartRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MySQLStartRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.mysqldCommandLineOptions_ != java.util.Collections.EMPTY_LIST) {
					result.mysqldCommandLineOptions_ = java.util.Collections.unmodifiableList(result.mysqldCommandLineOptions_);
				}
				MySQLStartRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MySQLStartRestoreRequest) {
					return mergeFrom((MySQLStartRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(MySQLStartRestoreRequest other) {
				if (other == MySQLStartRestoreRequest.getDefaultInstance()) return this;
				if (other.hasBaseDir()) {
					setBaseDir(other.getBaseDir());
				}
				if (other.hasDataDir()) {
					setDataDir(other.getDataDir());
				}
				if (other.hasTmpDir()) {
					setTmpDir(other.getTmpDir());
				}
				if (other.hasPassword()) {
					setPassword(other.getPassword());
				}
				if (other.hasUsername()) {
					setUsername(other.getUsername());
				}
				if (other.hasNewPort()) {
					setNewPort(other.getNewPort());
				}
				if (other.hasInnodbDataFilePath()) {
					setInnodbDataFilePath(other.getInnodbDataFilePath());
				}
				if (other.hasInnodbLogFilesInGroup()) {
					setInnodbLogFilesInGroup(other.getInnodbLogFilesInGroup());
				}
				if (other.hasInnodbLogFileSize()) {
					setInnodbLogFileSize(other.getInnodbLogFileSize());
				}
				if (other.hasMysqlMajorVer()) {
					setMysqlMajorVer(other.getMysqlMajorVer());
				}
				if (other.hasMysqlMinorVer()) {
					setMysqlMinorVer(other.getMysqlMinorVer());
				}
				if (other.hasMysqlBugfixVer()) {
					setMysqlBugfixVer(other.getMysqlBugfixVer());
				}
				if (other.hasOrigPort()) {
					setOrigPort(other.getOrigPort());
				}
				if (other.hasCurrentUsername()) {
					setCurrentUsername(other.getCurrentUsername());
				}
				if (other.hasCurrentPassword()) {
					setCurrentPassword(other.getCurrentPassword());
				}
				if (other.hasLatestVirtuozzoContainerId()) {
					setLatestVirtuozzoContainerId(other.getLatestVirtuozzoContainerId());
				}
				if (other.hasVirtuozzoContainerId()) {
					setVirtuozzoContainerId(other.getVirtuozzoContainerId());
				}
				if (other.hasMysqldPidFile()) {
					setMysqldPidFile(other.getMysqldPidFile());
				}
				if (other.hasTestConnection()) {
					setTestConnection(other.getTestConnection());
				}
				if (other.hasInnodbFilePerTable()) {
					setInnodbFilePerTable(other.getInnodbFilePerTable());
				}
				if (!other.mysqldCommandLineOptions_.isEmpty()) {
					if (result.mysqldCommandLineOptions_.isEmpty()) {
						result.mysqldCommandLineOptions_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
					}
					result.mysqldCommandLineOptions_.addAll(other.mysqldCommandLineOptions_);
				}
				if (other.hasIsMariadb()) {
					setIsMariadb(other.getIsMariadb());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setBaseDir(input.readString());
						break;
					}
					case 18: {
						setDataDir(input.readString());
						break;
					}
					case 26: {
						setTmpDir(input.readString());
						break;
					}
					case 34: {
						setPassword(input.readString());
						break;
					}
					case 42: {
						setUsername(input.readString());
						break;
					}
					case 48: {
						setNewPort(input.readInt32());
						break;
					}
					case 58: {
						setInnodbDataFilePath(input.readString());
						break;
					}
					case 64: {
						setInnodbLogFilesInGroup(input.readInt32());
						break;
					}
					case 72: {
						setInnodbLogFileSize(input.readInt64());
						break;
					}
					case 80: {
						setMysqlMajorVer(input.readInt32());
						break;
					}
					case 88: {
						setMysqlMinorVer(input.readInt32());
						break;
					}
					case 96: {
						setMysqlBugfixVer(input.readInt32());
						break;
					}
					case 104: {
						setOrigPort(input.readInt32());
						break;
					}
					case 114: {
						setCurrentUsername(input.readString());
						break;
					}
					case 122: {
						setCurrentPassword(input.readString());
						break;
					}
					case 130: {
						setLatestVirtuozzoContainerId(input.readString());
						break;
					}
					case 136: {
						setVirtuozzoContainerId(input.readInt32());
						break;
					}
					case 146: {
						setMysqldPidFile(input.readString());
						break;
					}
					case 152: {
						setTestConnection(input.readBool());
						break;
					}
					case 162: {
						setInnodbFilePerTable(input.readString());
						break;
					}
					case 170: {
						MapKeyValueProto.MapKeyValuePair.Builder subBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addMysqldCommandLineOptions(subBuilder.buildPartial());
						break;
					}
					case 176: {
						setIsMariadb(input.readBool());
						break;
					}
					}
				}
			}

			// optional baseDir = 1;
			public boolean hasBaseDir() {
				return result.hasBaseDir();
			}

			public String getBaseDir() {
				return result.getBaseDir();
			}

			public Builder setBaseDir(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBaseDir = true;
				result.baseDir_ = value;
				return this;
			}

			public Builder clearBaseDir() {
				result.hasBaseDir = false;
				result.baseDir_ = "";
				return this;
			}

			// optional dataDir = 2;
			public boolean hasDataDir() {
				return result.hasDataDir();
			}

			public String getDataDir() {
				return result.getDataDir();
			}

			public Builder setDataDir(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDataDir = true;
				result.dataDir_ = value;
				return this;
			}

			public Builder clearDataDir() {
				result.hasDataDir = false;
				result.dataDir_ = "";
				return this;
			}

			// optional tmpDir = 3;
			public boolean hasTmpDir() {
				return result.hasTmpDir();
			}

			public String getTmpDir() {
				return result.getTmpDir();
			}

			public Builder setTmpDir(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasTmpDir = true;
				result.tmpDir_ = value;
				return this;
			}

			public Builder clearTmpDir() {
				result.hasTmpDir = false;
				result.tmpDir_ = "";
				return this;
			}

			// optional password = 4;
			public boolean hasPassword() {
				return result.hasPassword();
			}

			public String getPassword() {
				return result.getPassword();
			}

			public Builder setPassword(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPassword = true;
				result.password_ = value;
				return this;
			}

			public Builder clearPassword() {
				result.hasPassword = false;
				result.password_ = "";
				return this;
			}

			// optional username = 5;
			public boolean hasUsername() {
				return result.hasUsername();
			}

			public String getUsername() {
				return result.getUsername();
			}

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

			// optional newPort = 6;
			public boolean hasNewPort() {
				return result.hasNewPort();
			}

			public int getNewPort() {
				return result.getNewPort();
			}

			public Builder setNewPort(int value) {
				result.hasNewPort = true;
				result.newPort_ = value;
				return this;
			}

			public Builder clearNewPort() {
				result.hasNewPort = false;
				result.newPort_ = 0;
				return this;
			}

			// optional innodbDataFilePath = 7;
			public boolean hasInnodbDataFilePath() {
				return result.hasInnodbDataFilePath();
			}

			public String getInnodbDataFilePath() {
				return result.getInnodbDataFilePath();
			}

			public Builder setInnodbDataFilePath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasInnodbDataFilePath = true;
				result.innodbDataFilePath_ = value;
				return this;
			}

			public Builder clearInnodbDataFilePath() {
				result.hasInnodbDataFilePath = false;
				result.innodbDataFilePath_ = "";
				return this;
			}

			// optional innodbLogFilesInGroup = 8;
			public boolean hasInnodbLogFilesInGroup() {
				return result.hasInnodbLogFilesInGroup();
			}

			public int getInnodbLogFilesInGroup() {
				return result.getInnodbLogFilesInGroup();
			}

			public Builder setInnodbLogFilesInGroup(int value) {
				result.hasInnodbLogFilesInGroup = true;
				result.innodbLogFilesInGroup_ = value;
				return this;
			}

			public Builder clearInnodbLogFilesInGroup() {
				result.hasInnodbLogFilesInGroup = false;
				result.innodbLogFilesInGroup_ = 0;
				return this;
			}

			// optional innodbLogFileSize = 9;
			public boolean hasInnodbLogFileSize() {
				return result.hasInnodbLogFileSize();
			}

			public long getInnodbLogFileSize() {
				return result.getInnodbLogFileSize();
			}

			public Builder setInnodbLogFileSize(long value) {
				result.hasInnodbLogFileSize = true;
				result.innodbLogFileSize_ = value;
				return this;
			}

			public Builder clearInnodbLogFileSize() {
				result.hasInnodbLogFileSize = false;
				result.innodbLogFileSize_ = 0L;
				return this;
			}

			// optional mysqlMajorVer = 10;
			public boolean hasMysqlMajorVer() {
				return result.hasMysqlMajorVer();
			}

			public int getMysqlMajorVer() {
				return result.getMysqlMajorVer();
			}

			public Builder setMysqlMajorVer(int value) {
				result.hasMysqlMajorVer = true;
				result.mysqlMajorVer_ = value;
				return this;
			}

			public Builder clearMysqlMajorVer() {
				result.hasMysqlMajorVer = false;
				result.mysqlMajorVer_ = 0;
				return this;
			}

			// optional mysqlMinorVer = 11;
			public boolean hasMysqlMinorVer() {
				return result.hasMysqlMinorVer();
			}

			public int getMysqlMinorVer() {
				return result.getMysqlMinorVer();
			}

			public Builder setMysqlMinorVer(int value) {
				result.hasMysqlMinorVer = true;
				result.mysqlMinorVer_ = value;
				return this;
			}

			public Builder clearMysqlMinorVer() {
				result.hasMysqlMinorVer = false;
				result.mysqlMinorVer_ = 0;
				return this;
			}

			// optional mysqlBugfixVer = 12;
			public boolean hasMysqlBugfixVer() {
				return result.hasMysqlBugfixVer();
			}

			public int getMysqlBugfixVer() {
				return result.getMysqlBugfixVer();
			}

			public Builder setMysqlBugfixVer(int value) {
				result.hasMysqlBugfixVer = true;
				result.mysqlBugfixVer_ = value;
				return this;
			}

			public Builder clearMysqlBugfixVer() {
				result.hasMysqlBugfixVer = false;
				result.mysqlBugfixVer_ = 0;
				return this;
			}

			// optional origPort = 13;
			public boolean hasOrigPort() {
				return result.hasOrigPort();
			}

			public int getOrigPort() {
				return result.getOrigPort();
			}

			public Builder setOrigPort(int value) {
				result.hasOrigPort = true;
				result.origPort_ = value;
				return this;
			}

			public Builder clearOrigPort() {
				result.hasOrigPort = false;
				result.origPort_ = 0;
				return this;
			}

			// optional currentUsername = 14;
			public boolean hasCurrentUsername() {
				return result.hasCurrentUsername();
			}

			public String getCurrentUsername() {
				return result.getCurrentUsername();
			}

			public Builder setCurrentUsername(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCurrentUsername = true;
				result.currentUsername_ = value;
				return this;
			}

			public Builder clearCurrentUsername() {
				result.hasCurrentUsername = false;
				result.currentUsername_ = "";
				return this;
			}

			// optional currentPassword = 15;
			public boolean hasCurrentPassword() {
				return result.hasCurrentPassword();
			}

			public String getCurrentPassword() {
				return result.getCurrentPassword();
			}

			public Builder setCurrentPassword(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCurrentPassword = true;
				result.currentPassword_ = value;
				return this;
			}

			public Builder clearCurrentPassword() {
				result.hasCurrentPassword = false;
				result.currentPassword_ = "";
				return this;
			}

			// optional latestVirtuozzoContainerId = 16;
			public boolean hasLatestVirtuozzoContainerId() {
				return result.hasLatestVirtuozzoContainerId();
			}

			public String getLatestVirtuozzoContainerId() {
				return result.getLatestVirtuozzoContainerId();
			}

			public Builder setLatestVirtuozzoContainerId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasLatestVirtuozzoContainerId = true;
				result.latestVirtuozzoContainerId_ = value;
				return this;
			}

			public Builder clearLatestVirtuozzoContainerId() {
				result.hasLatestVirtuozzoContainerId = false;
				result.latestVirtuozzoContainerId_ = "";
				return this;
			}

			// optional virtuozzoContainerId = 17;
			public boolean hasVirtuozzoContainerId() {
				return result.hasVirtuozzoContainerId();
			}

			public int getVirtuozzoContainerId() {
				return result.getVirtuozzoContainerId();
			}

			public Builder setVirtuozzoContainerId(int value) {
				result.hasVirtuozzoContainerId = true;
				result.virtuozzoContainerId_ = value;
				return this;
			}

			public Builder clearVirtuozzoContainerId() {
				result.hasVirtuozzoContainerId = false;
				result.virtuozzoContainerId_ = 0;
				return this;
			}

			// optional mysqldPidFile = 18;
			public boolean hasMysqldPidFile() {
				return result.hasMysqldPidFile();
			}

			public String getMysqldPidFile() {
				return result.getMysqldPidFile();
			}

			public Builder setMysqldPidFile(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMysqldPidFile = true;
				result.mysqldPidFile_ = value;
				return this;
			}

			public Builder clearMysqldPidFile() {
				result.hasMysqldPidFile = false;
				result.mysqldPidFile_ = "";
				return this;
			}

			// optional testConnection = 19;
			public boolean hasTestConnection() {
				return result.hasTestConnection();
			}

			public boolean getTestConnection() {
				return result.getTestConnection();
			}

			public Builder setTestConnection(boolean value) {
				result.hasTestConnection = true;
				result.testConnection_ = value;
				return this;
			}

			public Builder clearTestConnection() {
				result.hasTestConnection = false;
				result.testConnection_ = false;
				return this;
			}

			// optional innodbFilePerTable = 20;
			public boolean hasInnodbFilePerTable() {
				return result.hasInnodbFilePerTable();
			}

			public String getInnodbFilePerTable() {
				return result.getInnodbFilePerTable();
			}

			public Builder setInnodbFilePerTable(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasInnodbFilePerTable = true;
				result.innodbFilePerTable_ = value;
				return this;
			}

			public Builder clearInnodbFilePerTable() {
				result.hasInnodbFilePerTable = false;
				result.innodbFilePerTable_ = "";
				return this;
			}

			// repeated mysqldCommandLineOptions = 21;
			public java.util.List<MapKeyValueProto.MapKeyValuePair> getMysqldCommandLineOptionsList() {
				return java.util.Collections.unmodifiableList(result.mysqldCommandLineOptions_);
			}

			public int getMysqldCommandLineOptionsCount() {
				return result.getMysqldCommandLineOptionsCount();
			}

			public MapKeyValueProto.MapKeyValuePair getMysqldCommandLineOptions(int index) {
				return result.getMysqldCommandLineOptions(index);
			}

			public Builder setMysqldCommandLineOptions(int index, MapKeyValueProto.MapKeyValuePair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.mysqldCommandLineOptions_.set(index, value);
				return this;
			}

			public Builder setMysqldCommandLineOptions(int index, MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
				result.mysqldCommandLineOptions_.set(index, builderForValue.build());
				return this;
			}

			public Builder addMysqldCommandLineOptions(MapKeyValueProto.MapKeyValuePair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.mysqldCommandLineOptions_.isEmpty()) {
					result.mysqldCommandLineOptions_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				result.mysqldCommandLineOptions_.add(value);
				return this;
			}

			public Builder addMysqldCommandLineOptions(MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
				if (result.mysqldCommandLineOptions_.isEmpty()) {
					result.mysqldCommandLineOptions_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				result.mysqldCommandLineOptions_.add(builderForValue.build());
				return this;
			}

			public Builder addAllMysqldCommandLineOptions(java.lang.Iterable<? extends MapKeyValueProto.MapKeyValuePair> values) {
				if (result.mysqldCommandLineOptions_.isEmpty()) {
					result.mysqldCommandLineOptions_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				super.addAll(values, result.mysqldCommandLineOptions_);
				return this;
			}

			public Builder clearMysqldCommandLineOptions() {
				result.mysqldCommandLineOptions_ = java.util.Collections.emptyList();
				return this;
			}

			// optional isMariadb = 22;
			public boolean hasIsMariadb() {
				return result.hasIsMariadb();
			}

			public boolean getIsMariadb() {
				return result.getIsMariadb();
			}

			public Builder setIsMariadb(boolean value) {
				result.hasIsMariadb = true;
				result.isMariadb_ = value;
				return this;
			}

			public Builder clearIsMariadb() {
				result.hasIsMariadb = false;
				result.isMariadb_ = false;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class MySQLStopInstanceRequest extends com.google.protobuf.GeneratedMessage {
		// Use MySQLStopInstanceRequest.newBuilder() to construct.
		private MySQLStopInstanceRequest() {
		}

		private static final MySQLStopInstanceRequest defaultInstance = new MySQLStopInstanceRequest();

		public static MySQLStopInstanceRequest getDefaultInstance() {
			return defaultInstance;
		}

		public MySQLStopInstanceRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_MySQLStopInstanceRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_MySQLStopInstanceRequest_fieldAccessorTable;
		}

		// optional string uuid = 1;
		public static final int UUID_FIELD_NUMBER = 1;
		private boolean hasUuid;
		private String uuid_ = "";

		public boolean hasUuid() {
			return hasUuid;
		}

		public String getUuid() {
			return uuid_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasUuid()) {
				output.writeString(1, getUuid());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getUuid());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MySQLStopInstanceRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLStopInstanceRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLStopInstanceRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLStopInstanceRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLStopInstanceRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLStopInstanceRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLStopInstanceRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MySQLStopInstanceRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLStopInstanceRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLStopInstanceRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MySQLStopInstanceRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MySQLStopInstanceRequest.newBuilder()
			private Builder() {
			}

			MySQLStopInstanceRequest result = new MySQLStopInstanceRequest();

			protected MySQLStopInstanceRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MySQLStopInstanceRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MySQLStopInstanceRequest.getDescriptor();
			}

			public MySQLStopInstanceRequest getDefaultInstanceForType() {
				return MySQLStopInstanceRequest.getDefaultInstance();
			}

			public MySQLStopInstanceRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MySQLStopInstanceRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MySQLStopInstanceRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MySQLStopInstanceRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MySQLStopInstanceRequest) {
					return mergeFrom((MySQLStopInstanceRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(MySQLStopInstanceRequest other) {
				if (other == MySQLStopInstanceRequest.getDefaultInstance()) return this;
				if (other.hasUuid()) {
					setUuid(other.getUuid());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setUuid(input.readString());
						break;
					}
					}
				}
			}

			// optional uuid = 1;
			public boolean hasUuid() {
				return result.hasUuid();
			}

			public String getUuid() {
				return result.getUuid();
			}

			public Builder setUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUuid = true;
				result.uuid_ = value;
				return this;
			}

			public Builder clearUuid() {
				result.hasUuid = false;
				result.uuid_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class MySQLUpgradeInstanceRequest extends com.google.protobuf.GeneratedMessage {
		// Use MySQLUpgradeInstanceRequest.newBuilder() to construct.
		private MySQLUpgradeInstanceRequest() {
		}

		private static final MySQLUpgradeInstanceRequest defaultInstance = new MySQLUpgradeInstanceRequest();

		public static MySQLUpgradeInstanceRequest getDefaultInstance() {
			return defaultInstance;
		}

		public MySQLUpgradeInstanceRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_MySQLUpgradeInstanceRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_MySQLUpgradeInstanceRequest_fieldAccessorTable;
		}

		// optional string baseDir = 1;
		public static final int BASEDIR_FIELD_NUMBER = 1;
		private boolean hasBaseDir;
		private String baseDir_ = "";

		public boolean hasBaseDir() {
			return hasBaseDir;
		}

		public String getBaseDir() {
			return baseDir_;
		}

		// optional string tmpDir = 2;
		public static final int TMPDIR_FIELD_NUMBER = 2;
		private boolean hasTmpDir;
		private String tmpDir_ = "";

		public boolean hasTmpDir() {
			return hasTmpDir;
		}

		public String getTmpDir() {
			return tmpDir_;
		}

		// optional string password = 3;
		public static final int PASSWORD_FIELD_NUMBER = 3;
		private boolean hasPassword;
		private String password_ = "";

		public boolean hasPassword() {
			return hasPassword;
		}

		public String getPassword() {
			return password_;
		}

		// optional string username = 4;
		public static final int USERNAME_FIELD_NUMBER = 4;
		private boolean hasUsername;
		private String username_ = "";

		public boolean hasUsername() {
			return hasUsername;
		}

		public String getUsername() {
			return username_;
		}

		// optional int32 port = 5;
		public static final int PORT_FIELD_NUMBER = 5;
		private boolean hasPort;
		private int port_ = 0;

		public boolean hasPort() {
			return hasPort;
		}

		public int getPort() {
			return port_;
		}

		// optional string virtuozzoContainerId = 6;
		public static final int VIRTUOZZOCONTAINERID_FIELD_NUMBER = 6;
		private boolean hasVirtuozzoContainerId;
		private String virtuozzoContainerId_ = "";

		public boolean hasVirtuozzoContainerId() {
			return hasVirtuozzoContainerId;
		}

		public String getVirtuozzoContainerId() {
			return virtuozzoContainerId_;
		}

		// optional int32 destVersionMajor = 7;
		public static final int DESTVERSIONMAJOR_FIELD_NUMBER = 7;
		private boolean hasDestVersionMajor;
		private int destVersionMajor_ = 0;

		public boolean hasDestVersionMajor() {
			return hasDestVersionMajor;
		}

		public int getDestVersionMajor() {
			return destVersionMajor_;
		}

		// optional int32 destVersionMinor = 8;
		public static final int DESTVERSIONMINOR_FIELD_NUMBER = 8;
		private boolean hasDestVersionMinor;
		private int destVersionMinor_ = 0;

		public boolean hasDestVersionMinor() {
			return hasDestVersionMinor;
		}

		public int getDestVersionMinor() {
			return destVersionMinor_;
		}

		// optional int32 destVersionMaint = 9;
		public static final int DESTVERSIONMAINT_FIELD_NUMBER = 9;
		private boolean hasDestVersionMaint;
		private int destVersionMaint_ = 0;

		public boolean hasDestVersionMaint() {
			return hasDestVersionMaint;
		}

		public int getDestVersionMaint() {
			return destVersionMaint_;
		}

		// optional bool isMariaDb = 10;
		public static final int ISMARIADB_FIELD_NUMBER = 10;
		private boolean hasIsMariaDb;
		private boolean isMariaDb_ = false;

		public boolean hasIsMariaDb() {
			return hasIsMariaDb;
		}

		public boolean getIsMariaDb() {
			return isMariaDb_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasBaseDir()) {
				output.writeString(1, getBaseDir());
			}
			if (hasTmpDir()) {
				output.writeString(2, getTmpDir());
			}
			if (hasPassword()) {
				output.writeString(3, getPassword());
			}
			if (hasUsername()) {
				output.writeString(4, getUsername());
			}
			if (hasPort()) {
				output.writeInt32(5, getPort());
			}
			if (hasVirtuozzoContainerId()) {
				output.writeString(6, getVirtuozzoContainerId());
			}
			if (hasDestVersionMajor()) {
				output.writeInt32(7, getDestVersionMajor());
			}
			if (hasDestVersionMinor()) {
				output.writeInt32(8, getDestVersionMinor());
			}
			if (hasDestVersionMaint()) {
				output.writeInt32(9, getDestVersionMaint());
			}
			if (hasIsMariaDb()) {
				output.writeBool(10, getIsMariaDb());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasBaseDir()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getBaseDir());
			}
			if (hasTmpDir()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getTmpDir());
			}
			if (hasPassword()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getPassword());
			}
			if (hasUsername()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getUsername());
			}
			if (hasPort()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(5, getPort());
			}
			if (hasVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getVirtuozzoContainerId());
			}
			if (hasDestVersionMajor()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, getDestVersionMajor());
			}
			if (hasDestVersionMinor()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(8, getDestVersionMinor());
			}
			if (hasDestVersionMaint()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(9, getDestVersionMaint());
			}
			if (hasIsMariaDb()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(10, getIsMariaDb());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MySQLUpgradeInstanceRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLUpgradeInstanceRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MySQLUpgradeInstanceRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MySQLUpgradeInstanceRequest.newBuilder()
			private Builder() {
			}

			MySQLUpgradeInstanceRequest result = new MySQLUpgradeInstanceRequest();

			protected MySQLUpgradeInstanceRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MySQLUpgradeInstanceRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MySQLUpgradeInstanceRequest.getDescriptor();
			}

			public MySQLUpgradeInstanceRequest getDefaultInstanceForType() {
				return MySQLUpgradeInstanceRequest.getDefaultInstance();
			}

			public MySQLUpgradeInstanceRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MySQLUpgradeInstanceRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MySQLUpgradeInstanceRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MySQLUpgradeInstanceRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MySQLUpgradeInstanceRequest) {
					return mergeFrom((MySQLUpgradeInstanceRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(MySQLUpgradeInstanceRequest other) {
				if (other == MySQLUpgradeInstanceRequest.getDefaultInstance()) return this;
				if (other.hasBaseDir()) {
					setBaseDir(other.getBaseDir());
				}
				if (other.hasTmpDir()) {
					setTmpDir(other.getTmpDir());
				}
				if (other.hasPassword()) {
					setPassword(other.getPassword());
				}
				if (other.hasUsername()) {
					setUsername(other.getUsername());
				}
				if (other.hasPort()) {
					setPort(other.getPort());
				}
				if (other.hasVirtuozzoContainerId()) {
					setVirtuozzoContainerId(other.getVirtuozzoContainerId());
				}
				if (other.hasDestVersionMajor()) {
					setDestVersionMajor(other.getDestVersionMajor());
				}
				if (other.hasDestVersionMinor()) {
					setDestVersionMinor(other.getDestVersionMinor());
				}
				if (other.hasDestVersionMaint()) {
					setDestVersionMaint(other.getDestVersionMaint());
				}
				if (other.hasIsMariaDb()) {
					setIsMariaDb(other.getIsMariaDb());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setBaseDir(input.readString());
						break;
					}
					case 18: {
						setTmpDir(input.readString());
						break;
					}
					case 26: {
						setPassword(input.readString());
						break;
					}
					case 34: {
						setUsername(input.readString());
						break;
					}
					case 40: {
						setPort(input.readInt32());
						break;
					}
					case 50: {
						setVirtuozzoContainerId(input.readString());
						break;
					}
					case 56: {
						setDestVersionMajor(input.readInt32());
						break;
					}
					case 64: {
						setDestVersionMinor(input.readInt32());
						break;
					}
					case 72: {
						setDestVersionMaint(input.readInt32());
						break;
					}
					case 80: {
						setIsMariaDb(input.readBool());
						break;
					}
					}
				}
			}

			// optional baseDir = 1;
			public boolean hasBaseDir() {
				return result.hasBaseDir();
			}

			public String getBaseDir() {
				return result.getBaseDir();
			}

			public Builder setBaseDir(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBaseDir = true;
				result.baseDir_ = value;
				return this;
			}

			public Builder clearBaseDir() {
				result.hasBaseDir = false;
				result.baseDir_ = "";
				return this;
			}

			// optional tmpDir = 2;
			public boolean hasTmpDir() {
				return result.hasTmpDir();
			}

			public String getTmpDir() {
				return result.getTmpDir();
			}

			public Builder setTmpDir(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasTmpDir = true;
				result.tmpDir_ = value;
				return this;
			}

			public Builder clearTmpDir() {
				result.hasTmpDir = false;
				result.tmpDir_ = "";
				return this;
			}

			// optional password = 3;
			public boolean hasPassword() {
				return result.hasPassword();
			}

			public String getPassword() {
				return result.getPassword();
			}

			public Builder setPassword(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPassword = true;
				result.password_ = value;
				return this;
			}

			public Builder clearPassword() {
				result.hasPassword = false;
				result.password_ = "";
				return this;
			}

			// optional username = 4;
			public boolean hasUsername() {
				return result.hasUsername();
			}

			public String getUsername() {
				return result.getUsername();
			}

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

			// optional port = 5;
			public boolean hasPort() {
				return result.hasPort();
			}

			public int getPort() {
				return result.getPort();
			}

			public Builder setPort(int value) {
				result.hasPort = true;
				result.port_ = value;
				return this;
			}

			public Builder clearPort() {
				result.hasPort = false;
				result.port_ = 0;
				return this;
			}

			// optional virtuozzoContainerId = 6;
			public boolean hasVirtuozzoContainerId() {
				return result.hasVirtuozzoContainerId();
			}

			public String getVirtuozzoContainerId() {
				return result.getVirtuozzoContainerId();
			}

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

			// optional destVersionMajor = 7;
			public boolean hasDestVersionMajor() {
				return result.hasDestVersionMajor();
			}

			public int getDestVersionMajor() {
				return result.getDestVersionMajor();
			}

			public Builder setDestVersionMajor(int value) {
				result.hasDestVersionMajor = true;
				result.destVersionMajor_ = value;
				return this;
			}

			public Builder clearDestVersionMajor() {
				result.hasDestVersionMajor = false;
				result.destVersionMajor_ = 0;
				return this;
			}

			// optional destVersionMinor = 8;
			public boolean hasDestVersionMinor() {
				return result.hasDestVersionMinor();
			}

			public int getDestVersionMinor() {
				return result.getDestVersionMinor();
			}

			public Builder setDestVersionMinor(int value) {
				result.hasDestVersionMinor = true;
				result.destVersionMinor_ = value;
				return this;
			}

			public Builder clearDestVersionMinor() {
				result.hasDestVersionMinor = false;
				result.destVersionMinor_ = 0;
				return this;
			}

			// optional destVersionMaint = 9;
			public boolean hasDestVersionMaint() {
				return result.hasDestVersionMaint();
			}

			public int getDestVersionMaint() {
				return result.getDestVersionMaint();
			}

			public Builder setDestVersionMaint(int value) {
				result.hasDestVersionMaint = true;
				result.destVersionMaint_ = value;
				return this;
			}

			public Builder clearDestVersionMaint() {
				result.hasDestVersionMaint = false;
				result.destVersionMaint_ = 0;
				return this;
			}

			// optional isMariaDb = 10;
			public boolean hasIsMariaDb() {
				return result.hasIsMariaDb();
			}

			public boolean getIsMariaDb() {
				return result.getIsMariaDb();
			}

			public Builder setIsMariaDb(boolean value) {
				result.hasIsMariaDb = true;
				result.isMariaDb_ = value;
				return this;
			}

			public Builder clearIsMariaDb() {
				result.hasIsMariaDb = false;
				result.isMariaDb_ = false;
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class MySQLUpgradeInstanceResponse extends com.google.protobuf.GeneratedMessage {
		// Use MySQLUpgradeInstanceResponse.newBuilder() to construct.
		private MySQLUpgradeInstanceResponse() {
		}

		private static final MySQLUpgradeInstanceResponse defaultInstance = new MySQLUpgradeInstanceResponse();

		public static MySQLUpgradeInstanceResponse getDefaultInstance() {
			return defaultInstance;
		}

		public MySQLUpgradeInstanceResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_MySQLUpgradeInstanceResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_MySQLUpgradeInstanceResponse_fieldAccessorTable;
		}

		// optional bool successful = 1;
		public static final int SUCCESSFUL_FIELD_NUMBER = 1;
		private boolean hasSuccessful;
		private boolean successful_ = false;

		public boolean hasSuccessful() {
			return hasSuccessful;
		}

		public boolean getSuccessful() {
			return successful_;
		}

		// optional bool upgraded = 2;
		public static final int UPGRADED_FIELD_NUMBER = 2;
		private boolean hasUpgraded;
		private boolean upgraded_ = false;

		public boolean hasUpgraded() {
			return hasUpgraded;
		}

		public boolean getUpgraded() {
			return upgraded_;
		}

		// optional string upgradeStderr = 3;
		public static final int UPGRADESTDERR_FIELD_NUMBER = 3;
		private boolean hasUpgradeStderr;
		private String upgradeStderr_ = "";

		public boolean hasUpgradeStderr() {
			return hasUpgradeStderr;
		}

		public String getUpgradeStderr() {
			return upgradeStderr_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasSuccessful()) {
				output.writeBool(1, getSuccessful());
			}
			if (hasUpgraded()) {
				output.writeBool(2, getUpgraded());
			}
			if (hasUpgradeStderr()) {
				output.writeString(3, getUpgradeStderr());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasSuccessful()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(1, getSuccessful());
			}
			if (hasUpgraded()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, getUpgraded());
			}
			if (hasUpgradeStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getUpgradeStderr());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static MySQLUpgradeInstanceResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static MySQLUpgradeInstanceResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(MySQLUpgradeInstanceResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using MySQLUpgradeInstanceResponse.newBuilder()
			private Builder() {
			}

			MySQLUpgradeInstanceResponse result = new MySQLUpgradeInstanceResponse();

			protected MySQLUpgradeInstanceResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new MySQLUpgradeInstanceResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return MySQLUpgradeInstanceResponse.getDescriptor();
			}

			public MySQLUpgradeInstanceResponse getDefaultInstanceForType() {
				return MySQLUpgradeInstanceResponse.getDefaultInstance();
			}

			public MySQLUpgradeInstanceResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private MySQLUpgradeInstanceResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public MySQLUpgradeInstanceResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				MySQLUpgradeInstanceResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof MySQLUpgradeInstanceResponse) {
					return mergeFrom((MySQLUpgradeInstanceResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(MySQLUpgradeInstanceResponse other) {
				if (other == MySQLUpgradeInstanceResponse.getDefaultInstance()) return this;
				if (other.hasSuccessful()) {
					setSuccessful(other.getSuccessful());
				}
				if (other.hasUpgraded()) {
					setUpgraded(other.getUpgraded());
				}
				if (other.hasUpgradeStderr()) {
					setUpgradeStderr(other.getUpgradeStderr());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 8: {
						setSuccessful(input.readBool());
						break;
					}
					case 16: {
						setUpgraded(input.readBool());
						break;
					}
					case 26: {
						setUpgradeStderr(input.readString());
						break;
					}
					}
				}
			}

			// optional successful = 1;
			public boolean hasSuccessful() {
				return result.hasSuccessful();
			}

			public boolean getSuccessful() {
				return result.getSuccessful();
			}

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

			// optional upgraded = 2;
			public boolean hasUpgraded() {
				return result.hasUpgraded();
			}

			public boolean getUpgraded() {
				return result.getUpgraded();
			}

			public Builder setUpgraded(boolean value) {
				result.hasUpgraded = true;
				result.upgraded_ = value;
				return this;
			}

			public Builder clearUpgraded() {
				result.hasUpgraded = false;
				result.upgraded_ = false;
				return this;
			}

			// optional upgradeStderr = 3;
			public boolean hasUpgradeStderr() {
				return result.hasUpgradeStderr();
			}

			public String getUpgradeStderr() {
				return result.getUpgradeStderr();
			}

			public Builder setUpgradeStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUpgradeStderr = true;
				result.upgradeStderr_ = value;
				return this;
			}

			public Builder clearUpgradeStderr() {
				result.hasUpgradeStderr = false;
				result.upgradeStderr_ = "";
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class PartitionRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use PartitionRestoreRequest.newBuilder() to construct.
		private PartitionRestoreRequest() {
		}

		private static final PartitionRestoreRequest defaultInstance = new PartitionRestoreRequest();

		public static PartitionRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public PartitionRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_PartitionRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_PartitionRestoreRequest_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static PartitionRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PartitionRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PartitionRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static PartitionRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static PartitionRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PartitionRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static PartitionRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static PartitionRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static PartitionRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static PartitionRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(PartitionRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using PartitionRestoreRequest.newBuilder()
			private Builder() {
			}

			PartitionRestoreRequest result = new PartitionRestoreRequest();

			protected PartitionRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new PartitionRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return PartitionRestoreRequest.getDescriptor();
			}

			public PartitionRestoreRequest getDefaultInstanceForType() {
				return PartitionRestoreRequest.getDefaultInstance();
			}

			public PartitionRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private PartitionRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public PartitionRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				PartitionRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof PartitionRestoreRequest) {
					return mergeFrom((PartitionRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(PartitionRestoreRequest other) {
				if (other == PartitionRestoreRequest.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					}
				}
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class QuickMySQLRestoreCancel extends com.google.protobuf.GeneratedMessage {
		// Use QuickMySQLRestoreCancel.newBuilder() to construct.
		private QuickMySQLRestoreCancel() {
		}

		private static final QuickMySQLRestoreCancel defaultInstance = new QuickMySQLRestoreCancel();

		public static QuickMySQLRestoreCancel getDefaultInstance() {
			return defaultInstance;
		}

		public QuickMySQLRestoreCancel getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_QuickMySQLRestoreCancel_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_QuickMySQLRestoreCancel_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static QuickMySQLRestoreCancel parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreCancel parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(QuickMySQLRestoreCancel prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using QuickMySQLRestoreCancel.newBuilder()
			private Builder() {
			}

			QuickMySQLRestoreCancel result = new QuickMySQLRestoreCancel();

			protected QuickMySQLRestoreCancel internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new QuickMySQLRestoreCancel();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return QuickMySQLRestoreCancel.getDescriptor();
			}

			public QuickMySQLRestoreCancel getDefaultInstanceForType() {
				return QuickMySQLRestoreCancel.getDefaultInstance();
			}

			public QuickMySQLRestoreCancel build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private QuickMySQLRestoreCancel buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public QuickMySQLRestoreCancel buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				QuickMySQLRestoreCancel returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof QuickMySQLRestoreCancel) {
					return mergeFrom((QuickMySQLRestoreCancel) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(QuickMySQLRestoreCancel other) {
				if (other == QuickMySQLRestoreCancel.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					}
				}
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class QuickMySQLRestorePing extends com.google.protobuf.GeneratedMessage {
		// Use QuickMySQLRestorePing.newBuilder() to construct.
		private QuickMySQLRestorePing() {
		}

		private static final QuickMySQLRestorePing defaultInstance = new QuickMySQLRestorePing();

		public static QuickMySQLRestorePing getDefaultInstance() {
			return defaultInstance;
		}

		public QuickMySQLRestorePing getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_QuickMySQLRestorePing_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_QuickMySQLRestorePing_fieldAccessorTable;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static QuickMySQLRestorePing parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static QuickMySQLRestorePing parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestorePing parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static QuickMySQLRestorePing parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestorePing parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static QuickMySQLRestorePing parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestorePing parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static QuickMySQLRestorePing parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestorePing parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static QuickMySQLRestorePing parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(QuickMySQLRestorePing prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using QuickMySQLRestorePing.newBuilder()
			private Builder() {
			}

			QuickMySQLRestorePing result = new QuickMySQLRestorePing();

			protected QuickMySQLRestorePing internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new QuickMySQLRestorePing();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return QuickMySQLRestorePing.getDescriptor();
			}

			public QuickMySQLRestorePing getDefaultInstanceForType() {
				return QuickMySQLRestorePing.getDefaultInstance();
			}

			public QuickMySQLRestorePing build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private QuickMySQLRestorePing buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public QuickMySQLRestorePing buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				QuickMySQLRestorePing returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof QuickMySQLRestorePing) {
					return mergeFrom((QuickMySQLRestorePing) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(QuickMySQLRestorePing other) {
				if (other == QuickMySQLRestorePing.getDefaultInstance()) return this;
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					}
				}
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class QuickMySQLRestoreRequest extends com.google.protobuf.GeneratedMessage {
		// Use QuickMySQLRestoreRequest.newBuilder() to construct.
		private QuickMySQLRestoreRequest() {
		}

		private static final QuickMySQLRestoreRequest defaultInstance = new QuickMySQLRestoreRequest();

		public static QuickMySQLRestoreRequest getDefaultInstance() {
			return defaultInstance;
		}

		public QuickMySQLRestoreRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_QuickMySQLRestoreRequest_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_QuickMySQLRestoreRequest_fieldAccessorTable;
		}

		// optional string sourceUsername = 1;
		public static final int SOURCEUSERNAME_FIELD_NUMBER = 1;
		private boolean hasSourceUsername;
		private String sourceUsername_ = "";

		public boolean hasSourceUsername() {
			return hasSourceUsername;
		}

		public String getSourceUsername() {
			return sourceUsername_;
		}

		// optional string sourcePassword = 2;
		public static final int SOURCEPASSWORD_FIELD_NUMBER = 2;
		private boolean hasSourcePassword;
		private String sourcePassword_ = "";

		public boolean hasSourcePassword() {
			return hasSourcePassword;
		}

		public String getSourcePassword() {
			return sourcePassword_;
		}

		// optional int32 sourcePort = 3;
		public static final int SOURCEPORT_FIELD_NUMBER = 3;
		private boolean hasSourcePort;
		private int sourcePort_ = 0;

		public boolean hasSourcePort() {
			return hasSourcePort;
		}

		public int getSourcePort() {
			return sourcePort_;
		}

		// optional string sourceDatabase = 4;
		public static final int SOURCEDATABASE_FIELD_NUMBER = 4;
		private boolean hasSourceDatabase;
		private String sourceDatabase_ = "";

		public boolean hasSourceDatabase() {
			return hasSourceDatabase;
		}

		public String getSourceDatabase() {
			return sourceDatabase_;
		}

		// optional string destUsername = 5;
		public static final int DESTUSERNAME_FIELD_NUMBER = 5;
		private boolean hasDestUsername;
		private String destUsername_ = "";

		public boolean hasDestUsername() {
			return hasDestUsername;
		}

		public String getDestUsername() {
			return destUsername_;
		}

		// optional string destPassword = 6;
		public static final int DESTPASSWORD_FIELD_NUMBER = 6;
		private boolean hasDestPassword;
		private String destPassword_ = "";

		public boolean hasDestPassword() {
			return hasDestPassword;
		}

		public String getDestPassword() {
			return destPassword_;
		}

		// optional int32 destPort = 7;
		public static final int DESTPORT_FIELD_NUMBER = 7;
		private boolean hasDestPort;
		private int destPort_ = 0;

		public boolean hasDestPort() {
			return hasDestPort;
		}

		public int getDestPort() {
			return destPort_;
		}

		// optional string destDatabase = 8;
		public static final int DESTDATABASE_FIELD_NUMBER = 8;
		private boolean hasDestDatabase;
		private String destDatabase_ = "";

		public boolean hasDestDatabase() {
			return hasDestDatabase;
		}

		public String getDestDatabase() {
			return destDatabase_;
		}

		// optional string tmpDir = 9;
		public static final int TMPDIR_FIELD_NUMBER = 9;
		private boolean hasTmpDir;
		private String tmpDir_ = "";

		public boolean hasTmpDir() {
			return hasTmpDir;
		}

		public String getTmpDir() {
			return tmpDir_;
		}

		// optional string baseDir = 10;
		public static final int BASEDIR_FIELD_NUMBER = 10;
		private boolean hasBaseDir;
		private String baseDir_ = "";

		public boolean hasBaseDir() {
			return hasBaseDir;
		}

		public String getBaseDir() {
			return baseDir_;
		}

		// optional string destSocketPath = 11;
		public static final int DESTSOCKETPATH_FIELD_NUMBER = 11;
		private boolean hasDestSocketPath;
		private String destSocketPath_ = "";

		public boolean hasDestSocketPath() {
			return hasDestSocketPath;
		}

		public String getDestSocketPath() {
			return destSocketPath_;
		}

		// optional bool disableQueryLog = 12;
		public static final int DISABLEQUERYLOG_FIELD_NUMBER = 12;
		private boolean hasDisableQueryLog;
		private boolean disableQueryLog_ = false;

		public boolean hasDisableQueryLog() {
			return hasDisableQueryLog;
		}

		public boolean getDisableQueryLog() {
			return disableQueryLog_;
		}

		// optional string latestVirtuozzoContainerId = 13;
		public static final int LATESTVIRTUOZZOCONTAINERID_FIELD_NUMBER = 13;
		private boolean hasLatestVirtuozzoContainerId;
		private String latestVirtuozzoContainerId_ = "";

		public boolean hasLatestVirtuozzoContainerId() {
			return hasLatestVirtuozzoContainerId;
		}

		public String getLatestVirtuozzoContainerId() {
			return latestVirtuozzoContainerId_;
		}

		// optional int32 virtuozzoContainerId = 14;
		public static final int VIRTUOZZOCONTAINERID_FIELD_NUMBER = 14;
		private boolean hasVirtuozzoContainerId;
		private int virtuozzoContainerId_ = 0;

		public boolean hasVirtuozzoContainerId() {
			return hasVirtuozzoContainerId;
		}

		public int getVirtuozzoContainerId() {
			return virtuozzoContainerId_;
		}

		// optional int32 destVersionMajor = 15;
		public static final int DESTVERSIONMAJOR_FIELD_NUMBER = 15;
		private boolean hasDestVersionMajor;
		private int destVersionMajor_ = 0;

		public boolean hasDestVersionMajor() {
			return hasDestVersionMajor;
		}

		public int getDestVersionMajor() {
			return destVersionMajor_;
		}

		// optional int32 destVersionMinor = 16;
		public static final int DESTVERSIONMINOR_FIELD_NUMBER = 16;
		private boolean hasDestVersionMinor;
		private int destVersionMinor_ = 0;

		public boolean hasDestVersionMinor() {
			return hasDestVersionMinor;
		}

		public int getDestVersionMinor() {
			return destVersionMinor_;
		}

		// optional int32 destVersionMaint = 17;
		public static final int DESTVERSIONMAINT_FIELD_NUMBER = 17;
		private boolean hasDestVersionMaint;
		private int destVersionMaint_ = 0;

		public boolean hasDestVersionMaint() {
			return hasDestVersionMaint;
		}

		public int getDestVersionMaint() {
			return destVersionMaint_;
		}

		// optional bool isMariaDb = 18;
		public static final int ISMARIADB_FIELD_NUMBER = 18;
		private boolean hasIsMariaDb;
		private boolean isMariaDb_ = false;

		public boolean hasIsMariaDb() {
			return hasIsMariaDb;
		}

		public boolean getIsMariaDb() {
			return isMariaDb_;
		}

		// repeated net.MapKeyValuePair mysqldCommandLineOptions = 19;
		public static final int MYSQLDCOMMANDLINEOPTIONS_FIELD_NUMBER = 19;
		private java.util.List<MapKeyValueProto.MapKeyValuePair> mysqldCommandLineOptions_ = java.util.Collections.emptyList();

		public java.util.List<MapKeyValueProto.MapKeyValuePair> getMysqldCommandLineOptionsList() {
			return mysqldCommandLineOptions_;
		}

		public int getMysqldCommandLineOptionsCount() {
			return mysqldCommandLineOptions_.size();
		}

		public MapKeyValueProto.MapKeyValuePair getMysqldCommandLineOptions(int index) {
			return mysqldCommandLineOptions_.get(index);
		}

		public final boolean isInitialized() {
			for (MapKeyValueProto.MapKeyValuePair element : getMysqldCommandLineOptionsList()) {
				if (!element.isInitialized()) return false;
			}
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasSourceUsername()) {
				output.writeString(1, getSourceUsername());
			}
			if (hasSourcePassword()) {
				output.writeString(2, getSourcePassword());
			}
			if (hasSourcePort()) {
				output.writeInt32(3, getSourcePort());
			}
			if (hasSourceDatabase()) {
				output.writeString(4, getSourceDatabase());
			}
			if (hasDestUsername()) {
				output.writeString(5, getDestUsername());
			}
			if (hasDestPassword()) {
				output.writeString(6, getDestPassword());
			}
			if (hasDestPort()) {
				output.writeInt32(7, getDestPort());
			}
			if (hasDestDatabase()) {
				output.writeString(8, getDestDatabase());
			}
			if (hasTmpDir()) {
				output.writeString(9, getTmpDir());
			}
			if (hasBaseDir()) {
				output.writeString(10, getBaseDir());
			}
			if (hasDestSocketPath()) {
				output.writeString(11, getDestSocketPath());
			}
			if (hasDisableQueryLog()) {
				output.writeBool(12, getDisableQueryLog());
			}
			if (hasLatestVirtuozzoContainerId()) {
				output.writeString(13, getLatestVirtuozzoContainerId());
			}
			if (hasVirtuozzoContainerId()) {
				output.writeInt32(14, getVirtuozzoContainerId());
			}
			if (hasDestVersionMajor()) {
				output.writeInt32(15, getDestVersionMajor());
			}
			if (hasDestVersionMinor()) {
				output.writeInt32(16, getDestVersionMinor());
			}
			if (hasDestVersionMaint()) {
				output.writeInt32(17, getDestVersionMaint());
			}
			if (hasIsMariaDb()) {
				output.writeBool(18, getIsMariaDb());
			}
			for (MapKeyValueProto.MapKeyValuePair element : getMysqldCommandLineOptionsList()) {
				output.writeMessage(19, element);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasSourceUsername()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getSourceUsername());
			}
			if (hasSourcePassword()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getSourcePassword());
			}
			if (hasSourcePort()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, getSourcePort());
			}
			if (hasSourceDatabase()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getSourceDatabase());
			}
			if (hasDestUsername()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getDestUsername());
			}
			if (hasDestPassword()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getDestPassword());
			}
			if (hasDestPort()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, getDestPort());
			}
			if (hasDestDatabase()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(8, getDestDatabase());
			}
			if (hasTmpDir()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(9, getTmpDir());
			}
			if (hasBaseDir()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(10, getBaseDir());
			}
			if (hasDestSocketPath()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(11, getDestSocketPath());
			}
			if (hasDisableQueryLog()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(12, getDisableQueryLog());
			}
			if (hasLatestVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(13, getLatestVirtuozzoContainerId());
			}
			if (hasVirtuozzoContainerId()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(14, getVirtuozzoContainerId());
			}
			if (hasDestVersionMajor()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(15, getDestVersionMajor());
			}
			if (hasDestVersionMinor()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(16, getDestVersionMinor());
			}
			if (hasDestVersionMaint()) {
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(17, getDestVersionMaint());
			}
			if (hasIsMariaDb()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(18, getIsMariaDb());
			}
			for (MapKeyValueProto.MapKeyValuePair element : getMysqldCommandLineOptionsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(19, element);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static QuickMySQLRestoreRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreRequest parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(QuickMySQLRestoreRequest prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using QuickMySQLRestoreRequest.newBuilder()
			private Builder() {
			}

			QuickMySQLRestoreRequest result = new QuickMySQLRestoreRequest();

			protected QuickMySQLRestoreRequest internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new QuickMySQLRestoreRequest();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return QuickMySQLRestoreRequest.getDescriptor();
			}

			public QuickMySQLRestoreRequest getDefaultInstanceForType() {
				return QuickMySQLRestoreRequest.getDefaultInstance();
			}

			public QuickMySQLRestoreRequest build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private QuickMySQLRestoreRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public QuickMySQLRestoreRequest buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				if (result.mysqldCommandLineOptions_ != java.util.Collections.EMPTY_LIST) {
					result.mysqldCommandLineOptions_ = java.util.Collections.unmodifiableList(result.mysqldCommandLineOptions_);
				}
				QuickMySQLRestoreRequest returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof QuickMySQLRestoreRequest) {
					return mergeFrom((QuickMySQLRestoreRequest) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(QuickMySQLRestoreRequest other) {
				if (other == QuickMySQLRestoreRequest.getDefaultInstance()) return this;
				if (other.hasSourceUsername()) {
					setSourceUsername(other.getSourceUsername());
				}
				if (other.hasSourcePassword()) {
					setSourcePassword(other.getSourcePassword());
				}
				if (other.hasSourcePort()) {
					setSourcePort(other.getSourcePort());
				}
				if (other.hasSourceDatabase()) {
					setSourceDatabase(other.getSourceDatabase());
				}
				if (other.hasDestUsername()) {
					setDestUsername(other.getDestUsername());
				}
				if (other.hasDestPassword()) {
					setDestPassword(other.getDestPassword());
				}
				if (other.hasDestPort()) {
					setDestPort(other.getDestPort());
				}
				if (other.hasDestDatabase()) {
					setDestDatabase(other.getDestDatabase());
				}
				if (other.hasTmpDir()) {
					setTmpDir(other.getTmpDir());
				}
				if (other.hasBaseDir()) {
					setBaseDir(other.getBaseDir());
				}
				if (other.hasDestSocketPath()) {
					setDestSocketPath(other.getDestSocketPath());
				}
				if (other.hasDisableQueryLog()) {
					setDisableQueryLog(other.getDisableQueryLog());
				}
				if (other.hasLatestVirtuozzoContainerId()) {
					setLatestVirtuozzoContainerId(other.getLatestVirtuozzoContainerId());
				}
				if (other.hasVirtuozzoContainerId()) {
					setVirtuozzoContainerId(other.getVirtuozzoContainerId());
				}
				if (other.hasDestVersionMajor()) {
					setDestVersionMajor(other.getDestVersionMajor());
				}
				if (other.hasDestVersionMinor()) {
					setDestVersionMinor(other.getDestVersionMinor());
				}
				if (other.hasDestVersionMaint()) {
					setDestVersionMaint(other.getDestVersionMaint());
				}
				if (other.hasIsMariaDb()) {
					setIsMariaDb(other.getIsMariaDb());
				}
				if (!other.mysqldCommandLineOptions_.isEmpty()) {
					if (result.mysqldCommandLineOptions_.isEmpty()) {
						result.mysqldCommandLineOptions_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
					}
					result.mysqldCommandLineOptions_.addAll(other.mysqldCommandLineOptions_);
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setSourceUsername(input.readString());
						break;
					}
					case 18: {
						setSourcePassword(input.readString());
						break;
					}
					case 24: {
						setSourcePort(input.readInt32());
						break;
					}
					case 34: {
						setSourceDatabase(input.readString());
						break;
					}
					case 42: {
						setDestUsername(input.readString());
						break;
					}
					case 50: {
						setDestPassword(input.readString());
						break;
					}
					case 56: {
						setDestPort(input.readInt32());
						break;
					}
					case 66: {
						setDestDatabase(input.readString());
						break;
					}
					case 74: {
						setTmpDir(input.readString());
						break;
					}
					case 82: {
						setBaseDir(input.readString());
						break;
					}
					case 90: {
						setDestSocketPath(input.readString());
						break;
					}
					case 96: {
						setDisableQueryLog(input.readBool());
						break;
					}
					case 106: {
						setLatestVirtuozzoContainerId(input.readString());
						break;
					}
					case 112: {
						setVirtuozzoContainerId(input.readInt32());
						break;
					}
					case 120: {
						setDestVersionMajor(input.readInt32());
						break;
					}
					case 128: {
						setDestVersionMinor(input.readInt32());
						break;
					}
					case 136: {
						setDestVersionMaint(input.readInt32());
						break;
					}
					case 144: {
						setIsMariaDb(input.readBool());
						break;
					}
					case 154: {
						MapKeyValueProto.MapKeyValuePair.Builder subBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addMysqldCommandLineOptions(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// optional sourceUsername = 1;
			public boolean hasSourceUsername() {
				return result.hasSourceUsername();
			}

			public String getSourceUsername() {
				return result.getSourceUsername();
			}

			public Builder setSourceUsername(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSourceUsername = true;
				result.sourceUsername_ = value;
				return this;
			}

			public Builder clearSourceUsername() {
				result.hasSourceUsername = false;
				result.sourceUsername_ = "";
				return this;
			}

			// optional sourcePassword = 2;
			public boolean hasSourcePassword() {
				return result.hasSourcePassword();
			}

			public String getSourcePassword() {
				return result.getSourcePassword();
			}

			public Builder setSourcePassword(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSourcePassword = true;
				result.sourcePassword_ = value;
				return this;
			}

			public Builder clearSourcePassword() {
				result.hasSourcePassword = false;
				result.sourcePassword_ = "";
				return this;
			}

			// optional sourcePort = 3;
			public boolean hasSourcePort() {
				return result.hasSourcePort();
			}

			public int getSourcePort() {
				return result.getSourcePort();
			}

			public Builder setSourcePort(int value) {
				result.hasSourcePort = true;
				result.sourcePort_ = value;
				return this;
			}

			public Builder clearSourcePort() {
				result.hasSourcePort = false;
				result.sourcePort_ = 0;
				return this;
			}

			// optional sourceDatabase = 4;
			public boolean hasSourceDatabase() {
				return result.hasSourceDatabase();
			}

			public String getSourceDatabase() {
				return result.getSourceDatabase();
			}

			public Builder setSourceDatabase(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasSourceDatabase = true;
				result.sourceDatabase_ = value;
				return this;
			}

			public Builder clearSourceDatabase() {
				result.hasSourceDatabase = false;
				result.sourceDatabase_ = "";
				return this;
			}

			// optional destUsername = 5;
			public boolean hasDestUsername() {
				return result.hasDestUsername();
			}

			public String getDestUsername() {
				return result.getDestUsername();
			}

			public Builder setDestUsername(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDestUsername = true;
				result.destUsername_ = value;
				return this;
			}

			public Builder clearDestUsername() {
				result.hasDestUsername = false;
				result.destUsername_ = "";
				return this;
			}

			// optional destPassword = 6;
			public boolean hasDestPassword() {
				return result.hasDestPassword();
			}

			public String getDestPassword() {
				return result.getDestPassword();
			}

			public Builder setDestPassword(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDestPassword = true;
				result.destPassword_ = value;
				return this;
			}

			public Builder clearDestPassword() {
				result.hasDestPassword = false;
				result.destPassword_ = "";
				return this;
			}

			// optional destPort = 7;
			public boolean hasDestPort() {
				return result.hasDestPort();
			}

			public int getDestPort() {
				return result.getDestPort();
			}

			public Builder setDestPort(int value) {
				result.hasDestPort = true;
				result.destPort_ = value;
				return this;
			}

			public Builder clearDestPort() {
				result.hasDestPort = false;
				result.destPort_ = 0;
				return this;
			}

			// optional destDatabase = 8;
			public boolean hasDestDatabase() {
				return result.hasDestDatabase();
			}

			public String getDestDatabase() {
				return result.getDestDatabase();
			}

			public Builder setDestDatabase(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDestDatabase = true;
				result.destDatabase_ = value;
				return this;
			}

			public Builder clearDestDatabase() {
				result.hasDestDatabase = false;
				result.destDatabase_ = "";
				return this;
			}

			// optional tmpDir = 9;
			public boolean hasTmpDir() {
				return result.hasTmpDir();
			}

			public String getTmpDir() {
				return result.getTmpDir();
			}

			public Builder setTmpDir(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasTmpDir = true;
				result.tmpDir_ = value;
				return this;
			}

			public Builder clearTmpDir() {
				result.hasTmpDir = false;
				result.tmpDir_ = "";
				return this;
			}

			// optional baseDir = 10;
			public boolean hasBaseDir() {
				return result.hasBaseDir();
			}

			public String getBaseDir() {
				return result.getBaseDir();
			}

			public Builder setBaseDir(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasBaseDir = true;
				result.baseDir_ = value;
				return this;
			}

			public Builder clearBaseDir() {
				result.hasBaseDir = false;
				result.baseDir_ = "";
				return this;
			}

			// optional destSocketPath = 11;
			public boolean hasDestSocketPath() {
				return result.hasDestSocketPath();
			}

			public String getDestSocketPath() {
				return result.getDestSocketPath();
			}

			public Builder setDestSocketPath(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDestSocketPath = true;
				result.destSocketPath_ = value;
				return this;
			}

			public Builder clearDestSocketPath() {
				result.hasDestSocketPath = false;
				result.destSocketPath_ = "";
				return this;
			}

			// optional disableQueryLog = 12;
			public boolean hasDisableQueryLog() {
				return result.hasDisableQueryLog();
			}

			public boolean getDisableQueryLog() {
				return result.getDisableQueryLog();
			}

			public Builder setDisableQueryLog(boolean value) {
				result.hasDisableQueryLog = true;
				result.disableQueryLog_ = value;
				return this;
			}

			public Builder clearDisableQueryLog() {
				result.hasDisableQueryLog = false;
				result.disableQueryLog_ = false;
				return this;
			}

			// optional latestVirtuozzoContainerId = 13;
			public boolean hasLatestVirtuozzoContainerId() {
				return result.hasLatestVirtuozzoContainerId();
			}

			public String getLatestVirtuozzoContainerId() {
				return result.getLatestVirtuozzoContainerId();
			}

			public Builder setLatestVirtuozzoContainerId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasLatestVirtuozzoContainerId = true;
				result.latestVirtuozzoContainerId_ = value;
				return this;
			}

			public Builder clearLatestVirtuozzoContainerId() {
				result.hasLatestVirtuozzoContainerId = false;
				result.latestVirtuozzoContainerId_ = "";
				return this;
			}

			// optional virtuozzoContainerId = 14;
			public boolean hasVirtuozzoContainerId() {
				return result.hasVirtuozzoContainerId();
			}

			public int getVirtuozzoContainerId() {
				return result.getVirtuozzoContainerId();
			}

			public Builder setVirtuozzoContainerId(int value) {
				result.hasVirtuozzoContainerId = true;
				result.virtuozzoContainerId_ = value;
				return this;
			}

			public Builder clearVirtuozzoContainerId() {
				result.hasVirtuozzoContainerId = false;
				result.virtuozzoContainerId_ = 0;
				return this;
			}

			// optional destVersionMajor = 15;
			public boolean hasDestVersionMajor() {
				return result.hasDestVersionMajor();
			}

			public int getDestVersionMajor() {
				return result.getDestVersionMajor();
			}

			public Builder setDestVersionMajor(int value) {
				result.hasDestVersionMajor = true;
				result.destVersionMajor_ = value;
				return this;
			}

			public Builder clearDestVersionMajor() {
				result.hasDestVersionMajor = false;
				result.destVersionMajor_ = 0;
				return this;
			}

			// optional destVersionMinor = 16;
			public boolean hasDestVersionMinor() {
				return result.hasDestVersionMinor();
			}

			public int getDestVersionMinor() {
				return result.getDestVersionMinor();
			}

			public Builder setDestVersionMinor(int value) {
				result.hasDestVersionMinor = true;
				result.destVersionMinor_ = value;
				return this;
			}

			public Builder clearDestVersionMinor() {
				result.hasDestVersionMinor = false;
				result.destVersionMinor_ = 0;
				return this;
			}

			// optional destVersionMaint = 17;
			public boolean hasDestVersionMaint() {
				return result.hasDestVersionMaint();
			}

			public int getDestVersionMaint() {
				return result.getDestVersionMaint();
			}

			public Builder setDestVersionMaint(int value) {
				result.hasDestVersionMaint = true;
				result.destVersionMaint_ = value;
				return this;
			}

			public Builder clearDestVersionMaint() {
				result.hasDestVersionMaint = false;
				result.destVersionMaint_ = 0;
				return this;
			}

			// optional isMariaDb = 18;
			public boolean hasIsMariaDb() {
				return result.hasIsMariaDb();
			}

			public boolean getIsMariaDb() {
				return result.getIsMariaDb();
			}

			public Builder setIsMariaDb(boolean value) {
				result.hasIsMariaDb = true;
				result.isMariaDb_ = value;
				return this;
			}

			public Builder clearIsMariaDb() {
				result.hasIsMariaDb = false;
				result.isMariaDb_ = false;
				return this;
			}

			// repeated mysqldCommandLineOptions = 19;
			public java.util.List<MapKeyValueProto.MapKeyValuePair> getMysqldCommandLineOptionsList() {
				return java.util.Collections.unmodifiableList(result.mysqldCommandLineOptions_);
			}

			public int getMysqldCommandLineOptionsCount() {
				return result.getMysqldCommandLineOptionsCount();
			}

			public MapKeyValueProto.MapKeyValuePair getMysqldCommandLineOptions(int index) {
				return result.getMysqldCommandLineOptions(index);
			}

			public Builder setMysqldCommandLineOptions(int index, MapKeyValueProto.MapKeyValuePair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.mysqldCommandLineOptions_.set(index, value);
				return this;
			}

			public Builder setMysqldCommandLineOptions(int index, MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
				result.mysqldCommandLineOptions_.set(index, builderForValue.build());
				return this;
			}

			public Builder addMysqldCommandLineOptions(MapKeyValueProto.MapKeyValuePair value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.mysqldCommandLineOptions_.isEmpty()) {
					result.mysqldCommandLineOptions_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				result.mysqldCommandLineOptions_.add(value);
				return this;
			}

			public Builder addMysqldCommandLineOptions(MapKeyValueProto.MapKeyValuePair.Builder builderForValue) {
				if (result.mysqldCommandLineOptions_.isEmpty()) {
					result.mysqldCommandLineOptions_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				result.mysqldCommandLineOptions_.add(builderForValue.build());
				return this;
			}

			public Builder addAllMysqldCommandLineOptions(java.lang.Iterable<? extends MapKeyValueProto.MapKeyValuePair> values) {
				if (result.mysqldCommandLineOptions_.isEmpty()) {
					result.mysqldCommandLineOptions_ = new java.util.ArrayList<MapKeyValueProto.MapKeyValuePair>();
				}
				super.addAll(values, result.mysqldCommandLineOptions_);
				return this;
			}

			public Builder clearMysqldCommandLineOptions() {
				result.mysqldCommandLineOptions_ = java.util.Collections.emptyList();
				return this;
			}
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	public static final class QuickMySQLRestoreResponse extends com.google.protobuf.GeneratedMessage {
		// Use QuickMySQLRestoreResponse.newBuilder() to construct.
		private QuickMySQLRestoreResponse() {
		}

		private static final QuickMySQLRestoreResponse defaultInstance = new QuickMySQLRestoreResponse();

		public static QuickMySQLRestoreResponse getDefaultInstance() {
			return defaultInstance;
		}

		public QuickMySQLRestoreResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return RestoreProto.internal_static_net_QuickMySQLRestoreResponse_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return RestoreProto.internal_static_net_QuickMySQLRestoreResponse_fieldAccessorTable;
		}

		// optional string dropDbStderr = 1;
		public static final int DROPDBSTDERR_FIELD_NUMBER = 1;
		private boolean hasDropDbStderr;
		private String dropDbStderr_ = "";

		public boolean hasDropDbStderr() {
			return hasDropDbStderr;
		}

		public String getDropDbStderr() {
			return dropDbStderr_;
		}

		// optional string showCreateDbStderr = 2;
		public static final int SHOWCREATEDBSTDERR_FIELD_NUMBER = 2;
		private boolean hasShowCreateDbStderr;
		private String showCreateDbStderr_ = "";

		public boolean hasShowCreateDbStderr() {
			return hasShowCreateDbStderr;
		}

		public String getShowCreateDbStderr() {
			return showCreateDbStderr_;
		}

		// optional string createDbStderr = 3;
		public static final int CREATEDBSTDERR_FIELD_NUMBER = 3;
		private boolean hasCreateDbStderr;
		private String createDbStderr_ = "";

		public boolean hasCreateDbStderr() {
			return hasCreateDbStderr;
		}

		public String getCreateDbStderr() {
			return createDbStderr_;
		}

		// optional string mysqldumpStderr = 4;
		public static final int MYSQLDUMPSTDERR_FIELD_NUMBER = 4;
		private boolean hasMysqldumpStderr;
		private String mysqldumpStderr_ = "";

		public boolean hasMysqldumpStderr() {
			return hasMysqldumpStderr;
		}

		public String getMysqldumpStderr() {
			return mysqldumpStderr_;
		}

		// optional string mysqlStderr = 5;
		public static final int MYSQLSTDERR_FIELD_NUMBER = 5;
		private boolean hasMysqlStderr;
		private String mysqlStderr_ = "";

		public boolean hasMysqlStderr() {
			return hasMysqlStderr;
		}

		public String getMysqlStderr() {
			return mysqlStderr_;
		}

		// optional string disableQueryLogStderr = 6;
		public static final int DISABLEQUERYLOGSTDERR_FIELD_NUMBER = 6;
		private boolean hasDisableQueryLogStderr;
		private String disableQueryLogStderr_ = "";

		public boolean hasDisableQueryLogStderr() {
			return hasDisableQueryLogStderr;
		}

		public String getDisableQueryLogStderr() {
			return disableQueryLogStderr_;
		}

		// optional string enableQueryLogStderr = 7;
		public static final int ENABLEQUERYLOGSTDERR_FIELD_NUMBER = 7;
		private boolean hasEnableQueryLogStderr;
		private String enableQueryLogStderr_ = "";

		public boolean hasEnableQueryLogStderr() {
			return hasEnableQueryLogStderr;
		}

		public String getEnableQueryLogStderr() {
			return enableQueryLogStderr_;
		}

		// optional bool successful = 8;
		public static final int SUCCESSFUL_FIELD_NUMBER = 8;
		private boolean hasSuccessful;
		private boolean successful_ = false;

		public boolean hasSuccessful() {
			return hasSuccessful;
		}

		public boolean getSuccessful() {
			return successful_;
		}

		public final boolean isInitialized() {
			return true;
		}

		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasDropDbStderr()) {
				output.writeString(1, getDropDbStderr());
			}
			if (hasShowCreateDbStderr()) {
				output.writeString(2, getShowCreateDbStderr());
			}
			if (hasCreateDbStderr()) {
				output.writeString(3, getCreateDbStderr());
			}
			if (hasMysqldumpStderr()) {
				output.writeString(4, getMysqldumpStderr());
			}
			if (hasMysqlStderr()) {
				output.writeString(5, getMysqlStderr());
			}
			if (hasDisableQueryLogStderr()) {
				output.writeString(6, getDisableQueryLogStderr());
			}
			if (hasEnableQueryLogStderr()) {
				output.writeString(7, getEnableQueryLogStderr());
			}
			if (hasSuccessful()) {
				output.writeBool(8, getSuccessful());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (hasDropDbStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getDropDbStderr());
			}
			if (hasShowCreateDbStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getShowCreateDbStderr());
			}
			if (hasCreateDbStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getCreateDbStderr());
			}
			if (hasMysqldumpStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getMysqldumpStderr());
			}
			if (hasMysqlStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(5, getMysqlStderr());
			}
			if (hasDisableQueryLogStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(6, getDisableQueryLogStderr());
			}
			if (hasEnableQueryLogStderr()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(7, getEnableQueryLogStderr());
			}
			if (hasSuccessful()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(8, getSuccessful());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static QuickMySQLRestoreResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static QuickMySQLRestoreResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(QuickMySQLRestoreResponse prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using QuickMySQLRestoreResponse.newBuilder()
			private Builder() {
			}

			QuickMySQLRestoreResponse result = new QuickMySQLRestoreResponse();

			protected QuickMySQLRestoreResponse internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new QuickMySQLRestoreResponse();
				return this;
			}

			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return QuickMySQLRestoreResponse.getDescriptor();
			}

			public QuickMySQLRestoreResponse getDefaultInstanceForType() {
				return QuickMySQLRestoreResponse.getDefaultInstance();
			}

			public QuickMySQLRestoreResponse build() {
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private QuickMySQLRestoreResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public QuickMySQLRestoreResponse buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				QuickMySQLRestoreResponse returnMe = result;
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof QuickMySQLRestoreResponse) {
					return mergeFrom((QuickMySQLRestoreResponse) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(QuickMySQLRestoreResponse other) {
				if (other == QuickMySQLRestoreResponse.getDefaultInstance()) return this;
				if (other.hasDropDbStderr()) {
					setDropDbStderr(other.getDropDbStderr());
				}
				if (other.hasShowCreateDbStderr()) {
					setShowCreateDbStderr(other.getShowCreateDbStderr());
				}
				if (other.hasCreateDbStderr()) {
					setCreateDbStderr(other.getCreateDbStderr());
				}
				if (other.hasMysqldumpStderr()) {
					setMysqldumpStderr(other.getMysqldumpStderr());
				}
				if (other.hasMysqlStderr()) {
					setMysqlStderr(other.getMysqlStderr());
				}
				if (other.hasDisableQueryLogStderr()) {
					setDisableQueryLogStderr(other.getDisableQueryLogStderr());
				}
				if (other.hasEnableQueryLogStderr()) {
					setEnableQueryLogStderr(other.getEnableQueryLogStderr());
				}
				if (other.hasSuccessful()) {
					setSuccessful(other.getSuccessful());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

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
					case 10: {
						setDropDbStderr(input.readString());
						break;
					}
					case 18: {
						setShowCreateDbStderr(input.readString());
						break;
					}
					case 26: {
						setCreateDbStderr(input.readString());
						break;
					}
					case 34: {
						setMysqldumpStderr(input.readString());
						break;
					}
					case 42: {
						setMysqlStderr(input.readString());
						break;
					}
					case 50: {
						setDisableQueryLogStderr(input.readString());
						break;
					}
					case 58: {
						setEnableQueryLogStderr(input.readString());
						break;
					}
					case 64: {
						setSuccessful(input.readBool());
						break;
					}
					}
				}
			}

			// optional dropDbStderr = 1;
			public boolean hasDropDbStderr() {
				return result.hasDropDbStderr();
			}

			public String getDropDbStderr() {
				return result.getDropDbStderr();
			}

			public Builder setDropDbStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDropDbStderr = true;
				result.dropDbStderr_ = value;
				return this;
			}

			public Builder clearDropDbStderr() {
				result.hasDropDbStderr = false;
				result.dropDbStderr_ = "";
				return this;
			}

			// optional showCreateDbStderr = 2;
			public boolean hasShowCreateDbStderr() {
				return result.hasShowCreateDbStderr();
			}

			public String getShowCreateDbStderr() {
				return result.getShowCreateDbStderr();
			}

			public Builder setShowCreateDbStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasShowCreateDbStderr = true;
				result.showCreateDbStderr_ = value;
				return this;
			}

			public Builder clearShowCreateDbStderr() {
				result.hasShowCreateDbStderr = false;
				result.showCreateDbStderr_ = "";
				return this;
			}

			// optional createDbStderr = 3;
			public boolean hasCreateDbStderr() {
				return result.hasCreateDbStderr();
			}

			public String getCreateDbStderr() {
				return result.getCreateDbStderr();
			}

			public Builder setCreateDbStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasCreateDbStderr = true;
				result.createDbStderr_ = value;
				return this;
			}

			public Builder clearCreateDbStderr() {
				result.hasCreateDbStderr = false;
				result.createDbStderr_ = "";
				return this;
			}

			// optional mysqldumpStderr = 4;
			public boolean hasMysqldumpStderr() {
				return result.hasMysqldumpStderr();
			}

			public String getMysqldumpStderr() {
				return result.getMysqldumpStderr();
			}

			public Builder setMysqldumpStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMysqldumpStderr = true;
				result.mysqldumpStderr_ = value;
				return this;
			}

			public Builder clearMysqldumpStderr() {
				result.hasMysqldumpStderr = false;
				result.mysqldumpStderr_ = "";
				return this;
			}

			// optional mysqlStderr = 5;
			public boolean hasMysqlStderr() {
				return result.hasMysqlStderr();
			}

			public String getMysqlStderr() {
				return result.getMysqlStderr();
			}

			public Builder setMysqlStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasMysqlStderr = true;
				result.mysqlStderr_ = value;
				return this;
			}

			public Builder clearMysqlStderr() {
				result.hasMysqlStderr = false;
				result.mysqlStderr_ = "";
				return this;
			}

			// optional disableQueryLogStderr = 6;
			public boolean hasDisableQueryLogStderr() {
				return result.hasDisableQueryLogStderr();
			}

			public String getDisableQueryLogStderr() {
				return result.getDisableQueryLogStderr();
			}

			public Builder setDisableQueryLogStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasDisableQueryLogStderr = true;
				result.disableQueryLogStderr_ = value;
				return this;
			}

			public Builder clearDisableQueryLogStderr() {
				result.hasDisableQueryLogStderr = false;
				result.disableQueryLogStderr_ = "";
				return this;
			}

			// optional enableQueryLogStderr = 7;
			public boolean hasEnableQueryLogStderr() {
				return result.hasEnableQueryLogStderr();
			}

			public String getEnableQueryLogStderr() {
				return result.getEnableQueryLogStderr();
			}

			public Builder setEnableQueryLogStderr(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasEnableQueryLogStderr = true;
				result.enableQueryLogStderr_ = value;
				return this;
			}

			public Builder clearEnableQueryLogStderr() {
				result.hasEnableQueryLogStderr = false;
				result.enableQueryLogStderr_ = "";
				return this;
			}

			// optional successful = 8;
			public boolean hasSuccessful() {
				return result.hasSuccessful();
			}

			public boolean getSuccessful() {
				return result.getSuccessful();
			}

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
		}

		static {
			RestoreProto.getDescriptor();
		}
	}

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BmrPostRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BmrPostRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_BmrRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_BmrRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_ComponentFinishRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_ComponentFinishRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_ComponentStartRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_ComponentStartRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileData_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileData_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileInfo_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileInfo_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileInfoCollection_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileInfoCollection_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileListRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileListRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileRestoreStatus_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileRestoreStatus_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_FileRestoreUserCredentialRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_FileRestoreUserCredentialRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_GetMySQLInstanceConfigurationRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_GetMySQLInstanceConfigurationRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_GetMySQLInstanceConfigurationResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_GetMySQLInstanceConfigurationResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_LinuxFileDetails_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_LinuxFileDetails_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_WindowsFileDetails_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_WindowsFileDetails_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MapKeyValueBytesPair_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MapKeyValueBytesPair_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MySQLCheckDataAndLogFilesRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MySQLCheckDataAndLogFilesRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MySQLFinishRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MySQLFinishRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MySQLRestoreIdentifier_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MySQLRestoreIdentifier_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MySQLStartRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MySQLStartRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MySQLStopInstanceRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MySQLStopInstanceRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MySQLUpgradeInstanceRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MySQLUpgradeInstanceRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_MySQLUpgradeInstanceResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_MySQLUpgradeInstanceResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_PartitionRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_PartitionRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_QuickMySQLRestoreCancel_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_QuickMySQLRestoreCancel_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_QuickMySQLRestorePing_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_QuickMySQLRestorePing_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_QuickMySQLRestoreRequest_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_QuickMySQLRestoreRequest_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_QuickMySQLRestoreResponse_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_QuickMySQLRestoreResponse_fieldAccessorTable;

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		java.lang.String descriptorData = "\n\rrestore.proto\022\003net\032\014device.proto\032\021mapK"
				+ "eyValue.proto\"\311\001\n\025BmrPostRestoreRequest\022"
				+ "1\n\006action\030\001 \001(\0162!.net.BmrPostRestoreRequ"
				+ "est.Action\022 \n\007devices\030\002 \003(\0132\017.net.Device"
				+ "Info\"[\n\006Action\022\021\n\rACTION_REBOOT\020\000\022\017\n\013ACT"
				+ "ION_FSCK\020\001\022\027\n\023ACTION_REBUILD_SWAP\020\002\022\024\n\020A"
				+ "CTION_RESIZE_FS\020\003\"\257\001\n\nBmrRequest\022%\n\014targ"
				+ "etDevice\030\001 \001(\0132\017.net.DeviceInfo\022\021\n\tblock"
				+ "Size\030\002 \001(\005\022\022\n\nblockCount\030\003 \001(\003\022\022\n\nallocC"
				+ "ount\030\004 \001(\003\022\021\n\tencrypted\030\005 \001(\010\022\026\n\016encrypt"
				+ "ionType\030\006 \001(\005\022\024\n\014diskSafeUuid\030\007 \001(\t\"F\n\035C"
				+ "omponentFinishRestoreRequest\022\021\n\trestoreI"
				+ "D\030\001 \001(\t\022\022\n\nsnapshotId\030\002 \001(\t\"\215\001\n\034Componen"
				+ "tStartRestoreRequest\022\026\n\016componentCount\030\001"
				+ " \001(\003\022\021\n\trestoreID\030\002 \001(\t\022\022\n\nsnapshotId\030\003 "
				+ "\001(\t\022\031\n\021xmlFileBlockCount\030\004 \001(\003\022\023\n\013writer"
				+ "Names\030\005 \003(\t\"M\n\010FileData\022\016\n\006fileId\030\001 \001(\003\022"
				+ "\r\n\005isEnd\030\002 \001(\010\022\024\n\014isCompressed\030\003 \001(\010\022\014\n\004"
				+ "data\030\004 \001(\014\"\371\002\n\010FileInfo\022(\n\010fileType\030\001 \001("
				+ "\0162\026.net.FileInfo.FileType\022\020\n\010filePath\030\002 "
				+ "\001(\t\022\016\n\006fileId\030\003 \001(\003\022+\n\014linuxDetails\030\004 \001("
				+ "\0132\025.net.LinuxFileDetails\022/\n\016windowsDetai"
				+ "ls\030\005 \001(\0132\027.net.WindowsFileDetails\022\023\n\013sym"
				+ "linkPath\030\006 \001(\t\022\020\n\010devMajor\030\007 \001(\005\022\020\n\010devM"
				+ "inor\030\010 \001(\005\022\020\n\010fileSize\030\t \001(\003\"x\n\010FileType"
				+ "\022\013\n\007FT_FILE\020\000\022\020\n\014FT_BLOCK_DEV\020\001\022\020\n\014FT_DI"
				+ "RECTORY\020\002\022\017\n\013FT_CHAR_DEV\020\003\022\016\n\nFT_SYMLINK"
				+ "\020\004\022\013\n\007FT_FIFO\020\005\022\r\n\tFT_SOCKET\020\006\"A\n\022FileIn"
				+ "foCollection\022\034\n\005files\030\001 \003(\0132\r.net.FileIn"
				+ "fo\022\r\n\005isEnd\030\002 \001(\010\"*\n\017FileListRequest\022\027\n\017"
				+ "parentDirectory\030\001 \001(\t\"l\n\022FileRestoreRequ"
				+ "est\022\024\n\014baseLocation\030\001 \001(\t\022\031\n\021overwriteEx"
				+ "isting\030\002 \001(\010\022%\n\016parentFileInfo\030\003 \003(\0132\r.n"
				+ "et.FileInfo\"a\n\021FileRestoreStatus\022*\n\006stat"
				+ "us\030\001 \001(\0162\032.net.FileRestoreStatusEnum\022\016\n\006"
				+ "fileId\030\002 \001(\003\022\020\n\010errorMsg\030\003 \001(\t\"e\n FileRe"
				+ "storeUserCredentialRequest\022\024\n\014baseLocati"
				+ "on\030\001 \001(\t\022\031\n\021overwriteExisting\030\002 \001(\010\022\020\n\010u"
				+ "sername\030\003 \001(\t\"\274\001\n$GetMySQLInstanceConfig"
				+ "urationRequest\022\020\n\010username\030\001 \001(\t\022\020\n\010pass"
				+ "word\030\002 \001(\t\022\014\n\004port\030\003 \001(\005\022\016\n\006tmpDir\030\004 \001(\t"
				+ "\022\020\n\010hostname\030\005 \001(\t\022\"\n\032latestVirtuozzoCon"
				+ "tainerId\030\006 \001(\t\022\034\n\024virtuozzoContainerId\030\007"
				+ " \001(\005\"\331\001\n%GetMySQLInstanceConfigurationRe"
				+ "sponse\022\033\n\023showVariablesStderr\030\001 \001(\t\022\031\n\021s"
				+ "howEnginesStderr\030\002 \001(\t\022+\n\010variable\030\003 \003(\013"
				+ "2\031.net.MapKeyValueBytesPair\022)\n\006engine\030\004 "
				+ "\003(\0132\031.net.MapKeyValueBytesPair\022 \n\030showGr"
				+ "antsForCurrentUser\030\005 \001(\t\"v\n\020LinuxFileDet"
				+ "ails\022\013\n\003uid\030\001 \001(\005\022\013\n\003gid\030\002 \001(\005\022\014\n\004mode\030\003"
				+ " \001(\005\022\022\n\naccessTime\030\004 \001(\003\022\022\n\nmodifyTime\030\005"
				+ " \001(\003\022\022\n\nchangeTime\030\006 \001(\003\"\313\001\n\022WindowsFile"
				+ "Details\022\026\n\016fileAttributes\030\001 \001(\005\022\024\n\014acces"
				+ "sTimeNt\030\002 \001(\003\022\024\n\014modifyTimeNt\030\003 \001(\003\022\024\n\014c"
				+ "reateTimeNt\030\004 \001(\003\022\025\n\rreparseBuffer\030\005 \001(\014"
				+ "\022\023\n\013restoreSacl\030\006 \001(\010\022\023\n\013restoreDacl\030\007 \001"
				+ "(\010\022\032\n\022securityDescriptor\030\010 \001(\014\"2\n\024MapKey"
				+ "ValueBytesPair\022\013\n\003key\030\001 \001(\014\022\r\n\005value\030\002 \001"
				+ "(\014\"F\n MySQLCheckDataAndLogFilesRequest\022\r"
				+ "\n\005paths\030\001 \003(\t\022\023\n\013containerid\030\002 \001(\t\";\n\031My"
				+ "SQLFinishRestoreRequest\022\014\n\004uuid\030\001 \001(\t\022\020\n"
				+ "\010origPort\030\002 \001(\005\"&\n\026MySQLRestoreIdentifie"
				+ "r\022\014\n\004uuid\030\001 \001(\t\"\271\004\n\030MySQLStartRestoreReq"
				+ "uest\022\017\n\007baseDir\030\001 \001(\t\022\017\n\007dataDir\030\002 \001(\t\022\016"
				+ "\n\006tmpDir\030\003 \001(\t\022\020\n\010password\030\004 \001(\t\022\020\n\010user"
				+ "name\030\005 \001(\t\022\017\n\007newPort\030\006 \001(\005\022\032\n\022innodbDat"
				+ "aFilePath\030\007 \001(\t\022\035\n\025innodbLogFilesInGroup"
				+ "\030\010 \001(\005\022\031\n\021innodbLogFileSize\030\t \001(\003\022\025\n\rmys"
				+ "qlMajorVer\030\n \001(\005\022\025\n\rmysqlMinorVer\030\013 \001(\005\022"
				+ "\026\n\016mysqlBugfixVer\030\014 \001(\005\022\020\n\010origPort\030\r \001("
				+ "\005\022\027\n\017currentUsername\030\016 \001(\t\022\027\n\017currentPas"
				+ "sword\030\017 \001(\t\022\"\n\032latestVirtuozzoContainerI"
				+ "d\030\020 \001(\t\022\034\n\024virtuozzoContainerId\030\021 \001(\005\022\025\n"
				+ "\rmysqldPidFile\030\022 \001(\t\022\026\n\016testConnection\030\023"
				+ " \001(\010\022\032\n\022innodbFilePerTable\030\024 \001(\t\0226\n\030mysq"
				+ "ldCommandLineOptions\030\025 \003(\0132\024.net.MapKeyV"
				+ "aluePair\022\021\n\tisMariadb\030\026 \001(\010\"(\n\030MySQLStop"
				+ "InstanceRequest\022\014\n\004uuid\030\001 \001(\t\"\357\001\n\033MySQLU"
				+ "pgradeInstanceRequest\022\017\n\007baseDir\030\001 \001(\t\022\016"
				+ "\n\006tmpDir\030\002 \001(\t\022\020\n\010password\030\003 \001(\t\022\020\n\010user"
				+ "name\030\004 \001(\t\022\014\n\004port\030\005 \001(\005\022\034\n\024virtuozzoCon"
				+ "tainerId\030\006 \001(\t\022\030\n\020destVersionMajor\030\007 \001(\005"
				+ "\022\030\n\020destVersionMinor\030\010 \001(\005\022\030\n\020destVersio"
				+ "nMaint\030\t \001(\005\022\021\n\tisMariaDb\030\n \001(\010\"[\n\034MySQL"
				+ "UpgradeInstanceResponse\022\022\n\nsuccessful\030\001 "
				+ "\001(\010\022\020\n\010upgraded\030\002 \001(\010\022\025\n\rupgradeStderr\030\003"
				+ " \001(\t\"\031\n\027PartitionRestoreRequest\"\031\n\027Quick"
				+ "MySQLRestoreCancel\"\027\n\025QuickMySQLRestoreP"
				+ "ing\"\367\003\n\030QuickMySQLRestoreRequest\022\026\n\016sour"
				+ "ceUsername\030\001 \001(\t\022\026\n\016sourcePassword\030\002 \001(\t"
				+ "\022\022\n\nsourcePort\030\003 \001(\005\022\026\n\016sourceDatabase\030\004"
				+ " \001(\t\022\024\n\014destUsername\030\005 \001(\t\022\024\n\014destPasswo"
				+ "rd\030\006 \001(\t\022\020\n\010destPort\030\007 \001(\005\022\024\n\014destDataba"
				+ "se\030\010 \001(\t\022\016\n\006tmpDir\030\t \001(\t\022\017\n\007baseDir\030\n \001("
				+ "\t\022\026\n\016destSocketPath\030\013 \001(\t\022\027\n\017disableQuer"
				+ "yLog\030\014 \001(\010\022\"\n\032latestVirtuozzoContainerId"
				+ "\030\r \001(\t\022\034\n\024virtuozzoContainerId\030\016 \001(\005\022\030\n\020"
				+ "destVersionMajor\030\017 \001(\005\022\030\n\020destVersionMin"
				+ "or\030\020 \001(\005\022\030\n\020destVersionMaint\030\021 \001(\005\022\021\n\tis"
				+ "MariaDb\030\022 \001(\010\0226\n\030mysqldCommandLineOption"
				+ "s\030\023 \003(\0132\024.net.MapKeyValuePair\"\344\001\n\031QuickM"
				+ "ySQLRestoreResponse\022\024\n\014dropDbStderr\030\001 \001("
				+ "\t\022\032\n\022showCreateDbStderr\030\002 \001(\t\022\026\n\016createD"
				+ "bStderr\030\003 \001(\t\022\027\n\017mysqldumpStderr\030\004 \001(\t\022\023"
				+ "\n\013mysqlStderr\030\005 \001(\t\022\035\n\025disableQueryLogSt"
				+ "derr\030\006 \001(\t\022\034\n\024enableQueryLogStderr\030\007 \001(\t"
				+ "\022\022\n\nsuccessful\030\010 \001(\010*5\n\025FileRestoreStatu"
				+ "sEnum\022\016\n\nFI_SUCCESS\020\000\022\014\n\010FI_ERROR\020\001B0\n\036c"
				+ "om.dalralin.backup.server.netB\014RestorePr"
				+ "otoH\001";
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_net_BmrPostRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(0);
				internal_static_net_BmrPostRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BmrPostRestoreRequest_descriptor, new java.lang.String[] { "Action", "Devices", }, RestoreProto.BmrPostRestoreRequest.class, RestoreProto.BmrPostRestoreRequest.Builder.class);
				internal_static_net_BmrRequest_descriptor = getDescriptor().getMessageTypes().get(1);
				internal_static_net_BmrRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_BmrRequest_descriptor, new java.lang.String[] { "TargetDevice", "BlockSize", "BlockCount", "AllocCount", "Encrypted", "EncryptionType", "DiskSafeUuid", }, RestoreProto.BmrRequest.class, RestoreProto.BmrRequest.Builder.class);
				internal_static_net_ComponentFinishRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(2);
				internal_static_net_ComponentFinishRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_ComponentFinishRestoreRequest_descriptor, new java.lang.String[] { "RestoreID", "SnapshotId", }, RestoreProto.ComponentFinishRestoreRequest.class, RestoreProto.ComponentFinishRestoreRequest.Builder.class);
				internal_static_net_ComponentStartRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(3);
				internal_static_net_ComponentStartRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_ComponentStartRestoreRequest_descriptor, new java.lang.String[] { "ComponentCount", "RestoreID", "SnapshotId", "XmlFileBlockCount", "WriterNames", }, RestoreProto.ComponentStartRestoreRequest.class, RestoreProto.ComponentStartRestoreRequest.Builder.class);
				internal_static_net_FileData_descriptor = getDescriptor().getMessageTypes().get(4);
				internal_static_net_FileData_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileData_descriptor, new java.lang.String[] { "FileId", "IsEnd", "IsCompressed", "Data", }, RestoreProto.FileData.class, RestoreProto.FileData.Builder.class);
				internal_static_net_FileInfo_descriptor = getDescriptor().getMessageTypes().get(5);
				internal_static_net_FileInfo_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileInfo_descriptor, new java.lang.String[] { "FileType", "FilePath", "FileId", "LinuxDetails", "WindowsDetails", "SymlinkPath", "DevMajor", "DevMinor", "FileSize", }, RestoreProto.FileInfo.class, RestoreProto.FileInfo.Builder.class);
				internal_static_net_FileInfoCollection_descriptor = getDescriptor().getMessageTypes().get(6);
				internal_static_net_FileInfoCollection_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileInfoCollection_descriptor, new java.lang.String[] { "Files", "IsEnd", }, RestoreProto.FileInfoCollection.class, RestoreProto.FileInfoCollection.Builder.class);
				internal_static_net_FileListRequest_descriptor = getDescriptor().getMessageTypes().get(7);
				internal_static_net_FileListRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileListRequest_descriptor, new java.lang.String[] { "ParentDirectory", }, RestoreProto.FileListRequest.class, RestoreProto.FileListRequest.Builder.class);
				internal_static_net_FileRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(8);
				internal_static_net_FileRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileRestoreRequest_descriptor, new java.lang.String[] { "BaseLocation", "OverwriteExisting", "ParentFileInfo", }, RestoreProto.FileRestoreRequest.class, RestoreProto.FileRestoreRequest.Builder.class);
				internal_static_net_FileRestoreStatus_descriptor = getDescriptor().getMessageTypes().get(9);
				internal_static_net_FileRestoreStatus_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileRestoreStatus_descriptor, new java.lang.String[] { "Status", "FileId", "ErrorMsg", }, RestoreProto.FileRestoreStatus.class, RestoreProto.FileRestoreStatus.Builder.class);
				internal_static_net_FileRestoreUserCredentialRequest_descriptor = getDescriptor().getMessageTypes().get(10);
				internal_static_net_FileRestoreUserCredentialRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_FileRestoreUserCredentialRequest_descriptor, new java.lang.String[] { "BaseLocation", "OverwriteExisting", "Username", }, RestoreProto.FileRestoreUserCredentialRequest.class, RestoreProto.FileRestoreUserCredentialRequest.Builder.class);
				internal_static_net_GetMySQLInstanceConfigurationRequest_descriptor = getDescriptor().getMessageTypes().get(11);
				internal_static_net_GetMySQLInstanceConfigurationRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_GetMySQLInstanceConfigurationRequest_descriptor, new java.lang.String[] { "Username", "Password", "Port", "TmpDir", "Hostname", "LatestVirtuozzoContainerId", "VirtuozzoContainerId", }, RestoreProto.GetMySQLInstanceConfigurationRequest.class, RestoreProto.GetMySQLInstanceConfigurationRequest.Builder.class);
				internal_static_net_GetMySQLInstanceConfigurationResponse_descriptor = getDescriptor().getMessageTypes().get(12);
				internal_static_net_GetMySQLInstanceConfigurationResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_GetMySQLInstanceConfigurationResponse_descriptor, new java.lang.String[] { "ShowVariablesStderr", "ShowEnginesStderr", "Variable", "Engine", "ShowGrantsForCurrentUser", }, RestoreProto.GetMySQLInstanceConfigurationResponse.class, RestoreProto.GetMySQLInstanceConfigurationResponse.Builder.class);
				internal_static_net_LinuxFileDetails_descriptor = getDescriptor().getMessageTypes().get(13);
				internal_static_net_LinuxFileDetails_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_LinuxFileDetails_descriptor, new java.lang.String[] { "Uid", "Gid", "Mode", "AccessTime", "ModifyTime", "ChangeTime", }, RestoreProto.LinuxFileDetails.class, RestoreProto.LinuxFileDetails.Builder.class);
				internal_static_net_WindowsFileDetails_descriptor = getDescriptor().getMessageTypes().get(14);
				internal_static_net_WindowsFileDetails_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_WindowsFileDetails_descriptor, new java.lang.String[] { "FileAttributes", "AccessTimeNt", "ModifyTimeNt", "CreateTimeNt", "ReparseBuffer", "RestoreSacl", "RestoreDacl", "SecurityDescriptor", }, RestoreProto.WindowsFileDetails.class, RestoreProto.WindowsFileDetails.Builder.class);
				internal_static_net_MapKeyValueBytesPair_descriptor = getDescriptor().getMessageTypes().get(15);
				internal_static_net_MapKeyValueBytesPair_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MapKeyValueBytesPair_descriptor, new java.lang.String[] { "Key", "Value", }, RestoreProto.MapKeyValueBytesPair.class, RestoreProto.MapKeyValueBytesPair.Builder.class);
				internal_static_net_MySQLCheckDataAndLogFilesRequest_descriptor = getDescriptor().getMessageTypes().get(16);
				internal_static_net_MySQLCheckDataAndLogFilesRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MySQLCheckDataAndLogFilesRequest_descriptor, new java.lang.String[] { "Paths", "Containerid", }, RestoreProto.MySQLCheckDataAndLogFilesRequest.class, RestoreProto.MySQLCheckDataAndLogFilesRequest.Builder.class);
				internal_static_net_MySQLFinishRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(17);
				internal_static_net_MySQLFinishRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MySQLFinishRestoreRequest_descriptor, new java.lang.String[] { "Uuid", "OrigPort", }, RestoreProto.MySQLFinishRestoreRequest.class, RestoreProto.MySQLFinishRestoreRequest.Builder.class);
				internal_static_net_MySQLRestoreIdentifier_descriptor = getDescriptor().getMessageTypes().get(18);
				internal_static_net_MySQLRestoreIdentifier_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MySQLRestoreIdentifier_descriptor, new java.lang.String[] { "Uuid", }, RestoreProto.MySQLRestoreIdentifier.class, RestoreProto.MySQLRestoreIdentifier.Builder.class);
				internal_static_net_MySQLStartRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(19);
				internal_static_net_MySQLStartRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MySQLStartRestoreRequest_descriptor, new java.lang.String[] { "BaseDir", "DataDir", "TmpDir", "Password", "Username", "NewPort", "InnodbDataFilePath", "InnodbLogFilesInGroup", "InnodbLogFileSize", "MysqlMajorVer", "MysqlMinorVer", "MysqlBugfixVer", "OrigPort", "CurrentUsername", "CurrentPassword", "LatestVirtuozzoContainerId", "VirtuozzoContainerId", "MysqldPidFile", "TestConnection", "InnodbFilePerTable", "MysqldCommandLineOptions", "IsMariadb", }, RestoreProto.MySQLStartRestoreRequest.class, RestoreProto.MySQLStartRestoreRequest.Builder.class);
				internal_static_net_MySQLStopInstanceRequest_descriptor = getDescriptor().getMessageTypes().get(20);
				internal_static_net_MySQLStopInstanceRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MySQLStopInstanceRequest_descriptor, new java.lang.String[] { "Uuid", }, RestoreProto.MySQLStopInstanceRequest.class, RestoreProto.MySQLStopInstanceRequest.Builder.class);
				internal_static_net_MySQLUpgradeInstanceRequest_descriptor = getDescriptor().getMessageTypes().get(21);
				internal_static_net_MySQLUpgradeInstanceRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MySQLUpgradeInstanceRequest_descriptor, new java.lang.String[] { "BaseDir", "TmpDir", "Password", "Username", "Port", "VirtuozzoContainerId", "DestVersionMajor", "DestVersionMinor", "DestVersionMaint", "IsMariaDb", }, RestoreProto.MySQLUpgradeInstanceRequest.class, RestoreProto.MySQLUpgradeInstanceRequest.Builder.class);
				internal_static_net_MySQLUpgradeInstanceResponse_descriptor = getDescriptor().getMessageTypes().get(22);
				internal_static_net_MySQLUpgradeInstanceResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_MySQLUpgradeInstanceResponse_descriptor, new java.lang.String[] { "Successful", "Upgraded", "UpgradeStderr", }, RestoreProto.MySQLUpgradeInstanceResponse.class, RestoreProto.MySQLUpgradeInstanceResponse.Builder.class);
				internal_static_net_PartitionRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(23);
				internal_static_net_PartitionRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_PartitionRestoreRequest_descriptor, new java.lang.String[] { }, RestoreProto.PartitionRestoreRequest.class, RestoreProto.PartitionRestoreRequest.Builder.class);
				internal_static_net_QuickMySQLRestoreCancel_descriptor = getDescriptor().getMessageTypes().get(24);
				internal_static_net_QuickMySQLRestoreCancel_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_QuickMySQLRestoreCancel_descriptor, new java.lang.String[] { }, RestoreProto.QuickMySQLRestoreCancel.class, RestoreProto.QuickMySQLRestoreCancel.Builder.class);
				internal_static_net_QuickMySQLRestorePing_descriptor = getDescriptor().getMessageTypes().get(25);
				internal_static_net_QuickMySQLRestorePing_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_QuickMySQLRestorePing_descriptor, new java.lang.String[] { }, RestoreProto.QuickMySQLRestorePing.class, RestoreProto.QuickMySQLRestorePing.Builder.class);
				internal_static_net_QuickMySQLRestoreRequest_descriptor = getDescriptor().getMessageTypes().get(26);
				internal_static_net_QuickMySQLRestoreRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_QuickMySQLRestoreRequest_descriptor, new java.lang.String[] { "SourceUsername", "SourcePassword", "SourcePort", "SourceDatabase", "DestUsername", "DestPassword", "DestPort", "DestDatabase", "TmpDir", "BaseDir", "DestSocketPath", "DisableQueryLog", "LatestVirtuozzoContainerId", "VirtuozzoContainerId", "DestVersionMajor", "DestVersionMinor", "DestVersionMaint", "IsMariaDb", "MysqldCommandLineOptions", }, RestoreProto.QuickMySQLRestoreRequest.class, RestoreProto.QuickMySQLRestoreRequest.Builder.class);
				internal_static_net_QuickMySQLRestoreResponse_descriptor = getDescriptor().getMessageTypes().get(27);
				internal_static_net_QuickMySQLRestoreResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_QuickMySQLRestoreResponse_descriptor, new java.lang.String[] { "DropDbStderr", "ShowCreateDbStderr", "CreateDbStderr", "MysqldumpStderr", "MysqlStderr", "DisableQueryLogStderr", "EnableQueryLogStderr", "Successful", }, RestoreProto.QuickMySQLRestoreResponse.class, RestoreProto.QuickMySQLRestoreResponse.Builder.class);
				return null;
			}
		};
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { DeviceProto.getDescriptor(), MapKeyValueProto.getDescriptor(), }, assigner);
	}
}
