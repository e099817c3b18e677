/*
 * Builds the serialized Group protobuf sent for a group change, given the group's UUID, an action
 * type and a transaction ID. A delete needs no lookup and fills the name and description with the
 * DELETE placeholder. Any other action type loads the group through GroupFacade and copies its
 * name, description, ID and member user IDs. Returns null when the group is not found.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.net.GroupProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.GroupFacade;

public class GroupUpdateMessageProvider extends ObjectMessageProvider {
    @Override
    public byte[] getMessageForObjectID(UUID aUUID, int actionType, int transactionID) {
        // action type 2 is a delete, 1 an upsert
        if (actionType == 2) {
            // The delete message carries only the transaction ID, the given UUID, placeholder text
            // and the delete action.
            GroupProto.Group.Builder msg = GroupProto.Group.newBuilder();
            msg.setTransactionID(transactionID);
            msg.setName("DELETE");
            msg.setDescription("DELETE");
            UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
            uuid.setLeastSignificantBits(aUUID.getLeastSignificantBits());
            uuid.setMostSignificantBits(aUUID.getMostSignificantBits());
            msg.setUuid(uuid);
            msg.setActionType(GroupProto.GroupActionType.DELETE_GROUP);
            return msg.build().toByteArray();
        } else {
            Group group = GroupFacade.getInstance().findById(aUUID);
            if (group != null) {
                GroupProto.Group.Builder msg = GroupProto.Group.newBuilder();
                msg.setTransactionID(transactionID);
                msg.setName(group.getName());
                msg.setDescription(group.getDescription());
                UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
                // Here the ID is copied from the loaded group rather than from aUUID.
                uuid.setLeastSignificantBits(group.getId().getLeastSignificantBits());
                uuid.setMostSignificantBits(group.getId().getMostSignificantBits());
                msg.setUuid(uuid);
                // For action types other than 1, no action type is set on this message.
                switch (actionType) {
                    case 1:
                        msg.setActionType(GroupProto.GroupActionType.UPSERT_GROUP);
                        break;
                    case 2:
                        msg.setActionType(GroupProto.GroupActionType.DELETE_GROUP);
                        break;
                }
                // Each member user adds one UUID entry, in the iteration order of getUsers(). A
                // group with no users yields an empty list.
                for (User user : group.getUsers()) {
                    UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
                    userId.setLeastSignificantBits(user.getId().getLeastSignificantBits());
                    userId.setMostSignificantBits(user.getId().getMostSignificantBits());
                    msg.addUserIDs(userId);
                }
                return msg.build().toByteArray();
            }
        }
        return null;
    }

}
