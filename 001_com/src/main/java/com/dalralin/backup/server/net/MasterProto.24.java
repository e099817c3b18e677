package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;

/**
 * Holds only the nested message class and carries no state of its own.
 */
public final class MasterProto {

    /**
     * Message with nine optional sub-message fields from the replication, log-transfer and buffer
     * families. Each field has its own presence flag, and nothing here stops several fields from
     * being set at once.
     */
    public static final class MasterMessage extends GeneratedMessage {

        /**
         * Fills in a MasterMessage one field at a time. Every setter returns this so calls can be
         * chained.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> {

            /**
             * Every builder call writes straight into this one instance rather than into a copy.
             * It must not be shared or read elsewhere while the builder is still changing it.
             */
            MasterMessage result = new MasterMessage();

            public boolean hasCheckForExistingServerResponse() {
                return result.hasCheckForExistingServerResponse();
            }

            public ReplicationProto.CheckForExistingServerResponse getCheckForExistingServerResponse() {
                return result.getCheckForExistingServerResponse();
            }

            /**
             * Stores the finished message of the given sub-builder. build() throws if that message
             * lacks required fields, and a null builder fails on the call itself. The flag is
             * raised first, so after either failure the field stays marked present with its
             * previous payload.
             */
            public Builder setCheckForExistingServerResponse(ReplicationProto.CheckForExistingServerResponse.Builder value) {
                result.hasCheckForExistingServerResponse = true;
                result.checkForExistingServerResponse_ = value.build();
                return this;
            }

            /**
             * Stores the given message as is, with no copy. Null is rejected before anything
             * changes, so this path never leaves a null payload or a raised flag without a value.
             */
            public Builder setCheckForExistingServerResponse(ReplicationProto.CheckForExistingServerResponse value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCheckForExistingServerResponse = true;
                result.checkForExistingServerResponse_ = value;
                return this;
            }

            /**
             * Combines value with what is already stored. Only a field that is present and holds
             * something other than the shared default gets a field-by-field merge. Otherwise value
             * simply replaces it.
             */
            public Builder mergeCheckForExistingServerResponse(ReplicationProto.CheckForExistingServerResponse value) {
                // This compares identity with the default singleton. An unset or cleared field
                // holds exactly that instance, so merging into it would only rebuild a copy of
                // value.
                if (result.hasCheckForExistingServerResponse() &&
                        result.checkForExistingServerResponse_ != ReplicationProto.CheckForExistingServerResponse.getDefaultInstance()) {
                    // Copies the current payload into a new builder so the stored message itself
                    // is never altered. buildPartial skips the required-field check, so the merged
                    // result may still be incomplete.
                    result.checkForExistingServerResponse_ =
                            ReplicationProto.CheckForExistingServerResponse.newBuilder(result.checkForExistingServerResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.checkForExistingServerResponse_ = value;
                }
                // The flag is set after both branches, so even merging in a default value marks
                // the field present.
                result.hasCheckForExistingServerResponse = true;
                return this;
            }

            /**
             * Resets the payload to the shared default instead of null, leaving the field exactly
             * as on a new message.
             */
            public Builder clearCheckForExistingServerResponse() {
                result.hasCheckForExistingServerResponse = false;
                result.checkForExistingServerResponse_ = ReplicationProto.CheckForExistingServerResponse.getDefaultInstance();
                return this;
            }

            /**
             * The CreateOnDemandPolicyRequest methods follow the same rules as the
             * CheckForExistingServerResponse group. The builder form calls build(), the message
             * form rejects null, merge only combines into a present non-default value, and clear
             * restores the default.
             */
            public boolean hasCreateOnDemandPolicyRequest() {
                return result.hasCreateOnDemandPolicyRequest();
            }

            public ReplicationProto.CreateOnDemandPolicyRequest getCreateOnDemandPolicyRequest() {
                return result.getCreateOnDemandPolicyRequest();
            }

            public Builder setCreateOnDemandPolicyRequest(ReplicationProto.CreateOnDemandPolicyRequest.Builder value) {
                result.hasCreateOnDemandPolicyRequest = true;
                result.createOnDemandPolicyRequest_ = value.build();
                return this;
            }

            public Builder setCreateOnDemandPolicyRequest(ReplicationProto.CreateOnDemandPolicyRequest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCreateOnDemandPolicyRequest = true;
                result.createOnDemandPolicyRequest_ = value;
                return this;
            }

            public Builder mergeCreateOnDemandPolicyRequest(ReplicationProto.CreateOnDemandPolicyRequest value) {
                if (result.hasCreateOnDemandPolicyRequest() &&
                        result.createOnDemandPolicyRequest_ != ReplicationProto.CreateOnDemandPolicyRequest.getDefaultInstance()) {
                    result.createOnDemandPolicyRequest_ =
                            ReplicationProto.CreateOnDemandPolicyRequest.newBuilder(result.createOnDemandPolicyRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.createOnDemandPolicyRequest_ = value;
                }
                result.hasCreateOnDemandPolicyRequest = true;
                return this;
            }

            public Builder clearCreateOnDemandPolicyRequest() {
                result.hasCreateOnDemandPolicyRequest = false;
                result.createOnDemandPolicyRequest_ = ReplicationProto.CreateOnDemandPolicyRequest.getDefaultInstance();
                return this;
            }

            /**
             * The CreateOnDemandPolicyResponse methods follow the same set, merge and clear rules
             * as the groups above.
             */
            public boolean hasCreateOnDemandPolicyResponse() {
                return result.hasCreateOnDemandPolicyResponse();
            }

            public ReplicationProto.CreateOnDemandPolicyResponse getCreateOnDemandPolicyResponse() {
                return result.getCreateOnDemandPolicyResponse();
            }

            public Builder setCreateOnDemandPolicyResponse(ReplicationProto.CreateOnDemandPolicyResponse.Builder value) {
                result.hasCreateOnDemandPolicyResponse = true;
                result.createOnDemandPolicyResponse_ = value.build();
                return this;
            }

            public Builder setCreateOnDemandPolicyResponse(ReplicationProto.CreateOnDemandPolicyResponse value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCreateOnDemandPolicyResponse = true;
                result.createOnDemandPolicyResponse_ = value;
                return this;
            }

            public Builder mergeCreateOnDemandPolicyResponse(ReplicationProto.CreateOnDemandPolicyResponse value) {
                if (result.hasCreateOnDemandPolicyResponse() &&
                        result.createOnDemandPolicyResponse_ != ReplicationProto.CreateOnDemandPolicyResponse.getDefaultInstance()) {
                    result.createOnDemandPolicyResponse_ =
                            ReplicationProto.CreateOnDemandPolicyResponse.newBuilder(result.createOnDemandPolicyResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.createOnDemandPolicyResponse_ = value;
                }
                result.hasCreateOnDemandPolicyResponse = true;
                return this;
            }

            public Builder clearCreateOnDemandPolicyResponse() {
                result.hasCreateOnDemandPolicyResponse = false;
                result.createOnDemandPolicyResponse_ = ReplicationProto.CreateOnDemandPolicyResponse.getDefaultInstance();
                return this;
            }

            /**
             * The CheckForExistingDiskSafeRequest methods follow the same set, merge and clear
             * rules as the groups above.
             */
            public boolean hasCheckForExistingDiskSafeRequest() {
                return result.hasCheckForExistingDiskSafeRequest();
            }

            public ReplicationProto.CheckForExistingDiskSafeRequest getCheckForExistingDiskSafeRequest() {
                return result.getCheckForExistingDiskSafeRequest();
            }

            public Builder setCheckForExistingDiskSafeRequest(ReplicationProto.CheckForExistingDiskSafeRequest.Builder value) {
                result.hasCheckForExistingDiskSafeRequest = true;
                result.checkForExistingDiskSafeRequest_ = value.build();
                return this;
            }

            public Builder setCheckForExistingDiskSafeRequest(ReplicationProto.CheckForExistingDiskSafeRequest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCheckForExistingDiskSafeRequest = true;
                result.checkForExistingDiskSafeRequest_ = value;
                return this;
            }

            public Builder mergeCheckForExistingDiskSafeRequest(ReplicationProto.CheckForExistingDiskSafeRequest value) {
                if (result.hasCheckForExistingDiskSafeRequest() &&
                        result.checkForExistingDiskSafeRequest_ != ReplicationProto.CheckForExistingDiskSafeRequest.getDefaultInstance()) {
                    result.checkForExistingDiskSafeRequest_ =
                            ReplicationProto.CheckForExistingDiskSafeRequest.newBuilder(result.checkForExistingDiskSafeRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.checkForExistingDiskSafeRequest_ = value;
                }
                result.hasCheckForExistingDiskSafeRequest = true;
                return this;
            }

            public Builder clearCheckForExistingDiskSafeRequest() {
                result.hasCheckForExistingDiskSafeRequest = false;
                result.checkForExistingDiskSafeRequest_ = ReplicationProto.CheckForExistingDiskSafeRequest.getDefaultInstance();
                return this;
            }

            /**
             * The CheckForExistingDiskSafeResponse methods follow the same set, merge and clear
             * rules as the groups above.
             */
            public boolean hasCheckForExistingDiskSafeResponse() {
                return result.hasCheckForExistingDiskSafeResponse();
            }

            public ReplicationProto.CheckForExistingDiskSafeResponse getCheckForExistingDiskSafeResponse() {
                return result.getCheckForExistingDiskSafeResponse();
            }

            public Builder setCheckForExistingDiskSafeResponse(ReplicationProto.CheckForExistingDiskSafeResponse.Builder value) {
                result.hasCheckForExistingDiskSafeResponse = true;
                result.checkForExistingDiskSafeResponse_ = value.build();
                return this;
            }

            public Builder setCheckForExistingDiskSafeResponse(ReplicationProto.CheckForExistingDiskSafeResponse value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCheckForExistingDiskSafeResponse = true;
                result.checkForExistingDiskSafeResponse_ = value;
                return this;
            }

            public Builder mergeCheckForExistingDiskSafeResponse(ReplicationProto.CheckForExistingDiskSafeResponse value) {
                if (result.hasCheckForExistingDiskSafeResponse() &&
                        result.checkForExistingDiskSafeResponse_ != ReplicationProto.CheckForExistingDiskSafeResponse.getDefaultInstance()) {
                    result.checkForExistingDiskSafeResponse_ =
                            ReplicationProto.CheckForExistingDiskSafeResponse.newBuilder(result.checkForExistingDiskSafeResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.checkForExistingDiskSafeResponse_ = value;
                }
                result.hasCheckForExistingDiskSafeResponse = true;
                return this;
            }

            public Builder clearCheckForExistingDiskSafeResponse() {
                result.hasCheckForExistingDiskSafeResponse = false;
                result.checkForExistingDiskSafeResponse_ = ReplicationProto.CheckForExistingDiskSafeResponse.getDefaultInstance();
                return this;
            }

            /**
             * The PrepareLogTransferRequest methods come from CommonProto rather than
             * ReplicationProto. Their presence, merge and clear rules match the replication
             * fields.
             */
            public boolean hasPrepareLogTransferRequest() {
                return result.hasPrepareLogTransferRequest();
            }

            public CommonProto.PrepareLogTransferRequest getPrepareLogTransferRequest() {
                return result.getPrepareLogTransferRequest();
            }

            public Builder setPrepareLogTransferRequest(CommonProto.PrepareLogTransferRequest.Builder value) {
                result.hasPrepareLogTransferRequest = true;
                result.prepareLogTransferRequest_ = value.build();
                return this;
            }

            public Builder setPrepareLogTransferRequest(CommonProto.PrepareLogTransferRequest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasPrepareLogTransferRequest = true;
                result.prepareLogTransferRequest_ = value;
                return this;
            }

            public Builder mergePrepareLogTransferRequest(CommonProto.PrepareLogTransferRequest value) {
                if (result.hasPrepareLogTransferRequest() &&
                        result.prepareLogTransferRequest_ != CommonProto.PrepareLogTransferRequest.getDefaultInstance()) {
                    result.prepareLogTransferRequest_ =
                            CommonProto.PrepareLogTransferRequest.newBuilder(result.prepareLogTransferRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.prepareLogTransferRequest_ = value;
                }
                result.hasPrepareLogTransferRequest = true;
                return this;
            }

            public Builder clearPrepareLogTransferRequest() {
                result.hasPrepareLogTransferRequest = false;
                result.prepareLogTransferRequest_ = CommonProto.PrepareLogTransferRequest.getDefaultInstance();
                return this;
            }

            /**
             * The PrepareLogTransferResponse methods follow the same set, merge and clear rules as
             * the request above.
             */
            public boolean hasPrepareLogTransferResponse() {
                return result.hasPrepareLogTransferResponse();
            }

            public CommonProto.PrepareLogTransferResponse getPrepareLogTransferResponse() {
                return result.getPrepareLogTransferResponse();
            }

            public Builder setPrepareLogTransferResponse(CommonProto.PrepareLogTransferResponse.Builder value) {
                result.hasPrepareLogTransferResponse = true;
                result.prepareLogTransferResponse_ = value.build();
                return this;
            }

            public Builder setPrepareLogTransferResponse(CommonProto.PrepareLogTransferResponse value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasPrepareLogTransferResponse = true;
                result.prepareLogTransferResponse_ = value;
                return this;
            }

            public Builder mergePrepareLogTransferResponse(CommonProto.PrepareLogTransferResponse value) {
                if (result.hasPrepareLogTransferResponse() &&
                        result.prepareLogTransferResponse_ != CommonProto.PrepareLogTransferResponse.getDefaultInstance()) {
                    result.prepareLogTransferResponse_ =
                            CommonProto.PrepareLogTransferResponse.newBuilder(result.prepareLogTransferResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.prepareLogTransferResponse_ = value;
                }
                result.hasPrepareLogTransferResponse = true;
                return this;
            }

            public Builder clearPrepareLogTransferResponse() {
                result.hasPrepareLogTransferResponse = false;
                result.prepareLogTransferResponse_ = CommonProto.PrepareLogTransferResponse.getDefaultInstance();
                return this;
            }

            /**
             * The StartLogTransferRequest methods follow the same set, merge and clear rules as
             * the other log-transfer fields.
             */
            public boolean hasStartLogTransferRequest() {
                return result.hasStartLogTransferRequest();
            }

            public CommonProto.StartLogTransferRequest getStartLogTransferRequest() {
                return result.getStartLogTransferRequest();
            }

            public Builder setStartLogTransferRequest(CommonProto.StartLogTransferRequest.Builder value) {
                result.hasStartLogTransferRequest = true;
                result.startLogTransferRequest_ = value.build();
                return this;
            }

            public Builder setStartLogTransferRequest(CommonProto.StartLogTransferRequest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasStartLogTransferRequest = true;
                result.startLogTransferRequest_ = value;
                return this;
            }

            public Builder mergeStartLogTransferRequest(CommonProto.StartLogTransferRequest value) {
                if (result.hasStartLogTransferRequest() &&
                        result.startLogTransferRequest_ != CommonProto.StartLogTransferRequest.getDefaultInstance()) {
                    result.startLogTransferRequest_ =
                            CommonProto.StartLogTransferRequest.newBuilder(result.startLogTransferRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.startLogTransferRequest_ = value;
                }
                result.hasStartLogTransferRequest = true;
                return this;
            }

            public Builder clearStartLogTransferRequest() {
                result.hasStartLogTransferRequest = false;
                result.startLogTransferRequest_ = CommonProto.StartLogTransferRequest.getDefaultInstance();
                return this;
            }

            /**
             * Buffer offers only has, get and the two setters. To change it, the whole value has
             * to be set again.
             */
            public boolean hasBuffer() {
                return result.hasBuffer();
            }

            public CommonProto.Buffer getBuffer() {
                return result.getBuffer();
            }

            /**
             * The builder form raises the flag before build(), so a failing build leaves the field
             * marked present with its old payload.
             */
            public Builder setBuffer(CommonProto.Buffer.Builder value) {
                result.hasBuffer = true;
                result.buffer_ = value.build();
                return this;
            }

            public Builder setBuffer(CommonProto.Buffer value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasBuffer = true;
                result.buffer_ = value;
                return this;
            }
        }

        /**
         * Each sub-message field pairs a presence flag with a payload. The flag, not the payload,
         * says whether the field was set, because a set field may hold a value equal to the
         * default.
         */
        private boolean hasCheckForExistingServerResponse;

        /**
         * The payload starts as the shared default instance, so a fresh message never holds null
         * here. Merge relies on this exact instance to recognise an untouched field.
         */
        private ReplicationProto.CheckForExistingServerResponse checkForExistingServerResponse_ =
                ReplicationProto.CheckForExistingServerResponse.getDefaultInstance();
        private boolean hasCreateOnDemandPolicyRequest;

        private ReplicationProto.CreateOnDemandPolicyRequest createOnDemandPolicyRequest_ =
                ReplicationProto.CreateOnDemandPolicyRequest.getDefaultInstance();
        private boolean hasCreateOnDemandPolicyResponse;

        private ReplicationProto.CreateOnDemandPolicyResponse createOnDemandPolicyResponse_ =
                ReplicationProto.CreateOnDemandPolicyResponse.getDefaultInstance();
        private boolean hasCheckForExistingDiskSafeRequest;

        private ReplicationProto.CheckForExistingDiskSafeRequest checkForExistingDiskSafeRequest_ =
                ReplicationProto.CheckForExistingDiskSafeRequest.getDefaultInstance();
        private boolean hasCheckForExistingDiskSafeResponse;

        private ReplicationProto.CheckForExistingDiskSafeResponse checkForExistingDiskSafeResponse_ =
                ReplicationProto.CheckForExistingDiskSafeResponse.getDefaultInstance();
        private boolean hasPrepareLogTransferRequest;

        private CommonProto.PrepareLogTransferRequest prepareLogTransferRequest_ =
                CommonProto.PrepareLogTransferRequest.getDefaultInstance();
        private boolean hasPrepareLogTransferResponse;

        private CommonProto.PrepareLogTransferResponse prepareLogTransferResponse_ =
                CommonProto.PrepareLogTransferResponse.getDefaultInstance();
        private boolean hasStartLogTransferRequest;

        private CommonProto.StartLogTransferRequest startLogTransferRequest_ =
                CommonProto.StartLogTransferRequest.getDefaultInstance();
        private boolean hasBuffer;

        /**
         * Buffer starts from its default instance like the other payloads, although no clear
         * method ever restores it.
         */
        private CommonProto.Buffer buffer_ = CommonProto.Buffer.getDefaultInstance();
    }
}
