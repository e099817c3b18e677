/*
 * Converts credentials between the API bean Credential and the stored Credentials object,
 * validating and encrypting on the way in and decrypting on the way out. translateFromAPI checks
 * ownership, name, type and visibility, runs the validate overload for the type, and moves the two
 * secret fields into encrypted key data slots. translateFromOM reverses the mapping but decrypts
 * only the first slot. The list overloads apply these to each element, and hasLicenseEnabled is
 * the license gate the service calls before every operation. Encryption, decryption and user
 * lookups go through facade singletons.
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
import com.dalralin.backup.server.om.pojo.credential_details.AmazonS3Details;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;

import java.util.ArrayList;
import java.util.List;

public class CredentialUtil {
    /**
     * Checks run in a fixed order: the optional UUID is copied, then owner, name, type, visibility
     * and the type-specific details are checked. The first failing check throws. This method also
     * changes the caller's credential by blanking its secret fields.
     */
    public static Credentials translateFromAPI(Credential credential)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        Credentials ret = new Credentials();
        CredentialsFacade cfInstance = CredentialsFacade.getInstance();
        UserFacade ufInstance = UserFacade.make();
        // A missing UUID is accepted so that creation can use this method; updateCredential
        // rejects a null UUID before it calls here.
        if (credential.getUuid() != null) {
            ret.setId(APIUtil.translateUUID(credential.getUuid()));
        }
        // The owner is mandatory; a null ID raises an access-control fault rather than a
        // validation fault.
        if (credential.getOwnerID() == null) {
            throw APIUtil.getAccessControlFault("Messages.Control.unknown-user-id", "");
        }
        User owner = ufInstance.getUserById(APIUtil.translateUUID(credential.getOwnerID()));
        // The calling user must hold user permission over the owner, or the credential cannot be
        // filed under that account.
        if (!ufInstance.userHasUserPermission(APIUtil.getCurrentUser(), owner)) {
            throw APIUtil.getAccessControlFault("Messages.Control.unknown-user-id", credential.getOwnerID());
        }
        ret.setOwner(owner);
        // Whitespace-only names are rejected too ("  " trims to empty), but the name is stored
        // untrimmed.
        if ((credential.getName() == null) || (credential.getName().trim().isEmpty())) {
            throw APIUtil.getAccessControlFault("Errors.UI.name-cannot-be-empty");
        }
        ret.setName(credential.getName());
        if (credential.getType() != null) {
            ret.setType(credential.getType().getAttributeType());

            // Visibility is only checked once a type is present; a null type instead fails in the
            // else branch with an unknown-credential-type fault.
            if (credential.getVisibility() == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.unknown-visibility-type");
            }
            ret.setVisibility(credential.getVisibility().getAttributeType());
            try {
                // Each case validates the matching details object and encrypts the two secrets
                // into key data slots 1 and 2. It then empties the plaintext fields before
                // attaching the details, so the attached details hold no secret in clear.
                // Encryption must come before the blanking, or empty strings would be encrypted.
                switch (credential.getType().getAttributeType()) {
                    case FTP:
                        validate(credential.getFTPDetails());
                        ret.setKeyData1(cfInstance.encryptText(credential.getFTPDetails().getUsername()));
                        ret.setKeyData2(cfInstance.encryptText(credential.getFTPDetails().getPassword()));
                        credential.getFTPDetails().setUsername("");
                        credential.getFTPDetails().setPassword("");
                        ret.setCredentialDetails(credential.getFTPDetails());
                        break;
                    case AMAZON_GLACIER:
                        validate(credential.getAmazonGlacierDetails());
                        ret.setKeyData1(cfInstance.encryptText(credential.getAmazonGlacierDetails().getAmazonGlacierAccessKey()));
                        ret.setKeyData2(cfInstance.encryptText(credential.getAmazonGlacierDetails().getAmazonGlacierSecretKey()));
                        credential.getAmazonGlacierDetails().setAmazonGlacierAccessKey("");
                        credential.getAmazonGlacierDetails().setAmazonGlacierSecretKey("");
                        ret.setCredentialDetails(credential.getAmazonGlacierDetails());
                        break;
                    case AMAZON_S3:
                        validate(credential.getAmazonS3Details());
                        ret.setKeyData1(cfInstance.encryptText(credential.getAmazonS3Details().getAmazonS3AccessKey()));
                        ret.setKeyData2(cfInstance.encryptText(credential.getAmazonS3Details().getAmazonS3SecretKey()));
                        credential.getAmazonS3Details().setAmazonS3AccessKey("");
                        credential.getAmazonS3Details().setAmazonS3SecretKey("");
                        ret.setCredentialDetails(credential.getAmazonS3Details());
                        break;
                    default:
                        throw APIUtil.getOperationFailedFault("Errors.Main.unsupported-credential-type-x", credential.getType().getAttributeType());
                }
            } catch (CredentialsException ex) {
                // Encryption failures become operation-failed faults keyed by the exception's
                // message key. UnknownObjectFault from validate is not caught here and propagates
                // unchanged.
                throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey());
            }

        } else {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.unknown-credential-type"));
        }
        return ret;
    }

    /**
     * Builds the API view of a stored credential; type and visibility are recovered through
     * getByDataKey from the entity value's string form. Only key slot 1 (FTP username or access
     * key) is decrypted. Slot 2 is never read, so the password or secret key field is left as it
     * comes from the stored details.
     */
    public static Credential translateFromOM(Credentials credential)
            throws OperationFailedFault {
        CredentialsFacade cfInstance = CredentialsFacade.getInstance();
        Credential ret = new Credential();
        ret.setName(credential.getName());
        ret.setOwnerID(APIUtil.translateUUID(credential.getOwner().getId()));
        ret.setType(CredentialType.getByDataKey(credential.getType().toString()));
        ret.setUuid(APIUtil.translateUUID(credential.getId()));
        ret.setVisibility(CredentialVisibility.getByDataKey(credential.getVisibility().toString()));
        try {
            // Details are read back as the class that matches the stored type, then the decrypted
            // first key is written into them.
            switch (credential.getType()) {
                case FTP:
                    ret.setFTPDetails((FTPDetails) credential.getDetails(FTPDetails.class));
                    ret.getFTPDetails().setUsername(cfInstance.decrypt(credential.getKeyData1()));
                    break;
                case AMAZON_GLACIER:
                    ret.setAmazonGlacierDetails((AmazonGlacierDetails) credential.getDetails(AmazonGlacierDetails.class));
                    ret.getAmazonGlacierDetails().setAmazonGlacierAccessKey(cfInstance.decrypt(credential.getKeyData1()));
                    break;
                case AMAZON_S3:
                    ret.setAmazonS3Details((AmazonS3Details) credential.getDetails(AmazonS3Details.class));
                    ret.getAmazonS3Details().setAmazonS3AccessKey(cfInstance.decrypt(credential.getKeyData1()));
                    break;
                default:
                    throw APIUtil.getOperationFailedFault("Errors.Main.unsupported-credential-type-x", credential.getType());
            }
        } catch (CredentialsException ex) {
            throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey());
        }
        return ret;
    }

    /**
     * Translates each element in input order. A fault on any element ends the whole call and no
     * partial list is returned; a null list throws NullPointerException.
     */
    public static List<Credentials> translateFromAPI(List<Credential> credentialList)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        List<Credentials> returnList = new ArrayList<>();
        for (Credential tmp : credentialList) {
            returnList.add(translateFromAPI(tmp));
        }
        return returnList;
    }

    /**
     * Same per-element mapping in the outbound direction; an empty input gives an empty list.
     */
    public static List<Credential> translateFromOM(List<Credentials> credentialList)
            throws OperationFailedFault {
        List<Credential> returnList = new ArrayList<>();
        for (Credentials tmp : credentialList) {
            returnList.add(translateFromOM(tmp));
        }
        return returnList;
    }

    /**
     * Checks run in the order host, port, path, username, password, and the first gap throws. Host
     * and path are trimmed before the emptiness test; username and password are not, so a password
     * of one space passes.
     */
    static protected void validate(FTPDetails ftpDetails)
            throws UnknownObjectFault {
        if (ftpDetails == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.password-cannot-be-empty"));
        }
        if ((ftpDetails.getHost() == null) || (ftpDetails.getHost().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Messages.UI.hostname-cannot-be-empty");
        }

        if (ftpDetails.getPort() <= 0) {
            throw APIUtil.getUnknownObjectFault("Messages.VALIDATION.port-number-must-be-between-1-and-65535");
        }
        if ((ftpDetails.getPath() == null) || (ftpDetails.getPath().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.UI.path-cannot-be-empty");
        }
        if ((ftpDetails.getUsername() == null) || (ftpDetails.getUsername().isEmpty())) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.username-cannot-be-empty"));
        }
        if ((ftpDetails.getPassword() == null) || (ftpDetails.getPassword().isEmpty())) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.password-cannot-be-empty"));
        }
    }

    /**
     * Vault, endpoint, access key and secret key are checked in that order. Each must be non-null
     * and non-blank after trimming.
     */
    static protected void validate(AmazonGlacierDetails glacierDetails)
            throws UnknownObjectFault {
        if (glacierDetails == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.amazon-glacier-details-must-be-specified"));
        }
        if ((glacierDetails.getAmazonGlacierVault() == null) || (glacierDetails.getAmazonGlacierVault().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-vault-must-be-specified");
        }
        if ((glacierDetails.getAmazonGlacierEndPoint() == null) || (glacierDetails.getAmazonGlacierEndPoint().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-end-point-must-be-specified");
        }
        if ((glacierDetails.getAmazonGlacierAccessKey() == null) || (glacierDetails.getAmazonGlacierAccessKey().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-access-key-must-be-specified");
        }
        if ((glacierDetails.getAmazonGlacierSecretKey() == null) || (glacierDetails.getAmazonGlacierSecretKey().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-secret-key-must-be-specified");
        }
    }

    /**
     * Bucket, endpoint, access key and secret key are checked in that order. Each must be non-null
     * and non-blank after trimming.
     */
    static protected void validate(AmazonS3Details s3Details)
            throws UnknownObjectFault {
        if (s3Details == null) {
            throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.amazon-s3-details-must-be-specified"));
        }
        if ((s3Details.getAmazonS3Bucket() == null) || (s3Details.getAmazonS3Bucket().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-s3-bucket-must-be-specified");
        }
        if ((s3Details.getAmazonS3EndPoint() == null) || (s3Details.getAmazonS3EndPoint().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-s3-end-point-must-be-specified");
        }
        if ((s3Details.getAmazonS3AccessKey() == null) || (s3Details.getAmazonS3AccessKey().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-s3-access-key-must-be-specified");
        }
        if ((s3Details.getAmazonS3SecretKey() == null) || (s3Details.getAmazonS3SecretKey().trim().isEmpty())) {
            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-s3-secret-key-must-be-specified");
        }
    }
    /**
     * Throws an access-control fault unless the license includes long-term archive. Every service
     * method calls this first, so unlicensed callers are refused before any translation or lookup.
     */
    public static void hasLicenseEnabled()
            throws AccessControlFault {
        if (!LicenseFacade.make().hasLongTermArchive()) {
            throw APIUtil.getAccessControlFault("Messages.Error.error-access-denied-license-not-supoorted");
        }
    }
}
