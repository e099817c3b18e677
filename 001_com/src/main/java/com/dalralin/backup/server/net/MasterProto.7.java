package com.dalralin.backup.server.net;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * Holder for this protocol's message types. MasterMessage triggers its loading through a static
 * block, so the file descriptor is built before any message needs it.
 */
public final class MasterProto {

    /**
     * Envelope in which every payload type is an optional sub-message with its own field number.
     * Nothing in writeTo limits an envelope to a single payload: every field reported as present
     * is written, so several payloads can travel in one message.
     */
    public static final class MasterMessage extends GeneratedMessage {
        /**
         * One presence flag per optional field, listed in ascending field-number order. Presence
         * matters for message fields because an unset field and a field set to an empty
         * sub-message differ on the wire. The unset one costs nothing. The empty one still costs a
         * tag and a zero length byte, for example 0x0A 0x00 for field 1.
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

        // Serializes each set field in field-number order, then the unknown fields.
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Each field goes out as a tag, a varint length and the sub-message bytes. The tag is
            // (field number << 3) | 2, where 2 is the length-delimited wire type. For field 1 that
            // is 8 | 2 = 10, the single byte 0x0A. A 300-byte sub-message is then preceded by the
            // two-byte length 0xAC 0x02.
            try {
                if (hasEncryptedMessage())
                    output.writeMessage(1, getEncryptedMessage());

            }
            catch (IOException e)
            {
                // The exception is rethrown unchanged, so the first field that fails stops the
                // whole write. Later fields and the unknown fields are not written, and bytes
                // already handed to output are not taken back. After an IOException the stream
                // holds a partial envelope and must not be read as a complete one.
                throw e;

            }
            try
            {
                // The has-check guards every getter call. An unset field is skipped entirely
                // rather than written as its default instance, which would otherwise reach the
                // reader as a present, empty payload.
                if (hasLogMessage())
                    output.writeMessage(2, getLogMessage());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                // Each block's number must match its has/get pair. A reader maps bytes to a field
                // by the number alone, not by the block's position. A wrong number would deliver
                // the payload as a different message type.
                if (hasBackupRequest())
                    output.writeMessage(3, getBackupRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBlockDataStream())
                    output.writeMessage(4, getBlockDataStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDevicesRequest())
                    output.writeMessage(5, getDevicesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCommandResponse())
                    output.writeMessage(6, getCommandResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDeviceList())
                    output.writeMessage(7, getDeviceList());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupResponse())
                    output.writeMessage(8, getBackupResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasAuthResponse())
                    output.writeMessage(9, getAuthResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasAgentStatusInfo())
                    output.writeMessage(10, getAgentStatusInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasHostStatusInfo())
                    output.writeMessage(11, getHostStatusInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileRestoreRequest())
                    output.writeMessage(12, getFileRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPartRestoreRequest())
                    output.writeMessage(13, getPartRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileInfo())
                    output.writeMessage(14, getFileInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileData())
                    output.writeMessage(15, getFileData());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                // Field 16 is the first with a two-byte tag. (16 << 3) | 2 = 130 is over 127, so
                // it becomes the varint 0x82 0x01. Fields 1 to 15 fit their tag in one byte, which
                // makes the lowest numbers the cheapest per message.
                if (hasMd5Request())
                    output.writeMessage(16, getMd5Request());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMd5Stream())
                    output.writeMessage(17, getMd5Stream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMd5Request2())
                    output.writeMessage(18, getMd5Request2());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMd5Response2())
                    output.writeMessage(19, getMd5Response2());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileListRequest())
                    output.writeMessage(20, getFileListRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileList())
                    output.writeMessage(21, getFileList());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileRestoreStatus())
                    output.writeMessage(22, getFileRestoreStatus());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupStateNotification())
                    output.writeMessage(23, getBackupStateNotification());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupProgress())
                    output.writeMessage(24, getBackupProgress());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasExtentStream())
                    output.writeMessage(25, getExtentStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlStartRestoreRequest())
                    output.writeMessage(26, getMysqlStartRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlFinishRestoreRequest())
                    output.writeMessage(27, getMysqlFinishRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlRestoreIdent())
                    output.writeMessage(28, getMysqlRestoreIdent());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBmrRequest())
                    output.writeMessage(29, getBmrRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorBackupRequest())
                    output.writeMessage(30, getSectorBackupRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorBackupResponse())
                    output.writeMessage(31, getSectorBackupResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorDataStream())
                    output.writeMessage(32, getSectorDataStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorRestoreRequest())
                    output.writeMessage(33, getSectorRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorRestoreResponse())
                    output.writeMessage(34, getSectorRestoreResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBmrPostRestoreRequest())
                    output.writeMessage(35, getBmrPostRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasUpdatePartitionsRequest())
                    output.writeMessage(36, getUpdatePartitionsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                // Numbers 37 to 40 are still written whenever their flag is set. These numbers
                // must stay assigned to these fields. A peer that still sends them would otherwise
                // have its bytes parsed as whatever type took the number over.
                if (hasObsolete37())
                    output.writeMessage(37, getObsolete37());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasObsolete38())
                    output.writeMessage(38, getObsolete38());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasObsolete39())
                    output.writeMessage(39, getObsolete39());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasObsolete40())
                    output.writeMessage(40, getObsolete40());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMdRestoreRequest())
                    output.writeMessage(41, getMdRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpVerifyRequest())
                    output.writeMessage(42, getCpVerifyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpVerifyResponse())
                    output.writeMessage(43, getCpVerifyResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpUserListRequest())
                    output.writeMessage(44, getCpUserListRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpUserListResponse())
                    output.writeMessage(45, getCpUserListResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpAuthRequest())
                    output.writeMessage(46, getCpAuthRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpAuthResponse())
                    output.writeMessage(47, getCpAuthResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupExcludesProgress())
                    output.writeMessage(48, getBackupExcludesProgress());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasLvmRestoreRequest())
                    output.writeMessage(49, getLvmRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateDisksafeEncryptionKeyRequest())
                    output.writeMessage(50, getCreateDisksafeEncryptionKeyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetDisksafeEncryptionKeyRequest())
                    output.writeMessage(51, getGetDisksafeEncryptionKeyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetDisksafeEncryptionKeyResponse())
                    output.writeMessage(52, getGetDisksafeEncryptionKeyResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlCheckDataAndLogFilesRequest())
                    output.writeMessage(53, getMysqlCheckDataAndLogFilesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyCreateRequest())
                    output.writeMessage(54, getProxyCreateRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyCreateResponse())
                    output.writeMessage(55, getProxyCreateResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasAgentFeatureInfo())
                    output.writeMessage(56, getAgentFeatureInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasServerFeatureInfo())
                    output.writeMessage(57, getServerFeatureInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMdBackupRequest())
                    output.writeMessage(58, getMdBackupRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMdBackupResponse())
                    output.writeMessage(59, getMdBackupResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasLvmBackupRequest())
                    output.writeMessage(60, getLvmBackupRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasLvmBackupResponse())
                    output.writeMessage(61, getLvmBackupResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileRestoreUserCredentialRequest())
                    output.writeMessage(62, getFileRestoreUserCredentialRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasRunCommandRequest())
                    output.writeMessage(63, getRunCommandRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasRunCommandResponse())
                    output.writeMessage(64, getRunCommandResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupRequestMulti())
                    output.writeMessage(65, getBackupRequestMulti());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssComponentResponse())
                    output.writeMessage(66, getVssComponentResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssComponentStream())
                    output.writeMessage(67, getVssComponentStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssComponent())
                    output.writeMessage(68, getVssComponent());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssXmldocInfo())
                    output.writeMessage(69, getVssXmldocInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssXmlDocBlockData())
                    output.writeMessage(70, getVssXmlDocBlockData());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasComponentStartRestoreRequest())
                    output.writeMessage(71, getComponentStartRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasComponentFinishRestoreRequest())
                    output.writeMessage(72, getComponentFinishRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssComponentDisco())
                    output.writeMessage(73, getVssComponentDisco());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetAgentOptionsRequest())
                    output.writeMessage(74, getGetAgentOptionsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetAgentOptionsResponse())
                    output.writeMessage(75, getGetAgentOptionsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSetAgentOptionsRequest())
                    output.writeMessage(76, getSetAgentOptionsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSetAgentOptionsResponse())
                    output.writeMessage(77, getSetAgentOptionsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyCreateRequestV2())
                    output.writeMessage(78, getProxyCreateRequestV2());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyPayload())
                    output.writeMessage(79, getProxyPayload());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyError())
                    output.writeMessage(80, getProxyError());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasReplicationRequest())
                    output.writeMessage(81, getReplicationRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasReadyForReplicationResponse())
                    output.writeMessage(82, getReadyForReplicationResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataDatabasesRequest())
                    output.writeMessage(83, getGetMetadataDatabasesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataDatabasesResponse())
                    output.writeMessage(84, getGetMetadataDatabasesResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataVssComponentsRequest())
                    output.writeMessage(85, getGetMetadataVssComponentsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataVssComponentsResponse())
                    output.writeMessage(86, getGetMetadataVssComponentsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataVssXmlDocsRequest())
                    output.writeMessage(87, getGetMetadataVssXmlDocsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataVssXmlDocsResponse())
                    output.writeMessage(88, getGetMetadataVssXmlDocsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataControlPanelsRequest())
                    output.writeMessage(89, getGetMetadataControlPanelsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataControlPanelsResponse())
                    output.writeMessage(90, getGetMetadataControlPanelsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataRecoveryPointAttributesRequest())
                    output.writeMessage(91, getGetMetadataRecoveryPointAttributesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataRecoveryPointAttributesResponse())
                    output.writeMessage(92, getGetMetadataRecoveryPointAttributesResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataSavedPolicyAgentVolumeRequest())
                    output.writeMessage(93, getGetMetadataSavedPolicyAgentVolumeRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataSavedPolicyAgentVolumeResponse())
                    output.writeMessage(94, getGetMetadataSavedPolicyAgentVolumeResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataRecoveryPointDevicesRequest())
                    output.writeMessage(95, getGetMetadataRecoveryPointDevicesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataRecoveryPointDevicesResponse())
                    output.writeMessage(96, getGetMetadataRecoveryPointDevicesResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataEncryptionKeyRequest())
                    output.writeMessage(97, getGetMetadataEncryptionKeyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataEncryptionKeyResponse())
                    output.writeMessage(98, getGetMetadataEncryptionKeyResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDeletePairedServerRequest())
                    output.writeMessage(99, getDeletePairedServerRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                // Field 100's tag is (100 << 3) | 2 = 802, sent as the varint 0xA2 0x06. Tags stay
                // two bytes up to field 2047, so every field in this envelope, up to 143 with tag
                // 1146, costs at most two tag bytes.
                if (hasGetDiskSafesForServerRequest())
                    output.writeMessage(100, getGetDiskSafesForServerRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetDiskSafesForServerResponse())
                    output.writeMessage(101, getGetDiskSafesForServerResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDeleteDiskSafesByIdRequest())
                    output.writeMessage(102, getDeleteDiskSafesByIdRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDeleteDiskSafesByIdResponse())
                    output.writeMessage(103, getDeleteDiskSafesByIdResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasExecuteMergeRecoveryPointsTaskRequest())
                    output.writeMessage(104, getExecuteMergeRecoveryPointsTaskRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasReplaceArchivePolicySettingsRequest())
                    output.writeMessage(105, getReplaceArchivePolicySettingsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateDiskSafeRequest())
                    output.writeMessage(106, getCreateDiskSafeRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateDiskSafeResponse())
                    output.writeMessage(107, getCreateDiskSafeResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetPolicyIdForDiskSafeRequest())
                    output.writeMessage(108, getGetPolicyIdForDiskSafeRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetPolicyIdForDiskSafeResponse())
                    output.writeMessage(109, getGetPolicyIdForDiskSafeResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCheckForExistingServerRequest())
                    output.writeMessage(110, getCheckForExistingServerRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCheckForExistingServerResponse())
                    output.writeMessage(111, getCheckForExistingServerResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateOnDemandPolicyRequest())
                    output.writeMessage(112, getCreateOnDemandPolicyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateOnDemandPolicyResponse())
                    output.writeMessage(113, getCreateOnDemandPolicyResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCheckForExistingDiskSafeRequest())
                    output.writeMessage(114, getCheckForExistingDiskSafeRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCheckForExistingDiskSafeResponse())
                    output.writeMessage(115, getCheckForExistingDiskSafeResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPrepareLogTransferRequest())
                    output.writeMessage(116, getPrepareLogTransferRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPrepareLogTransferResponse())
                    output.writeMessage(117, getPrepareLogTransferResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasStartLogTransferRequest())
                    output.writeMessage(118, getStartLogTransferRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBuffer())
                    output.writeMessage(119, getBuffer());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasEndOfStream())
                    output.writeMessage(120, getEndOfStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasReplaceComplexArchivingSettingsRequest())
                    output.writeMessage(121, getReplaceComplexArchivingSettingsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetComplexArchivingSettingsRequest())
                    output.writeMessage(122, getGetComplexArchivingSettingsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetComplexArchivingSettingsResponse())
                    output.writeMessage(123, getGetComplexArchivingSettingsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasRecoveryPointCompletedRequest())
                    output.writeMessage(124, getRecoveryPointCompletedRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetRetentionSettingsRequest())
                    output.writeMessage(125, getGetRetentionSettingsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetRetentionSettingsResponse())
                    output.writeMessage(126, getGetRetentionSettingsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasQuickMysqlRestoreRequest())
                    output.writeMessage(127, getQuickMysqlRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasQuickMysqlRestoreResponse())
                    output.writeMessage(128, getQuickMysqlRestoreResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasQuickMysqlRestorePing())
                    output.writeMessage(129, getQuickMysqlRestorePing());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMysqlInstanceConfigurationRequest())
                    output.writeMessage(130, getGetMysqlInstanceConfigurationRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMysqlInstanceConfigurationResponse())
                    output.writeMessage(131, getGetMysqlInstanceConfigurationResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasQuickMysqlRestoreCancel())
                    output.writeMessage(132, getQuickMysqlRestoreCancel());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlStopInstanceRequest())
                    output.writeMessage(133, getMysqlStopInstanceRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlUpgradeInstanceRequest())
                    output.writeMessage(134, getMysqlUpgradeInstanceRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlUpgradeInstanceResponse())
                    output.writeMessage(135, getMysqlUpgradeInstanceResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpanelMysqlListdbRequest())
                    output.writeMessage(136, getCpanelMysqlListdbRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpanelMysqlListdbResponse())
                    output.writeMessage(137, getCpanelMysqlListdbResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasExtentStreamRequest())
                    output.writeMessage(138, getExtentStreamRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasExtentStreamResponse())
                    output.writeMessage(139, getExtentStreamResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPleskMysqlListdbRequest())
                    output.writeMessage(140, getPleskMysqlListdbRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPleskMysqlListdbResponse())
                    output.writeMessage(141, getPleskMysqlListdbResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDirectadminMysqlListdbRequest())
                    output.writeMessage(142, getDirectadminMysqlListdbRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDirectadminMysqlListdbResponse())
                    output.writeMessage(143, getDirectadminMysqlListdbResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            // Unknown fields go last. They hold fields this class does not recognise, kept from
            // parsing a peer's message. Writing them back lets an envelope pass through without
            // losing them. When no known field is set and no unknown fields were kept, the whole
            // envelope serializes to zero bytes.
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached serialized size. -1 means not yet computed; no real size can be -1, and an empty
         * envelope measures 0. When this message is nested or length-prefixed, the prefix is taken
         * from this size before writeTo runs. Any change to which fields writeTo emits must
         * therefore be matched in the size computation, or the reader will cut the message at the
         * wrong byte. Caching is sound only because built protobuf messages are immutable.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Calling getDescriptor runs MasterProto's static initializer when this class is
            // initialized. That ensures the file descriptor exists before GeneratedMessage's
            // reflection-based methods look up this message's descriptor.
            MasterProto.getDescriptor();
        }
    }
}
