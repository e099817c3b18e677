package com.dalralin.backup.server.net;

/**
 * Outer holder class for the MasterMessage type and its builder. It is final and holds no state of
 * its own.
 */
public final class MasterProto {
  /**
   * Envelope message with one optional embedded-message field per payload kind. The fields are
   * independent, not mutually exclusive. The parser sets every field it meets and clears none, so
   * one decoded message can carry several payloads at once. Receivers cannot infer which payload
   * is meant from the fact that some other field is absent.
   */
  public static final class MasterMessage extends
      com.google.protobuf.GeneratedMessage {
    /**
     * Presence flags, one per optional field. A field counts as set only when its flag is true,
     * regardless of the value stored for it. The parser's merge decisions use the matching
     * has-methods.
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
    /**
     * The obsolete slots still receive data. The cases for tags 298 to 322 parse fields 37 to 40
     * into them. Removing these fields along with their cases would route that data into unknown
     * fields instead.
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

    /**
     * Mutable builder for MasterMessage. mergeFrom fills it field by field from the wire. It is
     * not thread-safe across concurrent mergeFrom calls, because every case reads and then writes
     * builder state.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {

      /**
       * Reads tag/value pairs from input and merges them into this builder until end of input or
       * an end-group tag. Fields already set on the builder are kept. An embedded-message field
       * that appears on the wire is merged into the existing value, not substituted for it.
       * Anything this code has no case for is preserved as unknown fields. If input throws partway
       * through, the IOException propagates with the fields read so far already stored. The
       * unknown fields gathered in this call are not stored in that case, because setUnknownFields
       * runs only on the return paths.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // The builder starts from the unknown fields already present. A second mergeFrom on the
        // same builder therefore adds to them instead of replacing them with only the ones seen in
        // this call.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        // The loop has no exit condition. It ends only through the returns for tag 0 and for an
        // end-group tag, or when the stream throws. Every field case ends in break, which comes
        // back here for the next tag.
        while (true) {
          // A tag is (field number << 3) | wire type. Every case below uses wire type 2
          // (length-delimited), so each case value is field * 8 + 2. For example, 10 is field 1
          // and 1146 is field 143. The case values run 8 apart from 10 to 1146, so every field
          // from 1 to 143 has a case. A tag above 1146 with wire type 2 is an unknown field.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 once the input is exhausted (or the current length limit is
            // reached), because 0 is never a valid tag. This is the normal way a top-level parse
            // ends.
            case 0:
              this.setUnknownFields(unknownFields.build());
              
              return this;
            // This branch takes every tag with no case of its own. That includes field numbers
            // this code does not know, and known field numbers sent with a wire type other than 2:
            // field 1 sent as a varint has tag 8, not 10. Such data is kept in unknownFields
            // rather than dropped, so it is written back out if this message is serialized again.
            default: {
              // parseUnknownField returns false when the tag is an end-group tag. Parsing of this
              // message stops there, and control goes back to the caller, which owns the enclosing
              // group.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                // The accumulated unknown fields have to be installed on both exit paths. If
                // either return skipped this call, everything collected in the builder would be
                // silently discarded.
                this.setUnknownFields(unknownFields.build());
                
                return this;
              }
              // This break is required because default sits above case 10 in the source. Without
              // it, control would fall through into case 10 and read the bytes that follow as an
              // EncryptedMessage. Any case added above another must also end in break or return.
              break;
            }
            // Field 1: 1 * 8 + 2 = 10. Every case below follows the same three steps.
            case 10: {
              EncryptedMessage.Builder subBuilder = EncryptedMessage.newBuilder();
              // If this field is already set, the sub-builder starts from the stored value. A
              // second occurrence of the field in the input then merges into the first, as
              // protobuf requires for a non-repeated embedded message, instead of overwriting it.
              // Dropping this check would make the last occurrence win and lose fields that
              // appeared only in earlier ones.
              if (hasEncryptedMessage()) {
                subBuilder.mergeFrom(getEncryptedMessage());
              }
              // readMessage reads the length prefix and confines the sub-builder to exactly that
              // many bytes. A nested message cannot consume bytes that belong to the fields after
              // it.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial does not check required fields of the nested message, so a
              // sub-message missing them still parses here. That check is left to whoever calls
              // build() on the outer message. The setter stores the merged result, which already
              // includes any earlier value because of the check above.
              this.setEncryptedMessage(subBuilder.buildPartial());
              
              break;
            }
            // Field 2: 2 * 8 + 2 = 18.
            case 18: {
              com.dalralin.backup.server.net.CommonProto.LogMessage.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.LogMessage.newBuilder();
              if (hasLogMessage()) {
                subBuilder.mergeFrom(getLogMessage());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setLogMessage(subBuilder.buildPartial());
              
              break;
            }
            // Field 3: 3 * 8 + 2 = 26.
            case 26: {
              com.dalralin.backup.server.net.BackupProto.BackupRequest.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupRequest.newBuilder();
              if (hasBackupRequest()) {
                subBuilder.mergeFrom(getBackupRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupRequest(subBuilder.buildPartial());
              
              break;
            }
            case 34: {
              com.dalralin.backup.server.net.BackupProto.BlockDataStream.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BlockDataStream.newBuilder();
              if (hasBlockDataStream()) {
                subBuilder.mergeFrom(getBlockDataStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBlockDataStream(subBuilder.buildPartial());
              
              break;
            }
            case 42: {
              com.dalralin.backup.server.net.DeviceProto.RequestDevices.Builder subBuilder = com.dalralin.backup.server.net.DeviceProto.RequestDevices.newBuilder();
              if (hasDevicesRequest()) {
                subBuilder.mergeFrom(getDevicesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDevicesRequest(subBuilder.buildPartial());
              
              break;
            }
            case 50: {
              com.dalralin.backup.server.net.CommonProto.CommandResponse.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.CommandResponse.newBuilder();
              if (hasCommandResponse()) {
                subBuilder.mergeFrom(getCommandResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCommandResponse(subBuilder.buildPartial());
              
              break;
            }
            case 58: {
              com.dalralin.backup.server.net.DeviceProto.DeviceList.Builder subBuilder = com.dalralin.backup.server.net.DeviceProto.DeviceList.newBuilder();
              if (hasDeviceList()) {
                subBuilder.mergeFrom(getDeviceList());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDeviceList(subBuilder.buildPartial());
              
              break;
            }
            case 66: {
              com.dalralin.backup.server.net.BackupProto.BackupResponse.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupResponse.newBuilder();
              if (hasBackupResponse()) {
                subBuilder.mergeFrom(getBackupResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupResponse(subBuilder.buildPartial());
              
              break;
            }
            case 74: {
              com.dalralin.backup.server.net.AuthProto.AuthResponse.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.AuthResponse.newBuilder();
              if (hasAuthResponse()) {
                subBuilder.mergeFrom(getAuthResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setAuthResponse(subBuilder.buildPartial());
              
              break;
            }
            case 82: {
              com.dalralin.backup.server.net.AuthProto.AgentStatusInfo.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.AgentStatusInfo.newBuilder();
              if (hasAgentStatusInfo()) {
                subBuilder.mergeFrom(getAgentStatusInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setAgentStatusInfo(subBuilder.buildPartial());
              
              break;
            }
            case 90: {
              com.dalralin.backup.server.net.AuthProto.HostStatusInfo.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.HostStatusInfo.newBuilder();
              if (hasHostStatusInfo()) {
                subBuilder.mergeFrom(getHostStatusInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setHostStatusInfo(subBuilder.buildPartial());
              
              break;
            }
            case 98: {
              com.dalralin.backup.server.net.RestoreProto.FileRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileRestoreRequest.newBuilder();
              if (hasFileRestoreRequest()) {
                subBuilder.mergeFrom(getFileRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileRestoreRequest(subBuilder.buildPartial());
              
              break;
            }
            case 106: {
              com.dalralin.backup.server.net.RestoreProto.PartitionRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.PartitionRestoreRequest.newBuilder();
              if (hasPartRestoreRequest()) {
                subBuilder.mergeFrom(getPartRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPartRestoreRequest(subBuilder.buildPartial());
              
              break;
            }
            case 114: {
              com.dalralin.backup.server.net.RestoreProto.FileInfo.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileInfo.newBuilder();
              if (hasFileInfo()) {
                subBuilder.mergeFrom(getFileInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileInfo(subBuilder.buildPartial());
              
              break;
            }
            case 122: {
              com.dalralin.backup.server.net.RestoreProto.FileData.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileData.newBuilder();
              if (hasFileData()) {
                subBuilder.mergeFrom(getFileData());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileData(subBuilder.buildPartial());
              
              break;
            }
            // Field 16: 16 * 8 + 2 = 130. This is the first tag that needs two bytes on the wire,
            // because a varint byte carries 7 bits: 130 is encoded as 0x82 0x01. Fields 1 to 15
            // have one-byte tags.
            case 130: {
              com.dalralin.backup.server.net.BackupProto.Md5Request.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.Md5Request.newBuilder();
              if (hasMd5Request()) {
                subBuilder.mergeFrom(getMd5Request());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMd5Request(subBuilder.buildPartial());
              
              break;
            }
            // Field 17: 17 * 8 + 2 = 138.
            case 138: {
              com.dalralin.backup.server.net.BackupProto.Md5DataStream.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.Md5DataStream.newBuilder();
              if (hasMd5Stream()) {
                subBuilder.mergeFrom(getMd5Stream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMd5Stream(subBuilder.buildPartial());
              
              break;
            }
            // md5Request2, field 18
            case 146: {
              com.dalralin.backup.server.net.BackupProto.Md5Request2.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.Md5Request2.newBuilder();
              if (hasMd5Request2()) {
                subBuilder.mergeFrom(getMd5Request2());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMd5Request2(subBuilder.buildPartial());
              
              break;
            }
            // Field 19: 19 * 8 + 2 = 154. This case follows the same merge-then-set steps as the
            // others, despite its different indentation.
            case 154:{
            	com.dalralin.backup.server.net.BackupProto.Md5Response2.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.Md5Response2.newBuilder();
            	if(hasMd5Response2()){
            		subBuilder.mergeFrom(getMd5Response2());
            	}
            	input.readMessage(subBuilder, extensionRegistry);
            	this.setMd5Response2(subBuilder.buildPartial());
            	break;
            }
            case 162:{
              com.dalralin.backup.server.net.RestoreProto.FileListRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileListRequest.newBuilder();
              if(hasFileListRequest()){
                subBuilder.mergeFrom(getFileListRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileListRequest(subBuilder.buildPartial());
              break;
            }
            case 170:{
              com.dalralin.backup.server.net.RestoreProto.FileInfoCollection.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileInfoCollection.newBuilder();
              if(hasFileList()){
                subBuilder.mergeFrom(getFileList());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileList(subBuilder.buildPartial());
              break;
            }
            case 178:{
              com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus.newBuilder();
              if(hasFileRestoreStatus()){
                subBuilder.mergeFrom(getFileRestoreStatus());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileRestoreStatus(subBuilder.buildPartial());
              break;
            }
            case 186: {
              com.dalralin.backup.server.net.BackupProto.BackupStateNotification.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupStateNotification.newBuilder();
              if (hasBackupStateNotification()) {
                subBuilder.mergeFrom(getBackupStateNotification());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupStateNotification(subBuilder.buildPartial());
              
              break;
            }
            case 194: {
              com.dalralin.backup.server.net.BackupProto.BackupProgress.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupProgress.newBuilder();
              if (hasBackupProgress()) {
                subBuilder.mergeFrom(getBackupProgress());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupProgress(subBuilder.buildPartial());
              
              break;
            }
            case 202: {
              com.dalralin.backup.server.net.BackupProto.ExtentStream.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.ExtentStream.newBuilder();
              if (hasExtentStream()) {
                subBuilder.mergeFrom(getExtentStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setExtentStream(subBuilder.buildPartial());
              
              break;
            }
            case 210: {
              com.dalralin.backup.server.net.RestoreProto.MySQLStartRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLStartRestoreRequest.newBuilder();
              if (hasMysqlStartRestoreRequest()) {
                subBuilder.mergeFrom(getMysqlStartRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlStartRestoreRequest(subBuilder.buildPartial());

              break;
            }
            case 218: {
              com.dalralin.backup.server.net.RestoreProto.MySQLFinishRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLFinishRestoreRequest.newBuilder();
              if (hasMysqlFinishRestoreRequest()) {
                subBuilder.mergeFrom(getMysqlFinishRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlFinishRestoreRequest(subBuilder.buildPartial());

              break;
            }
            case 226: {
              com.dalralin.backup.server.net.RestoreProto.MySQLRestoreIdentifier.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLRestoreIdentifier.newBuilder();
              if (hasMysqlRestoreIdent()) {
                subBuilder.mergeFrom(getMysqlRestoreIdent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlRestoreIdent(subBuilder.buildPartial());

              break;
            }
            case 234: {
              com.dalralin.backup.server.net.RestoreProto.BmrRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.BmrRequest.newBuilder();
              if(hasBmrRequest()) {
                subBuilder.mergeFrom(getBmrRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBmrRequest(subBuilder.buildPartial());
              break;
            }
            case 242: {
              com.dalralin.backup.server.net.SectorProto.SectorBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorBackupRequest.newBuilder();
              if(hasSectorBackupRequest()){
                subBuilder.mergeFrom(getSectorBackupRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorBackupRequest(subBuilder.buildPartial());
              break;
            }
            case 250:{
              com.dalralin.backup.server.net.SectorProto.SectorBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorBackupResponse.newBuilder();
              if(hasSectorBackupResponse()){
                subBuilder.mergeFrom(getSectorBackupResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorBackupResponse(subBuilder.buildPartial());
              break;
            }
            case 258:{
              com.dalralin.backup.server.net.SectorProto.SectorDataStream.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorDataStream.newBuilder();
              if(hasSectorDataStream()){
                subBuilder.mergeFrom(getSectorDataStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorDataStream(subBuilder.buildPartial());
              break;
            }
            case 266:{
              com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.newBuilder();
              if(hasSectorRestoreRequest()){
                subBuilder.mergeFrom(getSectorRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 274:{
              com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.newBuilder();
              if(hasSectorRestoreResponse()){
                subBuilder.mergeFrom(getSectorRestoreResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorRestoreResponse(subBuilder.buildPartial());
              // Field 58: 58 * 8 + 2 = 466. This holds the same type as obsolete37 (field 37). The
              // two are separate fields, and a message may carry either or both.
              break;
            }
            case 282:{
              com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.newBuilder();
              if(hasBmrPostRestoreRequest()){
                subBuilder.mergeFrom(getBmrPostRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // Field 59: 59 * 8 + 2 = 474. Same type as obsolete38 (field 38).
              this.setBmrPostRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 290:{
              com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.newBuilder();
              if(hasUpdatePartitionsRequest()){
                subBuilder.mergeFrom(getUpdatePartitionsRequest());
              }
              // Field 60: 60 * 8 + 2 = 482. Same type as obsolete39 (field 39).
              input.readMessage(subBuilder, extensionRegistry);
              this.setUpdatePartitionsRequest(subBuilder.buildPartial());
              break;
            }
            // Field 37: 37 * 8 + 2 = 298. This slot carries the same type as mdBackupRequest,
            // which is field 58 (tag 466). Data sent on field 37 lands only in obsolete37 and is
            // never merged into mdBackupRequest. Code that reads mdBackupRequest does not see it.
            case 298: {
              com.dalralin.backup.server.net.RaidProto.MDBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDBackupRequest.newBuilder();
              if (hasObsolete37()) {
                subBuilder.mergeFrom(getObsolete37());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setObsolete37(subBuilder.buildPartial());

              break;
            }
            // Field 38: 38 * 8 + 2 = 306. Same type as mdBackupResponse, field 59 (tag 474), kept
            // in a separate slot.
            case 306: {
              com.dalralin.backup.server.net.RaidProto.MDBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDBackupResponse.newBuilder();
              if (hasObsolete38()) {
                subBuilder.mergeFrom(getObsolete38());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setObsolete38(subBuilder.buildPartial());

              break;
            }
            // Field 39: 39 * 8 + 2 = 314. Same type as lvmBackupRequest, field 60 (tag 482), kept
            // in a separate slot.
            case 314: {
              com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.newBuilder();
              if (hasObsolete39()) {
                subBuilder.mergeFrom(getObsolete39());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setObsolete39(subBuilder.buildPartial());

              break;
            }
            // Field 40: 40 * 8 + 2 = 322. Same type as lvmBackupResponse, field 61 (tag 490), kept
            // in a separate slot.
            case 322: {
              com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.newBuilder();
              if (hasObsolete40()) {
                subBuilder.mergeFrom(getObsolete40());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setObsolete40(subBuilder.buildPartial());

              break;
            }
            // Field 41: 41 * 8 + 2 = 330. This is the first field after the four obsolete slots.
            case 330:{
              com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.newBuilder();
              if(hasMdRestoreRequest()){
                subBuilder.mergeFrom(getMdRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMdRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 338: {
              com.dalralin.backup.server.net.ControlPanelProto.CPVerifyRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPVerifyRequest.newBuilder();
              if (hasCpVerifyRequest()) {
                subBuilder.mergeFrom(getCpVerifyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpVerifyRequest(subBuilder.buildPartial());

              break;
            }
            case 346: {
              com.dalralin.backup.server.net.ControlPanelProto.CPVerifyResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPVerifyResponse.newBuilder();
              if (hasCpVerifyResponse()) {
                subBuilder.mergeFrom(getCpVerifyResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpVerifyResponse(subBuilder.buildPartial());

              break;
            }
            case 354: {
              com.dalralin.backup.server.net.ControlPanelProto.CPUserListRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPUserListRequest.newBuilder();
              if (hasCpUserListRequest()) {
                subBuilder.mergeFrom(getCpUserListRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpUserListRequest(subBuilder.buildPartial());

              break;
            }
            case 362: {
              com.dalralin.backup.server.net.ControlPanelProto.CPUserListResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPUserListResponse.newBuilder();
              if (hasCpUserListResponse()) {
                subBuilder.mergeFrom(getCpUserListResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpUserListResponse(subBuilder.buildPartial());

              break;
            }
            case 370: {
              com.dalralin.backup.server.net.ControlPanelProto.CPAuthRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPAuthRequest.newBuilder();
              if (hasCpAuthRequest()) {
                subBuilder.mergeFrom(getCpAuthRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpAuthRequest(subBuilder.buildPartial());

              break;
            }
            case 378: {
              com.dalralin.backup.server.net.ControlPanelProto.CPAuthResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPAuthResponse.newBuilder();
              if (hasCpAuthResponse()) {
                subBuilder.mergeFrom(getCpAuthResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpAuthResponse(subBuilder.buildPartial());

              break;
            }
            case 386:{
              com.dalralin.backup.server.net.BackupProto.BackupExcludesProgress.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupExcludesProgress.newBuilder();
              if(hasBackupExcludesProgress()){
                subBuilder.mergeFrom(getBackupExcludesProgress());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupExcludesProgress(subBuilder.buildPartial());
              break;
            }
            case 394: {
              com.dalralin.backup.server.net.RaidProto.LVMRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMRestoreRequest.newBuilder();
              if (hasLvmRestoreRequest()) {
                subBuilder.mergeFrom(getLvmRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setLvmRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 402: {
              com.dalralin.backup.server.net.CommonProto.CreateDiskSafeEncryptionKeyRequest.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.CreateDiskSafeEncryptionKeyRequest.newBuilder();
              if (hasCreateDisksafeEncryptionKeyRequest()) {
                subBuilder.mergeFrom(getCreateDisksafeEncryptionKeyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateDisksafeEncryptionKeyRequest(subBuilder.buildPartial());
              break;
            }
            case 410: {
              com.dalralin.backup.server.net.CommonProto.GetDiskSafeEncryptionKeyRequest.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.GetDiskSafeEncryptionKeyRequest.newBuilder();
              if (hasGetDisksafeEncryptionKeyRequest()) {
                subBuilder.mergeFrom(getGetDisksafeEncryptionKeyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetDisksafeEncryptionKeyRequest(subBuilder.buildPartial());
              break;
            }
            case 418: {
              com.dalralin.backup.server.net.CommonProto.GetDiskSafeEncryptionKeyResponse.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.GetDiskSafeEncryptionKeyResponse.newBuilder();
              if (hasGetDisksafeEncryptionKeyResponse()) {
                subBuilder.mergeFrom(getGetDisksafeEncryptionKeyResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetDisksafeEncryptionKeyResponse(subBuilder.buildPartial());
              break;
            }
            case 426: {
              com.dalralin.backup.server.net.RestoreProto.MySQLCheckDataAndLogFilesRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLCheckDataAndLogFilesRequest.newBuilder();
              if (hasMysqlCheckDataAndLogFilesRequest()) {
                subBuilder.mergeFrom(getMysqlCheckDataAndLogFilesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlCheckDataAndLogFilesRequest(subBuilder.buildPartial());
              break;
            }
            case 434: {
              // Field 82: 82 * 8 + 2 = 650.
              com.dalralin.backup.server.net.AgentProxyProto.CreateProxy.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.CreateProxy.newBuilder();
              if (hasProxyCreateRequest()) {
                subBuilder.mergeFrom(getProxyCreateRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyCreateRequest(subBuilder.buildPartial());
              break;
            }
            case 442: {
              com.dalralin.backup.server.net.AgentProxyProto.CreateProxyResponse.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.CreateProxyResponse.newBuilder();
              if (hasProxyCreateResponse()) {
                subBuilder.mergeFrom(getProxyCreateResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyCreateResponse(subBuilder.buildPartial());
              break;
            }
            case 450: {
              com.dalralin.backup.server.net.AuthProto.AgentFeatureInfo.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.AgentFeatureInfo.newBuilder();
              if (hasAgentFeatureInfo()) {
                subBuilder.mergeFrom(getAgentFeatureInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setAgentFeatureInfo(subBuilder.buildPartial());
              break;
            }
            case 458: {
              com.dalralin.backup.server.net.AuthProto.ServerFeatureInfo.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.ServerFeatureInfo.newBuilder();
              if (hasServerFeatureInfo()) {
                subBuilder.mergeFrom(getServerFeatureInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setServerFeatureInfo(subBuilder.buildPartial());
              break;
            }
            case 466: {
              com.dalralin.backup.server.net.RaidProto.MDBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDBackupRequest.newBuilder();
              if (hasMdBackupRequest()) {
                subBuilder.mergeFrom(getMdBackupRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMdBackupRequest(subBuilder.buildPartial());

              break;
            }
            case 474: {
              com.dalralin.backup.server.net.RaidProto.MDBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDBackupResponse.newBuilder();
              if (hasMdBackupResponse()) {
                subBuilder.mergeFrom(getMdBackupResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMdBackupResponse(subBuilder.buildPartial());

              break;
            }
            case 482: {
              com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.newBuilder();
              if (hasLvmBackupRequest()) {
                subBuilder.mergeFrom(getLvmBackupRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setLvmBackupRequest(subBuilder.buildPartial());

              break;
            }
            case 490: {
              com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.newBuilder();
              if (hasLvmBackupResponse()) {
                subBuilder.mergeFrom(getLvmBackupResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setLvmBackupResponse(subBuilder.buildPartial());

              break;
            }
            case 498: {
              com.dalralin.backup.server.net.RestoreProto.FileRestoreUserCredentialRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileRestoreUserCredentialRequest.newBuilder();
              if (hasFileRestoreUserCredentialRequest()) {
                subBuilder.mergeFrom(getFileRestoreUserCredentialRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileRestoreUserCredentialRequest(subBuilder.buildPartial());
              break;
            }
            case 506: {
              com.dalralin.backup.server.net.RunCmdProto.RunCommandRequest.Builder subBuilder = com.dalralin.backup.server.net.RunCmdProto.RunCommandRequest.newBuilder();
              if (hasRunCommandRequest()) {
                subBuilder.mergeFrom(getRunCommandRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setRunCommandRequest(subBuilder.buildPartial());
              break;
            }
            case 514: {
              com.dalralin.backup.server.net.RunCmdProto.RunCommandResponse.Builder subBuilder = com.dalralin.backup.server.net.RunCmdProto.RunCommandResponse.newBuilder();
              if (hasRunCommandResponse()) {
                subBuilder.mergeFrom(getRunCommandResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setRunCommandResponse(subBuilder.buildPartial());
              break;
            }
            case 522: {
              com.dalralin.backup.server.net.BackupProto.BackupRequestMulti.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupRequestMulti.newBuilder();
              if (hasBackupRequestMulti()) {
                subBuilder.mergeFrom(getBackupRequestMulti());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupRequestMulti(subBuilder.buildPartial());

              break;
            }
            case 530: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.newBuilder();
              if (hasVssComponentResponse()) {
                subBuilder.mergeFrom(getVssComponentResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssComponentResponse(subBuilder.buildPartial());

              break;
            }
            case 538: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.newBuilder();
              if (hasVssComponentStream()) {
                subBuilder.mergeFrom(getVssComponentStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssComponentStream(subBuilder.buildPartial());

              break;
            }
            case 546: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponent.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponent.newBuilder();
              if (hasVssComponent()) {
                subBuilder.mergeFrom(getVssComponent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssComponent(subBuilder.buildPartial());

              break;
            }
            case 554: {
              com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.newBuilder();
              if (hasVssXmldocInfo()) {
                subBuilder.mergeFrom(getVssXmldocInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssXmldocInfo(subBuilder.buildPartial());

              break;
            }
            case 562: {
              com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.newBuilder();
              if (hasVssXmlDocBlockData()) {
                subBuilder.mergeFrom(getVssXmlDocBlockData());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssXmlDocBlockData(subBuilder.buildPartial());

              break;
            }
            case 570: {
              com.dalralin.backup.server.net.RestoreProto.ComponentStartRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.ComponentStartRestoreRequest.newBuilder();
              if (hasComponentStartRestoreRequest()) {
                subBuilder.mergeFrom(getComponentStartRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setComponentStartRestoreRequest(subBuilder.buildPartial());

              break;
            }
            case 578: {
              com.dalralin.backup.server.net.RestoreProto.ComponentFinishRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.ComponentFinishRestoreRequest.newBuilder();
              if (hasComponentFinishRestoreRequest()) {
                subBuilder.mergeFrom(getComponentFinishRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setComponentFinishRestoreRequest(subBuilder.buildPartial());

              break;
            }
            case 586: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.newBuilder();
              if (hasVssComponentDisco()) {
                subBuilder.mergeFrom(getVssComponentDisco());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssComponentDisco(subBuilder.buildPartial());

              break;
            }
            case 594: {
              com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.newBuilder();
              if (hasGetAgentOptionsRequest()) {
                subBuilder.mergeFrom(getGetAgentOptionsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetAgentOptionsRequest(subBuilder.buildPartial());

              break;
            }
            case 602: {
              com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.newBuilder();
              if (hasGetAgentOptionsResponse()) {
                subBuilder.mergeFrom(getGetAgentOptionsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetAgentOptionsResponse(subBuilder.buildPartial());

              break;
            }
            case 610: {
              com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.newBuilder();
              if (hasSetAgentOptionsRequest()) {
                subBuilder.mergeFrom(getSetAgentOptionsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSetAgentOptionsRequest(subBuilder.buildPartial());

              break;
            }
            case 618: {
              com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.newBuilder();
              if (hasSetAgentOptionsResponse()) {
                subBuilder.mergeFrom(getSetAgentOptionsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSetAgentOptionsResponse(subBuilder.buildPartial());

              break;
            }
            case 626: {
              com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2.newBuilder();
              if (hasProxyCreateRequestV2()) {
                subBuilder.mergeFrom(getProxyCreateRequestV2());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyCreateRequestV2(subBuilder.buildPartial());

              break;
            }
            case 634: {
              com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload.newBuilder();
              if (hasProxyPayload()) {
                subBuilder.mergeFrom(getProxyPayload());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyPayload(subBuilder.buildPartial());

              break;
            }
            case 642: {
              com.dalralin.backup.server.net.AgentProxyProto.ProxyError.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.ProxyError.newBuilder();
              if (hasProxyError()) {
                subBuilder.mergeFrom(getProxyError());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyError(subBuilder.buildPartial());

              break;
            }
            case 650: {
              com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest.newBuilder();
              if (hasReplicationRequest()) {
                subBuilder.mergeFrom(getReplicationRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setReplicationRequest(subBuilder.buildPartial());

              break;
            }
            case 658: {
              com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse.newBuilder();
              if (hasReadyForReplicationResponse()) {
                subBuilder.mergeFrom(getReadyForReplicationResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setReadyForReplicationResponse(subBuilder.buildPartial());

              break;
            }
            case 666: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest.newBuilder();
              if (hasGetMetadataDatabasesRequest()) {
                subBuilder.mergeFrom(getGetMetadataDatabasesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataDatabasesRequest(subBuilder.buildPartial());

              break;
            }
            case 674: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse.newBuilder();
              if (hasGetMetadataDatabasesResponse()) {
                subBuilder.mergeFrom(getGetMetadataDatabasesResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataDatabasesResponse(subBuilder.buildPartial());

              break;
            }
            case 682: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest.newBuilder();
              // Field 119: 119 * 8 + 2 = 954. A second Buffer field in the same encoded message
              // merges into the first instead of arriving as a separate value. Each Buffer that
              // must stay distinct needs its own MasterMessage.
              if (hasGetMetadataVssComponentsRequest()) {
                subBuilder.mergeFrom(getGetMetadataVssComponentsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataVssComponentsRequest(subBuilder.buildPartial());

              break;
            }
            // Field 120: 120 * 8 + 2 = 962. Presence is recorded by the setter even when the
            // nested message has no fields set, so an empty EndOfStream still shows up as present.
            case 690: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse.newBuilder();
              if (hasGetMetadataVssComponentsResponse()) {
                subBuilder.mergeFrom(getGetMetadataVssComponentsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataVssComponentsResponse(subBuilder.buildPartial());

              break;
            }
            case 698: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest.newBuilder();
              if (hasGetMetadataVssXmlDocsRequest()) {
                subBuilder.mergeFrom(getGetMetadataVssXmlDocsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataVssXmlDocsRequest(subBuilder.buildPartial());

              break;
            }
            case 706: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse.newBuilder();
              if (hasGetMetadataVssXmlDocsResponse()) {
                subBuilder.mergeFrom(getGetMetadataVssXmlDocsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataVssXmlDocsResponse(subBuilder.buildPartial());

              break;
            }
            case 714: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest.newBuilder();
              if (hasGetMetadataControlPanelsRequest()) {
                subBuilder.mergeFrom(getGetMetadataControlPanelsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataControlPanelsRequest(subBuilder.buildPartial());

              break;
            }
            case 722: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse.newBuilder();
              if (hasGetMetadataControlPanelsResponse()) {
                subBuilder.mergeFrom(getGetMetadataControlPanelsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataControlPanelsResponse(subBuilder.buildPartial());

              break;
            }
            case 730: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest.newBuilder();
              if (hasGetMetadataRecoveryPointAttributesRequest()) {
                subBuilder.mergeFrom(getGetMetadataRecoveryPointAttributesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataRecoveryPointAttributesRequest(subBuilder.buildPartial());

              break;
            }
            case 738: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse.newBuilder();
              if (hasGetMetadataRecoveryPointAttributesResponse()) {
                subBuilder.mergeFrom(getGetMetadataRecoveryPointAttributesResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataRecoveryPointAttributesResponse(subBuilder.buildPartial());

              break;
            }
            case 746: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.newBuilder();
              if (hasGetMetadataSavedPolicyAgentVolumeRequest()) {
                subBuilder.mergeFrom(getGetMetadataSavedPolicyAgentVolumeRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataSavedPolicyAgentVolumeRequest(subBuilder.buildPartial());

              break;
            }
            case 754: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.newBuilder();
              if (hasGetMetadataSavedPolicyAgentVolumeResponse()) {
                subBuilder.mergeFrom(getGetMetadataSavedPolicyAgentVolumeResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataSavedPolicyAgentVolumeResponse(subBuilder.buildPartial());

              break;
            }
            case 762: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.newBuilder();
              if (hasGetMetadataRecoveryPointDevicesRequest()) {
                subBuilder.mergeFrom(getGetMetadataRecoveryPointDevicesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataRecoveryPointDevicesRequest(subBuilder.buildPartial());

              break;
            }
            case 770: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.newBuilder();
              if (hasGetMetadataRecoveryPointDevicesResponse()) {
                subBuilder.mergeFrom(getGetMetadataRecoveryPointDevicesResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataRecoveryPointDevicesResponse(subBuilder.buildPartial());

              break;
            }
            case 778: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.newBuilder();
              if (hasGetMetadataEncryptionKeyRequest()) {
                subBuilder.mergeFrom(getGetMetadataEncryptionKeyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataEncryptionKeyRequest(subBuilder.buildPartial());

              break;
            }
            case 786: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse.newBuilder();
              if (hasGetMetadataEncryptionKeyResponse()) {
                subBuilder.mergeFrom(getGetMetadataEncryptionKeyResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataEncryptionKeyResponse(subBuilder.buildPartial());

              // Field 136: 136 * 8 + 2 = 1090.
              break;
            }
            case 794: {
              com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.newBuilder();
              if (hasDeletePairedServerRequest()) {
                subBuilder.mergeFrom(getDeletePairedServerRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDeletePairedServerRequest(subBuilder.buildPartial());

              break;
            }
            case 802: {
              com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.newBuilder();
              if (hasGetDiskSafesForServerRequest()) {
                subBuilder.mergeFrom(getGetDiskSafesForServerRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetDiskSafesForServerRequest(subBuilder.buildPartial());

              break;
            }
            case 810: {
              com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.newBuilder();
              if (hasGetDiskSafesForServerResponse()) {
                subBuilder.mergeFrom(getGetDiskSafesForServerResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetDiskSafesForServerResponse(subBuilder.buildPartial());

              break;
            }
            case 818: {
              com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.newBuilder();
              if (hasDeleteDiskSafesByIdRequest()) {
                subBuilder.mergeFrom(getDeleteDiskSafesByIdRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDeleteDiskSafesByIdRequest(subBuilder.buildPartial());

              break;
            }
            case 826: {
              com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse.newBuilder();
              if (hasDeleteDiskSafesByIdResponse()) {
                subBuilder.mergeFrom(getDeleteDiskSafesByIdResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDeleteDiskSafesByIdResponse(subBuilder.buildPartial());

              break;
            }
            case 834: {
              com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.newBuilder();
              if (hasExecuteMergeRecoveryPointsTaskRequest()) {
                subBuilder.mergeFrom(getExecuteMergeRecoveryPointsTaskRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setExecuteMergeRecoveryPointsTaskRequest(subBuilder.buildPartial());

              break;
            }
            case 842: {
              com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest.newBuilder();
              if (hasReplaceArchivePolicySettingsRequest()) {
                subBuilder.mergeFrom(getReplaceArchivePolicySettingsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setReplaceArchivePolicySettingsRequest(subBuilder.buildPartial());

              break;
            }
            case 850: {
              com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest.newBuilder();
              if (hasCreateDiskSafeRequest()) {
                subBuilder.mergeFrom(getCreateDiskSafeRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateDiskSafeRequest(subBuilder.buildPartial());
              break;
            }
            case 858: {
              com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse.newBuilder();
              if (hasCreateDiskSafeResponse()) {
                subBuilder.mergeFrom(getCreateDiskSafeResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateDiskSafeResponse(subBuilder.buildPartial());
              break;
            }
            case 866: {
              com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest.newBuilder();
              if (hasGetPolicyIdForDiskSafeRequest()) {
                subBuilder.mergeFrom(getGetPolicyIdForDiskSafeRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetPolicyIdForDiskSafeRequest(subBuilder.buildPartial());
              break;
            }
            case 874: {
              com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse.newBuilder();
              if (hasGetPolicyIdForDiskSafeResponse()) {
                subBuilder.mergeFrom(getGetPolicyIdForDiskSafeResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetPolicyIdForDiskSafeResponse(subBuilder.buildPartial());
              break;
            }
            case 882: {
              com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest.newBuilder();
              if (hasCheckForExistingServerRequest()) {
                subBuilder.mergeFrom(getCheckForExistingServerRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCheckForExistingServerRequest(subBuilder.buildPartial());
              break;
            }
            case 890: {
              com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse.newBuilder();
              if (hasCheckForExistingServerResponse()) {
                subBuilder.mergeFrom(getCheckForExistingServerResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCheckForExistingServerResponse(subBuilder.buildPartial());
              break;
            }
            case 898: {
              com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest.newBuilder();
              if (hasCreateOnDemandPolicyRequest()) {
                subBuilder.mergeFrom(getCreateOnDemandPolicyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateOnDemandPolicyRequest(subBuilder.buildPartial());
              break;
            }
            case 906: {
              com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse.newBuilder();
              if (hasCreateOnDemandPolicyResponse()) {
                subBuilder.mergeFrom(getCreateOnDemandPolicyResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateOnDemandPolicyResponse(subBuilder.buildPartial());
              break;
            }
            case 914: {
              com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest.newBuilder();
              if (hasCheckForExistingDiskSafeRequest()) {
                subBuilder.mergeFrom(getCheckForExistingDiskSafeRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCheckForExistingDiskSafeRequest(subBuilder.buildPartial());
              break;
            }
            case 922: {
              com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse.newBuilder();
              if (hasCheckForExistingDiskSafeResponse()) {
                subBuilder.mergeFrom(getCheckForExistingDiskSafeResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCheckForExistingDiskSafeResponse(subBuilder.buildPartial());
              break;
            }
            case 930: {
              com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest.newBuilder();
              if (hasPrepareLogTransferRequest()) {
                subBuilder.mergeFrom(getPrepareLogTransferRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPrepareLogTransferRequest(subBuilder.buildPartial());
              break;
            }
            case 938: {
              com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse.newBuilder();
              if (hasPrepareLogTransferResponse()) {
                subBuilder.mergeFrom(getPrepareLogTransferResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPrepareLogTransferResponse(subBuilder.buildPartial());
              break;
            }
            case 946: {
              com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest.newBuilder();
              if (hasStartLogTransferRequest()) {
                subBuilder.mergeFrom(getStartLogTransferRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setStartLogTransferRequest(subBuilder.buildPartial());
              break;
            }
            case 954: {
              com.dalralin.backup.server.net.CommonProto.Buffer.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.Buffer.newBuilder();
              if (hasBuffer()) {
                subBuilder.mergeFrom(getBuffer());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBuffer(subBuilder.buildPartial());
              break;
            }
            case 962: {
              com.dalralin.backup.server.net.CommonProto.EndOfStream.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.EndOfStream.newBuilder();
              if (hasEndOfStream()) {
                subBuilder.mergeFrom(getEndOfStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setEndOfStream(subBuilder.buildPartial());
              break;
            }
            case 970: {
              com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.newBuilder();
              if (hasReplaceComplexArchivingSettingsRequest()) {
                subBuilder.mergeFrom(getReplaceComplexArchivingSettingsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setReplaceComplexArchivingSettingsRequest(subBuilder.buildPartial());
              break;
            }
            case 978: {
              com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.newBuilder();
              if (hasGetComplexArchivingSettingsRequest()) {
                subBuilder.mergeFrom(getGetComplexArchivingSettingsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetComplexArchivingSettingsRequest(subBuilder.buildPartial());
              break;
            }
            case 986: {
              com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.newBuilder();
              if (hasGetComplexArchivingSettingsResponse()) {
                subBuilder.mergeFrom(getGetComplexArchivingSettingsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetComplexArchivingSettingsResponse(subBuilder.buildPartial());
              break;
            }
            case 994: {
              com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.newBuilder();
              // Field 124: 124 * 8 + 2 = 994.
              if (hasRecoveryPointCompletedRequest()) {
                  subBuilder.mergeFrom(getRecoveryPointCompletedRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setRecoveryPointCompletedRequest(subBuilder.buildPartial());
              break;
            }
            case 1002: {
              com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.newBuilder();
              if (hasGetRetentionSettingsRequest()) {
                  subBuilder.mergeFrom(getGetRetentionSettingsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetRetentionSettingsRequest(subBuilder.buildPartial());
              break;
            }
            case 1010: {
              com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.newBuilder();
              if (hasGetRetentionSettingsResponse()) {
                  subBuilder.mergeFrom(getGetRetentionSettingsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetRetentionSettingsResponse(subBuilder.buildPartial());
              break;
            }
            case 1018: {
              com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.newBuilder();
              if (hasQuickMysqlRestoreRequest()) {
                  subBuilder.mergeFrom(getQuickMysqlRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setQuickMysqlRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 1026: {
              com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse.newBuilder();
              if (hasQuickMysqlRestoreResponse()) {
                  subBuilder.mergeFrom(getQuickMysqlRestoreResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setQuickMysqlRestoreResponse(subBuilder.buildPartial());
              break;
            }
            case 1034: {
              com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing.newBuilder();
              if (hasQuickMysqlRestorePing()) {
                  subBuilder.mergeFrom(getQuickMysqlRestorePing());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setQuickMysqlRestorePing(subBuilder.buildPartial());
              break;
            }
            case 1042: {
              com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest.newBuilder();
              if (hasGetMysqlInstanceConfigurationRequest()) {
                  subBuilder.mergeFrom(getGetMysqlInstanceConfigurationRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMysqlInstanceConfigurationRequest(subBuilder.buildPartial());
              break;
            }
            case 1050: {
              com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse.newBuilder();
              if (hasGetMysqlInstanceConfigurationResponse()) {
                subBuilder.mergeFrom(getGetMysqlInstanceConfigurationResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMysqlInstanceConfigurationResponse(subBuilder.buildPartial());
              break;
            }
            case 1058: {
              com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel.newBuilder();
              if (hasQuickMysqlRestoreCancel()) {
                  subBuilder.mergeFrom(getQuickMysqlRestoreCancel());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setQuickMysqlRestoreCancel(subBuilder.buildPartial());
              break;
            }
            case 1066: {
              com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest.newBuilder();
              if (hasMysqlStopInstanceRequest()) {
                  subBuilder.mergeFrom(getMysqlStopInstanceRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlStopInstanceRequest(subBuilder.buildPartial());
              break;
            }
            case 1074: {
              com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest.newBuilder();
              if (hasMysqlUpgradeInstanceRequest()) {
                  subBuilder.mergeFrom(getMysqlUpgradeInstanceRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlUpgradeInstanceRequest(subBuilder.buildPartial());
              break;
            }
            case 1082: {
              com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse.newBuilder();
              if (hasMysqlUpgradeInstanceResponse()) {
                subBuilder.mergeFrom(getMysqlUpgradeInstanceResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlUpgradeInstanceResponse(subBuilder.buildPartial());
              break;
            }
            case 1090: {
              com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.newBuilder();
              if (hasCpanelMysqlListdbRequest()) {
                subBuilder.mergeFrom(getCpanelMysqlListdbRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpanelMysqlListdbRequest(subBuilder.buildPartial());
              break;
            }
            case 1098: {
              com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.newBuilder();
              if (hasCpanelMysqlListdbResponse()) {
                subBuilder.mergeFrom(getCpanelMysqlListdbResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpanelMysqlListdbResponse(subBuilder.buildPartial());
              break;
            }
            case 1106: {
              com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.newBuilder();
              if (hasExtentStreamRequest()) {
                subBuilder.mergeFrom(getExtentStreamRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setExtentStreamRequest(subBuilder.buildPartial());
              break;
            }
            case 1114: {
              com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.newBuilder();
              if (hasExtentStreamResponse()) {
                subBuilder.mergeFrom(getExtentStreamResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setExtentStreamResponse(subBuilder.buildPartial());
              break;
            }
            case 1122: {
              com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.newBuilder();
              if (hasPleskMysqlListdbRequest()) {
                subBuilder.mergeFrom(getPleskMysqlListdbRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPleskMysqlListdbRequest(subBuilder.buildPartial());
              break;
            }
            case 1130: {
              com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.newBuilder();
              if (hasPleskMysqlListdbResponse()) {
                subBuilder.mergeFrom(getPleskMysqlListdbResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPleskMysqlListdbResponse(subBuilder.buildPartial());
              break;
            }
            case 1138: {
              com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.newBuilder();
              if (hasDirectadminMysqlListdbRequest()) {
                subBuilder.mergeFrom(getDirectadminMysqlListdbRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDirectadminMysqlListdbRequest(subBuilder.buildPartial());
              break;
            }
            // Field 143: 143 * 8 + 2 = 1146, the highest field number handled here. A new field
            // must use the next free number, with tag 1154, and a case added in the same pattern.
            // Otherwise the new field goes to default and is read as an unknown field.
            case 1146: {
              com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.newBuilder();
              if (hasDirectadminMysqlListdbResponse()) {
                subBuilder.mergeFrom(getDirectadminMysqlListdbResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDirectadminMysqlListdbResponse(subBuilder.buildPartial());
              break;
            }
          }
        }
      }

    }
  }
}
