/*
 * Builds the serialized User protobuf sent for a user change, given the user's UUID, an action
 * type and a transaction ID. A delete is built from the UUID alone with placeholder fields. Other
 * action types load the user through UserFacade and copy its account fields, its mapped user type,
 * and the IDs of its administrators, sub-users and groups. convertDAOUserTypeToProtocol supplies
 * the type mapping. A null return means the user was not found.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.UserProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;

import org.apache.log4j.Logger;

public class UserUpdateMessageProvider extends ObjectMessageProvider {
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(UserUpdateMessageProvider.class);

    /**
     * Each known DAO type maps to the same-named protocol type, and any other value falls back to
     * SUB_USER. A null argument throws NullPointerException at the switch.
     */
    protected static UserProto.UserType convertDAOUserTypeToProtocol(UserType userType) {
        switch (userType) {
            case SUPER_USER:
                return UserProto.UserType.SUPER_USER;
            case POWER_USER:
                return UserProto.UserType.POWER_USER;
            case SUB_USER:
                return UserProto.UserType.SUB_USER;
            default:
                return UserProto.UserType.SUB_USER;
        }
    }

    @Override
    public byte[] getMessageForObjectID(UUID aUUID, int actionType, int transactionID) {
        // action type 2 is a delete, 1 an upsert
        if (actionType == 2) {
            debug.debug("UserUpdateMessageProvider: DELETE getMessageForObjectID called for User with ID " + aUUID.toString());
            UserProto.User.Builder user = UserProto.User.newBuilder();
            user.setTransactionID(transactionID);
            user.setName("DELETE");
            user.setPassword("DELETE");
            user.setEmailAddress("DELETE");
            // The delete message still sets a user type, always POWER_USER, alongside the DELETE
            // placeholder texts.
            user.setType(UserProto.UserType.POWER_USER);
            UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
            uuid.setLeastSignificantBits(aUUID.getLeastSignificantBits());
            uuid.setMostSignificantBits(aUUID.getMostSignificantBits());
            user.setUuid(uuid);
            user.setActionType(UserProto.UserActionType.DELETE_USER);
            return user.build().toByteArray();
        } else {
            // Every action type other than 2 reloads the user, so a user removed since the change
            // was queued yields null.
            User aUser = UserFacade.getInstance().findById(aUUID);

            if (aUser != null) {
                debug.debug("UserUpdateMessageProvider: getMessageForObjectID called for User: " + aUser.getUsername());
                UserProto.User.Builder user = UserProto.User.newBuilder();
                user.setTransactionID(transactionID);
                user.setEnabled(aUser.getEnabled());
                user.setName(aUser.getUsername());
                // The password is copied exactly as the User object returns it; this method does
                // no encoding of its own.
                user.setPassword(aUser.getPassword());
                // The full name is set only when present; otherwise the field is left unset.
                if (aUser.getName() != null) user.setFullname(aUser.getName());
                user.setEmailAddress(aUser.getEmailAddress());
                user.setType(convertDAOUserTypeToProtocol(aUser.getUserType()));
                UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
                uuid.setLeastSignificantBits(aUser.getId().getLeastSignificantBits());
                uuid.setMostSignificantBits(aUser.getId().getMostSignificantBits());
                user.setUuid(uuid);
                // Administrator and sub-user IDs go into separate repeated fields, with one UUID
                // entry per related user.
                for (User admUser : aUser.getAdministrators()) {
                    UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
                    userId.setLeastSignificantBits(admUser.getId().getLeastSignificantBits());
                    userId.setMostSignificantBits(admUser.getId().getMostSignificantBits());
                    user.addAdminUserID(userId);
                }
                for (User subUser : aUser.getSubUsers()) {
                    UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
                    userId.setLeastSignificantBits(subUser.getId().getLeastSignificantBits());
                    userId.setMostSignificantBits(subUser.getId().getMostSignificantBits());
                    user.addSubUserID(userId);
                }
                // Only action type 1 sets UPSERT_USER; other values leave the action type unset.
                switch (actionType) {
                    case 1:
                        user.setActionType(UserProto.UserActionType.UPSERT_USER);
                        break;
                    case 2:
                        user.setActionType(UserProto.UserActionType.DELETE_USER);
                        break;
                }
                // Group memberships add one UUID entry per group, so a user in no groups sends an
                // empty list.
                for (Group group : aUser.getGroups()) {
                    UUIDProto.UUID.Builder groupId = UUIDProto.UUID.newBuilder();
                    groupId.setLeastSignificantBits(group.getId().getLeastSignificantBits());
                    groupId.setMostSignificantBits(group.getId().getMostSignificantBits());
                    user.addGroupIDs(groupId);
                }
                return user.build().toByteArray();
            }
        }
        // Reached only when the user lookup returned null, because the delete branch always
        // returns earlier.
        debug.debug("UserUpdateMessageProvider: getMessageForObjectID returned NULL for UserID:" + aUUID.toString());
        return null;
    }
}
