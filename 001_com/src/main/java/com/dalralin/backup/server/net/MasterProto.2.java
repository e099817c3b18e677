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

public final class MasterProto {
    /**
     * Static descriptor and accessor-table slots. The getters below return them as stored, so they
     * must be assigned before any message is used through reflection.
     */
    private static Descriptors.Descriptor internal_static_net_EncryptedMessage_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_net_EncryptedMessage_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_net_MasterMessage_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_net_MasterMessage_fieldAccessorTable;
    /**
     * Holder for the message types only; never instantiated.
     */
    private MasterProto() {
    }
    /**
     * Nothing is added to the registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }
    /**
     * Wraps a single required bytes field, data.
     */
    public static final class EncryptedMessage extends
            GeneratedMessage {
        // Use EncryptedMessage.newBuilder() to construct.
        private EncryptedMessage() {
        }
        /**
         * Shared instance with hasData false and data empty. mergeFrom compares against it by
         * identity.
         */
        private static final EncryptedMessage defaultInstance = new EncryptedMessage();
        public static EncryptedMessage getDefaultInstance() {
            return defaultInstance;
        }
        @Override
        public EncryptedMessage getDefaultInstanceForType() {
            return defaultInstance;
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return MasterProto.internal_static_net_EncryptedMessage_descriptor;
        }
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MasterProto.internal_static_net_EncryptedMessage_fieldAccessorTable;
        }
        // required bytes data = 1;
        public static final int DATA_FIELD_NUMBER = 1;
        private boolean hasData;
        private ByteString data_ = ByteString.EMPTY;
        public boolean hasData() {
            return hasData;
        }
        public ByteString getData() {
            return data_;
        }
        @Override
        public final boolean isInitialized() {
            if (!hasData) return false;
            return true;
        }
        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Field 1 is written before the unknown fields. getSerializedSize must count the same
            // parts, or length-prefixed output would be wrong.
            if (hasData()) {
                output.writeBytes(1, getData());
            }
            getUnknownFields().writeTo(output);
        }
        /**
         * Caches the encoded size; -1 means not yet computed. A built message is never changed
         * again, so the cached value stays valid. Example: 3 data bytes give 1 tag byte + 1 length
         * byte + 3 = 5.
         */
        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasData()) {
                // Counts the tag, the varint length and the bytes themselves.
                size += CodedOutputStream
                        .computeBytesSize(1, getData());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }
        public static EncryptedMessage parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }
        public static EncryptedMessage parseFrom(
                ByteString data,
                ExtensionRegistry extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }
        public static EncryptedMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }
        public static EncryptedMessage parseFrom(
                byte[] data,
                ExtensionRegistry extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }
        public static EncryptedMessage parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return ((Builder) newBuilder().mergeFrom(input)).buildParsed();
        }
        public static EncryptedMessage parseFrom(
                java.io.InputStream input,
                ExtensionRegistry extensionRegistry)
                throws java.io.IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }
        /**
         * Reads a varint length prefix first, then exactly that many bytes as one message. This
         * allows several messages to follow each other on one stream.
         */
        public static EncryptedMessage parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return ((Builder) newBuilder().mergeDelimitedFrom(input)).buildParsed();
        }
        public static EncryptedMessage parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistry extensionRegistry)
                throws java.io.IOException {
            return ((Builder) newBuilder().mergeDelimitedFrom(input, extensionRegistry))
                    .buildParsed();
        }
        /**
         * The Builder's own mergeFrom(CodedInputStream) already returns Builder, so no cast is
         * needed here.
         */
        public static EncryptedMessage parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        public static EncryptedMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistry extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
        public static Builder newBuilder() {
            return new Builder();
        }
        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }
        /**
         * Starts from a copy of prototype's fields. The prototype itself is not changed.
         */
        public static Builder newBuilder(EncryptedMessage prototype) {
            return new Builder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder> {
            EncryptedMessage result;

            // Construct using MasterProto.EncryptedMessage.newBuilder()
            private Builder() {
                result = new EncryptedMessage();
            }
            @Override
            protected EncryptedMessage internalGetResult() {
                return result;
            }
            @Override
            public Builder clear() {
                result = new EncryptedMessage();
                return this;
            }
            @Override
            public Builder clone() {
                return new Builder().mergeFrom(result);
            }
            @Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return EncryptedMessage.getDescriptor();
            }
            @Override
            public EncryptedMessage getDefaultInstanceForType() {
                return EncryptedMessage.getDefaultInstance();
            }
            @Override
            public EncryptedMessage build() {
                // The null check lets an already-used builder reach buildPartial and fail there
                // with IllegalStateException, instead of running the initialization check on a
                // missing result.
                if (result != null && !isInitialized()) {
                    throw new UninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Used by the parseFrom methods. A message missing the required data field is reported
             * as the checked InvalidProtocolBufferException, not as UninitializedMessageException.
             */
            private EncryptedMessage buildParsed()
                    throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw new UninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            @Override
            public EncryptedMessage buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                // Hands over the one instance and clears the builder, so each Builder yields
                // exactly one message. Any later build call fails here with IllegalStateException.
                EncryptedMessage returnMe = result;
                result = null;
                return returnMe;
            }
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof EncryptedMessage) {
                    return mergeFrom((EncryptedMessage)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }
            public Builder mergeFrom(EncryptedMessage other) {
                // The shared default instance has no fields set, so merging it can change nothing
                // and is skipped.
                if (other == EncryptedMessage.getDefaultInstance()) return this;
                // data is a single bytes field, so a value in other replaces the current one
                // rather than being appended.
                if (other.hasData()) {
                    setData(other.getData());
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
                // Seeded with the unknown fields already held, so merging into a builder that has
                // some keeps them and adds the new ones.
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which is the normal way out of
                        // the loop.
                        case 0:
                            // Unknown fields are stored only when the loop exits. An IOException
                            // thrown mid-stream leaves the previously stored set untouched.
                            this.setUnknownFields(unknownFields.build());
                            return this;
                        default: {
                            // parseUnknownField returns false on an end-group tag, so parsing
                            // stops there. Any other field it does not know is kept in
                            // unknownFields rather than dropped.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 =
                        // 10. It must match DATA_FIELD_NUMBER and the bytes type written by
                        // writeTo.
                        case 10: {
                            setData(input.readBytes());
                            break;
                        }
                    }
                }
            }

            // required bytes data = 1;
            public boolean hasData() {
                return result.hasData();
            }
            public ByteString getData() {
                return result.getData();
            }
            /**
             * Null is rejected so getData never returns null. hasData and data_ are always set
             * together.
             */
            public Builder setData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            public Builder clearData() {
                result.hasData = false;
                // Resets to the empty value, not null, so getData stays non-null after clearing.
                result.data_ = ByteString.EMPTY;
                return this;
            }
        }

        static {
            // Calling a static method of MasterProto triggers that class's initialisation before
            // any EncryptedMessage descriptor lookup runs.
            MasterProto.getDescriptor();
        }
    }

    /**
     * Each field pairs a has-flag with a value that starts as the type's default instance. The
     * getters therefore never return null, and an unset field reads as an empty default message.
     * Use the has-method to tell set from unset.
     */
    public static final class MasterMessage extends
            GeneratedMessage    {
        // Use MasterMessage.newBuilder() to construct.
        private MasterMessage() {
        }
        private static final MasterMessage defaultInstance = new MasterMessage();
        public static MasterMessage getDefaultInstance() {
            return defaultInstance;
        }
        @Override
        public MasterMessage getDefaultInstanceForType() {
            return defaultInstance;
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MasterProto.internal_static_net_MasterMessage_descriptor;
        }
        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return MasterProto.internal_static_net_MasterMessage_fieldAccessorTable;
        }
        /**
         * Field numbers are what appear on the wire. Changing or reusing one breaks exchange with
         * peers that still use the old number.
         */
        public static final int ENCRYPTED_MESSAGE_FIELD_NUMBER = 1;
        private boolean hasEncryptedMessage;
        /**
         * Returned when the field is unset. Test hasEncryptedMessage rather than comparing the
         * value.
         */
        private EncryptedMessage encryptedMessage_ = EncryptedMessage.getDefaultInstance();
        public boolean hasEncryptedMessage() {
            return hasEncryptedMessage;
        }
        public EncryptedMessage getEncryptedMessage() {
            return encryptedMessage_;
        }

        /**
         * On the wire this nested message's tag is (2 << 3) | 2 = 18.
         */
        public static final int LOG_MESSAGE_FIELD_NUMBER = 2;
        private boolean hasLogMessage;
        private CommonProto.LogMessage logMessage_ = CommonProto.LogMessage.getDefaultInstance();
        public boolean hasLogMessage() {
            return hasLogMessage;
        }
        public CommonProto.LogMessage getLogMessage() {
            return logMessage_;
        }

        public static final int BACKUP_REQUEST_FIELD_NUMBER = 3;
        private boolean hasBackupRequest;
        private BackupProto.BackupRequest backupRequest_ = BackupProto.BackupRequest.getDefaultInstance();
        public boolean hasBackupRequest() {
            return hasBackupRequest;
        }
        public BackupProto.BackupRequest getBackupRequest() {
            return backupRequest_;
        }

        public static final int BLOCK_DATA_STREAM_FIELD_NUMBER = 4;
        private boolean hasBlockDataStream;
        private BackupProto.BlockDataStream blockDataStream_ = BackupProto.BlockDataStream.getDefaultInstance();
        public boolean hasBlockDataStream() {
            return hasBlockDataStream;
        }
        public BackupProto.BlockDataStream getBlockDataStream() {
            return blockDataStream_;
        }

        public static final int DEVICES_REQUEST_FIELD_NUMBER = 5;
        private boolean hasDevicesRequest;
        private DeviceProto.RequestDevices devicesRequest_ = DeviceProto.RequestDevices.getDefaultInstance();
        public boolean hasDevicesRequest() {
            return hasDevicesRequest;
        }
        public DeviceProto.RequestDevices getDevicesRequest() {
            return devicesRequest_;
        }

        public static final int COMMAND_RESPONSE_FIELD_NUMBER = 6;
        private boolean hasCommandResponse;
        private CommonProto.CommandResponse commandResponse_ = CommonProto.CommandResponse.getDefaultInstance();
        public boolean hasCommandResponse() {
            return hasCommandResponse;
        }
        public CommonProto.CommandResponse getCommandResponse() {
            return commandResponse_;
        }

        public static final int DEVICE_LIST_FIELD_NUMBER = 7;
        private boolean hasDeviceList;
        private DeviceProto.DeviceList deviceList_ = DeviceProto.DeviceList.getDefaultInstance();
        public boolean hasDeviceList() {
            return hasDeviceList;
        }
        public DeviceProto.DeviceList getDeviceList() {
            return deviceList_;
        }

        public static final int BACKUP_RESPONSE_FIELD_NUMBER = 8;
        private boolean hasBackupResponse;
        private BackupProto.BackupResponse backupResponse_ = BackupProto.BackupResponse.getDefaultInstance();
        public boolean hasBackupResponse() {
            return hasBackupResponse;
        }
        public BackupProto.BackupResponse getBackupResponse() {
            return backupResponse_;
        }

        public static final int AUTH_RESPONSE_FIELD_NUMBER = 9;
        private boolean hasAuthResponse;
        private AuthProto.AuthResponse authResponse_ = AuthProto.AuthResponse.getDefaultInstance();
        public boolean hasAuthResponse() {
            return hasAuthResponse;
        }
        public AuthProto.AuthResponse getAuthResponse() {
            return authResponse_;
        }

        public static final int AGENT_STATUS_INFO_FIELD_NUMBER = 10;
        private boolean hasAgentStatusInfo;
        private AuthProto.AgentStatusInfo agentStatusInfo_ = AuthProto.AgentStatusInfo.getDefaultInstance();
        public boolean hasAgentStatusInfo() {
            return hasAgentStatusInfo;
        }
        public AuthProto.AgentStatusInfo getAgentStatusInfo() {
            return agentStatusInfo_;
        }

        public static final int HOST_STATUS_INFO_FIELD_NUMBER = 11;
        private boolean hasHostStatusInfo;
        private AuthProto.HostStatusInfo hostStatusInfo_ = AuthProto.HostStatusInfo.getDefaultInstance();
        public boolean hasHostStatusInfo() {
            return hasHostStatusInfo;
        }
        public AuthProto.HostStatusInfo getHostStatusInfo() {
            return hostStatusInfo_;
        }

        public static final int FILE_RESTORE_REQUEST_FIELD_NUMBER = 12;
        private boolean hasFileRestoreRequest;
        private RestoreProto.FileRestoreRequest fileRestoreRequest_ = RestoreProto.FileRestoreRequest.getDefaultInstance();
        public boolean hasFileRestoreRequest() {
            return hasFileRestoreRequest;
        }
        public RestoreProto.FileRestoreRequest getFileRestoreRequest() {
            return fileRestoreRequest_;
        }

        public static final int PART_RESTORE_REQUEST_FIELD_NUMBER = 13;
        private boolean hasPartRestoreRequest;
        private RestoreProto.PartitionRestoreRequest partRestoreRequest_ = RestoreProto.PartitionRestoreRequest.getDefaultInstance();
        public boolean hasPartRestoreRequest() {
            return hasPartRestoreRequest;
        }
        public RestoreProto.PartitionRestoreRequest getPartRestoreRequest() {
            return partRestoreRequest_;
        }

        public static final int FILE_INFO_FIELD_NUMBER = 14;
        private boolean hasFileInfo;
        private RestoreProto.FileInfo fileInfo_ = RestoreProto.FileInfo.getDefaultInstance();
        public boolean hasFileInfo() {
            return hasFileInfo;
        }
        public RestoreProto.FileInfo getFileInfo() {
            return fileInfo_;
        }

        public static final int FILE_DATA_FIELD_NUMBER = 15;
        private boolean hasFileData;
        private RestoreProto.FileData fileData_ = RestoreProto.FileData.getDefaultInstance();
        public boolean hasFileData() {
            return hasFileData;
        }
        public RestoreProto.FileData getFileData() {
            return fileData_;
        }

        /**
         * MD5 request and response types appear twice, under 16/17 and again under 18/19 with the
         * "2" types. The two pairs have distinct numbers and must stay distinct.
         */
        public static final int MD5_REQUEST_FIELD_NUMBER = 16;
        private boolean hasMd5Request;
        private BackupProto.Md5Request md5Request_ = BackupProto.Md5Request.getDefaultInstance();
        public boolean hasMd5Request() {
            return hasMd5Request;
        }
        public BackupProto.Md5Request getMd5Request() {
            return md5Request_;
        }

        public static final int MD5_STREAM_FIELD_NUMBER = 17;
        private boolean hasMd5Stream;
        private BackupProto.Md5DataStream md5Stream_ = BackupProto.Md5DataStream.getDefaultInstance();
        public boolean hasMd5Stream() {
            return hasMd5Stream;
        }
        public BackupProto.Md5DataStream getMd5Stream() {
            return md5Stream_;
        }

        public static final int MD5_REQUEST2_FIELD_NUMBER = 18;
        private boolean hasMd5Request2;
        private BackupProto.Md5Request2 md5Request2_ = BackupProto.Md5Request2.getDefaultInstance();
        public boolean hasMd5Request2() {
            return hasMd5Request2;
        }
        public BackupProto.Md5Request2 getMd5Request2() {
            return md5Request2_;
        }

        public static final int MD5_RESPONSE2_FIELD_NUMBER = 19;
        private boolean hasMd5Response2;
        private BackupProto.Md5Response2 md5Response2_ = BackupProto.Md5Response2.getDefaultInstance();
        public boolean hasMd5Response2() {
            return hasMd5Response2;
        }
        public BackupProto.Md5Response2 getMd5Response2() {
            return md5Response2_;
        }

        public static final int FILE_LIST_REQUEST_FIELD_NUMBER = 20;
        private boolean hasFileListRequest;
        private RestoreProto.FileListRequest fileListRequest_ = RestoreProto.FileListRequest.getDefaultInstance();
        public boolean hasFileListRequest() {
            return hasFileListRequest;
        }
        public RestoreProto.FileListRequest getFileListRequest() {
            return fileListRequest_;
        }

        public static final int FILE_LIST_FIELD_NUMBER = 21;
        private boolean hasFileList;
        private RestoreProto.FileInfoCollection fileList_ = RestoreProto.FileInfoCollection.getDefaultInstance();
        public boolean hasFileList() {
            return hasFileList;
        }
        public RestoreProto.FileInfoCollection getFileList() {
            return fileList_;
        }

        public static final int FILE_RESTORE_STATUS_FIELD_NUMBER = 22;
        private boolean hasFileRestoreStatus;
        private RestoreProto.FileRestoreStatus fileRestoreStatus_ = RestoreProto.FileRestoreStatus.getDefaultInstance();
        public boolean hasFileRestoreStatus() {
            return hasFileRestoreStatus;
        }
        public RestoreProto.FileRestoreStatus getFileRestoreStatus() {
            return fileRestoreStatus_;
        }

        public static final int BACKUP_STATE_NOTIFICATION_FIELD_NUMBER = 23;
        private boolean hasBackupStateNotification;
        private BackupProto.BackupStateNotification backupStateNotification_ = BackupProto.BackupStateNotification.getDefaultInstance();
        public boolean hasBackupStateNotification() {
            return hasBackupStateNotification;
        }
        public BackupProto.BackupStateNotification getBackupStateNotification() {
            return backupStateNotification_;
        }

        public static final int BACKUP_PROGRESS_FIELD_NUMBER = 24;
        private boolean hasBackupProgress;
        private BackupProto.BackupProgress backupProgress_ = BackupProto.BackupProgress.getDefaultInstance();
        public boolean hasBackupProgress() {
            return hasBackupProgress;
        }
        public BackupProto.BackupProgress getBackupProgress() {
            return backupProgress_;
        }

        public static final int EXTENT_STREAM_FIELD_NUMBER = 25;
        private boolean hasExtentStream;
        private BackupProto.ExtentStream extentStream_ = BackupProto.ExtentStream.getDefaultInstance();
        public boolean hasExtentStream() {
            return hasExtentStream;
        }
        public BackupProto.ExtentStream getExtentStream() {
            return extentStream_;
        }

        public static final int MYSQL_START_RESTORE_REQUEST_FIELD_NUMBER = 26;
        private boolean hasMysqlStartRestoreRequest;
        private RestoreProto.MySQLStartRestoreRequest mysqlStartRestoreRequest_ = RestoreProto.MySQLStartRestoreRequest.getDefaultInstance();
        public boolean hasMysqlStartRestoreRequest() {
            return hasMysqlStartRestoreRequest;
        }
        public RestoreProto.MySQLStartRestoreRequest getMysqlStartRestoreRequest() {
            return mysqlStartRestoreRequest_;
        }

        public static final int MYSQL_FINISH_RESTORE_REQUEST_FIELD_NUMBER = 27;
        private boolean hasMysqlFinishRestoreRequest;
        private RestoreProto.MySQLFinishRestoreRequest mysqlFinishRestoreRequest_ = RestoreProto.MySQLFinishRestoreRequest.getDefaultInstance();
        public boolean hasMysqlFinishRestoreRequest() {
            return hasMysqlFinishRestoreRequest;
        }
        public RestoreProto.MySQLFinishRestoreRequest getMysqlFinishRestoreRequest() {
            return mysqlFinishRestoreRequest_;
        }

        public static final int MYSQL_RESTORE_IDENT_FIELD_NUMBER = 28;
        private boolean hasMysqlRestoreIdent;
        private RestoreProto.MySQLRestoreIdentifier mysqlRestoreIdent_ = RestoreProto.MySQLRestoreIdentifier.getDefaultInstance();
        public boolean hasMysqlRestoreIdent() {
            return hasMysqlRestoreIdent;
        }
        public RestoreProto.MySQLRestoreIdentifier getMysqlRestoreIdent() {
            return mysqlRestoreIdent_;
        }

        public static final int BMR_REQUEST_FIELD_NUMBER = 29;
        private boolean hasBmrRequest;
    }
}
