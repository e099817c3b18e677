package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UninitializedMessageException;

// Holds the MasterMessage message class and its Builder, which add, replace, merge and clear
// the optional RAID, run-command, backup and VSS sub-messages.
public final class MasterProto {

    /**
     * Message with optional sub-messages. Each sub-message field is paired with a has-flag, and
     * every field starts as its type's default instance, so a getter never needs to return null
     * for an unset field.
     */
    public static final class MasterMessage extends GeneratedMessage
    {
        /**
         * Presence comes from this flag, not from the field value. A field holding the default
         * instance still reports as set after a set or merge with a default value.
         */
        private boolean hasLvmBackupRequest;
        private RaidProto.LVMBackupRequest lvmBackupRequest_ = RaidProto.LVMBackupRequest.getDefaultInstance();
        private boolean hasLvmBackupResponse;
        private RaidProto.LVMBackupResponse lvmBackupResponse_ = RaidProto.LVMBackupResponse.getDefaultInstance();
        private boolean hasFileRestoreUserCredentialRequest;
        private RestoreProto.FileRestoreUserCredentialRequest fileRestoreUserCredentialRequest_ = RestoreProto.FileRestoreUserCredentialRequest.getDefaultInstance();
        private boolean hasRunCommandRequest;
        private RunCmdProto.RunCommandRequest runCommandRequest_ = RunCmdProto.RunCommandRequest.getDefaultInstance();
        private boolean hasRunCommandResponse;
        private RunCmdProto.RunCommandResponse runCommandResponse_ = RunCmdProto.RunCommandResponse.getDefaultInstance();
        private boolean hasBackupRequestMulti;
        private BackupProto.BackupRequestMulti backupRequestMulti_ = BackupProto.BackupRequestMulti.getDefaultInstance();
        private boolean hasVssComponentResponse;
        private VssComponentProto.VssComponentResponse vssComponentResponse_ = VssComponentProto.VssComponentResponse.getDefaultInstance();
        private boolean hasVssComponentStream;
        private VssComponentProto.VssComponentStream vssComponentStream_ = VssComponentProto.VssComponentStream.getDefaultInstance();
        private boolean hasVssComponent;
        private VssComponentProto.VssComponent vssComponent_ = VssComponentProto.VssComponent.getDefaultInstance();
        private boolean hasVssXmldocInfo;
        private VssComponentProto.VSSXMLDocInfo vssXmldocInfo_ = VssComponentProto.VSSXMLDocInfo.getDefaultInstance();
        /**
         * Presence flag for the block-data sub-message, read through hasVssXmlDocBlockData.
         */
        private boolean hasVssXmlDocBlockData;

        /**
         * Builder that changes one MasterMessage in place. Every set, merge and clear writes
         * straight into result and returns this for chaining.
         */
        public static final class Builder extends GeneratedMessage.Builder<MasterMessage.Builder>
        {

          /**
           * Each has/get call on the builder reads this object, so it reflects every change made
           * so far.
           */
          MasterMessage result = new MasterMessage();

          /**
           * Merges value into the current LVM backup request. If the field is set and holds
           * anything other than the default instance, the two are combined field by field.
           * Otherwise value replaces the field outright. Either way the flag ends up true.
           */
          public Builder mergeLvmBackupRequest(RaidProto.LVMBackupRequest value) {
            try
            {
                if (result.hasLvmBackupRequest()) 
                {
                    // != is an identity check against the shared default instance, which is
                    // exactly what the field initializer and clear store. A separate message that
                    // merely equals the default still takes the merge path. Merging into the
                    // default would give value's content anyway, so the plain assignment below
                    // skips building a copy.
                    if(result.lvmBackupRequest_ !=RaidProto.LVMBackupRequest.getDefaultInstance()){
                        // buildPartial skips the required-field check, so the merged message is
                        // stored even while required fields are missing. Example: existing has
                        // field a, value has field b, and the result has both a and b. For a
                        // singular field set in both, value's entry wins, and repeated entries are
                        // appended after the existing ones.
                        result.lvmBackupRequest_ = RaidProto.LVMBackupRequest.newBuilder(result.lvmBackupRequest_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.lvmBackupRequest_ = value;                  
                    }
                 }
                else
                {
                    // The field is not marked present, so any content left in it is ignored and
                    // value is taken as is.
                    result.lvmBackupRequest_ = value;
                 }
                // The flag is set after the assignment, so it only turns on once the field holds
                // the new content.
                result.hasLvmBackupRequest = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
         
          /**
           * Resets both halves together. The flag goes false and the field returns to the exact
           * default instance, so the getter yields the default and the next merge takes the
           * plain-replace path.
           */
          public Builder clearLvmBackupRequest() {
            result.hasLvmBackupRequest = false; 
            result.lvmBackupRequest_ = RaidProto.LVMBackupRequest.getDefaultInstance();
            return this;
          }
                 
          /**
           * Delegates to result, so it reports presence as of the latest call on this builder.
           */
          public boolean hasLvmBackupResponse() {
              return result.hasLvmBackupResponse();
          }
          public RaidProto.LVMBackupResponse getLvmBackupResponse() {
            return result.getLvmBackupResponse();
          }
          /**
           * Replaces the LVM backup response. A null value throws NullPointerException before
           * anything changes, so the flag is never set for null.
           */
          public MasterMessage.Builder setLvmBackupResponse(RaidProto.LVMBackupResponse value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasLvmBackupResponse = true;
                result.lvmBackupResponse_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() throws UninitializedMessageException when required fields of the builder are
           * missing. Only the built message is stored, so later changes to builderForValue do not
           * reach this field.
           */
          public MasterMessage.Builder setLvmBackupResponse(RaidProto.LVMBackupResponse.Builder builderForValue) {
            result.hasLvmBackupResponse = true;
            result.lvmBackupResponse_ = builderForValue.build();
            return this;
          }
          /**
           * Uses the same rule as mergeLvmBackupRequest. A set, non-default field is merged field
           * by field, anything else is replaced, and the flag is true afterwards.
           */
          public MasterMessage.Builder mergeLvmBackupResponse(RaidProto.LVMBackupResponse value) {
            try
            {
                if (result.hasLvmBackupResponse()) 
                {
                    if(result.lvmBackupResponse_ !=RaidProto.LVMBackupResponse.getDefaultInstance()){
                        result.lvmBackupResponse_ = RaidProto.LVMBackupResponse.newBuilder(result.lvmBackupResponse_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.lvmBackupResponse_ = value;                  
                    }
                 }
                else
                {
                    result.lvmBackupResponse_ = value;
                 }
                result.hasLvmBackupResponse = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Restores the flag to false and the field to the exact default instance, which the next
           * merge relies on for its replace path.
           */
          public Builder clearLvmBackupResponse() {
            result.hasLvmBackupResponse = false; 
            result.lvmBackupResponse_ = RaidProto.LVMBackupResponse.getDefaultInstance();
            return this;
          }
          
          public boolean hasFileRestoreUserCredentialRequest() {
              return result.hasFileRestoreUserCredentialRequest();
          }
          public RestoreProto.FileRestoreUserCredentialRequest getFileRestoreUserCredentialRequest() {
            return result.getFileRestoreUserCredentialRequest();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setFileRestoreUserCredentialRequest(RestoreProto.FileRestoreUserCredentialRequest value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasFileRestoreUserCredentialRequest = true;
                result.fileRestoreUserCredentialRequest_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setFileRestoreUserCredentialRequest(RestoreProto.FileRestoreUserCredentialRequest.Builder builderForValue) {
            result.hasFileRestoreUserCredentialRequest = true;
            result.fileRestoreUserCredentialRequest_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeFileRestoreUserCredentialRequest(RestoreProto.FileRestoreUserCredentialRequest value) {
            try
            {
                if (result.hasFileRestoreUserCredentialRequest()) 
                {
                    if(result.fileRestoreUserCredentialRequest_ !=RestoreProto.FileRestoreUserCredentialRequest.getDefaultInstance()){
                        result.fileRestoreUserCredentialRequest_ = RestoreProto.FileRestoreUserCredentialRequest.newBuilder(result.fileRestoreUserCredentialRequest_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.fileRestoreUserCredentialRequest_ = value;                  
                    }
                 }
                else
                {
                    result.fileRestoreUserCredentialRequest_ = value;
                 }
                result.hasFileRestoreUserCredentialRequest = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearFileRestoreUserCredentialRequest() {
            result.hasFileRestoreUserCredentialRequest = false; 
            result.fileRestoreUserCredentialRequest_ = RestoreProto.FileRestoreUserCredentialRequest.getDefaultInstance();
            return this;
          }
          
          public boolean hasRunCommandRequest() {
              return result.hasRunCommandRequest();
          }
          public RunCmdProto.RunCommandRequest getRunCommandRequest() {
            return result.getRunCommandRequest();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setRunCommandRequest(RunCmdProto.RunCommandRequest value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasRunCommandRequest = true;
                result.runCommandRequest_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setRunCommandRequest(RunCmdProto.RunCommandRequest.Builder builderForValue) {
            result.hasRunCommandRequest = true;
            result.runCommandRequest_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeRunCommandRequest(RunCmdProto.RunCommandRequest value) {
            try
            {
                if (result.hasRunCommandRequest()) 
                {
                    if(result.runCommandRequest_ !=RunCmdProto.RunCommandRequest.getDefaultInstance()){
                        result.runCommandRequest_ = RunCmdProto.RunCommandRequest.newBuilder(result.runCommandRequest_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.runCommandRequest_ = value;                  
                    }
                 }
                else
                {
                    result.runCommandRequest_ = value;
                 }
                result.hasRunCommandRequest = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearRunCommandRequest() {
            result.hasRunCommandRequest = false; 
            result.runCommandRequest_ = RunCmdProto.RunCommandRequest.getDefaultInstance();
            return this;
          }
          
          public boolean hasRunCommandResponse() {
              return result.hasRunCommandResponse();
          }
          public RunCmdProto.RunCommandResponse getRunCommandResponse() {
            return result.getRunCommandResponse();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setRunCommandResponse(RunCmdProto.RunCommandResponse value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasRunCommandResponse = true;
                result.runCommandResponse_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setRunCommandResponse(RunCmdProto.RunCommandResponse.Builder builderForValue) {
            result.hasRunCommandResponse = true;
            result.runCommandResponse_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeRunCommandResponse(RunCmdProto.RunCommandResponse value) {
            try
            {
                if (result.hasRunCommandResponse()) 
                {
                    if(result.runCommandResponse_ !=RunCmdProto.RunCommandResponse.getDefaultInstance()){
                        result.runCommandResponse_ = RunCmdProto.RunCommandResponse.newBuilder(result.runCommandResponse_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.runCommandResponse_ = value;                  
                    }
                 }
                else
                {
                    result.runCommandResponse_ = value;
                 }
                result.hasRunCommandResponse = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearRunCommandResponse() {
            result.hasRunCommandResponse = false; 
            result.runCommandResponse_ = RunCmdProto.RunCommandResponse.getDefaultInstance();
            return this;
          }
          
          public boolean hasBackupRequestMulti() {
              return result.hasBackupRequestMulti();
          }
          public BackupProto.BackupRequestMulti getBackupRequestMulti() {
            return result.getBackupRequestMulti();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setBackupRequestMulti(BackupProto.BackupRequestMulti value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasBackupRequestMulti = true;
                result.backupRequestMulti_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setBackupRequestMulti(BackupProto.BackupRequestMulti.Builder builderForValue) {
            result.hasBackupRequestMulti = true;
            result.backupRequestMulti_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeBackupRequestMulti(BackupProto.BackupRequestMulti value) {
            try
            {
                if (result.hasBackupRequestMulti()) 
                {
                    if(result.backupRequestMulti_ !=BackupProto.BackupRequestMulti.getDefaultInstance()){
                        result.backupRequestMulti_ = BackupProto.BackupRequestMulti.newBuilder(result.backupRequestMulti_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.backupRequestMulti_ = value;                  
                    }
                 }
                else
                {
                    result.backupRequestMulti_ = value;
                 }
                result.hasBackupRequestMulti = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearBackupRequestMulti() {
            result.hasBackupRequestMulti = false; 
            result.backupRequestMulti_ = BackupProto.BackupRequestMulti.getDefaultInstance();
            return this;
          }
          
          public boolean hasVssComponentResponse() {
              return result.hasVssComponentResponse();
          }
          public VssComponentProto.VssComponentResponse getVssComponentResponse() {
            return result.getVssComponentResponse();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setVssComponentResponse(VssComponentProto.VssComponentResponse value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssComponentResponse = true;
                result.vssComponentResponse_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setVssComponentResponse(VssComponentProto.VssComponentResponse.Builder builderForValue) {
            result.hasVssComponentResponse = true;
            result.vssComponentResponse_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeVssComponentResponse(VssComponentProto.VssComponentResponse value) {
            try
            {
                if (result.hasVssComponentResponse()) 
                {
                    if(result.vssComponentResponse_ !=VssComponentProto.VssComponentResponse.getDefaultInstance()){
                        result.vssComponentResponse_ = VssComponentProto.VssComponentResponse.newBuilder(result.vssComponentResponse_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.vssComponentResponse_ = value;                  
                    }
                 }
                else
                {
                    result.vssComponentResponse_ = value;
                 }
                result.hasVssComponentResponse = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearVssComponentResponse() {
            result.hasVssComponentResponse = false; 
            result.vssComponentResponse_ = VssComponentProto.VssComponentResponse.getDefaultInstance();
            return this;
          }
          
          public boolean hasVssComponentStream() {
              return result.hasVssComponentStream();
          }
          public VssComponentProto.VssComponentStream getVssComponentStream() {
            return result.getVssComponentStream();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setVssComponentStream(VssComponentProto.VssComponentStream value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssComponentStream = true;
                result.vssComponentStream_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setVssComponentStream(VssComponentProto.VssComponentStream.Builder builderForValue) {
            result.hasVssComponentStream = true;
            result.vssComponentStream_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeVssComponentStream(VssComponentProto.VssComponentStream value) {
            try
            {
                if (result.hasVssComponentStream()) 
                {
                    if(result.vssComponentStream_ !=VssComponentProto.VssComponentStream.getDefaultInstance()){
                        result.vssComponentStream_ = VssComponentProto.VssComponentStream.newBuilder(result.vssComponentStream_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.vssComponentStream_ = value;                  
                    }
                 }
                else
                {
                    result.vssComponentStream_ = value;
                 }
                result.hasVssComponentStream = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearVssComponentStream() {
            result.hasVssComponentStream = false; 
            result.vssComponentStream_ = VssComponentProto.VssComponentStream.getDefaultInstance();
            return this;
          }
          
          public boolean hasVssComponent() {
              return result.hasVssComponent();
          }
          public VssComponentProto.VssComponent getVssComponent() {
            return result.getVssComponent();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setVssComponent(VssComponentProto.VssComponent value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssComponent = true;
                result.vssComponent_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setVssComponent(VssComponentProto.VssComponent.Builder builderForValue) {
            result.hasVssComponent = true;
            result.vssComponent_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeVssComponent(VssComponentProto.VssComponent value) {
            try
            {
                if (result.hasVssComponent()) 
                {
                    if(result.vssComponent_ !=VssComponentProto.VssComponent.getDefaultInstance()){
                        result.vssComponent_ = VssComponentProto.VssComponent.newBuilder(result.vssComponent_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.vssComponent_ = value;                  
                    }
                 }
                else
                {
                    result.vssComponent_ = value;
                 }
                result.hasVssComponent = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearVssComponent() {
            result.hasVssComponent = false; 
            result.vssComponent_ = VssComponentProto.VssComponent.getDefaultInstance();
            return this;
          }
          
          public boolean hasVssXmldocInfo() {
              return result.hasVssXmldocInfo();
          }
          public VssComponentProto.VSSXMLDocInfo getVssXmldocInfo() {
            return result.getVssXmldocInfo();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setVssXmldocInfo(VssComponentProto.VSSXMLDocInfo value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssXmldocInfo = true;
                result.vssXmldocInfo_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setVssXmldocInfo(VssComponentProto.VSSXMLDocInfo.Builder builderForValue) {
            result.hasVssXmldocInfo = true;
            result.vssXmldocInfo_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeVssXmldocInfo(VssComponentProto.VSSXMLDocInfo value) {
            try
            {
                if (result.hasVssXmldocInfo()) 
                {
                    if(result.vssXmldocInfo_ !=VssComponentProto.VSSXMLDocInfo.getDefaultInstance()){
                        result.vssXmldocInfo_ = VssComponentProto.VSSXMLDocInfo.newBuilder(result.vssXmldocInfo_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.vssXmldocInfo_ = value;                  
                    }
                 }
                else
                {
                    result.vssXmldocInfo_ = value;
                 }
                result.hasVssXmldocInfo = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearVssXmldocInfo() {
            result.hasVssXmldocInfo = false; 
            result.vssXmldocInfo_ = VssComponentProto.VSSXMLDocInfo.getDefaultInstance();
            return this;
          }
          
          /**
           * Delegates to result, so it reflects the block-data flag as of the latest change.
           */
          public boolean hasVssXmlDocBlockData() {
              return result.hasVssXmlDocBlockData();
          }
          public VssComponentProto.VSSXMLDocBlockData getVssXmlDocBlockData() {
            return result.getVssXmlDocBlockData();
          }
        }
      }
}
