package com.dalralin.backup.server.net;

import com.google.protobuf.GeneratedMessage;

public final class MasterProto {
  
  
  /**
   * Each optional sub-message is kept as a presence flag plus a value that starts as its type's
   * shared default instance. The flag, not the value, tells whether the field was set.
   */
  public static final class MasterMessage extends GeneratedMessage {
    private boolean hasGetDisksafeEncryptionKeyRequest;
    private CommonProto.GetDiskSafeEncryptionKeyRequest getDisksafeEncryptionKeyRequest_ = CommonProto.GetDiskSafeEncryptionKeyRequest.getDefaultInstance();
    private boolean hasGetDisksafeEncryptionKeyResponse;
    private CommonProto.GetDiskSafeEncryptionKeyResponse getDisksafeEncryptionKeyResponse_ = CommonProto.GetDiskSafeEncryptionKeyResponse.getDefaultInstance();
    private boolean hasMysqlCheckDataAndLogFilesRequest;
    private RestoreProto.MySQLCheckDataAndLogFilesRequest mysqlCheckDataAndLogFilesRequest_ = RestoreProto.MySQLCheckDataAndLogFilesRequest.getDefaultInstance();
    private boolean hasProxyCreateRequest;
    private AgentProxyProto.CreateProxy proxyCreateRequest_ = AgentProxyProto.CreateProxy.getDefaultInstance();
    private boolean hasProxyCreateResponse;
    private AgentProxyProto.CreateProxyResponse proxyCreateResponse_ = AgentProxyProto.CreateProxyResponse.getDefaultInstance();
    private boolean hasAgentFeatureInfo;
    private AuthProto.AgentFeatureInfo agentFeatureInfo_ = AuthProto.AgentFeatureInfo.getDefaultInstance();
    private boolean hasServerFeatureInfo;
    private AuthProto.ServerFeatureInfo serverFeatureInfo_ = AuthProto.ServerFeatureInfo.getDefaultInstance();
    private boolean hasMdBackupRequest;
    private RaidProto.MDBackupRequest mdBackupRequest_ = RaidProto.MDBackupRequest.getDefaultInstance();
    private boolean hasMdBackupResponse;
    private RaidProto.MDBackupResponse mdBackupResponse_ = RaidProto.MDBackupResponse.getDefaultInstance();
    private boolean hasLvmBackupRequest;
    private RaidProto.LVMBackupRequest lvmBackupRequest_ = RaidProto.LVMBackupRequest.getDefaultInstance();
    
    /**
     * Every setter, merge and clear writes straight into one MasterMessage instance. The has and
     * get methods read from that same instance, so they see every change made so far.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<MasterMessage.Builder> {
      /**
       * A single message is mutated in place for the builder's whole life, so calls are
       * cumulative, and clearing one field leaves the others untouched.
       */
      MasterMessage result = new MasterMessage();
      
      /**
       * Merges field by field only when a value is already present and is not the shared default
       * instance. Otherwise the incoming reference is stored as is. The check is by identity, so
       * an equal but separate empty instance still takes the merge path. A present scalar in value
       * overwrites the existing one, and repeated fields are appended. buildPartial skips the
       * required-field check, so the merged value may be incomplete.
       */
      public Builder mergeGetDisksafeEncryptionKeyRequest(CommonProto.GetDiskSafeEncryptionKeyRequest value) {
        if (result.hasGetDisksafeEncryptionKeyRequest() && result.getDisksafeEncryptionKeyRequest_ != CommonProto.GetDiskSafeEncryptionKeyRequest.getDefaultInstance()) {
          result.getDisksafeEncryptionKeyRequest_ =
            CommonProto.GetDiskSafeEncryptionKeyRequest.newBuilder(result.getDisksafeEncryptionKeyRequest_).mergeFrom(value).buildPartial();
        } else {
          result.getDisksafeEncryptionKeyRequest_ = value;
        }
        // Marks the field present even when value is the default instance, so has-queries report
        // true after merging an empty message.
        result.hasGetDisksafeEncryptionKeyRequest = true;
        return this;
      }
      public Builder clearGetDisksafeEncryptionKeyRequest() {
        // Resets the flag and the value together, so a later merge takes the plain-assignment
        // branch instead of merging into stale data.
        result.hasGetDisksafeEncryptionKeyRequest = false;
        result.getDisksafeEncryptionKeyRequest_ = CommonProto.GetDiskSafeEncryptionKeyRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasGetDisksafeEncryptionKeyResponse() {
         return result.hasGetDisksafeEncryptionKeyResponse();
      }
      public CommonProto.GetDiskSafeEncryptionKeyResponse getGetDisksafeEncryptionKeyResponse() {
         return result.getGetDisksafeEncryptionKeyResponse();
      }
      /**
       * Rejects null so the value slot always holds a message; the flag is set true with it.
       */
      public Builder setGetDisksafeEncryptionKeyResponse(CommonProto.GetDiskSafeEncryptionKeyResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetDisksafeEncryptionKeyResponse = true;
        result.getDisksafeEncryptionKeyResponse_ = value;
        return this;
      }
      /**
       * build() on the nested builder throws if its required fields are unset, so this overload
       * only stores a fully initialised message.
       */
      public Builder setGetDisksafeEncryptionKeyResponse(CommonProto.GetDiskSafeEncryptionKeyResponse.Builder builderForValue) {
	return setGetDisksafeEncryptionKeyResponse(builderForValue.build());
      }
      /**
       * Same rule as the request merge: a fresh or cleared field takes value by reference, and a
       * present non-default field is combined with it.
       */
      public Builder mergeGetDisksafeEncryptionKeyResponse(CommonProto.GetDiskSafeEncryptionKeyResponse value) {
        if (result.hasGetDisksafeEncryptionKeyResponse() && result.getDisksafeEncryptionKeyResponse_ != CommonProto.GetDiskSafeEncryptionKeyResponse.getDefaultInstance()) {
          result.getDisksafeEncryptionKeyResponse_ =
            CommonProto.GetDiskSafeEncryptionKeyResponse.newBuilder(result.getDisksafeEncryptionKeyResponse_).mergeFrom(value).buildPartial();
        } else {
          result.getDisksafeEncryptionKeyResponse_ = value;
        }
        result.hasGetDisksafeEncryptionKeyResponse = true;
        return this;
      }
      /**
       * Restores the default instance so presence reads false and the slot never holds a stale
       * response.
       */
      public Builder clearGetDisksafeEncryptionKeyResponse() {
        result.hasGetDisksafeEncryptionKeyResponse = false;
        result.getDisksafeEncryptionKeyResponse_ = CommonProto.GetDiskSafeEncryptionKeyResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasMysqlCheckDataAndLogFilesRequest() {
         return result.hasMysqlCheckDataAndLogFilesRequest();
      }
      public RestoreProto.MySQLCheckDataAndLogFilesRequest getMysqlCheckDataAndLogFilesRequest() {
         return result.getMysqlCheckDataAndLogFilesRequest();
      }
      /**
       * Null is refused before either the flag or the value changes, so a failed call leaves the
       * field as it was.
       */
      public Builder setMysqlCheckDataAndLogFilesRequest(RestoreProto.MySQLCheckDataAndLogFilesRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMysqlCheckDataAndLogFilesRequest = true;
        result.mysqlCheckDataAndLogFilesRequest_ = value;
        return this;
      }
      public Builder setMysqlCheckDataAndLogFilesRequest(RestoreProto.MySQLCheckDataAndLogFilesRequest.Builder builderForValue) {
	return setMysqlCheckDataAndLogFilesRequest(builderForValue.build());
      }
      /**
       * Merging into a present value yields a new message object; the earlier one is replaced, not
       * modified.
       */
      public Builder mergeMysqlCheckDataAndLogFilesRequest(RestoreProto.MySQLCheckDataAndLogFilesRequest value) {
        if (result.hasMysqlCheckDataAndLogFilesRequest() && result.mysqlCheckDataAndLogFilesRequest_ != RestoreProto.MySQLCheckDataAndLogFilesRequest.getDefaultInstance()) {
          result.mysqlCheckDataAndLogFilesRequest_ =
            RestoreProto.MySQLCheckDataAndLogFilesRequest.newBuilder(result.mysqlCheckDataAndLogFilesRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mysqlCheckDataAndLogFilesRequest_ = value;
        }
        result.hasMysqlCheckDataAndLogFilesRequest = true;
        return this;
      }
      public Builder clearMysqlCheckDataAndLogFilesRequest() {
        result.hasMysqlCheckDataAndLogFilesRequest = false;
        result.mysqlCheckDataAndLogFilesRequest_ = RestoreProto.MySQLCheckDataAndLogFilesRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasProxyCreateRequest() {
         return result.hasProxyCreateRequest();
      }
      public AgentProxyProto.CreateProxy getProxyCreateRequest() {
         return result.getProxyCreateRequest();
      }
      /**
       * Replaces any earlier proxy request wholesale; use the merge method to combine fields
       * instead.
       */
      public Builder setProxyCreateRequest(AgentProxyProto.CreateProxy value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasProxyCreateRequest = true;
        result.proxyCreateRequest_ = value;
        return this;
      }
      public Builder setProxyCreateRequest(AgentProxyProto.CreateProxy.Builder builderForValue) {
	return setProxyCreateRequest(builderForValue.build());
      }
      /**
       * Example: the existing value has field a set and value has field b set, so the result
       * carries both. If both set a, value's a wins.
       */
      public Builder mergeProxyCreateRequest(AgentProxyProto.CreateProxy value) {
        if (result.hasProxyCreateRequest() && result.proxyCreateRequest_ != AgentProxyProto.CreateProxy.getDefaultInstance()) {
          result.proxyCreateRequest_ =
            AgentProxyProto.CreateProxy.newBuilder(result.proxyCreateRequest_).mergeFrom(value).buildPartial();
        } else {
          result.proxyCreateRequest_ = value;
        }
        result.hasProxyCreateRequest = true;
        return this;
      }
      public Builder clearProxyCreateRequest() {
        result.hasProxyCreateRequest = false;
        result.proxyCreateRequest_ = AgentProxyProto.CreateProxy.getDefaultInstance();
        return this;
      }
      
      public boolean hasProxyCreateResponse() {
         return result.hasProxyCreateResponse();
      }
      public AgentProxyProto.CreateProxyResponse getProxyCreateResponse() {
         return result.getProxyCreateResponse();
      }
      public Builder setProxyCreateResponse(AgentProxyProto.CreateProxyResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasProxyCreateResponse = true;
        result.proxyCreateResponse_ = value;
        return this;
      }
      public Builder setProxyCreateResponse(AgentProxyProto.CreateProxyResponse.Builder builderForValue) {
	return setProxyCreateResponse(builderForValue.build());
      }
      /**
       * A present response equal to the default instance is merged, not replaced, because the
       * comparison is by reference.
       */
      public Builder mergeProxyCreateResponse(AgentProxyProto.CreateProxyResponse value) {
        if (result.hasProxyCreateResponse() && result.proxyCreateResponse_ != AgentProxyProto.CreateProxyResponse.getDefaultInstance()) {
          result.proxyCreateResponse_ =
            AgentProxyProto.CreateProxyResponse.newBuilder(result.proxyCreateResponse_).mergeFrom(value).buildPartial();
        } else {
          result.proxyCreateResponse_ = value;
        }
        result.hasProxyCreateResponse = true;
        return this;
      }
      public Builder clearProxyCreateResponse() {
        result.hasProxyCreateResponse = false;
        result.proxyCreateResponse_ = AgentProxyProto.CreateProxyResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasAgentFeatureInfo() {
         return result.hasAgentFeatureInfo();
      }
      public AuthProto.AgentFeatureInfo getAgentFeatureInfo() {
         return result.getAgentFeatureInfo();
      }
      /**
       * Overwrites rather than combining with a previously stored feature record.
       */
      public Builder setAgentFeatureInfo(AuthProto.AgentFeatureInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgentFeatureInfo = true;
        result.agentFeatureInfo_ = value;
        return this;
      }
      public Builder setAgentFeatureInfo(AuthProto.AgentFeatureInfo.Builder builderForValue) {
	return setAgentFeatureInfo(builderForValue.build());
      }
      /**
       * Presence becomes true after this call whichever branch runs.
       */
      public Builder mergeAgentFeatureInfo(AuthProto.AgentFeatureInfo value) {
        if (result.hasAgentFeatureInfo() && result.agentFeatureInfo_ != AuthProto.AgentFeatureInfo.getDefaultInstance()) {
          result.agentFeatureInfo_ =
            AuthProto.AgentFeatureInfo.newBuilder(result.agentFeatureInfo_).mergeFrom(value).buildPartial();
        } else {
          result.agentFeatureInfo_ = value;
        }
        result.hasAgentFeatureInfo = true;
        return this;
      }
      public Builder clearAgentFeatureInfo() {
        result.hasAgentFeatureInfo = false;
        result.agentFeatureInfo_ = AuthProto.AgentFeatureInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasServerFeatureInfo() {
         return result.hasServerFeatureInfo();
      }
      public AuthProto.ServerFeatureInfo getServerFeatureInfo() {
         return result.getServerFeatureInfo();
      }
      /**
       * Null is rejected here, as in every direct setter.
       */
      public Builder setServerFeatureInfo(AuthProto.ServerFeatureInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasServerFeatureInfo = true;
        result.serverFeatureInfo_ = value;
        return this;
      }
      public Builder setServerFeatureInfo(AuthProto.ServerFeatureInfo.Builder builderForValue) {
	return setServerFeatureInfo(builderForValue.build());
      }
      /**
       * Combines with a stored non-default record; otherwise stores value by reference.
       */
      public Builder mergeServerFeatureInfo(AuthProto.ServerFeatureInfo value) {
        if (result.hasServerFeatureInfo() && result.serverFeatureInfo_ != AuthProto.ServerFeatureInfo.getDefaultInstance()) {
          result.serverFeatureInfo_ =
            AuthProto.ServerFeatureInfo.newBuilder(result.serverFeatureInfo_).mergeFrom(value).buildPartial();
        } else {
          result.serverFeatureInfo_ = value;
        }
        result.hasServerFeatureInfo = true;
        return this;
      }
      public Builder clearServerFeatureInfo() {
        result.hasServerFeatureInfo = false;
        result.serverFeatureInfo_ = AuthProto.ServerFeatureInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasMdBackupRequest() {
         return result.hasMdBackupRequest();
      }
      public RaidProto.MDBackupRequest getMdBackupRequest() {
         return result.getMdBackupRequest();
      }
      /**
       * The value is kept by reference; no copy is made here.
       */
      public Builder setMdBackupRequest(RaidProto.MDBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMdBackupRequest = true;
        result.mdBackupRequest_ = value;
        return this;
      }
      public Builder setMdBackupRequest(RaidProto.MDBackupRequest.Builder builderForValue) {
	return setMdBackupRequest(builderForValue.build());
      }
      /**
       * As with the other merges, only a present, non-default value is combined.
       */
      public Builder mergeMdBackupRequest(RaidProto.MDBackupRequest value) {
        if (result.hasMdBackupRequest() && result.mdBackupRequest_ != RaidProto.MDBackupRequest.getDefaultInstance()) {
          result.mdBackupRequest_ =
            RaidProto.MDBackupRequest.newBuilder(result.mdBackupRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mdBackupRequest_ = value;
        }
        result.hasMdBackupRequest = true;
        return this;
      }
      public Builder clearMdBackupRequest() {
        result.hasMdBackupRequest = false;
        result.mdBackupRequest_ = RaidProto.MDBackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasMdBackupResponse() {
         return result.hasMdBackupResponse();
      }
      public RaidProto.MDBackupResponse getMdBackupResponse() {
         return result.getMdBackupResponse();
      }
      /**
       * Sets the flag and the value together so presence and content stay in step.
       */
      public Builder setMdBackupResponse(RaidProto.MDBackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMdBackupResponse = true;
        result.mdBackupResponse_ = value;
        return this;
      }
      public Builder setMdBackupResponse(RaidProto.MDBackupResponse.Builder builderForValue) {
	return setMdBackupResponse(builderForValue.build());
      }
      /**
       * buildPartial accepts an incomplete merged response without throwing.
       */
      public Builder mergeMdBackupResponse(RaidProto.MDBackupResponse value) {
        if (result.hasMdBackupResponse() && result.mdBackupResponse_ != RaidProto.MDBackupResponse.getDefaultInstance()) {
          result.mdBackupResponse_ =
            RaidProto.MDBackupResponse.newBuilder(result.mdBackupResponse_).mergeFrom(value).buildPartial();
        } else {
          result.mdBackupResponse_ = value;
        }
        result.hasMdBackupResponse = true;
        return this;
      }
      /**
       * After clearing, the has-query returns false and the slot holds the default instance.
       */
      public Builder clearMdBackupResponse() {
        result.hasMdBackupResponse = false;
        result.mdBackupResponse_ = RaidProto.MDBackupResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasLvmBackupRequest() {
         return result.hasLvmBackupRequest();
      }
      public RaidProto.LVMBackupRequest getLvmBackupRequest() {
         return result.getLvmBackupRequest();
      }
      /**
       * Null is rejected before the flag is set.
       */
      public Builder setLvmBackupRequest(RaidProto.LVMBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLvmBackupRequest = true;
        result.lvmBackupRequest_ = value;
        return this;
      }
      /**
       * The nested builder is built with its required-field check, so an incomplete request throws
       * here.
       */
      public Builder setLvmBackupRequest(RaidProto.LVMBackupRequest.Builder builderForValue) {
	return setLvmBackupRequest(builderForValue.build());
      }
      
    }
  }
}
