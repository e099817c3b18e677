/*
 * Defines a user record as a wire message with two enums, tied to a file descriptor that is built
 * once in the outer static initializer. A User is assembled through its Builder, which writes into
 * one private User object and hands it out on build; after that the builder is spent until clear()
 * is called. Parsing uses the same Builder: mergeFrom reads tagged fields from a CodedInputStream,
 * and buildParsed rejects records that lack uuid, name, password, type or actionType.
 * Serialization writes fields in ascending field-number order and caches the computed size. Enums
 * and the message find their descriptors through the outer static descriptor, so that initializer
 * must run before any descriptor lookup.
 */
package com.dalralin.backup.server.net;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.ProtocolMessageEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static state and nested types; the private constructor blocks instances, so
 * everything is reached statically.
 */
public final class UserProto {

	private UserProto() {
	}

	/**
	 * The body is empty, so any registry passed in comes back unchanged.
	 */
	public static void registerAllExtensions(final ExtensionRegistry registry) {
	}

	/**
	 * Each constant carries two numbers: index, its position in the enum descriptor's value list,
	 * and value, the number written on the wire. For example, POWER_USER has index 1 and value 2,
	 * so getNumber returns 2 while getValueDescriptor looks up position 1.
	 */
	public enum UserType implements com.google.protobuf.ProtocolMessageEnum {
		SUPER_USER(0, 1), 
		POWER_USER(1, 2), 
		SUB_USER(2, 3);

		private final int index;
		private final int value;
		/**
		 * Ordered by index so that valueOf(EnumValueDescriptor) can map a descriptor position
		 * straight to a constant; if this order drifted from the constants' indexes, the wrong
		 * user type would come back.
		 */
		private static final UserType[] VALUES = { SUPER_USER, POWER_USER, SUB_USER, };

		static {
			// Touching the outer descriptor forces UserProto's static initializer to run, so the
			// descriptor fields are assigned before getDescriptor() below reads them.
			UserProto.getDescriptor();
		}

		private UserType(final int index, final int value) {
			this.index = index;
			this.value = value;
		}

		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * Maps a wire number back to a constant; the parser uses it for field 5.
		 */
		public static UserType valueOf(final int value) {
			switch (value) {
			case 1:
				return SUPER_USER;
			case 2:
				return POWER_USER;
			case 3:
				return SUB_USER;
			}

			// Unknown numbers such as 0 or 4 yield null rather than an exception; the parser takes
			// null as the cue to keep the raw number among the unknown fields instead of setting
			// the type.
			return null;
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			// Uses index, not value, because the descriptor lists its values by declaration
			// position; for SUB_USER this is get(2), whose number is 3.
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final com.google.protobuf.Descriptors.EnumDescriptor getDescriptor() {
			// Relies on UserType being the first enum type in the file descriptor; UserActionType
			// reads position 1.
			return UserProto.getDescriptor().getEnumTypes().get(0);
		}

		public static UserType valueOf(final Descriptors.EnumValueDescriptor desc) {
			// Compared by identity, so a value descriptor from another enum type is rejected even
			// when its position would exist here.
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}

			return VALUES[desc.getIndex()];
		}

	}

	/**
	 * Uses the same index and value scheme as UserType: UPSERT_USER is index 0 with number 1,
	 * DELETE_USER is index 1 with number 2, and number 0 has no constant.
	 */
	public enum UserActionType implements ProtocolMessageEnum {
		UPSERT_USER(0, 1), 
		DELETE_USER(1, 2);

		private final int index;
		private final int value;

		private static final UserActionType[] VALUES = { UPSERT_USER, DELETE_USER };

		static {
			UserProto.getDescriptor();
		}

		private UserActionType(final int index, final int value) {
			this.index = index;
			this.value = value;
		}

		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * Returns null for any number other than 1 or 2, which the parser then records under field
		 * 9 in the unknown fields.
		 */
		public static UserActionType valueOf(final int value) {
			switch (value) {
			case 1:
				return UPSERT_USER;
			case 2:
				return DELETE_USER;
			}
			return null;
		}

		@Override
		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		@Override
		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		public static final Descriptors.EnumDescriptor getDescriptor() {
			// Second enum type in the file descriptor; swapping the two get indexes would give
			// each enum the other's descriptor.
			return UserProto.getDescriptor().getEnumTypes().get(1);
		}

		public static UserActionType valueOf(final Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			// desc.getIndex() is the position within this enum, so 0 gives UPSERT_USER and 1 gives
			// DELETE_USER.
			return VALUES[desc.getIndex()];
		}
	}

	/**
	 * Every data field is private, with a has-flag for each singular field and a list for each
	 * repeated one, and only the nested Builder writes them. An unset singular field reads back
	 * its default value, so callers must check the has-method to tell an explicit default from a
	 * missing field.
	 */
	public static final class User extends com.google.protobuf.GeneratedMessage {
		private User() {
		}

		/**
		 * Shared instance with every has-flag false and every list empty; mergeFrom(User) returns
		 * early when it is handed this exact object.
		 */
		private static final User defaultInstance = new User();

		public static User getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public User getDefaultInstanceForType() {
			return defaultInstance;
		}

		/**
		 * Assigned by DescriptorAssigner during the outer static initializer; the static block at
		 * the end of this class makes that initializer run first.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return UserProto.internal_static_net_User_descriptor;
		}

		/**
		 * The library's reflective field access reads and writes through this table, which maps
		 * each descriptor field to the accessors below.
		 */
		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return UserProto.internal_static_net_User_fieldAccessorTable;
		}

		/**
		 * The Builder sets the flag and the value together; clearing resets both, so a cleared
		 * uuid reads as UUIDProto.UUID.getDefaultInstance().
		 */
		private boolean hasUuid;
		private UUIDProto.UUID uuid_ = UUIDProto.UUID.getDefaultInstance();
		public static final int UUID_FIELD_NUMBER = 1;

		public boolean hasUuid() {
			return hasUuid;
		}

		public UUIDProto.UUID getUuid() {
			return uuid_;
		}

		private boolean hasName;
		private String name_ = "";
		public static final int NAME_FIELD_NUMBER = 2;

		public boolean hasName() {
			return hasName;
		}

		public String getName() {
			return name_;
		}

		private boolean hasEmailAddress;
		/**
		 * isInitialized does not check this field, unlike name and password, so a User can be
		 * built without an email address.
		 */
		private String emailAddress_ = "";
		public static final int EMAILADDRESS_FIELD_NUMBER = 3;

		public boolean hasEmailAddress() {
			return hasEmailAddress;
		}

		public String getEmailAddress() {
			return emailAddress_;
		}

		private boolean hasPassword;
		private String password_ = "";
		public static final int PASSWORD_FIELD_NUMBER = 4;

		public boolean hasPassword() {
			return hasPassword;
		}

		public String getPassword() {
			return password_;
		}

		private boolean hasType;
		/**
		 * An unset type reads as SUPER_USER, so code that skips hasType() would treat a missing
		 * type as SUPER_USER.
		 */
		private UserType type_ = UserType.SUPER_USER;
		public static final int TYPE_FIELD_NUMBER = 5;

		public boolean hasType() {
			return hasType;
		}

		public UserType getType() {
			return type_;
		}

		// repeated .net.AgentPermission grantedAgents = 6;
		public static final int GRANTEDAGENTS_FIELD_NUMBER = 6;
		/**
		 * Starts as the shared immutable empty list. The Builder swaps in an ArrayList on the
		 * first add, and buildPartial wraps it as unmodifiable, so a built User's lists cannot be
		 * changed through these getters.
		 */
		private List<AgentProto.AgentPermission> grantedAgents_ = Collections.emptyList();

		public List<AgentProto.AgentPermission> getGrantedAgentsList() {
			return grantedAgents_;
		}

		public int getGrantedAgentsCount() {
			return grantedAgents_.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for an index outside 0 to getGrantedAgentsCount() - 1,
		 * as List.get does.
		 */
		public AgentProto.AgentPermission getGrantedAgents(final int index) {
			return grantedAgents_.get(index);
		}

		// repeated .net.UUID grantedVolumeIDs = 7;
		public static final int GRANTEDVOLUMEIDS_FIELD_NUMBER = 7;
		private List<UUIDProto.UUID> grantedVolumeIDs_ = Collections.emptyList();

		public List<UUIDProto.UUID> getGrantedVolumeIDsList() {
			return grantedVolumeIDs_;
		}

		public int getGrantedVolumeIDsCount() {
			return grantedVolumeIDs_.size();
		}

		public UUIDProto.UUID getGrantedVolumeIDs(final int index) {
			return grantedVolumeIDs_.get(index);
		}

		// repeated .net.UUID groupIDs = 8;
		public static final int GROUPIDS_FIELD_NUMBER = 8;
		private List<UUIDProto.UUID> groupIDs_ = Collections.emptyList();

		public List<UUIDProto.UUID> getGroupIDsList() {
			return groupIDs_;
		}

		public int getGroupIDsCount() {
			return groupIDs_.size();
		}

		public UUIDProto.UUID getGroupIDs(final int index) {
			return groupIDs_.get(index);
		}

		// required .net.UserActionType actionType = 9;
		public static final int ACTIONTYPE_FIELD_NUMBER = 9;
		private boolean hasActionType;
		/**
		 * Defaults to UPSERT_USER when unset, but isInitialized requires hasActionType, so a
		 * record that passes that check always carries an explicitly set action.
		 */
		private UserActionType actionType_ = UserActionType.UPSERT_USER;

		public boolean hasActionType() {
			return hasActionType;
		}

		public UserActionType getActionType() {
			return actionType_;
		}

		// repeated .net.UUID adminUserID = 10;
		public static final int ADMINUSERID_FIELD_NUMBER = 10;
		private List<UUIDProto.UUID> adminUserID_ = Collections.emptyList();

		public List<UUIDProto.UUID> getAdminUserIDList() {
			return adminUserID_;
		}

		public int getAdminUserIDCount() {
			return adminUserID_.size();
		}

		public UUIDProto.UUID getAdminUserID(final int index) {
			return adminUserID_.get(index);
		}

		// repeated .net.UUID subUserID = 11;
		public static final int SUBUSERID_FIELD_NUMBER = 11;
		private List<UUIDProto.UUID> subUserID_ = Collections.emptyList();

		public List<UUIDProto.UUID> getSubUserIDList() {
			return subUserID_;
		}

		public int getSubUserIDCount() {
			return subUserID_.size();
		}

		public UUIDProto.UUID getSubUserID(final int index) {
			return subUserID_.get(index);
		}

		// optional int32 transactionID = 12;
		public static final int TRANSACTIONID_FIELD_NUMBER = 12;
		private boolean hasTransactionID;
		/**
		 * Reads 0 when unset; only hasTransactionID() separates that from an explicit 0.
		 */
		private int transactionID_ = 0;

		public boolean hasTransactionID() {
			return hasTransactionID;
		}

		public int getTransactionID() {
			return transactionID_;
		}

		// optional bool enabled = 13;
		public static final int ENABLED_FIELD_NUMBER = 13;
		private boolean hasEnabled;
		/**
		 * Reads false both when the field was set to false and when it is absent; hasEnabled tells
		 * the two apart.
		 */
		private boolean enabled_ = false;

		public boolean hasEnabled() {
			return hasEnabled;
		}

		public boolean getEnabled() {
			return enabled_;
		}

		// optional string fullname = 14;
		public static final int FULLNAME_FIELD_NUMBER = 14;
		private boolean hasFullname;
		private String fullname_ = "";

		public boolean hasFullname() {
			return hasFullname;
		}

		public String getFullname() {
			return fullname_;
		}

		/**
		 * Each of uuid, name, password, type and actionType must have been set, and every nested
		 * message, single or repeated, must pass its own check. emailAddress, transactionID,
		 * enabled and fullname are not checked, and an empty list passes, so a user with no grants
		 * is valid.
		 */
		@Override
		public final boolean isInitialized() {
			if (!hasUuid) {
				return false;
			}
			if (!hasName) {
				return false;
			}
			if (!hasPassword) {
				return false;
			}
			if (!hasType) {
				return false;
			}
			if (!hasActionType) {
				return false;
			}
			// Reached only once hasUuid is true, so this checks the uuid's own required fields
			// rather than those of the default instance.
			if (!getUuid().isInitialized()) {
				return false;
			}
			for (final AgentProto.AgentPermission element : getGrantedAgentsList()) {
				if (!element.isInitialized()) {
					return false;
				}
			}
			for (final UUIDProto.UUID element : getGrantedVolumeIDsList()) {
				if (!element.isInitialized()) {
					return false;
				}
			}
			for (final UUIDProto.UUID element : getGroupIDsList()) {
				if (!element.isInitialized()) {
					return false;
				}
			}
			for (final UUIDProto.UUID element : getAdminUserIDList()) {
				if (!element.isInitialized()) {
					return false;
				}
			}
			for (final UUIDProto.UUID element : getSubUserIDList()) {
				if (!element.isInitialized()) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Writes the present fields in ascending field number, with each repeated element as its
		 * own tagged entry. Unknown fields kept from parsing are written last, so a parsed record
		 * that holds unrecognized fields writes them back out.
		 */
		@Override
		public void writeTo(final com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			if (hasUuid()) {
				output.writeMessage(1, getUuid());
			}
			if (hasName()) {
				output.writeString(2, getName());
			}
			if (hasEmailAddress()) {
				output.writeString(3, getEmailAddress());
			}
			if (hasPassword()) {
				output.writeString(4, getPassword());
			}
			if (hasType()) {
				// Writes the enum's wire number, not its index, so POWER_USER goes out as 2.
				output.writeEnum(5, getType().getNumber());
			}
			for (final AgentProto.AgentPermission element : getGrantedAgentsList()) {
				output.writeMessage(6, element);
			}
			for (final UUIDProto.UUID element : getGrantedVolumeIDsList()) {
				output.writeMessage(7, element);
			}
			for (final UUIDProto.UUID element : getGroupIDsList()) {
				output.writeMessage(8, element);
			}
			if (hasActionType()) {
				output.writeEnum(9, getActionType().getNumber());
			}
			for (final UUIDProto.UUID element : getAdminUserIDList()) {
				output.writeMessage(10, element);
			}
			for (final UUIDProto.UUID element : getSubUserIDList()) {
				output.writeMessage(11, element);
			}
			if (hasTransactionID()) {
				output.writeInt32(12, getTransactionID());
			}
			if (hasEnabled()) {
				output.writeBool(13, getEnabled());
			}
			if (hasFullname()) {
				output.writeString(14, getFullname());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means the size is not yet computed; no real size is negative, so the marker cannot be
		 * mistaken for a result. The cache is never reset, so the message must not change after
		 * the first call.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (hasUuid()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getUuid());
			}
			if (hasName()) {
				// Tag byte, length varint, then UTF-8 bytes: a name of "ab" adds 1 + 1 + 2 = 4.
				size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getName());
			}
			if (hasEmailAddress()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getEmailAddress());
			}
			if (hasPassword()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(4, getPassword());
			}
			if (hasType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(5, getType().getNumber());
			}
			for (final AgentProto.AgentPermission element : getGrantedAgentsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(6, element);
			}
			for (final UUIDProto.UUID element : getGrantedVolumeIDsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, element);
			}
			for (final UUIDProto.UUID element : getGroupIDsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(8, element);
			}
			if (hasActionType()) {
				size += com.google.protobuf.CodedOutputStream.computeEnumSize(9, getActionType().getNumber());
			}
			for (final UUIDProto.UUID element : getAdminUserIDList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(10, element);
			}
			for (final UUIDProto.UUID element : getSubUserIDList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(11, element);
			}
			if (hasTransactionID()) {
				// int32 is sign-extended to 64 bits on the wire, so a negative transactionID takes
				// a ten-byte varint plus its tag.
				size += com.google.protobuf.CodedOutputStream.computeInt32Size(12, getTransactionID());
			}
			if (hasEnabled()) {
				size += com.google.protobuf.CodedOutputStream.computeBoolSize(13, getEnabled());
			}
			if (hasFullname()) {
				size += com.google.protobuf.CodedOutputStream.computeStringSize(14, getFullname());
			}
			// Unknown fields count toward the total because writeTo emits them too; without this
			// the memoized size would fall short of the bytes written.
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every parseFrom overload follows the same path: a fresh Builder merges the input, then
		 * buildParsed throws InvalidProtocolBufferException if a required field is missing.
		 */
		public static User parseFrom(final com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static User parseFrom(final com.google.protobuf.ByteString data,
				final com.google.protobuf.ExtensionRegistry extensionRegistry)
						throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static User parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static User parseFrom(final byte[] data, final com.google.protobuf.ExtensionRegistry extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static User parseFrom(final java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static User parseFrom(final java.io.InputStream input,
				final com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length prefix and then that many bytes, so length-prefixed Users can be
		 * read one after another from a single stream.
		 */
		public static User parseDelimitedFrom(final java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static User parseDelimitedFrom(final java.io.InputStream input,
				final com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static User parseFrom(final com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static User parseFrom(final com.google.protobuf.CodedInputStream input,
				final com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		public Builder newBuilderForType() {
			return new Builder();
		}

		/**
		 * Copies the prototype's set fields into a new builder; repeated fields are appended into
		 * fresh ArrayLists, so edits through the builder leave the prototype's lists alone.
		 */
		public static Builder newBuilder(final User prototype) {
			return new Builder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Holds one mutable User in result and writes its private fields directly. build and
		 * buildPartial hand that object out and null the reference, so setters must not be called
		 * afterwards until clear() installs a fresh User.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			private Builder() {
			}

			User result = new User();

			@Override
			protected User internalGetResult() {
				return result;
			}

			@Override
			public Builder clear() {
				// Replaces the User instead of resetting it, because the old one may already have
				// been handed out by build and must stay unchanged.
				result = new User();
				return this;
			}

			@Override
			public Builder clone() {
				// Copies through mergeFrom, so the clone owns its own list instances and later
				// edits to either builder stay apart.
				return new Builder().mergeFrom(result);
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return User.getDescriptor();
			}

			@Override
			public User getDefaultInstanceForType() {
				return User.getDefaultInstance();
			}

			/**
			 * When a required field is missing, this throws UninitializedMessageException and
			 * leaves result in place, so the caller can set the missing field and call build
			 * again.
			 */
			@Override
			public User build() throws com.google.protobuf.UninitializedMessageException {
				if ((result != null)) {
					if (!isInitialized()) {
						throw new com.google.protobuf.UninitializedMessageException(result);
					}
				}
				// with no result left, buildPartial reports the reused builder
				return buildPartial();
			}

			/**
			 * Used by every parseFrom. It makes the same required-field check as build, but
			 * converts the failure to InvalidProtocolBufferException, so parse callers get one
			 * checked exception type for both malformed bytes and missing fields.
			 */
			private User buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				User returnMe = null;
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				returnMe = buildPartial();
				return returnMe;
			}

			/**
			 * Skips the required-field check. Lists that are still the shared empty list are left
			 * as they are, and filled ones are wrapped as unmodifiable, so the returned User
			 * cannot be changed through its getters.
			 */
			@Override
			public User buildPartial() throws com.google.protobuf.UninitializedMessageException {
				User returnMe = null;
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// Compared by identity with Collections.EMPTY_LIST, which Collections.emptyList()
				// returns, so only lists the builder has replaced get wrapped.
				if (result.grantedAgents_ != Collections.EMPTY_LIST) {
					result.grantedAgents_ = Collections.unmodifiableList(result.grantedAgents_);
				}
				if (result.grantedVolumeIDs_ != Collections.EMPTY_LIST) {
					result.grantedVolumeIDs_ = Collections.unmodifiableList(result.grantedVolumeIDs_);
				}
				if (result.groupIDs_ != Collections.EMPTY_LIST) {
					result.groupIDs_ = Collections.unmodifiableList(result.groupIDs_);
				}
				if (result.adminUserID_ != Collections.EMPTY_LIST) {
					result.adminUserID_ = Collections.unmodifiableList(result.adminUserID_);
				}
				if (result.subUserID_ != Collections.EMPTY_LIST) {
					result.subUserID_ = Collections.unmodifiableList(result.subUserID_);
				}
				returnMe = result;
				// Nulling result means the builder hands out its User only once; a second build or
				// buildPartial reaches the IllegalStateException above.
				result = null;
				return returnMe;
			}

			/**
			 * Any other message type falls back to the superclass merge, which copies matching
			 * fields through their descriptors.
			 */
			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other) {
				if (other instanceof User) {
					return mergeFrom((User) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Singular fields present in other overwrite this builder's value, except uuid, which
			 * is merged field by field; repeated fields are appended. For example, with 2 groupIDs
			 * here and 1 in other, the result holds 3, in that order.
			 */
			public Builder mergeFrom(final User other) {
				// Identity shortcut: the default instance has nothing set, so merging it changes
				// nothing.
				if (other == User.getDefaultInstance()) {
					return this;
				}
				if (other.hasUuid()) {
					mergeUuid(other.getUuid());
				}
				if (other.hasName()) {
					setName(other.getName());
				}
				if (other.hasEmailAddress()) {
					setEmailAddress(other.getEmailAddress());
				}
				if (other.hasPassword()) {
					setPassword(other.getPassword());
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (!other.grantedAgents_.isEmpty()) {
					// An empty list may still be the shared immutable empty list, which would
					// reject addAll, so it is swapped for a fresh ArrayList first.
					if (result.grantedAgents_.isEmpty()) {
						result.grantedAgents_ = new ArrayList<>();
					}
					result.grantedAgents_.addAll(other.grantedAgents_);
				}
				if (!other.grantedVolumeIDs_.isEmpty()) {
					if (result.grantedVolumeIDs_.isEmpty()) {
						result.grantedVolumeIDs_ = new ArrayList<>();
					}
					result.grantedVolumeIDs_.addAll(other.grantedVolumeIDs_);
				}
				if (!other.groupIDs_.isEmpty()) {
					if (result.groupIDs_.isEmpty()) {
						result.groupIDs_ = new ArrayList<>();
					}
					result.groupIDs_.addAll(other.groupIDs_);
				}
				if (other.hasActionType()) {
					setActionType(other.getActionType());
				}
				if (!other.adminUserID_.isEmpty()) {
					if (result.adminUserID_.isEmpty()) {
						result.adminUserID_ = new ArrayList<>();
					}
					result.adminUserID_.addAll(other.adminUserID_);
				}
				if (!other.subUserID_.isEmpty()) {
					if (result.subUserID_.isEmpty()) {
						result.subUserID_ = new ArrayList<>();
					}
					result.subUserID_.addAll(other.subUserID_);
				}
				if (other.hasTransactionID()) {
					setTransactionID(other.getTransactionID());
				}
				if (other.hasEnabled()) {
					setEnabled(other.getEnabled());
				}
				if (other.hasFullname()) {
					setFullname(other.getFullname());
				}
				// Unknown fields are merged too, so unrecognized data carried by other is kept in
				// the built message.
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Passes the empty registry, so no extensions are recognized on this path.
			 */
			@Override
			public Builder mergeFrom(final com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			/**
			 * Reads tags until end of input or an end-group tag. Each tag is the field number
			 * shifted left three bits, OR'd with the wire type; 18 is field 2 with wire type 2
			 * (length-delimited) and 96 is field 12 with wire type 0 (varint). A tag that matches
			 * no case goes to the default branch, and so does a known field with an unexpected
			 * wire type.
			 */
			@Override
			public Builder mergeFrom(final com.google.protobuf.CodedInputStream input,
					final com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				// Starts from the builder's existing unknown fields, so parsing into a non-empty
				// builder adds to them instead of dropping them; the set is written back only on
				// return.
				final com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					final int tag = input.readTag();
					switch (tag) {
					// readTag returns 0 at end of input, which ends the merge normally.
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					// A second occurrence of field 1 merges into the uuid read so far instead of
					// replacing it. buildPartial here puts off the sub-message's required check
					// until the outer isInitialized.
					case 10: {
						final UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						if (hasUuid()) {
							subBuilder.mergeFrom(getUuid());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setUuid(subBuilder.buildPartial());
						break;
					}
					// String fields simply overwrite, so when field 2 appears twice the last value
					// wins.
					case 18: {
						setName(input.readString());
						break;
					}
					case 26: {
						setEmailAddress(input.readString());
						break;
					}
					case 34: {
						setPassword(input.readString());
						break;
					}
					// A number with no UserType constant, such as 7, is kept as an unknown varint
					// under field 5 so that writeTo emits it again; hasType stays as it was.
					case 40: {
						final int rawValue = input.readEnum();
						final UserType value = UserType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(5, rawValue);
						} else {
							setType(value);
						}
						break;
					}
					// Each occurrence of field 6 appends one element, so list order follows wire
					// order.
					case 50: {
						final AgentProto.AgentPermission.Builder subBuilder = AgentProto.AgentPermission.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addGrantedAgents(subBuilder.buildPartial());
						break;
					}
					case 58: {
						final UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addGrantedVolumeIDs(subBuilder.buildPartial());
						break;
					}
					case 66: {
						final UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addGroupIDs(subBuilder.buildPartial());
						break;
					}
					// Handled like field 5: numbers other than 1 or 2 go to the unknown fields
					// under 9. If no valid value ever arrives, hasActionType stays false and
					// buildParsed fails.
					case 72: {
						final int rawValue = input.readEnum();
						final UserActionType value = UserActionType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(9, rawValue);
						} else {
							setActionType(value);
						}
						break;
					}
					case 82: {
						final UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addAdminUserID(subBuilder.buildPartial());
						break;
					}
					case 90: {
						final UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addSubUserID(subBuilder.buildPartial());
						break;
					}
					// Later occurrences of fields 12, 13 or 14 replace earlier ones, as with the
					// string fields.
					case 96: {
						setTransactionID(input.readInt32());
						break;
					}
					case 104: {
						setEnabled(input.readBool());
						break;
					}
					case 114: {
						setFullname(input.readString());
						break;
					}
					// parseUnknownField stores the field and returns true, or returns false on an
					// end-group tag, which ends this message.
					default: {
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					}
				}

			}

			public boolean hasUuid() {
				return result.hasUuid();
			}

			public UUIDProto.UUID getUuid() {
				return result.getUuid();
			}

			/**
			 * Null is rejected first, so hasUuid can never be true while the value is null;
			 * writeTo and isInitialized would dereference that value.
			 */
			public Builder setUuid(final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasUuid = true;
				result.uuid_ = value;
				return this;
			}

			/**
			 * Builds the sub-message right away, so an incomplete UUID builder throws
			 * UninitializedMessageException here rather than at the outer build.
			 */
			public Builder setUuid(final UUIDProto.UUID.Builder builderForValue) {
				result.hasUuid = true;
				result.uuid_ = builderForValue.build();
				return this;
			}

			public Builder mergeUuid(final UUIDProto.UUID value) {
				// Merges only when a real uuid is already present; a uuid that was never set, or
				// that is the default instance, is replaced outright. A field already set in the
				// stored uuid survives unless value sets it too.
				if (result.hasUuid() && (result.uuid_ != UUIDProto.UUID.getDefaultInstance())) {
					result.uuid_ = UUIDProto.UUID.newBuilder(result.uuid_).mergeFrom(value).buildPartial();
				} else {
					result.uuid_ = value;
				}
				result.hasUuid = true;
				return this;
			}

			public Builder clearUuid() {
				result.hasUuid = false;
				result.uuid_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}

			public boolean hasName() {
				return result.hasName();
			}

			public String getName() {
				return result.getName();
			}

			/**
			 * Uses the same null rule as setUuid; every String and enum setter in this builder
			 * follows it.
			 */
			public Builder setName(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasName = true;
				result.name_ = value;
				return this;
			}

			public Builder clearName() {
				result.hasName = false;
				result.name_ = "";
				return this;
			}

			public boolean hasEmailAddress() {
				return result.hasEmailAddress();
			}

			public String getEmailAddress() {
				return result.getEmailAddress();
			}

			public Builder setEmailAddress(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasEmailAddress = true;
				result.emailAddress_ = value;
				return this;
			}

			public Builder clearEmailAddress() {
				result.hasEmailAddress = false;
				result.emailAddress_ = "";
				return this;
			}

			public boolean hasPassword() {
				return result.hasPassword();
			}

			public String getPassword() {
				return result.getPassword();
			}

			public Builder setPassword(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasPassword = true;
				result.password_ = value;
				return this;
			}

			public Builder clearPassword() {
				result.hasPassword = false;
				result.password_ = "";
				return this;
			}

			public boolean hasType() {
				return result.hasType();
			}

			public UserType getType() {
				return result.getType();
			}

			public Builder setType(final UserType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasType = true;
				result.type_ = value;
				return this;
			}

			public Builder clearType() {
				result.hasType = false;
				result.type_ = UserType.SUPER_USER;
				return this;
			}

			/**
			 * Returns a read-only view of the builder's live list, so later adds show through it
			 * but callers cannot add through it.
			 */
			public List<AgentProto.AgentPermission> getGrantedAgentsList() {
				return Collections.unmodifiableList(result.grantedAgents_);
			}

			public int getGrantedAgentsCount() {
				return result.getGrantedAgentsCount();
			}

			public AgentProto.AgentPermission getGrantedAgents(final int index) {
				return result.getGrantedAgents(index);
			}

			/**
			 * index must name an existing element; on an empty list, which may be the shared
			 * immutable one, set fails rather than growing the list.
			 */
			public Builder setGrantedAgents(final int index, final AgentProto.AgentPermission value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.grantedAgents_.set(index, value);
				return this;
			}

			public Builder setGrantedAgents(final int index, final AgentProto.AgentPermission.Builder builderForValue) {
				result.grantedAgents_.set(index, builderForValue.build());
				return this;
			}

			public Builder addGrantedAgents(final AgentProto.AgentPermission value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// On the first add the shared empty list is replaced by an ArrayList; an ArrayList
				// that is merely empty gets replaced as well, which loses nothing.
				if (result.grantedAgents_.isEmpty()) {
					result.grantedAgents_ = new ArrayList<>();
				}
				result.grantedAgents_.add(value);
				return this;
			}

			public Builder addGrantedAgents(final AgentProto.AgentPermission.Builder builderForValue) {
				if (result.grantedAgents_.isEmpty()) {
					result.grantedAgents_ = new ArrayList<>();
				}
				result.grantedAgents_.add(builderForValue.build());
				return this;
			}

			/**
			 * Makes sure the target is a mutable ArrayList, then lets the library's addAll copy
			 * the elements.
			 */
			public Builder addAllGrantedAgents(final Iterable<? extends AgentProto.AgentPermission> values) {
				if (result.grantedAgents_.isEmpty()) {
					result.grantedAgents_ = new ArrayList<>();
				}
				super.addAll(values, result.grantedAgents_);
				return this;
			}

			public Builder clearGrantedAgents() {
				// Resets to the shared empty list, which buildPartial leaves unwrapped and the
				// next add replaces.
				result.grantedAgents_ = Collections.emptyList();
				return this;
			}

			public List<UUIDProto.UUID> getGrantedVolumeIDsList() {
				return Collections.unmodifiableList(result.grantedVolumeIDs_);
			}

			public int getGrantedVolumeIDsCount() {
				return result.getGrantedVolumeIDsCount();
			}

			public UUIDProto.UUID getGrantedVolumeIDs(final int index) {
				return result.getGrantedVolumeIDs(index);
			}

			public Builder setGrantedVolumeIDs(final int index, final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.grantedVolumeIDs_.set(index, value);
				return this;
			}

			public Builder setGrantedVolumeIDs(final int index, final UUIDProto.UUID.Builder builderForValue) {
				result.grantedVolumeIDs_.set(index, builderForValue.build());
				return this;
			}

			public Builder addGrantedVolumeIDs(final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.grantedVolumeIDs_.isEmpty()) {
					result.grantedVolumeIDs_ = new ArrayList<>();
				}
				result.grantedVolumeIDs_.add(value);
				return this;
			}

			public Builder addGrantedVolumeIDs(final UUIDProto.UUID.Builder builderForValue) {
				if (result.grantedVolumeIDs_.isEmpty()) {
					result.grantedVolumeIDs_ = new ArrayList<>();
				}
				result.grantedVolumeIDs_.add(builderForValue.build());
				return this;
			}

			public Builder addAllGrantedVolumeIDs(final Iterable<? extends UUIDProto.UUID> values) {
				if (result.grantedVolumeIDs_.isEmpty()) {
					result.grantedVolumeIDs_ = new ArrayList<>();
				}
				super.addAll(values, result.grantedVolumeIDs_);
				return this;
			}

			public Builder clearGrantedVolumeIDs() {
				result.grantedVolumeIDs_ = Collections.emptyList();
				return this;
			}

			public List<UUIDProto.UUID> getGroupIDsList() {
				return Collections.unmodifiableList(result.groupIDs_);
			}

			public int getGroupIDsCount() {
				return result.getGroupIDsCount();
			}

			public UUIDProto.UUID getGroupIDs(final int index) {
				return result.getGroupIDs(index);
			}

			public Builder setGroupIDs(final int index, final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.groupIDs_.set(index, value);
				return this;
			}

			public Builder setGroupIDs(final int index, final UUIDProto.UUID.Builder builderForValue) {
				result.groupIDs_.set(index, builderForValue.build());
				return this;
			}

			public Builder addGroupIDs(final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.groupIDs_.isEmpty()) {
					result.groupIDs_ = new ArrayList<>();
				}
				result.groupIDs_.add(value);
				return this;
			}

			public Builder addGroupIDs(final UUIDProto.UUID.Builder builderForValue) {
				if (result.groupIDs_.isEmpty()) {
					result.groupIDs_ = new ArrayList<>();
				}
				result.groupIDs_.add(builderForValue.build());
				return this;
			}

			public Builder addAllGroupIDs(final Iterable<? extends UUIDProto.UUID> values) {
				if (result.groupIDs_.isEmpty()) {
					result.groupIDs_ = new ArrayList<>();
				}
				super.addAll(values, result.groupIDs_);
				return this;
			}

			public Builder clearGroupIDs() {
				result.groupIDs_ = Collections.emptyList();
				return this;
			}

			public boolean hasActionType() {
				return result.hasActionType();
			}

			public UserActionType getActionType() {
				return result.getActionType();
			}

			public Builder setActionType(final UserActionType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasActionType = true;
				result.actionType_ = value;
				return this;
			}

			public Builder clearActionType() {
				result.hasActionType = false;
				result.actionType_ = UserActionType.UPSERT_USER;
				return this;
			}

			/**
			 * adminUserID follows the same list rules as grantedAgents: shared empty list until
			 * the first add, read-only view from the getter.
			 */
			public List<UUIDProto.UUID> getAdminUserIDList() {
				return Collections.unmodifiableList(result.adminUserID_);
			}

			public int getAdminUserIDCount() {
				return result.getAdminUserIDCount();
			}

			public UUIDProto.UUID getAdminUserID(final int index) {
				return result.getAdminUserID(index);
			}

			public Builder setAdminUserID(final int index, final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.adminUserID_.set(index, value);
				return this;
			}

			public Builder setAdminUserID(final int index, final UUIDProto.UUID.Builder builderForValue) {
				result.adminUserID_.set(index, builderForValue.build());
				return this;
			}

			public Builder addAdminUserID(final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.adminUserID_.isEmpty()) {
					result.adminUserID_ = new ArrayList<>();
				}
				result.adminUserID_.add(value);
				return this;
			}

			public Builder addAdminUserID(final UUIDProto.UUID.Builder builderForValue) {
				if (result.adminUserID_.isEmpty()) {
					result.adminUserID_ = new ArrayList<>();
				}
				result.adminUserID_.add(builderForValue.build());
				return this;
			}

			public Builder addAllAdminUserID(final Iterable<? extends UUIDProto.UUID> values) {
				if (result.adminUserID_.isEmpty()) {
					result.adminUserID_ = new ArrayList<>();
				}
				super.addAll(values, result.adminUserID_);
				return this;
			}

			public Builder clearAdminUserID() {
				result.adminUserID_ = Collections.emptyList();
				return this;
			}

			/**
			 * subUserID follows the same rules, and parsing appends to it through addSubUserID for
			 * each field 11 entry.
			 */
			public List<UUIDProto.UUID> getSubUserIDList() {
				return Collections.unmodifiableList(result.subUserID_);
			}

			public int getSubUserIDCount() {
				return result.getSubUserIDCount();
			}

			public UUIDProto.UUID getSubUserID(final int index) {
				return result.getSubUserID(index);
			}

			public Builder setSubUserID(final int index, final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.subUserID_.set(index, value);
				return this;
			}

			public Builder setSubUserID(final int index, final UUIDProto.UUID.Builder builderForValue) {
				result.subUserID_.set(index, builderForValue.build());
				return this;
			}

			public Builder addSubUserID(final UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				if (result.subUserID_.isEmpty()) {
					result.subUserID_ = new ArrayList<>();
				}
				result.subUserID_.add(value);
				return this;
			}

			public Builder addSubUserID(final UUIDProto.UUID.Builder builderForValue) {
				if (result.subUserID_.isEmpty()) {
					result.subUserID_ = new ArrayList<>();
				}
				result.subUserID_.add(builderForValue.build());
				return this;
			}

			public Builder addAllSubUserID(final Iterable<? extends UUIDProto.UUID> values) {
				if (result.subUserID_.isEmpty()) {
					result.subUserID_ = new ArrayList<>();
				}
				super.addAll(values, result.subUserID_);
				return this;
			}

			public Builder clearSubUserID() {
				result.subUserID_ = Collections.emptyList();
				return this;
			}

			public boolean hasTransactionID() {
				return result.hasTransactionID();
			}

			public int getTransactionID() {
				return result.getTransactionID();
			}

			/**
			 * A primitive needs no null check; any int, negatives included, is stored and marks
			 * the field as present.
			 */
			public Builder setTransactionID(final int value) {
				result.hasTransactionID = true;
				result.transactionID_ = value;
				return this;
			}

			public Builder clearTransactionID() {
				result.hasTransactionID = false;
				result.transactionID_ = 0;
				return this;
			}

			public boolean hasEnabled() {
				return result.hasEnabled();
			}

			public boolean getEnabled() {
				return result.getEnabled();
			}

			/**
			 * Setting false still marks the field as present, so writeTo emits it.
			 */
			public Builder setEnabled(final boolean value) {
				result.hasEnabled = true;
				result.enabled_ = value;
				return this;
			}

			public Builder clearEnabled() {
				result.hasEnabled = false;
				result.enabled_ = false;
				return this;
			}

			public boolean hasFullname() {
				return result.hasFullname();
			}

			public String getFullname() {
				return result.getFullname();
			}

			public Builder setFullname(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasFullname = true;
				result.fullname_ = value;
				return this;
			}

			public Builder clearFullname() {
				result.hasFullname = false;
				result.fullname_ = "";
				return this;
			}
		}

		static {
			// Loading User forces the outer initializer, so the descriptor and the field accessor
			// table are assigned before either is read.
			UserProto.getDescriptor();
		}
	}

	/**
	 * Both fields are filled once, by DescriptorAssigner, while the static block below runs.
	 */
	private static Descriptors.Descriptor internal_static_net_User_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_net_User_fieldAccessorTable;

	/**
	 * Returns the file descriptor built in the static block below; touching UserProto runs that
	 * block first.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static Descriptors.FileDescriptor descriptor;
	static {
		// Building this array initializes UUIDProto and AgentProto first, so the types the User
		// fields refer to are resolved before this descriptor is built.
		final Descriptors.FileDescriptor[] dependencies = new Descriptors.FileDescriptor[] { UUIDProto.getDescriptor(),
				AgentProto.getDescriptor(), };
		// The library calls the assigner once the descriptor is built, and the assigner is where
		// the static fields get their values.
		final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new DescriptorAssigner();
		// The string is the serialized file descriptor. It must stay consistent with the classes
		// here, because the enum and message lookups go by position within it.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom("\n\nuser.proto\022\003net\032\nuuid.proto\032\013agent.proto\"\202" + "\003\n\004User\022\027\n\004uuid\030\001 \002(\0132\t.net.UUID\022\f\n\004name" + "\030\002 \002(\t\022\024\n\femailAddress\030\003 \001(\t\022\020\n\010password" + "\030\004 \002(\t\022\033\n\004type\030\005 \002(\0162\r.net.UserType\022+\n\r" + "grantedAgents\030\006 \003(\0132\024.net.AgentPermission" + "\022#\n\020grantedVolumeIDs\030\007 \003(\0132\t.net.UUID\022\033\n" + "\010groupIDs\030\010 \003(\0132\t.net.UUID\022\'\n\nactionType" + "\030\t \002(\0162\023.net.UserActionType\022\036\n\013adminUser" + "ID\030\n \003(\0132\t.net.UUID\022\034\n\tsubUserID\030\013 \003(\0132\t" + ".net.UUID\022\025\n\rtransactionID\030\f \001(\005\022\017\n\007ena" + "bled\030\r \001(\b\022\020\n\010fullname\030\016 \001(\t*8\n\010UserType" + "\022\016\n\nSUPER_USER\020\001\022\016\n\nPOWER_USER\020\002\022\014\n\010SUB" + "_USER\020\003*2\n\016UserActionType\022\017\n\013UPSERT_USER" + "\020\001\022\017\n\013DELETE_USER\020\002B-\n\036com.dalralin.backup" + ".server.netB\tUserProtoH\001", dependencies, assigner);
	}

	/**
	 * Receives the built root descriptor and fills the static fields from it.
	 */
	private static final class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
		@Override
		public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
			descriptor = root;
			// User is taken as the file's first message type.
			internal_static_net_User_descriptor = getDescriptor().getMessageTypes().get(0);
			// Each name is the stem of a field's accessors, listed in field-number order from 1 to
			// 14. The library finds hasX, getX, setX and the related methods by these names, so
			// renaming an accessor without updating this entry breaks reflective access.
			internal_static_net_User_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_net_User_descriptor,
					new String[] { "Uuid", "Name", "EmailAddress", "Password", "Type", "GrantedAgents", "GrantedVolumeIDs","GroupIDs", 
					"ActionType", "AdminUserID", "SubUserID", "TransactionID", "Enabled", "Fullname", }, User.class,
					User.Builder.class);
			// Returning null tells the library there is no extension registry to build for this
			// file.
			return null;
		}
	}

}
