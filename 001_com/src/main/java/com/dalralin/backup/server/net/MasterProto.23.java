package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UninitializedMessageException;

public final class MasterProto {
  /**
   * This is an envelope that carries replication requests and responses as optional nested
   * messages. Each one has its own presence flag, and nothing here stops several of them being set
   * at once.
   */
  public static final class MasterMessage extends
      GeneratedMessage {
    /**
     * Presence is held in a flag separate from the value. The value starts as the type's default
     * instance, so a read never returns null, and only the flag says whether the field was set.
     */
    private boolean hasDeleteDiskSafesByIdResponse;
    private ReplicationProto.DeleteDiskSafesByIdResponse deleteDiskSafesByIdResponse_ = ReplicationProto.DeleteDiskSafesByIdResponse.getDefaultInstance();
    
    private boolean hasExecuteMergeRecoveryPointsTaskRequest;
    private ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest executeMergeRecoveryPointsTaskRequest_ = ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.getDefaultInstance();
    
    private boolean hasReplaceArchivePolicySettingsRequest;
    private ReplicationProto.ReplaceArchivePolicySettingsRequest replaceArchivePolicySettingsRequest_ = ReplicationProto.ReplaceArchivePolicySettingsRequest.getDefaultInstance();
    
    private boolean hasCreateDiskSafeRequest;
    private ReplicationProto.CreateDiskSafeRequest createDiskSafeRequest_ = ReplicationProto.CreateDiskSafeRequest.getDefaultInstance();
    
    private boolean hasCreateDiskSafeResponse;
    private ReplicationProto.CreateDiskSafeResponse createDiskSafeResponse_ = ReplicationProto.CreateDiskSafeResponse.getDefaultInstance();
    
    private boolean hasGetPolicyIdForDiskSafeRequest;
    private ReplicationProto.GetPolicyIdForDiskSafeRequest getPolicyIdForDiskSafeRequest_ = ReplicationProto.GetPolicyIdForDiskSafeRequest.getDefaultInstance();
    
    private boolean hasGetPolicyIdForDiskSafeResponse;
    private ReplicationProto.GetPolicyIdForDiskSafeResponse getPolicyIdForDiskSafeResponse_ = ReplicationProto.GetPolicyIdForDiskSafeResponse.getDefaultInstance();
    
    private boolean hasCheckForExistingServerRequest;
    private ReplicationProto.CheckForExistingServerRequest checkForExistingServerRequest_ = ReplicationProto.CheckForExistingServerRequest.getDefaultInstance();
    
    
    /**
     * Every field gets the same group of operations: has, get, set by value, set by builder, merge
     * and clear. The groups differ only in the nested message type and the field they touch.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      /**
       * The builder writes straight into this message's fields, and its getters read them back.
       * Builder and message therefore share state, so nothing is copied per setter.
       */
      MasterMessage result = new MasterMessage();
      
      public boolean hasDeleteDiskSafesByIdResponse() {
        return result.hasDeleteDiskSafesByIdResponse();
      }
      public ReplicationProto.DeleteDiskSafesByIdResponse getDeleteDiskSafesByIdResponse() {
        return result.getDeleteDiskSafesByIdResponse();
      }
      public Builder setDeleteDiskSafesByIdResponse(ReplicationProto.DeleteDiskSafesByIdResponse value) {
        // Null is rejected so that a present field never holds null. An absent field is shown by
        // the flag and the default instance instead.
        if (value == null) {
          throw new NullPointerException();
        }
        // The flag is set no matter what value is passed, so explicitly setting the default
        // instance still counts as present.
        result.hasDeleteDiskSafesByIdResponse = true;
        result.deleteDiskSafesByIdResponse_ = value;
        return this;
      }
      /**
       * This overload has no explicit null check. A null builder fails with NullPointerException
       * when build() is called on it.
       */
      public Builder setDeleteDiskSafesByIdResponse(ReplicationProto.DeleteDiskSafesByIdResponse.Builder builderForValue) {
        result.hasDeleteDiskSafesByIdResponse = true;
        // build() checks the nested message's required fields and can throw
        // UninitializedMessageException. In that case the field's value is left as it was, but the
        // flag has already been raised on the line above.
        result.deleteDiskSafesByIdResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeDeleteDiskSafesByIdResponse(ReplicationProto.DeleteDiskSafesByIdResponse value) {
        // A deep merge happens only when the field is present and holds something other than the
        // shared default instance. The != test compares references, not contents, so a separate
        // but empty message still takes the merge branch, which gives the same content. In every
        // other case the incoming value is stored as it is, so merging into an unset field acts
        // like a plain set.
        if (result.hasDeleteDiskSafesByIdResponse() &&
            result.deleteDiskSafesByIdResponse_ != ReplicationProto.DeleteDiskSafesByIdResponse.getDefaultInstance()) {
          // buildPartial skips the required-field check, so this merge never throws
          // UninitializedMessageException, even if the combined nested message is incomplete.
          // Fields from value are combined with the stored ones by the library's mergeFrom rules.
          result.deleteDiskSafesByIdResponse_ =
            ReplicationProto.DeleteDiskSafesByIdResponse.newBuilder(result.deleteDiskSafesByIdResponse_).mergeFrom(value).buildPartial();
        } else {
          result.deleteDiskSafesByIdResponse_ = value;
        }
        // The presence flag is raised after either branch, so the field reads as present even when
        // the merged content equals the default.
        result.hasDeleteDiskSafesByIdResponse = true;
        return this;
      }
      public Builder clearDeleteDiskSafesByIdResponse() {
        // Clearing resets both the flag and the value, so a read after clear returns the empty
        // default instead of the old message.
        result.hasDeleteDiskSafesByIdResponse = false;
        result.deleteDiskSafesByIdResponse_ = ReplicationProto.DeleteDiskSafesByIdResponse.getDefaultInstance();
        return this;
      }
      
      /**
       * Same rules as the delete response field above: set rejects null, set by builder calls
       * build(), merge combines only a non-default present value, and clear restores the default.
       */
      public boolean hasExecuteMergeRecoveryPointsTaskRequest() {
        return result.hasExecuteMergeRecoveryPointsTaskRequest();
      }
      public ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest getExecuteMergeRecoveryPointsTaskRequest() {
        return result.getExecuteMergeRecoveryPointsTaskRequest();
      }
      public Builder setExecuteMergeRecoveryPointsTaskRequest(ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasExecuteMergeRecoveryPointsTaskRequest = true;
        result.executeMergeRecoveryPointsTaskRequest_ = value;
        return this;
      }
      public Builder setExecuteMergeRecoveryPointsTaskRequest(ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.Builder builderForValue) {
        result.hasExecuteMergeRecoveryPointsTaskRequest = true;
        result.executeMergeRecoveryPointsTaskRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeExecuteMergeRecoveryPointsTaskRequest(ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest value) {
        if (result.hasExecuteMergeRecoveryPointsTaskRequest() &&
            result.executeMergeRecoveryPointsTaskRequest_ != ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.getDefaultInstance()) {
          result.executeMergeRecoveryPointsTaskRequest_ =
            ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.newBuilder(result.executeMergeRecoveryPointsTaskRequest_).mergeFrom(value).buildPartial();
        } else {
          result.executeMergeRecoveryPointsTaskRequest_ = value;
        }
        result.hasExecuteMergeRecoveryPointsTaskRequest = true;
        return this;
      }
      public Builder clearExecuteMergeRecoveryPointsTaskRequest() {
        result.hasExecuteMergeRecoveryPointsTaskRequest = false;
        result.executeMergeRecoveryPointsTaskRequest_ = ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.getDefaultInstance();
        return this;
      }
      
      /**
       * Same set, merge and clear rules as the fields above apply to the archive policy request.
       */
      public boolean hasReplaceArchivePolicySettingsRequest() {
        return result.hasReplaceArchivePolicySettingsRequest();
      }
      public ReplicationProto.ReplaceArchivePolicySettingsRequest getReplaceArchivePolicySettingsRequest() {
        return result.getReplaceArchivePolicySettingsRequest();
      }
      public Builder setReplaceArchivePolicySettingsRequest(ReplicationProto.ReplaceArchivePolicySettingsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasReplaceArchivePolicySettingsRequest = true;
        result.replaceArchivePolicySettingsRequest_ = value;
        return this;
      }
      public Builder setReplaceArchivePolicySettingsRequest(ReplicationProto.ReplaceArchivePolicySettingsRequest.Builder builderForValue) {
        result.hasReplaceArchivePolicySettingsRequest = true;
        result.replaceArchivePolicySettingsRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeReplaceArchivePolicySettingsRequest(ReplicationProto.ReplaceArchivePolicySettingsRequest value) {
        if (result.hasReplaceArchivePolicySettingsRequest() &&
            result.replaceArchivePolicySettingsRequest_ != ReplicationProto.ReplaceArchivePolicySettingsRequest.getDefaultInstance()) {
          result.replaceArchivePolicySettingsRequest_ =
            ReplicationProto.ReplaceArchivePolicySettingsRequest.newBuilder(result.replaceArchivePolicySettingsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.replaceArchivePolicySettingsRequest_ = value;
        }
        result.hasReplaceArchivePolicySettingsRequest = true;
        return this;
      }
      public Builder clearReplaceArchivePolicySettingsRequest() {
        result.hasReplaceArchivePolicySettingsRequest = false;
        result.replaceArchivePolicySettingsRequest_ = ReplicationProto.ReplaceArchivePolicySettingsRequest.getDefaultInstance();
        return this;
      }
      
      /**
       * Same rules apply. The create request and response have separate flags and storage, so
       * setting one never marks the other present.
       */
      public boolean hasCreateDiskSafeRequest() {
        return result.hasCreateDiskSafeRequest();
      }
      public ReplicationProto.CreateDiskSafeRequest getCreateDiskSafeRequest() {
        return result.getCreateDiskSafeRequest();
      }
      public Builder setCreateDiskSafeRequest(ReplicationProto.CreateDiskSafeRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCreateDiskSafeRequest = true;
        result.createDiskSafeRequest_ = value;
        return this;
      }
      public Builder setCreateDiskSafeRequest(ReplicationProto.CreateDiskSafeRequest.Builder builderForValue) {
        result.hasCreateDiskSafeRequest = true;
        result.createDiskSafeRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCreateDiskSafeRequest(ReplicationProto.CreateDiskSafeRequest value) {
        if (result.hasCreateDiskSafeRequest() &&
            result.createDiskSafeRequest_ != ReplicationProto.CreateDiskSafeRequest.getDefaultInstance()) {
          result.createDiskSafeRequest_ =
            ReplicationProto.CreateDiskSafeRequest.newBuilder(result.createDiskSafeRequest_).mergeFrom(value).buildPartial();
        } else {
          result.createDiskSafeRequest_ = value;
        }
        result.hasCreateDiskSafeRequest = true;
        return this;
      }
      public Builder clearCreateDiskSafeRequest() {
        result.hasCreateDiskSafeRequest = false;
        result.createDiskSafeRequest_ = ReplicationProto.CreateDiskSafeRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasCreateDiskSafeResponse() {
        return result.hasCreateDiskSafeResponse();
      }
      public ReplicationProto.CreateDiskSafeResponse getCreateDiskSafeResponse() {
        return result.getCreateDiskSafeResponse();
      }
      public Builder setCreateDiskSafeResponse(ReplicationProto.CreateDiskSafeResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCreateDiskSafeResponse = true;
        result.createDiskSafeResponse_ = value;
        return this;
      }
      public Builder setCreateDiskSafeResponse(ReplicationProto.CreateDiskSafeResponse.Builder builderForValue) {
        result.hasCreateDiskSafeResponse = true;
        result.createDiskSafeResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeCreateDiskSafeResponse(ReplicationProto.CreateDiskSafeResponse value) {
        if (result.hasCreateDiskSafeResponse() &&
            result.createDiskSafeResponse_ != ReplicationProto.CreateDiskSafeResponse.getDefaultInstance()) {
          result.createDiskSafeResponse_ =
            ReplicationProto.CreateDiskSafeResponse.newBuilder(result.createDiskSafeResponse_).mergeFrom(value).buildPartial();
        } else {
          result.createDiskSafeResponse_ = value;
        }
        result.hasCreateDiskSafeResponse = true;
        return this;
      }
      public Builder clearCreateDiskSafeResponse() {
        result.hasCreateDiskSafeResponse = false;
        result.createDiskSafeResponse_ = ReplicationProto.CreateDiskSafeResponse.getDefaultInstance();
        return this;
      }
      
      /**
       * The policy id request and response are also independent fields with their own flags. They
       * follow the same set, merge and clear rules.
       */
      public boolean hasGetPolicyIdForDiskSafeRequest() {
        return result.hasGetPolicyIdForDiskSafeRequest();
      }
      public ReplicationProto.GetPolicyIdForDiskSafeRequest getGetPolicyIdForDiskSafeRequest() {
        return result.getGetPolicyIdForDiskSafeRequest();
      }
      public Builder setGetPolicyIdForDiskSafeRequest(ReplicationProto.GetPolicyIdForDiskSafeRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetPolicyIdForDiskSafeRequest = true;
        result.getPolicyIdForDiskSafeRequest_ = value;
        return this;
      }
      public Builder setGetPolicyIdForDiskSafeRequest(ReplicationProto.GetPolicyIdForDiskSafeRequest.Builder builderForValue) {
        result.hasGetPolicyIdForDiskSafeRequest = true;
        result.getPolicyIdForDiskSafeRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeGetPolicyIdForDiskSafeRequest(ReplicationProto.GetPolicyIdForDiskSafeRequest value) {
        if (result.hasGetPolicyIdForDiskSafeRequest() &&
            result.getPolicyIdForDiskSafeRequest_ != ReplicationProto.GetPolicyIdForDiskSafeRequest.getDefaultInstance()) {
          result.getPolicyIdForDiskSafeRequest_ =
            ReplicationProto.GetPolicyIdForDiskSafeRequest.newBuilder(result.getPolicyIdForDiskSafeRequest_).mergeFrom(value).buildPartial();
        } else {
          result.getPolicyIdForDiskSafeRequest_ = value;
        }
        result.hasGetPolicyIdForDiskSafeRequest = true;
        return this;
      }
      public Builder clearGetPolicyIdForDiskSafeRequest() {
        result.hasGetPolicyIdForDiskSafeRequest = false;
        result.getPolicyIdForDiskSafeRequest_ = ReplicationProto.GetPolicyIdForDiskSafeRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasGetPolicyIdForDiskSafeResponse() {
        return result.hasGetPolicyIdForDiskSafeResponse();
      }
      public ReplicationProto.GetPolicyIdForDiskSafeResponse getGetPolicyIdForDiskSafeResponse() {
        return result.getGetPolicyIdForDiskSafeResponse();
      }
      public Builder setGetPolicyIdForDiskSafeResponse(ReplicationProto.GetPolicyIdForDiskSafeResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetPolicyIdForDiskSafeResponse = true;
        result.getPolicyIdForDiskSafeResponse_ = value;
        return this;
      }
      public Builder setGetPolicyIdForDiskSafeResponse(ReplicationProto.GetPolicyIdForDiskSafeResponse.Builder builderForValue) {
        result.hasGetPolicyIdForDiskSafeResponse = true;
        result.getPolicyIdForDiskSafeResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeGetPolicyIdForDiskSafeResponse(ReplicationProto.GetPolicyIdForDiskSafeResponse value) {
        if (result.hasGetPolicyIdForDiskSafeResponse() &&
            result.getPolicyIdForDiskSafeResponse_ != ReplicationProto.GetPolicyIdForDiskSafeResponse.getDefaultInstance()) {
          result.getPolicyIdForDiskSafeResponse_ =
            ReplicationProto.GetPolicyIdForDiskSafeResponse.newBuilder(result.getPolicyIdForDiskSafeResponse_).mergeFrom(value).buildPartial();
        } else {
          result.getPolicyIdForDiskSafeResponse_ = value;
        }
        result.hasGetPolicyIdForDiskSafeResponse = true;
        return this;
      }
      public Builder clearGetPolicyIdForDiskSafeResponse() {
        result.hasGetPolicyIdForDiskSafeResponse = false;
        result.getPolicyIdForDiskSafeResponse_ = ReplicationProto.GetPolicyIdForDiskSafeResponse.getDefaultInstance();
        return this;
      }
      
      /**
       * Same rules as the other fields: a present value must be non-null, and merging into an
       * absent or default value simply stores the incoming message.
       */
      public boolean hasCheckForExistingServerRequest() {
        return result.hasCheckForExistingServerRequest();
      }
      public ReplicationProto.CheckForExistingServerRequest getCheckForExistingServerRequest() {
        return result.getCheckForExistingServerRequest();
      }
      public Builder setCheckForExistingServerRequest(ReplicationProto.CheckForExistingServerRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCheckForExistingServerRequest = true;
        result.checkForExistingServerRequest_ = value;
        return this;
      }
      public Builder setCheckForExistingServerRequest(ReplicationProto.CheckForExistingServerRequest.Builder builderForValue) {
        result.hasCheckForExistingServerRequest = true;
        result.checkForExistingServerRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCheckForExistingServerRequest(ReplicationProto.CheckForExistingServerRequest value) {
        if (result.hasCheckForExistingServerRequest() &&
            result.checkForExistingServerRequest_ != ReplicationProto.CheckForExistingServerRequest.getDefaultInstance()) {
          result.checkForExistingServerRequest_ =
            ReplicationProto.CheckForExistingServerRequest.newBuilder(result.checkForExistingServerRequest_).mergeFrom(value).buildPartial();
        } else {
          result.checkForExistingServerRequest_ = value;
        }
        result.hasCheckForExistingServerRequest = true;
        return this;
      }
      public Builder clearCheckForExistingServerRequest() {
        result.hasCheckForExistingServerRequest = false;
        result.checkForExistingServerRequest_ = ReplicationProto.CheckForExistingServerRequest.getDefaultInstance();
        return this;
      }
    }
  }
  
}
