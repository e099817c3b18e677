/*
 * Manages stored Credentials through one process-wide instance. Add, update and remove first
 * validate the object, then delegate to the object-model facade of the same simple name, and log
 * the activity only after that store call succeeds. Listing goes through the object-model facade
 * scoped by a User, and single lookups go through EntityManagerFacade. Text is encrypted and
 * decrypted with a password-based cipher keyed by the appliance key from CDPServerFacade, with
 * ciphertext carried as Base64.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;


public class CredentialsFacade
{
	/**
	 * Created lazily by getInstance, whose lock keeps two threads from creating separate
	 * instances.
	 */
	private static CredentialsFacade instance;
	private static final String CHARSET_NAME = "UTF-8";
	private static final String ALGORITHM_TYPE = "PBEWithMD5AndDES";
	/**
	 * The iteration count and salt must stay the same in encryptText and decrypt; changing either
	 * makes text encrypted earlier undecryptable.
	 */
	private static final int ITERATION_COUNT = 25;
	private static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0 };

	public static synchronized CredentialsFacade getInstance()
	{
		if (instance == null)
			instance = new CredentialsFacade();
		return instance;
	}

	private CredentialsFacade()
	{
	}

	public Credentials addCredentials(ActivitySource source, Credentials credentials) throws CredentialsException
	{
		validateCredentials(credentials);
		try
		{
			// The fully qualified name refers to the object-model facade, not this class; its
			// returned instance replaces the argument and is what gets logged and returned.
			credentials = com.dalralin.backup.server.om.facade.CredentialsFacade.getInstance().persistPOJO(credentials);
			LoggingFacade.getInstance().log(source, ActivityType.CREATED, credentials);
			return credentials;
		}
		catch (PersistenceException e)
		{
			throw new CredentialsException(e, "Messages.Main.failed-to-persist-credentials-to-object-model");
		}
	}

	public Credentials updateCredentials(ActivitySource source, Credentials credentials) throws CredentialsException
	{
		validateCredentials(credentials);
		try
		{
			credentials = com.dalralin.backup.server.om.facade.CredentialsFacade.getInstance().mergePOJO(credentials);
			LoggingFacade.getInstance().log(source, ActivityType.UPDATED, credentials);
			return credentials;
		}
		catch (PersistenceException e)
		{
			throw new CredentialsException(e, "Messages.Main.failed-to-merge-credentails");
		}
	}

	public void removeCredentials(ActivitySource source, Credentials credentials) throws CredentialsException
	{
		// Removal needs only a non-null object with an id; owner, type and key data are not
		// checked.
		validateCredentials(credentials, false);
		try
		{
			com.dalralin.backup.server.om.facade.CredentialsFacade.getInstance().removePOJO(credentials);
			LoggingFacade.getInstance().log(source, ActivityType.REMOVED, credentials);
		}
		catch (PersistenceException e)
		{
			throw new CredentialsException(e, "Errors.Main.failed-to-remove-credentials-from-the-object-model");
		}
	}

	public List<Credentials> listCredentials(User context) throws CredentialsException
	{
		if (context == null)
			throw new CredentialsException("Messages.API.invalid-user");
		return com.dalralin.backup.server.om.facade.CredentialsFacade.getInstance().getEntities(context);
	}

	public List<Credentials> listCredentialsByOwner(User owner) throws CredentialsException
	{
		// A null owner is rejected with CredentialsException inside listCredentials before the
		// loop starts; only entries whose owner equals the given user are kept.
		List<Credentials> credentialsList = new ArrayList();
		for (Credentials credentials : listCredentials(owner)) {
			if (credentials.getOwner().equals(owner)) {
				credentialsList.add(credentials);
			}
		}
		return credentialsList;
	}

	public Credentials getCredentialByID(UUID credentialsId) throws CredentialsException {
		if (credentialsId == null)
			throw new CredentialsException("Errors.invalid-credentials-id");
		// No user context is applied here, unlike listCredentials.
		return EntityManagerFacade.findPOJO(Credentials.class, credentialsId);
	}

	public void validateCredentials(Credentials credentials) throws CredentialsException {
		validateCredentials(credentials, true);
	}

	/**
	 * Checks stop at the first failure in this order: null object, id, then, only when
	 * fullValidate is true, owner, type, visibility, key type and per-type key data.
	 */
	public void validateCredentials(Credentials credentials, boolean fullValidate) throws CredentialsException {
		if (credentials == null) {
			throw new CredentialsException("Errors.specified-credentials-are-invalid");
		}
		if (credentials.getId() == null) {
			throw new CredentialsException("Errors.invalid-credentials-id");
		}
		if (!fullValidate) {
			return;
		}
		if (credentials.getOwner() == null) {
			throw new CredentialsException("Errors.invalid-credentials-owner");
		}
		if (credentials.getType() == null) {
			throw new CredentialsException("Errors.invalid-credentials-type");
		}
		if (credentials.getVisibility() == null) {
			throw new CredentialsException("Errors.invalid-credentials-visibility");
		}
		if (credentials.getKeyType() == null) {
			throw new CredentialsException("Errors.invalid-credentials-key-type");
		}
		// Only S3, Glacier and FTP pass, each needing both key data fields; any other type is
		// rejected, so a new type needs a case here. For example, an FTP entry with keyData2 null
		// fails with argument 2.
		switch (credentials.getType()) {
		case AMAZON_S3:
		case AMAZON_GLACIER:
		case FTP:
			if (credentials.getKeyData1() == null)
				throw new CredentialsException("Errors.invalid-credentials-data-x", Integer.valueOf(1));
			if (credentials.getKeyData2() == null)
				throw new CredentialsException("Errors.invalid-credentials-data-x", Integer.valueOf(2));
			break;
		default:
			throw new CredentialsException("Errors.could-not-validate-credentials-key-data-for-type-x", credentials.getType());
		}
	}

	/**
	 * A null id is accepted so that optional ids pass; otherwise the id must match an entry in the
	 * user's list, or CredentialsException is thrown.
	 */
	public void validateCredentialsID(User context, UUID credentialsID) throws CredentialsException
	{
		if (credentialsID == null)
		{
			return;
		}
		
		for (Credentials credentials : listCredentials(context)) {
			if (credentials.getId().equals(credentialsID)) {
				return;
			}
		}
		throw new CredentialsException("Errors.invalid-credentials-id");
	}

	private char[] getPassword() {
		// The appliance key is read on every encrypt or decrypt, so changing it makes text
		// encrypted earlier fail to decrypt.
		return CDPServerFacade.make().getApplianceKey().toCharArray();
	}

	private byte[] getSalt() {
		return SALT;
	}

	public byte[] encryptText(byte[] inputData) throws CredentialsException {
		// Turns the bytes into a String with the platform default charset, then delegates; the
		// cipher input is that string's UTF-8 bytes.
		return encryptText(new String(inputData));
	}

	public byte[] encryptText(String inputData) throws CredentialsException {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SecretKey key = factory.generateSecret(new PBEKeySpec(getPassword()));

			Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
			PBEParameterSpec paramSpec = new PBEParameterSpec(getSalt(), ITERATION_COUNT);
			cipher.init(1, key, paramSpec);
			byte[] encryptOutputData = cipher.doFinal(inputData.getBytes("UTF-8"));

			// Returns Base64 bytes rather than raw ciphertext, the form decrypt expects.
			return Base64.getEncoder().encode(encryptOutputData);
		}
		catch (Exception e) {
			throw new CredentialsException(e, "Messages.failed-to-encrypt-text");
		}
	}

	public String decrypt(byte[] inputData) throws CredentialsException {
		return decrypt(new String(inputData));
	}

	public String decrypt(String inputData) throws CredentialsException {
		try {
			// The MIME decoder ignores line breaks and other non-alphabet characters, so Base64
			// wrapped across lines still decodes.
			byte[] decoded = Base64.getMimeDecoder().decode(inputData);

			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SecretKey key = factory.generateSecret(new PBEKeySpec(getPassword()));

			Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
			PBEParameterSpec paramSpec = new PBEParameterSpec(getSalt(), ITERATION_COUNT);
			// Mode 2 is Cipher.DECRYPT_MODE, and mode 1 in encryptText is ENCRYPT_MODE; the key
			// and parameters are rebuilt exactly as there.
			cipher.init(2, key, paramSpec);
			byte[] decryptOutputData = cipher.doFinal(decoded);

			return new String(decryptOutputData, "UTF-8");
		}
		catch (Exception e) {
			throw new CredentialsException(e, "Messages.failed-to-decrypt-text");
		}
	}
}
