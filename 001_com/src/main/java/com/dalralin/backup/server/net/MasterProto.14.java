package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;

public final class MasterProto {

  /**
   * Message carrying optional sub-messages for file restore status, backup state and progress,
   * extent streams, MySQL restore, BMR and sector backup traffic. Setting one field here never
   * clears another, so any mix may be present at once.
   */
  public static final class MasterMessage extends
      GeneratedMessage {
    /**
     * Each field is a has flag paired with a value. An absent value holds its type's shared
     * default instance rather than null, so presence must be read from the flag alone.
     */
    private boolean hasFileRestoreStatus;
    private RestoreProto.FileRestoreStatus fileRestoreStatus_ = RestoreProto.FileRestoreStatus.getDefaultInstance();
    private boolean hasBackupStateNotification;
    private BackupProto.BackupStateNotification backupStateNotification_ = BackupProto.BackupStateNotification.getDefaultInstance();
    private boolean hasBackupProgress;
    private BackupProto.BackupProgress backupProgress_ = BackupProto.BackupProgress.getDefaultInstance();
    private boolean hasExtentStream;
    private BackupProto.ExtentStream extentStream_ = BackupProto.ExtentStream.getDefaultInstance();
    private boolean hasMysqlStartRestoreRequest;
    private RestoreProto.MySQLStartRestoreRequest mysqlStartRestoreRequest_ = RestoreProto.MySQLStartRestoreRequest.getDefaultInstance();
    private boolean hasMysqlFinishRestoreRequest;
    private RestoreProto.MySQLFinishRestoreRequest mysqlFinishRestoreRequest_ = RestoreProto.MySQLFinishRestoreRequest.getDefaultInstance();
    private boolean hasMysqlRestoreIdent;
    private RestoreProto.MySQLRestoreIdentifier mysqlRestoreIdent_ = RestoreProto.MySQLRestoreIdentifier.getDefaultInstance();
    private boolean hasBmrRequest;
    private RestoreProto.BmrRequest bmrRequest_ = RestoreProto.BmrRequest.getDefaultInstance();
    private boolean hasSectorBackupRequest;
    private SectorProto.SectorBackupRequest sectorBackupRequest_ = SectorProto.SectorBackupRequest.getDefaultInstance();
    private boolean hasSectorBackupResponse;
    private SectorProto.SectorBackupResponse sectorBackupResponse_ = SectorProto.SectorBackupResponse.getDefaultInstance();
    private boolean hasSectorDataStream;

    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {

      /**
       * The builder writes straight into this instance, so its has and get methods read the same
       * state its setters change.
       */
      MasterMessage result = new MasterMessage();

      public Builder mergeFileRestoreStatus(RestoreProto.FileRestoreStatus value) {
        // Merging only happens when the field is present and holds something other than the shared
        // default instance. The test is by reference, so an equal but separate empty message still
        // takes the merge path.
        if (result.hasFileRestoreStatus() &&
            result.fileRestoreStatus_ != RestoreProto.FileRestoreStatus.getDefaultInstance()) {
          // Fields set in value overwrite those already held and repeated fields are appended.
          // buildPartial skips the required-field check, so the merged sub-message may still be
          // incomplete.
          result.fileRestoreStatus_ =
            RestoreProto.FileRestoreStatus.newBuilder(result.fileRestoreStatus_).mergeFrom(value).buildPartial();
        } else {
          // With nothing to merge into, value is stored as given and replaces the default
          // instance.
          result.fileRestoreStatus_ = value;
        }
        // Presence is recorded whichever branch ran, so a merge always leaves the field marked
        // present.
        result.hasFileRestoreStatus = true;
        return this;
      }

      /**
       * Resets to the default instance instead of null, so getters keep returning a usable message
       * after a clear.
       */
      public Builder clearFileRestoreStatus() {
        result.hasFileRestoreStatus = false;
        result.fileRestoreStatus_ = RestoreProto.FileRestoreStatus.getDefaultInstance();
        return this;
      }

      /**
       * Delegates to the message being built, so this reflects every earlier set, merge or clear.
       */
      public boolean hasBackupStateNotification() {
        return result.hasBackupStateNotification();
      }

      public BackupProto.BackupStateNotification getBackupStateNotification() {
        return result.getBackupStateNotification();
      }

      /**
       * The null check runs before either assignment, so a rejected null leaves the previous value
       * and flag untouched.
       */
      public Builder setBackupStateNotification(BackupProto.BackupStateNotification value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupStateNotification = true;
        result.backupStateNotification_ = value;
        return this;
      }

      /**
       * The nested builder is built now, so later changes to builderForValue do not reach this
       * message. Unlike the merge path, build() rejects a nested message that lacks required
       * fields.
       */
      public Builder setBackupStateNotification(BackupProto.BackupStateNotification.Builder builderForValue) {
        result.hasBackupStateNotification = true;
        result.backupStateNotification_ = builderForValue.build();
        return this;
      }

      /**
       * Same rule as the file restore merge: field-by-field merge into an existing non-default
       * value, otherwise plain replacement.
       */
      public Builder mergeBackupStateNotification(BackupProto.BackupStateNotification value) {
        if (result.hasBackupStateNotification() &&
          result.backupStateNotification_ != BackupProto.BackupStateNotification.getDefaultInstance()) {
          result.backupStateNotification_ =
            BackupProto.BackupStateNotification.newBuilder(result.backupStateNotification_).mergeFrom(value).buildPartial();
        } else {
          result.backupStateNotification_ = value;
        }
        result.hasBackupStateNotification = true;
        return this;
      }

      /**
       * Clearing restores the default instance so the getter never yields null.
       */
      public Builder clearBackupStateNotification() {
        result.hasBackupStateNotification = false;
        result.backupStateNotification_ = BackupProto.BackupStateNotification.getDefaultInstance();
        return this;
      }

      public boolean hasBackupProgress() {
        return result.hasBackupProgress();
      }

      public BackupProto.BackupProgress getBackupProgress() {
        return result.getBackupProgress();
      }

      /**
       * Null is rejected before the flag changes.
       */
      public Builder setBackupProgress(BackupProto.BackupProgress value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupProgress = true;
        result.backupProgress_ = value;
        return this;
      }

      /**
       * Built eagerly; required fields are checked here, not at the outer build.
       */
      public Builder setBackupProgress(BackupProto.BackupProgress.Builder builderForValue) {
        result.hasBackupProgress = true;
        result.backupProgress_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into the current progress only when one is present and not the default instance;
       * otherwise value replaces it.
       */
      public Builder mergeBackupProgress(BackupProto.BackupProgress value) {
        if (result.hasBackupProgress() &&
            result.backupProgress_ != BackupProto.BackupProgress.getDefaultInstance()) {
          result.backupProgress_ =
            BackupProto.BackupProgress.newBuilder(result.backupProgress_).mergeFrom(value).buildPartial();
        } else {
          result.backupProgress_ = value;
        }
        result.hasBackupProgress = true;
        return this;
      }

      public Builder clearBackupProgress() {
        result.hasBackupProgress = false;
        result.backupProgress_ = BackupProto.BackupProgress.getDefaultInstance();
        return this;
      }

      public boolean hasExtentStream() {
        return result.hasExtentStream();
      }

      public BackupProto.ExtentStream getExtentStream() {
        return result.getExtentStream();
      }

      public Builder setExtentStream(BackupProto.ExtentStream value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasExtentStream = true;
        result.extentStream_ = value;
        return this;
      }

      public Builder setExtentStream(BackupProto.ExtentStream.Builder builderForValue) {
        result.hasExtentStream = true;
        result.extentStream_ = builderForValue.build();
        return this;
      }

      /**
       * Same merge rule; repeated fields inside the extent stream are appended, not replaced.
       */
      public Builder mergeExtentStream(BackupProto.ExtentStream value) {
        if (result.hasExtentStream() &&
            result.extentStream_ != BackupProto.ExtentStream.getDefaultInstance()) {
          result.extentStream_ =
            BackupProto.ExtentStream.newBuilder(result.extentStream_).mergeFrom(value).buildPartial();
        } else {
          result.extentStream_ = value;
        }
        result.hasExtentStream = true;
        return this;
      }

      public Builder clearExtentStream() {
        result.hasExtentStream = false;
        result.extentStream_ = BackupProto.ExtentStream.getDefaultInstance();
        return this;
      }
      
      public boolean hasMysqlStartRestoreRequest() {
        return result.hasMysqlStartRestoreRequest();
      }

      public RestoreProto.MySQLStartRestoreRequest getMysqlStartRestoreRequest() {
        return result.getMysqlStartRestoreRequest();
      }

      /**
       * Null is rejected before the flag changes, keeping the old request.
       */
      public Builder setMysqlStartRestoreRequest(RestoreProto.MySQLStartRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMysqlStartRestoreRequest = true;
        result.mysqlStartRestoreRequest_ = value;
        return this;
      }

      public Builder setMysqlStartRestoreRequest(RestoreProto.MySQLStartRestoreRequest.Builder builderForValue) {
        result.hasMysqlStartRestoreRequest = true;
        result.mysqlStartRestoreRequest_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default start request, otherwise stores value as given.
       */
      public Builder mergeMysqlStartRestoreRequest(RestoreProto.MySQLStartRestoreRequest value) {
        if (result.hasMysqlStartRestoreRequest() &&
          result.mysqlStartRestoreRequest_ != RestoreProto.MySQLStartRestoreRequest.getDefaultInstance()) {
          result.mysqlStartRestoreRequest_ =
            RestoreProto.MySQLStartRestoreRequest.newBuilder(result.mysqlStartRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mysqlStartRestoreRequest_ = value;
        }
        result.hasMysqlStartRestoreRequest = true;
        return this;
      }

      public Builder clearMysqlStartRestoreRequest() {
        result.hasMysqlStartRestoreRequest = false;
        result.mysqlStartRestoreRequest_ = RestoreProto.MySQLStartRestoreRequest.getDefaultInstance();
        return this;
      }

      public boolean hasMysqlFinishRestoreRequest() {
        return result.hasMysqlFinishRestoreRequest();
      }

      public RestoreProto.MySQLFinishRestoreRequest getMysqlFinishRestoreRequest() {
        return result.getMysqlFinishRestoreRequest();
      }

      public Builder setMysqlFinishRestoreRequest(RestoreProto.MySQLFinishRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMysqlFinishRestoreRequest = true;
        result.mysqlFinishRestoreRequest_ = value;
        return this;
      }

      public Builder setMysqlFinishRestoreRequest(RestoreProto.MySQLFinishRestoreRequest.Builder builderForValue) {
        result.hasMysqlFinishRestoreRequest = true;
        result.mysqlFinishRestoreRequest_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default finish request, otherwise stores value as given.
       */
      public Builder mergeMysqlFinishRestoreRequest(RestoreProto.MySQLFinishRestoreRequest value) {
        if (result.hasMysqlFinishRestoreRequest() &&
          result.mysqlFinishRestoreRequest_ != RestoreProto.MySQLFinishRestoreRequest.getDefaultInstance()) {
          result.mysqlFinishRestoreRequest_ =
            RestoreProto.MySQLFinishRestoreRequest.newBuilder(result.mysqlFinishRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mysqlFinishRestoreRequest_ = value;
        }
        result.hasMysqlFinishRestoreRequest = true;
        return this;
      }

      public Builder clearMysqlFinishRestoreRequest() {
        result.hasMysqlFinishRestoreRequest = false;
        result.mysqlFinishRestoreRequest_ = RestoreProto.MySQLFinishRestoreRequest.getDefaultInstance();
        return this;
      }

      public boolean hasMysqlRestoreIdent() {
        return result.hasMysqlRestoreIdent();
      }

      public RestoreProto.MySQLRestoreIdentifier getMysqlRestoreIdent() {
        return result.getMysqlRestoreIdent();
      }

      public Builder setMysqlRestoreIdent(RestoreProto.MySQLRestoreIdentifier value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMysqlRestoreIdent = true;
        result.mysqlRestoreIdent_ = value;
        return this;
      }

      public Builder setMysqlRestoreIdent(RestoreProto.MySQLRestoreIdentifier.Builder builderForValue) {
        result.hasMysqlRestoreIdent = true;
        result.mysqlRestoreIdent_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default identifier, otherwise stores value as given.
       */
      public Builder mergeMysqlRestoreIdent(RestoreProto.MySQLRestoreIdentifier value) {
        if (result.hasMysqlRestoreIdent() &&
          result.mysqlRestoreIdent_ != RestoreProto.MySQLRestoreIdentifier.getDefaultInstance()) {
          result.mysqlRestoreIdent_ =
            RestoreProto.MySQLRestoreIdentifier.newBuilder(result.mysqlRestoreIdent_).mergeFrom(value).buildPartial();
        } else {
          result.mysqlRestoreIdent_ = value;
        }
        result.hasMysqlRestoreIdent = true;
        return this;
      }

      public Builder clearMysqlRestoreIdent() {
        result.hasMysqlRestoreIdent = false;
        result.mysqlRestoreIdent_ = RestoreProto.MySQLRestoreIdentifier.getDefaultInstance();
        return this;
      }

      public boolean hasBmrRequest() {
        return result.hasBmrRequest();
      }

      public RestoreProto.BmrRequest getBmrRequest() {
        return result.getBmrRequest();
      }

      public Builder setBmrRequest(RestoreProto.BmrRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBmrRequest = true;
        result.bmrRequest_ = value;
        return this;
      }

      public Builder setBmrRequest(RestoreProto.BmrRequest.Builder builderForValue) {
        result.hasBmrRequest = true;
        result.bmrRequest_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default BMR request, otherwise stores value as given.
       */
      public Builder mergeBmrRequest(RestoreProto.BmrRequest value) {
        if (result.hasBmrRequest() &&
          result.bmrRequest_ != RestoreProto.BmrRequest.getDefaultInstance()) {
          result.bmrRequest_ =
            RestoreProto.BmrRequest.newBuilder(result.bmrRequest_).mergeFrom(value).buildPartial();
        } else {
          result.bmrRequest_ = value;
        }
        result.hasBmrRequest = true;
        return this;
      }

      public Builder clearBmrRequest() {
        result.hasBmrRequest = false;
        result.bmrRequest_ = RestoreProto.BmrRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasSectorBackupRequest() {
        return result.hasSectorBackupRequest();
      }

      public SectorProto.SectorBackupRequest getSectorBackupRequest() {
        return result.getSectorBackupRequest();
      }

      public Builder setSectorBackupRequest(SectorProto.SectorBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorBackupRequest = true;
        result.sectorBackupRequest_ = value;
        return this;
      }

      public Builder setSectorBackupRequest(SectorProto.SectorBackupRequest.Builder builderForValue) {
        result.hasSectorBackupRequest = true;
        result.sectorBackupRequest_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default sector backup request, otherwise stores value as
       * given.
       */
      public Builder mergeSectorBackupRequest(SectorProto.SectorBackupRequest value) {
        if (result.hasSectorBackupRequest() &&
          result.sectorBackupRequest_ != SectorProto.SectorBackupRequest.getDefaultInstance()) {
          result.sectorBackupRequest_ =
            SectorProto.SectorBackupRequest.newBuilder(result.sectorBackupRequest_).mergeFrom(value).buildPartial();
        } else {
          result.sectorBackupRequest_ = value;
        }
        result.hasSectorBackupRequest = true;
        return this;
      }

      public Builder clearSectorBackupRequest() {
        result.hasSectorBackupRequest = false;
        result.sectorBackupRequest_ = SectorProto.SectorBackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasSectorBackupResponse() {
        return result.hasSectorBackupResponse();
      }

      public SectorProto.SectorBackupResponse getSectorBackupResponse() {
        return result.getSectorBackupResponse();
      }

      public Builder setSectorBackupResponse(SectorProto.SectorBackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorBackupResponse = true;
        result.sectorBackupResponse_ = value;
        return this;
      }

      public Builder setSectorBackupResponse(SectorProto.SectorBackupResponse.Builder builderForValue) {
        result.hasSectorBackupResponse = true;
        result.sectorBackupResponse_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default sector backup response, otherwise stores value as
       * given.
       */
      public Builder mergeSectorBackupResponse(SectorProto.SectorBackupResponse value) {
        if (result.hasSectorBackupResponse() &&
          result.sectorBackupResponse_ != SectorProto.SectorBackupResponse.getDefaultInstance()) {
          result.sectorBackupResponse_ =
            SectorProto.SectorBackupResponse.newBuilder(result.sectorBackupResponse_).mergeFrom(value).buildPartial();
        } else {
          result.sectorBackupResponse_ = value;
        }
        result.hasSectorBackupResponse = true;
        return this;
      }

      public Builder clearSectorBackupResponse() {
        result.hasSectorBackupResponse = false;
        result.sectorBackupResponse_ = SectorProto.SectorBackupResponse.getDefaultInstance();
        return this;
      }
      
      /**
       * Reports the flag only; the value read by the getter below may be a default instance when
       * this is false.
       */
      public boolean hasSectorDataStream() {
        return result.hasSectorDataStream();
      }

      public SectorProto.SectorDataStream getSectorDataStream() {
        return result.getSectorDataStream();
      }
    }
  }
}
