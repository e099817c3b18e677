package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;

/**
 * This class stores and refreshes login tokens for UI users so they don't have to submit their
 * username and password with every request.
 */
public class UiLoginTokenService implements Wrapper {
	
	private static final String NAME = "UI Login Token Service";
	
	private static final Integer LOGIN_TOKEN_EXPIRATION = 3600000;   //1 hour in milliseconds
	private static final Integer CLEANUP_CYCLE_RATE = 60000;         //1 minute in milliseconds
	
	/**
	 * User id -> token id -> session. A user's inner map is removed once it is empty.
	 */
	private ConcurrentMap<UUID, ConcurrentMap<UUID, UiLoginSession>> loginTokens = new ConcurrentHashMap<UUID, ConcurrentMap<UUID, UiLoginSession>>();
	
	private boolean started = false;
	private UiLoginTokenCleanupThread cleanupThread = null;
	
	private static final Logger logger = Logger.getLogger(UiLoginTokenService.class);
	private static final UiLoginTokenService INSTANCE = new UiLoginTokenService(); 
	
	private static class UiLoginSession {
		private String remoteAddr;
		private Long lastAccessTime;
		private Owner owner;
		
		public UiLoginSession(String remoteAddr, Owner owner) {
			this.remoteAddr = remoteAddr;
			this.lastAccessTime = System.currentTimeMillis();
			this.owner = owner;
		}
		
		/**
		 * Refreshes the access time when not expired, so each successful check extends the session
		 * by another hour.
		 */
		public boolean isExpired() {
			if (System.currentTimeMillis()-this.lastAccessTime > LOGIN_TOKEN_EXPIRATION) {
				return true;
			} else {
				this.lastAccessTime = System.currentTimeMillis();
				return false;
			}
		}
		
		// Same test as isExpired() without refreshing the access time.
		public boolean isIdleTooLong() {
			return System.currentTimeMillis()-this.lastAccessTime > LOGIN_TOKEN_EXPIRATION;
		}
		
		public String getRemoteAddr() {
			return remoteAddr;
		}
		public Owner getOwner() {
			return owner;
		}
	}
	
	private class UiLoginTokenCleanupThread extends Thread {
		
		boolean shutdown = false;
		
		/** 
		 * Allows the thread to stop when shutdown is invoked.
		 * 
		 * @see java.lang.Object#wait(long)
		 */
		void shutdown() {
			this.shutdown = true;
			synchronized(this) {
				this.notifyAll();
			}
		}
		
		/**
		 * Each cycle sleeps for the rest of the minute. If cleanup took 200 ms it waits 59800 ms;
		 * if it took a minute or more, the next cycle starts at once. shutdown() wakes the wait
		 * early.
		 */
		public void run() {
			while (!shutdown) {
				long startTime = System.currentTimeMillis();
				
				cleanup();
				
				long elapsedTime = System.currentTimeMillis() - startTime;
				
				if (CLEANUP_CYCLE_RATE-elapsedTime > 0) {
					synchronized(this) {
						try {
							this.wait(CLEANUP_CYCLE_RATE-elapsedTime);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}

		/**
		 * Removes all expired UI login tokens.
		 */
		private void cleanup() {
			// ConcurrentHashMap iterators allow remove() while other threads use the map.
			Iterator<Map.Entry<UUID, ConcurrentMap<UUID, UiLoginSession>>> userIter = loginTokens.entrySet().iterator();
			while (userIter.hasNext()) {
				Map.Entry<UUID, ConcurrentMap<UUID, UiLoginSession>> user = userIter.next();
				Iterator<Map.Entry<UUID, UiLoginSession>> sessionIter = user.getValue().entrySet().iterator();
				while (sessionIter.hasNext()) {
					Map.Entry<UUID, UiLoginSession> session = sessionIter.next();
					// Uses isIdleTooLong so the sweep itself never extends a session.
					if (session.getValue().isIdleTooLong()) {
						sessionIter.remove();
					}
				}
				if (user.getValue().isEmpty()) {
					userIter.remove();
				}
			}
		}
		
	}
	
	private UiLoginTokenService() { }
	
	public static UiLoginTokenService getInstance() {
		return INSTANCE;
	}

	@Override
	public void start() throws StartupException {
		// A second call is a no-op.
		if (started) {
			return;
		}
		
		this.cleanupThread = new UiLoginTokenCleanupThread();
		this.cleanupThread.start();
		
		started = true;
	}

	@Override
	public void shutdown() throws ShutdownException {
		if (!started) {
			return;
		}
		
		if (this.cleanupThread != null && this.cleanupThread.isAlive()) {
			this.cleanupThread.shutdown();
		}
	}
	
	@Override
	public Boolean isStarted() {
		return started;
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * Creates a new UI login token for an Owner's User.  The parameters are required for validation
	 * purposes if the token is created from a http request.
	 * 
	 * @param username - User that the session is being created for.
	 * @param remoteAddr - the IP address of the client requesting the token.
	 * 		    This address will be checked with all token validation requests.
	 * @param owner - Owner of the User
	 * 
	 * @return the encrypted token, or null if encryption fails
	 * 
	 * @throws ServerException when the username is null or the user doesn't exist.
	 */
	public String createNewToken(String username, String remoteAddr, Owner owner) throws ServerException {
		if (username == null) throw new ServerException("Messages.UI.username-cannot-be-empty");

		User user = UserFacade.make().getUserByUsernameAndOwner(username, owner);
		if (user != null){
			// putIfAbsent lets concurrent creations for one user share a single inner map.
			loginTokens.putIfAbsent(user.getId(), new ConcurrentHashMap<UUID, UiLoginSession>());
			UUID tokenId = UUID.randomUUID();
			loginTokens.get(user.getId()).put(tokenId, new UiLoginSession(remoteAddr,owner));
			// Plain form "username:tokenId:owner", with owner in its string form, before
			// encryption.
			String tokeStr = username + ":" + tokenId.toString() + ":" + owner;

			try {
				return AESEncryptionUtil.encrypt(tokeStr);
			} catch (Exception e) {
				logger.error("Error in encrypting the key to generate AuthToken", e);
			}
			
			return null;

		} else {
			throw new ServerException("Messages.API.the-specified-user-name-does-not-exist-on-this-server");
		}
	}
	
	/**
	 * Returns the token of the first unexpired session that matches both the address and the
	 * owner. Expired sessions found on the way are removed. Blank username or address gives null.
	 */
	public String getExistingToken(String username, String remoteAddr, Owner owner) {
		if (username == null || username.trim().isEmpty() || 
				remoteAddr == null || remoteAddr.trim().isEmpty()) return null;
		
		username = username.trim();
		remoteAddr = remoteAddr.trim();
		
		User user = UserFacade.make().getUserByUsernameAndOwner(username, owner);
		if (user != null && loginTokens.containsKey(user.getId())) {
			Iterator<Map.Entry<UUID, UiLoginSession>> sessionIter = loginTokens.get(user.getId()).entrySet().iterator();
			while (sessionIter.hasNext()) {
				Map.Entry<UUID, UiLoginSession> session = sessionIter.next();
				if (session.getValue().isExpired()) {
					sessionIter.remove();
				} else if (remoteAddr.equals(session.getValue().getRemoteAddr()) && owner.equals(session.getValue().getOwner())) {
					UUID tokenId = session.getKey();
					String tokeStr = username + ":" + tokenId.toString() + ":" + owner;

					try {
						return AESEncryptionUtil.encrypt(tokeStr);
					} catch (Exception e) {
						logger.error("Error in encrypting the key to generate AuthToken", e);
					}
					
					return null;
				}
			}
			if (loginTokens.get(user.getId()).isEmpty()) {
				loginTokens.remove(user.getId());
			}
		}
		
		return null;
	}
	
	/**
	 * Checks if a user's login token is valid.
	 * 
	 * @param username - User whose token is checked.
	 * @param remoteAddr - the IP address of the client using the token.
	 * 		    It must match the address the token was created for.
	 * @param tokenId - the token id that was used on the request
	 * @param owner - Owner of the User
	 * 
	 * @return true when the user has a valid token, false otherwise.
	 */
	public boolean isTokenValid(String username, String remoteAddr, String tokenId, Owner owner) { 
		User user = UserFacade.make().getUserByUsernameAndOwner(username, owner);
		if (user != null && loginTokens.containsKey(user.getId())) {
			// Parse the token into a UUID
			UUID id;
			try {
				// A malformed token id yields false instead of an exception.
				id = UUID.fromString(tokenId);
			} catch (Exception e) {
				return false;
			}

			if (!loginTokens.get(user.getId()).containsKey(id)) return false;
			UiLoginSession session = loginTokens.get(user.getId()).get(id);
			
			// The address is checked before expiry, so a request from another address neither
			// refreshes nor removes the session.
			if (!session.getRemoteAddr().equals(remoteAddr)) {
				return false;
			}
			
			if (session.isExpired()) {
				loginTokens.get(user.getId()).remove(id);
				if (loginTokens.get(user.getId()).isEmpty()) {
					loginTokens.remove(user.getId());
				}
				return false;
			} 
			return true;
		}

		return false;
	}

	/**
	 * Returns null if decryption fails for any reason.
	 */
	public String decryptToken(String authToken) {
		try {
			return AESEncryptionUtil.decrypt(authToken);
		} catch (Exception e) {
			logger.error("Error in decrypting the key to generate AuthToken", e);
		}
		
		return null;
	}
}
