package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UninitializedMessageException;

/**
 * Holds the MasterMessage type. Every submessage field in it uses the same has-flag plus
 * default-instance layout.
 */
public final class MasterProto {

    /**
     * Can carry any mix of proxy and replication submessages at once. Setting one field never
     * clears another, so a reader has to check each has-flag on its own.
     */
    public static final class MasterMessage extends
            GeneratedMessage {
        /**
         * Presence is tracked apart from the value. The value field starts as the shared default
         * instance and is reset to it, so the getters have an empty message to return. This flag
         * tells an unset field from one set to an empty message.
         */
        private boolean hasProxyPayload;
        private AgentProxyProto.ProxyPayload proxyPayload_ =
                AgentProxyProto.ProxyPayload.getDefaultInstance();

        private boolean hasProxyError;
        private AgentProxyProto.ProxyError proxyError_ =
                AgentProxyProto.ProxyError.getDefaultInstance();

        private boolean hasReplicationRequest;
        private ReplicationProto.ReplicationRequest replicationRequest_ =
                ReplicationProto.ReplicationRequest.getDefaultInstance();

        private boolean hasReadyForReplicationResponse;
        private ReplicationProto.ReadyForReplicationResponse readyForReplicationResponse_ =
                ReplicationProto.ReadyForReplicationResponse.getDefaultInstance();

        private boolean hasGetMetadataDatabasesRequest;
        private ReplicationProto.GetMetadataDatabasesRequest getMetadataDatabasesRequest_ =
                ReplicationProto.GetMetadataDatabasesRequest.getDefaultInstance();

        private boolean hasGetMetadataDatabasesResponse;
        private ReplicationProto.GetMetadataDatabasesResponse getMetadataDatabasesResponse_ =
                ReplicationProto.GetMetadataDatabasesResponse.getDefaultInstance();

        private boolean hasGetMetadataVssComponentsRequest;
        private ReplicationProto.GetMetadataVSSComponentsRequest getMetadataVssComponentsRequest_ =
                ReplicationProto.GetMetadataVSSComponentsRequest.getDefaultInstance();

        private boolean hasGetMetadataVssComponentsResponse;
        private ReplicationProto.GetMetadataVSSComponentsResponse getMetadataVssComponentsResponse_ =
                ReplicationProto.GetMetadataVSSComponentsResponse.getDefaultInstance();

        private boolean hasGetMetadataVssXmlDocsRequest;
        private ReplicationProto.GetMetadataVSSXMLDocsRequest getMetadataVssXmlDocsRequest_ =
                ReplicationProto.GetMetadataVSSXMLDocsRequest.getDefaultInstance();

        /**
         * Writes straight into the fields of its own MasterMessage. Every set, merge and clear
         * changes result in place, and the builder getters read back from it.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> {

            /**
             * One message per builder, and state builds up here across calls.
             */
            MasterMessage result = new MasterMessage();

            public AgentProxyProto.ProxyPayload getProxyPayload() {
                return result.getProxyPayload();
            }

            /**
             * Keeps the given message by reference. Protobuf messages are immutable, so later
             * changes to a builder the caller still holds cannot reach it.
             */
            public Builder setProxyPayload(
                    AgentProxyProto.ProxyPayload value) {
                try {
                    // Null is rejected before any write, so both the flag and the old value stay
                    // as they were.
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasProxyPayload = true;
                    result.proxyPayload_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Uses build() rather than buildPartial(). A builder whose required fields are missing
             * throws UninitializedMessageException here, and its message is not stored.
             */
            public Builder setProxyPayload(
                    AgentProxyProto.ProxyPayload.Builder builderForValue) {
                result.hasProxyPayload = true;
                result.proxyPayload_ = builderForValue.build();
                return this;
            }

            /**
             * Folds value into what is already held, following the usual protobuf merge rules. Set
             * scalar fields in value overwrite, repeated fields append and nested messages merge
             * recursively.
             */
            public Builder mergeProxyPayload(
                    AgentProxyProto.ProxyPayload value) {
                try {
                    // This compares by identity with the default instance. When nothing real is
                    // held yet, merging would only produce a copy of value, so value is stored
                    // directly and the builder round-trip is skipped.
                    if (result.hasProxyPayload() && result.proxyPayload_ != AgentProxyProto.ProxyPayload.getDefaultInstance()) {
                        // Uses buildPartial(), so the merged result is kept even if some of its
                        // required fields are still unset.
                        result.proxyPayload_ =
                                AgentProxyProto.ProxyPayload.newBuilder(
                                        result.proxyPayload_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        // Covers both an unset field and one still holding the default instance.
                        // Either way the outcome matches a merge into an empty message.
                        result.proxyPayload_ = value;
                    }

                    // A merge always marks the field present, even when value itself was empty.
                    result.hasProxyPayload = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Restores the default instance as well as the flag, so the getter returns an empty
             * message and not the cleared value.
             */
            public Builder clearProxyPayload() {
                result.hasProxyPayload = false;
                result.proxyPayload_ =
                        AgentProxyProto.ProxyPayload
                                .getDefaultInstance();
                return this;
            }

            public boolean hasProxyError() {
                return result.hasProxyError();
            }

            public AgentProxyProto.ProxyError getProxyError() {
                return result.getProxyError();
            }

            /**
             * Same contract as setProxyPayload: null throws before the flag or value changes.
             */
            public Builder setProxyError(AgentProxyProto.ProxyError value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasProxyError = true;
                    result.proxyError_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Needs a fully initialized builder, because build() throws on missing required
             * fields.
             */
            public Builder setProxyError(
                    AgentProxyProto.ProxyError.Builder builderForValue) {
                result.hasProxyError = true;
                result.proxyError_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and otherwise takes value as it is. The
             * field ends up present in both cases.
             */
            public Builder mergeProxyError(AgentProxyProto.ProxyError value) {
                try {
                    if (result.hasProxyError() && result.proxyError_ != AgentProxyProto.ProxyError.getDefaultInstance()) {
                        result.proxyError_ =
                                AgentProxyProto.ProxyError.newBuilder(
                                        result.proxyError_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.proxyError_ = value;
                    }

                    result.hasProxyError = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Drops the flag and puts the default instance back, so a stale error is not returned
             * after clearing.
             */
            public Builder clearProxyError() {
                result.hasProxyError = false;
                result.proxyError_ =
                        AgentProxyProto.ProxyError
                                .getDefaultInstance();
                return this;
            }

            public boolean hasReplicationRequest() {
                return result.hasReplicationRequest();
            }

            public ReplicationProto.ReplicationRequest getReplicationRequest() {
                return result.getReplicationRequest();
            }

            /**
             * Null throws before any write, leaving the previous request in place.
             */
            public Builder setReplicationRequest(
                    ReplicationProto.ReplicationRequest value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasReplicationRequest = true;
                    result.replicationRequest_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * build() throws on a builder with unset required fields, so the stored request is
             * never partial.
             */
            public Builder setReplicationRequest(
                    ReplicationProto.ReplicationRequest.Builder builderForValue) {
                result.hasReplicationRequest = true;
                result.replicationRequest_ = builderForValue.build();
                return this;
            }

            /**
             * Merges when a non-default request is already held and otherwise stores value
             * directly. The flag is set afterwards either way.
             */
            public Builder mergeReplicationRequest(
                    ReplicationProto.ReplicationRequest value) {
                try {
                    if (result.hasReplicationRequest() && result.replicationRequest_ != ReplicationProto.ReplicationRequest.getDefaultInstance()) {
                        result.replicationRequest_ =
                                ReplicationProto.ReplicationRequest.newBuilder(
                                        result.replicationRequest_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.replicationRequest_ = value;
                    }

                    result.hasReplicationRequest = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Resets both presence and value, and the getter returns the default instance
             * afterwards.
             */
            public Builder clearReplicationRequest() {
                result.hasReplicationRequest = false;
                result.replicationRequest_ =
                        ReplicationProto.ReplicationRequest
                                .getDefaultInstance();
                return this;
            }

            public boolean hasReadyForReplicationResponse() {
                return result.hasReadyForReplicationResponse();
            }

            public ReplicationProto.ReadyForReplicationResponse getReadyForReplicationResponse() {
                return result.getReadyForReplicationResponse();
            }

            /**
             * Null is rejected before the flag or value is touched.
             */
            public Builder setReadyForReplicationResponse(
                    ReplicationProto.ReadyForReplicationResponse value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasReadyForReplicationResponse = true;
                    result.readyForReplicationResponse_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Takes the builder's complete message. Missing required fields make build() throw.
             */
            public Builder setReadyForReplicationResponse(
                    ReplicationProto.ReadyForReplicationResponse.Builder builderForValue) {
                result.hasReadyForReplicationResponse = true;
                result.readyForReplicationResponse_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Follows the same merge-or-replace rule as the other merge methods, with the identity
             * check against the default instance deciding which path runs.
             */
            public Builder mergeReadyForReplicationResponse(
                    ReplicationProto.ReadyForReplicationResponse value) {
                try {
                    if (result.hasReadyForReplicationResponse() && result.readyForReplicationResponse_ != ReplicationProto.ReadyForReplicationResponse.getDefaultInstance()) {
                        result.readyForReplicationResponse_ =
                                ReplicationProto.ReadyForReplicationResponse.newBuilder(
                                        result.readyForReplicationResponse_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.readyForReplicationResponse_ = value;
                    }

                    result.hasReadyForReplicationResponse = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Returns the field to the unset state with the default instance as its value.
             */
            public Builder clearReadyForReplicationResponse() {
                result.hasReadyForReplicationResponse =
                        false;
                result.readyForReplicationResponse_ =
                        ReplicationProto.ReadyForReplicationResponse
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataDatabasesRequest() {
                return result.hasGetMetadataDatabasesRequest();
            }

            public ReplicationProto.GetMetadataDatabasesRequest getGetMetadataDatabasesRequest() {
                return result.getGetMetadataDatabasesRequest();
            }

            /**
             * Null throws first, so a failed call changes nothing.
             */
            public Builder setGetMetadataDatabasesRequest(
                    ReplicationProto.GetMetadataDatabasesRequest value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataDatabasesRequest = true;
                    result.getMetadataDatabasesRequest_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Relies on build(), so an incomplete builder throws instead of being stored.
             */
            public Builder setGetMetadataDatabasesRequest(
                    ReplicationProto.GetMetadataDatabasesRequest.Builder builderForValue) {
                result.hasGetMetadataDatabasesRequest = true;
                result.getMetadataDatabasesRequest_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Merges with a held non-default value, replaces otherwise, and then marks the field
             * present.
             */
            public Builder mergeGetMetadataDatabasesRequest(
                    ReplicationProto.GetMetadataDatabasesRequest value) {
                try {
                    if (result.hasGetMetadataDatabasesRequest() && result.getMetadataDatabasesRequest_ != ReplicationProto.GetMetadataDatabasesRequest.getDefaultInstance()) {
                        result.getMetadataDatabasesRequest_ =
                                ReplicationProto.GetMetadataDatabasesRequest.newBuilder(
                                        result.getMetadataDatabasesRequest_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataDatabasesRequest_ = value;
                    }

                    result.hasGetMetadataDatabasesRequest = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Clears the flag and restores the default instance together, so the two cannot
             * disagree.
             */
            public Builder clearGetMetadataDatabasesRequest() {
                result.hasGetMetadataDatabasesRequest =
                        false;
                result.getMetadataDatabasesRequest_ =
                        ReplicationProto.GetMetadataDatabasesRequest
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataDatabasesResponse() {
                return result.hasGetMetadataDatabasesResponse();
            }

            public ReplicationProto.GetMetadataDatabasesResponse getGetMetadataDatabasesResponse() {
                return result.getGetMetadataDatabasesResponse();
            }

            /**
             * Null throws before anything changes.
             */
            public Builder setGetMetadataDatabasesResponse(
                    ReplicationProto.GetMetadataDatabasesResponse value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataDatabasesResponse = true;
                    result.getMetadataDatabasesResponse_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * An incomplete builder makes build() throw here.
             */
            public Builder setGetMetadataDatabasesResponse(
                    ReplicationProto.GetMetadataDatabasesResponse.Builder builderForValue) {
                result.hasGetMetadataDatabasesResponse = true;
                result.getMetadataDatabasesResponse_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Merge-or-replace as above. A merge result may still lack required fields because
             * buildPartial() is used.
             */
            public Builder mergeGetMetadataDatabasesResponse(
                    ReplicationProto.GetMetadataDatabasesResponse value) {
                try {
                    if (result.hasGetMetadataDatabasesResponse() && result.getMetadataDatabasesResponse_ != ReplicationProto.GetMetadataDatabasesResponse.getDefaultInstance()) {
                        result.getMetadataDatabasesResponse_ =
                                ReplicationProto.GetMetadataDatabasesResponse.newBuilder(
                                        result.getMetadataDatabasesResponse_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataDatabasesResponse_ = value;
                    }

                    result.hasGetMetadataDatabasesResponse = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Restores the unset state: flag false and value back to the default instance.
             */
            public Builder clearGetMetadataDatabasesResponse() {
                result.hasGetMetadataDatabasesResponse =
                        false;
                result.getMetadataDatabasesResponse_ =
                        ReplicationProto.GetMetadataDatabasesResponse
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataVssComponentsRequest() {
                return result.hasGetMetadataVssComponentsRequest();
            }

            public ReplicationProto.GetMetadataVSSComponentsRequest getGetMetadataVssComponentsRequest() {
                return result.getGetMetadataVssComponentsRequest();
            }

            /**
             * Null is rejected before the flag or value changes.
             */
            public Builder setGetMetadataVssComponentsRequest(
                    ReplicationProto.GetMetadataVSSComponentsRequest value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataVssComponentsRequest = true;
                    result.getMetadataVssComponentsRequest_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * build() enforces required fields, so a partly filled builder throws.
             */
            public Builder setGetMetadataVssComponentsRequest(
                    ReplicationProto.GetMetadataVSSComponentsRequest.Builder builderForValue) {
                result.hasGetMetadataVssComponentsRequest = true;
                result.getMetadataVssComponentsRequest_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Merges into a held non-default value and otherwise stores value directly. The field
             * is present afterwards.
             */
            public Builder mergeGetMetadataVssComponentsRequest(
                    ReplicationProto.GetMetadataVSSComponentsRequest value) {
                try {
                    if (result.hasGetMetadataVssComponentsRequest() && result.getMetadataVssComponentsRequest_ != ReplicationProto.GetMetadataVSSComponentsRequest.getDefaultInstance()) {
                        result.getMetadataVssComponentsRequest_ =
                                ReplicationProto.GetMetadataVSSComponentsRequest.newBuilder(
                                        result.getMetadataVssComponentsRequest_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataVssComponentsRequest_ = value;
                    }

                    result.hasGetMetadataVssComponentsRequest = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Flag and value are reset together, so the getter returns the default instance.
             */
            public Builder clearGetMetadataVssComponentsRequest() {
                result.hasGetMetadataVssComponentsRequest =
                        false;
                result.getMetadataVssComponentsRequest_ =
                        ReplicationProto.GetMetadataVSSComponentsRequest
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataVssComponentsResponse() {
                return result.hasGetMetadataVssComponentsResponse();
            }

            public ReplicationProto.GetMetadataVSSComponentsResponse getGetMetadataVssComponentsResponse() {
                return result.getGetMetadataVssComponentsResponse();
            }

            /**
             * Null throws first, leaving the earlier response in place.
             */
            public Builder setGetMetadataVssComponentsResponse(
                    ReplicationProto.GetMetadataVSSComponentsResponse value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataVssComponentsResponse = true;
                    result.getMetadataVssComponentsResponse_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Takes only a complete message, because build() throws otherwise.
             */
            public Builder setGetMetadataVssComponentsResponse(
                    ReplicationProto.GetMetadataVSSComponentsResponse.Builder builderForValue) {
                result.hasGetMetadataVssComponentsResponse = true;
                result.getMetadataVssComponentsResponse_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Uses the same identity test against the default instance to pick between merging and
             * plain replacement.
             */
            public Builder mergeGetMetadataVssComponentsResponse(
                    ReplicationProto.GetMetadataVSSComponentsResponse value) {
                try {
                    if (result.hasGetMetadataVssComponentsResponse() && result.getMetadataVssComponentsResponse_ != ReplicationProto.GetMetadataVSSComponentsResponse.getDefaultInstance()) {
                        result.getMetadataVssComponentsResponse_ =
                                ReplicationProto.GetMetadataVSSComponentsResponse.newBuilder(
                                        result.getMetadataVssComponentsResponse_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataVssComponentsResponse_ = value;
                    }

                    result.hasGetMetadataVssComponentsResponse = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Puts the field back to unset with the default instance as its value.
             */
            public Builder clearGetMetadataVssComponentsResponse() {
                result.hasGetMetadataVssComponentsResponse =
                        false;
                result.getMetadataVssComponentsResponse_ =
                        ReplicationProto.GetMetadataVSSComponentsResponse
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataVssXmlDocsRequest() {
                return result.hasGetMetadataVssXmlDocsRequest();
            }

            public ReplicationProto.GetMetadataVSSXMLDocsRequest getGetMetadataVssXmlDocsRequest() {
                return result.getGetMetadataVssXmlDocsRequest();
            }

            /**
             * Null is rejected before anything is written.
             */
            public Builder setGetMetadataVssXmlDocsRequest(
                    ReplicationProto.GetMetadataVSSXMLDocsRequest value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataVssXmlDocsRequest = true;
                    result.getMetadataVssXmlDocsRequest_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * build() throws when required fields are missing, so nothing partial is stored
             * through this path.
             */
            public Builder setGetMetadataVssXmlDocsRequest(
                    ReplicationProto.GetMetadataVSSXMLDocsRequest.Builder builderForValue) {
                result.hasGetMetadataVssXmlDocsRequest = true;
                result.getMetadataVssXmlDocsRequest_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Merges with a held non-default request, replaces otherwise, and marks the field
             * present in both cases.
             */
            public Builder mergeGetMetadataVssXmlDocsRequest(
                    ReplicationProto.GetMetadataVSSXMLDocsRequest value) {
                try {
                    if (result.hasGetMetadataVssXmlDocsRequest() && result.getMetadataVssXmlDocsRequest_ != ReplicationProto.GetMetadataVSSXMLDocsRequest.getDefaultInstance()) {
                        result.getMetadataVssXmlDocsRequest_ =
                                ReplicationProto.GetMetadataVSSXMLDocsRequest.newBuilder(
                                        result.getMetadataVssXmlDocsRequest_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataVssXmlDocsRequest_ = value;
                    }

                    result.hasGetMetadataVssXmlDocsRequest = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Clears presence and restores the default instance, so the field reads as empty
             * again.
             */
            public Builder clearGetMetadataVssXmlDocsRequest() {
                result.hasGetMetadataVssXmlDocsRequest =
                        false;
                result.getMetadataVssXmlDocsRequest_ =
                        ReplicationProto.GetMetadataVSSXMLDocsRequest
                                .getDefaultInstance();
                return this;
            }
        }
    }
}
