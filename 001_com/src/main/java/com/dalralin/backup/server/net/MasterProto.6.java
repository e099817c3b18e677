package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;

public final class MasterProto {

    /**
     * Container for many optional sub-messages. Each one is tracked by its own presence flag below
     * and validated in isInitialized.
     */
    public static final class MasterMessage extends
            GeneratedMessage {

        /**
         * One presence flag per optional sub-message. Java starts every one as false, so a fresh
         * instance holds no sub-messages. Each flag added here needs a matching check in
         * isInitialized. Without it, a nested message whose required fields are unset would still
         * pass validation.
         */
        private boolean hasEncryptedMessage;
        private boolean hasLogMessage;
        private boolean hasBackupRequest;

        private boolean hasBlockDataStream;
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
        private boolean hasMd5Response2;
        private boolean hasFileList;
        private boolean hasFileRestoreStatus;
        private boolean hasBackupStateNotification;
        private boolean hasBackupProgress;
        private boolean hasExtentStream;
        private boolean hasMysqlStartRestoreRequest ;
        private boolean hasMysqlFinishRestoreRequest ;
        private boolean hasMysqlRestoreIdent ;
        private boolean hasBmrRequest ;
        private boolean hasSectorBackupRequest ;
        private boolean hasSectorDataStream ;
        private boolean hasSectorRestoreRequest ;
        private boolean hasBmrPostRestoreRequest ;
        private boolean hasUpdatePartitionsRequest ;
        private boolean hasObsolete38 ;
        private boolean hasObsolete40 ;
        private boolean hasMdRestoreRequest ;
        private boolean hasCpVerifyRequest ;
        private boolean hasCpVerifyResponse ;
        private boolean hasCpUserListRequest ;
        private boolean hasCpUserListResponse ;
        private boolean hasCpAuthRequest ;
        private boolean hasCpAuthResponse ;
        private boolean hasBackupExcludesProgress ;
        private boolean hasCreateDisksafeEncryptionKeyRequest;
        private boolean hasGetDisksafeEncryptionKeyRequest;
        private boolean hasGetDisksafeEncryptionKeyResponse;
        private boolean hasProxyCreateRequest ;
        private boolean hasProxyCreateResponse ;
        private boolean hasMdBackupResponse ;
        private boolean hasLvmBackupResponse ;
        private boolean hasFileRestoreUserCredentialRequest ;
        private boolean hasRunCommandRequest ;
        private boolean hasBackupRequestMulti ;
        private boolean hasVssComponentStream ;
        private boolean hasVssComponent ;
        private boolean hasSetAgentOptionsRequest ;
        private boolean hasProxyCreateRequestV2 ;
        private boolean hasProxyError ;
        private boolean hasReplicationRequest ;
        private boolean hasReadyForReplicationResponse ;
        private boolean hasGetMetadataDatabasesResponse ;
        private boolean hasGetMetadataVssComponentsResponse ;
        private boolean hasGetMetadataControlPanelsResponse ;
        private boolean hasGetMetadataRecoveryPointAttributesResponse ;
        private boolean hasGetMetadataSavedPolicyAgentVolumeResponse ;
        private boolean hasGetMetadataRecoveryPointDevicesResponse ;
        private boolean hasDeletePairedServerRequest ;
        private boolean hasGetDiskSafesForServerRequest ;
        private boolean hasGetDiskSafesForServerResponse ;
        private boolean hasDeleteDiskSafesByIdRequest ;
        private boolean hasDeleteDiskSafesByIdResponse ;
        private boolean hasExecuteMergeRecoveryPointsTaskRequest ;
        private boolean hasReplaceArchivePolicySettingsRequest ;
        private boolean hasCreateDiskSafeRequest ;
        private boolean hasCreateDiskSafeResponse ;
        private boolean hasGetPolicyIdForDiskSafeRequest ;
        private boolean hasGetPolicyIdForDiskSafeResponse ;
        private boolean hasCheckForExistingServerRequest ;
        private boolean hasCheckForExistingServerResponse ;
        private boolean hasCreateOnDemandPolicyRequest ;
        private boolean hasCreateOnDemandPolicyResponse ;
        private boolean hasCheckForExistingDiskSafeRequest ;
        private boolean hasCheckForExistingDiskSafeResponse ;
        private boolean hasReplaceComplexArchivingSettingsRequest ;
        private boolean hasGetComplexArchivingSettingsRequest ;
        private boolean hasQuickMysqlRestoreRequest;
        private boolean hasExtentStreamRequest;
        private boolean hasExtentStreamResponse;
        private boolean hasPleskMysqlListdbRequest;
        private boolean hasDirectadminMysqlListdbRequest;

        /**
         * Returns false when any sub-message that is present reports missing required fields, and
         * true otherwise. Nothing at this level is required, so only nested messages can fail the
         * check. The check reaches down the whole tree, because each sub-message's own
         * isInitialized covers its required fields and its own nested messages. One unset required
         * field deep inside therefore makes the whole message uninitialized. The protobuf library
         * relies on this result: building an uninitialized message throws
         * UninitializedMessageException, and parsing one fails with
         * InvalidProtocolBufferException.
         */
        @Override
        public final boolean isInitialized() {
            // Each getter is called only after its presence test succeeds, so absent fields are
            // never inspected. A message with no sub-message present passes every test and returns
            // true. The first failing sub-message ends the scan. Reordering the checks changes
            // only how many getters run before that point, never the result.
            if (hasEncryptedMessage())
                if (!(getEncryptedMessage().isInitialized()))
                    return false;
            if (hasLogMessage())
                if (!(getLogMessage().isInitialized()))
                    return false;
            if (hasBackupRequest())
                if (!(getBackupRequest().isInitialized()))
                    return false;

            if (hasBlockDataStream())
                if (!(getBlockDataStream().isInitialized()))
                    return false;
            if (hasCommandResponse())
                if (!(getCommandResponse().isInitialized()))
                    return false;
            if (hasDeviceList())
                if (!(getDeviceList().isInitialized()))
                    return false;
            if (hasBackupResponse())
                if (!(getBackupResponse().isInitialized()))
                    return false;
            if (hasAuthResponse())
                if (!(getAuthResponse().isInitialized()))
                    return false;
            if (hasAgentStatusInfo())
                if (!(getAgentStatusInfo().isInitialized()))
                    return false;
            if (hasHostStatusInfo())
                if (!(getHostStatusInfo().isInitialized()))
                    return false;
            if (hasFileRestoreRequest())
                if (!(getFileRestoreRequest().isInitialized()))
                    return false;
            if (hasPartRestoreRequest())
                if (!(getPartRestoreRequest().isInitialized()))
                    return false;
            if (hasFileInfo())
                if (!(getFileInfo().isInitialized()))
                    return false;
            if (hasFileData())
                if (!(getFileData().isInitialized()))
                    return false;
            if (hasMd5Request())
                if (!(getMd5Request().isInitialized()))
                    return false;
            if (hasMd5Stream())
                if (!(getMd5Stream().isInitialized()))
                    return false;
            if (hasMd5Response2())
                if (!(getMd5Response2().isInitialized()))
                    return false;
            if (hasFileList())
                if (!(getFileList().isInitialized()))
                    return false;
            if (hasFileRestoreStatus())
                if (!(getFileRestoreStatus().isInitialized()))
                    return false;
            if (hasBackupStateNotification())
                if (!(getBackupStateNotification().isInitialized()))
                    return false;
            if (hasBackupProgress())
                if (!(getBackupProgress().isInitialized()))
                    return false;
            if (hasExtentStream())
                if (!(getExtentStream().isInitialized()))
                    return false;
            if (hasMysqlStartRestoreRequest())
                if (!(getMysqlStartRestoreRequest().isInitialized()))
                    return false;
            if (hasMysqlFinishRestoreRequest())
                if (!(getMysqlFinishRestoreRequest().isInitialized()))
                    return false;
            if (hasMysqlRestoreIdent())
                if (!(getMysqlRestoreIdent().isInitialized()))
                    return false;
            if (hasBmrRequest())
                if (!(getBmrRequest().isInitialized()))
                    return false;
            if (hasSectorBackupRequest())
                if (!(getSectorBackupRequest().isInitialized()))
                    return false;
            if (hasSectorDataStream())
                if (!(getSectorDataStream().isInitialized()))
                    return false;
            if (hasSectorRestoreRequest())
                if (!(getSectorRestoreRequest().isInitialized()))
                    return false;
            if (hasBmrPostRestoreRequest())
                if (!(getBmrPostRestoreRequest().isInitialized()))
                    return false;
            if (hasUpdatePartitionsRequest())
                if (!(getUpdatePartitionsRequest().isInitialized()))
                    return false;
            // Present obsolete sub-messages are still validated like every other field. A peer
            // that still sends one must fill its required fields, or the whole message fails to
            // build or parse.
            if (hasObsolete38())
                if (!(getObsolete38().isInitialized()))
                    return false;
            if (hasObsolete40())
                if (!(getObsolete40().isInitialized()))
                    return false;
            if (hasMdRestoreRequest())
                if (!(getMdRestoreRequest().isInitialized()))
                    return false;
            if (hasCpVerifyRequest())
                if (!(getCpVerifyRequest().isInitialized()))
                    return false;
            if (hasCpVerifyResponse())
                if (!(getCpVerifyResponse().isInitialized()))
                    return false;
            if (hasCpUserListRequest())
                if (!(getCpUserListRequest().isInitialized()))
                    return false;
            if (hasCpUserListResponse())
                if (!(getCpUserListResponse().isInitialized()))
                    return false;
            if (hasCpAuthRequest())
                if (!(getCpAuthRequest().isInitialized()))
                    return false;
            if (hasCpAuthResponse())
                if (!(getCpAuthResponse().isInitialized()))
                    return false;
            if (hasBackupExcludesProgress())
                if (!(getBackupExcludesProgress().isInitialized()))
                    return false;
            // The three disk safe encryption key messages are checked independently. A request and
            // a response may both be present in one message, and each must be complete on its own.
            if (hasCreateDisksafeEncryptionKeyRequest())
                if (!(getCreateDisksafeEncryptionKeyRequest().isInitialized()))
                     return false;
            if (hasGetDisksafeEncryptionKeyRequest())
                if (!(getGetDisksafeEncryptionKeyRequest().isInitialized()))
                     return false;
            if (hasGetDisksafeEncryptionKeyResponse())
                if (!(getGetDisksafeEncryptionKeyResponse().isInitialized()))
                     return false;
            if (hasProxyCreateRequest())
                if (!(getProxyCreateRequest().isInitialized()))
                    return false;
            if (hasProxyCreateResponse())
                if (!(getProxyCreateResponse().isInitialized()))
                    return false;
            if (hasMdBackupResponse())
                if (!(getMdBackupResponse().isInitialized()))
                    return false;
            if (hasLvmBackupResponse())
                if (!(getLvmBackupResponse().isInitialized()))
                    return false;
            if (hasFileRestoreUserCredentialRequest())
                if (!(getFileRestoreUserCredentialRequest().isInitialized()))
                    return false;
            if (hasRunCommandRequest())
                if (!(getRunCommandRequest().isInitialized()))
                    return false;
            if (hasBackupRequestMulti())
                if (!(getBackupRequestMulti().isInitialized()))
                    return false;
            if (hasVssComponentStream())
                if (!(getVssComponentStream().isInitialized()))
                    return false;
            if (hasVssComponent())
                if (!(getVssComponent().isInitialized()))
                    return false;
            if (hasSetAgentOptionsRequest())
                if (!(getSetAgentOptionsRequest().isInitialized()))
                    return false;
            if (hasProxyCreateRequestV2())
                if (!(getProxyCreateRequestV2().isInitialized()))
                    return false;
            if (hasProxyError())
                if (!(getProxyError().isInitialized()))
                    return false;
            if (hasReplicationRequest())
                if (!(getReplicationRequest().isInitialized()))
                    return false;
            if (hasReadyForReplicationResponse())
                if (!(getReadyForReplicationResponse().isInitialized()))
                    return false;
            if (hasGetMetadataDatabasesResponse())
                if (!(getGetMetadataDatabasesResponse().isInitialized()))
                    return false;
            if (hasGetMetadataVssComponentsResponse())
                if (!(getGetMetadataVssComponentsResponse().isInitialized()))
                    return false;
            if (hasGetMetadataControlPanelsResponse())
                if (!(getGetMetadataControlPanelsResponse().isInitialized()))
                    return false;
            if (hasGetMetadataRecoveryPointAttributesResponse())
                if (!(getGetMetadataRecoveryPointAttributesResponse().isInitialized()))
                    return false;
            if (hasGetMetadataSavedPolicyAgentVolumeResponse())
                if (!(getGetMetadataSavedPolicyAgentVolumeResponse().isInitialized()))
                    return false;
            if (hasGetMetadataRecoveryPointDevicesResponse())
                if (!(getGetMetadataRecoveryPointDevicesResponse().isInitialized()))
                    return false;
            if (hasDeletePairedServerRequest())
                if (!(getDeletePairedServerRequest().isInitialized()))
                    return false;
            if (hasGetDiskSafesForServerRequest())
                if (!(getGetDiskSafesForServerRequest().isInitialized()))
                    return false;
            if (hasGetDiskSafesForServerResponse())
                if (!(getGetDiskSafesForServerResponse().isInitialized()))
                    return false;
            if (hasDeleteDiskSafesByIdRequest())
                if (!(getDeleteDiskSafesByIdRequest().isInitialized()))
                    return false;
            if (hasDeleteDiskSafesByIdResponse())
                if (!(getDeleteDiskSafesByIdResponse().isInitialized()))
                    return false;
            if (hasExecuteMergeRecoveryPointsTaskRequest())
                if (!(getExecuteMergeRecoveryPointsTaskRequest().isInitialized()))
                    return false;
            if (hasReplaceArchivePolicySettingsRequest())
                if (!(getReplaceArchivePolicySettingsRequest().isInitialized()))
                    return false;
            if (hasCreateDiskSafeRequest())
                if (!(getCreateDiskSafeRequest().isInitialized()))
                    return false;
            if (hasCreateDiskSafeResponse())
                if (!(getCreateDiskSafeResponse().isInitialized()))
                    return false;
            if (hasGetPolicyIdForDiskSafeRequest())
                if (!(getGetPolicyIdForDiskSafeRequest().isInitialized()))
                    return false;
            if (hasGetPolicyIdForDiskSafeResponse())
                if (!(getGetPolicyIdForDiskSafeResponse().isInitialized()))
                    return false;
            if (hasCheckForExistingServerRequest())
                if (!(getCheckForExistingServerRequest().isInitialized()))
                    return false;
            if (hasCheckForExistingServerResponse())
                if (!(getCheckForExistingServerResponse().isInitialized()))
                    return false;
            if (hasCreateOnDemandPolicyRequest())
                if (!(getCreateOnDemandPolicyRequest().isInitialized()))
                    return false;
            if (hasCreateOnDemandPolicyResponse())
                if (!(getCreateOnDemandPolicyResponse().isInitialized()))
                    return false;
            if (hasCheckForExistingDiskSafeRequest())
                if (!(getCheckForExistingDiskSafeRequest().isInitialized()))
                    return false;
            if (hasCheckForExistingDiskSafeResponse())
                if (!(getCheckForExistingDiskSafeResponse().isInitialized()))
                    return false;

            if (hasReplaceComplexArchivingSettingsRequest())
                if (!(getReplaceComplexArchivingSettingsRequest().isInitialized()))
                    return false;
            if (hasGetComplexArchivingSettingsRequest())
                if (!(getGetComplexArchivingSettingsRequest().isInitialized()))
                    return false;
            if (hasQuickMysqlRestoreRequest())
                if (!(getQuickMysqlRestoreRequest().isInitialized()))
                    return false;
            // The extent stream request and response are checked separately from the plain extent
            // stream above. Setting one of them does not excuse an incomplete value in the others.
            if (hasExtentStreamRequest())
            	if(!(getExtentStreamRequest().isInitialized()))
            		return false;
            if (hasExtentStreamResponse())
            	if(!(getExtentStreamResponse().isInitialized()))
            		return false;
            if (hasPleskMysqlListdbRequest())
                if (!(getPleskMysqlListdbRequest().isInitialized()))
                    return false;
            if (hasDirectadminMysqlListdbRequest())
                if (!(getDirectadminMysqlListdbRequest().isInitialized()))
                    return false;
            // Reached only when every present sub-message passed its own check. This method does
            // not count how many sub-messages are set. A message with none, or with several at
            // once, is accepted here as long as each present one is complete.
            return true;
        }
    }
}
