// Protocol message classes of allgroups.proto, in the form that protoc 2.1 gives them
// (runtime: protobuf-java 2.1.0, like the other message classes of this package).
package com.dalralin.backup.server.net;

/**
 * Holds the AllGroups message, a repeated Group list and an optional control UUID, and the static
 * descriptor it uses for reflection; the descriptor is built once, when this outer class is first
 * initialized.
 */
public final class AllGroupsProto {
	private AllGroupsProto() {
	}

	/**
	 * No extensions are declared, so registering adds nothing.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
	}

	public static final class AllGroups extends com.google.protobuf.GeneratedMessage {
		// Use AllGroups.newBuilder() to construct.
		private AllGroups() {
		}

		/**
		 * A shared empty instance, with no groups and no control UUID; mergeFrom tests for it by
		 * identity to skip work.
		 */
		private static final AllGroups defaultInstance = new AllGroups();

		public static AllGroups getDefaultInstance() {
			return defaultInstance;
		}

		public AllGroups getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
			return AllGroupsProto.internal_static_net_AllGroups_descriptor;
		}

		protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return AllGroupsProto.internal_static_net_AllGroups_fieldAccessorTable;
		}

		// repeated net.Group groups = 1;
		public static final int GROUPS_FIELD_NUMBER = 1;
		/**
		 * Starts as the shared immutable empty list; builders swap in an ArrayList on the first
		 * add, and buildPartial wraps it read-only, so a built message's list cannot change.
		 */
		private java.util.List<GroupProto.Group> groups_ = java.util.Collections.emptyList();

		public java.util.List<GroupProto.Group> getGroupsList() {
			return groups_;
		}

		public int getGroupsCount() {
			return groups_.size();
		}

		public GroupProto.Group getGroups(int index) {
			return groups_.get(index);
		}

		// optional net.UUID controlUUID = 2;
		public static final int CONTROLUUID_FIELD_NUMBER = 2;
		/**
		 * Presence is tracked apart from the value, since an unset controlUUID_ still holds the
		 * UUID default instance; hasControlUUID decides whether it is written.
		 */
		private boolean hasControlUUID;
		private UUIDProto.UUID controlUUID_ = UUIDProto.UUID.getDefaultInstance();

		public boolean hasControlUUID() {
			return hasControlUUID;
		}

		public UUIDProto.UUID getControlUUID() {
			return controlUUID_;
		}

		/**
		 * Only the groups are checked, each by its own isInitialized; AllGroups has no required
		 * fields, and the UUID is not checked.
		 */
		public final boolean isInitialized() {
			for (GroupProto.Group element : getGroupsList()) {
				if (!element.isInitialized()) return false;
			}
			return true;
		}

		/**
		 * Writes the groups in list order as field 1, then the UUID as field 2 only when set, then
		 * any unknown fields kept from parsing, so those fields round-trip.
		 */
		public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
			for (GroupProto.Group element : getGroupsList()) {
				output.writeMessage(1, element);
			}
			if (hasControlUUID()) {
				output.writeMessage(2, getControlUUID());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means not yet computed; a built message does not change, so the first result is
		 * reused.
		 */
		private int memoizedSerializedSize = -1;

		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			for (GroupProto.Group element : getGroupsList()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, element);
			}
			if (hasControlUUID()) {
				size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getControlUUID());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Every parseFrom form merges into a new builder and ends with buildParsed, so a missing
		 * required field inside a group surfaces as InvalidProtocolBufferException.
		 */
		public static AllGroups parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AllGroups parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AllGroups parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}

		public static AllGroups parseFrom(byte[] data, com.google.protobuf.ExtensionRegistry extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}

		public static AllGroups parseFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AllGroups parseFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		/**
		 * Reads a length prefix first, so several messages can follow one another on one stream.
		 */
		public static AllGroups parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input).buildParsed();
		}

		public static AllGroups parseDelimitedFrom(java.io.InputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeDelimitedFrom(input, extensionRegistry).buildParsed();
		}

		public static AllGroups parseFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}

		public static AllGroups parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder newBuilderForType() {
			return new Builder();
		}

		public static Builder newBuilder(AllGroups prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Fills one result message in place; build or buildPartial hands it out and sets result to
		 * null, so each builder yields one message.
		 */
		public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> {
			// Construct using AllGroups.newBuilder()
			private Builder() {
			}

			AllGroups result = new AllGroups();

			protected AllGroups internalGetResult() {
				return result;
			}

			public Builder clear() {
				result = new AllGroups();
				return this;
			}

			/**
			 * Copies by merging the current result into a fresh builder, since buildPartial hands
			 * result out without copying it.
			 */
			public Builder clone() {
				return new Builder().mergeFrom(result);
			}

			public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
				return AllGroups.getDescriptor();
			}

			public AllGroups getDefaultInstanceForType() {
				return AllGroups.getDefaultInstance();
			}

			public AllGroups build() {
				// After a build, result is null and this check is passed over, leaving
				// buildPartial to throw IllegalStateException.
				if (result != null && !isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result);
				}
				return buildPartial();
			}

			private AllGroups buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw new com.google.protobuf.UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}

			public AllGroups buildPartial() {
				if (result == null) {
					throw new IllegalStateException("build() has already been called on this Builder.");
				}
				// The identity test leaves the shared empty list as it is; any list the builder
				// made is wrapped, so the message stays read-only.
				if (result.groups_ != java.util.Collections.EMPTY_LIST) {
					result.groups_ = java.util.Collections.unmodifiableList(result.groups_);
				}
				AllGroups returnMe = result;
				// Clearing result stops later builder calls from changing the message just
				// returned.
				result = null;
				return returnMe;
			}

			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof AllGroups) {
					return mergeFrom((AllGroups) other);
				} else {
					// Other message types go through the superclass's descriptor-based merge.
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(AllGroups other) {
				if (other == AllGroups.getDefaultInstance()) return this;
				// Groups are appended, not replaced; the shared empty list is swapped for a new
				// ArrayList before the first add.
				if (!other.groups_.isEmpty()) {
					if (result.groups_.isEmpty()) {
						result.groups_ = new java.util.ArrayList<GroupProto.Group>();
					}
					result.groups_.addAll(other.groups_);
				}
				// A set UUID is merged field by field into the one already held, through
				// mergeControlUUID.
				if (other.hasControlUUID()) {
					mergeControlUUID(other.getControlUUID());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input) throws java.io.IOException {
				return mergeFrom(input, com.google.protobuf.ExtensionRegistry.getEmptyRegistry());
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistry extensionRegistry) throws java.io.IOException {
				com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
						.newBuilder(this.getUnknownFields());
				while (true) {
					// A tag is the field number times 8 plus the wire type: 10 is field 1 and 18
					// is field 2, both length-delimited messages; 0 means the input ended.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						this.setUnknownFields(unknownFields.build());
						return this;
					default: {
						// Unrecognised fields are kept in unknownFields; a false return, as for an
						// end-group tag, ends this message with what was read so far.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							this.setUnknownFields(unknownFields.build());
							return this;
						}
						break;
					}
					case 10: {
						GroupProto.Group.Builder subBuilder = GroupProto.Group.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addGroups(subBuilder.buildPartial());
						break;
					}
					case 18: {
						UUIDProto.UUID.Builder subBuilder = UUIDProto.UUID.newBuilder();
						// A second occurrence of field 2 is merged into the first instead of
						// replacing it.
						if (hasControlUUID()) {
							subBuilder.mergeFrom(getControlUUID());
						}
						input.readMessage(subBuilder, extensionRegistry);
						setControlUUID(subBuilder.buildPartial());
						break;
					}
					}
				}
			}

			// repeated groups = 1;
			public java.util.List<GroupProto.Group> getGroupsList() {
				// Wrapped read-only so that callers cannot get round the copy-on-write below;
				// changes go through the set, add and clear methods.
				return java.util.Collections.unmodifiableList(result.groups_);
			}

			public int getGroupsCount() {
				return result.getGroupsCount();
			}

			public GroupProto.Group getGroups(int index) {
				return result.getGroups(index);
			}

			public Builder setGroups(int index, GroupProto.Group value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.groups_.set(index, value);
				return this;
			}

			public Builder setGroups(int index, GroupProto.Group.Builder builderForValue) {
				// Calls build on the sub-builder, so an uninitialized Group throws here, while
				// parsing adds groups through buildPartial.
				result.groups_.set(index, builderForValue.build());
				return this;
			}

			public Builder addGroups(GroupProto.Group value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// Copy-on-write: the shared empty list is replaced by a new ArrayList before the
				// first add.
				if (result.groups_.isEmpty()) {
					result.groups_ = new java.util.ArrayList<GroupProto.Group>();
				}
				result.groups_.add(value);
				return this;
			}

			public Builder addGroups(GroupProto.Group.Builder builderForValue) {
				if (result.groups_.isEmpty()) {
					result.groups_ = new java.util.ArrayList<GroupProto.Group>();
				}
				result.groups_.add(builderForValue.build());
				return this;
			}

			public Builder addAllGroups(java.lang.Iterable<? extends GroupProto.Group> values) {
				if (result.groups_.isEmpty()) {
					result.groups_ = new java.util.ArrayList<GroupProto.Group>();
				}
				super.addAll(values, result.groups_);
				return this;
			}

			public Builder clearGroups() {
				// Goes back to the shared empty list, so the next add starts a new ArrayList.
				result.groups_ = java.util.Collections.emptyList();
				return this;
			}

			// optional controlUUID = 2;
			public boolean hasControlUUID() {
				return result.hasControlUUID();
			}

			public UUIDProto.UUID getControlUUID() {
				return result.getControlUUID();
			}

			public Builder setControlUUID(UUIDProto.UUID value) {
				if (value == null) {
					throw new NullPointerException();
				}
				result.hasControlUUID = true;
				result.controlUUID_ = value;
				return this;
			}

			public Builder setControlUUID(UUIDProto.UUID.Builder builderForValue) {
				result.hasControlUUID = true;
				result.controlUUID_ = builderForValue.build();
				return this;
			}

			public Builder mergeControlUUID(UUIDProto.UUID value) {
				// Merges into the held UUID only when one is set and it is not the default
				// instance; otherwise the value is taken as it is.
				if (result.hasControlUUID() && result.controlUUID_ != UUIDProto.UUID.getDefaultInstance()) {
					result.controlUUID_ = UUIDProto.UUID.newBuilder(result.controlUUID_).mergeFrom(value).buildPartial();
				} else {
					result.controlUUID_ = value;
				}
				result.hasControlUUID = true;
				return this;
			}

			public Builder clearControlUUID() {
				// Resets both the flag and the value, so an unset field still reads as the default
				// UUID.
				result.hasControlUUID = false;
				result.controlUUID_ = UUIDProto.UUID.getDefaultInstance();
				return this;
			}
		}

		static {
			// Touching the outer descriptor makes sure the static descriptor fields are set before
			// this class's accessors use them.
			AllGroupsProto.getDescriptor();
		}
	}

	private static com.google.protobuf.Descriptors.Descriptor internal_static_net_AllGroups_descriptor;
	private static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_net_AllGroups_fieldAccessorTable;

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized file descriptor of this message set, parsed by internalBuildGeneratedFileFrom
		// together with the Group and UUID descriptors it depends on.
		java.lang.String descriptorData = "\n\017allgroups.proto\022\003net\032\013group.proto\032\nuui"
				+ "d.proto\"G\n\tAllGroups\022\032\n\006groups\030\001 \003(\0132\n.n"
				+ "et.Group\022\036\n\013controlUUID\030\002 \001(\0132\t.net.UUID"
				+ "B2\n\036com.dalralin.backup.server.netB\016AllG"
				+ "roupsProtoH\001";
		// Called back with the built descriptor: stores it, takes AllGroups as message type 0, and
		// builds the accessor table, whose names Groups and ControlUUID must match the accessor
		// methods for reflection to find them.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_net_AllGroups_descriptor = getDescriptor().getMessageTypes().get(0);
				internal_static_net_AllGroups_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_net_AllGroups_descriptor, new java.lang.String[] { "Groups", "ControlUUID", }, AllGroupsProto.AllGroups.class, AllGroupsProto.AllGroups.Builder.class);
				// Null means there are no extensions to register.
				return null;
			}
		};
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { GroupProto.getDescriptor(), UUIDProto.getDescriptor(), }, assigner);
	}
}
