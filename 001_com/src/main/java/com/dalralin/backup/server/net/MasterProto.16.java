package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;

public final class MasterProto {

  /*
   * Master message carrying the control panel, backup, RAID and disk safe
   * encryption request and response fields.
   */
  public static final class MasterMessage extends GeneratedMessage {
    /**
     * Presence is kept in this flag, not in the value. A field explicitly set to its default
     * instance still reports as present. Every field starts at its default instance so the message
     * getters are not handed null.
     */
    private boolean hasCpVerifyRequest;
    /**
     * The default instance is shared, and the merge methods test against it by reference, so
     * assigning it here keeps an unset field on the replace path of a merge.
     */
    private ControlPanelProto.CPVerifyRequest cpVerifyRequest_ = ControlPanelProto.CPVerifyRequest.getDefaultInstance();

    private boolean hasCpVerifyResponse;
    private ControlPanelProto.CPVerifyResponse cpVerifyResponse_ = ControlPanelProto.CPVerifyResponse.getDefaultInstance();

    private boolean hasCpUserListRequest;
    private ControlPanelProto.CPUserListRequest cpUserListRequest_ = ControlPanelProto.CPUserListRequest.getDefaultInstance();

    private boolean hasCpUserListResponse;
    private ControlPanelProto.CPUserListResponse cpUserListResponse_ = ControlPanelProto.CPUserListResponse.getDefaultInstance();

    private boolean hasCpAuthRequest;
    private ControlPanelProto.CPAuthRequest cpAuthRequest_ = ControlPanelProto.CPAuthRequest.getDefaultInstance();

    private boolean hasCpAuthResponse;
    private ControlPanelProto.CPAuthResponse cpAuthResponse_ = ControlPanelProto.CPAuthResponse.getDefaultInstance();

    private boolean hasBackupExcludesProgress;
    private BackupProto.BackupExcludesProgress backupExcludesProgress_ = BackupProto.BackupExcludesProgress.getDefaultInstance();

    private boolean hasLvmRestoreRequest;
    private RaidProto.LVMRestoreRequest lvmRestoreRequest_ = RaidProto.LVMRestoreRequest.getDefaultInstance();

    private boolean hasCreateDisksafeEncryptionKeyRequest;
    private CommonProto.CreateDiskSafeEncryptionKeyRequest createDisksafeEncryptionKeyRequest_ = CommonProto.CreateDiskSafeEncryptionKeyRequest.getDefaultInstance();

    private boolean hasGetDisksafeEncryptionKeyRequest;
    private CommonProto.GetDiskSafeEncryptionKeyRequest getDisksafeEncryptionKeyRequest_ = CommonProto.GetDiskSafeEncryptionKeyRequest.getDefaultInstance();

    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      /**
       * The builder writes straight into this single instance rather than into a copy. Every
       * setter, merger and clearer below mutates it in place.
       */
      MasterMessage result = new MasterMessage();

      /**
       * Null is rejected before anything is written, so a failed call leaves both the flag and the
       * field as they were.
       */
      public Builder setCpVerifyRequest(ControlPanelProto.CPVerifyRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpVerifyRequest = true;
        result.cpVerifyRequest_ = value;
        return this;
      }
      /**
       * The nested builder is built at call time. Later edits to builderForValue do not reach this
       * message.
       */
      public Builder setCpVerifyRequest(ControlPanelProto.CPVerifyRequest.Builder builderForValue) {
        result.hasCpVerifyRequest = true;
        result.cpVerifyRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Combines value with what is already held instead of replacing it. Protobuf merge rules
       * apply: scalar fields set in value overwrite, and repeated fields are appended. For
       * example, 2 existing entries merged with 3 from value give 5.
       */
      public Builder mergeCpVerifyRequest(ControlPanelProto.CPVerifyRequest value) {
        // This is a reference comparison. Only an unset field, or one still holding the shared
        // default instance, is replaced outright. Anything else is merged field by field.
        if (result.hasCpVerifyRequest() &&
            result.cpVerifyRequest_ != ControlPanelProto.CPVerifyRequest.getDefaultInstance()) {
          // buildPartial() skips the required-field check, so merging two partially filled
          // messages does not throw here.
          result.cpVerifyRequest_ =
            ControlPanelProto.CPVerifyRequest.newBuilder(result.cpVerifyRequest_).mergeFrom(value).buildPartial();
        } else {
          // The value is stored as given, with no copy. Later use of the same object is shared
          // with this message.
          result.cpVerifyRequest_ = value;
        }
        // The flag is raised on both branches, so merging even an empty message marks the field
        // present.
        result.hasCpVerifyRequest = true;
        return this;
      }
      /**
       * Resets to the default instance instead of null, so the getter keeps a non-null result and
       * a later merge takes the replace path.
       */
      public Builder clearCpVerifyRequest() {
        result.hasCpVerifyRequest = false;
        result.cpVerifyRequest_ = ControlPanelProto.CPVerifyRequest.getDefaultInstance();
        return this;
      }

      /**
       * The builder's has and get methods read through to the message under construction. They
       * reflect every set, merge and clear made so far.
       */
      public boolean hasCpVerifyResponse() {
        return result.hasCpVerifyResponse();
      }
      public ControlPanelProto.CPVerifyResponse getCpVerifyResponse() {
        return result.getCpVerifyResponse();
      }
      /**
       * This field follows the same rules as the verify request: null rejected on set, the value
       * built at call time when a builder is passed, merge by protobuf rules, and clear back to
       * the default instance.
       */
      public Builder setCpVerifyResponse(ControlPanelProto.CPVerifyResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpVerifyResponse = true;
        result.cpVerifyResponse_ = value;
        return this;
      }
      public Builder setCpVerifyResponse(ControlPanelProto.CPVerifyResponse.Builder builderForValue) {
        result.hasCpVerifyResponse = true;
        result.cpVerifyResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpVerifyResponse(ControlPanelProto.CPVerifyResponse value) {
        if (result.hasCpVerifyResponse() &&
            result.cpVerifyResponse_ != ControlPanelProto.CPVerifyResponse.getDefaultInstance()) {
          result.cpVerifyResponse_ =
            ControlPanelProto.CPVerifyResponse.newBuilder(result.cpVerifyResponse_).mergeFrom(value).buildPartial();
        } else {
          result.cpVerifyResponse_ = value;
        }
        result.hasCpVerifyResponse = true;
        return this;
      }
      public Builder clearCpVerifyResponse() {
        result.hasCpVerifyResponse = false;
        result.cpVerifyResponse_ = ControlPanelProto.CPVerifyResponse.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply to this field.
       */
      public boolean hasCpUserListRequest() {
        return result.hasCpUserListRequest();
      }
      public ControlPanelProto.CPUserListRequest getCpUserListRequest() {
        return result.getCpUserListRequest();
      }
      public Builder setCpUserListRequest(ControlPanelProto.CPUserListRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpUserListRequest = true;
        result.cpUserListRequest_ = value;
        return this;
      }
      public Builder setCpUserListRequest(ControlPanelProto.CPUserListRequest.Builder builderForValue) {
        result.hasCpUserListRequest = true;
        result.cpUserListRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpUserListRequest(ControlPanelProto.CPUserListRequest value) {
        if (result.hasCpUserListRequest() &&
            result.cpUserListRequest_ != ControlPanelProto.CPUserListRequest.getDefaultInstance()) {
          result.cpUserListRequest_ =
            ControlPanelProto.CPUserListRequest.newBuilder(result.cpUserListRequest_).mergeFrom(value).buildPartial();
        } else {
          result.cpUserListRequest_ = value;
        }
        result.hasCpUserListRequest = true;
        return this;
      }
      public Builder clearCpUserListRequest() {
        result.hasCpUserListRequest = false;
        result.cpUserListRequest_ = ControlPanelProto.CPUserListRequest.getDefaultInstance();
        return this;
      }

      public boolean hasCpUserListResponse() {
        return result.hasCpUserListResponse();
      }
      public ControlPanelProto.CPUserListResponse getCpUserListResponse() {
        return result.getCpUserListResponse();
      }
      public Builder setCpUserListResponse(ControlPanelProto.CPUserListResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpUserListResponse = true;
        result.cpUserListResponse_ = value;
        return this;
      }
      public Builder setCpUserListResponse(ControlPanelProto.CPUserListResponse.Builder builderForValue) {
        result.hasCpUserListResponse = true;
        result.cpUserListResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpUserListResponse(ControlPanelProto.CPUserListResponse value) {
        if (result.hasCpUserListResponse() &&
            result.cpUserListResponse_ != ControlPanelProto.CPUserListResponse.getDefaultInstance()) {
          result.cpUserListResponse_ =
            ControlPanelProto.CPUserListResponse.newBuilder(result.cpUserListResponse_).mergeFrom(value).buildPartial();
        } else {
          result.cpUserListResponse_ = value;
        }
        result.hasCpUserListResponse = true;
        return this;
      }
      public Builder clearCpUserListResponse() {
        result.hasCpUserListResponse = false;
        result.cpUserListResponse_ = ControlPanelProto.CPUserListResponse.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply. Each request and response field is flagged
       * independently, so one message can carry several of them at once.
       */
      public boolean hasCpAuthRequest() {
        return result.hasCpAuthRequest();
      }
      public ControlPanelProto.CPAuthRequest getCpAuthRequest() {
        return result.getCpAuthRequest();
      }
      public Builder setCpAuthRequest(ControlPanelProto.CPAuthRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpAuthRequest = true;
        result.cpAuthRequest_ = value;
        return this;
      }
      public Builder setCpAuthRequest(ControlPanelProto.CPAuthRequest.Builder builderForValue) {
        result.hasCpAuthRequest = true;
        result.cpAuthRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpAuthRequest(ControlPanelProto.CPAuthRequest value) {
        if (result.hasCpAuthRequest() &&
            result.cpAuthRequest_ != ControlPanelProto.CPAuthRequest.getDefaultInstance()) {
          result.cpAuthRequest_ =
            ControlPanelProto.CPAuthRequest.newBuilder(result.cpAuthRequest_).mergeFrom(value).buildPartial();
        } else {
          result.cpAuthRequest_ = value;
        }
        result.hasCpAuthRequest = true;
        return this;
      }
      public Builder clearCpAuthRequest() {
        result.hasCpAuthRequest = false;
        result.cpAuthRequest_ = ControlPanelProto.CPAuthRequest.getDefaultInstance();
        return this;
      }

      public boolean hasCpAuthResponse() {
        return result.hasCpAuthResponse();
      }
      public ControlPanelProto.CPAuthResponse getCpAuthResponse() {
        return result.getCpAuthResponse();
      }
      public Builder setCpAuthResponse(ControlPanelProto.CPAuthResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpAuthResponse = true;
        result.cpAuthResponse_ = value;
        return this;
      }
      public Builder setCpAuthResponse(ControlPanelProto.CPAuthResponse.Builder builderForValue) {
        result.hasCpAuthResponse = true;
        result.cpAuthResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpAuthResponse(ControlPanelProto.CPAuthResponse value) {
        if (result.hasCpAuthResponse() &&
            result.cpAuthResponse_ != ControlPanelProto.CPAuthResponse.getDefaultInstance()) {
          result.cpAuthResponse_ =
            ControlPanelProto.CPAuthResponse.newBuilder(result.cpAuthResponse_).mergeFrom(value).buildPartial();
        } else {
          result.cpAuthResponse_ = value;
        }
        result.hasCpAuthResponse = true;
        return this;
      }
      public Builder clearCpAuthResponse() {
        result.hasCpAuthResponse = false;
        result.cpAuthResponse_ = ControlPanelProto.CPAuthResponse.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply to this field.
       */
      public boolean hasBackupExcludesProgress() {
        return result.hasBackupExcludesProgress();
      }
      public BackupProto.BackupExcludesProgress getBackupExcludesProgress() {
        return result.getBackupExcludesProgress();
      }
      public Builder setBackupExcludesProgress(BackupProto.BackupExcludesProgress value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupExcludesProgress = true;
        result.backupExcludesProgress_ = value;
        return this;
      }
      public Builder setBackupExcludesProgress(BackupProto.BackupExcludesProgress.Builder builderForValue) {
        result.hasBackupExcludesProgress = true;
        result.backupExcludesProgress_ = builderForValue.build();
        return this;
      }
      public Builder mergeBackupExcludesProgress(BackupProto.BackupExcludesProgress value) {
        if (result.hasBackupExcludesProgress() &&
            result.backupExcludesProgress_ != BackupProto.BackupExcludesProgress.getDefaultInstance()) {
          result.backupExcludesProgress_ =
            BackupProto.BackupExcludesProgress.newBuilder(result.backupExcludesProgress_).mergeFrom(value).buildPartial();
        } else {
          result.backupExcludesProgress_ = value;
        }
        result.hasBackupExcludesProgress = true;
        return this;
      }
      public Builder clearBackupExcludesProgress() {
        result.hasBackupExcludesProgress = false;
        result.backupExcludesProgress_ = BackupProto.BackupExcludesProgress.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply to this field.
       */
      public boolean hasLvmRestoreRequest() {
        return result.hasLvmRestoreRequest();
      }
      public RaidProto.LVMRestoreRequest getLvmRestoreRequest() {
        return result.getLvmRestoreRequest();
      }
      public Builder setLvmRestoreRequest(RaidProto.LVMRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLvmRestoreRequest = true;
        result.lvmRestoreRequest_ = value;
        return this;
      }
      public Builder setLvmRestoreRequest(RaidProto.LVMRestoreRequest.Builder builderForValue) {
        result.hasLvmRestoreRequest = true;
        result.lvmRestoreRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeLvmRestoreRequest(RaidProto.LVMRestoreRequest value) {
        if (result.hasLvmRestoreRequest() &&
            result.lvmRestoreRequest_ != RaidProto.LVMRestoreRequest.getDefaultInstance()) {
          result.lvmRestoreRequest_ =
            RaidProto.LVMRestoreRequest.newBuilder(result.lvmRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.lvmRestoreRequest_ = value;
        }
        result.hasLvmRestoreRequest = true;
        return this;
      }
      public Builder clearLvmRestoreRequest() {
        result.hasLvmRestoreRequest = false;
        result.lvmRestoreRequest_ = RaidProto.LVMRestoreRequest.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply to this field.
       */
      public boolean hasCreateDisksafeEncryptionKeyRequest() {
        return result.hasCreateDisksafeEncryptionKeyRequest();
      }
      public CommonProto.CreateDiskSafeEncryptionKeyRequest getCreateDisksafeEncryptionKeyRequest() {
        return result.getCreateDisksafeEncryptionKeyRequest();
      }
      public Builder setCreateDisksafeEncryptionKeyRequest(CommonProto.CreateDiskSafeEncryptionKeyRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCreateDisksafeEncryptionKeyRequest = true;
        result.createDisksafeEncryptionKeyRequest_ = value;
        return this;
      }
      public Builder setCreateDisksafeEncryptionKeyRequest(CommonProto.CreateDiskSafeEncryptionKeyRequest.Builder builderForValue) {
        result.hasCreateDisksafeEncryptionKeyRequest = true;
        result.createDisksafeEncryptionKeyRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCreateDisksafeEncryptionKeyRequest(CommonProto.CreateDiskSafeEncryptionKeyRequest value) {
        if (result.hasCreateDisksafeEncryptionKeyRequest() &&
            result.createDisksafeEncryptionKeyRequest_ != CommonProto.CreateDiskSafeEncryptionKeyRequest.getDefaultInstance()) {
          result.createDisksafeEncryptionKeyRequest_ =
            CommonProto.CreateDiskSafeEncryptionKeyRequest.newBuilder(result.createDisksafeEncryptionKeyRequest_).mergeFrom(value).buildPartial();
        } else {
          result.createDisksafeEncryptionKeyRequest_ = value;
        }
        result.hasCreateDisksafeEncryptionKeyRequest = true;
        return this;
      }
      public Builder clearCreateDisksafeEncryptionKeyRequest() {
        result.hasCreateDisksafeEncryptionKeyRequest = false;
        result.createDisksafeEncryptionKeyRequest_ = CommonProto.CreateDiskSafeEncryptionKeyRequest.getDefaultInstance();
        return this;
      }

      /**
       * Setting this field does not clear the create-key request. Both flags can be true in one
       * message.
       */
      public boolean hasGetDisksafeEncryptionKeyRequest() {
        return result.hasGetDisksafeEncryptionKeyRequest();
      }
      public CommonProto.GetDiskSafeEncryptionKeyRequest getGetDisksafeEncryptionKeyRequest() {
        return result.getGetDisksafeEncryptionKeyRequest();
      }
      public Builder setGetDisksafeEncryptionKeyRequest(CommonProto.GetDiskSafeEncryptionKeyRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetDisksafeEncryptionKeyRequest = true;
        result.getDisksafeEncryptionKeyRequest_ = value;
        return this;
      }
      public Builder setGetDisksafeEncryptionKeyRequest(CommonProto.GetDiskSafeEncryptionKeyRequest.Builder builderForValue) {
        result.hasGetDisksafeEncryptionKeyRequest = true;
        result.getDisksafeEncryptionKeyRequest_ = builderForValue.build();
        return this;
      }
    }
  }

}
