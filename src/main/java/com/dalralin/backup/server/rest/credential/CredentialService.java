/*
 * JAX-WS contract for credential management: create, update, list, fetch by ID and delete. Each
 * operation declares the faults the implementation raises for license or permission denial, failed
 * storage calls and unknown or invalid objects. Listing resolves no identifier and so declares no
 * unknown-object fault.
 */
package com.dalralin.backup.server.rest.credential;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public abstract interface CredentialService {
    public abstract Credential addCredential(@WebParam(name = "credential") Credential paramCredential)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    public abstract Credential updateCredential(@WebParam(name = "credential") Credential paramCredential)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    public abstract List<Credential> listCredentials() throws AccessControlFault, OperationFailedFault;

    public abstract Credential getCredentialByID(@WebParam(name = "id") UUID credentialID)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault;
    public abstract void deleteCredential(@WebParam(name = "id") UUID credentialID)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

}
