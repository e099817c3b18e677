package com.dalralin.backup.server.net;

public final class MasterProto {
  /**
   * Protocol buffer message. Each optional sub-message field below has a presence flag and a value
   * plus the same set, merge and clear behaviour as sectorDataStream, differing only in type.
   */
  public static final class MasterMessage extends
      com.google.protobuf.GeneratedMessage {
    
    /**
     * Each sub-message field pairs a presence flag with a value that starts as that type's default
     * instance rather than null. The flag, not the value, records whether the field was set.
     */
    private boolean hasSectorDataStream;
    private com.dalralin.backup.server.net.SectorProto.SectorDataStream sectorDataStream_ = com.dalralin.backup.server.net.SectorProto.SectorDataStream.getDefaultInstance();
    
    private boolean hasSectorRestoreRequest;
    private com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest sectorRestoreRequest_ = com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.getDefaultInstance();
    
    private boolean hasSectorRestoreResponse;
    private com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse sectorRestoreResponse_ = com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.getDefaultInstance();
    
    private boolean hasBmrPostRestoreRequest;
    private com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest bmrPostRestoreRequest_ = com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.getDefaultInstance();
    
    private boolean hasUpdatePartitionsRequest;
    private com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest updatePartitionsRequest_ = com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.getDefaultInstance();
    
    private boolean hasObsolete37;
    private com.dalralin.backup.server.net.RaidProto.MDBackupRequest Obsolete37_ = com.dalralin.backup.server.net.RaidProto.MDBackupRequest.getDefaultInstance();
    
    private boolean hasObsolete38;
    private com.dalralin.backup.server.net.RaidProto.MDBackupResponse Obsolete38_ = com.dalralin.backup.server.net.RaidProto.MDBackupResponse.getDefaultInstance();
    
    private boolean hasObsolete39;
    private com.dalralin.backup.server.net.RaidProto.LVMBackupRequest Obsolete39_ = com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.getDefaultInstance();
    
    private boolean hasObsolete40;
    private com.dalralin.backup.server.net.RaidProto.LVMBackupResponse Obsolete40_ = com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.getDefaultInstance();
    
    private boolean hasMdRestoreRequest;
    private com.dalralin.backup.server.net.RaidProto.MDRestoreRequest mdRestoreRequest_ = com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.getDefaultInstance();
    
    private boolean hasCpVerifyRequest;
    
    /**
     * Builder for MasterMessage. Calls can be chained because each mutator returns this builder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * Every setter, merge and clear below writes straight into this one instance. Presence flags
       * and values live in the message being built, not in separate builder state.
       */
      MasterMessage result = new MasterMessage();
      
      /**
       * Setting a field both stores the message and marks it present. Either half alone would
       * leave the flag and the value disagreeing.
       */
      public Builder setSectorDataStream(com.dalralin.backup.server.net.SectorProto.SectorDataStream value) {
        // Null is rejected up front so the field never ends up flagged present while holding no
        // message.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorDataStream = true;
        result.sectorDataStream_ = value;
        return this;
      }
      /**
       * build() on the given builder enforces required fields, so an incomplete sub-builder throws
       * here rather than at the outer build. There is no null check on this overload, so a null
       * builder fails with NullPointerException when build() is called on it.
       */
      public Builder setSectorDataStream(com.dalralin.backup.server.net.SectorProto.SectorDataStream.Builder builderForValue) {
        result.hasSectorDataStream = true;
        result.sectorDataStream_ = builderForValue.build();
        return this;
      }
      /**
       * Merges rather than replaces. If a non-default sub-message is already set, it is combined
       * with value field by field, so fields set only in the old message survive. For example, if
       * the old message has a and b set and value has b and c set, the result keeps a and takes b
       * and c from value.
       */
      public Builder mergeSectorDataStream(com.dalralin.backup.server.net.SectorProto.SectorDataStream value) {
        // This compares by reference against the shared default instance. A field that is flagged
        // present but still holds that exact instance is replaced by value instead of merged.
        if (result.hasSectorDataStream() &&
            result.sectorDataStream_ != com.dalralin.backup.server.net.SectorProto.SectorDataStream.getDefaultInstance()) {
          // buildPartial skips the required-field check. Merging two incomplete sub-messages
          // therefore does not throw here, and completeness is only enforced when a full build is
          // requested.
          result.sectorDataStream_ =
            com.dalralin.backup.server.net.SectorProto.SectorDataStream.newBuilder(result.sectorDataStream_).mergeFrom(value).buildPartial();
        } else {
          // With nothing real to merge into, value itself is stored. The builder keeps this
          // reference rather than a merged copy.
          result.sectorDataStream_ = value;
        }
        // The flag is set on both paths, so after any merge the field reports present.
        result.hasSectorDataStream = true;
        return this;
      }
      /**
       * Clearing resets the value to the default instance as well as dropping the flag. Later
       * reads see an empty message, never the previously set one.
       */
      public Builder clearSectorDataStream() {
        result.hasSectorDataStream = false;
        result.sectorDataStream_ = com.dalralin.backup.server.net.SectorProto.SectorDataStream.getDefaultInstance();
        return this;
      }
      
      /**
       * The builder's has and get accessors read through to result. They reflect every set, merge
       * and clear made so far on this builder.
       */
      public boolean hasSectorRestoreRequest() {
        return result.hasSectorRestoreRequest();
      }
      public com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest getSectorRestoreRequest() {
        return result.getSectorRestoreRequest();
      }
      /**
       * Same contract as setSectorDataStream: null throws, and any other value replaces the
       * current one and marks the field present.
       */
      public Builder setSectorRestoreRequest(com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorRestoreRequest = true;
        result.sectorRestoreRequest_ = value;
        return this;
      }
      public Builder setSectorRestoreRequest(com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.Builder builderForValue) {
        result.hasSectorRestoreRequest = true;
        result.sectorRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rules as mergeSectorDataStream: combine with a set non-default value, otherwise
       * store value as given.
       */
      public Builder mergeSectorRestoreRequest(com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest value) {
        if (result.hasSectorRestoreRequest() &&
            result.sectorRestoreRequest_ != com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.getDefaultInstance()) {
          result.sectorRestoreRequest_ =
            com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.newBuilder(result.sectorRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.sectorRestoreRequest_ = value;
        }
        result.hasSectorRestoreRequest = true;
        return this;
      }
      /**
       * Drops both the flag and the stored message, as in clearSectorDataStream.
       */
      public Builder clearSectorRestoreRequest() {
        result.hasSectorRestoreRequest = false;
        result.sectorRestoreRequest_ = com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasSectorRestoreResponse() {
        return result.hasSectorRestoreResponse();
      }
      public com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse getSectorRestoreResponse() {
        return result.getSectorRestoreResponse();
      }
      public Builder setSectorRestoreResponse(com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorRestoreResponse = true;
        result.sectorRestoreResponse_ = value;
        return this;
      }
      public Builder setSectorRestoreResponse(com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.Builder builderForValue) {
        result.hasSectorRestoreResponse = true;
        result.sectorRestoreResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeSectorRestoreResponse(com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse value) {
        if (result.hasSectorRestoreResponse() &&
            result.sectorRestoreResponse_ != com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.getDefaultInstance()) {
          result.sectorRestoreResponse_ =
            com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.newBuilder(result.sectorRestoreResponse_).mergeFrom(value).buildPartial();
        } else {
          result.sectorRestoreResponse_ = value;
        }
        result.hasSectorRestoreResponse = true;
        return this;
      }
      public Builder clearSectorRestoreResponse() {
        result.hasSectorRestoreResponse = false;
        result.sectorRestoreResponse_ = com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasBmrPostRestoreRequest() {
        return result.hasBmrPostRestoreRequest();
      }
      public com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest getBmrPostRestoreRequest() {
        return result.getBmrPostRestoreRequest();
      }
      /**
       * Replaces any existing value outright. Use mergeBmrPostRestoreRequest to keep fields set
       * only in the current one.
       */
      public Builder setBmrPostRestoreRequest(com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBmrPostRestoreRequest = true;
        result.bmrPostRestoreRequest_ = value;
        return this;
      }
      public Builder setBmrPostRestoreRequest(com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.Builder builderForValue) {
        result.hasBmrPostRestoreRequest = true;
        result.bmrPostRestoreRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeBmrPostRestoreRequest(com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest value) {
        if (result.hasBmrPostRestoreRequest() &&
            result.bmrPostRestoreRequest_ != com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.getDefaultInstance()) {
          result.bmrPostRestoreRequest_ =
            com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.newBuilder(result.bmrPostRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.bmrPostRestoreRequest_ = value;
        }
        result.hasBmrPostRestoreRequest = true;
        return this;
      }
      public Builder clearBmrPostRestoreRequest() {
        result.hasBmrPostRestoreRequest = false;
        result.bmrPostRestoreRequest_ = com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasUpdatePartitionsRequest() {
        return result.hasUpdatePartitionsRequest();
      }
      public com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest getUpdatePartitionsRequest() {
        return result.getUpdatePartitionsRequest();
      }
      /**
       * Replaces any existing value outright. Use mergeUpdatePartitionsRequest to keep fields set
       * only in the current one.
       */
      public Builder setUpdatePartitionsRequest(com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUpdatePartitionsRequest = true;
        result.updatePartitionsRequest_ = value;
        return this;
      }
      public Builder setUpdatePartitionsRequest(com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.Builder builderForValue) {
        result.hasUpdatePartitionsRequest = true;
        result.updatePartitionsRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeUpdatePartitionsRequest(com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest value) {
        if (result.hasUpdatePartitionsRequest() &&
            result.updatePartitionsRequest_ != com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.getDefaultInstance()) {
          result.updatePartitionsRequest_ =
            com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.newBuilder(result.updatePartitionsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.updatePartitionsRequest_ = value;
        }
        result.hasUpdatePartitionsRequest = true;
        return this;
      }
      public Builder clearUpdatePartitionsRequest() {
        result.hasUpdatePartitionsRequest = false;
        result.updatePartitionsRequest_ = com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasObsolete37() {
        return result.hasObsolete37();
      }
      public com.dalralin.backup.server.net.RaidProto.MDBackupRequest getObsolete37() {
        return result.getObsolete37();
      }
      /**
       * Obsolete37 through Obsolete40 follow the same rules as the other fields. Setting one marks
       * it present, merging combines with a set non-default value, and clearing restores the
       * default instance.
       */
      public Builder setObsolete37(com.dalralin.backup.server.net.RaidProto.MDBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObsolete37 = true;
        result.Obsolete37_ = value;
        return this;
      }
      public Builder setObsolete37(com.dalralin.backup.server.net.RaidProto.MDBackupRequest.Builder builderForValue) {
        result.hasObsolete37 = true;
        result.Obsolete37_ = builderForValue.build();
        return this;
      }
      /**
       * A present but default-valued Obsolete37 is replaced by value, not merged, because of the
       * reference comparison.
       */
      public Builder mergeObsolete37(com.dalralin.backup.server.net.RaidProto.MDBackupRequest value) {
        if (result.hasObsolete37() &&
            result.Obsolete37_ != com.dalralin.backup.server.net.RaidProto.MDBackupRequest.getDefaultInstance()) {
          result.Obsolete37_ =
            com.dalralin.backup.server.net.RaidProto.MDBackupRequest.newBuilder(result.Obsolete37_).mergeFrom(value).buildPartial();
        } else {
          result.Obsolete37_ = value;
        }
        result.hasObsolete37 = true;
        return this;
      }
      public Builder clearObsolete37() {
        result.hasObsolete37 = false;
        result.Obsolete37_ = com.dalralin.backup.server.net.RaidProto.MDBackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasObsolete38() {
        return result.hasObsolete38();
      }
      public com.dalralin.backup.server.net.RaidProto.MDBackupResponse getObsolete38() {
        return result.getObsolete38();
      }
      public Builder setObsolete38(com.dalralin.backup.server.net.RaidProto.MDBackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObsolete38 = true;
        result.Obsolete38_ = value;
        return this;
      }
      public Builder setObsolete38(com.dalralin.backup.server.net.RaidProto.MDBackupResponse.Builder builderForValue) {
        result.hasObsolete38 = true;
        result.Obsolete38_ = builderForValue.build();
        return this;
      }
      public Builder mergeObsolete38(com.dalralin.backup.server.net.RaidProto.MDBackupResponse value) {
        if (result.hasObsolete38() &&
            result.Obsolete38_ != com.dalralin.backup.server.net.RaidProto.MDBackupResponse.getDefaultInstance()) {
          result.Obsolete38_ =
            com.dalralin.backup.server.net.RaidProto.MDBackupResponse.newBuilder(result.Obsolete38_).mergeFrom(value).buildPartial();
        } else {
          result.Obsolete38_ = value;
        }
        result.hasObsolete38 = true;
        return this;
      }
      public Builder clearObsolete38() {
        result.hasObsolete38 = false;
        result.Obsolete38_ = com.dalralin.backup.server.net.RaidProto.MDBackupResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasObsolete39() {
        return result.hasObsolete39();
      }
      public com.dalralin.backup.server.net.RaidProto.LVMBackupRequest getObsolete39() {
        return result.getObsolete39();
      }
      public Builder setObsolete39(com.dalralin.backup.server.net.RaidProto.LVMBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObsolete39 = true;
        result.Obsolete39_ = value;
        return this;
      }
      public Builder setObsolete39(com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.Builder builderForValue) {
        result.hasObsolete39 = true;
        result.Obsolete39_ = builderForValue.build();
        return this;
      }
      public Builder mergeObsolete39(com.dalralin.backup.server.net.RaidProto.LVMBackupRequest value) {
        if (result.hasObsolete39() &&
            result.Obsolete39_ != com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.getDefaultInstance()) {
          result.Obsolete39_ =
            com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.newBuilder(result.Obsolete39_).mergeFrom(value).buildPartial();
        } else {
          result.Obsolete39_ = value;
        }
        result.hasObsolete39 = true;
        return this;
      }
      public Builder clearObsolete39() {
        result.hasObsolete39 = false;
        result.Obsolete39_ = com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasObsolete40() {
        return result.hasObsolete40();
      }
      public com.dalralin.backup.server.net.RaidProto.LVMBackupResponse getObsolete40() {
        return result.getObsolete40();
      }
      public Builder setObsolete40(com.dalralin.backup.server.net.RaidProto.LVMBackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObsolete40 = true;
        result.Obsolete40_ = value;
        return this;
      }
      public Builder setObsolete40(com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.Builder builderForValue) {
        result.hasObsolete40 = true;
        result.Obsolete40_ = builderForValue.build();
        return this;
      }
      public Builder mergeObsolete40(com.dalralin.backup.server.net.RaidProto.LVMBackupResponse value) {
        if (result.hasObsolete40() &&
            result.Obsolete40_ != com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.getDefaultInstance()) {
          result.Obsolete40_ =
            com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.newBuilder(result.Obsolete40_).mergeFrom(value).buildPartial();
        } else {
          result.Obsolete40_ = value;
        }
        result.hasObsolete40 = true;
        return this;
      }
      public Builder clearObsolete40() {
        result.hasObsolete40 = false;
        result.Obsolete40_ = com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasMdRestoreRequest() {
        return result.hasMdRestoreRequest();
      }
      public com.dalralin.backup.server.net.RaidProto.MDRestoreRequest getMdRestoreRequest() {
        return result.getMdRestoreRequest();
      }
      /**
       * Null throws. A non-null value is stored as given and marks the field present.
       */
      public Builder setMdRestoreRequest(com.dalralin.backup.server.net.RaidProto.MDRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMdRestoreRequest = true;
        result.mdRestoreRequest_ = value;
        return this;
      }
      public Builder setMdRestoreRequest(com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.Builder builderForValue) {
        result.hasMdRestoreRequest = true;
        result.mdRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a set non-default value via buildPartial, so required fields are not checked
       * during the merge.
       */
      public Builder mergeMdRestoreRequest(com.dalralin.backup.server.net.RaidProto.MDRestoreRequest value) {
        if (result.hasMdRestoreRequest() &&
            result.mdRestoreRequest_ != com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.getDefaultInstance()) {
          result.mdRestoreRequest_ =
            com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.newBuilder(result.mdRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mdRestoreRequest_ = value;
        }
        result.hasMdRestoreRequest = true;
        return this;
      }
      public Builder clearMdRestoreRequest() {
        result.hasMdRestoreRequest = false;
        result.mdRestoreRequest_ = com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.getDefaultInstance();
        return this;
      }
      
      /**
       * Reads through to result like the other fields, so it reports whether the cpVerifyRequest
       * field is currently set on the message being built.
       */
      public boolean hasCpVerifyRequest() {
        return result.hasCpVerifyRequest();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPVerifyRequest getCpVerifyRequest() {
        return result.getCpVerifyRequest();
      }
      
    }
  }
  
}
