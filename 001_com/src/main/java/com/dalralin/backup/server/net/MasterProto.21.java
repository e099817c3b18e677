package com.dalralin.backup.server.net;

import com.google.protobuf.GeneratedMessage;

/**
 * Holder class for the master protocol's message types; the nested types below do the work.
 */
public final class MasterProto {

    /**
     * Each optional sub-message is stored as a pair: a has-flag and a value field. The value
     * starts as that type's shared default instance, not null, and presence is tracked only by the
     * flag. So a field can be present while still holding a default-looking value, and an absent
     * field still yields a usable object.
     */
    public static final class MasterMessage extends GeneratedMessage {
        private boolean hasGetMetadataVssXmlDocsResponse;
        private ReplicationProto.GetMetadataVSSXMLDocsResponse getMetadataVssXmlDocsResponse_ = ReplicationProto.GetMetadataVSSXMLDocsResponse.getDefaultInstance();
        private boolean hasGetMetadataControlPanelsRequest;
        private ReplicationProto.GetMetadataControlPanelsRequest getMetadataControlPanelsRequest_ = ReplicationProto.GetMetadataControlPanelsRequest.getDefaultInstance();
        private boolean hasGetMetadataControlPanelsResponse;
        private ReplicationProto.GetMetadataControlPanelsResponse getMetadataControlPanelsResponse_ = ReplicationProto.GetMetadataControlPanelsResponse.getDefaultInstance();
        private boolean hasGetMetadataRecoveryPointAttributesRequest;
        private ReplicationProto.GetMetadataRecoveryPointAttributesRequest getMetadataRecoveryPointAttributesRequest_ = ReplicationProto.GetMetadataRecoveryPointAttributesRequest.getDefaultInstance();
        private boolean hasGetMetadataRecoveryPointAttributesResponse;
        private ReplicationProto.GetMetadataRecoveryPointAttributesResponse getMetadataRecoveryPointAttributesResponse_ = ReplicationProto.GetMetadataRecoveryPointAttributesResponse.getDefaultInstance();
        private boolean hasGetMetadataSavedPolicyAgentVolumeRequest;
        private ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest getMetadataSavedPolicyAgentVolumeRequest_ = ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.getDefaultInstance();
        private boolean hasGetMetadataSavedPolicyAgentVolumeResponse;
        private ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse getMetadataSavedPolicyAgentVolumeResponse_ = ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.getDefaultInstance();
        private boolean hasGetMetadataRecoveryPointDevicesRequest;

        /**
         * Builder that edits its result message in place. Every setter, merge and clear writes
         * straight into result's fields and returns this, so calls can be chained. Values passed
         * in are stored by reference.
         */
        public static final class Builder extends GeneratedMessage.Builder<MasterMessage.Builder> {

            // Message under construction; setters write straight into its fields.
            MasterMessage result = new MasterMessage();

            /**
             * Delegates to result, so this reflects every set, merge and clear made on this
             * builder so far.
             */
            public boolean hasGetMetadataVssXmlDocsResponse() {
            	return result.hasGetMetadataVssXmlDocsResponse();
            }

            /**
             * Reads the value straight from result; the builder keeps no copy of its own.
             */
            public ReplicationProto.GetMetadataVSSXMLDocsResponse getGetMetadataVssXmlDocsResponse() {
            	return result.getGetMetadataVssXmlDocsResponse();
            }

            /**
             * The null check runs before either field is written. A rejected call leaves both the
             * flag and the value unchanged, and the field never holds null through this setter.
             */
            public Builder setGetMetadataVssXmlDocsResponse(ReplicationProto.GetMetadataVSSXMLDocsResponse value) {
                if (value == null) {
                  	throw new NullPointerException();
                }
                result.hasGetMetadataVssXmlDocsResponse = true;
                result.getMetadataVssXmlDocsResponse_ = value;
                return this;
            }

            /**
             * The builder is built at call time, so the stored message is a snapshot. Later
             * changes to that builder do not reach this field. Unlike the message overload, there
             * is no explicit null check here.
             */
            public Builder setGetMetadataVssXmlDocsResponse(ReplicationProto.GetMetadataVSSXMLDocsResponse.Builder builderForValue) {
                result.hasGetMetadataVssXmlDocsResponse = true;
                result.getMetadataVssXmlDocsResponse_ = builderForValue.build();
                return this;
            }

            /**
             * Merge rule: if the field is already present and holds something other than the
             * shared default instance, the existing message and value are combined with protobuf
             * merge semantics. Set scalar fields in value override, and repeated fields are
             * appended. Otherwise value simply replaces the field. The default check is by
             * reference (!=), not equals(), so only the shared default instance takes the replace
             * path. buildPartial() is used, so the merged message is not checked for required
             * fields. The flag ends true on both paths.
             */
            public Builder mergeGetMetadataVssXmlDocsResponse(ReplicationProto.GetMetadataVSSXMLDocsResponse value) {
                if (result.hasGetMetadataVssXmlDocsResponse() &&
                    result.getMetadataVssXmlDocsResponse_ != ReplicationProto.GetMetadataVSSXMLDocsResponse.getDefaultInstance()) {
                    result.getMetadataVssXmlDocsResponse_ =
                      ReplicationProto.GetMetadataVSSXMLDocsResponse.newBuilder(result.getMetadataVssXmlDocsResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataVssXmlDocsResponse_ = value;
                }
                result.hasGetMetadataVssXmlDocsResponse = true;
                return this;
            }

            /**
             * Clearing restores the shared default instance rather than null. The getter therefore
             * keeps returning a usable object, and a later merge takes the replace path.
             */
            public Builder clearGetMetadataVssXmlDocsResponse() {
                result.hasGetMetadataVssXmlDocsResponse = false;
                result.getMetadataVssXmlDocsResponse_ = ReplicationProto.GetMetadataVSSXMLDocsResponse.getDefaultInstance();
                return this;
            }

            /**
             * The control-panels request field follows the same pattern as the VSS XML docs
             * response: has and get delegate to result.
             */
            public boolean hasGetMetadataControlPanelsRequest() {
            	return result.hasGetMetadataControlPanelsRequest();
            }

            public ReplicationProto.GetMetadataControlPanelsRequest getGetMetadataControlPanelsRequest() {
            	return result.getGetMetadataControlPanelsRequest();
            }

            /**
             * Same null rule: the check happens before either write, so a rejected call changes
             * nothing.
             */
            public Builder setGetMetadataControlPanelsRequest(ReplicationProto.GetMetadataControlPanelsRequest value) {
                if (value == null) {
                  	throw new NullPointerException();
                }
                result.hasGetMetadataControlPanelsRequest = true;
                result.getMetadataControlPanelsRequest_ = value;
                return this;
            }

            public Builder setGetMetadataControlPanelsRequest(ReplicationProto.GetMetadataControlPanelsRequest.Builder builderForValue) {
                result.hasGetMetadataControlPanelsRequest = true;
                result.getMetadataControlPanelsRequest_ = builderForValue.build();
                return this;
            }

            /**
             * Same merge rule: reference comparison with the default instance, buildPartial() on
             * the merge path, and the flag set true afterwards.
             */
            public Builder mergeGetMetadataControlPanelsRequest(ReplicationProto.GetMetadataControlPanelsRequest value) {
                if (result.hasGetMetadataControlPanelsRequest() &&
                    result.getMetadataControlPanelsRequest_ != ReplicationProto.GetMetadataControlPanelsRequest.getDefaultInstance()) {
                    result.getMetadataControlPanelsRequest_ =
                      ReplicationProto.GetMetadataControlPanelsRequest.newBuilder(result.getMetadataControlPanelsRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataControlPanelsRequest_ = value;
                }
                result.hasGetMetadataControlPanelsRequest = true;
                return this;
            }

            public Builder clearGetMetadataControlPanelsRequest() {
                result.hasGetMetadataControlPanelsRequest = false;
                result.getMetadataControlPanelsRequest_ = ReplicationProto.GetMetadataControlPanelsRequest.getDefaultInstance();
                return this;
            }

            /**
             * The control-panels response field uses the same has/get/set/merge/clear pattern as
             * the fields above.
             */
            public boolean hasGetMetadataControlPanelsResponse() {
            	return result.hasGetMetadataControlPanelsResponse();
            }

            public ReplicationProto.GetMetadataControlPanelsResponse getGetMetadataControlPanelsResponse() {
            	return result.getGetMetadataControlPanelsResponse();
            }

            public Builder setGetMetadataControlPanelsResponse(ReplicationProto.GetMetadataControlPanelsResponse value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataControlPanelsResponse = true;
                result.getMetadataControlPanelsResponse_ = value;
                return this;
            }

            public Builder setGetMetadataControlPanelsResponse(ReplicationProto.GetMetadataControlPanelsResponse.Builder builderForValue) {
                result.hasGetMetadataControlPanelsResponse = true;
                result.getMetadataControlPanelsResponse_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataControlPanelsResponse(ReplicationProto.GetMetadataControlPanelsResponse value) {
                if (result.hasGetMetadataControlPanelsResponse() &&
                    result.getMetadataControlPanelsResponse_ != ReplicationProto.GetMetadataControlPanelsResponse.getDefaultInstance()) {
                    result.getMetadataControlPanelsResponse_ =
                      ReplicationProto.GetMetadataControlPanelsResponse.newBuilder(result.getMetadataControlPanelsResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataControlPanelsResponse_ = value;
                }
                result.hasGetMetadataControlPanelsResponse = true;
                return this;
            }

            public Builder clearGetMetadataControlPanelsResponse() {
                result.hasGetMetadataControlPanelsResponse = false;
                result.getMetadataControlPanelsResponse_ = ReplicationProto.GetMetadataControlPanelsResponse.getDefaultInstance();
                return this;
            }

            /**
             * The recovery-point attributes request field uses the same has/get/set/merge/clear
             * pattern.
             */
            public boolean hasGetMetadataRecoveryPointAttributesRequest() {
            	return result.hasGetMetadataRecoveryPointAttributesRequest();
            }

            public ReplicationProto.GetMetadataRecoveryPointAttributesRequest getGetMetadataRecoveryPointAttributesRequest() {
            	return result.getGetMetadataRecoveryPointAttributesRequest();
            }

            public Builder setGetMetadataRecoveryPointAttributesRequest(ReplicationProto.GetMetadataRecoveryPointAttributesRequest value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataRecoveryPointAttributesRequest = true;
                result.getMetadataRecoveryPointAttributesRequest_ = value;
                return this;
            }

            public Builder setGetMetadataRecoveryPointAttributesRequest(ReplicationProto.GetMetadataRecoveryPointAttributesRequest.Builder builderForValue) {
                result.hasGetMetadataRecoveryPointAttributesRequest = true;
                result.getMetadataRecoveryPointAttributesRequest_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataRecoveryPointAttributesRequest(ReplicationProto.GetMetadataRecoveryPointAttributesRequest value) {
                if (result.hasGetMetadataRecoveryPointAttributesRequest() &&
                    result.getMetadataRecoveryPointAttributesRequest_ != ReplicationProto.GetMetadataRecoveryPointAttributesRequest.getDefaultInstance()) {
                    result.getMetadataRecoveryPointAttributesRequest_ =
                      ReplicationProto.GetMetadataRecoveryPointAttributesRequest.newBuilder(result.getMetadataRecoveryPointAttributesRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataRecoveryPointAttributesRequest_ = value;
                }
                result.hasGetMetadataRecoveryPointAttributesRequest = true;
                return this;
            }

            public Builder clearGetMetadataRecoveryPointAttributesRequest() {
                result.hasGetMetadataRecoveryPointAttributesRequest = false;
                result.getMetadataRecoveryPointAttributesRequest_ = ReplicationProto.GetMetadataRecoveryPointAttributesRequest.getDefaultInstance();
                return this;
            }

            /**
             * The recovery-point attributes response field uses the same has/get/set/merge/clear
             * pattern.
             */
            public boolean hasGetMetadataRecoveryPointAttributesResponse() {
            	return result.hasGetMetadataRecoveryPointAttributesResponse();
            }

            public ReplicationProto.GetMetadataRecoveryPointAttributesResponse getGetMetadataRecoveryPointAttributesResponse() {
            	return result.getGetMetadataRecoveryPointAttributesResponse();
            }

            public Builder setGetMetadataRecoveryPointAttributesResponse(ReplicationProto.GetMetadataRecoveryPointAttributesResponse value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataRecoveryPointAttributesResponse = true;
                result.getMetadataRecoveryPointAttributesResponse_ = value;
                return this;
            }

            public Builder setGetMetadataRecoveryPointAttributesResponse(ReplicationProto.GetMetadataRecoveryPointAttributesResponse.Builder builderForValue) {
                result.hasGetMetadataRecoveryPointAttributesResponse = true;
                result.getMetadataRecoveryPointAttributesResponse_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataRecoveryPointAttributesResponse(ReplicationProto.GetMetadataRecoveryPointAttributesResponse value) {
                if (result.hasGetMetadataRecoveryPointAttributesResponse() &&
                    result.getMetadataRecoveryPointAttributesResponse_ != ReplicationProto.GetMetadataRecoveryPointAttributesResponse.getDefaultInstance()) {
                    result.getMetadataRecoveryPointAttributesResponse_ =
                      ReplicationProto.GetMetadataRecoveryPointAttributesResponse.newBuilder(result.getMetadataRecoveryPointAttributesResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataRecoveryPointAttributesResponse_ = value;
                }
                result.hasGetMetadataRecoveryPointAttributesResponse = true;
                return this;
            }

            public Builder clearGetMetadataRecoveryPointAttributesResponse() {
                result.hasGetMetadataRecoveryPointAttributesResponse = false;
                result.getMetadataRecoveryPointAttributesResponse_ = ReplicationProto.GetMetadataRecoveryPointAttributesResponse.getDefaultInstance();
                return this;
            }

            /**
             * The saved-policy agent-volume request field uses the same has/get/set/merge/clear
             * pattern.
             */
            public boolean hasGetMetadataSavedPolicyAgentVolumeRequest() {
            	return result.hasGetMetadataSavedPolicyAgentVolumeRequest();
            }

            public ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest getGetMetadataSavedPolicyAgentVolumeRequest() {
            	return result.getGetMetadataSavedPolicyAgentVolumeRequest();
            }

            public Builder setGetMetadataSavedPolicyAgentVolumeRequest(ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataSavedPolicyAgentVolumeRequest = true;
                result.getMetadataSavedPolicyAgentVolumeRequest_ = value;
                return this;
            }

            public Builder setGetMetadataSavedPolicyAgentVolumeRequest(ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.Builder builderForValue) {
                result.hasGetMetadataSavedPolicyAgentVolumeRequest = true;
                result.getMetadataSavedPolicyAgentVolumeRequest_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataSavedPolicyAgentVolumeRequest(ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest value) {
                if (result.hasGetMetadataSavedPolicyAgentVolumeRequest() &&
                    result.getMetadataSavedPolicyAgentVolumeRequest_ != ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.getDefaultInstance()) {
                    result.getMetadataSavedPolicyAgentVolumeRequest_ =
                      ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.newBuilder(result.getMetadataSavedPolicyAgentVolumeRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataSavedPolicyAgentVolumeRequest_ = value;
                }
                result.hasGetMetadataSavedPolicyAgentVolumeRequest = true;
                return this;
            }

            public Builder clearGetMetadataSavedPolicyAgentVolumeRequest() {
                result.hasGetMetadataSavedPolicyAgentVolumeRequest = false;
                result.getMetadataSavedPolicyAgentVolumeRequest_ = ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.getDefaultInstance();
                return this;
            }

            /**
             * The saved-policy agent-volume response field uses the same has/get/set/merge/clear
             * pattern.
             */
            public boolean hasGetMetadataSavedPolicyAgentVolumeResponse() {
            	return result.hasGetMetadataSavedPolicyAgentVolumeResponse();
            }

            public ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse getGetMetadataSavedPolicyAgentVolumeResponse() {
            	return result.getGetMetadataSavedPolicyAgentVolumeResponse();
            }

            public Builder setGetMetadataSavedPolicyAgentVolumeResponse(ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataSavedPolicyAgentVolumeResponse = true;
                result.getMetadataSavedPolicyAgentVolumeResponse_ = value;
                return this;
            }

            public Builder setGetMetadataSavedPolicyAgentVolumeResponse(ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.Builder builderForValue) {
                result.hasGetMetadataSavedPolicyAgentVolumeResponse = true;
                result.getMetadataSavedPolicyAgentVolumeResponse_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataSavedPolicyAgentVolumeResponse(ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse value) {
                if (result.hasGetMetadataSavedPolicyAgentVolumeResponse() &&
                    result.getMetadataSavedPolicyAgentVolumeResponse_ != ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.getDefaultInstance()) {
                    result.getMetadataSavedPolicyAgentVolumeResponse_ =
                      ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.newBuilder(result.getMetadataSavedPolicyAgentVolumeResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataSavedPolicyAgentVolumeResponse_ = value;
                }
                result.hasGetMetadataSavedPolicyAgentVolumeResponse = true;
                return this;
            }

            /**
             * Resets to the default instance, not null, so the getter keeps returning an object.
             */
            public Builder clearGetMetadataSavedPolicyAgentVolumeResponse() {
                result.hasGetMetadataSavedPolicyAgentVolumeResponse = false;
                result.getMetadataSavedPolicyAgentVolumeResponse_ = ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.getDefaultInstance();
                return this;
            }

            /**
             * Read accessors for the recovery-point devices request, delegating to result like the
             * rest.
             */
            public boolean hasGetMetadataRecoveryPointDevicesRequest() {
            	return result.hasGetMetadataRecoveryPointDevicesRequest();
            }

            public ReplicationProto.GetMetadataRecoveryPointDevicesRequest getGetMetadataRecoveryPointDevicesRequest() {
            	return result.getGetMetadataRecoveryPointDevicesRequest();
            }
        }
    }
}
