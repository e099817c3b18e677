/*
 * Takes the highest transaction number first, then renames one user and creates and removes one
 * group. It then reads back only the transactions numbered above that mark, keyed by the id of the
 * changed object. A map keeps one entry per key, so each object ends with the last of its
 * transactions in the returned list, and that is the entry the type checks look at.
 */
package com.dalralin.control.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.Transaction;
import com.dalralin.control.dao.pojo.User;

/**
 * The user and group changes the Control server hands on to its backup servers: the database's
 * triggers keep one transaction a changed object, numbered in order.
 */
public class TransactionFacadeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Test
	public void userAndGroupChangesAreNumberedTransactions() throws Exception {
		// The mark: only transactions numbered above it are asked for below, so rows from earlier
		// tests or runs are left out.
		int last = TransactionFacade.getLastTransactionID();

		User user = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		user.setName("renamed");
		UserFacade.getInstance().merge(user);
		Group group = new Group(UUID.randomUUID());
		group.setName(ControlTestServer.unique("group"));
		group.setDescription("");
		GroupFacade.getInstance().create(group);
		GroupFacade.getInstance().remove(GroupFacade.getInstance().findById(group.getId()));

		Map<UUID, Transaction> changes = new HashMap<UUID, Transaction>();
		for (Transaction transaction : TransactionFacade.getTransactionsAboveID(last)) {
			// A later transaction for the same object replaces the earlier one, so the group's
			// entry must be its removal, not its creation, for the 'D' check to hold.
			changes.put(transaction.getId(), transaction);
		}
		assertEquals("USR", changes.get(user.getId()).getObjectType());
		assertEquals("U", changes.get(user.getId()).getTransactionType());
		assertEquals("GRP", changes.get(group.getId()).getObjectType());
		assertEquals("D", changes.get(group.getId()).getTransactionType());
		// The group was removed after the user was renamed, so its number must be the higher. With
		// no change made since, it must also be the newest number overall.
		assertTrue(changes.get(group.getId()).getTransactionID() > changes.get(user.getId()).getTransactionID());
		assertEquals(changes.get(group.getId()).getTransactionID(), TransactionFacade.getLastTransactionID());
	}
}
