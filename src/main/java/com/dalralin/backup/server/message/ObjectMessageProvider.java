/*
 * Subclasses turn an object ID, an action code and a transaction ID into an encoded byte message.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.om.uuid.UUID;

public abstract class ObjectMessageProvider {

	/**
	 * Action-code values for the actionType parameter of getMessageForObjectID.
	 */
	public final static int ACTION_TYPE_UPSERT = 1;
	public final static int ACTION_TYPE_DELETE = 2;
	public abstract byte[] getMessageForObjectID(UUID objectID, int actionType, int transactionID);

}
