package com.dalralin.backup.server.net;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.UninitializedMessageException;

public final class MasterProto {

	/**
	 * Envelope for replication requests and responses. Each carried message has its own presence
	 * flag. Nothing here makes them exclusive, so setting one does not clear another and several
	 * can be present at once.
	 */
	public static final class MasterMessage extends GeneratedMessage {
		/**
		 * Each message field is paired with a flag like this one. The field starts as its type's
		 * default instance and is never null along the set, merge and clear paths shown. The flag
		 * alone tells an explicitly set empty message from an unset one.
		 */
		private boolean hasGetMetadataRecoveryPointDevicesRequest;
		private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest getMetadataRecoveryPointDevicesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest
				.getDefaultInstance();
		private boolean hasGetMetadataRecoveryPointDevicesResponse;
		private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse getMetadataRecoveryPointDevicesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse
				.getDefaultInstance();
		private boolean hasGetMetadataEncryptionKeyRequest;
		private com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest getMetadataEncryptionKeyRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest
				.getDefaultInstance();
		private boolean hasGetMetadataEncryptionKeyResponse;
		private com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse getMetadataEncryptionKeyResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse
				.getDefaultInstance();
		private boolean hasDeletePairedServerRequest;
		private com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest deletePairedServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest
				.getDefaultInstance();
		private boolean hasGetDiskSafesForServerRequest;
		private com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest getDiskSafesForServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest
				.getDefaultInstance();
		private boolean hasGetDiskSafesForServerResponse;
		private com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse getDiskSafesForServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse
				.getDefaultInstance();
		private boolean hasDeleteDiskSafesByIdRequest;
		private com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest deleteDiskSafesByIdRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest
				.getDefaultInstance();

		/**
		 * Setters write straight into the single MasterMessage held in result and return this, so
		 * calls can be chained.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder> {

			/**
			 * Every set, merge and clear mutates this one instance in place.
			 */
			MasterMessage result = new MasterMessage();

			/**
			 * Replaces any previously held message outright. The merge method combines with what
			 * is already there instead.
			 */
			public Builder setGetMetadataRecoveryPointDevicesRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest value) {
				try {
					// Null is rejected before any state changes, so a failed call leaves both the
					// flag and the stored message as they were.
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetMetadataRecoveryPointDevicesRequest = true;
					result.getMetadataRecoveryPointDevicesRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			/**
			 * build() on the passed builder checks required fields and throws
			 * UninitializedMessageException when one is unset. What is stored is the message
			 * build() returns, not the builder.
			 */
			public Builder setGetMetadataRecoveryPointDevicesRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.Builder builderForValue) {
				result.hasGetMetadataRecoveryPointDevicesRequest = true;
				result.getMetadataRecoveryPointDevicesRequest_ = builderForValue.build();
				return this;
			}

			public Builder mergeGetMetadataRecoveryPointDevicesRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest value) {
				try {
					// When nothing is present, value becomes the field as is. Merging into an
					// empty message would yield the same contents, so the copy is skipped.
					if (result.hasGetMetadataRecoveryPointDevicesRequest()) {
						// The test compares references, not contents. Only the shared default
						// instance skips the merge path. The field starts as that same
						// getDefaultInstance() object and clearing restores it, so an untouched or
						// cleared field is recognised here. A separately built empty message still
						// goes through the merge, which gives the same contents.
						if (result.getMetadataRecoveryPointDevicesRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest
								.getDefaultInstance()) {
							// The held message and value are combined under protobuf merge rules.
							// Singular fields set in value overwrite, and repeated fields append:
							// two list entries already held plus one in value gives three.
							// buildPartial skips the required-field check, so a merged message
							// still missing required fields is stored, not rejected.
							result.getMetadataRecoveryPointDevicesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest
									.newBuilder(result.getMetadataRecoveryPointDevicesRequest_).mergeFrom(value).buildPartial();
						} else {
							result.getMetadataRecoveryPointDevicesRequest_ = value;
						}
					} else {
						result.getMetadataRecoveryPointDevicesRequest_ = value;
					}
					// The flag is raised after either branch. A merge into an absent field marks
					// it present even when value carries no fields.
					result.hasGetMetadataRecoveryPointDevicesRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			/**
			 * Only this field and its flag change; every other carried message stays as it was.
			 */
			public Builder clearGetMetadataRecoveryPointDevicesRequest() {
				result.hasGetMetadataRecoveryPointDevicesRequest = false;
				// The field goes back to the shared default instance, not null. The getter always
				// has a message to return, and the identity test in the merge method keeps
				// treating the field as untouched.
				result.getMetadataRecoveryPointDevicesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.getDefaultInstance();
				return this;
			}

			/**
			 * Reads go to result, so they reflect every set, merge and clear made so far through
			 * this builder.
			 */
			public boolean hasGetMetadataRecoveryPointDevicesResponse() {
				return result.hasGetMetadataRecoveryPointDevicesResponse();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse getGetMetadataRecoveryPointDevicesResponse() {
				return result.getGetMetadataRecoveryPointDevicesResponse();
			}

			/**
			 * Null is rejected before the flag or field changes, as with the request setter.
			 */
			public Builder setGetMetadataRecoveryPointDevicesResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetMetadataRecoveryPointDevicesResponse = true;
					result.getMetadataRecoveryPointDevicesResponse_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			/**
			 * Uses build(), so a builder missing required fields throws instead of being stored.
			 */
			public Builder setGetMetadataRecoveryPointDevicesResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.Builder builderForValue) {
				result.hasGetMetadataRecoveryPointDevicesResponse = true;
				result.getMetadataRecoveryPointDevicesResponse_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a held non-default response and otherwise stores value; the flag ends up
			 * set either way.
			 */
			public Builder mergeGetMetadataRecoveryPointDevicesResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse value) {
				try {
					if (result.hasGetMetadataRecoveryPointDevicesResponse()) {
						if (result.getMetadataRecoveryPointDevicesResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse
								.getDefaultInstance()) {
							result.getMetadataRecoveryPointDevicesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse
									.newBuilder(result.getMetadataRecoveryPointDevicesResponse_).mergeFrom(value).buildPartial();
						} else {
							result.getMetadataRecoveryPointDevicesResponse_ = value;
						}
					} else {
						result.getMetadataRecoveryPointDevicesResponse_ = value;
					}
					result.hasGetMetadataRecoveryPointDevicesResponse = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetMetadataRecoveryPointDevicesResponse() {
				// Restores the default instance so the next merge sees the field as untouched.
				result.hasGetMetadataRecoveryPointDevicesResponse = false;
				result.getMetadataRecoveryPointDevicesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.getDefaultInstance();
				return this;
			}

			public boolean hasGetMetadataEncryptionKeyRequest() {
				return result.hasGetMetadataEncryptionKeyRequest();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest getGetMetadataEncryptionKeyRequest() {
				return result.getGetMetadataEncryptionKeyRequest();
			}

			/**
			 * Same null rule: nothing changes when value is null.
			 */
			public Builder setGetMetadataEncryptionKeyRequest(com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetMetadataEncryptionKeyRequest = true;
					result.getMetadataEncryptionKeyRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setGetMetadataEncryptionKeyRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.Builder builderForValue) {
				result.hasGetMetadataEncryptionKeyRequest = true;
				result.getMetadataEncryptionKeyRequest_ = builderForValue.build();
				return this;
			}

			/**
			 * Same identity test against the default instance decides between merging and storing
			 * value.
			 */
			public Builder mergeGetMetadataEncryptionKeyRequest(com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest value) {
				try {
					if (result.hasGetMetadataEncryptionKeyRequest()) {
						if (result.getMetadataEncryptionKeyRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest
								.getDefaultInstance()) {
							result.getMetadataEncryptionKeyRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.newBuilder(
									result.getMetadataEncryptionKeyRequest_).mergeFrom(value).buildPartial();
						} else {
							result.getMetadataEncryptionKeyRequest_ = value;
						}
					} else {
						result.getMetadataEncryptionKeyRequest_ = value;
					}
					result.hasGetMetadataEncryptionKeyRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetMetadataEncryptionKeyRequest() {
				result.hasGetMetadataEncryptionKeyRequest = false;
				result.getMetadataEncryptionKeyRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.getDefaultInstance();
				return this;
			}

			public boolean hasGetMetadataEncryptionKeyResponse() {
				return result.hasGetMetadataEncryptionKeyResponse();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse getGetMetadataEncryptionKeyResponse() {
				return result.getGetMetadataEncryptionKeyResponse();
			}

			/**
			 * Null is rejected before any state changes.
			 */
			public Builder setGetMetadataEncryptionKeyResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetMetadataEncryptionKeyResponse = true;
					result.getMetadataEncryptionKeyResponse_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setGetMetadataEncryptionKeyResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse.Builder builderForValue) {
				result.hasGetMetadataEncryptionKeyResponse = true;
				result.getMetadataEncryptionKeyResponse_ = builderForValue.build();
				return this;
			}

			/**
			 * Same merge-or-store rule; buildPartial keeps a merged message without checking
			 * required fields.
			 */
			public Builder mergeGetMetadataEncryptionKeyResponse(com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse value) {
				try {
					if (result.hasGetMetadataEncryptionKeyResponse()) {
						if (result.getMetadataEncryptionKeyResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse
								.getDefaultInstance()) {
							result.getMetadataEncryptionKeyResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse
									.newBuilder(result.getMetadataEncryptionKeyResponse_).mergeFrom(value).buildPartial();
						} else {
							result.getMetadataEncryptionKeyResponse_ = value;
						}
					} else {
						result.getMetadataEncryptionKeyResponse_ = value;
					}
					result.hasGetMetadataEncryptionKeyResponse = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetMetadataEncryptionKeyResponse() {
				result.hasGetMetadataEncryptionKeyResponse = false;
				result.getMetadataEncryptionKeyResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse
						.getDefaultInstance();
				return this;
			}

			public boolean hasDeletePairedServerRequest() {
				return result.hasDeletePairedServerRequest();
			}

			public com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest getDeletePairedServerRequest() {
				return result.getDeletePairedServerRequest();
			}

			/**
			 * Null is rejected before the flag or field changes.
			 */
			public Builder setDeletePairedServerRequest(com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasDeletePairedServerRequest = true;
					result.deletePairedServerRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setDeletePairedServerRequest(
					com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.Builder builderForValue) {
				result.hasDeletePairedServerRequest = true;
				result.deletePairedServerRequest_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges field by field into a held non-default request, otherwise stores value.
			 */
			public Builder mergeDeletePairedServerRequest(com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest value) {
				try {
					if (result.hasDeletePairedServerRequest()) {
						if (result.deletePairedServerRequest_ != com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.getDefaultInstance()) {
							result.deletePairedServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest
									.newBuilder(result.deletePairedServerRequest_).mergeFrom(value).buildPartial();
						} else {
							result.deletePairedServerRequest_ = value;
						}
					} else {
						result.deletePairedServerRequest_ = value;
					}
					result.hasDeletePairedServerRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearDeletePairedServerRequest() {
				result.hasDeletePairedServerRequest = false;
				result.deletePairedServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.getDefaultInstance();
				return this;
			}

			public boolean hasGetDiskSafesForServerRequest() {
				return result.hasGetDiskSafesForServerRequest();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest getGetDiskSafesForServerRequest() {
				return result.getGetDiskSafesForServerRequest();
			}

			/**
			 * Null is rejected before any state changes.
			 */
			public Builder setGetDiskSafesForServerRequest(com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetDiskSafesForServerRequest = true;
					result.getDiskSafesForServerRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setGetDiskSafesForServerRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.Builder builderForValue) {
				result.hasGetDiskSafesForServerRequest = true;
				result.getDiskSafesForServerRequest_ = builderForValue.build();
				return this;
			}

			/**
			 * Same identity test against the default instance picks merging or storing.
			 */
			public Builder mergeGetDiskSafesForServerRequest(com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest value) {
				try {
					if (result.hasGetDiskSafesForServerRequest()) {
						if (result.getDiskSafesForServerRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest
								.getDefaultInstance()) {
							result.getDiskSafesForServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest
									.newBuilder(result.getDiskSafesForServerRequest_).mergeFrom(value).buildPartial();
						} else {
							result.getDiskSafesForServerRequest_ = value;
						}
					} else {
						result.getDiskSafesForServerRequest_ = value;
					}
					result.hasGetDiskSafesForServerRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetDiskSafesForServerRequest() {
				result.hasGetDiskSafesForServerRequest = false;
				result.getDiskSafesForServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.getDefaultInstance();
				return this;
			}

			public boolean hasGetDiskSafesForServerResponse() {
				return result.hasGetDiskSafesForServerResponse();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse getGetDiskSafesForServerResponse() {
				return result.getGetDiskSafesForServerResponse();
			}

			/**
			 * Null is rejected before any state changes.
			 */
			public Builder setGetDiskSafesForServerResponse(com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetDiskSafesForServerResponse = true;
					result.getDiskSafesForServerResponse_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setGetDiskSafesForServerResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.Builder builderForValue) {
				result.hasGetDiskSafesForServerResponse = true;
				result.getDiskSafesForServerResponse_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a held non-default response, otherwise stores value; the flag is set in
			 * both cases.
			 */
			public Builder mergeGetDiskSafesForServerResponse(com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse value) {
				try {
					if (result.hasGetDiskSafesForServerResponse()) {
						if (result.getDiskSafesForServerResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse
								.getDefaultInstance()) {
							result.getDiskSafesForServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse
									.newBuilder(result.getDiskSafesForServerResponse_).mergeFrom(value).buildPartial();
						} else {
							result.getDiskSafesForServerResponse_ = value;
						}
					} else {
						result.getDiskSafesForServerResponse_ = value;
					}
					result.hasGetDiskSafesForServerResponse = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetDiskSafesForServerResponse() {
				result.hasGetDiskSafesForServerResponse = false;
				result.getDiskSafesForServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.getDefaultInstance();
				return this;
			}

			public boolean hasDeleteDiskSafesByIdRequest() {
				return result.hasDeleteDiskSafesByIdRequest();
			}

			public com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest getDeleteDiskSafesByIdRequest() {
				return result.getDeleteDiskSafesByIdRequest();
			}

			/**
			 * Null is rejected before the flag or field changes.
			 */
			public Builder setDeleteDiskSafesByIdRequest(com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasDeleteDiskSafesByIdRequest = true;
					result.deleteDiskSafesByIdRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setDeleteDiskSafesByIdRequest(
					com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.Builder builderForValue) {
				result.hasDeleteDiskSafesByIdRequest = true;
				result.deleteDiskSafesByIdRequest_ = builderForValue.build();
				return this;
			}

			/**
			 * Same merge-or-store rule as the other carried messages.
			 */
			public Builder mergeDeleteDiskSafesByIdRequest(com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest value) {
				try {
					if (result.hasDeleteDiskSafesByIdRequest()) {
						if (result.deleteDiskSafesByIdRequest_ != com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest
								.getDefaultInstance()) {
							result.deleteDiskSafesByIdRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest
									.newBuilder(result.deleteDiskSafesByIdRequest_).mergeFrom(value).buildPartial();
						} else {
							result.deleteDiskSafesByIdRequest_ = value;
						}
					} else {
						result.deleteDiskSafesByIdRequest_ = value;
					}
					result.hasDeleteDiskSafesByIdRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearDeleteDiskSafesByIdRequest() {
				result.hasDeleteDiskSafesByIdRequest = false;
				// Restores the shared default instance instead of null, keeping the getter and the
				// merge identity test consistent.
				result.deleteDiskSafesByIdRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.getDefaultInstance();
				return this;
			}
		}
	}

}
