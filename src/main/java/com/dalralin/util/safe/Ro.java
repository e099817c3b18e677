/*
 * Rb compares two features' licensed values with their usage from LicenseCache. It stores the
 * current time the first time an excess is seen, and clears that stored start once usage fits
 * again. RI turns the stored start into an end time. Both read and write the start through one AES
 * key that licenseKey derives from LicenseState's serial number, so a stored start reads back only
 * under the same license.
 */
package com.dalralin.util.safe;

import com.dalralin.GeneralService;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mazz.i18n.LoggerFactory;

/**
 * Compliance of the server's license: more physical or virtual agents in use than licensed puts it out
 * of compliance, and from the first time that is seen a grace period runs to bring it back. The start
 * of the grace period is kept in the server's stored data, encrypted with a key made from the
 * license's serial number; a start that cannot be read (kept for another license, or altered) counts
 * as a grace period long over.
 */
public class Ro {

	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(Ro.class);

	/**
	 * Length of the grace period (30 days; the code names no other).
	 */
	public static final long GRACE_PERIOD_MILLIS = 30L * 24L * 60L * 60L * 1000L;

	private static final String CIPHER = "AES/CBC/PKCS5Padding";

	private static final Ro INSTANCE = new Ro();

	public static Ro Rc() {
		return INSTANCE;
	}

	/**
	 * Whether the license in force is out of compliance (without a license in force there is nothing
	 * to comply with, and no grace period); starts the grace period when it first is, and forgets it
	 * when it is in compliance again.
	 */
	public synchronized boolean Rb() {
		// Without a license state or a license in force, the stored start is left untouched and
		// the answer is false.
		LicenseState state = LicenseState.getInstance();
		if (state == null || !state.isLicensed()) {
			return false;
		}
		LicenseCache cache = LicenseCache.getInstance();
		// The second feature is checked only when the first is within its count.
		boolean outOfCompliance = exceeds(cache, 3974883057L) || exceeds(cache, 3974883063L);
		GeneralService service = GeneralServiceHolder.getService();
		// Without a general service nothing is stored or cleared, but the compliance answer is
		// still given.
		if (service != null) {
			// Only a missing stored start (-1) starts the period; an unreadable one reads as 0 and
			// is left as it is, so it keeps counting as long over.
			if (outOfCompliance && readGraceStart(service) < 0L) {
				writeGraceStart(service, System.currentTimeMillis());
			} else if (!outOfCompliance && service.getEncryptedGracePeriodString() != null) {
				service.setEncryptedGracePeriodString(null);
			}
		}
		return outOfCompliance;
	}

	/**
	 * When the grace period ends (milliseconds since the epoch); a period not started yet would end a
	 * grace period from now.
	 */
	public synchronized long RI() {
		GeneralService service = GeneralServiceHolder.getService();
		long start = service == null ? -1L : readGraceStart(service);
		// Example: a stored start of 1000 gives 2,592,001,000. With no service or no stored start,
		// the end moves forward with each call.
		return (start < 0L ? System.currentTimeMillis() : start) + GRACE_PERIOD_MILLIS;
	}

	private static boolean exceeds(LicenseCache cache, long featureId) {
		long licensed = cache.getFeatureValue(featureId);
		// UNLIMITED skips the check, and usage must be strictly greater: licensed 5 with usage 5
		// is in compliance, while usage 6 is not.
		return licensed != CDP3Feature.UNLIMITED && cache.getFeatureUsage(featureId) > licensed;
	}

	private static long readGraceStart(GeneralService service) {
		String stored = service.getEncryptedGracePeriodString();
		// -1 means no grace period has started, which Rb uses to decide when to start one.
		if (stored == null) {
			return -1L;
		}
		SecretKeySpec key = licenseKey();
		if (key == null) {
			// Without a serial number the stored value cannot be checked, so it counts as the
			// epoch, a start long past.
			return 0L;
		}
		try {
			// The stored form is the Base64 of a 16-byte IV followed by the ciphertext of the
			// start's decimal digits, as writeGraceStart builds it.
			byte[] data = Base64.getDecoder().decode(stored);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOf(data, 16)));
			// Data shorter than 16 bytes gives a negative length, which fails here; the catch
			// turns that into 0 as well.
			byte[] plain = cipher.doFinal(data, 16, data.length - 16);
			return Long.parseLong(new String(plain, StandardCharsets.UTF_8));
		} catch (GeneralSecurityException | RuntimeException e) {
			// stored for another license, or altered: the grace period counts as long over
			return 0L;
		}
	}

	private static void writeGraceStart(GeneralService service, long start) {
		SecretKeySpec key = licenseKey();
		// Without a serial number nothing is stored, so the next Rb call still sees no start and
		// tries again.
		if (key == null) {
			return;
		}
		try {
			byte[] iv = new byte[16];
			// Each write gets a fresh random IV, stored in front of the ciphertext so that
			// readGraceStart can take it from the first 16 bytes.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(String.valueOf(start).getBytes(StandardCharsets.UTF_8));
			byte[] data = Arrays.copyOf(iv, iv.length + encrypted.length);
			System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
			service.setEncryptedGracePeriodString(Base64.getEncoder().encodeToString(data));
		} catch (GeneralSecurityException e) {
			// A failure is only logged; the start stays unstored, and Rb tries again on its next
			// call.
			logger.error(e, "Errors.Main.failed-to-save-service-data");
		}
	}

	private static SecretKeySpec licenseKey() {
		LicenseState state = LicenseState.getInstance();
		UUID serial = state == null ? null : state.getUuid();
		if (serial == null) {
			return null;
		}
		try {
			// The key is the first 16 bytes of the SHA-256 of the serial number's string form, an
			// AES-128 key. Another serial gives another key, so a start written under the old one
			// fails to decrypt or to parse.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(serial.toString().getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(digest, 0, 16, "AES");
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
