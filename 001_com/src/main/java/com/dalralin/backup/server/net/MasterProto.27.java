package com.dalralin.backup.server.net;

public final class MasterProto {

  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;

  /**
   * Wire envelope whose optional sub-message fields carry cPanel, Plesk and DirectAdmin MySQL
   * database-listing requests and responses, plus extent stream requests and responses. Every
   * field follows the same set, merge and clear rules, described once on the cPanel request field.
   */
  public static final class MasterMessage extends
      com.google.protobuf.GeneratedMessage {

    /**
     * Each sub-message field is paired with an explicit has-flag. The field starts as its type's
     * default instance, so presence is known only from the flag, never from a null check or from
     * the value.
     */
    private boolean hasCpanelMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest cpanelMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.getDefaultInstance();

    private boolean hasCpanelMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse cpanelMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.getDefaultInstance();
    private boolean hasExtentStreamRequest;
    private com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest extentStreamRequest_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.getDefaultInstance();
    private boolean hasExtentStreamResponse;
    private com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse extentStreamResponse_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.getDefaultInstance();
    private boolean hasPleskMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest pleskMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.getDefaultInstance();
    private boolean hasPleskMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse pleskMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.getDefaultInstance();
    private boolean hasDirectadminMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest directadminMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.getDefaultInstance();
    private boolean hasDirectadminMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse directadminMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.getDefaultInstance();
    /**
     * All builder methods write straight into the single result instance. The has and get methods
     * read back from it, so they reflect every set, merge and clear made so far.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {

      /**
       * The message under construction. Setters mutate it in place rather than copying it.
       */
      MasterMessage result = new MasterMessage();

      public Builder setCpanelMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest value) {
        try {
          // Null is rejected before anything is written, so this setter leaves the flag and the
          // field unchanged on a null argument.
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasCpanelMysqlListdbRequest = true;
          result.cpanelMysqlListdbRequest_ = value;
          return this;
        } finally {
        }
      }
      
      /**
       * This overload stores the message returned by builderForValue.build(), not the builder
       * itself. The protobuf build() throws if required fields of that sub-message are unset.
       */
      public Builder setCpanelMysqlListdbRequest(
          com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.Builder builderForValue) {
        result.hasCpanelMysqlListdbRequest = true;
        result.cpanelMysqlListdbRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Merging is field-wise only when the field is already present and holds something other
       * than the shared default instance. The check is by reference, so an empty message that is
       * not the default instance still takes the merge path. Otherwise the incoming value replaces
       * the field outright.
       */
      public Builder mergeCpanelMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest value) {
        try {
          if (result.hasCpanelMysqlListdbRequest() &&
              result.cpanelMysqlListdbRequest_ != 
                com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.getDefaultInstance()) {
            // buildPartial() skips the required-field check that build() performs, so a merged
            // value with unset required fields is stored as is.
            result.cpanelMysqlListdbRequest_ =
              com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.newBuilder(result.cpanelMysqlListdbRequest_).mergeFrom(value).buildPartial();
          } else {
            result.cpanelMysqlListdbRequest_ = value;
          }
          // Presence is set on both branches, so after any merge the has-method reports true, even
          // when the stored value is the default instance.
          result.hasCpanelMysqlListdbRequest = true;
        } finally {
        }
        return this;
      }
      /**
       * Restores the shared default instance rather than null, so the getter keeps returning a
       * usable message. A later merge then takes the plain-replace path because of the reference
       * check.
       */
      public Builder clearCpanelMysqlListdbRequest() {
    	result.hasCpanelMysqlListdbRequest = false;
        result.cpanelMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.getDefaultInstance();
        return this;
      }

      /**
       * Reads through to result, so an unset field reports false here and its getter yields the
       * default instance.
       */
      public boolean hasCpanelMysqlListdbResponse() {
        return result.hasCpanelMysqlListdbResponse();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse getCpanelMysqlListdbResponse() {
        return result.getCpanelMysqlListdbResponse();
      }
      public Builder setCpanelMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
    	  result.hasCpanelMysqlListdbResponse = true;
          result.cpanelMysqlListdbResponse_ = value;
          return this;
        } finally {
        }
      }
      
      public Builder setCpanelMysqlListdbResponse(
          com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.Builder builderForValue) {
    	result.hasCpanelMysqlListdbResponse = true;
        result.cpanelMysqlListdbResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request: merge only into a present, non-default value, else
       * replace. Presence is set either way.
       */
      public Builder mergeCpanelMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse value) {
        try {
          if (result.hasCpanelMysqlListdbResponse() &&
              result.cpanelMysqlListdbResponse_ != 
                com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.getDefaultInstance()) {
            result.cpanelMysqlListdbResponse_ =
              com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.newBuilder(result.cpanelMysqlListdbResponse_).mergeFrom(value).buildPartial();
          } else {
            result.cpanelMysqlListdbResponse_ = value;
          }
          result.hasCpanelMysqlListdbResponse = true;
        } finally {
        }
        return this;
      }
      /**
       * Clearing drops presence and puts back the default instance, so the identity check in the
       * merge method sees the field as empty again.
       */
      public Builder clearCpanelMysqlListdbResponse() {
    	result.hasCpanelMysqlListdbResponse = false;
        result.cpanelMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.getDefaultInstance();
        return this;
      }

      public boolean hasExtentStreamRequest() {
        return result.hasExtentStreamRequest();
      }
      public com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest getExtentStreamRequest() {
        return result.getExtentStreamRequest();
      }
      public Builder setExtentStreamRequest(com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasExtentStreamRequest = true;
          result.extentStreamRequest_ = value;
          return this;
        } finally {
        }
      }
      public Builder setExtentStreamRequest(
          com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.Builder builderForValue) {
    	  result.hasExtentStreamRequest = true;  
    	  result.extentStreamRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request. An existing non-default extent stream request has
       * the incoming one merged into it field by field.
       */
      public Builder mergeExtentStreamRequest(com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest value) {
        try {
          if (result.hasExtentStreamRequest() &&
              result.extentStreamRequest_ != 
                com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.getDefaultInstance()) {
            result.extentStreamRequest_ =
              com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.newBuilder(result.extentStreamRequest_).mergeFrom(value).buildPartial();
          } else {
            result.extentStreamRequest_ = value;
          }
          result.hasExtentStreamRequest = true;
        } finally {
        }
        return this;
      }
      public Builder clearExtentStreamRequest() {
    	result.hasExtentStreamRequest = false;
        result.extentStreamRequest_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.getDefaultInstance();
        return this;
      }

      public boolean hasExtentStreamResponse() {
        return result.hasExtentStreamResponse();
      }
      public com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse getExtentStreamResponse() {
        return result.getExtentStreamResponse();
      }
      public Builder setExtentStreamResponse(com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasExtentStreamResponse = true;
          result.extentStreamResponse_ = value;
          return this;
        } finally {
        }
      }
      public Builder setExtentStreamResponse(
          com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.Builder builderForValue) {
    	result.hasExtentStreamResponse = true;
        result.extentStreamResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request. The result comes from buildPartial(), so missing
       * required fields are not reported here.
       */
      public Builder mergeExtentStreamResponse(com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse value) {
        try {
          if (result.hasExtentStreamResponse() &&
              result.extentStreamResponse_ != 
                com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.getDefaultInstance()) {
            result.extentStreamResponse_ =
              com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.newBuilder(result.extentStreamResponse_).mergeFrom(value).buildPartial();
          } else {
            result.extentStreamResponse_ = value;
          }
          result.hasExtentStreamResponse = true;
        } finally {
        }
        return this;
      }
      public Builder clearExtentStreamResponse() {
    	result.hasExtentStreamResponse = false;
        result.extentStreamResponse_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.getDefaultInstance();
        return this;
      }

      public boolean hasPleskMysqlListdbRequest() {
        return result.hasPleskMysqlListdbRequest();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest getPleskMysqlListdbRequest() {
        return result.getPleskMysqlListdbRequest();
      }
      public Builder setPleskMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasPleskMysqlListdbRequest = true;
          result.pleskMysqlListdbRequest_ = value;
          return this;
        } finally {
        }
      }
      public Builder setPleskMysqlListdbRequest(
          com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.Builder builderForValue) {
    	result.hasPleskMysqlListdbRequest = true;
        result.pleskMysqlListdbRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request, applied to the Plesk listing request.
       */
      public Builder mergePleskMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest value) {
        try {
          if (result.hasPleskMysqlListdbRequest() &&
              result.pleskMysqlListdbRequest_ != 
                com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.getDefaultInstance()) {
            result.pleskMysqlListdbRequest_ =
              com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.newBuilder(result.pleskMysqlListdbRequest_).mergeFrom(value).buildPartial();
          } else {
            result.pleskMysqlListdbRequest_ = value;
          }
          result.hasPleskMysqlListdbRequest = true;
        } finally {
        }
        return this;
      }
      public Builder clearPleskMysqlListdbRequest() {
        result.hasPleskMysqlListdbRequest = false;
        result.pleskMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.getDefaultInstance();
        return this;
      }

      public boolean hasPleskMysqlListdbResponse() {
        return result.hasPleskMysqlListdbResponse();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse getPleskMysqlListdbResponse() {
        return result.getPleskMysqlListdbResponse();
      }
      public Builder setPleskMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasPleskMysqlListdbResponse = true;
          result.pleskMysqlListdbResponse_ = value;
          return this;
        } finally {
        }
      }
      public Builder setPleskMysqlListdbResponse(
          com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.Builder builderForValue) {
    	result.hasPleskMysqlListdbResponse = true;
        result.pleskMysqlListdbResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request, applied to the Plesk listing response.
       */
      public Builder mergePleskMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse value) {
        try {
          if (result.hasPleskMysqlListdbResponse() &&
              result.pleskMysqlListdbResponse_ != 
                com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.getDefaultInstance()) {
            result.pleskMysqlListdbResponse_ =
              com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.newBuilder(result.pleskMysqlListdbResponse_).mergeFrom(value).buildPartial();
          } else {
            result.pleskMysqlListdbResponse_ = value;
          }
          result.hasPleskMysqlListdbResponse = true;
        } finally {
        }
        return this;
      }
      public Builder clearPleskMysqlListdbResponse() {
        result.hasPleskMysqlListdbResponse = false;
        result.pleskMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.getDefaultInstance();
        return this;
      }

      public boolean hasDirectadminMysqlListdbRequest() {
        return result.hasDirectadminMysqlListdbRequest();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest getDirectadminMysqlListdbRequest() {
        return result.getDirectadminMysqlListdbRequest();
      }
      public Builder setDirectadminMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasDirectadminMysqlListdbRequest = true;
          result.directadminMysqlListdbRequest_ = value;
          return this;
        } finally {
        }
      }
      public Builder setDirectadminMysqlListdbRequest(
          com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.Builder builderForValue) {
    	result.hasDirectadminMysqlListdbRequest = true;
        result.directadminMysqlListdbRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request, applied to the DirectAdmin listing request.
       */
      public Builder mergeDirectadminMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest value) {
        try {
          if (result.hasDirectadminMysqlListdbRequest() &&
              result.directadminMysqlListdbRequest_ != 
                com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.getDefaultInstance()) {
            result.directadminMysqlListdbRequest_ =
              com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.newBuilder(result.directadminMysqlListdbRequest_).mergeFrom(value).buildPartial();
          } else {
            result.directadminMysqlListdbRequest_ = value;
          }
          result.hasDirectadminMysqlListdbRequest = true;
        } finally {
        }
        return this;
      }
      public Builder clearDirectadminMysqlListdbRequest() {
    	result.hasDirectadminMysqlListdbRequest = false;
        result.directadminMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.getDefaultInstance();
        return this;
      }

      public boolean hasDirectadminMysqlListdbResponse() {
        return result.hasDirectadminMysqlListdbResponse();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse getDirectadminMysqlListdbResponse() {
        return result.getDirectadminMysqlListdbResponse();
      }
      public Builder setDirectadminMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasDirectadminMysqlListdbResponse = true;
          result.directadminMysqlListdbResponse_ = value;
          return this;
        } finally {
        }
      }
      public Builder setDirectadminMysqlListdbResponse(
          com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.Builder builderForValue) {
    	result.hasDirectadminMysqlListdbResponse = true;
        result.directadminMysqlListdbResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request, applied to the DirectAdmin listing response.
       */
      public Builder mergeDirectadminMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse value) {
        try {
          if (result.hasDirectadminMysqlListdbResponse() &&
              result.directadminMysqlListdbResponse_ != 
                com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.getDefaultInstance()) {
            result.directadminMysqlListdbResponse_ =
              com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.newBuilder(result.directadminMysqlListdbResponse_).mergeFrom(value).buildPartial();
          } else {
            result.directadminMysqlListdbResponse_ = value;
          }
          result.hasDirectadminMysqlListdbResponse = true;
        } finally {
        }
        return this;
      }
      public Builder clearDirectadminMysqlListdbResponse() {
        result.hasDirectadminMysqlListdbResponse = false;
        result.directadminMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.getDefaultInstance();
        return this;
      }
    }
  }

  /**
   * Returns the file-level descriptor held in the static field. All message types declared in this
   * file share this one descriptor.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
