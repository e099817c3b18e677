package com.dalralin.backup.server.net;

import com.google.protobuf.GeneratedMessage;

/**
 * Holder for the master message type. It only nests classes, and it is final so it is never
 * extended.
 */
public final class MasterProto {

  /**
   * One envelope message that can carry many request, response or stream payloads, each under its
   * own field number. Each payload has a presence flag and a value field, and the two are read
   * separately.
   */
  public static final class MasterMessage extends
      GeneratedMessage {
    /**
     * Presence of a payload is tracked only by this flag. The value field below is never null, so
     * callers must check the flag rather than compare the value against null.
     */
    private boolean hasGetPolicyIdForDiskSafeRequest;
    /**
     * Starts as the shared default instance of the payload type, so the getter returns an empty
     * message, not null, when the field was never set.
     */
    private com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest getPolicyIdForDiskSafeRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest.getDefaultInstance();
    /**
     * Returns the flag only. True means the field was present, even when its value equals the
     * default instance.
     */
    public boolean hasGetPolicyIdForDiskSafeRequest() { return hasGetPolicyIdForDiskSafeRequest; }
    /**
     * Returns the default instance when the flag is false, so check the has method first when
     * absence and an empty message must be told apart.
     */
    public com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest getGetPolicyIdForDiskSafeRequest() { return getPolicyIdForDiskSafeRequest_; }
    /**
     * Field numbers are the tags written on the wire. Changing one breaks reading messages from
     * peers built with the old number, and a new payload needs a number not used here. Every tag
     * here is at least 16, so its key takes two bytes. For 109 as a length-delimited message, (109
     * << 3) | 2 = 874, which encodes as the varint bytes 0xEA 0x06.
     */
    public static final int GET_POLICY_ID_FOR_DISK_SAFE_RESPONSE_FIELD_NUMBER = 109;
    private boolean hasGetPolicyIdForDiskSafeResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse getPolicyIdForDiskSafeResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse.getDefaultInstance();
    public boolean hasGetPolicyIdForDiskSafeResponse() { return hasGetPolicyIdForDiskSafeResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse getGetPolicyIdForDiskSafeResponse() { return getPolicyIdForDiskSafeResponse_; }
    /**
     * Requests and responses mostly sit on consecutive numbers with the request first, running
     * from 109 through 143. Keeping new pairs adjacent makes a reused or skipped number easy to
     * spot.
     */
    public static final int CHECK_FOR_EXISTING_SERVER_REQUEST_FIELD_NUMBER = 110;
    private boolean hasCheckForExistingServerRequest;
    private com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest checkForExistingServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest.getDefaultInstance();
    public boolean hasCheckForExistingServerRequest() { return hasCheckForExistingServerRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest getCheckForExistingServerRequest() { return checkForExistingServerRequest_; }
    public static final int CHECK_FOR_EXISTING_SERVER_RESPONSE_FIELD_NUMBER = 111;
    private boolean hasCheckForExistingServerResponse;
    private com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse checkForExistingServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse.getDefaultInstance();
    public boolean hasCheckForExistingServerResponse() { return hasCheckForExistingServerResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse getCheckForExistingServerResponse() { return checkForExistingServerResponse_; }
    public static final int CREATE_ON_DEMAND_POLICY_REQUEST_FIELD_NUMBER = 112;
    private boolean hasCreateOnDemandPolicyRequest;
    private com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest createOnDemandPolicyRequest_ = com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest.getDefaultInstance();
    public boolean hasCreateOnDemandPolicyRequest() { return hasCreateOnDemandPolicyRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest getCreateOnDemandPolicyRequest() { return createOnDemandPolicyRequest_; }
    public static final int CREATE_ON_DEMAND_POLICY_RESPONSE_FIELD_NUMBER = 113;
    private boolean hasCreateOnDemandPolicyResponse;
    private com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse createOnDemandPolicyResponse_ = com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse.getDefaultInstance();
    public boolean hasCreateOnDemandPolicyResponse() { return hasCreateOnDemandPolicyResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse getCreateOnDemandPolicyResponse() { return createOnDemandPolicyResponse_; }
    public static final int CHECK_FOR_EXISTING_DISK_SAFE_REQUEST_FIELD_NUMBER = 114;
    private boolean hasCheckForExistingDiskSafeRequest;
    private com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest checkForExistingDiskSafeRequest_ = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest.getDefaultInstance();
    public boolean hasCheckForExistingDiskSafeRequest() { return hasCheckForExistingDiskSafeRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest getCheckForExistingDiskSafeRequest() { return checkForExistingDiskSafeRequest_; }
    public static final int CHECK_FOR_EXISTING_DISK_SAFE_RESPONSE_FIELD_NUMBER = 115;
    private boolean hasCheckForExistingDiskSafeResponse;
    private com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse checkForExistingDiskSafeResponse_ = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse.getDefaultInstance();
    public boolean hasCheckForExistingDiskSafeResponse() { return hasCheckForExistingDiskSafeResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse getCheckForExistingDiskSafeResponse() { return checkForExistingDiskSafeResponse_; }
    /**
     * The log transfer, buffer and end-of-stream payloads use CommonProto types rather than
     * ReplicationProto types. A change to those types changes what is sent under these numbers
     * too.
     */
    public static final int PREPARE_LOG_TRANSFER_REQUEST_FIELD_NUMBER = 116;
    private boolean hasPrepareLogTransferRequest;
    private com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest prepareLogTransferRequest_ = com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest.getDefaultInstance();
    public boolean hasPrepareLogTransferRequest() { return hasPrepareLogTransferRequest; }
    public com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest getPrepareLogTransferRequest() { return prepareLogTransferRequest_; }
    public static final int PREPARE_LOG_TRANSFER_RESPONSE_FIELD_NUMBER = 117;
    private boolean hasPrepareLogTransferResponse;
    private com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse prepareLogTransferResponse_ = com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse.getDefaultInstance();
    public boolean hasPrepareLogTransferResponse() { return hasPrepareLogTransferResponse; }
    public com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse getPrepareLogTransferResponse() { return prepareLogTransferResponse_; }
    /**
     * The start request at 118 has no response field in this message, unlike the prepare pair just
     * above.
     */
    public static final int START_LOG_TRANSFER_REQUEST_FIELD_NUMBER = 118;
    private boolean hasStartLogTransferRequest;
    private com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest startLogTransferRequest_ = com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest.getDefaultInstance();
    public boolean hasStartLogTransferRequest() { return hasStartLogTransferRequest; }
    public com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest getStartLogTransferRequest() { return startLogTransferRequest_; }
    /**
     * Buffer and EndOfStream at 119 and 120 are not named as a request and response pair, unlike
     * most neighbouring fields.
     */
    public static final int BUFFER_FIELD_NUMBER = 119;
    private boolean hasBuffer;
    private com.dalralin.backup.server.net.CommonProto.Buffer buffer_ = com.dalralin.backup.server.net.CommonProto.Buffer.getDefaultInstance();
    public boolean hasBuffer() { return hasBuffer; }
    public com.dalralin.backup.server.net.CommonProto.Buffer getBuffer() { return buffer_; }
    public static final int END_OF_STREAM_FIELD_NUMBER = 120;
    private boolean hasEndOfStream;
    private com.dalralin.backup.server.net.CommonProto.EndOfStream endOfStream_ = com.dalralin.backup.server.net.CommonProto.EndOfStream.getDefaultInstance();
    public boolean hasEndOfStream() { return hasEndOfStream; }
    public com.dalralin.backup.server.net.CommonProto.EndOfStream getEndOfStream() { return endOfStream_; }
    /**
     * The replace request at 121 has no response field, while the get request next to it is paired
     * with 123.
     */
    public static final int REPLACE_COMPLEX_ARCHIVING_SETTINGS_REQUEST_FIELD_NUMBER = 121;
    private boolean hasReplaceComplexArchivingSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest replaceComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.getDefaultInstance();
    public boolean hasReplaceComplexArchivingSettingsRequest() { return hasReplaceComplexArchivingSettingsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest getReplaceComplexArchivingSettingsRequest() { return replaceComplexArchivingSettingsRequest_; }
    public static final int GET_COMPLEX_ARCHIVING_SETTINGS_REQUEST_FIELD_NUMBER = 122;
    private boolean hasGetComplexArchivingSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest getComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.getDefaultInstance();
    public boolean hasGetComplexArchivingSettingsRequest() { return hasGetComplexArchivingSettingsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest getGetComplexArchivingSettingsRequest() { return getComplexArchivingSettingsRequest_; }
    public static final int GET_COMPLEX_ARCHIVING_SETTINGS_RESPONSE_FIELD_NUMBER = 123;
    private boolean hasGetComplexArchivingSettingsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse getComplexArchivingSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.getDefaultInstance();
    public boolean hasGetComplexArchivingSettingsResponse() { return hasGetComplexArchivingSettingsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse getGetComplexArchivingSettingsResponse() { return getComplexArchivingSettingsResponse_; }
    /**
     * The accessor says Completed, but the payload type is RecoveryPointCompleteRequest. Search
     * for the type name, not the accessor, when tracing where this payload is used.
     */
    public static final int RECOVERY_POINT_COMPLETED_REQUEST_FIELD_NUMBER = 124;
    private boolean hasRecoveryPointCompletedRequest;
    private com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest recoveryPointCompletedRequest_ = com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.getDefaultInstance();
    public boolean hasRecoveryPointCompletedRequest() { return hasRecoveryPointCompletedRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest getRecoveryPointCompletedRequest() { return recoveryPointCompletedRequest_; }
    public static final int GET_RETENTION_SETTINGS_REQUEST_FIELD_NUMBER = 125;
    private boolean hasGetRetentionSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest getRetentionSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.getDefaultInstance();
    public boolean hasGetRetentionSettingsRequest() { return hasGetRetentionSettingsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest getGetRetentionSettingsRequest() { return getRetentionSettingsRequest_; }
    public static final int GET_RETENTION_SETTINGS_RESPONSE_FIELD_NUMBER = 126;
    private boolean hasGetRetentionSettingsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse getRetentionSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.getDefaultInstance();
    public boolean hasGetRetentionSettingsResponse() { return hasGetRetentionSettingsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse getGetRetentionSettingsResponse() { return getRetentionSettingsResponse_; }
    /**
     * Numbers 127 to 135 carry RestoreProto payloads. The ping at 129, the cancel at 132 and the
     * stop request at 133 have no response field in this message.
     */
    public static final int QUICK_MYSQL_RESTORE_REQUEST_FIELD_NUMBER = 127;
    private boolean hasQuickMysqlRestoreRequest;
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest quickMysqlRestoreRequest_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.getDefaultInstance();
    public boolean hasQuickMysqlRestoreRequest() { return hasQuickMysqlRestoreRequest; }
    public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest getQuickMysqlRestoreRequest() { return quickMysqlRestoreRequest_; }
    public static final int QUICK_MYSQL_RESTORE_RESPONSE_FIELD_NUMBER = 128;
    private boolean hasQuickMysqlRestoreResponse;
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse quickMysqlRestoreResponse_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse.getDefaultInstance();
    public boolean hasQuickMysqlRestoreResponse() { return hasQuickMysqlRestoreResponse; }
    public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse getQuickMysqlRestoreResponse() { return quickMysqlRestoreResponse_; }
    public static final int QUICK_MYSQL_RESTORE_PING_FIELD_NUMBER = 129;
    private boolean hasQuickMysqlRestorePing;
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing quickMysqlRestorePing_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing.getDefaultInstance();
    public boolean hasQuickMysqlRestorePing() { return hasQuickMysqlRestorePing; }
    public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing getQuickMysqlRestorePing() { return quickMysqlRestorePing_; }
    public static final int GET_MYSQL_INSTANCE_CONFIGURATION_REQUEST_FIELD_NUMBER = 130;
    private boolean hasGetMysqlInstanceConfigurationRequest;
    private com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest getMysqlInstanceConfigurationRequest_ = com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest.getDefaultInstance();
    public boolean hasGetMysqlInstanceConfigurationRequest() { return hasGetMysqlInstanceConfigurationRequest; }
    public com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest getGetMysqlInstanceConfigurationRequest() { return getMysqlInstanceConfigurationRequest_; }
    public static final int GET_MYSQL_INSTANCE_CONFIGURATION_RESPONSE_FIELD_NUMBER = 131;
    private boolean hasGetMysqlInstanceConfigurationResponse;
    private com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse getMysqlInstanceConfigurationResponse_ = com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse.getDefaultInstance();
    public boolean hasGetMysqlInstanceConfigurationResponse() { return hasGetMysqlInstanceConfigurationResponse; }
    public com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse getGetMysqlInstanceConfigurationResponse() { return getMysqlInstanceConfigurationResponse_; }
    public static final int QUICK_MYSQL_RESTORE_CANCEL_FIELD_NUMBER = 132;
    private boolean hasQuickMysqlRestoreCancel;
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel quickMysqlRestoreCancel_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel.getDefaultInstance();
    public boolean hasQuickMysqlRestoreCancel() { return hasQuickMysqlRestoreCancel; }
    public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel getQuickMysqlRestoreCancel() { return quickMysqlRestoreCancel_; }
    public static final int MYSQL_STOP_INSTANCE_REQUEST_FIELD_NUMBER = 133;
    private boolean hasMysqlStopInstanceRequest;
    private com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest mysqlStopInstanceRequest_ = com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest.getDefaultInstance();
    public boolean hasMysqlStopInstanceRequest() { return hasMysqlStopInstanceRequest; }
    public com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest getMysqlStopInstanceRequest() { return mysqlStopInstanceRequest_; }
    public static final int MYSQL_UPGRADE_INSTANCE_REQUEST_FIELD_NUMBER = 134;
    private boolean hasMysqlUpgradeInstanceRequest;
    private com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest mysqlUpgradeInstanceRequest_ = com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest.getDefaultInstance();
    public boolean hasMysqlUpgradeInstanceRequest() { return hasMysqlUpgradeInstanceRequest; }
    public com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest getMysqlUpgradeInstanceRequest() { return mysqlUpgradeInstanceRequest_; }
    public static final int MYSQL_UPGRADE_INSTANCE_RESPONSE_FIELD_NUMBER = 135;
    private boolean hasMysqlUpgradeInstanceResponse;
    private com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse mysqlUpgradeInstanceResponse_ = com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse.getDefaultInstance();
    public boolean hasMysqlUpgradeInstanceResponse() { return hasMysqlUpgradeInstanceResponse; }
    public com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse getMysqlUpgradeInstanceResponse() { return mysqlUpgradeInstanceResponse_; }
    /**
     * Three control panel pairs use ControlPanelProto types, at 136 to 137, 140 to 141 and 142 to
     * 143. The extent stream pair at 138 to 139 uses BackupProto types and sits between them.
     */
    public static final int CPANEL_MYSQL_LISTDB_REQUEST_FIELD_NUMBER = 136;
    private boolean hasCpanelMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest cpanelMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.getDefaultInstance();
    public boolean hasCpanelMysqlListdbRequest() { return hasCpanelMysqlListdbRequest; }
    public com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest getCpanelMysqlListdbRequest() { return cpanelMysqlListdbRequest_; }
    public static final int CPANEL_MYSQL_LISTDB_RESPONSE_FIELD_NUMBER = 137;
    private boolean hasCpanelMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse cpanelMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.getDefaultInstance();
    public boolean hasCpanelMysqlListdbResponse() { return hasCpanelMysqlListdbResponse; }
    public com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse getCpanelMysqlListdbResponse() { return cpanelMysqlListdbResponse_; }
    public static final int EXTENT_STREAM_REQUEST_FIELD_NUMBER = 138;
    private boolean hasExtentStreamRequest;
    private com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest extentStreamRequest_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.getDefaultInstance();
    public boolean hasExtentStreamRequest() { return hasExtentStreamRequest; }
    public com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest getExtentStreamRequest() { return extentStreamRequest_; }
    public static final int EXTENT_STREAM_RESPONSE_FIELD_NUMBER = 139;
    private boolean hasExtentStreamResponse;
    private com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse extentStreamResponse_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.getDefaultInstance();
    public boolean hasExtentStreamResponse() { return hasExtentStreamResponse; }
    public com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse getExtentStreamResponse() { return extentStreamResponse_; }
    public static final int PLESK_MYSQL_LISTDB_REQUEST_FIELD_NUMBER = 140;
    private boolean hasPleskMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest pleskMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.getDefaultInstance();
    public boolean hasPleskMysqlListdbRequest() { return hasPleskMysqlListdbRequest; }
    public com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest getPleskMysqlListdbRequest() { return pleskMysqlListdbRequest_; }
    public static final int PLESK_MYSQL_LISTDB_RESPONSE_FIELD_NUMBER = 141;
    private boolean hasPleskMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse pleskMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.getDefaultInstance();
    public boolean hasPleskMysqlListdbResponse() { return hasPleskMysqlListdbResponse; }
    public com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse getPleskMysqlListdbResponse() { return pleskMysqlListdbResponse_; }
    public static final int DIRECTADMIN_MYSQL_LISTDB_REQUEST_FIELD_NUMBER = 142;
    private boolean hasDirectadminMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest directadminMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.getDefaultInstance();
    public boolean hasDirectadminMysqlListdbRequest() { return hasDirectadminMysqlListdbRequest; }
    public com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest getDirectadminMysqlListdbRequest() { return directadminMysqlListdbRequest_; }
    public static final int DIRECTADMIN_MYSQL_LISTDB_RESPONSE_FIELD_NUMBER = 143;
    private boolean hasDirectadminMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse directadminMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.getDefaultInstance();
    public boolean hasDirectadminMysqlListdbResponse() { return hasDirectadminMysqlListdbResponse; }
    public com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse getDirectadminMysqlListdbResponse() { return directadminMysqlListdbResponse_; }
  }

}
