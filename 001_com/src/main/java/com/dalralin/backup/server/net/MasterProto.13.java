package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;

/**
 * Outer holder for the master message type; it carries no state of its own.
 */
public final class MasterProto {
  /**
   * One message that can carry any mix of the sub-messages below. Each is an independent optional
   * field, so setting one never clears another. Every field starts as its type's shared default
   * instance, so an unset field reads as an empty message rather than null.
   */
  public static final class MasterMessage extends
      GeneratedMessage {
    /**
     * Presence is recorded by the flag, not by the field value. A field set explicitly to the
     * default instance still counts as present, and a cleared field holds the default yet reports
     * absent.
     */
    private boolean hasHostStatusInfo;
    private AuthProto.HostStatusInfo hostStatusInfo_ = AuthProto.HostStatusInfo.getDefaultInstance();
    
    private boolean hasFileRestoreRequest;
    private RestoreProto.FileRestoreRequest fileRestoreRequest_ = RestoreProto.FileRestoreRequest.getDefaultInstance();
    
    private boolean hasPartRestoreRequest;
    private RestoreProto.PartitionRestoreRequest partRestoreRequest_ = RestoreProto.PartitionRestoreRequest.getDefaultInstance();
    
    private boolean hasFileInfo;
    private RestoreProto.FileInfo fileInfo_ = RestoreProto.FileInfo.getDefaultInstance();
    
    private boolean hasFileData;
    private RestoreProto.FileData fileData_ = RestoreProto.FileData.getDefaultInstance();
    
    private boolean hasMd5Request;
    private BackupProto.Md5Request md5Request_ = BackupProto.Md5Request.getDefaultInstance();
    
    private boolean hasMd5Stream;
    private BackupProto.Md5DataStream md5Stream_ = BackupProto.Md5DataStream.getDefaultInstance();
    
    private boolean hasMd5Request2;
    private BackupProto.Md5Request2 md5Request2_ = BackupProto.Md5Request2.getDefaultInstance();
    
    private boolean hasMd5Response2;
    private BackupProto.Md5Response2 md5Response2_ = BackupProto.Md5Response2.getDefaultInstance();
    
    private boolean hasFileListRequest;
    private RestoreProto.FileListRequest fileListRequest_ = RestoreProto.FileListRequest.getDefaultInstance();
    
    private boolean hasFileList;
    private RestoreProto.FileInfoCollection fileList_ = RestoreProto.FileInfoCollection.getDefaultInstance();
    
    private boolean hasFileRestoreStatus;
    private RestoreProto.FileRestoreStatus fileRestoreStatus_ = RestoreProto.FileRestoreStatus.getDefaultInstance();
    
    /**
     * The builder mutates a single MasterMessage in place through result. Every setter, merger and
     * clearer returns this so calls can be chained, e.g.
     * builder.setFileInfo(info).setFileData(data).
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      /**
       * The has-accessors and getters below delegate to this instance, so they see every change
       * made so far.
       */
      MasterMessage result = new MasterMessage();
      
      /**
       * Clearing resets both halves of the field together: flag false and value the default
       * instance. Resetting only one would leave presence and content out of step for later
       * merges.
       */
      public Builder clearHostStatusInfo() {
        result.hasHostStatusInfo = false;
        result.hostStatusInfo_ = AuthProto.HostStatusInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileRestoreRequest() {
        return result.hasFileRestoreRequest();
      }
      public RestoreProto.FileRestoreRequest getFileRestoreRequest() {
        return result.getFileRestoreRequest();
      }
      /**
       * Replaces any earlier value outright, and nothing from the previous FileRestoreRequest
       * survives. To combine the two, use mergeFileRestoreRequest.
       */
      public Builder setFileRestoreRequest(RestoreProto.FileRestoreRequest value) {
        // Null is rejected before any state is touched, so a failed call leaves the builder as it
        // was.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileRestoreRequest = true;
        result.fileRestoreRequest_ = value;
        return this;
      }
      /**
       * Takes a snapshot because build() runs now, so later changes to builderForValue do not
       * reach this message. build() also applies the nested type's completeness check, unlike
       * buildPartial() on the merge path.
       */
      public Builder setFileRestoreRequest(RestoreProto.FileRestoreRequest.Builder builderForValue) {
        result.hasFileRestoreRequest = true;
        result.fileRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Folds value into the current field with protobuf merge rules. Scalar fields set in value
       * overwrite, repeated fields are appended, and nested messages merge recursively.
       */
      public Builder mergeFileRestoreRequest(RestoreProto.FileRestoreRequest value) {
        // This is a reference comparison with the shared default instance. When the field holds
        // nothing real yet, there is nothing to merge into, so the incoming value is taken as is;
        // merging would only rebuild a copy of value.
        if (result.hasFileRestoreRequest() &&
            result.fileRestoreRequest_ != RestoreProto.FileRestoreRequest.getDefaultInstance()) {
          // buildPartial() skips required-field checks, so merging two partial messages still
          // succeeds. Completeness is left to whoever builds the outer message.
          result.fileRestoreRequest_ =
            RestoreProto.FileRestoreRequest.newBuilder(result.fileRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          // value is stored by reference here, not rebuilt.
          result.fileRestoreRequest_ = value;
        }
        // Merging always marks the field present, even when value is itself an empty message.
        result.hasFileRestoreRequest = true;
        return this;
      }
      public Builder clearFileRestoreRequest() {
        result.hasFileRestoreRequest = false;
        result.fileRestoreRequest_ = RestoreProto.FileRestoreRequest.getDefaultInstance();
        return this;
      }
      
      /**
       * PartRestoreRequest and every field below follow the same set, merge and clear rules as
       * FileRestoreRequest. Whenever a has flag is changed, change its value field in the same
       * step.
       */
      public boolean hasPartRestoreRequest() {
        return result.hasPartRestoreRequest();
      }
      public RestoreProto.PartitionRestoreRequest getPartRestoreRequest() {
        return result.getPartRestoreRequest();
      }
      public Builder setPartRestoreRequest(RestoreProto.PartitionRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPartRestoreRequest = true;
        result.partRestoreRequest_ = value;
        return this;
      }
      public Builder setPartRestoreRequest(RestoreProto.PartitionRestoreRequest.Builder builderForValue) {
        result.hasPartRestoreRequest = true;
        result.partRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * The merge keeps what is already set in the held request and layers value on top. If the
       * held value is still the default instance, value replaces it whole.
       */
      public Builder mergePartRestoreRequest(RestoreProto.PartitionRestoreRequest value) {
        if (result.hasPartRestoreRequest() &&
            result.partRestoreRequest_ != RestoreProto.PartitionRestoreRequest.getDefaultInstance()) {
          result.partRestoreRequest_ =
            RestoreProto.PartitionRestoreRequest.newBuilder(result.partRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.partRestoreRequest_ = value;
        }
        result.hasPartRestoreRequest = true;
        return this;
      }
      public Builder clearPartRestoreRequest() {
        result.hasPartRestoreRequest = false;
        result.partRestoreRequest_ = RestoreProto.PartitionRestoreRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileInfo() {
        return result.hasFileInfo();
      }
      public RestoreProto.FileInfo getFileInfo() {
        return result.getFileInfo();
      }
      public Builder setFileInfo(RestoreProto.FileInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileInfo = true;
        result.fileInfo_ = value;
        return this;
      }
      public Builder setFileInfo(RestoreProto.FileInfo.Builder builderForValue) {
        result.hasFileInfo = true;
        result.fileInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Merging FileInfo twice with the same value is harmless for scalar fields, but any repeated
       * fields inside it are appended a second time.
       */
      public Builder mergeFileInfo(RestoreProto.FileInfo value) {
        if (result.hasFileInfo() &&
            result.fileInfo_ != RestoreProto.FileInfo.getDefaultInstance()) {
          result.fileInfo_ =
            RestoreProto.FileInfo.newBuilder(result.fileInfo_).mergeFrom(value).buildPartial();
        } else {
          result.fileInfo_ = value;
        }
        result.hasFileInfo = true;
        return this;
      }
      public Builder clearFileInfo() {
        result.hasFileInfo = false;
        result.fileInfo_ = RestoreProto.FileInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileData() {
        return result.hasFileData();
      }
      public RestoreProto.FileData getFileData() {
        return result.getFileData();
      }
      public Builder setFileData(RestoreProto.FileData value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileData = true;
        result.fileData_ = value;
        return this;
      }
      public Builder setFileData(RestoreProto.FileData.Builder builderForValue) {
        result.hasFileData = true;
        result.fileData_ = builderForValue.build();
        return this;
      }
      /**
       * FileData is merged like the others, so repeated contents of value are appended rather than
       * replacing what is held.
       */
      public Builder mergeFileData(RestoreProto.FileData value) {
        if (result.hasFileData() &&
            result.fileData_ != RestoreProto.FileData.getDefaultInstance()) {
          result.fileData_ =
            RestoreProto.FileData.newBuilder(result.fileData_).mergeFrom(value).buildPartial();
        } else {
          result.fileData_ = value;
        }
        result.hasFileData = true;
        return this;
      }
      public Builder clearFileData() {
        result.hasFileData = false;
        result.fileData_ = RestoreProto.FileData.getDefaultInstance();
        return this;
      }
      
      public boolean hasMd5Request() {
        return result.hasMd5Request();
      }
      public BackupProto.Md5Request getMd5Request() {
        return result.getMd5Request();
      }
      public Builder setMd5Request(BackupProto.Md5Request value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMd5Request = true;
        result.md5Request_ = value;
        return this;
      }
      public Builder setMd5Request(BackupProto.Md5Request.Builder builderForValue) {
        result.hasMd5Request = true;
        result.md5Request_ = builderForValue.build();
        return this;
      }
      public Builder mergeMd5Request(BackupProto.Md5Request value) {
        if (result.hasMd5Request() &&
            result.md5Request_ != BackupProto.Md5Request.getDefaultInstance()) {
          result.md5Request_ =
            BackupProto.Md5Request.newBuilder(result.md5Request_).mergeFrom(value).buildPartial();
        } else {
          result.md5Request_ = value;
        }
        result.hasMd5Request = true;
        return this;
      }
      public Builder clearMd5Request() {
        result.hasMd5Request = false;
        result.md5Request_ = BackupProto.Md5Request.getDefaultInstance();
        return this;
      }
      
      public boolean hasMd5Stream() {
        return result.hasMd5Stream();
      }
      public BackupProto.Md5DataStream getMd5Stream() {
        return result.getMd5Stream();
      }
      public Builder setMd5Stream(BackupProto.Md5DataStream value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMd5Stream = true;
        result.md5Stream_ = value;
        return this;
      }
      public Builder setMd5Stream(BackupProto.Md5DataStream.Builder builderForValue) {
        result.hasMd5Stream = true;
        result.md5Stream_ = builderForValue.build();
        return this;
      }
      /**
       * Md5DataStream values combine under the same merge rule. Calling setMd5Stream instead
       * discards whatever stream content the builder already holds.
       */
      public Builder mergeMd5Stream(BackupProto.Md5DataStream value) {
        if (result.hasMd5Stream() &&
            result.md5Stream_ != BackupProto.Md5DataStream.getDefaultInstance()) {
          result.md5Stream_ =
            BackupProto.Md5DataStream.newBuilder(result.md5Stream_).mergeFrom(value).buildPartial();
        } else {
          result.md5Stream_ = value;
        }
        result.hasMd5Stream = true;
        return this;
      }
      public Builder clearMd5Stream() {
        result.hasMd5Stream = false;
        result.md5Stream_ = BackupProto.Md5DataStream.getDefaultInstance();
        return this;
      }
      
      public boolean hasMd5Request2() {
        return result.hasMd5Request2();
      }
      public BackupProto.Md5Request2 getMd5Request2() {
        return result.getMd5Request2();
      }
      public Builder setMd5Request2(BackupProto.Md5Request2 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMd5Request2 = true;
        result.md5Request2_ = value;
        return this;
      }
      public Builder setMd5Request2(BackupProto.Md5Request2.Builder builderForValue) {
        result.hasMd5Request2 = true;
        result.md5Request2_ = builderForValue.build();
        return this;
      }
      public Builder mergeMd5Request2(BackupProto.Md5Request2 value) {
        if (result.hasMd5Request2() &&
            result.md5Request2_ != BackupProto.Md5Request2.getDefaultInstance()) {
          result.md5Request2_ =
            BackupProto.Md5Request2.newBuilder(result.md5Request2_).mergeFrom(value).buildPartial();
        } else {
          result.md5Request2_ = value;
        }
        result.hasMd5Request2 = true;
        return this;
      }
      public Builder clearMd5Request2() {
        result.hasMd5Request2 = false;
        result.md5Request2_ = BackupProto.Md5Request2.getDefaultInstance();
        return this;
      }
      
      public boolean hasMd5Response2() {
        return result.hasMd5Response2();
      }
      public BackupProto.Md5Response2 getMd5Response2() {
        return result.getMd5Response2();
      }
      public Builder setMd5Response2(BackupProto.Md5Response2 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMd5Response2 = true;
        result.md5Response2_ = value;
        return this;
      }
      public Builder setMd5Response2(BackupProto.Md5Response2.Builder builderForValue) {
        result.hasMd5Response2 = true;
        result.md5Response2_ = builderForValue.build();
        return this;
      }
      public Builder mergeMd5Response2(BackupProto.Md5Response2 value) {
        if (result.hasMd5Response2() &&
            result.md5Response2_ != BackupProto.Md5Response2.getDefaultInstance()) {
          result.md5Response2_ =
            BackupProto.Md5Response2.newBuilder(result.md5Response2_).mergeFrom(value).buildPartial();
        } else {
          result.md5Response2_ = value;
        }
        result.hasMd5Response2 = true;
        return this;
      }
      public Builder clearMd5Response2() {
        result.hasMd5Response2 = false;
        result.md5Response2_ = BackupProto.Md5Response2.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileListRequest() {
        return result.hasFileListRequest();
      }
      public RestoreProto.FileListRequest getFileListRequest() {
        return result.getFileListRequest();
      }
      public Builder setFileListRequest(RestoreProto.FileListRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileListRequest = true;
        result.fileListRequest_ = value;
        return this;
      }
      public Builder setFileListRequest(RestoreProto.FileListRequest.Builder builderForValue) {
        result.hasFileListRequest = true;
        result.fileListRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeFileListRequest(RestoreProto.FileListRequest value) {
        if (result.hasFileListRequest() &&
            result.fileListRequest_ != RestoreProto.FileListRequest.getDefaultInstance()) {
          result.fileListRequest_ =
            RestoreProto.FileListRequest.newBuilder(result.fileListRequest_).mergeFrom(value).buildPartial();
        } else {
          result.fileListRequest_ = value;
        }
        result.hasFileListRequest = true;
        return this;
      }
      public Builder clearFileListRequest() {
        result.hasFileListRequest = false;
        result.fileListRequest_ = RestoreProto.FileListRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileList() {
        return result.hasFileList();
      }
      public RestoreProto.FileInfoCollection getFileList() {
        return result.getFileList();
      }
      public Builder setFileList(RestoreProto.FileInfoCollection value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileList = true;
        result.fileList_ = value;
        return this;
      }
      public Builder setFileList(RestoreProto.FileInfoCollection.Builder builderForValue) {
        result.hasFileList = true;
        result.fileList_ = builderForValue.build();
        return this;
      }
      /**
       * The field named fileList holds a FileInfoCollection. Merging two collections appends their
       * repeated entries, so merging overlapping lists yields duplicates.
       */
      public Builder mergeFileList(RestoreProto.FileInfoCollection value) {
        if (result.hasFileList() &&
            result.fileList_ != RestoreProto.FileInfoCollection.getDefaultInstance()) {
          result.fileList_ =
            RestoreProto.FileInfoCollection.newBuilder(result.fileList_).mergeFrom(value).buildPartial();
        } else {
          result.fileList_ = value;
        }
        result.hasFileList = true;
        return this;
      }
      /**
       * Afterwards hasFileList() reports false and getFileList() returns the empty default
       * collection, not null.
       */
      public Builder clearFileList() {
        result.hasFileList = false;
        result.fileList_ = RestoreProto.FileInfoCollection.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileRestoreStatus() {
        return result.hasFileRestoreStatus();
      }
      public RestoreProto.FileRestoreStatus getFileRestoreStatus() {
        return result.getFileRestoreStatus();
      }
      /**
       * Null is rejected before the flag is set, so hasFileRestoreStatus() stays as it was when
       * the call throws.
       */
      public Builder setFileRestoreStatus(RestoreProto.FileRestoreStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileRestoreStatus = true;
        result.fileRestoreStatus_ = value;
        return this;
      }
      public Builder setFileRestoreStatus(RestoreProto.FileRestoreStatus.Builder builderForValue) {
        result.hasFileRestoreStatus = true;
        result.fileRestoreStatus_ = builderForValue.build();
        return this;
      }
    }
  }
}
