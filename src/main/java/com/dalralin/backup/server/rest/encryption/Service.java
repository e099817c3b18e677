/*
 * REST endpoints under /encryption that check a disksafe passphrase. checkPassphrase turns a
 * machine id string into that machine's single disksafe, confirms the calling user exists, passes
 * through the brute-force guard, then tries to load the disksafe's encryption key with the given
 * passphrase. validatePassphrase only checks a passphrase against the XTS_AES_256 rules, without
 * touching any disksafe. Each failure is reported as an OperationFailedFault, and a void return
 * means the check passed.
 */
package com.dalralin.backup.server.rest.encryption;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.disksafe.DiskSafeServiceImpl;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import mazz.i18n.LoggerFactory;

@Path("/encryption")
public class Service extends AbstractServiceImpl {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(Service.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(Service.class);

	@POST
	@Path("/{id}")
	public void checkPassphrase(@PathParam("id") String id, String passphrase) throws OperationFailedFault {
		// The passphrase is not logged; the mask string "******" is passed in its place, and only
		// the id is logged.
		APIUtil.debugMethodCalled(debug, new String[] { "id" }, new Object[] { id }, "******");
		// Id of the current user
		UUID userId = APIUtil.getCurrentUser().getId();
		// Validate the machine id and get the associated disksafe
		UUID machineId = null;
		// A null or blank id skips parsing and leaves machineId null, so it fails at the null
		// check below; blank, malformed and unknown ids all give the same invalid-machine-id
		// message.
		if (id != null && !id.trim().isEmpty()) {
			try {
				machineId = UUID.fromString(id);
			} catch (Exception ex) {
				throw APIUtil.getOperationFailedFault(debug, "Messages.invalid-machine-id");
			}
		}

		if (machineId == null) {
			throw APIUtil.getOperationFailedFault(debug, "Messages.invalid-machine-id");
		}
		Agent machine = AgentFacade.make().getAgentById(machineId);
		if (machine == null) {
			throw APIUtil.getOperationFailedFault(debug, "Messages.invalid-machine-id");
		}

		List<DiskSafePointer> diskSafePointers = DiskSafeFacade.make().getDiskSafePointers(machine);
		if (diskSafePointers == null || diskSafePointers.isEmpty()) {
			throw APIUtil.getOperationFailedFault(debug, "Messages.the-specified-machine-is-not-associated-with-any-disk-safes");
		}
		// Only one disksafe can be checked, so a machine with two or more is rejected rather than
		// guessing which key to test.
		if (diskSafePointers.size() > 1) {
			throw APIUtil.getOperationFailedFault(debug, "Messages.the-specified-machine-is-associated-with-more-than-one-disk-safe");
		}
		UUID diskSafeId = diskSafePointers.get(0).getId();

		// Assert user exists on this server
		if (UserFacade.make().getUserById(userId) == null) {
			throw APIUtil.getOperationFailedFault(debug, "Messages.API.the-specified-user-id-does-not-exist-on-this-server");
		}

		// Security against brute-force attacks
		try {
			// The guard is keyed by the disksafe id string and runs before any key is loaded; it
			// can be interrupted, and an interrupt is reported as a fault.
			DiskSafeServiceImpl.guardAgainstBrute(diskSafeId.toString());
		} catch (InterruptedException ie) {
			throw APIUtil.getOperationFailedFault(debug, "Errors.Main.interrupted");
		}

		// Assert disksafe exists on this server
		DiskSafePointer diskSafePointer;
		// The pointer is fetched again by id, and this result is what the key load below uses.
		if ((diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId)) == null) {
			throw APIUtil.getOperationFailedFault(debug, "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server");
		}
		// Check that the passphrase is correct
		try {
			// A wrong passphrase shows up as a DiskSafeException, whose message key and arguments
			// are carried into the fault.
			DiskSafeFacade.make().loadEncryptionKey(diskSafePointer, passphrase);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(debug, ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
		}
	}

	@POST
	@Path("/")
	public void validatePassphrase(String passphrase) throws OperationFailedFault {
		APIUtil.debugMethodCalled(debug, null, null, "******");
		try {
			DiskSafeFacade.make().validateEncryptionPassphrase(EncryptionType.XTS_AES_256, passphrase, true);
		} catch (DiskSafeException e) {
			throw APIUtil.getOperationFailedFault(debug, e, e.getMsgKey(), (Object[]) e.getVarArgs());
		}
	}
}
