/*
 * Hashes a raw password with SHA-1 over its UTF-8 bytes and returns the Base64 digest for Spring
 * Security; validation re-encodes the raw password and compares strings, so both methods must
 * agree.
 */
package com.dalralin.backup.server.facade;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;


public class PasswordEncoder implements org.springframework.security.authentication.encoding.PasswordEncoder {
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(PasswordEncoder.class);

    protected final static Logger debug = Logger.getLogger(PasswordEncoder.class);

    /**
     * The result is always 28 Base64 characters, since the 20-byte digest pads to 28, and it does
     * not depend on salt.
     */
    public String encodePassword(String rawPass, Object salt) throws DataAccessException {
        MessageDigest messageDigest = null;

        try {

            messageDigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {

            throw new RuntimeException(e);
        }

        try {

            messageDigest.update(rawPass.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException(e);
        }

        byte[] digest = messageDigest.digest();

        String encodedPass = Base64.getEncoder().encodeToString(digest);

        return encodedPass;
    }

    public boolean isPasswordValid(String encPass, String rawPass, Object salt) throws DataAccessException {
        // The comparison is exact and case-sensitive, and a null encPass throws
        // NullPointerException.
        boolean result = encPass.equals(encodePassword(rawPass, salt));
        debug.debug("PasswordEncoder: result = " + result);
        return result;
    }
}
