package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;

/**
 * Outer holder with no state of its own; it only nests the message type below, whose fields are
 * all optional sub-messages keyed by number.
 */
public final class MasterProto {
  /*
   * Each optional field of the message has a presence flag and a value that starts out
   * as the default instance of its type.
   */
  public static final class MasterMessage extends GeneratedMessage {

    /**
     * Presence is kept only in this flag. The value beside it is never null, so an unset field and
     * one set to an empty message differ only here.
     */
    private boolean hasBmrRequest;
    /**
     * getDefaultInstance hands out one shared instance per type, so every unset field of this type
     * returns the same object. Whether the field was set is told by the flag, not by comparing
     * against this value.
     */
    private RestoreProto.BmrRequest bmrRequest_ = RestoreProto.BmrRequest.getDefaultInstance();
    public boolean hasBmrRequest() {
      return hasBmrRequest;
    }
    /**
     * Test hasBmrRequest first, because this getter alone cannot tell an absent request from one
     * sent with every field at its default.
     */
    public RestoreProto.BmrRequest getBmrRequest() {
      return bmrRequest_;
    }

    /**
     * A field number, not its name, identifies the field on the wire. Changing a number breaks
     * parsing of messages from peers still using the old one, while renaming the constant or
     * accessor does not. From 16 up a tag takes two bytes: 30 with the length-delimited wire type
     * gives 30 * 8 + 2 = 242, sent as 0xF2 0x01.
     */
    public static final int SECTOR_BACKUP_REQUEST_FIELD_NUMBER = 30;
    private boolean hasSectorBackupRequest;
    /**
     * As with every sub-message field here, a reader that skips the has check acts on a request
     * whose fields all hold their defaults instead of noticing none was sent.
     */
    private SectorProto.SectorBackupRequest sectorBackupRequest_ = SectorProto.SectorBackupRequest.getDefaultInstance();
    public boolean hasSectorBackupRequest() {
      return hasSectorBackupRequest;
    }
    public SectorProto.SectorBackupRequest getSectorBackupRequest() {
      return sectorBackupRequest_;
    }

    public static final int SECTOR_BACKUP_RESPONSE_FIELD_NUMBER = 31;
    private boolean hasSectorBackupResponse;
    private SectorProto.SectorBackupResponse sectorBackupResponse_ = SectorProto.SectorBackupResponse.getDefaultInstance();
    public boolean hasSectorBackupResponse() {
      return hasSectorBackupResponse;
    }
    public SectorProto.SectorBackupResponse getSectorBackupResponse() {
      return sectorBackupResponse_;
    }

    public static final int SECTOR_DATA_STREAM_FIELD_NUMBER = 32;
    private boolean hasSectorDataStream;
    private SectorProto.SectorDataStream sectorDataStream_ = SectorProto.SectorDataStream.getDefaultInstance();
    public boolean hasSectorDataStream() {
      return hasSectorDataStream;
    }
    public SectorProto.SectorDataStream getSectorDataStream() {
      return sectorDataStream_;
    }

    public static final int SECTOR_RESTORE_REQUEST_FIELD_NUMBER = 33;
    private boolean hasSectorRestoreRequest;
    private SectorProto.SectorRestoreRequest sectorRestoreRequest_ = SectorProto.SectorRestoreRequest.getDefaultInstance();
    public boolean hasSectorRestoreRequest() {
      return hasSectorRestoreRequest;
    }
    public SectorProto.SectorRestoreRequest getSectorRestoreRequest() {
      return sectorRestoreRequest_;
    }

    public static final int SECTOR_RESTORE_RESPONSE_FIELD_NUMBER = 34;
    private boolean hasSectorRestoreResponse;
    private SectorProto.SectorRestoreResponse sectorRestoreResponse_ = SectorProto.SectorRestoreResponse.getDefaultInstance();
    public boolean hasSectorRestoreResponse() {
      return hasSectorRestoreResponse;
    }
    public SectorProto.SectorRestoreResponse getSectorRestoreResponse() {
      return sectorRestoreResponse_;
    }

    public static final int BMR_POST_RESTORE_REQUEST_FIELD_NUMBER = 35;
    private boolean hasBmrPostRestoreRequest;
    private RestoreProto.BmrPostRestoreRequest bmrPostRestoreRequest_ = RestoreProto.BmrPostRestoreRequest.getDefaultInstance();
    public boolean hasBmrPostRestoreRequest() {
      return hasBmrPostRestoreRequest;
    }
    public RestoreProto.BmrPostRestoreRequest getBmrPostRestoreRequest() {
      return bmrPostRestoreRequest_;
    }

    public static final int UPDATE_PARTITIONS_REQUEST_FIELD_NUMBER = 36;
    private boolean hasUpdatePartitionsRequest;
    private SectorProto.UpdatePartitionsRequest updatePartitionsRequest_ = SectorProto.UpdatePartitionsRequest.getDefaultInstance();
    public boolean hasUpdatePartitionsRequest() {
      return hasUpdatePartitionsRequest;
    }
    public SectorProto.UpdatePartitionsRequest getUpdatePartitionsRequest() {
      return updatePartitionsRequest_;
    }

    /**
     * Numbers 37 to 40 stay declared so they are never given to another field. A peer that still
     * sends data under one of them would otherwise have it parsed as whatever type took that
     * number.
     */
    public static final int __OBSOLETE37_FIELD_NUMBER = 37;
    private boolean hasObsolete37;
    /**
     * Same type as field 58 but a different number. A request sent under 37 shows up only here and
     * never through getMdBackupRequest, so code reading one of the two does not see data sent
     * under the other.
     */
    private RaidProto.MDBackupRequest Obsolete37_ = RaidProto.MDBackupRequest.getDefaultInstance();
    public boolean hasObsolete37() {
      return hasObsolete37;
    }
    public RaidProto.MDBackupRequest getObsolete37() {
      return Obsolete37_;
    }

    /**
     * Pairs with 59 the same way, carrying MDBackupResponse under the older number.
     */
    public static final int __OBSOLETE38_FIELD_NUMBER = 38;
    private boolean hasObsolete38;
    private RaidProto.MDBackupResponse Obsolete38_ = RaidProto.MDBackupResponse.getDefaultInstance();
    public boolean hasObsolete38() {
      return hasObsolete38;
    }
    public RaidProto.MDBackupResponse getObsolete38() {
      return Obsolete38_;
    }

    /**
     * Pairs with 60, carrying LVMBackupRequest under the older number.
     */
    public static final int __OBSOLETE39_FIELD_NUMBER = 39;
    private boolean hasObsolete39;
    private RaidProto.LVMBackupRequest Obsolete39_ = RaidProto.LVMBackupRequest.getDefaultInstance();
    public boolean hasObsolete39() {
      return hasObsolete39;
    }
    public RaidProto.LVMBackupRequest getObsolete39() {
      return Obsolete39_;
    }

    /**
     * Pairs with 61, carrying LVMBackupResponse under the older number.
     */
    public static final int __OBSOLETE40_FIELD_NUMBER = 40;
    private boolean hasObsolete40;
    private RaidProto.LVMBackupResponse Obsolete40_ = RaidProto.LVMBackupResponse.getDefaultInstance();
    public boolean hasObsolete40() {
      return hasObsolete40;
    }
    public RaidProto.LVMBackupResponse getObsolete40() {
      return Obsolete40_;
    }

    public static final int MD_RESTORE_REQUEST_FIELD_NUMBER = 41;
    private boolean hasMdRestoreRequest;
    private RaidProto.MDRestoreRequest mdRestoreRequest_ = RaidProto.MDRestoreRequest.getDefaultInstance();
    public boolean hasMdRestoreRequest() {
      return hasMdRestoreRequest;
    }
    public RaidProto.MDRestoreRequest getMdRestoreRequest() {
      return mdRestoreRequest_;
    }

    public static final int CP_VERIFY_REQUEST_FIELD_NUMBER = 42;
    private boolean hasCpVerifyRequest;
    private ControlPanelProto.CPVerifyRequest cpVerifyRequest_ = ControlPanelProto.CPVerifyRequest.getDefaultInstance();
    public boolean hasCpVerifyRequest() {
      return hasCpVerifyRequest;
    }
    public ControlPanelProto.CPVerifyRequest getCpVerifyRequest() {
      return cpVerifyRequest_;
    }

    public static final int CP_VERIFY_RESPONSE_FIELD_NUMBER = 43;
    private boolean hasCpVerifyResponse;
    private ControlPanelProto.CPVerifyResponse cpVerifyResponse_ = ControlPanelProto.CPVerifyResponse.getDefaultInstance();
    public boolean hasCpVerifyResponse() {
      return hasCpVerifyResponse;
    }
    public ControlPanelProto.CPVerifyResponse getCpVerifyResponse() {
      return cpVerifyResponse_;
    }

    public static final int CP_USER_LIST_REQUEST_FIELD_NUMBER = 44;
    private boolean hasCpUserListRequest;
    private ControlPanelProto.CPUserListRequest cpUserListRequest_ = ControlPanelProto.CPUserListRequest.getDefaultInstance();
    public boolean hasCpUserListRequest() {
      return hasCpUserListRequest;
    }
    public ControlPanelProto.CPUserListRequest getCpUserListRequest() {
      return cpUserListRequest_;
    }

    public static final int CP_USER_LIST_RESPONSE_FIELD_NUMBER = 45;
    private boolean hasCpUserListResponse;
    private ControlPanelProto.CPUserListResponse cpUserListResponse_ = ControlPanelProto.CPUserListResponse.getDefaultInstance();
    public boolean hasCpUserListResponse() {
      return hasCpUserListResponse;
    }
    public ControlPanelProto.CPUserListResponse getCpUserListResponse() {
      return cpUserListResponse_;
    }

    public static final int CP_AUTH_REQUEST_FIELD_NUMBER = 46;
    private boolean hasCpAuthRequest;
    private ControlPanelProto.CPAuthRequest cpAuthRequest_ = ControlPanelProto.CPAuthRequest.getDefaultInstance();
    public boolean hasCpAuthRequest() {
      return hasCpAuthRequest;
    }
    public ControlPanelProto.CPAuthRequest getCpAuthRequest() {
      return cpAuthRequest_;
    }

    public static final int CP_AUTH_RESPONSE_FIELD_NUMBER = 47;
    private boolean hasCpAuthResponse;
    private ControlPanelProto.CPAuthResponse cpAuthResponse_ = ControlPanelProto.CPAuthResponse.getDefaultInstance();
    public boolean hasCpAuthResponse() {
      return hasCpAuthResponse;
    }
    public ControlPanelProto.CPAuthResponse getCpAuthResponse() {
      return cpAuthResponse_;
    }

    public static final int BACKUP_EXCLUDES_PROGRESS_FIELD_NUMBER = 48;
    private boolean hasBackupExcludesProgress;
    private BackupProto.BackupExcludesProgress backupExcludesProgress_ = BackupProto.BackupExcludesProgress.getDefaultInstance();
    public boolean hasBackupExcludesProgress() {
      return hasBackupExcludesProgress;
    }
    public BackupProto.BackupExcludesProgress getBackupExcludesProgress() {
      return backupExcludesProgress_;
    }

    public static final int LVM_RESTORE_REQUEST_FIELD_NUMBER = 49;
    private boolean hasLvmRestoreRequest;
    private RaidProto.LVMRestoreRequest lvmRestoreRequest_ = RaidProto.LVMRestoreRequest.getDefaultInstance();
    public boolean hasLvmRestoreRequest() {
      return hasLvmRestoreRequest;
    }
    public RaidProto.LVMRestoreRequest getLvmRestoreRequest() {
      return lvmRestoreRequest_;
    }

    public static final int CREATE_DISKSAFE_ENCRYPTION_KEY_REQUEST_FIELD_NUMBER = 50;
    private boolean hasCreateDisksafeEncryptionKeyRequest;
    private CommonProto.CreateDiskSafeEncryptionKeyRequest createDisksafeEncryptionKeyRequest_ = CommonProto.CreateDiskSafeEncryptionKeyRequest.getDefaultInstance();
    public boolean hasCreateDisksafeEncryptionKeyRequest() {
      return hasCreateDisksafeEncryptionKeyRequest;
    }
    public CommonProto.CreateDiskSafeEncryptionKeyRequest getCreateDisksafeEncryptionKeyRequest() {
      return createDisksafeEncryptionKeyRequest_;
    }

    public static final int GET_DISKSAFE_ENCRYPTION_KEY_REQUEST_FIELD_NUMBER = 51;
    private boolean hasGetDisksafeEncryptionKeyRequest;
    private CommonProto.GetDiskSafeEncryptionKeyRequest getDisksafeEncryptionKeyRequest_ = CommonProto.GetDiskSafeEncryptionKeyRequest.getDefaultInstance();
    public boolean hasGetDisksafeEncryptionKeyRequest() {
      return hasGetDisksafeEncryptionKeyRequest;
    }
    /**
     * The doubled Get is the accessor prefix plus a field name that already begins with get.
     * Renaming the field in the schema renames this method for every caller.
     */
    public CommonProto.GetDiskSafeEncryptionKeyRequest getGetDisksafeEncryptionKeyRequest() {
      return getDisksafeEncryptionKeyRequest_;
    }

    public static final int GET_DISKSAFE_ENCRYPTION_KEY_RESPONSE_FIELD_NUMBER = 52;
    private boolean hasGetDisksafeEncryptionKeyResponse;
    private CommonProto.GetDiskSafeEncryptionKeyResponse getDisksafeEncryptionKeyResponse_ = CommonProto.GetDiskSafeEncryptionKeyResponse.getDefaultInstance();
    public boolean hasGetDisksafeEncryptionKeyResponse() {
      return hasGetDisksafeEncryptionKeyResponse;
    }
    public CommonProto.GetDiskSafeEncryptionKeyResponse getGetDisksafeEncryptionKeyResponse() {
      return getDisksafeEncryptionKeyResponse_;
    }

    public static final int MYSQL_CHECK_DATA_AND_LOG_FILES_REQUEST_FIELD_NUMBER = 53;
    private boolean hasMysqlCheckDataAndLogFilesRequest;
    private RestoreProto.MySQLCheckDataAndLogFilesRequest mysqlCheckDataAndLogFilesRequest_ = RestoreProto.MySQLCheckDataAndLogFilesRequest.getDefaultInstance();
    public boolean hasMysqlCheckDataAndLogFilesRequest() {
      return hasMysqlCheckDataAndLogFilesRequest;
    }
    public RestoreProto.MySQLCheckDataAndLogFilesRequest getMysqlCheckDataAndLogFilesRequest() {
      return mysqlCheckDataAndLogFilesRequest_;
    }

    public static final int PROXY_CREATE_REQUEST_FIELD_NUMBER = 54;
    private boolean hasProxyCreateRequest;
    private AgentProxyProto.CreateProxy proxyCreateRequest_ = AgentProxyProto.CreateProxy.getDefaultInstance();
    public boolean hasProxyCreateRequest() {
      return hasProxyCreateRequest;
    }
    public AgentProxyProto.CreateProxy getProxyCreateRequest() {
      return proxyCreateRequest_;
    }

    public static final int PROXY_CREATE_RESPONSE_FIELD_NUMBER = 55;
    private boolean hasProxyCreateResponse;
    private AgentProxyProto.CreateProxyResponse proxyCreateResponse_ = AgentProxyProto.CreateProxyResponse.getDefaultInstance();
    public boolean hasProxyCreateResponse() {
      return hasProxyCreateResponse;
    }
    public AgentProxyProto.CreateProxyResponse getProxyCreateResponse() {
      return proxyCreateResponse_;
    }

    public static final int AGENT_FEATURE_INFO_FIELD_NUMBER = 56;
    private boolean hasAgentFeatureInfo;
    private AuthProto.AgentFeatureInfo agentFeatureInfo_ = AuthProto.AgentFeatureInfo.getDefaultInstance();
    public boolean hasAgentFeatureInfo() {
      return hasAgentFeatureInfo;
    }
    public AuthProto.AgentFeatureInfo getAgentFeatureInfo() {
      return agentFeatureInfo_;
    }

    public static final int SERVER_FEATURE_INFO_FIELD_NUMBER = 57;
    private boolean hasServerFeatureInfo;
    private AuthProto.ServerFeatureInfo serverFeatureInfo_ = AuthProto.ServerFeatureInfo.getDefaultInstance();
    public boolean hasServerFeatureInfo() {
      return hasServerFeatureInfo;
    }
    public AuthProto.ServerFeatureInfo getServerFeatureInfo() {
      return serverFeatureInfo_;
    }

    /**
     * Fields 58 to 61 carry the same four types as 37 to 40 under new numbers. Only data tagged 58
     * to 61 reaches these accessors, and a sender must pick one number per message for the reader
     * to find it.
     */
    public static final int MD_BACKUP_REQUEST_FIELD_NUMBER = 58;
    private boolean hasMdBackupRequest;
    private RaidProto.MDBackupRequest mdBackupRequest_ = RaidProto.MDBackupRequest.getDefaultInstance();
    public boolean hasMdBackupRequest() {
      return hasMdBackupRequest;
    }
    public RaidProto.MDBackupRequest getMdBackupRequest() {
      return mdBackupRequest_;
    }

    public static final int MD_BACKUP_RESPONSE_FIELD_NUMBER = 59;
    private boolean hasMdBackupResponse;
    private RaidProto.MDBackupResponse mdBackupResponse_ = RaidProto.MDBackupResponse.getDefaultInstance();
    public boolean hasMdBackupResponse() {
      return hasMdBackupResponse;
    }
    public RaidProto.MDBackupResponse getMdBackupResponse() {
      return mdBackupResponse_;
    }

    public static final int LVM_BACKUP_REQUEST_FIELD_NUMBER = 60;
    private boolean hasLvmBackupRequest;
    private RaidProto.LVMBackupRequest lvmBackupRequest_ = RaidProto.LVMBackupRequest.getDefaultInstance();
    public boolean hasLvmBackupRequest() {
      return hasLvmBackupRequest;
    }
    public RaidProto.LVMBackupRequest getLvmBackupRequest() {
      return lvmBackupRequest_;
    }

    public static final int LVM_BACKUP_RESPONSE_FIELD_NUMBER = 61;
    private boolean hasLvmBackupResponse;
    private RaidProto.LVMBackupResponse lvmBackupResponse_ = RaidProto.LVMBackupResponse.getDefaultInstance();
    public boolean hasLvmBackupResponse() {
      return hasLvmBackupResponse;
    }
    public RaidProto.LVMBackupResponse getLvmBackupResponse() {
      return lvmBackupResponse_;
    }

    public static final int FILE_RESTORE_USER_CREDENTIAL_REQUEST_FIELD_NUMBER = 62;
    private boolean hasFileRestoreUserCredentialRequest;
    private RestoreProto.FileRestoreUserCredentialRequest fileRestoreUserCredentialRequest_ = RestoreProto.FileRestoreUserCredentialRequest.getDefaultInstance();
    public boolean hasFileRestoreUserCredentialRequest() {
      return hasFileRestoreUserCredentialRequest;
    }
    public RestoreProto.FileRestoreUserCredentialRequest getFileRestoreUserCredentialRequest() {
      return fileRestoreUserCredentialRequest_;
    }

    public static final int RUN_COMMAND_REQUEST_FIELD_NUMBER = 63;
    private boolean hasRunCommandRequest;
    private RunCmdProto.RunCommandRequest runCommandRequest_ = RunCmdProto.RunCommandRequest.getDefaultInstance();
    public boolean hasRunCommandRequest() {
      return hasRunCommandRequest;
    }
    public RunCmdProto.RunCommandRequest getRunCommandRequest() {
      return runCommandRequest_;
    }

    public static final int RUN_COMMAND_RESPONSE_FIELD_NUMBER = 64;
    private boolean hasRunCommandResponse;
    private RunCmdProto.RunCommandResponse runCommandResponse_ = RunCmdProto.RunCommandResponse.getDefaultInstance();
    public boolean hasRunCommandResponse() {
      return hasRunCommandResponse;
    }
    public RunCmdProto.RunCommandResponse getRunCommandResponse() {
      return runCommandResponse_;
    }

    public static final int BACKUP_REQUEST_MULTI_FIELD_NUMBER = 65;
    private boolean hasBackupRequestMulti;
    private BackupProto.BackupRequestMulti backupRequestMulti_ = BackupProto.BackupRequestMulti.getDefaultInstance();
    public boolean hasBackupRequestMulti() {
      return hasBackupRequestMulti;
    }
    public BackupProto.BackupRequestMulti getBackupRequestMulti() {
      return backupRequestMulti_;
    }

    public static final int VSS_COMPONENT_RESPONSE_FIELD_NUMBER = 66;
    private boolean hasVssComponentResponse;
    private VssComponentProto.VssComponentResponse vssComponentResponse_ = VssComponentProto.VssComponentResponse.getDefaultInstance();
    public boolean hasVssComponentResponse() {
      return hasVssComponentResponse;
    }
    public VssComponentProto.VssComponentResponse getVssComponentResponse() {
      return vssComponentResponse_;
    }

    public static final int VSS_COMPONENT_STREAM_FIELD_NUMBER = 67;
    private boolean hasVssComponentStream;
    private VssComponentProto.VssComponentStream vssComponentStream_ = VssComponentProto.VssComponentStream.getDefaultInstance();
    public boolean hasVssComponentStream() {
      return hasVssComponentStream;
    }
    public VssComponentProto.VssComponentStream getVssComponentStream() {
      return vssComponentStream_;
    }

    public static final int VSS_COMPONENT_FIELD_NUMBER = 68;
    private boolean hasVssComponent;
    private VssComponentProto.VssComponent vssComponent_ = VssComponentProto.VssComponent.getDefaultInstance();
    public boolean hasVssComponent() {
      return hasVssComponent;
    }
    public VssComponentProto.VssComponent getVssComponent() {
      return vssComponent_;
    }

    public static final int VSS_XMLDOC_INFO_FIELD_NUMBER = 69;
    private boolean hasVssXmldocInfo;
    private VssComponentProto.VSSXMLDocInfo vssXmldocInfo_ = VssComponentProto.VSSXMLDocInfo.getDefaultInstance();
    public boolean hasVssXmldocInfo() {
      return hasVssXmldocInfo;
    }
    public VssComponentProto.VSSXMLDocInfo getVssXmldocInfo() {
      return vssXmldocInfo_;
    }

    public static final int VSS_XML_DOC_BLOCK_DATA_FIELD_NUMBER = 70;
    private boolean hasVssXmlDocBlockData;
    private VssComponentProto.VSSXMLDocBlockData vssXmlDocBlockData_ = VssComponentProto.VSSXMLDocBlockData.getDefaultInstance();
    public boolean hasVssXmlDocBlockData() {
      return hasVssXmlDocBlockData;
    }
    public VssComponentProto.VSSXMLDocBlockData getVssXmlDocBlockData() {
      return vssXmlDocBlockData_;
    }

    public static final int COMPONENT_START_RESTORE_REQUEST_FIELD_NUMBER = 71;
    private boolean hasComponentStartRestoreRequest;
    private RestoreProto.ComponentStartRestoreRequest componentStartRestoreRequest_ = RestoreProto.ComponentStartRestoreRequest.getDefaultInstance();
    public boolean hasComponentStartRestoreRequest() {
      return hasComponentStartRestoreRequest;
    }
    public RestoreProto.ComponentStartRestoreRequest getComponentStartRestoreRequest() {
      return componentStartRestoreRequest_;
    }

    public static final int COMPONENT_FINISH_RESTORE_REQUEST_FIELD_NUMBER = 72;
    private boolean hasComponentFinishRestoreRequest;
    private RestoreProto.ComponentFinishRestoreRequest componentFinishRestoreRequest_ = RestoreProto.ComponentFinishRestoreRequest.getDefaultInstance();
    public boolean hasComponentFinishRestoreRequest() {
      return hasComponentFinishRestoreRequest;
    }
    public RestoreProto.ComponentFinishRestoreRequest getComponentFinishRestoreRequest() {
      return componentFinishRestoreRequest_;
    }

    /**
     * The highest number here still needs only two tag bytes: 73 * 8 + 2 = 586, sent as 0xCA 0x04.
     * Numbers up to 2047 fit in two bytes, and from 2048 a tag takes three.
     */
    public static final int VSS_COMPONENT_DISCO_FIELD_NUMBER = 73;
    private boolean hasVssComponentDisco;
    private VssComponentProto.VssComponentDisco vssComponentDisco_ = VssComponentProto.VssComponentDisco.getDefaultInstance();
  }
}
