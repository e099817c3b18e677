package com.dalralin.backup.server.net;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;

/**
 * Holds the message types of this protocol.
 */
public final class MasterProto {

    /**
     * This is the top-level message of this protocol. Each field is an optional nested message,
     * and its presence is tracked by a flag. The size computed below is the total over every
     * present field plus the unknown fields.
     */
    public static final class MasterMessage extends
            GeneratedMessage {

        /**
         * There is one presence flag per optional message field. False means the field is absent
         * and adds no bytes to the size. Nothing in the sizing code limits the message to one
         * present field; every field whose flag is set is counted.
         */
        private boolean hasEncryptedMessage;
        private boolean hasLogMessage;
        private boolean hasBackupRequest;
        private boolean hasBlockDataStream;
        private boolean hasDevicesRequest;
        private boolean hasCommandResponse;
        private boolean hasDeviceList;
        private boolean hasBackupResponse;
        private boolean hasAuthResponse;
        private boolean hasAgentStatusInfo;
        private boolean hasHostStatusInfo;
        private boolean hasFileRestoreRequest;
        private boolean hasPartRestoreRequest;
        private boolean hasFileInfo;
        private boolean hasFileData;
        private boolean hasMd5Request;
        private boolean hasMd5Stream;
        private boolean hasMd5Request2;
        private boolean hasMd5Response2;
        private boolean hasFileListRequest;
        private boolean hasFileList;
        private boolean hasFileRestoreStatus;
        private boolean hasBackupStateNotification;
        private boolean hasBackupProgress;
        private boolean hasExtentStream;
        private boolean hasMysqlStartRestoreRequest;
        private boolean hasMysqlFinishRestoreRequest;
        private boolean hasMysqlRestoreIdent;
        private boolean hasBmrRequest;
        private boolean hasSectorBackupRequest;
        private boolean hasSectorBackupResponse;
        private boolean hasSectorDataStream;
        private boolean hasSectorRestoreRequest;
        private boolean hasSectorRestoreResponse;
        private boolean hasBmrPostRestoreRequest;
        private boolean hasUpdatePartitionsRequest;
        private boolean hasObsolete37;
        private boolean hasObsolete38;
        private boolean hasObsolete39;
        private boolean hasObsolete40;
        private boolean hasMdRestoreRequest;
        private boolean hasCpVerifyRequest;
        private boolean hasCpVerifyResponse;
        private boolean hasCpUserListRequest;
        private boolean hasCpUserListResponse;
        private boolean hasCpAuthRequest;
        private boolean hasCpAuthResponse;
        private boolean hasBackupExcludesProgress;
        private boolean hasLvmRestoreRequest;
        private boolean hasCreateDisksafeEncryptionKeyRequest;
        private boolean hasGetDisksafeEncryptionKeyRequest;
        private boolean hasGetDisksafeEncryptionKeyResponse;
        private boolean hasMysqlCheckDataAndLogFilesRequest;
        private boolean hasProxyCreateRequest;
        private boolean hasProxyCreateResponse;
        private boolean hasAgentFeatureInfo;
        private boolean hasServerFeatureInfo;
        private boolean hasMdBackupRequest;
        private boolean hasMdBackupResponse;
        private boolean hasLvmBackupRequest;
        private boolean hasLvmBackupResponse;
        private boolean hasFileRestoreUserCredentialRequest;
        private boolean hasRunCommandRequest;
        private boolean hasRunCommandResponse;
        private boolean hasBackupRequestMulti;
        private boolean hasVssComponentResponse;
        private boolean hasVssComponentStream;
        private boolean hasVssComponent;
        private boolean hasVssXmldocInfo;
        private boolean hasVssXmlDocBlockData;
        private boolean hasComponentStartRestoreRequest;
        private boolean hasComponentFinishRestoreRequest;
        private boolean hasVssComponentDisco;
        private boolean hasGetAgentOptionsRequest;
        private boolean hasGetAgentOptionsResponse;
        private boolean hasSetAgentOptionsRequest;
        private boolean hasSetAgentOptionsResponse;
        private boolean hasProxyCreateRequestV2;
        private boolean hasProxyPayload;
        private boolean hasProxyError;
        private boolean hasReplicationRequest;
        private boolean hasReadyForReplicationResponse;
        private boolean hasGetMetadataDatabasesRequest;
        private boolean hasGetMetadataDatabasesResponse;
        private boolean hasGetMetadataVssComponentsRequest;
        private boolean hasGetMetadataVssComponentsResponse;
        private boolean hasGetMetadataVssXmlDocsRequest;
        private boolean hasGetMetadataVssXmlDocsResponse;
        private boolean hasGetMetadataControlPanelsRequest;
        private boolean hasGetMetadataControlPanelsResponse;
        private boolean hasGetMetadataRecoveryPointAttributesRequest;
        private boolean hasGetMetadataRecoveryPointAttributesResponse;
        private boolean hasGetMetadataSavedPolicyAgentVolumeRequest;
        private boolean hasGetMetadataSavedPolicyAgentVolumeResponse;
        private boolean hasGetMetadataRecoveryPointDevicesRequest;
        private boolean hasGetMetadataRecoveryPointDevicesResponse;
        private boolean hasGetMetadataEncryptionKeyRequest;
        private boolean hasGetMetadataEncryptionKeyResponse;
        private boolean hasDeletePairedServerRequest;
        private boolean hasGetDiskSafesForServerRequest;
        private boolean hasGetDiskSafesForServerResponse;
        private boolean hasDeleteDiskSafesByIdRequest;
        private boolean hasCreateDiskSafeRequest;

        /**
         * Returns the encoded length in bytes, computed once and then cached. The result is an
         * int, so the total is assumed to stay at or below Integer.MAX_VALUE; a larger sum would
         * wrap.
         */
        @Override
        public int getSerializedSize() {
            // The size is cached because walking 143 optional fields on every call is costly. -1
            // is the only "not yet computed" marker. The cached value is valid only as long as no
            // field, flag or unknown field changes after the first call. Reading the cache into a
            // local means each caller checks one consistent value. Two threads may both miss and
            // compute, but they compute the same number, and a single int write cannot tear, so
            // either result is fine.
            int memoizedSerializedSize = this.memoizedSerializedSize;
            // Any value other than -1 counts as computed, including 0. A message with no flags set
            // and no unknown fields is sized 0 once and then returned from the cache.
            if (memoizedSerializedSize != -1) {
                return memoizedSerializedSize;
            }
            // Each present field adds the bytes for its tag, its length and its body. The tag is
            // the varint of (field number << 3) | 2, where 2 marks a length-delimited value. The
            // length is the varint of the body size, so a body of 127 bytes or less takes a 1-byte
            // length, and a body of 128 to 16383 bytes takes 2 bytes. For example, field 25
            // holding a 300-byte body: the tag is 202 (2 bytes), the length is 300 (2 bytes), for
            // a total of 304. The number passed with each field must be that field's number; using
            // a different number can change the tag width and make the total disagree with the
            // encoded bytes.
            int size = 0;
            // A field adds nothing unless its has-flag is true. A message with only field 1 set is
            // sized as that field alone, plus any unknown fields.
            if (hasEncryptedMessage()) {
                size += CodedOutputStream
                        .computeMessageSize(1, getEncryptedMessage());
            }
            // A 0-byte body still costs 2 bytes here: 1 for the tag (2 << 3) | 2 = 18 and 1 for
            // the zero length. A present but empty field is therefore never free.
            if (hasLogMessage()) {
                size += CodedOutputStream
                        .computeMessageSize(2, getLogMessage());
            }
            if (hasBackupRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(3, getBackupRequest());
            }
            if (hasBlockDataStream()) {
                size += CodedOutputStream
                        .computeMessageSize(4, getBlockDataStream());
            }
            if (hasDevicesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(5, getDevicesRequest());
            }
            if (hasCommandResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(6, getCommandResponse());
            }
            if (hasDeviceList()) {
                size += CodedOutputStream
                        .computeMessageSize(7, getDeviceList());
            }
            if (hasBackupResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(8, getBackupResponse());
            }
            if (hasAuthResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(9, getAuthResponse());
            }
            if (hasAgentStatusInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(10, getAgentStatusInfo());
            }
            if (hasHostStatusInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(11, getHostStatusInfo());
            }
            if (hasFileRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(12, getFileRestoreRequest());
            }
            if (hasPartRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(13, getPartRestoreRequest());
            }
            if (hasFileInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(14, getFileInfo());
            }
            // Field 15 is the last field whose tag fits in 1 byte: (15 << 3) | 2 = 122, which is
            // below 128. An 11-byte body costs 1 + 1 + 11 = 13 bytes.
            if (hasFileData()) {
                size += CodedOutputStream
                        .computeMessageSize(15, getFileData());
            }
            // Field 16 is the first field whose tag needs 2 bytes: (16 << 3) | 2 = 130, which is
            // 128 or more. An 11-byte body therefore costs 2 + 1 + 11 = 14 bytes here. The same
            // body costs 13 bytes at field 15.
            if (hasMd5Request()) {
                size += CodedOutputStream
                        .computeMessageSize(16, getMd5Request());
            }
            if (hasMd5Stream()) {
                size += CodedOutputStream
                        .computeMessageSize(17, getMd5Stream());
            }
            if (hasMd5Request2()) {
                size += CodedOutputStream
                        .computeMessageSize(18, getMd5Request2());
            }
            if (hasMd5Response2()) {
                size += CodedOutputStream
                        .computeMessageSize(19, getMd5Response2());
            }
            if (hasFileListRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(20, getFileListRequest());
            }
            if (hasFileList()) {
                // Field 21 follows the same rule as its neighbours. Its tag (21 << 3) | 2 = 170
                // takes 2 bytes.
                size += CodedOutputStream.computeMessageSize(21, getFileList());
            }
            if (hasFileRestoreStatus()) {
                size += CodedOutputStream
                        .computeMessageSize(22, getFileRestoreStatus());
            }
            if (hasBackupStateNotification()) {
                size += CodedOutputStream
                        .computeMessageSize(23, getBackupStateNotification());
            }
            if (hasBackupProgress()) {
                size += CodedOutputStream
                        .computeMessageSize(24, getBackupProgress());
            }
            if (hasExtentStream()) {
                size += CodedOutputStream
                        .computeMessageSize(25, getExtentStream());
            }
            if (hasMysqlStartRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(26, getMysqlStartRestoreRequest());
            }
            if (hasMysqlFinishRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(27, getMysqlFinishRestoreRequest());
            }
            if (hasMysqlRestoreIdent()) {
                size += CodedOutputStream
                        .computeMessageSize(28, getMysqlRestoreIdent());
            }
            if (hasBmrRequest()) {
                size += CodedOutputStream.computeMessageSize(29, getBmrRequest());
            }
            if (hasSectorBackupRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(30, getSectorBackupRequest());
            }
            if (hasSectorBackupResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(31, getSectorBackupResponse());
            }
            if (hasSectorDataStream()) {
                size += CodedOutputStream
                        .computeMessageSize(32, getSectorDataStream());
            }
            if (hasSectorRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(33, getSectorRestoreRequest());
            }
            if (hasSectorRestoreResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(34, getSectorRestoreResponse());
            }
            if (hasBmrPostRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(35, getBmrPostRestoreRequest());
            }
            if (hasUpdatePartitionsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(36, getUpdatePartitionsRequest());
            }
            // Fields 37 to 40 are sized like every other field whenever their flags are set.
            // Removing one of these blocks would undercount any message that still carries that
            // field.
            if (hasObsolete37()) {
                size += CodedOutputStream
                        .computeMessageSize(37, getObsolete37());
            }
            if (hasObsolete38()) {
                size += CodedOutputStream
                        .computeMessageSize(38, getObsolete38());
            }
            if (hasObsolete39()) {
                size += CodedOutputStream
                        .computeMessageSize(39, getObsolete39());
            }
            if (hasObsolete40()) {
                size += CodedOutputStream
                        .computeMessageSize(40, getObsolete40());
            }
            if (hasMdRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(41, getMdRestoreRequest());
            }
            if (hasCpVerifyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(42, getCpVerifyRequest());
            }
            if (hasCpVerifyResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(43, getCpVerifyResponse());
            }
            if (hasCpUserListRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(44, getCpUserListRequest());
            }
            if (hasCpUserListResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(45, getCpUserListResponse());
            }
            if (hasCpAuthRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(46, getCpAuthRequest());
            }
            if (hasCpAuthResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(47, getCpAuthResponse());
            }
            if (hasBackupExcludesProgress()) {
                size += CodedOutputStream
                        .computeMessageSize(48, getBackupExcludesProgress());
            }
            if (hasLvmRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(49, getLvmRestoreRequest());
            }
            // Field 50's tag is (50 << 3) | 2 = 402, which takes 2 bytes. A 40-byte body therefore
            // costs 2 + 1 + 40 = 43 bytes.
            if (hasCreateDisksafeEncryptionKeyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(50,
                                getCreateDisksafeEncryptionKeyRequest());
            }
            if (hasGetDisksafeEncryptionKeyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(51,
                                getGetDisksafeEncryptionKeyRequest());
            }
            if (hasGetDisksafeEncryptionKeyResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(52,
                                getGetDisksafeEncryptionKeyResponse());
            }
            if (hasMysqlCheckDataAndLogFilesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(53,
                                getMysqlCheckDataAndLogFilesRequest());
            }
            if (hasProxyCreateRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(54, getProxyCreateRequest());
            }
            if (hasProxyCreateResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(55, getProxyCreateResponse());
            }
            if (hasAgentFeatureInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(56, getAgentFeatureInfo());
            }
            if (hasServerFeatureInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(57, getServerFeatureInfo());
            }
            if (hasMdBackupRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(58, getMdBackupRequest());
            }
            if (hasMdBackupResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(59, getMdBackupResponse());
            }
            if (hasLvmBackupRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(60, getLvmBackupRequest());
            }
            if (hasLvmBackupResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(61, getLvmBackupResponse());
            }
            if (hasFileRestoreUserCredentialRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(62,
                                getFileRestoreUserCredentialRequest());
            }
            if (hasRunCommandRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(63, getRunCommandRequest());
            }
            if (hasRunCommandResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(64, getRunCommandResponse());
            }
            if (hasBackupRequestMulti()) {
                size += CodedOutputStream
                        .computeMessageSize(65, getBackupRequestMulti());
            }
            if (hasVssComponentResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(66, getVssComponentResponse());
            }
            if (hasVssComponentStream()) {
                size += CodedOutputStream
                        .computeMessageSize(67, getVssComponentStream());
            }
            if (hasVssComponent()) {
                size += CodedOutputStream
                        .computeMessageSize(68, getVssComponent());
            }
            if (hasVssXmldocInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(69, getVssXmldocInfo());
            }
            if (hasVssXmlDocBlockData()) {
                size += CodedOutputStream
                        .computeMessageSize(70, getVssXmlDocBlockData());
            }
            if (hasComponentStartRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(71,
                                getComponentStartRestoreRequest());
            }
            if (hasComponentFinishRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(72,
                                getComponentFinishRestoreRequest());
            }
            if (hasVssComponentDisco()) {
                size += CodedOutputStream
                        .computeMessageSize(73, getVssComponentDisco());
            }
            if (hasGetAgentOptionsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(74, getGetAgentOptionsRequest());
            }
            if (hasGetAgentOptionsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(75, getGetAgentOptionsResponse());
            }
            if (hasSetAgentOptionsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(76, getSetAgentOptionsRequest());
            }
            if (hasSetAgentOptionsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(77, getSetAgentOptionsResponse());
            }
            if (hasProxyCreateRequestV2()) {
                size += CodedOutputStream
                        .computeMessageSize(78, getProxyCreateRequestV2());
            }
            if (hasProxyPayload()) {
                size += CodedOutputStream
                        .computeMessageSize(79, getProxyPayload());
            }
            if (hasProxyError()) {
                size += CodedOutputStream
                        .computeMessageSize(80, getProxyError());
            }
            if (hasReplicationRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(81, getReplicationRequest());
            }
            if (hasReadyForReplicationResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(82,
                                getReadyForReplicationResponse());
            }
            if (hasGetMetadataDatabasesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(83,
                                getGetMetadataDatabasesRequest());
            }
            if (hasGetMetadataDatabasesResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(84,
                                getGetMetadataDatabasesResponse());
            }
            if (hasGetMetadataVssComponentsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(85,
                                getGetMetadataVssComponentsRequest());
            }
            if (hasGetMetadataVssComponentsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(86,
                                getGetMetadataVssComponentsResponse());
            }
            if (hasGetMetadataVssXmlDocsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(87,
                                getGetMetadataVssXmlDocsRequest());
            }
            if (hasGetMetadataVssXmlDocsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(88,
                                getGetMetadataVssXmlDocsResponse());
            }
            if (hasGetMetadataControlPanelsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(89,
                                getGetMetadataControlPanelsRequest());
            }
            if (hasGetMetadataControlPanelsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(90,
                                getGetMetadataControlPanelsResponse());
            }
            if (hasGetMetadataRecoveryPointAttributesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(91,
                                getGetMetadataRecoveryPointAttributesRequest());
            }
            if (hasGetMetadataRecoveryPointAttributesResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(92,
                                getGetMetadataRecoveryPointAttributesResponse());
            }
            if (hasGetMetadataSavedPolicyAgentVolumeRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(93,
                                getGetMetadataSavedPolicyAgentVolumeRequest());
            }
            if (hasGetMetadataSavedPolicyAgentVolumeResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(94,
                                getGetMetadataSavedPolicyAgentVolumeResponse());
            }
            if (hasGetMetadataRecoveryPointDevicesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(95,
                                getGetMetadataRecoveryPointDevicesRequest());
            }
            if (hasGetMetadataRecoveryPointDevicesResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(96,
                                getGetMetadataRecoveryPointDevicesResponse());
            }
            if (hasGetMetadataEncryptionKeyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(97,
                                getGetMetadataEncryptionKeyRequest());
            }
            if (hasGetMetadataEncryptionKeyResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(98,
                                getGetMetadataEncryptionKeyResponse());
            }
            if (hasDeletePairedServerRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(99, getDeletePairedServerRequest());
            }
            // From field 100 on, field numbers reach three digits, but the tag width stays 2
            // bytes: (100 << 3) | 2 = 802, which is below 16384.
            if (hasGetDiskSafesForServerRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(100,
                                getGetDiskSafesForServerRequest());
            }
            if (hasGetDiskSafesForServerResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(101,
                                getGetDiskSafesForServerResponse());
            }
            if (hasDeleteDiskSafesByIdRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(102,
                                getDeleteDiskSafesByIdRequest());
            }
            // Field 103 is counted only when its has-method reports it present, like the rest. Its
            // contribution is 2 bytes of tag plus the length varint plus the body.
            if (hasDeleteDiskSafesByIdResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(103,
                                getDeleteDiskSafesByIdResponse());
            }
            if (hasExecuteMergeRecoveryPointsTaskRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(104,
                                getExecuteMergeRecoveryPointsTaskRequest());
            }
            if (hasReplaceArchivePolicySettingsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(105,
                                getReplaceArchivePolicySettingsRequest());
            }
            if (hasCreateDiskSafeRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(106, getCreateDiskSafeRequest());
            }
            if (hasCreateDiskSafeResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(107, getCreateDiskSafeResponse());
            }
            if (hasGetPolicyIdForDiskSafeRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(108,
                                getGetPolicyIdForDiskSafeRequest());
            }
            if (hasGetPolicyIdForDiskSafeResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(109,
                                getGetPolicyIdForDiskSafeResponse());
            }
            if (hasCheckForExistingServerRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(110,
                                getCheckForExistingServerRequest());
            }
            if (hasCheckForExistingServerResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(111,
                                getCheckForExistingServerResponse());
            }
            if (hasCreateOnDemandPolicyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(112,
                                getCreateOnDemandPolicyRequest());
            }
            if (hasCreateOnDemandPolicyResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(113,
                                getCreateOnDemandPolicyResponse());
            }
            if (hasCheckForExistingDiskSafeRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(114,
                                getCheckForExistingDiskSafeRequest());
            }
            if (hasCheckForExistingDiskSafeResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(115,
                                getCheckForExistingDiskSafeResponse());
            }
            if (hasPrepareLogTransferRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(116,
                                getPrepareLogTransferRequest());
            }
            if (hasPrepareLogTransferResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(117,
                                getPrepareLogTransferResponse());
            }
            if (hasStartLogTransferRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(118, getStartLogTransferRequest());
            }
            // Field 119 is sized the same way as every other field. A body of 128 bytes or more
            // needs a 2-byte length, so a 1000-byte buffer costs 2 + 2 + 1000 = 1004 bytes.
            if (hasBuffer()) {
                size += CodedOutputStream
                        .computeMessageSize(119, getBuffer());
            }
            // Field 120 can be present with an empty body. It then still costs 2 bytes of tag plus
            // 1 byte for the zero length, so its presence alone adds 3 bytes.
            if (hasEndOfStream()) {
                size += CodedOutputStream
                        .computeMessageSize(120, getEndOfStream());
            }
            if (hasReplaceComplexArchivingSettingsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(121,
                                getReplaceComplexArchivingSettingsRequest());
            }
            if (hasGetComplexArchivingSettingsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(122,
                                getGetComplexArchivingSettingsRequest());
            }
            if (hasGetComplexArchivingSettingsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(123,
                                getGetComplexArchivingSettingsResponse());
            }
            if (hasRecoveryPointCompletedRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(124,
                                getRecoveryPointCompletedRequest());
            }
            if (hasGetRetentionSettingsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(125,
                                getGetRetentionSettingsRequest());
            }
            if (hasGetRetentionSettingsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(126,
                                getGetRetentionSettingsResponse());
            }
            if (hasQuickMysqlRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(127,
                                getQuickMysqlRestoreRequest());
            }
            if (hasQuickMysqlRestoreResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(128,
                                getQuickMysqlRestoreResponse());
            }
            if (hasQuickMysqlRestorePing()) {
                size += CodedOutputStream
                        .computeMessageSize(129, getQuickMysqlRestorePing());
            }
            if (hasGetMysqlInstanceConfigurationRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(130,
                                getGetMysqlInstanceConfigurationRequest());
            }
            if (hasGetMysqlInstanceConfigurationResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(131,
                                getGetMysqlInstanceConfigurationResponse());
            }
            if (hasQuickMysqlRestoreCancel()) {
                size += CodedOutputStream
                        .computeMessageSize(132, getQuickMysqlRestoreCancel());
            }
            if (hasMysqlStopInstanceRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(133,
                                getMysqlStopInstanceRequest());
            }
            if (hasMysqlUpgradeInstanceRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(134,
                                getMysqlUpgradeInstanceRequest());
            }
            if (hasMysqlUpgradeInstanceResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(135,
                                getMysqlUpgradeInstanceResponse());
            }
            if (hasCpanelMysqlListdbRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(136,
                                getCpanelMysqlListdbRequest());
            }
            if (hasCpanelMysqlListdbResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(137,
                                getCpanelMysqlListdbResponse());
            }
            if (hasExtentStreamRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(138, getExtentStreamRequest());
            }
            if (hasExtentStreamResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(139, getExtentStreamResponse());
            }
            if (hasPleskMysqlListdbRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(140, getPleskMysqlListdbRequest());
            }
            if (hasPleskMysqlListdbResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(141,
                                getPleskMysqlListdbResponse());
            }
            if (hasDirectadminMysqlListdbRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(142,
                                getDirectadminMysqlListdbRequest());
            }
            // Field 143 is the highest number here. Its tag (143 << 3) | 2 = 1146 still fits in 2
            // bytes, as does every field up to 2047.
            if (hasDirectadminMysqlListdbResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(143,
                                getDirectadminMysqlListdbResponse());
            }

            // Fields whose numbers are not handled above are kept as unknown fields and must still
            // be counted. Without this line, a message carrying fields this code does not know
            // about would report a size smaller than its encoded bytes. The unknown fields are
            // added last, but the order does not matter for a sum.
            size += getUnknownFields().getSerializedSize();
            // The cache is written only after the full sum, so no caller ever sees a partial
            // total. It is written unconditionally, so an empty message caches 0, not -1.
            this.memoizedSerializedSize = size;
            return size;
        }

    }
}
