package com.dalralin.backup.server.net;

// MasterMessage fields for the VSS, agent options, proxy and replication messages:
// each has its field number, presence flag, backing value and accessors.
public final class MasterProto {
  /**
   * Every message-typed field here follows one pattern: a boolean presence flag, a value that
   * starts as that type's default instance, a has accessor that returns the flag and a get
   * accessor that returns the value. The flag and the value are separate members, so whatever sets
   * one has to set the other, or the has accessor and the getter disagree.
   */
  public static final class MasterMessage extends
      com.google.protobuf.GeneratedMessage {
    /**
     * Each field has its own presence flag rather than one shared case value, so two or more of
     * these flags can be true on the same message at once.
     */
    private boolean hasVssComponentDisco;
    /**
     * This starts as the default instance rather than null, so a caller can read nested fields of
     * an unset field without a null check.
     */
    private com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco vssComponentDisco_ = com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.getDefaultInstance();
    /**
     * An unset field and a field set to an empty message can both hand back an empty message from
     * the getter. Only this flag tells them apart, so callers branch on it and not on the value.
     */
    public boolean hasVssComponentDisco() { return hasVssComponentDisco; }
    /**
     * This returns the stored message itself. Protobuf messages are immutable, so a caller that
     * wants a changed copy goes through a builder.
     */
    public com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco getVssComponentDisco() { return vssComponentDisco_; }


    /**
     * Field numbers are each field's identity on the wire. Peers decode by number, not by name, so
     * renumbering a field or reusing a number breaks messages exchanged with code built on the old
     * numbering. Worked tag: a length-delimited field uses wire type 2, so field 74 has tag (74 <<
     * 3) | 2 = 594, written as the varint bytes 0xD2 0x04.
     */
    public static final int GET_AGENT_OPTIONS_REQUEST_FIELD_NUMBER = 74;
    /**
     * This defaults to false, so an untouched message reports the field as absent even though the
     * getter below returns a usable default value.
     */
    private boolean hasGetAgentOptionsRequest;
    private com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest getAgentOptionsRequest_ = com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance();
    public boolean hasGetAgentOptionsRequest() { return hasGetAgentOptionsRequest; }
    public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest getGetAgentOptionsRequest() { return getAgentOptionsRequest_; }


    /**
     * Requests and responses take consecutive numbers in pairs, 74/75 and 76/77, and the
     * replication pairs below keep the same habit. Any number in this run is already taken and
     * cannot serve a new field.
     */
    public static final int GET_AGENT_OPTIONS_RESPONSE_FIELD_NUMBER = 75;
    private boolean hasGetAgentOptionsResponse;
    private com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse getAgentOptionsResponse_ = com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance();
    public boolean hasGetAgentOptionsResponse() { return hasGetAgentOptionsResponse; }
    public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse getGetAgentOptionsResponse() { return getAgentOptionsResponse_; }


    /**
     * Every number from 74 up is above 15, so each tag here takes two varint bytes. Field numbers
     * stay at two bytes up to 2047, since (2047 << 3) | 2 = 16378 is still below 16384.
     */
    public static final int SET_AGENT_OPTIONS_REQUEST_FIELD_NUMBER = 76;
    private boolean hasSetAgentOptionsRequest;
    private com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest setAgentOptionsRequest_ = com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance();
    public boolean hasSetAgentOptionsRequest() { return hasSetAgentOptionsRequest; }
    public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest getSetAgentOptionsRequest() { return setAgentOptionsRequest_; }


    public static final int SET_AGENT_OPTIONS_RESPONSE_FIELD_NUMBER = 77;
    private boolean hasSetAgentOptionsResponse;
    private com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse setAgentOptionsResponse_ = com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance();
    public boolean hasSetAgentOptionsResponse() { return hasSetAgentOptionsResponse; }
    public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse getSetAgentOptionsResponse() { return setAgentOptionsResponse_; }


    /**
     * The proxy messages occupy 78 through 80, all typed from AgentProxyProto. Because each has
     * its own number, a payload or an error can travel in the same envelope as the create request.
     */
    public static final int PROXY_CREATE_REQUEST_V2_FIELD_NUMBER = 78;
    private boolean hasProxyCreateRequestV2;
    private com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2 proxyCreateRequestV2_ = com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2.getDefaultInstance();
    public boolean hasProxyCreateRequestV2() { return hasProxyCreateRequestV2; }
    public com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2 getProxyCreateRequestV2() { return proxyCreateRequestV2_; }


    /**
     * Worked tag: (79 << 3) | 2 = 634, which is written as the varint bytes 0xFA 0x04.
     */
    public static final int PROXY_PAYLOAD_FIELD_NUMBER = 79;
    private boolean hasProxyPayload;
    private com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload proxyPayload_ = com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload.getDefaultInstance();
    public boolean hasProxyPayload() { return hasProxyPayload; }
    public com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload getProxyPayload() { return proxyPayload_; }


    public static final int PROXY_ERROR_FIELD_NUMBER = 80;
    private boolean hasProxyError;
    private com.dalralin.backup.server.net.AgentProxyProto.ProxyError proxyError_ = com.dalralin.backup.server.net.AgentProxyProto.ProxyError.getDefaultInstance();
    public boolean hasProxyError() { return hasProxyError; }
    public com.dalralin.backup.server.net.AgentProxyProto.ProxyError getProxyError() { return proxyError_; }


    /**
     * From 81 on, every field shown is typed from ReplicationProto. They all live in this one
     * message, so a single MasterMessage type carries every replication exchange, and the receiver
     * picks the branch by checking which has flag is true.
     */
    public static final int REPLICATION_REQUEST_FIELD_NUMBER = 81;
    private boolean hasReplicationRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest replicationRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest.getDefaultInstance();
    public boolean hasReplicationRequest() { return hasReplicationRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest getReplicationRequest() { return replicationRequest_; }


    public static final int READY_FOR_REPLICATION_RESPONSE_FIELD_NUMBER = 82;
    private boolean hasReadyForReplicationResponse;
    private com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse readyForReplicationResponse_ = com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse.getDefaultInstance();
    public boolean hasReadyForReplicationResponse() { return hasReadyForReplicationResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse getReadyForReplicationResponse() { return readyForReplicationResponse_; }


    /**
     * The metadata fetches come in request/response pairs from 83 through 98, one pair per kind of
     * metadata. A reader that gets a response checks the matching has flag before trusting the
     * getter.
     */
    public static final int GET_METADATA_DATABASES_REQUEST_FIELD_NUMBER = 83;
    private boolean hasGetMetadataDatabasesRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest getMetadataDatabasesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest.getDefaultInstance();
    public boolean hasGetMetadataDatabasesRequest() { return hasGetMetadataDatabasesRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest getGetMetadataDatabasesRequest() { return getMetadataDatabasesRequest_; }


    public static final int GET_METADATA_DATABASES_RESPONSE_FIELD_NUMBER = 84;
    private boolean hasGetMetadataDatabasesResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse getMetadataDatabasesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse.getDefaultInstance();
    public boolean hasGetMetadataDatabasesResponse() { return hasGetMetadataDatabasesResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse getGetMetadataDatabasesResponse() { return getMetadataDatabasesResponse_; }


    public static final int GET_METADATA_VSS_COMPONENTS_REQUEST_FIELD_NUMBER = 85;
    private boolean hasGetMetadataVssComponentsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest getMetadataVssComponentsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest.getDefaultInstance();
    public boolean hasGetMetadataVssComponentsRequest() { return hasGetMetadataVssComponentsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest getGetMetadataVssComponentsRequest() { return getMetadataVssComponentsRequest_; }


    /**
     * This request at 99 has no response field next to it. The next number, 100, opens a new
     * request/response pair.
     */
    public static final int GET_METADATA_VSS_COMPONENTS_RESPONSE_FIELD_NUMBER = 86;
    private boolean hasGetMetadataVssComponentsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse getMetadataVssComponentsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse.getDefaultInstance();
    public boolean hasGetMetadataVssComponentsResponse() { return hasGetMetadataVssComponentsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse getGetMetadataVssComponentsResponse() { return getMetadataVssComponentsResponse_; }


    public static final int GET_METADATA_VSS_XML_DOCS_REQUEST_FIELD_NUMBER = 87;
    private boolean hasGetMetadataVssXmlDocsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest getMetadataVssXmlDocsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest.getDefaultInstance();
    public boolean hasGetMetadataVssXmlDocsRequest() { return hasGetMetadataVssXmlDocsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest getGetMetadataVssXmlDocsRequest() { return getMetadataVssXmlDocsRequest_; }


    public static final int GET_METADATA_VSS_XML_DOCS_RESPONSE_FIELD_NUMBER = 88;
    private boolean hasGetMetadataVssXmlDocsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse getMetadataVssXmlDocsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse.getDefaultInstance();
    public boolean hasGetMetadataVssXmlDocsResponse() { return hasGetMetadataVssXmlDocsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse getGetMetadataVssXmlDocsResponse() { return getMetadataVssXmlDocsResponse_; }


    public static final int GET_METADATA_CONTROL_PANELS_REQUEST_FIELD_NUMBER = 89;
    private boolean hasGetMetadataControlPanelsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest getMetadataControlPanelsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest.getDefaultInstance();
    public boolean hasGetMetadataControlPanelsRequest() { return hasGetMetadataControlPanelsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest getGetMetadataControlPanelsRequest() { return getMetadataControlPanelsRequest_; }


    public static final int GET_METADATA_CONTROL_PANELS_RESPONSE_FIELD_NUMBER = 90;
    private boolean hasGetMetadataControlPanelsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse getMetadataControlPanelsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse.getDefaultInstance();
    public boolean hasGetMetadataControlPanelsResponse() { return hasGetMetadataControlPanelsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse getGetMetadataControlPanelsResponse() { return getMetadataControlPanelsResponse_; }


    public static final int GET_METADATA_RECOVERY_POINT_ATTRIBUTES_REQUEST_FIELD_NUMBER = 91;
    private boolean hasGetMetadataRecoveryPointAttributesRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest getMetadataRecoveryPointAttributesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest.getDefaultInstance();
    public boolean hasGetMetadataRecoveryPointAttributesRequest() { return hasGetMetadataRecoveryPointAttributesRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest getGetMetadataRecoveryPointAttributesRequest() { return getMetadataRecoveryPointAttributesRequest_; }


    public static final int GET_METADATA_RECOVERY_POINT_ATTRIBUTES_RESPONSE_FIELD_NUMBER = 92;
    private boolean hasGetMetadataRecoveryPointAttributesResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse getMetadataRecoveryPointAttributesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse.getDefaultInstance();
    public boolean hasGetMetadataRecoveryPointAttributesResponse() { return hasGetMetadataRecoveryPointAttributesResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse getGetMetadataRecoveryPointAttributesResponse() { return getMetadataRecoveryPointAttributesResponse_; }


    public static final int GET_METADATA_SAVED_POLICY_AGENT_VOLUME_REQUEST_FIELD_NUMBER = 93;
    private boolean hasGetMetadataSavedPolicyAgentVolumeRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest getMetadataSavedPolicyAgentVolumeRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.getDefaultInstance();
    public boolean hasGetMetadataSavedPolicyAgentVolumeRequest() { return hasGetMetadataSavedPolicyAgentVolumeRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest getGetMetadataSavedPolicyAgentVolumeRequest() { return getMetadataSavedPolicyAgentVolumeRequest_; }


    public static final int GET_METADATA_SAVED_POLICY_AGENT_VOLUME_RESPONSE_FIELD_NUMBER = 94;
    private boolean hasGetMetadataSavedPolicyAgentVolumeResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse getMetadataSavedPolicyAgentVolumeResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.getDefaultInstance();
    public boolean hasGetMetadataSavedPolicyAgentVolumeResponse() { return hasGetMetadataSavedPolicyAgentVolumeResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse getGetMetadataSavedPolicyAgentVolumeResponse() { return getMetadataSavedPolicyAgentVolumeResponse_; }


    public static final int GET_METADATA_RECOVERY_POINT_DEVICES_REQUEST_FIELD_NUMBER = 95;
    private boolean hasGetMetadataRecoveryPointDevicesRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest getMetadataRecoveryPointDevicesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.getDefaultInstance();
    public boolean hasGetMetadataRecoveryPointDevicesRequest() { return hasGetMetadataRecoveryPointDevicesRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest getGetMetadataRecoveryPointDevicesRequest() { return getMetadataRecoveryPointDevicesRequest_; }


    public static final int GET_METADATA_RECOVERY_POINT_DEVICES_RESPONSE_FIELD_NUMBER = 96;
    private boolean hasGetMetadataRecoveryPointDevicesResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse getMetadataRecoveryPointDevicesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.getDefaultInstance();
    public boolean hasGetMetadataRecoveryPointDevicesResponse() { return hasGetMetadataRecoveryPointDevicesResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse getGetMetadataRecoveryPointDevicesResponse() { return getMetadataRecoveryPointDevicesResponse_; }


    public static final int GET_METADATA_ENCRYPTION_KEY_REQUEST_FIELD_NUMBER = 97;
    private boolean hasGetMetadataEncryptionKeyRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest getMetadataEncryptionKeyRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.getDefaultInstance();
    public boolean hasGetMetadataEncryptionKeyRequest() { return hasGetMetadataEncryptionKeyRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest getGetMetadataEncryptionKeyRequest() { return getMetadataEncryptionKeyRequest_; }


    public static final int GET_METADATA_ENCRYPTION_KEY_RESPONSE_FIELD_NUMBER = 98;
    private boolean hasGetMetadataEncryptionKeyResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse getMetadataEncryptionKeyResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse.getDefaultInstance();
    public boolean hasGetMetadataEncryptionKeyResponse() { return hasGetMetadataEncryptionKeyResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse getGetMetadataEncryptionKeyResponse() { return getMetadataEncryptionKeyResponse_; }


    public static final int DELETE_PAIRED_SERVER_REQUEST_FIELD_NUMBER = 99;
    private boolean hasDeletePairedServerRequest;
    private com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest deletePairedServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.getDefaultInstance();
    public boolean hasDeletePairedServerRequest() { return hasDeletePairedServerRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest getDeletePairedServerRequest() { return deletePairedServerRequest_; }


    /**
     * Field 100 is the first three-digit number. Its tag is (100 << 3) | 2 = 802, written as the
     * varint bytes 0xA2 0x06, still two bytes.
     */
    public static final int GET_DISK_SAFES_FOR_SERVER_REQUEST_FIELD_NUMBER = 100;
    private boolean hasGetDiskSafesForServerRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest getDiskSafesForServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.getDefaultInstance();
    public boolean hasGetDiskSafesForServerRequest() { return hasGetDiskSafesForServerRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest getGetDiskSafesForServerRequest() { return getDiskSafesForServerRequest_; }


    public static final int GET_DISK_SAFES_FOR_SERVER_RESPONSE_FIELD_NUMBER = 101;
    private boolean hasGetDiskSafesForServerResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse getDiskSafesForServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.getDefaultInstance();
    public boolean hasGetDiskSafesForServerResponse() { return hasGetDiskSafesForServerResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse getGetDiskSafesForServerResponse() { return getDiskSafesForServerResponse_; }


    public static final int DELETE_DISK_SAFES_BY_ID_REQUEST_FIELD_NUMBER = 102;
    private boolean hasDeleteDiskSafesByIdRequest;
    private com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest deleteDiskSafesByIdRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.getDefaultInstance();
    public boolean hasDeleteDiskSafesByIdRequest() { return hasDeleteDiskSafesByIdRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest getDeleteDiskSafesByIdRequest() { return deleteDiskSafesByIdRequest_; }


    public static final int DELETE_DISK_SAFES_BY_ID_RESPONSE_FIELD_NUMBER = 103;
    private boolean hasDeleteDiskSafesByIdResponse;
    private com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse deleteDiskSafesByIdResponse_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse.getDefaultInstance();
    public boolean hasDeleteDiskSafesByIdResponse() { return hasDeleteDiskSafesByIdResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse getDeleteDiskSafesByIdResponse() { return deleteDiskSafesByIdResponse_; }


    /**
     * The execute-merge request at 104 and the archive-policy request at 105 are followed directly
     * by other requests rather than by responses, so the pairing pattern from earlier does not
     * hold here.
     */
    public static final int EXECUTE_MERGE_RECOVERY_POINTS_TASK_REQUEST_FIELD_NUMBER = 104;
    private boolean hasExecuteMergeRecoveryPointsTaskRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest executeMergeRecoveryPointsTaskRequest_ = com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.getDefaultInstance();
    public boolean hasExecuteMergeRecoveryPointsTaskRequest() { return hasExecuteMergeRecoveryPointsTaskRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest getExecuteMergeRecoveryPointsTaskRequest() { return executeMergeRecoveryPointsTaskRequest_; }


    public static final int REPLACE_ARCHIVE_POLICY_SETTINGS_REQUEST_FIELD_NUMBER = 105;
    private boolean hasReplaceArchivePolicySettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest replaceArchivePolicySettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest.getDefaultInstance();
    public boolean hasReplaceArchivePolicySettingsRequest() { return hasReplaceArchivePolicySettingsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest getReplaceArchivePolicySettingsRequest() { return replaceArchivePolicySettingsRequest_; }


    public static final int CREATE_DISK_SAFE_REQUEST_FIELD_NUMBER = 106;
    private boolean hasCreateDiskSafeRequest;
    private com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest createDiskSafeRequest_ = com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest.getDefaultInstance();
    public boolean hasCreateDiskSafeRequest() { return hasCreateDiskSafeRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest getCreateDiskSafeRequest() { return createDiskSafeRequest_; }


    public static final int CREATE_DISK_SAFE_RESPONSE_FIELD_NUMBER = 107;
    private boolean hasCreateDiskSafeResponse;
    private com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse createDiskSafeResponse_ = com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse.getDefaultInstance();
    public boolean hasCreateDiskSafeResponse() { return hasCreateDiskSafeResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse getCreateDiskSafeResponse() { return createDiskSafeResponse_; }


    /**
     * Worked tag: (108 << 3) | 2 = 866, written as the varint bytes 0xE2 0x06.
     */
    public static final int GET_POLICY_ID_FOR_DISK_SAFE_REQUEST_FIELD_NUMBER = 108;
    private boolean hasGetPolicyIdForDiskSafeRequest;
  }
}
