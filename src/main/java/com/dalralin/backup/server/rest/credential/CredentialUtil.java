/*
 * Converts credentials between the REST Credential form and the stored Credentials object, in both
 * directions, singly or as lists. Going in, it checks ownership and permission, requires a name,
 * type and visibility, and validates the type-specific details. It then encrypts the two secret
 * fields through CredentialsFacade into keyData1/keyData2. Going out, it rebuilds the API object
 * and decrypts only keyData1. Faults from APIUtil carry message keys, and CredentialsException is
 * rewrapped as OperationFailedFault.
 */
package com.dalralin.backup.server.rest.credential;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;

import java.util.ArrayList;
import java.util.List;

public class CredentialUtil {
    /**
     * Checks run in a fixed order: owner, permission, name, type, visibility, then details. The
     * first failure throws, so later fields are not examined.
     */
    public static Credentials translateFromAPI(com.dalralin.backup.server.rest.credential.Credential credential) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        Credentials ret = new Credentials();
        CredentialsFacade cfInstance = CredentialsFacade.getInstance();
        UserFacade ufInstance = UserFacade.make();

        if(credential.getUuid() != null){
            ret.setId(APIUtil.translateUUID(credential.getUuid()));
        }


        if(credential.getOwnerID() == null){
            // A missing owner is rejected before any user lookup.
            throw APIUtil.getAccessControlFault("Messages.Control.unknown-user-id", "");
        }

        User owner = ufInstance.getUserById(APIUtil.translateUUID(credential.getOwnerID()));
        // Permission is judged for the current user against the resolved owner. A denial reuses
        // the unknown-user-id message, so a forbidden owner looks the same as an unknown one.
        if(!ufInstance.userHasUserPermission(APIUtil.getCurrentUser(), owner)){
            throw APIUtil.getAccessControlFault("Messages.Control.unknown-user-id", credential.getOwnerID());
        }
        ret.setOwner(owner);

        if(credential.getName() == null || credential.getName().trim().isEmpty()){
            throw APIUtil.getAccessControlFault("Errors.UI.name-cannot-be-empty");
        }
        ret.setName(credential.getName());

        if(credential.getType() == null){
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.unknown-credential-type"));
        }
        ret.setType(credential.getType().getAttributeType());

        if(credential.getVisibility() == null){
            throw APIUtil.getUnknownObjectFault("Messages.API.unknown-visibility-type");
        }
        ret.setVisibility(credential.getVisibility().getAttributeType());

        try{
            switch (credential.getType().getAttributeType()) {
                case AMAZON_GLACIER: {
                    validate(credential.getAmazonGlacierDetails());
                    // Access key and secret key are encrypted into keyData1 and keyData2. The
                    // plaintext on the incoming details is then blanked, so the attached details
                    // object holds "" rather than the secret.
                    ret.setKeyData1(cfInstance.encryptText(credential.getAmazonGlacierDetails().getAmazonGlacierAccessKey()));
                    ret.setKeyData2(cfInstance.encryptText(credential.getAmazonGlacierDetails().getAmazonGlacierSecretKey()));
                    credential.getAmazonGlacierDetails().setAmazonGlacierAccessKey("");
                    credential.getAmazonGlacierDetails().setAmazonGlacierSecretKey("");
                    ret.setCredentialDetails(credential.getAmazonGlacierDetails());
                    break;
                }
                case FTP: {
                    validate(credential.getFTPDetails());
                    // Same pattern for FTP: username goes to keyData1 and password to keyData2,
                    // and both are blanked before the details are attached.
                    ret.setKeyData1(cfInstance.encryptText(credential.getFTPDetails().getUsername()));
                    ret.setKeyData2(cfInstance.encryptText(credential.getFTPDetails().getPassword()));
                    credential.getFTPDetails().setUsername("");
                    credential.getFTPDetails().setPassword("");
                    ret.setCredentialDetails(credential.getFTPDetails());
                    break;
                }
                default:
                    // Any type without a case above fails here with the type in the message.
                    throw APIUtil.getOperationFailedFault("Errors.Main.unsupported-credential-type-x", credential.getType().getAttributeType());
            }
        }catch(CredentialsException ex){
            // Encryption failures surface as OperationFailedFault carrying the exception's own
            // message key.
            throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey());
        }

        return ret;
    }

    /**
     * Rebuilds the API view. The type and visibility are looked up by their toString, so an
     * unmatched value leaves null in the result.
     */
    public static Credential translateFromOM(Credentials credential) throws OperationFailedFault {
        CredentialsFacade cfInstance = CredentialsFacade.getInstance();
        Credential ret = new Credential();

        ret.setName(credential.getName());
        ret.setOwnerID(APIUtil.translateUUID(credential.getOwner().getId()));
        ret.setType(CredentialType.getByDataKey(credential.getType().toString()));
        ret.setUuid(APIUtil.translateUUID(credential.getId()));
        ret.setVisibility(CredentialVisibility.getByDataKey(credential.getVisibility().toString()));

        try{
            switch (credential.getType()) {
                case AMAZON_GLACIER: {
                    ret.setAmazonGlacierDetails(credential.getDetails(AmazonGlacierDetails.class));
                    // Only keyData1 is decrypted back into the details. keyData2, the secret key
                    // or password, is not read here.
                    ret.getAmazonGlacierDetails().setAmazonGlacierAccessKey(cfInstance.decrypt(credential.getKeyData1()));
                    break;
                }
                case FTP: {
                    ret.setFTPDetails(credential.getDetails(FTPDetails.class));
                    ret.getFTPDetails().setUsername(cfInstance.decrypt(credential.getKeyData1()));
                    break;
                }
                default:
                    throw APIUtil.getOperationFailedFault("Errors.Main.unsupported-credential-type-x", credential.getType());
            }
        }catch(CredentialsException ex){
            throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey());
        }

        return ret;
    }

    /**
     * Translates each element in order. The first fault propagates and no partial list is
     * returned.
     */
    public static List<Credentials> translateFromAPI(List<com.dalralin.backup.server.rest.credential.Credential> credentialList) throws AccessControlFault, UnknownObjectFault, OperationFailedFault{
        List<Credentials> returnList = new ArrayList<Credentials>();

        for (com.dalralin.backup.server.rest.credential.Credential tmp : credentialList) {
            returnList.add(translateFromAPI(tmp));
        }

        return returnList;
    }

    /**
     * Same per-element translation in the outbound direction, also stopping at the first fault.
     */
    public static List<Credential> translateFromOM(List<Credentials> credentialList) throws OperationFailedFault {
        List<Credential> returnList = new ArrayList<Credential>();

        for (Credentials tmp : credentialList) {
            returnList.add(CredentialUtil.translateFromOM(tmp));
        }

        return returnList;
    }

    /**
     * A null details object reuses the password-cannot-be-empty message. All four string fields
     * are trimmed, so whitespace-only values are rejected.
     */
    protected static void validate(AmazonGlacierDetails glacierDetails) throws UnknownObjectFault {
        if (glacierDetails == null){
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.password-cannot-be-empty"));
        }

        if (glacierDetails.getAmazonGlacierVault() == null || glacierDetails.getAmazonGlacierVault().trim().isEmpty()){
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-vault-must-be-specified");
        }

        if (glacierDetails.getAmazonGlacierEndPoint() == null || glacierDetails.getAmazonGlacierEndPoint().trim().isEmpty()){
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-end-point-must-be-specified");
        }

        if (glacierDetails.getAmazonGlacierAccessKey() == null || glacierDetails.getAmazonGlacierAccessKey().trim().isEmpty()){
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-access-key-must-be-specified");
        }

        if (glacierDetails.getAmazonGlacierSecretKey() == null || glacierDetails.getAmazonGlacierSecretKey().trim().isEmpty()){
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-secret-key-must-be-specified");
        }
    }

    protected static void validate(FTPDetails ftpDetails) throws UnknownObjectFault {
        if (ftpDetails == null){
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.password-cannot-be-empty"));
        }

        if (ftpDetails.getHost() == null || ftpDetails.getHost().trim().isEmpty()){
            throw APIUtil.getUnknownObjectFault("Messages.UI.hostname-cannot-be-empty");
        }

        // Only zero and negative ports fail here. For example, 0 and -21 are rejected and 21
        // passes.
        if (ftpDetails.getPort() <=0){
            throw APIUtil.getUnknownObjectFault("Messages.VALIDATION.port-number-must-be-between-1-and-65535");
        }

        if (ftpDetails.getPath() == null || ftpDetails.getPath().trim().isEmpty()){
            throw APIUtil.getUnknownObjectFault("Errors.UI.path-cannot-be-empty");
        }

        // Username and password are checked without trim, so "  " passes. Host and path, by
        // contrast, are trimmed.
        if (ftpDetails.getUsername() == null || ftpDetails.getUsername().isEmpty()){
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.username-cannot-be-empty"));
        }

        if (ftpDetails.getPassword() == null || ftpDetails.getPassword().isEmpty()){
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.password-cannot-be-empty"));
        }
    }
    
    /**
     * Returns normally when LicenseFacade reports long-term archive support. Otherwise it throws
     * an access fault.
     */
    public static void hasLicenseEnabled() throws AccessControlFault{
		if (!LicenseFacade.make().hasLongTermArchive()){
			throw APIUtil.getAccessControlFault("Messages.Error.error-access-denied-license-not-supoorted");
		}    	
    }
}
