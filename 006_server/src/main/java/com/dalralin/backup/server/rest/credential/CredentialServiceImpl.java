/*
 * Exposes create, update, list, fetch and delete operations on stored credentials under
 * /credential, as JSON REST methods and as a web service. Each method first calls
 * CredentialUtil.hasLicenseEnabled(), then uses CredentialUtil to translate between the API
 * Credential type and the stored Credentials type. The work itself is handed to the
 * CredentialsFacade singleton, and any CredentialsException is rethrown as an OperationFailedFault
 * carrying its localized message. Fetch and delete find their target by scanning the current
 * user's credential list, not by a direct lookup.
 */
package com.dalralin.backup.server.rest.credential;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.om.pojo.Credentials;

import java.util.List;
import java.util.UUID;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@WebService(endpointInterface="com.dalralin.backup.server.rest.credential.CredentialService",
            serviceName="credential", 
            name="credential")
@Path("/credential")
public class CredentialServiceImpl extends AbstractServiceImpl implements CredentialService {

	@POST
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public Credential addCredential(Credential credential) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		CredentialUtil.hasLicenseEnabled();
		Credentials tmp = CredentialUtil.translateFromAPI(credential);
		try {
			// The response is translated from the object the facade returns, not from the
			// credential that was submitted.
			return CredentialUtil.translateFromOM(CredentialsFacade.getInstance().addCredentials(APIUtil.buildActivitySource(), tmp));
		} catch (CredentialsException e) {
			throw new OperationFailedFault(e.getLocalizedMessage());
		}
	}

	@PUT
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public Credential updateCredential(Credential credential) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		CredentialUtil.hasLicenseEnabled();
		Credentials tmp = CredentialUtil.translateFromAPI(credential);
		try {
			return CredentialUtil.translateFromOM(CredentialsFacade.getInstance().updateCredentials(APIUtil.buildActivitySource(), tmp));
		} catch (CredentialsException e) {
			throw new OperationFailedFault(e.getLocalizedMessage());
		}
	}

	@GET
	@Produces({"application/json"})
	public List<Credential> listCredentials() throws AccessControlFault,  OperationFailedFault {
		CredentialUtil.hasLicenseEnabled();
		try {
			// Only the current user's credentials are requested, and the list form of
			// translateFromOM converts each of them.
			return CredentialUtil.translateFromOM(CredentialsFacade.getInstance().listCredentials(APIUtil.getCurrentUser()));
		} catch (CredentialsException e) {
			throw new OperationFailedFault(e.getLocalizedMessage());
		}
	}

	@GET
	@Path("/{id}")
	public Credential getCredentialByID(@PathParam("id") UUID id) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		CredentialUtil.hasLicenseEnabled();
		// A null id gets the same unknown-object fault as an id that matches nothing.
		if(id == null) {
			throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
		}
		try {
			List<Credentials> accessList = CredentialsFacade.getInstance().listCredentials(APIUtil.getCurrentUser());
			// The scan covers only the current user's own list, so an id held by another user is
			// never matched and is reported as unknown. The path id is converted with
			// APIUtil.translateUUID on every pass before it is compared.
			for(Credentials tmp : accessList) {
				if(tmp.getId().equals(APIUtil.translateUUID(id))) {
					return CredentialUtil.translateFromOM(tmp);
				}
			}
		} catch (CredentialsException e) {
			throw new OperationFailedFault(e.getLocalizedMessage());
		}
		// Reached when no entry matches, which includes an empty list.
		throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
	}

	@DELETE
	@Path("/{id}")
	public void deleteCredential(@PathParam("id") UUID id) throws OperationFailedFault,  AccessControlFault, UnknownObjectFault {
		CredentialUtil.hasLicenseEnabled();
		if(id == null) {
			throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
		}
		try {
			// The lookup works as in getCredentialByID, so only credentials visible to the current
			// user can be removed.
			List<Credentials> accessList = CredentialsFacade.getInstance().listCredentials(APIUtil.getCurrentUser());
			for(Credentials tmp : accessList) {
				if(tmp.getId().equals(APIUtil.translateUUID(id))) {
					// The facade is given the stored object found in the list, and the return
					// stops the loop after the first match.
					CredentialsFacade.getInstance().removeCredentials(APIUtil.buildActivitySource(), tmp);
					return;
				}
			}
		} catch (CredentialsException e) {
			throw new OperationFailedFault(e.getLocalizedMessage());
		}
		throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
	}
}
