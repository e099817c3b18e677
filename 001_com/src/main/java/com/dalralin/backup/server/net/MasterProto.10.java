package com.dalralin.backup.server.net;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * Outer holder for the protocol's message types. It has no state of its own and cannot be
 * subclassed.
 */
public final class MasterProto {
  /**
   * Envelope exchanged on the connection. Each optional field carries one kind of request,
   * response or stream payload. A receiver tells which kind arrived by testing the matching
   * presence flag rather than by comparing a field to its default value.
   */
  public static final class MasterMessage extends GeneratedMessage {

    // Presence flags of the optional fields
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
    /**
     * These four fields are still declared and merged like the others. Dropping them from the
     * class or from the merge chain would silently discard their values whenever a message is
     * merged or copied.
     */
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

    // Builder class for MasterMessage
    public static final class Builder extends GeneratedMessage.Builder<MasterMessage.Builder> {

      /**
       * Copies every field that is set in other into this builder and leaves fields that other
       * lacks untouched. Each field is tested and merged on its own, so the order of the blocks
       * does not change the result. Under protobuf merge rules, a sub-message is combined with the
       * one already held rather than replacing it. For example, if this builder holds a backup
       * request with only field A set and other holds one with only field B set, the result holds
       * a backup request with both A and B. Where both sides set the same scalar inside that
       * sub-message, other's value wins. A null other is not handled: it gets past the identity
       * test and then fails with a NullPointerException on the first presence check. The builder
       * is returned so calls can be chained.
       */
      public Builder mergeFrom(MasterMessage other) {
        // Merge the other message's fields into this builder.
        if (other == MasterMessage.getDefaultInstance()) {
          // The default instance has no field set and no unknown fields, so merging it cannot
          // change anything. The identity test is cheap and skips the long chain of presence
          // checks below for the common empty case.
          return this;
        }
        // Only fields whose presence flag is true are merged. A field that other merely reports at
        // its default value is never copied, so it cannot overwrite a value already in this
        // builder.
        if (other.hasEncryptedMessage()) {
          mergeEncryptedMessage(other.getEncryptedMessage());
        }
        if (other.hasLogMessage()) {
          mergeLogMessage(other.getLogMessage());
        }
        if (other.hasBackupRequest()) {
          mergeBackupRequest(other.getBackupRequest());
        }
        if (other.hasBlockDataStream()) {
          mergeBlockDataStream(other.getBlockDataStream());
        }
        if (other.hasDevicesRequest()) {
          mergeDevicesRequest(other.getDevicesRequest());
        }
        if (other.hasCommandResponse()) {
          mergeCommandResponse(other.getCommandResponse());
        }
        if (other.hasDeviceList()) {
          mergeDeviceList(other.getDeviceList());
        }
        if (other.hasBackupResponse()) {
          mergeBackupResponse(other.getBackupResponse());
        }
        if (other.hasAuthResponse()) {
          mergeAuthResponse(other.getAuthResponse());
        }
        if (other.hasAgentStatusInfo()) {
          mergeAgentStatusInfo(other.getAgentStatusInfo());
        }
        if (other.hasHostStatusInfo()) {
          mergeHostStatusInfo(other.getHostStatusInfo());
        }
        if (other.hasFileRestoreRequest()) {
          mergeFileRestoreRequest(other.getFileRestoreRequest());
        }
        if (other.hasPartRestoreRequest()) {
          mergePartRestoreRequest(other.getPartRestoreRequest());
        }
        if (other.hasFileInfo()) {
          mergeFileInfo(other.getFileInfo());
        }
        if (other.hasFileData()) {
          mergeFileData(other.getFileData());
        }
        if (other.hasMd5Request()) {
          mergeMd5Request(other.getMd5Request());
        }
        if (other.hasMd5Stream()) {
          mergeMd5Stream(other.getMd5Stream());
        }
        if (other.hasMd5Request2()) {
          mergeMd5Request2(other.getMd5Request2());
        }
        if (other.hasMd5Response2()) {
          mergeMd5Response2(other.getMd5Response2());
        }
        if (other.hasFileListRequest()) {
          mergeFileListRequest(other.getFileListRequest());
        }
        if (other.hasFileList()) {
          mergeFileList(other.getFileList());
        }
        if (other.hasFileRestoreStatus()) {
          mergeFileRestoreStatus(other.getFileRestoreStatus());
        }
        if (other.hasBackupStateNotification()) {
          mergeBackupStateNotification(other.getBackupStateNotification());
        }
        if (other.hasBackupProgress()) {
          mergeBackupProgress(other.getBackupProgress());
        }
        if (other.hasExtentStream()) {
          mergeExtentStream(other.getExtentStream());
        }
        if (other.hasMysqlStartRestoreRequest()) {
          mergeMysqlStartRestoreRequest(other.getMysqlStartRestoreRequest());
        }
        if (other.hasMysqlFinishRestoreRequest()) {
          mergeMysqlFinishRestoreRequest(other.getMysqlFinishRestoreRequest());
        }
        if (other.hasMysqlRestoreIdent()) {
          mergeMysqlRestoreIdent(other.getMysqlRestoreIdent());
        }
        if (other.hasBmrRequest()) {
          mergeBmrRequest(other.getBmrRequest());
        }
        if (other.hasSectorBackupRequest()) {
          mergeSectorBackupRequest(other.getSectorBackupRequest());
        }
        if (other.hasSectorBackupResponse()) {
          mergeSectorBackupResponse(other.getSectorBackupResponse());
        }
        if (other.hasSectorDataStream()) {
          mergeSectorDataStream(other.getSectorDataStream());
        }
        if (other.hasSectorRestoreRequest()) {
          mergeSectorRestoreRequest(other.getSectorRestoreRequest());
        }
        if (other.hasSectorRestoreResponse()) {
          mergeSectorRestoreResponse(other.getSectorRestoreResponse());
        }
        if (other.hasBmrPostRestoreRequest()) {
          mergeBmrPostRestoreRequest(other.getBmrPostRestoreRequest());
        }
        if (other.hasUpdatePartitionsRequest()) {
          mergeUpdatePartitionsRequest(other.getUpdatePartitionsRequest());
        }
        // The obsolete slots follow the same rule as live fields. A peer that still sends them
        // gets its data carried through the merge.
        if (other.hasObsolete37()) {
          mergeObsolete37(other.getObsolete37());
        }
        if (other.hasObsolete38()) {
          mergeObsolete38(other.getObsolete38());
        }
        if (other.hasObsolete39()) {
          mergeObsolete39(other.getObsolete39());
        }
        if (other.hasObsolete40()) {
          mergeObsolete40(other.getObsolete40());
        }
        if (other.hasMdRestoreRequest()) {
          mergeMdRestoreRequest(other.getMdRestoreRequest());
        }
        if (other.hasCpVerifyRequest()) {
          mergeCpVerifyRequest(other.getCpVerifyRequest());
        }
        if (other.hasCpVerifyResponse()) {
          mergeCpVerifyResponse(other.getCpVerifyResponse());
        }
        if (other.hasCpUserListRequest()) {
          mergeCpUserListRequest(other.getCpUserListRequest());
        }
        if (other.hasCpUserListResponse()) {
          mergeCpUserListResponse(other.getCpUserListResponse());
        }
        if (other.hasCpAuthRequest()) {
          mergeCpAuthRequest(other.getCpAuthRequest());
        }
        if (other.hasCpAuthResponse()) {
          mergeCpAuthResponse(other.getCpAuthResponse());
        }
        if (other.hasBackupExcludesProgress()) {
          mergeBackupExcludesProgress(other.getBackupExcludesProgress());
        }
        if (other.hasLvmRestoreRequest()) {
          mergeLvmRestoreRequest(other.getLvmRestoreRequest());
        }
        if (other.hasCreateDisksafeEncryptionKeyRequest()) {
          mergeCreateDisksafeEncryptionKeyRequest(other.getCreateDisksafeEncryptionKeyRequest());
        }
        if (other.hasGetDisksafeEncryptionKeyRequest()) {
          mergeGetDisksafeEncryptionKeyRequest(other.getGetDisksafeEncryptionKeyRequest());
        }
        if (other.hasGetDisksafeEncryptionKeyResponse()) {
          mergeGetDisksafeEncryptionKeyResponse(other.getGetDisksafeEncryptionKeyResponse());
        }
        if (other.hasMysqlCheckDataAndLogFilesRequest()) {
          mergeMysqlCheckDataAndLogFilesRequest(other.getMysqlCheckDataAndLogFilesRequest());
        }
        if (other.hasProxyCreateRequest()) {
          mergeProxyCreateRequest(other.getProxyCreateRequest());
        }
        if (other.hasProxyCreateResponse()) {
          mergeProxyCreateResponse(other.getProxyCreateResponse());
        }
        if (other.hasAgentFeatureInfo()) {
          mergeAgentFeatureInfo(other.getAgentFeatureInfo());
        }
        if (other.hasServerFeatureInfo()) {
          mergeServerFeatureInfo(other.getServerFeatureInfo());
        }
        if (other.hasMdBackupRequest()) {
          mergeMdBackupRequest(other.getMdBackupRequest());
        }
        if (other.hasMdBackupResponse()) {
          mergeMdBackupResponse(other.getMdBackupResponse());
        }
        if (other.hasLvmBackupRequest()) {
          mergeLvmBackupRequest(other.getLvmBackupRequest());
        }
        if (other.hasLvmBackupResponse()) {
          mergeLvmBackupResponse(other.getLvmBackupResponse());
        }
        if (other.hasFileRestoreUserCredentialRequest()) {
          mergeFileRestoreUserCredentialRequest(other.getFileRestoreUserCredentialRequest());
        }
        if (other.hasRunCommandRequest()) {
          mergeRunCommandRequest(other.getRunCommandRequest());
        }
        if (other.hasRunCommandResponse()) {
          mergeRunCommandResponse(other.getRunCommandResponse());
        }
        if (other.hasBackupRequestMulti()) {
          mergeBackupRequestMulti(other.getBackupRequestMulti());
        }
        if (other.hasVssComponentResponse()) {
          mergeVssComponentResponse(other.getVssComponentResponse());
        }
        if (other.hasVssComponentStream()) {
          mergeVssComponentStream(other.getVssComponentStream());
        }
        if (other.hasVssComponent()) {
          mergeVssComponent(other.getVssComponent());
        }
        if (other.hasVssXmldocInfo()) {
          mergeVssXmldocInfo(other.getVssXmldocInfo());
        }
        if (other.hasVssXmlDocBlockData()) {
          mergeVssXmlDocBlockData(other.getVssXmlDocBlockData());
        }
        if (other.hasComponentStartRestoreRequest()) {
          mergeComponentStartRestoreRequest(other.getComponentStartRestoreRequest());
        }
        if (other.hasComponentFinishRestoreRequest()) {
          mergeComponentFinishRestoreRequest(other.getComponentFinishRestoreRequest());
        }
        if (other.hasVssComponentDisco()) {
          mergeVssComponentDisco(other.getVssComponentDisco());
        }
        if (other.hasGetAgentOptionsRequest()) {
          mergeGetAgentOptionsRequest(other.getGetAgentOptionsRequest());
        }
        if (other.hasGetAgentOptionsResponse()) {
          mergeGetAgentOptionsResponse(other.getGetAgentOptionsResponse());
        }
        if (other.hasSetAgentOptionsRequest()) {
          mergeSetAgentOptionsRequest(other.getSetAgentOptionsRequest());
        }
        if (other.hasSetAgentOptionsResponse()) {
          mergeSetAgentOptionsResponse(other.getSetAgentOptionsResponse());
        }
        if (other.hasProxyCreateRequestV2()) {
          mergeProxyCreateRequestV2(other.getProxyCreateRequestV2());
        }
        if (other.hasProxyPayload()) {
          mergeProxyPayload(other.getProxyPayload());
        }
        if (other.hasProxyError()) {
          mergeProxyError(other.getProxyError());
        }
        if (other.hasReplicationRequest()) {
          mergeReplicationRequest(other.getReplicationRequest());
        }
        if (other.hasReadyForReplicationResponse()) {
          mergeReadyForReplicationResponse(other.getReadyForReplicationResponse());
        }
        if (other.hasGetMetadataDatabasesRequest()) {
          mergeGetMetadataDatabasesRequest(other.getGetMetadataDatabasesRequest());
        }
        if (other.hasGetMetadataDatabasesResponse()) {
          mergeGetMetadataDatabasesResponse(other.getGetMetadataDatabasesResponse());
        }
        if (other.hasGetMetadataVssComponentsRequest()) {
          mergeGetMetadataVssComponentsRequest(other.getGetMetadataVssComponentsRequest());
        }
        if (other.hasGetMetadataVssComponentsResponse()) {
          mergeGetMetadataVssComponentsResponse(other.getGetMetadataVssComponentsResponse());
        }
        if (other.hasGetMetadataVssXmlDocsRequest()) {
          mergeGetMetadataVssXmlDocsRequest(other.getGetMetadataVssXmlDocsRequest());
        }
        if (other.hasGetMetadataVssXmlDocsResponse()) {
          mergeGetMetadataVssXmlDocsResponse(other.getGetMetadataVssXmlDocsResponse());
        }
        if (other.hasGetMetadataControlPanelsRequest()) {
          mergeGetMetadataControlPanelsRequest(other.getGetMetadataControlPanelsRequest());
        }
        if (other.hasGetMetadataControlPanelsResponse()) {
          mergeGetMetadataControlPanelsResponse(other.getGetMetadataControlPanelsResponse());
        }
        if (other.hasGetMetadataRecoveryPointAttributesRequest()) {
          mergeGetMetadataRecoveryPointAttributesRequest(other.getGetMetadataRecoveryPointAttributesRequest());
        }
        if (other.hasGetMetadataRecoveryPointAttributesResponse()) {
          mergeGetMetadataRecoveryPointAttributesResponse(other.getGetMetadataRecoveryPointAttributesResponse());
        }
        if (other.hasGetMetadataSavedPolicyAgentVolumeRequest()) {
          mergeGetMetadataSavedPolicyAgentVolumeRequest(other.getGetMetadataSavedPolicyAgentVolumeRequest());
        }
        if (other.hasGetMetadataSavedPolicyAgentVolumeResponse()) {
          mergeGetMetadataSavedPolicyAgentVolumeResponse(other.getGetMetadataSavedPolicyAgentVolumeResponse());
        }
        if (other.hasGetMetadataRecoveryPointDevicesRequest()) {
          mergeGetMetadataRecoveryPointDevicesRequest(other.getGetMetadataRecoveryPointDevicesRequest());
        }
        if (other.hasGetMetadataRecoveryPointDevicesResponse()) {
          mergeGetMetadataRecoveryPointDevicesResponse(other.getGetMetadataRecoveryPointDevicesResponse());
        }
        if (other.hasGetMetadataEncryptionKeyRequest()) {
          mergeGetMetadataEncryptionKeyRequest(other.getGetMetadataEncryptionKeyRequest());
        }
        if (other.hasGetMetadataEncryptionKeyResponse()) {
          mergeGetMetadataEncryptionKeyResponse(other.getGetMetadataEncryptionKeyResponse());
        }
        if (other.hasDeletePairedServerRequest()) {
          mergeDeletePairedServerRequest(other.getDeletePairedServerRequest());
        }
        if (other.hasGetDiskSafesForServerRequest()) {
          mergeGetDiskSafesForServerRequest(other.getGetDiskSafesForServerRequest());
        }
        if (other.hasGetDiskSafesForServerResponse()) {
          mergeGetDiskSafesForServerResponse(other.getGetDiskSafesForServerResponse());
        }
        if (other.hasDeleteDiskSafesByIdRequest()) {
          mergeDeleteDiskSafesByIdRequest(other.getDeleteDiskSafesByIdRequest());
        }
        if (other.hasDeleteDiskSafesByIdResponse()) {
          mergeDeleteDiskSafesByIdResponse(other.getDeleteDiskSafesByIdResponse());
        }
        if (other.hasExecuteMergeRecoveryPointsTaskRequest()) {
          mergeExecuteMergeRecoveryPointsTaskRequest(other.getExecuteMergeRecoveryPointsTaskRequest());
        }
        if (other.hasReplaceArchivePolicySettingsRequest()) {
          mergeReplaceArchivePolicySettingsRequest(other.getReplaceArchivePolicySettingsRequest());
        }
        if (other.hasCreateDiskSafeRequest()) {
          mergeCreateDiskSafeRequest(other.getCreateDiskSafeRequest());
        }
        if (other.hasCreateDiskSafeResponse()) {
          mergeCreateDiskSafeResponse(other.getCreateDiskSafeResponse());
        }
        if (other.hasGetPolicyIdForDiskSafeRequest()) {
          mergeGetPolicyIdForDiskSafeRequest(other.getGetPolicyIdForDiskSafeRequest());
        }
        if (other.hasGetPolicyIdForDiskSafeResponse()) {
          mergeGetPolicyIdForDiskSafeResponse(other.getGetPolicyIdForDiskSafeResponse());
        }
        if (other.hasCheckForExistingServerRequest()) {
          mergeCheckForExistingServerRequest(other.getCheckForExistingServerRequest());
        }
        if (other.hasCheckForExistingServerResponse()) {
          mergeCheckForExistingServerResponse(other.getCheckForExistingServerResponse());
        }
        if (other.hasCreateOnDemandPolicyRequest()) {
          mergeCreateOnDemandPolicyRequest(other.getCreateOnDemandPolicyRequest());
        }
        if (other.hasCreateOnDemandPolicyResponse()) {
          mergeCreateOnDemandPolicyResponse(other.getCreateOnDemandPolicyResponse());
        }
        if (other.hasCheckForExistingDiskSafeRequest()) {
          mergeCheckForExistingDiskSafeRequest(other.getCheckForExistingDiskSafeRequest());
        }
        if (other.hasCheckForExistingDiskSafeResponse()) {
          mergeCheckForExistingDiskSafeResponse(other.getCheckForExistingDiskSafeResponse());
        }
        if (other.hasPrepareLogTransferRequest()) {
          mergePrepareLogTransferRequest(other.getPrepareLogTransferRequest());
        }
        if (other.hasPrepareLogTransferResponse()) {
          mergePrepareLogTransferResponse(other.getPrepareLogTransferResponse());
        }
        if (other.hasStartLogTransferRequest()) {
          mergeStartLogTransferRequest(other.getStartLogTransferRequest());
        }
        // Stream chunks and the end-of-stream marker are merged the same way as any other field. A
        // single merged envelope keeps whatever this builder held plus what other adds, so a
        // caller that merges successive stream messages into one builder accumulates rather than
        // replaces.
        if (other.hasBuffer()) {
          mergeBuffer(other.getBuffer());
        }
        if (other.hasEndOfStream()) {
          mergeEndOfStream(other.getEndOfStream());
        }
        if (other.hasReplaceComplexArchivingSettingsRequest()) {
          mergeReplaceComplexArchivingSettingsRequest(other.getReplaceComplexArchivingSettingsRequest());
        }
        if (other.hasGetComplexArchivingSettingsRequest()) {
          mergeGetComplexArchivingSettingsRequest(other.getGetComplexArchivingSettingsRequest());
        }
        if (other.hasGetComplexArchivingSettingsResponse()) {
          mergeGetComplexArchivingSettingsResponse(other.getGetComplexArchivingSettingsResponse());
        }
        if (other.hasRecoveryPointCompletedRequest()) {
          mergeRecoveryPointCompletedRequest(other.getRecoveryPointCompletedRequest());
        }
        if (other.hasGetRetentionSettingsRequest()) {
          mergeGetRetentionSettingsRequest(other.getGetRetentionSettingsRequest());
        }
        if (other.hasGetRetentionSettingsResponse()) {
          mergeGetRetentionSettingsResponse(other.getGetRetentionSettingsResponse());
        }
        if (other.hasQuickMysqlRestoreRequest()) {
          mergeQuickMysqlRestoreRequest(other.getQuickMysqlRestoreRequest());
        }
        if (other.hasQuickMysqlRestoreResponse()) {
          mergeQuickMysqlRestoreResponse(other.getQuickMysqlRestoreResponse());
        }
        if (other.hasQuickMysqlRestorePing()) {
          mergeQuickMysqlRestorePing(other.getQuickMysqlRestorePing());
        }
        if (other.hasGetMysqlInstanceConfigurationRequest()) {
          mergeGetMysqlInstanceConfigurationRequest(other.getGetMysqlInstanceConfigurationRequest());
        }
        if (other.hasGetMysqlInstanceConfigurationResponse()) {
          mergeGetMysqlInstanceConfigurationResponse(other.getGetMysqlInstanceConfigurationResponse());
        }
        if (other.hasQuickMysqlRestoreCancel()) {
          mergeQuickMysqlRestoreCancel(other.getQuickMysqlRestoreCancel());
        }
        if (other.hasMysqlStopInstanceRequest()) {
          mergeMysqlStopInstanceRequest(other.getMysqlStopInstanceRequest());
        }
        if (other.hasMysqlUpgradeInstanceRequest()) {
          mergeMysqlUpgradeInstanceRequest(other.getMysqlUpgradeInstanceRequest());
        }
        if (other.hasMysqlUpgradeInstanceResponse()) {
          mergeMysqlUpgradeInstanceResponse(other.getMysqlUpgradeInstanceResponse());
        }
        if (other.hasCpanelMysqlListdbRequest()) {
          mergeCpanelMysqlListdbRequest(other.getCpanelMysqlListdbRequest());
        }
        if (other.hasCpanelMysqlListdbResponse()) {
          mergeCpanelMysqlListdbResponse(other.getCpanelMysqlListdbResponse());
        }
        if (other.hasExtentStreamRequest()) {
          mergeExtentStreamRequest(other.getExtentStreamRequest());
        }
        if (other.hasExtentStreamResponse()) {
          mergeExtentStreamResponse(other.getExtentStreamResponse());
        }
        if (other.hasPleskMysqlListdbRequest()) {
          mergePleskMysqlListdbRequest(other.getPleskMysqlListdbRequest());
        }
        if (other.hasPleskMysqlListdbResponse()) {
          mergePleskMysqlListdbResponse(other.getPleskMysqlListdbResponse());
        }
        if (other.hasDirectadminMysqlListdbRequest()) {
          mergeDirectadminMysqlListdbRequest(other.getDirectadminMysqlListdbRequest());
        }
        if (other.hasDirectadminMysqlListdbResponse()) {
          mergeDirectadminMysqlListdbResponse(other.getDirectadminMysqlListdbResponse());
        }
        // Unknown fields are merged after the known ones, so field numbers this class does not
        // declare still survive a merge. Without this step, data from a peer with a newer message
        // definition would be lost when the message is rebuilt and re-sent.
        this.mergeUnknownFields(other.getUnknownFields());
        // Returning the same builder lets callers chain further merges or call build on the
        // result.
        return this;
      }

      /**
       * Reads a serialized message from the stream and merges its fields into this builder, using
       * the same per-field rules as merging a message object.
       */
      @Override
      public Builder mergeFrom(CodedInputStream input) throws IOException {
        // Passing the empty registry means no extensions are recognized while parsing. Any
        // extension present on the wire is kept as an unknown field instead of being decoded.
        // Malformed input surfaces as an IOException from the protobuf parser, and fields read
        // before the failure may already be merged into this builder. A caller that must not see
        // partial state should merge into a fresh builder and discard it on error.
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }

    }
  }
}
