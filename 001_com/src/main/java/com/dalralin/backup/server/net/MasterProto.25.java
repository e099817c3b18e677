package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;

/**
 * Holds the MasterMessage type. Each optional field in it is a has-flag paired with a value.
 */
public final class MasterProto {

  /**
   * Every field starts as its type's shared default instance, so a getter never returns null for
   * an unset field. Only the has-flag tells set from unset.
   */
  public static final class MasterMessage extends GeneratedMessage {

    private boolean hasBuffer;
    private com.dalralin.backup.server.net.CommonProto.Buffer buffer_ = com.dalralin.backup.server.net.CommonProto.Buffer.getDefaultInstance();

    private boolean hasEndOfStream;
    private com.dalralin.backup.server.net.CommonProto.EndOfStream endOfStream_ = com.dalralin.backup.server.net.CommonProto.EndOfStream.getDefaultInstance();

    private boolean hasReplaceComplexArchivingSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest replaceComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.getDefaultInstance();

    private boolean hasGetComplexArchivingSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest getComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.getDefaultInstance();

    private boolean hasGetComplexArchivingSettingsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse getComplexArchivingSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.getDefaultInstance();

    private boolean hasRecoveryPointCompletedRequest;
    private com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest recoveryPointCompletedRequest_ = com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.getDefaultInstance();

    private boolean hasGetRetentionSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest getRetentionSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.getDefaultInstance();

    private boolean hasGetRetentionSettingsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse getRetentionSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.getDefaultInstance();

    private boolean hasQuickMysqlRestoreRequest;
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest quickMysqlRestoreRequest_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.getDefaultInstance();

    /**
     * Writes straight into its own MasterMessage instance. The has and get methods here read that
     * same instance, so they see every change made so far.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      MasterMessage result = new MasterMessage();

      public Builder mergeBuffer(com.dalralin.backup.server.net.CommonProto.Buffer value) {
        // The identity check against the default instance lets an unset or default field be
        // replaced by reference, with no copy-and-merge. Only a field that already holds a
        // non-default value is merged field by field.
        if (result.hasBuffer() &&
            result.buffer_ != com.dalralin.backup.server.net.CommonProto.Buffer.getDefaultInstance()) {
          // Uses buildPartial rather than build, so a merge that leaves required inner fields
          // unset does not throw here. That check is left to whoever builds the outer message.
          result.buffer_ =
            com.dalralin.backup.server.net.CommonProto.Buffer.newBuilder(result.buffer_).mergeFrom(value).buildPartial();
        } else {
          result.buffer_ = value;
        }
        // Merging marks the field present even when the value carries no fields of its own. For
        // example, merging a default Buffer into an unset field leaves hasBuffer true.
        result.hasBuffer = true;
        return this;
      }
      public Builder clearBuffer() {
        // Resetting the value to the default instance as well as the flag keeps getters from
        // returning the old value after a clear.
        result.hasBuffer = false;
        result.buffer_ = com.dalralin.backup.server.net.CommonProto.Buffer.getDefaultInstance();
        return this;
      }

      public boolean hasEndOfStream() {
        return result.hasEndOfStream();
      }
      public com.dalralin.backup.server.net.CommonProto.EndOfStream getEndOfStream() {
        return result.getEndOfStream();
      }
      public Builder setEndOfStream(com.dalralin.backup.server.net.CommonProto.EndOfStream value) {
        // Null is rejected before the flag is touched, so a call that throws leaves the builder
        // unchanged.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasEndOfStream = true;
        result.endOfStream_ = value;
        return this;
      }
      /**
       * Uses build() rather than buildPartial(), so a nested message missing required fields is
       * refused when it is set.
       */
      public Builder setEndOfStream(com.dalralin.backup.server.net.CommonProto.EndOfStream.Builder builderForValue) {
        result.hasEndOfStream = true;
        result.endOfStream_ = builderForValue.build();
        return this;
      }
      /**
       * Follows the same rule as mergeBuffer. An unset or default field is replaced by value;
       * otherwise value's set fields overwrite or extend a copy of the current one.
       */
      public Builder mergeEndOfStream(com.dalralin.backup.server.net.CommonProto.EndOfStream value) {
        if (result.hasEndOfStream() &&
            result.endOfStream_ != com.dalralin.backup.server.net.CommonProto.EndOfStream.getDefaultInstance()) {
          result.endOfStream_ =
            com.dalralin.backup.server.net.CommonProto.EndOfStream.newBuilder(result.endOfStream_).mergeFrom(value).buildPartial();
        } else {
          result.endOfStream_ = value;
        }
        result.hasEndOfStream = true;
        return this;
      }
      /**
       * Afterwards hasEndOfStream is false and getEndOfStream returns the default instance, never
       * null.
       */
      public Builder clearEndOfStream() {
        result.hasEndOfStream = false;
        result.endOfStream_ = com.dalralin.backup.server.net.CommonProto.EndOfStream.getDefaultInstance();
        return this;
      }

      public boolean hasReplaceComplexArchivingSettingsRequest() {
        return result.hasReplaceComplexArchivingSettingsRequest();
      }
      public com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest getReplaceComplexArchivingSettingsRequest() {
        return result.getReplaceComplexArchivingSettingsRequest();
      }
      /**
       * Replaces any earlier value outright, including fields that value leaves unset. Use the
       * merge method to combine the two instead.
       */
      public Builder setReplaceComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasReplaceComplexArchivingSettingsRequest = true;
        result.replaceComplexArchivingSettingsRequest_ = value;
        return this;
      }
      public Builder setReplaceComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.Builder builderForValue) {
        result.hasReplaceComplexArchivingSettingsRequest = true;
        result.replaceComplexArchivingSettingsRequest_ = builderForValue.build();
        return this;
      }
      /**
       * If the current value is non-default, a copy of it is made and value is merged into that
       * copy. The instance stored before is never modified in place.
       */
      public Builder mergeReplaceComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest value) {
        if (result.hasReplaceComplexArchivingSettingsRequest() &&
            result.replaceComplexArchivingSettingsRequest_ != com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.getDefaultInstance()) {
          result.replaceComplexArchivingSettingsRequest_ =
            com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.newBuilder(result.replaceComplexArchivingSettingsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.replaceComplexArchivingSettingsRequest_ = value;
        }
        result.hasReplaceComplexArchivingSettingsRequest = true;
        return this;
      }
      /**
       * Restores both the flag and the default value, so the field reads as it did on a fresh
       * builder.
       */
      public Builder clearReplaceComplexArchivingSettingsRequest() {
        result.hasReplaceComplexArchivingSettingsRequest = false;
        result.replaceComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.getDefaultInstance();
        return this;
      }

      public boolean hasGetComplexArchivingSettingsRequest() {
        return result.hasGetComplexArchivingSettingsRequest();
      }
      public com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest getGetComplexArchivingSettingsRequest() {
        return result.getGetComplexArchivingSettingsRequest();
      }
      /**
       * A rejected null leaves the field's earlier value and flag as they were.
       */
      public Builder setGetComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetComplexArchivingSettingsRequest = true;
        result.getComplexArchivingSettingsRequest_ = value;
        return this;
      }
      public Builder setGetComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.Builder builderForValue) {
        result.hasGetComplexArchivingSettingsRequest = true;
        result.getComplexArchivingSettingsRequest_ = builderForValue.build();
        return this;
      }
      /**
       * When the field is unset or holds the default instance, value is stored as given rather
       * than copied.
       */
      public Builder mergeGetComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest value) {
        if (result.hasGetComplexArchivingSettingsRequest() &&
            result.getComplexArchivingSettingsRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.getDefaultInstance()) {
          result.getComplexArchivingSettingsRequest_ =
            com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.newBuilder(result.getComplexArchivingSettingsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.getComplexArchivingSettingsRequest_ = value;
        }
        result.hasGetComplexArchivingSettingsRequest = true;
        return this;
      }
      public Builder clearGetComplexArchivingSettingsRequest() {
        result.hasGetComplexArchivingSettingsRequest = false;
        result.getComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.getDefaultInstance();
        return this;
      }

      /**
       * Reads through to the message under construction, so it reflects set, merge and clear calls
       * made on this builder.
       */
      public boolean hasGetComplexArchivingSettingsResponse() {
        return result.hasGetComplexArchivingSettingsResponse();
      }
      public com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse getGetComplexArchivingSettingsResponse() {
        return result.getGetComplexArchivingSettingsResponse();
      }
      public Builder setGetComplexArchivingSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetComplexArchivingSettingsResponse = true;
        result.getComplexArchivingSettingsResponse_ = value;
        return this;
      }
      public Builder setGetComplexArchivingSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.Builder builderForValue) {
        result.hasGetComplexArchivingSettingsResponse = true;
        result.getComplexArchivingSettingsResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with any earlier non-default value instead of replacing it. A call on an unset
       * field acts like a plain set.
       */
      public Builder mergeGetComplexArchivingSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse value) {
        if (result.hasGetComplexArchivingSettingsResponse() &&
            result.getComplexArchivingSettingsResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.getDefaultInstance()) {
          result.getComplexArchivingSettingsResponse_ =
            com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.newBuilder(result.getComplexArchivingSettingsResponse_).mergeFrom(value).buildPartial();
        } else {
          result.getComplexArchivingSettingsResponse_ = value;
        }
        result.hasGetComplexArchivingSettingsResponse = true;
        return this;
      }
      public Builder clearGetComplexArchivingSettingsResponse() {
        result.hasGetComplexArchivingSettingsResponse = false;
        result.getComplexArchivingSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.getDefaultInstance();
        return this;
      }

      public boolean hasRecoveryPointCompletedRequest() {
        return result.hasRecoveryPointCompletedRequest();
      }
      public com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest getRecoveryPointCompletedRequest() {
        return result.getRecoveryPointCompletedRequest();
      }
      /**
       * The null check must come before the assignments; otherwise a null would be stored with the
       * flag already true.
       */
      public Builder setRecoveryPointCompletedRequest(com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRecoveryPointCompletedRequest = true;
        result.recoveryPointCompletedRequest_ = value;
        return this;
      }
      public Builder setRecoveryPointCompletedRequest(com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.Builder builderForValue) {
        result.hasRecoveryPointCompletedRequest = true;
        result.recoveryPointCompletedRequest_ = builderForValue.build();
        return this;
      }
      /**
       * A default instance already stored counts as empty, so value takes its place without a
       * field-by-field merge.
       */
      public Builder mergeRecoveryPointCompletedRequest(com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest value) {
        if (result.hasRecoveryPointCompletedRequest() &&
            result.recoveryPointCompletedRequest_ != com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.getDefaultInstance()) {
          result.recoveryPointCompletedRequest_ =
            com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.newBuilder(result.recoveryPointCompletedRequest_).mergeFrom(value).buildPartial();
        } else {
          result.recoveryPointCompletedRequest_ = value;
        }
        result.hasRecoveryPointCompletedRequest = true;
        return this;
      }
      /**
       * Flag and value are reset together, so a cleared field cannot report present while holding
       * stale data.
       */
      public Builder clearRecoveryPointCompletedRequest() {
        result.hasRecoveryPointCompletedRequest = false;
        result.recoveryPointCompletedRequest_ = com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.getDefaultInstance();
        return this;
      }

      public boolean hasGetRetentionSettingsRequest() {
        return result.hasGetRetentionSettingsRequest();
      }
      public com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest getGetRetentionSettingsRequest() {
        return result.getGetRetentionSettingsRequest();
      }
      /**
       * Setting again discards the previous request entirely, whatever it held.
       */
      public Builder setGetRetentionSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetRetentionSettingsRequest = true;
        result.getRetentionSettingsRequest_ = value;
        return this;
      }
      public Builder setGetRetentionSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.Builder builderForValue) {
        result.hasGetRetentionSettingsRequest = true;
        result.getRetentionSettingsRequest_ = builderForValue.build();
        return this;
      }
      /**
       * The result is assembled with buildPartial, so missing required fields in either value do
       * not stop the merge.
       */
      public Builder mergeGetRetentionSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest value) {
        if (result.hasGetRetentionSettingsRequest() &&
            result.getRetentionSettingsRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.getDefaultInstance()) {
          result.getRetentionSettingsRequest_ =
            com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.newBuilder(result.getRetentionSettingsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.getRetentionSettingsRequest_ = value;
        }
        result.hasGetRetentionSettingsRequest = true;
        return this;
      }
      public Builder clearGetRetentionSettingsRequest() {
        result.hasGetRetentionSettingsRequest = false;
        result.getRetentionSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.getDefaultInstance();
        return this;
      }

      public boolean hasGetRetentionSettingsResponse() {
        return result.hasGetRetentionSettingsResponse();
      }
      public com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse getGetRetentionSettingsResponse() {
        return result.getGetRetentionSettingsResponse();
      }
      /**
       * Null is refused up front, keeping the invariant that a present field always holds a
       * non-null value.
       */
      public Builder setGetRetentionSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetRetentionSettingsResponse = true;
        result.getRetentionSettingsResponse_ = value;
        return this;
      }
      public Builder setGetRetentionSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.Builder builderForValue) {
        result.hasGetRetentionSettingsResponse = true;
        result.getRetentionSettingsResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Merging always leaves the flag true, even when nothing new was added.
       */
      public Builder mergeGetRetentionSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse value) {
        if (result.hasGetRetentionSettingsResponse() &&
            result.getRetentionSettingsResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.getDefaultInstance()) {
          result.getRetentionSettingsResponse_ =
            com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.newBuilder(result.getRetentionSettingsResponse_).mergeFrom(value).buildPartial();
        } else {
          result.getRetentionSettingsResponse_ = value;
        }
        result.hasGetRetentionSettingsResponse = true;
        return this;
      }
      public Builder clearGetRetentionSettingsResponse() {
        result.hasGetRetentionSettingsResponse = false;
        result.getRetentionSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.getDefaultInstance();
        return this;
      }

      public boolean hasQuickMysqlRestoreRequest() {
        return result.hasQuickMysqlRestoreRequest();
      }
      public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest getQuickMysqlRestoreRequest() {
        return result.getQuickMysqlRestoreRequest();
      }
      /**
       * The restore request is stored by reference. Later use of the same instance elsewhere sees
       * this same object.
       */
      public Builder setQuickMysqlRestoreRequest(com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQuickMysqlRestoreRequest = true;
        result.quickMysqlRestoreRequest_ = value;
        return this;
      }
      /**
       * Building here means later changes to builderForValue do not reach the stored request.
       */
      public Builder setQuickMysqlRestoreRequest(com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.Builder builderForValue) {
        result.hasQuickMysqlRestoreRequest = true;
        result.quickMysqlRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * The merge goes through a fresh builder seeded from the current request, so the earlier
       * stored instance stays unchanged.
       */
      public Builder mergeQuickMysqlRestoreRequest(com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest value) {
        if (result.hasQuickMysqlRestoreRequest() &&
            result.quickMysqlRestoreRequest_ != com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.getDefaultInstance()) {
          result.quickMysqlRestoreRequest_ =
            com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.newBuilder(result.quickMysqlRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.quickMysqlRestoreRequest_ = value;
        }
        result.hasQuickMysqlRestoreRequest = true;
        return this;
      }
      /**
       * After this call hasQuickMysqlRestoreRequest is false and the getter returns the default
       * request.
       */
      public Builder clearQuickMysqlRestoreRequest() {
        result.hasQuickMysqlRestoreRequest = false;
        result.quickMysqlRestoreRequest_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.getDefaultInstance();
        return this;
      }
    }
  }
}
