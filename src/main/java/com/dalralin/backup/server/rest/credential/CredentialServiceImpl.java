/*
 * Serves the credential contract over both JAX-WS and JAX-RS under /credential. Conversion and
 * validation go to CredentialUtil, persistence to the CredentialsFacade singleton. Every method
 * checks the license first. The ID-based operations resolve their target by scanning the current
 * user's accessible credentials, so an ID outside that list gets the same fault as a nonexistent
 * one. A facade CredentialsException becomes an OperationFailedFault carrying the exception's
 * localized message.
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

import java.util.Iterator;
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

@WebService(
        endpointInterface = "com.dalralin.backup.server.rest.credential.CredentialService",
        serviceName = "credential",
        name = "credential")
@Path("/credential")
public class CredentialServiceImpl
        extends AbstractServiceImpl
        implements CredentialService {
    @POST
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Credential addCredential(Credential credential)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        CredentialUtil.hasLicenseEnabled();


        // Inbound translation validates, checks ownership and encrypts. The stored result is then
        // translated back, so the response carries the saved ID but not the password or secret
        // key.
        Credentials tmp = CredentialUtil.translateFromAPI(credential);
        try {
            return CredentialUtil.translateFromOM(CredentialsFacade.getInstance()
                    .addCredentials(APIUtil.buildActivitySource(), tmp));
        } catch (CredentialsException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }

    @PUT
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Credential updateCredential(Credential credential)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        CredentialUtil.hasLicenseEnabled();
        // The ID picks which stored credential to replace and is matched against the caller's list
        // below.
        if (credential.getUuid() == null) {
            throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
        }
        // Translation runs before the access scan, so validation and ownership faults are reported
        // ahead of an unknown ID.
        Credentials tmp = CredentialUtil.translateFromAPI(credential);
        try {
            // The ID must be among the credentials the current user may list; otherwise the same
            // invalid-ID fault as for a missing ID is thrown.
            List<Credentials> accessList = CredentialsFacade.getInstance().listCredentials(APIUtil.getCurrentUser());
            boolean found = false;
            for (Credentials existing : accessList) {
                if (existing.getId().equals(tmp.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
            }
            return CredentialUtil.translateFromOM(CredentialsFacade.getInstance()
                    .updateCredentials(APIUtil.buildActivitySource(), tmp));
        } catch (CredentialsException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }

    @GET
    @Produces({"application/json"})
    public List<Credential> listCredentials()
            throws AccessControlFault, OperationFailedFault {
        CredentialUtil.hasLicenseEnabled();

        try {
            // Returns only what the facade lists for the current user, each entry converted by
            // translateFromOM.
            return CredentialUtil.translateFromOM(CredentialsFacade.getInstance()
                    .listCredentials(APIUtil.getCurrentUser()));
        } catch (CredentialsException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }

    @GET
    @Path("/{id}")
    public Credential getCredentialByID(
            @PathParam("id") UUID credentialID)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        CredentialUtil.hasLicenseEnabled();

        // A null path ID is rejected before the facade is queried.
        if (credentialID == null) {
            throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
        }
        try {
            // Linear scan: the path UUID is translated and compared with each accessible
            // credential's ID, and the first match is returned. Finishing the loop without a match
            // falls through to the invalid-ID fault.
            List<Credentials> accessList = CredentialsFacade.getInstance().listCredentials(APIUtil.getCurrentUser());
            Iterator<Credentials> iterator = accessList.iterator();
            while (iterator.hasNext()) {
                Credentials tmp = iterator.next();
                if (tmp.getId().equals(APIUtil.translateUUID(credentialID))) {
                    return CredentialUtil.translateFromOM(tmp);
                }
            }
        } catch (CredentialsException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
        throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
    }

    @DELETE
    @Path("/{id}")
    public void deleteCredential(
            @PathParam("id") UUID credentialID)
            throws OperationFailedFault, AccessControlFault, UnknownObjectFault {
        CredentialUtil.hasLicenseEnabled();

        if (credentialID == null) {
            throw APIUtil.getUnknownObjectFault("Errors.invalid-credentials-id");
        }
        try {
            // Uses the same access scan, so a credential can only be removed if the current user
            // can list it. It is removed at the first match and the method returns at once.
            List<Credentials> accessList = CredentialsFacade.getInstance().listCredentials(APIUtil.getCurrentUser());
            Iterator<Credentials> iterator = accessList.iterator();
            while (iterator.hasNext()) {
                Credentials tmp = iterator.next();
                if (tmp.getId().equals(APIUtil.translateUUID(credentialID))) {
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
