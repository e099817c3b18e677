package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;

/**
 * Holds the message types exchanged over this connection. Any combination of MasterMessage's
 * sub-messages can be set at once; nothing here limits a message to one of them.
 */
public final class MasterProto {
  public static final class MasterMessage extends GeneratedMessage {
    /**
     * Each optional sub-message is stored as a has-flag plus a value that starts as the type's
     * default instance. The value is therefore never null from construction, and presence is read
     * only from the flag.
     */
    private boolean hasEncryptedMessage;
    private EncryptedMessage encryptedMessage_ = EncryptedMessage.getDefaultInstance();
    private boolean hasLogMessage;
    private CommonProto.LogMessage logMessage_ = CommonProto.LogMessage.getDefaultInstance();
    private boolean hasBackupRequest;
    private BackupProto.BackupRequest backupRequest_ = BackupProto.BackupRequest.getDefaultInstance();
    private boolean hasBlockDataStream;
    private BackupProto.BlockDataStream blockDataStream_ = BackupProto.BlockDataStream.getDefaultInstance();
    private boolean hasDevicesRequest;
    private DeviceProto.RequestDevices devicesRequest_ = DeviceProto.RequestDevices.getDefaultInstance();
    private boolean hasCommandResponse;
    private CommonProto.CommandResponse commandResponse_ = CommonProto.CommandResponse.getDefaultInstance();
    private boolean hasDeviceList;
    private DeviceProto.DeviceList deviceList_ = DeviceProto.DeviceList.getDefaultInstance();
    private boolean hasBackupResponse;
    private BackupProto.BackupResponse backupResponse_ = BackupProto.BackupResponse.getDefaultInstance();
    private boolean hasAuthResponse;
    private AuthProto.AuthResponse authResponse_ = AuthProto.AuthResponse.getDefaultInstance();
    private boolean hasAgentStatusInfo;
    private AuthProto.AgentStatusInfo agentStatusInfo_ = AuthProto.AgentStatusInfo.getDefaultInstance();
    private boolean hasHostStatusInfo;
    private AuthProto.HostStatusInfo hostStatusInfo_ = AuthProto.HostStatusInfo.getDefaultInstance();
    
    /**
     * Mutable front end for MasterMessage. All nine sub-message fields follow the same
     * has/get/set/merge/clear pattern.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> {
      /**
       * The builder edits this message in place. Every setter below writes straight into its
       * fields instead of keeping separate builder state.
       */
      MasterMessage result = new MasterMessage();
      
      public boolean hasEncryptedMessage() {
        return result.hasEncryptedMessage();
      }
      public EncryptedMessage getEncryptedMessage() {
        return result.getEncryptedMessage();
      }
      /**
       * Null is refused so the field never holds null. The has-flag, not the value, records
       * whether the field was set.
       */
      public Builder setEncryptedMessage(EncryptedMessage value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasEncryptedMessage = true;
        result.encryptedMessage_ = value;
        return this;
      }
      /**
       * build() on the nested builder enforces that message's required fields and throws if any is
       * missing. A half-filled builder is rejected here rather than when the outer message is
       * built.
       */
      public Builder setEncryptedMessage(EncryptedMessage.Builder builderForValue) {
        result.hasEncryptedMessage = true;
        result.encryptedMessage_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into an already populated sub-message rather than replacing it. As protobuf's
       * mergeFrom does, fields set in value overwrite existing ones and repeated fields are
       * appended. buildPartial skips the required-field check, so a merge can leave the nested
       * message incomplete until the outer message is built.
       */
      public Builder mergeEncryptedMessage(EncryptedMessage value) {
        // This is an identity check against the shared default instance. A field still holding it
        // has no content to keep, so storing value directly gives the same result as merging,
        // without building a copy.
        if (result.hasEncryptedMessage() &&
            result.encryptedMessage_ != EncryptedMessage.getDefaultInstance()) {
          result.encryptedMessage_ =
            EncryptedMessage.newBuilder(result.encryptedMessage_).mergeFrom(value).buildPartial();
        } else {
          result.encryptedMessage_ = value;
        }
        // The flag is set on both branches. Merging even a default instance into an unset field
        // therefore marks the field present.
        result.hasEncryptedMessage = true;
        return this;
      }
      /**
       * Resets to the default instance, not null, so getters keep returning a usable empty message
       * after a clear.
       */
      public Builder clearEncryptedMessage() {
        result.hasEncryptedMessage = false;
        result.encryptedMessage_ = EncryptedMessage.getDefaultInstance();
        return this;
      }
      
      public boolean hasLogMessage() {
        return result.hasLogMessage();
      }
      public CommonProto.LogMessage getLogMessage() {
        return result.getLogMessage();
      }
      public Builder setLogMessage(CommonProto.LogMessage value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLogMessage = true;
        result.logMessage_ = value;
        return this;
      }
      public Builder setLogMessage(CommonProto.LogMessage.Builder builderForValue) {
        result.hasLogMessage = true;
        result.logMessage_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: an existing non-default value is merged field by
       * field, otherwise value replaces it, and the field ends up marked present.
       */
      public Builder mergeLogMessage(CommonProto.LogMessage value) {
        if (result.hasLogMessage() &&
            result.logMessage_ != CommonProto.LogMessage.getDefaultInstance()) {
          result.logMessage_ =
            CommonProto.LogMessage.newBuilder(result.logMessage_).mergeFrom(value).buildPartial();
        } else {
          result.logMessage_ = value;
        }
        result.hasLogMessage = true;
        return this;
      }
      public Builder clearLogMessage() {
        result.hasLogMessage = false;
        result.logMessage_ = CommonProto.LogMessage.getDefaultInstance();
        return this;
      }
      
      public boolean hasBackupRequest() {
        return result.hasBackupRequest();
      }
      public BackupProto.BackupRequest getBackupRequest() {
        return result.getBackupRequest();
      }
      public Builder setBackupRequest(BackupProto.BackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupRequest = true;
        result.backupRequest_ = value;
        return this;
      }
      public Builder setBackupRequest(BackupProto.BackupRequest.Builder builderForValue) {
        result.hasBackupRequest = true;
        result.backupRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: an existing non-default request is merged into,
       * otherwise replaced, and the flag is always set.
       */
      public Builder mergeBackupRequest(BackupProto.BackupRequest value) {
        if (result.hasBackupRequest() &&
            result.backupRequest_ != BackupProto.BackupRequest.getDefaultInstance()) {
          result.backupRequest_ =
            BackupProto.BackupRequest.newBuilder(result.backupRequest_).mergeFrom(value).buildPartial();
        } else {
          result.backupRequest_ = value;
        }
        result.hasBackupRequest = true;
        return this;
      }
      public Builder clearBackupRequest() {
        result.hasBackupRequest = false;
        result.backupRequest_ = BackupProto.BackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasBlockDataStream() {
        return result.hasBlockDataStream();
      }
      public BackupProto.BlockDataStream getBlockDataStream() {
        return result.getBlockDataStream();
      }
      public Builder setBlockDataStream(BackupProto.BlockDataStream value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBlockDataStream = true;
        result.blockDataStream_ = value;
        return this;
      }
      public Builder setBlockDataStream(BackupProto.BlockDataStream.Builder builderForValue) {
        result.hasBlockDataStream = true;
        result.blockDataStream_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage. Repeated fields in the existing stream message gain
       * value's entries rather than being replaced.
       */
      public Builder mergeBlockDataStream(BackupProto.BlockDataStream value) {
        if (result.hasBlockDataStream() &&
            result.blockDataStream_ != BackupProto.BlockDataStream.getDefaultInstance()) {
          result.blockDataStream_ =
            BackupProto.BlockDataStream.newBuilder(result.blockDataStream_).mergeFrom(value).buildPartial();
        } else {
          result.blockDataStream_ = value;
        }
        result.hasBlockDataStream = true;
        return this;
      }
      public Builder clearBlockDataStream() {
        result.hasBlockDataStream = false;
        result.blockDataStream_ = BackupProto.BlockDataStream.getDefaultInstance();
        return this;
      }
      
      public boolean hasDevicesRequest() {
        return result.hasDevicesRequest();
      }
      public DeviceProto.RequestDevices getDevicesRequest() {
        return result.getDevicesRequest();
      }
      public Builder setDevicesRequest(DeviceProto.RequestDevices value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDevicesRequest = true;
        result.devicesRequest_ = value;
        return this;
      }
      public Builder setDevicesRequest(DeviceProto.RequestDevices.Builder builderForValue) {
        result.hasDevicesRequest = true;
        result.devicesRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeDevicesRequest(DeviceProto.RequestDevices value) {
        if (result.hasDevicesRequest() &&
            result.devicesRequest_ != DeviceProto.RequestDevices.getDefaultInstance()) {
          result.devicesRequest_ =
            DeviceProto.RequestDevices.newBuilder(result.devicesRequest_).mergeFrom(value).buildPartial();
        } else {
          result.devicesRequest_ = value;
        }
        result.hasDevicesRequest = true;
        return this;
      }
      public Builder clearDevicesRequest() {
        result.hasDevicesRequest = false;
        result.devicesRequest_ = DeviceProto.RequestDevices.getDefaultInstance();
        return this;
      }
      
      public boolean hasCommandResponse() {
        return result.hasCommandResponse();
      }
      public CommonProto.CommandResponse getCommandResponse() {
        return result.getCommandResponse();
      }
      public Builder setCommandResponse(CommonProto.CommandResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCommandResponse = true;
        result.commandResponse_ = value;
        return this;
      }
      public Builder setCommandResponse(CommonProto.CommandResponse.Builder builderForValue) {
        result.hasCommandResponse = true;
        result.commandResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeCommandResponse(CommonProto.CommandResponse value) {
        if (result.hasCommandResponse() &&
            result.commandResponse_ != CommonProto.CommandResponse.getDefaultInstance()) {
          result.commandResponse_ =
            CommonProto.CommandResponse.newBuilder(result.commandResponse_).mergeFrom(value).buildPartial();
        } else {
          result.commandResponse_ = value;
        }
        result.hasCommandResponse = true;
        return this;
      }
      public Builder clearCommandResponse() {
        result.hasCommandResponse = false;
        result.commandResponse_ = CommonProto.CommandResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasDeviceList() {
        return result.hasDeviceList();
      }
      public DeviceProto.DeviceList getDeviceList() {
        return result.getDeviceList();
      }
      public Builder setDeviceList(DeviceProto.DeviceList value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceList = true;
        result.deviceList_ = value;
        return this;
      }
      public Builder setDeviceList(DeviceProto.DeviceList.Builder builderForValue) {
        result.hasDeviceList = true;
        result.deviceList_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage. For a list message, repeated entries from value are
       * appended to the existing ones, so merging the same list twice duplicates its entries.
       */
      public Builder mergeDeviceList(DeviceProto.DeviceList value) {
        if (result.hasDeviceList() &&
            result.deviceList_ != DeviceProto.DeviceList.getDefaultInstance()) {
          result.deviceList_ =
            DeviceProto.DeviceList.newBuilder(result.deviceList_).mergeFrom(value).buildPartial();
        } else {
          result.deviceList_ = value;
        }
        result.hasDeviceList = true;
        return this;
      }
      public Builder clearDeviceList() {
        result.hasDeviceList = false;
        result.deviceList_ = DeviceProto.DeviceList.getDefaultInstance();
        return this;
      }
      
      public boolean hasBackupResponse() {
        return result.hasBackupResponse();
      }
      public BackupProto.BackupResponse getBackupResponse() {
        return result.getBackupResponse();
      }
      public Builder setBackupResponse(BackupProto.BackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupResponse = true;
        result.backupResponse_ = value;
        return this;
      }
      public Builder setBackupResponse(BackupProto.BackupResponse.Builder builderForValue) {
        result.hasBackupResponse = true;
        result.backupResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeBackupResponse(BackupProto.BackupResponse value) {
        if (result.hasBackupResponse() &&
            result.backupResponse_ != BackupProto.BackupResponse.getDefaultInstance()) {
          result.backupResponse_ =
            BackupProto.BackupResponse.newBuilder(result.backupResponse_).mergeFrom(value).buildPartial();
        } else {
          result.backupResponse_ = value;
        }
        result.hasBackupResponse = true;
        return this;
      }
      public Builder clearBackupResponse() {
        result.hasBackupResponse = false;
        result.backupResponse_ = BackupProto.BackupResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasAuthResponse() {
        return result.hasAuthResponse();
      }
      public AuthProto.AuthResponse getAuthResponse() {
        return result.getAuthResponse();
      }
      public Builder setAuthResponse(AuthProto.AuthResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAuthResponse = true;
        result.authResponse_ = value;
        return this;
      }
      public Builder setAuthResponse(AuthProto.AuthResponse.Builder builderForValue) {
        result.hasAuthResponse = true;
        result.authResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeAuthResponse(AuthProto.AuthResponse value) {
        if (result.hasAuthResponse() &&
            result.authResponse_ != AuthProto.AuthResponse.getDefaultInstance()) {
          result.authResponse_ =
            AuthProto.AuthResponse.newBuilder(result.authResponse_).mergeFrom(value).buildPartial();
        } else {
          result.authResponse_ = value;
        }
        result.hasAuthResponse = true;
        return this;
      }
      public Builder clearAuthResponse() {
        result.hasAuthResponse = false;
        result.authResponse_ = AuthProto.AuthResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasAgentStatusInfo() {
        return result.hasAgentStatusInfo();
      }
      public AuthProto.AgentStatusInfo getAgentStatusInfo() {
        return result.getAgentStatusInfo();
      }
      public Builder setAgentStatusInfo(AuthProto.AgentStatusInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgentStatusInfo = true;
        result.agentStatusInfo_ = value;
        return this;
      }
      public Builder setAgentStatusInfo(AuthProto.AgentStatusInfo.Builder builderForValue) {
        result.hasAgentStatusInfo = true;
        result.agentStatusInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeAgentStatusInfo(AuthProto.AgentStatusInfo value) {
        if (result.hasAgentStatusInfo() &&
            result.agentStatusInfo_ != AuthProto.AgentStatusInfo.getDefaultInstance()) {
          result.agentStatusInfo_ =
            AuthProto.AgentStatusInfo.newBuilder(result.agentStatusInfo_).mergeFrom(value).buildPartial();
        } else {
          result.agentStatusInfo_ = value;
        }
        result.hasAgentStatusInfo = true;
        return this;
      }
      public Builder clearAgentStatusInfo() {
        result.hasAgentStatusInfo = false;
        result.agentStatusInfo_ = AuthProto.AgentStatusInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasHostStatusInfo() {
        return result.hasHostStatusInfo();
      }
      public AuthProto.HostStatusInfo getHostStatusInfo() {
        return result.getHostStatusInfo();
      }
      public Builder setHostStatusInfo(AuthProto.HostStatusInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasHostStatusInfo = true;
        result.hostStatusInfo_ = value;
        return this;
      }
      public Builder setHostStatusInfo(AuthProto.HostStatusInfo.Builder builderForValue) {
        result.hasHostStatusInfo = true;
        result.hostStatusInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeHostStatusInfo(AuthProto.HostStatusInfo value) {
        if (result.hasHostStatusInfo() &&
            result.hostStatusInfo_ != AuthProto.HostStatusInfo.getDefaultInstance()) {
          result.hostStatusInfo_ =
            AuthProto.HostStatusInfo.newBuilder(result.hostStatusInfo_).mergeFrom(value).buildPartial();
        } else {
          result.hostStatusInfo_ = value;
        }
        result.hasHostStatusInfo = true;
        return this;
      }
    }
  }
}
